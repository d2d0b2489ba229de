package com.teldero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.teldero.app.AppApplication;
import com.teldero.bean.ChannelItem;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumChannelManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stores of com.teldero.db: the entity tables of AppDBUtils, DBManger's tables, the channels. */
@RunWith(RobolectricTestRunner.class)
public class DbStoreTest {

	/** AppDBUtils works on threads of its own and answers on the main thread. */
	private static List<DraftsData> await(List<List<DraftsData>> box) throws InterruptedException {
		for (int i = 0; i < 500 && box.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, box.size());
		return box.get(0);
	}

	private static AppDBUtils.FindDBDataListener<DraftsData> into(final List<List<DraftsData>> box) {
		return new AppDBUtils.FindDBDataListener<DraftsData>() {
			@Override
			public void onSuccess(List<DraftsData> data) {
				box.add(data);
			}
		};
	}

	private static List<DraftsData> find(AppDBUtils<DraftsData> store, String tag) throws InterruptedException {
		List<List<DraftsData>> box = new ArrayList<List<DraftsData>>();
		store.findData(0, tag, into(box));
		return await(box);
	}

	private static void save(AppDBUtils<DraftsData> store, String tag, DraftsData... drafts) throws InterruptedException {
		List<List<DraftsData>> box = new ArrayList<List<DraftsData>>();
		store.saveData(Arrays.asList(drafts), tag, into(box));
		await(box);
	}

	private static DraftsData draft(long id, String message) {
		DraftsData draft = new DraftsData();
		draft.setUuid(id);
		draft.setMessage(message);
		return draft;
	}

	@Test
	public void draftsAreSavedPerUserFoundNewestFirstAndDeletedById() throws Exception {
		AppDBUtils<DraftsData> store = new AppDBUtils<DraftsData>(DraftsData.class);
		save(store, "u1", draft(1, "first"), draft(2, "second"));
		save(store, "u2", draft(3, "other user"));

		List<DraftsData> drafts = find(store, "u1");
		assertEquals(2, drafts.size());
		assertEquals("second", drafts.get(0).getMessage());

		store.deleteData(DraftsData.class, WhereBuilder.b("id", "==", 2));
		drafts = find(store, "u1");
		assertEquals(1, drafts.size());
		assertEquals("first", drafts.get(0).getMessage());
	}

	@Test
	public void aPraisedCommentIsRememberedUntilDeleted() {
		AppApplication app = AppApplication.getApp();
		DBManger manager = DBManger.getInstance();
		// as ZanPost stores a praise and the comment lists look it up
		assertTrue(manager.changeData(app, "insert into " + DbTables.PRAISE_TABLE + " values ('9')"));
		assertTrue(manager.hasCommentLaud(app, 9, DbTables.COMMENT_LAUD_TABLE));
		assertFalse(manager.hasCommentLaud(app, 10, DbTables.COMMENT_LAUD_TABLE));

		assertTrue(manager.changeData(app, "delete from " + DbTables.COMMENT_LAUD_TABLE + " where _id = 9"));
		assertFalse(manager.hasCommentLaud(app, 9, DbTables.COMMENT_LAUD_TABLE));
	}

	@Test
	public void isClearEmptiesATableOfMoreThanAHundredRowsAndKeepsASmallerOne() {
		AppApplication app = AppApplication.getApp();
		DBManger manager = DBManger.getInstance();
		for (int i = 0; i < 101; i++) {
			assertTrue(manager.changeData(app, "insert into " + DbTables.LIST_TABLE + " values ('" + i + "')"));
		}
		assertTrue(manager.changeData(app, "insert into " + DbTables.LAUD_TABLE + " values ('1', 'news')"));

		DBManger.isClear();
		assertFalse(manager.hasCommentLaud(app, 5, DbTables.LIST_TABLE));
		assertTrue(manager.hasCommentLaud(app, 1, DbTables.LAUD_TABLE));
	}

	@Test
	public void storedChannelsComeBackInOrderAndAnEmptyTableGivesTheDefaults() {
		ForumChannelManage manage = ForumChannelManage.getManage(AppApplication.getApp().getSQLHelper());
		manage.updateServicesChannel(Arrays.asList(new ChannelItem(5, "five", 1, 1), new ChannelItem(4, "four", 0, 1),
				new ChannelItem(6, "six", 0, 0)));

		List<ChannelItem> user = manage.getUserChannel();
		assertEquals(2, user.size());
		assertEquals("four", user.get(0).getName());
		assertEquals("six", manage.getOtherChannel().get(0).getName());

		manage.deleteAllChannel();
		assertEquals(ForumChannelManage.defaultUserChannels, manage.getUserChannel());
	}
}
