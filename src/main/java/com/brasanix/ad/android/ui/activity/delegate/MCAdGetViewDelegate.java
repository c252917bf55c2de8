package com.brasanix.ad.android.ui.activity.delegate;

import com.brasanix.ad.android.model.AdModel;

import java.util.List;

/**
 * Receives the ads that were fetched, on the main thread.
 */
public interface MCAdGetViewDelegate {

	public void updateMCAdView(List<AdModel> result);
}
