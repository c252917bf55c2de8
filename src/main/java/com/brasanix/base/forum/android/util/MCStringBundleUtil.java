package com.brasanix.base.forum.android.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MCStringBundleUtil {

	/**
	 * The string resId with arg in the place of its %s.
	 */
	public static String resolveString(int resId, String arg, Context context) {
		return context.getString(resId, arg);
	}

	/**
	 * e.g. "2026-12-16 21:47:35"; "" for a time of 0 or less.
	 */
	public static String timeToString(Context context, long time) {
		return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
