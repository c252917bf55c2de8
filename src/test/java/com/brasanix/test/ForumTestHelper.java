package com.brasanix.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.util.concurrent.Callable;

import standin.ForumStandIn;

/**
 * Lets background work finish as it would on a phone, and logs a seeded user in.
 */
public class ForumTestHelper {

	/** Runs the main looper until cond holds, for at most 10 seconds. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Logs a seeded user in, as a good login on the login screen leaves the app. */
	public static String logIn(Context context, long userId, String name, String password) throws Exception {
		String token = ForumStandIn.startShared().login(name, password);
		SharedPreferencesDB.getInstance(context).saveLoginUser(userId, name, ForumStandIn.startShared().users.get(userId).role, token);
		return token;
	}
}
