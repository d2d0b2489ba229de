package com.teldero.view.message;

import android.view.View;

import com.teldero.app.AppDriver;
import com.teldero.utils.AppManager;
import com.teldero.utils.RedPointManager;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.PostTest;
import com.teldero.view.message.activity.CommentMineActivity;
import com.teldero.view.message.activity.FollowMeActivity1;
import com.teldero.view.message.activity.PraiseMineActivity;
import com.teldero.view.message.activity.RePlyCommentActivity;
import com.teldero.view.message.activity.SystemMsgActivity1;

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

/** The message centre of the signed-in user, from the store: comments, praise, follows, system messages, unread counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    private List<String> open(String service, Class<?> screen) {
        MessageManager.getInstance().jumpMessageActivity(driver.top(), service);
        driver.settle(2000);
        assertEquals(screen.getName(), driver.screen());
        List<String> texts = driver.texts();
        driver.back();
        return texts;
    }

    @Test
    public void eachListShowsWhatTheStoreHoldsForTheUserAndReadingThemClearsTheRedPoint() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json"));
        PostTest.signIn(driver, "21", "Sea");
        // The main screen of an earlier test in this process leaves the app's activity stack.
        AppManager.getAppManager().finishAllActivity();
        MainActivity main = (MainActivity) driver.launch().top();
        // The red point of the "mine" tab, as the message services alone set it.
        RedPointManager.getInstence().clean();
        MessageManager.getInstance().requestMessageCenterListData(main);
        driver.settle(1000);
        assertEquals(View.VISIBLE, main.commentRedDot.getVisibility());

        List<String> comments = open("user_comment", CommentMineActivity.class);
        assertTrue(comments.toString(), comments.contains("Looks great") && comments.contains("Bird"));
        assertFalse(comments.contains("Thanks"));
        assertTrue(open("user_praise", PraiseMineActivity.class).contains("Bird"));
        assertTrue(open("user_follow", FollowMeActivity1.class).contains("Bird"));
        List<String> system = open("user_sys_msg", SystemMsgActivity1.class);
        assertTrue(system.toString(), system.contains("Rules updated"));
        assertFalse(system.contains("Not for you"));

        MessageManager.getInstance().requestMessageCenterListData(main);
        driver.settle(1000);
        assertEquals(View.GONE, main.commentRedDot.getVisibility());
    }

    @Test
    public void aReplyToTheUsersCommentOpensTheirConversationOnThePost() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json"));
        PostTest.signIn(driver, "22", "Bird");
        driver.launch();
        MessageManager.getInstance().jumpMessageActivity(driver.top(), "user_comment");
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("Thanks"));
        driver.tap("re_recomment");
        assertEquals(RePlyCommentActivity.class.getName(), driver.screen());
        List<String> texts = driver.texts();
        // The comment answered heads the list; the conversation follows in its order.
        assertTrue(texts.toString(), texts.contains("Looks great") && texts.indexOf("Looks great") < texts.lastIndexOf("Thanks"));
    }
}
