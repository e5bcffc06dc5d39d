/*
 * JSON response handler for plain token requests. It skips the base class parsing and reads the
 * raw body as a Token itself. It then forwards that Token, or the request token when parsing
 * fails, to handleBack along with the status code.
 */
package com.loopj.request;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class ResponseHandler extends BaseJsonHttpResponseHandler {

	ResquestService handler = null;
	Token token = null;

	public ResponseHandler(ResquestService handler, Token token) {
		this.handler = handler;
		this.token = token;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawResponse,
			Object response) {

		MyLog.log("onSuccess code:" + statusCode);
		putToken(statusCode, rawResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			String rawData, Object errorResponse) {

		MyLog.log("Failure code:" + statusCode);
		MyLog.log("Failure raw:" + rawData);

		// Failure bodies are also posted to the error endpoint through MyLog.logE.
		MyLog.logE(rawData);
		putToken(statusCode);
	}

	@Override
	protected Object parseResponse(String responseBody) throws Throwable {
		
		// Returning null skips the base class JSON parse; putToken parses rawResponse instead.
		return null;
	}

	/**
	 * 对 token进行重新赋值
	 */
	private void putToken(int statusCode, String data) {

		Token token = (Token) RequestUtil.toObject(data, Token.class);
		if (token == null) {
			// 回复不是 Token：交回请求的 token，不记这次的状态码
			handler.handleBack(this.token);
			return;
		}
		token.setCode(statusCode);
		handler.handleBack(token);
	}

	/**
	 * 对 token进行重新赋值
	 */
	private void putToken(int statusCode) {

		// The request token is reused, so its code is overwritten with the failure status.
		token.setCode(statusCode);
		handler.handleBack(token);
	}
}
