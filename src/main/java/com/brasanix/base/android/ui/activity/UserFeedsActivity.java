/*
 * Shows the logged-in user's reply feed or mention feed in a list. initData reads the feed type
 * from the intent, and initViews uses it to pick the header text and passes it to the adapter.
 * initViews then starts FeedsAsyncTask, which calls the matching service method off the UI thread
 * and appends the results to the list the adapter shares.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.UserFeedsAdapter;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's reply feed (extra feedsType 0) or mention feed (1), newest first.
 */
public class UserFeedsActivity extends BaseActivity {

	private int feedsType;

	/**
	 * The adapter is given this same list, so adding to it and notifying the adapter is enough to
	 * refresh the view.
	 */
	private List<TopicModel> feedsList = new ArrayList<TopicModel>();

	private UserFeedsAdapter feedsAdapter;

	@Override
	protected void initData() {
		// If the extra is missing, the reply feed is shown.
		feedsType = getIntent().getIntExtra("feedsType", UserFeedsAdapter.REPLY_FEEDS);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_user_feeds_activity"));
		((TextView) findViewById(resource.getViewId("mc_forum_title_text"))).setText(resource
				.getStringId(feedsType == UserFeedsAdapter.REPLY_FEEDS ? "mc_forum_reply_feeds" : "mc_forum_mention_feeds"));
		ListView listView = (ListView) findViewById(resource.getViewId("mc_forum_lv"));
		feedsAdapter = new UserFeedsAdapter(this, getLayoutInflater(), mHandler, asyncTaskLoaderImage, listView,
				feedsList, feedsType);
		listView.setAdapter(feedsAdapter);
		// Loading starts after the adapter is attached, so the rows appear when the results
		// arrive.
		new FeedsAsyncTask().execute();
	}

	@Override
	protected void initWidgetActions() {
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
	}

	class FeedsAsyncTask extends AsyncTask<Void, Void, List<TopicModel>> {

		@Override
		protected List<TopicModel> doInBackground(Void... params) {
			// A new service is built on each run rather than kept in a field.
			PostsService postsService = new PostsServiceImpl(UserFeedsActivity.this);
			return feedsType == UserFeedsAdapter.REPLY_FEEDS ? postsService.getUserReplyFeeds() : postsService
					.getUserMentionFeeds();
		}

		@Override
		protected void onPostExecute(List<TopicModel> result) {
			// A null result is reported as a connection failure, and the list stays as it was.
			if (result == null) {
				warnMessageById("mc_forum_connection_fail");
				return;
			}
			// The results are appended to the current entries before the adapter is notified.
			feedsList.addAll(result);
			feedsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
