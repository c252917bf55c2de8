/*
 * A single callback that asks its implementer to show a given page.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface GoToPageDelegate {

	public void goToPage(int page);
}
