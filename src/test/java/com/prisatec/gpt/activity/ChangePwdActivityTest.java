/*
 * Changes the password from the settings tab and checks what is stored locally and what the server
 * accepts. openFromSettings signs in, switches to the settings page and opens the screen that its
 * changepwd entry starts. submit fills in the old password and the new one twice, then presses
 * submit.
 */
package com.prisatec.gpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest extends ServerTestBase {

	private static ChangePwdActivity openFromSettings(String user, String password) {
		MainActivity main = signIn(user, password);
		main.findViewById(R.id.rb_set).performClick();
		settle(200);
		main.findViewById(R.id.content_frame).findViewById(R.id.changepwd).performClick();
		return open(ChangePwdActivity.class, nextStarted());
	}

	private static void submit(ChangePwdActivity change, String old, String first, String second) {
		((EditText) change.findViewById(R.id.edit_pwd1)).setText(old);
		((EditText) change.findViewById(R.id.edit_pwd2)).setText(first);
		((EditText) change.findViewById(R.id.edit_pwd3)).setText(second);
		change.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void changedPasswordIsKeptAndSignsIn() {
		ChangePwdActivity change = openFromSettings("lijing", "lijing123");
		submit(change, "lijing123", "newpass1", "newpass1");
		waitFor(() -> "密码已变更".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(change.isFinishing());
		// SpUtils holds the new password once the change succeeds, and signing in with it below
		// shows that the server took it too.
		assertEquals("newpass1", SpUtils.getData("password", String.class));

		signIn("lijing", "newpass1");
	}

	@Test
	public void wrongOldOrUnequalNewPasswordsAreRefused() {
		ChangePwdActivity change = openFromSettings("chenfang", "chenfang123");
		submit(change, "abc", "newpass1", "newpass1");
		// The length check and the match check answer at once with no wait; only the wrong old
		// password needs the server's reply, so only that case waits.
		assertEquals("密码不能少于4位", ShadowToast.getTextOfLatestToast());
		submit(change, "chenfang123", "newpass1", "newpass2");
		assertEquals("密码必须一致", ShadowToast.getTextOfLatestToast());
		submit(change, "wrongold", "newpass1", "newpass1");
		waitFor(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertEquals("chenfang123", SpUtils.getData("password", String.class));
	}
}
