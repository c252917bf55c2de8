package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.HeartBeatModel;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public interface HeartMsgService {

	/**
	 * Asks the server what is new for the logged-in user, and keeps the new messages for
	 * getHeartBeatListLocally.
	 */
	public HeartBeatModel getHeartBeat();

	/**
	 * The new messages the last heartbeat brought; empty, never null, without any.
	 */
	public List<HeartMsgModel> getHeartBeatListLocally();

	/**
	 * The conversation with the user, oldest first; the server marks the user's messages read.
	 * Null when it can't be had.
	 */
	public List<HeartMsgModel> getMessageList(long chatUserId);

	/**
	 * Sends a message of the type (0 text, 1 picture, 5 voice clip of time seconds). Null on
	 * success, else the error code.
	 */
	public String sendMessage(long toUserId, int type, String content, int time);

	/**
	 * The users who sent the logged-in user messages not read yet, or null when they can't be had.
	 */
	public List<UserInfoModel> getMsgUserList();
}
