/*
 * Fills BaseTopicListActivity's hooks for one board. initData reads the board from the intent.
 * initViews sets the layout before calling super.initViews, shows the board name, hides the
 * announce button and loads page 1, and initWidgetActions wires both publish buttons. Each loaded
 * page then decides the announce button from its result and requests ads.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.BaseTopicListActivity;
import com.brasanix.base.android.ui.activity.PublishAnnounceActivity;
import com.brasanix.base.android.ui.activity.PublishTopicActivity;
import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.forum.android.model.TopicListModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A board's topics (extras boardId and boardName): its announcements, then its topics a page at a
 * time. It offers publishing a topic to the board and, to the board's moderators and the
 * administrators, an announcement.
 */
public class TopicListFragmentActivity extends BaseTopicListActivity {

	private long boardId;

	private String boardName;

	private View publishAnnounceBtn;

	@Override
	protected void initData() {
		super.initData();
		// Gives 0 when the extra is missing.
		boardId = getIntent().getLongExtra("boardId", 0);
		boardName = getIntent().getStringExtra("boardName");
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_topic_list_fragment_activity"));
		super.initViews();
		((TextView) findViewById(resource.getViewId("mc_forum_board_name_text"))).setText(boardName);
		publishAnnounceBtn = findViewById(resource.getViewId("mc_forum_publish_announce_text"));
		// Stays hidden until onPageLoaded learns from a page whether the user is a moderator.
		publishAnnounceBtn.setVisibility(View.GONE);
		loadPage(1);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		findViewById(resource.getViewId("mc_forum_publish_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("boardId", boardId);
				params.put("boardName", boardName);
				// The screen opens here only when doInterceptor returns true. params carries the
				// same boardId and boardName as the intent.
				if (LoginInterceptor.doInterceptor(TopicListFragmentActivity.this, PublishTopicActivity.class, params)) {
					startActivity(new Intent(TopicListFragmentActivity.this, PublishTopicActivity.class)
							.putExtra("boardId", boardId).putExtra("boardName", boardName));
				}
			}
		});
		// Uses the button that initViews found, so initViews must run before this method.
		publishAnnounceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TopicListFragmentActivity.this, PublishAnnounceActivity.class).putExtra(
						"boardId", boardId).putExtra("boardName", boardName));
			}
		});
	}

	@Override
	protected BaseAdapter createAdapter() {
		TopicListAdapter topicListAdapter = new TopicListAdapter(this, topicList, boardName, mHandler,
				getLayoutInflater(), mcAdHelper, PAGE_SIZE, asyncTaskLoaderImage, getAdPosition(), null, null);
		// The adapter gets the inherited adHashMap after construction, beside the ad position
		// passed to the constructor.
		topicListAdapter.setAdHashMap(adHashMap);
		return topicListAdapter;
	}

	private int getAdPosition() {
		// The position is kept as a string resource and parsed on each call, so "5" gives 5. A
		// value that is not an integer throws NumberFormatException.
		return Integer.parseInt(getString(resource.getStringId("mc_forum_topic_list_position")));
	}

	@Override
	protected TopicListModel getTopicListModel(int page) {
		return postsService.getTopicList(boardId, page, PAGE_SIZE);
	}

	@Override
	protected void onPageLoaded(TopicListModel result, int page, int firstRow) {
		// Decided again on every loaded page, so the button follows the latest result.
		publishAnnounceBtn.setVisibility(result.isModerator() ? View.VISIBLE : View.GONE);
		// Passes the same position the adapter got, together with the firstRow of the loaded page.
		getAds(getAdPosition(), firstRow);
	}
}
