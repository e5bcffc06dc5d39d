/*
 * Static access to the app's private "config" preferences file, reached through Client.getApp().
 * saveData and getData choose the typed put or get from the value's runtime class, and the named
 * helpers wrap specific SPKeys. Writes use apply, so they are in memory at once and reach disk in
 * the background.
 */
package com.prisatec.gpt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisatec.gpt.base.Client;

/**
 * SharedPreferences 工具，键见 SPKeys
 */
public class SpUtils {
	private static final String FILE_NAME = "config";

	public static SharedPreferences getSp() {
		return Client.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Saves a Boolean, an Integer or a String. A null value removes the key.
	 */
	public static void saveData(String key, Object value) {
		SharedPreferences.Editor editor = getSp().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Any other type, e.g. a Long, fails this String cast with ClassCastException; null
			// passes the cast.
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	/**
	 * Returns the stored value of the given type. A missing key gives false, 0 or "", so a Boolean
	 * can be unboxed and a String compared without a null check. Any other type gives null.
	 */
	public static Object getData(String key, Class<?> clazz) {
		SharedPreferences sp = getSp();
		if (clazz == Boolean.class) {
			return sp.getBoolean(key, false);
		} else if (clazz == Integer.class) {
			return sp.getInt(key, 0);
		} else if (clazz == String.class) {
			return sp.getString(key, "");
		}
		return null;
	}

	/**
	 * Returns the empty string when no user has been saved.
	 */
	public static String getUserId() {
		return getSp().getString(SPKeys.USER_ID, "");
	}

	public static void saveUserId(String userId) {
		saveData(SPKeys.USER_ID, userId);
	}

	/**
	 * 选中的批次（第一批对应1）。未选过时用 LeftFragment 存下的正在进行的批次，都没有时为 0。
	 */
	public static int getSelectedBatch() {
		SharedPreferences sp = getSp();
		// contains tells a stored 0 apart from a missing key, so once the user picks a batch,
		// BATCH no longer decides.
		if (sp.contains(SPKeys.SELECTED_BATCH)) {
			return sp.getInt(SPKeys.SELECTED_BATCH, 0);
		}
		return sp.getInt(SPKeys.BATCH, 0);
	}

	/**
	 * 是否接收消息通知，默认接收
	 */
	public static boolean getIsReceiveNotice() {
		return getSp().getBoolean(SPKeys.IS_RECEIVE_NOTICE, true);
	}

	public static void saveIsReceivedNotice(boolean isReceiveNotice) {
		saveData(SPKeys.IS_RECEIVE_NOTICE, isReceiveNotice);
	}
}
