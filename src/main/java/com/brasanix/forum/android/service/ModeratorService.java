package com.brasanix.forum.android.service;

public interface ModeratorService {

	/**
	 * Makes the user a moderator of the board. Null on success, else the error code.
	 */
	public String addModerator(long userId, String boardId, long topicId);

	/**
	 * Takes the board back from the user. Null on success, else the error code.
	 */
	public String delModerator(long userId, String boardId, long topicId);
}
