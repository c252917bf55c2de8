package com.brasanix.forum.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its files: external storage when it is mounted, else the app's files dir.
 */
public class MCLibIOUtil {

	public static final String FS = File.separator;

	public static String getBaseLocalLocation(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}

	public static boolean isDirExist(String path) {
		return new File(path).isDirectory();
	}

	public static boolean makeDirs(String path) {
		return new File(path).mkdirs();
	}
}
