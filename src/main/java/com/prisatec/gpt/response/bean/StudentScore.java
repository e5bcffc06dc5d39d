/*
 * One student's score record. studentId, studentName and headicon identify the student, scoreStr
 * and remark are free text, and scoreTotal and standardTotal are ints. Nothing here relates the
 * two totals or parses scoreStr.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

public class StudentScore implements Serializable {
	private String headicon;
	private String remark;
	private String scoreStr;
	private int scoreTotal;
	private int standardTotal;
	private int studentId;
	private String studentName;
	private String updateDate;
	public String getHeadicon() {
		return headicon;
	}
	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}
	public int getStudentId() {
		return studentId;
	}
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	public String getScoreStr() {
		return scoreStr;
	}
	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}
	public int getScoreTotal() {
		return scoreTotal;
	}
	public void setScoreTotal(int scoreTotal) {
		this.scoreTotal = scoreTotal;
	}
	public int getStandardTotal() {
		return standardTotal;
	}
	public void setStandardTotal(int standardTotal) {
		this.standardTotal = standardTotal;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	/**
	 * Kept as text, so no date parsing or formatting happens in this class.
	 */
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
