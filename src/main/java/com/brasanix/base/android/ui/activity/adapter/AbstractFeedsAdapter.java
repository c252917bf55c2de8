/*
 * Builds the row views for a forum activity feed and wires up their pop-up action menus.
 * Subclasses call the view builders, which fill text, show or hide the voice and image markers,
 * and start background image loads that come back through mHandler. Each "more" button opens a
 * menu whose choices open the posts, announcement, reply or chat screens, visit a user's home
 * page, or share text. Choices are matched by label text, not by position. The context given to
 * the constructor is used to start activities and is cast to Activity for user-home navigation.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.AnnounceActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCForumReverseList;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.constant.FeedsConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base adapter that leaves the BaseAdapter data methods to subclasses and supplies the shared
 * row-building, image-loading and action-menu helpers they use.
 */
public abstract class AbstractFeedsAdapter extends BaseAdapter implements FeedsConstant {

	/**
	 * Looks up layout, view, string and drawable ids by their resource names, so every
	 * findViewById and inflate here depends on these names existing.
	 */
	protected MCResource resource;
	/**
	 * Used to start activities and is cast to Activity in the user-home branches, so those paths
	 * need an Activity here.
	 */
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Receives the image-load results so that view updates run through this handler and not inside
	 * the loader callback.
	 */
	protected Handler mHandler;
	protected AsyncTaskLoaderImage asyncTaskLoaderImage;
	/**
	 * Searched by tag in updateImage to find the ImageView that still shows a given URL when its
	 * bitmap arrives.
	 */
	protected ListView listView;

	public AbstractFeedsAdapter(Context context, LayoutInflater inflater, Handler mHandler,
			AsyncTaskLoaderImage asyncTaskLoaderImage, ListView listView) {
		this.context = context;
		this.inflater = inflater;
		// The MCResource instance is fetched from the context at construction, so resource must
		// not be used by a subclass before super() returns.
		resource = MCResource.getInstance(context);
		this.mHandler = mHandler;
		this.asyncTaskLoaderImage = asyncTaskLoaderImage;
		this.listView = listView;
	}

	/**
	 * Inflates a fresh topic row each call, with no view reuse. ftype picks both the header label
	 * and whether the content line carries the author's nickname.
	 */
	protected View getUserTopicView(final TopicModel topicModel, int ftype){
		View view = inflater.inflate(resource.getLayoutId("mc_forum_new_feeds_user_topic"), null);
		TextView feedType = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_type"));
		TextView timeText = (TextView) view.findViewById(resource.getViewId("mc_forum_time_text"));
		timeText.setText(DateUtil.getFormatTimeByYear(topicModel.getCreateDate()));
		TextView titleText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_title_text"));
		titleText.setText(topicModel.getTitle());
		TextView contentText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_content_text"));
		ImageView thumbnailImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_feed_thumbnail_img"));
		ImageView voiceImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_voice_img"));
		// Only the value 1 shows the voice marker; any other value hides it.
		if (topicModel.getHasVoice() == 1) {
			voiceImg.setVisibility(View.VISIBLE);
		} else {
			voiceImg.setVisibility(View.GONE);
		}
		// The thumbnail is made visible whenever the topic has an image. The bitmap itself loads
		// only when picture mode is on, so with picture mode off the view stays visible with no
		// bitmap set.
		if(!topicModel.isHasImg()){
			thumbnailImg.setVisibility(View.GONE);
		}else{
			thumbnailImg.setVisibility(View.VISIBLE);
			updateImage(topicModel.getPic(), thumbnailImg);
		}
		// Label resource key for each feed type
		String typeStr = "";
		// Types with no case here leave typeStr empty.
		switch (ftype) {
		case 1:
			typeStr = "mc_forum_home_publish";
			break;

		case 10:
			typeStr = "mc_forum_home_poll_publish";
			break;

		case 11:
			typeStr = "mc_forum_home_poll_reply";
			break;

		case 7:
			typeStr = "mc_forum_home_top";
			break;

		case 6:
			typeStr = "mc_forum_home_attention_topic";
			break;

		case 5:
			typeStr = "mc_forum_home_share_topic";
			break;

		case 8:
			typeStr = "mc_forum_home_enssence";
			break;
			
		case 3:
			typeStr = "mc_forum_home_mention2";
		    break;
		    
		}
		feedType.setText(resource.getString(typeStr));

		// Types 1 and 10 show only the thumbnail text. The other listed types prefix "nickname:"
		// and highlight the nickname, for example nickname "Ann" and thumbnail "hi" give "Ann:hi"
		// with characters 0 to 3 coloured. A type in neither group leaves the content text as
		// inflated.
		if (ftype == 1
				|| ftype == 10) {
			contentText.setText(topicModel.getThumbnail());
		} else if (ftype == 6
				|| ftype == 11
				|| ftype == 5
				|| ftype == 7
				|| ftype == 8
				||  ftype == 3) {
			String contentStr = topicModel.getUserNickName() + ":"
					+ topicModel.getThumbnail();
			contentText.setText(contentStr);
			MCColorUtil.setTextViewPart(context.getApplicationContext(), contentText, contentStr,
					0, topicModel.getUserNickName().length(),
					"mc_forum_text_hight_color");
		}
		ImageButton moreBtn = (ImageButton) view.findViewById(resource.getViewId("mc_forum_more_btn"));
		// The listener captures topicModel, so the menu acts on the topic this row was built for.
		moreBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getTopicFunctionDialog(topicModel);
			}

		});
		return view;
	}

	/**
	 * Builds a reply row: the header and time come from the reply, the body line shows the topic
	 * title, and the optional quoted reply and the reply text each get a highlighted "nickname:"
	 * prefix.
	 */
	protected View getUserReplyView(final TopicModel topicModel, final ReplyModel replyModel,
			ReplyModel replyQuoteModel) {
		View view = inflater.inflate(resource.getLayoutId("mc_forum_new_feeds_user_reply"), null);
		TextView feedType = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_type"));
		feedType.setText(resource.getString("mc_forum_home_reply"));
		TextView timeText = (TextView) view.findViewById(resource.getViewId("mc_forum_time_text"));
		timeText.setText(DateUtil.getFormatTimeByYear(replyModel.getPostsDate()));
		TextView contentText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_content_text"));
		contentText.setText(topicModel.getTitle());
		ImageView contentImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_feed_quote_content_img"));
		// There is no else branch, so without an image the quote image keeps whatever visibility
		// the layout gives it.
		if(topicModel.isHasImg()){
			contentImg.setVisibility(View.VISIBLE);
			updateImage(topicModel.getPic(), contentImg);
		}
		TextView quoteContent = (TextView) view.findViewById(resource
				.getViewId("mc_forum_feed_quote_content_text"));
		// A null quote model hides the quote line. Otherwise the text is passed straight to
		// setTextViewPart, with no setText call before it.
		if(replyQuoteModel != null){
			String replyedStr1 = replyQuoteModel.getUserNickName() + ":" + replyQuoteModel.getThumbnail();
			MCColorUtil.setTextViewPart(context.getApplicationContext(), quoteContent, replyedStr1,
					0, replyQuoteModel.getUserNickName().length(), "mc_forum_text_hight_color");
			quoteContent.setVisibility(View.VISIBLE);
		}else{
			quoteContent.setVisibility(View.GONE);
		}
		TextView replyedText = (TextView) view.findViewById(resource.getViewId("mc_forum_feed_replyed_text"));
		String replyedStr = replyModel.getUserNickName() + ":" + replyModel.getThumbnail();
		replyedText.setText(replyedStr);
		MCColorUtil.setTextViewPart(context.getApplicationContext(), replyedText, replyedStr,
				0, replyModel.getUserNickName().length(), "mc_forum_text_hight_color");

		ImageButton moreBtn = (ImageButton) view.findViewById(resource.getViewId("mc_forum_more_btn"));
		moreBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Passes true so that Share in this menu shares the reply rather than the topic.
				getReplyFunctionDialog(topicModel, replyModel, true);
			}

		});

		return view;
	}

	/**
	 * Fills the reply line of a view the caller already holds and returns that same view. The
	 * first nickname-length characters of "nickname:thumbnail" are highlighted.
	 */
	protected View getTopicPeplyView(ReplyModel replyModel, View view) {
		TextView replyText = (TextView)view.findViewById(resource.getViewId("mc_forum_feed_reply_text"));
		String replyStr = replyModel.getUserNickName() + ":" + replyModel.getThumbnail();
		MCColorUtil.setTextViewPart(context.getApplicationContext(), replyText, replyStr,
				0, replyModel.getUserNickName().length(), "mc_forum_text_hight_color");
		return view;
	}

	/**
	 * Sets a placeholder head drawable as the background, then swaps in the loaded bitmap. The
	 * result is written to the captured imgView directly; the tag is set but not checked here.
	 */
	public void updateUserIcon(final String imgUrl, final ImageView imgView) {
		// With picture mode off, nothing is loaded and the view keeps its current background.
		if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
		imgView.setTag(imgUrl);
			imgView.setBackgroundResource(resource
					.getDrawableId("mc_forum_head"));
			asyncTaskLoaderImage.loadAsync(imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						public void onImageLoaded(final Bitmap image,
								String url) {
							if (image != null) {
								mHandler.post(new Runnable() {
									public void run() {
										if (image != null) {
											imgView.setBackgroundDrawable(new BitmapDrawable(image));
										}
									}
								});
							}
						}
					});
		}
	}
	
	/**
	 * Tags the view with its URL and, on load, looks the view up again by that tag inside
	 * listView. If no view in the list carries that tag any more, the bitmap is dropped.
	 */
	protected void updateImage(final String imgUrl, final ImageView imgView) {
		if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
			// The tag must be set before loading starts, because the callback can only find the
			// view through findViewWithTag(imgUrl).
			imgView.setTag(imgUrl);
			asyncTaskLoaderImage.loadAsync(imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						public void onImageLoaded(final Bitmap image,
								String url) {
							if (image != null) {
								mHandler.post(new Runnable() {
									public void run() {
										if (image != null) {
											// Looking up by tag instead of using imgView means a
											// bitmap is only applied to an ImageView under
											// listView whose tag equals imgUrl.
											ImageView img = (ImageView) listView.findViewWithTag(imgUrl);
											if (img != null) {
												img.setImageBitmap(image);
											}
										}
									}
								});
							}
						}
					});
		}
	}

	/**
	 * Maps role numbers 4, 8 and 16 to moderator, administrator and super administrator labels.
	 * Any other value sets empty text, which clears a previously shown role.
	 */
	protected void showUserRole(TextView textView, int roleNum) {
		String text = "";
		if(roleNum == 4){
			text = context.getResources().getString(resource.getStringId("mc_forum_role_moderator"));
		}else if(roleNum == 8){
			text = context.getResources().getString(resource.getStringId("mc_forum_role_administrator"));
		}else if(roleNum == 16){
			text = context.getResources().getString(resource.getStringId("mc_forum_role_super_administrator"));
		}
		textView.setText(text);
	}
	
	/**
	 * Shows the dialog before returning it, so callers get a dialog that is already on screen.
	 */
	protected AlertDialog getUserFunctionDialog(final UserInfoModel userInfo) {
		List<String> functionList = new ArrayList<String>();
		final String sendMsg = resource.getString("mc_forum_send_msg");
		final String visitHome = resource.getString("mc_forum_visit_user_home");
		functionList.add(sendMsg);
		functionList.add(visitHome);
		final String[] function = MCForumReverseList
				.convertListToArray(functionList);

		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(resource.getString("mc_forum_function"))
				.setItems(function, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Matching by label string rather than by `which` keeps the dispatch
						// correct whatever order convertListToArray produces.
						if (function[which].equals(sendMsg)) {
							Intent intent = new Intent(context, MsgChatRoomFragmentActivity.class);
							// Passes the user's id, nickname, icon and black-list status to the
							// chat screen under these extra keys.
							intent.putExtra("chatUserId", userInfo.getUserId());
							intent.putExtra("chatUserNickname", userInfo.getNickname());
							intent.putExtra("chatUserIcon", userInfo.getIcon());
							intent.putExtra("blackUserStatus",userInfo.getBlackStatus());
							context.startActivity(intent);
						} else if (function[which].equals(visitHome)) {
							MCForumHelper.gotoUserInfo((Activity)context, resource, userInfo.getUserId());
						}
					}

				}).create();

		alertDialog.show();
		return alertDialog;
	}

	/**
	 * Builds the menu in the order visit, reply, share, visit home. Announcements get the
	 * announcement label in place of the topic label.
	 */
	protected void getTopicFunctionDialog(final TopicModel topicModel) {
		List<String> functionList = new ArrayList<String>();
		final String visitAnno = resource.getString("mc_forum_home_visit_anno");
		final String visitTopic = resource.getString("mc_forum_check_topic");
		final String reply = resource.getString("mc_forum_reply");
		final String share = resource.getString("mc_forum_share");
		final String visitHome = MCStringBundleUtil
				.resolveString(resource.getStringId("mc_forum_visit_user_home_with_name"), topicModel.getUserNickName(), context);
		if(topicModel instanceof AnnoModel){
			functionList.add(visitAnno);
		}else{
			functionList.add(visitTopic);
		}
		functionList.add(reply);
		// An announcement with isReply 0 loses the Reply entry, so a topic gets four entries and
		// such an announcement gets three.
		if (topicModel instanceof AnnoModel) {
			AnnoModel annoModel = (AnnoModel) topicModel;
			if (annoModel.getIsReply() == 0) {
				functionList.remove(reply);
			}
		}
		functionList.add(share);
		functionList.add(visitHome);
		final String[] function = MCForumReverseList
				.convertListToArray(functionList);

		new AlertDialog.Builder(context).setTitle(
				resource.getString("mc_forum_function")).setItems(function,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (function[which].equals(visitTopic)) {
							visitTopic(topicModel);
						}  else if (function[which].equals(visitAnno)) {
							if (topicModel instanceof AnnoModel) {
								AnnoModel annoModel = (AnnoModel) topicModel;
								if (annoModel.getIsReply() == 1) {
									visitTopic(topicModel);
								} else {
									Intent intent = new Intent(context, AnnounceActivity.class);
									intent.putExtra("boardId", topicModel.getBoardId());
									intent.putExtra("announceId", annoModel.getAnnoId());
									intent.putExtra("baseUrl", topicModel.getBaseUrl());
									context.startActivity(intent);
								}
							}
						} else if (function[which].equals(reply)) {
							// The same values that go into the intent are also placed in param for
							// LoginInterceptor. The activity is started here only when
							// doInterceptor returns true.
							HashMap<String, Serializable> param = new HashMap<String, Serializable>();
							param.put("boardId", topicModel.getBoardId());
							param.put("topicId", topicModel.getTopicId());
							// -1L with isQuoteTopic false marks a reply to the topic itself rather
							// than to a particular reply.
							param.put("toReplyId", -1L);
							param.put("isQuoteTopic", false);
							param.put("postsUserList", new ArrayList<Object>());

							if (LoginInterceptor.doInterceptor(context, ReplyTopicActivity.class, param)) {
								Intent intent = new Intent(context, ReplyTopicActivity.class);
								intent.putExtra("boardId",topicModel.getBoardId());
								intent.putExtra("topicId",topicModel.getTopicId());
								intent.putExtra("toReplyId", -1L);
								intent.putExtra("isQuoteTopic", false);
								intent.putExtra("postsUserList", new ArrayList<Object>());
								context.startActivity(intent);
							}

						} else if (function[which].equals(share)) {
							shareTopic(topicModel);
						} else {
							MCForumHelper.gotoUserInfo((Activity)context, resource, topicModel.getUserId());
						}
					}

				}).show();
	}

	/**
	 * Offers a fixed four-entry menu for a reply. shareReply chooses whether Share sends the
	 * reply's text or the topic's text.
	 */
	protected void getReplyFunctionDialog(final TopicModel topicModel, final ReplyModel replyModel, final boolean shareReply) {
		List<String> functionList = new ArrayList<String>();
		final String visitTopic = resource.getString("mc_forum_check_topic");
		final String reply = resource.getString("mc_forum_reply");
		final String share = resource.getString("mc_forum_share");
		final String visitHome = MCStringBundleUtil
				.resolveString(resource.getStringId("mc_forum_visit_user_home_with_name"), replyModel.getUserNickName(), context);
		functionList.add(visitTopic);
		functionList.add(reply);
		functionList.add(share);
		functionList.add(visitHome);
		final String[] function = MCForumReverseList.convertListToArray(functionList);

		new AlertDialog.Builder(context).setTitle(resource.getString("mc_forum_function"))
		.setItems(function, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Starts the posts screen with the same extras and keys that visitTopic sends.
				if (function[which].equals(visitTopic)) {
					Intent intent = new Intent(context, PostsActivity.class);
					intent.putExtra("boardId",topicModel.getBoardId());
					intent.putExtra("boardName", "");
					intent.putExtra("topicId",topicModel.getTopicId());
					intent.putExtra("topicUserId",topicModel.getUserId());
					intent.putExtra("baseUrl",topicModel.getBaseUrl());
					intent.putExtra("thumbnailImageUrl",topicModel.getPicPath());
					intent.putExtra("type", topicModel.getType());
					intent.putExtra("topic_stick", topicModel.getTop());
					intent.putExtra("topic_essence",topicModel.getEssence());
					intent.putExtra("close", topicModel.getStatus());
					context.startActivity(intent);
				}  else if (function[which].equals(reply)) {
					HashMap<String, Serializable> param = new HashMap<String, Serializable>();
					param.put("boardId",topicModel.getBoardId());
					param.put("topicId",topicModel.getTopicId());
					// Quotes the reply by its post id with isQuoteTopic true, unlike the topic
					// menu, which sends -1L and false.
					param.put("toReplyId",replyModel.getReplyPostsId());
					param.put("isQuoteTopic", true);
					param.put("postsUserList", new ArrayList<Object>());

					if (LoginInterceptor.doInterceptor(context, ReplyTopicActivity.class, param)) {
						Intent intent = new Intent(context, ReplyTopicActivity.class);
						intent.putExtra("boardId",topicModel.getBoardId());
						intent.putExtra("topicId",topicModel.getTopicId());
						intent.putExtra("toReplyId",replyModel.getReplyPostsId());
						intent.putExtra("isQuoteTopic",true);
						intent.putExtra("postsUserList",new ArrayList<Object>());
						context.startActivity(intent);
					}
				} else if (function[which].equals(share)) {
					if(shareReply){
						shareReply(topicModel, replyModel);
					}else{
					shareTopic(topicModel);
					}
				} else {
					// Visits the home of the reply's author via getReplyUserId, not the topic
					// author.
					MCForumHelper.gotoUserInfo((Activity)context, resource, replyModel.getReplyUserId());
				}
			}

		}).show();
	}

	/**
	 * Builds "#heading#\n" followed by up to 70 characters of the reply thumbnail, or of the topic
	 * thumbnail when reply is null. For example, heading "Hi" and a 100-character thumbnail give 5
	 * + 70 = 75 characters.
	 */
	protected String getShareContent(TopicModel topic, ReplyModel reply) {
		String shareContent;
		try {
			// Announcements use their subject as the heading, other topics use their title.
			if (topic instanceof AnnoModel) {
				shareContent = "#"+((AnnoModel) topic).getSubject()+"#\n";
			} else {
				shareContent = "#"+topic.getTitle()+"#\n";
			}
			if(reply == null){
				if (topic.getThumbnail().length() <= 70) {
					shareContent += topic.getThumbnail();
				} else {
					shareContent += topic.getThumbnail().substring(0, 70);
				}
			}else{
				if (reply.getThumbnail().length() <= 70) {
					shareContent += reply.getThumbnail();
				} else {
					shareContent += reply.getThumbnail().substring(0, 70);
				}
			}
		} catch (Exception e) {
			shareContent = "";
		}
		return shareContent;
	}

	/**
	 * Shares plain text only when there is no image and the full text, including the "#title#\n"
	 * header, fits in 70 characters. For example, title "Hi" with a 70-character thumbnail gives
	 * 75 characters and takes the image path even without an image.
	 */
	protected void shareTopic(TopicModel topicModel) {
		String shareContent = getShareContent(topicModel, null);
		if (!topicModel.isHasImg() && shareContent.length() <= 70) {
			MCForumLaunchShareHelper.shareContent(shareContent, "", "", context);
		} else {
			MCForumLaunchShareHelper.shareContentWithImageUrl(shareContent,
					topicModel.getTopicId() + "-" + 1, "", "", context);
		}
	}
	
	/**
	 * Same rule as shareTopic, but the image check reads the reply's image flag and the image
	 * reference is "<replyPostsId>-0".
	 */
	protected void shareReply(TopicModel topicModel, ReplyModel replyModel) {
		String shareContent = getShareContent(topicModel, replyModel);
		if (!replyModel.isHasImg() && shareContent.length() <= 70) {
			MCForumLaunchShareHelper.shareContent(shareContent, "", "", context);
		} else {
			MCForumLaunchShareHelper.shareContentWithImageUrl(shareContent,
					replyModel.getReplyPostsId() + "-" + 0, "", "", context);
		}
	}

	/**
	 * Opens the posts screen for a topic, passing an empty board name along with its ids, base
	 * URL, picture path, type, stick, essence and status flags.
	 */
	protected void visitTopic(TopicModel topicModel) {
		Intent intent = new Intent(context, PostsActivity.class);
		intent.putExtra("boardId",topicModel.getBoardId());
		intent.putExtra("boardName", "");
		intent.putExtra("topicId",topicModel.getTopicId());
		intent.putExtra("topicUserId",topicModel.getUserId());
		intent.putExtra("baseUrl",topicModel.getBaseUrl());
		intent.putExtra("thumbnailImageUrl",topicModel.getPicPath());
		intent.putExtra("type", topicModel.getType());
		intent.putExtra("topic_stick", topicModel.getTop());
		intent.putExtra("topic_essence",topicModel.getEssence());
		intent.putExtra("close", topicModel.getStatus());
		context.startActivity(intent);
	}

	/**
	 * A span that also acts as a view click listener. Both click paths forward to the wrapped
	 * listener, so the listener passed in must not be null.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		protected final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
}
