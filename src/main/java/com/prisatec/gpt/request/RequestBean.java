/*
 * Envelope for each call to the main servlet: RequestUtil.getRequestBean fills it, and
 * doRequestByPost turns the whole object into JSON for one form field. paramBody already holds the
 * call's own parameters as a JSON string, so the payload is JSON nested inside a JSON string
 * value.
 */
package com.prisatec.gpt.request;

import java.io.Serializable;

public class RequestBean implements Serializable {
	/**
	 * An explicit value stops Java serialization from computing one from the class shape, so it
	 * stays fixed as fields change.
	 */
	private static final long serialVersionUID = 8224366312070644451L;
	/**
	 * 设备类型
	 */
	private String deviceType;
	/**
	 * 原子系统号
	 */
	private String srcSubSystNo;
	/**
	 * 原终端号
	 */
	private String srcTermNo;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * Token
	 */
	private String tokenCode;
	/**
	 * 令牌密匙
	 */
	private String tokenKey;
	/**
	 * 版本
	 */
	private String version;
	/**
	 * 参数Body
	 */
	private String paramBody;
	
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getSrcSubSystNo() {
		return srcSubSystNo;
	}
	public void setSrcSubSystNo(String srcSubSystNo) {
		this.srcSubSystNo = srcSubSystNo;
	}
	public String getSrcTermNo() {
		return srcTermNo;
	}
	public void setSrcTermNo(String srcTermNo) {
		this.srcTermNo = srcTermNo;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTokenCode() {
		return tokenCode;
	}
	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}
	public String getTokenKey() {
		return tokenKey;
	}
	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Object getParamBody() {
		return paramBody;
	}
	public void setParamBody(String paramBody) {
		this.paramBody = paramBody;
	}
}
