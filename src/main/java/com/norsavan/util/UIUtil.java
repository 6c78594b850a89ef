package com.norsavan.util;

import android.content.Context;

public class UIUtil {

	private static UIUtil instance;

	public static UIUtil getInstance() {
		if (instance == null) {
			instance = new UIUtil();
		}
		return instance;
	}

	/** 屏幕高度（像素）。 */
	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
