/*
 * Turns forum actions into POST requests through ForumServiceImpl.doPostRequest and maps the JSON
 * answers onto model objects. The actions are reading announcements, topics, topic lists, searches
 * and feeds, and publishing topics, announcements and replies. Each reader first asks
 * ForumServiceImpl.getErrorCode about the answer, and most stop on a code, either keeping it in
 * the model or returning null. Otherwise fields are read with org.json opt getters, so absent keys
 * become 0, "" or false. Post bodies are built as JSON by createContentJson, and parseContentList
 * reads the same item shape (type, infor, time) back.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.PollTopicModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicListModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.PostsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostsServiceImpl implements PostsService {

	/**
	 * Passed to every request and upload and to every SharedPreferencesDB lookup.
	 */
	private Context context;

	public PostsServiceImpl(Context context) {
		this.context = context;
	}

	public AnnoModel getAnnoDetail(long boardId, long announceId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("announceId", announceId + "");
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "anno/detail", params);
		AnnoModel anno = new AnnoModel();
		String errorCode = ForumServiceImpl.getErrorCode(answer);
		// On an error the model holds only the code, so callers must check getErrorCode before
		// reading the other fields.
		if (errorCode != null) {
			anno.setErrorCode(errorCode);
			return anno;
		}
		// The content array goes through parseContentList, so a missing array yields an empty list
		// rather than null.
		JSONObject json = answer.optJSONObject("anno");
		anno.setTitle(json.optString("title"));
		anno.setAuthor(json.optString("author"));
		anno.setAnnoStartDate(json.optLong("startDate"));
		anno.setTopicContentList(parseContentList(json.optJSONArray("content")));
		return anno;
	}

	/**
	 * Both uploads pass the path to ForumServiceImpl.uploadFile; only the server path differs.
	 */
	public Object uploadImage(String path) {
		return ForumServiceImpl.uploadFile(context, "upload/image", path);
	}

	public String uploadAudio(String path) {
		return ForumServiceImpl.uploadFile(context, "upload/audio", path);
	}

	/**
	 * See createContentJson for how the content string is cut into items.
	 */
	public String createPublishTopicJson(String content, String splitChar, String tagChar,
			List<UserInfoModel> mentionedFriends, String audioPath, int audioDuration) {
		return createContentJson(content, splitChar, tagChar, mentionedFriends, audioPath, audioDuration).toString();
	}

	public String createRepostTopicJson(TopicModel topicModel, String boardName, long time, long boardId,
			String content, String splitChar, String tagChar, List<UserInfoModel> mentionedFriends, String audioPath,
			int audioDuration) {
		// Builds the same body as a new topic, then appends the reposted topic after the user's
		// own items. First comes a text item "//@nickname: title", then a copy of each original
		// content item with its type and infor, plus the clip length as "time" on items that carry
		// a SoundModel.
		JSONObject json = createContentJson(content, splitChar, tagChar, mentionedFriends, audioPath, audioDuration);
		try {
			JSONArray items = json.getJSONArray("content");
			items.put(contentItem(0, "//@" + topicModel.getUserNickName() + ": " + topicModel.getTitle()));
			for (TopicContentModel item : topicModel.getTopicContentList()) {
				JSONObject reposted = contentItem(item.getType(), item.getInfor());
				if (item.getSoundModel() != null) {
					reposted.put("time", item.getSoundModel().getSoundTime());
				}
				items.put(reposted);
			}
			// The "repost" object ties the body to the original topic and its board; time is
			// passed on as given.
			JSONObject repost = new JSONObject();
			repost.put("topicId", topicModel.getTopicId());
			repost.put("boardName", boardName);
			repost.put("boardId", boardId);
			repost.put("time", time);
			json.put("repost", repost);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	public String publishTopic(long boardId, String title, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("title", title);
		params.put("content", content);
		// The stored jwd value is sent only when one is stored; otherwise the request simply lacks
		// that field.
		String jwd = SharedPreferencesDB.getInstance(context).getJWD();
		if (jwd != null) {
			params.put("jwd", jwd);
		}
		// Returns the answer's error code; elsewhere in this class a null code is the success
		// case.
		return ForumServiceImpl.getErrorCode(ForumServiceImpl.doPostRequest(context, "topic/publish", params));
	}

	public String publishAnnounce(int boardId, int isReply, String title, String content, String fromDate,
			String toDate) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		// Numbers go as their decimal text, e.g. isReply 1 as "1"; the dates are sent exactly as
		// the caller formatted them.
		params.put("isReply", isReply + "");
		params.put("title", title);
		params.put("content", content);
		params.put("fromDate", fromDate);
		params.put("toDate", toDate);
		return ForumServiceImpl.getErrorCode(ForumServiceImpl.doPostRequest(context, "anno/publish", params));
	}

	private static JSONObject createContentJson(String content, String splitChar, String tagChar,
			List<UserInfoModel> mentionedFriends, String audioPath, int audioDuration) {
		try {
			JSONArray items = new JSONArray();
			// String.split treats splitChar as a regular expression and drops trailing empty
			// pieces, so a character like "|" must come escaped. Example with splitChar "\\|" and
			// tagChar "#": "hi|#a.jpg||bye" gives hi, #a.jpg, "", bye, and so a type 0 item hi, a
			// type 1 item a.jpg (tag stripped) and a type 0 item bye. The empty piece is skipped,
			// but a piece that is just "#" becomes a type 1 item with "".
			for (String segment : content.split(splitChar)) {
				if (segment.startsWith(tagChar)) {
					items.put(contentItem(1, segment.substring(tagChar.length())));
				} else if (segment.length() > 0) {
					items.put(contentItem(0, segment));
				}
			}
			if (audioPath != null) {
				// The audio item always comes after the text and tagged items, as type 5 with its
				// duration under "time", the key parseContentList reads back for type 5.
				items.put(contentItem(5, audioPath).put("time", audioDuration));
			}
			// Holds only the user ids, in list order; an empty list gives [].
			JSONArray mentions = new JSONArray();
			for (UserInfoModel user : mentionedFriends) {
				mentions.put(user.getUserId());
			}
			JSONObject json = new JSONObject();
			json.put("content", items);
			json.put("mentions", mentions);
			return json;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Every content item starts with exactly these two keys; callers add "time" where a clip
	 * length belongs.
	 */
	private static JSONObject contentItem(int type, String infor) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("type", type);
		item.put("infor", infor);
		return item;
	}

	public TopicModel getTopicDetail(long boardId, long topicId, int page, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "topic/detail", params);
		TopicModel topic = new TopicModel();
		String errorCode = ForumServiceImpl.getErrorCode(answer);
		if (errorCode != null) {
			topic.setErrorCode(errorCode);
			return topic;
		}
		// The topic's own fields sit under "topic", while the reply data (totalNum, page, list)
		// sit at the top level of the answer.
		JSONObject json = answer.optJSONObject("topic");
		topic.setTopicId(json.optLong("topicId"));
		topic.setBoardId(json.optLong("boardId"));
		topic.setUserId(json.optLong("userId"));
		topic.setUserNickName(json.optString("userNickName"));
		topic.setTitle(json.optString("title"));
		topic.setCreateDate(json.optLong("createDate"));
		topic.setType(json.optInt("type"));
		topic.setTopicContentList(parseContentList(json.optJSONArray("content")));
		JSONArray poll = json.optJSONArray("poll");
		// The poll is attached to the first content item only, and is dropped when the topic has
		// no content items to hold it.
		if (poll != null && !topic.getTopicContentList().isEmpty()) {
			PollTopicModel pollTopic = new PollTopicModel();
			for (int i = 0; i < poll.length(); i++) {
				JSONObject item = poll.optJSONObject(i);
				PollItemModel pollItem = new PollItemModel();
				pollItem.setPollItemId(item.optInt("pollItemId"));
				pollItem.setPollName(item.optString("pollName"));
				pollItem.setRatio(item.optDouble("ratio"));
				pollItem.setPercent(item.optString("percent"));
				pollTopic.getPooList().add(pollItem);
			}
			topic.getTopicContentList().get(0).setPollTopicModel(pollTopic);
		}
		topic.setTotalNum(answer.optInt("totalNum"));
		// The page is taken from the answer, not from the page that was requested.
		topic.setPage(answer.optInt("page"));
		JSONArray list = answer.optJSONArray("list");
		// Each reply gets its own content list, parsed like the topic's; a missing list leaves the
		// reply list empty.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			ReplyModel reply = new ReplyModel();
			reply.setReplyPostsId(item.optLong("replyPostsId"));
			reply.setReplyUserId(item.optLong("replyUserId"));
			reply.setUserNickName(item.optString("userNickName"));
			reply.setPostsDate(item.optLong("postsDate"));
			reply.setPosition(item.optInt("position"));
			reply.setQuoteContent(item.optString("quoteContent"));
			reply.setReplyContentList(parseContentList(item.optJSONArray("content")));
			topic.getReplyList().add(reply);
		}
		return topic;
	}

	public String replyTopic(long boardId, long topicId, String content, long toReplyId, boolean isQuote) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		params.put("content", content);
		params.put("toReplyId", toReplyId + "");
		// The boolean goes as its text, "true" or "false"; the result is the answer's error code.
		params.put("isQuote", isQuote + "");
		return ForumServiceImpl.getErrorCode(ForumServiceImpl.doPostRequest(context, "topic/reply", params));
	}

	/**
	 * Board list, keyword search and latest topics all share the private getTopicList, differing
	 * only in the server path and the one filter field.
	 */
	public TopicListModel getTopicList(long boardId, int page, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		return getTopicList("topic/list", params, page, pageSize);
	}

	public TopicListModel searchTopicList(String keyword, int page, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		return getTopicList("topic/search", params, page, pageSize);
	}

	public TopicListModel getLatestTopicList(int page, int pageSize) {
		return getTopicList("topic/latest", new HashMap<String, String>(), page, pageSize);
	}

	public List<FeedsModel> getForumFeeds(int page, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "feeds", params);
		// null means an error, while a missing list gives an empty list, so callers can tell the
		// two cases apart.
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			return null;
		}
		List<FeedsModel> feeds = new ArrayList<FeedsModel>();
		JSONArray list = answer.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			FeedsModel feed = new FeedsModel();
			feed.setFtype(json.optLong("ftype"));
			feed.setTime(json.optLong("time"));
			feed.setIconUrl(json.optString("iconUrl"));
			feed.setsId(json.optLong("sId"));
			feed.setsName(json.optString("sName"));
			feed.setoId(json.optLong("oId"));
			feed.setoName(json.optString("oName"));
			feed.setaId(json.optLong("aId"));
			feeds.add(feed);
		}
		return feeds;
	}

	/**
	 * Both flags are read from SharedPreferencesDB only, with no request.
	 */
	public boolean getReplyNotificationFlag() {
		return SharedPreferencesDB.getInstance(context).getNotificationFlag("reply");
	}

	public boolean getMentionFriendNotificationFlag() {
		return SharedPreferencesDB.getInstance(context).getNotificationFlag("mention");
	}

	public List<TopicModel> getUserReplyFeeds() {
		return getUserFeeds("feeds/reply");
	}

	public List<TopicModel> getUserMentionFeeds() {
		return getUserFeeds("feeds/mention");
	}

	private List<TopicModel> getUserFeeds(String path) {
		JSONObject answer = ForumServiceImpl.doPostRequest(context, path, new HashMap<String, String>());
		if (ForumServiceImpl.getErrorCode(answer) != null) {
			return null;
		}
		List<TopicModel> topics = new ArrayList<TopicModel>();
		JSONArray list = answer.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			TopicModel topic = new TopicModel();
			parseTopic(item.optJSONObject("topic"), topic);
			// The reply goes into the topic's reply list before the quote, and either is skipped
			// when absent, so each topic holds zero, one or two entries.
			for (String name : new String[] { "reply", "quote" }) {
				JSONObject json = item.optJSONObject(name);
				if (json != null) {
					ReplyModel reply = new ReplyModel();
					reply.setReplyPostsId(json.optLong("replyPostsId"));
					reply.setReplyUserId(json.optLong("replyUserId"));
					reply.setUserNickName(json.optString("userNickName"));
					reply.setPostsDate(json.optLong("postsDate"));
					reply.setThumbnail(json.optString("thumbnail"));
					reply.setHasImg(json.optBoolean("hasImg"));
					topic.getReplyList().add(reply);
				}
			}
			topics.add(topic);
		}
		return topics;
	}

	private TopicListModel getTopicList(String path, HashMap<String, String> params, int page, int pageSize) {
		// Adds to the caller's map, which each public caller creates fresh for the call.
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		JSONObject answer = ForumServiceImpl.doPostRequest(context, path, params);
		TopicListModel topicList = new TopicListModel();
		// The error code is stored but parsing goes on, so the model holds the code beside
		// whatever the answer carries, 0 and empty lists where keys are absent.
		topicList.setErrorCode(ForumServiceImpl.getErrorCode(answer));
		topicList.setTotalNum(answer.optInt("totalNum"));
		topicList.setModerator(answer.optBoolean("isModerator"));
		JSONArray list = answer.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			TopicModel topic = new TopicModel();
			parseTopic(list.optJSONObject(i), topic);
			// Each topic keeps the page that was requested, not one read from the answer.
			topic.setPage(page);
			topicList.getTopicList().add(topic);
		}
		JSONArray annos = answer.optJSONArray("annoList");
		for (int i = 0; annos != null && i < annos.length(); i++) {
			JSONObject json = annos.optJSONObject(i);
			AnnoModel anno = new AnnoModel();
			// An AnnoModel is read like a topic, then takes annoId, author and startDate, which
			// parseTopic does not read.
			parseTopic(json, anno);
			anno.setAnnoId(json.optLong("annoId"));
			anno.setAuthor(json.optString("author"));
			anno.setAnnoStartDate(json.optLong("startDate"));
			topicList.getAnnoList().add(anno);
		}
		return topicList;
	}

	/**
	 * A topic of a list, as the server sends it.
	 */
	private static void parseTopic(JSONObject json, TopicModel topic) {
		topic.setTopicId(json.optLong("topicId"));
		topic.setBoardId(json.optLong("boardId"));
		topic.setBoardName(json.optString("boardName"));
		topic.setUserId(json.optLong("userId"));
		topic.setUserNickName(json.optString("userNickName"));
		topic.setTitle(json.optString("title"));
		topic.setCreateDate(json.optLong("createDate"));
		topic.setLastReplyDate(json.optLong("lastReplyDate"));
		topic.setType(json.optInt("type"));
		topic.setHitCount(json.optInt("hitCount"));
		topic.setReplieCount(json.optInt("replieCount"));
		topic.setTop(json.optInt("top"));
		topic.setHot(json.optInt("hot"));
		topic.setEssence(json.optInt("essence"));
		topic.setStatus(json.optInt("status"));
		topic.setBaseUrl(json.optString("baseUrl"));
		topic.setPicPath(json.optString("picPath"));
		topic.setUploadType(json.optInt("uploadType"));
		topic.setLocation(json.optString("location"));
		// distance falls back to -1 when absent, unlike the other numbers, which fall back to 0.
		topic.setDistance(json.optInt("distance", -1));
		topic.setThumbnail(json.optString("thumbnail"));
		topic.setPic(json.optString("pic"));
		// These two are derived from the fields set just above, so they must stay after them: a
		// non-empty pic sets hasImg, and uploadType 2 gives hasVoice 1 while any other value, e.g.
		// 1, gives 0.
		topic.setHasImg(topic.getPic().length() > 0);
		topic.setHasVoice(topic.getUploadType() == 2 ? 1 : 0);
	}

	/**
	 * Content items as the server sends them: type, infor, baseUrl for images, time for voice
	 * clips.
	 */
	static List<TopicContentModel> parseContentList(JSONArray array) {
		List<TopicContentModel> list = new ArrayList<TopicContentModel>();
		// A null array gives an empty list, never null.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			TopicContentModel content = new TopicContentModel();
			content.setType(item.optInt("type"));
			content.setInfor(item.optString("infor"));
			content.setBaseUrl(item.optString("baseUrl"));
			// Only type 5 items get a SoundModel, with the clip length from "time"; other types
			// ignore that key.
			if (content.getType() == 5) {
				SoundModel sound = new SoundModel();
				sound.setSoundTime(item.optInt("time"));
				content.setSoundModel(sound);
			}
			list.add(content);
		}
		return list;
	}
}
