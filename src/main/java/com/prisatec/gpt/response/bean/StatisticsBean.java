/*
 * Results of one scoring item for a lesson, read by HistogramFragment to draw its five bars. Each
 * grade A to E has a String score label and an int head count. The fragment shows these as
 * label(count人) and divides each count by the sum of all five. Being Serializable lets it travel
 * in a fragment's argument Bundle.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

public class StatisticsBean implements Serializable {
	/**
	 * 计分项内容
	 */
	private String countent;
	/**
	 * 计分项ID
	 */
	private int id;
	/**
	 * 计分项名称
	 */
	private String name;
	/**
	 * 计分项序号
	 */
	private int num;
	/**
	 * 计分项该堂课总得分
	 */
	private String score;
	/**
	 * 计分项A分数
	 */
	private String scoreA;
	/**
	 * 计分项A人数
	 */
	private int scoreACount;
	/**
	 * 计分项B分数
	 */
	private String scoreB;
	/**
	 * 计分项B人数
	 */
	private int scoreBCount;
	/**
	 * 计分项C分数
	 */
	private String scoreC;
	/**
	 * 计分项C人数
	 */
	private int scoreCCount;
	/**
	 * 计分项D分数
	 */
	private String scoreD;
	/**
	 * 计分项D人数
	 */
	private int scoreDCount;
	/**
	 * 计分项E分数
	 */
	private String scoreE;
	/**
	 * 计分项E人数
	 */
	private int scoreECount;
	/**
	 * 计分项总人数
	 */
	private String tablenum;
	
	/**
	 * HistogramFragment shows this as the histogram's title.
	 */
	public String getCountent() {
		return countent;
	}
	public void setCountent(String countent) {
		this.countent = countent;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * Returned as text and concatenated as is, so a null label shows as "null" on the bar.
	 */
	public String getScoreA() {
		return scoreA;
	}
	public void setScoreA(String scoreA) {
		this.scoreA = scoreA;
	}
	/**
	 * Counts stay 0 unless set, and HistogramFragment sums all five to form the divisor for each
	 * bar.
	 */
	public int getScoreACount() {
		return scoreACount;
	}
	public void setScoreACount(int scoreACount) {
		this.scoreACount = scoreACount;
	}
	public String getScoreB() {
		return scoreB;
	}
	public void setScoreB(String scoreB) {
		this.scoreB = scoreB;
	}
	public int getScoreBCount() {
		return scoreBCount;
	}
	public void setScoreBCount(int scoreBCount) {
		this.scoreBCount = scoreBCount;
	}
	public String getScoreC() {
		return scoreC;
	}
	public void setScoreC(String scoreC) {
		this.scoreC = scoreC;
	}
	public int getScoreCCount() {
		return scoreCCount;
	}
	public void setScoreCCount(int scoreCCount) {
		this.scoreCCount = scoreCCount;
	}
	public String getScoreD() {
		return scoreD;
	}
	public void setScoreD(String scoreD) {
		this.scoreD = scoreD;
	}
	public int getScoreDCount() {
		return scoreDCount;
	}
	public void setScoreDCount(int scoreDCount) {
		this.scoreDCount = scoreDCount;
	}
	public String getScoreE() {
		return scoreE;
	}
	public void setScoreE(String scoreE) {
		this.scoreE = scoreE;
	}
	public int getScoreECount() {
		return scoreECount;
	}
	public void setScoreECount(int scoreECount) {
		this.scoreECount = scoreECount;
	}
	/**
	 * Kept as a String and not read by HistogramFragment, whose divisor comes from the five counts
	 * or its separate stuCount.
	 */
	public String getTablenum() {
		return tablenum;
	}
	public void setTablenum(String tablenum) {
		this.tablenum = tablenum;
	}
}
