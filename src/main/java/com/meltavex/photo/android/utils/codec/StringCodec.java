/*
 * Converts a string to Base64 of its UTF-8 bytes. Null input gives null, and "ab" gives "YWI=".
 */
package com.meltavex.photo.android.utils.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/** Base64 of a string's UTF-8 bytes (how a nickname is stored). */
public class StringCodec {
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the result on one line with no trailing newline.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
