package com.brasanix.ad.android.ui.activity.helper;

import android.content.Context;

import com.brasanix.ad.android.api.BaseRestfulApiRequester;
import com.brasanix.base.forum.android.util.MCResource;

/**
 * The start of the ad part: the app's key and the ad server (the setting mc_ad_request_url).
 */
public class MCOffersManager {

	private static String appKey;

	public static void initAd(Context context, String appKey) {
		MCOffersManager.appKey = appKey;
		BaseRestfulApiRequester.BASE_URL = MCResource.getInstance(context).getString("mc_ad_request_url");
	}

	public static String getAppKey() {
		return appKey;
	}
}
