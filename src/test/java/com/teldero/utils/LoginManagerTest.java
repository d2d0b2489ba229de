package com.teldero.utils;

import android.app.Activity;
import android.content.Intent;

import com.teldero.app.AppApplication;
import com.teldero.bean.UserInfo;
import com.teldero.view.user.info.EditAccountPwdActivity;
import com.velbenix.account.entity.AccountInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void anAccountOfTypeOneSetsItsNameAndPasswordBeforeTheAction() {
        AccountInformation account = new AccountInformation();
        account.user_id = "42";
        account.login_type = "1";
        UserInfo user = new UserInfo();
        user.setUserInfo(account, "{\"username_status\":\"0\"}");
        AppApplication.getApp().setUserInfo(user);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(LoginManager.getInstence().isRefularArmy(activity, 4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditAccountPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("type", -1));

        // Once the name is set, the action goes on.
        user.setUsername_status("1");
        assertTrue(LoginManager.getInstence().isRefularArmy(activity, 4));
    }
}
