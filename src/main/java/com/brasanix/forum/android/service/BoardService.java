package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.ForumModel;

public interface BoardService {

	/**
	 * The forum's categories and boards from the server; on failure only the error code is set.
	 */
	public ForumModel getForumInfoByNet();
}
