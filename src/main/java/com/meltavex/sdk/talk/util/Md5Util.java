/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, or returns
 * null for null input.
 */
package com.meltavex.sdk.talk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static String md5(String source)
    {
        if(source != null) {
        	try {
        		return digestHex(source.getBytes("UTF-8"));
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        } 
        return null;
    }

    private static synchronized String digestHex(byte[] data) 
    {
    	String result = null;
    	try {
        	MessageDigest md = MessageDigest.getInstance("MD5");
        	md.update(data);
        	byte temp[] = md.digest();
        	StringBuilder sb = new StringBuilder();
        	int size = temp.length;
        	for(int i = 0; i < size; i++) {
        		temp[i] = (byte)(temp[i] & 0xff);
        		// OR-ing with 0xffffff00 turns every byte into an eight-digit hex string, so
        		// dropping the first six characters leaves two digits. 0x0a gives "ffffff0a" then
        		// "0a", and 0xab gives "ffffffab" then "ab".
        		String formatString = Integer.toHexString(temp[i] | 0xffffff00);  
        		String realValue = formatString.substring(6);  
        		sb.append(realValue);
        	}
        	result = sb.toString();
    	} catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    	}
        return result;
    }

}
