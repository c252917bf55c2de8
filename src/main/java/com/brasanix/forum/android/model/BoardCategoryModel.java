/*
 * Groups one category's id and name with its boards; being Serializable with BoardModel entries,
 * the whole category can be written as one object.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of boards.
 */
public class BoardCategoryModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long categoryId;

	private String categoryName;

	/**
	 * Starts empty, not null, and the getter hands back this same list, so adding to it changes
	 * the model.
	 */
	private List<BoardModel> boardList = new ArrayList<BoardModel>();

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<BoardModel> getBoardList() {
		return boardList;
	}

	public void setBoardList(List<BoardModel> boardList) {
		this.boardList = boardList;
	}
}
