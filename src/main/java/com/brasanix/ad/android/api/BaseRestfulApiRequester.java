/*
 * Builds the common device and environment parameters that each ad API call carries, then hands
 * the POST to HttpClientUtil. doPostRequest fills the caller's map in place from PhoneUtil,
 * PhoneConnectionUtil and values saved in SharedPreferencesDB. The helper methods below turn raw
 * network and storage state into short codes or empty strings. The context passed in must be an
 * Activity, since several calls cast it.
 */
package com.brasanix.ad.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.brasanix.ad.android.api.constant.BaseRestfulApiConstant;
import com.brasanix.ad.android.api.util.HttpClientUtil;
import com.brasanix.ad.android.constant.MCAdConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.ad.android.util.MCAppUtil;
import com.brasanix.ad.android.util.PhoneConnectionUtil;
import com.brasanix.ad.android.util.PhoneUtil;

import java.util.HashMap;

public class BaseRestfulApiRequester implements BaseRestfulApiConstant, MCAdConstant{

	
	/**
	 * URL prefixes kept as mutable statics; no method in this class reads them.
	 */
	public static String BASE_URL = "";
	
	public static String REQUEST_DOMAIN_URL = "clientapi/";
	
    public static String BRASANIX_IMG_BASE_URL_OVER ="img/ads";
    
    public static String BRASANIX_IMG_BASE_URL = "";
	
	/**
	 * Mutates paramsMap, so the caller sees the added keys afterwards. A key the caller already
	 * set is overwritten, except pn, which is filled from the app's package name only when absent.
	 */
	public static String doPostRequest(String urlString, HashMap<String, String> paramsMap, Context context) {
		paramsMap.put("im", PhoneUtil.getIMEI(context) + "_" + PhoneUtil.getIMSI(context));
		paramsMap.put("pt", "ANDR_" + PhoneUtil.getSDKVersion());
		paramsMap.put("ss", PhoneUtil.getResolution((Activity)context));
		paramsMap.put("ua", PhoneUtil.getPhoneType());
		paramsMap.put("zo", PhoneUtil.getPhoneLanguage());
		paramsMap.put("mc", "1_" + PhoneUtil.getLocalMacAddress((Activity)context));
		String networkType = getNetworkType(context);
		paramsMap.put("nw", networkType);
		if (paramsMap.get("pn") == null) {
			paramsMap.put("pn", MCAppUtil.getAppPackageName(context));
		}
		// jwd and lo come from saved preferences and fall back to empty strings, so these two keys
		// never carry null.
		paramsMap.put("jwd", getJWD(context));
		paramsMap.put("lo",  getLocation(context));
		paramsMap.put("versn", "4");
		// Concatenation with an empty string converts the channel id to its text form.
		paramsMap.put("ch",  SharedPreferencesDB.getInstance(context).getChannelId() + "");
		
		String net =  getNet((Activity)context);
		paramsMap.put("net",  net);
		
		paramsMap.put("sd",  getSd() + "");

		return HttpClientUtil.doPostRequest(urlString, paramsMap, context);

	}
	
	/**
	 * 获得当前连接网络的类型  1 wifi ;2 中国移动;3 中国联通;4 中国电信;其他为空
	 * 
	 * @param context
	 * @return
	 */
	protected static String getNetworkType(Context context) {
		// Checks run in order, so wifi wins over any carrier match. A wifi connection yields 1
		// even if a carrier check would also pass, and no match gives an empty string.
		String netWorkState;
		if (PhoneConnectionUtil.getNetworkType((Activity)context).equals("wifi")) {
			netWorkState = "1";
		} else if (PhoneConnectionUtil.isConnectChinaMobile(context)) {
			netWorkState = "2";
		} else if (PhoneConnectionUtil.isConnectChinaUnicom(context)) {// 中国联通
			netWorkState = "3";
		} else if (PhoneConnectionUtil.isConnectChinaTelecom(context)) {// 中国电信
			netWorkState = "4";
		} else {
			netWorkState = "";
		}

		return netWorkState;
	}
	
	protected static String getNet(Context context ){
		String netStr = PhoneConnectionUtil.getNetworkType((Activity)context);
		// Lower-casing makes the match case-insensitive: CMNET becomes cmnet and maps to 2. Any
		// unlisted type, including wifi, stays 0.
		netStr = netStr.toLowerCase();
		String net = "0";
		if(netStr.equals("cmwap")){
			net = "1";
		} else if(netStr.equals("cmnet")){
			net = "2";
		} else if(netStr.equals("ctwap")){
			net = "3";
		}else if(netStr.equals("ctnet")){
			net = "4";
		}else if(netStr.equals("uniwap")){
			net = "5";
		}else if(netStr.equals("uninet")){
			net = "6";
		}else if(netStr.equals("3gwap")){
			net = "7";
		}else if(netStr.equals("3gnet")){
			net = "8";
		}
		return net;
	}
	
	protected static String getJWD(Context context) {
		String jwdStr = SharedPreferencesDB.getInstance(context).getJWD();
		return  (jwdStr == null ? "" : jwdStr );
	}
	
	protected static String getLocation(Context context) {
		String locationStr = SharedPreferencesDB.getInstance(context).getLocation();
		return (locationStr == null ? "" : locationStr );
	}

	/**
	 * Returns 1 only when external storage is mounted read-write. Read-only and every other state
	 * give 0, since the read-only branch leaves sd unchanged.
	 */
	protected static int getSd(){
		String status = Environment.getExternalStorageState();
		int sd = 0;
		if (Environment.MEDIA_MOUNTED.equals(status)) { // 判断sdcard是否存在
			sd = 1; // 具有读写权限
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			// 只读权限
		}
		return sd;
	}


}
