package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * One item of a poll and its result.
 */
public class PollItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pollItemId;

	private String pollName;

	private double ratio;

	private String percent;

	public int getPollItemId() {
		return pollItemId;
	}

	public void setPollItemId(int pollItemId) {
		this.pollItemId = pollItemId;
	}

	public String getPollName() {
		return pollName;
	}

	public void setPollName(String pollName) {
		this.pollName = pollName;
	}

	/**
	 * The item's share of the votes, from 0 to 1.
	 */
	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
