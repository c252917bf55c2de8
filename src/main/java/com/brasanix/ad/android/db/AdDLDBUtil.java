/*
 * Stores and reads download records for ad APKs in the t_dl table, looked up mostly by download
 * URL. Each method opens the inherited writable or readable database, runs one query or change,
 * and closes it in a finally block, so calls share no open connection. Rows become AdApkModel
 * objects through AdApkDBUtilHelper. Failures are swallowed into false or null returns.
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
 * 下载记录表(t_dl)的数据库操作
 *
 */
public class AdDLDBUtil extends BaseDBUtil implements AdTableConstant{

	public AdDLDBUtil(Context context) {
		super(context);
	}

	
	/**
	 * save the model to the table, or update the row with the same url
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
			initialValues.put("ad_position",apkModel.getAdPosition() );
			initialValues.put("dl_time", apkModel.getDownloadTime());
			initialValues.put("app_key", apkModel.getAppKey());
			initialValues.put("local_pn", apkModel.getLocalAppPN());
			
			
			// Works as an upsert on dl_url. A first save inserts, and later saves of the same URL
			// overwrite every column of that row, so rows saved only through this method keep one
			// row per URL.
			if (!isRowExisted(writableDatabase, "t_dl", "dl_url",apkModel.getApkDLUrl())) {
                writableDatabase.insertOrThrow("t_dl", null,
                        initialValues);
            } else {
				writableDatabase.update("t_dl", initialValues, "dl_url=?",
						new String[] { String.valueOf(apkModel.getApkDLUrl()) });
            }
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed insert, ends in false, and the finally block still
			// closes the database.
			return false;
		} finally {
			closeWriteableDB();
		}

		return true;
	}
	
	/**
	 * 用URL获取一个model
	 * @param downloadUrl
	 * @return
	 */
	public AdApkModel getApkModelByUrl(String downloadUrl) {
		Cursor cur = null;
		try {
			openReadableDB();
			
			// String.valueOf turns a null URL into the text null, so the query then looks for that
			// literal value.
			cur = readableDatabase.query("t_dl", null, "dl_url=?",
					new String[] { String.valueOf(downloadUrl) }, null, null, null);
			MCLogUtil.i("","the loading apk's count is" + cur.getCount());
			
			// Only the first matching row is built into a model; an empty result gives null.
			if (!cur.moveToFirst())
				return null;			
			
			return AdApkDBUtilHelper.buildAdApkModel(cur);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cur != null) {
				cur.close();
			}
			closeReadableDB();
		}
	}
	
	
public AdApkModel getApkModelByPN(String packageName) {
		
		Cursor cur = null;
		try {
			openReadableDB();
			
			// Same lookup as by URL but on dl_pn, returning the first match or null.
			cur = readableDatabase.query("t_dl", null, "dl_pn=?",
					new String[] { String.valueOf(packageName) }, null, null, null);
			
			if (!cur.moveToFirst())
				return null;			
			
			return AdApkDBUtilHelper.buildAdApkModel(cur);
		} catch (Exception e) {
			e.printStackTrace();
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
		return removeAllEntries("t_dl");
	}

	/**
	 * 删除表里的一行
	 * @param adApkId
	 * @return
	 */
	public boolean deleteAdApkModelByUrl(int adApkId) {
		try {
			openWriteableDB();

			// Deletes by dl_id, not by URL, with the int appended directly to the where clause.
			// Returns true even if no row matched.
			writableDatabase.delete("t_dl", "dl_id=" + adApkId, null);

		} catch (Exception e) {
			return false;
		} finally {
			closeWriteableDB();
		}

		return true;
	}

	
	
	/**
	 * update the status and package name of the model
	 * @param apkModel
	 * @return
	 */
	public boolean updateAdApkModel(AdApkModel apkModel) {
		try {
			openWriteableDB();

			ContentValues initialValues = new ContentValues();
			// Only dl_status and dl_pn change, on rows found by URL. A null model throws inside
			// the try, so the method returns false.
			initialValues.put("dl_status", apkModel.getApkDLStatus());
			initialValues.put("dl_pn", apkModel.getAppPackName());
			
			

			writableDatabase.update("t_dl", initialValues,
					"dl_url=?", new String[] { String.valueOf(apkModel.getApkDLUrl()) });

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}

		return true;
	}
	
	/**
	 * return all rows of the table as a list, or null if it is empty
	 * @return
	 */
	public List<AdApkModel> getApkList() {
		Cursor cur = null;
		try {
			openReadableDB();

			cur = readableDatabase.query("t_dl", null,null, null, null,
					null, null);

		
			// An empty table returns null rather than an empty list, so callers must check for
			// null.
			if (cur.getCount() == 0) {				
				return null;
			}

			List<AdApkModel> adApkModels = new ArrayList<AdApkModel>();
			// Each position is read by index and built into a model, keeping the cursor's order.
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
	 * 查询是否有处于该状态的apk
	 * @param status
	 * @return true or false
	 */
	public boolean checkAdApkLoading(int status){
		Cursor cur = null;
		try {
			openReadableDB();
			
			// The status int goes straight into the where clause. The result is true when at least
			// one row has that dl_status: one row at status 2 makes checkAdApkLoading(2) true.
			cur = readableDatabase.query("t_dl", null, "dl_status=" + status, null, null, null, null);
			MCLogUtil.i("","the loading apk's num is " + cur.getCount());
			int count = cur.getCount();
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cur != null) {
				cur.close();
			}
			closeReadableDB();
		}
	}
	
	
}
