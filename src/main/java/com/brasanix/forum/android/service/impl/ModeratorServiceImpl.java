/*
 * Grants and withdraws board moderation, and lists moderators and their boards, over the forum
 * server. Adding and removing share changeModerator and differ only in the path; both list calls
 * return null on any error code and read boards with the shared parseBoards.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.service.ModeratorService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModeratorServiceImpl implements ModeratorService {

	private Context context;

	public ModeratorServiceImpl(Context context) {
		this.context = context;
	}

	public String addModerator(long userId, String boardId, long topicId) {
		return changeModerator("moderator/add", userId, boardId, topicId);
	}

	public String delModerator(long userId, String boardId, long topicId) {
		return changeModerator("moderator/del", userId, boardId, topicId);
	}

	public List<ModeratorModel> getModeratorList() {
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "moderator/list", new HashMap<String, String>());
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			return null;
		}
		List<ModeratorModel> moderators = new ArrayList<ModeratorModel>();
		JSONArray list = answer.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			ModeratorModel moderator = new ModeratorModel();
			moderator.setUserId(json.optLong("userId"));
			moderator.setNickname(json.optString("nickname"));
			moderator.setIcon(json.optString("icon"));
			// A moderator whose entry lacks a boardList gets an empty board list, not null.
			moderator.setBoardList(parseBoards(json.optJSONArray("boardList")));
			moderators.add(moderator);
		}
		return moderators;
	}

	public List<BoardModel> getModeratorBoardList(long userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "moderator/boards", params);
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			return null;
		}
		// Unlike an error, an answer without a boardList gives an empty list.
		return parseBoards(answer.optJSONArray("boardList"));
	}

	private static List<BoardModel> parseBoards(JSONArray array) {
		List<BoardModel> boards = new ArrayList<BoardModel>();
		for (int i = 0; array != null && i < array.length(); i++) {
			BoardModel board = new BoardModel();
			// A missing boardId reads as 0 and a missing boardName as an empty string, through
			// optLong and optString.
			board.setBoardId(array.optJSONObject(i).optLong("boardId"));
			board.setBoardName(array.optJSONObject(i).optString("boardName"));
			boards.add(board);
		}
		return boards;
	}

	private String changeModerator(String path, long userId, String boardId, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		// The board id is sent as given, while the long ids are turned into their decimal text.
		params.put("boardId", boardId);
		params.put("topicId", topicId + "");
		// Null on success, else the answer's errcode, or "unknow_error" when the answer has none.
		return ForumServiceImpl.getErrorCode(ForumServiceImpl.doPostRequest(context, path, params));
	}
}
