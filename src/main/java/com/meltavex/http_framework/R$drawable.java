/*
 * Holds one integer constant, for the drawable ic_launcher.
 */
package com.meltavex.http_framework;

public final class R$drawable {
	public static final int ic_launcher = 0x7f020123;
}
