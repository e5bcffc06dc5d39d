/*
 * Writes debug output to the "log" tag; logE instead posts the given text as the "err" form field
 * to DataUtil.PATH and ignores the reply.
 */
package com.loopj.request;

import android.util.Log;

import com.ralsabex.manage.DataUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class MyLog {
	private static final String tag = "log";

	public static void log(String debug) {
		Log.d(tag, debug);
	}
	
	/**
	 * Creates a new client on every call; the default handler does nothing on success or failure.
	 */
	public static void logE(String rawData) {
		RequestParams param = new RequestParams();
		param.add("err", rawData);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(DataUtil.PATH, param ,new AsyncHttpResponseHandler());
	}

}
