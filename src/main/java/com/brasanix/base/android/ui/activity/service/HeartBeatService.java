/*
 * Runs a self-rescheduling loop on a main-thread Handler. onStartCommand posts the first beat, and
 * each beat runs an AsyncTask that fetches the heartbeat model in the background. onPostExecute
 * broadcasts the counts, the optional pop notice and update, checks the network type, then posts
 * the next beat. The beating flag keeps repeated start commands from running a second loop, and
 * onDestroy removes the pending beat.
 */
package com.brasanix.base.android.ui.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.brasanix.forum.android.model.HeartBeatModel;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;

/**
 * The heartbeat: every minute it asks the forum server what is new for the logged-in user and
 * broadcasts it (<package>.forum.service.heart.beat.notify), with a pop notice (saved as seen once
 * PopNoticeReceiver shows it) and a newer version of the app as their own broadcasts. On a mobile
 * network it tells so once.
 */
public class HeartBeatService extends Service {

	/**
	 * Milliseconds from the end of one beat to the start of the next, so the period is this plus
	 * the request time.
	 */
	public static final long INTERVAL = 60000;

	/**
	 * Static, so the mobile-network broadcast goes out once per process, even across new service
	 * instances.
	 */
	private static boolean netChecked;

	private Handler mHandler;

	private boolean beating;

	private final Runnable beat = new Runnable() {
		public void run() {
			new HeartBeatAsyncTask().execute();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!beating) {
			beating = true;
			mHandler.post(beat);
		}
		// After the system kills and recreates the service, the new instance has beating false, so
		// the next start command restarts the loop.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(beat);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private String action(String name) {
		return getPackageName() + ".forum.service." + name + ".notify";
	}

	class HeartBeatAsyncTask extends AsyncTask<Void, Void, HeartBeatModel> {

		@Override
		protected HeartBeatModel doInBackground(Void... params) {
			return new HeartMsgServiceImpl(HeartBeatService.this).getHeartBeat();
		}

		@Override
		protected void onPostExecute(HeartBeatModel result) {
			// A non-null error code skips all three broadcasts, but the network check and the
			// rescheduling below still run.
			if (result.getErrorCode() == null) {
				Intent heartBeat = new Intent(action("heart.beat"));
				heartBeat.putExtra("reply_notice_num", result.getReplyNum());
				heartBeat.putExtra("relational_notice_num", result.getMentionNum());
				heartBeat.putExtra("msg_total_num", result.getMsgNum());
				sendBroadcast(heartBeat);
				if (result.getPopNoticeId() > 0) {
					sendBroadcast(new Intent(action("pop.notice")).putExtra("content", result.getPopNoticeContent())
							.putExtra("url", result.getPopNoticeUrl()).putExtra("popNoticeId", result.getPopNoticeId()));
				}
				if (result.getNewVersion() != null) {
					sendBroadcast(new Intent(action("update")).putExtra("versionName", result.getNewVersion())
							.putExtra("url", result.getDownloadUrl()));
				}
			}
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (!netChecked && info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
				netChecked = true;
				sendBroadcast(new Intent(action("heart.beat")).putExtra("netCheck", true).putExtra("mobileNet", true));
			}
			// The next beat is posted only after this result is handled, so two beats never
			// overlap.
			mHandler.postDelayed(beat, INTERVAL);
		}
	}
}
