/*
 * Keeps each draft as one SQLite row keyed by its id in the t_topic_draft table of
 * mc_forum_draft.db. One shared helper serves all callers, and its read, write and delete methods
 * are synchronized on it, so only one of them runs at a time. Each call asks SQLiteOpenHelper for
 * the database again.
 */
package com.brasanix.forum.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.model.TopicDraftModel;

/**
 * The drafts of topics and announcements being written, one row a draft id.
 */
public class TopicDraftDBUtil extends SQLiteOpenHelper {

	private static TopicDraftDBUtil topicDraftDBUtil;

	private Context context;

	private TopicDraftDBUtil(Context context) {
		// The table is made by onCreate the first time the file is opened; onUpgrade does nothing,
		// so raising this version alone leaves the table as it is.
		super(context, "mc_forum_draft.db", null, 1);
		this.context = context;
	}

	/**
	 * A new instance follows a new application context, so a restarted app opens its own file.
	 */
	public static synchronized TopicDraftDBUtil getInstance(Context context) {
		// Compares by identity with the stored application context, and only the application
		// context is kept, never the caller's own.
		if (topicDraftDBUtil == null || topicDraftDBUtil.context != context.getApplicationContext()) {
			topicDraftDBUtil = new TopicDraftDBUtil(context.getApplicationContext());
		}
		return topicDraftDBUtil;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE t_topic_draft (id INTEGER PRIMARY KEY, title TEXT, content TEXT, board_id INTEGER, board_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Saves the draft under its id, replacing the one saved before.
	 */
	public synchronized boolean updateDraft(TopicDraftModel draft) {
		ContentValues values = new ContentValues();
		values.put("id", draft.getId());
		values.put("title", draft.getTitle());
		values.put("content", draft.getContent());
		values.put("board_id", draft.getBoardId());
		values.put("board_name", draft.getBoardName());
		// replace inserts the row, or overwrites the row that has the same id; its -1 failure
		// result becomes false.
		return getWritableDatabase().replace("t_topic_draft", null, values) != -1;
	}

	/**
	 * The draft with this id, or null.
	 */
	public synchronized TopicDraftModel getTopicDraft(long id) {
		Cursor cur = getReadableDatabase().query("t_topic_draft", null, "id=?", new String[] { String.valueOf(id) },
				null, null, null);
		try {
			// When no row has this id the result is null, and the finally block still closes the
			// cursor.
			if (!cur.moveToFirst()) {
				return null;
			}
			TopicDraftModel draft = new TopicDraftModel();
			draft.setId(cur.getLong(cur.getColumnIndex("id")));
			draft.setTitle(cur.getString(cur.getColumnIndex("title")));
			draft.setContent(cur.getString(cur.getColumnIndex("content")));
			draft.setBoardId(cur.getLong(cur.getColumnIndex("board_id")));
			draft.setBoardName(cur.getString(cur.getColumnIndex("board_name")));
			return draft;
		} finally {
			cur.close();
		}
	}

	public synchronized boolean deleteDraft(long id) {
		// True only when a row was removed, so an unknown id gives false.
		return getWritableDatabase().delete("t_topic_draft", "id=?", new String[] { String.valueOf(id) }) > 0;
	}
}
