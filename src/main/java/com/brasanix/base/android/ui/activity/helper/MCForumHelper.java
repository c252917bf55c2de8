package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.brasanix.base.android.ui.activity.MsgUserListActivity;
import com.brasanix.base.android.ui.activity.UserFeedsActivity;
import com.brasanix.base.android.ui.activity.UserHomeActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.BoardListFragmentActivity;
import com.brasanix.base.android.ui.activity.service.HeartBeatService;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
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
	 * Loads the forum's boards in the background, so that the forum home shows them at once, and
	 * starts the heartbeat.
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
		activity.startService(new Intent(activity, HeartBeatService.class));
	}

	/**
	 * True when pictures are not shown, to spare a mobile network.
	 */
	public static boolean onNoPicModel(Activity activity) {
		return !SharedPreferencesDB.getInstance(activity).getPicModeFlag();
	}

	/**
	 * Where a heartbeat notification leads: 0 one's reply feed, 1 one's mention feed, 2 the users
	 * with new messages.
	 */
	public static Intent onBeatClickListener(Activity activity, int type) {
		if (type == 2) {
			return new Intent(activity, MsgUserListActivity.class);
		}
		return new Intent(activity, UserFeedsActivity.class).putExtra("feedsType", type);
	}
}
