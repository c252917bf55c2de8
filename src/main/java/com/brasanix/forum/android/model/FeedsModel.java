package com.brasanix.forum.android.model;

/**
 * One forum feed: a subject user (s) did something (ftype: 1 published, 2 replied, 10 published a
 * poll, 11 voted) to an object (o, a topic), at a time. aId is the topic's author.
 */
public class FeedsModel {

	private long ftype;

	private long time;

	private String iconUrl;

	private long sId;

	private String sName;

	private long oId;

	private String oName;

	private long aId;

	private int objectLength;

	private int typeLenth;

	public long getFtype() {
		return ftype;
	}

	public void setFtype(long ftype) {
		this.ftype = ftype;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getsId() {
		return sId;
	}

	public void setsId(long sId) {
		this.sId = sId;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public long getoId() {
		return oId;
	}

	public void setoId(long oId) {
		this.oId = oId;
	}

	public String getoName() {
		return oName;
	}

	public void setoName(String oName) {
		this.oName = oName;
	}

	public long getaId() {
		return aId;
	}

	public void setaId(long aId) {
		this.aId = aId;
	}

	/** The length of the subject's name, where the feed's text highlights it. */
	public int getObjectLength() {
		return objectLength;
	}

	public void setObjectLength(int objectLength) {
		this.objectLength = objectLength;
	}

	/** The length of the action's words in the feed's text. */
	public int getTypeLenth() {
		return typeLenth;
	}

	public void setTypeLenth(int typeLenth) {
		this.typeLenth = typeLenth;
	}
}
