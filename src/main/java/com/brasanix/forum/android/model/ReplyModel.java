/*
 * Holds one reply as a Serializable bean. Its body is an ordered list of TopicContentModel parts,
 * alongside plain values for the author, date, position, quoted text and thumbnail. Each getter
 * returns the value last set.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A reply to a topic, with its content and the text it quotes.
 */
public class ReplyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long replyPostsId;

	private long replyUserId;

	private String thumbnail;

	/**
	 * Set on its own; nothing here ties this flag to whether thumbnail is null.
	 */
	private boolean hasImg;

	private String userNickName;

	private long postsDate;

	private int position;

	private String quoteContent;

	/**
	 * Starts empty, so a reply with no parts gives an empty list rather than null; serializing a
	 * reply also writes every part, which only works when TopicContentModel is Serializable.
	 */
	private List<TopicContentModel> replyContentList = new ArrayList<TopicContentModel>();

	public long getReplyPostsId() {
		return replyPostsId;
	}

	public void setReplyPostsId(long replyPostsId) {
		this.replyPostsId = replyPostsId;
	}

	public long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public long getPostsDate() {
		return postsDate;
	}

	public void setPostsDate(long postsDate) {
		this.postsDate = postsDate;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public List<TopicContentModel> getReplyContentList() {
		return replyContentList;
	}

	public void setReplyContentList(List<TopicContentModel> replyContentList) {
		this.replyContentList = replyContentList;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isHasImg() {
		return hasImg;
	}

	public void setHasImg(boolean hasImg) {
		this.hasImg = hasImg;
	}
}
