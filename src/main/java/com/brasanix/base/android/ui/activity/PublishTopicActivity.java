/*
 * Collects a new topic's board, title and text, checks them, and publishes them in a background
 * task. publicTopic checks the board, then the title, then the content, and only calls
 * publishWhenReady when all three pass. When uploadAudioSucc runs, it packs the content into JSON
 * and starts PublishAsyncTask. On a null result the task deletes the draft and closes the screen.
 * The chosen board is written to and read back from the draft through saveOtherDataToDraft and
 * restoreOtherViewFromDraft.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.util.StringUtil;

import java.util.List;

/**
 * Publishes a topic to a board: title, content with pictures, a voice clip and mentions. A topic
 * being written is kept as draft 1.
 */
public class PublishTopicActivity extends BasePublishWithSelectBoardActivity {

	/**
	 * Set by checkTitle from the title field, then passed to the publish task as its title
	 * argument.
	 */
	protected String title;

	protected TextView titleLabelText;

	protected View contentTransparentLayout;

	public PublishTopicActivity() {
		// This is a fixed draft slot: onCreate loads it and a successful publish deletes it.
		// Setting it in the constructor means it already holds 1 when onCreate runs.
		draftId = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the constructor's value of 1, this restores draft 1 every time the screen opens.
		if (draftId > 0) {
			getDraft(draftId);
		}
	}

	@Override
	protected void initViews() {
		// The layout is set before super.initViews, so the views found afterwards come from this
		// layout.
		setContentView(resource.getLayoutId("mc_forum_publish_topic_activity"));
		super.initViews();
		titleLabelText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
		contentTransparentLayout = findViewById(resource.getViewId("mc_forum_content_transparent_layout"));
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The base listener decides first whether this screen handles back. If it does, a
				// non-blank title or content asks through exitAlertDialog, and otherwise the
				// screen closes without saving.
				if (backEventClickListener()) {
					if (exitCheckChanged()) {
						exitAlertDialog.show();
					} else {
						exitNoSaveEvent();
					}
				}
			}
		});
		// Tapping the content's transparent layout opens the soft keyboard.
		contentTransparentLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSoftKeyboard();
			}
		});
	}

	/**
	 * A title must not be blank nor longer than 25 characters; a refusal shows its message.
	 */
	boolean checkTitle() {
		title = titleEdit.getText().toString();
		// trim() makes a title of only spaces count as blank, but the 25-character limit counts
		// the untrimmed text. For example, a 24-character title with two trailing spaces is 26
		// characters and is refused.
		if (title.trim().equals("")) {
			warnMessageById("mc_forum_publish_min_title_length_error");
		} else if (title.length() > 25) {
			warnMessageById("mc_forum_publish_max_title_length_error");
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected boolean publicTopic() {
		// The base call runs first; whether to publish is decided only by the checks below.
		super.publicTopic();
		String content = contentEdit.getText().toString();
		// A missing board is reported before the title is read, so one tap shows only one warning.
		// For example, board 0 with an empty title gives only the select-board toast.
		if (boardId <= 0) {
			Toast.makeText(this, getString(resource.getStringId("mc_forum_publish_select_board")), Toast.LENGTH_SHORT)
					.show();
		} else if (checkTitle()) {
			// StringUtil.isEmpty decides the empty case, and the 7000-character limit counts the
			// untrimmed text.
			if (StringUtil.isEmpty(content)) {
				warnMessageById("mc_forum_publish_min_length_error");
			} else if (content.length() > 7000) {
				warnMessageById("mc_forum_publish_max_length_error");
			} else {
				// Returns true only when all checks pass and the publish has been handed on.
				publishWhenReady();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void uploadAudioSucc() {
		// The content is trimmed before it is packed with the mentions, audio path and duration.
		String content = postsService.createPublishTopicJson(contentEdit.getText().toString().trim(), "\u00df",
				"\u00e1", mentionedFriends, audioPath, audioDuration);
		// The board id is sent as a string because the task takes String parameters;
		// doInBackground parses it back with Long.parseLong.
		new PublishAsyncTask().execute(boardId + "", title, content);
	}

	class PublishAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			hideSoftKeyboard();
			showProgressDialog("mc_forum_warn_publish", this);
			publishIng = true;
			// The disabled button stops a second tap while this publish runs; onPostExecute
			// enables it again.
			publishBtn.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// The parameters are the board id, title and content, in the order execute passed
			// them. A null return is treated as success below.
			return postsService.publishTopic(Long.parseLong(params[0]), params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String result) {
			publishBtn.setEnabled(true);
			publishIng = false;
			hideProgressDialog();
			// Null means success: the draft is deleted so it is not restored next time, and the
			// screen closes. Any other value is turned into a message, with the generic failure
			// line added.
			if (result == null) {
				warnMessageById("mc_forum_publish_succ");
				if (draftId > 0) {
					deleteDraft(draftId);
				}
				exitNoSaveEvent();
			} else {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(PublishTopicActivity.this, result) + "\n"
						+ getString(resource.getStringId("mc_forum_warn_publish_fail")));
			}
			// When isExit is set, the screen also closes after either outcome.
			if (isExit) {
				exitNoSaveEvent();
			}
		}
	}

	@Override
	protected boolean exitCheckChanged() {
		// Either field, if it is non-blank after trimming, counts as a change worth asking about
		// on exit.
		return !titleEdit.getText().toString().trim().equals("") || !contentEdit.getText().toString().trim().equals("");
	}

	@Override
	protected TopicDraftModel saveOtherDataToDraft(TopicDraftModel draft) {
		// Adds the chosen board's id and name to the draft it is given and returns that same
		// object.
		draft.setBoardId(boardId);
		draft.setBoardName(boardName);
		return draft;
	}

	@Override
	protected void restoreOtherViewFromDraft(TopicDraftModel draft) {
		// A board id of 0 or less means no board was saved, so the current selection and its label
		// stay.
		if (draft.getBoardId() > 0) {
			boardId = draft.getBoardId();
			boardName = draft.getBoardName();
			selectBoardImg.setText(boardName);
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
