/*
 * Read-only Gson bean for one group member's trial-lecture result. scoreStr is split into per-item
 * values with Utils.getValues. scoreTotal and standardTotal are ints, so a field missing from the
 * reply reads as 0, and for scoreTotal that also means not yet rated.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

/**
 * 同组学员的一条试讲评分记录。作为 Intent extra 传给 StuSelectRemarkActivity。
 */
public class StuLectureBean implements Serializable {
	private int studentId;
	private String studentName;
	/**
	 * 已得总分，大于 0 才算已评
	 */
	private int scoreTotal;
	private int standardTotal;
	private String updateDate;
	/**
	 * 各评分项得分，逗号分隔
	 */
	private String scoreStr;
	/**
	 * 自评评语
	 */
	private String remark;
	/**
	 * 互评评语
	 */
	private String remark2;

	public int getStudentId() {
		return studentId;
	}
	public String getStudentName() {
		return studentName;
	}
	public int getScoreTotal() {
		return scoreTotal;
	}
	public int getStandardTotal() {
		return standardTotal;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getScoreStr() {
		return scoreStr;
	}
	public String getRemark() {
		return remark;
	}
	public String getRemark2() {
		return remark2;
	}
}
