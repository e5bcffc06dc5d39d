/*
 * Tests the app list and the dictionary button of the teacher's main screen, using Robolectric's
 * package manager. Packages are installed there with a launcher activity. The app list must show
 * only the com.prisatec package, not org.other.app, and start its launcher activity when tapped.
 * Afterwards the left drawer must open from the content's button. The dictionary button asks to
 * download when com.ebody is missing and then opens EBODY_URI with ACTION_VIEW; once com.ebody is
 * installed, the button starts that package directly.
 */
package com.prisatec.gpt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest extends ServerTestBase {

	/** Installs a package with one launcher activity. */
	private static void install(String pkg, String activity) {
		// Every call adds to the same shadow package manager, so packages pile up within a test.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName component = new ComponentName(pkg, activity);
		pm.addActivityIfNotPresent(component);
		// The MAIN and LAUNCHER filter lets a launcher query find the activity; without it the
		// package would be installed but not found.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
	}

	@Test
	public void listsMakersAppsAndStartsTappedOne() {
		install("com.prisatec.gpt_s", "com.prisatec.gpt_s.LoginActivity");
		install("org.other.app", "org.other.app.Main");
		MainActivity main = signIn("admin", "admin123");
		main.findViewById(R.id.btn_app).performClick();
		// Lets the list fill in before its adapter is read.
		settle(200);
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// Takes off the intent left over from signing in, so the next nextStarted returns the one
		// the tap starts.
		nextStarted();
		// The row is passed as a view built by getView, so the click does not depend on the list's
		// layout.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent started = nextStarted();
		assertEquals("com.prisatec.gpt_s.LoginActivity", started.getComponent().getClassName());

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		main.findViewById(R.id.content_frame).findViewById(R.id.showLeft).performClick();
		for (int i = 0; i < 20; i++) { // the drawer slides in as it is drawn
			settle(30);
			// computeScroll steps the drawer's slide animation; the loop drives it to the open
			// position that isDrawerOpen then checks.
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(Gravity.START));
	}

	@Test
	public void dictionaryStartsWhenInstalledElseOffersDownload() {
		MainActivity main = signIn("admin", "admin123");
		// Takes off the intent left over from signing in.
		nextStarted();
		main.findViewById(R.id.btn_ebody).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有安装医学宝典，确定安装吗？", shadowOf(ask).getMessage().toString());
		// Accepting the dialog starts the download intent checked below.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(100);
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(HttpConfig.EBODY_URI, download.getDataString());

		// Installed partway through the same test, so the second click finds the package.
		install("com.ebody", "com.ebody.Main");
		main.findViewById(R.id.btn_ebody).performClick();
		Intent started = nextStarted();
		// The dictionary is started by package name and ACTION_MAIN, not by a named component.
		assertEquals("com.ebody", started.getPackage());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
	}
}
