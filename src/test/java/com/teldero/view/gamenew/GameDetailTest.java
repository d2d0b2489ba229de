package com.teldero.view.gamenew;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.teldero.app.AppDriver;
import com.teldero.app.R;
import com.teldero.bean.game.GameRaidersEntity;
import com.teldero.config.AppConstants;
import com.teldero.view.earn.EarnTest;
import com.teldero.view.gamenew.adapter.GameListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** A game's detail page (score, comments, guides, download) from the home tab's game row, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	private AppDriver driver;

	@Before
	public void start() throws Exception {
		File[] apks = new File(AppConstants.apkDir).listFiles();
		for (int i = 0; apks != null && i < apks.length; i++) {
			apks[i].delete();
		}
		driver = new AppDriver(new File("src/test/resources/games/games.json")).launch();
	}

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void theDetailShowsTheScoreOfItsCommentsItsRepliesAndItsGuides() {
		driver.tap("\"新游推荐：星际远征\"");
		assertEquals(GameDetailActivity.class.getName(), driver.screen());
		// (5 + 3) / 2 stars = 8.0 of 10; the newest comment first, with its reply.
		assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("8.0", "后期有点肝。", "王芳: 多用自动战斗。",
				"新手攻略：前十关", "舰队搭配视频")));
		driver.tap("\"8.0\"");
		assertEquals(GameScoreActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("2次评分"));
		driver.back().tap("\"王芳: 多用自动战斗。\"");
		assertEquals(GameCommentDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("全部评论(1)"));
		driver.back().tap("\"新手攻略：前十关\"");
		assertEquals(GameRaidersNewsActivity.class.getName(), driver.screen());
		// The page finished loading: its text and the game's other guide.
		assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("先造补给舰。", "舰队搭配视频")));
	}

	@Test
	public void aSignedInUsersCommentNeedsTextAndAStarIsStoredAndListedOnce() {
		EarnTest.signIn(driver, "1004", "13800000004");
		driver.tap("\"新游推荐：星际远征\"").tap("text_time").tap("\"我要评论\"").tap("tv_send");
		assertEquals(GameCommentActivity.class.getName(), driver.screen());
		driver.type("content", "舰队配置很有深度").tap("tv_send");
		assertEquals(3, driver.server.store.list("game_comments").size());
		driver.tap("game_star_5").tap("tv_send");
		assertEquals(GameDetailActivity.class.getName(), driver.screen());
		JsonObject stored = driver.server.store.find("game_comments", "content", "舰队配置很有深度");
		assertEquals("1004", stored.get("userId").getAsString());
		assertEquals("5", stored.get("star").getAsString());
		List<String> texts = driver.texts();
		assertEquals(1, Collections.frequency(texts, "舰队配置很有深度"));
		// (5 + 3 + 5) / 3 stars = 8.7 of 10.
		assertTrue(texts.contains("8.7"));
		assertFalse(texts.contains("8.0"));
	}

	@Test
	public void aLikedReplyIsStillLikedWhenItsPageOpensAgain() {
		EarnTest.signIn(driver, "1004", "13800000004");
		driver.tap("\"新游推荐：星际远征\"").tap("\"王芳: 多用自动战斗。\"").tap("lin_recomment_zan");
		driver.back().tap("\"王芳: 多用自动战斗。\"").tap("lin_recomment_zan");
		assertEquals("您已经顶过", driver.toast());
	}

	@Test
	public void theHeadsDownloadButtonFetchesTheFileSendsTheInstallIntentAndMyGamesListIt() throws Exception {
		driver.tap("\"新游推荐：星际远征\"").tap("\"下载\"");
		if (driver.texts().contains("继续下载")) {
			driver.tap("\"继续下载\"");
		}
		assertEquals(20000, new File(AppConstants.apkDir, "mier_com.example.xingji.apk").length());
		assertEquals("application/vnd.android.package-archive", driver.outside().get(0).getType());
		assertTrue(driver.texts().contains("安装"));
		driver.launch(new android.content.Intent(driver.app, GameDownloadActivity.class));
		// The row shows the game's name and summary, and finds the saved file to install.
		assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("星际远征", "指挥舰队探索星系", "48.6M", "安装")));
	}

	@Test
	public void aDownloadWhoseFileCannotBeWrittenSaysItFailed() throws Exception {
		// The save folder is a plain file, so the partial file cannot be opened.
		File dir = new File(AppConstants.apkDir);
		dir.delete();
		dir.getParentFile().mkdirs();
		dir.createNewFile();
		try {
			driver.tap("\"新游推荐：星际远征\"").tap("\"下载\"").tap("\"继续下载\"");
			assertEquals("下载失败", driver.toast());
		} finally {
			dir.delete();
		}
	}

	@Test
	public void aGuideRowReusedForAGuideWithoutAThumbnailNoLongerShowsTheOldImage() {
		GameRaidersEntity withThumb = new GameRaidersEntity();
		withThumb.setArticleThumb(Collections.singletonList("http://img.test/guide.jpg"));
		GameListAdapter adapter = new GameListAdapter(Arrays.asList(withThumb, new GameRaidersEntity()), driver.app);
		View row = adapter.getView(0, null, null);
		ImageView thumb = (ImageView) row.findViewById(R.id.raiders_thumb);
		ColorDrawable oldImage = new ColorDrawable(Color.RED);
		thumb.setImageDrawable(oldImage);
		adapter.getView(1, row, null);
		assertNotSame(oldImage, thumb.getDrawable());
	}
}
