/*
 * Gson-filled statistics reply; getList returns null when the reply has no list field.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评教统计：每个计分项一条，加上参与的学员总数
 */
public class StatisticsList implements Serializable {
	private List<StatisticsBean> list;
	private int stuCount;

	public List<StatisticsBean> getList() {
		return list;
	}
	public int getStuCount() {
		return stuCount;
	}
}
