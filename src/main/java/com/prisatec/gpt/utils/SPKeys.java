/*
 * String key constants shared across the app, so code that stores a value and code that reads it
 * use the same name. They are grouped into user and login data, course and lesson data, teacher
 * and student data, and other settings and test data.
 */
package com.prisatec.gpt.utils;

public class SPKeys {
	/**
	 * Each constant's value is the key itself, and spellings mix camelCase and snake_case, so copy
	 * them exactly.
	 */
	public static final String IS_FIRST_IN = "isFirstIn";
	/** 用户名 */
	public static final String USER_NAME = "userName";
	/** 用户id */
	public static final String USER_ID = "userId";
	/** 用户类型 */
	public static final String USER_TYPE = "userType";
	/** 密码 */
	public static final String PASSWORD = "password";
	public static final String PHONE_NUM = "phone_num";
	/** 是否自动登录 */
	public static final String AUTO_LOGIN = "autoLogin";

	// 课程
	public static final String LESSON = "lesson";

	public static final String COURSE = "course";
	public static final String COURSE_SUBJECT = "courseSubject";
	public static final String COURSEMENU = "courseMenu";
	public static final String FIRST_DAY = "firstDay"; // 第一天

	/** 本次使用的服务器地址 */
	public static final String SERVER_URI = "server_uri";
	/**
	 * Differs from LESSON ("lesson") only by the capital S, so the two are separate keys.
	 */
	public static final String LESSONS = "lessonS";

	// 老师和学生
	public static final String STUDENT = "student";
	public static final String TEACHER = "teacher";
	/**
	 * The plural keys are distinct from STUDENT and TEACHER and name separate entries.
	 */
	public static final String STUDENTS = "students";
	public static final String TEACHERS = "teachers";

	// 其他杂项
	/** 最新版本 */
	public static final String NEW_VERSION = "newVersion";
	/** 主题 */
	public static final String THEME = "theme";
	/** 课时数 */
	public static final String CLASSSUM = "classSum";
	public static final String BATCH = "batch";
	public static final String URL = "url";
	/** 是否接受消息通知 */
	public static final String IS_RECEIVE_NOTICE = "isReceiveNotice";

	public static final String IMAGE_URL = "image_url";

	/**
	 * Separate from BATCH, so the selected batch and the batch value are kept apart.
	 */
	public static final String SELECTED_BATCH = "selected_batch";

	public static final String TOPIC_NAME = "topic_name";
	public static final String TEST_TYPE = "testType";
	public static final String TEST_TIME_SECOND = "testTimeSecond";
	public static final String SCORES = "scores";
	public static final String QUESTIONS = "questions";
	/**
	 * All lowercase, unlike most keys here, and separate from QUESTIONS.
	 */
	public static final String QUESTIONMAP = "questionmap";
	public static final String TEST_SCORE = "testScore";
	public static final String STU_SCORE = "stu_score";
	public static final String ID_CARD_NO="idCardNo";
	public static final String TENANT_IDENTIFIER="tenantIdentifier";

}
