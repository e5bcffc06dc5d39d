/*
 * Reply codes as the strings the server sends; compare respCode with getDesc(), not with the
 * constant's name.
 */
package com.prisatec.gpt.response;

/**
 * 应答码枚举：desc 是服务器在 respCode 里送回的字符串
 */
public enum ResponseCode {

	SUCCESS("0000"),
	FAIL("9999");

	private String desc ;

	public String getDesc() {
		return desc;
	}

	private ResponseCode(String desc){
		this.desc = desc ;
	}
}
