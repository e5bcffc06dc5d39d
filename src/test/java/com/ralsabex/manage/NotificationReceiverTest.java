/*
 * Checks that the app's manifest registers NotificationReceiver as the only receiver for the
 * show-notification action in the app's own package. Delivering that broadcast makes the receiver
 * write its log line under the tag "log".
 */
package com.ralsabex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

	@Test
	public void manifestReceiverGetsShowNotification() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Constants.ACTION_SHOW_NOTIFICATION).setPackage(app.getPackageName());
		// getReceiversForIntent lists the receivers Robolectric read from the manifest that match
		// this action in this package.
		assertEquals(1, shadowOf(app).getReceiversForIntent(intent).size());
		assertTrue(shadowOf(app).getReceiversForIntent(intent).get(0) instanceof NotificationReceiver);
		app.sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so the looper must run before the
		// receiver's log can be read.
		shadowOf(Looper.getMainLooper()).idle();
		// The expected message is exactly "action ", trailing space included.
		assertTrue(ShadowLog.getLogsForTag("log").stream().anyMatch(l -> l.msg.equals("action ")));
	}
}
