/*
 * Drives the evaluation-record list on InfoActivity and follows a record into its read-only remark
 * screen. Each test signs in through tapLesson, waits for the list to fill, reads row text from
 * freshly built adapter views and then clicks a row. records() is the shared wait: it returns only
 * once the list is visible and holds the expected count, so later getView calls see loaded data.
 * The last test uses the lesson kept in Client as state shared with the screen and changes it
 * between the first load and a refresh.
 */
package com.prisatec.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.activity.ShowInputRemarkActivity;
import com.prisatec.gpt.activity.ShowSelectRemarkActivity;
import com.prisatec.gpt.adapter.StuInputRemarkAdapter;
import com.prisatec.gpt.adapter.StuSelectRemarkAdapter;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt_t.R;
import com.ralsabex.hostms.Lesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluateListTest extends ServerTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ListView records(InfoActivity info, int count) {
		ListView list = (ListView) info.findViewById(R.id.my_listView);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void classroomRecordsListAndOpenReadOnly() {
		InfoActivity info = open(InfoActivity.class, tapLesson("admin", "admin123", 201));
		ListView list = records(info, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("钱敏", text(row, R.id.tv_item_1));
		// The score column is the sum of the record's scores against the maximum: the six scores
		// read back below, 4+4+3+4+4+5, add up to the 24 shown here.
		assertEquals("24/30", text(row, R.id.tv_item_3));
		assertEquals("希望多一些互动", text(row, R.id.tv_item_4));

		list.performItemClick(row, 0, 0);
		Intent show = shadowOf(info).getNextStartedActivity();
		assertEquals(ShowSelectRemarkActivity.class.getName(), show.getComponent().getClassName());
		ShowSelectRemarkActivity remark = open(ShowSelectRemarkActivity.class, show);
		RecyclerView items = (RecyclerView) remark.findViewById(com.prisatec.gpt.R.id.list_recyclerview);
		// The remark screen's items arrive after it opens, so the count of seven is polled before
		// the adapter is cast and read.
		waitStepping(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 7);
		StuSelectRemarkAdapter adapter = (StuSelectRemarkAdapter) items.getAdapter();
		assertEquals("4,4,3,4,4,5", adapter.getScore());
		// A record opened from this list is shown read-only: the choices are disabled, and so is
		// the remark field checked below.
		assertFalse(adapter.isRgEnable());
		EditText text = (EditText) adapter.getFooterView().findViewById(com.prisatec.gpt.R.id.edit_remark);
		assertEquals("希望多一些互动", text.getText().toString());
		assertFalse(text.isEnabled());
	}

	@Test
	public void practiceRecordOpensScores() {
		InfoActivity info = open(InfoActivity.class, tapLesson("admin", "admin123", 202));
		ListView list = records(info, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("85/100", text(row, R.id.tv_item_3));
		list.performItemClick(row, 0, 0);
		Intent show = shadowOf(info).getNextStartedActivity();
		assertEquals(ShowInputRemarkActivity.class.getName(), show.getComponent().getClassName());
		RecyclerView items = (RecyclerView) open(ShowInputRemarkActivity.class, show)
				.findViewById(com.prisatec.gpt.R.id.list_recyclerview);
		waitStepping(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 5);
		// The four scores, 20+22+25+18, add up to the 85 that the row showed.
		assertEquals("20,22,25,18", ((StuInputRemarkAdapter) items.getAdapter()).getScore());
	}

	@Test
	public void noRecordsShowEmptyPanelAndRefusalTheErrorPanel() {
		InfoActivity info = open(InfoActivity.class, tapLesson("chenfang", "chenfang123", 209));
		View empty = info.findViewById(R.id.ll_data);
		waitFor(() -> empty.getVisibility() == View.VISIBLE && info.findViewById(R.id.ll_load).getVisibility() == View.GONE);
		assertEquals("没有评价记录", ((TextView) info.findViewById(R.id.tv_info)).getText().toString());

		((Lesson) Client.getApp().getObject("lesson")).setId(999);
		info.findViewById(R.id.ib_refresh).performClick();
		waitFor(() -> info.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.getVisibility());
	}
}
