package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The account part's server rules: points and ranks, one sign-in a day, passwords, follows and blacklists. */
public class AccountApiTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer(Store.load(new File("src/test/resources/account/account.json"))).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/api/apps/index.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(ApiServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject user(String id) {
        return server.store.find("users", "user_id", id);
    }

    @Test
    public void signingInTwiceADayIsRefusedAndThePointsRaiseTheRank() throws Exception {
        user("2001").addProperty("integral", "99");
        JsonObject signed = post("controller", "user", "action", "signin", "user_id", "2001");
        assertEquals(0, signed.get("error").getAsInt());
        assertEquals("1", Store.text(signed.getAsJsonObject("data"), "is_upgrade"));
        assertEquals("3", Store.text(signed.getAsJsonObject("data"), "level"));
        assertEquals("13", Store.text(user("2001"), "gold"));

        JsonObject again = post("controller", "user", "action", "signin", "user_id", "2001");
        assertEquals(1, again.get("error").getAsInt());
        assertEquals("100", Store.text(user("2001"), "integral"));
        JsonObject details = post("controller", "user", "action", "mier_acc_detail", "user_id", "2001").getAsJsonObject("data");
        assertEquals("1", Store.text(details, "sign_in"));
        assertEquals("1", Store.text(details, "keep_sign_in_day"));
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndSixCharacters() throws Exception {
        assertEquals("原密码错误", Store.text(post("controller", "User", "action", "user_edit", "user_id", "2001",
                "old_password", "nope00", "new_password", "fresh1"), "msg"));
        assertEquals(1, post("controller", "User", "action", "user_edit", "user_id", "2001",
                "old_password", "pass01", "new_password", "short").get("error").getAsInt());
        assertEquals("pass01", Store.text(user("2001"), "password"));

        assertEquals(0, post("controller", "User", "action", "user_edit", "user_id", "2001",
                "old_password", "pass01", "new_password", "fresh1").get("error").getAsInt());
        assertEquals("fresh1", Store.text(user("2001"), "password"));
    }

    @Test
    public void aBlacklistedUserLosesTheFollowAndCannotFollowAgain() throws Exception {
        assertEquals(1, post("controller", "Ucenter", "action", "index", "to_uid", "2001", "from_uid", "2002")
                .getAsJsonObject("data").get("followStatus").getAsInt());

        post("controller", "Ucenter", "action", "patchBlacklist", "user_id", "2001", "to_uid", "2002", "type", "add");
        assertNull(AccountApi.follow(server.store, "2002", "2001"));
        JsonObject follow = post("controller", "homepage", "action", "follow", "user_id", "2002", "follow_id", "2001");
        assertEquals("对方已将你加入黑名单", Store.text(follow, "msg"));
        assertEquals(1, post("controller", "homepage", "action", "follow", "user_id", "2001", "follow_id", "2001").get("error").getAsInt());
    }
}
