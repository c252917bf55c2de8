/*
 * Formats epoch milliseconds as text in the device's default time zone. Each call builds a new
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.brasanix.forum.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * e.g. "2026-12-16 21:47".
	 */
	public static String getFormatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * e.g. "2026-12-16".
	 */
	public static String getFormatTimeByYear(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * e.g. "12-16 21:47".
	 */
	public static String getFormatShortTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}
}
