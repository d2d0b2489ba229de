package com.teldero.receiver;

import android.content.Intent;

import com.teldero.app.AppDriver;
import com.velbenix.account.activity.LoginAndRegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The client id that Getui gives the app, and its push tag, go with the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientIdTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void theClientIdAndTagReachTheSignIn() throws Exception {
        driver = new AppDriver(new File("src/test/resources/push/push.json"));
        final Map<String, String> sent = new HashMap<String, String>();
        driver.server.on("login/mier_login", call -> {
            sent.putAll(call.params);
            return "{}";
        });
        driver.push("getui-clientid", "cid-42");
        driver.launch(new Intent(driver.app, LoginAndRegisterActivity.class));
        driver.type("login_name", "reader").type("login_pwd", "secret").tap("cbAgree").tap("login_button");
        assertEquals("cid-42", sent.get("client_id"));
        assertEquals("message_center", sent.get("push_tags"));
    }
}
