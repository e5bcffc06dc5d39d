/*
 * Request body for a student's evaluation. It is filled through setters and turned into JSON by
 * Gson with the field names as keys, so renaming a field changes what is sent.
 */
package com.prisatec.gpt.request.bean;

import java.io.Serializable;

/**
 * 学员评教（课堂、实践、满意度、试讲自评与互评）的请求体，Gson 转成 paramBody
 */
public class CommentBean implements Serializable {
	/**
	 * lessonId is a String while studentId and type are ints, so Gson writes the first as a quoted
	 * string and the others as bare numbers.
	 */
	private String lessonId;
	/**
	 * 各评分项得分，逗号分隔
	 */
	private String score;
	private String remark;
	private String remark2;
	/**
	 * 评分的学员
	 */
	private int studentId;
	private String studentName;
	/**
	 * StuCommentType 的 code
	 */
	private int type;
	/**
	 * 试讲时被评的学员，其他评教不送
	 */
	private String reviewerId;
	private String reviewerName;

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setReviewerId(String reviewerId) {
		this.reviewerId = reviewerId;
	}
	public void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}
}
