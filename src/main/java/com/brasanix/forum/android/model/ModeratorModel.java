/*
 * Holds one moderator's id, nickname and icon URL with the boards they moderate; unlike the board
 * models, this class is not Serializable.
 */
package com.brasanix.forum.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A moderator and the boards they moderate.
 */
public class ModeratorModel {

	private long userId;

	private String nickname;

	private String icon;

	/**
	 * Starts empty, and the getter returns this same list, so boards can be added through it.
	 */
	private List<BoardModel> boardList = new ArrayList<BoardModel>();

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

	public List<BoardModel> getBoardList() {
		return boardList;
	}

	public void setBoardList(List<BoardModel> boardList) {
		this.boardList = boardList;
	}
}
