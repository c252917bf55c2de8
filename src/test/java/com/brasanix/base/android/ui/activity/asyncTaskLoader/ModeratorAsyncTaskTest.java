/*
 * Runs ModeratorAsyncTask directly against ForumStandIn to add and remove a board moderator. The
 * run helper builds the task with the moderator value, the target user and the board id as a
 * string, and records each delegate callback in outcomes. It then blocks on get and idles the main
 * looper, so that the toast and the callback have run before the assertions.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.test.ForumTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ForumStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModeratorAsyncTaskTest {

	private ForumStandIn standIn;

	private Activity activity;

	/**
	 * Collects one word per delegate callback across all runs in a test, so the order and number
	 * of successes and failures can be checked at the end.
	 */
	private final StringBuilder outcomes = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		standIn = ForumTestHelper.freshStandIn();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void run(long moderator, long userId, long boardId) throws Exception {
		ModeratorAsyncTask task = new ModeratorAsyncTask(activity, MCResource.getInstance(activity), moderator, userId,
				boardId + "", 0);
		task.setTaskExecuteDelegate(new TaskExecuteDelegate() {
			public void executeSuccess() {
				outcomes.append("success ");
			}

			public void executeFail() {
				outcomes.append("fail ");
			}
		});
		task.execute();
		// get only waits for the background work; the idle that follows runs the main-thread step
		// that shows the toast and calls the delegate.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anAdministratorMakesAUserModeratorAndTakesItBack() throws Exception {
		ForumTestHelper.logIn(activity, 2, "officer", "officer123");

		// Passing 2 adds user 4 as moderator of board 9409 and raises their role to 4; passing 4
		// below removes it, and the role drops back to 2.
		run(2, 4, 9409);
		assertEquals("Moderator added", ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.users.get(4L).boards.contains(9409L));
		assertEquals(4, standIn.users.get(4L).role);

		run(4, 4, 9409);
		assertEquals("Moderator removed", ShadowToast.getTextOfLatestToast());
		assertFalse(standIn.users.get(4L).boards.contains(9409L));
		assertEquals(2, standIn.users.get(4L).role);
		assertEquals("success success ", outcomes.toString());
	}

	@Test
	public void aPlainUserIsRefusedWithTheServersMessage() throws Exception {
		ForumTestHelper.logIn(activity, 3, "sergeant", "sergeant123");

		// A plain logged-in user gets the server's message as a toast and the fail callback, and
		// the board list of user 4 stays unchanged.
		run(2, 4, 9409);

		assertEquals("You do not have permission to do this.", ShadowToast.getTextOfLatestToast());
		assertFalse(standIn.users.get(4L).boards.contains(9409L));
		assertEquals("fail ", outcomes.toString());
	}
}
