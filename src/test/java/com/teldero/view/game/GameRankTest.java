package com.teldero.view.game;

import android.content.Intent;

import com.teldero.app.AppDriver;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.config.AppConstants;
import com.teldero.utils.download.DownloadListener;
import com.teldero.utils.download.DownloadManager;
import com.teldero.view.game.activity.GameRankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game ranks and a game's download, from the home tab's rank row, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GameRankTest {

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
	public void theRankRowListsGamesByDownloadsThenByUpdateAndOpensADetail() {
		driver.tap("\"本周游戏排行榜\"");
		assertEquals(GameRankActivity.class.getName(), driver.screen());
		List<String> texts = driver.texts();
		// The popular page (most downloads first) and beside it the new page (latest update first).
		assertTrue(texts.toString(), texts.indexOf("象棋大师") < texts.indexOf("星际远征"));
		assertTrue(texts.toString(), texts.lastIndexOf("星际远征") < texts.lastIndexOf("象棋大师"));
		driver.tap("\"星际远征\"");
		assertEquals(GameDetailsActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().containsAll(java.util.Arrays.asList("2.1.0", "48.6M", "指挥你的舰队。", "下载")));
	}

	@Test
	public void downloadSavesTheServersFileWithProgressAndSendsTheInstallIntent() {
		final List<Double> progress = new ArrayList<Double>();
		DownloadManager.getManager().addListener(new DownloadListener() {
			public void onStart(AppDownloadInfo info) {
			}

			public void onLoading(double value, AppDownloadInfo info) {
				progress.add(value);
			}

			public void onSuccess(AppDownloadInfo info) {
			}

			public void onError(AppDownloadInfo info) {
			}

			public void onCancle(AppDownloadInfo info) {
			}
		});
		driver.tap("\"本周游戏排行榜\"").tap("\"星际远征\"").tap("game_download");
		if (driver.texts().contains("继续下载")) {
			driver.tap("\"继续下载\"");
		}
		File apk = new File(AppConstants.apkDir, "com.example.xingji.apk");
		assertEquals(20000, apk.length());
		assertEquals(100.0, progress.get(progress.size() - 1), 0.01);
		Intent install = driver.outside().get(driver.outside().size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The saved file is found again: the button installs it, and my games list it.
		assertTrue(driver.texts().contains("安装"));
		int sent = driver.outside().size();
		driver.tap("game_download");
		assertEquals(sent + 1, driver.outside().size());
		driver.back().tap("image_title_right");
		assertEquals(MyGameListActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("星际远征"));
	}
}
