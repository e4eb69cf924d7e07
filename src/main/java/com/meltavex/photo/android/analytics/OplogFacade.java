/*
 * Public entry point that returns the shared builder for a log key.
 */
package com.meltavex.photo.android.analytics;

public final class OplogFacade {
    public static OplogBuilder obtain(String oplogKey) {
        return OplogBuilder.obtain(oplogKey);
    }
}
