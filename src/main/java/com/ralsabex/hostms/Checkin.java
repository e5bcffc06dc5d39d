/*
 * A serializable record of one student's check-in for a lesson, carrying a score and a remark.
 * CourseManage.putCheckin sends it under token 2003, DataUtil stores a Checkin reply in
 * DataMore.checkin, and a Lesson reply brings a list of them.
 */
package com.ralsabex.hostms;

import java.io.Serializable;

public class Checkin implements Serializable
{
	private int ck_id;
	private String studentName;
	private String iconPath;
	private float checkScore;
	private String remark;
	/**
	 * lessonId and studentId are int, so a field that was never set reads as 0, not null.
	 */
	private int lessonId;
	private int studentId;
	
	public int getCk_id()
	{
		return ck_id;
	}
	public void setCk_id(int ck_id)
	{
		this.ck_id = ck_id;
	}
	public String getStudentName()
	{
		return studentName;
	}
	public void setStudentName(String studentName)
	{
		this.studentName = studentName;
	}
	public String getIconPath()
	{
		return iconPath;
	}
	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}
	public float getCheckScore()
	{
		return checkScore;
	}
	public void setCheckScore(float checkScore)
	{
		this.checkScore = checkScore;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	public int getLessonId()
	{
		return lessonId;
	}
	public void setLessonId(int lessonId)
	{
		this.lessonId = lessonId;
	}
	public int getStudentId()
	{
		return studentId;
	}
	public void setStudentId(int studentId)
	{
		this.studentId = studentId;
	}
	
	
}
