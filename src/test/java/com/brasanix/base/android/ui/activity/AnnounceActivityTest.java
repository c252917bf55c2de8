/*
 * Drives the announcement screen under Robolectric. Each test resets the forum data and opens the
 * activity with a board id and an announcement id. It then waits until the detail layout shows or
 * a toast appears, and reads views by resource name through MCResource. Board id 0 gives the
 * forum-wide announcement and 9409 a board's own. An id the data lacks must end in the server's
 * error toast with the layout hidden.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class AnnounceActivityTest {

	/**
	 * Resets the data before building the intent, so every test starts from the seed. The toast
	 * counter is reset before setup, so the wait's toast branch fires only for a toast raised by
	 * this opening. Waiting on either outcome lets one helper serve both the success tests and the
	 * error test.
	 */
	private AnnounceActivity open(long boardId, long announceId) throws Exception {
		ForumTestHelper.freshStandIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnounceActivity.class);
		intent.putExtra("boardId", boardId);
		intent.putExtra("announceId", announceId);
		ShadowToast.reset();
		final AnnounceActivity anno = Robolectric.buildActivity(AnnounceActivity.class, intent).setup().get();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view(anno, "mc_forum_show_announce_detail_layout").getVisibility() == View.VISIBLE
						|| ShadowToast.shownToastCount() > 0;
			}
		});
		return anno;
	}

	private static View view(AnnounceActivity anno, String id) {
		return anno.findViewById(MCResource.getInstance(anno).getViewId(id));
	}

	/**
	 * Looks the id up through the given view's own context, so it works on adapter rows as well as
	 * on the detail layout.
	 */
	private static String text(View view, String id) {
		return ((TextView) view.findViewById(MCResource.getInstance(view.getContext()).getViewId(id))).getText()
				.toString();
	}

	@Test
	public void theForumAnnouncementShowsAndShares() throws Exception {
		AnnounceActivity anno = open(0, 1);
		View root = view(anno, "mc_forum_show_announce_detail_layout");
		assertEquals("Forum announcement", ((TextView) view(anno, "mc_forum_board_name_btn")).getText().toString());
		assertEquals("Welcome to the Military Forum", text(root, "mc_forum_announce_title_text"));
		assertEquals("Commander", text(root, "mc_forum_announce_author_text"));
		// The expected start date is formatted from epoch milliseconds at UTC midnight with the
		// app's DateUtil, so the test follows whatever pattern that formatter uses.
		assertEquals(DateUtil.getFormatTime(java.time.LocalDate.parse("2026-12-01")
				.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()),
				text(root, "mc_forum_announce_start_date_text"));
		ListAdapter content = ((ListView) view(anno, "mc_forum_anno_content_list")).getAdapter();
		assertEquals(3, content.getCount());
		assertEquals("Be polite, stay on topic and cite your sources.",
				text(content.getView(0, null, null), "mc_forum_topic_info_text"));

		// Sharing starts a chooser, and the real share intent travels inside it as EXTRA_INTENT.
		// Its text is the title between '#' signs, a line break, then the first content item.
		view(anno, "mc_forum_share_announce_btn").performClick();
		Intent chooser = shadowOf(anno).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("#Welcome to the Military Forum#\nBe polite, stay on topic and cite your sources.",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aBoardAnnouncementShowsItsVoiceClip() throws Exception {
		AnnounceActivity anno = open(9409, 2);
		assertEquals("Board announcement", ((TextView) view(anno, "mc_forum_board_name_btn")).getText().toString());
		assertEquals("Tank photo week", text(view(anno, "mc_forum_show_announce_detail_layout"), "mc_forum_announce_title_text"));
		ListAdapter content = ((ListView) view(anno, "mc_forum_anno_content_list")).getAdapter();
		assertEquals("12\"", text(content.getView(1, null, null), "mc_forum_topic_time_text"));
	}

	@Test
	public void anUnknownAnnouncementShowsTheServersError() throws Exception {
		AnnounceActivity anno = open(9409, 1);
		assertEquals("It does not exist.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(anno, "mc_forum_show_announce_detail_layout").getVisibility());
	}
}
