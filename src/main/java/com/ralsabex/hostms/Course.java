/*
 * Holds one read-only timetable slot: the day string and the labelled time range that together
 * give a course's start and end.
 */
package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * One course of a teacher's timetable, listed in DataMore.courses.
 */
public class Course implements Serializable
{
	/**
	 * A label, a space, then the start and end time, e.g. "上午 08:00-11:30".
	 */
	private String amPm;
	/**
	 * The day as "yyyy-MM-dd"; CheckUtil appends a time from amPm to get the start or end.
	 */
	private String dateStr;

	public String getAmPm()
	{
		return amPm;
	}

	public String getDateStr()
	{
		return dateStr;
	}
}
