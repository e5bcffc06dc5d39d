/*
 * Runs the licence library's entry points from an activity that records each pass or refusal code,
 * against the licence endpoint of the server ServerTestBase starts. It checks that each check call
 * gives one refusal and one server request and leaves the MMSI and LIMIT records empty, that a
 * monthly check holding an expired record asks the server again, that the service page loads into
 * a WebView with back navigation and an error view, and that getApp lists only the installed app
 * carrying the shared user id the library looks for.
 */
package com.caltalin.lisence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisatec.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The licence library from a caller's side, against the licence server stand-in (which always refuses). */
@RunWith(RobolectricTestRunner.class)
public class DoCheckTest extends ServerTestBase {

	/** A caller: the activity that asks for the check and gets its result. */
	public static class Caller extends Activity implements CheckUtil.Check {
		/**
		 * The tests poll the sizes of these lists through waitFor to know when a result has
		 * arrived.
		 */
		final List<String> passed = new ArrayList<>();
		final List<String> refused = new ArrayList<>();

		@Override
		public void pass(String code) {
			passed.add(code);
		}

		@Override
		public void noPass(String code) {
			refused.add(code);
		}
	}

	private Caller caller;
	private String url;

	@Before
	public void open() {
		// setup() runs the activity through create, start and resume so it can serve as the
		// Context that every call below takes.
		caller = Robolectric.buildActivity(Caller.class).setup().get();
		// Every check uses this one endpoint on the port the server reports; the WebView test adds
		// /service to it.
		url = "http://127.0.0.1:" + server.port() + "/licence";
	}

	@Test
	public void everyCheckIsRefusedAndLeavesNoRecordThatPasses() {
		Runnable[] checks = { () -> DoCheck.checkApp(caller, url), () -> DoCheck.checkAppByTime(caller, url),
				() -> DoCheck.checkEbody(caller, url, "SN-1"), () -> DoCheck.checkEbodyBytime(caller, url, "SN-1"),
				() -> DoCheck.checkEbodyCT(caller, url, "SN-1"), () -> DoCheck.checkEbodyCTBytime(caller, url, "SN-1"),
				() -> DoCheck.logOutEbody(caller, url, "SN-1"), () -> DoCheck.logOutEbodyCT(caller, url, "SN-1"),
				() -> DoCheck.lostEbody(caller, url, ""), () -> DoCheck.lostEbodyCT(caller, url, "") };
		// Counted from the current total because the server keeps licence requests from earlier
		// tests of this class.
		int before = server.licenceChecks().size();
		for (int i = 0; i < checks.length; i++) {
			// An effectively final copy of the expected count, needed because the lambda below
			// cannot capture the changing loop variable i.
			int asked = i + 1;
			checks[i].run();
			// After the i-th call exactly i refusals have arrived and the server has seen exactly
			// i more requests, so no call sends twice or skips the server: after the third call
			// both deltas are 3.
			waitFor(() -> caller.refused.size() == asked);
			assertEquals(before + asked, server.licenceChecks().size());
		}
		assertTrue(caller.passed.isEmpty());
		// Every refusal carries AppCheck.FAIL, whichever call produced it.
		assertTrue(caller.refused.stream().allMatch(AppCheck.FAIL::equals));
		// Both records read back empty afterwards, so no refusal stored a record that a later
		// check could accept.
		assertEquals("", CheckUtil.sharedGet(caller, "MMSI"));
		assertEquals("", CheckUtil.sharedGet(caller, "LIMIT"));
	}

	@Test
	public void monthlyCheckWithExpiredRecordAsksTheServerAgain() {
		// Seeds a record that matches this device's MAC and package, so only the LIMIT day decides
		// whether the check may skip the server.
		CheckUtil.sharedPut(caller, "MMSI", CheckUtil.getMac(caller) + CheckUtil.getPackage(caller));
		// A limit day that has already passed, so the stored record no longer counts.
		CheckUtil.sharedPut(caller, "LIMIT", "2020-01-31");
		DoCheck.checkAppByTime(caller, url);
		waitFor(() -> !caller.refused.isEmpty());
		assertEquals(AppCheck.FAIL, caller.refused.get(0));
		List<Map<String, String>> asked = server.licenceChecks();
		// The newest request carries the stored limit in its time field, showing the old record is
		// sent along to the server rather than dropped.
		assertEquals("2020-01-31", asked.get(asked.size() - 1).get("time"));
		assertTrue(caller.passed.isEmpty());
	}

	@Test
	public void servicePageInTheWebViewBackAndErrorView() {
		WebView web = new WebView(caller);
		View error = new View(caller);
		// With a network present, getEbody loads the page into the given WebView, hides the error
		// view and returns the WebView as the view to show.
		assertSame(web, DoCheck.getEbody(caller, url + "/service", web, error));
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(url + "/service", shadowOf(web).getLastLoadedUrl());
		// History entries are pushed through the shadow so that going back has an earlier page to
		// return to.
		shadowOf(web).pushEntryToHistory(url + "/service");

		// the user follows a link on the page
		web.loadUrl(url + "/service/more");
		shadowOf(web).pushEntryToHistory(url + "/service/more");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// back() consumes the back key by going back one page while the WebView can, returning
		// true; with only the first page left it returns false.
		assertTrue(DoCheck.back(KeyEvent.KEYCODE_BACK, back));
		assertEquals(url + "/service", web.getUrl());
		assertFalse(DoCheck.back(KeyEvent.KEYCODE_BACK, back));

		// The client getEbody installed on the WebView; a load error reported through it shows the
		// error view and hides the page.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url + "/service");
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getEbody loads nothing, makes the error view visible and returns
		// it instead of the WebView.
		shadowOf(cm).setActiveNetworkInfo(null);
		WebView offline = new WebView(caller);
		View offlineError = new View(caller);
		offlineError.setVisibility(View.GONE);
		assertSame(offlineError, DoCheck.getEbody(caller, url + "/service", offline, offlineError));
		assertEquals(View.VISIBLE, offlineError.getVisibility());
	}

	@Test
	public void installedAppsSharingTheUserId() {
		// Three apps: one shares the user id the library looks for, one shares a different id and
		// one shares none; only the first should be listed.
		for (String[] app : new String[][] { { "com.cn.yiyo.reader", "com.cn.yiyo.pake" },
				{ "com.cn.yiyo.other", "com.cn.yiyo.else" }, { "com.cn.yiyo.plain", null } }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app[0];
			info.sharedUserId = app[1];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = app[0];
			shadowOf(caller.getPackageManager()).installPackage(info);
		}
		// Only package names are compared, read through Pake.getName.
		List<String> names = DoCheck.getApp(caller).stream().map(Pake::getName).collect(Collectors.toList());
		assertEquals(List.of("com.cn.yiyo.reader"), names);
	}
}
