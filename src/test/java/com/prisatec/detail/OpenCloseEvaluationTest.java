/*
 * Starts and stops a lesson's evaluation from InfoActivity. A classroom lesson does this through
 * the popup list behind the showRight view, and a practice lesson by clicking that view directly.
 * The lesson object kept in Client is shared state: the tests read its open flag after each change
 * to see that the screen updated it in place. popup() clicks showRight and takes the newest popup
 * window from the application shadow.
 */
package com.prisatec.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.activity.teacher.HistogramActivity;
import com.prisatec.gpt.base.Client;
import com.ralsabex.hostms.Lesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenCloseEvaluationTest extends ServerTestBase {

	private static ListView popup(InfoActivity info) {
		info.findViewById(com.prisatec.gpt.R.id.showRight).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) window.getContentView().findViewById(com.prisatec.gpt.R.id.list);
	}

	private static String row(ListView list, int n) {
		return ((TextView) list.getAdapter().getView(n, null, list)).getText().toString();
	}

	@Test
	public void popupStartsAndStopsClassroomEvaluation() {
		InfoActivity info = open(InfoActivity.class, tapLesson("admin", "admin123", 209));
		Lesson lesson = (Lesson) Client.getApp().getObject("lesson");
		ListView list = popup(info);
		assertEquals("评教已关闭", row(list, 0));
		assertEquals("评教统计", row(list, 1));
		list.performItemClick(null, 0, 0);
		waitFor(() -> "评价已开启".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, lesson.getOpen());
		// The popup is opened again after each action, so its labels come from the new state
		// rather than from the list already on screen.
		list = popup(info);
		assertEquals("评教已开启", row(list, 0));

		list.performItemClick(null, 1, 1);
		assertEquals(HistogramActivity.class.getName(), nextStarted().getComponent().getClassName());
		list = popup(info);
		list.performItemClick(null, 0, 0);
		waitFor(() -> "评价已停止".equals(ShadowToast.getTextOfLatestToast()));
		// The lesson is fetched from Client again, showing that the stored object itself now reads
		// closed.
		assertEquals(0, ((Lesson) Client.getApp().getObject("lesson")).getOpen());
		assertEquals("评教已关闭", row(popup(info), 0));
	}

	@Test
	public void practiceTextTogglesAndRefusalChangesNothing() {
		InfoActivity info = open(InfoActivity.class, tapLesson("chenfang", "chenfang123", 202));
		TextView right = (TextView) info.findViewById(com.prisatec.gpt.R.id.showRight);
		assertEquals("评教已关闭", right.getText().toString());
		right.performClick();
		waitFor(() -> "评教已开启".equals(right.getText().toString()));

		Lesson lesson = (Lesson) Client.getApp().getObject("lesson");
		// Setting the local flag back to closed makes the next click ask to start the evaluation
		// again; the refusal then leaves both the flag and the label as they were.
		lesson.setOpen(0);
		right.performClick();
		waitFor(() -> "启动评价失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, lesson.getOpen());
		assertEquals("评教已开启", right.getText().toString());
	}
}
