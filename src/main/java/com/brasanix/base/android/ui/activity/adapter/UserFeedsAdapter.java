/*
 * Turns a list of topics into feed rows by passing each one to AbstractFeedsAdapter's row
 * builders. With feedsType REPLY_FEEDS (0), a row shows the topic with its first one or two
 * replies. Any other feedsType shows it as a mention. The list is the caller's own and is read on
 * every call.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicModel;

import java.util.List;

/**
 * One's reply feed (the replies to one's topics) or mention feed (the topics that mention one).
 */
public class UserFeedsAdapter extends AbstractFeedsAdapter {

	public static final int REPLY_FEEDS = 0;

	/** The feed type of a mention (ftype 3). */
	private static final int MENTION_FTYPE = 3;

	private List<TopicModel> feedsList;

	private int feedsType;

	public UserFeedsAdapter(Context context, LayoutInflater inflater, Handler mHandler,
			AsyncTaskLoaderImage asyncTaskLoaderImage, ListView listView, List<TopicModel> feedsList, int feedsType) {
		super(context, inflater, mHandler, asyncTaskLoaderImage, listView);
		this.feedsList = feedsList;
		this.feedsType = feedsType;
	}

	public int getCount() {
		return feedsList.size();
	}

	public TopicModel getItem(int position) {
		return feedsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TopicModel topic = feedsList.get(position);
		if (feedsType == REPLY_FEEDS) {
			List<ReplyModel> replies = topic.getReplyList();
			// Each topic here must hold at least one reply. A second reply is passed only when
			// there are two or more, otherwise null. For example, 3 replies pass replies 0 and 1
			// and leave out the third.
			return getUserReplyView(topic, replies.get(0), replies.size() > 1 ? replies.get(1) : null);
		}
		return getUserTopicView(topic, MENTION_FTYPE);
	}
}
