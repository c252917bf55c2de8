package com.brasanix.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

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

	/**
	 * The forum's image folder, ending with a separator.
	 */
	public static String getImageCachePath(Context context) {
		return getBaseLocalLocation(context) + FS + "brasanix" + FS + "forum" + FS + "imageCache" + FS;
	}

	/**
	 * Writes bitmap as dirPath + fileName. False when it can't be written.
	 */
	public static boolean saveImageFile(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String fileName,
			String dirPath) {
		try {
			new File(dirPath).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dirPath, fileName));
			bitmap.compress(format, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
