package com.brasanix.forum.android.model;

/**
 * What a heartbeat brings: how many new replies, mentions and messages the logged-in user has, a
 * pop notice and a newer version of the app, when there are; or the error code.
 */
public class HeartBeatModel {

	private int replyNum;

	private int mentionNum;

	private int msgNum;

	private long popNoticeId;

	private String popNoticeContent;

	private String popNoticeUrl;

	private String newVersion;

	private String downloadUrl;

	private String errorCode;

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getMentionNum() {
		return mentionNum;
	}

	public void setMentionNum(int mentionNum) {
		this.mentionNum = mentionNum;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	/** 0 when there is no new pop notice. */
	public long getPopNoticeId() {
		return popNoticeId;
	}

	public void setPopNoticeId(long popNoticeId) {
		this.popNoticeId = popNoticeId;
	}

	public String getPopNoticeContent() {
		return popNoticeContent;
	}

	public void setPopNoticeContent(String popNoticeContent) {
		this.popNoticeContent = popNoticeContent;
	}

	public String getPopNoticeUrl() {
		return popNoticeUrl;
	}

	public void setPopNoticeUrl(String popNoticeUrl) {
		this.popNoticeUrl = popNoticeUrl;
	}

	/** Null when the app is the newest version. */
	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
