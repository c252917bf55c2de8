package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.brasanix.base.android.ui.activity.UserHomeActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.BoardListFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;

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

	/**
	 * Opens the forum home.
	 */
	public static void launchForum(Activity activity) {
		activity.startActivity(new Intent(activity, BoardListFragmentActivity.class));
	}

	/**
	 * Loads the forum's boards in the background, so that the forum home shows them at once.
	 */
	public static void prepareToLaunchForum(final Activity activity) {
		final BoardServiceImpl boardService = new BoardServiceImpl(activity.getApplicationContext());
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				boardService.updateForumInfo();
				return null;
			}
		}.execute();
	}
}
