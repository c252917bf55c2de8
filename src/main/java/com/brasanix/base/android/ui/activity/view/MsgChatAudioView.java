package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A voice message of the other user in a chat.
 */
public class MsgChatAudioView extends MCBaseMsgAudioView {

	public MsgChatAudioView(Context context) {
		super(context);
	}

	public MsgChatAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData() {
		layoutName = "mc_forum_msg_chat_audio_view";
		voiceImgName = "mc_forum_voice_chat";
	}
}
