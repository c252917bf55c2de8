/*
 * Builds the forum home: the board list fragment goes into mc_forum_fragment, and each navigation
 * button gets a click listener from open, or from MCForumLaunchHelper for the user icon. The
 * broadcast receiver lives only between onResume and onPause. A new one is registered on each
 * resume and that same one is unregistered on the next pause. The admin controls are shown or
 * hidden on every resume from the login user's role number, not once at creation.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.HomeFeedsActivity;
import com.brasanix.base.android.ui.activity.ModeratorManagerActivity;
import com.brasanix.base.android.ui.activity.PublishAnnounceActivity;
import com.brasanix.base.android.ui.activity.SearchTopicListActivity;
import com.brasanix.base.android.ui.activity.fragment.BoardListFragment;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchHelper;
import com.brasanix.base.android.ui.activity.receiver.MCForumReceiver;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

/**
 * The forum home: the boards by category (BoardListFragment), and the way to the latest topics,
 * the forum feeds, search, one's own home and About; administrators also reach the moderators and
 * announce to the whole forum (PublishAnnounceActivity with no board).
 */
public class BoardListFragmentActivity extends FragmentActivity {

	private MCResource resource;

	private MCForumReceiver forumReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resource = MCResource.getInstance(this);
		setContentView(resource.getLayoutId("mc_forum_board_list_fragment_activity"));
		// A null state means a first creation. On re-creation the fragment manager restores
		// BoardListFragment itself, and adding it again would put a second one in the box.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(resource.getViewId("mc_forum_fragment"), new BoardListFragment()).commit();
		}
		open("mc_forum_nav_home_img", HomeTopicFragmentActivity.class);
		open("mc_forum_feeds_box", HomeFeedsActivity.class);
		open("search_btn", SearchTopicListActivity.class);
		open("mc_forum_about_btn", AboutActivity.class);
		// Both admin buttons get listeners for every user; onResume hides them by role.
		open("mc_forum_moderator_manage_btn", ModeratorManagerActivity.class);
		open("mc_forum_publish_global_announce_text", PublishAnnounceActivity.class);
		findViewById(resource.getViewId("mc_forum_nav_user_img")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MCForumLaunchHelper.launchUserHome(BoardListFragmentActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The field holds this resume's receiver, so onPause unregisters that same instance.
		forumReceiver = new MCForumReceiver(this);
		forumReceiver.regBroadcastReceiver();
		// administrators manage the moderators and announce to the whole forum
		int adminOnly = new UserServiceImpl(this).getRoleNum() >= 8 ? View.VISIBLE : View.GONE;
		findViewById(resource.getViewId("mc_forum_moderator_manage_btn")).setVisibility(adminOnly);
		findViewById(resource.getViewId("mc_forum_publish_global_announce_text")).setVisibility(adminOnly);
	}

	@Override
	protected void onPause() {
		forumReceiver.unregBroadcastReceiver();
		super.onPause();
	}

	/**
	 * Each click on buttonId's view starts screen with no extras.
	 */
	private void open(String buttonId, final Class<?> screen) {
		findViewById(resource.getViewId(buttonId)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(BoardListFragmentActivity.this, screen));
			}
		});
	}
}
