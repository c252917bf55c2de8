/*
 * Checks the board list on the forum home: the two categories and their boards, the ad on the
 * first category, opening a board, and a manual refresh. The ad is set up with initAd before the
 * activity is built. The test polls the ExpandableListView's adapter, because the boards and the
 * ad arrive in the background. For the refresh it stores a known last-update time, clicks the
 * refresh box and waits for a newer time and a visible label, and it counts requests to forum/info
 * to prove a real reload.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.activity.helper.MCOffersManager;
import com.brasanix.base.android.ui.activity.fragment.BoardListFragment;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class BoardListFragmentActivityTest {

	/**
	 * Resolves an id by resource name under any view, which lets the test look inside the group
	 * and child views that the adapter builds.
	 */
	private static View view(View root, String id) {
		return root.findViewById(MCResource.getInstance(root.getContext()).getViewId(id));
	}

	@Test
	public void theForumHomeShowsTheBoardsWithTheAdAndRefreshes() throws Exception {
		final ForumStandIn standIn = ForumTestHelper.freshStandIn();
		MCOffersManager.initAd(RuntimeEnvironment.getApplication(), "7d1f0b52c4e94a3a");
		final BoardListFragmentActivity home = Robolectric.buildActivity(BoardListFragmentActivity.class).setup().get();
		final View root = home.getWindow().getDecorView();
		final ExpandableListView list = (ExpandableListView) view(root, "pull_refresh_list");
		// The boards arrive in the background; two groups means both categories have loaded.
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		ExpandableListAdapter boards = list.getExpandableListAdapter();
		assertEquals("Military", text(boards.getGroupView(0, true, null, list), "mc_forum_board_category_name_text"));
		assertEquals(4, boards.getChildrenCount(0));
		assertEquals("Tanks", text(boards.getChildView(0, 2, false, null, list), "mc_forum_board_name_text"));
		// the board list's ad sits at its position: the first category
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
				return view(group, "mc_ad_box").getVisibility() == View.VISIBLE;
			}
		});
		View adGroup = boards.getGroupView(0, true, null, list);
		assertEquals("Field gear for every season", text(adGroup, "mc_ad_first_short_text"));
		// The second category's group keeps its ad box hidden.
		assertEquals(View.GONE, view(boards.getGroupView(1, true, null, list), "mc_ad_box").getVisibility());
		((ViewGroup) view(adGroup, "mc_ad_box")).getChildAt(0).performClick();
		// Clicking the ad box's first child opens its link with ACTION_VIEW; only the end of the
		// link's path is checked.
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().endsWith("/ad/link/101"));

		// a board opens its topics
		boards.getChildView(0, 2, false, null, list).performClick();
		// The third board of the first category opens TopicListFragmentActivity with that board's
		// id and name.
		Intent board = shadowOf(home).getNextStartedActivity();
		assertEquals(TopicListFragmentActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(9409, board.getLongExtra("boardId", 0));
		assertEquals("Tanks", board.getStringExtra("boardName"));

		// a refresh loads the boards again from the server
		final String key = BoardListFragment.class.getName();
		// Storing 1000 as the last-update time sets a baseline that the wait below must pass, so
		// the wait cannot succeed on the earlier load.
		SharedPreferencesDB.getInstance(home).saveListLastUpdateDate(key, 1000);
		// Counting forum/info requests before the click shows that the refresh goes back to the
		// server instead of reusing the list.
		int loads = standIn.requestsTo("forum/info").size();
		view(root, "mc_forum_refresh_box").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesDB.getInstance(home).getListLastUpdateDate(key) > 1000
						&& view(root, "mc_forum_last_update_text").getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(loads + 1, standIn.requestsTo("forum/info").size());
		// The label is the stored time formatted by MCStringBundleUtil.timeToString, after a "Last
		// update: " prefix.
		assertEquals("Last update: " + MCStringBundleUtil.timeToString(home, SharedPreferencesDB.getInstance(home)
				.getListLastUpdateDate(key)), text(root, "mc_forum_last_update_text"));
	}

	private static String text(View root, String id) {
		return ((TextView) view(root, id)).getText().toString();
	}
}
