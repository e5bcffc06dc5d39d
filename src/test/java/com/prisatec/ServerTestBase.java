package com.prisatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt_t.LoginActivity;
import com.prisatec.gpt_t.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gptserver.AppServer;

/** Starts the server stand-in for a test class and points the app at it, as the start command does. */
public abstract class ServerTestBase {
	protected static AppServer server;

	@BeforeClass
	public static void startServer() {
		server = AppServer.start(0, null);
		System.setProperty(HttpConfig.SERVER_SETTING, "http://127.0.0.1:" + server.port() + "/");
		HttpConfig.reSetUrl(null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper while the network threads work, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(20);
		}
	}

	/** Lets pending replies arrive for a while. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Types the user and password into LoginActivity, taps sign-in and returns the login screen. */
	protected static LoginActivity typeAndSignIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** The next activity that the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
