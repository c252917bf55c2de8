/*
 * Reads the active network and the SIM's operator code from system services. A missing service or
 * value becomes an empty string, so the checks never meet null.
 */
package com.brasanix.ad.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The phone's connection: its network type and its carrier.
 */
public class PhoneConnectionUtil {

	/**
	 * "wifi" on wifi, the access point's name (e.g. "cmnet") on a mobile network, "" with no network.
	 */
	public static String getNetworkType(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Any type other than wifi, not only mobile, reaches here and reports its extra info.
		return info.getExtraInfo() == null ? "" : info.getExtraInfo();
	}

	public static boolean isConnectChinaMobile(Context context) {
		String op = getSimOperator(context);
		// Exact string comparison against fixed operator codes. The empty code that getSimOperator
		// returns without a SIM matches none of them, so each check is false.
		return op.equals("46000") || op.equals("46002") || op.equals("46007");
	}

	public static boolean isConnectChinaUnicom(Context context) {
		return getSimOperator(context).equals("46001");
	}

	public static boolean isConnectChinaTelecom(Context context) {
		return getSimOperator(context).equals("46003");
	}

	/**
	 * Shared by all three operator checks.
	 */
	private static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		return op == null ? "" : op;
	}
}
