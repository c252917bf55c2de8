package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the publish screens: title and content, pictures shown in the content where the
 * cursor is, one recorded voice clip, mentioned friends, and the location looked up while the
 * user writes.
 */
public abstract class BasePublishWithFriendActivity extends BasePhotoPreviewActivity {

	protected EditText titleEdit;

	protected EditText contentEdit;

	protected Button publishBtn;

	/** The pictures in the content, by their reference on the server. */
	protected Map<String, WeakReference<Bitmap>> imageCache = new HashMap<String, WeakReference<Bitmap>>();

	protected String audioTempFileName = "brasanix_publish_audio.3gp";

	protected String recordAbsolutePath;

	protected boolean hasAudio;

	protected int audioDuration;

	/** The uploaded voice clip's reference on the server. */
	protected String audioPath;

	protected List<UserInfoModel> mentionedFriends = new ArrayList<UserInfoModel>();

	protected boolean publishIng;

	/** Leaving was asked for while publishing: the screen closes when publishing ends. */
	protected boolean isExit;

	/** The content passed its checks and waits for the location look-up. */
	protected boolean canPublishTopic;

	/** The location look-up has finished, with a fix or not. */
	protected boolean locationComplete;

	private Button takePhotoBtn;

	private Button galleryBtn;

	private Button recordBtn;

	private TextView recordTimeText;

	private Button mentionBtn;

	private MediaRecorder recorder;

	private long recordStartTime;

	@Override
	protected void initData() {
		super.initData();
		recordAbsolutePath = getRecordAbsolutePath();
		new LocationAsyncTask().execute();
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleEdit = (EditText) findViewById(resource.getViewId("mc_forum_title_edit"));
		contentEdit = (EditText) findViewById(resource.getViewId("mc_forum_content_edit"));
		publishBtn = (Button) findViewById(resource.getViewId("mc_forum_publish_btn"));
		takePhotoBtn = (Button) findViewById(resource.getViewId("mc_forum_take_photo_btn"));
		galleryBtn = (Button) findViewById(resource.getViewId("mc_forum_gallery_pic_btn"));
		recordBtn = (Button) findViewById(resource.getViewId("mc_forum_recording_btn"));
		recordTimeText = (TextView) findViewById(resource.getViewId("mc_forum_record_time_text"));
		mentionBtn = (Button) findViewById(resource.getViewId("mc_forum_mention_friends_view"));
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		publishBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				publicTopic();
			}
		});
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadType = UPLOAD_IMAGE;
				cameraPhotoListener();
			}
		});
		galleryBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadType = UPLOAD_IMAGE;
				localPhotoListener();
			}
		});
		recordBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (recorder == null) {
					startRecording();
				} else {
					stopRecording();
				}
			}
		});
		mentionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new MentionFriendAsyncTask().execute();
			}
		});
	}

	protected EditText getContentEditText() {
		return contentEdit;
	}

	protected String getRecordAbsolutePath() {
		return fileDirPath + audioTempFileName;
	}

	/**
	 * Checks and publishes; the base only hides the keyboard. Returns whether publishing started.
	 */
	protected boolean publicTopic() {
		hideSoftKeyboard();
		return false;
	}

	@Override
	protected void updateUIAfterUpload() {
		updateUIAfterUpload(iconPath, bitmap);
	}

	/**
	 * Shows the uploaded picture in the content where the cursor is, as the segment "á" + its
	 * reference between two "ß".
	 */
	protected void updateUIAfterUpload(String imgPath, Bitmap bitmap) {
		imageCache.put(imgPath, new WeakReference<Bitmap>(bitmap));
		SpannableString picture = new SpannableString("\u00df\u00e1" + imgPath + "\u00df");
		if (bitmap != null && !bitmap.isRecycled()) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			picture.setSpan(new ImageSpan(drawable), 0, picture.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int p = contentEdit.getSelectionEnd();
		contentEdit.getText().insert(p < 0 ? contentEdit.length() : p, picture);
	}

	/**
	 * Shows the recorded voice clip's length.
	 */
	protected void updatePlay() {
		recordTimeText.setText(hasAudio ? audioDuration + "\"" : "");
	}

	private void startRecording() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordAbsolutePath);
			recorder.prepare();
			recorder.start();
			recordStartTime = System.currentTimeMillis();
			recordBtn.setText(resource.getStringId("mc_forum_record_sure"));
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			warnMessageById("mc_forum_warn_recorder_limit");
		}
	}

	private void stopRecording() {
		try {
			recorder.stop();
			audioDuration = Math.max(1, (int) ((System.currentTimeMillis() - recordStartTime) / 1000));
			hasAudio = true;
		} catch (Exception e) {
			warnMessageById("mc_forum_warn_recorder_min_len");
		}
		recorder.release();
		recorder = null;
		recordBtn.setText(resource.getStringId("mc_forum_recording_button"));
		updatePlay();
	}

	/**
	 * The content passed its checks: it goes out once the location look-up is done (which calls
	 * publicTopic again), the voice clip, if any, uploaded first.
	 */
	protected void publishWhenReady() {
		canPublishTopic = true;
		if (locationComplete) {
			if (hasAudio) {
				new UploadAudioFileAsyncTask().execute();
			} else {
				uploadAudioSucc();
			}
		}
	}

	/**
	 * Called once the voice clip is uploaded, or at once when there is none.
	 */
	protected void uploadAudioSucc() {
	}

	public void showSoftKeyboard() {
		contentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEdit, 0);
	}

	void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	@Override
	protected void exitNoSaveEvent() {
		if (publishIng) {
			isExit = true;
		} else {
			// The clip's file goes with the screen, so no later draft brings it back.
			if (hasAudio) {
				new File(recordAbsolutePath).delete();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}

	class UploadAudioFileAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			publishBtn.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			return postsService.uploadAudio(recordAbsolutePath);
		}

		@Override
		protected void onPostExecute(String result) {
			publishBtn.setEnabled(true);
			if (result.startsWith("#")) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(BasePublishWithFriendActivity.this,
						result.substring(1)));
			} else {
				audioPath = result;
				uploadAudioSucc();
			}
		}
	}

	/**
	 * Lets the user pick a user to mention: "@nickname " goes into the content.
	 */
	class MentionFriendAsyncTask extends AsyncTask<Void, Void, List<UserInfoModel>> {

		@Override
		protected List<UserInfoModel> doInBackground(Void... params) {
			return new UserServiceImpl(BasePublishWithFriendActivity.this).getMentionFriendList();
		}

		@Override
		protected void onPostExecute(final List<UserInfoModel> users) {
			if (users == null || users.isEmpty()) {
				warnMessageById("mc_forum_no_friend");
				return;
			}
			String[] names = new String[users.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = users.get(i).getNickname();
			}
			new AlertDialog.Builder(BasePublishWithFriendActivity.this)
					.setTitle(resource.getStringId("mc_forum_mention_friends"))
					.setItems(names, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							UserInfoModel user = users.get(which);
							mentionedFriends.add(user);
							int p = contentEdit.getSelectionEnd();
							contentEdit.getText().insert(p < 0 ? contentEdit.length() : p,
									"@" + user.getNickname() + " ");
						}
					}).show();
		}
	}

	/**
	 * Looks up the last known location; publishing that waited for it goes on when it is done.
	 */
	class LocationAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				for (String provider : lm.getProviders(true)) {
					Location location = lm.getLastKnownLocation(provider);
					if (location != null) {
						SharedPreferencesDB.getInstance(BasePublishWithFriendActivity.this).saveJWD(
								location.getLongitude() + "," + location.getLatitude());
						break;
					}
				}
			} catch (SecurityException e) {
				// no permission: no fix
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			locationComplete = true;
			if (canPublishTopic) {
				publicTopic();
			}
		}
	}
}
