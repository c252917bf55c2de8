package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A message between two users: text (type 0), a picture (type 1, its URL is baseUrl + content) or
 * a voice clip (type 5, its URL is baseUrl + content).
 */
public class HeartMsgModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long msgId;

	private long formUserId;

	private long toUserId;

	private int type;

	private String content;

	private String baseUrl;

	private long createDate;

	private SoundModel soundModel;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public long getFormUserId() {
		return formUserId;
	}

	public void setFormUserId(long formUserId) {
		this.formUserId = formUserId;
	}

	public long getToUserId() {
		return toUserId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	/**
	 * The voice clip's length and how far its playing has got; null unless type 5.
	 */
	public SoundModel getSoundModel() {
		return soundModel;
	}

	public void setSoundModel(SoundModel soundModel) {
		this.soundModel = soundModel;
	}
}
