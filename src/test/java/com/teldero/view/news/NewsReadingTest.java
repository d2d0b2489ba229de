package com.teldero.view.news;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldero.app.AppDriver;
import com.teldero.app.R;
import com.teldero.config.AppConstants;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article from the home list, as the server replacement gives it. */
@RunWith(RobolectricTestRunner.class)
public class NewsReadingTest {

	private AppDriver driver;

	@After
	public void stop() {
		AppConstants.textSizeLevel = 1;
		AppConstants.isDayMode = true;
		driver.stop();
	}

	/** The HTML that the first WebView under view was given. */
	static String page(View view) {
		if (view instanceof WebView) {
			return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String page = page(((ViewGroup) view).getChildAt(i));
				if (page != null) {
					return page;
				}
			}
		}
		return null;
	}

	@Test
	public void aRowOpensItsArticleAtTheFontSizeSetAndTheMenuSwitchesToNightMode() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json")).launch();
		// Simplified mode (no isShow in the app's config): the row's count reads 0 whatever the article's commentNum.
		assertTrue(driver.texts().toString(), driver.texts().contains("0评论"));
		AppConstants.textSizeLevel = 2;
		driver.tap("\"Plain article\"");
		assertEquals(DetailsActivity.class.getName(), driver.screen());
		TextView title = driver.top().findViewById(R.id.newsDetail_textView_title);
		assertEquals("Plain article", title.getText().toString());
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, driver.app.getResources().getDisplayMetrics()), title.getTextSize(), 0.01);
		assertTrue(page(driver.top().findViewById(R.id.detail_webview)).contains("Body of the plain article."));

		driver.tap("newsDetail_img_more").tap("re_share_yejianmoshi");
		assertFalse(AppConstants.isDayMode);
		assertFalse(driver.app.getSharedPreferences(AppConstants.prefConfigFile, 0).getBoolean(AppConstants.prefReadMode, true));
		assertTrue(driver.texts().contains("Plain article"));
	}

	@Test
	public void outsideSimplifiedModeARowShowsItsArticlesCommentNum() throws Exception {
		driver = new AppDriver(new File("src/test/resources/news/news.json"));
		driver.app.getSharedPreferences(AppConstants.prefConfigFile, 0).edit().putString("isShow", "0").commit();
		driver.launch();
		assertTrue(driver.texts().toString(), driver.texts().contains("2评论"));
	}

	@Test
	public void aShopArticlesTotalsFollowTheCountAtTheChosenPackagesPriceOrElseAtTheShopAndMarketPrices() throws Exception {
		driver = new AppDriver(new File("stubs/server-data.json")).launch();
		driver.tap("\"好物：战术背包 30L\"").tap("shop_add");
		assertEquals("518.0", ((TextView) driver.top().findViewById(R.id.tv_yuanprice)).getText().toString());
		driver.tap("\"背包加水壶\"").tap("shop_delete");
		assertEquals("239.0", ((TextView) driver.top().findViewById(R.id.tv_price)).getText().toString());
		assertEquals("239.0", ((TextView) driver.top().findViewById(R.id.tv_yuanprice)).getText().toString());
	}

	@Test
	public void aTapOnAShopArticlesPictureComesFromTheScriptsThreadAndScrollsOnTheUiThread() throws Exception {
		driver = new AppDriver(new File("stubs/server-data.json")).launch();
		driver.tap("\"好物：战术背包 30L\"");
		DetailsShopActivity.ImageJsInterface bridge = (DetailsShopActivity.ImageJsInterface)
				shadowOf((WebView) driver.top().findViewById(R.id.detail_webview)).getJavascriptInterface("imagelistner");
		final Throwable[] thrown = new Throwable[1];
		Thread script = new Thread(() -> {
			try {
				bridge.openImage("", "0");
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		script.start();
		script.join();
		driver.settle(500);
		assertEquals(null, thrown[0]);
	}
}
