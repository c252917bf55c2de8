/*
 * Sends a reply to a topic, or a quoted reply, from the compose screen, with the title field and
 * board picker hidden. The board, topic, target reply and quote flag are fixed from intent extras
 * in initData. publicTopic only checks that the text is not empty before calling publishWhenReady.
 * uploadAudioSucc packs the content into JSON and runs ReplyAsyncTask. A null result shows success
 * and closes the screen; any other value shows the mapped error.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

/**
 * Replies to a topic, or quotes one of its replies: text, pictures and a voice clip.
 */
public class ReplyTopicActivity extends BasePublishWithFriendActivity {

	private long boardId;

	private long topicId;

	private long toReplyId;

	private boolean isQuoteTopic;

	@Override
	protected void initData() {
		super.initData();
		boardId = getIntent().getLongExtra("boardId", 0);
		topicId = getIntent().getLongExtra("topicId", 0);
		// Defaults to -1 when no reply is targeted, unlike the 0 defaults of the two ids above.
		toReplyId = getIntent().getLongExtra("toReplyId", -1);
		isQuoteTopic = getIntent().getBooleanExtra("isQuoteTopic", false);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_reply_topic_activity"));
		super.initViews();
		((TextView) findViewById(resource.getViewId("mc_forum_title_text"))).setText(resource
				.getStringId(isQuoteTopic ? "mc_forum_reply_quote_topic" : "mc_forum_reply"));
		// A reply has no title and no board choice, so both controls are hidden.
		titleEdit.setVisibility(View.GONE);
		findViewById(resource.getViewId("mc_forum_select_board_image")).setVisibility(View.GONE);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the topic screen, back asks no base listener first; only non-blank
				// content opens the exit dialog.
				if (exitCheckChanged()) {
					exitAlertDialog.show();
				} else {
					exitNoSaveEvent();
				}
			}
		});
	}

	@Override
	protected boolean publicTopic() {
		super.publicTopic();
		// There is no upper length check here, unlike the 7000-character limit for topics.
		if (StringUtil.isEmpty(contentEdit.getText().toString())) {
			warnMessageById("mc_forum_publish_min_length_error");
			return false;
		}
		publishWhenReady();
		return true;
	}

	@Override
	protected void uploadAudioSucc() {
		String content = postsService.createPublishTopicJson(contentEdit.getText().toString().trim(), "\u00df",
				"\u00e1", mentionedFriends, audioPath, audioDuration);
		// Only the content is passed as a task parameter; the ids and quote flag are read from
		// fields in doInBackground.
		new ReplyAsyncTask().execute(content);
	}

	class ReplyAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressDialog("mc_forum_warn_reply", this);
			publishIng = true;
			publishBtn.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			return postsService.replyTopic(boardId, topicId, params[0], toReplyId, isQuoteTopic);
		}

		@Override
		protected void onPostExecute(String result) {
			publishBtn.setEnabled(true);
			publishIng = false;
			hideProgressDialog();
			if (result == null) {
				warnMessageById("mc_forum_reply_succ");
				exitNoSaveEvent();
			} else {
				// The mapped error shows alone, without the generic failure line the topic screen
				// adds.
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(ReplyTopicActivity.this, result));
			}
			if (isExit) {
				exitNoSaveEvent();
			}
		}
	}

	@Override
	protected boolean exitCheckChanged() {
		// Only the content counts, since a reply has no title.
		return !contentEdit.getText().toString().trim().equals("");
	}

	/**
	 * A reply keeps no draft: leaving only closes the screen.
	 */
	@Override
	protected void exitSaveEvent() {
		finish();
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
