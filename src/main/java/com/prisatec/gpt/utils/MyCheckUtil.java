/*
 * Static validators for form input and class timing: each tests a value against an emptiness,
 * length or regular-expression rule and returns true only when it passes. Most of them also show a
 * short Toast through the context from Client.getApp() on failure, so callers just branch on the
 * boolean; isPhoneNumCheck and isURL show nothing. The two time checks join a date with a time of
 * day, convert that string through DateUtil, and compare it with the current clock.
 */
package com.prisatec.gpt.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralsabex.hostms.Course;
import com.ralsabex.hostms.Lesson;
import com.prisatec.gpt.base.Client;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检查内容的正确性
 */
public class MyCheckUtil {
	/**
	 * 教师延时签到时间
	 */
	public static boolean isPastTimeCheck(Lesson lesson) {
		boolean isPast = false;
		// Default end time, kept when the report time is null or has no "-" part, because the
		// resulting exception is caught and the check still runs against 10:00 on the lesson date.
		String endTime = "10:00";
		try {
			String time = lesson.getReporttime();
			// The report time is read as a start-end range, e.g. "08:00-09:40" gives the end time
			// "09:40".
			String timeArr[] = time.split("-");
			endTime = timeArr[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timeStr = DateUtil.getDateStrByTimeMillis(lesson
				.getLessondate().getTime())
				+ " " + endTime;
		Loger.d("isPastTimeCheck:" + timeStr);
		long timemilis = DateUtil.getTimeMillisByDateStr(timeStr);
		// Only a positive millisecond value is compared; otherwise the method returns false.
		if (timemilis > 0) {
			long current = System.currentTimeMillis();
			// Past means strictly after the end time; at exactly that millisecond the result is
			// still false.
			if (current > timemilis) {
				isPast = true;
			} else {
				isPast = false;
			}
		}
		return isPast;
	}

	/**
	 * True once the current time is strictly after the start of the course's time range on the
	 * course's date; a non-positive converted time gives false.
	 */
	public static boolean isAtTimeCheck(Course course) {
		boolean isAt = false;
		// 09:10:00-11:50:00
		String startTime = "10:00";
		try {
			String time = course.getAmPm();
			// The value is split on a space and then on "-": "X 09:10:00-11:50:00" gives
			// "09:10:00-11:50:00" and then the start "09:10:00". A missing space or dash keeps the
			// 10:00 default.
			String timeArr[] = time.split(" ");
			time = timeArr[1];
			timeArr = time.split("-");
			startTime = timeArr[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timeStr = course.getDateStr() + " " + startTime;
		long timemilis = DateUtil.getTimeMillisByDateStr(timeStr);
		if (timemilis > 0) {
			long current = System.currentTimeMillis();
			if (current > timemilis) {
				isAt = true;
			} else {
				isAt = false;
			}
		}
		return isAt;
	}

	/*
	 * 路径 是否存在
	 */
	public static boolean isPathCheck(String path) {
		boolean flag = false;
		// A null or empty path shows a Toast and returns false, but a non-empty path that does not
		// exist returns false with no message.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);// 文件路径（路径+文件名）
			if (file.exists()) { // 文件存在返回true,不存在返回false
				flag = true;
			}
		} else {
			Toast.makeText(Client.getApp(), "证件图片不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 手机号的验证
	 */
	public static boolean isMobileCheck(String mobileNumber) {
		boolean flag = false;
		if (!TextUtils.isEmpty(mobileNumber)) {
			// One of the listed second digits, then 9 more digits, so 11 digits in all.
			Pattern p = Pattern.compile("^1[34578][0-9]\\d{8}$");
			Matcher m = p.matcher(mobileNumber);
			if (!m.matches()) {
				Toast.makeText(Client.getApp(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			}
			flag = m.matches();
		} else {
			Toast.makeText(Client.getApp(), "电话号码不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 手机号的验证
	 */
	public static boolean isPhoneNumCheck(String mobileNumber) {
		// Same pattern as isMobileCheck but with no Toast; null or empty input returns false.
		boolean flag = false;
		if (!TextUtils.isEmpty(mobileNumber)) {
			Pattern p = Pattern.compile("^1[34578][0-9]\\d{8}$");
			Matcher m = p.matcher(mobileNumber);
			flag = m.matches();
		}
		return flag;
	}

	/*
	 * 密码的验证
	 */
	public static boolean isPasswordCheck(String password) {
		boolean flag = false;
		if (!TextUtils.isEmpty(password)) {
			// Only a minimum of 4 characters is enforced: "abc" fails and "abcd" passes, with no
			// upper limit or character rule.
			if (password.length() >= 4) {
				flag = true;
			} else {
				Toast.makeText(Client.getApp(), "密码不能少于4位", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(Client.getApp(), "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 两次密码一致效验
	 */
	public static boolean isPasswordEqual(String newPassword,
			String confirmPassword) {
		boolean flag = false;
		// The comparison is case-sensitive; newPassword is dereferenced, so it must be non-null,
		// while a null confirmPassword just gives false.
		if (newPassword.equals(confirmPassword)) {
			flag = true;
		} else {
			Toast.makeText(Client.getApp(), "密码必须一致", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 用户名合法性
	 */
	public static boolean isUserNameCheck(String userName) {
		boolean flag = false;
		if (!TextUtils.isEmpty(userName)) {
			// Accepted length is 2 to 16 characters: 17 or more gives the too-long message,
			// exactly 1 the too-short one.
			if (userName.length() > 16) {
				Toast.makeText(Client.getApp(), "用户名过长", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (userName.length() > 1) {
					flag = true;
				} else {
					Toast.makeText(Client.getApp(), "用户名太短", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(Client.getApp(), "用户名不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 年龄的验证
	 */
	public static boolean isAgeCheck(String age) {
		boolean flag = false;
		if (!TextUtils.isEmpty(age)) {
			// Accepts one or two digits or exactly "100", so 0 to 100 including forms like "07";
			// "101" and "-1" fail.
			Pattern p = Pattern.compile("^([0-9]|[0-9]{2}|100)$");
			Matcher m = p.matcher(age);
			if (!m.matches()) {
				Toast.makeText(Client.getApp(), "年龄不合法", Toast.LENGTH_SHORT)
						.show();
			} else {
				flag = true;
			}
		} else {
			Toast.makeText(Client.getApp(), "年龄不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 验证码是否合法
	 */
	public static boolean isCodeCheck(String code) {
		boolean flag = false;
		if (!TextUtils.isEmpty(code)) {
			// Exactly four ASCII digits: "0123" passes and "12345" fails.
			Pattern p = Pattern.compile("^([0-9]{4})$");
			Matcher m = p.matcher(code);
			if (!m.matches()) {
				Toast.makeText(Client.getApp(), "验证码不合法", Toast.LENGTH_SHORT)
						.show();
			} else {
				flag = true;
			}
		} else {
			Toast.makeText(Client.getApp(), "验证码不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 姓名不能为空
	 */
	public static boolean isNameCheck(String name) {
		boolean flag = false;
		if (!TextUtils.isEmpty(name)) {
			flag = true;
		} else {
			Toast.makeText(Client.getApp(), "真实姓名不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/*
	 * 邮箱的验证
	 */
	public static boolean isEmailCheck(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(email);

		if (!m.matches()) {
			Toast.makeText(Client.getApp(), "无效Email地址", Toast.LENGTH_SHORT)
					.show();
		}
		return m.matches();
	}

	/*
	 * 验证码的验证
	 */
	public static boolean isValiCodeCheck(String valicode) {
		boolean flag = false;
		// Any content of at least 4 characters passes, and the message goes through MTost rather
		// than Toast.
		if (!TextUtils.isEmpty(valicode) && valicode.length() >= 4) {
			flag = true;
		} else {
			MTost.show(Client.getApp(), "请输入有效验证码");
		}
		return flag;
	}

	/*
	 * URL 的效验
	 */
	public static boolean isURL(String url) {
		String regex = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(url);
		// The matcher is evaluated once for this log line and once more for the return value.
		Loger.d("isURL "+m.matches());
		return m.matches();
	}
}
