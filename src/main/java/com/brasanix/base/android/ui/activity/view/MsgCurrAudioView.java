/*
 * Fills the inherited layoutName and voiceImgName in initData with the resource names for one's
 * own side of the chat.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A voice message of one's own in a chat.
 */
public class MsgCurrAudioView extends MCBaseMsgAudioView {

	public MsgCurrAudioView(Context context) {
		super(context);
	}

	public MsgCurrAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData() {
		layoutName = "mc_forum_msg_curr_audio_view";
		voiceImgName = "mc_forum_voice_chat2";
	}
}
