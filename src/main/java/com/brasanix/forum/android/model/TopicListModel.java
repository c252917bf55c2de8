package com.brasanix.forum.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a topic list: its topics, the board's announcements on the first page, and the number
 * of topics in the whole list; or the error code when the page can't be had.
 */
public class TopicListModel {

	private List<TopicModel> topicList = new ArrayList<TopicModel>();

	private List<AnnoModel> annoList = new ArrayList<AnnoModel>();

	private int totalNum;

	/** The logged-in user may announce to the board. */
	private boolean moderator;

	private String errorCode;

	public List<TopicModel> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicModel> topicList) {
		this.topicList = topicList;
	}

	public List<AnnoModel> getAnnoList() {
		return annoList;
	}

	public void setAnnoList(List<AnnoModel> annoList) {
		this.annoList = annoList;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public boolean isModerator() {
		return moderator;
	}

	public void setModerator(boolean moderator) {
		this.moderator = moderator;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
