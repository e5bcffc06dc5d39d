/*
 * Connectivity check for the push code: it asks ConnectivityManager for the active network and
 * returns true only if there is one and it is connected.
 */
package com.prisatec.gpt.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * JPush用到的工具方法
 */
public class ExampleUtil {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
