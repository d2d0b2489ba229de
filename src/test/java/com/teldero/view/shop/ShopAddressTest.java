package com.teldero.view.shop;

import com.google.gson.JsonObject;
import com.teldero.app.AppDriver;
import com.teldero.view.shop.activity.ShoppingAddressEdit;
import com.teldero.view.shop.activity.ShoppingAddressList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: addresses added (empty fields refused), edited and made the default, with the region lists. */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {

	private AppDriver driver;

	@After
	public void stop() {
		driver.stop();
	}

	private List<JsonObject> addresses() {
		return driver.server.store.list("shop_addresses");
	}

	@Test
	public void anAddressIsAddedWithItsRegionEditedAndMadeTheDefault() throws Exception {
		driver = ShopDriver.signedIn();
		// As the profile's 收货地址 entry opens it.
		driver.launch(ShopDriver.screen(driver, ShoppingAddressList.class).putExtra("start_way", "1"));
		driver.tap("\"新增收货地址\"").tap("\"保存\"");
		assertEquals("收货人不能为空", driver.toast());
		driver.type("edit_people", "新收货人").type("edit_phone", "13911112222").tap("\"保存\"");
		assertEquals("所在地区不能为空", driver.toast());
		assertEquals(1, addresses().size());

		driver.tap("address").tap("\"浙江省\"").tap("\"杭州市\"").tap("\"西湖区\"");
		assertEquals(ShoppingAddressEdit.class.getName(), driver.screen());
		driver.type("edit_address_more", "天目山路2号").tap("\"保存\"");
		assertEquals(ShoppingAddressList.class.getName(), driver.screen());
		assertEquals(2, addresses().size());
		JsonObject added = addresses().get(1);
		assertEquals("西湖区", added.get("district").getAsString());
		assertEquals("0", added.get("is_default").getAsString());
		assertTrue(driver.texts().toString(), driver.texts().contains("新收货人"));

		driver.tap("\"设为默认\"");
		assertEquals("1", addresses().get(1).get("is_default").getAsString());
		assertEquals("0", addresses().get(0).get("is_default").getAsString());

		driver.tap("\"编辑\"").type("edit_phone", "13700009999").tap("\"保存\"");
		assertEquals("13700009999", addresses().get(0).get("mobile").getAsString());
		assertTrue(driver.texts().contains("13700009999"));
	}
}
