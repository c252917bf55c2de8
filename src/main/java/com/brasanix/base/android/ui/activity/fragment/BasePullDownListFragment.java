package com.brasanix.base.android.ui.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;

/**
 * A fragment with a list that is refreshed by pulling it down from its top.
 */
public abstract class BasePullDownListFragment extends BaseFragment {

	/** How far, in pixels, the list must be pulled down from its top to refresh. */
	private static final int PULL_DISTANCE = 120;

	protected ListView mListView;

	protected String appKey;

	private TextView pullText;

	private float downY = -1;

	/**
	 * Finds the list (pull_refresh_list) in root and puts the pull header above it.
	 */
	protected void initListView(View root) {
		appKey = new ForumServiceImpl().getForumKey(activity);
		mListView = (ListView) root.findViewById(mcResource.getViewId("pull_refresh_list"));
		View header = activity.getLayoutInflater().inflate(mcResource.getLayoutId("mc_forum_pull_to_refresh_header"),
				null);
		pullText = (TextView) header.findViewById(mcResource.getViewId("mc_forum_pull_to_refresh_text"));
		mListView.addHeaderView(header);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downY = mListView.getFirstVisiblePosition() == 0 ? event.getY() : -1;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (downY >= 0 && event.getY() - downY > PULL_DISTANCE) {
						onRefresh();
					}
					downY = -1;
				}
				return false;
			}
		});
	}

	protected void onHeadLoading() {
		pullText.setText(mcResource.getStringId("mc_forum_loading"));
	}

	/**
	 * The load is done: the header asks to pull again, and the list's update time is kept.
	 */
	protected void endUpdate() {
		pullText.setText(mcResource.getStringId("mc_forum_pull_to_refresh"));
		SharedPreferencesDB.getInstance(activity).saveListLastUpdateDate(getClass().getName(),
				System.currentTimeMillis());
	}

	/**
	 * The list was pulled down: load it again.
	 */
	public abstract void onRefresh();
}
