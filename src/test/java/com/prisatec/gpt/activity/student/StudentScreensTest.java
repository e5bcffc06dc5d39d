/*
 * Runs the student screens as their caller does. signIn keeps the student, the batch's lessons and
 * the chosen lesson in Client, and each screen is then started by a plain intent and reads its
 * data from there. Each signIn replaces those entries, so a later start opens the screen for the
 * new student and lesson. show() waits for earlier work to drain, and list() returns only when a
 * list is fully laid out and idle, so rows can be looked up by child index. push() delivers
 * push-service messages, and teacherOpens posts the teacher's open request.
 */
package com.prisatec.gpt.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.R;
import com.prisatec.gpt.adapter.StuInputRemarkAdapter;
import com.prisatec.gpt.adapter.StuSelectRemarkAdapter;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.utils.Utils;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Student;
import com.ralsabex.manage.CourseManage;
import com.ralsabex.manage.DataMore;
import com.ralsabex.manage.Handle;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The student screens as their caller uses them: sign in with the older protocol, keep Student and lesson in Client, start by intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudentScreensTest extends ServerTestBase {

	/** The caller: signs the student in, fetches the batch's lessons, keeps them in Client and returns the lesson. */
	static Lesson signIn(String sid, int lessonId) {
		// There is one slot per callback: each anonymous Handle writes its data into its slot, and
		// waitStepping polls until that slot is filled.
		DataMore[] d = new DataMore[2];
		CourseManage tm = CourseManage.create();
		tm.studentLogin(new Handle() {
			@Override
			public void show(DataMore data, int code) {
				d[0] = data;
			}
		}, sid, "123456", null);
		waitStepping(() -> d[0] != null);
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
		waitStepping(() -> d[1] != null);
		// The lesson list goes into Client before the lookup by id on the next line, and the
		// chosen lesson is then both kept under lesson and saved through Utils.saveLessons.
		Client.getApp().addObject("lessonS", d[1].lessonList);
		Lesson lesson = Utils.getLesson(lessonId);
		Client.getApp().addObject("lesson", lesson);
		Utils.saveLessons(lesson);
		return lesson;
	}

	/** Opens a screen once no scroller of an earlier one still moves (the setup idles the looper). */
	static <T extends Activity> T show(Class<T> cls, Intent intent) {
		waitStepping(shadowOf(Looper.getMainLooper())::isIdle);
		return open(cls, intent);
	}

	static <T extends Activity> T start(Class<T> cls) {
		// The intent carries no extras; the screen finds the student and the lesson in Client.
		return show(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static RecyclerView list(Activity a) {
		RecyclerView list = (RecyclerView) a.findViewById(R.id.list_recyclerview);
		PtrFrameLayout frame = (PtrFrameLayout) a.findViewById(R.id.rotate_header_list_view_frame);
		// Ready means the adapter is set, every item is attached as a child, the pull-to-refresh
		// frame has stopped refreshing and its content is back at the top. The very tall screen
		// set by @Config is what lets the child count reach the item count.
		waitStepping(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount()
				&& !frame.isRefreshing() && frame.getContentView().getTop() == 0);
		return list;
	}

	/** Checks the i-th option of every standard's row on a select-remark screen. */
	static void rateAll(RecyclerView list, int option) {
		for (int i = 0; i < list.getChildCount(); i++) {
			RadioGroup group = (RadioGroup) list.getChildAt(i).findViewById(R.id.rg_remark);
			// Rows without a radio group are left alone, so the loop can run over every child.
			if (group != null) {
				// option indexes the group's children, so 0 is the first button even where that
				// button is hidden, as on the self review.
				group.check(group.getChildAt(option).getId());
			}
		}
	}

	static void waitToast(String text) {
		waitStepping(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void lectureListShowsTheGroupAndReloadsOnReturn() {
		signIn("s102", 203);
		StuLectureListActivity screen = start(StuLectureListActivity.class);
		ListView rows = (ListView) screen.findViewById(R.id.list);
		// The action text tells the rows apart: one peer already rated, the student's own lecture,
		// and a peer still to rate.
		waitStepping(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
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
		StuSelectRemarkActivity remark = show(StuSelectRemarkActivity.class, intent);
		RecyclerView list = list(remark);
		// The second choice is taken in every row, and the peer remark field is filled in.
		rateAll(list, 1);
		((EditText) remark.findViewById(R.id.edit_remark2)).setText("讲得清楚");
		remark.findViewById(R.id.btn_submit).performClick();
		waitStepping(remark::isFinishing);

		waitStepping(shadowOf(Looper.getMainLooper())::isIdle);
		// The result is delivered with RESULT_CANCELED and the list still reloads, so the reload
		// does not depend on the result code.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
		waitStepping(() -> ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_remark)).getText().toString().equals("查看"));
		assertEquals("得分:12/12", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_score)).getText().toString());
	}

	/** The self review of one's own lecture: four choices, refused while unrated or without the self remark, then stored and read-only. */
	@Test
	public void selfReviewOfALectureIsCheckedStoredAndThenReadOnly() {
		signIn("s101", 203);
		StuLectureListActivity lectures = start(StuLectureListActivity.class);
		ListView rows = (ListView) lectures.findViewById(R.id.list);
		waitStepping(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_remark).performClick();
		Intent intent = shadowOf(lectures).getNextStartedActivity();
		StuSelectRemarkActivity remark = show(StuSelectRemarkActivity.class, intent);
		RecyclerView list = list(remark);
		assertEquals("我的试讲自评", ((TextView) remark.findViewById(R.id.tv_top)).getText().toString());
		View row = list.getChildAt(0);
		// The first button is hidden, which leaves four choices, and the visible ones start at
		// rb_2.
		assertEquals(View.GONE, row.findViewById(R.id.rb_1).getVisibility());
		assertEquals("优", ((TextView) row.findViewById(R.id.rb_2)).getText().toString());
		EditText self = (EditText) remark.findViewById(R.id.edit_remark);
		// On one's own lecture only the self remark is shown; the peer remark field is hidden.
		assertEquals(View.GONE, remark.findViewById(R.id.edit_remark2).getVisibility());

		View submit = remark.findViewById(R.id.btn_submit);
		submit.performClick();
		// The checks come in order: every standard must be rated first, then the self remark must
		// be filled, and only then does submission succeed.
		waitToast("未全部评完");
		// Option 2 is the third button, rb_3, which the reopened screen later shows checked.
		rateAll(list, 2);
		submit.performClick();
		waitToast("自评评语不能为空");
		self.setText("准备还不够充分");
		submit.performClick();
		waitToast("评分成功");
		assertTrue(remark.isFinishing());

		waitStepping(shadowOf(Looper.getMainLooper())::isIdle);
		shadowOf(lectures).receiveResult(intent, Activity.RESULT_CANCELED, null);
		waitStepping(() -> "查看".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_remark)).getText().toString()));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_remark).performClick();
		StuSelectRemarkActivity again = show(StuSelectRemarkActivity.class, shadowOf(lectures).getNextStartedActivity());
		RecyclerView stored = list(again);
		RadioGroup first = (RadioGroup) stored.getChildAt(0).findViewById(R.id.rg_remark);
		// The stored choices arrive after the list is laid out, so the checked button is polled.
		waitStepping(() -> first.getCheckedRadioButtonId() == R.id.rb_3);
		assertFalse(first.getChildAt(2).isEnabled());
		assertEquals("准备还不够充分", ((EditText) again.findViewById(R.id.edit_remark)).getText().toString());
		assertFalse(again.findViewById(R.id.edit_remark).isEnabled());
		assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
	}

	/** A lesson's evaluation: the stored one read-only, the empty form submitted, the closed lesson refused. */
	@Test
	public void lessonEvaluationLoadsSubmitsAndIsRefusedWhileClosed() {
		signIn("s101", 201);
		StuSelectRemarkActivity mine = start(StuSelectRemarkActivity.class);
		RecyclerView list = list(mine);
		assertEquals("课堂教学", ((TextView) mine.findViewById(R.id.tv_top)).getText().toString());
		RadioGroup first = (RadioGroup) list.getChildAt(0).findViewById(R.id.rg_remark);
		// This student already has a stored evaluation for lesson 201, so the form opens filled
		// and disabled, and the tip is hidden while the lesson is open.
		waitStepping(() -> first.getCheckedRadioButtonId() == R.id.rb_1);
		assertEquals("优秀", ((TextView) first.getChildAt(0)).getText().toString());
		assertFalse(first.getChildAt(0).isEnabled());
		assertEquals("讲解清楚，案例丰富", ((EditText) mine.findViewById(R.id.edit_remark)).getText().toString());
		assertEquals(View.GONE, mine.findViewById(R.id.btn_submit).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.ll_tip).getVisibility());

		signIn("s103", 201);
		StuSelectRemarkActivity empty = start(StuSelectRemarkActivity.class);
		RecyclerView form = list(empty);
		// For a student with nothing stored, the submit button shows once loading ends, and the
		// form is filled only after that.
		waitStepping(() -> empty.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
		rateAll(form, 0);
		((EditText) empty.findViewById(R.id.edit_remark)).setText("很好");
		empty.findViewById(R.id.btn_submit).performClick();
		waitToast("评分成功");
		waitStepping(empty::isFinishing);
		// Opening the same lesson again shows the submission read back, with the button hidden and
		// the remark restored.
		StuSelectRemarkActivity stored = start(StuSelectRemarkActivity.class);
		list(stored);
		waitStepping(() -> stored.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
		assertEquals("很好", ((EditText) stored.findViewById(R.id.edit_remark)).getText().toString());

		signIn("s101", 209);
		StuSelectRemarkActivity closed = start(StuSelectRemarkActivity.class);
		RecyclerView closedList = list(closed);
		// Lesson 209 is closed: the tip shows, the submission is refused with a toast, and the
		// screen stays open.
		assertEquals(View.VISIBLE, closed.findViewById(R.id.ll_tip).getVisibility());
		rateAll(closedList, 0);
		((EditText) closed.findViewById(R.id.edit_remark)).setText("很好");
		closed.findViewById(R.id.btn_submit).performClick();
		waitToast("评教已停止");
		assertFalse(closed.isFinishing());
	}

	/** A practice lesson's evaluation by points and the overall choice: refused until complete, then stored and read-only. */
	@Test
	public void practiceEvaluationByPointsIsCheckedStoredAndThenReadOnly() {
		// The teacher's open request comes first, so the practice lesson starts without the tip.
		teacherOpens(202);
		signIn("s102", 202);
		StuInputRemarkActivity screen = start(StuInputRemarkActivity.class);
		RecyclerView list = list(screen);
		assertEquals("实践教学", ((TextView) screen.findViewById(R.id.tv_top)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_tip).getVisibility());
		View submit = screen.findViewById(R.id.btn_submit);
		submit.performClick();
		waitToast("未全部评完");
		for (int i = 0; i < 4; i++) {
			SeekBar bar = (SeekBar) list.getChildAt(i).findViewById(R.id.seek_bar_value);
			// Each standard's bar runs from 0 to 25. The first is stepped to 10 and the others to
			// 1, so every standard has a value.
			assertEquals(25, bar.getMax());
			for (int step = 0; step < (i == 0 ? 10 : 1); step++) {
				bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			}
		}
		submit.performClick();
		// With all points set, the overall choice is what is still missing.
		waitToast("综合评价不能为空");
		// the footer row takes its width from its content: each choice must get room
		list.scrollToPosition(4);
		waitStepping(() -> submit.getWidth() > 0);
		for (int id : new int[] { R.id.btn_eval_item_1, R.id.btn_eval_item_2, R.id.btn_eval_item_3 }) {
			assertTrue(screen.findViewById(id).getWidth() > 0);
		}
		((RadioGroup) screen.findViewById(R.id.rg_eval)).check(R.id.btn_eval_item_2);
		submit.performClick();
		waitToast("评分成功");
		waitStepping(screen::isFinishing);

		StuInputRemarkActivity stored = start(StuInputRemarkActivity.class);
		RecyclerView storedList = list(stored);
		waitStepping(() -> stored.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
		assertEquals(R.id.btn_eval_item_2, ((RadioGroup) stored.findViewById(R.id.rg_eval)).getCheckedRadioButtonId());
		SeekBar bar = (SeekBar) storedList.getChildAt(0).findViewById(R.id.seek_bar_value);
		// The first bar comes back at the 10 it was stepped to, and it is disabled.
		assertEquals(10, bar.getProgress());
		assertFalse(bar.isEnabled());
	}

	@Test
	public void homeworkScoreOrTheEmptyText() {
		signIn("s102", 204);
		StuTaskActivity scored = start(StuTaskActivity.class);
		TextView score = (TextView) scored.findViewById(R.id.tv_score);
		// A student with a homework score sees it and no empty text; one without a score sees 0
		// together with the empty text.
		waitStepping(() -> score.getText().toString().equals("得分：35"));
		assertEquals(View.GONE, scored.findViewById(R.id.empty).getVisibility());

		signIn("s101", 204);
		StuTaskActivity none = start(StuTaskActivity.class);
		waitStepping(() -> ((TextView) none.findViewById(R.id.tv_score)).getText().toString().equals("得分：0"));
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
	}

	/** The push service's custom message passes PushReceiver to the open screen, which updates the cached lesson. */
	@Test
	public void pushAboutALessonsEvaluationUpdatesTheLessonAndTheOpenScreen() {
		Lesson lesson = signIn("s101", 209);
		StuSelectRemarkActivity select = start(StuSelectRemarkActivity.class);
		list(select);
		assertEquals(View.VISIBLE, select.findViewById(R.id.ll_tip).getVisibility());
		// The message names the lesson by id as a string. Status 1 opens it here, and status 0
		// stops it later; the screen showing that lesson toasts, updates the cached lesson and
		// hides or shows the tip.
		push("{\"type\":1,\"msg\":{\"lessonId\":\"209\",\"status\":1}}");
		waitToast("已开启评教");
		assertEquals(1, Utils.getLesson(209).getOpen());
		assertEquals(View.GONE, select.findViewById(R.id.ll_tip).getVisibility());
		// Opening also makes the remark field editable again.
		assertTrue(select.findViewById(R.id.edit_remark).isEnabled());

		// Lesson 202 is opened on the server first, so the screen starts without the tip before
		// the push stops it.
		teacherOpens(202);
		signIn("s103", 202);
		StuInputRemarkActivity input = start(StuInputRemarkActivity.class);
		list(input);
		waitStepping(() -> input.findViewById(R.id.ll_tip).getVisibility() == View.GONE);
		push("{\"type\":1,\"msg\":{\"lessonId\":\"202\",\"status\":0}}");
		waitToast("已停止评教");
		assertEquals(0, Utils.getLesson(202).getOpen());
		assertEquals(View.VISIBLE, input.findViewById(R.id.ll_tip).getVisibility());
	}

	/** A malformed push, one without a numeric lesson or without its message changes nothing; one about another lesson updates only that cached lesson. */
	@Test
	public void malformedPushOrOneAboutAnotherLessonLeavesTheScreenAlone() {
		signIn("s102", 209);
		StuSelectRemarkActivity screen = start(StuSelectRemarkActivity.class);
		list(screen);
		push("评教开启了");
		push("{\"type\":1,\"msg\":{\"lessonId\":\"x\",\"status\":1}}");
		push("{\"type\":1}");
		push("{\"type\":1,\"msg\":{\"lessonId\":\"207\",\"status\":1}}");
		// Only the push about lesson 207 has an effect: its cached flag turns on, while the lesson
		// on screen keeps its tip and none of the four pushes shows a toast.
		waitStepping(() -> Utils.getLesson(207).getOpen() == 1);
		assertEquals(0, Utils.getLesson(209).getOpen());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_tip).getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** A peer review needs the peer remark; the server turns down a second evaluation and the screen stays. */
	@Test
	public void peerRemarkRequiredAndSecondEvaluationRefused() {
		signIn("s103", 203);
		StuLectureListActivity lectures = start(StuLectureListActivity.class);
		ListView rows = (ListView) lectures.findViewById(R.id.list);
		waitStepping(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_remark).performClick();
		StuSelectRemarkActivity peer = show(StuSelectRemarkActivity.class, shadowOf(lectures).getNextStartedActivity());
		rateAll(list(peer), 0);
		// The title names the rated peer. A peer review hides the self remark, so it is the empty
		// peer remark that stops the submission.
		assertEquals("我评赵磊", ((TextView) peer.findViewById(R.id.tv_top)).getText().toString());
		assertEquals(View.GONE, peer.findViewById(R.id.edit_remark).getVisibility());
		peer.findViewById(R.id.btn_submit).performClick();
		waitToast("评语不能为空");

		signIn("s105", 206);
		// Two forms for the same lesson are opened and filled before either submits; the first is
		// accepted, and the second is turned down and stays open.
		StuSelectRemarkActivity first = start(StuSelectRemarkActivity.class);
		StuSelectRemarkActivity second = start(StuSelectRemarkActivity.class);
		for (StuSelectRemarkActivity form : new StuSelectRemarkActivity[] { first, second }) {
			rateAll(list(form), 1);
			((EditText) form.findViewById(R.id.edit_remark)).setText("满意");
		}
		first.findViewById(R.id.btn_submit).performClick();
		waitToast("评分成功");
		second.findViewById(R.id.btn_submit).performClick();
		waitToast("评分失败");
		assertFalse(second.isFinishing());
	}

	/** Both evaluation lists show a header, once one is added, above the standards. */
	@Test
	public void evaluationListsShowAHeader() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The standard lists are empty, so the header is the only row.
		StuInputRemarkAdapter input = new StuInputRemarkAdapter(new ArrayList<>(), null);
		StuSelectRemarkAdapter select = new StuSelectRemarkAdapter(new ArrayList<>(), null);
		View[] headers = { new View(screen), new View(screen) };
		input.addHearderView(headers[0]);
		select.addHearderView(headers[1]);
		RecyclerView.Adapter<?>[] adapters = { input, select };
		for (int i = 0; i < adapters.length; i++) {
			RecyclerView list = new RecyclerView(screen);
			list.setLayoutManager(new LinearLayoutManager(screen));
			list.setAdapter(adapters[i]);
			// An exact 480 by 800 measure and layout makes the list create its child views, so the
			// first one can be checked.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
			assertSame(headers[i], list.getChildAt(0));
		}
	}

	/** A teacher opens the lesson's evaluation on the server (already open is fine). */
	static void teacherOpens(int lessonId) {
		HashMap<String, String> param = new HashMap<>();
		// The only parameter is the lesson id, passed as a string.
		param.put("lessonId", String.valueOf(lessonId));
		boolean[] done = new boolean[1];
		RequestUtil.doRequestByPost(RequestUtil.getRequestBean(Token.START_TEACHERING_SCORE.getCode(), param), new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				return response.body().string();
			}

			@Override
			public void onResponse(String response) {
			}

			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onAfter() {
				// onAfter runs after a response and after an error alike, so the wait below ends
				// either way, including when the lesson is already open.
				done[0] = true;
			}
		});
		waitStepping(() -> done[0]);
	}
}
