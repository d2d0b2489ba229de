package com.teldero.view.set;

import android.view.View;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.AppDriver;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppFileUtils;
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
	public void clearingTheCacheEmptiesItAndShowsTheSizeBeforeAndAfter() throws Exception {
		File cached = new File(AppFileUtils.getOffLineFile(), "article.html");
		try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
			file.setLength(6L * 1024 * 1024);
		}
		openSettings();
		assertTrue(driver.texts().contains("2MB"));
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
