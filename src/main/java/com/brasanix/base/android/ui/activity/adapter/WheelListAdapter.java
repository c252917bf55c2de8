/*
 * Serves a list of strings to a wheel: the count, the label at an index, and the length of the
 * longest label.
 */
package com.brasanix.base.android.ui.activity.adapter;

import com.brasanix.base.android.ui.activity.widget.wheel.WheelAdapter;

import java.util.List;

/**
 * A wheel's items from a list of labels.
 */
public class WheelListAdapter implements WheelAdapter {

	private List<String> items;

	public WheelListAdapter(List<String> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItem(int index) {
		// An index outside 0 to size-1 gives null instead of throwing. With 3 items, index 3 gives
		// null.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int getMaximumLength() {
		// An empty list gives 0.
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
