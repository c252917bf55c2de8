/*
 * Holds the forum's descriptive and contact strings as a plain bean. Each field starts as "" and
 * each getter returns the value last set.
 */
package com.brasanix.forum.android.model;

/**
 * The forum's about details. A detail the forum does not give is "", never null.
 */
public class AboutModel {

	private String desc = "";

	private String email = "";

	private String qq = "";

	private String tel = "";

	private String website = "";

	private String weibo_sina = "";

	private String weibo_qq = "";

	public String getDesc() {
		return desc;
	}

	/**
	 * Each setter stores its value as given, so setting null makes the matching getter return null
	 * despite the "" default.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWeibo_sina() {
		return weibo_sina;
	}

	public void setWeibo_sina(String weibo_sina) {
		this.weibo_sina = weibo_sina;
	}

	public String getWeibo_qq() {
		return weibo_qq;
	}

	public void setWeibo_qq(String weibo_qq) {
		this.weibo_qq = weibo_qq;
	}
}
