package com.brasanix.base.android.ui.activity.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.List;

public class HeartBeatReceiver extends BroadcastReceiver implements MCConstant {
    private final String TAG = "HeartBeatReceiver";
    public static final int MSG_TOTAL_NUM_ID = 1;
    public static final int REPLY_NOTICE_NUM_ID = 2;
    public static final int RELATIONAL_NOTICE_NUM_ID = 3;
    private NotificationManager myNotificationManager;
    private Context context;
    private PostsService postsService;
    private HeartMsgService heartMsgService;
    private Notification msgNotification;
    private Notification replyNotification;
    private Notification atNotification;
    private int icon;

    private final int NONE_MESSAGE_NONE_USER = 1;
    private final int SOME_MESSAGE_ONE_USER = NONE_MESSAGE_NONE_USER + 1;
    private final int SOME_MESSAGE_SOME_USER = SOME_MESSAGE_ONE_USER + 1;

    private boolean showReplyNotification = true;
    private boolean showRelationalNotification = true;

    @SuppressWarnings("deprecation")
    public HeartBeatReceiver(Context context) {
        this.context = context;
        myNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        msgNotification = new Notification(0, "", System.currentTimeMillis());
        replyNotification = new Notification(0, "", System.currentTimeMillis());
        atNotification = new Notification(0, "", System.currentTimeMillis());
        postsService = new PostsServiceImpl(context);
        heartMsgService = new HeartMsgServiceImpl(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        boolean isMoblieNet;
        int replyNoticeNum;
        int msgTotalNum;
        int relationalNoticeNum;
        if (bundle != null) {
            boolean netCheck = intent.getBooleanExtra("netCheck", false);
            if (netCheck) {
                isMoblieNet = intent.getBooleanExtra("mobileNet", false);
                setNetNotification(context, isMoblieNet);
            } else {
                replyNoticeNum = intent.getIntExtra("reply_notice_num", 0);
                msgTotalNum = intent.getIntExtra("msg_total_num", 0);
                relationalNoticeNum = intent
                        .getIntExtra("relational_notice_num", 0);
                icon = intent.getIntExtra("receiver_app_icon", 0);
                if (icon <= 0) {
                    icon = MCResource.getInstance(context).getDrawableId(
                            "mc_forum_msg");
                }
                if (postsService.getReplyNotificationFlag()) {
                    setReplyNotification(replyNoticeNum);
                }
                if (postsService.getMentionFriendNotificationFlag()) {
                    setRelationalNotification(relationalNoticeNum);
                }
                if (msgTotalNum > 0) {
                    setMsgNotification(msgTotalNum);
                }
            }

        }
    }

    private void setNetNotification(final Context context,
                                    boolean isMoblieNet) {
        if (isMoblieNet) {
            if (!MCForumHelper.onNoPicModel((Activity) context)) {
                MCResource resource = MCResource.getInstance(context);
                AlertDialog.Builder exitAlertDialog = new AlertDialog.Builder(
                        context)
                        .setTitle(resource.getStringId("mc_forum_dialog_tip"))
                        .setMessage(
                                resource.getStringId("mc_forum_warn_net_title"));
                exitAlertDialog.setPositiveButton(
                        resource.getStringId("mc_forum_warn_net_ok"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                SharedPreferencesDB.getInstance(context)
                                        .setPicModeFlag(false);
                            }

                        });
                exitAlertDialog.setNegativeButton(
                        resource.getStringId("mc_forum_warn_net_cancel"),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }

                        }).create();
                exitAlertDialog.show();
            }
        }
    }

    private void setReplyNotification(int replyNoticeNum) {
        if (showReplyNotification && replyNoticeNum > 0) {
            String replyTitle = context.getResources().getString(
                    MCResource.getInstance(context).getStringId(
                            "mc_forum_heart_beat_reply_title"));
            Intent intent = MCForumHelper.onBeatClickListener(
                    (Activity) context, 0);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 2,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String title = MCStringBundleUtil.resolveString(MCResource
                            .getInstance(context).getStringId(
                                    "mc_forum_heart_beat_reply_content"),
                    replyNoticeNum + "", context);
            replyNotification.flags = Notification.FLAG_AUTO_CANCEL;
            replyNotification.icon = icon;
            replyNotification.tickerText = title;
            replyNotification.when = System.currentTimeMillis();
            replyNotification.setLatestEventInfo(context, replyTitle, title,
                    contentIntent);
            myNotificationManager.notify(REPLY_NOTICE_NUM_ID,
                    replyNotification);
        }
    }

    private void setRelationalNotification(int relationalNoticeNum) {
        if (showRelationalNotification && relationalNoticeNum > 0) {
            String atTitle = context.getResources().getString(
                    MCResource.getInstance(context).getStringId(
                            "mc_forum_heart_beat_at_title"));
            Intent intent = MCForumHelper.onBeatClickListener(
                    (Activity) context, 1);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 3,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String title = MCStringBundleUtil.resolveString(MCResource
                            .getInstance(context).getStringId(
                                    "mc_forum_heart_beat_at_content"),
                    relationalNoticeNum + "", context);
            atNotification.flags = Notification.FLAG_AUTO_CANCEL;
            atNotification.icon = icon;
            atNotification.tickerText = title;
            atNotification.when = System.currentTimeMillis();
            atNotification.setLatestEventInfo(context, atTitle, title,
                    contentIntent);
            myNotificationManager.notify(RELATIONAL_NOTICE_NUM_ID,
                    atNotification);
        }
    }

    private int getMsgContentIntent(List<HeartMsgModel> heartBeatList) {
        HeartMsgModel tHeartMsgModel;
        if (heartBeatList.size() == 0) {
            return NONE_MESSAGE_NONE_USER;
        } else {
            tHeartMsgModel = heartBeatList.get(0);
            for (HeartMsgModel heartMsgModel : heartBeatList) {
                if (heartMsgModel.getFormUserId() != tHeartMsgModel
                        .getFormUserId())
                    return SOME_MESSAGE_SOME_USER;
            }
            return SOME_MESSAGE_ONE_USER;
        }
    }

    public void setMsgNotification(int msgTotalNum) {
        String msgTitle = null;
        String title = null;
        Intent intent = null;

        List<HeartMsgModel> heartMsgList = heartMsgService
                .getHeartBeatListLocally();
        MCLogUtil.i(TAG, "update heart beat:" + msgTotalNum);
        if (msgTotalNum == 0) {
            if (heartMsgList.size() > 0) {
                msgTotalNum = heartMsgList.size();
                MCLogUtil.i(TAG, "update heart beat:" + msgTotalNum);
            } else {
                myNotificationManager.cancel(MSG_TOTAL_NUM_ID);
                return;
            }
        }

        msgTitle = context.getResources().getString(
                MCResource.getInstance(context).getStringId(
                        "mc_forum_heart_beat_msg_title"));
        title = MCStringBundleUtil.resolveString(MCResource
                        .getInstance(context).getStringId(
                                "mc_forum_heart_beat_msg_content"),
                msgTotalNum + "", context);

        int msgContentIntent = getMsgContentIntent(heartMsgList);

        if (msgContentIntent == SOME_MESSAGE_ONE_USER) {
            MCLogUtil.i(TAG, "SOME_MESSAGE_ONE_USER"
                    + heartMsgList.get(0).getFormUserId() + ":");
            intent = MCForumHelper.onBeatClickListener((Activity) context, 2);
        } else if (msgContentIntent == SOME_MESSAGE_SOME_USER) {
            MCLogUtil.i(TAG, "SOME_MSG_SOME_USER");
            intent = MCForumHelper.onBeatClickListener((Activity) context, 2);
        }

        PendingIntent contentIntent = null;
        if (intent != null) {
            contentIntent = PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (contentIntent != null) {
            msgNotification.flags = Notification.FLAG_AUTO_CANCEL;
            msgNotification.icon = icon;
            msgNotification.tickerText = title;
            msgNotification.when = System.currentTimeMillis();
            msgNotification.setLatestEventInfo(context, msgTitle, title,
                    contentIntent);
            myNotificationManager.notify(MSG_TOTAL_NUM_ID, msgNotification);
        }
    }

    public boolean isShowReplyNotification() {
        return showReplyNotification;
    }

    public void setShowReplyNotification(boolean showReplyNotification) {
        this.showReplyNotification = showReplyNotification;
    }

    public boolean isShowRelationalNotification() {
        return showRelationalNotification;
    }

    public void setShowRelationalNotification(
            boolean showRelationalNotification) {
        this.showRelationalNotification = showRelationalNotification;
    }

    public void clearReplyNotification() {
        myNotificationManager.cancel(REPLY_NOTICE_NUM_ID);
    }

    public void clearMsgNotification() {
        myNotificationManager.cancel(MSG_TOTAL_NUM_ID);
    }

    public void clearRelationNotification() {
        myNotificationManager.cancel(RELATIONAL_NOTICE_NUM_ID);
    }
}
