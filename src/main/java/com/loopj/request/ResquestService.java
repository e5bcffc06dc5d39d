/*
 * Handles one request/response round trip around a Token. connect stores the callback, loads the
 * token with the object's JSON and remembers its class, then sends it. handleBack parses the
 * reply's info into that class and calls the DataHandle; the file connect parses replies as
 * Resourse instead. connect must come before handleBack, because dataHandle and clazz are set
 * there.
 */
package com.loopj.request;

import android.os.Message;
import android.util.Log;

import com.ralsabex.hostms.Resourse;

import java.io.File;

public class ResquestService {

	private DataHandle dataHandle;
	private Token token;
	private Class clazz;

	public ResquestService(String path) {
		token = new Token(path);
	}

	/**
	 * 发送 token
	 */
	private void sendToken() {
		RequestTask.getToken(token, this);
	}

	/**
	 * 发送 token
	 */
	private void sendToken(String[] parame, File file) {
		RequestTask.getToken(parame, file, token, this);
	}

	/**
	 * 加载 token
	 */
	private void lodeToken(Object obj) {
		
		// The reply is later parsed into the same type as the request object.
		clazz = obj.getClass();
		// getBytes uses the platform default charset.
		byte[] bytes = RequestUtil.tojson(obj).getBytes();
		token.setMsg(bytes);
	}

	public void setTokenId(int tokenId) {
		token.setTokenId(tokenId);
	}

	/**
	 * 启动发送函数
	 */
	public void connect(DataHandle dataHandle,
			Object object) {
		this.dataHandle = dataHandle;
		lodeToken(object);
		sendToken();
	}
	
	public void connect(DataHandle dataHandle,
			String[] parame, File file) {
		this.dataHandle = dataHandle;
		clazz = Resourse.class;
		sendToken(parame, file);
	}
	
	/**
	 * 启动接受函数
	 */
	public void handleBack(Token token) {
		// Releases the handler held by RequestTask so it can be garbage-collected.
		RequestTask.PENDING.remove(this);
		Log.e("log", "code:"+token.getCode());
		dataHandle.call(getData(token, clazz), token.getCode());
	}

	/**
	 * 获取数据
	 */
	private Object getData(Token token, Class clazz) {

		// Only code 200 yields a parsed object; any other code delivers null data together with
		// that code.
		boolean isClientOperater = token.getCode()==200;
		Object data = isClientOperater ? RequestUtil.toObject(
				token.getInfo(), clazz) : null;
		return data;
	}

	/**
	 * 从消息中获取 token
	 */
	private Token getToken(Message msg) {

		return (Token) msg.obj;
	}

}
