/*
 * Binds a list of TopicModel entries to reusable topic rows for an Android list and opens an
 * announcement or post screen when a row is tapped. getView reuses or inflates a row through
 * getTopicConvertView, whose TopicAdapterHolder caches the child views, then fills in author,
 * time, reply/hit counts, title marks, thumbnail and voice icon from the model. Each row also
 * passes its position, page and ad boxes to MCAdExhibitionHelper, with a delegate that supplies
 * either the whole list or only the topics on the same page. The topic list and ad map are mutable
 * fields swapped through setters, and every list-reading method uses whichever list is current.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.activity.delegate.MCAdGetDataDelegate;
import com.brasanix.ad.android.ui.activity.helper.MCAdExhibitionHelper;
import com.brasanix.ad.android.ui.activity.helper.MCAdHelper;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.AnnounceActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.SearchTopicListActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 话题列表布局中显示数据的适配器。
 * 
 */
public class TopicListAdapter extends BaseAdapter implements PostsApiConstant,
		MCConstant {

	/**
	 * Supplies resources, preferences and startActivity; its runtime type also decides whether top
	 * icons show and which ad exhibition key is used.
	 */
	private Activity activity;

	public TopicListAdapter(Activity activity, List<TopicModel> topicList,
			String boardName, Handler mHandler, LayoutInflater inflater,
			MCAdHelper mcAdHelper, int pageSize,
			AsyncTaskLoaderImage asyncTaskLoaderImage, int adPosition,
			PostsClickListener postsClickListener, Fragment fragment) {
		this.activity = activity;
		this.topicList = topicList;
		this.inflater = inflater;
		this.boardName = boardName;
		this.mHandler = mHandler;
		this.resource = MCResource.getInstance(activity);
		this.mcAdHelper = mcAdHelper;
		this.pageSize = pageSize;
		// The forum key is read once here and passed unchanged to the ad helper on every row bind.
		this.appKey = new ForumServiceImpl().getForumKey(activity);
		this.asyncTaskLoaderImage = asyncTaskLoaderImage;
		this.adPosition = adPosition;
		this.postsClickListener = postsClickListener;
		this.fragment = fragment;
	}

	private String appKey;
	private MCResource resource;
	private String boardName;
	private LayoutInflater inflater;
	private List<TopicModel> topicList;
	private PostsClickListener postsClickListener;
	private AsyncTaskLoaderImage asyncTaskLoaderImage;
	private Handler mHandler;
	private MCAdHelper mcAdHelper;
	private Fragment fragment;
	/**
	 * Passed as-is to MCAdExhibitionHelper together with pageSize and each topic's page number.
	 */
	private int adPosition;
	private int pageSize;
	/**
	 * Stays null until setAdHashMap is called; getAd forwards whatever value is current, null
	 * included.
	 */
	private HashMap<Integer, List<AdModel>> adHashMap;

	public HashMap<Integer, List<AdModel>> getAdHashMap() {
		return adHashMap;
	}

	public void setAdHashMap(HashMap<Integer, List<AdModel>> adHashMap) {
		this.adHashMap = adHashMap;
	}

	public List<TopicModel> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicModel> topicList) {
		this.topicList = topicList;
	}

	/**
	 * The list must be non-null; because the count is read from the current list, a list installed
	 * by setTopicList is reflected immediately.
	 */
	public int getCount() {
		return getTopicList().size();
	}

	public Object getItem(int position) {
		return getTopicList().get(position);
	}

	public long getItemId(int position) {
		// Row ids are topic ids rather than positions.
		return getTopicList().get(position).getTopicId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final TopicModel topicModel = getTopicList().get(position);
		final View topicConvertView = getTopicConvertView(convertView);
		TopicAdapterHolder holder = (TopicAdapterHolder) topicConvertView
				.getTag();

		// Prefix marks placed before the title; its length later bounds the highlighted span of
		// the title.
		String signStr = "";
		// Announcements show their author and start date and blank the reply/hit text; they carry
		// only the announce mark, never the hot, essence, poll or closed marks.
		if (topicModel instanceof AnnoModel) {
			AnnoModel annoModel = (AnnoModel) topicModel;
			signStr = activity.getResources().getString(
					resource.getStringId("mc_forum_announce_mark"));
			holder.getTopicPublishUserText().setText(annoModel.getAuthor());
			// A negative date blanks the field; zero and positive values are formatted.
			if (annoModel.getAnnoStartDate() >= 0) {
				holder.getTopicLastUpdateTimeText().setText(
						DateUtil.getFormatTime(annoModel.getAnnoStartDate()));
			} else {
				holder.getTopicLastUpdateTimeText().setText("");
			}
			holder.getTopicReplyHitText().setText("");
		} else {
			// Nicknames up to 7 characters show whole; longer ones keep the first 6 plus "...", so
			// "abcdefgh" becomes "abcdef...".
			if (topicModel.getUserNickName().length() <= 7) {
				holder.getTopicPublishUserText().setText(
						topicModel.getUserNickName());
			} else {
				holder.getTopicPublishUserText().setText(
						topicModel.getUserNickName().substring(0, 6) + "...");
			}
			if (topicModel.getLastReplyDate() >= 0) {
				holder.getTopicLastUpdateTimeText().setText(
						DateUtil.getFormatTime(topicModel.getLastReplyDate()));
			} else {
				holder.getTopicLastUpdateTimeText().setText("");
			}
			// The reply count is highlighted by its digit count: 12 replies and 345 hits give
			// "12/345" with span 0 to 2. With zero hits the text is blanked even if replies exist.
			if (topicModel.getHitCount() > 0) {
				int replyEndPosition = (topicModel.getReplieCount() + "")
						.length();
				String replyHitStr = topicModel.getReplieCount() + "/"
						+ topicModel.getHitCount();
				MCColorUtil.setTextViewPart(activity,
						holder.getTopicReplyHitText(), replyHitStr, 0,
						replyEndPosition, "mc_forum_text_hight_color");
			} else {
				holder.getTopicReplyHitText().setText("");
			}
			// The top icon can appear only on TopicListFragmentActivity screens and only when
			// getTop() is 1.
			if (activity instanceof TopicListFragmentActivity) {
				if (topicModel.getTop() == 1) {
					holder.getTopIconImage().setVisibility(View.VISIBLE);
				} else {
					holder.getTopIconImage().setVisibility(View.GONE);
				}
			} else {
				holder.getTopIconImage().setVisibility(View.GONE);
			}
			// When a topic is both hot and essence, the essence mark comes first, followed by the
			// hot mark.
			if (topicModel.getHot() == 1 && topicModel.getEssence() == 1) {
				signStr = activity.getResources().getString(
						resource.getStringId("mc_forum_essence_posts_mark"))
						+ activity
								.getResources()
								.getString(
										resource.getStringId("mc_forum_hot_posts_mark"));
			} else if (topicModel.getHot() == 1) {
				signStr = activity.getResources().getString(
						resource.getStringId("mc_forum_hot_posts_mark"));
			} else if (topicModel.getEssence() == 1) {
				signStr = activity.getResources().getString(
						resource.getStringId("mc_forum_essence_posts_mark"));
			} else {
				signStr = "";
			}
			// Type 1 appends the poll label in brackets, and status 2 below appends the closed
			// label, after any hot or essence marks.
			if (topicModel.getType() == 1) {
				signStr = signStr
						+ "["
						+ activity.getResources().getString(
								resource.getStringId("mc_forum_poll")) + "]";
			}

			if (topicModel.getStatus() == 2) {
				signStr = signStr
						+ "["
						+ activity.getResources().getString(
								resource.getStringId("mc_forum_topic_status_close"))
						+ "]";
			}
		}

		// Search screens use the search exhibition key; every other screen uses the topic key,
		// which also changes what the ad delegate returns.
		if (activity instanceof SearchTopicListActivity) {
			getAd(activity.getResources().getString(
					resource.getStringId("mc_forum_exhibition_search")),
					adPosition, holder, topicModel, position);
		} else {
			getAd(activity.getResources().getString(
					resource.getStringId("mc_forum_exhibition_topic")),
					adPosition, holder, topicModel, position);
		}

		// With no marks signEndPosition is 0, so the highlight span is empty.
		String titleStr = signStr + topicModel.getTitle();
		int signEndPosition = signStr.length();
		holder.getTopicTitleText().setText(titleStr);
		MCColorUtil.setTextViewPart(activity, holder.getTopicTitleText(),
				titleStr, 0, signEndPosition, "mc_forum_text_hight_color");

		// The placeholder is set first so a reused row never keeps the previous topic's bitmap
		// while a new one loads.
		holder.getPreviewImage().setImageResource(
				resource.getDrawableId("mc_forum_x_img"));
		if (topicModel.getPicPath() == null
				|| topicModel.getPicPath().trim().equals("")) {
			holder.getPreviewImage().setVisibility(View.GONE);
			// Clearing the tag makes any pending load for the row's old URL fail the tag check and
			// be dropped.
			holder.getPreviewImage().setTag(null);
		} else {
			holder.getPreviewImage().setVisibility(View.VISIBLE);
			updateThumbnailImage(topicModel.getBaseUrl()
					+ topicModel.getPicPath(), holder.getPreviewImage());
		}

		// Upload type 2 shows the voice icon; any other value hides it.
		if (topicModel.getUploadType() == 2) {
			holder.getTopicVoiceImg().setVisibility(View.VISIBLE);
		} else {
			holder.getTopicVoiceImg().setVisibility(View.GONE);
		}

		// A fresh listener is attached on every bind, capturing this row's topic and replacing the
		// listener from the row's previous use.
		topicConvertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (topicModel instanceof AnnoModel) {
					Intent intent = new Intent(activity, AnnounceActivity.class);
					intent.putExtra("boardId", topicModel.getBoardId());
					intent.putExtra("boardName", boardName);
					intent.putExtra("announceId",
							((AnnoModel) topicModel).getAnnoId());
					intent.putExtra("baseUrl", topicModel.getBaseUrl());
					activity.startActivity(intent);
				} else {
					// A supplied PostsClickListener replaces the default PostsActivity navigation
					// for ordinary topics; announcements always open AnnounceActivity.
					if (postsClickListener != null) {
						postsClickListener.onPostsClick(v, topicModel, boardName);
					} else {
						Intent intent = new Intent(activity,
								PostsActivity.class);
						intent.putExtra("boardId", topicModel.getBoardId());
						intent.putExtra("boardName", boardName);
						intent.putExtra("topicId", topicModel.getTopicId());
						intent.putExtra("topicUserId", topicModel.getUserId());
						intent.putExtra("baseUrl", topicModel.getBaseUrl());
						// Only the raw picture path is sent here, while the thumbnail request uses
						// baseUrl plus picPath.
						intent.putExtra("thumbnailImageUrl",
								topicModel.getPicPath());
						intent.putExtra("type", topicModel.getType());
						intent.putExtra("topic_stick", topicModel.getTop());
						intent.putExtra("topic_essence",
								topicModel.getEssence());
						intent.putExtra("close", topicModel.getStatus());
						activity.startActivity(intent);
					}
				}
			}
		});
		return topicConvertView;
	}

	/**
	 * Inflates a new row when none is offered or when the offered view has no holder tag, so every
	 * returned view carries an initialized holder.
	 */
	private View getTopicConvertView(View convertView) {
		TopicAdapterHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					resource.getLayoutId("mc_forum_topic_item"), null);
			holder = new TopicAdapterHolder();
			initTopicAdapterHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (TopicAdapterHolder) convertView.getTag();
		}
		if (holder == null) {
			convertView = inflater.inflate(
					resource.getLayoutId("mc_forum_topic_item"), null);
			holder = new TopicAdapterHolder();
			initTopicAdapterHolder(convertView, holder);
			convertView.setTag(holder);
		}
		return convertView;
	}

	private void initTopicAdapterHolder(View convertView,
			TopicAdapterHolder holder) {

		// Views are looked up by resource name; an id missing from the layout leaves that holder
		// slot null.
		holder.setPreviewImage((ImageView) convertView.findViewById(resource
				.getViewId("mc_forum_thumbnail_img")));
		holder.setTopicLastUpdateTimeText((TextView) convertView
				.findViewById(resource
						.getViewId("mc_forum_last_update_time_text")));
		holder.setTopicPublishUserText((TextView) convertView
				.findViewById(resource.getViewId("mc_forum_nickname_text")));
		holder.setTopicReplyHitText((TextView) convertView
				.findViewById(resource.getViewId("mc_forum_reply_hit_text")));
		holder.setTopicTitleText((TextView) convertView.findViewById(resource
				.getViewId("mc_forum_topic_title_text")));
		holder.setTopIconImage((ImageView) convertView.findViewById(resource
				.getViewId("mc_forum_top_icon_img")));
		holder.setAdViewBox((RelativeLayout) convertView.findViewById(resource
				.getViewId("mc_ad_box")));
		holder.setAdViewHeaderBox((RelativeLayout) convertView
				.findViewById(resource.getViewId("mc_ad_header_box")));
		holder.setTopicVoiceImg((ImageView) convertView.findViewById(resource
				.getViewId("mc_forum_topic_voice_img")));
	}

	private void updateThumbnailImage(final String imgUrl, final ImageView imageView) {
		// Thumbnails are requested only when the picture mode flag is on, at the "100x100" size.
		// The view is tagged with its URL, so a late bitmap for a row since rebound to another
		// topic is dropped.
		imageView.setTag(imgUrl);
		if (SharedPreferencesDB.getInstance(activity).getPicModeFlag()) {
			asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(
					imgUrl, "100x100"),
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						public void onImageLoaded(final Bitmap image,
								String imageUrl) {
							if (image != null) {
								// The bitmap is applied through mHandler.post, so the ImageView is
								// updated on the handler's thread rather than inside the loader
								// callback.
								mHandler.post(new Runnable() {

									public void run() {
										if (image != null && imgUrl.equals(imageView.getTag())) {
											imageView.setVisibility(View.VISIBLE);
											imageView.setImageBitmap(image);
										}
									}
								});
							}
						}
					});
		}
	}

	/**
	 * 根据传入的话题得到列表中与其处于同一页的所有话题
	 * 
	 * @param topicModel
	 *            传入的话题
	 * @return 话题列表中页码能匹配上的所有话题
	 */
	private List<TopicModel> getTopList(TopicModel topicModel) {
		// A local list that shadows the field; topics are copied in list order, so for a topic on
		// page 2 only the page-2 topics are returned.
		List<TopicModel> topicList = new ArrayList<TopicModel>();
		int size = getTopicList().size();
		for (int i = 0; i < size; i++) {
			if (getTopicList().get(i).getPage() == topicModel.getPage()) {
				topicList.add(getTopicList().get(i));
			}
		}
		return topicList;
	}

	/**
	 * 得到列表中的广告
	 * 
	 * @param exhibition_style
	 *            广告展示位
	 * @param adPosition
	 *            广告位置
	 * @param holder
	 *            存放广告的holder
	 * @param topicModel
	 *            话题模型
	 * @param position
	 *            在列表中的位置
	 */
	private void getAd(final String exhibition_style, int adPosition,
			TopicAdapterHolder holder, final TopicModel topicModel,
			int position) {
		// The tag is taken from the fragment when one was given, otherwise from the activity, so
		// the ad helper receives a per-screen key.
		String TAG;
		if (fragment != null) {
			TAG = fragment.toString();
		} else {
			TAG = activity.toString();
		}
		MCAdExhibitionHelper.setAdapterHolder(TAG, getAdHashMap(),
				getTopicList(), mcAdHelper, holder.getAdViewHeaderBox(),
				holder.getAdViewBox(), exhibition_style, adPosition, inflater,
				position, topicModel.getPage(), pageSize,
				new MCAdGetDataDelegate() {

					@Override
					public List getCurrentPageContentList() {
						// Evaluated when the helper calls it: under the topic exhibition key the
						// full list is returned, otherwise only the topics sharing this row's
						// page.
						return exhibition_style.equals(activity.getResources()
								.getString(
										resource.getStringId("mc_forum_exhibition_topic"))) ? getTopicList()
								: getTopList(topicModel);
					}

				}, appKey);

	}

	/**
	 * Lets a host take over what happens when an ordinary topic row is tapped, receiving the
	 * clicked view, topic and board name.
	 */
	public interface PostsClickListener {
		void onPostsClick(View v, TopicModel topicModel, String boardName);
	}
}
