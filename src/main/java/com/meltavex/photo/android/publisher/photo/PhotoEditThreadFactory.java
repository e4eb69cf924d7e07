/*
 * Makes plain threads at priority 6, one above Thread.NORM_PRIORITY, for the photo edit pool.
 */
package com.meltavex.photo.android.publisher.photo;

import java.util.concurrent.ThreadFactory;

final class PhotoEditThreadFactory
        implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(6);
        return thread;
    }
}
