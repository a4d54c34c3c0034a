package com.hk.galraria.util;

import java.security.MessageDigest;

/**
 * One-way digest used for passwords and request signatures: MD5 of the UTF-8 bytes as 32
 * lowercase hex characters.
 */
public class EncryptUtil {
	public static String encrypt(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
