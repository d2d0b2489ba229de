package com.teldero.app;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldero.bean.UserInfo;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConfig;
import com.teldero.config.AppConstants;
import com.velbenix.account.entity.AccountInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void theManifestsApplicationStartsAndLoadsItsSettings() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppApplication.getApp());
        assertFalse(AppConfig.startupFlag);
        assertTrue(ImageLoader.getInstance().isInited());
        // No settings saved yet: the defaults, and the API host of the string resource.
        assertEquals(1, AppConfig.textSizeLevel);
        assertTrue(AppConfig.isDayMode);
        assertEquals(app.getString(R.string.api_host) + "/api/apps/index.php?", ApiUrls.appsUrl);
    }

    @Test
    public void theSettingsFileGivesTheSettingsAndTheApiHost() {
        AppApplication app = AppApplication.getApp();
        app.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE).edit()
                .putInt(AppConfig.settingLevelKey, 3)
                .putBoolean(AppConfig.firstSwitchKey, true)
                .commit();
        app.getSharedPreferences(AppConfig.apiHostPrefsName, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.apiHostKey, "http://127.0.0.1:8080")
                .commit();
        app.resetConfig();
        assertEquals(3, AppConfig.textSizeLevel);
        assertEquals(2, AppConstants.imageLoadMode);
        assertEquals("http://127.0.0.1:8080/api/apps/index.php?controller=News&action=newslist&apiVersion=v1&channel=7&page=2",
                ApiUrls.getNewsList(7, 2));
        assertEquals("http://127.0.0.1:8080/api/pic_arc.php?id=", ApiUrls.picArcUrl);
    }

    @Test
    public void loginStateAndUserIdComeFromTheStoredUser() {
        AppApplication app = AppApplication.getApp();
        assertFalse(app.isLogin());
        assertEquals("0", app.getLoginUserId());

        AccountInformation account = new AccountInformation();
        account.user_id = "42";
        UserInfo user = new UserInfo();
        user.setUserInfo(account, "{}");
        app.setUserInfo(user);
        assertTrue(app.isLogin());
        assertEquals("42", app.getLoginUserId());
        // A master account id, where there is one, is the user's id.
        account.master_user_id = "7";
        assertEquals("7", app.getUserIdString());

        app.setUserInfo(null);
        assertFalse(app.isLogin());
        assertEquals("0", app.getUserIdString());
    }
}
