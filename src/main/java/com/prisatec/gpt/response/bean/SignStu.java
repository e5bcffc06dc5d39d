/*
 * Read-only Gson bean holding one signed-in student's name.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

/**
 * 一名签到学员
 */
public class SignStu implements Serializable {
	private String studentName;

	public String getStudentName() {
		return studentName;
	}
}
