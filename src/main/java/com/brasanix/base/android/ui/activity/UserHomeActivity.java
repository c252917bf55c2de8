/*
 * Shows a user's profile. On the user's own home it also allows changing the icon and logging out.
 * initData decides which user to show and whether it is the viewer's own. initViews hides the
 * own-only controls and the moderator setting according to role, shows a default icon, then starts
 * UserInfoAsyncTask to fill in the nickname, role, level and icon. The photo buttons mark the
 * upload as an icon before handing off to the camera or gallery, and updateUIAfterUpload shows the
 * new bitmap. userInfo stays null until the load succeeds, which getRecycledImgUrls checks.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCLevelView;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's home: nickname, icon, role and level. Without the extra userId it is the logged-in
 * user's own home, which offers logging out and changing one's icon.
 */
public class UserHomeActivity extends BasePhotoPreviewActivity {

	private long userId;

	private boolean isMyHome;

	private UserService userService;

	private UserInfoModel userInfo;

	private Button backBtn;

	private ImageView iconImg;

	private TextView nicknameText;

	private TextView roleText;

	private LinearLayout levelBox;

	private Button logoutBtn;

	private View myBox;

	@Override
	protected void initData() {
		super.initData();
		userService = new UserServiceImpl(this);
		userId = getIntent().getLongExtra("userId", 0);
		// 0 means no userId extra was given, so the logged-in user's id is used.
		if (userId == 0) {
			userId = userService.getLoginUserId();
		}
		// A userId extra equal to the login id also counts as the user's own home.
		isMyHome = userId == userService.getLoginUserId();
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_user_home_fragment_activity"));
		super.initViews();
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		iconImg = (ImageView) findViewById(resource.getViewId("mc_forum_user_icon_img"));
		nicknameText = (TextView) findViewById(resource.getViewId("mc_forum_nickname_text"));
		roleText = (TextView) findViewById(resource.getViewId("mc_forum_role_text"));
		levelBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_level_box"));
		logoutBtn = (Button) findViewById(resource.getViewId("mc_forum_logout_btn"));
		myBox = findViewById(resource.getViewId("mc_forum_user_home_my_box"));
		// Logout and the own-only box show only on the user's own home.
		logoutBtn.setVisibility(isMyHome ? View.VISIBLE : View.GONE);
		myBox.setVisibility(isMyHome ? View.VISIBLE : View.GONE);
		// administrators set the user's boards as a moderator
		findViewById(resource.getViewId("mc_forum_moderator_setting")).setVisibility(
				userService.getRoleNum() >= 8 ? View.VISIBLE : View.GONE);
		// A placeholder shows until the real icon loads.
		iconImg.setImageResource(resource.getDrawableId("mc_forum_head"));
		new UserInfoAsyncTask().execute();
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		findViewById(resource.getViewId("mc_forum_user_take_photo_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The upload is marked as an icon before the camera flow starts.
				uploadType = UPLOAD_ICON;
				cameraPhotoListener();
			}
		});
		findViewById(resource.getViewId("mc_forum_user_local_photo_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadType = UPLOAD_ICON;
				localPhotoListener();
			}
		});
		findViewById(resource.getViewId("mc_forum_moderator_setting")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the id of the user being viewed, not the viewer's id.
				startActivity(new Intent(UserHomeActivity.this, ModeratorActivity.class).putExtra("userId", userId));
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new LogoutAsyncTask().execute();
			}
		});
	}

	/**
	 * Thresholds are checked from the highest down. 16 or more is super administrator, 8 to 15
	 * administrator, 4 to 7 moderator, and anything lower an ordinary user. For example, 10 gives
	 * administrator. The 8 here matches the role threshold that shows the moderator setting.
	 */
	private String getRoleName(int roleNum) {
		if (roleNum >= 16) {
			return "mc_forum_role_super_administrator";
		} else if (roleNum >= 8) {
			return "mc_forum_role_administrator";
		} else if (roleNum >= 4) {
			return "mc_forum_role_moderator";
		}
		return "mc_forum_role_ordinary_reg_user";
	}

	private String getIconUrl() {
		// Needs userInfo to be loaded; asks for a 100x100 version of the icon.
		return AsyncTaskLoaderImage.formatUrl(userInfo.getIcon(), "100x100");
	}

	class UserInfoAsyncTask extends AsyncTask<Void, Void, UserInfoModel> {

		@Override
		protected UserInfoModel doInBackground(Void... params) {
			return userService.getUserInfo(userId);
		}

		@Override
		protected void onPostExecute(UserInfoModel result) {
			// On failure the placeholder icon stays and the fields are not filled.
			if (result == null) {
				warnMessageById("mc_forum_no_data");
				return;
			}
			// userInfo is set before getIconUrl below, which reads it.
			userInfo = result;
			nicknameText.setText(result.getNickname());
			roleText.setText(resource.getStringId(getRoleName(result.getRoleNum())));
			// Clearing the box first stops level views from piling up if the info loads again.
			levelBox.removeAllViews();
			// The level view is built into levelBox through its constructor argument; the object
			// itself is not kept.
			new MCLevelView(UserHomeActivity.this, result.getLevel(), levelBox, getLayoutInflater(), 1);
			asyncTaskLoaderImage.loadAsync(getIconUrl(), iconImg, mHandler);
		}
	}

	class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			userService.logout();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The screen closes once the logout call returns.
			finish();
		}
	}

	@Override
	protected boolean exitCheckChanged() {
		// Nothing on this screen is left unsaved, so leaving never asks.
		return false;
	}

	@Override
	protected void exitSaveEvent() {
		finish();
	}

	@Override
	protected void exitNoSaveEvent() {
		finish();
	}

	/**
	 * The new icon is uploaded: it shows at once.
	 */
	@Override
	protected void updateUIAfterUpload() {
		iconImg.setImageBitmap(bitmap);
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		List<String> urls = new ArrayList<String>();
		// Before the info loads the list is empty. After that it holds the icon URL in the same
		// 100x100 form used to load it.
		if (userInfo != null) {
			urls.add(getIconUrl());
		}
		return urls;
	}
}
