package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.service.ModeratorService;

import java.util.HashMap;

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

	private String changeModerator(String path, long userId, String boardId, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		params.put("boardId", boardId);
		params.put("topicId", topicId + "");
		return ForumServiceImpl.getErrorCode(ForumServiceImpl.doPostRequest(context, path, params));
	}
}
