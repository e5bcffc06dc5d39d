/*
 * A single shared entry point for server calls. Each method packs its arguments into a bean, or
 * passes one through, and hands it to dataSearch with a fixed token id. DataUtil sends it, and the
 * reply reaches the given Handle, which turns it into a DataMore for show. The class holds no
 * state of its own, so the one instance from create can be used anywhere.
 */
package com.ralsabex.manage;

import com.ralsabex.hostms.Checkin;
import com.ralsabex.hostms.Commentscore;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.LotMessage;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Question;
import com.ralsabex.hostms.Resourse;
import com.ralsabex.hostms.Speakscore;
import com.ralsabex.hostms.Student;
import com.ralsabex.hostms.Teacher;
import com.ralsabex.hostms.TestOption;

public class CourseManage
{
	private static CourseManage courseManage = new CourseManage();

	public static CourseManage create()
	{
		return courseManage;
	}

	/**
	 * The token id picks the call on the server. Handle.call receives the reply's HTTP status (200
	 * for a reply) and passes it to show.
	 */
	public void dataSearch(Handle handle, int tokenId, Object parame)
	{
		// DataUtil.PATH must be set before this runs, since every request is built from it.
		DataUtil.getData(handle, tokenId, parame);
	}

	// 教师登录
	public void teacherLogin(Handle handle, String usename, String password, String userSource)
	{
		Teacher parame = new Teacher();
		parame.setName(usename);
		parame.setPwd(password);
		// Only name and pwd are set; every other Teacher field goes out at its default.
		dataSearch(handle, 2001, parame);

	}

	// 学生登录
	public void studentLogin(Handle handle, String usename, String password, String userSource)
	{
		Student parame = new Student();
		parame.setName(usename);
		parame.setPwd(password);
		dataSearch(handle, 1001, parame);
	}

	// 获取班级列表
	public void getPipeList(Handle handle)
	{
		// A LotMessage with nothing set is sent; the token alone selects what is listed.
		dataSearch(handle, 3001, new LotMessage());
	}

	// 获取课程列表
	public void getLessonList(Handle handle, Pipe parame)
	{
		dataSearch(handle, 3002, parame);
	}

	// 获取班级教师列表
	public void getPipeTeacher(Handle handle, Pipe parame)
	{
		dataSearch(handle, 3003, parame);
	}

	// 获取班级学生列表
	public void getPipeStudent(Handle handle, Pipe parame)
	{
		dataSearch(handle, 3004, parame);
	}

	// 上传学生评价
	public void putCommentscore(Handle handle, Commentscore parame)
	{
		dataSearch(handle, 1002, parame);
	}

	public void getCommentscore(Handle handle, Commentscore parame)
	{
		dataSearch(handle, 1003, parame);
	}

	public void getCommentscores(Handle handle, Teacher parame)
	{
		dataSearch(handle, 3005, parame);
	}

	public void putSpeakscore(Handle handle, Speakscore parame)
	{
		dataSearch(handle, 2002, parame);
	}

	public void putCheckin(Handle handle, Checkin parame)
	{
		dataSearch(handle, 2003, parame);
	}

	public void putStudentInfo(Handle handle, Student parame)
	{
		dataSearch(handle, 1004, parame);
	}

	public void putTeacherInfo(Handle handle, Teacher parame)
	{
		dataSearch(handle, 2004, parame);
	}

	public void getMessage(Handle handle)
	{
		dataSearch(handle, 3007, new LotMessage());
	}

	public void getCheckinList(Handle handle, Lesson parame)
	{
		dataSearch(handle, 3006, parame);
	}

	public void upHeadIcon(Handle handle, Resourse parame)
	{
		// A Resourse is the one argument DataUtil sends as a string array plus its file, rather
		// than as a whole object.
		dataSearch(handle, 4001, parame);
	}

	public void startExam(Handle handle, int lessonId, int testTime)
	{
		LotMessage lotMessage = new LotMessage();
		lotMessage.setLessonId(lessonId);
		// testTime is stored as testsecond; a LotMessage reply's testsecond comes back as
		// DataMore.backSecond.
		lotMessage.setTestsecond(testTime);
		dataSearch(handle, 4002, lotMessage);
	}

	public void getQuestion(Handle handle, int lessonId, String searchName)
	{
		LotMessage lotMessage = new LotMessage();
		lotMessage.setLessonId(lessonId);
		lotMessage.setSearchName(searchName);
		// searchName travels beside lessonId in the same LotMessage under token 4011.
		dataSearch(handle, 4011, lotMessage);
	}

	public void putOption(Handle handle, TestOption parame)
	{
		dataSearch(handle, 4003, parame);
	}

	/**
	 * getQuestionResult and getStuQuestionResult send the same Question under different tokens,
	 * 4004 and 4005.
	 */
	public void getQuestionResult(Handle handle, Question question)
	{
		dataSearch(handle, 4004, question);
	}

	public void getStuQuestionResult(Handle handle, Question question)
	{
		dataSearch(handle, 4005, question);
	}

	public void stopExam(Handle handle, int lessonId)
	{
		LotMessage lotMessage = new LotMessage();
		lotMessage.setLessonId(lessonId);
		// Only lessonId is set, so the request carries no test time or search name.
		dataSearch(handle, 4012, lotMessage);
	}

}
