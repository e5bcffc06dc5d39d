package com.prisatec.menu;

import static com.prisatec.menu.WeekTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.activity.ChangePwdActivity;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import gptserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SetFragmentTest extends ServerTestBase {

	@Test
	public void settingsCheckSwitchesCopyrightIntroAndPassword() {
		MainActivity main = signIn("admin", "admin123");
		main.findViewById(R.id.rb_set).performClick();
		// Switching tabs replaces the content frame's fragment. The wait lets its view be built
		// before it is searched.
		settle(200);
		View set = main.findViewById(R.id.content_frame);
		assertEquals("1.0.0", text(set, R.id.tv_versionName));

		set.findViewById(R.id.update).performClick();
		// With the server at the app's own version, the check only shows the "already the latest
		// version" toast.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		// One tap on each switch flips what is stored: notices go off and autoLogin becomes true.
		set.findViewById(R.id.slipbtn_child).performClick();
		set.findViewById(R.id.slipbtn_login).performClick();
		assertFalse(SpUtils.getIsReceiveNotice());
		assertTrue((Boolean) SpUtils.getData("autoLogin", Boolean.class));

		set.findViewById(R.id.copyright).performClick();
		AlertDialog copyright = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版权声明", shadowOf(copyright).getTitle().toString());
		assertTrue(shadowOf(copyright).getMessage().toString().startsWith("全科师资 for Android V1.0"));

		// Drains any earlier started intent, so the next call returns the one the intro tap
		// starts.
		nextStarted();
		set.findViewById(R.id.yiyo_intro).performClick();
		Intent intro = nextStarted();
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		IntroActivity introActivity = open(IntroActivity.class, intro);
		introActivity.findViewById(R.id.rl_website).performClick();
		Intent web = nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The website row starts an ACTION_VIEW intent for the service's address rather than an
		// activity of the app.
		assertEquals("http://www.service.example/", web.getDataString());

		set.findViewById(R.id.changepwd).performClick();
		Intent change = nextStarted();
		assertEquals(ChangePwdActivity.class.getName(), change.getComponent().getClassName());
		// The password screen is told the user type as the string "1" for this admin teacher.
		assertEquals("1", change.getStringExtra("userType"));
	}

	@Test
	public void updateCheckReportsNewerServerVersion() throws Exception {
		// The replace only matches the exact text `"version": "1.0.0"` with one space after the
		// colon. If the seed were written otherwise, the file would keep 1.0.0 and the version
		// assertion below would fail.
		String seed = new String(AppServer.class.getResourceAsStream("seed.json").readAllBytes(), StandardCharsets.UTF_8);
		Path newer = Files.createTempFile("seed", ".json");
		Files.write(newer, seed.replace("\"version\": \"1.0.0\"", "\"version\": \"1.2.0\"").getBytes(StandardCharsets.UTF_8));
		// The same port is reused because the app's address for the server stays fixed while the
		// server is replaced.
		int port = server.port();
		server.stop();
		server = AppServer.start(port, newer);

		MainActivity main = signIn("admin", "admin123");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The newer version is found at sign-in itself, and the message names both the server's
		// and the app's version.
		assertEquals("发现新版本 1.2.0，当前版本 1.0.0，请更新。", shadowOf(update).getMessage().toString());
		update.dismiss();
		main.findViewById(R.id.rb_set).performClick();
		settle(200);
		main.findViewById(R.id.content_frame).findViewById(R.id.update).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Puts back a server started with a null seed, as the rest of this class expects.
		server.stop();
		server = AppServer.start(port, null);
	}
}
