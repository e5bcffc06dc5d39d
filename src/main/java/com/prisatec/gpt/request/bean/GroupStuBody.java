/*
 * Query body for students in the same group, filled field by field and serialised by Gson under
 * the field names. Every field is a String, so ids and batch numbers are sent quoted.
 */
package com.prisatec.gpt.request.bean;

import java.io.Serializable;

/**
 * 查询同组学员的请求体，Gson 转成 paramBody
 */
public class GroupStuBody implements Serializable {
	/**
	 * 查询人的 id（教师或学员，见 userType）
	 */
	private String id;
	private String name;
	private String lessonId;
	private String batchNo;
	private String userType;

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
}
