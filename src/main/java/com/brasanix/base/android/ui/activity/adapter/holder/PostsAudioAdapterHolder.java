package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.TextView;

/**
 * The views of a voice clip item.
 */
public class PostsAudioAdapterHolder {

	private TextView timeText;

	public TextView getTimeText() {
		return timeText;
	}

	public void setTimeText(TextView timeText) {
		this.timeText = timeText;
	}
}
