/*
 * Screen for posting a board announcement that runs from today until an end date picked on three
 * date wheels. The base activity drives setup through initData, initViews and initWidgetActions,
 * and this class fills in the board selector, the wheels and the checks. publicTopic validates the
 * board, title, content and end date in a fixed order, then hands six string parameters to
 * PublishAsyncTask. On failure the task saves a draft under draftId; on success it deletes that
 * draft and leaves without saving.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.WheelListAdapter;
import com.brasanix.base.android.ui.activity.widget.wheel.OnWheelChangedListener;
import com.brasanix.base.android.ui.activity.widget.wheel.OnWheelScrollListener;
import com.brasanix.base.android.ui.activity.widget.wheel.WheelView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.constant.MentionFriendConstant;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发帖界面
 */
public class PublishAnnounceActivity extends BasePublishWithSelectBoardActivity  implements
								MCConstant, MentionFriendConstant{
	private Button backBtn;
	
	private Button endTimeBtn;
	private Button removeBtn;
	private LinearLayout wheelBox;
	protected RelativeLayout transparentLayout;
	
	private TextView endTimeText;
	
	protected String title;// 标题
	protected String content;// 内容
	private UserService userService;
	/**
	 * True while a wheel is being dragged, so per-step change events do not rewrite the end-date
	 * text until scrolling finishes.
	 */
	private boolean wheelScrolled = false;
	private boolean isShowWheel = false;
	private boolean isSelect = false;
	private int isReply = 0;
	/**
	 * Draft slot used for saving, restoring and deleting this screen's draft.
	 */
	protected long draftId = 4;
	/**
	 * Holds 2 only until initData replaces it with the user's role number, which decides how the
	 * board selector behaves.
	 */
	private int currentRoleNum = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the draft in slot 4 while draftId still holds its initial value.
		if(draftId == 4) getDraft(draftId);
	}
	
	@Override
	protected void initData() {
		super.initData();
		boardList = new ArrayList<BoardModel>();
		userService = new UserServiceImpl(this);
		// -1 when the starting intent carries no board; a value of 0 or more locks the selector in
		// initViews.
		boardId = getIntent().getLongExtra("boardId", -1);
		
		currentRoleNum=userService.getRoleNum();
	}

	@Override
	protected void initViews() {
		// The layout is set first so the findViewById lookups below find their views in it.
		setContentView(resource.getLayoutId("mc_forum_publish_announce_activity"));
		super.initViews();
		this.backBtn = (Button) this.findViewById(resource.getViewId("mc_forum_back_btn"));
		this.wheelBox = (LinearLayout) this.findViewById(resource.getViewId("mc_forum_wheel_box"));
		this.transparentLayout = (RelativeLayout) this.findViewById(resource.getViewId("mc_forum_transparent_box"));
		this.endTimeBtn = (Button) this.findViewById(resource.getViewId("mc_forum_end_time_btn"));
		this.removeBtn = (Button) this.findViewById(resource.getViewId("mc_forum_remove_btn"));
		this.endTimeText = (TextView) this.findViewById(resource.getViewId("mc_forum_anno_time_end_text"));
		if(boardId>=0){
			selectBoardImg.setEnabled(false);
		}
		initWheel(resource.getViewId("mc_forum_wheel1"));
		initWheel(resource.getViewId("mc_forum_wheel2"));
		initWheel(resource.getViewId("mc_forum_wheel3"));
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		boardListview.setAdapter(boardListAdapter);
		selectBoardImg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Role 8 or higher gets the full board list; role 4 gets an empty list pinned to
				// the current board name, with the box toggled open or shut; any other role gets
				// no reaction.
				if(currentRoleNum>=8){
					showBoardListBoxEvent();		
				}else if(currentRoleNum==4&&(boardList==null||boardList.isEmpty())){
					boardList=new ArrayList<BoardModel>();
					updateBoardList(boardList);
					if(!isShowBoardBox){
						showBoardListBox(true);
					}else{
						showBoardListBox(false);
					}
				}
				// Returning true consumes every touch, so the selector takes no other touch or
				// click handling.
				return true;
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		endTimeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				// Toggles the date wheels; a wheel box that is INVISIBLE rather than GONE matches
				// neither branch and is left alone.
				if(wheelBox.getVisibility() == View.VISIBLE){
					hideWheel(true);
					isShowWheel = false;
				}else if(wheelBox.getVisibility() == View.GONE){
					hideWheel(false);
					isShowWheel = true;
				}	
			}
		});
		removeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideWheel(true);
				isShowWheel = false;
			}
		});
	}
	/**
	 * The transparent layout is shown exactly when the wheels are hidden, and the reverse.
	 */
	private void hideWheel(boolean hide){
		if(hide == false){
			wheelBox.setVisibility(View.VISIBLE);
			removeBtn.setVisibility(View.VISIBLE);
			transparentLayout.setVisibility(View.GONE);
			
		}else{
			wheelBox.setVisibility(View.GONE);
			removeBtn.setVisibility(View.GONE);
			transparentLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void showSoftKeyboard(){
		super.showSoftKeyboard();
		// Closing the wheels here keeps the keyboard and the date wheels from being open together.
		hideWheel(true);
		isShowWheel = false;
	}
	public boolean checkTitle() {
		boolean canPublicTopic = false;
		title = this.titleEdit.getText().toString();
		int len = title.length();
		// A blank or whitespace-only title is refused before the length check; longer than 25
		// characters is refused next.
		if (title == null || title.trim().equals("")) {
			warnMessageById("mc_forum_anno_title_error");
		} else if (len > 25) {
			warnMessageById("mc_forum_publish_max_title_length_error");
		} else {
			canPublicTopic = true;
		}
		return canPublicTopic;
	}


	@Override
	protected boolean publicTopic() {
		super.publicTopic();
		boolean isPublish = false;
		content= this.contentEdit.getText().toString();
		// fromDate is today as yyyy-MM-dd; the end-date label, written as year 年 month 月 day 日, is
		// reparsed into the same form so dateIsRight can compare the two by substring.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		String fromDate =sdf1.format(new Date());
		String toDate = "";
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			// If the label does not match the pattern, the exception is swallowed and toDate stays
			// empty, which the empty-date check below reports. SimpleDateFormat is lenient by
			// default, so day 31 of a 30-day month rolls over to the 1st of the next month.
			toDate = sdf1.format(sdf2.parse(endTimeText.getText().toString().trim()));
		} catch (ParseException e) {
		}
		// Checks run in order (board, title, empty content, content over 7000 characters, missing
		// end date, end date not after today), and only the first failure is shown.
		if(boardId<0){
			Toast.makeText(this, this.getResources().getString(resource.getStringId("mc_forum_publish_select_board")), Toast.LENGTH_SHORT).show();		
		}else if (this.checkTitle()) {
			if (StringUtil.isEmpty(content)) {
				warnMessageById("mc_forum_publish_min_length_error");
			} else if (content.length() > 7000) {
				warnMessageById("mc_forum_publish_max_length_error");
			} else if(StringUtil.isEmpty(toDate)){
				warnMessageById("mc_forum_anno_end_time");
			} else if(!dateIsRight(fromDate, toDate)){
				warnMessageById("mc_forum_anno_end_time_error");
			} else {
				canPublishTopic = true;
				isPublish = true;
				// When location is not complete, isPublish is still true but no upload task is
				// started here.
				if (locationComplete) {
					PostsService postsService = new PostsServiceImpl(this);
					String contentStr = postsService.createPublishTopicJson(content.trim(),
							"\u00df",
							"\u00e1",
							mentionedFriends, null, 0);
					PublishAsyncTask publishTask = new PublishAsyncTask();
					// The order of these values must match the params indexes read in
					// doInBackground.
					publishTask.execute(Long.toString(boardId), Integer.toString(isReply), title,
							contentStr, fromDate, toDate);
				}
			}
		}
		
		return isPublish;
	}

	private void initWheel(int id) {
		WheelView wheel = getWheel(id);
		if(id == resource.getViewId("mc_forum_wheel1")){
			List<String> list = new ArrayList<String>();  
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			int curYear = Integer.parseInt(sdf1.format(new Date()));
			// The year wheel lists 21 entries, from the current year through the current year plus
			// 20.
			for(int i=curYear;i<=curYear+20;i++){
				list.add(i+getResources().getString(resource.getStringId("mc_forum_anno_time_year")));
			}
			wheel.setAdapter(new WheelListAdapter(list));
		}else if(id == resource.getViewId("mc_forum_wheel2")){
			List<String> list = new ArrayList<String>();  
			for(int i=1;i<=12;i++){
				list.add(i+getResources().getString(resource.getStringId("mc_forum_anno_time_month")));
			}
			wheel.setAdapter(new WheelListAdapter(list));
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
			int curMonth = Integer.parseInt(sdf2.format(new Date()));
			// Items are zero-based, so in month 3 the wheel selects index 2, the label for 3.
			wheel.setCurrentItem(curMonth-1);
		}else if(id == resource.getViewId("mc_forum_wheel3")){
			List<String> list = new ArrayList<String>();  
			// The day wheel always offers 1 to 31 whatever the selected month.
			for(int i=1;i<=31;i++){
				list.add(i+getResources().getString(resource.getStringId("mc_forum_anno_time_day")));
			}
			wheel.setAdapter(new WheelListAdapter(list));
			SimpleDateFormat sdf4 = new SimpleDateFormat("dd");
			int curDay = Integer.parseInt(sdf4.format(new Date()));
			wheel.setCurrentItem(curDay-1);
		}
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
//		设置循环
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}
	private void updateStatus() {
		endTimeText.setText(getAllCode());
	}
	/**
	 * Joins the selected year, month and day labels into one string; publicTopic later parses this
	 * string back as the end date.
	 */
	private String getAllCode(){
		return getWheel(resource.getViewId("mc_forum_wheel1")).getAdapter().getItem(getWheel(resource.getViewId("mc_forum_wheel1")).getCurrentItem())+
		getWheel(resource.getViewId("mc_forum_wheel2")).getAdapter().getItem(getWheel(resource.getViewId("mc_forum_wheel2")).getCurrentItem())+
		getWheel(resource.getViewId("mc_forum_wheel3")).getAdapter().getItem(getWheel(resource.getViewId("mc_forum_wheel3")).getCurrentItem());
	}
	
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// One update once a drag ends replaces the updates skipped during it.
			wheelScrolled = false;
			updateStatus();
		}
	};
	
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only changes made without dragging, such as a programmatic setCurrentItem, refresh
			// the label immediately.
			if (!wheelScrolled) {
				updateStatus();
			}
		}
	};
	
	class PublishAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

			try {
				showProgressDialog("mc_forum_warn_publish",this);
			} catch (Exception e) {
			}
			// publishIng and the disabled button block a second submit until onPostExecute resets
			// both.
			publishIng = true;
			publishBtn.setEnabled(false);

		}
		@Override
		protected String doInBackground(String... params) {
			PostsService postsService = new PostsServiceImpl(PublishAnnounceActivity.this);
			int boardId = Integer.parseInt(params[0]);
			int isReply = Integer.parseInt(params[1]);
			String title =  params[2];
			String content =  params[3];
			String fromDate =  params[4];
			String toDate =  params[5];
			String publishResult = postsService.publishAnnounce(boardId, isReply, title, content, fromDate, toDate);
			return publishResult;
		}

		@Override
		protected void onPostExecute(String result) {
			publishBtn.setEnabled(true);
			publishIng = false;
			hideProgressDialog();
			// A null result means success, a non-empty string is an error code shown with a
			// failure notice, and an empty string shows nothing.
			if (result != null) {
				if (!result.equals("")) {
					String s = MCForumErrorUtil.convertErrorCode(PublishAnnounceActivity.this, result)+"\n"
							+ PublishAnnounceActivity.this.getString(resource.getStringId("mc_forum_warn_publish_fail"));
					warnMessageByStr(s);
					// On failure the current input is kept as a draft so it can be restored later.
					saveAsDraft(draftId, new TopicDraftModel());
				}
			} else {
				warnMessageById("mc_forum_publish_succ");
				deleteDraft(draftId);
				exitNoSaveEvent();
			}

			// If an exit was requested while uploading, the screen closes once the task ends.
			if (isExit) {
				exitNoSaveEvent();
			}
		}
	}
	
	@Override
	protected void exitSaveEvent(){
		// The draft is written before finish() so the input survives the activity closing.
		saveAsDraft(draftId, new TopicDraftModel());
		finish();
	}
	
	@Override
	protected boolean exitCheckChanged() {
		// Unsaved changes exist when either the title or the content has any non-whitespace text.
		return !(this.titleEdit.getText().toString().trim().equals(""))
				|| !(this.contentEdit.getText().toString().trim().equals(""));
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
	
	@Override
	protected void updateBoardList(List<BoardModel> boardList){
		// Role 8 or higher gets a board entry with id 0, named from a resource string, added at
		// the head of the list; role 4 gets the selector fixed to the current board name and
		// disabled.
		if(currentRoleNum>=8){
			BoardModel boardModel=new BoardModel();
			boardModel.setBoardId(0L);
			boardModel.setBoardName(getString(resource.getStringId("mc_forum_announce_detail")));
			boardList.add(0, boardModel);
		}else if(currentRoleNum==4){
			selectBoardImg.setText(boardName);
			selectBoardImg.setEnabled(false);
		}
		boardListAdapter.setBoardList(boardList);
		// The adapter is invalidated and then notified of a change so the list view rebinds its
		// rows to the new list.
		boardListAdapter.notifyDataSetInvalidated();
		boardListAdapter.notifyDataSetChanged();
		this.boardList=boardList;
	}
	
	@Override
	protected TopicDraftModel saveOtherDataToDraft(TopicDraftModel draft) {
		draft.setBoardId(boardId);
		// The board name saved is the selector's visible text, which restoreOtherViewFromDraft
		// shows again.
		draft.setBoardName(selectBoardImg.getText().toString());
		return draft;
	}

	/**
	 * @param draft
	 *            草稿实体
	 */
	@Override
	protected void restoreOtherViewFromDraft(TopicDraftModel draft) {
		boardName=draft.getBoardName();
		boardId=draft.getBoardId();
		// An empty saved name leaves the selector's current text in place, while boardId is
		// restored regardless.
		if(!StringUtil.isEmpty(boardName)){
			selectBoardImg.setText(boardName);
		}
		
	}
	/**
	 * Returns true only when toDate is strictly after fromDate, comparing the year, then the
	 * month, then the day as fixed-position fields of yyyy-MM-dd. For example, with the same year
	 * and month, day 10 against day 11 is true, and day 11 against day 11 is false.
	 */
	private boolean dateIsRight(String fromDate,String toDate){
		boolean isRight = false;
		int fromYear = Integer.parseInt(fromDate.substring(0, 4));
		int toYear = Integer.parseInt(toDate.substring(0, 4));
		if(toYear > fromYear){
			isRight = true;
		}else if(toYear == fromYear){
			int fromMonth = Integer.parseInt(fromDate.substring(5, 7));
			int toMonth = Integer.parseInt(toDate.substring(5, 7));
			if(toMonth > fromMonth){
				isRight = true;
			}else if(toMonth == fromMonth){
				int fromDay = Integer.parseInt(fromDate.substring(8, 10));
				int toDay = Integer.parseInt(toDate.substring(8, 10));
				if(fromDay < toDay){
					isRight = true;
				}
			}
		}
		return isRight;
		
		
	}
	
}
