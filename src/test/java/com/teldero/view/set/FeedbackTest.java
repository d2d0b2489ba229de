package com.teldero.view.set;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.teldero.FeedbackActivity;
import com.teldero.HelpActivity;
import com.teldero.app.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: sent from the help screen and kept by the server replacement; the newer form's draft and result. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void feedbackFromTheHelpScreenIsRefusedEmptyThenStoredAndItsMailRemembered() throws Exception {
		driver = new AppDriver(new File("src/test/resources/settings/home.json"));
		driver.launch(new Intent().setComponent(new ComponentName(driver.app, HelpActivity.class)));
		driver.tap("btn_send");
		assertEquals(FeedbackActivity.class.getName(), driver.screen());
		driver.tap("finish");
		assertEquals("意见不能为空", driver.toast());
		assertTrue(driver.server.store.list("feedback").isEmpty());

		driver.type("et_message", "字体再大一点").type("et_mail", "reader@example.com").tap("finish");
		List<JsonObject> sent = driver.server.store.list("feedback");
		assertEquals(1, sent.size());
		assertEquals("字体再大一点", sent.get(0).get("message").getAsString());
		assertEquals("reader@example.com", sent.get(0).get("email").getAsString());
		assertEquals("2", sent.get(0).get("type").getAsString());
		assertEquals("发送成功,感谢您的反馈", driver.toast());
		assertEquals(HelpActivity.class.getName(), driver.screen());

		driver.tap("btn_send");
		assertTrue(driver.texts().contains("reader@example.com"));
	}

	@Test
	public void theNewFormOpenedByItsActionRefusesNothingToSendAndKeepsTheDraft() throws Exception {
		driver = new AppDriver(new File("src/test/resources/settings/home.json"));
		driver.launch(new Intent("com.teldero.view.set.NewSendFeedbackActivity"));
		assertEquals(NewSendFeedbackActivity.class.getName(), driver.screen());
		driver.tap("feedback_send");
		assertEquals("请输入反馈内容", driver.toast());
		assertEquals(NewSendFeedbackActivity.class.getName(), driver.screen());

		driver.type("et_content", "列表加载慢").type("et_content_phone", "13800000000");
		driver.back();
		driver.launch(new Intent("com.teldero.view.set.NewSendFeedbackActivity"));
		assertTrue(driver.texts().contains("列表加载慢"));

		Activity form = driver.top();
		driver.tap("feedback_send");
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("列表加载慢&13800000000", shadowOf(form).getResultIntent().getStringExtra("values"));
	}
}
