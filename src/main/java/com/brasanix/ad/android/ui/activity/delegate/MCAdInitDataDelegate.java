package com.brasanix.ad.android.ui.activity.delegate;

import java.util.List;

/**
 * A list with ads: it clears its ads before a load, asks for the ads of the loaded content, and
 * may act once the ads are in.
 */
public interface MCAdInitDataDelegate {

	public void initDataOnPreExecute();

	public void getDataDoInBackground(List currentPageContentList, int page);

	public void updateDataOnPostExecute(List currentPageContentList);
}
