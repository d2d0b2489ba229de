package com.teldero.app;

import com.teldero.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The program started from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void theLauncherEndsOnTheHomeTabWithTheChannelsArticlesFromTheServer() throws Exception {
        driver = new AppDriver(new File("src/test/resources/start/home.json")).launch();
        assertEquals(MainActivity.class.getName(), driver.screen());
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Start test article one"));
        assertTrue(texts.contains("Start test article two"));
        assertFalse(texts.contains("Article of another channel"));
    }
}
