/*
 * Sends a form-encoded POST and reads the whole reply as UTF-8 text. Every failure comes back as
 * null rather than as an exception.
 */
package com.brasanix.ad.android.api.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields over HTTP and gives back the answer's text.
 */
public class HttpClientUtil {

	/**
	 * Connect and read timeouts in milliseconds, so a stalled server ends the call after 15
	 * seconds in either phase.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Returns the answer's body, or null when the server can't be reached or answers with an HTTP
	 * error.
	 */
	public static String doPostRequest(String urlString, Map<String, String> paramsMap, Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Joins the pairs as k1=v1&k2=v2, with each side URL-encoded; a null value is sent
			// empty, so {a=null} gives "a=".
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status but 200, other 2xx codes included, yields null before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
