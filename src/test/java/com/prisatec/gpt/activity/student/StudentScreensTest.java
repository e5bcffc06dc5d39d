package com.prisatec.gpt.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.utils.Utils;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Student;
import com.ralsabex.manage.CourseManage;
import com.ralsabex.manage.DataMore;
import com.ralsabex.manage.Handle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The student screens as their caller uses them: sign in with the older protocol, keep Student and lesson in Client, start by intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudentScreensTest extends ServerTestBase {

	/** The caller: signs the student in, fetches the batch's lessons, keeps them in Client and returns the lesson. */
	static Lesson signIn(String sid, int lessonId) {
		DataMore[] d = new DataMore[2];
		CourseManage tm = CourseManage.create();
		tm.studentLogin(new Handle() {
			@Override
			public void show(DataMore data, int code) {
				d[0] = data;
			}
		}, sid, "123456", null);
		waitFor(() -> d[0] != null);
		Student student = d[0].student;
		Client.getApp().addObject("student", student);
		Pipe pipe = new Pipe();
		pipe.setPipe("2");
		tm.getLessonList(new Handle() {
			@Override
			public void show(DataMore data, int code) {
				d[1] = data;
			}
		}, pipe);
		waitFor(() -> d[1] != null);
		Client.getApp().addObject("lessonS", d[1].lessonList);
		Lesson lesson = Utils.getLesson(lessonId);
		Client.getApp().addObject("lesson", lesson);
		Utils.saveLessons(lesson);
		return lesson;
	}

	/**
	 * Like waitFor, but runs the main looper one message at a time while the clock moves on: the
	 * pull-to-refresh header's scroller posts itself at once until its time is up, so idling the
	 * looper would never end while it moves.
	 */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 20);
			for (int i = 0; i < 100 && !main.isIdle(); i++) {
				main.runOneTask();
			}
			sleep(5);
		}
	}

	static <T extends Activity> T start(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static RecyclerView list(Activity a) {
		RecyclerView list = (RecyclerView) a.findViewById(R.id.list_recyclerview);
		until(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
		return list;
	}

	/** Checks the i-th option of every standard's row on a select-remark screen. */
	static void rateAll(RecyclerView list, int option) {
		for (int i = 0; i < list.getChildCount(); i++) {
			RadioGroup group = (RadioGroup) list.getChildAt(i).findViewById(R.id.rg_remark);
			if (group != null) {
				group.check(group.getChildAt(option).getId());
			}
		}
	}

	static void waitToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void lectureListShowsTheGroupAndReloadsOnReturn() {
		signIn("s102", 203);
		StuLectureListActivity screen = start(StuLectureListActivity.class);
		ListView rows = (ListView) screen.findViewById(R.id.list);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		View peer = rows.getAdapter().getView(0, null, rows);
		assertEquals("赵磊", ((TextView) peer.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("得分:11/12", ((TextView) peer.findViewById(R.id.tv_score)).getText().toString());
		assertTrue(((TextView) peer.findViewById(R.id.tv_time)).getText().toString().matches("评分时间:\\d{4}-.+"));
		assertEquals("查看", ((TextView) peer.findViewById(R.id.tv_remark)).getText().toString());
		View own = rows.getAdapter().getView(1, null, rows);
		assertEquals("自评", ((TextView) own.findViewById(R.id.tv_remark)).getText().toString());
		View other = rows.getAdapter().getView(2, null, rows);
		assertEquals("互评", ((TextView) other.findViewById(R.id.tv_remark)).getText().toString());

		other.findViewById(R.id.tv_remark).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(StuSelectRemarkActivity.class.getName(), intent.getComponent().getClassName());
		StuSelectRemarkActivity remark = open(StuSelectRemarkActivity.class, intent);
		RecyclerView list = list(remark);
		rateAll(list, 1);
		((EditText) remark.findViewById(R.id.edit_remark2)).setText("讲得清楚");
		remark.findViewById(R.id.btn_submit).performClick();
		until(remark::isFinishing);

		shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
		until(() -> ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_remark)).getText().toString().equals("查看"));
		assertEquals("得分:12/12", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_score)).getText().toString());
	}
}
