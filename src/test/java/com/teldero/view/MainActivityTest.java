package com.teldero.view;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.teldero.app.AppDriver;
import com.teldero.app.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen as the launcher opens it: the home tab's list, the tabs, the title bar and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	private AppDriver launch() throws Exception {
		driver = new AppDriver(new File("src/test/resources/start/main.json")).launch();
		assertEquals(MainActivity.class.getName(), driver.screen());
		return driver;
	}

	@Test
	public void theHomeListRefreshesWhenPulledAndAppendsTheNextPageAtItsEnd() throws Exception {
		launch();
		assertTrue(driver.texts().contains("Start article 1"));
		driver.server.store.find("articles", "id", "1").addProperty("title", "Start article 1, updated");
		driver.swipe("mListView", true);
		assertTrue(driver.texts().toString(), driver.texts().contains("Start article 1, updated"));

		for (int i = 0; i < 8 && !driver.texts().contains("Start article 11"); i++) {
			driver.swipe("mListView", false);
		}
		assertTrue(driver.texts().toString(), driver.texts().contains("Start article 11"));
		ListView list = ((PullToRefreshListView) driver.top().findViewById(R.id.mListView)).getRefreshableView();
		assertEquals(11, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void eachTabOpensItsScreenAndTheHomeTabComesBackWithItsTitleBar() throws Exception {
		launch();
		MainActivity main = (MainActivity) driver.top();
		driver.tap("\"发现\"");
		assertTrue(main.findFragment.isVisible());
		assertFalse(main.newsFragment.isVisible());
		driver.tap("\"我的\"");
		assertTrue(main.userCenterFragment.isVisible());
		driver.tap("\"首页\"");
		assertTrue(main.newsFragment.isVisible());
		assertTrue(driver.texts().contains("Start article 1"));
		driver.tap("iv_search");
		assertEquals("com.teldero.view.set.SearchActivity", driver.screen());
	}

	@Test
	public void theTitleBarRefreshesTheListAndOpensSignInAndTheTaskCentre() throws Exception {
		launch();
		driver.server.store.find("articles", "id", "2").addProperty("title", "Start article 2, updated");
		driver.tap("top_refresh");
		assertTrue(driver.texts().toString(), driver.texts().contains("Start article 2, updated"));
		driver.tap("title_bar_top_btn_left");
		assertEquals("com.velbenix.account.activity.LoginAndRegisterActivity", driver.screen());
		driver.back().tap("top_more");
		assertEquals("com.teldero.view.user.task.FightCenterActivity", driver.screen());
	}

	@Test
	public void backAsksOnceThenLeavesTheApp() throws Exception {
		launch().back();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), driver.screen());
		driver.back();
		assertEquals("(none)", driver.screen());
	}
}
