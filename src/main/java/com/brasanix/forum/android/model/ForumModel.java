/*
 * Carries the outcome of one board load: the categories, or an error code.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The forum's boards by category, or the error code when they can't be had.
 */
public class ForumModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty and errorCode starts null, so an empty list alone does not show that the load
	 * failed.
	 */
	private List<BoardCategoryModel> boardCategoryList = new ArrayList<BoardCategoryModel>();

	private String errorCode;

	public List<BoardCategoryModel> getBoardCategoryList() {
		return boardCategoryList;
	}

	public void setBoardCategoryList(List<BoardCategoryModel> boardCategoryList) {
		this.boardCategoryList = boardCategoryList;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
