/*
 * Shows a single announcement fetched by board and announcement id. initData reads both ids from
 * the launching Intent, and onCreate then runs ObtainAnnounceDetailTask, which calls
 * PostsServiceImpl.getAnnoDetail off the UI thread. On success the header views are filled, the
 * content items go into a ListView through PostsDetailAdapter and the detail layout is revealed;
 * an error code or a null result only shows a toast. The loaded model is kept in annoModel for the
 * share button, and its content list feeds getRecycledImgUrls.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.adapter.PostsDetailAdapter;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnounceActivity extends BaseActivity {

	public static final String TAG = "AnnounceActivity";
	private Button backBtn;
	private Button shareAnnounceBtn;
	private TextView boardNameBtn;

	/**
	 * Both ids default to 0 when the Intent lacks the extra.
	 */
	private long announceId;
	private long boardId;
	private String boardName = "";

	private TextView annoTitleText;
	private TextView annoAuthorNameText;
	private TextView annoStartDateText;
	private RelativeLayout showAnnounceDetailLayout;
	private ImageView annoAuthorIconImg;
	private ImageView annoAuthorRoleImg;
	private ListView announceContentListView;
	private PostsService postsService;
	private AnnoModel annoModel;
	private List<TopicContentModel> annoContentList;
	private PostsDetailAdapter annoContentAdapter;
	private ArrayList<RichImageModel> richImageModelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onRefresh passes the current boardId and announceId fields to the task, so they must be
		// set before this call.
		onRefresh();
	}

	@Override
	protected void initData() {
		postsService = new PostsServiceImpl(this);
		boardName = getIntent().getStringExtra("boardName");
		announceId = getIntent().getLongExtra("announceId", 0);
		boardId = getIntent().getLongExtra("boardId", 0);
		// A boardId of 0 picks the general announcement title and any other id the board title;
		// either string replaces the boardName extra read above.
		if (boardId == 0) {
			boardName = getString(resource
					.getStringId("mc_forum_announce_detail"));
		} else {
			boardName = getString(resource
					.getStringId("mc_forum_board_announce_detail"));
		}
	}

	@Override
	protected void initViews() {
		this.setContentView(resource.getLayoutId("mc_forum_announce_list_activity"));

		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		shareAnnounceBtn = (Button) findViewById(resource
				.getViewId("mc_forum_share_announce_btn"));
		boardNameBtn = (TextView) findViewById(resource
				.getViewId("mc_forum_board_name_btn"));
		annoAuthorIconImg = (ImageView) findViewById(resource
				.getViewId("mc_forum_announce_author_img"));
		annoAuthorRoleImg = (ImageView) findViewById(resource
				.getViewId("mc_forum_role_img"));
		announceContentListView = (ListView) findViewById(resource
				.getViewId("mc_forum_anno_content_list"));
		annoAuthorNameText = (TextView) findViewById(resource
				.getViewId("mc_forum_announce_author_text"));
		annoTitleText = (TextView) findViewById(resource
				.getViewId("mc_forum_announce_title_text"));
		annoStartDateText = (TextView) findViewById(resource
				.getViewId("mc_forum_announce_start_date_text"));
		showAnnounceDetailLayout = (RelativeLayout) findViewById(resource
				.getViewId("mc_forum_show_announce_detail_layout"));
		// The title is shown on a disabled button, so it acts only as a label.
		boardNameBtn.setText(boardName);
		boardNameBtn.setEnabled(false);
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		shareAnnounceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing is inert until an announcement with at least one content item has
				// loaded.
				if (annoModel == null || annoModel.getTopicContentList() == null
						|| annoModel.getTopicContentList().isEmpty()) {
					return;
				}
				String shareContent;
				// shared text is cut to the first 70 characters
				if (annoModel.getTopicContentList().get(0).getInfor().length() <= 70) {
					shareContent = annoModel.getTopicContentList().get(0)
							.getInfor();
				} else {
					shareContent = annoModel.getTopicContentList().get(0)
							.getInfor().substring(0, 70);
				}

				// The text is the title between # marks, a newline, then the excerpt: a title
				// "News" with a 100-character first item gives "#News#\n" plus its first 70
				// characters. The other two arguments are empty strings.
				MCForumLaunchShareHelper.shareContent(
						"#" + annoModel.getTitle()
								+ "#" + "\n" + shareContent,
						"",
						"", AnnounceActivity.this);

			}
		});
	}

	public void onRefresh() {
		new ObtainAnnounceDetailTask().execute(boardId, announceId);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * For each content item of type 1, joins its base URL and infor and passes the result through
	 * AsyncTaskLoaderImage.formatUrl with "320x480". Before a load, or with no such items, it
	 * returns an empty list, never null.
	 */
	@Override
	protected List<String> getRecycledImgUrls() {
		List<String> imgurls = new ArrayList<String>();
		if (annoContentList != null && annoContentList.size() > 0) {
			for (TopicContentModel topicContent : annoContentList) {
				if (topicContent.getType() == 1) {
					String imgUrl = topicContent.getBaseUrl()
							+ topicContent.getInfor();
					imgurls.add(AsyncTaskLoaderImage.formatUrl(imgUrl, "320x480"));
				}
			}
			return imgurls;
		}
		return imgurls;
	}

	private class ObtainAnnounceDetailTask extends
			AsyncTask<Long, Void, AnnoModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The parameters arrive in the order onRefresh passes them: params[0] is the board id and
		 * params[1] the announcement id. The local names shadow the activity's fields.
		 */
		@Override
		protected AnnoModel doInBackground(Long... params) {
			long boardId = params[0];
			long announceId = params[1];
			AnnoModel annoModel = postsService.getAnnoDetail(boardId,
					announceId);
			return annoModel;
		}

		@Override
		protected void onPostExecute(AnnoModel result) {
			// Three outcomes: a non-empty error code shows its converted message, a valid model
			// fills the screen, and a null result shows mc_forum_no_data.
			if (result != null) {
				if (!StringUtil.isEmpty(result.getErrorCode())) {
					Toast.makeText(
							AnnounceActivity.this,
							MCForumErrorUtil.convertErrorCode(
									AnnounceActivity.this,
									result.getErrorCode()), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Only this branch stores the model, so after an error the share button still
					// sees the previous value or null.
					annoModel = result;
					annoAuthorNameText.setText(annoModel.getAuthor());
					annoTitleText.setText(annoModel.getTitle());
					annoAuthorIconImg.setBackgroundResource(resource.getDrawableId("mc_forum_head"));
					annoAuthorRoleImg.setVisibility(View.GONE);
					// The start date is written only when positive; otherwise the view keeps its
					// layout text.
					if (annoModel.getAnnoStartDate() > 0) {
						annoStartDateText.setText(DateUtil
								.getFormatTime(annoModel.getAnnoStartDate()));
					}
					annoContentList = annoModel.getTopicContentList();
					annoContentAdapter = new PostsDetailAdapter(AnnounceActivity.this,
					        annoContentList, mHandler, richImageModelList, asyncTaskLoaderImage);
					announceContentListView.setAdapter(annoContentAdapter);
					// The detail layout becomes visible only here, so it stays hidden after an
					// error or empty result.
					showAnnounceDetailLayout.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(AnnounceActivity.this,
						getString(resource.getStringId("mc_forum_no_data")),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
