package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.UserHomeActivity;
import com.brasanix.base.forum.android.util.MCResource;

/**
 * Opens the forum's screens.
 */
public class MCForumHelper {

	/**
	 * Opens the home of any user.
	 */
	public static void gotoUserInfo(Activity activity, MCResource resource, long userId) {
		Intent intent = new Intent(activity, UserHomeActivity.class);
		intent.putExtra("userId", userId);
		activity.startActivity(intent);
	}
}
