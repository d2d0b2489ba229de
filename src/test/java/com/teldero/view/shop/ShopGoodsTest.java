package com.teldero.view.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldero.app.AppDriver;
import com.teldero.view.mall.activity.MallActivity;
import com.teldero.view.shop.activity.ShoppingActivity;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;
import com.teldero.view.shop.activity.ShoppingGoodsActivity;
import com.teldero.view.shop.activity.ShoppingPingjiaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the shop's lists, a good's details and its reviews, from the discover page on. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void theDiscoverPageOpensTheShopWhoseGoodsDetailsAndReviewsComeFromTheStore() throws Exception {
		driver = new AppDriver(new File(ShopDriver.DATA)).launch();
		driver.tap("\"发现\"").tap("\"军迷商城\"");
		assertEquals(ShoppingActivity.class.getName(), driver.screen());
		List<String> texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("测试背包"));
		assertTrue(texts.contains("测试水杯"));
		assertFalse("a goods of another category", texts.contains("测试手套"));

		driver.tap("\"测试背包\"");
		assertEquals(ShoppingDetailsActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("100.00"));
		assertTrue(driver.texts().contains("(2条)"));

		driver.tap("\"商品评价\"");
		assertEquals(ShoppingPingjiaActivity.class.getName(), driver.screen());
		texts = driver.texts();
		assertTrue(texts.toString(), texts.indexOf("后来的评价") >= 0 && texts.indexOf("后来的评价") < texts.indexOf("早先的评价"));
	}

	@Test
	public void theBannerOpensItsActivitysGoodsAndTheGoldExchangeListsOnlyGoodsWithAGoldPrice() throws Exception {
		driver = new AppDriver(new File(ShopDriver.DATA));
		driver.launch(ShopDriver.screen(driver, ShoppingActivity.class));
		driver.tap("click_bigimage");
		assertEquals(ShoppingGoodsActivity.class.getName(), driver.screen());
		List<String> texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("活动"));
		assertTrue(texts.contains("测试手套"));
		assertFalse(texts.contains("测试背包"));

		driver.launch(ShopDriver.screen(driver, MallActivity.class));
		texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("测试水杯") && texts.contains("300"));
		assertFalse(texts.contains("测试背包"));
	}

	@Test
	public void aBannerAddedAfterTheFirstLoadShowsOnRefreshAndOpensItsGoods() throws Exception {
		driver = new AppDriver(new File(ShopDriver.DATA));
		JsonObject banner = driver.server.store.find("shop_focus", "cat_id", "19");
		driver.server.store.remove("shop_focus", banner);
		driver.launch(ShopDriver.screen(driver, ShoppingActivity.class));
		assertTrue(driver.texts().contains("测试背包"));

		driver.server.store.add("shop_focus", "id", banner);
		driver.swipe("pgridview", "down");
		driver.tap("click_bigimage");
		assertEquals(ShoppingGoodsActivity.class.getName(), driver.screen());
	}

	@Test
	public void aGoodWithOnePromotionAndOneSloganShowsItsDetails() throws Exception {
		driver = new AppDriver(new File(ShopDriver.DATA));
		JsonObject goods = driver.server.store.find("shop_goods", "goods_id", "12");
		goods.add("promote_desc", JsonParser.parseString("[{\"icon_url\": \"\", \"icon_desc\": \"满150包邮\"}]"));
		goods.add("slogen", JsonParser.parseString("[{\"url\": \"\", \"desc\": \"正品保证\"}]"));
		driver.launch(ShopDriver.screen(driver, ShoppingDetailsActivity.class).putExtra("intent_goods_id", "12"));
		assertEquals(ShoppingDetailsActivity.class.getName(), driver.screen());
		List<String> texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("满150包邮") && texts.contains("正品保证") && texts.contains("20.00"));
	}
}
