package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public interface UserService {

	/**
	 * Logs in and keeps the user. Null on success, else the error code.
	 */
	public String login(String name, String password);

	/**
	 * Ends the session on the server and forgets the user.
	 */
	public void logout();

	/**
	 * The logged-in user's id, 0 when nobody is logged in.
	 */
	public long getLoginUserId();

	/**
	 * The logged-in user's role: 4 moderator, 8 administrator, 16 super administrator.
	 */
	public int getRoleNum();

	/**
	 * A user as the server gives them, or null when it can't.
	 */
	public UserInfoModel getUserInfo(long userId);

	/**
	 * Uploads the picture as the logged-in user's icon: its reference on the server, or "#" and
	 * the error code.
	 */
	public Object uploadIcon(String path);

	/**
	 * The users the logged-in user can mention, or null when they can't be had.
	 */
	public List<UserInfoModel> getMentionFriendList();
}
