/*
 * Carries one evaluation of a lesson: the three ids that locate it plus a comma-separated score
 * string and a free-text remark, read and written through getters and setters.
 */
package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * Request object for putCommentscore and getCommentscore, tokens 1002 and 1003; a reply is stored
 * in DataMore.commentscore, and a teacher's list comes in Teacher.commentscoreList. The server finds
 * a stored one by the ids that are set (not 0): the lesson, the student and the teacher.
 */
public class Commentscore implements Serializable
{
	/**
	 * Only teaId has a getter, so lessonId and studentId can be set for a request but not read
	 * back through this class.
	 */
	private int lessonId;
	private int studentId;
	private int teaId;
	/**
	 * One score per evaluation item, e.g. "5,4,5".
	 */
	private String score;
	private String remark;

	public void setLessonId(int lessonId)
	{
		this.lessonId = lessonId;
	}
	public void setStudentId(int studentId)
	{
		this.studentId = studentId;
	}
	public int getTeaId()
	{
		return teaId;
	}
	public void setTeaId(int teaId)
	{
		this.teaId = teaId;
	}
	public String getScore()
	{
		return score;
	}
	public void setScore(String score)
	{
		this.score = score;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
}
