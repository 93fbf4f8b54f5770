/*
 * Hashes a string's default-charset bytes with MD5 and returns the digest as lowercase hex, or
 * null if the digest fails.
 */
package com.synero.store.util;

import java.security.MessageDigest;

public class Md5Util {
	
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("md5").digest(string.getBytes());
	        StringBuilder hex = new StringBuilder();
	        for (byte i : hash) {
	        	String tem = Integer.toHexString(i & 0xFF);
	        	// Pads single digits, so byte 0x0A becomes "0a".
	        	if(tem.length() == 1){
	        		tem = "0" + tem;
	        	}
	            hex.append(tem);
	        }
	        return hex.toString();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return null;
	}
}
