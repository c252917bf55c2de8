/*
 * Exercises the user home screen for one's own account and for another user, and the flow for
 * changing one's icon. The private open helper builds UserHomeActivity from an intent and waits
 * until the nickname text is not empty, which shows that the profile has loaded. The text and view
 * helpers look up widgets by resource name through MCResource. The first test also checks that
 * launchUserHome sends a logged-out user to the login screen. The second takes a photo, passes it
 * through CropImageActivity and confirms that the upload lands in ForumStandIn.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.test.ForumTestHelper;

import standin.ForumStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {

	/**
	 * The profile loads in the background, so reading right after setup would find an empty
	 * nickname; waiting on it keeps later assertions stable.
	 */
	private UserHomeActivity open(Intent intent) throws Exception {
		final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, "mc_forum_nickname_text").length() > 0;
			}
		});
		return home;
	}

	private static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(MCResource.getInstance(activity).getViewId(id))).getText().toString();
	}

	private static View view(Activity activity, String id) {
		return activity.findViewById(MCResource.getInstance(activity).getViewId(id));
	}

	@Test
	public void oneOwnHomeAndAnotherUsersHomeShowNicknameRoleAndLevel() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// nobody logged in: one's own home goes through the login screen
		MCForumLaunchHelper.launchUserHome(caller);
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(caller).getNextStartedActivity().getComponent().getClassName());

		// After logIn with user 2, the same launchUserHome call goes to UserHomeActivity instead
		// of the login screen.
		ForumTestHelper.logIn(caller, 2, "officer", "officer123");
		MCForumLaunchHelper.launchUserHome(caller);
		UserHomeActivity mine = open(shadowOf(caller).getNextStartedActivity());
		assertEquals("Officer", text(mine, "mc_forum_nickname_text"));
		assertEquals("Administrator", text(mine, "mc_forum_role_text"));
		// level 27: a sun, two moons and three stars
		assertEquals(6, ((LinearLayout) view(mine, "mc_forum_level_box")).getChildCount());
		assertEquals(View.VISIBLE, view(mine, "mc_forum_logout_btn").getVisibility());

		// gotoUserInfo with user id 1 starts another user's home from inside one's own, and the
		// next started intent is opened the same way.
		MCForumHelper.gotoUserInfo(mine, MCResource.getInstance(mine), 1);
		UserHomeActivity other = open(shadowOf(mine).getNextStartedActivity());
		assertEquals("Commander", text(other, "mc_forum_nickname_text"));
		assertEquals("Super administrator", text(other, "mc_forum_role_text"));
		// level 70: a crown
		assertEquals(1, ((LinearLayout) view(other, "mc_forum_level_box")).getChildCount());
		// On someone else's home the logout button and the my box are both hidden.
		assertEquals(View.GONE, view(other, "mc_forum_logout_btn").getVisibility());
		assertEquals(View.GONE, view(other, "mc_forum_user_home_my_box").getVisibility());
	}

	@Test
	public void oneChangesOnesIconFromOnesHome() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ForumTestHelper.logIn(caller, 3, "sergeant", "sergeant123");
		final UserHomeActivity home = open(new Intent(caller, UserHomeActivity.class));

		// takePhoto is handed the photo button, and the home screen answers by starting the crop
		// screen for a result.
		ForumTestHelper.takePhoto(home, view(home, "mc_forum_user_take_photo_btn"));
		// the photo goes to the crop screen first
		Intent cropIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		// The crop intent limits the width to 200 through the max_width extra.
		assertEquals(200, cropIntent.getIntExtra("max_width", 0));
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
		crop.findViewById(MCResource.getInstance(crop).getViewId("mc_forum_sure_btn")).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The crop result is fed back to the home screen by hand through receiveResult, and only
		// then does the preview box show.
		shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, view(home, "mc_forum_user_preview_box").getVisibility());

		// Resetting the toasts first means that the wait below can only end on the toast produced
		// by the upload.
		ShadowToast.reset();
		view(home, "mc_forum_sure_btn").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		assertEquals("Your icon is changed.", ShadowToast.getTextOfLatestToast());
		// The user's new icon key must be present among ForumStandIn's uploads, which ties the
		// profile change to the uploaded file.
		String icon = standIn.users.get(3L).icon;
		assertTrue(standIn.uploads.containsKey(icon));
		// the icon shown is the new one
		assertEquals(shadowOf(((android.widget.ImageView) view(home, "mc_forum_user_icon_img")).getDrawable()).getCreatedFromResId(), -1);
	}
}
