/*
 * Fills BaseTopicListActivity's hooks for the latest topics. The layout is set before
 * super.initViews and page 1 loads right after. Each page comes from getLatestTopicList with
 * PAGE_SIZE rows and is drawn by HomeTopicListAdapter with an empty board name.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.widget.BaseAdapter;

import com.brasanix.base.android.ui.activity.BaseTopicListActivity;
import com.brasanix.base.android.ui.activity.adapter.HomeTopicListAdapter;
import com.brasanix.forum.android.model.TopicListModel;

/**
 * The latest topics of all boards, newest first.
 */
public class HomeTopicFragmentActivity extends BaseTopicListActivity {

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_home_topic_fragment_activity"));
		super.initViews();
		loadPage(1);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new HomeTopicListAdapter(this, topicList, "", mHandler, getLayoutInflater(), mcAdHelper, PAGE_SIZE,
				asyncTaskLoaderImage);
	}

	@Override
	protected TopicListModel getTopicListModel(int page) {
		return postsService.getLatestTopicList(page, PAGE_SIZE);
	}
}
