/*
 * Thin wrapper over android.util.Log. Its four methods share tag(), which builds a Throwable and
 * reads the call stack on every call, so callers must call d, i, w or e directly; an extra wrapper
 * in between would shift the caller frame.
 */
package com.prisatec.gpt.utils;

import android.util.Log;

/**
 * 日志工具：tag 取调用者的类名（不含包名），如 "LoginActivity$2"
 */
public class Loger {

	public static void d(String msg) {
		Log.d(tag(), msg);
	}

	public static void i(String msg) {
		Log.i(tag(), msg);
	}

	public static void w(String msg) {
		Log.w(tag(), msg);
	}

	public static void e(String msg) {
		Log.e(tag(), msg);
	}

	/**
	 * Frame 0 is tag() itself and frame 1 the Loger method, so frame 2 is the caller.
	 */
	private static String tag() {
		String className = new Throwable().getStackTrace()[2].getClassName();
		// Nested-class suffixes such as $2 are kept. A class with no package gives lastIndexOf -1,
		// so the whole name is used.
		return className.substring(className.lastIndexOf('.') + 1);
	}
}
