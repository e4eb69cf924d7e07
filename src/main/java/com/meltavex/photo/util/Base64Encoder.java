/*
 * Turns bytes into Base64 text with NO_WRAP, so no line breaks are inserted.
 */
package com.meltavex.photo.util;

import android.util.Base64;

/**
 * Base64编码.
 */
public class Base64Encoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
