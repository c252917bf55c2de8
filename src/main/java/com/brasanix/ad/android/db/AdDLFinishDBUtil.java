/*
 * Keeps records of finished ad APK downloads in the t_dl_finish table, using the same columns and
 * open-query-close pattern as the t_dl helper. Saving always inserts a new row, so the same URL
 * can be stored more than once if the table allows it. Lookups by URL return only the first match.
 */
package com.brasanix.ad.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brasanix.ad.android.db.constant.AdTableConstant;
import com.brasanix.ad.android.db.helper.AdApkDBUtilHelper;
import com.brasanix.ad.android.model.AdApkModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载完成表(t_dl_finish)的数据库操作
 *
 */
public class AdDLFinishDBUtil extends BaseDBUtil implements AdTableConstant {

	

	public AdDLFinishDBUtil(Context context) {
		super(context);
		// Stores the context in the context field as well as passing it to the base constructor.
		this.context = context;
	}

	/**
	 * insert the model into the table
	 */
	public boolean saveApkModel(AdApkModel apkModel) {

		if (apkModel == null) {
			return false;
		}

		try {
			openWriteableDB();
			ContentValues initialValues = new ContentValues();
			initialValues.put("dl_pn", apkModel.getAppPackName());
			initialValues.put("dl_url", apkModel.getApkDLUrl());
			initialValues.put("dl_status", apkModel.getApkDLStatus());
			initialValues.put("ad_id", apkModel.getAdId());
			initialValues.put("ad_position", apkModel.getAdPosition());
			initialValues.put("dl_time", apkModel.getDownloadTime());
			initialValues.put("app_key", apkModel.getAppKey());
			initialValues.put("local_pn", apkModel.getLocalAppPN());
			

			// insertOrThrow raises on a failed insert, which the catch turns into false instead of
			// a -1 return.
			writableDatabase.insertOrThrow("t_dl_finish", null,initialValues);

		
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}

		return true;
	}

	/**
	 * 用URL获取一个model
	 * 
	 * @param downloadUrl
	 * @return
	 */
	public AdApkModel getApkModelByUrl(String downloadUrl) {
		Cursor cur = null;
		try {
			openReadableDB();

			cur = readableDatabase.query("t_dl_finish", null,
					"dl_url=?", new String[] { String.valueOf(downloadUrl) }, null, null, null);
			

			if (!cur.moveToFirst())
				return null;

			return AdApkDBUtilHelper.buildAdApkModel(cur);
		} catch (Exception e) {
			// Exceptions give the same null as a missing row, so callers cannot tell them apart.
			return null;
		} finally {
			if (cur != null) {
				cur.close();
			}
			closeReadableDB();
		}
	}

	/**
	 * return all rows of the table as a list, or null if it is empty
	 * @return
	 */
	public List<AdApkModel> getApkList() {
		Cursor cur = null;
		try {
			openReadableDB();

			cur = readableDatabase.query("t_dl_finish", null, null,
					null, null, null, null);
			
			// An empty table gives null, not an empty list.
			if (cur.getCount() == 0) {				
				return null;
			}

			List<AdApkModel> adApkModels = new ArrayList<AdApkModel>();
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);

				AdApkModel adApk = AdApkDBUtilHelper.buildAdApkModel(cur);
				MCLogUtil.e("", adApk.toString());
				adApkModels.add(adApk);
			}

			return adApkModels;

		} catch (Exception e) {
			return null;
		} finally {
			if (cur != null) {
				cur.close();
			}
			closeReadableDB();
		}
	}
	
	
	/**
	 * 清空整张表
	 * @return
	 */
	public boolean deleteAdApkList() {
		// Clears every row through the inherited removeAllEntries helper.
		return removeAllEntries("t_dl_finish");
	}

	/**
	 * 删除表里的一行
	 * @param adApkId
	 * @return
	 */
	public boolean deleteAdApkModel(int adApkId) {
		try {
			openWriteableDB();

			// Removes by dl_id, appending the int to the where clause. True is returned even when
			// no row had that id.
			writableDatabase.delete("t_dl_finish", "dl_id=" + adApkId,
					null);

		} catch (Exception e) {
			return false;
		} finally {
			closeWriteableDB();
		}

		return true;
	}

}
