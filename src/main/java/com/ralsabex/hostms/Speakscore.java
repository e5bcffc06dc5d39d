/*
 * Holds one trial-lecture scoring: the lesson, student and teacher ids plus the comma-separated
 * scores. The ids are write-only here, set to build a request; only score can be read back, as
 * from a stored reply.
 */
package com.ralsabex.hostms;

import java.io.Serializable;

/**
 * Request object for putSpeakscore, token 2002: a teacher's scores for a student's trial lecture
 * (试讲) in a lesson; a reply is stored in DataMore.speakscore. A batch's students carry theirs in
 * Student.iteratorSpeakscore.
 */
public class Speakscore implements Serializable
{
	private int lessonId;
	private int studentId;
	private int teaId;
	/**
	 * One score per item, e.g. "5,8,9".
	 */
	private String score;

	public void setLessonId(int lessonId)
	{
		this.lessonId = lessonId;
	}
	public void setStudentId(int studentId)
	{
		this.studentId = studentId;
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
}
