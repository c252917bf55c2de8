/*
 * Holds one board's id and name, and is Serializable so it can travel inside BoardCategoryModel's
 * list.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A board of the forum.
 */
public class BoardModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long boardId;

	private String boardName;

	public long getBoardId() {
		return boardId;
	}

	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
}
