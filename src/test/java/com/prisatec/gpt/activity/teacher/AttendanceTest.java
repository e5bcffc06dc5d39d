/*
 * Drives the teacher's attendance screens against the test server. Tapping lesson 205 opens the QR
 * code screen, where the test checks the counts line and the late and absent buttons. It then
 * reads the absent list and the signed-in timeline that the screen starts. A check-in sent for one
 * more student must lower the absent count while the QR screen is still open. Lesson 208 is past
 * and has no attendance points, so it shows the tip and a fixed picture instead. The helpers read
 * a view's text, bind one timeline row by hand and report which resource the QR image came from.
 */
package com.prisatec.gpt.activity.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.R;
import com.prisatec.gpt.adapter.TimeLineViewHolder;
import com.ralsabex.hostms.Checkin;
import com.ralsabex.manage.CourseManage;
import com.ralsabex.manage.DataMore;
import com.ralsabex.manage.Handle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends ServerTestBase {

	/**
	 * The cast is unchecked, so the id must name a TextView on that screen or a ClassCastException
	 * ends the test.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Row n of the timeline: "time name". */
	private static String row(RecyclerView list, int n) {
		RecyclerView.Adapter<TimeLineViewHolder> adapter = list.getAdapter();
		// Builds a holder outside the RecyclerView, in a throwaway FrameLayout parent, and binds
		// row n into it. The text can then be read even when that row is not laid out on screen; n
		// must be below getItemCount.
		TimeLineViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(n));
		adapter.bindViewHolder(holder, n);
		return holder.time.getText() + " " + holder.name.getText();
	}

	private static int picture(ShowQRCodeActivity qr) {
		// The drawable's shadow gives the resource id the drawable was created from, so a picture
		// made in code and one taken from a resource can be told apart.
		return shadowOf(((ImageView) qr.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void countsPolledAndTheSignedLateAndAbsentLists() {
		Intent intent = tapLesson("admin", "admin123", 205);
		assertEquals(ShowQRCodeActivity.class.getName(), intent.getComponent().getClassName());
		ShowQRCodeActivity qr = open(ShowQRCodeActivity.class, intent);
		assertEquals(View.GONE, qr.findViewById(R.id.ll_tip).getVisibility());
		assertEquals(View.VISIBLE, qr.findViewById(R.id.tv_1).getVisibility());
		// -1 means the picture was not created from a resource, unlike the past lesson below,
		// which shows R.drawable.bg_sigin.
		assertEquals(-1, picture(qr));
		// The counts arrive after the screen opens, so the test waits for this text before reading
		// the buttons: six students, two signed in, one late and two absent.
		waitFor(() -> text(qr, R.id.tv_2).equals("总人数：6人，已签到人数：2人"));
		assertEquals("迟 到\n（1）", text(qr, R.id.btn_late));
		assertEquals("未 到\n（2）", text(qr, R.id.btn_absence));

		qr.findViewById(R.id.btn_absence).performClick();
		// getNextStartedActivity takes intents off the shadow's queue, so each click's intent is
		// read once and in the order it was started.
		AbsenceActivity absent = open(AbsenceActivity.class, shadowOf(qr).getNextStartedActivity());
		waitFor(() -> !text(absent, R.id.tx_name).isEmpty());
		assertEquals("周婷，郑雪", text(absent, R.id.tx_name));
		// Only the time part is fixed; the text before it comes from the lesson data.
		assertTrue(text(absent, R.id.tx_time).endsWith(" 08:00"));

		qr.findViewById(R.id.btn_sign).performClick();
		TimelineActivity signed = open(TimelineActivity.class, shadowOf(qr).getNextStartedActivity());
		RecyclerView list = (RecyclerView) signed.findViewById(R.id.list_recyclerview);
		// The adapter is set only once the signed-in list has loaded, so the list is read after it
		// becomes non-null.
		waitStepping(() -> list.getAdapter() != null);
		assertEquals("签到", text(signed, R.id.tv_top));
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("07:52 赵磊", row(list, 0));
		assertEquals("07:58 钱敏", row(list, 1));

		// Posts a check-in for student 106 on lesson 205 through the same manager the app uses.
		// The Handle ignores the reply because only the open QR screen is checked.
		Checkin checkin = new Checkin();
		checkin.setLessonId(205);
		checkin.setStudentId(106);
		CourseManage.create().putCheckin(new Handle() {
			@Override
			public void show(DataMore dataMore, int code) {
			}
		}, checkin);
		// The absent count dropping from 2 to 1 without a new tap shows that the QR screen reloads
		// while it is open.
		waitStepping(() -> text(qr, R.id.btn_absence).equals("未 到\n（1）"));

	}

	@Test
	public void pastLessonWithoutAttendancePointsShowsTheTipAndTheClosedPicture() {
		// Lesson 208 is past and has no attendance points, so ll_tip shows and tv_1 is hidden, the
		// reverse of lesson 205.
		ShowQRCodeActivity qr = open(ShowQRCodeActivity.class, tapLesson("admin", "admin123", 208));
		assertEquals(View.VISIBLE, qr.findViewById(R.id.ll_tip).getVisibility());
		assertEquals(View.GONE, qr.findViewById(R.id.tv_1).getVisibility());
		assertEquals(R.drawable.bg_sigin, picture(qr));
		waitFor(() -> text(qr, R.id.tv_2).equals("总人数：6人，已签到人数：0人"));
		assertEquals("未 到\n（6）", text(qr, R.id.btn_absence));
	}
}
