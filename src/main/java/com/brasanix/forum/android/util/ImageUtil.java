package com.brasanix.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;

/**
 * Loads, turns and shrinks the pictures that are published.
 */
public class ImageUtil {

	/** The longest side of a picture as it is loaded for publishing. */
	private static final int MAX_SIDE = 960;

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null || bitmap.isRecycled()) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * The picture at path, down-sampled so that its longest side is at most 960 pixels; null when
	 * it can't be read.
	 */
	public static Bitmap getBitmapFromMedia(Context context, String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Writes bitmap as a JPEG of the given quality to outPath, shrunk as compressBitmap(bitmap,
	 * scale, context) shrinks it. False when it can't be written.
	 */
	public static boolean compressBitmap(String outPath, Bitmap bitmap, int quality, int scale, Context context) {
		try {
			FileOutputStream out = new FileOutputStream(outPath);
			Bitmap small = compressBitmap(bitmap, scale, context);
			small.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			if (small != bitmap) {
				small.recycle();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A copy at most scale times the screen's width wide; bitmap itself when it is narrower.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int scale, Context context) {
		int maxWidth = context.getResources().getDisplayMetrics().widthPixels * scale;
		if (bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		int height = bitmap.getHeight() * maxWidth / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
	}
}
