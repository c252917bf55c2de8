package com.brasanix.ad.android.db.constant;

/**
 * The ad download tables: t_dl keeps the downloads in progress, t_dl_finish the finished ones.
 */
public interface AdTableConstant {

	public static final String AD_DB_NAME = "mc_ad.db";

	public static final int AD_DB_VERSION = 1;

	public static final String AD_DL_COLUMNS = "(dl_id INTEGER PRIMARY KEY AUTOINCREMENT, dl_pn TEXT, dl_url TEXT, dl_status INTEGER, ad_id INTEGER, ad_position INTEGER, dl_time INTEGER, app_key TEXT, local_pn TEXT)";

	public static final String CREATE_TABLE_DL = "CREATE TABLE IF NOT EXISTS t_dl " + AD_DL_COLUMNS;

	public static final String CREATE_TABLE_DL_FINISH = "CREATE TABLE IF NOT EXISTS t_dl_finish " + AD_DL_COLUMNS;
}
