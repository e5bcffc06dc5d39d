/*
 * A result holder that DataUtil.getData fills from one reply object. Only the fields that match
 * the reply's type are set, and the rest stay null or 0. Two getters derive values on demand:
 * getCourseTypes sorts the dwNum list in the map, and getReviewScore rebuilds per-position
 * averages from reviewItems.
 */
package com.ralsabex.manage;

import com.ralsabex.hostms.Checkin;
import com.ralsabex.hostms.ClassSum;
import com.ralsabex.hostms.Comment;
import com.ralsabex.hostms.Commentscore;
import com.ralsabex.hostms.Course;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Message;
import com.ralsabex.hostms.Office;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Question;
import com.ralsabex.hostms.QuestionType;
import com.ralsabex.hostms.Resourse;
import com.ralsabex.hostms.ReviewItem;
import com.ralsabex.hostms.ScoreItem;
import com.ralsabex.hostms.Speakscore;
import com.ralsabex.hostms.Student;
import com.ralsabex.hostms.Teacher;
import com.ralsabex.hostms.TestOption;
import com.ralsabex.hostms.Theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataMore implements Serializable
{
	public String loginState;
	public Teacher teacher;
	public Student student;
	public Resourse resourse;
	// 教师课程（表单使用）
	public List<Course> courses;
	// 教师评价（表单使用）
	public List<ClassSum> classSum;
	// 课程列表（表单使用）
	public List<Lesson> lessonList;
	// 签到列表（表单使用）
	public List<Checkin> checkinList;
	// 签到（单表使用）
	public Checkin checkin;
	// 班级列表（表单使用）
	public List<Pipe> pipeList;
	public List<Teacher> teacherList;
	public List<Student> studentList;
	// 评价结果（表单使用）
	public List<Commentscore> commentscoreList;
	// 评价结果（单表使用）
	public Commentscore commentscore;

	public Speakscore speakscore;

	public Map<String, List<String>> courseTypes;

	/**
	 * Filled from the id of a LotMessage or Message reply.
	 */
	public int backeCode;

	public List<Teacher> teachers;

	public List<Student> students;
	public List<Float> sumCores = new ArrayList<Float>();

	public List<Theme> themes;
	public Map<Long, Float> studentTestScore;
	public List<QuestionType> questionTypes;

	public List<Question> questions;

	public List<Office> offices;

	public List<Message> messageList;
	public List<Message> messages;
	public List<ReviewItem> reviewItems;
	public ReviewItem reviewItem;
	public List<ScoreItem> listScoreItem;

	public TestOption testOption;

	public int backSecond;

	public Question question;

	public List<Float> reviewScore;
	
	public List<Resourse> resourseList;

	public List<Comment> commentList;

	public String courseName;

	// 按星期顺序排列 dwNum
	public Map<String, List<String>> getCourseTypes()
	{
		final String order = "一二三四五六日";
		// courseTypes must be non-null and hold a dwNum list, or this throws NullPointerException.
		List<String> dwNum = courseTypes.get("dwNum");
		List<String> dwList = new ArrayList<String>(dwNum);
		Collections.sort(dwList, new Comparator<String>()
		{
			@Override
			public int compare(String left, String right)
			{
				// Sorts by each entry's index in order, so for ["三","一","日"] the indices 2, 0 and
				// 6 give ["一","三","日"]; an entry that is not found gets -1 and goes first.
				return order.indexOf(left) - order.indexOf(right);
			}
		});
		// The sorted copy replaces the old list, so the map itself changes on every call.
		courseTypes.put("dwNum", dwList);
		return courseTypes;
	}

	// 各评价项的平均分
	public List<Float> getReviewScore()
	{
		// When reviewItems is null, the previous reviewScore (null by default) is returned
		// unchanged.
		if (reviewItems != null)
		{
			reviewScore = new ArrayList<Float>();
			for (ReviewItem reviewItem : reviewItems)
			{
				List<Float> listValues = reviewItem.getListValues();
				for (int i = 0; i < listValues.size(); i++)
				{
					Float average = 0f;
					if (reviewScore.size()> i)
					{
						average = reviewScore.get(i);
					}
					else
					{
						reviewScore.add(average);
					}
					// Each value is divided by the item count before it is added, so slot i ends
					// as the mean over all items: [4,2] and [2,6] give [3,4]. An item whose list
					// is shorter counts as 0 there, so [4,2] and [2] give [3,1].
					average += listValues.get(i) / reviewItems.size() ;
					reviewScore.set(i, average);
				}
			}
		}
		return reviewScore;
	}
}
