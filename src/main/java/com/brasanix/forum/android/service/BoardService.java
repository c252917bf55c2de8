package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.ForumModel;

public interface BoardService {

	/**
	 * The forum's categories and boards as last loaded from the server, or null when they never
	 * were.
	 */
	public ForumModel getForumInfo();

	/**
	 * The forum's categories and boards from the server, kept for getForumInfo; on failure only
	 * the error code is set.
	 */
	public ForumModel getForumInfoByNet();

	/**
	 * Loads the forum's boards from the server for getForumInfo. False when they can't be had.
	 */
	public boolean updateForumInfo();
}
