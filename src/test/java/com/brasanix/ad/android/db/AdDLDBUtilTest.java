/*
 * Robolectric tests of two ad download tables on the test application. AdDLDBUtil keeps one row
 * per download URL, with lookup, update, status check and deletion. AdDLFinishDBUtil adds a row on
 * every save.
 */
package com.brasanix.ad.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brasanix.ad.android.model.AdApkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDLDBUtilTest {

	/**
	 * Fixes every field except package, URL and status, so the read-back checks can compare the
	 * rest.
	 */
	private AdApkModel apk(String pn, String url, int status) {
		AdApkModel m = new AdApkModel();
		m.setAppPackName(pn);
		m.setApkDLUrl(url);
		m.setApkDLStatus(status);
		m.setAdId(101);
		m.setAdPosition(1);
		m.setDownloadTime(1700000000000L);
		m.setAppKey("key");
		m.setLocalAppPN("com.minevia.military");
		return m;
	}

	@Test
	public void downloadsKeepOneRowPerUrlAndFollowTheirStatus() {
		AdDLDBUtil db = new AdDLDBUtil(RuntimeEnvironment.getApplication());
		// An empty table reads as null, not as an empty list, and the test checks the same after
		// deleteAdApkList.
		assertNull(db.getApkList());
		assertTrue(db.saveApkModel(apk("a.pkg", "http://h/a.apk", 1)));
		assertTrue(db.saveApkModel(apk("b.pkg", "http://h/b.apk", 1)));
		// the same URL again replaces its row
		assertTrue(db.saveApkModel(apk("a2.pkg", "http://h/a.apk", 2)));
		// Three saves leave two rows because the third reused a's URL.
		assertEquals(2, db.getApkList().size());

		AdApkModel a = db.getApkModelByUrl("http://h/a.apk");
		assertEquals("a2.pkg", a.getAppPackName());
		assertEquals(2, a.getApkDLStatus());
		assertEquals(101, a.getAdId());
		assertEquals(1700000000000L, a.getDownloadTime());
		assertEquals("com.minevia.military", a.getLocalAppPN());
		assertEquals("http://h/b.apk", db.getApkModelByPN("b.pkg").getApkDLUrl());
		assertNull(db.getApkModelByPN("none.pkg"));

		AdApkModel b = apk("b.final", "http://h/b.apk", 3);
		// An update with a model for b's URL changes b's stored package name.
		assertTrue(db.updateAdApkModel(b));
		assertEquals("b.final", db.getApkModelByUrl("http://h/b.apk").getAppPackName());
		// True for status 3, which b now has, and false for 5, which no row has.
		assertTrue(db.checkAdApkLoading(3));
		assertTrue(!db.checkAdApkLoading(5));

		// The row is deleted by the dlId read back into a.
		assertTrue(db.deleteAdApkModelByUrl(a.getDlId()));
		assertNull(db.getApkModelByUrl("http://h/a.apk"));
		assertTrue(db.deleteAdApkList());
		assertNull(db.getApkList());
		// A null model is refused with false.
		assertTrue(!db.saveApkModel(null));
	}

	@Test
	public void finishedDownloadsAreKeptEachTime() {
		AdDLFinishDBUtil db = new AdDLFinishDBUtil(RuntimeEnvironment.getApplication());
		assertTrue(db.saveApkModel(apk("a.pkg", "http://h/a.apk", 4)));
		// The same URL saved twice gives two rows in this table.
		assertTrue(db.saveApkModel(apk("a.pkg", "http://h/a.apk", 4)));
		List<AdApkModel> list = db.getApkList();
		assertEquals(2, list.size());
		assertEquals("a.pkg", db.getApkModelByUrl("http://h/a.apk").getAppPackName());

		assertTrue(db.deleteAdApkModel(list.get(0).getDlId()));
		assertEquals(1, db.getApkList().size());
		assertTrue(db.deleteAdApkList());
		assertNull(db.getApkList());
		assertNull(db.getApkModelByUrl("http://h/a.apk"));
	}
}
