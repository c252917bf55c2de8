/*
 * Copies each column of a download row into an AdApkModel by column name, so it works for either
 * table that uses the shared column list.
 */
package com.brasanix.ad.android.db.helper;

import android.database.Cursor;

import com.brasanix.ad.android.model.AdApkModel;

/**
 * Builds an AdApkModel from the current row of a t_dl or t_dl_finish cursor.
 */
public class AdApkDBUtilHelper {

	/**
	 * Reads only the row the cursor is on and neither moves nor closes it, so the caller positions
	 * the cursor first and closes it afterwards.
	 */
	public static AdApkModel buildAdApkModel(Cursor cur) {
		AdApkModel model = new AdApkModel();
		model.setDlId(cur.getInt(cur.getColumnIndex("dl_id")));
		model.setAppPackName(cur.getString(cur.getColumnIndex("dl_pn")));
		model.setApkDLUrl(cur.getString(cur.getColumnIndex("dl_url")));
		model.setApkDLStatus(cur.getInt(cur.getColumnIndex("dl_status")));
		model.setAdId(cur.getLong(cur.getColumnIndex("ad_id")));
		model.setAdPosition(cur.getInt(cur.getColumnIndex("ad_position")));
		model.setDownloadTime(cur.getLong(cur.getColumnIndex("dl_time")));
		model.setAppKey(cur.getString(cur.getColumnIndex("app_key")));
		model.setLocalAppPN(cur.getString(cur.getColumnIndex("local_pn")));
		return model;
	}
}
