/*
 * Feeds an expandable list, with categories as groups and their boards as children, reading both
 * straight from the shared category list. Each group view looks for ads whose position equals a
 * base number from a string resource plus the group index, and adds every match to the group's ad
 * box. Tapping a child view opens that board through MCForumLaunchHelper. The category list and
 * the ads can be replaced through the setters; neither setter notifies the list of the change.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.activity.helper.MCAdHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's categories, each with its boards; a category shows the ad of its position (the
 * string mc_forum_board_list_postion plus its index). A board opens its topics.
 */
public class BoardListAdapter extends BaseExpandableListAdapter {

	private Activity activity;

	private List<BoardCategoryModel> boardCategoryList;

	private LayoutInflater inflater;

	private MCAdHelper mcAdHelper;

	private MCResource resource;

	/**
	 * Starts empty so getGroupView can loop over it before any ads are set.
	 */
	private List<AdModel> adList = new ArrayList<AdModel>();

	public BoardListAdapter(Activity activity, List<BoardCategoryModel> boardCategoryList, LayoutInflater inflater,
			MCAdHelper mcAdHelper) {
		this.activity = activity;
		this.boardCategoryList = boardCategoryList;
		this.inflater = inflater;
		this.mcAdHelper = mcAdHelper;
		this.resource = MCResource.getInstance(activity);
	}

	public void setBoardCategoryList(List<BoardCategoryModel> boardCategoryList) {
		this.boardCategoryList = boardCategoryList;
	}

	public void setAdList(List<AdModel> adList) {
		this.adList = adList;
	}

	public int getGroupCount() {
		return boardCategoryList.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Requires each category's board list to be non-null.
		return boardCategoryList.get(groupPosition).getBoardList().size();
	}

	public BoardCategoryModel getGroup(int groupPosition) {
		return boardCategoryList.get(groupPosition);
	}

	public BoardModel getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getBoardList().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Category and board ids serve as item ids, matching hasStableIds returning true.
		return getGroup(groupPosition).getCategoryId();
	}

	public long getChildId(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getBoardId();
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused, so no ad left over
		// from another group can show.
		View view = inflater.inflate(resource.getLayoutId("mc_forum_board_category_item"), null);
		((TextView) view.findViewById(resource.getViewId("mc_forum_board_category_name_text"))).setText(getGroup(
				groupPosition).getCategoryName());
		RelativeLayout adBox = (RelativeLayout) view.findViewById(resource.getViewId("mc_ad_box"));
		// For example, if the resource holds 3, group 0 uses ad position 3 and group 2 uses 5. The
		// resource is parsed on every call.
		int position = Integer.parseInt(activity.getString(resource.getStringId("mc_forum_board_list_postion")))
				+ groupPosition;
		// Every ad with a matching position is added, so two ads at the same position both show.
		// With no match, the box keeps the visibility set in its layout.
		for (AdModel ad : adList) {
			if (ad.getPosition() == position) {
				adBox.addView(mcAdHelper.createAdView(ad));
				adBox.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Declared final so the click listener can read it.
		final BoardModel board = getChild(groupPosition, childPosition);
		View view = inflater.inflate(resource.getLayoutId("mc_forum_board_item"), null);
		((TextView) view.findViewById(resource.getViewId("mc_forum_board_name_text"))).setText(board.getBoardName());
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the board using its id and name.
				MCForumLaunchHelper.launchBoard(activity, board.getBoardId(), board.getBoardName());
			}
		});
		return view;
	}
}
