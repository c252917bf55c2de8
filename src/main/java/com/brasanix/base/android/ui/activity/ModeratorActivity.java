/*
 * Sets which boards one user moderates. BoardsAsyncTask fetches both the user's moderated boards
 * and all of the forum's boards in the background. On success it fills boards and moderated, the
 * set of board ids that the inline adapter reads to tick each row's checkbox. Tapping a row runs
 * ModeratorAsyncTask with action 2 or 4, depending on whether the board's id is in the set. Only
 * the success callback changes the set and redraws, so the checkbox shows the server's answer
 * rather than the tap.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.asyncTaskLoader.ModeratorAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The boards, with the ones the user (extra userId) moderates marked; tapping a board makes the
 * user its moderator or takes it back, as the server allows.
 */
public class ModeratorActivity extends BaseActivity {

	/**
	 * 0 when the intent has no userId extra.
	 */
	private long userId;

	private List<BoardModel> boards = new ArrayList<BoardModel>();

	/**
	 * Holds board ids rather than models, so a board is matched by its id and duplicates collapse.
	 */
	private Set<Long> moderated = new HashSet<Long>();

	private BaseAdapter boardsAdapter;

	@Override
	protected void initData() {
		userId = getIntent().getLongExtra("userId", 0);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_moderator_activity"));
		ListView listView = (ListView) findViewById(resource.getViewId("mc_forum_lv"));
		boardsAdapter = new BaseAdapter() {
			public int getCount() {
				return boards.size();
			}

			public BoardModel getItem(int position) {
				return boards.get(position);
			}

			public long getItemId(int position) {
				return boards.get(position).getBoardId();
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, ignoring convertView, and the checkbox is
				// set from the set each time.
				View row = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_moderator_board_item"), null);
				((TextView) row.findViewById(resource.getViewId("mc_forum_board_name_text"))).setText(boards.get(
						position).getBoardName());
				((CheckBox) row.findViewById(resource.getViewId("mc_forum_moderator_board"))).setChecked(moderated
						.contains(boards.get(position).getBoardId()));
				return row;
			}
		};
		listView.setAdapter(boardsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The board's id is passed rather than the row, so the set stays keyed by board.
				changeModerator(boards.get(position).getBoardId());
			}
		});
		// Loaded once; after this only the moderated set changes.
		new BoardsAsyncTask().execute();
	}

	@Override
	protected void initWidgetActions() {
		findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * Makes the user the board's moderator (2), or takes it back (4); the mark follows success.
	 */
	private void changeModerator(final long boardId) {
		// Read once before the task starts; the callback flips the mark based on this value, not
		// on the set at callback time.
		final boolean isModerator = moderated.contains(boardId);
		ModeratorAsyncTask task = new ModeratorAsyncTask(this, resource, isModerator ? 4 : 2, userId, boardId + "", 0);
		task.setTaskExecuteDelegate(new TaskExecuteDelegate() {
			public void executeSuccess() {
				if (isModerator) {
					moderated.remove(boardId);
				} else {
					moderated.add(boardId);
				}
				boardsAdapter.notifyDataSetChanged();
			}

			// On failure the set and the checkboxes stay as they were.
			public void executeFail() {
			}
		});
		task.execute();
	}

	class BoardsAsyncTask extends AsyncTask<Void, Void, List<BoardModel>> {

		/**
		 * Kept on the task so onPostExecute can read the user's boards fetched in the background.
		 */
		private List<BoardModel> userBoards;

		@Override
		protected List<BoardModel> doInBackground(Void... params) {
			// Both requests run, even when the first one fails.
			userBoards = new ModeratorServiceImpl(ModeratorActivity.this).getModeratorBoardList(userId);
			ForumModel forum = new BoardServiceImpl(ModeratorActivity.this).getForumInfoByNet();
			// A failure of either request gives null, which onPostExecute shows as one connection
			// message.
			if (userBoards == null || forum.getErrorCode() != null) {
				return null;
			}
			List<BoardModel> all = new ArrayList<BoardModel>();
			for (BoardCategoryModel category : forum.getBoardCategoryList()) {
				all.addAll(category.getBoardList());
			}
			return all;
		}

		@Override
		protected void onPostExecute(List<BoardModel> result) {
			if (result == null) {
				warnMessageById("mc_forum_connection_fail");
				return;
			}
			// Appended; the task runs once from initViews, so the boards are added only once.
			boards.addAll(result);
			// The ids are added even for boards missing from the forum list; those have no row to
			// tick.
			for (BoardModel board : userBoards) {
				moderated.add(board.getBoardId());
			}
			boardsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
