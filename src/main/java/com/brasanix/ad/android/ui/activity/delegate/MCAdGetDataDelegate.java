package com.brasanix.ad.android.ui.activity.delegate;

import java.util.List;

/**
 * Gives the ad helper the rows of the list that ads are placed in.
 */
public interface MCAdGetDataDelegate {

	public List getCurrentPageContentList();
}
