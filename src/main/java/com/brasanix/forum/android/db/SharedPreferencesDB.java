package com.brasanix.forum.android.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: the logged-in user and the device's settings.
 */
public class SharedPreferencesDB {

	private static final String PREFS_NAME = "mc_forum_prefs";

	private static SharedPreferencesDB sharedPreferencesDB;

	private SharedPreferences prefs;

	private SharedPreferencesDB(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A new instance follows a new application context, so a restarted app reads its own file.
	 */
	public static synchronized SharedPreferencesDB getInstance(Context context) {
		SharedPreferences current = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (sharedPreferencesDB == null || sharedPreferencesDB.prefs != current) {
			sharedPreferencesDB = new SharedPreferencesDB(context);
		}
		return sharedPreferencesDB;
	}

	public int getChannelId() {
		return prefs.getInt("channelId", 0);
	}

	/**
	 * The last location fix as "longitude,latitude", or null before the first fix.
	 */
	public String getJWD() {
		return prefs.getString("jwd", null);
	}

	public void saveJWD(String jwd) {
		prefs.edit().putString("jwd", jwd).commit();
	}

	/**
	 * The last location's address, or null before the first fix.
	 */
	public String getLocation() {
		return prefs.getString("location", null);
	}

	public void saveLoginUser(long userId, String nickname, int roleNum, String accessToken) {
		prefs.edit().putLong("userId", userId).putString("nickname", nickname).putInt("roleNum", roleNum)
				.putString("accessToken", accessToken).commit();
	}

	/**
	 * The logged-in user's id, 0 when nobody is logged in.
	 */
	public long getUserId() {
		return prefs.getLong("userId", 0);
	}

	public int getRoleNum() {
		return prefs.getInt("roleNum", 0);
	}

	public void clearLoginUser() {
		prefs.edit().remove("userId").remove("nickname").remove("roleNum").remove("accessToken").commit();
	}

	/**
	 * The logged-in user's session with the forum server, or null when nobody is logged in.
	 */
	public String getAccessToken() {
		return prefs.getString("accessToken", null);
	}

	/**
	 * Whether pictures are shown; on unless set off.
	 */
	public boolean getPicModeFlag() {
		return prefs.getBoolean("picModeFlag", true);
	}

	public void saveTopicDraftAudioTime(String key, int duration) {
		prefs.edit().putInt("draftAudioTime_" + key, duration).commit();
	}

	public int getTopicDraftAudioTime(String key) {
		return prefs.getInt("draftAudioTime_" + key, 0);
	}

	/**
	 * When the list named key last loaded, 0 before the first load.
	 */
	public long getListLastUpdateDate(String key) {
		return prefs.getLong("listLastUpdate_" + key, 0);
	}

	public void saveListLastUpdateDate(String key, long time) {
		prefs.edit().putLong("listLastUpdate_" + key, time).commit();
	}

	/**
	 * The forum's boards as the server last gave them, or null.
	 */
	public String getForumInfo() {
		return prefs.getString("forumInfo", null);
	}

	public void saveForumInfo(String forumInfo) {
		prefs.edit().putString("forumInfo", forumInfo).commit();
	}

	public void setPicModeFlag(boolean picModeFlag) {
		prefs.edit().putBoolean("picModeFlag", picModeFlag).commit();
	}

	/**
	 * Whether the notifications of replies (or of mentions) are shown; on unless set off.
	 */
	public boolean getNotificationFlag(String kind) {
		return prefs.getBoolean("notificationFlag_" + kind, true);
	}

	/**
	 * The new messages the last heartbeat brought, as the server gave them, or null.
	 */
	public String getHeartBeatMessages() {
		return prefs.getString("heartBeatMessages", null);
	}

	public void saveHeartBeatMessages(String messages) {
		prefs.edit().putString("heartBeatMessages", messages).commit();
	}

	/**
	 * The last pop notice shown, 0 before the first.
	 */
	public long getPopNoticeId() {
		return prefs.getLong("popNoticeId", 0);
	}

	public void savePopNoticeId(long popNoticeId) {
		prefs.edit().putLong("popNoticeId", popNoticeId).commit();
	}
}
