/*
 * A plain bean for the views of a moderator row: an icon, a board text, a user name text, and two
 * buttons, follow and moderator. Each field is written only by its setter and read only by its
 * getter, and it stays null until set.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a moderator row.
 */
public class ModeratorManageAdapterHolder {

	private ImageView iconImg;

	private TextView boardText;

	private TextView userNameText;

	private Button followBtn;

	private Button moderatorBtn;

	public ImageView getIconImg() {
		return iconImg;
	}

	public void setIconImg(ImageView iconImg) {
		this.iconImg = iconImg;
	}

	public TextView getBoardText() {
		return boardText;
	}

	public void setBoardText(TextView boardText) {
		this.boardText = boardText;
	}

	public TextView getUserNameText() {
		return userNameText;
	}

	public void setUserNameText(TextView userNameText) {
		this.userNameText = userNameText;
	}

	public Button getFollowBtn() {
		return followBtn;
	}

	public void setFollowBtn(Button followBtn) {
		this.followBtn = followBtn;
	}

	public Button getModeratorBtn() {
		return moderatorBtn;
	}

	public void setModeratorBtn(Button moderatorBtn) {
		this.moderatorBtn = moderatorBtn;
	}
}
