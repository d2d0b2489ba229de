package com.teldero.view.set;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teldero.AppHuTuiActivity;
import com.teldero.HelpActivity;
import com.teldero.app.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help questions and answers, recommended apps and the user search's list, from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	private AppDriver start(Class<?> screen, String... extras) throws Exception {
		driver = new AppDriver(new File("src/test/resources/settings/home.json"));
		Intent intent = new Intent().setComponent(new ComponentName(driver.app, screen));
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return driver.launch(intent);
	}

	@Test
	public void aHelpQuestionOpensItsAnswer() throws Exception {
		start(HelpActivity.class).tap("\"Help question seven\"");
		assertEquals(HelpDetailActivity.class.getName(), driver.screen());
		assertTrue(shadowOf(webView(driver.top().getWindow().getDecorView())).getLastLoadDataWithBaseURL().data
				.contains("Answer of question seven"));
	}

	@Test
	public void anUnknownQuestionShowsTheErrorPage() throws Exception {
		start(HelpDetailActivity.class, "id", "99");
		assertTrue(driver.texts().contains("加载失败，点击重试"));
	}

	@Test
	public void recommendedAppsAreListed() throws Exception {
		start(AppHuTuiActivity.class);
		assertTrue(driver.texts().contains("Recommended app one"));
	}

	@Test
	public void moreUsersListsTheUsersWhoseNameHoldsTheKeyword() throws Exception {
		start(MoreUserActivity.class, "searchUser", "alpha");
		List<String> texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("Searcher Alpha"));
		assertFalse(texts.contains("Other Person"));
	}

	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
