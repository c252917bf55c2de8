package com.brasanix.forum.android.util;

import android.util.Log;

/**
 * The SDK's log, one tag a caller.
 */
public class MCLogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
