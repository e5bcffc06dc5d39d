/*
 * Checks that InfoActivity takes its title and its content fragment from the lesson's type and
 * from the user's permission. openLesson taps a row on MainActivity's week page and opens whatever
 * intent that tap started. When the tap starts nothing, it opens InfoActivity directly, and the
 * screen then shows the lesson that the tap left as current.
 */
package com.prisatec.detail;

import static com.prisatec.menu.WeekTest.tapRow;
import static com.prisatec.menu.WeekTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest extends ServerTestBase {

	/** Taps the lesson on the week's page of the weekday (Sunday 0) and opens the screen the app starts for it. */
	private static InfoActivity openLesson(MainActivity main, int weekday, int row) {
		Intent intent = tapRow(main, weekday, row);
		// tapRow yields null when no activity was started, as for the refused lesson in the second
		// test.
		return open(InfoActivity.class, intent == null ? new Intent(main, InfoActivity.class) : intent);
	}

	private static String title(InfoActivity info) {
		return ((TextView) info.findViewById(R.id.tv_top)).getText().toString();
	}

	private static Fragment content(InfoActivity info) {
		return info.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void titleAndFragmentFollowLessonType() {
		MainActivity main = signIn("admin", "admin123");
		// The week page's title shows the batch once the schedule has loaded, and rows are tapped
		// only after that.
		waitFor(() -> "第2批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		InfoActivity classroom = openLesson(main, 1, 0);
		assertEquals("课堂教学考评", title(classroom));
		assertTrue(content(classroom) instanceof EvaluateListFragment);
		InfoActivity practice = openLesson(main, 2, 1);
		assertEquals("实践教学考评", title(practice));
		assertTrue(content(practice) instanceof EvaluateListFragment);
		InfoActivity lecture = openLesson(main, 3, 0);
		assertEquals("结业试讲考评", title(lecture));
		assertTrue(content(lecture) instanceof LectureStuListFragment);
	}

	@Test
	public void withoutPermissionShowsNodataText() {
		MainActivity main = signIn("chenfang", "chenfang123");
		waitFor(() -> "第2批课程表".equals(text(main.findViewById(R.id.content_frame), R.id.tv_top)));
		// the tap refuses 张伟's lesson but keeps it as the current lesson
		InfoActivity info = openLesson(main, 1, 0);
		assertEquals("课堂教学考评", title(info));
		// Without permission the content is NodataFragment, whose view is itself the TextView that
		// holds the message.
		assertTrue(content(info) instanceof NodataFragment);
		assertEquals("您没有查看权限", ((TextView) content(info).getView()).getText().toString());
	}
}
