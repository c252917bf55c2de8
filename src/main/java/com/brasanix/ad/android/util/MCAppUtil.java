/*
 * Returns the package name of the app that the given context belongs to.
 */
package com.brasanix.ad.android.util;

import android.content.Context;

public class MCAppUtil {

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
}
