package com.teldero.view.news;

import com.teldero.app.AppDriver;
import com.teldero.videoplayer.JCMediaManager;
import com.teldero.view.news.activity.DetailsVideoActivity;
import com.teldero.view.news.activity.ImagesDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picture and video articles from the home list. */
@RunWith(RobolectricTestRunner.class)
public class NewsMediaTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void aPictureArticlePagesThroughItsPicturesAndItsShareSheetSaysWhatIsMissing() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		driver.tap("\"Picture article\"");
		assertEquals(ImagesDetail.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("1/3 First picture"));

		driver.swipe("viewPager", "left");
		assertTrue(driver.texts().toString(), driver.texts().contains("2/3 Second picture"));

		driver.tap("re_image_share").tap("imageView_wechat");
		assertEquals("请先安装微信客户端", driver.toast());
	}

	@Test
	public void aVideoArticlePlaysItsAddressAndATapPausesAndResumesIt() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		driver.tap("\"Video article\"").settle(500);
		assertEquals(DetailsVideoActivity.class.getName(), driver.screen());
		assertEquals(DataSource.toDataSource("http://video.test/v.mp4"), shadowOf(JCMediaManager.instance().mediaPlayer).getDataSource());
		assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());

		driver.tap("jc_surface_container");
		assertFalse(JCMediaManager.instance().mediaPlayer.isPlaying());
		driver.tap("jc_surface_container");
		assertTrue(JCMediaManager.instance().mediaPlayer.isPlaying());
	}
}
