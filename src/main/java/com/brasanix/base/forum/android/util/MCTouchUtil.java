package com.brasanix.base.forum.android.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class MCTouchUtil {

	/**
	 * Makes the view answer touches up to expand pixels around it, through its parent.
	 */
	public static void createTouchDelegate(final View view, final int expand) {
		final View parent = (View) view.getParent();
		parent.post(new Runnable() {
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				bounds.inset(-expand, -expand);
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}
