/*
 * Holds one topic: the ids of the topic, board and author, its dates and counters, flags such as
 * top, hot and essence, its picture and location data, its content items, and one page of replies.
 * Every member is a plain field behind a getter and setter with no checks, so a value read back is
 * only what was last set. The class is serializable as a whole, lists included.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic of a board, with its content items.
 */
public class TopicModel implements Serializable {

	/**
	 * Fixed, so a TopicModel serialized by this class stays readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private long topicId;

	private long boardId;

	private long userId;

	private String userNickName;

	private long createDate;

	private int type;

	private int totalNum;

	private int page;

	private String boardName;

	private long lastReplyDate;

	private int hitCount;

	private int replieCount;

	private int top;

	private int hot;

	private int essence;

	private int status;

	private String baseUrl;

	private String picPath;

	private int uploadType;

	private String location;

	/**
	 * Starts at -1 rather than the int default 0, so a topic that was never given a distance can
	 * be told from one at distance 0.
	 */
	private int distance = -1;

	private String thumbnail;

	private boolean hasImg;

	private String pic;

	private int hasVoice;

	private String title;

	/**
	 * Starts as an empty list, so getTopicContentList never returns null unless null is set, and
	 * items can be added without a setter call; serializing the topic serializes these items too.
	 */
	private List<TopicContentModel> topicContentList = new ArrayList<TopicContentModel>();

	private String errorCode;

	/** The replies of the page that was asked for. */
	private List<ReplyModel> replyList = new ArrayList<ReplyModel>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this topic.
	 */
	public List<TopicContentModel> getTopicContentList() {
		return topicContentList;
	}

	/**
	 * Keeps the given list itself, so the caller's later changes to that list show here.
	 */
	public void setTopicContentList(List<TopicContentModel> topicContentList) {
		this.topicContentList = topicContentList;
	}

	/**
	 * Set instead of the content when the server refused the request.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Like the content list, this starts empty rather than null; under Java serialization each
	 * ReplyModel in it must be serializable too, or writing the topic fails.
	 */
	public List<ReplyModel> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<ReplyModel> replyList) {
		this.replyList = replyList;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public long getLastReplyDate() {
		return lastReplyDate;
	}

	public void setLastReplyDate(long lastReplyDate) {
		this.lastReplyDate = lastReplyDate;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public int getReplieCount() {
		return replieCount;
	}

	public void setReplieCount(int replieCount) {
		this.replieCount = replieCount;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getEssence() {
		return essence;
	}

	public void setEssence(int essence) {
		this.essence = essence;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getUploadType() {
		return uploadType;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getHasVoice() {
		return hasVoice;
	}

	public void setHasVoice(int hasVoice) {
		this.hasVoice = hasVoice;
	}
}
