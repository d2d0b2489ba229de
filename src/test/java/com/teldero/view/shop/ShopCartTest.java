package com.teldero.view.shop;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.teldero.app.AppDriver;
import com.teldero.view.shop.activity.ShoppingCarActivity;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the cart (add with an attribute, change the count within the stock, remove), totals from the store's prices. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	private List<JsonObject> cart() {
		return driver.server.store.list("shop_cart");
	}

	@Test
	public void aGoodAddedWithItsAttributeIsCountedWithinItsStockAndRemoved() throws Exception {
		driver = ShopDriver.signedIn();
		Intent details = ShopDriver.screen(driver, ShoppingDetailsActivity.class).putExtra("intent_goods_id", "11");
		driver.launch(details).tap("\"加入购物车\"").tap("shopping_join");
		assertEquals("请选择颜色", driver.toast());
		assertTrue(cart().isEmpty());

		driver.tap("\"黑\"").tap("shopping_join");
		assertEquals(1, cart().size());
		assertEquals("颜色：黑", cart().get(0).get("goods_attr").getAsString());

		driver.tap("myshopping_car");
		assertEquals(ShoppingCarActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("100.0"));
		driver.tap("shop_add").tap("shop_add");
		assertEquals(3, cart().get(0).get("goods_number").getAsInt());
		assertTrue(driver.texts().contains("300.0"));
		// The stock is 3: a fourth is refused and the count stays at what the server allows.
		driver.tap("shop_add");
		assertEquals(3, cart().get(0).get("goods_number").getAsInt());
		assertTrue(driver.texts().contains("300.0"));

		driver.tap("\"编辑\"").tap("\"删除\"").tap("\"确定\"");
		assertTrue(cart().isEmpty());
	}
}
