/*
 * Searches topics by keyword and shows the results as a paged list, with ads placed at a position
 * read from a string resource. The search button stores the trimmed keyword and loads page 1.
 * getTopicListModel then queries the service with that keyword, and onPageLoaded asks for ads for
 * the page's first row.
 */
package com.brasanix.base.android.ui.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.brasanix.base.android.ui.activity.adapter.TopicListAdapter;
import com.brasanix.forum.android.model.TopicListModel;
import com.brasanix.forum.android.util.StringUtil;

/**
 * Finds the topics whose title or text holds a keyword.
 */
public class SearchTopicListActivity extends BaseTopicListActivity {

	private EditText keywordEdit;

	private String keyword;

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_search_topic_list_activity"));
		super.initViews();
		keywordEdit = (EditText) findViewById(resource.getViewId("key_word_edit"));
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		findViewById(resource.getViewId("search_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The empty check uses the untrimmed text, while the keyword stored below is
				// trimmed.
				if (StringUtil.isEmpty(keywordEdit.getText().toString())) {
					warnMessageById("mc_forum_no_keywords");
				} else {
					keyword = keywordEdit.getText().toString().trim();
					// Each new search starts again from page 1.
					loadPage(1);
				}
			}
		});
	}

	@Override
	protected BaseAdapter createAdapter() {
		TopicListAdapter topicListAdapter = new TopicListAdapter(this, topicList, "", mHandler, getLayoutInflater(),
				mcAdHelper, PAGE_SIZE, asyncTaskLoaderImage, getAdPosition(), null, null);
		topicListAdapter.setAdHashMap(adHashMap);
		return topicListAdapter;
	}

	private int getAdPosition() {
		// The resource must hold a whole number for parseInt; it is read again on every call.
		return Integer.parseInt(getString(resource.getStringId("mc_forum_search_topic_position")));
	}

	@Override
	protected TopicListModel getTopicListModel(int page) {
		// Uses the keyword stored by the last search, with the same page size the adapter was
		// given.
		return postsService.searchTopicList(keyword, page, PAGE_SIZE);
	}

	@Override
	protected void onPageLoaded(TopicListModel result, int page, int firstRow) {
		// Asks for ads with the same position the adapter received and the first row of the loaded
		// page.
		getAds(getAdPosition(), firstRow);
	}
}
