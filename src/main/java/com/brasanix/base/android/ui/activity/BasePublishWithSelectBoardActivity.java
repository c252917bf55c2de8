/*
 * Adds a board picker to a publish screen that keeps drafts. initData reads a preset board from
 * the intent extras, and initViews shows its name on the select button. initWidgetActions wires
 * that button to open or close a box listing the boards. The boards are fetched over the network
 * the first time the box is opened, and BoardListAsyncTask joins every category's boards into one
 * list. Picking a row stores its id and name in boardId and boardName, which subclasses read, and
 * closes the box.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brasanix.base.android.ui.activity.adapter.PublishBoardListAdapter;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A publish screen with a board selector: the extras boardId and boardName preset the board,
 * else the user picks one from the forum's boards.
 */
public abstract class BasePublishWithSelectBoardActivity extends BasePublishTopicActivityWithDraft {

	/**
	 * 0 when the intent carried no boardId; it stays 0 until the user picks a board.
	 */
	protected long boardId;

	protected String boardName;

	/**
	 * An empty list is what makes showBoardListBoxEvent fetch the boards; updateBoardList replaces
	 * the whole list.
	 */
	protected List<BoardModel> boardList = new ArrayList<BoardModel>();

	protected PublishBoardListAdapter boardListAdapter;

	protected ListView boardListview;

	protected Button selectBoardImg;

	/**
	 * Kept in step with the box's visibility by showBoardListBox, and read on each tap to decide
	 * whether the tap opens or closes the box.
	 */
	protected boolean isShowBoardBox;

	private View boardBox;

	@Override
	protected void initData() {
		super.initData();
		boardId = getIntent().getLongExtra("boardId", 0);
		boardName = getIntent().getStringExtra("boardName");
	}

	@Override
	protected void initViews() {
		super.initViews();
		selectBoardImg = (Button) findViewById(resource.getViewId("mc_forum_select_board_image"));
		boardListview = (ListView) findViewById(resource.getViewId("mc_forum_board_list_view"));
		boardBox = findViewById(resource.getViewId("mc_forum_publish_select_view"));
		boardListAdapter = new PublishBoardListAdapter(this);
		// Without a preset name the button keeps the text from its layout.
		if (!StringUtil.isEmpty(boardName)) {
			selectBoardImg.setText(boardName);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// The adapter has no boards until the first fetch finishes and updateBoardList fills it.
		boardListview.setAdapter(boardListAdapter);
		selectBoardImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showBoardListBoxEvent();
			}
		});
		boardListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row replaces any preset board. The next tap on the button reopens the
				// box from the cached list without another fetch.
				BoardModel board = boardListAdapter.getItem(position);
				boardId = board.getBoardId();
				boardName = board.getBoardName();
				selectBoardImg.setText(boardName);
				showBoardListBox(false);
			}
		});
	}

	/**
	 * Opens or closes the board box; the boards are fetched the first time.
	 */
	protected void showBoardListBoxEvent() {
		// The keyboard is hidden on every tap, whether the box opens or closes.
		hideSoftKeyboard();
		if (isShowBoardBox) {
			showBoardListBox(false);
		} else if (boardList == null || boardList.isEmpty()) {
			// The task opens the box itself once the boards arrive. On an error the box stays
			// closed and the list stays empty, so the next tap tries again.
			new BoardListAsyncTask().execute();
		} else {
			showBoardListBox(true);
		}
	}

	protected void showBoardListBox(boolean show) {
		boardBox.setVisibility(show ? View.VISIBLE : View.GONE);
		isShowBoardBox = show;
	}

	/**
	 * Sets both the field and the adapter's list, so the cache check in showBoardListBoxEvent and
	 * the rows shown always agree.
	 */
	protected void updateBoardList(List<BoardModel> boardList) {
		this.boardList = boardList;
		boardListAdapter.setBoardList(boardList);
		boardListAdapter.notifyDataSetChanged();
	}

	class BoardListAsyncTask extends AsyncTask<Void, Void, ForumModel> {

		@Override
		protected ForumModel doInBackground(Void... params) {
			return new BoardServiceImpl(BasePublishWithSelectBoardActivity.this).getForumInfoByNet();
		}

		@Override
		protected void onPostExecute(ForumModel forum) {
			// On a server error only a message is shown: the list and the box stay as they were.
			if (forum.getErrorCode() != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(BasePublishWithSelectBoardActivity.this,
						forum.getErrorCode()));
				return;
			}
			// Boards are joined in category order into one flat list. For example, categories with
			// 2 and 3 boards give 5 rows.
			List<BoardModel> boards = new ArrayList<BoardModel>();
			for (BoardCategoryModel category : forum.getBoardCategoryList()) {
				boards.addAll(category.getBoardList());
			}
			updateBoardList(boards);
			showBoardListBox(true);
		}
	}
}
