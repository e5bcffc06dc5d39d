/*
 * Response handler for file requests. In download mode it writes the body into file and returns
 * the request token with the status code; otherwise it parses the body as a Token. Every outcome
 * ends in exactly one handler.handleBack call, which also releases the entry held in
 * RequestTask.PENDING.
 */
package com.loopj.request;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

class ResponsFileHandler extends AsyncHttpResponseHandler {

	String[] parame = null;
	File file = null;
	ResquestService handler = null;
	Token token = null;

	ResponsFileHandler(String[] parame, File file, ResquestService handler,
			Token token) {
		this.parame = parame;
		this.file = file;
		this.handler = handler;
		this.token = token;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		MyLog.log("success code:" + statusCode);
		// Same test RequestTask uses to choose "loadfile", so the two conditions must stay in
		// step.
		if (parame[0] != null && parame[1] != null && file != null) {
			// A write error is only printed; handleBack still reports the HTTP success status.
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(responseBody);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 下载的是文件本身，不是 Token：交回请求的 token
			token.setCode(statusCode);
			handler.handleBack(token);
			return;
		}
		MyLog.log("success " + new String(responseBody));
		// This local variable hides the field, which keeps the request token.
		Token token = (Token) RequestUtil.toObject(new String(responseBody),
				Token.class);
		if (token == null) {
			// 回复不是 Token：交回请求的 token，不记这次的状态码
			handler.handleBack(this.token);
			return;
		}
		token.setCode(statusCode);
		handler.handleBack(token);
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {

		MyLog.log("failse code:" + statusCode);
		MyLog.log("failse :" + content);
		MyLog.log("error :" + error);
		// On failure the request token comes back carrying the failure status, so getData yields
		// no object.
		token.setCode(statusCode);
		handler.handleBack(token);
	}
}
