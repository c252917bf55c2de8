package com.minevia.military;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.brasanix.base.android.ui.activity.PublishTopicActivity;
import com.brasanix.base.android.ui.activity.UserHomeActivity;
import com.brasanix.base.android.ui.activity.UserLoginActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.BoardListFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/** Starts the app as its launcher does: the splash, then the main screen after its delay. */
	static MilitaryForumActivity start() throws Exception {
		ForumTestHelper.freshStandIn();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("Military Forum", ((android.widget.TextView) splash.findViewById(MCResource.getInstance(splash)
				.getViewId("title_text"))).getText().toString());
		// Before the delay has passed, the splash must not have started anything, so this proves
		// that the delay is what gates the launch.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Running the main looper for exactly the splash's delay lets the launch it has posted
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.defaultDelayMillis));
		assertTrue(splash.isFinishing());
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MilitaryForumActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MilitaryForumActivity.class, main).setup().get();
	}

	/**
	 * Fills in and submits the login screen, then waits at most 10 seconds for it to finish. The
	 * screen it started next is stored as the extra "landed" on loginIntent, so the caller reads
	 * it from the intent it passed in.
	 */
	private static void logIn(Intent loginIntent) throws Exception {
		final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();
		MCResource resource = MCResource.getInstance(login);
		((EditText) login.findViewById(resource.getViewId("mc_forum_user_login_email_edit"))).setText("sergeant");
		((EditText) login.findViewById(resource.getViewId("mc_forum_user_login_password_edit"))).setText("sergeant123");
		login.findViewById(resource.getViewId("mc_forum_user_login_submit_btn")).performClick();
		// The login works in the background, so waitFor has to keep running the main looper for
		// its callback to finish the screen.
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		loginIntent.putExtra("landed", shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theAppStartsWithTheSplashThenItsButtons() throws Exception {
		MilitaryForumActivity main = start();
		assertEquals("Share", ((Button) main.findViewById(R.id.share_btn)).getText().toString());
		assertEquals("Go to forum", ((Button) main.findViewById(R.id.go_to_forum_btn)).getText().toString());
		int[] boards = { R.id.san_jun_btn, R.id.jian_rui_btn, R.id.tan_ke_btn, R.id.tuku_btn, R.id.zhanshi_btn,
				R.id.china_btn };
		// ids and names match boards by index: for example, i = 2 clicks tan_ke_btn and expects
		// board 9409 named "Tanks".
		long[] ids = { 9401, 9405, 9409, 9411, 9412, 9414 };
		String[] names = { "Armed Forces", "Cutting-Edge Weapons", "Tanks", "Picture Gallery", "War History", "China" };
		for (int i = 0; i < boards.length; i++) {
			main.findViewById(boards[i]).performClick();
			Intent board = shadowOf(main).getNextStartedActivity();
			assertEquals(TopicListFragmentActivity.class.getName(), board.getComponent().getClassName());
			// The default of 0 matches none of the ids, so a missing extra fails the test.
			assertEquals(ids[i], board.getLongExtra("boardId", 0));
			assertEquals(names[i], board.getStringExtra("boardName"));
		}
	}

	@Test
	public void theButtonsOpenTheForumLoginPublishAndShare() throws Exception {
		MilitaryForumActivity main = start();
		main.findViewById(R.id.go_to_forum_btn).performClick();
		assertEquals(BoardListFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());

		main.findViewById(R.id.login_btn).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(login);
		assertEquals(UserHomeActivity.class.getName(), ((Intent) login.getParcelableExtra("landed")).getComponent()
				.getClassName());

		// logged in now, publish opens at once; logged out, it asks for the login first
		main.findViewById(R.id.publish_toptic_btn).performClick();
		assertEquals(PublishTopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		// Clearing the stored login makes the next publish tap go through the login screen. Its
		// "landed" extra then shows that the login forwards to PublishTopicActivity rather than to
		// the user's home.
		com.brasanix.forum.android.db.SharedPreferencesDB.getInstance(main).clearLoginUser();
		main.findViewById(R.id.publish_toptic_btn).performClick();
		Intent publishLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), publishLogin.getComponent().getClassName());
		logIn(publishLogin);
		assertEquals(PublishTopicActivity.class.getName(), ((Intent) publishLogin.getParcelableExtra("landed"))
				.getComponent().getClassName());

		main.findViewById(R.id.share_btn).performClick();
		// The share button starts a chooser, so the actual share intent is the one wrapped in its
		// EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.mc_forum_default_share_content), share.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared picture must be a file that was actually written and is not empty.
		assertTrue(new File(image.getPath()).length() > 0);
	}
}
