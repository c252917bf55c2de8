package com.brasanix.base.android.ui.activity.widget.wheel;

/**
 * Listener told when the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {
	/**
	 * Called after the current item of the wheel changed from oldValue to newValue.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
