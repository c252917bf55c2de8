package com.brasanix.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.ForumStandIn;

/**
 * Lets background work finish as it would on a phone, and logs a seeded user in.
 */
public class ForumTestHelper {

	/** Runs the main looper until cond holds, for at most 10 seconds. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** The server stand-in, running, with the seed's forum. */
	public static ForumStandIn freshStandIn() throws Exception {
		ForumStandIn standIn = ForumStandIn.startShared();
		standIn.reset();
		return standIn;
	}

	/** Logs a seeded user in, as a good login on the login screen leaves the app. */
	public static String logIn(Context context, long userId, String name, String password) throws Exception {
		String token = ForumStandIn.startShared().login(name, password);
		SharedPreferencesDB.getInstance(context).saveLoginUser(userId, name, ForumStandIn.startShared().users.get(userId).role, token);
		return token;
	}

	/**
	 * Waits until the screen's loads of url have called back and what they posted to the main
	 * thread has run (a load of the same url asked for now calls back after them); gives the
	 * picture.
	 */
	public static Bitmap loadedImage(Activity screen, String url) throws Exception {
		final Bitmap[] image = new Bitmap[1];
		final boolean[] done = new boolean[1];
		final Handler handler = new Handler(Looper.getMainLooper());
		AsyncTaskLoaderImage.getInstance(screen.getApplicationContext(), screen.getClass().getName()).loadAsync(url,
				new AsyncTaskLoaderImage.BitmapImageCallback() {
					public void onImageLoaded(Bitmap bitmap, String url) {
						image[0] = bitmap;
						handler.post(new Runnable() {
							public void run() {
								done[0] = true;
							}
						});
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		return image[0];
	}

	/**
	 * The phone's media provider, which the host asks to scan a picture's file before the camera
	 * opens; the picture stays in that file.
	 */
	public static class MediaProvider extends ContentProvider {
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the camera button, and the camera writes a picture and comes back. */
	public static void takePhoto(Activity activity, View cameraButton) throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		cameraButton.performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(46, 125, 50));
		FileOutputStream out = new FileOutputStream(output.getPath());
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}
}
