/*
 * Holds a user's id, nickname, icon URL, block status, role and level as plain fields.
 * HeartMsgServiceImpl gets its instances from UserServiceImpl.parseUser, and the class is
 * serializable as a whole.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A forum user as others see them.
 */
public class UserInfoModel implements Serializable {

	/**
	 * Fixed, so serialized users stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private long userId;

	private String nickname;

	private String icon;

	private int blackStatus;

	/**
	 * Held as a plain int; the setter takes any value, not only the roles listed on the getter.
	 */
	private int roleNum;

	private int level;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The icon's URL, with "xgsize" where the size goes.
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * 2 user, 4 moderator, 8 administrator, 16 super administrator.
	 */
	public int getRoleNum() {
		return roleNum;
	}

	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getBlackStatus() {
		return blackStatus;
	}

	public void setBlackStatus(int blackStatus) {
		this.blackStatus = blackStatus;
	}
}
