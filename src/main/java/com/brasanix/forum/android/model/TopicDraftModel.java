package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * A topic or announcement being written, kept as a draft: content segments are split by "ß", a picture's segment is "á" and its file name.
 */
public class TopicDraftModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String title;

	private String content;

	private long boardId;

	private String boardName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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
