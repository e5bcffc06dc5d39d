/*
 * Holds the helpers the other screen tests share: day turns MainActivity's week pager to a
 * weekday's page and returns it once loaded, tapRow taps a row there and returns the started
 * intent, and text reads a TextView by id. The one test here checks batch 2's Monday row field by
 * field and counts Wednesday's lessons for zhangwei.
 */
package com.prisatec.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeekTest extends ServerTestBase {

	/** The week shown in MainActivity, turned to the page of the given weekday (Sunday 0). */
	public static View day(MainActivity main, int weekday) {
		// A one-element array lets the lambda passed to waitFor record the page it finds.
		View[] page = new View[1];
		waitFor(() -> {
			// The page index puts Monday first: (weekday + 6) % 7 maps Monday 1 to 0, Wednesday 3
			// to 2 and Sunday 0 to 6. It is set again on each try until the page is there.
			Fragment week = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			((ViewPager) week.getView().findViewById(R.id.pager)).setCurrentItem((weekday + 6) % 7);
			for (Fragment f : week.getChildFragmentManager().getFragments()) {
				// Only a child fragment whose weekday argument matches and whose view exists
				// counts. Pages the pager has not built yet have no view.
				if (f.getArguments().getInt("weekday") == weekday && f.getView() != null) {
					page[0] = f.getView();
				}
			}
			// The page is ready once its loading panel ll_load is GONE, whether it then shows
			// rows, no data or an error.
			return page[0] != null && page[0].findViewById(R.id.ll_load).getVisibility() == View.GONE;
		});
		return page[0];
	}

	/** Taps the row of the weekday's list and returns the intent the app started, or null. */
	public static Intent tapRow(MainActivity main, int weekday, int row) {
		ListView list = (ListView) day(main, weekday).findViewById(R.id.my_listView);
		// Clears any earlier started intent, so the return value belongs to this tap alone.
		nextStarted();
		// The row view comes from the adapter, and the row index is passed as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return nextStarted();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void firstWeekListsLessonsOfOpenBatch() {
		MainActivity main = signIn("zhangwei", "zhangwei123");
		waitFor(() -> "第2批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		ListView monday = (ListView) day(main, 1).findViewById(R.id.my_listView);
		assertEquals(View.VISIBLE, monday.getVisibility());
		assertEquals(1, monday.getAdapter().getCount());
		View row = monday.getAdapter().getView(0, null, monday);
		assertEquals("张伟", text(row, R.id.tv_item_1));
		assertEquals("课程：全科医学概论", text(row, R.id.tv_item_2));
		// The date changes with the week, so only its shape is checked: four-digit year, two-digit
		// month and two-digit day.
		assertTrue(text(row, R.id.tv_item_3).matches("日期：\\d{4}年\\d\\d月\\d\\d日"));
		assertEquals("时间：08:30-11:30", text(row, R.id.tv_item_4));
		assertEquals("地点：教学楼301", text(row, R.id.tv_item_5));
		assertEquals("授课类型：课堂教学", text(row, R.id.tv_item_6));
		assertEquals(2, ((ListView) day(main, 3).findViewById(R.id.my_listView)).getAdapter().getCount());
	}
}
