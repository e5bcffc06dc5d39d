/*
 * Checked exception for a rejected request. For example, code "9999" with "timeout" gives the
 * message "[9999] timeout", while getErrorMsg returns just "timeout".
 */
package com.prisatec.gpt.response;

/**
 * 服务器拒绝请求时抛出，errorMsg 是给用户看的提示；应答码只进异常信息，供打印堆栈时查看。
 */
public class GptException extends Exception {
	private String errorMsg;

	public GptException(String code, String errorMsg) {
		super("[" + code + "] " + errorMsg);
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
