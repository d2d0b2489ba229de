package com.teldero.view.shop;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.teldero.app.AppDriver;
import com.teldero.bean.EgoOrderBean;
import com.teldero.view.onemoneyshop.activity.IndianaActivity;
import com.teldero.view.onemoneyshop.activity.JiSuanDetailActivity;
import com.teldero.view.onemoneyshop.activity.MineIndianaHistoryActivity;
import com.teldero.view.onemoneyshop.activity.OneShopDetailActivity;
import com.teldero.view.onemoneyshop.activity.ShaiDanDetailActivity;
import com.teldero.view.shop.activity.ShoppingDetailsITActivity;
import com.teldero.view.shop.activity.ShoppingOnLinePayActivity;
import com.teldero.view.shop.activity.ShoppingOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the one-money shop's draws, joining one (more places than are left refused; the order stays unpaid), the drawn winner and its sum, the records and show orders. */
@RunWith(RobolectricTestRunner.class)
public class IndianaTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void joiningADrawPlacesAnUnpaidOrderAndMorePlacesThanAreLeftAreRefused() throws Exception {
		driver = ShopDriver.signedIn();
		driver.launch(ShopDriver.screen(driver, IndianaActivity.class));
		// The buyer holds the winning number of the drawn one and is told so once.
		assertTrue(driver.texts().toString(), driver.texts().toString().contains("已揭晓的一期"));
		driver.tap("\"知道了\"");
		assertTrue(driver.server.store.object("ego_seen_wins").toString().contains("50"));

		driver.tap("\"进行中的一期\"");
		assertEquals(OneShopDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("3"));
		driver.tap("\"立即夺宝\"").tap("img_num_plus").tap("img_num_plus").tap("img_num_plus").tap("check_mier_agreement").tap("\"确定\"");
		assertEquals("本期只剩3人次", driver.toast());
		assertEquals(OneShopDetailActivity.class.getName(), driver.screen());

		driver.tap("img_num_prep").tap("img_num_prep").tap("\"确定\"");
		assertEquals(ShoppingOrderActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("共2份") && driver.texts().contains("2.00"));
		driver.tap("\"提交订单\"");
		assertEquals(ShoppingOnLinePayActivity.class.getName(), driver.screen());
		List<JsonObject> orders = driver.server.store.list("ego_orders");
		assertEquals(1, orders.size());
		assertEquals(2, orders.get(0).get("quantity").getAsInt());
		driver.tap("\"确认支付\"");
		assertEquals("没有发现微信客户端", driver.toast());
		assertEquals(0, orders.get(0).get("paid").getAsInt());
		assertEquals("no places taken while unpaid", 1, driver.server.store.where("ego_records", "phase_id", "51").size());
	}

	@Test
	public void aJoinedDrawsOrderWithTheBuyersAddressIsParcelledToTheOrderScreen() throws Exception {
		driver = ShopDriver.signedIn();
		driver.launch(ShopDriver.screen(driver, IndianaActivity.class)).tap("\"知道了\"").tap("\"进行中的一期\"");
		driver.tap("\"立即夺宝\"").tap("check_mier_agreement").tap("\"确定\"");
		assertEquals(ShoppingOrderActivity.class.getName(), driver.screen());
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(driver.top().getIntent().getExtras());
		parcel.setDataPosition(0);
		EgoOrderBean.EgoOrder order = (EgoOrderBean.EgoOrder) parcel.readBundle(getClass().getClassLoader()).getSerializable("data");
		assertEquals("4", order.getAddress().getAddress_id());
	}

	@Test
	public void thePastWinnersOpenTheirDrawsWhetherADrawIsOpenOrNot() throws Exception {
		driver = new AppDriver(new java.io.File(ShopDriver.DATA));
		driver.launch(ShopDriver.screen(driver, IndianaActivity.class)).tap("\"查看往期揭晓\"").tap("\"第1期\"");
		assertEquals(OneShopDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("已揭晓的一期"));

		// With no draw open the one-money shop lists the winners itself.
		driver.server.store.remove("ego_draws", driver.server.store.find("ego_draws", "phase_id", "51"));
		driver.launch(ShopDriver.screen(driver, IndianaActivity.class)).tap("\"第1期\"");
		assertEquals(OneShopDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("已揭晓的一期"));
	}

	@Test
	public void aDrawsPictureAndTextPageLoadsItsGoodsContent() throws Exception {
		driver = new AppDriver(new java.io.File(ShopDriver.DATA));
		driver.launch(ShopDriver.screen(driver, OneShopDetailActivity.class).putExtra("intent_phase_id", 51));
		driver.tap("\"图文详情\"");
		assertEquals(ShoppingDetailsITActivity.class.getName(), driver.screen());
		android.webkit.WebView page = (android.webkit.WebView) driver.top().findViewById(com.teldero.app.R.id.shop_detail_webview);
		assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("奖品二"));
	}

	@Test
	public void theBuyersRecordShowsTheWinnerWorkedOutFromTheJoinsAndTheShowOrdersOpen() throws Exception {
		driver = ShopDriver.signedIn();
		driver.launch(ShopDriver.screen(driver, MineIndianaHistoryActivity.class));
		List<String> texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("已揭晓的一期") && texts.contains("获奖者测试买家"));

		driver.tap("\"已揭晓的一期\"");
		driver.tap("text_calculate1");
		assertEquals(JiSuanDetailActivity.class.getName(), driver.screen());
		// A = 1 + 2 (the joins' times), B = 2: (3 + 2) % 3 + 10000001.
		texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("=3") && texts.contains("10000003"));
		driver.back().back();

		JsonObject share = new JsonObject();
		share.addProperty("sid", 3);
		share.addProperty("phase_id", 50);
		share.addProperty("author", "测试买家");
		share.addProperty("title", "我的奖品到了");
		share.addProperty("webContent", "<p>到了</p>");
		share.add("picList", new com.google.gson.JsonArray());
		driver.server.store.add("ego_shares", "sid", share);
		driver.launch(ShopDriver.screen(driver, com.teldero.view.onemoneyshop.activity.IndianaShaiDanActivity.class));
		driver.tap("\"我的奖品到了\"");
		assertEquals(ShaiDanDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("幸运号：10000003"));
	}
}
