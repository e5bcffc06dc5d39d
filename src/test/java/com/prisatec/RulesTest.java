/*
 * Checks, without a server, the helper rules the screens and jobs depend on: date formatting and
 * parsing in the course time zone and the teaching week counted from the saved first day,
 * percentage and rounding helpers, filtering lessons by weekday, score strings in both directions,
 * DataMore's sorted weekday labels and averaged review scores, a timeline reply's names and times,
 * TestOption's option letters, and that each enum's code maps back to its constant.
 */
package com.prisatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.enums.RemarkStandardType;
import com.prisatec.gpt.enums.RemarkState;
import com.prisatec.gpt.enums.SignStatus;
import com.prisatec.gpt.enums.StuCommentType;
import com.prisatec.gpt.enums.ViewType;
import com.prisatec.gpt.response.bean.TimeLineBean;
import com.prisatec.gpt.utils.DateUtil;
import com.prisatec.gpt.utils.MathUtil;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt.utils.Utils;
import com.prisatec.utils.Tools;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.ReviewItem;
import com.ralsabex.hostms.TestOption;
import com.ralsabex.manage.DataMore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** The rules the jobs rest on: dates, numbers, day filtering, scores, reply helpers and the enums' codes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/** 2026-12-15 00:30 in GMT+8, the course's time zone. */
	private static final long DEC15_0030 = 1797265800000L;

	@Test
	public void datesInTheCoursesTimeZone() {
		// Epoch zero formats as 08:00, so formatting uses GMT+8 whatever the test machine's zone
		// is.
		assertEquals("1970年01月01日 08:00", DateUtil.getFormatDateTime(0));
		assertEquals("00:30", DateUtil.getFormatTime(DEC15_0030));
		assertEquals("2026-12-15", DateUtil.getDateStrByTimeMillis(DEC15_0030));
		assertEquals(DEC15_0030, DateUtil.getTimeMillisByDateStr("2026-12-15 00:30"));
		// Parsing a bare day with its own pattern gives that day's midnight, 30 minutes before the
		// constant.
		assertEquals(DEC15_0030 - 30 * 60 * 1000, DateUtil.getTimeMillisByDateStr("yyyy-MM-dd", "2026-12-15"));
		// A string in neither expected pattern parses to 0 rather than throwing.
		assertEquals(0, DateUtil.getTimeMillisByDateStr("15.12.2026"));
		long day = 24 * 60 * 60 * 1000L;
		// Six days after firstDay is still week 1 and the seventh day starts week 2, so the week
		// turns every seven days counted from firstDay.
		SpUtils.saveData("firstDay", DateUtil.getDateStrByTimeMillis(System.currentTimeMillis() - 6 * day));
		assertEquals(1, DateUtil.getCurrentWeek());
		SpUtils.saveData("firstDay", DateUtil.getDateStrByTimeMillis(System.currentTimeMillis() - 7 * day));
		assertEquals(2, DateUtil.getCurrentWeek());
	}

	@Test
	public void ratiosRoundingAndSums() {
		// 1/3 is kept to two decimal places, giving 0.33.
		assertEquals(0.33f, MathUtil.getPercentValue(1, 3), 0);
		// The string form always shows two decimals: 2/3 gives 0.67 and 25/2 gives 12.50.
		assertEquals("0.67", MathUtil.getFormatFloatStr(2, 3));
		assertEquals("12.50", MathUtil.getFormatFloatStr(25, 2));
		assertEquals(3.14f, MathUtil.getBigDecimal(3.14159f, 2), 0);
		// Null entries are skipped, so 1.5 + 2 = 3.5, and a null list sums to 0.
		assertEquals(3.5f, MathUtil.getSumFloat(Arrays.asList(1.5f, null, 2f)), 0);
		assertEquals(0f, MathUtil.getSumFloat(null), 0);
		// A zero divisor yields 0 and "0.00" instead of an infinite or NaN result.
		assertEquals(0f, MathUtil.getPercentValue(1, 0), 0);
		assertEquals("0.00", MathUtil.getFormatFloatStr(1, 0));
	}

	@Test
	public void lessonsOfOneWeekday() {
		Lesson sunday = lesson(Calendar.SUNDAY);
		Lesson monday = lesson(Calendar.MONDAY);
		// A lesson with no date is skipped without error; weekday 0 selects Sunday and 1 Monday,
		// which is Calendar's DAY_OF_WEEK minus one.
		List<Lesson> all = Arrays.asList(monday, new Lesson(), sunday);
		assertEquals(Arrays.asList(sunday), Tools.getLessons(all, 0));
		assertEquals(Arrays.asList(monday), Tools.getLessons(all, 1));
	}

	private static Lesson lesson(int weekday) {
		// Moves today's date to the given weekday of the current week; only the weekday matters to
		// getLessons.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_WEEK, weekday);
		Lesson lesson = new Lesson();
		lesson.setLessondate(day.getTime());
		return lesson;
	}

	@Test
	public void scoresAndFormatting() {
		// 3 + 4 + 5 = 12, but an empty segment makes the whole sum 0 rather than being skipped.
		assertEquals(12, Tools.getScore("3,4,5"));
		assertEquals(0, Tools.getScore("3,,4"));
		// 1.25 rounds up to 1.3 at one decimal place.
		assertEquals(1.3f, Tools.getFormatFloat(1.25f), 0);
		// Text between a pair of @ marks is wrapped in red font tags; a lone @ is left as it is.
		assertEquals("请<font color='red'>准时</font>到场", Tools.getFormatText("请@准时@到场"));
		assertEquals("请@准时到场", Tools.getFormatText("请@准时到场"));
		// A null date prints as two dashes.
		assertEquals("--", Tools.getFormatDateString(null));
	}

	@Test
	public void scoreStringsBothWays() {
		// Empty segments read as 0 and the array is padded with 0 up to the requested length;
		// surplus segments are dropped, and null gives all zeros.
		assertArrayEquals(new int[] { 5, 0, 3, 0 }, Utils.getValues("5,,3", 4));
		assertArrayEquals(new int[] { 1, 2 }, Utils.getValues("1,2,3", 2));
		assertArrayEquals(new int[] { 0, 0 }, Utils.getValues(null, 2));
		// The reverse joins the ints with commas and writes a zero as 0, not as an empty segment.
		assertEquals("5,0,3", Utils.getScore(new int[] { 5, 0, 3 }));
	}

	@Test
	public void weekdaysInOrderAndAverageScores() {
		DataMore d = new DataMore();
		d.courseTypes = new HashMap<>();
		// getCourseTypes returns dwNum's weekday labels Monday first and Sunday last, whatever
		// order the reply used.
		d.courseTypes.put("dwNum", Arrays.asList("日", "三", "一"));
		assertEquals(Arrays.asList("一", "三", "日"), d.getCourseTypes().get("dwNum"));

		// Averages are taken per item across all reviews, zeros included: (4 + 2 + 3) / 3 = 3 and
		// (2 + 4 + 0) / 3 = 2.
		d.reviewItems = new Gson().fromJson("[{\"listValues\":[4,2]},{\"listValues\":[2,4]},{\"listValues\":[3,0]}]",
				new TypeToken<List<ReviewItem>>() {
				}.getType());
		assertEquals(Arrays.asList(3f, 2f), d.getReviewScore());
	}

	@Test
	public void timelineNamesMatchTheirTimes() {
		// stuCklist maps each sign-in time to the students who signed in then; index i selects the
		// i-th time in the reply's order.
		TimeLineBean bean = new Gson().fromJson("{\"stuCklist\":{\"2026-12-15 07:52\":[{\"studentName\":\"赵磊\"},"
				+ "{\"studentName\":\"钱敏\"}],\"2026-12-15 08:12\":[{\"studentName\":\"孙浩\"}]}}", TimeLineBean.class);
		assertEquals("07:52", bean.getSignTime(0));
		// Several names at one time are joined with a full-width comma, and each time is shown as
		// hours and minutes only.
		assertEquals("赵磊，钱敏", bean.getStuName(0));
		assertEquals("08:12", bean.getSignTime(1));
		assertEquals("孙浩", bean.getStuName(1));
		// An index past the last time, and a missing course name, both give the empty string
		// rather than an exception.
		assertEquals("", bean.getSignTime(2));
		assertEquals("", bean.getCourseName());
	}

	@Test
	public void chosenOptionsAsLetters() {
		TestOption option = new TestOption();
		// toString writes a letter for each option whose count is set, A for counta through E for
		// counte; with none set it returns the empty string.
		assertEquals("", option.toString());
		option.setCounta(1);
		option.setCountc(1);
		option.setCounte(1);
		assertEquals("ACE", option.toString());
	}

	@Test
	public void enumCodesDecodeToTheirConstants() {
		// Each loop shows valueOf(int) undoes getCode for every constant, so no two constants of
		// one enum share a code.
		for (LessonType t : LessonType.values()) {
			assertSame(t, LessonType.valueOf(t.getCode()));
		}
		for (RemarkStandardType t : RemarkStandardType.values()) {
			assertSame(t, RemarkStandardType.valueOf(t.getCode()));
		}
		for (RemarkState t : RemarkState.values()) {
			assertSame(t, RemarkState.valueOf(t.getCode()));
		}
		for (StuCommentType t : StuCommentType.values()) {
			assertSame(t, StuCommentType.valueOf(t.getCode()));
		}
		for (ViewType t : ViewType.values()) {
			assertSame(t, ViewType.valueOf(t.getCode()));
		}
		for (SignStatus t : SignStatus.values()) {
			assertSame(t, SignStatus.valueOf(t.getCode()));
		}
		// These two are also checked at code 9, which the loops above would not otherwise try.
		assertSame(LessonType.OTHER, LessonType.valueOf(9));
		assertSame(RemarkState.FINISH, RemarkState.valueOf(9));
	}
}
