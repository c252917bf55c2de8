/*
 * Exercises the topic reading screen. open builds PostsActivity for a topic on board 9409 and
 * waits until the title shows or a toast appears. The tests then check paging of replies, poll
 * results, reposting and sharing, and the error for an unknown topic. waitForReplies polls on the
 * first reply's position label, which is how a page change is known to have finished.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class PostsActivityTest {

	static View view(View root, String id) {
		return root.findViewById(MCResource.getInstance(root.getContext()).getViewId(id));
	}

	static View view(android.app.Activity a, String id) {
		return a.findViewById(MCResource.getInstance(a).getViewId(id));
	}

	static String text(View root, String id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	/**
	 * Returns the controller rather than the activity, so a caller can drive the lifecycle. Toasts
	 * are reset before setup so waitForPage's toast branch only counts this topic's answer.
	 */
	static ActivityController<PostsActivity> open(long topicId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class);
		intent.putExtra("boardId", 9409L);
		intent.putExtra("boardName", "Tanks");
		intent.putExtra("topicId", topicId);
		ShadowToast.reset();
		final ActivityController<PostsActivity> controller = Robolectric.buildActivity(PostsActivity.class, intent).setup();
		waitForPage(controller.get());
		return controller;
	}

	static void waitForPage(final PostsActivity posts) throws Exception {
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) view(posts, "mc_forum_topic_title_text")).getText().length() > 0
						|| ShadowToast.shownToastCount() > 0;
			}
		});
	}

	static LinearLayout replies(PostsActivity posts) {
		return (LinearLayout) view(posts, "mc_forum_reply_layout");
	}

	/**
	 * Waiting on the first label tells the pages apart: page one starts at '#1' and page two at
	 * '#11'.
	 */
	static void waitForReplies(final PostsActivity posts, final String firstPosition) throws Exception {
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return replies(posts).getChildCount() > 0
						&& text(replies(posts).getChildAt(0), "mc_forum_reply_lab_text").equals(firstPosition);
			}
		});
	}

	@Test
	public void aTopicWithMoreRepliesThanAPageIsReadPageByPage() throws Exception {
		ForumTestHelper.freshStandIn();
		PostsActivity posts = open(1).get();
		assertEquals("T-34 at Kursk", text(posts.getWindow().getDecorView(), "mc_forum_topic_title_text"));
		assertEquals("Officer", text(posts.getWindow().getDecorView(), "mc_forum_topic_user_text"));
		assertEquals(2, ((LinearLayout) view(posts, "mc_forum_topic_content_layout")).getChildCount());
		// Ten replies fill page one and two more are on page two. That is 12 replies at 10 per
		// page, giving the total ' / 2'.
		assertEquals(10, replies(posts).getChildCount());
		// The fourth reply quotes another post, shown as the quoted author and text joined by ':
		// '.
		View quoting = replies(posts).getChildAt(3);
		assertEquals("Private: Mostly the anti-tank guns did that.", text(quoting, "mc_forum_reply_quote_content_text"));
		assertEquals(" / 2", text(posts.getWindow().getDecorView(), "mc_forum_total_page_text"));

		view(posts, "mc_forum_next_page_btn").performClick();
		waitForReplies(posts, "#11");
		assertEquals(2, replies(posts).getChildCount());
		view(posts, "mc_forum_pre_page_btn").performClick();
		waitForReplies(posts, "#1");

		EditText pageEdit = (EditText) view(posts, "mc_forum_page_edit");
		// In a two-page topic, typing 9 is cut down to 2 in the field itself, before Go is
		// pressed. Go then loads page two, whose first label is '#11'.
		pageEdit.setText("9");
		assertEquals("2", pageEdit.getText().toString());
		view(posts, "mc_forum_go_to_btn").performClick();
		waitForReplies(posts, "#11");

		// an author opens the user home
		view(posts, "mc_forum_topic_user_text").performClick();
		Intent home = shadowOf(posts).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(2, home.getLongExtra("userId", 0));
	}

	@Test
	public void aPollTopicShowsEachItemsPercent() throws Exception {
		ForumTestHelper.freshStandIn();
		PostsActivity posts = open(3).get();
		LinearLayout poll = (LinearLayout) view(posts, "mc_forum_posts_poll_layout");
		// Each poll item takes two children, a title and then a result row, so the three results
		// sit at indices 1, 3 and 5. Their percentages add up: 62.5 + 25.0 + 12.5 = 100.
		assertEquals(6, poll.getChildCount());
		assertEquals("1. T-34", ((TextView) poll.getChildAt(0)).getText().toString());
		assertEquals("62.5%", text(poll.getChildAt(1), "mc_forum_vote_rs_text"));
		assertEquals("25.0%", text(poll.getChildAt(3), "mc_forum_vote_rs_text"));
		assertEquals("12.5%", text(poll.getChildAt(5), "mc_forum_vote_rs_text"));
	}

	@Test
	public void aTopicIsRepostedAndShared() throws Exception {
		ForumTestHelper.freshStandIn();
		final PostsActivity posts = open(1).get();
		view(posts, "mc_forum_posts_repost_btn").performClick();
		Intent repost = shadowOf(posts).getNextStartedActivity();
		assertEquals(RepostTopicActivity.class.getName(), repost.getComponent().getClassName());
		assertEquals("T-34 at Kursk", ((TopicModel) repost.getSerializableExtra("topicModel")).getTitle());
		assertEquals("Tanks", repost.getStringExtra("boardName"));
		assertEquals(9409, repost.getLongExtra("repostBoardId", 0));

		view(posts, "mc_forum_topic_share_btn").performClick();
		// A one-element array lets the anonymous Callable store the intent it found, since it can
		// only capture effectively final locals. The chooser is polled because the click does not
		// start it at once.
		final Intent[] chooser = new Intent[1];
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				chooser[0] = shadowOf(posts).getNextStartedActivity();
				return chooser[0] != null;
			}
		});
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("#T-34 at Kursk#\nThe T-34 in the battle of Kursk, 1943.", share.getStringExtra(Intent.EXTRA_TEXT));
		// The shared image goes as EXTRA_STREAM, and the file at its path must exist and not be
		// empty.
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(image);
		assertTrue(new java.io.File(image.getPath()).length() > 0);
	}

	@Test
	public void anUnknownTopicShowsTheServersError() throws Exception {
		ForumTestHelper.freshStandIn();
		PostsActivity posts = open(999).get();
		assertEquals("It does not exist.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, replies(posts).getChildCount());
	}
}
