package com.teldero.greendao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teldero.app.AppApplication;
import com.teldero.greendao.bean.GDFollowMineData;
import com.teldero.greendao.bean.GDNewsId;
import com.teldero.greendao.gen.GDNewsIdDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The greenDAO store (DaoMaster's tables) as GreenDaoManager keeps it. */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoStoreTest {

	/** GreenDaoManager works on its own thread and answers on the main thread. */
	private static <T> List<T> await(final List<List<T>> box) throws InterruptedException {
		for (int i = 0; i < 500 && box.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("no answer from GreenDaoManager", 1, box.size());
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
	public void aSavedFollowIsFoundByIdForTheSameUserOnly() throws Exception {
		GreenDaoManager manager = GreenDaoManager.getInstance();
		GDFollowMineData follow = new GDFollowMineData();
		follow.setId("55");
		follow.setFrom_username("lin");
		follow.setDatetime(1000);
		List<List<GDFollowMineData>> saved = new ArrayList<List<GDFollowMineData>>();
		manager.saveGDData(Arrays.asList(follow), AppApplication.getApp().getUserId_2(), into(saved));
		await(saved);

		List<List<GDFollowMineData>> found = new ArrayList<List<GDFollowMineData>>();
		manager.findFollowMineById("55", into(found));
		List<GDFollowMineData> list = await(found);
		assertEquals(1, list.size());
		assertEquals("lin", list.get(0).getFrom_username());

		List<List<GDFollowMineData>> other = new ArrayList<List<GDFollowMineData>>();
		manager.findFollowMineById("56", into(other));
		assertEquals(0, await(other).size());
	}

	@Test
	public void clearingDeletesUnreadNewsIdsOlderThanFiveDays() throws Exception {
		GreenDaoManager manager = GreenDaoManager.getInstance();
		GDNewsIdDao dao = manager.getSession().getGDNewsIdDao();
		long now = System.currentTimeMillis() / 1000;
		dao.insertOrReplace(new GDNewsId(3000001L, 1, 0, now - 6 * 24 * 3600, "0"));
		dao.insertOrReplace(new GDNewsId(3000002L, 2, 0, now, "0"));

		manager.clearGDManager(null);
		// a find runs after the clearing on the same worker, so its answer means the clearing is done
		List<List<GDFollowMineData>> barrier = new ArrayList<List<GDFollowMineData>>();
		manager.findFollowMineById("none", into(barrier));
		await(barrier);

		manager.getSession().clear();
		// the manager and its database outlive a test: rows that earlier tests' news lists stored stay beside these two
		List<GDNewsId> left = new ArrayList<GDNewsId>();
		for (GDNewsId row : dao.loadAll()) {
			if (row.getGd_id() == 3000001L || row.getGd_id() == 3000002L) {
				left.add(row);
			}
		}
		assertEquals(1, left.size());
		assertEquals(2, left.get(0).getId());
	}
}
