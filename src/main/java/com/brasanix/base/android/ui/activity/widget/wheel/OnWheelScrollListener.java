package com.brasanix.base.android.ui.activity.widget.wheel;

/**
 * Listener told when the user starts and stops scrolling a {@link WheelView}.
 */
public interface OnWheelScrollListener {
	/**
	 * Called when the wheel starts moving under the finger.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called when the wheel has settled on an item.
	 */
	void onScrollingFinished(WheelView wheel);
}
