/*
 * Tests composing a topic. setUp resets the forum data and logs in user 3, and each test drives
 * PublishTopicActivity through view ids, then reads what was stored from the ForumStandIn. The
 * first test walks the checks Publish makes, in the order board, title, title length, content,
 * then publishes text, a photo and a mention. The others save a draft and restore or drop it, and
 * check that a clip already sent is not carried into a later draft.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.TopicDraftDBUtil;
import com.brasanix.test.ForumTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {

	private ForumStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 3, "sergeant", "sergeant123");
	}

	private static View view(Activity a, String id) {
		return a.findViewById(MCResource.getInstance(a).getViewId(id));
	}

	private static EditText edit(Activity a, String id) {
		return (EditText) view(a, id);
	}

	private PublishTopicActivity open() {
		return Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
	}

	/** Takes a photo and confirms its upload: it shows in the content. */
	private void addPicture(final PublishTopicActivity a) throws Exception {
		// ForumTestHelper takes the photo through the given button. The preview box must show
		// before the sure button confirms it.
		ForumTestHelper.takePhoto(a, view(a, "mc_forum_take_photo_btn"));
		assertEquals(View.VISIBLE, view(a, "mc_forum_user_preview_box").getVisibility());
		view(a, "mc_forum_sure_btn").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The content is polled because the picture can arrive after the confirm click
				// returns.
				return edit(a, "mc_forum_content_edit").getText().toString().contains("\u00e1");
			}
		});
	}

	private void chooseBoard(final PublishTopicActivity a, int position) throws Exception {
		// The selection view is awaited before the list item is clicked. Position 2 is Tanks,
		// board 9409.
		view(a, "mc_forum_select_board_image").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view(a, "mc_forum_publish_select_view").getVisibility() == View.VISIBLE;
			}
		});
		shadowOf((ListView) view(a, "mc_forum_board_list_view")).performItemClick(position);
	}

	private static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted before the test asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private void publishRefused(PublishTopicActivity a, String message) {
		ShadowToast.reset();
		view(a, "mc_forum_publish_btn").performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** Publishes and waits for the screen to close: the new topic. */
	private ForumStandIn.Topic publish(final PublishTopicActivity a) throws Exception {
		// Counts topics before and after, and reads the new one by a key equal to the new count,
		// which holds while keys run from 1 without gaps.
		int before = standIn.topics.size();
		view(a, "mc_forum_publish_btn").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals(before + 1, standIn.topics.size());
		return standIn.topics.get((long) standIn.topics.size());
	}

	@Test
	public void aTopicWithTextPictureAndMentionIsPublishedToTheChosenBoard() throws Exception {
		final PublishTopicActivity a = open();
		edit(a, "mc_forum_title_edit").setText("Panther or Tiger?");
		edit(a, "mc_forum_content_edit").setText("Which was better? ");
		// With no board chosen, Publish refuses even though the title and content are filled.
		publishRefused(a, "Please choose a board.");
		chooseBoard(a, 2);
		assertEquals("Tanks", ((android.widget.Button) view(a, "mc_forum_select_board_image")).getText().toString());

		edit(a, "mc_forum_title_edit").setText(" ");
		publishRefused(a, "Please enter a title.");
		// 'Panther or Tiger? A long question' has 33 characters, over the 25 allowed, while
		// 'Panther or Tiger?' has 17. A single space before was refused as no title.
		edit(a, "mc_forum_title_edit").setText("Panther or Tiger? A long question");
		publishRefused(a, "The title is too long (at most 25 characters).");
		edit(a, "mc_forum_title_edit").setText("Panther or Tiger?");
		edit(a, "mc_forum_content_edit").setText("");
		publishRefused(a, "Please enter the content.");

		edit(a, "mc_forum_content_edit").setText("Which was better? ");
		// The cursor goes to the end so the photo lands after the text, which is why content item
		// 0 is the text and item 1 the picture.
		edit(a, "mc_forum_content_edit").setSelection(edit(a, "mc_forum_content_edit").length());
		addPicture(a);
		view(a, "mc_forum_mention_friends_view").performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// the users other than oneself, in the seed's order: Commander, Officer, Private
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		ForumStandIn.Topic topic = publish(a);
		assertEquals(9409, topic.boardId);
		assertEquals(3, topic.userId);
		assertEquals("Panther or Tiger?", topic.title);
		// Item 1 of the list is Officer, user 2, so the only mention stored is 2L and the last
		// content item carries '@Officer'.
		assertEquals(java.util.Arrays.asList(2L), topic.mentions);
		Map<String, Object> text = topic.content.get(0);
		assertEquals("Which was better? ", text.get("infor"));
		Map<String, Object> picture = topic.content.get(1);
		assertEquals(1L, picture.get("type"));
		// A picture item has type 1, and its infor is the key of a stored upload.
		assertTrue(standIn.uploads.containsKey(picture.get("infor")));
		assertTrue(topic.content.get(2).get("infor").toString().contains("@Officer"));
	}

	@Test
	public void aHalfWrittenTopicIsKeptAsADraft() throws Exception {
		PublishTopicActivity a = open();
		edit(a, "mc_forum_title_edit").setText("Draft title");
		edit(a, "mc_forum_content_edit").setText("First words");
		// 11 is the length of 'First words', so the photo goes after the text.
		edit(a, "mc_forum_content_edit").setSelection(11);
		addPicture(a);
		String content = edit(a, "mc_forum_content_edit").getText().toString();

		// The back key asks whether to keep the draft, and the positive answer saves it and
		// finishes the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());

		// A new screen offers the draft, and accepting it fills the title and the content, picture
		// span included.
		PublishTopicActivity again = open();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		answer(offer, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Draft title", edit(again, "mc_forum_title_edit").getText().toString());
		assertEquals(content, edit(again, "mc_forum_content_edit").getText().toString());
		// the picture is back in the content, drawn from the saved file
		assertEquals(1, edit(again, "mc_forum_content_edit").getText()
				.getSpans(0, content.length(), android.text.style.ImageSpan.class).length);

		// Declining the offer on a third opening removes the draft, so draft 1 is gone from the
		// database.
		open();
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(TopicDraftDBUtil.getInstance(RuntimeEnvironment.getApplication()).getTopicDraft(1));
	}

	/** Records a voice clip: the recorder writes the clip's file between the two taps. */
	private static void recordClip(BasePublishWithFriendActivity a) throws Exception {
		view(a, "mc_forum_recording_btn").performClick();
		// The test writes these fixed bytes itself to recordAbsolutePath, between the tap that
		// starts recording and the tap that stops it.
		FileOutputStream clip = new FileOutputStream(a.recordAbsolutePath);
		clip.write(new byte[] { 35, 33, 65, 77, 82, 10 });
		clip.close();
		view(a, "mc_forum_recording_btn").performClick();
	}

	private static boolean hasVoice(ForumStandIn.Topic topic) {
		for (Map<String, Object> item : topic.content) {
			// Long.valueOf(5) only equals a Long, so a type held as an Integer 5 would not count.
			if (Long.valueOf(5).equals(item.get("type"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aSentClipDoesNotComeBackWithALaterDraft() throws Exception {
		PublishTopicActivity a = open();
		chooseBoard(a, 2);
		edit(a, "mc_forum_title_edit").setText("Engine noise");
		edit(a, "mc_forum_content_edit").setText("Listen to this.");
		recordClip(a);
		assertTrue(hasVoice(publish(a)));

		// a reply records to the same file
		ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class,
				new Intent().putExtra("boardId", 9409L).putExtra("topicId", 1L)).setup().get();
		recordClip(reply);
		ReplyTopicActivityTest.send(reply, "And this.");

		PublishTopicActivity text = open();
		chooseBoard(text, 2);
		edit(text, "mc_forum_title_edit").setText("Tracks");
		edit(text, "mc_forum_content_edit").setText("Steel or rubber?");
		text.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

		PublishTopicActivity again = open();
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The restored draft shows no recording time and publishing it stores no voice item, even
		// though the reply wrote the recording file again.
		assertEquals("", ((TextView) view(again, "mc_forum_record_time_text")).getText().toString());
		ForumStandIn.Topic topic = publish(again);
		assertEquals("Tracks", topic.title);
		assertFalse(hasVoice(topic));
	}
}
