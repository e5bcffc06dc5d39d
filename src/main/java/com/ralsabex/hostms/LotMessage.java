/*
 * Serves as a shared envelope for notice, batch and exam calls: requests set lessonId, testsecond
 * or searchName, and replies fill the lists and the id.
 */
package com.ralsabex.hostms;

import java.io.Serializable;
import java.util.List;

/**
 * Request object for getPipeList and getMessage, tokens 3001 and 3007, sent empty, and for the
 * exam calls startExam, getQuestion and stopExam, tokens 4002, 4011 and 4012. A reply's
 * messageList, pipeList, id, questions and testsecond are copied into DataMore.
 */
public class LotMessage implements Serializable
{
	/**
	 * The fields are public, so callers may read messageList and pipeList directly, as they have
	 * no getters.
	 */
	public int id;
	public int lessonId;
	/**
	 * The exam's length in seconds.
	 */
	public int testsecond;
	public String searchName;
	public List<Message> messageList;
	public List<Pipe> pipeList;
	public List<Question> questions;

	public int getId()
	{
		return id;
	}

	public void setLessonId(int lessonId)
	{
		this.lessonId = lessonId;
	}

	public int getTestsecond()
	{
		return testsecond;
	}

	public void setTestsecond(int testsecond)
	{
		this.testsecond = testsecond;
	}

	public void setSearchName(String searchName)
	{
		this.searchName = searchName;
	}

	public List<Question> getQuestions()
	{
		return questions;
	}
}
