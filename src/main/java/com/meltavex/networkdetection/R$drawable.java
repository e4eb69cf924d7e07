/*
 * Holds the integer resource ID of the ic_launcher drawable.
 */
package com.meltavex.networkdetection;

public final class R$drawable {
	public static final int ic_launcher=0x7f020123;
}
