// Stand-in for an Android device: Robolectric hosts the app. It brings up the application from the
// manifest and the launcher activity as a device would, hands a person's input (one command a line on
// standard input) to the window on top, draws the screen as it goes (a drawer slides while it is
// drawn), plays the other apps' part when asked (gallery, camera, permission dialog, the push
// service, other installed apps, and a student's app that calls the shared library's student
// screens), and prints what the screen shows. It starts the app's server stand-in first.
package devicehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.utils.SPKeys;
import com.prisatec.gpt.utils.Utils;
import com.prisatec.utils.view.SlipButton;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.manage.CourseManage;
import com.ralsabex.manage.DataMore;
import com.ralsabex.manage.Handle;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import gptserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceHost {
	private static final String HELP = "commands: show | type <id> <text> | tap <id> | page <pager id> <n> | item <list id> <n>"
			+ " | scroll <list id> <n> | seek <id> <n> | back | ok | cancel | choose <n> | number <n> | pick <image file> | allow"
			+ " | push <message> | install <package> | student <id> <password> <batch> | open <student screen> <lesson id>"
			+ " | start | wait <ms> | quit   (a repeated id is <id>:<n>, as shown)";
	private static final String STUDENT_SCREENS = "com.prisatec.gpt.activity.student.";

	public static void main(String[] args) throws Exception {
		if (System.getProperty("gpt.server") == null) {
			AppServer server = AppServer.start(0, null);
			System.setProperty("gpt.server", "http://127.0.0.1:" + server.port() + "/");
		}
		System.out.println("[host] server " + System.getProperty("gpt.server") + "\n[host] " + HELP);
		Result result = new JUnitCore().run(DeviceHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** A command the device can't carry out on the screen shown: it says so and goes on. */
	private static class HostError extends RuntimeException {
		HostError(String message) {
			super(message);
		}
	}

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Map<Activity, Intent> requests = new HashMap<>();
	private Intent pending;
	private ShadowActivity.PermissionsRequest lastAsked;
	private Toast lastToast;
	private Canvas canvas;

	@Test
	public void device() throws Exception {
		launch();
		settle(3000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].equals("quit")) {
				return;
			}
			try {
				settle(act(w, line.trim()));
			} catch (HostError e) {
				System.out.println("[host] " + e.getMessage());
			}
		}
	}

	/** Carries out one command; returns how long the app then runs before the screen is printed. */
	private long act(String[] w, String line) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		if (stack.isEmpty() && !Arrays.asList("start", "install", "push", "student", "open", "wait", "show").contains(w[0])) {
			throw new HostError("the app has closed (start opens it again)");
		}
		Activity top = stack.isEmpty() ? null : stack.peek().get();
		PopupWindow popup = popup();
		Dialog dialog = dialog();
		switch (w[0]) {
		case "type":
			// Sets the whole text in one call, unlike a device keyboard, which delivers it key by
			// key, so watchers on the field see one change rather than one per character.
			view(arg(w, 1), TextView.class).setText(w.length > 2 ? w[2] : "");
			break;
		case "tap":
			view(arg(w, 1), View.class).performClick();
			break;
		case "page":
			// Jumps straight to the page with no swipe animation (smoothScroll false), unlike a
			// finger on a device, which drags the pages across.
			view(arg(w, 1), ViewPager.class).setCurrentItem(num(arg(w, 2)), false);
			break;
		case "item":
			AdapterView<?> list = view(arg(w, 1), AdapterView.class);
			int n = num(arg(w, 2));
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			if (row == null || !row.getGlobalVisibleRect(new Rect())) {
				throw new HostError("row " + n + " of " + w[1] + " is not on the screen (scroll " + w[1] + " " + n + " brings it)");
			}
			// Clicks the row through the list's own click call, so no touch events reach the row
			// and the pressed state and touch listeners a real tap would trigger are skipped.
			list.performItemClick(row, n, list.getItemIdAtPosition(n));
			break;
		case "scroll":
			View scrolled = view(arg(w, 1), View.class);
			if (scrolled instanceof AbsListView) {
				AbsListView rows = (AbsListView) scrolled;
				rows.smoothScrollToPosition(Math.min(num(arg(w, 2)), rows.getCount() - 1));
			} else if (scrolled instanceof RecyclerView) {
				RecyclerView rows = (RecyclerView) scrolled;
				rows.scrollToPosition(Math.min(num(arg(w, 2)), rows.getAdapter().getItemCount() - 1));
			} else {
				throw new HostError(w[1] + " is not a list");
			}
			break;
		case "seek":
			slide(view(arg(w, 1), AbsSeekBar.class), num(arg(w, 2)));
			break;
		case "back":
			if (popup != null) {
				popup.dismiss();
			} else if (dialog != null) {
				dialog.onBackPressed();
			} else {
				top.onBackPressed();
			}
			break;
		case "ok":
		case "cancel":
			if (!(dialog instanceof AlertDialog)) {
				throw new HostError("no dialog with buttons is shown");
			}
			((AlertDialog) dialog).getButton(w[0].equals("ok") ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
			break;
		case "choose":
			if (!(dialog instanceof AlertDialog) || ((AlertDialog) dialog).getListView() == null) {
				throw new HostError("no dialog with a list is shown");
			}
			AdapterView<?> items = ((AlertDialog) dialog).getListView();
			int i = num(arg(w, 1));
			items.performItemClick(items.getChildAt(i), i, i);
			break;
		case "number":
			NumberPicker picker = findPicker(window());
			if (picker == null) {
				throw new HostError("no number picker is shown");
			}
			picker.setValue(num(arg(w, 1)));
			break;
		case "pick":
			if (pending == null) {
				throw new HostError("the app asks no gallery or camera for an image");
			}
			if (!Files.isRegularFile(Paths.get(arg(w, 1)))) {
				throw new HostError("no image file " + w[1]);
			}
			answer(Uri.fromFile(Paths.get(arg(w, 1)).toAbsolutePath().toFile()));
			break;
		case "allow":
			ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
			if (request == null) {
				throw new HostError("the app asks for no permission");
			}
			// Every requested permission is granted at once and all results come back
			// PERMISSION_GRANTED. Unlike the platform's permission dialog, there is no way here to
			// deny some or all of them.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
			break;
		// Only the message text is sent, and the extras are always the JSON "{}", unlike the push
		// service, which hands on whatever extras the sender attached.
		case "push":
			// as the push service hands a custom message to the app's receivers
			app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
					.putExtra(JPushInterface.EXTRA_MESSAGE, line.substring(4).trim()).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
			break;
		case "install":
			install(arg(w, 1));
			System.out.println("[host] " + w[1] + " is installed");
			return 0;
		case "student":
			String[] a = line.split("\\s+");
			signInStudent(arg(a, 1), arg(a, 2), arg(a, 3));
			return 0;
		case "open":
			openStudentScreen(arg(w, 1), num(arg(w, 2)));
			break;
		case "start":
			if (!stack.isEmpty()) {
				throw new HostError("the app is open already");
			}
			launch();
			return 3000;
		case "wait":
			return num(arg(w, 1));
		case "show":
			return 0;
		default:
			throw new HostError(HELP);
		}
		return 1500;
	}

	private static String arg(String[] w, int i) {
		if (w.length <= i) {
			throw new HostError("too few words for " + w[0]);
		}
		return w[i];
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new HostError(s + " is not a number");
		}
	}

	/** The launcher's tap on the app's icon. */
	private void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Puts another app with one launcher activity on the device. */
	private static void install(String pkg) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// A real install brings the package's manifest with its own activities. Here the
		// PackageInfo holds only the package name, and the one activity is taken to be
		// <package>.MainActivity with a launcher filter, so "install x.y" registers
		// x.y.MainActivity.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
	}

	/**
	 * A student's app as it calls the shared library (README): signs the student in with the older
	 * protocol and keeps the Student and the batch's lessons in Client.
	 */
	private void signInStudent(String sid, String password, String batch) throws Exception {
		DataMore signedIn = call(h -> CourseManage.create().studentLogin(h, sid, password, null));
		if (signedIn == null || signedIn.student == null) {
			throw new HostError("the server refused " + sid);
		}
		Pipe pipe = new Pipe();
		pipe.setPipe(batch);
		DataMore lessons = call(h -> CourseManage.create().getLessonList(h, pipe));
		if (lessons == null || lessons.lessonList == null) {
			throw new HostError("no lessons for batch " + batch);
		}
		Client.getApp().addObject(SPKeys.STUDENT, signedIn.student);
		Client.getApp().addObject(SPKeys.LESSONS, lessons.lessonList);
		StringBuilder sb = new StringBuilder("[host] " + signedIn.student.name + " is signed in; batch " + batch + "'s lessons (open <student screen> <lesson id>):\n");
		for (Lesson lesson : lessons.lessonList) {
			sb.append("[host]   ").append(lesson.getId()).append(' ').append(lesson.getLessoncontent()).append(" · ")
					.append(LessonType.valueOf(lesson.getLessontype()).getDesc()).append(" · ").append(lesson.getDateview()).append('\n');
		}
		System.out.print(sb);
	}

	/** Waits for one reply of the older protocol. */
	private DataMore call(Consumer<Handle> request) throws Exception {
		DataMore[] reply = new DataMore[1];
		boolean[] done = new boolean[1];
		request.accept(new Handle() {
			@Override
			public void show(DataMore dataMore, int code) {
				reply[0] = code == 200 ? dataMore : null;
				done[0] = true;
			}
		});
		for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end;) {
			step();
		}
		return reply[0];
	}

	private void openStudentScreen(String screen, int lessonId) throws Exception {
		Lesson lesson = Utils.getLesson(lessonId);
		if (Client.getApp().getObject(SPKeys.STUDENT) == null || lesson == null) {
			throw new HostError("no lesson " + lessonId + " of a signed-in student (student <id> <password> <batch> first)");
		}
		Class<?> cls;
		try {
			cls = Class.forName(STUDENT_SCREENS + screen);
		} catch (ClassNotFoundException e) {
			throw new HostError("the student screens: StuSelectRemarkActivity, StuInputRemarkActivity, StuLectureListActivity, StuTaskActivity");
		}
		Client.getApp().addObject(SPKeys.LESSON, lesson);
		start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * A user's drag of the thumb to the value: the bar takes it as the user's (fromUser) between the
	 * start and the end of the touch. Robolectric measures text a pixel a character, so a row that
	 * wraps its text can leave the bar too narrow to aim a finger at each value.
	 */
	private static void slide(AbsSeekBar bar, int value) throws ReflectiveOperationException {
		if (!bar.isEnabled()) {
			throw new HostError("the seek bar is off: it takes no touch");
		}
		touch(bar, "onStartTrackingTouch");
		Method set = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
		set.setAccessible(true);
		set.invoke(bar, value, true, false);
		touch(bar, "onStopTrackingTouch");
	}

	private static void touch(AbsSeekBar bar, String phase) throws ReflectiveOperationException {
		Method m = AbsSeekBar.class.getDeclaredMethod(phase);
		m.setAccessible(true);
		m.invoke(bar);
	}

	/** Answers the pending gallery or camera request with an image file, as those apps would. */
	private void answer(Uri file) throws Exception {
		Activity top = stack.peek().get();
		Intent data = null;
		// A camera app writes the photo it takes. Here the chosen file is copied over the file
		// named by EXTRA_OUTPUT and the result carries no data intent. For a gallery, the result
		// holds the file's file: Uri.
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pending.getAction())) {
			Uri out = pending.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(Paths.get(file.getPath()), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
		} else {
			data = new Intent().setData(file);
		}
		shadowOf(top).receiveResult(pending, Activity.RESULT_OK, data);
		pending = null;
	}

	private void start(Intent intent) throws Exception {
		if (!stack.isEmpty()) {
			stack.peek().pause();
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(cls, intent).setup());
	}

	/** Lets the app and its network calls run for a while, follows started and finished activities, then prints. */
	private void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Device time moves 50 ms each step while each step also sleeps 20 ms of wall time. So
		// settle(1500) runs at most 75 steps, up to 3750 ms of device time, and fewer when the
		// app's tasks take long.
		do {
			step();
		} while (System.currentTimeMillis() < end);
		print();
	}

	/** 50 ms of the device's time: the main thread's tasks, a drawn frame, started and finished activities. */
	private void step() throws Exception {
		// steps rather than idles: the pull-to-refresh animation re-posts itself at the same instant
		ShadowPausedSystemClock.advanceBy(Duration.ofMillis(50));
		// A device's looper runs until its queue is empty; here at most 500 tasks run per step,
		// and the rest wait for the next 50 ms step.
		for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		if (!stack.isEmpty()) {
			// The frame is drawn into an off-screen bitmap that nothing displays, only so that
			// views which move while drawn advance; print reports the screen as text.
			draw(stack.peek().get().getWindow().getDecorView());
		}
		Thread.sleep(20);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			// every start is listed here too, one without a result under request code -1
			ShadowActivity.IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
			boolean forResult = started != null && started.requestCode >= 0;
			// No permission dialog appears: the request stays unanswered until allow calls
			// onRequestPermissionsResult.
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
				// the permission dialog: allow answers it, and the request is printed below
			} else if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				start(next);
				if (forResult) {
					requests.put(stack.peek().get(), next);
				}
			} else {
				// The other app is never opened. The intent waits until pick answers it, and a
				// later request to another app replaces one not yet answered.
				pending = next;
				System.out.println("[host] the app asks another app: " + next + " (pick <image file> answers a gallery or camera)");
			}
		}
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			Activity done = stack.pop().pause().stop().destroy().get();
			if (!stack.isEmpty()) {
				Intent request = requests.remove(done);
				if (request != null) {
					shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				stack.peek().resume();
			}
		}
		ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(stack.peek().get()).getLastRequestedPermission();
		if (asked != null && asked != lastAsked) {
			lastAsked = asked;
			System.out.println("[host] the app asks for " + Arrays.toString(asked.requestedPermissions) + " (allow grants them)");
		}
	}

	/** Draws the activity's window as the screen would, which moves what slides only while drawn (DrawerLayout.computeScroll). */
	private void draw(View decor) {
		if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
			return;
		}
		if (canvas == null || canvas.getWidth() != decor.getWidth() || canvas.getHeight() != decor.getHeight()) {
			canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		}
		decor.draw(canvas);
	}

	private static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The window on top, which takes the user's input: a popup, else a dialog, else the activity. */
	private View window() {
		PopupWindow popup = popup();
		Dialog dialog = dialog();
		return popup != null ? popup.getContentView() : dialog != null ? dialog.getWindow().getDecorView() : stack.peek().get().getWindow().getDecorView();
	}

	/** The view that print shows as #id (the first with that id) or #id:n (the n-th after it) on the window on top. */
	private <T> T view(String ref, Class<T> type) {
		int colon = ref.lastIndexOf(':');
		String id = colon < 0 ? ref : ref.substring(0, colon);
		int n = colon < 0 ? 0 : num(ref.substring(colon + 1));
		List<View> found = new ArrayList<>();
		collect(window(), id, found);
		if (found.size() <= n) {
			throw new HostError("no " + ref + " on the screen");
		}
		if (!type.isInstance(found.get(n))) {
			throw new HostError(ref + " is a " + found.get(n).getClass().getSimpleName() + ", not a " + type.getSimpleName());
		}
		return type.cast(found.get(n));
	}

	private static void collect(View v, String id, List<View> found) {
		if (!shown(v)) {
			return;
		}
		if (id.equals(name(v))) {
			found.add(v);
		}
		for (View child : children(v)) {
			collect(child, id, found);
		}
	}

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect());
	}

	/** The children a user sees: an open drawer covers the content beside it. */
	private static List<View> children(View v) {
		List<View> children = new ArrayList<>();
		if (!(v instanceof ViewGroup) || v instanceof NumberPicker) {
			return children;
		}
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			children.add(g.getChildAt(i));
		}
		if (v instanceof DrawerLayout) {
			List<View> open = new ArrayList<>();
			for (View child : children) {
				if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY && ((DrawerLayout) v).isDrawerOpen(child)) {
					open.add(child);
				}
			}
			return open.isEmpty() ? children : open;
		}
		return children;
	}

	private void print() {
		if (stack.isEmpty()) {
			System.out.println("[host] the app has closed (start opens it again)");
			return;
		}
		Activity top = stack.peek().get();
		StringBuilder sb = new StringBuilder("===== " + top.getClass().getSimpleName() + " =====\n");
		dump(top.getWindow().getDecorView(), sb, "", new HashMap<>());
		Dialog dialog = dialog();
		if (dialog != null) {
			sb.append("----- dialog -----\n");
			dump(dialog.getWindow().getDecorView(), sb, "", new HashMap<>());
		}
		PopupWindow popup = popup();
		if (popup != null) {
			sb.append("----- popup (back closes it) -----\n");
			dump(popup.getContentView(), sb, "", new HashMap<>());
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			sb.append("----- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		lastToast = toast;
		System.out.print(sb);
		System.out.flush();
	}

	private void dump(View v, StringBuilder sb, String indent, Map<String, Integer> seen) {
		if (!shown(v)) {
			return;
		}
		String id = name(v);
		if (id != null) {
			int n = seen.merge(id, 1, Integer::sum) - 1;
			id = n == 0 ? id : id + ":" + n;
		}
		String text = null;
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			text = tv.getText().toString();
			// A device draws one dot per character; here any non-empty password field prints as
			// six asterisks whatever its length, and an empty one falls through to its hint.
			if ((tv.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0 && text.length() > 0) {
				text = "******";
			}
			if (text.isEmpty() && tv.getHint() != null) {
				text = "(" + tv.getHint() + ")";
			}
			if (v instanceof CompoundButton) {
				text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
			}
		} else if (v instanceof NumberPicker) {
			text = "<" + ((NumberPicker) v).getValue() + ">";
		} else if (v instanceof SlipButton) {
			text = switchedOn((SlipButton) v) ? "[x]" : "[ ]";
		} else if (v instanceof AbsSeekBar) {
			text = "<" + ((AbsSeekBar) v).getProgress() + "/" + ((AbsSeekBar) v).getMax() + ">";
		}
		boolean list = v instanceof AdapterView || v instanceof RecyclerView;
		boolean line = (text != null && !text.isEmpty()) || (id != null && (!(v instanceof ViewGroup) || v.isClickable()) || list);
		if (line) {
			sb.append(indent).append(id != null ? "#" + id + " " : "").append(text != null ? text : "(" + v.getClass().getSimpleName() + ")").append('\n');
		}
		List<View> children = children(v);
		for (int i = 0; i < children.size(); i++) {
			// a list's rows by their position in the list (item and scroll take it)
			String rowIndent = !list ? line ? indent + "  " : indent : indent + "  " + (v instanceof AdapterView
					? ((AdapterView<?>) v).getFirstVisiblePosition() + i : ((RecyclerView) v).getChildAdapterPosition(children.get(i))) + ": ";
			dump(children.get(i), sb, rowIndent, seen);
		}
	}

	/** Whether the switch is drawn on: it keeps its state to itself. */
	private static boolean switchedOn(SlipButton slip) {
		try {
			Field checked = SlipButton.class.getDeclaredField("checked");
			checked.setAccessible(true);
			return checked.getBoolean(slip);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The view's id as the app names it; the window's own frames (android:id/content, ...) have none. */
	private static String name(View v) {
		if (v.getId() <= 0) {
			return null;
		}
		try {
			if (v instanceof ViewGroup && v.getResources().getResourcePackageName(v.getId()).equals("android")) {
				return null;
			}
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static NumberPicker findPicker(View root) {
		if (root instanceof NumberPicker) {
			return (NumberPicker) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				NumberPicker found = findPicker(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
