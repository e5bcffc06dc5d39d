/*
 * Score record filled by Gson. setScore is its only setter, so the comma-separated scores are the
 * one field that can be replaced after parsing. Because it is passed as an extra, every field type
 * must stay serialisable.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

/**
 * 一条评分记录。作为 Intent extra 传给查看页面，所以要 Serializable。
 */
public class RemarkBean implements Serializable {
	/**
	 * 评分学员头像，拼在 HttpConfig.IMAGE_PATH 之后
	 */
	private String headIcon;
	/**
	 * 评语（自评或课堂评语）
	 */
	private String report;
	/**
	 * 第二评语（试讲互评）
	 */
	private String report2;
	/**
	 * 评分时间，毫秒
	 */
	private long reporttime;
	/**
	 * 各评分项得分，逗号分隔，如 "5,4,3"
	 */
	private String score;
	private String studentname;
	/**
	 * 1 为教学评分，其他为实践评分
	 */
	private int type;

	public String getHeadIcon() {
		return headIcon;
	}
	public String getReport() {
		return report;
	}
	public String getReport2() {
		return report2;
	}
	public long getReporttime() {
		return reporttime;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getStudentname() {
		return studentname;
	}
	public int getType() {
		return type;
	}
}
