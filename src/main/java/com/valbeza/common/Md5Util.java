/*
 * Hashes strings to lowercase hex, either with MD5 alone or by taking SHA-1 as hex text and then
 * the MD5 of that text.
 */
package com.valbeza.common;

import java.security.MessageDigest;

public class Md5Util {
	private static final String[] HEX_DIGITS = new String[] { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(byteToHex(b[i]));
		}
		return sb.toString();
	}

	/**
	 * Maps a signed byte to two hex digits: -1 becomes 255, which gives high 15 and low 15, so
	 * "ff"; 10 gives "0a".
	 */
	private static String byteToHex(byte b) {
		int n = b;
		if (n < 0)
			n = 256 + n;
		int high = n / 16, low = n % 16;
		return HEX_DIGITS[high] + HEX_DIGITS[low];
	}

	/**
	 * With a null origin, the String constructor throws inside the try and null is returned.
	 */
	public static String md5(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = toHexString(md.digest(resultString.getBytes()));
		} catch (Exception e) {
		}
		return resultString;
	}

	public static String sha1ThenMd5(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			// The SHA-1 digest is first turned into 40 hex characters, and MD5 is taken of those
			// characters, not of the raw digest bytes.
			resultString = Sha1Util.toHex(new Sha1Util().sha1(resultString));
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHexString(md.digest(resultString.getBytes()));
		} catch (Exception e) {
		}
		return resultString;
	}
}
