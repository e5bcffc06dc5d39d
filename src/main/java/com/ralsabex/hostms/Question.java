/*
 * Describes one test question: its title and option texts, and on replies the summary result and,
 * for token 4005, each student's answer. A request reuses a question taken from a list, so its id
 * is already present, and studentId is the only field with a setter.
 */
package com.ralsabex.hostms;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a lesson's in-class test, as listed in LotMessage.questions. Request object for
 * getQuestionResult and getStuQuestionResult, tokens 4004 and 4005, found by its id; a reply is
 * stored in DataMore.question with its results.
 */
public class Question implements Serializable
{
	private int id;
	/**
	 * 4005: the one student whose answer is asked for; 0 asks for every student's.
	 */
	private int studentId;
	private String title;
	private List<String> options;
	/**
	 * The results: answers per option (counta to counte), answers in all (pcount), right ones.
	 */
	private TestOption result;
	/**
	 * 4005: each student's answer.
	 */
	private List<TestOption> answers;

	public int getId()
	{
		return id;
	}
	public void setStudentId(int studentId)
	{
		this.studentId = studentId;
	}
	public String getTitle()
	{
		return title;
	}
	public List<String> getOptions()
	{
		return options;
	}
	public TestOption getResult()
	{
		return result;
	}
	public List<TestOption> getAnswers()
	{
		return answers;
	}
}
