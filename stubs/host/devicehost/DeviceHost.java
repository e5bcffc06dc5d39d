// Stand-in for an Android device: Robolectric hosts the app. It brings up the application from the
// manifest and the launcher activity as a device would, hands a person's input (one command a line on
// standard input) to the screen on top, plays the other apps' part (gallery, camera, permission
// dialog) when asked, and prints what the screen shows. It starts the app's server stand-in first.
package devicehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import gptserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceHost {
	private static final String HELP = "commands: show | type <id> <text> | tap <id> | page <pager id> <n> | item <id> <n> | back"
			+ " | ok | cancel | choose <n> | number <n> | pick <image file> | allow | wait <ms> | quit";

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

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Map<Activity, Intent> requests = new HashMap<>();
	private Intent pending;
	private ShadowActivity.PermissionsRequest lastAsked;
	private String lastToast;

	@Test
	public void device() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle(3000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+", 3);
			Activity top = stack.isEmpty() ? null : stack.peek().get();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog = dialog != null && dialog.isShowing() ? dialog : null;
			View root = dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
			long wait = 1500;
			switch (w[0]) {
			case "quit":
				return;
			case "type":
				((TextView) find(root, w[1])).setText(w.length > 2 ? w[2] : "");
				break;
			case "tap":
				find(root, w[1]).performClick();
				break;
			case "page":
				((android.support.v4.view.ViewPager) find(root, w[1])).setCurrentItem(Integer.parseInt(w[2]), false);
				break;
			case "item":
				AdapterView<?> list = (AdapterView<?>) find(root, w[1]);
				int n = Integer.parseInt(w[2]);
				list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
				break;
			case "back":
				top.onBackPressed();
				break;
			case "ok":
			case "cancel":
				((android.app.AlertDialog) dialog).getButton(w[0].equals("ok") ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
				break;
			case "choose":
				AdapterView<?> items = ((android.app.AlertDialog) dialog).getListView();
				int i = Integer.parseInt(w[1]);
				items.performItemClick(items.getChildAt(i), i, i);
				break;
			case "number":
				findPicker(root).setValue(Integer.parseInt(w[1]));
				break;
			case "pick":
				answer(Uri.fromFile(Paths.get(w[1]).toAbsolutePath().toFile()));
				break;
			case "allow":
				ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
				int[] granted = new int[request.requestedPermissions.length];
				Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
				top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
				break;
			case "wait":
				wait = Long.parseLong(w[1]);
				break;
			case "show":
				wait = 0;
				break;
			default:
				System.out.println("[host] " + HELP);
				continue;
			}
			settle(wait);
		}
	}

	/** Answers the pending gallery or camera request with an image file, as those apps would. */
	private void answer(Uri file) throws Exception {
		Activity top = stack.peek().get();
		Intent data = null;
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
		do {
			// steps rather than idles: the pull-to-refresh animation re-posts itself at the same instant
			ShadowPausedSystemClock.advanceBy(Duration.ofMillis(50));
			for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			Thread.sleep(20);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				boolean forResult = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult() != null;
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
					start(next);
					if (forResult) {
						requests.put(stack.peek().get(), next);
					}
				} else {
					pending = next;
					System.out.println("[host] the app asks another app: " + next + " (pick <image file> answers it)");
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
		} while (System.currentTimeMillis() < end);
		print();
	}

	private void print() {
		if (stack.isEmpty()) {
			System.out.println("[host] the app has closed");
			return;
		}
		Activity top = stack.peek().get();
		StringBuilder sb = new StringBuilder("===== " + top.getClass().getSimpleName() + " =====\n");
		dump(top.getWindow().getDecorView(), sb, "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("----- dialog -----\n");
			dump(dialog.getWindow().getDecorView(), sb, "");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			sb.append("----- toast: ").append(toast).append('\n');
		}
		lastToast = toast;
		System.out.print(sb);
		System.out.flush();
	}

	private void dump(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = name(v);
		String text = null;
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			text = tv.getText().toString();
			if ((tv.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0 && text.length() > 0) {
				text = "******";
			}
			if (text.isEmpty() && tv.getHint() != null) {
				text = "(" + tv.getHint() + ")";
			}
			if (v instanceof android.widget.CompoundButton) {
				text = (((android.widget.CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
			}
		} else if (v instanceof NumberPicker) {
			text = "<" + ((NumberPicker) v).getValue() + ">";
		}
		boolean line = (text != null && !text.isEmpty()) || (id != null && !(v instanceof ViewGroup) || v instanceof AdapterView);
		if (line) {
			sb.append(indent).append(id != null ? "#" + id + " " : "").append(text != null ? text : "(" + v.getClass().getSimpleName() + ")").append('\n');
		}
		if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), sb, v instanceof AdapterView ? indent + "  " + i + ": " : line ? indent + "  " : indent);
			}
		}
	}

	private static String name(View v) {
		if (v.getId() <= 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static View find(View root, String id) {
		if (id.equals(name(root)) && root.getGlobalVisibleRect(new Rect())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
