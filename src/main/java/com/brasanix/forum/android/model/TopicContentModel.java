package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * One content item of a topic, reply or announcement: text (type 0), an image (type 1, its URL
 * is baseUrl + infor) or a voice clip (type 5).
 */
public class TopicContentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;

	private String infor;

	private String baseUrl;

	private SoundModel soundModel;

	private PollTopicModel pollTopicModel;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public SoundModel getSoundModel() {
		return soundModel;
	}

	public void setSoundModel(SoundModel soundModel) {
		this.soundModel = soundModel;
	}

	public PollTopicModel getPollTopicModel() {
		return pollTopicModel;
	}

	public void setPollTopicModel(PollTopicModel pollTopicModel) {
		this.pollTopicModel = pollTopicModel;
	}
}
