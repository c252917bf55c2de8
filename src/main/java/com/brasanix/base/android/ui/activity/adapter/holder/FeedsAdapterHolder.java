/*
 * A plain bean for the views of a feed row: an icon, three texts for content, name and time, and a
 * content box. Each field is written only by its setter and read only by its getter, and it stays
 * null until set.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a feed row.
 */
public class FeedsAdapterHolder {

	private ImageView iconImg;

	private TextView contentText;

	private TextView nameText;

	private TextView timeText;

	private LinearLayout contentBox;

	public ImageView getIconImg() {
		return iconImg;
	}

	public void setIconImg(ImageView iconImg) {
		this.iconImg = iconImg;
	}

	public TextView getContentText() {
		return contentText;
	}

	public void setContentText(TextView contentText) {
		this.contentText = contentText;
	}

	public TextView getNameText() {
		return nameText;
	}

	public void setNameText(TextView nameText) {
		this.nameText = nameText;
	}

	public TextView getTimeText() {
		return timeText;
	}

	public void setTimeText(TextView timeText) {
		this.timeText = timeText;
	}

	public LinearLayout getContentBox() {
		return contentBox;
	}

	public void setContentBox(LinearLayout contentBox) {
		this.contentBox = contentBox;
	}
}
