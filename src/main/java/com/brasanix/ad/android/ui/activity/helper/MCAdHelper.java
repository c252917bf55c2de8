/*
 * Holds the ad state of one screen: a map of fetched ad lists keyed by a caller's string, and a
 * factory for ad views. MCAdExhibitionHelper reads and fills the map. The map lives only as long
 * as this object, so a new helper starts empty.
 */
package com.brasanix.ad.android.ui.activity.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads of one screen: those fetched, by the list that asked, and their views.
 */
public class MCAdHelper {

	private Activity activity;

	private MCResource resource;

	/**
	 * The Handler is bound to the looper of the constructing thread, and image loads post through
	 * it, so the helper is built on the main thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Keyed by the tag followed by the positions list's text, e.g. "home[1, 2]". A stored list is
	 * replaced, never merged.
	 */
	private Map<String, List<AdModel>> adCache = new HashMap<String, List<AdModel>>();

	public MCAdHelper(Activity activity) {
		this.activity = activity;
		this.resource = MCResource.getInstance(activity);
	}

	List<AdModel> getCachedAds(String key) {
		return adCache.get(key);
	}

	void cacheAds(String key, List<AdModel> ads) {
		adCache.put(key, ads);
	}

	/**
	 * A view of the ad: its picture and text; a tap opens its link.
	 */
	public View createAdView(final AdModel ad) {
		// Inflated with a null parent, so the board stands alone until a row adds it.
		View view = activity.getLayoutInflater().inflate(resource.getLayoutId("mc_ad_exhibition_board"), null);
		((TextView) view.findViewById(resource.getViewId("mc_ad_first_short_text"))).setText(ad.getText());
		// Asks formatUrl for the 320x60 size of the picture, and the loader fills the ImageView
		// off the UI thread.
		AsyncTaskLoaderImage.getInstance(activity.getApplicationContext(), "MCAdHelper").loadAsync(
				AsyncTaskLoaderImage.formatUrl(ad.getPicUrl(), "320x60"),
				(ImageView) view.findViewById(resource.getViewId("mc_ad_img")), handler);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hands the link to whatever app handles ACTION_VIEW for that URI.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkUrl())));
			}
		});
		return view;
	}
}
