/*
 * Wraps the app's SQLite database behind one shared instance: it checks which news, image and
 * comment ids are already stored, records new news ids with a coarse timestamp, runs
 * caller-supplied queries and trims cached tables. Most database methods close any handle left in
 * the shared database field, reopen it, work inside a transaction and close it again in finally,
 * with synchronized methods and blocks serializing that on the instance's lock. Asynchronous
 * variants work on a new thread or on the single-thread executor and hand results back through a
 * Handler, keyed by message codes 0 to 9, to the callback interfaces declared near the end. For
 * codes 0 to 4 the callback is parked in a field by a posted runnable that must reach the queue
 * before the matching answer message. Push ids already seen are tracked separately in shared
 * preferences.
 */
package com.teldero.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.teldero.app.AppApplication;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.PushBean;
import com.teldero.bean.QueryLaud;
import com.teldero.bean.QueryNewsListDB;
import com.teldero.bean.SaveBean;
import com.teldero.utils.LogUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.view.user.save.SaveDateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBManger {
	private static DBManger instance;

	/**
	 * Static, so it is fetched once from DbTables.getHelper with whichever context first reaches a
	 * method while it is null, and then reused.
	 */
	private static DbTables dbHelper;
	/**
	 * One worker thread, so the tasks of queryData, queryData_news_laud and getDataState run one
	 * after another in submit order, and each task's callback post and answer message reach the
	 * handler queue as a pair.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * Callback for the pending answer of codes 0 to 2; written only on the handler thread by
	 * postCallBack and cleared after one delivery.
	 */
	private QueryDBCallBack callBack;
	/**
	 * Same role for codes 3 and 4, set by getDataState.
	 */
	private QueryDBCallBack1 boolCallBack;
	/**
	 * Handle opened by whichever method ran last; each method closes an open one before reopening
	 * and closes it again in finally.
	 */
	SQLiteDatabase database = null;

	private DBManger() {

	}

	/**
	 * Creates the instance on first call; the handler field is built then, so the thread of that
	 * first call decides where every callback runs.
	 */
	public static DBManger getInstance() {
		if (instance == null)
			instance = new DBManger();
		return instance;
	}

	/**
	 * Built with the no-arg constructor, so it is bound to the Looper of the thread that created
	 * the instance; case numbers are the msg.what codes sent by the methods below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The stored callback is cleared after one call, so a later message with no
				// callback posted before it does nothing.
				if (callBack != null) {
					callBack.onSuccess((List<SaveBean>) msg.obj);
					callBack = null;
				}
				break;
			// Sent by queryData on error and by queryData_news_laud both on error and when the
			// query returns no row; in that last case msg.obj is null, so onFail receives null.
			case 1:
				if (callBack != null) {
					callBack.onFail((Exception) msg.obj);
					callBack = null;
				}
				break;
			// Carries the type text of the first row found by queryData_news_laud.
			case 2:
				if (callBack != null) {
					callBack.onSuccess(msg.obj.toString());
					callBack = null;
				}
				break;
			case 3:
				if (boolCallBack != null) {
					boolCallBack.onSuccess((Boolean) msg.obj);
					boolCallBack = null;
				}
				break;
			case 4:
				if (boolCallBack != null) {
					boolCallBack.onFail((Exception) msg.obj);
					boolCallBack = null;
				}
				break;
			// QueryLaud carries its own listener, so several laud checks can be in flight without
			// a shared field; isCheck was set on the worker thread before sending.
			case 5:
				if (msg.obj != null) {
					QueryLaud queryLaud = (QueryLaud) msg.obj;
					if (queryLaud != null && queryLaud.getQueryLaudListence() != null)
						queryLaud.getQueryLaudListence().onResult(queryLaud);

				}
				break;
			// Cases 6 and 7 carry the callback itself in msg.obj and report a fixed true or false.
			case 6:
				if (msg.obj != null) {
					QueryDBCallBack1 queryDBCallBack = (QueryDBCallBack1) msg.obj;
					queryDBCallBack.onSuccess(true);
				}
				break;
			case 7:
				if (msg.obj != null) {
					QueryDBCallBack1 queryDBCallBack = (QueryDBCallBack1) msg.obj;
					queryDBCallBack.onSuccess(false);
				}
				break;
			// Cases 8 and 9 carry the filtered list and its callback together in a
			// QueryNewsListDB, again with no shared field.
			case 8:
				if (msg.obj != null) {
					QueryNewsListDB queryDB = (QueryNewsListDB) msg.obj;
					queryDB.getCallBack2().onSuccess(queryDB.getList());
				}
				break;
			case 9:
				if (msg.obj != null) {
					QueryNewsListDB queryDB = (QueryNewsListDB) msg.obj;
					queryDB.getCallBack3().onSuccess(queryDB.getImgList());
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Runs one SQL statement in a transaction and returns true once execSQL has run; an exception
	 * leaves the transaction unmarked, so endTransaction rolls it back and false is returned.
	 */
	public synchronized boolean changeData(Context context, String sql) {
		boolean result = false;
		try {
			if (dbHelper == null)
				dbHelper = DbTables.getHelper(context);

			// Closes whatever another method left open before taking a fresh handle; the same step
			// recurs in the methods below.
			if (database != null && database.isOpen())
				database.close();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			if (database.isOpen()) {
				database.execSQL(sql);
				result = true;
			} else {
				result = false;
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null)
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * Filters, on a new thread, the news not yet recorded in NEWS_ID_TABLE and hands them to
	 * callBack on the handler thread. Entries whose extend type is is_top are always left out. A
	 * failed lookup (hasDbId returns 2) stops the scan, so only entries checked before it can be
	 * returned: items A (new), B (stored), C (lookup error), D (new) give [A].
	 */
	public void hasLoadNews(final Context context, List<NewsEntity> list, final QueryDBCallBack2 callBack) {
		// Copied so that later changes to the caller's list do not reach the background scan.
		final List<NewsEntity> copyList = new ArrayList<NewsEntity>();
		copyList.addAll(list);
		new Thread() {
			public void run() {
				final List<NewsEntity> outList = new ArrayList<NewsEntity>();
				prepare();
				int hasId;
				for (NewsEntity newsEntity : copyList) {
					hasId = hasDbId(context, newsEntity.getId(), DbTables.NEWS_ID_TABLE);
					if (hasId == 2)
						break;
					if (!"is_top".equals(newsEntity.getExtend_type())&&hasId==0) {
						outList.add(newsEntity);
					}
				}
				QueryNewsListDB queryDB = new QueryNewsListDB();
				queryDB.setCallBack2(callBack);
				queryDB.setList(outList);
				Message msg = Message.obtain();
				msg.what = 8;
				msg.obj = queryDB;
				DBManger.this.handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Same filter for image items, but ids pass through LogUtils.toInt, nothing is dropped by
	 * type, and a failed lookup (2) keeps the item instead of stopping, since only a found id (1)
	 * removes it.
	 */
	public void hasLoadImgs(final Context context, List<ImgList> list, final QueryDBCallBack3 callBack) {

		final List<ImgList> copyList = new ArrayList<ImgList>();
		copyList.addAll(list);
		new Thread() {
			public void run() {
				final List<ImgList> outList = new ArrayList<ImgList>();
				prepare();
				for (ImgList newsEntity : copyList) {
					if (hasDbId(context, LogUtils.toInt(newsEntity.getId()), DbTables.NEWS_ID_TABLE) != 1)
						outList.add(newsEntity);
				}
				QueryNewsListDB queryDB = new QueryNewsListDB();
				queryDB.setCallBack3(callBack);
				queryDB.setImgList(outList);
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = queryDB;
				DBManger.this.handler.sendMessage(msg);
			}
		}.start();
	}

	private void prepare() {

	}

	/**
	 * Runs the blocking check on a new thread and answers through code 5; the QueryLaud object
	 * serves both as result holder and as carrier of its listener.
	 */
	public void hasCommentLaud(final Context context, final int id, final String table, final QueryLaud queryLaud) {
		new Thread() {
			public void run() {
				if (DBManger.this.hasCommentLaud(context, id, table)) {
					Message msg = Message.obtain();
					msg.what = 5;
					queryLaud.setIsCheck(true);
					msg.obj = queryLaud;
					DBManger.this.handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					queryLaud.setIsCheck(false);
					msg.what = 5;
					msg.obj = queryLaud;
					DBManger.this.handler.sendMessage(msg);
				}
			};
		}.start();

	}

	/**
	 * Returns true when table holds a row whose _id equals id, spliced into the SQL as a number.
	 * Any exception is printed and yields false, so a missing table reads as not found.
	 */
	public synchronized boolean hasCommentLaud(Context context, int id, String table) {
		boolean isCheck = false;
		Cursor cursor = null;
		try {
			if (dbHelper == null)
				dbHelper = DbTables.getHelper(context);
			if (database != null && database.isOpen())
				database.close();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			isCheck = false;
			String sql = "select _id from " + table + " where _id=" + id;
			cursor = database.rawQuery(sql, null);
			// Any single row is enough to set the flag.
			while (cursor.moveToNext()) {
				isCheck = true;
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (database != null)
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		return isCheck;
	}

	/**
	 * Three-way answer used by the filters above: 0 when no row has this _id, 1 when one does, 2
	 * when opening or querying throws. Callers depend on 2 differing from 0 to tell a failed
	 * lookup from an absent id.
	 */
	public synchronized int hasDbId(Context context, int id, String table) {
		int result = 0;
		Cursor cursor = null;
		try {
			if (dbHelper == null)
				dbHelper = DbTables.getHelper(context);
			if (database != null && database.isOpen())
				database.close();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			String sql = "select _id from " + table + " where _id=" + id;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				result = 1;
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = 2;
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (database != null)
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;

	}

	/**
	 * Static trim run with its own local handle and without the instance lock. Each of six tables
	 * is emptied completely once its row count exceeds 100 (101 rows clears it, 100 keeps it)
	 * rather than cut down to 100. All steps share one transaction, so an exception in any of them
	 * rolls back every delete.
	 */
	public static void isClear() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			if (dbHelper == null)
				dbHelper = DbTables.getHelper(AppApplication.getApp());
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			String sql = "select count(*) from " + DbTables.LIST_TABLE;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 100) {
				database.execSQL("delete from " + DbTables.LIST_TABLE);
			}
			sql = "select count(*) from " + DbTables.LAUD_TABLE;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 100) {
				database.execSQL("delete from " + DbTables.LAUD_TABLE);
			}
			sql = "select count(*) from " + DbTables.COMMENT_TABLE;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 100) {
				database.execSQL("delete from " + DbTables.COMMENT_TABLE);
			}
			sql = "select count(*) from " + DbTables.HISTORY_TABLE;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 100) {
				database.execSQL("delete from " + DbTables.HISTORY_TABLE);
			}
			sql = "select count(*) from " + DbTables.IMG_TABLE;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 100) {
				database.execSQL("delete from " + DbTables.IMG_TABLE);
			}
			sql = "select count(*) from " + DbTables.CACHE_TABLE;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 100) {
				database.execSQL("delete from " + DbTables.CACHE_TABLE);
			}
			// Cutoff is five days back in the unit saveNewsIds stores, milliseconds divided by
			// 10000: 5*24*60*60*1000 = 432,000,000 still fits in int, and that span equals 43,200
			// ten-second steps.
			long time = System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000;
			time /= 10000;
			sql = "delete from " + DbTables.NEWS_ID_TABLE + " where time < " + time;
			database.execSQL(sql);

			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (database != null)
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Runs the given query and returns each row's _id column as text, so sql must select a column
	 * named _id. On a query error the returned list holds the rows read so far, possibly none;
	 * null comes back only if the helper lookup throws before the list exists.
	 */
	public synchronized List<String> getSeeNews(String sql, Context context) {
		List<String> data = null;
		Cursor cursor = null;
		try {
			if (dbHelper == null)
				dbHelper = DbTables.getHelper(context);
			data = new ArrayList<String>();
			if (database != null && database.isOpen())
				database.close();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				data.add(cursor.getString(cursor.getColumnIndex("_id")));
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (database != null) {
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	/**
	 * Posted from the executor ahead of a query's answer: the callback takes the field on the UI
	 * thread just before that answer is handled, so each caller gets its own result.
	 */
	private void postCallBack(final QueryDBCallBack callBack) {
		handler.post(new Runnable() {
			public void run() {
				DBManger.this.callBack = callBack;
			}
		});
	}

	/**
	 * Asynchronous lookup that answers with the type column of the first row only: code 2 with
	 * that text, code 1 with no exception when the result is empty, or code 1 with the exception
	 * on error. The callback post goes out before the lock is taken, so it precedes the answer on
	 * the handler queue.
	 */
	public void queryData_news_laud(final Context context, final String sql, final QueryDBCallBack callBack) {
		executor.submit(new Thread() {
			public void run() {
				postCallBack(callBack);
				synchronized (DBManger.this) {
					Cursor cursor = null;
					try {

						if (dbHelper == null)
							dbHelper = DbTables.getHelper(context);
						if (database != null && database.isOpen())
							database.close();
						database = dbHelper.getReadableDatabase();
						database.beginTransaction();
						cursor = database.rawQuery(sql, null);

						// Starts as the failure code and switches to 2 only when a first row
						// exists.
						Message msg = Message.obtain();
						msg.what = 1;
						if (cursor != null && cursor.moveToNext()) {
							String type = cursor.getString(cursor.getColumnIndex("type"));
							msg.what = 2;
							msg.obj = type;
						}
						handler.sendMessage(msg);
						database.setTransactionSuccessful();
					} catch (Exception e) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = e;
						DBManger.this.handler.sendMessage(msg);
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (database != null) {
							try {
								database.endTransaction();
								database.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Asynchronous query whose rows parserCursor maps to SaveBean objects, delivered with code 0;
	 * an error, a null cursor included, goes out as code 1 and is also logged under
	 * SaveDateManager.Tag. The select must return every column parserCursor reads.
	 */
	public void queryData(final Context context, final String sql, final QueryDBCallBack callBack) {
		executor.submit(new Thread() {
			public void run() {
				postCallBack(callBack);
				synchronized (DBManger.this) {
					Cursor cursor = null;
					try {

						if (dbHelper == null)
							dbHelper = DbTables.getHelper(context);
						if (database != null && database.isOpen())
							database.close();
						database = dbHelper.getReadableDatabase();
						database.beginTransaction();
						List<SaveBean> data = new ArrayList<SaveBean>();
						cursor = database.rawQuery(sql, null);

						// Turning a null cursor into an exception sends it down the same code 1
						// path as a query error.
						if (cursor == null) {
							throw new RuntimeException("cursor=null");
						}
						data = parserCursor(cursor);
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = data;
						handler.sendMessage(msg);
						database.setTransactionSuccessful();
					} catch (Exception e) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = e;
						DBManger.this.handler.sendMessage(msg);
						e.printStackTrace();
						Log.e(SaveDateManager.Tag, "query db===========Exception===============" + e.getMessage());
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (database != null) {
							try {
								database.endTransaction();
								database.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}
	
	
	
	/**
	 * Asynchronous check of whether the row whose _id equals id may be deleted, answered by code 3
	 * with the result of parserCursor(cursor, id) or code 4 with the exception. It uses
	 * boolCallBack rather than callBack, so it does not displace a pending queryData answer.
	 */
	public void getDataState(final Context context, final String sql, final String id, final QueryDBCallBack1 boolCallBack) {
		executor.submit(new Thread() {
			public void run() {
				// As in postCallBack: the callback takes the field just ahead of this query's answer.
				handler.post(new Runnable() {
					public void run() {
						DBManger.this.boolCallBack = boolCallBack;
					}
				});
				synchronized (DBManger.this) {
					Cursor cursor = null;
					try {

						if (dbHelper == null)
							dbHelper = DbTables.getHelper(context);
						if (database != null && database.isOpen())
							database.close();
						database = dbHelper.getReadableDatabase();
						database.beginTransaction();
						cursor = database.rawQuery(sql, null);
						Message msg = Message.obtain();
						msg.what = 3;
						msg.obj = parserCursor(cursor, id);
						// Closed before the answer is sent; the finally block closes it again.
						cursor.close();
						handler.sendMessage(msg);
						database.setTransactionSuccessful();
					} catch (Exception e) {
						Message msg = Message.obtain();
						msg.what = 4;
						msg.obj = e;
						DBManger.this.handler.sendMessage(msg);
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (database != null) {
							try {
								database.endTransaction();
								database.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Builds one SaveBean per remaining row from the cursor's current position, so a fresh cursor
	 * yields every row. isLarge, collectStatus, likeStatus and interestedStatus become true only
	 * for the text true in any letter case; null or other text gives false.
	 */
	public List<SaveBean> parserCursor(Cursor cursor) {
		List<SaveBean> data = new ArrayList<SaveBean>();
		SaveBean sb;
		while (cursor.moveToNext()) {
			sb = new SaveBean();
			sb.setId(cursor.getString(cursor.getColumnIndex("_id")));
			sb.setTid(cursor.getString(cursor.getColumnIndex("tid")));
			sb.setNewsCategory(cursor.getString(cursor.getColumnIndex("newsCategory")));
			sb.setMark(cursor.getString(cursor.getColumnIndex("mark")));
			sb.setCommentNum(cursor.getString(cursor.getColumnIndex("commentNum")));
			sb.setNewsCategoryId(cursor.getString(cursor.getColumnIndex("newsCategoryId")));

			sb.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			sb.setSource(cursor.getString(cursor.getColumnIndex("source")));
			sb.setSource_url(cursor.getString(cursor.getColumnIndex("source_url")));
			// A whole number is formatted by TimeUtils.getStrTime_ymdhm; if timeAgo is null or not
			// a whole number, Long.valueOf throws and the raw text is kept.
			try {
				String str = cursor.getString(cursor.getColumnIndex("timeAgo"));

				str = TimeUtils.getStrTime_ymdhm(Long.valueOf(str) + "");
				sb.setCollectTime(str);
			} catch (Exception e) {
				sb.setCollectTime(cursor.getString(cursor.getColumnIndex("timeAgo")));
			}
			sb.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			sb.setNewsAbstract(cursor.getString(cursor.getColumnIndex("newsAbstract")));
			sb.setComment(cursor.getString(cursor.getColumnIndex("comment")));
			sb.setLocal(cursor.getString(cursor.getColumnIndex("local")));
			sb.setPicListString(cursor.getString(cursor.getColumnIndex("picListString")));
			sb.setPicOne(cursor.getString(cursor.getColumnIndex("picOne")));
			sb.setPicTwo(cursor.getString(cursor.getColumnIndex("picTwo")));
			sb.setPicThr(cursor.getString(cursor.getColumnIndex("picThr")));
			sb.setImgurl1(cursor.getString(cursor.getColumnIndex("imgurl1")));
			sb.setImgurl2(cursor.getString(cursor.getColumnIndex("imgurl2")));
			sb.setImgurl3(cursor.getString(cursor.getColumnIndex("imgurl3")));
			sb.setImgSum(cursor.getString(cursor.getColumnIndex("imgSum")));
			sb.setType(cursor.getString(cursor.getColumnIndex("type")));
			sb.setAllType(cursor.getString(cursor.getColumnIndex("allType")));
			sb.setReplies(cursor.getString(cursor.getColumnIndex("replies")));
			sb.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
			sb.setIsLarge(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isLarge"))));
			sb.setCollectStatus(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("collectStatus"))));
			sb.setLikeStatus(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("likeStatus"))));
			sb.setInterestedStatus(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("interestedStatus"))));
			sb.setAuthor_icon(cursor.getString(cursor.getColumnIndex("author_icon")));
			sb.setAuthor_rank(cursor.getString(cursor.getColumnIndex("author_rank")));
			sb.setImageType(cursor.getString(cursor.getColumnIndex("imageType")));
			sb.setForum_class(cursor.getString(cursor.getColumnIndex("forum_class")));
			// viewNum reuses the commentNum column and extend_type reuses type, so each pair holds
			// the same text.
			sb.setViewNum(cursor.getString(cursor.getColumnIndex("commentNum")));
			sb.setExtend_type(cursor.getString(cursor.getColumnIndex("type")));
			data.add(sb);
		}
		return data;
	}

	/**
	 * Scans rows in order up to the first _id equal to id; that row is deletable when its userId
	 * is 0 or matches the user id from AppApplication. No matching row gives false, and a null _id
	 * on a scanned row throws, which getDataState reports as code 4.
	 */
	public boolean parserCursor(Cursor cursor, String id) {
		boolean canDelete = false;
		while (cursor.moveToNext()) {
			if (cursor.getString(cursor.getColumnIndex("_id")).equals(id)) {
				String userId = cursor.getString(cursor.getColumnIndex("userId"));
				if ("0".equals(userId) || AppApplication.getApp().getUserId_2().equals(userId))
					canDelete = true;
				break;
			}
		}
		return canDelete;
	}

	/**
	 * 通过newsId 查询时间和ID，只保存ID和TIME
	 */
	public void saveNewsList(final Context context, List<NewsEntity> list) {
		// Copied before the thread starts so the caller may go on changing its list.
		final List<NewsEntity> copy = new ArrayList<NewsEntity>();
		copy.addAll(list);
		new Thread() {
			public void run() {
				// The flag is stored before the table is built, so once set, later calls skip both
				// the existence check and the build even if updataNewsListTable threw. While the
				// flag is false and the table already exists, the check repeats on every call.
				boolean isUpdata = SharePrefUtils.getSharePf("has_news_list_table", false);
				if (!isUpdata && !DBManger.this.exitTable(context, DbTables.NEWS_ID_TABLE)) {
					SharePrefUtils.saveSharePf("has_news_list_table", true);
					synchronized (DBManger.this) {
						try {
							// Uses a local helper and leaves the static dbHelper untouched.
							DbTables helper = DbTables.getHelper(context);
							if (database != null && database.isOpen())
								database.close();
							database = helper.getReadableDatabase();
							database.beginTransaction();
							helper.updataNewsListTable(database);
							database.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (database != null) {
								try {
									database.endTransaction();
									database.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				// Runs after the table step on the same thread, so a successful build is in place
				// before ids are inserted.
				DBManger.this.saveNewsIds(context, copy);
			};
		}.start();
	}

	/**
	 * Looks tabName up in sqlite_master and returns true when any schema object belongs to it; an
	 * exception gives false. The finally block still runs after either return, closing cursor and
	 * handle; on true the transaction stays unmarked and is rolled back, which loses nothing since
	 * only a read ran.
	 */
	public synchronized boolean exitTable(Context context, String tabName) {
		Cursor cursor = null;
		try {
			if (dbHelper == null)
				dbHelper = DbTables.getHelper(context);
			database = dbHelper.getReadableDatabase();
			if (database != null && database.isOpen())
				database.close();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
			cursor = database.rawQuery(sql, new String[] { tabName });
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			} else {
				database.setTransactionSuccessful();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (database != null) {
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Inserts each news id not yet in NEWS_ID_TABLE with the current time and an empty tag, all in
	 * one transaction, so one failure rolls back the whole batch.
	 */
	private synchronized void saveNewsIds(Context context, List<NewsEntity> list) {
		Cursor cursor = null;
		try {
			if (list == null || list.size() == 0)
				return;
			if (dbHelper == null)
				dbHelper = DbTables.getHelper(context);
			if (database != null && database.isOpen())
				database.close();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			String sql = "insert into " + DbTables.NEWS_ID_TABLE + "(_id, time, tag) values(?,?,?)";
			// Compiled once and reused; each pass rebinds all three parameters before
			// executeInsert.
			SQLiteStatement statement = database.compileStatement(sql);
			// Ten-second steps, the unit isClear compares against: 1,234,567 ms becomes 123.
			long timeLong = System.currentTimeMillis() / 10000;
			for (NewsEntity entity : list) {
				sql = "select _id from " + DbTables.NEWS_ID_TABLE + " where _id=" + entity.getId();
				cursor = database.rawQuery(sql, null);
				// Lookups see earlier inserts of the same transaction, so an id repeated in list
				// is stored once.
				if (cursor == null || cursor.getCount() == 0) {
					statement.bindLong(1, entity.getId());
					statement.bindLong(2, timeLong);
					statement.bindString(3, "");
					statement.executeInsert();
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (database != null) {
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The list overload answers queryData and the string overload answers queryData_news_laud;
	 * every call runs on the handler thread.
	 */
	public interface QueryDBCallBack {
		void onSuccess(List<SaveBean> data);

		void onSuccess(String str);

		void onFail(Exception e);
	}

	/**
	 * Answers getDataState with whether the row may be deleted; codes 6 and 7 use it as well.
	 */
	public interface QueryDBCallBack1 {
		void onSuccess(boolean canDelete);

		void onFail(Exception e);
	}

	/**
	 * Receives the news entries hasLoadNews kept.
	 */
	public interface QueryDBCallBack2 {
		void onSuccess(List<NewsEntity> newList);
	}

	/**
	 * Receives the image items hasLoadImgs kept.
	 */
	public interface QueryDBCallBack3 {
		void onSuccess(List<ImgList> newList);
	}

	/**
	 * Tells whether a push id was seen before, using underscore-joined ids in the push_msg_id
	 * preference. A seen id returns true and leaves the preference as it was; an unseen id returns
	 * false and is appended, and an empty history stores the id alone.
	 */
	public static boolean ReceiverHistoryDB(PushBean pushBean) {
		boolean isLoad = false;
		String id = "" + pushBean.getId();
		StringBuilder ids = new StringBuilder();
		String historyId = SharePrefUtils.getSharePf("push_msg_id", "");
		if (!TextUtils.isEmpty(historyId)) {
			String[] arrayStrId = historyId.split("_");
			if (arrayStrId == null) {
				if (historyId.equals(id))
					isLoad = true;
				else {
					ids.append(historyId).append("_").append(id);
					SharePrefUtils.saveSharePf("push_msg_id", ids.toString());
				}
			} else {
				// The whole list is searched but only the last ten tokens are carried forward, so
				// with the new id at most eleven are kept: tokens 1 to 12 give left = 2, keeping 3
				// to 12, and a new id 13 saves 3_4_..._12_13.
				int left = arrayStrId.length > 10 ? arrayStrId.length - 10 : 0;
				for (int j = 0; j < arrayStrId.length; j++) {
					// Empty tokens, as from doubled underscores, are neither matched nor copied.
					if (!TextUtils.isEmpty(arrayStrId[j])) {
						if (!isLoad) {
							if (arrayStrId[j].equals(id)) {
								isLoad = true;
							}
						}
						if (j >= left)
							ids.append(arrayStrId[j]).append("_");
					}
				}
				if (!isLoad) {
					ids.append(id);
					SharePrefUtils.saveSharePf("push_msg_id", ids.toString());
				}
			}
		} else {
			ids.append(id);
			SharePrefUtils.saveSharePf("push_msg_id", ids.toString());
		}
		return isLoad;
	}
}
