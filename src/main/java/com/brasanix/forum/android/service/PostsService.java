package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.AnnoModel;

public interface PostsService {

	/**
	 * An announcement of the board (boardId 0: of the whole forum). When the server refuses, the
	 * model holds only the error code.
	 */
	public AnnoModel getAnnoDetail(long boardId, long announceId);
}
