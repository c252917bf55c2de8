/*
 * Shows one page of a topic's detail, chosen with a pager bar. The boardId and topicId extras
 * drive PostsAsyncTask, which fetches a page of the topic with its replies. The pager's goToPage
 * callback starts that task for the page asked for. A result whose page matches the bar is stored
 * in topicModel and drawn by showTopic into fixed layouts: the header texts, the content items,
 * the poll results and one row per reply. topicModel stays null until a load succeeds, and the
 * author link and the reply, repost and share buttons do nothing before then. Opening a reply sets
 * replyStarted, and onRestart then asks for Integer.MAX_VALUE as the page.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.adapter.PostsDetailAdapter;
import com.brasanix.base.android.ui.activity.delegate.GoToPageDelegate;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.android.ui.activity.view.MCFooterPagerBar;
import com.brasanix.base.android.ui.activity.view.MCPollResultView;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A topic and its replies, a page at a time: reply, quote a reply, repost and share.
 */
public class PostsActivity extends BaseActivity {

	/**
	 * Sent to the server as the page size, and given to the pager with the total to count pages.
	 */
	public static final int PAGE_SIZE = 10;

	/**
	 * Used only for fetching; reply and repost take the board id from topicModel.
	 */
	private long boardId;

	private String boardName;

	private long topicId;

	private PostsService postsService;

	/**
	 * The last page shown; null until the first successful load, and every button handler checks
	 * it.
	 */
	private TopicModel topicModel;

	private TextView titleText;

	private TextView userText;

	private TextView timeText;

	private LinearLayout contentLayout;

	private LinearLayout pollLayout;

	private LinearLayout replyLayout;

	private MCFooterPagerBar pagerBar;

	/** A reply screen was opened: coming back shows the last page, where the reply is. */
	private boolean replyStarted;

	@Override
	protected void initData() {
		postsService = new PostsServiceImpl(this);
		boardId = getIntent().getLongExtra("boardId", 0);
		boardName = getIntent().getStringExtra("boardName");
		topicId = getIntent().getLongExtra("topicId", 0);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_posts_list_activity"));
		TextView boardNameText = (TextView) findViewById(resource.getViewId("mc_forum_board_name_text"));
		// Falls back to a fixed string when no board name was passed.
		boardNameText.setText(StringUtil.isEmpty(boardName) ? getString(resource.getStringId("mc_forum_posts_detail"))
				: boardName);
		titleText = (TextView) findViewById(resource.getViewId("mc_forum_topic_title_text"));
		userText = (TextView) findViewById(resource.getViewId("mc_forum_topic_user_text"));
		timeText = (TextView) findViewById(resource.getViewId("mc_forum_topic_time_text"));
		contentLayout = (LinearLayout) findViewById(resource.getViewId("mc_forum_topic_content_layout"));
		pollLayout = (LinearLayout) findViewById(resource.getViewId("mc_forum_posts_poll_layout"));
		replyLayout = (LinearLayout) findViewById(resource.getViewId("mc_forum_reply_layout"));
		// The pager bar calls back with a page number, and each call starts a new fetch.
		pagerBar = new MCFooterPagerBar(this, new GoToPageDelegate() {
			public void goToPage(int page) {
				new PostsAsyncTask().execute(page);
			}
		});
		((ViewGroup) findViewById(resource.getViewId("mc_forum_pager_box"))).addView(pagerBar.getView());
		// The first page is loaded as soon as the views exist.
		new PostsAsyncTask().execute(1);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		userText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (topicModel != null) {
					MCForumHelper.gotoUserInfo(PostsActivity.this, resource, topicModel.getUserId());
				}
			}
		});
		findViewById(resource.getViewId("mc_forum_topic_reply_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// -1 with isQuote false makes a reply to the topic itself rather than to a reply.
				reply(-1, false);
			}
		});
		findViewById(resource.getViewId("mc_forum_posts_repost_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (topicModel != null) {
					Intent intent = new Intent(PostsActivity.this, RepostTopicActivity.class);
					intent.putExtra("topicModel", topicModel);
					intent.putExtra("boardName", boardName);
					// The repost board comes from the loaded topic, not from the extra.
					intent.putExtra("repostBoardId", topicModel.getBoardId());
					startActivity(intent);
				}
			}
		});
		findViewById(resource.getViewId("mc_forum_topic_share_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (topicModel != null) {
					share();
				}
			}
		});
	}

	/**
	 * Opens the reply screen, through the login screen when nobody is logged in.
	 */
	private void reply(long toReplyId, boolean isQuote) {
		if (topicModel == null) {
			return;
		}
		HashMap<String, Serializable> param = new HashMap<String, Serializable>();
		// Every value is Serializable, so the same map serves LoginInterceptor and the intent
		// extras.
		param.put("boardId", topicModel.getBoardId());
		param.put("topicId", topicModel.getTopicId());
		param.put("toReplyId", toReplyId);
		param.put("isQuoteTopic", isQuote);
		param.put("postsUserList", new ArrayList<Object>());
		// Set before the login check, so coming back from a login screen also reloads in
		// onRestart.
		replyStarted = true;
		// Only when doInterceptor returns true is the reply screen started here.
		if (LoginInterceptor.doInterceptor(this, ReplyTopicActivity.class, param)) {
			Intent intent = new Intent(this, ReplyTopicActivity.class);
			// Each param becomes an extra under the same key.
			for (String key : param.keySet()) {
				intent.putExtra(key, param.get(key));
			}
			startActivity(intent);
		}
	}

	/**
	 * Shares "#title#" and the first text, with the topic's picture when it has one.
	 */
	private void share() {
		String text = "";
		boolean hasImg = false;
		// The first type 0 item gives the text. Type 1 items are the ones this class also treats
		// as pictures in getRecycledImgUrls.
		for (TopicContentModel content : topicModel.getTopicContentList()) {
			if (content.getType() == 0 && text.length() == 0) {
				text = content.getInfor();
			}
			hasImg = hasImg || content.getType() == 1;
		}
		// The text is cut to 70 characters. For example, title "Hi" with 100 characters of text
		// gives "#Hi#", a newline, then the text's first 70 characters.
		String shareContent = "#" + topicModel.getTitle() + "#\n" + (text.length() > 70 ? text.substring(0, 70) : text);
		if (hasImg) {
			MCForumLaunchShareHelper.shareContentWithImageUrl(shareContent, topicModel.getTopicId() + "-1", "", "", this);
		} else {
			MCForumLaunchShareHelper.shareContent(shareContent, "", "", this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reset first, so a later restart without a new reply doesn't reload.
		if (replyStarted) {
			replyStarted = false;
			// Integer.MAX_VALUE asks for a page past any real one; onPostExecute moves the pager
			// to whichever page the server returns.
			new PostsAsyncTask().execute(Integer.MAX_VALUE);
		}
	}

	/**
	 * Adds the views of content items, made by PostsDetailAdapter, to layout.
	 */
	private void showContent(List<TopicContentModel> contentList, LinearLayout layout) {
		// Cleared first so a redraw doesn't stack views on top of the old ones.
		layout.removeAllViews();
		// The adapter is used only to build views and is never attached to a list.
		PostsDetailAdapter adapter = new PostsDetailAdapter(this, contentList, mHandler, null, asyncTaskLoaderImage);
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build each view fresh.
			layout.addView(adapter.getView(i, null, layout));
		}
	}

	private void showTopic(TopicModel topic) {
		titleText.setText(topic.getTitle());
		userText.setText(topic.getUserNickName());
		timeText.setText(DateUtil.getFormatTime(topic.getCreateDate()));
		showContent(topic.getTopicContentList(), contentLayout);
		pollLayout.removeAllViews();
		// Only the first content item is checked for a poll, and an empty content list is skipped.
		if (!topic.getTopicContentList().isEmpty() && topic.getTopicContentList().get(0).getPollTopicModel() != null) {
			for (PollItemModel item : topic.getTopicContentList().get(0).getPollTopicModel().getPooList()) {
				TextView name = new TextView(this);
				// Labels each option by its id and name, for example "1. Yes", above its result
				// bar.
				name.setText(item.getPollItemId() + ". " + item.getPollName());
				pollLayout.addView(name);
				pollLayout.addView(new MCPollResultView(this, item).getView());
			}
		}
		LayoutInflater inflater = getLayoutInflater();
		// Reply rows are rebuilt from scratch for every page shown.
		replyLayout.removeAllViews();
		for (final ReplyModel reply : topic.getReplyList()) {
			View view = inflater.inflate(resource.getLayoutId("mc_forum_posts_reply_item"), null);
			((TextView) view.findViewById(resource.getViewId("mc_forum_reply_lab_text"))).setText("#"
					+ reply.getPosition());
			TextView replyUserText = (TextView) view.findViewById(resource.getViewId("mc_forum_reply_user_text"));
			replyUserText.setText(reply.getUserNickName());
			replyUserText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MCForumHelper.gotoUserInfo(PostsActivity.this, resource, reply.getReplyUserId());
				}
			});
			((TextView) view.findViewById(resource.getViewId("mc_forum_reply_time_text"))).setText(DateUtil
					.getFormatTime(reply.getPostsDate()));
			TextView quoteText = (TextView) view.findViewById(resource.getViewId("mc_forum_reply_quote_content_text"));
			quoteText.setText(reply.getQuoteContent());
			// The quote view is hidden when the reply quotes nothing.
			quoteText.setVisibility(StringUtil.isEmpty(reply.getQuoteContent()) ? View.GONE : View.VISIBLE);
			showContent(reply.getReplyContentList(), (LinearLayout) view.findViewById(resource
					.getViewId("mc_forum_reply_content_layout")));
			view.findViewById(resource.getViewId("mc_forum_reply_reply_btn")).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// A reply row's button quotes that reply: its post id is passed with
							// isQuote true.
							reply(reply.getReplyPostsId(), true);
						}
					});
			replyLayout.addView(view);
		}
	}

	class PostsAsyncTask extends AsyncTask<Integer, Void, TopicModel> {

		@Override
		protected TopicModel doInBackground(Integer... params) {
			// params[0] may be Integer.MAX_VALUE after a reply, and the server decides the page
			// returned.
			return postsService.getTopicDetail(boardId, topicId, params[0], PAGE_SIZE);
		}

		@Override
		protected void onPostExecute(TopicModel result) {
			// On an error a toast is shown and the page shown before stays.
			if (result.getErrorCode() != null) {
				Toast.makeText(PostsActivity.this, MCForumErrorUtil.convertErrorCode(PostsActivity.this,
						result.getErrorCode()), Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.getPage() != pagerBar.getCurrentPage()) {
				// the server held the page to the last one
				pagerBar.goToPage(result.getPage());
				return;
			}
			// Stored before drawing, so the buttons act on the page on screen.
			topicModel = result;
			showTopic(result);
			pagerBar.updatePagerInfo(result.getTotalNum(), PAGE_SIZE);
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		List<String> urls = new ArrayList<String>();
		if (topicModel != null) {
			// Copied into a new list so adding the replies' contents leaves the topic's own list
			// unchanged.
			List<TopicContentModel> contents = new ArrayList<TopicContentModel>(topicModel.getTopicContentList());
			for (ReplyModel reply : topicModel.getReplyList()) {
				contents.addAll(reply.getReplyContentList());
			}
			for (TopicContentModel content : contents) {
				if (content.getType() == 1) {
					// Each picture item is listed at the 320x480 size.
					urls.add(AsyncTaskLoaderImage.formatUrl(content.getBaseUrl() + content.getInfor(), "320x480"));
				}
			}
		}
		return urls;
	}
}
