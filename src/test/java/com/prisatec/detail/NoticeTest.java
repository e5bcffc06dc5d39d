/*
 * Opens the notice list with MainActivity's notice button and follows the second notice into
 * NoticeDetailActivity, checking its title, time, publisher and body. The list lives in
 * MainActivity's content frame and is read only once it is visible with three entries.
 */
package com.prisatec.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.activity.NoticeDetailActivity;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ServerTestBase {

	@Test
	public void noticesListAndDetail() {
		MainActivity main = signIn("admin", "admin123");
		main.findViewById(R.id.btn_notice).performClick();
		settle(200);
		View content = main.findViewById(R.id.content_frame);
		ListView list = (ListView) content.findViewById(R.id.my_listView);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
		assertEquals("通知公告", ((TextView) content.findViewById(R.id.tv_top)).getText().toString());
		// This call drains an activity started earlier, so the next call returns the one started
		// by the row click.
		nextStarted();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = nextStarted();
		assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
		NoticeDetailActivity detail = open(NoticeDetailActivity.class, intent);
		assertEquals("结业试讲安排", ((TextView) detail.findViewById(R.id.tv_notice_title)).getText().toString());
		assertEquals("2026-12-07 10:30", ((TextView) detail.findViewById(R.id.tv_notice_time)).getText().toString());
		assertEquals("发布者：培训办", ((TextView) detail.findViewById(R.id.tv_notice_office)).getText().toString());
		assertEquals("结业试讲在示教室进行，试讲打分教师请提前15分钟到场。",
				((TextView) detail.findViewById(R.id.html_content)).getText().toString().trim());
	}
}
