/*
 * Tests publishing announcements. A moderator posts to the board given in the intent, and an
 * administrator reaches the screen from the forum home and posts to the whole forum, board id 0.
 * open fills the title and content, and chooseEndDate sets the end date with the three wheels.
 * publish clicks Publish, waits for the screen to finish, and returns the new announcement from
 * the ForumStandIn. Refusals are checked through the latest toast.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.fragmentActivity.BoardListFragmentActivity;
import com.brasanix.base.android.ui.activity.widget.wheel.WheelView;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class PublishAnnounceActivityTest {

	private static View view(Activity a, String id) {
		return a.findViewById(MCResource.getInstance(a).getViewId(id));
	}

	private PublishAnnounceActivity open(Intent intent, String title) {
		PublishAnnounceActivity a = Robolectric.buildActivity(PublishAnnounceActivity.class, intent).setup().get();
		((EditText) view(a, "mc_forum_title_edit")).setText(title);
		((EditText) view(a, "mc_forum_content_edit")).setText("Read the rules.");
		return a;
	}

	/** Opens the wheels and turns the year wheel, ending at years from now, the current month and day. */
	private void chooseEndDate(PublishAnnounceActivity a, int yearsFromNow) {
		// Month and day are set before the year. The year wheel is moved to another item first, so
		// the final call is always a change of item. Year item 0 is the current year, so
		// yearsFromNow 0 ends the announcement today, which publishing refuses.
		view(a, "mc_forum_end_time_btn").performClick();
		assertEquals(View.VISIBLE, view(a, "mc_forum_wheel_box").getVisibility());
		// Calendar.MONTH is already zero-based, while DAY_OF_MONTH starts at 1, hence the minus
		// one for the day wheel's index.
		Calendar today = Calendar.getInstance();
		((WheelView) view(a, "mc_forum_wheel2")).setCurrentItem(today.get(Calendar.MONTH));
		((WheelView) view(a, "mc_forum_wheel3")).setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
		((WheelView) view(a, "mc_forum_wheel1")).setCurrentItem(yearsFromNow + 1);
		((WheelView) view(a, "mc_forum_wheel1")).setCurrentItem(yearsFromNow);
		view(a, "mc_forum_remove_btn").performClick();
	}

	private ForumStandIn.Anno publish(final PublishAnnounceActivity a, ForumStandIn standIn) throws Exception {
		int before = standIn.annos.size();
		view(a, "mc_forum_publish_btn").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals(before + 1, standIn.annos.size());
		// The new announcement is read by a key equal to the new count, which holds while keys run
		// from 1 without gaps.
		return standIn.annos.get((long) standIn.annos.size());
	}

	@Test
	public void aModeratorAnnouncesToTheirBoardUntilTheChosenDate() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		// User 4 gets board 9412 and role 4 in the data before logging in.
		standIn.users.get(4L).boards.add(9412L);
		standIn.users.get(4L).role = 4;
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 4, "private", "private123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishAnnounceActivity.class);
		intent.putExtra("boardId", 9412L);
		intent.putExtra("boardName", "War History");
		PublishAnnounceActivity a = open(intent, "Quiz night");
		// With the board given in the intent, the board chooser is disabled.
		assertFalse(view(a, "mc_forum_select_board_image").isEnabled());

		chooseEndDate(a, 0);
		view(a, "mc_forum_publish_btn").performClick();
		assertEquals("The end date must be after today.", ShadowToast.getTextOfLatestToast());

		chooseEndDate(a, 1);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.YEAR, 1);
		// Uses Calendar's zero-based month plus one, so a date in March gives month 3.
		String endText = next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月"
				+ next.get(Calendar.DAY_OF_MONTH) + "日";
		assertEquals(endText, ((TextView) view(a, "mc_forum_anno_time_end_text")).getText().toString());
		ForumStandIn.Anno anno = publish(a, standIn);
		assertEquals(9412, anno.boardId);
		assertEquals(4, anno.authorId);
		assertEquals("Quiz night", anno.title);
		assertEquals("Read the rules.", anno.content.get(0).get("infor"));
		// 300L keeps the product in long: 300 × 24 × 3600 × 1000 = 25,920,000,000 ms, beyond the
		// int range, so an int product would overflow.
		assertTrue(anno.endDate > anno.startDate + 300L * 24 * 3600 * 1000);
	}

	@Test
	public void anAdministratorAnnouncesToTheWholeForumFromTheForumHome() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 3, "sergeant", "sergeant123");
		ActivityController<BoardListFragmentActivity> home = Robolectric.buildActivity(
				BoardListFragmentActivity.class).setup();
		View entry = view(home.get(), "mc_forum_publish_global_announce_text");
		// The entry is hidden for the sergeant. After logging in as the officer, pausing and
		// resuming the same home turns the same view visible.
		assertEquals(View.GONE, entry.getVisibility());
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 2, "officer", "officer123");
		home.pause().resume();
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		Intent opened = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(PublishAnnounceActivity.class.getName(), opened.getComponent().getClassName());
		final PublishAnnounceActivity a = open(opened, "Server maintenance");
		view(a, "mc_forum_publish_btn").performClick();
		assertEquals("Please choose a board.", ShadowToast.getTextOfLatestToast());

		// The board chooser opens on a raw ACTION_DOWN touch rather than a click. The event time
		// comes from uptimeMillis, the clock MotionEvent times use.
		long now = SystemClock.uptimeMillis();
		view(a, "mc_forum_select_board_image").dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		final ListView boards = (ListView) view(a, "mc_forum_board_list_view");
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return boards.getAdapter().getCount() > 0;
			}
		});
		// the whole forum comes first, then the six boards
		assertEquals(7, boards.getAdapter().getCount());
		// Item 0 is the whole forum, which is why the stored announcement has board id 0.
		shadowOf(boards).performItemClick(0);
		chooseEndDate(a, 2);
		ForumStandIn.Anno anno = publish(a, standIn);
		assertEquals(0, anno.boardId);

		Intent show = new Intent(RuntimeEnvironment.getApplication(), AnnounceActivity.class).putExtra("boardId", 0L)
				.putExtra("announceId", anno.id);
		// Opens the stored announcement again to check the round trip. The title is polled because
		// it loads after setup, and board 0 is labelled as a forum announcement.
		final AnnounceActivity shown = Robolectric.buildActivity(AnnounceActivity.class, show).setup().get();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(shown, "mc_forum_announce_title_text").equals("Server maintenance");
			}
		});
		assertEquals("Forum announcement", text(shown, "mc_forum_board_name_btn"));
	}

	private static String text(AnnounceActivity shown, String id) {
		return ((TextView) view(shown, id)).getText().toString();
	}
}
