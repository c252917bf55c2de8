/*
 * Extends TopicModel with an announcement's own id, reply flag, subject, author and start date,
 * each held as a plain value with a getter and setter.
 */
package com.brasanix.forum.android.model;

/**
 * An announcement, of a board or of the whole forum.
 */
public class AnnoModel extends TopicModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The number fields stay 0 and subject and author stay null until their setters are called.
	 */
	private long annoId;

	private int isReply;

	private String subject;

	private String author;

	private long annoStartDate;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getAnnoStartDate() {
		return annoStartDate;
	}

	public void setAnnoStartDate(long annoStartDate) {
		this.annoStartDate = annoStartDate;
	}

	public long getAnnoId() {
		return annoId;
	}

	public void setAnnoId(long annoId) {
		this.annoId = annoId;
	}

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
