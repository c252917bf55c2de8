/*
 * Robolectric tests of BaseRestfulApiRequester.doPostRequest. One test posts to the ads path and
 * checks both the parsed answer and the fields that were sent, including those the requester adds
 * itself. The other test posts to an address that cannot be reached.
 */
package com.brasanix.ad.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brasanix.test.ForumTestHelper;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class BaseRestfulApiRequesterTest {

	@Test
	public void postsTheCallersAndTheDevicesFieldsAndReturnsTheAnswer() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Joins the mc_ad_request_url resource, REQUEST_DOMAIN_URL and "ads"; the sent fields are
		// then looked up under "ad/clientapi/ads".
		String url = activity.getString(activity.getResources().getIdentifier("mc_ad_request_url", "string",
				activity.getPackageName())) + BaseRestfulApiRequester.REQUEST_DOMAIN_URL + "ads";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("po", "11");

		JSONObject answer = new JSONObject(BaseRestfulApiRequester.doPostRequest(url, params, activity));

		JSONArray list = answer.getJSONArray("list");
		assertEquals(1, list.length());
		assertEquals(102, list.getJSONObject(0).getLong("aid"));
		assertEquals("Scale model tanks", list.getJSONObject(0).getString("tx"));
		List<Map<String, String>> sent = standIn.requestsTo("ad/clientapi/ads");
		// The last entry is the request just made.
		Map<String, String> fields = sent.get(sent.size() - 1);
		assertEquals("11", fields.get("po"));
		assertEquals("com.minevia.military", fields.get("pn"));
		// Device fields are checked by shape only: pt by its prefix, ss as width x height such as
		// "480x800", and nw, net and sd just by being present.
		assertTrue(fields.get("pt").startsWith("ANDR_"));
		assertTrue(fields.get("ss").matches("\\d+x\\d+"));
		assertEquals("4", fields.get("versn"));
		assertEquals("", fields.get("jwd"));
		assertTrue(fields.containsKey("nw") && fields.containsKey("net") && fields.containsKey("sd"));
	}

	@Test
	public void anUnreachableServerGivesNoAnswer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pn", "other.pkg");
		// Port 1 on the loopback address refuses the connection, and doPostRequest then returns
		// null rather than throwing.
		assertNull(BaseRestfulApiRequester.doPostRequest("http://127.0.0.1:1/clientapi/ads", params, activity));
		// a package name set by the caller is kept
		assertEquals("other.pkg", params.get("pn"));
	}
}
