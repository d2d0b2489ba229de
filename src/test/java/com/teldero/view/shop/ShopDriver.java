package com.teldero.view.shop;

import android.content.ComponentName;
import android.content.Intent;

import com.teldero.app.AppApplication;
import com.teldero.app.AppDriver;
import com.teldero.bean.UserInfo;
import com.velbenix.account.entity.AccountInformation;

import java.io.File;

/** The shop tests' start: the server replacement on the shop's small data file, a user signed in as the app's sign-in leaves it. */
final class ShopDriver {

	static final String DATA = "src/test/resources/shop/shop.json";

	private ShopDriver() {
	}

	/** The data file's buyer (user 7), signed in by the step that LoginManager takes once the account answers. */
	static AppDriver signedIn() throws Exception {
		AppDriver driver = new AppDriver(new File(DATA));
		AccountInformation account = new AccountInformation();
		account.user_id = "7";
		account.login_name = "13700000007";
		account.nick_name = "测试买家";
		UserInfo user = new UserInfo();
		user.setUserInfo(account, "{}");
		((AppApplication) driver.app).setUserInfo(user);
		return driver;
	}

	static Intent screen(AppDriver driver, Class<?> activity) {
		return new Intent().setComponent(new ComponentName(driver.app, activity));
	}

}
