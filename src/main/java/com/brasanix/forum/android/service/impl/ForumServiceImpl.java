package com.brasanix.forum.android.service.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.brasanix.ad.android.api.util.HttpClientUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The forum server: its key, and the request that every forum service sends.
 */
public class ForumServiceImpl {

	/**
	 * The forum's key, the meta-data mc_forum_key of the app's manifest, or "" without one.
	 */
	public String getForumKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			String key = info.metaData == null ? null : info.metaData.getString("mc_forum_key");
			return key == null ? "" : key;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Posts params, the forum key and the logged-in user's session to path on the forum server
	 * (the string mc_forum_base_request_domain_url). The answer has rs 1 on success, else an
	 * errcode: "connection_fail" when the server can't be reached, "json_error" when its answer
	 * can't be read.
	 */
	public static JSONObject doPostRequest(Context context, String path, HashMap<String, String> params) {
		params.put("forumKey", new ForumServiceImpl().getForumKey(context));
		String accessToken = SharedPreferencesDB.getInstance(context).getAccessToken();
		if (accessToken != null) {
			params.put("accessToken", accessToken);
		}
		String url = MCResource.getInstance(context).getString("mc_forum_base_request_domain_url") + path;
		String answer = HttpClientUtil.doPostRequest(url, params, context);
		if (answer == null) {
			return errorAnswer("connection_fail");
		}
		try {
			return new JSONObject(answer);
		} catch (JSONException e) {
			return errorAnswer("json_error");
		}
	}

	private static JSONObject errorAnswer(String errcode) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("rs", 0);
			answer.put("errcode", errcode);
		} catch (JSONException e) {
		}
		return answer;
	}

	/**
	 * Uploads the file at filePath to path: the reference that the server gives it, or "#" and
	 * the error code.
	 */
	public static String uploadFile(Context context, String path, String filePath) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("name", new File(filePath).getName());
			params.put("data", Base64.encodeToString(readFile(filePath), Base64.NO_WRAP));
		} catch (IOException e) {
			return "#uplode_imgae_fail";
		}
		JSONObject answer = doPostRequest(context, path, params);
		String errorCode = getErrorCode(answer);
		return errorCode == null ? answer.optString("name") : "#" + errorCode;
	}

	private static byte[] readFile(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Null when the answer is a success, else its error code.
	 */
	public static String getErrorCode(JSONObject answer) {
		return answer.optInt("rs") == 1 ? null : answer.optString("errcode", "unknow_error");
	}
}
