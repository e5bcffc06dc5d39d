/*
 * Checks that ticking the auto sign-in box lasts past a restart. After one sign-in with the box
 * ticked, a newly built LoginActivity shows the box ticked and the saved user name. It then starts
 * MainActivity and finishes by itself, with no click.
 */
package com.prisatec.gpt_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prisatec.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoSignInTest extends ServerTestBase {

	@Test
	public void autoSignInBoxSignsInNextStartWithSavedUser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText("zhangwei");
		((EditText) login.findViewById(R.id.edit_password)).setText("zhangwei123");
		((CheckBox) login.findViewById(R.id.cb_auto_login)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		// The first sign-in must have started an activity before the second screen is built, so
		// the saved settings already exist.
		waitFor(() -> nextStarted() != null);

		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(((CheckBox) next.findViewById(R.id.cb_auto_login)).isChecked());
		assertEquals("zhangwei", ((EditText) next.findViewById(R.id.edit_username)).getText().toString());
		// A one-element array lets the lambda keep the intent it found for the checks after the
		// wait.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(next.isFinishing());
	}
}
