/*
 * Adds show and hide to ProgressBar. hide uses GONE, so the bar gives up its layout space instead
 * of leaving a blank gap.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A spinning progress bar shown while something loads.
 */
public class MCProgressBar extends ProgressBar {

	public MCProgressBar(Context context) {
		super(context);
	}

	public MCProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
