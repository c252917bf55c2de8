/*
 * Shows the app's home screen of buttons and routes each tap into the forum library: sharing the
 * app, the user home, the full forum, topic publishing, or one of six boards. onCreate sets up the
 * window, loads the layout and binds the views, then attaches listeners. The listeners depend on
 * that order because they use the bound buttons. A share bitmap is decoded on each share tap and
 * recycled when the activity resumes or is destroyed.
 */
package com.minevia.military;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.forum.android.util.MCResource;

public class MilitaryForumActivity extends Activity{

	private Button shareBtn;
	private Button loginBtn;
	private Button goToForumBtn;
	private Button publishTopicBtn;

	
	private Button sanJunBtn;
	private Button jianDuanBtn;
	private Button tanKeBtn;
	private Button chinaBtn;
	private Button tuKuBtn;
	private Button zhanShiBtn;

	
	private Bitmap shareAppBitmap;
	private MCResource forumResource;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, which runs inside
		// initWidgets.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		forumResource = MCResource.getInstance(this);
		initWidgets();
		initWidgetActions();
		
	}
	
	private void initWidgets() {
		// Must come before the findViewById calls, which return null until the layout is set.
		setContentView(R.layout.military_forum_activity);
		
		shareBtn = (Button) findViewById(R.id.share_btn);
		loginBtn = (Button) findViewById(R.id.login_btn);
		goToForumBtn = (Button) findViewById(R.id.go_to_forum_btn);
		
		sanJunBtn = (Button)findViewById(R.id.san_jun_btn);
		jianDuanBtn = (Button)findViewById(R.id.jian_rui_btn);
		tanKeBtn = (Button)findViewById(R.id.tan_ke_btn);
		chinaBtn = (Button)findViewById(R.id.china_btn);
		tuKuBtn = (Button)findViewById(R.id.tuku_btn);
		zhanShiBtn = (Button)findViewById(R.id.zhanshi_btn);
		
		publishTopicBtn = (Button) findViewById(R.id.publish_toptic_btn);
	}
	
	private void initWidgetActions() {
		
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// The bitmap is kept in a field so onResume and onDestroy can recycle it after the
				// share screen returns.
				String shareContent = getString(R.string.mc_forum_default_share_content);
				String sharePicUrl = getString(R.string.mc_forum_default_share_pic_url);
				shareAppBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_img);
				MCForumLaunchShareHelper.shareContentWithBitmapAndUrl(shareContent, shareAppBitmap, sharePicUrl, "", "", MilitaryForumActivity.this);
			}
		});
		
		goToForumBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				goToForum();
			}
		});
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				MCForumLaunchHelper.launchUserHome(MilitaryForumActivity.this);
			}
		});
		
		publishTopicBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				MCForumLaunchHelper.launchPublishTopic(MilitaryForumActivity.this, forumResource);
			}
		});
		
		
		// Each board button passes a fixed board id and a string resource for its title. For
		// example, the sanJun button opens board 9401 titled by R.string.sanjun.
		sanJunBtn.setOnClickListener(new BoardBlockOnClickListener(9401, R.string.sanjun));
		jianDuanBtn.setOnClickListener(new BoardBlockOnClickListener(9405, R.string.jianduan));
		tanKeBtn.setOnClickListener(new BoardBlockOnClickListener(9409, R.string.tanke));
		tuKuBtn.setOnClickListener(new BoardBlockOnClickListener(9411, R.string.tuku));
		zhanShiBtn.setOnClickListener(new BoardBlockOnClickListener(9412, R.string.zhanshi));
		chinaBtn.setOnClickListener(new BoardBlockOnClickListener(9414, R.string.china));
	}
	
	/**
	 * Holds one board's id and title resource, and looks up the title string only when tapped.
	 */
	class BoardBlockOnClickListener implements View.OnClickListener {
		private long boardId;
		private int boardName;
		
		public BoardBlockOnClickListener(long boardId, int boardName) {
			this.boardId = boardId;
			this.boardName = boardName;
		}
		public void onClick(View v) {
			MCForumLaunchHelper.launchBoard(MilitaryForumActivity.this, boardId, getResources().getString(boardName));
		}
	}
	
	private void goToForum() {
		MCForumHelper.launchForum(this);
	}
	
	protected void onResume() {
		super.onResume();
		// Resuming after the share flow frees the share bitmap; a later share tap decodes it
		// again.
		recycleShareBitmap();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		recycleShareBitmap();
	}
	
	private void recycleShareBitmap(){
		// The isRecycled check stops a second call, such as onDestroy after onResume, from
		// recycling the bitmap twice.
		if (shareAppBitmap != null && !shareAppBitmap.isRecycled()) {
			shareAppBitmap.recycle();
		}
	}
}
