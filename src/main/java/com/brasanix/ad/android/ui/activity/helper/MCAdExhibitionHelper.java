package com.brasanix.ad.android.ui.activity.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brasanix.ad.android.api.BaseRestfulApiRequester;
import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.activity.delegate.MCAdGetDataDelegate;
import com.brasanix.ad.android.ui.activity.delegate.MCAdGetViewDelegate;
import com.brasanix.ad.android.ui.activity.delegate.MCAdInitDataDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the ads of screen positions from the ad server and shows them in the rows of lists.
 */
public class MCAdExhibitionHelper {

	/**
	 * Fetches the ads of the positions, off the main thread, and hands them to viewDelegate on the
	 * main thread (then to initDataDelegate's updateDataOnPostExecute, when one is given). Unless
	 * refresh, the ads fetched before for the same tag and positions are handed at once.
	 */
	public static void getAdData(final Activity activity, String tag, boolean refresh, final List<Integer> positions,
			final MCAdHelper adHelper, final MCAdInitDataDelegate initDataDelegate,
			final MCAdGetViewDelegate viewDelegate, final String appKey) {
		final String key = tag + positions;
		final List<AdModel> cached = refresh ? null : adHelper.getCachedAds(key);
		new Thread(new Runnable() {
			public void run() {
				final List<AdModel> ads = cached != null ? cached : requestAds(activity, positions, appKey);
				adHelper.cacheAds(key, ads);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						viewDelegate.updateMCAdView(ads);
						if (initDataDelegate != null) {
							initDataDelegate.updateDataOnPostExecute(ads);
						}
					}
				});
			}
		}, "MCAdExhibitionHelper").start();
	}

	/**
	 * The ads of the positions, or none when the ad server can't be reached.
	 */
	private static List<AdModel> requestAds(Activity activity, List<Integer> positions, String appKey) {
		List<AdModel> ads = new ArrayList<AdModel>();
		StringBuilder po = new StringBuilder();
		for (Integer position : positions) {
			po.append(po.length() > 0 ? "," : "").append(position);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("po", po.toString());
		params.put("ak", appKey == null ? MCOffersManager.getAppKey() : appKey);
		String answer = BaseRestfulApiRequester.doPostRequest(BaseRestfulApiRequester.BASE_URL
				+ BaseRestfulApiRequester.REQUEST_DOMAIN_URL + "ads", params, activity);
		try {
			JSONArray list = new JSONObject(answer).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				AdModel ad = new AdModel();
				ad.setAdId(json.optLong("aid"));
				ad.setPosition(json.optInt("po"));
				ad.setText(json.optString("tx"));
				ad.setPicUrl(json.optString("pic"));
				ad.setLinkUrl(json.optString("url"));
				ads.add(ad);
			}
		} catch (Exception e) {
			// no answer: no ads
		}
		return ads;
	}

	/**
	 * Shows in the row at position the ads that the list's host put in adHashMap for it, in the
	 * row's header box; a row without ads shows neither box.
	 */
	public static void setAdapterHolder(String tag, HashMap<Integer, List<AdModel>> adHashMap, List list,
			MCAdHelper adHelper, RelativeLayout adHeaderBox, RelativeLayout adBox, String exhibitionStyle,
			int adPosition, LayoutInflater inflater, int position, int page, int pageSize,
			MCAdGetDataDelegate dataDelegate, String appKey) {
		adHeaderBox.removeAllViews();
		adBox.removeAllViews();
		adBox.setVisibility(View.GONE);
		List<AdModel> ads = adHashMap == null ? null : adHashMap.get(position);
		if (ads == null || ads.isEmpty()) {
			adHeaderBox.setVisibility(View.GONE);
			return;
		}
		for (AdModel ad : ads) {
			adHeaderBox.addView(adHelper.createAdView(ad));
		}
		adHeaderBox.setVisibility(View.VISIBLE);
	}
}
