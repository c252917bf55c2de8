/*
 * Drives the reply screen end to end under Robolectric: a topic's reply button starts
 * ReplyTopicActivity, the shared send helper fills the content box, presses publish and blocks
 * until the screen finishes, and assertions then read what ForumStandIn stored. The helpers
 * imported from PostsActivityTest open a topic and inspect its reply list. The first test covers
 * the empty-content toast, a plain reply and a quoted reply. The second shows that a logged-out
 * reply first passes through the login screen, which forwards the topicId to the reply screen.
 * Both tests expect the first new reply to get id 13 after freshStandIn.
 */
package com.brasanix.base.android.ui.activity;

import static com.brasanix.base.android.ui.activity.PostsActivityTest.open;
import static com.brasanix.base.android.ui.activity.PostsActivityTest.replies;
import static com.brasanix.base.android.ui.activity.PostsActivityTest.text;
import static com.brasanix.base.android.ui.activity.PostsActivityTest.view;
import static com.brasanix.base.android.ui.activity.PostsActivityTest.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
public class ReplyTopicActivityTest {

	/**
	 * Publishing runs in the background, so send waits on isFinishing instead of returning right
	 * after the click; callers can then read ForumStandIn at once.
	 */
	static void send(final ReplyTopicActivity reply, String content) throws Exception {
		((EditText) view(reply, "mc_forum_content_edit")).setText(content);
		view(reply, "mc_forum_publish_btn").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply.isFinishing();
			}
		});
	}

	@Test
	public void aLoggedInUserRepliesAndQuotes() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 3, "sergeant", "sergeant123");
		ActivityController<PostsActivity> controller = open(1);
		PostsActivity posts = controller.get();

		view(posts, "mc_forum_topic_reply_btn").performClick();
		ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class,
				shadowOf(posts).getNextStartedActivity()).setup().get();
		// Publishing with the edit box still empty only shows a toast and leaves the screen open,
		// which is why send can still be used on the same activity afterwards.
		view(reply, "mc_forum_publish_btn").performClick();
		assertEquals("Please enter the content.", ShadowToast.getTextOfLatestToast());
		send(reply, "Great battle.");
		// The reply is stored as a list of content maps, with the text under the infor key of the
		// first entry; a reply that quotes nothing keeps an empty quoteContent.
		assertEquals("Great battle.", standIn.replies.get(13L).content.get(0).get("infor"));
		assertEquals("", standIn.replies.get(13L).quoteContent);

		// back on the topic: the reply is on the last page
		controller.pause().stop().restart().start().resume();
		waitForReplies(posts, "#11");
		// On that last page the new reply is the third row.
		assertEquals("Great battle.", text(replies(posts).getChildAt(2), "mc_forum_topic_info_text"));

		// The reply button on a row quotes that row's reply, so the started intent carries
		// toReplyId 11 instead of a plain topic reply.
		view(replies(posts).getChildAt(0), "mc_forum_reply_reply_btn").performClick();
		Intent quote = shadowOf(posts).getNextStartedActivity();
		assertEquals(11, quote.getLongExtra("toReplyId", 0));
		send(Robolectric.buildActivity(ReplyTopicActivity.class, quote).setup().get(), "Agreed.");
		// The quoted reply's quoteContent is the quoted author's name, a colon and the quoted
		// text.
		assertEquals("Sergeant: Thanks for the sources.", standIn.replies.get(14L).quoteContent);
	}

	@Test
	public void loggedOutTheReplyGoesThroughTheLoginScreen() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		// Nobody is logged in here, so the topic's reply button starts UserLoginActivity instead
		// of the reply screen.
		PostsActivity posts = open(2).get();
		view(posts, "mc_forum_topic_reply_btn").performClick();
		Intent login = shadowOf(posts).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		final UserLoginActivity loginScreen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
		((EditText) view(loginScreen, "mc_forum_user_login_email_edit")).setText("private");
		((EditText) view(loginScreen, "mc_forum_user_login_password_edit")).setText("private123");
		view(loginScreen, "mc_forum_user_login_submit_btn").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loginScreen.isFinishing();
			}
		});
		// After a successful login the login screen starts the screen first asked for, carrying
		// the topicId extra 2 across.
		Intent replyIntent = shadowOf(loginScreen).getNextStartedActivity();
		assertEquals(ReplyTopicActivity.class.getName(), replyIntent.getComponent().getClassName());
		assertEquals(2, replyIntent.getLongExtra("topicId", 0));
		send(Robolectric.buildActivity(ReplyTopicActivity.class, replyIntent).setup().get(), "The 88.");
		// The stored reply belongs to topic 2 and to user 4, the account that just logged in.
		assertEquals(2, standIn.replies.get(13L).topicId);
		assertEquals(4, standIn.replies.get(13L).userId);
	}
}
