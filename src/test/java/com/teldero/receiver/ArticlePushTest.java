package com.teldero.receiver;

import android.content.Intent;

import com.teldero.app.AppDriver;
import com.teldero.bean.PushBean;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.set.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** A push for an article arrives on each channel as its push service sends it: notified, and its tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePushTest {

    private static final String ARTICLE = "{\"push_type\":0,\"id\":7,\"title\":\"Push test article\",\"summary\":\"Pushed summary\"}";

    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver(new File("src/test/resources/push/push.json"));
    }

    @After
    public void stop() {
        driver.stop();
    }

    private void assertNotifiedAndOpened(String channel) {
        driver.push(channel, ARTICLE);
        assertEquals(1, driver.notifications().size());
        driver.tapNotification("Push test article");
        assertEquals(DetailsActivity.class.getName(), driver.screen());
        assertEquals(7, ((PushBean) driver.top().getIntent().getSerializableExtra("news")).getId());
    }

    @Test
    public void huaweiPushGoesThroughThePushImplementationToTheAppsReceiver() {
        assertNotifiedAndOpened("hw");
    }

    @Test
    public void meizuPushGoesThroughThePushImplementationToTheAppsReceiver() {
        assertNotifiedAndOpened("mz");
    }

    @Test
    public void miPushIsNotifiedOnceThoughSentTwice() {
        assertNotifiedAndOpened("mipush");
        driver.push("mipush", ARTICLE);
        assertEquals(1, driver.notifications().size());
    }

    @Test
    public void getuiPushReachesTheIntentServiceAndThePayloadReceiver() {
        driver.launch();
        assertNotifiedAndOpened("getui");
        driver.push("getui-receiver", ARTICLE.replace("\"id\":7", "\"id\":8"));
        assertEquals(2, driver.notifications().size());
    }

    @Test
    public void aVideoPushWithoutANumericVideoIdIsDroppedWithoutACrash() {
        driver.launch();
        driver.push("getui-receiver", "{\"push_type\":0,\"id\":9,\"title\":\"Video\",\"isVideo\":\"true\",\"videoId\":\"v9\"}");
        assertEquals(0, driver.notifications().size());
    }

    @Test
    public void aPayloadThatIsNoJsonIsDropped() {
        driver.push("hw", "{push_type:0,id:");
        driver.push("mipush", "not json");
        assertEquals(0, driver.notifications().size());
    }

    @Test
    public void pushTurnedOffInTheSettingsIsNotNotified() {
        driver.launch();
        driver.launch(new Intent(driver.app, SetActivity.class));
        driver.tap("option_pull");
        driver.push("getui", ARTICLE);
        driver.push("getui-receiver", ARTICLE);
        assertEquals(0, driver.notifications().size());
    }
}
