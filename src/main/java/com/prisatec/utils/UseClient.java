/*
 * Shows an update prompt when the version saved at login under SPKeys.NEW_VERSION is newer than
 * the installed versionName, comparing dotted numbers segment by segment; otherwise it toasts that
 * the app is current, but only when the activity's istip flag is set.
 */
package com.prisatec.utils;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.prisatec.gpt.utils.SPKeys;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.MainActivity;

/**
 * 检测更新：比较已安装的版本与登录时服务器报告的最新版本
 */
public class UseClient {

	public void execute(MainActivity activity) {
		String newVersion = (String) SpUtils.getData(SPKeys.NEW_VERSION, String.class);
		String current;
		try {
			current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package compares as an empty version, so any stored version with a
			// positive segment counts as newer.
			current = "";
		}
		if (compare(newVersion, current) > 0) {
			new AlertDialog.Builder(activity).setTitle("版本更新")
					.setMessage("发现新版本 " + newVersion + "，当前版本 " + current + "，请更新。")
					.setPositiveButton("确定", null).show();
		} else if (activity.istip) {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	/** 逐段比较 "1.2.3" 形式的版本号，缺少的段记为 0 */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Returns the first nonzero segment difference, not just its sign: "1.10" against
			// "1.9" gives 1, and "1.2" equals "1.2.0" because the missing third segment counts as
			// 0.
			int d = part(x, i) - part(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] s, int i) {
		try {
			return i < s.length ? Integer.parseInt(s[i].trim()) : 0;
		} catch (NumberFormatException e) {
			// A segment that is not a whole number, such as "3b", counts as 0 instead of failing
			// the comparison.
			return 0;
		}
	}
}
