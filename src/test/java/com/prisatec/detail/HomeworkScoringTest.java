/*
 * Scores homework out of 40 from HomeworkStuListActivity's student list and checks both the row
 * text and what is kept on the server. students() waits for all six rows before anything reads
 * them. pick, from the base class, sets a row's score, and the first test checks the value it
 * returns. Opening two screens from the same intent gives the second test a stale list whose row
 * still looks unscored.
 */
package com.prisatec.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeworkScoringTest extends ServerTestBase {

	private static String score(ListView list, int n) {
		return ((TextView) list.getAdapter().getView(n, null, list).findViewById(R.id.tv_post)).getText().toString();
	}

	private static ListView students(HomeworkStuListActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.my_listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		return list;
	}

	@Test
	public void scoreHomeworkOutOf40() {
		Intent intent = tapLesson("zhangwei", "zhangwei123", 204);
		assertEquals(HomeworkStuListActivity.class.getName(), intent.getComponent().getClassName());
		HomeworkStuListActivity screen = open(HomeworkStuListActivity.class, intent);
		ListView list = students(screen);
		assertEquals("共6人", ((TextView) screen.findViewById(R.id.tv_sum)).getText().toString());
		assertEquals("作业打分：35/40", score(list, 1));
		// A row that already has a score is refused with a toast that is checked at once, with no
		// wait.
		list.performItemClick(null, 1, 1);
		assertEquals("钱敏已经打分", ShadowToast.getTextOfLatestToast());

		assertEquals(40, pick(list, 0, 30));
		waitFor(() -> "打分成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("作业打分：30/40", score(list, 0));
		// Opening the screen again reloads the list, so the 30 is read back from the server and
		// not from the old adapter.
		assertEquals("作业打分：30/40", score(students(open(HomeworkStuListActivity.class, intent)), 0));
	}

	@Test
	public void refusalShowsTheServersMessage() {
		Intent intent = tapLesson("admin", "admin123", 204);
		ListView stale = students(open(HomeworkStuListActivity.class, intent));
		pick(students(open(HomeworkStuListActivity.class, intent)), 2, 20);
		waitFor(() -> "打分成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stale list still offers row 2, which the other screen has already scored; the
		// server's refusal message becomes the toast, and the row keeps 0/40.
		pick(stale, 2, 25);
		waitFor(() -> "孙浩已经打过分了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("作业打分：0/40", score(stale, 2));
	}
}
