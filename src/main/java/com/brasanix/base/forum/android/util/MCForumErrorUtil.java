package com.brasanix.base.forum.android.util;

import android.content.Context;

/**
 * Turns an error code, from the forum server or from the connection, into its message. The
 * message of code "xyz" is the string mc_forum_xyz.
 */
public class MCForumErrorUtil {

	public static String convertErrorCode(Context context, String errorCode) {
		MCResource resource = MCResource.getInstance(context);
		String message = resource.getString("mc_forum_" + errorCode);
		if (message == null) {
			message = resource.getString("mc_forum_unknow_error");
		}
		return message;
	}
}
