/*
 * Computes message digests of a string's bytes in the platform default charset and formats digest
 * bytes as lowercase hex.
 */
package com.valbeza.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

	/**
	 * 计算摘要
	 * 
	 * @param str
	 *            原文
	 * @param algorithm
	 *            摘要算法
	 * @return 摘要
	 * @throws NoSuchAlgorithmException
	 */
	public byte[] digest(String str, String algorithm)
			throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
		messageDigest.update(str.getBytes());
		return messageDigest.digest();
	}

	/**
	 * 计算SHA1摘要
	 * 
	 * @param str
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public byte[] sha1(String str) throws NoSuchAlgorithmException {
		return digest(str, "SHA1");
	}

	/**
	 * 字节数组转为16进制字符串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制字符串
	 */
	public static String toHex(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			// Masking with 0xFF maps a negative byte to the range 0–255. Values below 16 get a
			// leading zero, so 10 becomes "0a" and every byte takes two characters.
			int k = b[i] & 0xFF;
			if (k < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(k));
		}
		return buffer.toString();
	}

}
