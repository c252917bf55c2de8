package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.model.TopicListModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public interface PostsService {

	/**
	 * An announcement of the board (boardId 0: of the whole forum). When the server refuses, the
	 * model holds only the error code.
	 */
	public AnnoModel getAnnoDetail(long boardId, long announceId);

	/**
	 * Uploads a picture: its reference on the server, or "#" and the error code.
	 */
	public Object uploadImage(String path);

	/**
	 * Uploads a voice clip: its reference on the server, or "#" and the error code.
	 */
	public String uploadAudio(String path);

	/**
	 * The content to publish: the text split at splitChar into segments, a segment starting with
	 * tagChar being an uploaded picture's reference, then the voice clip, if any, and the mentions.
	 */
	public String createPublishTopicJson(String content, String splitChar, String tagChar,
			List<UserInfoModel> mentionedFriends, String audioPath, int audioDuration);

	/**
	 * The content of a repost: the comment as createPublishTopicJson makes it, then the reposted
	 * topic's author, title and content.
	 */
	public String createRepostTopicJson(TopicModel topicModel, String boardName, long time, long boardId,
			String content, String splitChar, String tagChar, List<UserInfoModel> mentionedFriends, String audioPath,
			int audioDuration);

	/**
	 * Null on success, else the error code.
	 */
	public String publishTopic(long boardId, String title, String content);

	/**
	 * Publishes an announcement of the board (0: the whole forum) from fromDate to toDate
	 * (yyyy-MM-dd). Null on success, else the error code.
	 */
	public String publishAnnounce(int boardId, int isReply, String title, String content, String fromDate,
			String toDate);

	/**
	 * A topic with one page of its replies (a page past the last gives the last). When the server
	 * refuses, the model holds only the error code.
	 */
	public TopicModel getTopicDetail(long boardId, long topicId, int page, int pageSize);

	/**
	 * Replies to the topic (toReplyId -1), or to a reply, quoting it when isQuote. Null on success,
	 * else the error code.
	 */
	public String replyTopic(long boardId, long topicId, String content, long toReplyId, boolean isQuote);

	/**
	 * A page of a board's topics, latest reply first; the first page also has the board's
	 * announcements.
	 */
	public TopicListModel getTopicList(long boardId, int page, int pageSize);

	/**
	 * A page of the topics whose title or text holds the keyword.
	 */
	public TopicListModel searchTopicList(String keyword, int page, int pageSize);

	/**
	 * A page of all boards' topics, newest first.
	 */
	public TopicListModel getLatestTopicList(int page, int pageSize);

	/**
	 * A page of the forum's feeds, newest first, or null when they can't be had.
	 */
	public List<FeedsModel> getForumFeeds(int page, int pageSize);

	/**
	 * Whether reply notifications are shown; on unless set off.
	 */
	public boolean getReplyNotificationFlag();

	/**
	 * Whether mention notifications are shown; on unless set off.
	 */
	public boolean getMentionFriendNotificationFlag();

	/**
	 * The replies to the logged-in user's topics, newest first: each topic's reply list holds the
	 * reply, then what it quotes, if it quotes. Null when they can't be had.
	 */
	public List<TopicModel> getUserReplyFeeds();

	/**
	 * The topics that mention the logged-in user, newest first, or null when they can't be had.
	 */
	public List<TopicModel> getUserMentionFeeds();
}
