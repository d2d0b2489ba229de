package com.teldero.view.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldero.app.AppDriver;
import com.teldero.view.MainActivity;
import com.teldero.view.user.homepage.activity.MineBlackListActivity;
import com.teldero.view.user.info.UserInfoActivity;
import com.teldero.view.user.wallet.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The account part's jobs, each from the 我的 tab, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    static final File DATA = new File("src/test/resources/account/account.json");

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    /** Starts the app, opens the 我的 tab and signs in with the account's name and password. */
    static AppDriver signedIn(String name, String password) throws Exception {
        AppDriver driver = new AppDriver(DATA).launch();
        driver.tap("\"我的\"").tap("login_mier").type("login_name", name).type("login_pwd", password)
                .tap("cbAgree").tap("login_button");
        return driver;
    }

    private JsonObject user(String id) {
        return driver.server.store.find("users", "user_id", id);
    }

    @Test
    public void signUpWithTheSmsCodeSignsInAndSignOutLeavesTheTabSignedOut() throws Exception {
        driver = new AppDriver(DATA).launch();
        driver.tap("\"我的\"").tap("login_mier").tap("account_title_right")
                .type("reg_phone_num", "13900000077").tap("reset_get_pin")
                .type("reset_pin", "135790").type("reset_new_pwd", "secret9").tap("cbAgree").tap("reset_subimt");

        JsonObject user = driver.server.store.find("users", "phone_number", "13900000077");
        assertEquals("secret9", Store.text(user, "password"));
        assertEquals(MainActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().toString(), driver.texts().contains("139****0077"));

        driver.tap("\"账号资料\"").tap("textView_cancel_login");
        assertEquals(MainActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().contains("立即注册"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneSignsIn() throws Exception {
        driver = new AppDriver(DATA).launch();
        driver.tap("\"我的\"").tap("login_mier").tap("forget_account")
                .type("reset_acc_account", "13700000002").tap("reset_get_pin")
                .type("reset_pin", "135790").type("reset_new_pwd", "newpw8").type("reset_new_pwd_re", "newpw8")
                .tap("reset_subimt").tap("\"确定\"");
        assertEquals("newpw8", Store.text(user("2002"), "password"));

        driver.type("login_name", "13700000002").type("login_pwd", "newpw8").tap("cbAgree").tap("login_button");
        assertEquals(MainActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().contains("Tester Two"));
    }

    @Test
    public void theNicknameAndABuiltInAvatarAreStoredAndShownBack() throws Exception {
        driver = signedIn("13700000001", "pass01");
        driver.tap("\"账号资料\"").tap("re_nickname").type("up_nickname_et", "New Name").tap("reg_nixkname_bt");
        assertEquals(UserInfoActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().contains("New Name"));
        assertEquals("New Name", Store.text(user("2001"), "nick_name"));

        driver.tap("image_useicon").tap("iv_mier").tap("\"Avatar seven\"").tap("page_head_function");
        assertEquals("http://app.static.newsapp.example/static/avatar/7.png", Store.text(user("2001"), "avatar_url"));
    }

    @Test
    public void followingAFanBackFromTheHomePageIsStoredAndTheOwnMenuOpensTheBlacklist() throws Exception {
        driver = signedIn("13700000001", "pass01");
        driver.tap("text_myhomepage").tap("\"粉丝\"");
        assertTrue(driver.texts().toString(), driver.texts().contains("Tester Two"));
        assertTrue(driver.texts().contains("关注 0"));

        driver.tap("iv_follow_btn");
        assertNotNull(driver.server.store.where("follows", f -> "2001".equals(Store.text(f, "user_id"))
                && "2002".equals(Store.text(f, "follow_uid"))).get(0));
        assertTrue(driver.texts().contains("关注 1"));

        // Back on the own page from the fan's page, its menu is the own blacklist.
        driver.tap("user_name").back().back().tap("home_header_mune_img");
        assertEquals(MineBlackListActivity.class.getName(), driver.screen());
    }

    @Test
    public void aFollowMadeAfterTheEmptyFollowPageIsListedWhenThatPageIsTappedToRetry() throws Exception {
        driver = signedIn("13700000001", "pass01");
        driver.tap("text_myhomepage").tap("\"粉丝\"");
        assertTrue(driver.texts().toString(), driver.texts().contains("还没有关注"));

        JsonObject other = new JsonObject();
        other.addProperty("user_id", "2003");
        other.addProperty("nick_name", "Tester Three");
        driver.server.store.add("users", null, other);
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", "2001");
        follow.addProperty("follow_uid", "2003");
        follow.addProperty("time", 1770000000);
        driver.server.store.add("follows", null, follow);
        driver.tap("\"还没有关注\"");
        assertTrue(driver.texts().toString(), driver.texts().contains("Tester Three"));
    }

    @Test
    public void theFavouritesListShowsTheStoredArticle() throws Exception {
        driver = signedIn("13700000001", "pass01");
        driver.tap("\"我的收藏\"");
        assertTrue(driver.texts().toString(), driver.texts().contains("Saved test article"));
    }

    @Test
    public void aSavedPictureSetWithoutAnImageCountIsListedInTheGalleryTab() throws Exception {
        driver = signedIn("13700000001", "pass01");
        JsonObject set = new JsonObject();
        set.addProperty("id", 12);
        set.addProperty("title", "Saved picture set");
        set.addProperty("imageType", "0");
        JsonArray urls = new JsonArray();
        urls.add("http://img.test/set/1.jpg");
        set.add("imgurls", urls);
        driver.server.store.add("articles", null, set);
        JsonObject saved = new JsonObject();
        saved.addProperty("user_id", "2001");
        saved.addProperty("type", "3");
        saved.addProperty("collect_id", "12");
        saved.addProperty("time", 1765600000000L);
        driver.server.store.add("favourites", null, saved);

        driver.tap("\"我的收藏\"").tap("radio_tuku");
        assertTrue(driver.texts().toString(), driver.texts().contains("Saved picture set"));
    }

    @Test
    public void signingInAtTheBattleCentreGivesTheDaysPointsAndGold() throws Exception {
        driver = signedIn("13700000001", "pass01");
        driver.tap("\"作战中心\"").tap("sign_text");
        assertEquals("61", Store.text(user("2001"), "integral"));
        assertEquals("13", Store.text(user("2001"), "gold"));
        assertTrue(driver.texts().toString(), driver.texts().contains("已签到"));
        assertTrue(driver.texts().contains("已连续签到 1 天"));
    }

    @Test
    public void aRedPacketCodeIsExchangedIntoTheBalance() throws Exception {
        driver = signedIn("13700000001", "pass01");
        driver.tap("\"我的钱包\"").tap("option_convert").type("command_edit", "TESTCODE").tap("convert_extview");
        assertEquals(WalletActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().toString(), driver.texts().contains("3.50"));
        assertEquals("2001", Store.text(driver.server.store.find("red_envelopes", "code", "TESTCODE"), "used_by"));
    }
}
