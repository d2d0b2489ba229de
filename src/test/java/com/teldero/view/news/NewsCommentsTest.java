package com.teldero.view.news;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldero.adapter.CommentAdapter3;
import com.teldero.adapter.CommentAdapter4;
import com.teldero.app.AppApplication;
import com.teldero.app.AppDriver;
import com.teldero.bean.Comment;
import com.teldero.bean.UserInfo;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.news.activity.DetailsOriginalActivity;
import com.velbenix.account.entity.AccountInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** An article's comments: listed from the server replacement, sent, refused, praised. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	/** The app as the account module leaves it once user 1001 signed in. */
	static void signIn(AppDriver driver) {
		AccountInformation account = new AccountInformation();
		account.user_id = "1001";
		account.nick_name = "Tester";
		account.login_type = "3";
		UserInfo user = new UserInfo();
		user.setUserInfo(account, null);
		((AppApplication) driver.app).setUserInfo(user);
	}

	private void openComments() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		signIn(driver);
		driver.tap("\"Original article\"").tap("newsDetail_comment_layout");
		assertEquals(DetailsOriginalActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("First comment"));
	}

	@Test
	public void aSignedInReaderSendsACommentThatTheServerStoresAndTheListShows() throws Exception {
		openComments();
		driver.tap("detail_textview_comment");
		assertEquals(SendCommentActivity.class.getName(), driver.screen());
		driver.type("comment_mesg", "My comment").tap("fabu_comment");

		assertEquals(DetailsOriginalActivity.class.getName(), driver.screen());
		List<JsonObject> mine = driver.server.store.where("comments", "content", "My comment");
		assertEquals(1, mine.size());
		assertEquals("2", mine.get(0).get("newsId").getAsString());
		assertEquals("1001", mine.get(0).get("userId").getAsString());
		assertTrue(driver.texts().toString(), driver.texts().contains("My comment"));
	}

	@Test
	public void aCommentSentWithTheListInTimeOrderIsListedOnce() throws Exception {
		openComments();
		driver.tap("text_time").tap("detail_textview_comment");
		driver.type("comment_mesg", "My comment").tap("fabu_comment");

		assertEquals(DetailsOriginalActivity.class.getName(), driver.screen());
		Integer id = driver.server.store.find("comments", "content", "My comment").get("commentId").getAsInt();
		ListAdapter adapter = ((ListView) driver.top().findViewById(com.teldero.app.R.id.mListView)).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<Integer> ids = ((CommentAdapter3) adapter).list;
		assertEquals(ids.toString(), 1, Collections.frequency(ids, id));
	}

	@Test
	public void aCommentsThreadListsItsRepliesAndAReplySentThereIsStoredUnderIt() throws Exception {
		openComments();
		assertTrue(driver.texts().toString(), driver.texts().contains("Second: A reply"));
		driver.tap("comment_replys");
		assertEquals(CommentDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("Second：A reply"));

		driver.tap("\"@Reader\"").type("comment_mesg", "My reply").tap("fabu_comment");
		assertEquals(CommentDetailActivity.class.getName(), driver.screen());
		JsonObject reply = driver.server.store.find("comments", "content", "My reply");
		assertEquals("1", reply.get("reply_id").getAsString());
		assertEquals("1", reply.get("original_id").getAsString());
		assertTrue(driver.texts().toString(), driver.texts().contains("Tester：My reply"));
	}

	@Test
	public void aReaderWhoLeavesTheComposerWithoutSendingIsBackOnTheArticleAndNothingIsSent() throws Exception {
		openComments();
		driver.tap("detail_textview_comment").back();
		assertEquals(DetailsOriginalActivity.class.getName(), driver.screen());
		assertEquals(2, driver.server.store.list("comments").size());
	}

	@Test
	public void anEmptyCommentIsRefusedAndNothingIsSent() throws Exception {
		openComments();
		driver.tap("detail_textview_comment").tap("fabu_comment");
		assertEquals(SendCommentActivity.class.getName(), driver.screen());
		assertEquals(driver.app.getString(com.teldero.app.R.string.sendcommentactivity_contentnull), driver.toast());
		assertEquals(2, driver.server.store.list("comments").size());
	}

	@Test
	public void aCommentIsPraisedOnceAndASecondPraiseIsRefused() throws Exception {
		openComments();
		driver.tap("lin_recomment_zan");
		assertEquals("3", driver.server.store.find("comments", "commentId", "1").get("laud").getAsString());
		assertEquals(1, driver.server.store.list("praises").size());

		driver.tap("lin_recomment_zan");
		assertEquals("您已经顶过", driver.toast());
		assertEquals(1, driver.server.store.list("praises").size());
	}

	@Test
	public void aReaderWhoIsNotSignedInIsSentToSignInInsteadOfTheComposer() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		driver.tap("\"Original article\"").tap("detail_textview_comment");
		assertNotEquals(SendCommentActivity.class.getName(), driver.screen());
		assertEquals(2, driver.server.store.list("comments").size());
	}

	@Test
	public void theBlankRowOfAThreadWithNoRepliesShowsNoEarlierReplyInARecycledRow() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		Comment reply = new Comment();
		reply.setCommentId(7);
		reply.setUserId("12");
		reply.setUserName("Reader");
		reply.setContent("A reply");
		// as CommentDetailActivity lists a thread that came back empty, with a reply sent since
		CommentAdapter4 adapter = new CommentAdapter4(Arrays.asList(new Comment(), reply), "0", driver.top(), null);
		ListView parent = new ListView(driver.top());
		View row = adapter.getView(0, adapter.getView(1, null, parent), parent);
		assertEquals("", ((TextView) row.findViewById(com.teldero.app.R.id.comment_mine_commenter_name)).getText().toString());
	}
}
