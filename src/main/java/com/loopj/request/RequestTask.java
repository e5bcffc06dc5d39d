package com.loopj.request;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestTask {

	static String PARAM = "key";
	static String FILE = "upfile";
	
	public static void getToken(Token token, ResquestService handler) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		String value = null;
		try {
			value = URLEncoder.encode(RequestUtil.tojson(token), "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		param.put(PARAM, value);
		asyncHttpClient.post(token.getPath(), param,
				new ResponseHandler(handler, token));
	}

	public static void getToken(String[] parame, File file, Token token,
			ResquestService handler) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		String action = FILE;
		try {
			if (parame[0] != null && parame[1] != null && file != null) {
				requestParams.put("url",parame[0]);
				requestParams.put("resId",parame[1]);
				action = "loadfile";
			} else {
				requestParams.put("resId",parame[1]);
				requestParams.put("fileRes",file);
				requestParams.put("fileResName",parame[2]);
				requestParams.put("lessonId",parame[3]);
				requestParams.put("filepath",parame[4]);
				requestParams.put("headicon",parame[5]);
				requestParams.put("type",parame[6]);
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		MyLog.log(token.getPath() + action);
		token.setPath(token.getPath() + action);
		client.post(token.getPath(), requestParams,
				new ResponsFileHandler(parame, file, handler, token));
	}
}
