/*
 * Keeps the ids of read articles both in a memory list and in the GDNewsId greenDAO table. The
 * singleton's constructor starts a background thread that fills readList from rows whose ReadId is
 * 1. So getReadList may return an empty or partly filled list right after creation. addId updates
 * the list at once and writes the database row on a new thread.
 */
package com.teldero.view.news;

import com.teldero.app.AppApplication;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDNewsId;
import com.teldero.greendao.gen.GDNewsIdDao;
import com.teldero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理浏览过的文章
 */
public class NewsManager {
	public static NewsManager instance;

	/**
	 * Synchronized so that first calls made at the same time still build only one instance.
	 */
	public static synchronized NewsManager getInstence() {
		if (instance == null) {
			instance = new NewsManager();
		}
		return instance;
	}

	private NewsManager() {
		loadReadIdsFromDb();
	}

	/**
	 * 从数据库中加载文章的Id
	 */
	private void loadReadIdsFromDb() {
		// The list is created before the loading thread starts, so readList is not null while the
		// rows are being loaded.
		readList = new ArrayList<String>();
		final GDNewsIdDao dao = GreenDaoManager.getInstance().getSession().getGDNewsIdDao();
		new Thread() {

			public void run() {
				List<GDNewsId> uList = null;
				try {
					uList = dao.queryBuilder().where(GDNewsIdDao.Properties.ReadId.eq(1)).build().list();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// A failed query leaves uList null, and the list then simply stays empty.
					if (uList != null && uList.size() > 0) {
						for (int i = 0; i < uList.size(); i++) {
							GDNewsId id = uList.get(i);
							// 加入集合中
							readList.add(id.getId() + "");

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**浏览过文章id*/
	private List<String> readList;

	public List<String> getReadList() {
		return readList;
	}

	public void setReadList(List<String> readList) {
		this.readList = readList;
	}

	/**
	 * 添加到数据库中
	 * 
	 * @param id
	 */
	public void addId(final String id) {
		// ArrayList allows duplicates, so adding an id twice puts it in the list twice.
		readList.add(id);// 加入集合中
		final GDNewsIdDao dao = GreenDaoManager.getInstance().getSession().getGDNewsIdDao();
		// The row key is 1000000 plus the numeric id; for example, "42" becomes 1000042. The time
		// is stored in seconds.
		final GDNewsId Table002 = new GDNewsId(1000000L + StringUtils.toLong(id),
				StringUtils.toInt(id), 1, System.currentTimeMillis() / 1000, AppApplication.getApp().getUserId_2());
		new Thread() {
			public void run() {
				try {
					// insertOrReplace overwrites a row with the same key, so reading an article
					// again keeps one row per key.
					dao.insertOrReplace(Table002);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
