package com.teldero.view.shop;

import android.app.Activity;
import android.app.Instrumentation;

import com.google.gson.JsonObject;
import com.teldero.app.AppDriver;
import com.teldero.view.shop.activity.ShoppingCarActivity;
import com.teldero.view.shop.activity.ShoppingOnLinePayActivity;
import com.teldero.view.shop.activity.ShoppingOrderActivity;
import com.teldero.view.shop.activity.ShoppingOrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: an order placed from the cart is stored with the store's prices and shipping; paying finds no payment app and it stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderPayTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	/** Signs in, puts two of goods 12 (20.00 each) in the cart and taps 结算. */
	private void checkOutTwoCupsFromTheCart() throws Exception {
		driver = ShopDriver.signedIn();
		JsonObject line = new JsonObject();
		line.addProperty("user_id", "7");
		line.addProperty("goods_id", "12");
		line.addProperty("goods_attr", "");
		line.addProperty("goods_number", 2);
		driver.server.store.add("shop_cart", "rec_id", line);

		driver.launch(ShopDriver.screen(driver, ShoppingCarActivity.class)).tap("\"结算\"");
	}

	@Test
	public void anOrderFromTheCartIsStoredAndStaysUnpaidWhenNoPaymentAppAnswers() throws Exception {
		checkOutTwoCupsFromTheCart();
		assertEquals(ShoppingOrderActivity.class.getName(), driver.screen());
		List<String> texts = driver.texts();
		// 2 x 20.00 is under the free-shipping amount (150): shipping 8.00 is added.
		assertTrue(texts.toString(), texts.contains("48.00") && texts.contains("快递：8.00元"));

		driver.tap("\"提交订单\"");
		assertEquals(ShoppingOnLinePayActivity.class.getName(), driver.screen());
		List<JsonObject> orders = driver.server.store.where("shop_orders", "user_id", "7");
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals(1, order.get("order_status").getAsInt());
		assertEquals("48.00", order.get("order_amount").getAsString());
		assertTrue("the ordered line leaves the cart", driver.server.store.list("shop_cart").isEmpty());

		// WeChat pay, the screen's default: the stand-in has no WeChat installed.
		driver.tap("\"确认支付\"");
		assertEquals("没有发现微信客户端", driver.toast());
		assertEquals(1, order.get("order_status").getAsInt());

		// The user comes back to the app: the pay screen gives way to the order, still to be paid.
		Activity pay = driver.top();
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(pay);
		instrumentation.callActivityOnResume(pay);
		driver.settle(2000);
		assertEquals(ShoppingOrderDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("待付款"));
	}

	@Test
	public void tappingTheAmountsUnderTheGoodsLeavesTheOrderOpen() throws Exception {
		checkOutTwoCupsFromTheCart();
		driver.tap("\"快递：8.00元\"");
		assertEquals(ShoppingOrderActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("48.00"));
	}
}
