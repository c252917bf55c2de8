/*
 * Shows the forum's feeds page by page in a list with a "more" footer. initViews builds the list,
 * binds FeedsAdapter to feedsList and starts loading page 1. The "more" button loads the page
 * after the last one that succeeded. Each FeedsAsyncTask appends its page to feedsList and redraws
 * the adapter. page moves forward only when a load succeeds.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.adapter.FeedsAdapter;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's feeds: who published or replied to what, newest first, a page at a time.
 */
public class HomeFeedsActivity extends BaseActivity {

	/**
	 * Sent to the server as the page size, and also used to guess whether another page exists.
	 */
	public static final int PAGE_SIZE = 20;

	private List<FeedsModel> feedsList = new ArrayList<FeedsModel>();

	private FeedsAdapter feedsAdapter;

	private Button moreBtn;

	private int page;

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_home_feeds_activity"));
		ListView listView = (ListView) findViewById(resource.getViewId("mc_forum_lv"));
		View footer = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_widget_footer_loading"), null);
		moreBtn = (Button) footer.findViewById(resource.getViewId("mc_forum_more_btn"));
		moreBtn.setVisibility(View.GONE);
		listView.addFooterView(footer);
		feedsAdapter = new FeedsAdapter(this, getLayoutInflater(), feedsList, mHandler, asyncTaskLoaderImage);
		listView.setAdapter(feedsAdapter);
		new FeedsAsyncTask().execute(1);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		moreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new FeedsAsyncTask().execute(page + 1);
			}
		});
	}

	class FeedsAsyncTask extends AsyncTask<Integer, Void, List<FeedsModel>> {

		private int loadingPage;

		@Override
		protected List<FeedsModel> doInBackground(Integer... params) {
			// Kept on the task so the activity's page changes only after a load succeeds.
			loadingPage = params[0];
			return new PostsServiceImpl(HomeFeedsActivity.this).getForumFeeds(loadingPage, PAGE_SIZE);
		}

		@Override
		protected void onPostExecute(List<FeedsModel> result) {
			// A null result from the service is shown as a connection failure; the list and the
			// page stay as they were.
			if (result == null) {
				warnMessageById("mc_forum_connection_fail");
				return;
			}
			page = loadingPage;
			// Pages are only appended; the list is never cleared here.
			feedsList.addAll(result);
			feedsAdapter.notifyDataSetChanged();
			// A full page shows the button: 20 items show it, 13 hide it. When the total is a
			// multiple of 20, the button shows once more, and the empty next page then hides it.
			moreBtn.setVisibility(result.size() == PAGE_SIZE ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		// No image urls are listed for recycling on this screen.
		return null;
	}
}
