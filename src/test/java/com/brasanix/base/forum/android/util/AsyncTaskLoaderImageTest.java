/*
 * Checks AsyncTaskLoaderImage against images served by the reset forum server on a local port. A
 * finished load lands both in the loader's memory cache and in a file named by the url's hash, and
 * a second load is answered from memory. A missing image calls back with null, and a load whose
 * url is cleared while it runs throws nothing uncaught. Each test passes its own name to
 * getInstance.
 */
package com.brasanix.base.forum.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.brasanix.forum.android.util.MCLibIOUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.brasanix.test.ForumTestHelper;


@RunWith(RobolectricTestRunner.class)
public class AsyncTaskLoaderImageTest {

	/**
	 * Blocks the test thread on a latch until the callback runs, for up to 20 seconds; the
	 * one-element array carries the bitmap out of the callback.
	 */
	private Bitmap load(AsyncTaskLoaderImage loader, String url) throws InterruptedException {
		final Bitmap[] result = new Bitmap[1];
		final CountDownLatch done = new CountDownLatch(1);
		loader.loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {
			public void onImageLoaded(Bitmap bitmap, String url) {
				result[0] = bitmap;
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return result[0];
	}

	@Test
	public void loadsAnImageFromTheServerIntoDiskAndMemory() throws Exception {
		ForumTestHelper.freshStandIn();
		AsyncTaskLoaderImage loader = AsyncTaskLoaderImage.getInstance(RuntimeEnvironment.getApplication(), "loaderTest");
		// formatUrl puts the size in place of the xgsize path segment, so the server is asked for
		// the 100x100 version.
		String url = AsyncTaskLoaderImage.formatUrl("http://127.0.0.1:18470/img/xgsize/share.png", "100x100");
		assertEquals("http://127.0.0.1:18470/img/100x100/share.png", url);

		Bitmap bitmap = load(loader, url);

		assertNotNull(bitmap);
		// A width of 100 shows the sized image, not some other one, was decoded.
		assertEquals(100, bitmap.getWidth());
		String hash = AsyncTaskLoaderImage.getHash(url);
		// The memory cache is keyed by getHash(url), the same name the disk file gets under
		// LOCAL_POSITION_DIR.
		assertSame(bitmap, loader._cache.get(hash));
		File file = new File(MCLibIOUtil.getBaseLocalLocation(RuntimeEnvironment.getApplication())
				+ AsyncTaskLoaderImage.LOCAL_POSITION_DIR + hash);
		assertTrue(file.length() > 0);
		// a second load is served from memory
		assertSame(bitmap, load(loader, url));
	}

	@Test
	public void aMissingImageCallsBackWithNothing() throws Exception {
		ForumTestHelper.freshStandIn();
		AsyncTaskLoaderImage loader = AsyncTaskLoaderImage.getInstance(RuntimeEnvironment.getApplication(), "missingImageTest");
		// A url the server has no image for still calls back, with null; formatUrl turns a null
		// url into an empty string.
		assertNull(load(loader, "http://127.0.0.1:18470/img/10x10/none.png"));
		assertEquals("", AsyncTaskLoaderImage.formatUrl(null, "100x100"));
	}

	@Test
	public void aLoadClearedWhilePendingEndsQuietly() throws Exception {
		ForumTestHelper.freshStandIn();
		final AsyncTaskLoaderImage loader = AsyncTaskLoaderImage.getInstance(RuntimeEnvironment.getApplication(), "clearTest");
		String url = "http://127.0.0.1:18470/img/37x37/share.png";
		final String hash = AsyncTaskLoaderImage.getHash(url);
		final Throwable[] thrown = new Throwable[1];
		// The default handler is swapped to catch anything thrown on the loader's thread and
		// restored in finally so later tests keep the usual one.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				thrown[0] = e;
			}
		});
		try {
			// the screen that asked for it leaves before the picture comes
			loader.loadAsync(url, null);
			loader.clearBitmapOfUrls(Collections.singletonList(url));
			// The wait ends when the finished load reaches the cache despite the clear; the sleep
			// leaves time for any later work on the loader's thread to throw.
			ForumTestHelper.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return loader._cache.containsKey(hash);
				}
			});
			Thread.sleep(200);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull(thrown[0]);
	}
}
