/*
 * Fetches the forum's about details with one "about" request and copies its fields into an
 * AboutModel.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.model.AboutModel;
import com.brasanix.forum.android.service.AboutService;

import org.json.JSONObject;

import java.util.HashMap;

public class AboutServiceImpl implements AboutService {

	private Context context;

	public AboutServiceImpl(Context context) {
		this.context = context;
	}

	public AboutModel getAoutInfo() {
		JSONObject answer = ForumServiceImpl.doPostRequest(context, "about", new HashMap<String, String>());
		JSONObject about = answer.optJSONObject("about");
		// Any error code, such as connection_fail, or a missing about object gives null, never a
		// half-filled model.
		if (ForumServiceImpl.getErrorCode(answer) != null || about == null) {
			return null;
		}
		AboutModel model = new AboutModel();
		// optString gives "" for a missing key, so absent details come back empty, not null.
		model.setDesc(about.optString("desc"));
		model.setEmail(about.optString("email"));
		model.setQq(about.optString("qq"));
		model.setTel(about.optString("tel"));
		model.setWebsite(about.optString("website"));
		model.setWeibo_sina(about.optString("weibo_sina"));
		model.setWeibo_qq(about.optString("weibo_qq"));
		return model;
	}
}
