package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.AboutModel;

public interface AboutService {

	/**
	 * The forum's about details, or null when they can't be had.
	 */
	public AboutModel getAoutInfo();
}
