/*
 * A serializable description of one lesson that also carries its check-ins.
 * CourseManage.getCheckinList sends a Lesson under token 3006. When a reply is a Lesson, DataUtil
 * copies only its checkinList into DataMore and drops the other fields.
 */
package com.ralsabex.hostms;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Lesson implements Serializable
{
	/**
	 * Most fields are public and also have accessors, so code may set them either way; lessonplace
	 * is private and can be reached only through its getter and setter.
	 */
	public int id;
	public int open;
	public String lessonteacher;
	public int lessontype;
	public String lessoncontent;
	public String reporttime;
	public String dateview;
	/**
	 * lessondate is a Date while dateview and reporttime are Strings, and nothing here keeps them
	 * in step.
	 */
	public Date lessondate;
	private String lessonplace;
	public List<Checkin> checkinList;
	public String teaid;
	
	public String lessonnum;

	public String getTeaid()
	{
		return teaid;
	}

	public void setTeaid(String teaid)
	{
		this.teaid = teaid;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this Lesson.
	 */
	public List<Checkin> getCheckinList()
	{
		return checkinList;
	}

	public void setCheckinList(List<Checkin> checkinList)
	{
		this.checkinList = checkinList;
	}

	public String getLessonnum()
	{
		return lessonnum;
	}

	public void setLessonnum(String lessonnum)
	{
		this.lessonnum = lessonnum;
	}

	public String getDateview()
	{
		return dateview;
	}

	public void setDateview(String dateview)
	{
		this.dateview = dateview;
	}

	public Date getLessondate()
	{
		return lessondate;
	}

	public void setLessondate(Date lessondate)
	{
		this.lessondate = lessondate;
	}

	public String getReporttime()
	{
		return reporttime;
	}

	public void setReporttime(String reporttime)
	{
		this.reporttime = reporttime;
	}

	public String getLessoncontent()
	{
		return lessoncontent;
	}

	public void setLessoncontent(String lessoncontent)
	{
		this.lessoncontent = lessoncontent;
	}

	public String getLessonteacher()
	{
		return lessonteacher;
	}

	public void setLessonteacher(String lessonteacher)
	{
		this.lessonteacher = lessonteacher;
	}

	public int getLessontype()
	{
		return lessontype;
	}

	public void setLessontype(int lessontype)
	{
		this.lessontype = lessontype;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getLessonplace()
	{
		return lessonplace;
	}

	public void setLessonplace(String lessonplace)
	{
		this.lessonplace = lessonplace;
	}
	
	public int getOpen()
	{
		return open;
	}

	public void setOpen(int open)
	{
		this.open = open;
	}
	
}
