package com.brasanix.forum.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The poll of a topic: its items with their results.
 */
public class PollTopicModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PollItemModel> pooList = new ArrayList<PollItemModel>();

	public List<PollItemModel> getPooList() {
		return pooList;
	}

	public void setPooList(List<PollItemModel> pooList) {
		this.pooList = pooList;
	}
}
