/*
 * Tests assigning moderators to boards under Robolectric. An administrator opens a user's
 * moderator settings and taps board rows to toggle them, and the moderator manager list must
 * follow; a plain user's tap is refused. Helpers find views by resource name through MCResource
 * and poll with ForumTestHelper.waitFor, because rows and server answers arrive after the action
 * returns. The tests read and change the ForumStandIn from freshStandIn directly, both to give
 * users boards and to check what was stored.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModeratorActivityTest {

	private static View view(View root, String id) {
		return root.findViewById(MCResource.getInstance(root.getContext()).getViewId(id));
	}

	private static ListView list(android.app.Activity a) {
		return (ListView) view(a.getWindow().getDecorView(), "mc_forum_lv");
	}

	/**
	 * Polls until the adapter holds exactly count rows, then returns it. Callers use 6 for the
	 * settings boards and 1 or 2 for the manager's moderators.
	 */
	private static ListAdapter rows(final android.app.Activity a, final int count) throws Exception {
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(a).getAdapter().getCount() == count;
			}
		});
		return list(a).getAdapter();
	}

	/** Opens the private's moderator settings from his home, as an administrator does. */
	private static ModeratorActivity openSettings() throws Exception {
		// User 4 is the private whose settings change. The settings are reached through the home's
		// setting button, so the intent that button builds is part of what is tested.
		Intent home = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("userId", 4L);
		UserHomeActivity homeScreen = Robolectric.buildActivity(UserHomeActivity.class, home).setup().get();
		View setting = view(homeScreen.getWindow().getDecorView(), "mc_forum_moderator_setting");
		setting.performClick();
		Intent settings = shadowOf(homeScreen).getNextStartedActivity();
		ModeratorActivity moderator = Robolectric.buildActivity(ModeratorActivity.class, settings).setup().get();
		rows(moderator, 6);
		return moderator;
	}

	/** Taps the board's row and waits for the server's answer. */
	private static void tap(ModeratorActivity moderator, int position) throws Exception {
		// Clearing toasts first makes the wait end on the answer to this tap rather than on an
		// earlier toast.
		ShadowToast.reset();
		shadowOf(list(moderator)).performItemClick(position);
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
	}

	/**
	 * Builds a fresh row view for the position and reads its check box, so the result follows the
	 * adapter's current data.
	 */
	private static boolean marked(ModeratorActivity moderator, int position) {
		return ((CheckBox) view(list(moderator).getAdapter().getView(position, null, null), "mc_forum_moderator_board"))
				.isChecked();
	}

	private static String boardsOfFirstModerator(ModeratorManagerActivity manager) throws Exception {
		return ((TextView) view(rows(manager, 1).getView(0, null, null), "mc_forum_board_text")).getText().toString();
	}

	@Test
	public void anAdministratorSetsAModeratorsBoardsAndTheListFollows() throws Exception {
		ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 2, "officer", "officer123");
		ModeratorActivity moderator = openSettings();
		// the boards in the seed's order: Armed Forces, Cutting-Edge Weapons, Tanks, China, Picture Gallery, War History
		tap(moderator, 2);
		tap(moderator, 5);
		assertEquals("Moderator added", ShadowToast.getTextOfLatestToast());
		assertTrue(marked(moderator, 2) && marked(moderator, 5));

		ActivityController<ModeratorManagerActivity> controller = Robolectric.buildActivity(
				ModeratorManagerActivity.class).setup();
		ModeratorManagerActivity manager = controller.get();
		assertEquals("Tanks,War History", boardsOfFirstModerator(manager));

		tap(moderator, 2);
		assertEquals("Moderator removed", ShadowToast.getTextOfLatestToast());
		assertFalse(marked(moderator, 2));
		// Pausing and resuming the manager makes it reload. The result is polled because it lands
		// after resume returns; with Tanks removed, only 'War History' is left.
		controller.pause().resume();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return boardsOfFirstModerator(controller.get()).equals("War History");
			}
		});

		// from the list: the moderator's chat, settings and home
		View row = list(manager).getAdapter().getView(0, null, list(manager));
		// All three buttons of the one row carry user 4. The follow button opens the chat with
		// chatUserId, the moderator button's intent has userId, and the icon opens the user home.
		view(row, "mc_forum_follow_user_btn").performClick();
		Intent chat = shadowOf(manager).getNextStartedActivity();
		assertEquals(MsgChatRoomFragmentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(4, chat.getLongExtra("chatUserId", 0));
		view(row, "mc_forum_moderator_btn").performClick();
		assertEquals(4, shadowOf(manager).getNextStartedActivity().getLongExtra("userId", 0));
		view(row, "mc_forum_user_icon_img").performClick();
		Intent home = shadowOf(manager).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(4, home.getLongExtra("userId", 0));
	}

	@Test
	public void aLateAvatarStaysOffARowReusedMeanwhile() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		// the officer has an icon, the private none
		standIn.users.get(2L).boards.add(9401L);
		standIn.users.get(4L).boards.add(9409L);
		ModeratorManagerActivity manager = Robolectric.buildActivity(ModeratorManagerActivity.class).setup().get();
		ListAdapter rows = rows(manager, 2);
		// The view made for row 0 is handed back as the recycled view for row 1. An icon load
		// started for row 0 can therefore finish while the row shows the other user. The bitmap
		// loaded for row 0's icon URL at 100x100 must not end up as that row's background.
		View row = rows.getView(0, null, null);
		rows.getView(1, row, null);
		String icon = AsyncTaskLoaderImage.formatUrl(((ModeratorModel) rows.getItem(0)).getIcon(), "100x100");
		assertNotSame(ForumTestHelper.loadedImage(manager, icon),
				((BitmapDrawable) view(row, "mc_forum_user_icon_img").getBackground()).getBitmap());
	}

	@Test
	public void aPlainUsersChangeIsRefused() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		// User 3 is logged in instead of the administrator, and the settings open directly for
		// userId 4.
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 3, "sergeant", "sergeant123");
		ModeratorActivity moderator = Robolectric.buildActivity(ModeratorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModeratorActivity.class).putExtra("userId", 4L))
				.setup().get();
		rows(moderator, 6);
		tap(moderator, 2);
		assertEquals("You do not have permission to do this.", ShadowToast.getTextOfLatestToast());
		assertFalse(marked(moderator, 2));
		// Besides the toast and the unchecked box, the stored data for user 4 must still list no
		// boards.
		assertTrue(standIn.users.get(4L).boards.isEmpty());
	}
}
