/*
 * Mutable item in a trial-lecture score sheet: the name and the full mark are fixed when it is
 * built, and only value changes later through setValue. Nothing here keeps value within 0..score.
 */
package com.prisatec.evaluate;

/**
 * 试讲评分的一项：名称、满分和当前打的分
 */
public class ChildInfo {
	private String childname;
	private int score;
	private int value;

	public ChildInfo(String childname, int score, int value) {
		this.childname = childname;
		this.score = score;
		this.value = value;
	}

	public String getChildname() {
		return childname;
	}

	/**
	 * 该项满分
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 该项得分，0 表示未打分
	 */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
