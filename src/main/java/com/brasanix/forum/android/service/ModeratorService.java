package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ModeratorModel;

import java.util.List;

public interface ModeratorService {

	/**
	 * Makes the user a moderator of the board. Null on success, else the error code.
	 */
	public String addModerator(long userId, String boardId, long topicId);

	/**
	 * Takes the board back from the user. Null on success, else the error code.
	 */
	public String delModerator(long userId, String boardId, long topicId);

	/**
	 * The forum's moderators with their boards, or null when they can't be had.
	 */
	public List<ModeratorModel> getModeratorList();

	/**
	 * The boards the user moderates, or null when they can't be had.
	 */
	public List<BoardModel> getModeratorBoardList(long userId);
}
