package com.brasanix.base.android.ui.activity.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.brasanix.update.android.ui.activity.receiver.UpdateNoticeReceiver;

public class MCForumReceiver {
    private Context context;
    private HeartBeatReceiver heartBeatReceiver;
    private PopNoticeReceiver popNoticeReceiver = null;
    private UpdateNoticeReceiver updateRecevier;

    public MCForumReceiver(Context context) {
        this.context = context;
    }

    public void regBroadcastReceiver() {
        if (heartBeatReceiver == null) {
            heartBeatReceiver = new HeartBeatReceiver(context);
        }

        if (popNoticeReceiver == null) {
            popNoticeReceiver = new PopNoticeReceiver(context);
        }
        // 添加接收的action
        heartBeatReceiver.setShowReplyNotification(true);
        heartBeatReceiver.setShowRelationalNotification(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(context.getPackageName()
                + ".forum.service.heart.beat.notify");
        context.registerReceiver(heartBeatReceiver, filter);

        IntentFilter filterNotice = new IntentFilter();
        filterNotice.addAction(context.getPackageName()
                + ".forum.service.pop.notice.notify");
        context.registerReceiver(popNoticeReceiver, filterNotice);

        updateRecevier = new UpdateNoticeReceiver();
        IntentFilter updatefilter = new IntentFilter();
        updatefilter.addAction(context.getPackageName()
                + ".forum.service.update.notify");
        context.registerReceiver(updateRecevier, updatefilter);
    }

    public void unregBroadcastReceiver() {
        if (heartBeatReceiver != null) {
            context.unregisterReceiver(heartBeatReceiver);
        }
        if (popNoticeReceiver != null) {
            context.unregisterReceiver(popNoticeReceiver);
        }

        if (updateRecevier != null) {
            context.unregisterReceiver(updateRecevier);
        }
    }
}
