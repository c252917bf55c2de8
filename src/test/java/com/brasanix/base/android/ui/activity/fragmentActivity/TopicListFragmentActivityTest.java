/*
 * Exercises the screens that show topic lists: a board's topics with an announcement, paging and
 * an ad, the announce button for a board moderator, keyword search, the latest topics and feeds
 * after a new topic and reply, and rows reused while a picture is still loading. Each test starts
 * from freshStandIn. The rows helper polls the mc_forum_lv list until it holds at least the asked
 * number of rows, not counting the last adapter item. The reuse checks bind a row to one item,
 * rebind it to another, then let the first item's image load and assert that it did not land on
 * the reused row.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.ad.android.ui.activity.helper.MCOffersManager;
import com.brasanix.base.android.ui.activity.AnnounceActivity;
import com.brasanix.base.android.ui.activity.HomeFeedsActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.SearchTopicListActivity;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.ForumStandIn;

/**
 * The topic lists: a board's topics, search, the latest topics and the forum feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListFragmentActivityTest {

	/**
	 * Works under any view, so it finds widgets inside rows built by an adapter as well as in a
	 * window.
	 */
	private static View view(View root, String id) {
		return root.findViewById(MCResource.getInstance(root.getContext()).getViewId(id));
	}

	private static View view(android.app.Activity a, String id) {
		return view(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, String id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	/** The list's rows without the "more" footer, once at least count are in. */
	private static ListAdapter rows(android.app.Activity a, final int count) throws Exception {
		final ListView list = (ListView) view(a, "mc_forum_lv");
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may not be set when the screen opens, hence the null check; asking
				// for 11 rows ends the wait once getCount reaches 12.
				return list.getAdapter() != null && list.getAdapter().getCount() - 1 >= count;
			}
		});
		return list.getAdapter();
	}

	@Test
	public void aBoardShowsItsAnnouncementsThenItsTopicsPageByPage() throws Exception {
		ForumTestHelper.freshStandIn();
		MCOffersManager.initAd(RuntimeEnvironment.getApplication(), "7d1f0b52c4e94a3a");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListFragmentActivity.class);
		intent.putExtra("boardId", 9409L);
		intent.putExtra("boardName", "Tanks");
		final TopicListFragmentActivity board = Robolectric.buildActivity(TopicListFragmentActivity.class, intent)
				.setup().get();
		// Board 9409 fills its first page with 11 rows plus the footer, 12 in all; row 0 is an
		// announcement and row 1 is the first topic.
		ListAdapter rows = rows(board, 11);
		assertEquals(12, rows.getCount());
		assertTrue(rows.getItem(0) instanceof AnnoModel);
		View poll = rows.getView(1, null, null);
		assertEquals("[Poll]Favourite tank?", text(poll, "mc_forum_topic_title_text"));
		// the topic list's ad stands above the page's first topic
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			// Each poll builds a new view for row 1, so a change in the ad's state shows up on the
			// next check.
			public Boolean call() throws Exception {
				return view(rows(board, 11).getView(1, null, null), "mc_ad_header_box").getVisibility() == View.VISIBLE;
			}
		});
		// Only the page's first topic carries the ad header, and the next row keeps it hidden.
		assertEquals(View.GONE, view(rows.getView(2, null, null), "mc_ad_header_box").getVisibility());
		// A user who is not logged in sees no announce button.
		assertEquals(View.GONE, view(board, "mc_forum_publish_announce_text").getVisibility());

		View more = view(board, "mc_forum_more_btn");
		assertEquals(View.VISIBLE, more.getVisibility());
		// The more button loads the next page; afterwards at least 13 rows are in and the button
		// hides, because there is no further page.
		more.performClick();
		rows = rows(board, 13);
		assertEquals(View.GONE, more.getVisibility());

		// Row 0, the announcement, opens AnnounceActivity; row 2, a topic, opens PostsActivity
		// with that topic's id.
		rows.getView(0, null, null).performClick();
		assertEquals(AnnounceActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent()
				.getClassName());
		rows.getView(2, null, null).performClick();
		Intent topic = shadowOf(board).getNextStartedActivity();
		assertEquals(PostsActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(((TopicModel) rows.getItem(2)).getTopicId(), topic.getLongExtra("topicId", 0));
	}

	@Test
	public void aModeratorOfTheBoardMayAnnounce() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 4, "private", "private123");
		// User 4 is made moderator of board 9409 in ForumStandIn before the board opens, and this
		// is what makes the announce button show.
		standIn.users.get(4L).boards.add(9409L);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListFragmentActivity.class);
		intent.putExtra("boardId", 9409L);
		final TopicListFragmentActivity board = Robolectric.buildActivity(TopicListFragmentActivity.class, intent)
				.setup().get();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view(board, "mc_forum_publish_announce_text").getVisibility() == View.VISIBLE;
			}
		});
		view(board, "mc_forum_publish_announce_text").performClick();
		// The announce screen is started with the board id.
		assertEquals(9409, shadowOf(board).getNextStartedActivity().getLongExtra("boardId", 0));
	}

	@Test
	public void aKeywordFindsTheTopicsThatHoldIt() throws Exception {
		ForumTestHelper.freshStandIn();
		SearchTopicListActivity search = Robolectric.buildActivity(SearchTopicListActivity.class).setup().get();
		// An empty keyword only shows a toast and starts no search.
		view(search, "search_btn").performClick();
		assertEquals("Please enter a keyword.", ShadowToast.getTextOfLatestToast());
		((EditText) view(search, "key_word_edit")).setText("tiger");
		view(search, "search_btn").performClick();
		// The keyword tiger matches two topics, so the adapter holds those two plus the footer,
		// three in all, in the order asserted.
		ListAdapter rows = rows(search, 2);
		assertEquals(3, rows.getCount());
		assertEquals("Heavy tanks", ((TopicModel) rows.getItem(0)).getTitle());
		assertEquals("Tiger I in Tunisia", ((TopicModel) rows.getItem(1)).getTitle());
	}

	@Test
	public void latestTopicsAndFeedsShowWhatWasPublishedAndReplied() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 3, "sergeant", "sergeant123");
		PostsServiceImpl posts = new PostsServiceImpl(RuntimeEnvironment.getApplication());
		// The content JSON is built once, and the same string is used for both the new topic and
		// its reply.
		String content = posts.createPublishTopicJson("Which was faster?", "\u00df", "\u00e1",
				new ArrayList<com.brasanix.forum.android.model.UserInfoModel>(), null, 0);
		// A null return from publishTopic and from replyTopic counts as success here.
		assertEquals(null, posts.publishTopic(9401, "Fast tanks", content));
		// The new topic's id is taken to be the topic count, which relies on ids running from 1 to
		// n.
		long topicId = standIn.topics.size();
		// The short sleep puts the reply's time after the topic's, which is why the feeds list
		// shows the reply first.
		Thread.sleep(5);
		assertEquals(null, posts.replyTopic(9401, topicId, content, -1, false));

		HomeTopicFragmentActivity latest = Robolectric.buildActivity(HomeTopicFragmentActivity.class).setup().get();
		ListAdapter rows = rows(latest, 10);
		assertEquals("Fast tanks", text(rows.getView(0, null, null), "mc_forum_topic_title_text"));
		rows.getView(0, null, null).performClick();
		// Opening the first row of the latest topics starts the new topic by its id.
		assertEquals(topicId, shadowOf(latest).getNextStartedActivity().getLongExtra("topicId", 0));

		HomeFeedsActivity feeds = Robolectric.buildActivity(HomeFeedsActivity.class).setup().get();
		rows = rows(feeds, 2);
		// the logged-in user replied to their own topic
		assertEquals("replied to my Fast tanks", text(rows.getView(0, null, null), "mc_forum_trends_content"));
		assertEquals("Sergeant", text(rows.getView(0, null, null), "mc_forum_trends_name"));
		assertEquals("published Fast tanks", text(rows.getView(1, null, null), "mc_forum_trends_content"));
		// The click goes to the entry's content box, not to the whole row, to open the topic.
		view(rows.getView(1, null, null), "mc_froum_content_box").performClick();
		Intent topic = shadowOf(feeds).getNextStartedActivity();
		assertEquals(PostsActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(topicId, topic.getLongExtra("topicId", 0));
	}

	@Test
	public void aLatePictureStaysOffARowReusedMeanwhile() throws Exception {
		ForumTestHelper.freshStandIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListFragmentActivity.class);
		intent.putExtra("boardId", 9409L);
		TopicListFragmentActivity board = Robolectric.buildActivity(TopicListFragmentActivity.class, intent)
				.setup().get();
		// The same reuse check runs on a board's list and on the latest topics, since both hold
		// topic rows.
		assertAThumbnailStaysOffAReusedRow(board, rows(board, 11));
		HomeTopicFragmentActivity latest = Robolectric.buildActivity(HomeTopicFragmentActivity.class).setup().get();
		assertAThumbnailStaysOffAReusedRow(latest, rows(latest, 5));

		HomeFeedsActivity feeds = Robolectric.buildActivity(HomeFeedsActivity.class).setup().get();
		ListAdapter rows = rows(feeds, 5);
		int withIcon = 0;
		// Feed rows carry a user icon instead of a topic picture, so the check looks for the first
		// row with an icon URL and the first without one.
		while (((FeedsModel) rows.getItem(withIcon)).getIconUrl().isEmpty()) {
			withIcon++;
		}
		int withoutIcon = 0;
		while (!((FeedsModel) rows.getItem(withoutIcon)).getIconUrl().isEmpty()) {
			withoutIcon++;
		}
		View row = rows.getView(withIcon, null, null);
		// Binding the same row view to the row without an icon is the reuse, made before the first
		// row's icon has been fetched.
		rows.getView(withoutIcon, row, null);
		String icon = AsyncTaskLoaderImage.formatUrl(((FeedsModel) rows.getItem(withIcon)).getIconUrl(), "100x100");
		// The bitmap that ForumTestHelper.loadedImage gives for the formatted icon URL must not be
		// the reused row's background.
		assertNotSame(ForumTestHelper.loadedImage(feeds, icon),
				((BitmapDrawable) view(row, "mc_forum_feeds_icon").getBackground()).getBitmap());
	}

	/** A row shows a topic with a picture, then, before the picture comes, one without. */
	private static void assertAThumbnailStaysOffAReusedRow(Activity screen, ListAdapter rows) throws Exception {
		int withPicture = topicRow(rows, true);
		View row = rows.getView(withPicture, null, null);
		// The row view built for the topic with a picture is rebound at once to a topic without
		// one.
		rows.getView(topicRow(rows, false), row, null);
		TopicModel topic = (TopicModel) rows.getItem(withPicture);
		// The picture URL is the topic's base URL joined to its pic path and formatted with the
		// 100x100 size.
		ForumTestHelper.loadedImage(screen,
				AsyncTaskLoaderImage.formatUrl(topic.getBaseUrl() + topic.getPicPath(), "100x100"));
		// The reused row now shows a topic without a picture, so its thumbnail must stay hidden
		// after the earlier picture has loaded.
		assertEquals(View.GONE, view(row, "mc_forum_thumbnail_img").getVisibility());
	}

	private static int topicRow(ListAdapter rows, boolean withPicture) {
		for (int i = 0;; i++) {
			Object item = rows.getItem(i);
			// Announcement rows are skipped; because > binds before ==, the test compares whether
			// the pic path is non-empty with withPicture, so the first matching topic row is
			// returned.
			if (!(item instanceof AnnoModel) && ((TopicModel) item).getPicPath().length() > 0 == withPicture) {
				return i;
			}
		}
	}
}
