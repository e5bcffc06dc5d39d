/*
 * Tests the screen that lists a batch's teachers and students on two pager pages. It opens each
 * list's first row into a detail screen whose fields are shown but disabled. A second test
 * detaches and reattaches the screen's fragment, so its view is destroyed and rebuilt, and then
 * checks that the pager's first page loads again.
 */
package com.prisatec.person;

import static com.prisatec.menu.WeekTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonTest extends ServerTestBase {

	private static ListView loaded(ViewPager pager, int page) {
		// The page is taken by its child position in the pager, so it must already be attached.
		ListView list = (ListView) pager.getChildAt(page).findViewById(R.id.my_listView);
		// A list counts as loaded only when it is visible and holds at least one row.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
		return list;
	}

	private static Intent tap(ListView list, int row) {
		// Drains any earlier started intent before the tap, so the returned intent is the detail
		// screen's.
		nextStarted();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return nextStarted();
	}

	@Test
	public void teachersAndStudentsOfBatchWithReadOnlyDetails() {
		MainActivity main = signIn("admin", "admin123");
		ListView batches = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.my_listView);
		// Waiting for both batches in the menu ensures the people screen opens on a chosen batch,
		// here batch 2.
		waitFor(() -> batches.getAdapter().getCount() == 2);
		main.findViewById(R.id.rb_result).performClick();
		settle(300);
		View people = main.findViewById(R.id.content_frame);
		assertEquals("第2批师生", text(people, R.id.tv_top));
		ViewPager pager = (ViewPager) people.findViewById(R.id.pager);

		ListView teachers = loaded(pager, 0);
		assertEquals(4, teachers.getAdapter().getCount());
		View row = teachers.getAdapter().getView(0, null, teachers);
		assertEquals("王建国", text(row, R.id.tv_name));
		// The tv_post field of a teacher row shows the phone number.
		assertEquals("13800000001", text(row, R.id.tv_post));
		TeacherDetailsActivity teacher = open(TeacherDetailsActivity.class, tap(teachers, 0));
		assertEquals("培训办主任", text(teacher, R.id.edt_user_job));
		assertEquals("管理员", text(teacher, R.id.tv_user_num));
		// The detail screen is read-only: its fields are disabled.
		assertFalse(teacher.findViewById(R.id.edt_user_tel).isEnabled());

		// btn_page2 turns the pager to the student list on child 1.
		people.findViewById(R.id.btn_page2).performClick();
		ListView students = loaded(pager, 1);
		assertEquals(6, students.getAdapter().getCount());
		assertEquals("赵磊", text(students.getAdapter().getView(0, null, students), R.id.tv_name));
		StudentDetailsActivity student = open(StudentDetailsActivity.class, tap(students, 0));
		assertEquals("城东社区卫生服务中心", text(student, R.id.edt_user_unit));
		assertEquals("男", text(student, R.id.tv_user_gender));
		assertFalse(student.findViewById(R.id.edt_user_unit).isEnabled());
	}

	/** The screen's view is destroyed and built again, as on a return from the back stack: the pages come back with it. */
	@Test
	public void pagesComeBackWithTheScreensView() {
		MainActivity main = signIn("admin", "admin123");
		main.findViewById(R.id.rb_result).performClick();
		settle(300);
		FragmentManager fragments = main.getSupportFragmentManager();
		Fragment people = fragments.findFragmentById(R.id.content_frame);
		loaded((ViewPager) people.getView().findViewById(R.id.pager), 0);
		// commitNow runs the detach, then the attach, at once. The fragment stays the same while
		// its view is destroyed and created again.
		fragments.beginTransaction().detach(people).commitNow();
		fragments.beginTransaction().attach(people).commitNow();
		settle(300);
		// The pager is looked up again because the one found before the detach belongs to the
		// destroyed view.
		ViewPager pager = (ViewPager) people.getView().findViewById(R.id.pager);
		assertEquals("王建国", text(loaded(pager, 0).getAdapter().getView(0, null, pager), R.id.tv_name));
	}
}
