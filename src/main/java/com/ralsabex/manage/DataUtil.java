/*
 * Joins the app to the request library in both directions. getData with a handle, a token and a
 * parameter logs the request and sends it through a new ResquestService at PATH; a Resourse goes
 * as strings plus its file. getData with one object maps a reply, by its runtime type, onto a
 * fresh DataMore. Both log JSON through a Gson instance that leaves out fields named pwd.
 */
package com.ralsabex.manage;

import com.ralsabex.hostms.Checkin;
import com.ralsabex.hostms.Commentscore;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.LotMessage;
import com.ralsabex.hostms.Message;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Question;
import com.ralsabex.hostms.Resourse;
import com.ralsabex.hostms.Speakscore;
import com.ralsabex.hostms.Student;
import com.ralsabex.hostms.Teacher;
import com.ralsabex.hostms.TestOption;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.request.DataHandle;
import com.loopj.request.ResquestService;
import com.prisatec.gpt.utils.Loger;

public class DataUtil
{
	/**
	 * Static and read on every request, so it must be set before the first call; changing it
	 * redirects later requests.
	 */
	public static String PATH;

	private static final Gson LOG_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy()
	{
		public boolean shouldSkipField(FieldAttributes f)
		{
			// Matching is by field name alone, in any class and at any depth, so only fields
			// called exactly pwd are dropped from the log JSON.
			return "pwd".equals(f.getName());
		}

		public boolean shouldSkipClass(Class<?> clazz)
		{
			return false;
		}
	}).create();

	public static DataMore getData(Object data)
	{
		DataMore dataMore = new DataMore();
		// At most one branch runs, in this order; an object of no listed type, null included,
		// yields a DataMore with every field at its default.
		if (data instanceof Teacher)
		{
			Teacher teacher = (Teacher) data;
			dataMore.teacher = teacher;
			dataMore.commentscoreList = teacher.getCommentscoreList();
		}
		else if (data instanceof Student)
		{
			Student student = (Student) data;
			dataMore.student = student;
		}
		else if (data instanceof Lesson)
		{
			Lesson lesson = (Lesson) data;
			// Only the check-in list is kept; the Lesson's other fields are not copied.
			dataMore.checkinList = lesson.getCheckinList();

		}
		else if (data instanceof Resourse)
		{
			Resourse resourse = (Resourse) data;
			dataMore.resourse = resourse;

		}
		else if (data instanceof Checkin)
		{
			Checkin checkin = (Checkin) data;
			dataMore.checkin = checkin;
		}
		else if (data instanceof LotMessage)
		{
			LotMessage message = (LotMessage) data;
			// One LotMessage reply fills messageList, pipeList, backeCode, questions and
			// backSecond together.
			dataMore.messageList = message.messageList;
			dataMore.pipeList = message.pipeList;
			dataMore.backeCode = message.getId();
			dataMore.questions = message.getQuestions();
			dataMore.backSecond = message.getTestsecond();
		}
		else if (data instanceof Commentscore)
		{
			Commentscore commentscore = (Commentscore) data;
			dataMore.commentscore = commentscore;
		}
		else if (data instanceof Speakscore)
		{
			Speakscore speakscore = (Speakscore) data;
			dataMore.speakscore = speakscore;
		}
		else if (data instanceof TestOption)
		{
			dataMore.testOption = (TestOption) data;
		}
		else if (data instanceof Question)
		{
			dataMore.question = (Question) data;
		}
		else if (data instanceof Pipe)
		{
			Pipe pipe = (Pipe) data;
			dataMore.lessonList = pipe.getLessonList();
			dataMore.teacherList = pipe.getTeacherList();
			dataMore.studentList = pipe.getStudentList();
		}
		else if (data instanceof Message)
		{
			Message message = (Message) data;
			dataMore.backeCode = (int) message.getId();
		}
		Loger.d("response dataMore:" + LOG_GSON.toJson(dataMore));
		return dataMore;
	}

	public static void getData(DataHandle handle, int tokenId, Object parame)
	{
		// A new ResquestService is built on each call from the current PATH.
		ResquestService request = new ResquestService(PATH);
		Loger.d("URL==>" + PATH);
		Loger.d("request tokenId:"+tokenId+"==>" + LOG_GSON.toJson(parame));
		request.setTokenId(tokenId);
		if (parame instanceof Resourse)
		{
			Resourse resourse = (Resourse) parame;
			String[] parames = getParame(resourse);
			request.connect(handle, parames, resourse.getFile());
		}
		else
		{
			request.connect(handle, parame);
		}
	}

	private static String[] getParame(Resourse resourse)
	{
		// The seven values go in this fixed order, and numbers become text through + "".
		String[] parames = new String[] { resourse.getUrl(), resourse.getId() + "", resourse.getName(),
				resourse.getLessonId() + "", resourse.getPath(), resourse.getHeadicon() + "", resourse.getType() + "" };
		return parames;
	}
}
