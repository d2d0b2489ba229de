package com.teldero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldero.app.AppApplication;
import com.teldero.bean.UserInfo;
import com.teldero.util.UserInfoStore;
import com.velbenix.account.entity.AccountInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** What the app keeps in its preference files comes back as it was saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PreferenceStoreTest {

	@Test
	public void userSettingsComeBackOrTheirDefault() {
		SharePrefUtils.saveSharePf("game_rule_url", "http://m.example/rule");
		SharePrefUtils.saveSharePf("today_count", 3);
		SharePrefUtils.saveSharePf("show_hint", false);
		assertEquals("http://m.example/rule", SharePrefUtils.getSharePf("game_rule_url", ""));
		assertEquals(3, SharePrefUtils.getSharePf("today_count", 0));
		assertFalse(SharePrefUtils.getSharePf("show_hint", true));
		assertEquals("none", SharePrefUtils.getSharePf("never_saved", "none"));
	}

	@Test
	public void aSavedObjectComesBackEqualUntilCleared() {
		SpCache cache = SpCache.getInstance(RuntimeEnvironment.getApplication());
		ArrayList<String> history = new ArrayList<String>(Arrays.asList("军事", "新闻"));
		cache.putObject("search_history", history);
		assertEquals(history, cache.getObject("search_history"));
		cache.clearCache("search_history");
		assertNull(cache.getObject("search_history"));
	}

	@Test
	public void theSignedInUserIsKeptWithItsPassword() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("useInfo",
				Context.MODE_PRIVATE);
		assertEquals("", UserInfoStore.getUserInfo(sp).getUserName());
		AccountInformation account = new AccountInformation();
		account.login_name = "zhangsan";
		UserInfo user = new UserInfo();
		user.setAccountInformation(account);
		UserInfoStore.saveUserInfo(sp, user, "secret1");
		assertEquals("zhangsan", UserInfoStore.getUserInfo(sp).getUserName());
		assertEquals("zhangsan", sp.getString("userName", ""));
		assertEquals("secret1", sp.getString("password", ""));
	}
}
