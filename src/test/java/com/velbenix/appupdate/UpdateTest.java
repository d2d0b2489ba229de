package com.velbenix.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldero.app.AppDriver;
import com.teldero.view.set.SetActivity;
import com.velbenix.appupdate.service.DownloadFileService;
import com.velbenix.appupdate.utils.ApiConfig;
import com.velbenix.appupdate.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app update: the check at start and from the settings, the download service, the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private static final File DATA = new File("src/test/resources/settings/update.json");
	private static final File PACKAGE = new File("src/test/resources/settings/app-v2.apk");
	private static final String DOWNLOAD = "api.update.example/download/app-v2.apk";

	private AppDriver driver;
	private final CountDownLatch release = new CountDownLatch(1);

	@After
	public void stop() {
		release.countDown();
		driver.stop();
	}

	@Test
	public void aNewerVersionIsDownloadedWithProgressThenInstalledAndOfferedAgainWithoutDownloading() throws Exception {
		driver = new AppDriver(DATA).launch();
		assertEquals(UpdateDialogActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().contains("新版本：设置页可调字体大小"));

		driver.tap("update_confirm");
		assertEquals(InstallDialogActivity.class.getName(), driver.screen());
		File apk = new File(AppUtils.getCacheDir(driver.app) + "/miertemp/app-v2.apk");
		assertArrayEquals(Files.readAllBytes(PACKAGE.toPath()), Files.readAllBytes(apk.toPath()));
		Intent last = null;
		for (Intent sent : shadowOf(driver.app).getBroadcastIntents()) {
			if (ApiConfig.updatePackage.equals(sent.getAction()) && sent.getLongExtra("fileLen", 0) == apk.length()) {
				last = sent;
			}
		}
		assertEquals(apk.length(), last.getLongExtra("persent", 0));
		assertFalse("the finished download's service stops", driver.running(DownloadFileService.class));

		driver.tap("intall_confirm");
		Intent install = driver.outside().get(driver.outside().size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals("1", driver.server.store.list("update_installs").get(0).get("versioncode").getAsString());

		// The package is kept: checking again from the settings offers it for install at once.
		driver.tap("intall_cancle").tap("\"我的\"").tap("img_set");
		assertEquals(SetActivity.class.getName(), driver.screen());
		AtomicInteger downloads = new AtomicInteger();
		driver.server.on(DOWNLOAD, call -> {
			downloads.incrementAndGet();
			return PACKAGE;
		});
		driver.tap("option_vertion");
		assertEquals(InstallDialogActivity.class.getName(), driver.screen());
		assertEquals(0, downloads.get());
	}

	@Test
	public void leavingWifiDuringTheDownloadStopsItAndAsksAgain() throws Exception {
		driver = new AppDriver(DATA);
		driver.server.on(DOWNLOAD, call -> {
			release.await();
			return PACKAGE;
		});
		ConnectivityManager network = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		setNetwork(network, ConnectivityManager.TYPE_WIFI);
		driver.launch().tap("update_confirm");
		assertEquals(DownloadProgressActivity.class.getName(), driver.screen());

		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		driver.settle(1000);
		assertEquals(DownloadProgressActivity.class.getName(), driver.screen());

		setNetwork(network, ConnectivityManager.TYPE_MOBILE);
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		driver.settle(1000);
		assertEquals(UpdateDialogActivity.class.getName(), driver.screen());

		// The stopped download's answer, when it comes in after all, offers no install.
		release.countDown();
		File apk = new File(AppUtils.getCacheDir(driver.app) + "/miertemp/app-v2.apk");
		for (int wait = 0; wait < 50 && apk.length() < PACKAGE.length(); wait++) {
			driver.settle(100);
		}
		driver.settle(1000);
		assertEquals(UpdateDialogActivity.class.getName(), driver.screen());
	}

	@Test
	public void theProgressShowsAHundredPercentBeforeItCloses() throws Exception {
		driver = new AppDriver(DATA);
		driver.server.on(DOWNLOAD, call -> {
			release.await();
			return PACKAGE;
		});
		driver.launch().tap("update_confirm");
		driver.broadcast(new Intent(ApiConfig.updatePackage).putExtra("fileLen", 10L).putExtra("persent", 10L));
		assertEquals(DownloadProgressActivity.class.getName(), driver.screen());
		assertTrue(driver.texts().toString(), driver.texts().contains("100%"));
		driver.settle(2500);
		assertFalse(DownloadProgressActivity.class.getName().equals(driver.screen()));
	}

	@Test
	public void aFailedDownloadSaysSoAndOffersNoInstall() throws Exception {
		driver = new AppDriver(DATA);
		driver.server.on(DOWNLOAD, call -> {
			throw new IllegalStateException("package gone");
		});
		driver.launch().tap("update_confirm");
		assertEquals("下载失败了", driver.toast());
		assertTrue(driver.outside().isEmpty());
		assertFalse(InstallDialogActivity.class.getName().equals(driver.screen()));
	}

	private static void setNetwork(ConnectivityManager network, int type) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(network).setActiveNetworkInfo(info);
	}
}
