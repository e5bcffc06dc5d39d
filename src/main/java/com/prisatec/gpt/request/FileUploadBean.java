/*
 * Holds one file plus the form fields that RequestUtil.doUploadFileRequest sends with it.
 * fileResName names the multipart file and is also sent as a field, while headicon and type go as
 * plain fields.
 */
package com.prisatec.gpt.request;

import java.io.File;
import java.io.Serializable;

/**
 * 上传头像对象
 */
public class FileUploadBean implements Serializable {
	/**
	 * 上传的文件
	 */
	private File file;
	/**
	 * 资源名
	 */
	private String fileResName;
	private String headicon;
	/**
	 * 上传执行的类型
	 */
	private String type;
	
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getFileResName() {
		return fileResName;
	}
	public void setFileResName(String fileResName) {
		this.fileResName = fileResName;
	}
	public String getHeadicon() {
		return headicon;
	}
	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
