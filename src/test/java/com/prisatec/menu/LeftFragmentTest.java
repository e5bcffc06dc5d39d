/*
 * Signs in and checks the left menu: the teacher's name and title, and two batches whose rows show
 * a name and a date range, with the star only on the second. Tapping the first batch opens its
 * week schedule in the content frame and moves the star to that row.
 */
package com.prisatec.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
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
public class LeftFragmentTest extends ServerTestBase {

	@Test
	public void menuShowsTeacherAndBatchesAndOpensChosenWeek() {
		MainActivity main = signIn("admin", "admin123");
		assertEquals("王建国\n培训办主任", ((TextView) main.findViewById(R.id.tv_left_name)).getText().toString());
		ListView batches = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.my_listView);
		waitFor(() -> batches.getAdapter().getCount() == 2);
		// a batch shows whole below the menu's buttons on the default screen
		waitFor(() -> batches.getChildCount() > 0 && batches.getChildAt(0).getBottom() <= batches.getHeight());
		// The rows are built with getView rather than taken from the laid-out children, so both
		// can be read wherever the list is scrolled.
		View first = batches.getAdapter().getView(0, null, batches);
		View second = batches.getAdapter().getView(1, null, batches);
		String text = ((TextView) first.findViewById(R.id.tv_list_item)).getText().toString();
		// The batch name, a newline, then two dates that each start with a four-digit year,
		// separated by two spaces.
		assertTrue(text, text.matches("第一批全科医生转岗培训\n\\d{4}.*\\d  \\d{4}.*\\d"));
		// The star marks the chosen batch, and the second batch starts out chosen.
		assertEquals(View.GONE, first.findViewById(R.id.iv_star).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv_star).getVisibility());

		batches.performItemClick(first, 0, 0);
		// Lets the fragment change for the tap finish before the content frame is read.
		settle(300);
		Fragment week = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals("第1批课程表", ((TextView) week.getView().findViewById(R.id.tv_top)).getText().toString());
		// The row is built again because the view taken before the tap still shows the old state.
		assertEquals(View.VISIBLE, batches.getAdapter().getView(0, null, batches).findViewById(R.id.iv_star).getVisibility());
	}
}
