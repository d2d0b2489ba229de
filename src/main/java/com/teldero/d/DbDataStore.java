/*
 * Persists entities of one class in a local SQLite database through xUtils DbUtils. Each entity's
 * fastjson serialization is stored in its own dbData column, and reads rebuild entities from that
 * JSON. Saves and the paged queries run on a new background thread and return results through a
 * Handler made in the constructor, with the callback and list wrapped in a CallbackHolder sent as
 * message 0. The limit, orderByTime, orderByDes and deTime settings are shared instance state that
 * each paged query reads when its thread runs, so changing them mid-query affects that query.
 */
package com.teldero.d;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.teldero.app.AppApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DbDataStore<T> {
	private DbUtils db;
	private Gson gson;
	/**
	 * Page size for paged queries; the offset is page * limit, so page 2 with limit 10 skips 20
	 * rows and returns rows 21 to 30.
	 */
	private int limit = 10;
	/**
	 * When true, paged queries sort by the dbTime column and ignore any id bound.
	 */
	private boolean orderByTime = false;
	/**
	 * True means descending order for both the dbTime and the id ordering.
	 */
	private boolean orderByDes = true;
	/**
	 * Delay in milliseconds before the asynchronous paged results are delivered; zero or less
	 * delivers at once.
	 */
	private int deTime;
	private Handler handler;

	/**
	 * Carries a callback and its result list together in a single Message.obj.
	 */
	private class CallbackHolder<T> {
		public DataCallback<T> callback;
		public List<T> list;
	}

	private Class<?> entityClass;

	public DbDataStore(Class<?> cls) {
		this.entityClass = cls;
		initDb();
		// A Handler built without a Looper argument binds to the constructing thread's Looper, so
		// build this on a thread that has one (normally the main thread) for callbacks to run
		// there.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Only what == 0 is handled, and every sender here uses 0.
				if (msg.what == 0) {
					CallbackHolder holder = (CallbackHolder) msg.obj;
					if (holder != null)
						holder.callback.onSuccess(holder.list);
				}
			}
		};
	}

	// Looks up a declared field on the object's class or any of its superclasses.
	private static Field findField(Object o, String name) {
		Class<?> clazz = o.getClass();
		// Walks from the subclass upward and returns the first match; it returns null once Object
		// is reached without a declaring class.
		while (clazz != Object.class) {
			try {
				return clazz.getDeclaredField(name);
			} catch (Exception e) {
				// not declared here, continue with the superclass
			}
			clazz = clazz.getSuperclass();
		}

		return null;
	}

	public int getDeTime() {
		return deTime;
	}

	public void setDeTime(int deTime) {
		this.deTime = deTime;
	}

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

	/**
	 * Creates the DbUtils handle only once per instance; later calls return at once.
	 */
	private void initDb() {
		if (db != null)
			return;

		gson = new Gson();
		try {
			// The upgrade listener does nothing, so a version change leaves existing tables as
			// they are.
			db = DbUtils.create(AppApplication.getApp(), DbOpenHelper.dbName, DbOpenHelper.dbVersion, new DbUtils.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				}

			});
			db.createTableIfNotExist(entityClass);
		} catch (Exception e) {
			e.printStackTrace();
			if (db != null)
				db.close();
		}
	}

	public <T> void saveData(List<T> data) {
		// A null tag means no dbTag is written and no callback is made.
		saveData(data, null);
	}

	public <T> void saveData(List<T> data, String tag, DataCallback<T> callback) {
		initDb();
		// Without a database, the callback still fires with an empty list, so a waiting caller
		// gets an answer.
		if (db == null) {
			if (callback != null) {
				Message msg = Message.obtain();
				msg.what = 0;
				CallbackHolder holder = new CallbackHolder();
				holder.callback = callback;
				holder.list = new ArrayList<T>();
				msg.obj = holder;
				handler.sendMessage(msg);
			}
			return;
		}
		new Thread() {
			public void run() {
				// Null or empty input returns without ever invoking the callback.
				if (data == null || data.size() == 0)
					return;
				List<T> ts = new ArrayList<T>();
				// Only the list is copied; the entities themselves are shared with the caller and
				// are changed in place below.
				ts.addAll(data);
				for (int i = 0; i < ts.size(); i++) {
					try {
						// The tag is set before serialization, so it lands both in the dbTag
						// column and inside the stored JSON.
						if (!TextUtils.isEmpty(tag)) {
							Field f = findField(ts.get(i), "dbTag");
							if (f != null) {
								f.setAccessible(true);
								f.set(ts.get(i), tag);
							}
						}

						// the entity's own JSON is stored in its dbData column
						Field f = findField(ts.get(i), "dbData");
						if (f != null) {
							f.setAccessible(true);
							// Clearing dbData first keeps the previous JSON out of the new one;
							// otherwise each save would nest the earlier copy inside the next.
							f.set(ts.get(i), "");
							String json = JSONObject.toJSONString(ts.get(i));
							f.set(ts.get(i), json);
						}
					} catch (Exception e) {
						// A reflection failure on one entity is printed, and the loop continues;
						// that entity is still saved with whatever fields were set.
						e.printStackTrace();
					}
				}
				try {
					db.saveOrUpdateAll(ts);

					if (callback != null) {
						Message msg = Message.obtain();
						msg.what = 0;
						CallbackHolder holder = new CallbackHolder();
						holder.callback = callback;
						holder.list = ts;
						msg.obj = holder;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On a save failure the callback still receives the prepared list, so the
					// callback alone does not show whether the write succeeded.
					if (callback != null) {
						Message msg = Message.obtain();
						msg.what = 0;
						CallbackHolder holder = new CallbackHolder();
						holder.callback = callback;
						holder.list = ts;
						msg.obj = holder;
						handler.sendMessage(msg);
					}
				}
			};
		}.start();

	}

	public <T> void saveData(List<T> data, String tag) {
		saveData(data, tag, null);
	}

	public void deleteData() {
		initDb();
		try {
			db.deleteAll(entityClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteData(Class<?> cls, Object id) {
		try {
			db.deleteById(cls, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteData(Class<?> cls, WhereBuilder where) {
		try {
			db.delete(cls, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first row matching the selector, replaced by the entity rebuilt from its dbData
	 * JSON. It gives null when nothing matches or the query throws, and the raw row when there is
	 * no dbData field or reading it throws.
	 */
	public T findDataByTid(Selector selector) {
		initDb();
		Object obj = null;
		try {
			obj = db.findFirst(selector);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (obj != null) {
			try {
				Field f = findField(obj, "dbData");
				if (f != null) {
					f.setAccessible(true);
					String json = (String) f.get(obj);
					obj = JSONObject.parseObject(json, entityClass);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return (T) obj;
	}

	/**
	 * Same decoding as findDataByTid but looks up by primary key; query errors are silently
	 * ignored and give null.
	 */
	public Object findDataById(String id) {
		initDb();
		Object obj = null;
		try {
			obj = db.findById(entityClass, id);
		} catch (Exception e1) {

		}
		if (obj != null) {
			try {
				Field f = findField(obj, "dbData");
				if (f != null) {
					f.setAccessible(true);
					String json = (String) f.get(obj);
					obj = JSONObject.parseObject(json, entityClass);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return obj;
	}

	/**
	 * Resetting orderByTime persists for later queries on this instance; the literal 0 id selects
	 * the int overload of findData.
	 */
	public <T> void findDataById(int page, DataCallback<T> callback) {
		setOrderByTime(false);
		findData(page, null, 0, callback);
	}

	public <T> void findDataById(int page, String tag, DataCallback<T> callback) {
		setOrderByTime(false);
		findData(page, tag, 0, callback);
	}

	/**
	 * A long id selects the long overload and fetches page 0 of rows bounded by that id.
	 */
	public <T> void findDataById(long id, String tag, DataCallback<T> callback) {
		setOrderByTime(false);
		findData(0, tag, id, callback);
	}

	public <T> void findData(int page, DataCallback<T> callback) {
		findData(page, null, callback);
	}

	public <T> void findData(final int page, final String tag, DataCallback<T> callback) {
		findData(page, tag, 0, callback);
	}

	/**
	 * With orderByTime set, rows are sorted by dbTime with an optional dbTag filter. Otherwise
	 * they are sorted by id, and a non-zero id keeps rows with id <= id when untagged or id < id
	 * when tagged. For example, id 50 in descending order starts at 50 untagged and at 49 tagged.
	 */
	public <T> void findData(final int page, final String tag, final long id, final DataCallback<T> callback) {
		initDb();
		new Thread() {
			public void run() {
				List<?> ds = new ArrayList<T>();
				try {
					if (orderByTime) {
						if (TextUtils.isEmpty(tag))
							ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes));
						else
							ds = db.findAll(
									Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes).where("dbTag", "=", tag));
					} else {
						if (id == 0) {
							if (TextUtils.isEmpty(tag))
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes));
							else
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes)
										.where("dbTag", "=", tag));

						} else {
							if (TextUtils.isEmpty(tag))
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("id", "<=", id));
							else
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag)
										.and("id", "<", id));

						}
					}
				} catch (Exception e) {
					// A failed query leaves ds empty, so the callback still runs with an empty
					// list.
					e.printStackTrace();
				}
				List<T> list = new ArrayList<T>();
				if (ds == null)
					ds = new ArrayList<T>();
				for (int i = 0; i < ds.size(); i++) {
					try {
						// Rows are decoded from dbData; a row whose class has no dbData field, or
						// whose JSON fails to parse, is dropped rather than passed through.
						Field f = findField(ds.get(i), "dbData");
						if (f != null) {
							f.setAccessible(true);
							String json = (String) f.get(ds.get(i));
							list.add((T) JSONObject.parseObject(json, (Type) entityClass));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				Message msg = Message.obtain();
				msg.what = 0;
				CallbackHolder holder = new CallbackHolder();
				holder.callback = callback;
				holder.list = list;
				msg.obj = holder;
				if (deTime > 0)
					handler.sendMessageDelayed(msg, deTime);
				else
					handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Twin of the long-id version with the same queries and delivery; Java picks it when the id
	 * argument is an int.
	 */
	public <T> void findData(final int page, final String tag, final int id, final DataCallback<T> callback) {

		initDb();
		new Thread() {
			public void run() {

				List<?> ds = new ArrayList<T>();
				try {
					if (orderByTime) {
						if (TextUtils.isEmpty(tag))
							ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes));
						else
							ds = db.findAll(
									Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes).where("dbTag", "=", tag));
					} else {
						if (id == 0) {
							if (TextUtils.isEmpty(tag))
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes));
							else
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes)
										.where("dbTag", "=", tag));

						} else {
							if (TextUtils.isEmpty(tag))
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("id", "<=", id));
							else
								ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag)
										.and("id", "<", id));

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				List<T> list = new ArrayList<T>();
				if (ds == null)
					ds = new ArrayList<T>();
				for (int i = 0; i < ds.size(); i++) {
					try {
						Field f = findField(ds.get(i), "dbData");
						if (f != null) {
							f.setAccessible(true);
							String json = (String) f.get(ds.get(i));
							list.add((T) JSONObject.parseObject(json, (Type) entityClass));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				Message msg = Message.obtain();
				msg.what = 0;
				CallbackHolder holder = new CallbackHolder();
				holder.callback = callback;
				holder.list = list;
				msg.obj = holder;
				if (deTime <= 0)
					handler.sendMessage(msg);
				else
					handler.sendMessageDelayed(msg, deTime);
			};
		}.start();
	}

	public void findDataById(final String id, final DataCallback<T> callback) {
		initDb();
		new Thread() {
			public void run() {
				try {
					// The row is delivered as stored, not rebuilt from dbData, and whatever
					// findById returns is wrapped in a one-element list. If it throws, no callback
					// is made.
					Object obj = db.findById(entityClass, id);
					Message msg = Message.obtain();
					msg.what = 0;
					CallbackHolder holder = new CallbackHolder();
					holder.callback = callback;
					List<T> list = new ArrayList<T>();
					list.add((T) obj);
					holder.list = list;
					msg.obj = holder;
					handler.sendMessage(msg);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			};
		}.start();

	}

	public <T> void findDataInMainThead(int page, DataCallback<T> callback) {
		findDataInMainThead(page, null, callback);
	}

	public <T> void findDataInMainThead(int page, String tag, DataCallback<T> callback) {
		findDataInMainThead(page, tag, 0, callback);
	}

	/**
	 * Runs the same query selection synchronously on the calling thread and invokes the callback
	 * directly before returning; deTime is not used, and callback must be non-null.
	 */
	public <T> void findDataInMainThead(int page, String tag, int id, DataCallback<T> callback) {
		initDb();

		List<?> ds = new ArrayList<T>();
		try {
			if (orderByTime) {
				if (TextUtils.isEmpty(tag))
					ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes));
				else
					ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("dbTime", orderByDes).where("dbTag", "=", tag));
			} else {
				if (id == 0) {
					if (TextUtils.isEmpty(tag))
						ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes));
					else
						ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag));

				} else {
					if (TextUtils.isEmpty(tag))
						ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("id", "<=", id));
					else
						ds = db.findAll(Selector.from(entityClass).limit(limit).offset(page * limit).orderBy("id", orderByDes).where("dbTag", "=", tag)
								.and("id", "<", id));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<T> list = new ArrayList<T>();
		if (ds == null)
			ds = new ArrayList<T>();
		for (int i = 0; i < ds.size(); i++) {
			try {
				Field f = findField(ds.get(i), "dbData");
				if (f != null) {
					f.setAccessible(true);
					String json = (String) f.get(ds.get(i));
					list.add((T) JSONObject.parseObject(json, (Type) entityClass));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		callback.onSuccess(list);
	}

	public long getDataCount() {
		initDb();
		long count = 0;
		try {
			Selector selector = Selector.from(entityClass);
			// Counts only rows whose dbTag equals the current user id string, loading every
			// matching row just to take the list size.
			selector.where("dbTag", "=", AppApplication.getApp().getUserIdString());
			count = db.findAll(selector).size();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return count;
	}

	/**
	 * In the asynchronous paths, onSuccess runs on the Handler's thread.
	 */
	public interface DataCallback<T> {
		void onSuccess(List<T> data);
	}
}
