/*
 * Shows boards as a list with one board name per row. setBoardList swaps in the caller's list, and
 * getView fills each row's name text from it. The row layout and view ids are looked up by name
 * through MCResource.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The boards to publish to, one name a row.
 */
public class PublishBoardListAdapter extends BaseAdapter {

	private List<BoardModel> boardList = new ArrayList<BoardModel>();

	private LayoutInflater inflater;

	private MCResource resource;

	public PublishBoardListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		resource = MCResource.getInstance(context);
	}

	public void setBoardList(List<BoardModel> boardList) {
		// Keeps the caller's list itself, not a copy, and calls no notifyDataSetChanged, so the
		// caller refreshes the view after setting it.
		this.boardList = boardList;
	}

	public int getCount() {
		return boardList.size();
	}

	public BoardModel getItem(int position) {
		return boardList.get(position);
	}

	public long getItemId(int position) {
		// The row id is the board id, so clicks report the board id rather than the position.
		return boardList.get(position).getBoardId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so only its name text changes. Otherwise a new row is
		// inflated with no parent.
		View view = convertView != null ? convertView : inflater.inflate(
				resource.getLayoutId("mc_forum_publish_board_item"), null);
		((TextView) view.findViewById(resource.getViewId("mc_forum_board_name_text"))).setText(boardList.get(position)
				.getBoardName());
		return view;
	}
}
