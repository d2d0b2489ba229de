package com.teldero.view.circle;

import android.content.Intent;

import com.teldero.app.AppDriver;
import com.teldero.view.circle.activity.CircleActivity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.CircleListActivity;
import com.teldero.view.circle.activity.FindAppActivity;
import com.teldero.view.circle.activity.SendArticleActivity;
import com.teldero.view.circle.activity.ZanListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Circles read from the start: a circle post on the home list, its comments and praise, its circle's posts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void theHomeListsCirclePostShowsItsCommentsPraiseAndCircleFromTheServer() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json")).launch();
        driver.tap("\"Circle post on the home list\"");
        assertEquals(CircleDetailActivity.class.getName(), driver.screen());
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("The new frigate was launched today."));
        assertTrue(texts.contains("Looks great"));
        assertTrue(texts.contains("Sea :\nThanks"));
        assertTrue(texts.contains("Ships"));

        driver.tap("\"1个人赞过\"");
        assertEquals(ZanListActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().contains("Bird"));
        driver.back();

        driver.tap("circle_layout");
        assertEquals(CircleActivity.class.getName(), driver.screen());
        texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Frigate launched"));
        assertTrue(texts.contains("Air show tips"));
        assertFalse(texts.contains("Autumn leaves"));
    }

    @Test
    public void aCirclesRefreshAnsweredWithAnErrorAndNoDataKeepsItsPosts() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json")).launch();
        driver.tap("\"Circle post on the home list\"").tap("circle_layout");
        assertEquals(CircleActivity.class.getName(), driver.screen());
        driver.server.on("ThreadList/index", call -> "{\"error\":\"1\",\"msg\":\"busy\"}");
        driver.swipe("listview", true);
        assertEquals(CircleActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().toString(), driver.texts().contains("Frigate launched"));
    }

    @Test
    public void theDiscoverTabsRecommendedAppsListTheAppsOfTheServer() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json")).launch();
        driver.tap("\"发现\"").tap("\"Recommended apps\"");
        assertEquals(FindAppActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().toString(), driver.texts().contains("Weather"));
    }

    @Test
    public void theCircleChooserOfANewArticleGroupsTheCirclesAndHandsBackTheOneTapped() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json"));
        PostTest.signIn(driver, "21", "Sea");
        driver.launch(new Intent(driver.app, SendArticleActivity.class).putExtra("fid", "11").putExtra("name", "Ships"));
        driver.tap("text_channel");
        assertEquals(CircleListActivity.class.getName(), driver.screen());
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.indexOf("Hot") < texts.indexOf("Photos") && texts.indexOf("Photos") < texts.indexOf("Hobbies"));
        driver.tap("\"Books\"");
        assertEquals(SendArticleActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().contains("Books"));
    }
}
