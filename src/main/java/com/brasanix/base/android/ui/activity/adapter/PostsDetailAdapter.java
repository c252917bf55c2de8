/*
 * Turns a list of content items into rows, choosing a layout for each item type. Type 1 is an
 * image, loaded in the background at 320x480. Type 5 shows a voice clip's length in seconds. Every
 * other type shows the item's text.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.TopicContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The content items of a topic or announcement: text, an image, or a voice clip's length.
 */
public class PostsDetailAdapter extends BaseAdapter {

	private List<TopicContentModel> contentList;

	private Handler mHandler;

	private AsyncTaskLoaderImage asyncTaskLoaderImage;

	private LayoutInflater inflater;

	private MCResource resource;

	public PostsDetailAdapter(Context context, List<TopicContentModel> contentList, Handler mHandler,
			ArrayList<RichImageModel> richImageModelList, AsyncTaskLoaderImage asyncTaskLoaderImage) {
		this.contentList = contentList;
		this.mHandler = mHandler;
		this.asyncTaskLoaderImage = asyncTaskLoaderImage;
		this.inflater = LayoutInflater.from(context);
		this.resource = MCResource.getInstance(context);
	}

	public int getCount() {
		// A null list gives zero rows.
		return contentList == null ? 0 : contentList.size();
	}

	public Object getItem(int position) {
		return contentList.get(position);
	}

	public long getItemId(int position) {
		// Each row's position serves as its id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TopicContentModel content = contentList.get(position);
		View view;
		// convertView is ignored, so each call inflates a new row.
		if (content.getType() == 1) {
			view = inflater.inflate(resource.getLayoutId("mc_forum_posts_topic_img_item"), null);
			ImageView img = (ImageView) view.findViewById(resource.getViewId("mc_forum_topic_info_img"));
			// The image path from getInfor is joined to getBaseUrl and sized to 320x480 before
			// loading.
			asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(content.getBaseUrl() + content.getInfor(),
					"320x480"), img, mHandler);
		} else if (content.getType() == 5) {
			view = inflater.inflate(resource.getLayoutId("mc_forum_posts_topic_audio_item"), null);
			TextView timeText = (TextView) view.findViewById(resource.getViewId("mc_forum_topic_time_text"));
			// A double quote is added after the length, so 12 shows as 12".
			timeText.setText(content.getSoundModel().getSoundTime() + "\"");
		} else {
			// Any type other than 1 or 5 ends up here.
			view = inflater.inflate(resource.getLayoutId("mc_forum_posts_topic_text_item"), null);
			TextView text = (TextView) view.findViewById(resource.getViewId("mc_forum_topic_info_text"));
			text.setText(content.getInfor());
		}
		return view;
	}
}
