/*
 * Lists the users who sent new messages and opens a chat with the one tapped. users holds the
 * models, and the ArrayAdapter holds only their nicknames. Both are filled in the same order, so a
 * row's position indexes users. The list loads once from initViews. A tap passes the user's id,
 * nickname, icon and block status to MsgChatRoomFragmentActivity as extras.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who sent the logged-in user new messages; a user opens the chat with them.
 */
public class MsgUserListActivity extends BaseActivity {

	/**
	 * Must stay index-aligned with usersAdapter, which holds only nicknames.
	 */
	private List<UserInfoModel> users = new ArrayList<UserInfoModel>();

	private ArrayAdapter<String> usersAdapter;

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_message_fragment_activity"));
		ListView listView = (ListView) findViewById(resource.getViewId("mc_forum_lv"));
		// Each nickname is drawn in the mc_forum_user_name_text view of the item layout.
		usersAdapter = new ArrayAdapter<String>(this, resource.getLayoutId("mc_forum_msg_user_item"),
				resource.getViewId("mc_forum_user_name_text"));
		listView.setAdapter(usersAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes users because both lists are filled in the same order.
				UserInfoModel user = users.get(position);
				Intent intent = new Intent(MsgUserListActivity.this, MsgChatRoomFragmentActivity.class);
				intent.putExtra("chatUserId", user.getUserId());
				intent.putExtra("chatUserNickname", user.getNickname());
				intent.putExtra("chatUserIcon", user.getIcon());
				intent.putExtra("blackUserStatus", user.getBlackStatus());
				startActivity(intent);
			}
		});
		// Loaded once; coming back from a chat doesn't refresh the list.
		new UsersAsyncTask().execute();
	}

	@Override
	protected void initWidgetActions() {
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
	}

	class UsersAsyncTask extends AsyncTask<Void, Void, List<UserInfoModel>> {

		@Override
		protected List<UserInfoModel> doInBackground(Void... params) {
			return new HeartMsgServiceImpl(MsgUserListActivity.this).getMsgUserList();
		}

		@Override
		protected void onPostExecute(List<UserInfoModel> result) {
			// On failure the list stays empty and a connection message is shown.
			if (result == null) {
				warnMessageById("mc_forum_connection_fail");
				return;
			}
			users.addAll(result);
			for (UserInfoModel user : result) {
				// ArrayAdapter.add notifies the list itself by default, so no explicit
				// notifyDataSetChanged is needed.
				usersAdapter.add(user.getNickname());
			}
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		// No image urls are listed for recycling on this screen.
		return null;
	}
}
