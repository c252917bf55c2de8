/*
 * Logs users in and out, reads user details and the mention list, and uploads an icon, all through
 * ForumServiceImpl requests. login stores the user's id, nickname, role number and access token in
 * SharedPreferencesDB, which getLoginUserId and getRoleNum read back and logout clears. parseUser
 * maps one user JSON object and serves each reader here.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserServiceImpl implements UserService {

	private Context context;

	public UserServiceImpl(Context context) {
		this.context = context;
	}

	public String login(String name, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("password", password);
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "user/login", params);
		String errorCode = ForumServiceImpl.getErrorCode(answer);
		// The login is stored only on success; on an error nothing is stored or cleared, and the
		// code is returned.
		if (errorCode == null) {
			UserInfoModel user = parseUser(answer.optJSONObject("user"));
			SharedPreferencesDB.getInstance(context).saveLoginUser(user.getUserId(), user.getNickname(),
					user.getRoleNum(), answer.optString("accessToken"));
		}
		return errorCode;
	}

	public void logout() {
		// The answer is not checked: the stored login is cleared once the request returns.
		ForumServiceImpl.doPostRequest(context, "user/logout", new HashMap<String, String>());
		SharedPreferencesDB.getInstance(context).clearLoginUser();
	}

	public long getLoginUserId() {
		return SharedPreferencesDB.getInstance(context).getUserId();
	}

	public int getRoleNum() {
		return SharedPreferencesDB.getInstance(context).getRoleNum();
	}

	public UserInfoModel getUserInfo(long userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "user/info", params);
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			return null;
		}
		return parseUser(answer.optJSONObject("user"));
	}

	public Object uploadIcon(String path) {
		return ForumServiceImpl.uploadFile(context, "upload/icon", path);
	}

	public List<UserInfoModel> getMentionFriendList() {
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "user/mention_list", new HashMap<String, String>());
		// null marks an error, whereas a missing list gives an empty list.
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			return null;
		}
		List<UserInfoModel> users = new ArrayList<UserInfoModel>();
		JSONArray list = answer.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			users.add(parseUser(list.optJSONObject(i)));
		}
		return users;
	}

	/**
	 * Absent keys become 0 or "", so a user object without userId reads as id 0.
	 */
	static UserInfoModel parseUser(JSONObject json) {
		UserInfoModel user = new UserInfoModel();
		user.setUserId(json.optLong("userId"));
		user.setNickname(json.optString("nickname"));
		user.setIcon(json.optString("icon"));
		user.setRoleNum(json.optInt("roleNum"));
		user.setLevel(json.optInt("level"));
		return user;
	}
}
