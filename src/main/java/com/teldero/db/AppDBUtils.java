/*
 * Stores objects of one entity class through the xUtils DbUtils SQLite layer and reads them back
 * page by page. On save, each object's dbData field, found by reflection up its class chain,
 * receives a JSON copy of the object, and an optional tag goes into dbTag. The find methods,
 * except findDataById(String, listener), decode rows from dbData rather than returning the row
 * objects. Paged reads run on a new thread and post their list through a Handler to the thread
 * that built the instance, optionally after deTime milliseconds. The limit, orderByTime,
 * orderByDes and deTime settings are shared instance state that each query reads when it runs.
 */
package com.teldero.db;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.teldero.app.AppApplication;
import com.teldero.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库
 */
public class AppDBUtils<T> {

	/**
	 * Created with the no-argument constructor, so it binds to the constructing thread's Looper;
	 * that thread must have one, and every listener callback posted here runs on it.
	 */
	private Handler handler;
	private DbUtils dbUtils;
	private Class<?> dataClass;
	/**
	 * Page size; queries skip page * limit rows, so with limit 10, page 2 returns rows 21 to 30 of
	 * the ordered result.
	 */
	private int limit = 10;
	/**
	 * When true, queries order by the dbTime column and ignore dbId; the findDataById paging
	 * overloads reset it to false, and it stays false afterwards.
	 */
	private boolean orderByTime = false;
	/**
	 * Passed as the descending flag to orderBy, so true returns the newest time or highest id
	 * first.
	 */
	private boolean orderByDes = true;
	private Gson gson;

	public int getDeTime() {
		return deTime;
	}

	public void setDeTime(int deTime) {
		this.deTime = deTime;
	}

	/**
	 * Milliseconds to hold back async findData results; zero or negative delivers them at once.
	 */
	private int deTime;

	public boolean isOrderByDes() {
		return orderByDes;
	}

	public void setOrderByDes(boolean orderByDes) {
		this.orderByDes = orderByDes;
	}

	public boolean isOrderByTime() {
		return orderByTime;
	}

	public void setOrderByTime(boolean orderByTime) {
		this.orderByTime = orderByTime;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public AppDBUtils(Class<?> dataClass) {
		this.dataClass = dataClass;
		initDb();
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// What 0 is the only message sent; obj carries a ResultHolder that pairs the
				// listener with its list.
				switch (msg.what) {
				case 0:
					ResultHolder<T> result = (ResultHolder<T>) msg.obj;
					if (result != null) {
						result.listener.onSuccess(result.data);
					}
					break;
				}
			}
		};
	}

	/**
	 * Walks from the object's class up to, but not including, Object, and returns the first
	 * declared field with that name whatever its visibility. Returns null when no class declares
	 * it.
	 */
	private static Field findField(Object target, String name) {
		Class<?> clazz = target.getClass();
		Field field = null;
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(name);
				return field;
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
			}
		}
		return field;
	}

	/**
	 * Lets a single Message carry both the callback and its list to the Handler.
	 */
	private class ResultHolder<T> {
		public FindDBDataListener<T> listener;
		public List<T> data;
	}

	/**
	 * Creates the DbUtils handle only once, and every query calls this first. On failure it prints
	 * the stack trace and closes any handle already opened.
	 */
	private void initDb() {
		if (dbUtils == null) {
			gson = new Gson();
			try {
				dbUtils = DbUtils.create(AppApplication.getApp(), DbTables.dbName, DbTables.dbVersion, new DbUtils.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
					}
				});
				dbUtils.createTableIfNotExist(dataClass);

			} catch (Exception e) {
				e.printStackTrace();
				if (dbUtils != null) {
					dbUtils.close();
				}
			}
		}
	}

	/**
	 * The method-level T is separate from the class T, so any list type is accepted here.
	 */
	public <T> void saveData(final List<T> list) {
		saveData(list, null);
	}

	public <T> void saveData(final List<T> list, final String tag) {
		saveData(list, tag, null);
	}

	/**
	 * With no database handle, the listener receives an empty list at once through the Handler.
	 * Otherwise the work moves to a new thread. There, a null or empty list returns without
	 * calling the listener, and a failed saveOrUpdateAll also leaves it uncalled.
	 */
	public <T> void saveData(final List<T> list, final String tag, final FindDBDataListener<T> listener) {
		initDb();
		if(dbUtils == null){
			if (listener != null) {
				Message msg = Message.obtain();
				msg.what = 0;
				ResultHolder<T> result = new ResultHolder<T>();
				result.listener = listener;
				result.data = new ArrayList<T>();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}else{
		new Thread() {
			public void run() {
				if (list == null || list.size() == 0) {
					return;
				}
				// Only the list is copied; its elements are the caller's objects, and their dbTag
				// and dbData are set in place.
				List<T> newList = new ArrayList<T>();
				newList.addAll(list);

				int size = newList.size();
				for (int i = 0; i < size; i++) {
					try {
						// The tag is written before the JSON snapshot below, so the stored copy
						// carries it too.
						if (!TextUtils.isEmpty(tag)) {
							Field tagField = findField(newList.get(i), "dbTag");
							if (tagField != null) {
								tagField.setAccessible(true);
								tagField.set(newList.get(i), tag);
							}
						}

						// the JSON snapshot is taken with dbData cleared so it does not nest itself
						Field field = findField(newList.get(i), "dbData");
						if (field != null) {
							field.setAccessible(true);
							field.set(newList.get(i), "");
							String s = JSONObject.toJSONString(newList.get(i));
							field.set(newList.get(i), s);
							LogUtils.log("dbLog", "--s-----" + s);
						}

					} catch (Exception e) {
						// A failing element is only logged; it is still saved with the rest.
						e.printStackTrace();
					}
				}
				try {
					dbUtils.saveOrUpdateAll(newList);
					if (listener != null) {
						Message msg = Message.obtain();
						msg.what = 0;
						ResultHolder<T> result = new ResultHolder<T>();
						result.listener = listener;
						result.data = newList;
						msg.obj = result;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}}

	/**
	 * Runs synchronously on the calling thread and clears every row of this instance's table.
	 */
	public void deleteData() {
		initDb();
		try {
			dbUtils.deleteAll(dataClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips initDb and works on whichever table is passed; any error, including a missing handle,
	 * is only printed.
	 */
	public void deleteData(Class<?> table, Object idValue) {
		try {
			dbUtils.deleteById(table, idValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteData(Class<?> table, WhereBuilder where) {
		try {
			dbUtils.delete(table, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronous. Returns the first row matching the selector, decoded from its dbData. Returns
	 * the raw row if it has no dbData field or decoding throws, and null when nothing matches or
	 * the query fails.
	 */
	public T findDataByTid(Selector selector) {
		initDb();
		Object data = null;
		try {
			data = dbUtils.findFirst(selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			try {
				Field field = findField(data, "dbData");
				if (field != null) {
					field.setAccessible(true);
					String dbData = (String) field.get(data);
					data = JSONObject.parseObject(dbData, dataClass);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (T) data;
	}

	/**
	 * Same as findDataByTid but looks up by primary key, and a failed lookup is dropped without a
	 * trace.
	 */
	public Object findDataById(String dbId) {
		initDb();
		Object data = null;
		try {
			data = dbUtils.findById(dataClass, dbId);
		} catch (Exception e) {
		}
		if (data != null) {
			try {
				Field field = findField(data, "dbData");
				if (field != null) {
					field.setAccessible(true);
					String dbData = (String) field.get(data);
					data = JSONObject.parseObject(dbData, dataClass);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * These three overloads switch the instance to id ordering for this and every later query
	 * before delegating to findData.
	 */
	public <T> void findDataById(final int page, final FindDBDataListener<T> listener) {
		setOrderByTime(false);
		findData(page, null, 0, listener);
	}

	public <T> void findDataById(final int page, final String tag, final FindDBDataListener<T> listener) {
		setOrderByTime(false);
		findData(page, tag, 0, listener);
	}

	/**
	 * Starts at page 0 and returns rows at or below dbId, or strictly below it when a tag is
	 * given.
	 */
	public <T> void findDataById(final long dbId, final String tag, final FindDBDataListener<T> listener) {
		setOrderByTime(false);
		findData(0, tag, dbId, listener);
	}

	public <T> void findData(final int page, final FindDBDataListener<T> listener) {
		findData(page, null, listener);
	}

	public <T> void findData(final int page, final String tag, final FindDBDataListener<T> listener) {
		findData(page, tag, 0, listener);
	}

	/**
	 * Picks one of six selectors. With orderByTime, rows are ordered by dbTime with an optional
	 * dbTag filter and no id filter. Otherwise rows are ordered by id, and a non-zero dbId bounds
	 * the id: <= dbId without a tag, < dbId with one.
	 */
	public <T> void findData(final int page, final String tag, final long dbId, final FindDBDataListener<T> listener) {
		initDb();
		new Thread() {
			public void run() {
				List<T> myList = new ArrayList<T>();
				try {
					if (orderByTime) {
						if (TextUtils.isEmpty(tag)) {
							myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes));
						} else {
							myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes).where("dbTag", "=", tag));
						}
					} else {
						if (dbId == 0) {
							if (TextUtils.isEmpty(tag)) {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes));
							} else {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag));
							}
						} else {
							if (TextUtils.isEmpty(tag)) {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("id", "<=", dbId));
							} else {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag).and("id", "<", dbId));
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Rows lacking a dbData field are dropped, as are rows whose JSON fails to parse;
				// a failed query still delivers an empty list to the listener.
				List<T> list = new ArrayList<T>();

				if (myList == null) {
					myList = new ArrayList<T>();
				}
				for (int i = 0; i < myList.size(); i++) {
					try {

						Field field = findField(myList.get(i), "dbData");
						if (field != null) {
							field.setAccessible(true);
							String dbData = (String) field.get(myList.get(i));
							list.add(JSONObject.parseObject(dbData, (Type) dataClass));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 0;
				ResultHolder<T> result = new ResultHolder<T>();
				result.listener = listener;
				result.data = list;
				msg.obj = result;
				// For example, deTime 300 delivers the list 300 ms after the query finishes.
				if (deTime <= 0) {
					handler.sendMessage(msg);
				} else {
					handler.sendMessageDelayed(msg, deTime);
				}

			};
		}.start();
	}

	/**
	 * Identical to the long overload; calls with an int dbId bind here, including the literal 0
	 * passed by the shorter overloads.
	 */
	public <T> void findData(final int page, final String tag, final int dbId, final FindDBDataListener<T> listener) {
		initDb();
		new Thread() {
			public void run() {
				List<T> myList = new ArrayList<T>();
				try {
					if (orderByTime) {
						if (TextUtils.isEmpty(tag)) {
							myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes));
						} else {
							myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes).where("dbTag", "=", tag));
						}
					} else {
						if (dbId == 0) {
							if (TextUtils.isEmpty(tag)) {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes));
							} else {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag));
							}
						} else {
							if (TextUtils.isEmpty(tag)) {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("id", "<=", dbId));
							} else {
								myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag).and("id", "<", dbId));
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				List<T> list = new ArrayList<T>();

				if (myList == null) {
					myList = new ArrayList<T>();
				}
				for (int i = 0; i < myList.size(); i++) {
					try {

						Field field = findField(myList.get(i), "dbData");
						if (field != null) {
							field.setAccessible(true);
							String dbData = (String) field.get(myList.get(i));
							list.add(JSONObject.parseObject(dbData, (Type) dataClass));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 0;
				ResultHolder<T> result = new ResultHolder<T>();
				result.listener = listener;
				result.data = list;
				msg.obj = result;
				if (deTime <= 0) {
					handler.sendMessage(msg);
				} else {
					handler.sendMessageDelayed(msg, deTime);
				}

			};
		}.start();
	}

	/**
	 * Unlike the other reads, this one gives the listener the raw row without decoding dbData. If
	 * the lookup returns null, the list holds one null element; a failed lookup never calls the
	 * listener.
	 */
	public void findDataById(final String id, final FindDBDataListener<T> listener) {
		initDb();
		new Thread() {
			public void run() {
				try {
					T t = (T) dbUtils.findById(dataClass, id);
					Message msg = Message.obtain();
					msg.what = 0;
					ResultHolder<T> result = new ResultHolder<T>();
					result.listener = listener;
					List<T> list = new ArrayList<T>();
					list.add(t);
					result.data = list;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Runs the query on the calling thread and calls the listener directly, bypassing deTime and
	 * the Handler; the selection rules match findData.
	 */
	public <T> void findDataInMainThead(int page, FindDBDataListener<T> listener) {
		findDataInMainThead(page, null, listener);
	}

	public <T> void findDataInMainThead(int page, String tag, FindDBDataListener<T> listener) {
		findDataInMainThead(page, tag, 0, listener);
	}

	public <T> void findDataInMainThead(int page, String tag, int dbId, FindDBDataListener<T> listener) {
		initDb();
		List<T> myList = new ArrayList<T>();

		try {
			if (orderByTime) {
				if (TextUtils.isEmpty(tag)) {
					myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes));
				} else {
					myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes).where("dbTag", "=", tag));
				}
			} else {
				if (dbId == 0) {
					if (TextUtils.isEmpty(tag)) {
						myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes));
					} else {
						myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag));
					}
				} else {
					if (TextUtils.isEmpty(tag)) {
						myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("id", "<=", dbId));
					} else {
						myList = dbUtils.findAll(Selector.from(dataClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag).and("id", "<", dbId));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<T> list = new ArrayList<T>();

		if (myList == null) {
			myList = new ArrayList<T>();
		}
		for (int i = 0; i < myList.size(); i++) {
			try {

				Field field = findField(myList.get(i), "dbData");
				if (field != null) {
					field.setAccessible(true);
					String dbData = (String) field.get(myList.get(i));
					list.add(JSONObject.parseObject(dbData, (Type) dataClass));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		listener.onSuccess(list);
	}

	/**
	 * Counts rows tagged with AppApplication's getUserId_2 value by loading them all; any failure
	 * yields 0.
	 */
	public long getDataCount() {
		initDb();
		long count = 0;
		try {
			Selector s = Selector.from(dataClass);
			s.where("dbTag","=",AppApplication.getApp().getUserId_2());

			List<T> list = dbUtils.findAll(s);
			count = list.size();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * For the async reads, onSuccess runs on the Handler's thread.
	 */
	public interface FindDBDataListener<T> {
		void onSuccess(List<T> list);
	}
}
