package com.teldero.view.user;

import com.teldero.app.AppDriver;
import com.teldero.view.MainActivity;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.activity.LoginAndRegisterActivity;
import com.velbenix.account.activity.RegistActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths that the sign-in and sign-up jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        driver = AccountJobsTest.signedIn("13700000001", "wrong1");
        assertEquals(LoginAndRegisterActivity.class.getName(), driver.screen());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountSdk.getInstance(driver.app).isLogin(driver.app));
    }

    @Test
    public void signUpSendsNoCodeToAnEmptyOrMalformedPhoneAndRefusesAWrongCode() throws Exception {
        driver = new AppDriver(AccountJobsTest.DATA).launch();
        driver.tap("\"我的\"").tap("zhuce");
        assertEquals(RegistActivity.class.getName(), driver.screen());

        driver.tap("reset_get_pin");
        driver.type("reg_phone_num", "12345").tap("reset_get_pin");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.server.store.list("sms_codes").isEmpty());

        driver.type("reg_phone_num", "13900000088").tap("reset_get_pin")
                .type("reset_pin", "000000").type("reset_new_pwd", "secret9").tap("cbAgree").tap("reset_subimt");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(driver.server.store.find("users", "phone_number", "13900000088"));
    }

    @Test
    public void aResetWhoseRepeatedPasswordDiffersChangesNothing() throws Exception {
        driver = new AppDriver(AccountJobsTest.DATA).launch();
        driver.tap("\"我的\"").tap("login_mier").tap("forget_account")
                .type("reset_acc_account", "13700000002").tap("reset_get_pin")
                .type("reset_pin", "135790").type("reset_new_pwd", "newpw8").type("reset_new_pwd_re", "newpw9")
                .tap("reset_subimt");
        assertEquals("pass02", driver.server.store.find("users", "user_id", "2002").get("password").getAsString());
    }

    @Test
    public void anUnsignedUserIsSentToSignInAndThirdPartySignInReportsItsFailure() throws Exception {
        driver = new AppDriver(AccountJobsTest.DATA).launch();
        driver.tap("\"我的\"").tap("login_qq");
        assertEquals(MainActivity.class.getName(), driver.screen());
        assertEquals("QQ登录失败！", ShadowToast.getTextOfLatestToast());

        driver.tap("\"我的钱包\"");
        assertEquals(LoginAndRegisterActivity.class.getName(), driver.screen());
    }
}
