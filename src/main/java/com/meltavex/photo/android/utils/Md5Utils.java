/*
 * Computes the MD5 of a string as 32 lowercase hex characters, using one MessageDigest shared
 * under the class lock. When no MD5 digest could be obtained, computeMd5 returns the input text
 * unchanged.
 */
package com.meltavex.photo.android.utils;

import java.security.MessageDigest;

public class Md5Utils {
    private static MessageDigest digest = null;
    /**
     * Set to true before the lookup, so a failed lookup is never retried: digest stays null and
     * every later call returns the text as it is.
     */
    private static boolean digestReady = false;

    private static final String[] hexDigits = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"
    };

    private static String byteToHex(byte b) {
        // Java bytes are signed, and adding 256 maps -128..-1 to 128..255. Example: byte -81
        // becomes 175, giving d1 10 ("a") and d2 15 ("f"), so "af".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String md5(String text) {
        return computeMd5(text);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            result.append(byteToHex(bytes[i]));
        }
        return result.toString();
    }

    /**
     * 返回MD5的结果
     */
    public static synchronized String computeMd5(String text) {
        // Synchronized because the shared digest keeps state while hashing; digest() resets it
        // after each call. getBytes uses the platform default charset, so non-ASCII text is hashed
        // in that encoding.
        if (!digestReady) {
            try {
                digestReady = true;
                digest = MessageDigest.getInstance("MD5");
            } catch (Exception e) {

            }
        }
        if (digest != null) {
            byte[] bytes = digest.digest(text.getBytes());
            String result = null;
            try {
                result = bytesToHex(bytes);
            } catch (Exception e) {

            }
            return result;
        }

        return text;
    }
}
