/*
 * Lists the forum's moderators through ModeratorManageAdapter. The list is fetched again by
 * ModeratorsAsyncTask each time the activity resumes, and each result replaces the adapter's list.
 * getRecycledImgUrls reads the adapter's current list to name each moderator's icon at 100x100.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.adapter.ModeratorManageAdapter;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's moderators, each with icon, name and boards, and the ways to their chat, their
 * moderator settings and their home.
 */
public class ModeratorManagerActivity extends BaseActivity {

	private ModeratorManageAdapter moderatorAdapter;

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_moderator_manager_activity"));
		ListView listView = (ListView) findViewById(resource.getViewId("mc_forum_lv"));
		// The adapter gets the shared image loader and handler; it has no moderators until the
		// first fetch.
		moderatorAdapter = new ModeratorManageAdapter(this, asyncTaskLoaderImage, mHandler);
		listView.setAdapter(moderatorAdapter);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * The list is loaded whenever the screen shows, so it follows changes made meanwhile.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a new task.
		new ModeratorsAsyncTask().execute();
	}

	class ModeratorsAsyncTask extends AsyncTask<Void, Void, List<ModeratorModel>> {

		@Override
		protected List<ModeratorModel> doInBackground(Void... params) {
			return new ModeratorServiceImpl(ModeratorManagerActivity.this).getModeratorList();
		}

		@Override
		protected void onPostExecute(List<ModeratorModel> result) {
			// On failure the list shown before stays.
			if (result == null) {
				warnMessageById("mc_forum_connection_fail");
				return;
			}
			// The list is replaced, not appended, so repeated loads don't duplicate rows.
			moderatorAdapter.setModeratorList(result);
			moderatorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		List<String> urls = new ArrayList<String>();
		// Read from the adapter, since this activity keeps no list of its own.
		for (ModeratorModel moderator : moderatorAdapter.getModeratorList()) {
			urls.add(AsyncTaskLoaderImage.formatUrl(moderator.getIcon(), "100x100"));
		}
		return urls;
	}
}
