/*
 * A plain bean for the views of a topic row. It holds a preview image and a top icon, a voice
 * image, texts for the title, publisher, reply and hit counts, and last update time, plus a
 * location box with its text and two ad boxes. Each field is written only by its setter and read
 * only by its getter. Nothing here is filled or checked on its own, so every field stays null
 * until code that builds the row sets it.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a topic row.
 */
public class TopicAdapterHolder {

	private ImageView previewImage;

	private TextView topicLastUpdateTimeText;

	private TextView topicPublishUserText;

	private TextView topicReplyHitText;

	private TextView topicTitleText;

	private ImageView topIconImage;

	private ImageView topicVoiceImg;

	/**
	 * The location box and locationText are set and read separately, so hiding the box and setting
	 * the text are two different calls.
	 */
	private LinearLayout locationBox;

	private TextView locationText;

	/**
	 * Both ad holders are RelativeLayouts, while the location holder is a LinearLayout, so code
	 * that casts them must use those types.
	 */
	private RelativeLayout adViewBox;

	private RelativeLayout adViewHeaderBox;

	public ImageView getPreviewImage() {
		return previewImage;
	}

	public void setPreviewImage(ImageView previewImage) {
		this.previewImage = previewImage;
	}

	public TextView getTopicLastUpdateTimeText() {
		return topicLastUpdateTimeText;
	}

	public void setTopicLastUpdateTimeText(TextView topicLastUpdateTimeText) {
		this.topicLastUpdateTimeText = topicLastUpdateTimeText;
	}

	public TextView getTopicPublishUserText() {
		return topicPublishUserText;
	}

	public void setTopicPublishUserText(TextView topicPublishUserText) {
		this.topicPublishUserText = topicPublishUserText;
	}

	public TextView getTopicReplyHitText() {
		return topicReplyHitText;
	}

	public void setTopicReplyHitText(TextView topicReplyHitText) {
		this.topicReplyHitText = topicReplyHitText;
	}

	public TextView getTopicTitleText() {
		return topicTitleText;
	}

	public void setTopicTitleText(TextView topicTitleText) {
		this.topicTitleText = topicTitleText;
	}

	public ImageView getTopIconImage() {
		return topIconImage;
	}

	public void setTopIconImage(ImageView topIconImage) {
		this.topIconImage = topIconImage;
	}

	public ImageView getTopicVoiceImg() {
		return topicVoiceImg;
	}

	public void setTopicVoiceImg(ImageView topicVoiceImg) {
		this.topicVoiceImg = topicVoiceImg;
	}

	public LinearLayout getLocationBox() {
		return locationBox;
	}

	public void setLocationBox(LinearLayout locationBox) {
		this.locationBox = locationBox;
	}

	public TextView getLocationText() {
		return locationText;
	}

	public void setLocationText(TextView locationText) {
		this.locationText = locationText;
	}

	public RelativeLayout getAdViewBox() {
		return adViewBox;
	}

	public void setAdViewBox(RelativeLayout adViewBox) {
		this.adViewBox = adViewBox;
	}

	public RelativeLayout getAdViewHeaderBox() {
		return adViewHeaderBox;
	}

	public void setAdViewHeaderBox(RelativeLayout adViewHeaderBox) {
		this.adViewHeaderBox = adViewHeaderBox;
	}
}
