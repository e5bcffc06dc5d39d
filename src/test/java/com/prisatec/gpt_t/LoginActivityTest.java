/*
 * Smoke-tests the app start without the test server: the Application must be Client, and a freshly
 * set up LoginActivity shows its form once the main looper has run.
 */
package com.prisatec.gpt_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prisatec.gpt.base.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void appStartsOnLoginForm() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Client);
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// Runs the main-looper tasks due within two seconds, so anything posted with a delay at
		// start finishes before visibility is checked.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_username).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_password).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
	}
}
