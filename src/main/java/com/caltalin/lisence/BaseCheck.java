/*
 * Wraps Android's Base64 codec: encode emits a single line with no line breaks, and decode reads
 * with the default flags and turns malformed input into null instead of an exception.
 */
package com.caltalin.lisence;

import android.util.Base64;

/**
 * 许可协议的编码：文本的 Base64。
 */
public class BaseCheck {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * @return 解码后的内容，不是合法的 Base64 时为 null
	 */
	public static byte[] decode(String data) {
		try {
			return Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
