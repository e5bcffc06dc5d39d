/*
 * Unit-tests the input and permission checks without a server, switching between CheckUtil and
 * MyCheckUtil for each kind of input. A failing check shows a toast, and ShadowToast is read right
 * after that call. The order of calls matters, because a later failure would replace the toast
 * text. Lessons and courses are built in memory: permission uses a fixed lesson teacher and each
 * LessonType, and the time checks use dates one day either side of now.
 */
package com.prisatec.gpt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.prisatec.gpt.enums.LessonType;
import com.ralsabex.hostms.Course;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Teacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** The input and permission checks of CheckUtil and MyCheckUtil. */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
	/**
	 * One day in milliseconds, used to move a date a day before or after now.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static Teacher teacher(String name, String tsid) {
		Teacher t = new Teacher();
		t.setName(name);
		t.setTsid(tsid);
		return t;
	}

	/**
	 * The lesson has a fixed teacher name and the given type code. The result therefore depends
	 * only on the teacher's name, the role held in tsid, and the type.
	 */
	private static boolean may(Teacher teacher, LessonType type) {
		Lesson lesson = new Lesson();
		lesson.setLessonteacher("张伟");
		lesson.setLessontype(type.getCode());
		return CheckUtil.hasPermission(teacher, lesson);
	}

	@Test
	public void permissionByLessonTypeAndRole() {
		Teacher admin = teacher("王建国", "管理员");
		Teacher own = teacher("张伟", "带教教师");
		Teacher other = teacher("陈芳", "带教教师");
		Teacher scorer = teacher("李静", "试讲打分教师");
		// The administrator role passes for every lesson type.
		for (LessonType type : LessonType.values()) {
			assertTrue(type.name(), may(admin, type));
		}
		// For these four types only the lesson's own teacher passes, matched by name. Another
		// teacher with the same role fails, and so does the scorer role.
		for (LessonType type : new LessonType[] { LessonType.CLASSROOM, LessonType.PRACTICE, LessonType.TASK,
				LessonType.SATISFACTION }) {
			assertTrue(type.name(), may(own, type));
			assertFalse(type.name(), may(other, type));
			assertFalse(type.name(), may(scorer, type));
		}
		// Lecture lessons reverse this: the scorer role passes and the lesson's own teacher does
		// not. Sign and other lessons refuse the own teacher as well.
		assertTrue(may(scorer, LessonType.LECTURE));
		assertFalse(may(own, LessonType.LECTURE));
		assertFalse(may(own, LessonType.SIGN));
		assertFalse(may(own, LessonType.OTHER));
	}

	@Test
	public void phoneNumbers() {
		assertTrue(CheckUtil.isMobileCheck("13800138000"));
		assertTrue(MyCheckUtil.isPhoneNumCheck("15912345678"));
		// A number starting 12 fails where 13 and 15 pass; the toast is read at once, before
		// another check can replace it.
		assertFalse(CheckUtil.isMobileCheck("12800138000"));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// A non-digit anywhere in the number fails, in both classes.
		assertFalse(MyCheckUtil.isMobileCheck("1|800138000"));
		assertFalse(CheckUtil.isPhoneNumCheck("1380013800a"));
		// Empty input gets its own toast rather than the format one.
		assertFalse(MyCheckUtil.isMobileCheck(""));
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwords() {
		// Four characters is the minimum: "1234" passes and "123" gets the too-short toast.
		assertTrue(CheckUtil.isPasswordCheck("1234"));
		assertFalse(MyCheckUtil.isPasswordCheck("123"));
		assertEquals("密码不能少于4位", ShadowToast.getTextOfLatestToast());
		assertFalse(CheckUtil.isPasswordCheck(""));
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(MyCheckUtil.isPasswordEqual("abcd", "abcd"));
		assertFalse(CheckUtil.isPasswordEqual("abcd", "abce"));
		assertEquals("密码必须一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userNames() {
		// Names must be 2 to 16 characters long. "ab" and a 16-letter name pass; 17 letters give
		// the too-long toast and 1 letter the too-short one.
		assertTrue(CheckUtil.isUserNameCheck("ab"));
		assertTrue(MyCheckUtil.isUserNameCheck("abcdefghijklmnop"));
		assertFalse(MyCheckUtil.isUserNameCheck("abcdefghijklmnopq"));
		assertEquals("用户名过长", ShadowToast.getTextOfLatestToast());
		assertFalse(CheckUtil.isUserNameCheck("a"));
		assertEquals("用户名太短", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailsAndUrls() {
		assertTrue(CheckUtil.isEmailCheck("li.jing@hospital.org.cn"));
		// An address whose domain has no dot fails.
		assertFalse(MyCheckUtil.isEmailCheck("li.jing@hospital"));
		assertEquals("无效Email地址", ShadowToast.getTextOfLatestToast());
		assertTrue(CheckUtil.isURL("http://127.0.0.1:8080/qkpx/token"));
		assertTrue(MyCheckUtil.isURL("https://www.hospital.org.cn/qkpx"));
		// A URL with no scheme fails even when it has a host and a path.
		assertFalse(CheckUtil.isURL("api.service.example/qkpx"));
	}

	@Test
	public void codes() {
		// A code must be exactly four digits, so a letter or a fifth digit fails.
		assertTrue(CheckUtil.isCodeCheck("0427"));
		assertFalse(MyCheckUtil.isCodeCheck("04a7"));
		assertFalse(CheckUtil.isCodeCheck("04271"));
		assertEquals("验证码不合法", ShadowToast.getTextOfLatestToast());
		// isValiCodeCheck takes letters as well as digits but fails on three characters.
		assertTrue(MyCheckUtil.isValiCodeCheck("ab12"));
		assertFalse(CheckUtil.isValiCodeCheck("ab1"));
		// Ages pass up to 100 and fail at 101.
		assertTrue(CheckUtil.isAgeCheck("100"));
		assertFalse(MyCheckUtil.isAgeCheck("101"));
	}

	@Test
	public void pastAndStartedTimes() {
		// Every date here is taken relative to the current clock, so the expectations hold on any
		// day.
		long now = System.currentTimeMillis();
		// all of today: started and not over (24:00 is the day's end)
		Course today = course("全天 00:00-24:00", DateUtil.getDateStrByTimeMillis(now));
		assertTrue(CheckUtil.isAtTimeCheck(today));
		assertTrue(MyCheckUtil.isAtTimeCheck(today));
		assertFalse(CheckUtil.isPastTimeCheck(today));
		// A course tomorrow has not started, so isAtTimeCheck fails in both classes.
		Course tomorrow = course("上午 08:00-11:30", DateUtil.getDateStrByTimeMillis(now + DAY));
		assertFalse(CheckUtil.isAtTimeCheck(tomorrow));
		assertFalse(MyCheckUtil.isAtTimeCheck(tomorrow));
		// Yesterday's morning course has already ended.
		assertTrue(CheckUtil.isPastTimeCheck(course("上午 08:00-11:30", DateUtil.getDateStrByTimeMillis(now - DAY))));

		// MyCheckUtil's past check takes a Lesson, with the date and the time range set
		// separately.
		Lesson lesson = new Lesson();
		lesson.setLessondate(new Date(now));
		lesson.setReporttime("00:00-24:00");
		assertFalse(MyCheckUtil.isPastTimeCheck(lesson));
		lesson.setLessondate(new Date(now - DAY));
		assertTrue(MyCheckUtil.isPastTimeCheck(lesson));
	}

	private static Course course(String amPm, String date) {
		// Builds the Course from JSON with only amPm and dateStr set. The strings go in unescaped,
		// so they must not contain quotes.
		return new Gson().fromJson("{\"amPm\":\"" + amPm + "\",\"dateStr\":\"" + date + "\"}", Course.class);
	}
}
