/*
 * Gson wrappers that convert objects to JSON and back; when parsing throws, they return null or an
 * empty list instead of the exception.
 */
package com.loopj.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisatec.gpt.utils.Loger;

import java.util.ArrayList;
import java.util.List;

public class RequestUtil {
	

	public static String tojson(Object obj) {
		Gson gson = new Gson();
		String result = gson.toJson(obj);
		return result;
	}

	public static Object toObject(String json, Class clazz) {
		Gson gson = new Gson();
		Object o = null;
		try {
			o = gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * On a parse exception the raw string is also logged through Loger.w, and the caller gets the
	 * empty list made beforehand.
	 */
	public static List<Object> toObject(String jsonString, TypeToken token) {
		List list = new ArrayList();
		try {
			Gson gson = new Gson();
			list = gson.fromJson(jsonString, token.getType());
		} catch (Exception e) {
			e.printStackTrace();
			Loger.w(jsonString);
		}
		return list;
	}

}
