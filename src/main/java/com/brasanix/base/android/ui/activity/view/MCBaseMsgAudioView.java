/*
 * Displays one audio message as an inflated layout with a speaker image, a duration label and a
 * loading indicator, added as this layout's only child. Each constructor first runs the subclass's
 * initData and then initView, so the layout and image names must be set before inflation. Callers
 * then pass a SoundModel to updateView whenever playback changes, and the image and indicator are
 * redrawn from that model's status and progress.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.SoundModel;

/**
 * This is the view of audio message. This view shows the playing status of
 * the audio.
 */
public abstract class MCBaseMsgAudioView extends LinearLayout {

    /**
     * Layout resource name inflated by initView; a subclass must assign it in initData, since
     * inflation follows immediately.
     */
    protected String layoutName;

    private ImageView voiceImg;

    private MCProgressBar loadingProgressBar;

    private TextView timeText;

    private LayoutInflater layoutInflater;

    /**
     * Prefix for the speaker drawables; updateView appends "_img0" to "_img3" to build each
     * frame's resource name.
     */
    protected String voiceImgName;

    private SoundModel soundModel;

    private View view;

    private MCResource resource;

    public MCBaseMsgAudioView(Context context) {
        super(context);
        initData();
        initView(context);
    }

    public MCBaseMsgAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initView(context);
    }

    /**
     * Runs inside this class's constructor before initView, so subclass field initializers have
     * not yet executed and values must be assigned here rather than in declarations.
     */
    public abstract void initData();

    private void initView(Context context) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
        resource = MCResource.getInstance(context);
        view = layoutInflater.inflate(resource.getLayoutId(layoutName), null);

        voiceImg = (ImageView) view.findViewById(resource
                .getViewId("mc_forum_msg_audio_img"));

        timeText = (TextView) view.findViewById(resource
                .getViewId("mc_forum_msg_time_text"));
        loadingProgressBar = (MCProgressBar) view.findViewById(resource
                .getViewId("mc_forum_audio_loading"));

        addView(view);

    }

    public void updateView(SoundModel soundModel) {
        this.soundModel = soundModel;

        // The duration is shown with a trailing double quote, so a sound time of 12 reads 12".
        timeText.setText(this.soundModel.getSoundTime() + "\"");

        // Status 8 is the only case that shows the loading indicator; every other branch hides it
        // and, apart from status 2, shows the frame "_img0".
        if (soundModel.getPalyStatus() == 8) {
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img0"));
            loadingProgressBar.show();
        } else if (soundModel.getPalyStatus() == 1) {
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img0"));
            loadingProgressBar.hide();
        } else if (soundModel.getPalyStatus() == 3) {
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img0"));
            loadingProgressBar.hide();
        } else if (soundModel.getPalyStatus() == 2) {
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img1"));
            loadingProgressBar.hide();
            // The frame cycles with the progress counter: progress 7 gives 7 % 3 = 1 and shows
            // "_img2", replacing the "_img1" set just above. A negative progress yields a negative
            // remainder in Java and falls to the default frame.
            int p = soundModel.getPlayProgress() % 3;
            switch (p) {
                case 0:
                    voiceImg.setImageResource(resource
                            .getDrawableId(voiceImgName + "_img1"));
                    break;
                case 1:
                    voiceImg.setImageResource(resource
                            .getDrawableId(voiceImgName + "_img2"));

                    break;
                case 2:
                    voiceImg.setImageResource(resource
                            .getDrawableId(voiceImgName + "_img3"));
                    break;
                default:
                    voiceImg.setImageResource(resource
                            .getDrawableId(voiceImgName + "_img0"));
                    break;
            }
        } else if (soundModel.getPalyStatus() == 4
                || soundModel.getPalyStatus() == 5) {
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img0"));
            loadingProgressBar.hide();
        } else {
            voiceImg.setImageResource(resource.getDrawableId(voiceImgName + "_img0"));
            loadingProgressBar.hide();
        }

    }

}
