package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.service.PostsService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostsServiceImpl implements PostsService {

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
		if (errorCode != null) {
			anno.setErrorCode(errorCode);
			return anno;
		}
		JSONObject json = answer.optJSONObject("anno");
		anno.setTitle(json.optString("title"));
		anno.setAuthor(json.optString("author"));
		anno.setAnnoStartDate(json.optLong("startDate"));
		anno.setTopicContentList(parseContentList(json.optJSONArray("content")));
		return anno;
	}

	/**
	 * Content items as the server sends them: type, infor, baseUrl for images, time for voice
	 * clips.
	 */
	static List<TopicContentModel> parseContentList(JSONArray array) {
		List<TopicContentModel> list = new ArrayList<TopicContentModel>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			TopicContentModel content = new TopicContentModel();
			content.setType(item.optInt("type"));
			content.setInfor(item.optString("infor"));
			content.setBaseUrl(item.optString("baseUrl"));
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
