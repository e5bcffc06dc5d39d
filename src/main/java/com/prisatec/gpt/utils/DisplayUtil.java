/*
 * Converts density-independent pixels to pixels using the display's density.
 */
package com.prisatec.gpt.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DisplayUtil {

	/**
	 * dp 转 px，四舍五入。例如密度 3 时 48dp 为 144px。
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 1.5 × 1
		// becomes 2 rather than 1.
		return (int) (dpValue * scale + 0.5f);
	}
}
