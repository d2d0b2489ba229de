package com.teldero.view.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.teldero.app.AppApplication;
import com.teldero.app.AppDriver;
import com.teldero.bean.BoardListBean;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.UserInfo;
import com.teldero.view.circle.activity.CircleActivity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.SendArticleActivity;
import com.velbenix.account.entity.AccountInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting, signed in as the app's sign-in leaves the user: an article with a photo, a comment; an empty title refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest {

    private AppDriver driver;

    @After
    public void stop() {
        driver.stop();
    }

    /** Signs a user in as LoginManager does: the account and its extra info into the Application. */
    public static void signIn(AppDriver driver, String id, String name) {
        AccountInformation account = new AccountInformation();
        account.user_id = id;
        account.nick_name = name;
        account.phone_number = "13800001111";
        account.login_type = "2";
        UserInfo user = new UserInfo();
        user.setUserInfo(account, "{}");
        ((AppApplication) driver.app).setUserInfo(user);
    }

    private AppDriver openCircle() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json"));
        signIn(driver, "21", "Sea");
        BoardListBean board = new BoardListBean();
        board.setFid("11");
        board.setName("Ships");
        return driver.launch(new Intent(driver.app, CircleActivity.class).putExtra("dataEntity", board));
    }

    @Test
    public void anArticleWithAPhotoIsStoredInItsCircleAndListedBack() throws Exception {
        openCircle().tap("tv_send");
        assertEquals(SendArticleActivity.class.getName(), driver.screen());
        driver.type("title", "Harbour at dawn").type("content", "Ships waiting in the fog.");
        driver.tap("menu1");
        File photo = new File(driver.app.getCacheDir(), "harbour.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = driver.outside().get(driver.outside().size() - 1);
        shadowOf(driver.top()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        driver.settle(2000);
        driver.tap("page_head_function");

        JsonObject thread = driver.server.store.find("threads", "title", "Harbour at dawn");
        assertEquals("11", Store.text(thread, "fid"));
        assertEquals("21", Store.text(thread, "authorId"));
        assertTrue(Store.text(thread, "message"), Store.text(thread, "message").contains("data-src=\"http://img.forum.example/forum/1.jpg\""));
        assertEquals(1, driver.server.store.list("thread_images").size());
        assertEquals(CircleDetailActivity.class.getName(), driver.screen());
        driver.back();
        assertTrue(driver.texts().contains("Harbour at dawn"));
    }

    @Test
    public void anArticleWithoutATitleIsRefusedAndNothingIsSent() throws Exception {
        openCircle().tap("tv_send").type("content", "No title here.").tap("page_head_function");
        assertEquals("标题不能为空", driver.toast());
        assertEquals(SendArticleActivity.class.getName(), driver.screen());
        assertEquals(3, driver.server.store.list("threads").size());
    }

    @Test
    public void aCommentSentFromThePostIsStoredAndListedUnderIt() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json"));
        signIn(driver, "21", "Sea");
        ForumEntityFather post = new ForumEntityFather();
        post.setTid("32");
        post.setFid("11");
        driver.launch(new Intent(driver.app, CircleDetailActivity.class).putExtra("news", post));
        driver.tap("detail_textview_comment").type("comment_mesg", "See you there").tap("fabu_comment");

        List<JsonObject> comments = driver.server.store.where("circle_comments", "tid", "32");
        assertEquals(1, comments.size());
        assertEquals("21", Store.text(comments.get(0), "userId"));
        assertEquals("See you there", Store.text(comments.get(0), "content"));
        assertEquals(CircleDetailActivity.class.getName(), driver.screen());
        assertTrue(driver.texts().toString(), driver.texts().contains("See you there"));
    }

    @Test
    public void aLinkSubmittedFromTheDiscoverTabIsKeptForReview() throws Exception {
        driver = new AppDriver(new File("src/test/resources/community/circles.json"));
        signIn(driver, "21", "Sea");
        driver.launch().tap("\"发现\"").tap("\"Submit a link\"");
        driver.type("submitPieceContent", "http://mp.weixin.qq.com/s/harbour").settle(2000).tap("submitPiece");
        List<JsonObject> links = driver.server.store.list("contributions");
        assertEquals(1, links.size());
        assertEquals("http://mp.weixin.qq.com/s/harbour", Store.text(links.get(0), "url"));
        assertEquals("21", Store.text(links.get(0), "user_id"));
        assertEquals("提交成功，等待审核", driver.toast());
    }
}
