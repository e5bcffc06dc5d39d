/*
 * Signs in through the login form against the test server. With the right password, MainActivity
 * starts and the login screen finishes; the main screen then shows the teacher's name in the side
 * menu and two batches. A wrong password shows the failure toast, starts nothing and keeps the
 * form.
 */
package com.prisatec.gpt_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestBase {

	@Test
	public void signInOpensMainWithTeacherAndBatches() {
		LoginActivity login = typeAndSignIn("admin", "admin123");
		Intent[] started = new Intent[1];
		// The one-element array keeps the intent the lambda found, since a lambda cannot assign a
		// local variable.
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(login.isFinishing());

		MainActivity main = open(MainActivity.class, started[0]);
		ListView batches = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.my_listView);
		// The batch list fills after its own request, so the count is waited for.
		waitFor(() -> batches.getAdapter().getCount() == 2);
		assertTrue(((TextView) main.findViewById(R.id.tv_left_name)).getText().toString().startsWith("王建国\n"));
	}

	@Test
	public void wrongPasswordShowsFailureAndKeepsForm() {
		LoginActivity login = typeAndSignIn("admin", "wrong");
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// A null here means the failed sign-in started no activity.
		assertNull(nextStarted());
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login).getVisibility());
	}
}
