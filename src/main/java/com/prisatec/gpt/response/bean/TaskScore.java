/*
 * Gson bean wrapping one homework score, held as text.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

/**
 * 学员作业得分
 */
public class TaskScore implements Serializable {
	/**
	 * 整数文字，空或无法解析时按 0 显示
	 */
	private String score;

	public String getScore() {
		return score;
	}
}
