/*
 * Checks that reposting a topic opens a prefilled screen and publishes a new topic on another
 * board. The test builds a TopicModel with one content block and passes it in the intent with
 * boardName and repostBoardId. It then checks the prefilled title and quoted block, types a
 * comment, publishes, and waits on isFinishing before it reads the topics map of ForumStandIn.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.test.ForumTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ForumStandIn;

@RunWith(RobolectricTestRunner.class)
public class RepostTopicActivityTest {

	@Test
	public void aTopicIsRepostedToAnotherBoardWithAComment() throws Exception {
		ForumStandIn standIn = ForumTestHelper.freshStandIn();
		ForumTestHelper.logIn(RuntimeEnvironment.getApplication(), 3, "sergeant", "sergeant123");
		TopicModel topic = new TopicModel();
		topic.setTopicId(1);
		topic.setBoardId(9409);
		topic.setUserId(2);
		topic.setUserNickName("Officer");
		topic.setTitle("T-34 at Kursk");
		TopicContentModel text = new TopicContentModel();
		text.setInfor("The T-34 in the battle of Kursk, 1943.");
		topic.getTopicContentList().add(text);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepostTopicActivity.class);
		// The TopicModel travels as an extra; the screen reads it to prefill the title with a
		// "Repost: " prefix and to show one child per content block in the repost layout.
		intent.putExtra("topicModel", topic);
		intent.putExtra("boardName", "War History");
		intent.putExtra("repostBoardId", 9412L);

		final RepostTopicActivity a = Robolectric.buildActivity(RepostTopicActivity.class, intent).setup().get();
		MCResource resource = MCResource.getInstance(a);
		assertEquals("Repost: T-34 at Kursk",
				((EditText) a.findViewById(resource.getViewId("mc_forum_title_edit"))).getText().toString());
		assertEquals(1, ((LinearLayout) a.findViewById(resource.getViewId("mc_forum_posts_repost_content_layout")))
				.getChildCount());
		((EditText) a.findViewById(resource.getViewId("mc_forum_content_edit"))).setText("A classic.");
		// The topic count taken before publishing lets the test prove that exactly one topic was
		// added.
		int before = standIn.topics.size();
		a.findViewById(resource.getViewId("mc_forum_publish_btn")).performClick();
		ForumTestHelper.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});

		assertEquals(before + 1, standIn.topics.size());
		// The new topic is looked up under the key equal to the map size, which relies on topic
		// ids running from 1 to n with no gaps.
		ForumStandIn.Topic repost = standIn.topics.get((long) standIn.topics.size());
		// The repost goes to board 9412, the repostBoardId extra, and records topic 1 as its
		// source.
		assertEquals(9412, repost.boardId);
		assertEquals(1, repost.repostOf);
		assertEquals("Repost: T-34 at Kursk", repost.title);
		// The repost content has three blocks in order: the new comment, a "//@author: title"
		// line, then the original text.
		assertEquals("A classic.", repost.content.get(0).get("infor"));
		assertEquals("//@Officer: T-34 at Kursk", repost.content.get(1).get("infor"));
		assertEquals("The T-34 in the battle of Kursk, 1943.", repost.content.get(2).get("infor"));
		// the reposted topic's author is mentioned
		assertTrue(repost.mentions.contains(2L));
	}
}
