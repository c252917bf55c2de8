package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A voice clip: its length in seconds and how far its playing has got.
 */
public class SoundModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int soundTime;

	private int palyStatus;

	private int playProgress;

	public int getSoundTime() {
		return soundTime;
	}

	public void setSoundTime(int soundTime) {
		this.soundTime = soundTime;
	}

	public int getPalyStatus() {
		return palyStatus;
	}

	public void setPalyStatus(int palyStatus) {
		this.palyStatus = palyStatus;
	}

	public int getPlayProgress() {
		return playProgress;
	}

	public void setPlayProgress(int playProgress) {
		this.playProgress = playProgress;
	}
}
