/*
 * Read-only reply envelope: it has no setters or constructor, so its fields are filled by Gson
 * when the reply is parsed.
 */
package com.prisatec.gpt.response;

/**
 * 新协议的应答信封：respCode 与 ResponseCode 的 desc 比较，result 由 Gson 按 TypeToken 解析成 T，
 * errorMsg 是服务器给出的失败原因。
 */
public class ResponseBean<T> {
	private String respCode;
	private String errorMsg;
	private T result;

	public String getRespCode() {
		return respCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public T getResult() {
		return result;
	}
}
