/*
 * Checks that names resolve to the app's resources through MCResource and MCShareResourceUtil,
 * with 0 or null for unknown names. It also checks that MCForumErrorUtil maps an error code to its
 * message with a fallback, and that MCShareBaseJsonHelper reads the rs field of a server reply.
 */
package com.brasanix.base.forum.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brasanix.android.service.impl.helper.MCShareBaseJsonHelper;
import com.brasanix.share.android.activity.utils.MCShareResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {

	@Test
	public void resourcesAreFoundByName() {
		Context context = RuntimeEnvironment.getApplication();
		MCResource resource = MCResource.getInstance(context);
		// Each id must equal the generated R constant, so lookup by name finds the app's own
		// resources.
		assertEquals(com.minevia.military.R.layout.splash_activity, resource.getLayoutId("splash_activity"));
		assertEquals(com.minevia.military.R.id.share_btn, resource.getViewId("share_btn"));
		assertEquals(com.minevia.military.R.drawable.share_img, resource.getDrawableId("share_img"));
		assertEquals("Tanks", resource.getString("tanke"));
		assertEquals("Tanks", context.getString(resource.getStringId("tanke")));
		assertEquals(com.minevia.military.R.string.tanke, MCShareResourceUtil.getR(context, "string", "tanke"));

		// Unknown names give 0 for ids and null for strings and drawables instead of throwing.
		assertEquals(0, resource.getLayoutId("no_such_layout"));
		assertEquals(0, resource.getStringId("no_such_string"));
		assertNull(resource.getString("no_such_string"));
		assertNull(resource.getDrawable("no_such_drawable"));
		assertEquals(0, MCShareResourceUtil.getR(context, "drawable", "no_such_drawable"));
	}

	@Test
	public void errorCodesBecomeTheirMessages() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("You do not have permission to do this.",
				MCForumErrorUtil.convertErrorCode(context, "error_permission_lower"));
		// An unknown code falls back to the general error message.
		assertEquals("Unknown error.", MCForumErrorUtil.convertErrorCode(context, "no_such_code"));
	}

	@Test
	public void jsonResultsAreRead() {
		// rs 1 gives the key rs_succ, rs 0 gives the reason or an empty string when none is sent,
		// and text that is not JSON gives a message starting with Connection fail.
		assertEquals("rs_succ", MCShareBaseJsonHelper.formJsonRS("{\"rs\":1}"));
		assertEquals("too long", MCShareBaseJsonHelper.formJsonRS("{\"rs\":0,\"reason\":\"too long\"}"));
		assertEquals("", MCShareBaseJsonHelper.formJsonRS("{\"rs\":0}"));
		assertTrue(MCShareBaseJsonHelper.formJsonRS("<html>").startsWith("Connection fail"));
	}
}
