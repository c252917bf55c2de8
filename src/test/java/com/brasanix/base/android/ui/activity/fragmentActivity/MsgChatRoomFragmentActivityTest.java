/*
 * Plays a private chat between two logged-in users. openChat builds MsgChatRoomFragmentActivity
 * with the partner's id and nickname and waits for a given message count. waitForMessages polls
 * the chat list's adapter until it holds exactly that count. User 3 reads user 2's two messages
 * and sends a text and a photo. The test then logs in as user 2, opens the same chat from that
 * side and checks the text row, the picture row and the voice row, including playback.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class MsgChatRoomFragmentActivityTest {

	private static View view(View root, String id) {
		return root.findViewById(MCResource.getInstance(root.getContext()).getViewId(id));
	}

	/**
	 * This overload searches the whole window through the decor view.
	 */
	private static View view(android.app.Activity a, String id) {
		return view(a.getWindow().getDecorView(), id);
	}

	private static MsgChatRoomFragmentActivity openChat(long userId, String nickname, final int messages)
			throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgChatRoomFragmentActivity.class);
		intent.putExtra("chatUserId", userId);
		intent.putExtra("chatUserNickname", nickname);
		final MsgChatRoomFragmentActivity chat = Robolectric.buildActivity(MsgChatRoomFragmentActivity.class, intent)
				.setup().get();
		waitForMessages(chat, messages);
		return chat;
	}

	/**
	 * The poll wants an exact count, so each wait ends only once the list shows every message just
	 * sent.
	 */
	private static ListAdapter waitForMessages(final MsgChatRoomFragmentActivity chat, final int count)
			throws Exception {
		final ListView list = (ListView) view(chat, "mc_forum_chat_room_listview");
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		return list.getAdapter();
	}

	@Test
	public void twoUsersChatWithTextPictureAndVoice() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 3, "sergeant", "sergeant123");
		MsgChatRoomFragmentActivity chat = openChat(2, "Officer", 2);
		// opening the chat read the officer's messages
		assertEquals(true, standIn.msgs.get(1L).read);

		// Pressing send with an empty edit box only shows a toast, and the count stays at 2.
		view(chat, "mc_forum_msg_chat_room_btn").performClick();
		assertEquals("Please write a message.", ShadowToast.getTextOfLatestToast());
		((EditText) view(chat, "mc_forum_msg_chat_room_edit")).setText("See you at the range.");
		view(chat, "mc_forum_msg_chat_room_btn").performClick();
		waitForMessages(chat, 3);
		// The photo goes out as a fourth message, which the other side later sees as an image row
		// stored with type 1.
		ForumTestHelper.takePhoto(chat, view(chat, "mc_forum_take_photo_btn"));
		waitForMessages(chat, 4);

		// Logging in again as user 2 replaces the current login, so the next chat opens from the
		// other side.
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 2, "officer", "officer123");
		MsgChatRoomFragmentActivity other = openChat(3, "Sergeant", 4);
		ListAdapter rows = waitForMessages(other, 4);
		// Rows are built without a convert view; row 2 is the text sent above and row 3 is the
		// photo.
		View text = rows.getView(2, null, null);
		assertEquals("See you at the range.", ((TextView) view(text, "mc_forum_chat_user_content_text")).getText()
				.toString());
		assertEquals(View.VISIBLE, view(rows.getView(3, null, null), "mc_forum_msg_chat_img_view").getVisibility());
		assertEquals(1, standIn.msgs.get(4L).type);

		// the officer's own voice message: its length shows, and a tap plays it
		View voiceRow = rows.getView(1, null, null);
		ViewGroup audioBox = (ViewGroup) view(voiceRow, "mc_forum_msg_curr_audio_view");
		View audio = audioBox.getChildAt(0);
		assertEquals("3\"", ((TextView) view(audio, "mc_forum_msg_time_text")).getText().toString());
		// ShadowMediaPlayer needs media info registered for the voice file before it can play it,
		// here with a length of 3000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18470/img/xgsize/voice1.wav"),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		audio.performClick();
		// Idling the main looper runs the work posted by the click, so the image shown while
		// playing is set before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int playing = shadowOf(((ImageView) view(audio, "mc_forum_msg_audio_img")).getDrawable()).getCreatedFromResId();
		// While the voice plays, the audio image must be the drawable mc_forum_voice_chat2_img1,
		// compared by resource id.
		assertEquals(MCResource.getInstance(other).getDrawableId("mc_forum_voice_chat2_img1"), playing);
	}
}
