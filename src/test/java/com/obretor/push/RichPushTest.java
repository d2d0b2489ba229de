package com.obretor.push;

import android.content.Intent;

import com.obretor.push.model.PushPayload;
import com.obretor.stat.report.StatReporter;
import com.obretor.sync.PushHelper;
import com.obretor.util.NotifyInfo;
import com.obretor.util.PushUtil;
import com.teldero.app.AppDriver;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rich pushes open RichpushActivity with their page through RichpushActivityImpl; their taps are recorded. */
@RunWith(RobolectricTestRunner.class)
public class RichPushTest {

    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver(new File("src/test/resources/push/push.json"));
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void anInfoFlowShowsItsArticlesAndATappedOneOpensItsText() {
        driver.push("rich", "{\"action\":4,\"title\":\"Morning digest\",\"info_flow_style\":2,\"articles\":["
                + "{\"title\":\"First story\",\"summary\":\"One\",\"text\":\"The first story in full.\"},"
                + "{\"title\":\"Second story\",\"summary\":\"Two\",\"text\":\"The second story in full.\"}]}");
        assertEquals(RichpushActivity.class.getName(), driver.screen());
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Morning digest") && texts.contains("Second story"));
        driver.tap("\"Second story\"");
        assertTrue(driver.texts().toString(), driver.texts().contains("The second story in full."));
    }

    @Test
    public void theTapOnTheServicesRichNotificationIsRecordedOpensThePageAndGoesToTheStatistics() throws Exception {
        driver.launch();
        PushPayload payload = new PushPayload();
        payload.msgId = 5;
        payload.content = "{\"action\":1,\"title\":\"Weekend offer\",\"ct\":\"Open the page\","
                + "\"landing_url\":\"http://pages.example/offer\",\"url\":\"http://pages.example/offer\"}";
        PushUtil.showNotification(payload, driver.app);
        driver.tapNotification("Weekend offer");
        assertEquals(RichpushActivity.class.getName(), driver.screen());
        assertEquals("http://pages.example/offer", new NotifyInfo(driver.top().getIntent().getStringExtra("RICHPUSH_ENTITY_JSON")).url);
        JSONArray records = StatReporter.readDailyRecords(driver.app, null);
        assertEquals("rich_push", records.getJSONObject(records.length() - 1).getString("pn"));

        driver.broadcast(new Intent("com.obretor.action.STAT_ALARM").setPackage(driver.app.getPackageName()));
        assertNull(StatReporter.readDailyRecords(driver.app, null));
        assertTrue(PushHelper.exportPreferencesJson(), PushHelper.exportPreferencesJson().contains("rich_push"));
    }

    @Test
    public void aBroadcastWhosePayloadDoesNotDecodeIsDropped() {
        int recorded = count(StatReporter.readDailyRecords(driver.app, null));
        driver.broadcast(new Intent("com.obretor.action.BROADCAST").setPackage(driver.app.getPackageName())
                .putExtra("com.obretor.PAYLOAD", "not-an-encoded-command"));
        assertNull(driver.top());
        assertEquals(recorded, count(StatReporter.readDailyRecords(driver.app, null)));
    }

    private static int count(JSONArray records) {
        return records == null ? 0 : records.length();
    }
}
