/*
 * Walks a user through login and logout. LoginInterceptor.doInterceptor returns false and starts
 * the login screen when nobody is logged in. The submit helper fills both fields, resets toasts,
 * clicks submit and waits for either a toast or the screen finishing, so it serves failed and
 * successful attempts alike. After login the test checks where the user lands and the stored user
 * id and role. It then logs out from UserHomeActivity and checks that the session is gone on both
 * sides.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.Callable;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	/**
	 * Waiting for a toast or for finishing covers both outcomes: an empty field or a wrong
	 * password shows a toast and keeps the screen open, and success finishes it.
	 */
	private void submit(final UserLoginActivity login, String name, String password) throws Exception {
		MCResource resource = MCResource.getInstance(login);
		((EditText) login.findViewById(resource.getViewId("mc_forum_user_login_email_edit"))).setText(name);
		((EditText) login.findViewById(resource.getViewId("mc_forum_user_login_password_edit"))).setText(password);
		// Without this reset the wait could end at once on the toast from the previous attempt.
		ShadowToast.reset();
		login.findViewById(resource.getViewId("mc_forum_user_login_submit_btn")).performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0 || login.isFinishing();
			}
		});
	}

	@Test
	public void aUserLogsInLandsOnTheAskingPageAndLogsOut() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("boardId", 9409L);
		// The params map goes along to the login screen, and 9409 shows up again later as the
		// boardId extra on the landed intent.
		assertFalse(LoginInterceptor.doInterceptor(caller, AboutActivity.class, params));
		Intent loginIntent = shadowOf(caller).getNextStartedActivity();
		final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();

		submit(login, "", "x");
		assertEquals("Please enter your user name.", ShadowToast.getTextOfLatestToast());
		submit(login, "officer", "");
		assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
		submit(login, "officer", "wrong");
		assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
		// A failed login leaves the screen open so the user can try again.
		assertFalse(login.isFinishing());

		submit(login, "officer", "officer123");
		assertTrue(login.isFinishing());
		Intent landed = shadowOf(login).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), landed.getComponent().getClassName());
		assertEquals(9409L, landed.getLongExtra("boardId", 0));
		// UserServiceImpl reads the stored login state, here user id 2 with role number 8.
		assertEquals(2, new UserServiceImpl(caller).getLoginUserId());
		assertEquals(8, new UserServiceImpl(caller).getRoleNum());
		// Once a user is logged in, the interceptor lets the call through and returns true.
		assertTrue(LoginInterceptor.doInterceptor(caller, AboutActivity.class, params));

		// The access token is saved before logout so the test can later check that ForumStandIn
		// dropped that session.
		String session = SharedPreferencesDB.getInstance(caller).getAccessToken();
		final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		home.findViewById(MCResource.getInstance(home).getViewId("mc_forum_logout_btn")).performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.isFinishing();
			}
		});
		// After logout the login user id reads 0, and the interceptor sends the user to login
		// again.
		assertEquals(0, new UserServiceImpl(caller).getLoginUserId());
		assertFalse(standIn.sessions.containsKey(session));
		assertFalse(LoginInterceptor.doInterceptor(caller, AboutActivity.class, params));
	}
}
