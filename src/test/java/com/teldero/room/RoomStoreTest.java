package com.teldero.room;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.teldero.app.AppApplication;
import com.teldero.config.ContentData;
import com.teldero.room.bean.ReadHistory;
import com.teldero.room.bean.VideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * The read history and the seen video ads, kept by Room (AppDatabase_Impl) through
 * RoomDatabaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomStoreTest {

	/** Room refuses the main thread, as the screens do too: they use the io scheduler. */
	private static <T> T onWorker(Callable<T> job) throws Exception {
		return Executors.newSingleThreadExecutor().submit(job).get();
	}

	@Test
	public void aVersion1FileGainsTheVideoAdTableAndBothStoresSaveFindAndDelete() throws Exception {
		// a database of schema version 1: the read history only, with one entry
		SQLiteDatabase old = AppApplication.getApp().openOrCreateDatabase(ContentData.dbName, 0, null);
		old.execSQL("CREATE TABLE `ReadHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `history` TEXT)");
		old.execSQL("INSERT INTO ReadHistory (userId, history) VALUES ('7', '{\"id\":1}')");
		old.setVersion(1);
		old.close();

		onWorker(new Callable<Void>() {
			@Override
			public Void call() {
				AppDatabase db = RoomDatabaseHelper.getInstance().getDB();
				ReadHistory second = new ReadHistory();
				second.setHistory("{\"id\":2}");
				db.userDao().insert(second);
				List<ReadHistory> history = db.userDao().getReadList().blockingGet();
				assertEquals(2, history.size());
				assertEquals("{\"id\":2}", history.get(0).getHistory());
				assertEquals("7", history.get(1).getUserId());
				db.userDao().delete(history.get(1).getId());
				assertEquals(1, db.userDao().getReadList().blockingGet().size());
				db.userDao().deleteAll();
				assertEquals(0, db.userDao().getReadList().blockingGet().size());

				VideoAd ad = new VideoAd();
				ad.setNewsId(42);
				db.videoAdDao().insert(ad);
				List<VideoAd> ads = db.videoAdDao().getList().blockingGet();
				assertEquals(1, ads.size());
				assertEquals(42, ads.get(0).getNewsId());
				db.videoAdDao().delete(ads.get(0).getId());
				assertEquals(0, db.videoAdDao().getList().blockingGet().size());
				return null;
			}
		});
	}
}
