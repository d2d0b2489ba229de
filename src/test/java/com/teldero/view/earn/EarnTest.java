package com.teldero.view.earn;

import android.content.Intent;

import com.google.gson.JsonObject;

import com.teldero.app.AppApplication;
import com.teldero.app.AppDriver;
import com.teldero.bean.UserInfo;
import com.teldero.view.earn.activity.EarnDetailActivity;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.earn.activity.MallDetailsActivity;
import com.teldero.view.earn.activity.WeizCashActivity;
import com.teldero.view.earn.activity.WeizCashRecoredActivity;
import com.teldero.view.earn.activity.WeizCashResultActivity;
import com.teldero.view.earn.activity.WeizProfitActivity;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Share-to-earn pages, earnings, the gold log and cash-out, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {

	private AppDriver driver;

	/** Signs the store's user in as the account module does once the server has taken the password. */
	public static void signIn(AppDriver driver, String userId, String phone) {
		AccountInformation account = new AccountInformation();
		account.user_id = userId;
		account.phone_number = phone;
		account.master_user_id = "0";
		AccountManager.getInstance(driver.app).setCurrLoginedAccount(account);
		UserInfo user = new UserInfo();
		user.setUserInfo(account, "{}");
		AppApplication.getApp().setUserInfo(user);
	}

	@Before
	public void start() throws Exception {
		driver = new AppDriver(new File("src/test/resources/games/earn.json")).launch();
	}

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void theEarnRowShowsTheItemsPageAndAnItemOpens() {
		driver.tap("\"分享文章赚零花钱\"");
		assertEquals(EarnListActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().containsAll(Arrays.asList("冬季出行安全指南", "每次阅读奖励0.50元")));
		driver.tap("\"冬季出行安全指南\"");
		assertEquals(EarnDetailActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("雨雪天出行请注意防滑。"));
	}

	@Test
	public void aWithdrawalAboveTheBalanceIsRefusedAValidOneIsTakenFromItAndListed() {
		signIn(driver, "1004", "13800000004");
		driver.launch(new Intent(driver.app, WeizProfitActivity.class));
		assertTrue(driver.texts().containsAll(Arrays.asList("45.00元", "分享《冬季出行安全指南》")));
		driver.tap("\"提现\"").type("weiz_cash_name", "陈静").type("weiz_cash_account", "chen@example.com");
		assertEquals(WeizCashActivity.class.getName(), driver.screen());
		driver.tap("weiz_cash_v3").tap("weiz_cash_submit");
		assertEquals(WeizCashResultActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("余额不足，当前可提现45.00元"));
		driver.back();
		assertTrue(driver.texts().contains("最多可提现45.00元"));
		driver.tap("weiz_cash_v1").tap("weiz_cash_submit");
		assertTrue(driver.texts().contains("提现申请成功"));
		driver.tap("weiz_cash_result_done");
		assertTrue(driver.texts().contains("最多可提现15.0元"));
		assertEquals("15.00", driver.server.store.find("users", "user_id", "1004").get("money").getAsString());
		driver.tap("\"提现记录\"");
		assertEquals(WeizCashRecoredActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().containsAll(Arrays.asList("审核中", "已到账")));
	}

	@Test
	public void theCashPageRefusesAMissingNameAndABalanceUnder30WithoutAsking() {
		signIn(driver, "1005", "13800000005");
		driver.launch(new Intent(driver.app, WeizCashActivity.class));
		assertTrue(driver.texts().contains("最多可提现12.50元"));
		driver.type("weiz_cash_account", "liu@example.com").tap("weiz_cash_submit");
		assertEquals("姓名不能为空", driver.toast());
		driver.type("weiz_cash_name", "刘洋").tap("weiz_cash_submit");
		assertEquals(WeizCashActivity.class.getName(), driver.screen());
		assertEquals("账户余额不足", driver.toast());
		assertEquals(1, driver.server.store.list("cash_records").size());
	}

	@Test
	public void theGoldLogListsTheAccountsTaskLog() {
		signIn(driver, "1004", "13800000004");
		driver.launch(new Intent(driver.app, MallDetailsActivity.class));
		assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("每日签到", "+5", "45", "当前金币")));
	}

	@Test
	public void aSignedOutUserSeesNoWithdrawalRecords() {
		JsonObject record = new JsonObject();
		record.addProperty("uid", "888");
		record.addProperty("cash", "50");
		record.addProperty("datetime", "2026-12-01 10:00:00");
		record.addProperty("status", "审核中");
		record.addProperty("type", "支付宝");
		driver.server.store.add("cash_records", null, record);
		driver.launch(new Intent(driver.app, WeizCashRecoredActivity.class));
		assertFalse(driver.texts().toString(), driver.texts().contains("审核中"));
	}
}
