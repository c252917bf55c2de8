/*
 * Hosts MsgChatRoomFragment under a title showing the chatUserNickname extra, with a back button
 * that finishes the activity. The fragment reads chatUserId from this activity's intent itself.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.fragment.MsgChatRoomFragment;
import com.brasanix.base.forum.android.util.MCResource;

/**
 * The chat with a user (extras chatUserId, chatUserNickname, chatUserIcon, blackUserStatus).
 */
public class MsgChatRoomFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MCResource resource = MCResource.getInstance(this);
		setContentView(resource.getLayoutId("mc_forum_msg_chat_room_activity"));
		((TextView) findViewById(resource.getViewId("mc_forum_msg_chat_room_title_text"))).setText(getIntent()
				.getStringExtra("chatUserNickname"));
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Only a first creation adds the fragment. On re-creation the fragment manager restores
		// it, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(resource.getViewId("mc_forum_chat_room_box"), new MsgChatRoomFragment()).commit();
		}
	}
}
