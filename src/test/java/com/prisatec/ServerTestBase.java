/*
 * Gives server-backed tests one application server per test class and writes its address into the
 * HttpConfig.SERVER_SETTING property before HttpConfig re-reads its URLs. The other helpers drive
 * the app as a user would: sign in through LoginActivity and open the MainActivity it starts, go
 * through batch, weekday and lesson row, pick scores in a NumberPickerDialog, and send a push
 * broadcast. Because replies come back on network threads, the wait helpers poll a condition while
 * running the main looper and fail after ten seconds.
 */
package com.prisatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt_t.LoginActivity;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.prisatec.menu.PageFragment;
import com.prisatec.utils.Tools;
import com.ralsabex.hostms.Lesson;

import cn.jpush.android.api.JPushInterface;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import gptserver.AppServer;

/** Starts the server stand-in for a test class and points the app at it, as the start command does. */
public abstract class ServerTestBase {
	protected static AppServer server;

	@BeforeClass
	public static void startServer() {
		// Every URL below is built from port() rather than from the argument given here.
		server = AppServer.start(0, null);
		System.setProperty(HttpConfig.SERVER_SETTING, "http://127.0.0.1:" + server.port() + "/");
		// Runs after the property is set so the app's URLs are rebuilt against this server.
		HttpConfig.reSetUrl(null);
	}

	@AfterClass
	public static void stopServer() {
		// Runs once after the class's last test, so all its tests share one server and its
		// recorded requests.
		server.stop();
	}

	/** Runs the main looper while the network threads work, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// A ten-second deadline; assertTrue fails the test with "timed out" once it passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs main-thread tasks due within the next 50 ms, delivering callbacks the network
			// threads posted, then sleeps so those threads get time to post more.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(20);
		}
	}

	/**
	 * Like waitFor, one due task at a time with the clock moving 20 ms a step: for screens whose
	 * pull-to-refresh animation re-posts itself with no delay (idling would never end there).
	 */
	protected static void waitStepping(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The paused-looper clock moves only when told, so each step advances it 20 ms to make
			// delayed tasks due.
			ShadowPausedSystemClock.advanceBy(Duration.ofMillis(20));
			// At most 500 tasks per step, so a task that keeps re-posting itself cannot hold the
			// loop and the condition is still checked.
			for (int i = 0; i < 500 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
			sleep(10);
		}
	}

	/** Lets pending replies arrive for a while. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Waits through waitFor so the main looper keeps running while the time passes.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interruption becomes a test failure, since the helpers declare no checked
			// exceptions.
			throw new AssertionError(e);
		}
	}

	/** Types the user and password into LoginActivity, taps sign-in and returns the login screen. */
	protected static LoginActivity typeAndSignIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		// The click only starts the login; callers must wait for its outcome, since the reply
		// arrives on another thread.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Signs in through LoginActivity and opens the MainActivity it starts. */
	protected static MainActivity signIn(String user, String password) {
		typeAndSignIn(user, password);
		Intent[] started = new Intent[1];
		// Polls until a successful login starts another activity; the one-element array lets the
		// lambda hand the intent back.
		waitFor(() -> (started[0] = nextStarted()) != null);
		// MainActivity is built from that intent, carrying whatever extras the login put in it.
		return open(MainActivity.class, started[0]);
	}

	/** The next activity that the app started, or null. */
	protected static Intent nextStarted() {
		// Each call takes the next started intent off the shadow's queue, so an intent is returned
		// only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Signs in, picks the second batch in the left menu, turns the week's course table to the lesson's day and taps the lesson's row as a
	 * person would; returns the intent the app started (the lesson is then in Client under "lesson").
	 */
	@SuppressWarnings("unchecked")
	protected static Intent tapLesson(String user, String password, int lessonId) {
		MainActivity main = signIn(user, password);
		ListView batches = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.my_listView);
		// The menu shows both batches once the batch list has arrived; position 1 is the second.
		waitFor(() -> batches.getAdapter().getCount() == 2);
		batches.performItemClick(null, 1, 1);
		// Commits the menu's fragment change at once so the table fragment can be looked up.
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment[] table = new Fragment[1];
		// Waits until the content frame holds the table for batch 2 with its view built and the
		// lessons stored in Client under lessonS.
		waitFor(() -> (table[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
				.getArguments().getInt("batch") == 2 && table[0].getView() != null
				&& Client.getApp().getObject("lessonS") != null);
		List<Lesson> all = (List<Lesson>) Client.getApp().getObject("lessonS");
		// Date.getDay numbers Sunday 0 to Saturday 6, the same numbering Tools.getLessons uses.
		int day = all.stream().filter(l -> l.getId() == lessonId).findFirst().get().getLessondate().getDay();
		((ViewPager) table[0].getView().findViewById(R.id.pager)).setCurrentItem((day + 6) % 7, false);
		ListView[] list = new ListView[1];
		waitFor(() -> {
			for (Fragment f : table[0].getChildFragmentManager().getFragments()) {
				// Looks among the table's child pages for the loaded page of that weekday; if it
				// shows its error layout, taps refresh and keeps polling.
				if (f instanceof PageFragment && f.isAdded()
						&& f.getArguments().getInt("weekday") == day && f.getView() != null) {
					list[0] = (ListView) f.getView().findViewById(R.id.my_listView);
					if (f.getView().findViewById(R.id.ll_error).getVisibility() == View.VISIBLE) {
						f.getView().findViewById(R.id.ib_refresh).performClick();
					}
				}
			}
			// Finishes only once that page's list is visible.
			return list[0] != null && list[0].getVisibility() == View.VISIBLE;
		});
		// Rows follow the same filtered list the page shows, so the lesson's index there is its
		// row in the ListView.
		List<Lesson> rows = Tools.getLessons(all, day);
		int row = 0;
		while (rows.get(row).getId() != lessonId) {
			row++;
		}
		list[0].performItemClick(null, row, row);
		return nextStarted();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static NumberPicker picker(View view) {
		// Depth-first search of the view tree for the first NumberPicker, returning null when
		// there is none.
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps an item, picks the points in its NumberPickerDialog and confirms; returns the maximum offered. */
	protected static int pick(ListView items, int row, int points) {
		// The tap opens the dialog; ShadowAlertDialog then returns the most recently shown one.
		items.performItemClick(null, row, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker numbers = picker(dialog.getWindow().getDecorView());
		numbers.setValue(points);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work the confirm caused, such as the listener's update, before
		// returning.
		shadowOf(Looper.getMainLooper()).idle();
		// Returned so callers can check the score range the item offered.
		return numbers.getMaxValue();
	}

	/** Sends a custom message as the push service does: its broadcast, in the app's category, the message as an extra. */
	protected static void push(String message) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		// The extras field is an empty JSON object, so the message text is the only payload.
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}
}
