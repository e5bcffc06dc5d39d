/*
 * Computes the MD5 digest of a string and writes it as lower-case hex.
 */
package com.prisatec.gpt.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

	/**
	 * 字符串 UTF-8 编码后的 MD5，32 位小写十六进制，如 "123456" 得 "e10adc3949ba59abbe56e057f20f883e"
	 */
	public static String GetMD5Code(String str) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected; it is rethrown
			// unchecked so callers need no try block.
			throw new IllegalStateException(e);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking turns the signed byte into 0..255, so each byte gives exactly two digits,
			// e.g. byte -1 becomes 255 and then "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
