package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.receiver.MCForumReceiver;
import com.brasanix.base.android.ui.activity.view.MCLoadDialog;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.List;

/**
 * The base of the SDK's screens: onCreate runs initData, initViews and initWidgetActions in that
 * order, and the images that getRecycledImgUrls names are cleared from the cache when the screen
 * is destroyed.
 */
public abstract class BaseActivity extends Activity {

	protected MCResource resource;

	protected Handler mHandler;

	protected AsyncTaskLoaderImage asyncTaskLoaderImage;

	private MCLoadDialog loadDialog;

	private MCForumReceiver forumReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resource = MCResource.getInstance(this);
		mHandler = new Handler();
		asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(getApplicationContext(), getClass().getName());
		initData();
		initViews();
		initWidgetActions();
	}

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void initWidgetActions();

	/**
	 * The image URLs (as formatUrl gives them) that this screen loaded, or null.
	 */
	protected abstract List<String> getRecycledImgUrls();

	/**
	 * While the screen is shown, the heartbeat's notices are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		forumReceiver = new MCForumReceiver(this);
		forumReceiver.regBroadcastReceiver();
	}

	@Override
	protected void onPause() {
		forumReceiver.unregBroadcastReceiver();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		List<String> urls = getRecycledImgUrls();
		if (urls != null) {
			asyncTaskLoaderImage.clearBitmapOfUrls(urls);
		}
		super.onDestroy();
	}

	protected void back() {
		finish();
	}

	protected void warnMessageById(String stringResName) {
		Toast.makeText(this, resource.getStringId(stringResName), Toast.LENGTH_SHORT).show();
	}

	protected void warnMessageByStr(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the loading dialog with the string stringResName; closing it cancels task.
	 */
	protected void showProgressDialog(String stringResName, AsyncTask task) {
		hideProgressDialog();
		loadDialog = new MCLoadDialog(this);
		loadDialog.setAsyncTask(task);
		loadDialog.show(getString(resource.getStringId(stringResName)));
	}

	protected void hideProgressDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		loadDialog = null;
	}
}
