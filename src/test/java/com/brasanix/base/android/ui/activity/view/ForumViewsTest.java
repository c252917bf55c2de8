/*
 * Builds single forum widgets inside a plain Activity and checks what they show. It covers the
 * loading dialog's text, the level icons MCLevelView lays out, a poll result's percent and bar,
 * and how MCFooterPagerBar pages and clamps a typed page. Views are found by resource name through
 * the MCResource that setUp fetches once per test for the fresh activity.
 */
package com.brasanix.base.android.ui.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.delegate.GoToPageDelegate;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PollItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumViewsTest {

	private Activity activity;

	private MCResource resource;

	@Before
	public void setUp() {
		// A bare Activity is enough as context and layout inflater for every widget under test.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		resource = MCResource.getInstance(activity);
	}

	private View find(View root, String id) {
		return root.findViewById(resource.getViewId(id));
	}

	@Test
	public void theLoadDialogShowsItsText() {
		MCLoadDialog dialog = new MCLoadDialog(activity);
		dialog.show("Uploading the picture");
		assertTrue(dialog.isShowing());
		assertEquals("Uploading the picture",
				((TextView) dialog.findViewById(resource.getViewId("mc_forum_loading_text"))).getText().toString());
	}

	/**
	 * Builds an MCLevelView into an empty box and reads back what it added: for type 1 the
	 * drawable resource of each icon, for any other type the number of icons in each nested row.
	 */
	private List<Integer> levelIcons(int level, int type) {
		LinearLayout box = new LinearLayout(activity);
		// The view object is dropped at once; its constructor fills box by itself.
		new MCLevelView(activity, level, box, activity.getLayoutInflater(), type);
		List<Integer> icons = new ArrayList<Integer>();
		for (int i = 0; i < box.getChildCount(); i++) {
			View child = box.getChildAt(i);
			// Other types wrap icons into nested rows, so only the row sizes are compared.
			if (type != 1) {
				icons.add(((LinearLayout) child).getChildCount());
				continue;
			}
			icons.add(shadowOf(((android.widget.ImageView) find(child, "mc_forum_user_level_img")).getDrawable())
					.getCreatedFromResId());
		}
		return icons;
	}

	@Test
	public void aLevelShowsItsIcons() {
		// Icons are looked up by name; levels 1 to 4 are used as star, sun, moon and crown, and
		// level 5 as the overflow icon.
		int star = resource.getDrawableId("mc_forum_icons_level_1");
		int sun = resource.getDrawableId("mc_forum_icons_level_2");
		int moon = resource.getDrawableId("mc_forum_icons_level_3");
		int crown = resource.getDrawableId("mc_forum_icons_level_4");
		int more = resource.getDrawableId("mc_forum_icons_level_5");
		// 27 = 1 sun (16) + 2 moons (4) + 3 stars
		assertEquals(java.util.Arrays.asList(sun, moon, moon, star, star, star), levelIcons(27, 1));
		// 64 collapses into a single crown, so one crown outranks four suns of 16.
		assertEquals(java.util.Arrays.asList(crown), levelIcons(64, 1));
		// 63 would take 9 icons: the first five and the "more" icon
		assertEquals(java.util.Arrays.asList(sun, sun, sun, moon, moon, more), levelIcons(63, 1));
		// wrapped: 7 icons in rows of three
		assertEquals(java.util.Arrays.asList(3, 3, 1), levelIcons(27 + 4, 2));
	}

	@Test
	public void aPollResultShowsItsPercentAndBar() {
		PollItemModel item = new PollItemModel();
		item.setPollItemId(2);
		item.setRatio(0.375);
		item.setPercent("37.5%");
		View view = new MCPollResultView(activity, item).getView();
		// The label shows the item's id, 2.
		assertEquals("2", ((TextView) find(view, "mc_forum_vote_num_lable_text")).getText().toString());
		assertEquals("37.5%", ((TextView) find(view, "mc_forum_vote_rs_text")).getText().toString());
		// The bar takes the ratio as a whole percent by truncation: 0.375 gives 37, not 38, while
		// the text shows the percent string unchanged.
		assertEquals(37, ((ProgressBar) find(view, "mc_forum_vote_rs_progress")).getProgress());
	}

	@Test
	public void theFooterPagerBarPagesAndKeepsTheTypedPageInRange() {
		final List<Integer> pages = new ArrayList<Integer>();
		MCFooterPagerBar bar = new MCFooterPagerBar(activity, new GoToPageDelegate() {
			public void goToPage(int page) {
				pages.add(page);
			}
		});
		View view = bar.getView();
		// The bar stays hidden until it is given pager info.
		assertEquals(View.GONE, view.getVisibility());
		// 45 items at 20 per page make 3 pages, two full and one of 5; paging starts on page 1, so
		// the previous button is hidden.
		bar.updatePagerInfo(45, 20);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(" / 3", ((TextView) find(view, "mc_forum_total_page_text")).getText().toString());
		View pre = find(view, "mc_forum_pre_page_btn");
		View next = find(view, "mc_forum_next_page_btn");
		assertEquals(View.GONE, pre.getVisibility());

		next.performClick();
		assertEquals(2, bar.getCurrentPage());
		assertEquals(View.VISIBLE, pre.getVisibility());
		pre.performClick();
		assertEquals(1, bar.getCurrentPage());

		EditText pageEdit = (EditText) find(view, "mc_forum_page_edit");
		// A page past the last is replaced by the last page, 3, and non-numeric text leaves the
		// field at 3.
		pageEdit.setText("12");
		assertEquals("3", pageEdit.getText().toString());
		pageEdit.setText("x");
		assertEquals("3", pageEdit.getText().toString());
		// Go jumps to the typed page; on the last page the next button is hidden.
		find(view, "mc_forum_go_to_btn").performClick();
		assertEquals(3, bar.getCurrentPage());
		assertEquals(View.GONE, next.getVisibility());
		// Every move, by button or by go, reaches the delegate in order.
		assertEquals(java.util.Arrays.asList(2, 1, 3), pages);
	}
}
