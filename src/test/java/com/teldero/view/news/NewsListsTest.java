package com.teldero.view.news;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.teldero.app.AppDriver;
import com.teldero.app.R;
import com.teldero.view.news.activity.ChannelActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.JianDanDetailActivity;
import com.teldero.view.news.activity.JianDanListActivity;
import com.teldero.view.news.activity.OffLineReadActivity;
import com.teldero.view.news.activity.TopicListActivity;
import com.teldero.view.set.SearchActivity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics, quizzes, search and offline reading, from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void aTopicRowListsTheTopicsArticlesWhichOpen() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		driver.tap("\"Topic row\"");
		assertEquals(TopicListActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("Topic summary"));
		driver.tap("\"Article of the topic\"");
		assertEquals(DetailsActivity.class.getName(), driver.screen());
	}

	@Test
	public void aQuizRowOpensItsPageAndThePastQuizzesList() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		driver.tap("\"Quiz row\"");
		assertEquals(JianDanDetailActivity.class.getName(), driver.screen());
		WebView web = (WebView) ((android.view.ViewGroup) driver.top().findViewById(R.id.myWebView)).getChildAt(0);
		assertEquals("http://wap.test/nerve/7.html?versioncode=1&user_id=0", shadowOf(web).getLastLoadedUrl());
		driver.tap("text_more");
		assertEquals(JianDanListActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("Quiz row"));
	}

	@Test
	public void aWordFindsTheArticlesWithItInTheirTitleAndAnEmptyWordIsRefused() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		driver.tap("iv_search");
		assertEquals(SearchActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("Topic"));
		driver.type("editText_search", "article").tap("tv_search_button");
		assertTrue(driver.texts().toString(), driver.texts().contains("4篇文章"));
		assertTrue(driver.texts().contains("Original article"));
		assertFalse(driver.texts().contains("Quiz row"));
		driver.tap("\"Plain article\"");
		assertEquals(DetailsActivity.class.getName(), driver.screen());

		driver.back().type("editText_search", " ");
		((EditText) driver.top().findViewById(R.id.editText_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		driver.settle(500);
		assertEquals("搜索内容不能为空", driver.toast());
	}

	@Test
	public void downloadedArticlesAreReadWithTheNetworkOff() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/offline.json"));
		driver.launch(new Intent(driver.app, OffLineReadActivity.class));
		driver.tap("\"确定\"").settle(15000);
		assertEquals("下载完成！", driver.toast());

		driver.server.stop();
		shadowOf((ConnectivityManager) driver.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(driver.texts().toString(), driver.texts().contains("Offline two"));
		assertFalse(driver.texts().contains("Pictures are not kept"));
		driver.tap("\"Offline two\"");
		assertEquals(DetailsActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("Offline two"));
		assertTrue(NewsReadingTest.page(driver.top().findViewById(R.id.detail_webview)).contains("Two."));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theOfflineDownloadGoesOnPastAFailedListPage() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/offline.json"));
		Field routes = ApiServer.class.getDeclaredField("routes");
		routes.setAccessible(true);
		ApiServer.Handler list = ((Map<String, ApiServer.Handler>) routes.get(driver.server)).get("news/newslist");
		driver.server.on("News/newslist", call -> {
			if ("1".equals(call.param("offline")) && "0".equals(call.param("page"))) {
				throw new IllegalStateException("list page unavailable");
			}
			return list.handle(call);
		});
		driver.launch(new Intent(driver.app, OffLineReadActivity.class));
		driver.tap("\"确定\"").settle(15000);
		assertEquals("下载完成！", driver.toast());
	}

	@Test
	public void theChannelScreenListsTheChannelsOfTheHomePage() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json"));
		driver.launch(new Intent(driver.app, ChannelActivity.class).putExtra("isNewsForum", true));
		assertTrue(driver.texts().toString(), driver.texts().contains("历史"));
	}
}
