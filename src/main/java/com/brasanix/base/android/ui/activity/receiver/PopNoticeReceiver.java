/*
 * Turns a pop-notice broadcast into a dialog. The layout is inflated and filled from the extras,
 * the link row appears only for a non-empty url, and the notice id is stored once the dialog is
 * shown. Inflation, the dialog and the link launch all use the context given to the constructor,
 * not the one passed to onReceive.
 */
package com.brasanix.base.android.ui.activity.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.StringUtil;

/**
 * Shows the forum's pop notice (extras content and url) in a dialog, then saves its id (extra
 * popNoticeId) so that the heartbeat no longer asks for it; tapping the link opens it.
 */
public class PopNoticeReceiver extends BroadcastReceiver {

	/**
	 * Used for the views, the dialog and the link; the context handed to onReceive is ignored.
	 */
	private Context context;

	public PopNoticeReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		MCResource resource = MCResource.getInstance(context);
		View view = LayoutInflater.from(context).inflate(resource.getLayoutId("mc_forum_pop_notice_dialog"), null);
		((TextView) view.findViewById(resource.getViewId("mc_forum_pop_notice_content"))).setText(intent
				.getStringExtra("content"));
		final String url = intent.getStringExtra("url");
		TextView urlText = (TextView) view.findViewById(resource.getViewId("mc_forum_pop_notice_url"));
		// With no url the link view is set to GONE, so it takes no space; otherwise a tap starts
		// ACTION_VIEW on the parsed url.
		if (StringUtil.isEmpty(url)) {
			urlText.setVisibility(View.GONE);
		} else {
			urlText.setText(url);
			urlText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			});
		}
		new AlertDialog.Builder(context).setTitle(resource.getStringId("mc_forum_dialog_tip")).setView(view)
				.setPositiveButton(resource.getStringId("mc_forum_dialog_confirm"), null).show();
		// Saved right after show(), whatever the user then taps; a missing popNoticeId extra
		// stores 0.
		SharedPreferencesDB.getInstance(context).savePopNoticeId(intent.getLongExtra("popNoticeId", 0));
	}
}
