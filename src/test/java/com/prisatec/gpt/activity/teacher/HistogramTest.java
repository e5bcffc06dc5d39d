/*
 * Checks the teacher's satisfaction statistics for a lesson against the test server. For lesson
 * 206, whose evaluation is open, HistogramActivity shows one ViewPager page per evaluated item.
 * The test reads the first item's bars, then posts one more student evaluation the way the student
 * app does, and the open screen must pick it up. The second test reaches the screen through the
 * popup menu of InfoActivity for lesson 209, which has no evaluations. It then reopens the screen
 * with the stored lesson's id changed so the server refuses. Both cases must show the empty text,
 * and the refusal also a failure toast.
 */
package com.prisatec.gpt.activity.teacher;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.detail.InfoActivity;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.ResponseBean;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.ralsabex.hostms.Lesson;
import com.zhy.http.okhttp.callback.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HistogramTest extends ServerTestBase {

	/**
	 * Each bar is an included layout found by id; part picks its label (tv_content) or its
	 * percentage (tv_per).
	 */
	private static String bar(View page, int id, int part) {
		return ((TextView) page.findViewById(id).findViewById(part)).getText().toString();
	}

	/** The page of the first item. */
	private static View first(ViewPager pager) {
		// A ViewPager holds only the pages near the current one as children, and not in adapter
		// order, so the page is found by its title rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if ("课程安排".equals(((TextView) page.findViewById(R.id.tv_theme)).getText().toString())) {
				return page;
			}
		}
		// Fails the test when the first item's page is not among the pager's current children.
		throw new AssertionError("no page of the first item");
	}

	/** A student's evaluation of the lesson, sent as the student's app sends it. */
	private static void evaluate(int lessonId, int studentId, String score) {
		// The keys follow the evaluation request. Type "4" and the comma-separated score go as
		// given; "4,4,4" has three values, one for each of the three pages.
		Map<String, String> p = new HashMap<>();
		p.put("lessonId", String.valueOf(lessonId));
		p.put("studentId", String.valueOf(studentId));
		p.put("type", "4");
		p.put("score", score);
		p.put("remark", "好");
		// The callback throws the reply away: parseNetworkResponse returns null and both outcomes
		// are ignored, so the effect is seen only on the screen.
		RequestUtil.doRequestByPost(RequestUtil.getRequestBean(Token.COURSE_EVALUATION.getCode(), p), new Callback<ResponseBean>() {
			public ResponseBean parseNetworkResponse(Response response) throws Exception {
				return null;
			}

			public void onResponse(ResponseBean response) {
			}

			public void onError(Request request, Exception e) {
			}
		});
	}

	@Test
	public void satisfactionStatisticsPerItemReloadWhileOpen() {
		HistogramActivity histogram = open(HistogramActivity.class, tapLesson("admin", "admin123", 206));
		assertEquals("评教已开启", ((TextView) histogram.findViewById(R.id.showRight)).getText().toString());
		ViewPager pager = (ViewPager) histogram.findViewById(R.id.view_pager);
		// Pages are added only after the statistics load, so both the adapter and at least one
		// child must exist before reading.
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		assertEquals(3, pager.getAdapter().getCount());
		View page = first(pager);
		assertEquals("课程安排", ((TextView) page.findViewById(R.id.tv_theme)).getText().toString());
		// With a single evaluation so far, its one very satisfied answer makes up 100.0%.
		assertEquals("非常满意(1人)", bar(page, R.id.riv_a, R.id.tv_content));
		assertEquals("100.0%", bar(page, R.id.riv_a, R.id.tv_per));

		// Student 105 rates every item 4, which the screen counts in the second bar, riv_b.
		evaluate(206, 105, "4,4,4");
		// first(pager) is called again on each read because the reload can replace the page views.
		// After this evaluation the first bar holds 1 of 2 answers, which is 50.0%.
		waitFor(() -> bar(first(pager), R.id.riv_b, R.id.tv_content).equals("满意(1人)"));
		assertEquals("50.0%", bar(first(pager), R.id.riv_a, R.id.tv_per));
	}

	@Test
	public void fromThePopupNoEvaluationsAndRefusalShowEmptyText() {
		InfoActivity info = open(InfoActivity.class, tapLesson("admin", "admin123", 209));
		// showRight opens a popup; its list is taken from the latest PopupWindow that Robolectric
		// recorded.
		info.findViewById(R.id.showRight).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list);
		// Clicks the menu entry at position 1 with id 1 and passes no view.
		menu.performItemClick(null, 1, 1);
		// The same intent is kept so the screen can be opened a second time below.
		Intent intent = nextStarted();
		HistogramActivity none = open(HistogramActivity.class, intent);
		waitFor(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.view_pager).getVisibility());
		assertEquals("没有课堂教学评价统计", ((TextView) none.findViewById(R.id.empty)).getText().toString());

		((Lesson) Client.getApp().getObject("lesson")).setId(999);
		HistogramActivity refused = open(HistogramActivity.class, intent);
		waitFor(() -> "加载统计失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, refused.findViewById(R.id.view_pager).getVisibility());
		assertEquals("没有课堂教学评价统计", ((TextView) refused.findViewById(R.id.empty)).getText().toString());
	}
}
