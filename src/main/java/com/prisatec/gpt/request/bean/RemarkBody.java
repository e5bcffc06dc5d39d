/*
 * Teacher's grading request, filled through setters and serialised by Gson with the field names as
 * JSON keys. Every field is a String, scoreType included, so "1" and "2" go out quoted.
 */
package com.prisatec.gpt.request.bean;

import java.io.Serializable;

/**
 * 教师给学员打分（试讲或作业）的请求体，Gson 转成 paramBody
 */
public class RemarkBody implements Serializable {
	private String lessonId;
	private String studentId;
	/**
	 * studentname is all lower case, unlike studentId; since it is used as the JSON key, it must
	 * keep exactly this spelling.
	 */
	private String studentname;
	private String teacherId;
	private String teacherName;
	/**
	 * 1 为试讲逐项打分，2 为作业总分
	 */
	private String scoreType;
	/**
	 * 试讲为逗号分隔的各项得分，作业为总分
	 */
	private String score;
	private String remark;

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
