package com.brasanix.base.android.ui.activity.widget.wheel;

/**
 * Supplies the text items shown by a {@link WheelView}.
 */
public interface WheelAdapter {
	/**
	 * Returns the number of items.
	 */
	int getItemsCount();

	/**
	 * Returns the text of the item at index.
	 */
	String getItem(int index);

	/**
	 * Returns the length of the longest item, used to size the wheel.
	 */
	int getMaximumLength();
}
