/*
 * Shows the conversation with the user whose id is the chatUserId extra. MessagesAsyncTask loads
 * it through HeartMsgService, and ChatAdapter draws each message with the own or the chat-user
 * layout by comparing its sender with the login user. Sending a text or a picture runs
 * SendAsyncTask, which on success clears the input or the temporary photo and reloads the whole
 * conversation. Voice messages play through one MediaPlayer shared by all rows. It is released
 * when another clip starts and in onDestroy. getAllImageURL rebuilds the picture URLs in the same
 * 320x480 form that the adapter loads.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.view.MCBaseMsgAudioView;
import com.brasanix.base.android.ui.activity.view.MsgChatAudioView;
import com.brasanix.base.android.ui.activity.view.MsgCurrAudioView;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with the chat user, oldest first: send a text or a picture; a voice message
 * plays on a tap.
 */
public class MsgChatRoomFragment extends BasePhotoFragment {

	private long chatUserId;

	/**
	 * Compared with each message's sender id to choose the own or the chat-user row layout.
	 */
	private long loginUserId;

	private HeartMsgService heartMsgService;

	/**
	 * MessagesAsyncTask fills this in place (clear, then addAll), so the adapter keeps reading
	 * this same list object.
	 */
	private List<HeartMsgModel> messages = new ArrayList<HeartMsgModel>();

	private ChatAdapter chatAdapter;

	private EditText contentEdit;

	/**
	 * One player for the whole fragment. It is null until the first voice message is tapped; play
	 * replaces it and onDestroy releases it.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * The clip of the current player, kept so play can reset its status when another clip starts.
	 */
	private SoundModel playingSound;

	@Override
	protected void initData() {
		super.initData();
		// Gives 0 when the extra is missing.
		chatUserId = activity.getIntent().getLongExtra("chatUserId", 0);
		loginUserId = new UserServiceImpl(activity).getLoginUserId();
		heartMsgService = new HeartMsgServiceImpl(activity);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(mcResource.getLayoutId("mc_forum_msg_chat_room_list_fragment"), null);
		ListView listView = (ListView) root.findViewById(mcResource.getViewId("mc_forum_chat_room_listview"));
		contentEdit = (EditText) root.findViewById(mcResource.getViewId("mc_forum_msg_chat_room_edit"));
		chatAdapter = new ChatAdapter();
		listView.setAdapter(chatAdapter);
		// Runs after chatAdapter is set, because its onPostExecute notifies that adapter.
		new MessagesAsyncTask().execute();
		return root;
	}

	@Override
	protected void initWidgetActions() {
		view.findViewById(mcResource.getViewId("mc_forum_msg_chat_room_btn")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String content = contentEdit.getText().toString();
						// An empty text only shows a warning; no request is sent.
						if (StringUtil.isEmpty(content)) {
							warnMessageById("mc_forum_msg_chat_room_len_error");
						} else {
							new SendAsyncTask().execute(content);
						}
					}
				});
		view.findViewById(mcResource.getViewId("mc_forum_take_photo_btn")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						uploadType = UPLOAD_IMAGE;
						cameraPhotoListener();
					}
				});
		view.findViewById(mcResource.getViewId("mc_forum_gallery_pic_btn")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						localPhotoListener();
					}
				});
	}

	/**
	 * The picture is taken or picked: it goes to the chat user.
	 */
	@Override
	protected void doSomethingAfterSelectedPhoto() {
		// A null first parameter makes SendAsyncTask upload path, the inherited file of the taken
		// or picked photo, instead of sending text.
		new SendAsyncTask().execute(null, path);
	}

	/**
	 * Plays the voice message; one playing before stops.
	 */
	private void play(final HeartMsgModel msg, final MCBaseMsgAudioView audioView) {
		// A clip already loaded is released and its sound set back to status 1.
		// notifyDataSetChanged then redraws the rows so the old row shows that status.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			playingSound.setPalyStatus(1);
			chatAdapter.notifyDataSetChanged();
		}
		final SoundModel sound = msg.getSoundModel();
		playingSound = sound;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(msg.getBaseUrl() + msg.getContent());
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					sound.setPalyStatus(2);
					audioView.updateView(sound);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					sound.setPalyStatus(1);
					audioView.updateView(sound);
				}
			});
			// The status is 8 while preparing and 2 from onPrepared once playback starts. It
			// becomes 1 after completion or on any failure.
			sound.setPalyStatus(8);
			audioView.updateView(sound);
			// prepareAsync returns at once; playback starts only in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Any exception from setDataSource or prepareAsync sets status 1 and warns. The player
			// stays in mediaPlayer, so the next play or onDestroy releases it.
			sound.setPalyStatus(1);
			audioView.updateView(sound);
			warnMessageById("mc_forum_audio_play_fail");
		}
	}

	@Override
	public void onDestroy() {
		// Releases a player left by play; null means no clip was ever tapped.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected List<String> getAllImageURL() {
		List<String> urls = new ArrayList<String>();
		for (HeartMsgModel msg : messages) {
			// Type 1 messages are the picture messages, as in ChatAdapter.
			if (msg.getType() == 1) {
				// Uses the same arguments as the adapter's loadAsync call, so these URLs match the
				// ones it loaded.
				urls.add(AsyncTaskLoaderImage.formatUrl(msg.getBaseUrl() + msg.getContent(), "320x480"));
			}
		}
		return urls;
	}

	class MessagesAsyncTask extends AsyncTask<Void, Void, List<HeartMsgModel>> {

		@Override
		protected List<HeartMsgModel> doInBackground(Void... params) {
			// Runs off the main thread. A null list stands for failure.
			return heartMsgService.getMessageList(chatUserId);
		}

		@Override
		protected void onPostExecute(List<HeartMsgModel> result) {
			// On failure the warning shows and the messages already on screen stay.
			if (result == null) {
				warnMessageById("mc_forum_connection_fail");
				return;
			}
			// Replacing the contents in place keeps the list that ChatAdapter reads.
			messages.clear();
			messages.addAll(result);
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends a text (first parameter) or a picture (second parameter, the file to upload).
	 */
	class SendAsyncTask extends AsyncTask<String, Void, String> {

		private boolean isText;

		@Override
		protected String doInBackground(String... params) {
			// Set in the background and read in onPostExecute, which AsyncTask runs after
			// doInBackground.
			isText = params[0] != null;
			if (isText) {
				// The second argument is 0 here and 1 for a picture, the same values ChatAdapter
				// reads from getType. The returned string is an error code, or null on success.
				return heartMsgService.sendMessage(chatUserId, 0, params[0], 0);
			}
			String image = (String) new PostsServiceImpl(activity).uploadImage(params[1]);
			// A leading "#" marks an upload error, and nothing is sent. The rest is returned as
			// the error code, so "#12" gives "12".
			if (image.startsWith("#")) {
				return image.substring(1);
			}
			return heartMsgService.sendMessage(chatUserId, 1, image, 0);
		}

		@Override
		protected void onPostExecute(String errorCode) {
			// A non-null result is an error code, shown through MCForumErrorUtil. The typed text
			// or temporary photo is kept for another try.
			if (errorCode != null) {
				Toast.makeText(activity, MCForumErrorUtil.convertErrorCode(activity, errorCode), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Only the input that was sent is cleared: the text box for a text, the temporary
			// photo file for a picture.
			if (isText) {
				contentEdit.setText("");
			} else {
				clearTempFile();
			}
			// The whole conversation is reloaded so the sent message shows in the list.
			new MessagesAsyncTask().execute();
		}
	}

	/**
	 * One's own messages and the chat user's, each with its text, picture or voice clip.
	 */
	class ChatAdapter extends BaseAdapter {

		public int getCount() {
			return messages.size();
		}

		public HeartMsgModel getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return messages.get(position).getMsgId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final HeartMsgModel msg = messages.get(position);
			// The sender id decides every layout and view id below.
			boolean mine = msg.getFormUserId() == loginUserId;
			// A new row is inflated on every call and convertView is never reused, so the audio
			// view added below cannot pile up on a recycled row.
			View row = activity.getLayoutInflater().inflate(mcResource.getLayoutId(mine ? "mc_forum_msg_current_user_item"
					: "mc_forum_msg_chat_user_item"), null);
			TextView contentText = (TextView) row.findViewById(mcResource.getViewId(mine ? "mc_forum_current_user_content_text"
					: "mc_forum_chat_user_content_text"));
			final ImageView img = (ImageView) row.findViewById(mcResource.getViewId(mine ? "mc_forum_msg_curr_img_view"
					: "mc_forum_msg_chat_img_view"));
			ViewGroup audioBox = (ViewGroup) row.findViewById(mcResource.getViewId(mine ? "mc_forum_msg_curr_audio_view"
					: "mc_forum_msg_chat_audio_view"));
			// Type 0 shows text, 1 a picture and 5 a voice clip. Any other type leaves all three
			// hidden.
			contentText.setVisibility(msg.getType() == 0 ? View.VISIBLE : View.GONE);
			img.setVisibility(msg.getType() == 1 ? View.VISIBLE : View.GONE);
			audioBox.setVisibility(msg.getType() == 5 ? View.VISIBLE : View.GONE);
			if (msg.getType() == 0) {
				contentText.setText(msg.getContent());
			} else if (msg.getType() == 1) {
				asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(msg.getBaseUrl() + msg.getContent(),
						"320x480"), img, mHandler);
			} else if (msg.getType() == 5) {
				// The audio view class matches the side the message is drawn on.
				final MCBaseMsgAudioView audioView = mine ? new MsgCurrAudioView(activity) : new MsgChatAudioView(
						activity);
				audioView.updateView(msg.getSoundModel());
				audioView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The tap passes this row's message and view, so play updates the status
						// on this row.
						play(msg, audioView);
					}
				});
				audioBox.addView(audioView);
			}
			return row;
		}
	}
}
