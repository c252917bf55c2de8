/*
 * Loads the forum's categories and their boards with a "forum/info" request, and keeps the raw
 * answer text in SharedPreferencesDB only when it carries no error code. getForumInfo parses that
 * saved text with the same parser, so the cache and a fresh load give alike models;
 * updateForumInfo is a fresh load that reports only success.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.BoardService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class BoardServiceImpl implements BoardService {

	private Context context;

	public BoardServiceImpl(Context context) {
		this.context = context;
	}

	public ForumModel getForumInfo() {
		String cache = SharedPreferencesDB.getInstance(context).getForumInfo();
		if (cache == null) {
			return null;
		}
		try {
			// Saved text that is no longer valid JSON gives null, just like having no cache.
			return parseForumInfo(new JSONObject(cache));
		} catch (JSONException e) {
			return null;
		}
	}

	public ForumModel getForumInfoByNet() {
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "forum/info", new HashMap<String, String>());
		ForumModel forum = parseForumInfo(answer);
		if (forum.getErrorCode() == null) {
			// A failed load leaves the last good cache in place instead of overwriting it with an
			// error answer.
			SharedPreferencesDB.getInstance(context).saveForumInfo(answer.toString());
		}
		return forum;
	}

	public boolean updateForumInfo() {
		return getForumInfoByNet().getErrorCode() == null;
	}

	private static ForumModel parseForumInfo(JSONObject answer) {
		ForumModel forum = new ForumModel();
		// The error code is set first, yet any list in the answer is still parsed; an error answer
		// from doPostRequest has no list, so its model has no categories.
		forum.setErrorCode(ForumServiceImpl.getErrorCode(answer));
		JSONArray categories = answer.optJSONArray("list");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONObject json = categories.optJSONObject(i);
			BoardCategoryModel category = new BoardCategoryModel();
			category.setCategoryId(json.optLong("categoryId"));
			category.setCategoryName(json.optString("categoryName"));
			JSONArray boards = json.optJSONArray("boardList");
			for (int j = 0; boards != null && j < boards.length(); j++) {
				BoardModel board = new BoardModel();
				board.setBoardId(boards.optJSONObject(j).optLong("boardId"));
				board.setBoardName(boards.optJSONObject(j).optString("boardName"));
				category.getBoardList().add(board);
			}
			forum.getBoardCategoryList().add(category);
		}
		return forum;
	}
}
