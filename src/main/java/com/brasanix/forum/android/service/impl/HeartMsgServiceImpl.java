/*
 * Talks to the server for heartbeats and private messages, all through
 * ForumServiceImpl.doPostRequest. A successful heartbeat copies its counters, pop notice and
 * new-version data into a HeartBeatModel and saves its message list as JSON text in
 * SharedPreferencesDB; getHeartBeatListLocally reads that text back later. Both the saved list and
 * a conversation from "msg/list" go through parseMessages, so messages look the same either way.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartBeatModel;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.HeartMsgService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeartMsgServiceImpl implements HeartMsgService {

	private Context context;

	public HeartMsgServiceImpl(Context context) {
		this.context = context;
	}

	public HeartBeatModel getHeartBeat() {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		HashMap<String, String> params = new HashMap<String, String>();
		// The long becomes its decimal text, e.g. 42 gives "42", since every parameter is a
		// string.
		params.put("popNoticeId", db.getPopNoticeId() + "");
		try {
			params.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package still lets the heartbeat go out, with an empty version name.
			params.put("versionName", "");
		}
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "heartbeat", params);
		HeartBeatModel beat = new HeartBeatModel();
		beat.setErrorCode(ForumServiceImpl.getErrorCode(answer));
		// Returning here, before the save, keeps the messages of the last successful heartbeat for
		// getHeartBeatListLocally.
		if (beat.getErrorCode() != null) {
			return beat;
		}
		beat.setReplyNum(answer.optInt("replyNum"));
		beat.setMentionNum(answer.optInt("mentionNum"));
		beat.setMsgNum(answer.optInt("msgNum"));
		JSONObject notice = answer.optJSONObject("popNotice");
		if (notice != null) {
			beat.setPopNoticeId(notice.optLong("id"));
			beat.setPopNoticeContent(notice.optString("content"));
			beat.setPopNoticeUrl(notice.optString("url"));
		}
		JSONObject version = answer.optJSONObject("newVersion");
		if (version != null) {
			beat.setNewVersion(version.optString("versionName"));
			beat.setDownloadUrl(version.optString("url"));
		}
		JSONArray msgList = answer.optJSONArray("msgList");
		// An answer with no msgList saves an empty array, so messages from an earlier heartbeat
		// are dropped.
		db.saveHeartBeatMessages(msgList == null ? "[]" : msgList.toString());
		return beat;
	}

	public List<HeartMsgModel> getHeartBeatListLocally() {
		String saved = SharedPreferencesDB.getInstance(context).getHeartBeatMessages();
		try {
			// Nothing saved yet reads as an empty array, and saved text that won't parse also
			// gives an empty list, so this never returns null.
			return parseMessages(new JSONArray(saved == null ? "[]" : saved));
		} catch (JSONException e) {
			return new ArrayList<HeartMsgModel>();
		}
	}

	public List<HeartMsgModel> getMessageList(long chatUserId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chatUserId", chatUserId + "");
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "msg/list", params);
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			// Null marks any failure, while a conversation with no messages is an empty list.
			return null;
		}
		return parseMessages(answer.optJSONArray("list"));
	}

	public String sendMessage(long toUserId, int type, String content, int time) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toUserId", toUserId + "");
		params.put("type", type + "");
		params.put("content", content);
		params.put("time", time + "");
		// Every parameter is sent whatever the type; getErrorCode turns an rs of 1 into null.
		return ForumServiceImpl.getErrorCode(ForumServiceImpl.doPostRequest(context, "msg/send", params));
	}

	public List<UserInfoModel> getMsgUserList() {
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "msg/users", new HashMap<String, String>());
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			return null;
		}
		List<UserInfoModel> users = new ArrayList<UserInfoModel>();
		JSONArray list = answer.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			users.add(UserServiceImpl.parseUser(list.optJSONObject(i)));
		}
		return users;
	}

	private static List<HeartMsgModel> parseMessages(JSONArray list) {
		List<HeartMsgModel> messages = new ArrayList<HeartMsgModel>();
		// A null array, as from an answer without a list, gives an empty list.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			HeartMsgModel msg = new HeartMsgModel();
			msg.setMsgId(json.optLong("msgId"));
			msg.setFormUserId(json.optLong("fromUserId"));
			msg.setToUserId(json.optLong("toUserId"));
			msg.setType(json.optInt("type"));
			msg.setContent(json.optString("content"));
			msg.setBaseUrl(json.optString("baseUrl"));
			msg.setCreateDate(json.optLong("createDate"));
			// Only type 5 gets a SoundModel: time becomes the clip length, palyStatus starts at 1
			// and playProgress at 0; other types keep a null sound model.
			if (msg.getType() == 5) {
				SoundModel sound = new SoundModel();
				sound.setSoundTime(json.optInt("time"));
				sound.setPalyStatus(1);
				msg.setSoundModel(sound);
			}
			messages.add(msg);
		}
		return messages;
	}
}
