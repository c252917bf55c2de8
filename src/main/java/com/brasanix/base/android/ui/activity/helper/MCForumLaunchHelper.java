package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.PublishTopicActivity;
import com.brasanix.base.android.ui.activity.UserHomeActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;

/**
 * Opens the forum's screens from the app.
 */
public class MCForumLaunchHelper {

	/**
	 * Opens one's own home, through the login screen when nobody is logged in.
	 */
	public static void launchUserHome(Activity activity) {
		if (LoginInterceptor.doInterceptor(activity, UserHomeActivity.class, null)) {
			activity.startActivity(new Intent(activity, UserHomeActivity.class));
		}
	}

	/**
	 * Opens the publish screen, through the login screen when nobody is logged in.
	 */
	public static void launchPublishTopic(Activity activity, MCResource resource) {
		if (LoginInterceptor.doInterceptor(activity, PublishTopicActivity.class, null)) {
			activity.startActivity(new Intent(activity, PublishTopicActivity.class));
		}
	}

	/**
	 * Opens a board's topics.
	 */
	public static void launchBoard(Activity activity, long boardId, String boardName) {
		Intent intent = new Intent(activity, TopicListFragmentActivity.class);
		intent.putExtra("boardId", boardId);
		intent.putExtra("boardName", boardName);
		activity.startActivity(intent);
	}
}
