/*
 * Signs in through the app, waits for batch 2's course table, then taps rows on weekday pages to
 * check which screen each lesson opens, which toast a refused tap raises, and how the pages cope
 * with pushes, an empty day and a stopped server. WeekTest.tapRow turns the pager to the day and
 * returns the intent the tap started. tap reduces that intent to a class name, so each assertion
 * compares names and null means nothing was started.
 */
package com.prisatec.menu;

import static com.prisatec.menu.WeekTest.day;
import static com.prisatec.menu.WeekTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prisatec.ServerTestBase;
import com.prisatec.detail.HomeworkStuListActivity;
import com.prisatec.detail.InfoActivity;
import com.prisatec.gpt.activity.teacher.HistogramActivity;
import com.prisatec.gpt.activity.teacher.ShowQRCodeActivity;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gptserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest extends ServerTestBase {

	/** Taps the row of the day's list and returns the class name of the activity started, or null. */
	private static String tap(MainActivity main, int weekday, int row) {
		Intent started = WeekTest.tapRow(main, weekday, row);
		// A tap that starts nothing gives a null intent, and null is passed on rather than
		// dereferenced, so assertNull can check refused taps.
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void tapOpensLessonScreenByType() {
		MainActivity main = signIn("admin", "admin123");
		// The header reading batch 2 proves the second batch's table has loaded. A tap before that
		// would reach pages that are not built yet.
		waitFor(() -> "第2批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		// Weekdays count from Sunday as 0, so 1 is Monday. Monday and Tuesday's second row open
		// InfoActivity, while Tuesday's first row opens the QR code screen.
		assertEquals(InfoActivity.class.getName(), tap(main, 1, 0));
		assertEquals(ShowQRCodeActivity.class.getName(), tap(main, 2, 0));
		assertEquals(InfoActivity.class.getName(), tap(main, 2, 1));
		assertEquals(InfoActivity.class.getName(), tap(main, 3, 0));
		assertEquals(HomeworkStuListActivity.class.getName(), tap(main, 4, 0));
		assertEquals(HistogramActivity.class.getName(), tap(main, 6, 0));
		// Sunday's first row starts no screen. Its toast says the lesson has no assessment for
		// this user.
		assertNull(tap(main, 0, 0));
		assertEquals("您本节课没有考评", ShadowToast.getTextOfLatestToast());
	}

	/** The course table's pages listen for pushes: one without a numeric lesson or without its message leaves them working. */
	@Test
	public void pushWithoutANumericLessonLeavesTheTableWorking() {
		MainActivity main = signIn("admin", "admin123");
		waitFor(() -> "第2批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		// The first push carries a lessonId that is not a number, and the second has no msg at
		// all. Both go to the listening pages.
		push("{\"type\":1,\"msg\":{\"lessonId\":\"x\",\"status\":1}}");
		push("{\"type\":1}");
		// Gives the pages time to handle both pushes before the tap below proves they still
		// respond.
		settle(300);
		assertEquals(InfoActivity.class.getName(), tap(main, 1, 0));
	}

	@Test
	public void anotherTeachersLessonIsRefused() {
		MainActivity main = signIn("chenfang", "chenfang123");
		waitFor(() -> "第2批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		// chenfang gets no screen for Monday's first row and a toast saying there is no
		// permission. Tuesday's second row still opens, so the refusal depends on the lesson, not
		// the user.
		assertNull(tap(main, 1, 0));
		assertEquals("您没有权限", ShadowToast.getTextOfLatestToast());
		assertEquals(InfoActivity.class.getName(), tap(main, 2, 1));
	}

	@Test
	public void emptyDayAndUnreachableServerShowTheirPanels() {
		MainActivity main = signIn("admin", "admin123");
		ListView batches = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.my_listView);
		waitFor(() -> batches.getAdapter().getCount() == 2);
		// Row 0 of the menu list is batch 1. Its Wednesday is empty, so the no-data panel shows
		// with its text.
		batches.performItemClick(batches.getAdapter().getView(0, null, batches), 0, 0);
		waitFor(() -> "第1批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		View wednesday = day(main, 3);
		assertEquals(View.VISIBLE, wednesday.findViewById(R.id.ll_data).getVisibility());
		assertEquals("暂无数据", text(wednesday, R.id.tv_info));

		// The port is kept so the server started again below listens where the app already sends
		// its requests.
		int port = server.port();
		server.stop();
		// Batch 2 is chosen while the server is down, so Tuesday's page shows its error panel
		// instead of a list.
		batches.performItemClick(batches.getAdapter().getView(1, null, batches), 1, 1);
		waitFor(() -> "第2批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		View tuesday = day(main, 2);
		assertEquals(View.VISIBLE, tuesday.findViewById(R.id.ll_error).getVisibility());

		server = AppServer.start(port, null);
		// The refresh button reloads the day from the restarted server. The list becomes visible
		// with Tuesday's two lessons.
		tuesday.findViewById(R.id.ib_refresh).performClick();
		ListView list = (ListView) tuesday.findViewById(R.id.my_listView);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());
	}
}
