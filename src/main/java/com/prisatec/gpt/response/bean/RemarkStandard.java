/*
 * One grading criterion as Gson parses it, with getters only. score and tablenum are held as text
 * that callers parse as integers; Gson accepts any text there, so a non-numeric value shows up
 * only when a caller parses it.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

/**
 * 一个评分项（评分标准）
 */
public class RemarkStandard implements Serializable {
	/**
	 * 评分项内容
	 */
	private String countent;
	/**
	 * 评分项序号
	 */
	private int num;
	/**
	 * 评分项满分，须能解析为整数（滑块的最大值）
	 */
	private String score;
	/**
	 * 选项A到E的文字
	 */
	private String scoreA;
	private String scoreB;
	private String scoreC;
	private String scoreD;
	private String scoreE;
	/**
	 * 所属评价标准类型码（RemarkStandardType），须能解析为整数
	 */
	private String tablenum;

	public String getCountent() {
		return countent;
	}
	public int getNum() {
		return num;
	}
	public String getScore() {
		return score;
	}
	public String getScoreA() {
		return scoreA;
	}
	public String getScoreB() {
		return scoreB;
	}
	public String getScoreC() {
		return scoreC;
	}
	public String getScoreD() {
		return scoreD;
	}
	public String getScoreE() {
		return scoreE;
	}
	public String getTablenum() {
		return tablenum;
	}
}
