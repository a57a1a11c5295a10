/*
 * Converts dp to whole pixels with the system density, rounding to nearest; 10 dp at density 1.5
 * gives 15.
 */
package com.example.utils;

import android.content.res.Resources;

public class ScaleUtil {
	/** dp 转 px */
	public static int dip2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
