package com.library.mierviews;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.mierviews.view.BiaoQinTextView;
import com.teldero.app.AppDriver;
import com.teldero.app.ShadowActiveInputMethodManager;
import com.teldero.bean.ForumEntityFather;
import com.teldero.view.circle.PostTest;
import com.teldero.view.circle.activity.CircleDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The emoji panel of the comment input: the code goes into the text, the comment listed back shows it as an image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActiveInputMethodManager.class)
public class EmojiPanelTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    /** The number of emoji images in the shown text that reads text. */
    private int emojis(String text) {
        TextView view = find(driver.top().getWindow().getDecorView(), text);
        assertTrue(text + " not shown in " + driver.texts(), view != null);
        return ((Spanned) view.getText()).getSpans(0, view.length(), BiaoQinTextView.EmojiSpan.class).length;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anEmojiTappedInThePanelIsSentAsItsCodeAndListedBackAsAnImage() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/emoji.json"));
        PostTest.signIn(driver, "21", "Sea");
        ForumEntityFather post = new ForumEntityFather();
        post.setTid("51");
        // From the start, whose main screen registers the emoji codes.
        driver.launch().launch(new Intent(driver.app, CircleDetailActivity.class).putExtra("news", post));
        driver.tap("detail_textview_comment").type("comment_mesg", "Fair wind").tap("menu1").settle(1000);
        driver.tap("\"[微笑]\"");
        assertEquals(1, emojis("[微笑]Fair wind"));
        driver.tap("fabu_comment");

        assertEquals("[微笑]Fair wind", Store.text(driver.server.store.where("circle_comments", "userId", "21").get(0), "content"));
        assertEquals(1, emojis("[微笑]Fair wind"));
        assertEquals(0, emojis("Plain words"));
        assertEquals(0, emojis("Nice [未知] sails"));
    }
}
