/*
 * Names a batch by its number string and, on replies, carries that batch's lessons, teachers and
 * students; requests set only pipe, and each list getter returns whatever the reply held, null
 * when the reply had no such list.
 */
package com.ralsabex.hostms;

import java.io.Serializable;
import java.util.List;

/**
 * A training batch (班级). Request object for getLessonList, getPipeTeacher and getPipeStudent,
 * tokens 3002 to 3004, where only pipe is set. A reply fills DataMore.lessonList, teacherList and
 * studentList from the lists of the same names.
 */
public class Pipe implements Serializable
{
	/**
	 * The batch number as a decimal string.
	 */
	private String pipe;
	private List<Lesson> lessonList;
	private List<Teacher> teacherList;
	private List<Student> studentList;

	public String getPipe()
	{
		return pipe;
	}

	public void setPipe(String pipe)
	{
		this.pipe = pipe;
	}

	public List<Lesson> getLessonList()
	{
		return lessonList;
	}

	public List<Teacher> getTeacherList()
	{
		return teacherList;
	}

	public List<Student> getStudentList()
	{
		return studentList;
	}
}
