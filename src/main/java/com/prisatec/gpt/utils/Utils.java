/*
 * Helpers over the app-wide object cache in Client, over score strings and over QR codes.
 * getLesson and saveLessons share the lesson list under SPKeys.LESSONS and the current lesson
 * under SPKeys.LESSON, and edit them in place. getValues and getScore turn comma-separated scores
 * into int arrays and back, and createQRImage renders text as a bitmap.
 */
package com.prisatec.gpt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisatec.gpt.base.Client;
import com.ralsabex.hostms.Lesson;

import java.util.List;

/**
 * 课程缓存、评分字符串和二维码工具
 */
public class Utils {

	/**
	 * Finds a lesson by id in the list PageFragment caches under "lessonS". Returns the cached
	 * instance itself, or null when there is no cache or no such lesson.
	 */
	public static Lesson getLesson(int id) {
		@SuppressWarnings("unchecked")
		List<Lesson> lessons = (List<Lesson>) Client.getApp().getObject(SPKeys.LESSONS);
		if (lessons != null) {
			for (Lesson lesson : lessons) {
				if (lesson.getId() == id) {
					return lesson;
				}
			}
		}
		return null;
	}

	/**
	 * Puts the lesson in place of the cached one with the same id. When the current lesson under
	 * "lesson" has that id too, it is replaced as well, so screens opened later read the new state.
	 */
	public static void saveLessons(Lesson lesson) {
		@SuppressWarnings("unchecked")
		List<Lesson> lessons = (List<Lesson>) Client.getApp().getObject(SPKeys.LESSONS);
		if (lessons != null) {
			for (int i = 0; i < lessons.size(); i++) {
				if (lessons.get(i).getId() == lesson.getId()) {
					// Every entry with this id is replaced. The shared list itself is changed, so
					// anyone holding it sees the new lesson.
					lessons.set(i, lesson);
				}
			}
		}
		// This runs even when there is no cached list, so the current lesson is updated either
		// way.
		Lesson current = (Lesson) Client.getApp().getObject(SPKeys.LESSON);
		if (current != null && current.getId() == lesson.getId()) {
			Client.getApp().addObject(SPKeys.LESSON, lesson);
		}
	}

	/**
	 * Splits a score string such as "5,4,3" into size values. Missing or empty values are 0, so
	 * ("5,,3", 4) gives [5, 0, 3, 0] and null gives all zeros; values past size are dropped. A
	 * non-numeric value throws NumberFormatException.
	 */
	public static int[] getValues(String scoreString, int size) {
		int[] values = new int[size];
		if (!TextUtils.isEmpty(scoreString)) {
			// split drops trailing empty strings, so "5,4," gives two parts and the third value
			// stays 0.
			String[] parts = scoreString.split(",");
			for (int i = 0; i < size && i < parts.length; i++) {
				if (!parts[i].isEmpty()) {
					// Spaces are not trimmed, so "5, 4" throws NumberFormatException on " 4".
					values[i] = Integer.parseInt(parts[i]);
				}
			}
		}
		return values;
	}

	/**
	 * The reverse of getValues: [5, 0, 3] gives "5,0,3".
	 */
	public static String getScore(int[] values) {
		StringBuilder score = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				score.append(',');
			}
			// An empty array gives the empty string, which getValues reads back as all zeros.
			score.append(values[i]);
		}
		return score.toString();
	}

	/**
	 * Draws text as a black-on-white QR code, square, three quarters of the screen's shorter side.
	 * Returns null if zxing cannot encode the text.
	 */
	public static Bitmap createQRImage(String text, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1080x1920 screen gives 1080 × 3 / 4 = 810px a side.
		int size = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// BitMatrix.get takes x first and then y, while the pixel array is filled row by
				// row.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
