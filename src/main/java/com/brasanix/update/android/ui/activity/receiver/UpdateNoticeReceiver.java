/*
 * Shows a notification about a new app version when the broadcast arrives. The versionName extra
 * is inserted into the text, and a tap opens the url extra through ACTION_VIEW. MCResource looks
 * up the icon and strings by name.
 */
package com.brasanix.update.android.ui.activity.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brasanix.base.forum.android.util.MCResource;

/**
 * Tells of a newer version of the app (extras versionName and url) in a notification that opens
 * its download.
 */
public class UpdateNoticeReceiver extends BroadcastReceiver {

	/**
	 * Serves as both the pending intent's request code and the notification id, so a new notice
	 * replaces any earlier one.
	 */
	public static final int UPDATE_NOTICE_ID = 4;

	@Override
	public void onReceive(Context context, Intent intent) {
		MCResource resource = MCResource.getInstance(context);
		PendingIntent download = PendingIntent.getActivity(context, UPDATE_NOTICE_ID, new Intent(Intent.ACTION_VIEW,
				Uri.parse(intent.getStringExtra("url"))), PendingIntent.FLAG_UPDATE_CURRENT);
		// setAutoCancel removes the notice once it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(resource.getDrawableId("mc_forum_msg"))
				.setContentTitle(context.getString(resource.getStringId("mc_update_new_version_title")))
				.setContentText(context.getString(resource.getStringId("mc_update_new_version_content"),
						intent.getStringExtra("versionName"))).setContentIntent(download).setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(UPDATE_NOTICE_ID,
				notification);
	}
}
