/*
 * One student's answer to one question in a lesson's test, with one flag per option A to E, a
 * counter, a right mark and a score. CourseManage.putOption sends it under token 4003, and
 * DataUtil puts a TestOption reply in DataMore.testOption. toString turns the flags into the
 * chosen letters.
 */
package com.ralsabex.hostms;

public class TestOption
{

	private int questionId;
	private int studentId;
	private int lessonId;
	/**
	 * themeId is a long while the other ids are int.
	 */
	private long themeId;
	private int counta;
	private int countb;
	private int countc;
	private int countd;
	private int counte;
	private int pcount;
	private int right;
	private String studentName;
	private float score;

	public float getScore()
	{
		return score;
	}

	public void setScore(float score)
	{
		this.score = score;
	}

	public int getLessonId()
	{
		return lessonId;
	}

	public void setLessonId(int lessonId)
	{
		this.lessonId = lessonId;
	}

	public void setQuestionId(int questionId)
	{
		this.questionId = questionId;
	}

	public void setStudentId(int studentId)
	{
		this.studentId = studentId;
	}

	public int getQuestionId()
	{
		return questionId;
	}

	public int getStudentId()
	{
		return studentId;
	}

	public int getRight()
	{
		return right;
	}

	public void setRight(int right)
	{
		this.right = right;
	}

	/**
	 * Adds one to pcount on each call; setPcount replaces the value instead.
	 */
	public void pAdd()
	{
		pcount++;
	}

	public long getThemeId()
	{
		return themeId;
	}

	public void setThemeId(long themeId)
	{
		this.themeId = themeId;
	}

	public int getCounta()
	{
		return counta;
	}

	public void setCounta(int counta)
	{
		this.counta = counta;
	}

	public int getCountb()
	{
		return countb;
	}

	public void setCountb(int countb)
	{
		this.countb = countb;
	}

	public int getCountc()
	{
		return countc;
	}

	public void setCountc(int countc)
	{
		this.countc = countc;
	}

	public int getCountd()
	{
		return countd;
	}

	public void setCountd(int countd)
	{
		this.countd = countd;
	}

	public int getCounte()
	{
		return counte;
	}

	public void setCounte(int counte)
	{
		this.counte = counte;
	}

	public int getPcount()
	{
		return pcount;
	}

	public void setPcount(int pcount)
	{
		this.pcount = pcount;
	}

	public String getStudentName()
	{
		return studentName;
	}

	public void setStudentName(String studentName)
	{
		this.studentName = studentName;
	}

	@Override
	public String toString()
	{
		// Letters come out in fixed order A to E, and only for counts equal to exactly 1. With
		// counta=1, countc=1 and countd=2 the result is "AC"; with no count at 1 it is the empty
		// string.
		String str = "";
		if (counta == 1)
		{
			str += "A";
		}
		if (countb == 1)
		{
			str += "B";
		}
		if (countc == 1)
		{
			str += "C";
		}
		if (countd == 1)
		{
			str += "D";
		}
		if (counte == 1)
		{
			str += "E";
		}
		return str;
	}
}
