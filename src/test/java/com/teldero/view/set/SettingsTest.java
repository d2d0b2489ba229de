package com.teldero.view.set;

import android.view.View;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.AppDriver;
import com.teldero.config.AppConstants;
import com.teldero.app.R;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen, reached from the 我的 tab, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	private void openSettings() throws Exception {
		driver = new AppDriver(new File("src/test/resources/settings/home.json")).launch();
		driver.tap("\"我的\"").tap("img_set");
		assertEquals(SetActivity.class.getName(), driver.screen());
	}

	@Test
	public void textSizeAndSummaryAreKeptAndFollowedByTheNewsList() throws Exception {
		openSettings();
		driver.tap("option_textsize").tap("\"大\"").tap("\"确定\"");
		assertTrue(driver.texts().contains("大"));
		assertEquals(2, AppApplication.getApp().getAppConfigFile().getInt(AppConstants.prefTextSize, -1));
		driver.tap("option_summary");
		assertTrue(AppApplication.getApp().getAppConfigFile().getBoolean(AppConstants.prefIsSummary, false));

		driver.back();
		assertEquals(MainActivity.class.getName(), driver.screen());
		driver.tap("\"首页\"");
		TextView title = (TextView) find(driver.top().getWindow().getDecorView(), "Settings test article");
		assertEquals(19f, title.getTextSize() / title.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertTrue(driver.texts().contains("Its summary line."));
	}

	@Test
	public void theWifiImagesSwitchStopsTheListsPicturesOnTheMobileNetwork() throws Exception {
		openSettings();
		int[] asked = new int[1];
		driver.server.on("img.settings.example/c501.png", call -> {
			asked[0]++;
			return new byte[0];
		});
		driver.tap("option_wifi").back();
		// The host's network is the mobile one: the contributions list shows its placeholder, nothing is fetched.
		driver.tap("\"我的\"").tap("login_mier").type("login_name", "settings01").type("login_pwd", "pass01")
				.tap("cbAgree").tap("login_button").tap("text_myhomepage").tap("\"投稿\"");
		assertTrue(driver.texts().contains("Contribution with a picture"));
		assertEquals(0, asked[0]);
	}

	@Test
	public void theTextSizeSummaryImagesAndNightModeAreReadBackAtTheNextStart() throws Exception {
		openSettings();
		driver.tap("option_textsize").tap("\"大\"").tap("\"确定\"").tap("option_summary").tap("option_wifi").back();
		assertEquals(R.style.AppThemeDefault, driver.top().getThemeResId());
		driver.tap("\"我的\"").tap("\"夜间模式\"");

		// A new process: the classes' static fields as declared, the saved settings read at start.
		driver.stop();
		AppConstants.textSizeLevel = 1;
		AppConstants.showNewsAbstract = false;
		AppConstants.imageLoadMode = 1;
		AppConstants.isDayMode = true;
		AppConstants.isNightMode = false;
		driver = new AppDriver(new File("src/test/resources/settings/home.json")).launch();
		TextView title = (TextView) find(driver.top().getWindow().getDecorView(), "Settings test article");
		assertEquals(19f, title.getTextSize() / title.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertTrue(driver.texts().contains("Its summary line."));
		assertFalse(HttpClient2.isLoadImage());
		assertEquals(R.style.AppThemeNight, driver.top().getThemeResId());
		assertFalse(AppConstants.isDayMode);
	}

	@Test
	public void clearingTheCacheEmptiesItAndShowsTheSizeBeforeAndAfter() throws Exception {
		File cached = new File(AppFileUtils.getOffLineFile(), "article.html");
		try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
			file.setLength(6L * 1024 * 1024);
		}
		openSettings();
		assertTrue(driver.texts().contains("6MB"));
		driver.tap("option_clear").tap("\"确定\"");
		assertTrue(driver.texts().contains("0MB"));
		assertFalse(cached.exists());
	}

	@Test
	public void checkingTheSameVersionSaysUpToDate() throws Exception {
		openSettings();
		driver.tap("option_vertion");
		assertEquals("当前是最新版本", driver.toast());
		assertEquals(SetActivity.class.getName(), driver.screen());
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
