/*
 * Builds a repost screen on top of the publish-topic screen it extends. It reads the original
 * topic, board name and board id from the launching Intent and renders the original's text, image
 * and audio items into a read-only preview box. It also pre-fills the title with a repost mark
 * followed by the original title. On publish, the title and board id are checked, audio is
 * uploaded first when present, and uploadAudioSucc builds the repost JSON and starts the publish
 * task. The view setup reads fields that initData fills, so initData must run before initViews.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.adapter.holder.PostsAudioAdapterHolder;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PollItemModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RepostTopicActivity extends PublishTopicActivity {
    
	/**
	 * Assigned in initViews and used by updatePostsDetailView and getSoundView, so neither may run
	 * before initViews has set it.
	 */
	private LayoutInflater inflater;

	/**
	 * Null when the Intent gave none or gave the post-detail label, which is treated as having no
	 * board.
	 */
	private String boardName;

	/**
	 * Comes from the Intent; initViews may append a poll text item to its content list, and
	 * getRecycledImgUrls later reads the same list.
	 */
	private TopicModel topicModel;
	private LinearLayout postsRepostBox;
	private LinearLayout postsRepostContentLayout;

	private TextView postsTimeText;
	private TextView boardNameText;
	private TextView nameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so draftId already holds 0 while the parent's creation steps
		// run.
		draftId = 0l;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
        boardName = intent.getStringExtra("boardName");
		// A board name equal to the post-detail label comes from a detail screen rather than a
		// real board, so it is discarded.
		if (boardName != null
				&& boardName.trim().equals(
						resource.getString("mc_forum_posts_detail").trim())) {
			boardName = null;
		}
		// Defaults to 0 when absent; a non-positive id makes the publish click show the
		// select-board toast instead of posting.
		boardId = intent.getLongExtra("repostBoardId", 0);
		topicModel = (TopicModel) intent.getSerializableExtra("topicModel");
	}

	@Override
	protected void initViews() {
		super.initViews();
		inflater = getLayoutInflater();
		titleLabelText.setText(resource.getStringId("mc_forum_posts_repost"));

		postsRepostBox = (LinearLayout) findViewById(resource
				.getViewId("mc_forum_posts_repost_box"));
		postsRepostContentLayout = (LinearLayout) findViewById(resource
		        .getViewId("mc_forum_posts_repost_content_layout"));
		postsRepostBox.setVisibility(View.VISIBLE);
		contentTransparentLayout.setVisibility(View.GONE);
		postsTimeText = (TextView) findViewById(resource
				.getViewId("mc_forum_posts_repost_time"));
		boardNameText = (TextView) findViewById(resource
				.getViewId("mc_forum_posts_repost_board_name"));
		nameText = (TextView) findViewById(resource
				.getViewId("mc_forum_posts_repost_name"));
		
		// Renders as the repost label, then "//@", the original author's nickname and a colon.
		nameText.setText(getResources().getString(
						resource.getStringId("mc_forum_posts_repost"))
						+ "//@" + topicModel.getUserNickName() + ":");
		String pollContent = "";
		// Append the poll options as an extra text item of the reposted topic
		if(topicModel.getTopicContentList().get(0).getPollTopicModel() != null){
			// The topic content list must hold at least one item here. For options "Red" and
			// "Blue" the loop builds "1.Red\n2.Blue\n".
			List<PollItemModel> pollList = topicModel.getTopicContentList().get(0).getPollTopicModel().getPooList();
			for (int i = 0; i < pollList.size(); i++) {
				PollItemModel vo = pollList.get(i);
				pollContent = pollContent + (i+1) + "." +vo.getPollName()+"\n";
			}
			TopicContentModel contentModel = new TopicContentModel();
			// Type 0 makes updatePostsDetailView render the poll summary as a plain text item.
			contentModel.setType(0);
			contentModel.setInfor(pollContent);
			topicModel.getTopicContentList().add(contentModel);
		}
		
		this.updatePostsDetailView(topicModel.getTopicContentList(),postsRepostContentLayout);
		// The board name is shown only when it is non-empty, the board id is positive and it
		// differs from the post-detail label; otherwise the label is hidden.
		if (!StringUtil.isEmpty(boardName) && boardId > 0
				&& !boardName.trim().equals(getResources().getString(resource.getStringId("mc_forum_posts_detail")))) {
			boardNameText.setText(boardName);
		} else {
			boardNameText.setVisibility(View.GONE);
		}
		postsTimeText.setText(DateUtil.getFormatTimeByYear(topicModel
				.getCreateDate()));

		titleEdit.setText(getResources().getString(
						resource.getStringId("mc_forum_posts_repost_mark"))
						+ topicModel.getTitle());
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Enabled at once because the reposted content already exists, even if the user types
		// nothing.
		publishBtn.setEnabled(true);
		publishBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkTitle()) {
					// Without a target board the flow stops at the toast, and nothing is uploaded
					// or published.
					if (boardId <= 0) {
						Toast.makeText(
						        RepostTopicActivity.this,
						        getResources().getString(
						                resource.getStringId("mc_forum_publish_select_board")),
						        Toast.LENGTH_LONG).show();
					} else {
						// With audio, the upload task runs first; without it, the publish step in
						// uploadAudioSucc runs directly.
						if(hasAudio){
							new UploadAudioFileAsyncTask().execute();
						}else{
							uploadAudioSucc();
						}
					}
				}
			}

		});
	}

	@Override
	protected void uploadAudioSucc() {
		PostsService postsService = new PostsServiceImpl(RepostTopicActivity.this);
		UserInfoModel userModel = new UserInfoModel();
		userModel.setUserId(topicModel.getUserId());
		userModel.setNickname(topicModel.getUserNickName());
		// Adds the original author to mentionedFriends so the repost JSON carries them along with
		// any friends the user chose.
		mentionedFriends.add(userModel);
		// Combines the original topic, target board, current time in milliseconds, the typed
		// content, the mentions and any audio path and duration into one JSON string.
		String content = postsService.createRepostTopicJson(topicModel, boardName, System.currentTimeMillis(), boardId, getContentEditText().getText().toString(), "\u00df", "\u00e1", mentionedFriends, audioPath, audioDuration);
		// The board id is passed as a string alongside the title and the JSON content.
		new PublishAsyncTask().execute(boardId + "", title, content);
	}

	@Override
	protected void initExitAlertDialog() {
		// Confirm runs exitSaveEvent, which here only finishes the activity, and cancel just
		// closes the dialog.
		exitAlertDialog = new AlertDialog.Builder(this)
				.setTitle(
						resource
								.getStringId("mc_forum_dialog_tip"))
				.setMessage(
						resource
								.getStringId("mc_forum_warn_photo_title"));
		exitAlertDialog
				.setPositiveButton(
						resource.getStringId(
								"mc_forum_dialog_confirm"),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								exitSaveEvent();
							}
						});
		exitAlertDialog
				.setNegativeButton(
						resource
								.getStringId("mc_forum_dialog_cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {

							}
						});

	}
	
	/**
	 * Renders each item by type: 0 becomes text with face rendering, 1 becomes an image and 5
	 * becomes an audio row. Other types add no view. A null or empty list leaves the layout
	 * untouched, and the same layout is returned.
	 */
	private LinearLayout updatePostsDetailView(List<TopicContentModel> topicContentList,LinearLayout topicContentLayout) {
    	if (topicContentList != null && topicContentList.size() > 0) {
			topicContentLayout.setVisibility(View.VISIBLE);
			// Clears earlier children so a repeated call does not duplicate the items.
			topicContentLayout.removeAllViews();
			for (int i = 0, j = topicContentList.size(); i < j; i++) {
				TopicContentModel topicContent = topicContentList.get(i);
				View view = null;
				if (topicContent.getType() == 0) {
					view = inflater.inflate(
							resource.getLayoutId("mc_forum_reposts_topic_text_item"),
							null);
					TextView topicInfoText = (TextView) view.findViewById(resource.getViewId("mc_forum_topic_info_text"));
					topicInfoText.setText(topicContent.getInfor());
					MCFaceUtil.setStrToFace(topicInfoText, topicContent.getInfor(),this);
				} else if (topicContent.getType() == 1) {
					view = inflater.inflate(
							resource.getLayoutId("mc_forum_posts_topic_img_item"),
							null);
					final ImageView topicInfoImg = (ImageView) view.findViewById(resource.getViewId("mc_forum_topic_info_img"));
					// The full URL is the base URL followed by the item's info. For an empty info
					// the image is cleared and nothing is loaded.
					final String imageUrl = topicContent.getBaseUrl()+ topicContent.getInfor();
					if (!StringUtil.isEmpty(topicContent.getInfor())) {
					    updateTopicContentImage(imageUrl, topicInfoImg);
					} else {
					    topicInfoImg.setImageDrawable(null);
					}
				}else if (topicContent.getType() == 5) {
					SoundModel soundModel = topicContent.getSoundModel();
					view = getSoundView(soundModel);
				}
				
				if  (view != null) {
					topicContentLayout.addView(view);
				}
			}
			topicContentLayout.setVisibility(View.VISIBLE);
		}
    	return topicContentLayout;
    }
	
	private void updateTopicContentImage(String imgUrl,final ImageView imageView) {
        // Images load only when the stored picture-mode flag is on; otherwise the ImageView keeps
        // its layout default.
        if (SharedPreferencesDB.getInstance(this).getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "320x480"),
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						public void onImageLoaded(final Bitmap image,
								String url) {
							// The callback's result goes through mHandler so setImageBitmap runs
							// on that handler's thread; a null bitmap leaves the view unchanged.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (image != null)
										imageView.setImageBitmap(image);
								}
							});
						}
					});
        }
    }

	
	/**
	 * Only the duration is filled in, so a sound time of 12 shows as 12".
	 */
	protected View getSoundView(SoundModel soundModel){
		View view = inflater.inflate(resource.getLayoutId("mc_forum_posts_topic_audio_item"), null);
		PostsAudioAdapterHolder audioAdapterHolder = new PostsAudioAdapterHolder();
		audioAdapterHolder.setTimeText((TextView)view.findViewById(resource.getViewId("mc_forum_topic_time_text")));
		audioAdapterHolder.getTimeText().setText(soundModel.getSoundTime() + "\"");
		return view;
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		// Gives the parent the URLs of the preview's images, built the same way
		// updateTopicContentImage loads them.
		return getTopicContentListImg(topicModel.getTopicContentList());
	}
	
	private List<String> getTopicContentListImg(List<TopicContentModel> topicContentList){
        List<String> imgUrl = new ArrayList<String>();
        if (topicContentList == null || topicContentList.isEmpty()) {
            return imgUrl;
        }
        for (int i = 0, n = topicContentList.size(); i < n; i++) {
            TopicContentModel topicContent = topicContentList.get(i);
            if (topicContent.getType() == 1) {
                // Skips items whose base URL is null, blank or the literal text "null". Each kept
                // URL is formatted with the same "320x480" size used when loading.
                if (topicContent.getBaseUrl() != null
                        && !topicContent.getBaseUrl().trim().equals("")
                        && !topicContent.getBaseUrl().trim().equals("null")) {
                    imgUrl.add(AsyncTaskLoaderImage.formatUrl(topicContent
                            .getBaseUrl() + topicContent.getInfor(), "320x480"));}
            }
        }
        return imgUrl;
    }

	
	@Override
	protected void exitSaveEvent() {
		// Leaving a repost discards it without saving a draft.
		finish();
	}

}
