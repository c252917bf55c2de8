package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.List;

/**
 * The base of the SDK's fragments: onCreateView runs initData, initViews and initWidgetActions in
 * that order, then onTheme; the images that getAllImageURL names are cleared from the cache when
 * the fragment is destroyed.
 */
public abstract class BaseFragment extends Fragment {

	protected View view;

	protected Activity activity;

	protected MCResource mcResource;

	protected Handler mHandler;

	protected AsyncTaskLoaderImage asyncTaskLoaderImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		mcResource = MCResource.getInstance(activity);
		mHandler = new Handler();
		asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(activity.getApplicationContext(), getClass().getName());
		initData();
		view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		onTheme();
		return view;
	}

	protected abstract void initData();

	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initWidgetActions();

	/**
	 * The image URLs (as formatUrl gives them) that this fragment loaded, or null.
	 */
	protected abstract List<String> getAllImageURL();

	/**
	 * Runs once the views are made, for the fragment's looks.
	 */
	protected void onTheme() {
	}

	protected void warnMessageById(String stringResName) {
		Toast.makeText(activity, mcResource.getStringId(stringResName), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		List<String> urls = getAllImageURL();
		if (urls != null) {
			asyncTaskLoaderImage.clearBitmapOfUrls(urls);
		}
		super.onDestroy();
	}
}
