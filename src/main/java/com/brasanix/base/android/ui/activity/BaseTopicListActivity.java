/*
 * Base for screens that list topics one page at a time. Subclasses supply the adapter and the
 * fetch for a page. loadPage runs TopicListAsyncTask, which fetches the page in the background and
 * then, on the UI thread, adds it to topicList, the list the subclass's adapter shows. Page 1
 * clears the list and the ad map and puts the announcements first. The footer's "more" button asks
 * for the page after the last one loaded and stays visible while fewer topics than the server's
 * total are shown. onPageLoaded and getAds let subclasses add more rows, such as ads stored by row
 * in adHashMap.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.activity.delegate.MCAdGetViewDelegate;
import com.brasanix.ad.android.ui.activity.helper.MCAdExhibitionHelper;
import com.brasanix.ad.android.ui.activity.helper.MCAdHelper;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicListModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list of topics loaded a page at a time: the first page's announcements come first, and the
 * "more" button under the list loads the next page.
 */
public abstract class BaseTopicListActivity extends BaseActivity {

	public static final int PAGE_SIZE = 10;

	protected PostsService postsService;

	protected List<TopicModel> topicList = new ArrayList<TopicModel>();

	/**
	 * Maps a row of topicList to the ads drawn above it. It is cleared together with the list when
	 * page 1 loads.
	 */
	protected HashMap<Integer, List<AdModel>> adHashMap = new HashMap<Integer, List<AdModel>>();

	protected MCAdHelper mcAdHelper;

	protected ListView listView;

	protected BaseAdapter adapter;

	private Button moreBtn;

	/**
	 * The last page that loaded without error, 0 before any. A failed load leaves it unchanged, so
	 * the "more" button asks for the same page again.
	 */
	private int page;

	@Override
	protected void initData() {
		postsService = new PostsServiceImpl(this);
		mcAdHelper = new MCAdHelper(this);
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(resource.getViewId("mc_forum_lv"));
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		View footer = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_widget_footer_loading"), null);
		moreBtn = (Button) footer.findViewById(resource.getViewId("mc_forum_more_btn"));
		// Hidden until a loaded page shows there are more topics on the server.
		moreBtn.setVisibility(View.GONE);
		listView.addFooterView(footer);
		adapter = createAdapter();
		listView.setAdapter(adapter);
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
				// Asks for the page after the last successful one.
				loadPage(page + 1);
			}
		});
	}

	protected abstract BaseAdapter createAdapter();

	/**
	 * The topics of the page, from the server.
	 */
	protected abstract TopicListModel getTopicListModel(int page);

	/**
	 * The page is shown; its first topic is the row firstRow.
	 */
	protected void onPageLoaded(TopicListModel result, int page, int firstRow) {
	}

	/**
	 * Only page 1 resets the list; any other page is appended to it.
	 */
	protected void loadPage(int page) {
		new TopicListAsyncTask().execute(page);
	}

	/**
	 * Fetches the ads of the position and shows them above the row.
	 */
	protected void getAds(int adPosition, final int row) {
		// The ads are requested for a single position.
		List<Integer> positions = new ArrayList<Integer>();
		positions.add(adPosition);
		MCAdExhibitionHelper.getAdData(this, toString(), false, positions, mcAdHelper, null, new MCAdGetViewDelegate() {
			public void updateMCAdView(List<AdModel> result) {
				// Keyed by row, so new ads for a row replace the old ones. The adapter is redrawn
				// so they show.
				adHashMap.put(row, result);
				adapter.notifyDataSetChanged();
			}
		}, new ForumServiceImpl().getForumKey(this));
	}

	class TopicListAsyncTask extends AsyncTask<Integer, Void, TopicListModel> {

		private int loadingPage;

		@Override
		protected TopicListModel doInBackground(Integer... params) {
			// The page is kept on the task and copied to the activity's page only after a load
			// succeeds.
			loadingPage = params[0];
			return getTopicListModel(loadingPage);
		}

		@Override
		protected void onPostExecute(TopicListModel result) {
			// On an error a toast is shown, and the list and the page stay as they were.
			if (result.getErrorCode() != null) {
				Toast.makeText(BaseTopicListActivity.this, MCForumErrorUtil.convertErrorCode(BaseTopicListActivity.this,
						result.getErrorCode()), Toast.LENGTH_SHORT).show();
				return;
			}
			page = loadingPage;
			if (page == 1) {
				topicList.clear();
				adHashMap.clear();
				// Announcements are placed before the topics, and only on page 1.
				topicList.addAll(result.getAnnoList());
			}
			// Index of the page's first topic. For example, with 2 announcements page 1 starts at
			// row 2; with 10 topics per page, page 2 starts at row 12.
			int firstRow = topicList.size();
			topicList.addAll(result.getTopicList());
			adapter.notifyDataSetChanged();
			// Announcements are not counted against the total. For example, 2 announcements and 20
			// topics loaded with a total of 25 gives 20 < 25, so the button shows.
			moreBtn.setVisibility(topicList.size() - countAnnos() < result.getTotalNum() ? View.VISIBLE : View.GONE);
			onPageLoaded(result, page, firstRow);
		}
	}

	/**
	 * Counts the AnnoModel entries, since announcements and topics share one list.
	 */
	private int countAnnos() {
		int annos = 0;
		for (TopicModel topic : topicList) {
			if (topic instanceof AnnoModel) {
				annos++;
			}
		}
		return annos;
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		List<String> urls = new ArrayList<String>();
		for (TopicModel topic : topicList) {
			if (topic.getPicPath() != null && topic.getPicPath().length() > 0) {
				// A 100x100 thumbnail url is listed for each topic with a picture; topics without
				// one are skipped.
				urls.add(AsyncTaskLoaderImage.formatUrl(topic.getBaseUrl() + topic.getPicPath(), "100x100"));
			}
		}
		return urls;
	}
}
