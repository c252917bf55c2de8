package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void theSeededDetailsShowWithTheirLabels() throws Exception {
		// Sets up the about details that the activity reads before it is built.
		ForumTestHelper.freshStandIn();
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		final MCResource resource = MCResource.getInstance(about);
		final TextView desc = (TextView) about.findViewById(resource.getViewId("mc_forum_desc_text"));
		// The details fill in after setup returns, so the test polls with ForumTestHelper.waitFor
		// until the description has text, and only then asserts.
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return desc.getText().length() > 0;
			}
		});
		assertEquals("A forum for friends of military history and technology.", desc.getText().toString());
		assertEquals("E-mail: editors@military-forum.example", text(about, "mc_forum_about_email_text"));
		assertEquals("QQ: 20461188", text(about, "mc_forum_aboout_qq_text"));
		assertEquals("Website: www.military-forum.example", text(about, "mc_forum_about_web_text"));
		// the Sina address is empty: its line hides
		assertEquals(View.GONE, about.findViewById(resource.getViewId("mc_forum_about_webo_qq_text")).getVisibility());
		// The separator line next to the hidden entry hides too.
		assertEquals(View.GONE, about.findViewById(resource.getViewId("mc_forum_line6")).getVisibility());
		// This line shows its label rather than its address; the second test taps it to see the
		// address.
		assertEquals("Our Tencent Weibo", text(about, "mc_forum_about_weibo_sina_text"));
		// The loading container is gone once the details have arrived.
		assertEquals(View.GONE, about.findViewById(resource.getViewId("mc_forum_loading_container")).getVisibility());

		// A tap on the phone line copies the bare number, without its label, and shows a toast.
		about.findViewById(resource.getViewId("mc_forum_about_tel_text")).performClick();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("010-6552-0193", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("The phone number is copied.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAddressWithItsSchemeOpensAsItIs() throws Exception {
		// The about map feeds the website line, so this value is set before the activity is built.
		ForumTestHelper.freshStandIn().about.put("website", "https://www.military-forum.example");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		final TextView website = (TextView) about.findViewById(MCResource.getInstance(about).getViewId(
				"mc_forum_about_web_text"));
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return website.getText().length() > 0;
			}
		});
		website.performClick();
		// The tap starts an activity whose data is the address unchanged, since it already has a
		// scheme.
		assertEquals("https://www.military-forum.example", shadowOf(about).getNextStartedActivity().getDataString());
		// an address without one is taken as http
		about.findViewById(MCResource.getInstance(about).getViewId("mc_forum_about_weibo_sina_text")).performClick();
		assertEquals("http://t.qq.example/militaryforum", shadowOf(about).getNextStartedActivity().getDataString());
	}

	/**
	 * Reads the text of the view whose id MCResource resolves from the given name.
	 */
	private static String text(AboutActivity about, String id) {
		return ((TextView) about.findViewById(MCResource.getInstance(about).getViewId(id))).getText().toString();
	}
}
