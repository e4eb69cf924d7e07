/*
 * Passes the text to Md5Utils.md5 and returns its result unchanged.
 */
package com.meltavex.photo.util;

import com.meltavex.photo.android.utils.Md5Utils;

/**
 * Hashes a string (request signatures, cached file names): its MD5 in hex.
 */
public class StringHasher {

	public static String hash(String text) {
		return Md5Utils.md5(text);
	}
}
