/*
 * Shows a full-screen splash for a short delay while forum data is preloaded and the ad library is
 * set up with the forum key. It then opens the main forum activity and closes itself.
 */
package com.minevia.military;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.brasanix.ad.android.ui.activity.helper.MCOffersManager;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;

public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds before the main screen opens.
	 */
	public Long defaultDelayMillis = 900L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String appKey = new ForumServiceImpl().getForumKey(this);
		//在启动是进行数据预加载
		MCForumHelper.prepareToLaunchForum(this);
		
		MCOffersManager.initAd(this, appKey);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_activity);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {

				Intent mainIntent = new Intent(SplashScreen.this,
						MilitaryForumActivity.class);
				SplashScreen.this.startActivity(mainIntent);
				// Finishing removes the splash from the back stack, so Back from the main screen
				// does not return here.
				SplashScreen.this.finish();
			}
		}, defaultDelayMillis);

	}

	protected void onStop() {
		super.onStop();
	}
}
