/*
 * Plain holder for one row of the download tables, filled by AdApkDBUtilHelper through one setter
 * per column. Nothing is checked or derived.
 */
package com.brasanix.ad.android.model;

/**
 * One ad app download: its package, URL and status, and the ad it came from.
 */
public class AdApkModel {

	/**
	 * The row's dl_id autoincrement key.
	 */
	private int dlId;

	private String appPackName;

	private String apkDLUrl;

	/**
	 * Holds the dl_status value as read, with no range check.
	 */
	private int apkDLStatus;

	/**
	 * The ad_id value, held as a long to match SQLite's 64-bit INTEGER.
	 */
	private long adId;

	private int adPosition;

	/**
	 * The dl_time value, kept as a long.
	 */
	private long downloadTime;

	private String appKey;

	/**
	 * The local_pn column, kept apart from appPackName, which comes from dl_pn.
	 */
	private String localAppPN;

	public int getDlId() {
		return dlId;
	}

	public void setDlId(int dlId) {
		this.dlId = dlId;
	}

	public String getAppPackName() {
		return appPackName;
	}

	public void setAppPackName(String appPackName) {
		this.appPackName = appPackName;
	}

	public String getApkDLUrl() {
		return apkDLUrl;
	}

	public void setApkDLUrl(String apkDLUrl) {
		this.apkDLUrl = apkDLUrl;
	}

	public int getApkDLStatus() {
		return apkDLStatus;
	}

	public void setApkDLStatus(int apkDLStatus) {
		this.apkDLStatus = apkDLStatus;
	}

	public long getAdId() {
		return adId;
	}

	public void setAdId(long adId) {
		this.adId = adId;
	}

	public int getAdPosition() {
		return adPosition;
	}

	public void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getLocalAppPN() {
		return localAppPN;
	}

	public void setLocalAppPN(String localAppPN) {
		this.localAppPN = localAppPN;
	}

	/**
	 * Lists every field in declaration order for logs; null strings print as "null".
	 */
	public String toString() {
		return "AdApkModel [dlId=" + dlId + ", appPackName=" + appPackName + ", apkDLUrl=" + apkDLUrl
				+ ", apkDLStatus=" + apkDLStatus + ", adId=" + adId + ", adPosition=" + adPosition
				+ ", downloadTime=" + downloadTime + ", appKey=" + appKey + ", localAppPN=" + localAppPN + "]";
	}
}
