/*
 * Gson-filled reply to a file upload, holding only the relative address of the stored resource.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

/**
 * 上传文件后服务器返回的资源
 */
public class ResBean implements Serializable {
	/**
	 * 资源地址（相对 HttpConfig.IMAGE_PATH 的路径），作为头像存入 Teacher.headicon
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
