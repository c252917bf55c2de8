/*
 * Drives the heartbeat service under Robolectric against a freshly reset forum server and checks
 * what the beats produce. They produce notifications for replies, mentions, private messages and a
 * newer version, and broadcasts for a pop-up notice. Most tests seed data through the real service
 * classes while logged in as one user, then log in as the recipient before the beat runs. The
 * service is started by hand from the intent that MCForumHelper or the splash screen queued. The
 * main looper is then polled until the expected notification or broadcast count appears. The
 * intents found there are fed into the real activities to check where they lead.
 */
package com.brasanix.base.android.ui.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.MsgUserListActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.ReplyTopicActivity;
import com.brasanix.base.android.ui.activity.UserFeedsActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.BoardListFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.test.ForumTestHelper;
import com.brasanix.update.android.ui.activity.receiver.UpdateNoticeReceiver;
import com.minevia.military.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ForumStandIn;

/**
 * The heartbeat, its notifications and notices, and the feeds and lists they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatServiceTest {

	/**
	 * Resolves the id by its resource name through MCResource, the way the forum code names its
	 * views, then searches under root.
	 */
	private static View view(View root, String id) {
		return root.findViewById(MCResource.getInstance(root.getContext()).getViewId(id));
	}

	/**
	 * Makes the shadow ConnectivityManager report a connected Wi-Fi network; each heartbeat run in
	 * these tests happens after this call.
	 */
	private static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** A forum screen is shown, on wifi, while the forum's start runs the heartbeat once. */
	private static void heartBeat() throws Exception {
		onWifi();
		// Any activity serves as context for prepareToLaunchForum; setup takes AboutActivity
		// through creation so it is a fully started screen.
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		MCForumHelper.prepareToLaunchForum(screen);
		// prepareToLaunchForum is expected to have queued the heartbeat service first; the
		// assertion fails if the next queued service is anything else.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(HeartBeatService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so it is built from that same
		// intent and given one start command with flags 0 and startId 1.
		Robolectric.buildService(HeartBeatService.class, service).create().startCommand(0, 1);
	}

	/**
	 * Idles the main looper through waitFor until a notification with this id is posted, failing
	 * after ten seconds, then reads it again to return it.
	 */
	private static Notification waitForNotification(final int id) throws Exception {
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE);
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(manager).getNotification(id) != null;
			}
		});
		return shadowOf(manager).getNotification(id);
	}

	/** The sergeant replies to the officer's topic, mentions him, and sends him a message. */
	private static void sergeantWritesToOfficer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// User 3 writes everything, so the notices that follow are for the officer, user 2, who
		// logs in at the end.
		ForumTestHelper.logIn(app, 3, "sergeant", "sergeant123");
		PostsServiceImpl posts = new PostsServiceImpl(app);
		// The list starts empty so the reply mentions nobody; the same list object is then filled
		// with the officer for the topic.
		List<UserInfoModel> mentioned = new ArrayList<UserInfoModel>();
		// Each service call is expected to return null here; any other result fails the setup
		// before the heartbeat runs.
		assertEquals(null, posts.replyTopic(9409, 1, posts.createPublishTopicJson("The turret was cramped.", "\u00df",
				"\u00e1", mentioned, null, 0), -1, false));
		// Only the user id is set on the mentioned user, which is all that identifies the officer
		// here.
		UserInfoModel officer = new UserInfoModel();
		officer.setUserId(2);
		mentioned.add(officer);
		assertEquals(null, posts.publishTopic(9401, "Ask the officer", posts.createPublishTopicJson("@Officer, a question.",
				"\u00df", "\u00e1", mentioned, null, 0)));
		assertEquals(null, new HeartMsgServiceImpl(app).sendMessage(2, 0, "Are you coming?", 0));
		// Logging in as the officer last means the heartbeat that follows runs with the officer's
		// login saved.
		ForumTestHelper.logIn(app, 2, "officer", "officer123");
	}

	@Test
	public void repliesMentionsAndMessagesBringTheirNotifications() throws Exception {
		ForumTestHelper.freshStandIn();
		sergeantWritesToOfficer();
		heartBeat();

		// Ids 2, 3 and 1 are expected to carry the reply, mention and message notices; each is
		// awaited on its own, so the order they are posted in does not matter.
		Notification reply = waitForNotification(2);
		Intent replyFeed = shadowOf(reply.contentIntent).getSavedIntent();
		assertEquals(UserFeedsActivity.class.getName(), replyFeed.getComponent().getClassName());
		// feedsType 0 is the reply feed and 1 the mention feed; the -1 default makes a missing
		// extra fail the check.
		assertEquals(0, replyFeed.getIntExtra("feedsType", -1));
		Intent mentionFeed = shadowOf(waitForNotification(3).contentIntent).getSavedIntent();
		assertEquals(1, mentionFeed.getIntExtra("feedsType", -1));
		Intent users = shadowOf(waitForNotification(1).contentIntent).getSavedIntent();
		assertEquals(MsgUserListActivity.class.getName(), users.getComponent().getClassName());

		// the list of users with new messages opens the chat
		final MsgUserListActivity list = Robolectric.buildActivity(MsgUserListActivity.class, users).setup().get();
		// The adapter fills asynchronously, so the test waits for exactly one row, the sergeant's
		// conversation.
		final ListView rows = (ListView) view(list.getWindow().getDecorView(), "mc_forum_lv");
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 1;
			}
		});
		// Clicking that only row must open the chat with user 3, the sergeant who sent the
		// message.
		shadowOf(rows).performItemClick(0);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(MsgChatRoomFragmentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(3, chat.getLongExtra("chatUserId", 0));

		// the mention feed lists the topic
		UserFeedsActivity mentions = Robolectric.buildActivity(UserFeedsActivity.class, mentionFeed).setup().get();
		final ListView mentionRows = (ListView) view(mentions.getWindow().getDecorView(), "mc_forum_lv");
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mentionRows.getAdapter().getCount() == 1;
			}
		});
		// getView with null arguments inflates a standalone first row so its title can be read; it
		// must be the topic that mentioned the officer.
		assertEquals("Ask the officer", ((TextView) view(mentionRows.getAdapter().getView(0, null, null),
				"mc_forum_feed_title_text")).getText().toString());
	}

	/** Opens the dialog of the reply feed's first row, the newest reply, and picks an item. */
	private static UserFeedsActivity pick(Intent replyFeed, int item) throws Exception {
		// A new activity is built on every call, so each pick starts from a freshly loaded feed
		// and a new dialog.
		UserFeedsActivity feed = Robolectric.buildActivity(UserFeedsActivity.class, replyFeed).setup().get();
		final ListView rows = (ListView) view(feed.getWindow().getDecorView(), "mc_forum_lv");
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() > 0;
			}
		});
		// The row text joins the author's name and the reply body with a colon.
		assertEquals("Sergeant:The turret was cramped.", ((TextView) view(rows.getAdapter().getView(0, null, rows),
				"mc_forum_feed_replyed_text")).getText().toString());
		// A second getView inflates a separate row whose more button opens the dialog, which is
		// then taken as the latest alert dialog Robolectric recorded.
		view(rows.getAdapter().getView(0, null, rows), "mc_forum_more_btn").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must hold four items; the test below uses items 0, 1 and 2.
		assertEquals(4, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(item);
		return feed;
	}

	@Test
	public void theReplyFeedListsTheReplyAndItsDialogActs() throws Exception {
		ForumTestHelper.freshStandIn();
		sergeantWritesToOfficer();
		// The reply feed is opened directly with feedsType 0, so this test runs no heartbeat.
		Intent replyFeed = new Intent(RuntimeEnvironment.getApplication(), UserFeedsActivity.class).putExtra(
				"feedsType", 0);
		UserFeedsActivity feed = pick(replyFeed, 0);
		Intent topic = shadowOf(feed).getNextStartedActivity();
		assertEquals(PostsActivity.class.getName(), topic.getComponent().getClassName());
		// Item 0 opens the topic that was replied to, the same topic id 1 passed to replyTopic.
		assertEquals(1, topic.getLongExtra("topicId", 0));

		feed = pick(replyFeed, 1);
		// Item 1 opens the reply screen, carrying the id of the reply it answers in toReplyId.
		Intent reply = shadowOf(feed).getNextStartedActivity();
		assertEquals(ReplyTopicActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(13, reply.getLongExtra("toReplyId", 0));

		feed = pick(replyFeed, 2);
		// Item 2 starts an intent that wraps the share intent under EXTRA_INTENT; the shared text
		// puts the topic title between # marks above the reply body.
		Intent share = shadowOf(feed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("#T-34 at Kursk#\nThe turret was cramped.", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aNewerVersionIsNotified() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		// Setting the server's latest version above the app's makes this beat's version check
		// report an update.
		standIn.latestVersion = "2.0";
		heartBeat();
		// The update notice uses UpdateNoticeReceiver's own id rather than the ids 1 to 3 used for
		// forum notices.
		Notification update = waitForNotification(UpdateNoticeReceiver.UPDATE_NOTICE_ID);
		assertEquals("Version 2.0 is out. Tap to download it.", shadowOf(update).getContentText().toString());
		assertNotNull(update.contentIntent);
	}

	/** How many broadcasts of the given kind were sent, once the given number of beats has come. */
	private static int sent(final String kind, final int beats) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// heart.beat broadcasts count the beats run so far, so the given kind is counted
				// only once that many beats have come.
				return count(app, "heart.beat") >= beats;
			}
		});
		return count(app, kind);
	}

	/**
	 * Actions take the form <package>.forum.service.<kind>.notify; each sent intent with exactly
	 * that action adds one.
	 */
	private static int count(Application app, String kind) {
		int n = 0;
		// The shadow application keeps every broadcast sent during the test, so counts grow across
		// beats.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			n += sent.getAction().equals(app.getPackageName() + ".forum.service." + kind + ".notify") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aPopNoticeSentDuringTheSplashShowsOnceOnTheForumHome() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		// The notice carries an id as well as text; the final count shows the same notice is not
		// broadcast again once it has been accepted.
		standIn.popNotice = "The forum is closed tonight for maintenance.";
		standIn.popNoticeId = 1;
		onWifi();
		// Building the splash screen queues the heartbeat service, whose intent is then run by
		// hand below.
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(HeartBeatService.class, service).create().startCommand(0, 1);
		// the first beat brings the notice while only the splash shows
		assertEquals(1, sent("pop.notice", 1));
		// The notice is broadcast, yet no dialog appears while only the splash screen is up.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the forum home up, advancing the main looper by one INTERVAL runs the next beat,
		// which broadcasts the notice a second time and shows it.
		Robolectric.buildActivity(BoardListFragmentActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartBeatService.INTERVAL));
		assertEquals(2, sent("pop.notice", 2));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(standIn.popNotice, ((TextView) view(notice.getWindow().getDecorView(),
				"mc_forum_pop_notice_content")).getText().toString());
		// Accepting the dialog is what keeps the notice from being sent again.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A third beat passes with no further notice, so three beats leave the count at 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartBeatService.INTERVAL));
		assertEquals(2, sent("pop.notice", 3));
	}
}
