package com.prisatec.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.prisatec.menu.WeekTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonTest extends ServerTestBase {

	@Test
	public void teachersAndStudentsOfBatchWithDetails() {
		MainActivity main = WeekTest.signIn("admin", "admin123");
		ListView batches = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.my_listView);
		waitFor(() -> batches.getAdapter().getCount() == 2);
		main.findViewById(R.id.rb_result).performClick();
		settle(300);
		Fragment people = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals("第2批师生", ((TextView) people.getView().findViewById(R.id.tv_top)).getText().toString());
		ViewPager pager = (ViewPager) people.getView().findViewById(R.id.pager);
		ListView teachers = (ListView) pager.getChildAt(0).findViewById(R.id.my_listView);
		waitFor(() -> teachers.getVisibility() == View.VISIBLE && teachers.getAdapter().getCount() > 0);
		System.out.println("teachers " + teachers.getAdapter().getCount());
		View row = teachers.getAdapter().getView(0, null, teachers);
		System.out.println(((TextView) row.findViewById(R.id.tv_name)).getText());
		nextStarted();
		teachers.performItemClick(row, 0, 0);
		Intent intent = nextStarted();
		assertEquals(TeacherDetailsActivity.class.getName(), intent.getComponent().getClassName());
		TeacherDetailsActivity t = open(TeacherDetailsActivity.class, intent);
		System.out.println(((TextView) t.findViewById(R.id.edt_user_name)).getText());

		people.getView().findViewById(R.id.btn_page2).performClick();
		settle(300);
		ListView students = (ListView) pager.getChildAt(1).findViewById(R.id.my_listView);
		waitFor(() -> students.getVisibility() == View.VISIBLE && students.getAdapter().getCount() > 0);
		System.out.println("students " + students.getAdapter().getCount());
		students.performItemClick(students.getAdapter().getView(0, null, students), 0, 0);
		intent = nextStarted();
		assertEquals(StudentDetailsActivity.class.getName(), intent.getComponent().getClassName());
		StudentDetailsActivity s = open(StudentDetailsActivity.class, intent);
		System.out.println(((TextView) s.findViewById(R.id.edt_user_name)).getText());
	}
}
