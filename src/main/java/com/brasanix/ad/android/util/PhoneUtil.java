/*
 * Collects device fields from the telephony, build, display, locale and wifi sources. Null values
 * become "" through valueOf, and in the methods wrapped in try, any thrown exception becomes ""
 * too.
 */
package com.brasanix.ad.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device fields sent with every ad request. A value the phone does not give is "".
 */
public class PhoneUtil {

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing permission or service throws here, and the catch turns it into "".
			return valueOf(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return valueOf(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSDKVersion() {
		// The API level as a decimal string, e.g. "16".
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * Width x height in pixels, e.g. "480x800".
	 */
	public static String getResolution(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Reports the pixels of the current orientation, so the same phone gives "800x480" when
		// turned sideways.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getPhoneType() {
		return valueOf(Build.MODEL);
	}

	public static String getPhoneLanguage() {
		// The language code only, with no country, e.g. "en".
		return Locale.getDefault().getLanguage();
	}

	public static String getLocalMacAddress(Activity activity) {
		try {
			WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return valueOf(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	private static String valueOf(String str) {
		return str == null ? "" : str;
	}
}
