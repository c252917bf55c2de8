package com.brasanix.base.forum.android.util;

import java.util.List;

public class MCForumReverseList {

	/**
	 * The list's strings as an array, in the list's order.
	 */
	public static String[] convertListToArray(List<String> list) {
		return list.toArray(new String[list.size()]);
	}
}
