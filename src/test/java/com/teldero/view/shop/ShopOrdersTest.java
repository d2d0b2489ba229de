package com.teldero.view.shop;

import com.google.gson.JsonObject;
import com.teldero.app.AppDriver;
import com.teldero.view.shop.activity.ShoppingCommitPJActivity;
import com.teldero.view.shop.activity.ShoppingOrderDaiPJActivity;
import com.teldero.view.shop.activity.ShoppingOrderDetailActivity;
import com.teldero.view.shop.activity.ShoppingOrderListActvity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 5: the orders listed from the store, receipt confirmed, a review written and stored; an unpaid order cancelled and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	private JsonObject order(String id) {
		return driver.server.store.find("shop_orders", "order_id", id);
	}

	@Test
	public void aReceivedOrderIsReviewedAndTheReviewIsListedWithTheGoods() throws Exception {
		driver = ShopDriver.signedIn();
		driver.launch(ShopDriver.screen(driver, ShoppingOrderListActvity.class));
		assertTrue(driver.texts().toString(), driver.texts().contains("已发货"));
		driver.tap("\"确认收货\"").tap("\"我已收到\"");
		assertEquals(6, order("21").get("order_status").getAsInt());

		driver.tap("\"评价\"");
		assertEquals(ShoppingOrderDaiPJActivity.class.getName(), driver.screen());
		driver.tap("textView_daiPJ");
		assertEquals(ShoppingCommitPJActivity.class.getName(), driver.screen());
		driver.tap("\"提交\"");
		assertEquals("还没有输入内容哦！", driver.toast());
		driver.type("commit_edittext", "结实耐用").tap("\"提交\"");
		assertEquals(ShoppingOrderDaiPJActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("已评价"));
		List<JsonObject> reviews = driver.server.store.where("shop_comments", "content", "结实耐用");
		assertEquals(1, reviews.size());
		assertEquals("11", reviews.get(0).get("goods_id").getAsString());
		// Every line of the order reviewed: the order is done with.
		assertEquals(8, order("21").get("order_status").getAsInt());
	}

	@Test
	public void anUnpaidOrderIsCancelledAndThenDeletedButAShippedOneCannotBe() throws Exception {
		driver = ShopDriver.signedIn();
		JsonObject unpaid = order("21").deepCopy();
		unpaid.remove("order_id");
		unpaid.addProperty("order_status", 1);
		unpaid.addProperty("order_status_desc", "待付款");
		driver.server.store.add("shop_orders", "order_id", unpaid);

		driver.launch(ShopDriver.screen(driver, ShoppingOrderDetailActivity.class).putExtra("order_id", "22"));
		driver.tap("\"取消订单\"").tap("\"确定\"");
		assertEquals("已取消", order("22").get("order_status_desc").getAsString());

		driver.launch(ShopDriver.screen(driver, ShoppingOrderDetailActivity.class).putExtra("order_id", "22"));
		driver.tap("\"删除订单\"").tap("\"确定\"");
		assertNull(order("22"));

		// The shipped order offers no delete; asked anyway, the server keeps it.
		driver.launch(ShopDriver.screen(driver, ShoppingOrderDetailActivity.class).putExtra("order_id", "21"));
		assertTrue(driver.texts().contains("确认收货"));
		com.teldero.view.shop.cart.ShopCartManager.getInstence().operationOrder(driver.top(), "21", 1, null);
		driver.settle(1000);
		assertEquals(5, order("21").get("order_status").getAsInt());
	}
}
