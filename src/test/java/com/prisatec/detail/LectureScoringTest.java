/*
 * Scores a student's lecture through TeaLectureActivity, started from InfoActivity's list, and
 * checks that the total and remark flow back to that list. The list starts the scoring screen for
 * a result. The test opens that screen from the recorded intent, submits, and then hands the
 * result code back to InfoActivity with receiveResult, which makes the list reload. The same
 * intent is reused to show that a second submission is refused and that an already scored student
 * opens read-only. The second test checks that a recycled row resets its photo.
 */
package com.prisatec.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LectureScoringTest extends ServerTestBase {

	private static String row(ListView list, int n, int id) {
		return ((TextView) list.getAdapter().getView(n, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void scoreAStudentAndTheListShowsTheTotal() {
		InfoActivity info = open(InfoActivity.class, tapLesson("lijing", "lijing123", 203));
		ListView students = (ListView) info.findViewById(R.id.my_listView);
		waitFor(() -> students.getVisibility() == View.VISIBLE && students.getAdapter() != null);
		assertEquals("共6人", ((TextView) info.findViewById(R.id.tv_sum)).getText().toString());
		assertEquals("总分：88/100", row(students, 0, R.id.tv_post));
		assertEquals("准备充分，表现良好", row(students, 0, R.id.tv_unit));
		assertEquals("总分：0/100", row(students, 1, R.id.tv_post));

		students.performItemClick(null, 1, 0);
		// The recorded request keeps the intent, so the result can be delivered back to
		// InfoActivity for it later.
		Intent scoring = shadowOf(info).getNextStartedActivityForResult().intent;
		TeaLectureActivity lecture = open(TeaLectureActivity.class, scoring);
		ListView items = (ListView) lecture.findViewById(R.id.my_listView);
		assertEquals(15, items.getAdapter().getCount());
		assertEquals(16, pick(items, 13, 14));
		assertEquals(6, pick(items, 1, 5));
		// The total is the sum of the two picks, 14 + 5 = 19, and the average divides it by the
		// two items scored: 19 / 2 = 9.5.
		assertEquals("累计：19/100", ((TextView) lecture.findViewById(R.id.tv_score)).getText().toString());
		assertEquals("平均：9.5", ((TextView) lecture.findViewById(R.id.tv_average)).getText().toString());

		lecture.findViewById(R.id.btn_submit).performClick();
		// The empty remark is refused with a toast that is checked at once, with no wait.
		assertEquals("评语不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) lecture.findViewById(R.id.edit_remark)).setText("条理清楚");
		lecture.findViewById(R.id.btn_submit).performClick();
		waitFor(lecture::isFinishing);
		assertEquals("打分成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not return the result by itself, so it is passed back here; the list
		// shows the new total only after that.
		shadowOf(info).receiveResult(scoring, shadowOf(lecture).getResultCode(), null);
		waitFor(() -> row(students, 1, R.id.tv_post).equals("总分：19/100"));
		assertEquals("条理清楚", row(students, 1, R.id.tv_unit));

		// A new screen from the same intent still offers submission, and the server turns the
		// second score down with a toast naming the student.
		TeaLectureActivity again = open(TeaLectureActivity.class, scoring);
		((EditText) again.findViewById(R.id.edit_remark)).setText("再打一次");
		again.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "钱敏已经打过分了".equals(ShadowToast.getTextOfLatestToast()));

		students.performItemClick(null, 1, 0);
		TeaLectureActivity scored = open(TeaLectureActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
		assertEquals(View.GONE, scored.findViewById(R.id.btn_submit).getVisibility());
		assertFalse(scored.findViewById(R.id.edit_remark).isEnabled());
		assertEquals("累计：19/100", ((TextView) scored.findViewById(R.id.tv_score)).getText().toString());
		ListView read = (ListView) scored.findViewById(R.id.my_listView);
		read.performItemClick(null, 1, 0);
		// On a scored lecture, tapping an item opens no dialog, so no choice can be changed.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** A row that showed a student's photo and is reused for a student without one shows the plain head. */
	@Test
	public void reusedRowDropsThePreviousStudentsPhoto() {
		InfoActivity info = open(InfoActivity.class, tapLesson("lijing", "lijing123", 203));
		ListView students = (ListView) info.findViewById(R.id.my_listView);
		waitFor(() -> students.getVisibility() == View.VISIBLE && students.getAdapter() != null);
		View row = students.getAdapter().getView(0, null, students);
		ImageView head = (ImageView) row.findViewById(R.id.iv_head);
		int plain = com.prisatec.gpt.R.drawable.ic_head;
		// Waits until the first student's photo has replaced the plain head, and only then reuses
		// the row.
		waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != plain);
		students.getAdapter().getView(1, row, students);
		// settle lets pending work run before the drawable is read, so the assertion sees the
		// row's final image.
		settle(300);
		assertEquals(plain, shadowOf(head.getDrawable()).getCreatedFromResId());
	}
}
