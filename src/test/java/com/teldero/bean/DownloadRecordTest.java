package com.teldero.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDAppDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A download record (AppDownloadInfo) as GreenDaoManager stores it in a GDAppDownloadInfo row and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordTest {

	private static <T> List<T> await(final List<List<T>> box) throws InterruptedException {
		for (int i = 0; i < 500 && box.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, box.size());
		return box.get(0);
	}

	private static <T> GreenDaoManager.OnFindGDDataListener<T> into(final List<List<T>> box) {
		return new GreenDaoManager.OnFindGDDataListener<T>() {
			@Override
			public void onSuccess(List<T> list) {
				box.add(list);
			}
		};
	}

	@Test
	public void aSavedDownloadIsFoundByPackageAndSavingItAgainUpdatesTheSameRecord() throws Exception {
		GameList game = new GameList();
		game.setName("Tanks");
		game.setPackageName("com.example.tanks");
		game.setDownloadUrl("http://dl.example/apk/tanks.apk");
		AppDownloadInfo info = new AppDownloadInfo();
		info.setGameList(game);
		info.setState(2);
		GreenDaoManager manager = GreenDaoManager.getInstance();
		await(saved(manager, info));
		info.setState(5);
		await(saved(manager, info));

		List<List<AppDownloadInfo>> found = new ArrayList<List<AppDownloadInfo>>();
		manager.findAppDownloadInfoData(0, 10, "com.example.tanks", into(found));
		List<AppDownloadInfo> list = await(found);
		assertEquals(1, list.size());
		assertEquals(5, list.get(0).getState());
		assertEquals("http://dl.example/apk/tanks.apk", list.get(0).getFilePath());
		assertEquals("Tanks", list.get(0).getGameList().getName());
	}

	private static List<List<GDAppDownloadInfo>> saved(GreenDaoManager manager, AppDownloadInfo info) {
		List<List<GDAppDownloadInfo>> box = new ArrayList<List<GDAppDownloadInfo>>();
		manager.saveOrUpdata(info, into(box));
		return box;
	}
}
