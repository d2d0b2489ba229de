/*
 * Wraps a lazily created greenDAO session over the local SQLite database and queues most of its
 * reads, writes and clean-up on one single-thread executor, so those jobs run one at a time in the
 * order they were submitted. Each job returns its result through mHandler by building a Message
 * whose what code picks a branch in handleMessage. HANDLERGD messages carry a GDDataEntity that
 * pairs a result list with its OnFindGDDataListener. Writes through saveGDData use reflection to
 * stamp each bean's dbTag and to store the bean's own JSON in its dbData field, and the find
 * methods rebuild beans from that JSON. clearGDManager trims the praise and news-id tables and
 * uploads stored error logs.
 */
package com.teldero.greendao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.QueryLaud;
import com.teldero.bean.QueryNewsListDB;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.d.DbOpenHelper;
import com.teldero.greendao.bean.GDAppDownloadInfo;
import com.teldero.greendao.bean.GDCommentMineData;
import com.teldero.greendao.bean.GDErrorData;
import com.teldero.greendao.bean.GDFollowMineData;
import com.teldero.greendao.bean.GDNewsId;
import com.teldero.greendao.bean.GDOldSysMsgData;
import com.teldero.greendao.bean.GDPraiseData;
import com.teldero.greendao.bean.GDReplyCommentData;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.bean.GDSysMsgData;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.DaoMaster;
import com.teldero.greendao.gen.DaoSession;
import com.teldero.greendao.gen.GDAppDownloadInfoDao;
import com.teldero.greendao.gen.GDCommentMineDataDao;
import com.teldero.greendao.gen.GDErrorDataDao;
import com.teldero.greendao.gen.GDFollowMineDataDao;
import com.teldero.greendao.gen.GDNewsIdDao;
import com.teldero.greendao.gen.GDOldSysMsgDataDao;
import com.teldero.greendao.gen.GDPraiseDataDao;
import com.teldero.greendao.gen.GDReplyCommentDataDao;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.greendao.gen.GDSysMsgDataDao;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.utils.TimeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class GreenDaoManager {

	private static DbOpenHelper helper;
	/**
	 * Names of the fields that saveGDData looks up by reflection on each bean. DBTAG receives the
	 * tag string. DBDATA receives the bean's own JSON, which the find methods later parse back
	 * into new beans.
	 */
	private static final String DBTAG = "dbTag";
	private static final String DBDATA = "dbData";

	private DaoMaster mDaoMaster;
	private DaoSession mDaoSession;

	/**
	 * Created by the first getInstance() call and reused afterwards. The database is opened at
	 * that moment, not when the class loads.
	 */
	private static GreenDaoManager mInstance;


	/**
	 * Field initializers such as mHandler and executorService run before this body, even though
	 * they are declared further down. The no-argument Handler therefore binds to the Looper of the
	 * thread that first calls getInstance(). That thread needs a Looper, or the Handler
	 * constructor throws.
	 */
	private GreenDaoManager() {
		// DevOpenHelper opens the "velbenix-db" database file. getWritableDatabase() runs on
		// whichever thread first calls getInstance().
		DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(AppApplication.getApp(), "velbenix-db", null);
		// DevOpenHelper is greenDAO's development helper: when the schema version rises, it drops
		// and recreates every table, so stored rows do not survive such an upgrade.
		mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
		// This single session is shared by every method here. Its DAOs are fetched from it both on
		// caller threads and inside executor jobs.
		mDaoSession = mDaoMaster.newSession();
	}

	/**
	 * Lazy singleton. The first call also opens the database and creates the Handler, so that call
	 * decides which thread receives every callback.
	 */
	public static GreenDaoManager getInstance() {
		if (mInstance == null) {
			mInstance = new GreenDaoManager();
		}
		return mInstance;
	}

	public DaoMaster getMaster() {
		return mDaoMaster;
	}

	public DaoSession getSession() {
		return mDaoSession;
	}

	/**
	 * Queues a maintenance pass with these steps: trim four praise tags and the read news ids to
	 * their newest 100 rows, drop unread news ids older than five days, then upload stored error
	 * logs. All steps share one try, so an exception stops the steps after it. Only a later
	 * response with error 0 clears the error table.
	 */
	public void clearGDManager(final HttpClient2 netUtils) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					GDUserPraiseDao userPraiseDao = mDaoSession.getGDUserPraiseDao();
					// Rows are sorted newest first, so index 99 is the 100th newest. Everything
					// strictly older than it is deleted, but rows sharing its DbTime are kept, so
					// a tag can hold slightly more than 100. Example: 130 rows with distinct times
					// leave exactly 100.
					List<GDUserPraise> newsPraises = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranew")).orderDesc(GDUserPraiseDao.Properties.DbTime).build().list();
					if (newsPraises != null && newsPraises.size() > 100) {
						final GDUserPraise gdUserPraise = newsPraises.get(99);
						List<GDUserPraise> lists = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranew"), GDUserPraiseDao.Properties.DbTime.lt(gdUserPraise.getDbTime())).build().list();
						userPraiseDao.deleteInTx(lists);
					}
					// Same newest-100 trim for the pracircle tag; each tag is limited on its own.
					List<GDUserPraise> circlePraises = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pracircle")).orderDesc(GDUserPraiseDao.Properties.DbTime).build().list();
					if (circlePraises != null && circlePraises.size() > 100) {
						final GDUserPraise gdUserPraise = circlePraises.get(99);
						List<GDUserPraise> lists = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pracircle"), GDUserPraiseDao.Properties.DbTime.lt(gdUserPraise.getDbTime())).build().list();
						userPraiseDao.deleteInTx(lists);
					}
					
					// The comment-praise tags pranewcom and pracirclecom follow the same
					// newest-100 rule.
					List<GDUserPraise> newsCommentPraises = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranewcom")).orderDesc(GDUserPraiseDao.Properties.DbTime).build().list();
					if (newsCommentPraises != null && newsCommentPraises.size() > 100) {
						final GDUserPraise gdUserPraise = newsCommentPraises.get(99);
						List<GDUserPraise> lists = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranewcom"), GDUserPraiseDao.Properties.DbTime.lt(gdUserPraise.getDbTime())).build().list();
						userPraiseDao.deleteInTx(lists);
					}
					List<GDUserPraise> circleCommentPraises = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pracirclecom")).orderDesc(GDUserPraiseDao.Properties.DbTime).build().list();
					if (circleCommentPraises != null && circleCommentPraises.size() > 100) {
						final GDUserPraise gdUserPraise = circleCommentPraises.get(99);
						List<GDUserPraise> lists = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pracirclecom"), GDUserPraiseDao.Properties.DbTime.lt(gdUserPraise.getDbTime())).build().list();
						userPraiseDao.deleteInTx(lists);
					}
					
					
					GDNewsIdDao newsDao = mDaoSession.getGDNewsIdDao();
					// News ids with ReadId 1 are trimmed by the same newest-100 rule as the praise
					// tags.
					List<GDNewsId> readNewsIds = newsDao.queryBuilder().where(GDNewsIdDao.Properties.ReadId.eq(1)).orderDesc(GDNewsIdDao.Properties.DbTime).build().list();
					if (readNewsIds != null && readNewsIds.size() > 100) {
						final GDNewsId gdSaveBean = readNewsIds.get(99);
						List<GDNewsId> olderReadNewsIds = newsDao.queryBuilder().where(GDNewsIdDao.Properties.ReadId.eq(1), GDNewsIdDao.Properties.DbTime.lt(gdSaveBean.getDbTime())).build().list();
						newsDao.deleteInTx(olderReadNewsIds);
					}

					// 432000000 ms is five days (5 × 86400 × 1000). The cutoff is turned into
					// seconds before it is compared with DbTime. For a current time of
					// 1000000000000 ms, the cutoff is 999568000 s.
					long dbTime = System.currentTimeMillis() - 432000000;
					dbTime = dbTime / 1000;
					// Rows with ReadId 0 whose DbTime is older than the cutoff are removed
					// regardless of how many remain.
					List<GDNewsId> staleUnreadNewsIds = newsDao.queryBuilder().where(GDNewsIdDao.Properties.ReadId.eq(0), GDNewsIdDao.Properties.DbTime.lt(dbTime)).build().list();
					newsDao.deleteInTx(staleUnreadNewsIds);
					
					// Held in a final local because the response handler below uses it later to
					// clear the table.
					final GDErrorDataDao gdErrorDataDao = GreenDaoManager.getInstance().getSession().getGDErrorDataDao();
					List<GDErrorData> gdErrorDatas = gdErrorDataDao.loadAll();
					// When no error rows are stored, no request is sent.
					if (gdErrorDatas != null && gdErrorDatas.size() > 0) {
						StringBuilder sb = new StringBuilder();
						// Entries are joined with four underscores and no trailing separator, so
						// rows a, b and c become a____b____c.
						for (int i = 0; i < gdErrorDatas.size(); i++) {
							if (i == gdErrorDatas.size() - 1) {
								sb.append(gdErrorDatas.get(i).getErrorData());
							} else {
								sb.append(gdErrorDatas.get(i).getErrorData()).append("____");
							}
						}
						
						ApiRequestParams params = new ApiRequestParams();
						params.addPublicParameter("Exception", "throwable");
						params.addBodyParameter("log", sb.toString());
						// The upload goes through netUtils asynchronously. This job ends without
						// waiting, and onSuccess runs later on whichever thread netUtils uses.
						netUtils.postByVolley(this, params, new HttpResponseHandler() {
							
							@Override
							public void onSuccess(String arg0) {
								try {
									JSONObject  obj = new JSONObject(arg0);
									// optInt returns 0 when the key is absent, so a response
									// without an error field also counts as success and clears
									// every error row. A non-JSON response throws and leaves the
									// rows in place.
									int error = obj.optInt("error");
									if(error == 0){
										gdErrorDataDao.deleteAll();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Inserts or updates the download record whose FilePath matches, on the executor. A non-null
	 * listener later receives a one-element list holding the stored row.
	 */
	public void saveOrUpdata(final AppDownloadInfo appDownloadInfo,final OnFindGDDataListener<GDAppDownloadInfo> listener) {
			executorService.submit(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					try {
						GDAppDownloadInfo appDownloadInfo1 = GreenDaoManager
								.getInstance().getSession()
								.getGDAppDownloadInfoDao().queryBuilder()
								.where(GDAppDownloadInfoDao.Properties.FilePath.eq(appDownloadInfo.getFilePath())).build().unique();
						if(appDownloadInfo1!=null){
							// An existing row keeps its original Time, so ordering by Time in
							// findAppDownloadInfoData follows when a path was first stored, not
							// its latest update.
							appDownloadInfo1.setAppDownloadInfo(appDownloadInfo);
						}else{
							appDownloadInfo1 = new GDAppDownloadInfo();
							// A new row gets the current millisecond time before the info is
							// copied into it.
							appDownloadInfo1.setTime(System.currentTimeMillis());
							appDownloadInfo1.setAppDownloadInfo(appDownloadInfo);
						}
						List<GDAppDownloadInfo> list = new ArrayList<GDAppDownloadInfo>();
						list.add(appDownloadInfo1);
						// insertOrReplace overwrites the row with the same key, so a row found
						// above is updated rather than duplicated.
						GreenDaoManager.getInstance().getSession()
						.getGDAppDownloadInfoDao()
						.insertOrReplaceInTx(list);
						if (listener != null) {
							Message msg = Message.obtain();
							msg.what = HANDLERGD;
							GDDataEntity<GDAppDownloadInfo> gDDataEntity = new GDDataEntity<GDAppDownloadInfo>();
							gDDataEntity.listener = listener;
							gDDataEntity.list = list;
							msg.obj = gDDataEntity;
							mHandler.sendMessage(msg);
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
	}
	
	

	/**
	 * Removes every download record whose PakageName equals the argument. The DAO is fetched on
	 * the caller thread, and the deletion runs on the executor with no callback.
	 */
	public void deleteDownloadInfo( final String packageName) {
			final GDAppDownloadInfoDao newsIdDao = getInstance()
								.getSession().getGDAppDownloadInfoDao();
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					try {
						List<GDAppDownloadInfo>  list = newsIdDao.queryBuilder().where(GDAppDownloadInfoDao.Properties.PakageName.eq(packageName)).build().list();
						if (list != null && list.size() != 0) {
							for (GDAppDownloadInfo downloadInfo : list) {
								// Rows are deleted one call at a time, not in a single
								// transaction.
								newsIdDao.delete(downloadInfo);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	}
	

	/**
	 * 保存数据到对应的表中
	 * 
	 * @param list
	 */
	public <T> void saveGDData(final List<T> list, final String dbTag, final OnFindGDDataListener<T> listener) {
		// Without a session, the listener still gets a callback through the Handler, carrying an
		// empty list, and nothing is written.
		if(mDaoSession==null){
			// 直接返回数据
			if (listener != null) {
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<T> gDDataEntity = new GDDataEntity<T>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = new ArrayList<T>();;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);

			}
			return;
		}
		// From here on, the listener is called only for a non-empty list: a null or empty list
		// ends the job with no callback at all.
		executorService.submit(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (list == null||list.size()==0) {
					return;
				}
				// l is a new list holding the same element objects, so the reflective writes below
				// also change the caller's beans.
				final List<T> l = new ArrayList<T>();
				l.addAll(list);
				for (int i = 0; i < list.size(); i++) {
					T temp = list.get(i);
					try {
						// An empty or null dbTag leaves each bean's existing dbTag untouched.
						if (!TextUtils.isEmpty(dbTag)) {

							// dbTag查找tag这个Field
							Field field = getDeclaredField(l.get(i), DBTAG);
							// 参数true,解除java的语言访问检查的限制
							if (field != null) {
								field.setAccessible(true);
								field.set(l.get(i), dbTag);
							}
						}
						
						// dbData查找dbData这个Field
						Field field = getDeclaredField(l.get(i), DBDATA);
						// 参数true,解除java的语言访问检查的限制
						if (field != null) {
							field.setAccessible(true);
							// 先置空,怕之前保存到了数据库的dbData和现在的对不上
							field.set(l.get(i), "");
							// The snapshot is taken while dbData is empty, so it holds every other
							// serialized field. The find methods rebuild beans from exactly this
							// string.
							String data = com.alibaba.fastjson.JSONObject.toJSONString(l.get(i));
							field.set(l.get(i),data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The table is chosen from the first element's class alone, so the list must hold
				// one bean type. A list of any other type is written nowhere, yet it is still
				// handed to the listener.
				try {
					// 插入数据到本地数据库中
					if (l.get(0) instanceof GDSysMsgData) {
						final GDSysMsgDataDao dao = mDaoSession.getGDSysMsgDataDao();
						dao.insertOrReplaceInTx((List<GDSysMsgData>) l);
					} else if (l.get(0) instanceof GDOldSysMsgData) {
						final GDOldSysMsgDataDao dao = mDaoSession.getGDOldSysMsgDataDao();
						dao.insertOrReplaceInTx((List<GDOldSysMsgData>) l);
					} else if (l.get(0) instanceof GDPraiseData) {
						final GDPraiseDataDao dao = mDaoSession.getGDPraiseDataDao();
						dao.insertOrReplaceInTx((List<GDPraiseData>) l);
					} else if (l.get(0) instanceof GDCommentMineData) {
						final GDCommentMineDataDao dao = mDaoSession.getGDCommentMineDataDao();
						dao.insertOrReplaceInTx((List<GDCommentMineData>) l);
					} else if (l.get(0) instanceof GDReplyCommentData) {
						final GDReplyCommentDataDao dao = mDaoSession.getGDReplyCommentDataDao();
						dao.insertOrReplaceInTx((List<GDReplyCommentData>) l);
					} else if (l.get(0) instanceof GDFollowMineData) {
						final GDFollowMineDataDao dao = mDaoSession.getGDFollowMineDataDao();
						dao.insertOrReplaceInTx((List<GDFollowMineData>) l);
					} else if (l.get(0) instanceof GDSaveBean) {
						final GDSaveBeanDao dao = mDaoSession
								.getGDSaveBeanDao();
						dao.insertOrReplaceInTx((List<GDSaveBean>) l);
					}else if (l.get(0) instanceof GDNewsId) {
						final GDNewsIdDao dao = mDaoSession.getGDNewsIdDao();
						dao.insertOrReplaceInTx((List<GDNewsId>) l);
					}else if (l.get(0) instanceof GDAppDownloadInfo) {
						final GDAppDownloadInfoDao dao = mDaoSession.getGDAppDownloadInfoDao();
						dao.insertOrReplaceInTx((List<GDAppDownloadInfo>) l);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// 直接返回数据
				if (listener != null) {
					// The listener receives l, the same beans now carrying dbTag and dbData, even
					// if the insert above threw.
					Message msg = Message.obtain();
					msg.what = HANDLERGD;
					GDDataEntity<T> gDDataEntity = new GDDataEntity<T>();
					gDDataEntity.listener = listener;
					gDDataEntity.list = l;
					msg.obj = gDDataEntity;
					mHandler.sendMessage(msg);

				}
			}
		});

	}

	/**
	 * Pairs a result list with the listener that should receive it, so one HANDLERGD message
	 * carries both to the Handler's thread.
	 */
	private class GDDataEntity<T> {

		public List<T> list;
		public OnFindGDDataListener<T> listener;
	}

	/**
	 * 在创建Handler的线程中回调结果
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Codes 0 to 4 go to the stored callback fields, which are cleared afterwards so each
			// stored callback fires at most once. Codes 6 and 7 carry a QueryDBCallBack1 in
			// msg.obj and report true or false.
			switch (msg.what) {
			case 0:
				if (queryDBCallBack != null) {
					queryDBCallBack.onSuccess((List<GDSaveBean>) msg.obj);
					queryDBCallBack = null;
				}
				break;
			case 1:
				if (queryDBCallBack != null) {
					queryDBCallBack.onFail((Exception) msg.obj);
					queryDBCallBack = null;
				}
				break;
			case 2:
				if (queryDBCallBack != null) {
					queryDBCallBack.onSuccess(msg.obj.toString());
					queryDBCallBack = null;
				}
				break;
			case 3:
				if (queryDBCallBack1 != null) {
					queryDBCallBack1.onSuccess((Boolean) msg.obj);
					queryDBCallBack1 = null;
				}
				break;
			case 4:
				if (queryDBCallBack1 != null) {
					queryDBCallBack1.onFail((Exception) msg.obj);
					queryDBCallBack1 = null;
				}
				break;
			// Sent by queryDBPraise. The QueryLaud carries both the isCheck result and the
			// listener to notify.
			case 5:
				if (msg.obj != null) {
					QueryLaud queryLaud = (QueryLaud) msg.obj;
					if (queryLaud != null && queryLaud.getQueryLaudListence() != null) {
						queryLaud.getQueryLaudListence().onResult(queryLaud);
					}
				}
				break;
			case 6:
				if (msg.obj != null) {
					
					((QueryDBCallBack1)msg.obj).onSuccess(true);
				}
				break;
			case 7:
				if (msg.obj != null) {
					
					((QueryDBCallBack1)msg.obj).onSuccess(false);
				}
				break;
			// Sent by hasLoadNews with the filtered news list and its QueryDBCallBack2; nothing
			// happens when that callback is null.
			case 8:
				if (msg.obj != null) {
					QueryNewsListDB queryLaud1 = (QueryNewsListDB) msg.obj;
					if(queryLaud1!=null&&queryLaud1.getCallBack2()!=null){
						if(queryLaud1!=null){
							queryLaud1.getCallBack2().onSuccess(queryLaud1.getList());
						}
					}
				}
				break;
			// Sent by hasLoadImgs with the unseen image list and its QueryDBCallBack3.
			case 9:
				if (msg.obj != null) {
					QueryNewsListDB queryLaud = (QueryNewsListDB) msg.obj;
					queryLaud.getCallBack3().onSuccess(queryLaud.getImgList());
				}
				break;
			// Used by saveGDData, saveOrUpdata and the find methods. The element type is erased at
			// run time, so the entity is read as Object and its own listener gets its own list.
			// The listener is called without a null check, so callers of the find methods must
			// pass a non-null one.
			case HANDLERGD:
				GDDataEntity<Object> gDDataEntity = (GDDataEntity<Object>) msg.obj;
				if (gDDataEntity != null) {
					gDDataEntity.listener.onSuccess(gDDataEntity.list);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * What code for GDDataEntity messages, kept apart from codes 0 to 9 used by the other
	 * branches.
	 */
	public static final int HANDLERGD = 10;

	/**
	 * A single worker thread, so queued jobs never overlap and run in submission order. A find
	 * queued after saveGDData therefore sees the rows it wrote.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	/**
	 * Invoked on the Handler's thread. Lists from the find methods are never null but may be
	 * empty.
	 */
	public interface OnFindGDDataListener<T> {
		public void onSuccess(List<T> list);
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findSysMsgData(final int page, final OnFindGDDataListener<GDSysMsgData> listener) {
		findSysMsgData(page, null, listener);
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findSysMsgData(final int page,boolean isAsc, final OnFindGDDataListener<GDSysMsgData> listener) {
		// Uses page size 10 and isShowIsLook true. The boolean is forwarded as isOrderDesc, so
		// true gives newest-first pages and false gives oldest-first pages.
		findSysMsgData(page, null, "0", listener, 10, true, isAsc);
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findSysMsgData(final int page, final String tag, final OnFindGDDataListener<GDSysMsgData> listener) {
		findSysMsgData(page, tag, "0", listener, 10, true, true);
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @param page
	 *            页数,为0时获取全部
	 * @param listener
	 * @param pageSize
	 *            获取每页数量
	 * @param isShowIsLook
	 *            是否按时间排序查询
	 */
	public void findSysMsgData(final int page, final String tag, final String id, final OnFindGDDataListener<GDSysMsgData> listener, final int pageSize, final boolean isShowIsLook,
			final boolean isOrderDesc) {
		// A query runs only when isShowIsLook is true; otherwise the listener gets an empty list.
		// Page 0 returns every row of the table across all dbTag values, newest first. Other pages
		// filter by getUserId_2() and apply limit and offset.
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final GDSysMsgDataDao newsIdDao = mDaoSession.getGDSysMsgDataDao();
				List<GDSysMsgData> list = new ArrayList<GDSysMsgData>();
				String strTag = AppApplication.getApp().getUserId_2();
				try {
					if (isShowIsLook) {
						if (page == 0) {
							list = newsIdDao.queryBuilder().orderDesc(GDSysMsgDataDao.Properties.DbTime).build().list();
						} else {
							if(isOrderDesc){
								// The offset is (page − 1) × pageSize, as in the other finders.
								// With pageSize 10, page 1 starts at row 0, as in
								// findPraiseMsgData.
								list = newsIdDao.queryBuilder().where(GDSysMsgDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderDesc(GDSysMsgDataDao.Properties.DbTime).build().list();
							}else{
								list = newsIdDao.queryBuilder().where(GDSysMsgDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderAsc(GDSysMsgDataDao.Properties.DbTime).build().list();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Beans are rebuilt from the dbData JSON saved by saveGDData, not from the row
				// columns. Rows with empty dbData or unparsable JSON are skipped, so a page can
				// hold fewer than pageSize items.
				List<GDSysMsgData> gDSysMsgDatas = new ArrayList<GDSysMsgData>();
				if (list == null)
					list = new ArrayList<GDSysMsgData>();
				for (int i = 0; i < list.size(); i++) {
					GDSysMsgData data = list.get(i);
					try {
						String str = data.getDbData();
						if (!TextUtils.isEmpty(str)) {
							GDSysMsgData data2 = com.alibaba.fastjson.JSONObject.parseObject(str, GDSysMsgData.class);
							gDSysMsgDatas.add(data2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<GDSysMsgData> gDDataEntity = new GDDataEntity<GDSysMsgData>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = gDSysMsgDatas;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取下载记录列表
	 * 
	 * @param page
	 *            页数
	 * @param limit
	 *            每页多少条
	 * @param pakageName
	 *            包名
	 * @param listener
	 */
	public void findAppDownloadInfoData(final int page,final int limit,final String pakageName, final OnFindGDDataListener<AppDownloadInfo> listener) {
		// Pages here are zero-based, with offset page × limit, ordered by Time newest first. With
		// limit 20, page 0 reads rows 1 to 20 and page 2 reads rows 41 to 60. An empty pakageName
		// lists every package.
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				List<AppDownloadInfo> appDownloadInfos = new ArrayList<AppDownloadInfo>();
				final GDAppDownloadInfoDao newsIdDao = mDaoSession.getGDAppDownloadInfoDao();
				List<GDAppDownloadInfo> list = new ArrayList<GDAppDownloadInfo>();
				try {
					if(TextUtils.isEmpty(pakageName)){
						list = newsIdDao.queryBuilder().orderDesc(GDAppDownloadInfoDao.Properties.Time).limit(limit).offset(page * limit).build().list();
					}else{
						list = newsIdDao.queryBuilder().orderDesc(GDAppDownloadInfoDao.Properties.Time).where(GDAppDownloadInfoDao.Properties.PakageName.eq(pakageName)).limit(limit).offset(page * limit).build().list();
					}
					// The try covers the whole loop, so one failing entry stops parsing, and the
					// listener gets only the entries added before it.
					for (int i = 0; i < list.size(); i++) {
						GDAppDownloadInfo appDownloadInfo = list.get(i);
						String data = appDownloadInfo.getData();
						if(!TextUtils.isEmpty(data)){
							AppDownloadInfo downloadInfo = com.alibaba.fastjson.JSONObject.parseObject(data, AppDownloadInfo.class);
							// The row's Time, set once when its file path was first saved, is
							// copied onto the parsed info.
							downloadInfo.setGdTime(appDownloadInfo.getTime());
							appDownloadInfos.add(downloadInfo);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<AppDownloadInfo> gDDataEntity = new GDDataEntity<AppDownloadInfo>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = appDownloadInfos;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @param id
	 *            消息ID
	 * @param listener
	 */
	public void findSysMsgDataById(final String id, final String tag, final OnFindGDDataListener<GDSysMsgData> listener) {
		// Page 0 sends this call to the full overload's whole-table branch, which returns every
		// row newest first.
		findSysMsgData(0, tag, id, listener, 10, true, true);
	}

	/**
	 * 获取原有消息列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findOldSysMsgData(final int page, final OnFindGDDataListener<GDOldSysMsgData> listener) {
		findOldSysMsgData(page, null, listener);
	}

	/**
	 * 获取原有消息列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findOldSysMsgData(final int page, final String tag, final OnFindGDDataListener<GDOldSysMsgData> listener) {
		findOldSysMsgData(page, tag, "0", listener, 10, true, true);
	}

	/**
	 * 获取原有消息列表
	 * 
	 * @param page
	 *            页数,为0时获取全部
	 * @param id
	 *            指定获取某条数据
	 * @param listener
	 * @param pageSize
	 *            获取每页数量
	 * @param isShowIsLook
	 *            是否按时间排序查询
	 */
	public void findOldSysMsgData(final int page, final String tag, final String id, final OnFindGDDataListener<GDOldSysMsgData> listener, final int pageSize, final boolean isShowIsLook,
			final boolean isOrderDesc) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final GDOldSysMsgDataDao newsIdDao = mDaoSession.getGDOldSysMsgDataDao();
				List<GDOldSysMsgData> list = new ArrayList<GDOldSysMsgData>();
				String strTag = AppApplication.getApp().getUserId_2();
				try {
					// Three cases. Page 0 returns every row of the table, newest first. An id of
					// "0" returns one page filtered by getUserId_2(), and only when isShowIsLook
					// is true. Any other id returns the rows with that Id under the same tag.
					if (page == 0) {
						list = newsIdDao.queryBuilder().orderDesc(GDOldSysMsgDataDao.Properties.DbTime).build().list();
					} else if ("0".equals(id)) {
						if (isShowIsLook) {
							if(isOrderDesc){
								list = newsIdDao.queryBuilder().where(GDOldSysMsgDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderDesc(GDOldSysMsgDataDao.Properties.DbTime).build().list();
							}else{
								list = newsIdDao.queryBuilder().where(GDOldSysMsgDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderAsc(GDOldSysMsgDataDao.Properties.DbTime).build().list();
							}
						}
					} else {
						list = newsIdDao.queryBuilder().where(GDOldSysMsgDataDao.Properties.Id.eq(id),GDOldSysMsgDataDao.Properties.DbTag.eq(strTag)).build().list();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				List<GDOldSysMsgData> gDOldSysMsgDatas = new ArrayList<GDOldSysMsgData>();
				if (list == null)
					list = new ArrayList<GDOldSysMsgData>();
				// The list is reversed after the query, so a descending page comes back oldest
				// first. A page holding DbTime 50 down to 41 is delivered as 41 up to 50.
				Collections.reverse(list);
				for (int i = 0; i < list.size(); i++) {
					GDOldSysMsgData data = list.get(i);
					try {
						String str = data.getDbData();
						if (!TextUtils.isEmpty(str)) {
							GDOldSysMsgData data2 = com.alibaba.fastjson.JSONObject.parseObject(str, GDOldSysMsgData.class);
							gDOldSysMsgDatas.add(data2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<GDOldSysMsgData> gDDataEntity = new GDDataEntity<GDOldSysMsgData>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = gDOldSysMsgDatas;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取某条原有消息
	 * 
	 * @param id
	 *            消息ID
	 * @param listener
	 */
	public void findOldSysMsgById(final String id, final OnFindGDDataListener<GDOldSysMsgData> listener) {
		// Page 1, not 0, is passed so the full overload reaches its id branch instead of the
		// whole-table case.
		findOldSysMsgData(1, null, id, listener, 10, true, true);
	}

	/**
	 * 获取回复列表
	 * 
	 * @param page
	 *            页数
	 * @param fmango_id
	 *            所属第几评论
	 * @param listener
	 */
	public void findReplyCommentData(final int page, final String fmango_id, final OnFindGDDataListener<GDReplyCommentData> listener) {
		findReplyCommentData(page, fmango_id, null, listener);
	}

	/**
	 * 获取回复列表
	 * 
	 * @param page
	 *            页数
	 * @param fmango_id
	 *            所属第几评论
	 * @param listener
	 */
	public void findReplyCommentData(final int page, final String fmango_id, final String tag, final OnFindGDDataListener<GDReplyCommentData> listener) {
		findReplyCommentData(page, fmango_id, tag, "0", listener, 10, true, true, false);
	}

	/**
	 * 获取回复列表
	 * 
	 * @param page
	 *            页数,为0时获取全部
	 * @param fmango_id
	 *            所属第几评论
	 * @param listener
	 * @param pageSize
	 *            获取每页数量
	 * @param isShowIsLook
	 *            是否按时间排序查询
	 * @param isLast
	 *            只获取一条
	 */
	public void findReplyCommentData(final int page, final String fmango_id, final String tag, final String id, final OnFindGDDataListener<GDReplyCommentData> listener, final int pageSize,
			final boolean isShowIsLook, final boolean isOrderDesc, final boolean isLast) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final GDReplyCommentDataDao newsIdDao = mDaoSession.getGDReplyCommentDataDao();
				List<GDReplyCommentData> list = new ArrayList<GDReplyCommentData>();
				String strTag = AppApplication.getApp().getUserId_2();
				try {
					// Only when isShowIsLook is true. Page 0 returns every row, unfiltered. isLast
					// returns a single row for the given fmango_id, which is the newest when
					// isOrderDesc is true. Otherwise one page for that fmango_id is returned.
					// Every filtered query also matches dbTag to getUserId_2().
					if (isShowIsLook) {
						if (page == 0) {
							list = newsIdDao.queryBuilder().orderDesc(GDReplyCommentDataDao.Properties.DbTime).build().list();
						} else if (isLast) {
							if (isOrderDesc) {
								list = newsIdDao.queryBuilder().where(GDReplyCommentDataDao.Properties.DbTag.eq(strTag), GDReplyCommentDataDao.Properties.Fmango_id.eq(fmango_id)).limit(1)
										.orderDesc(GDReplyCommentDataDao.Properties.DbTime).build().list();
							} else {
								list = newsIdDao.queryBuilder().where(GDReplyCommentDataDao.Properties.DbTag.eq(strTag), GDReplyCommentDataDao.Properties.Fmango_id.eq(fmango_id)).limit(1)
										.orderAsc(GDReplyCommentDataDao.Properties.DbTime).build().list();
							}
						} else {
							if (isOrderDesc) {
								list = newsIdDao.queryBuilder().where(GDReplyCommentDataDao.Properties.DbTag.eq(strTag), GDReplyCommentDataDao.Properties.Fmango_id.eq(fmango_id)).limit(pageSize)
										.offset((page - 1) * (pageSize)).orderDesc(GDReplyCommentDataDao.Properties.DbTime).build().list();
							} else {
								list = newsIdDao.queryBuilder().where(GDReplyCommentDataDao.Properties.DbTag.eq(strTag), GDReplyCommentDataDao.Properties.Fmango_id.eq(fmango_id)).limit(pageSize)
										.offset((page - 1) * (pageSize)).orderAsc(GDReplyCommentDataDao.Properties.DbTime).build().list();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				List<GDReplyCommentData> gDReplyCommentDatas = new ArrayList<GDReplyCommentData>();
				if (list == null)
					list = new ArrayList<GDReplyCommentData>();
				// Reversal puts a descending page into chronological order; for the single-row
				// isLast case it changes nothing.
				Collections.reverse(list);
				for (int i = 0; i < list.size(); i++) {
					GDReplyCommentData data = list.get(i);
					try {
						String str = data.getDbData();
						if (!TextUtils.isEmpty(str)) {
							GDReplyCommentData data2 = com.alibaba.fastjson.JSONObject.parseObject(str, GDReplyCommentData.class);
							gDReplyCommentDatas.add(data2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<GDReplyCommentData> gDDataEntity = new GDDataEntity<GDReplyCommentData>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = gDReplyCommentDatas;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取某条评论下最新的一条回复
	 * 
	 * @param fmango_id
	 * @param listener
	 */
	public void findLastReplyCommentData(final String fmango_id, final OnFindGDDataListener<GDReplyCommentData> listener) {
		// Page 1 avoids the whole-table branch, isLast true limits the result to one row, and
		// isOrderDesc true makes that row the newest by DbTime.
		findReplyCommentData(1, fmango_id, null, "0", listener, 10, true, true, true);
	}

	/**
	 * 获取赞和顶列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findPraiseMsgData(final int page, final OnFindGDDataListener<GDPraiseData> listener) {
		findPraiseMsgData(page, null, listener);
	}

	/**
	 * 获取赞和顶列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findPraiseMsgData(final int page, final String tag, final OnFindGDDataListener<GDPraiseData> listener) {
		findPraiseMsgData(page, tag, "0", listener, 10, true, true);
	}

	/**
	 * 获取赞和顶列表
	 * 
	 * @param page
	 *            页数,为0时获取全部
	 * @param listener
	 * @param pageSize
	 *            获取每页数量
	 * @param isShowIsLook
	 *            是否按时间排序查询
	 */
	public void findPraiseMsgData(final int page, final String tag, final String id, final OnFindGDDataListener<GDPraiseData> listener, final int pageSize, final boolean isShowIsLook,
			final boolean isOrderDesc) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final GDPraiseDataDao newsIdDao = mDaoSession.getGDPraiseDataDao();
				List<GDPraiseData> list = new ArrayList<GDPraiseData>();
				String strTag = AppApplication.getApp().getUserId_2();
				try {
					// Unlike the message finders, page 0 here still filters by getUserId_2(). The
					// result is not reversed, so descending queries stay newest first.
					if (isShowIsLook) {
						if (page == 0) {
							list = newsIdDao.queryBuilder().where(GDPraiseDataDao.Properties.DbTag.eq(strTag)).orderDesc(GDPraiseDataDao.Properties.DbTime).build().list();
						} else {
							if(isOrderDesc){
								list = newsIdDao.queryBuilder().where(GDPraiseDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize)).orderDesc(GDPraiseDataDao.Properties.DbTime)
										.build().list();
							}else{
								list = newsIdDao.queryBuilder().where(GDPraiseDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize)).orderAsc(GDPraiseDataDao.Properties.DbTime)
										.build().list();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				List<GDPraiseData> gDPraiseDatas = new ArrayList<GDPraiseData>();
				if (list == null)
					list = new ArrayList<GDPraiseData>();
				for (int i = 0; i < list.size(); i++) {
					GDPraiseData data = list.get(i);
					try {
						String str = data.getDbData();
						if (!TextUtils.isEmpty(str)) {
							GDPraiseData data2 = com.alibaba.fastjson.JSONObject.parseObject(str, GDPraiseData.class);
							gDPraiseDatas.add(data2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<GDPraiseData> gDDataEntity = new GDDataEntity<GDPraiseData>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = gDPraiseDatas;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取我的评论列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findCommentMineData(final int page, final OnFindGDDataListener<GDCommentMineData> listener) {
		findCommentMineData(page, null, listener);
	}

	/**
	 * 获取我的评列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findCommentMineData(final int page, final String tag, final OnFindGDDataListener<GDCommentMineData> listener) {
		findCommentMineData(page, tag, "0", listener, 10, true, true);
	}

	/**
	 * 获取我的评列表
	 * 
	 * @param page
	 *            页数,为0时获取全部
	 * @param id
	 *            指定获取某条数据
	 * @param listener
	 * @param pageSize
	 *            获取每页数量
	 * @param isShowIsLook
	 *            是否按时间排序查询
	 */
	public void findCommentMineData(final int page, final String tag, final String id, final OnFindGDDataListener<GDCommentMineData> listener, final int pageSize, final boolean isShowIsLook,
			final boolean isOrderDesc) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final GDCommentMineDataDao newsIdDao = mDaoSession.getGDCommentMineDataDao();
				List<GDCommentMineData> list = new ArrayList<GDCommentMineData>();
				String strTag = AppApplication.getApp().getUserId_2();
				try {
					// Same three-way choice as findOldSysMsgData, except that page 0 also filters
					// by getUserId_2() and the result keeps query order.
					if (page == 0) {
						list = newsIdDao.queryBuilder().where(GDCommentMineDataDao.Properties.DbTag.eq(strTag)).orderDesc(GDCommentMineDataDao.Properties.DbTime).build().list();
					} else if ("0".equals(id)) {
						if (isShowIsLook) {
							if(isOrderDesc){
								list = newsIdDao.queryBuilder().where(GDCommentMineDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderDesc(GDCommentMineDataDao.Properties.DbTime).build().list();
							}else{
								list = newsIdDao.queryBuilder().where(GDCommentMineDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderAsc(GDCommentMineDataDao.Properties.DbTime).build().list();
							}
						}
					} else {
						list = newsIdDao.queryBuilder().where(GDCommentMineDataDao.Properties.Id.eq(id),GDCommentMineDataDao.Properties.DbTag.eq(strTag)).build().list();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				List<GDCommentMineData> gDPraiseDatas = new ArrayList<GDCommentMineData>();
				if (list == null)
					list = new ArrayList<GDCommentMineData>();
				for (int i = 0; i < list.size(); i++) {
					GDCommentMineData data = list.get(i);
					try {
						String str = data.getDbData();
						if (!TextUtils.isEmpty(str)) {
							GDCommentMineData data2 = com.alibaba.fastjson.JSONObject.parseObject(str, GDCommentMineData.class);
							gDPraiseDatas.add(data2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<GDCommentMineData> gDDataEntity = new GDDataEntity<GDCommentMineData>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = gDPraiseDatas;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取某条我的评论
	 * 
	 * @param id
	 *            消息ID
	 * @param listener
	 */
	public void findCommentMineById(final String id, final OnFindGDDataListener<GDCommentMineData> listener) {
		// Page 1 lets the id branch run; page 0 would return the current tag's whole list instead.
		findCommentMineData(1, null, id, listener, 10, true, true);
	}

	/**
	 * 获取我的关注列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findFollowMineData(final int page, final OnFindGDDataListener<GDFollowMineData> listener) {
		findFollowMineData(page, null, listener);
	}

	/**
	 * 获取我的关注列表
	 * 
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findFollowMineData(final int page, final String tag, final OnFindGDDataListener<GDFollowMineData> listener) {
		findFollowMineData(page, tag, "0", listener, 10, true, true);
	}

	/**
	 * 获取我的关注列表
	 * 
	 * @param page
	 *            页数,为0时获取全部
	 * @param listener
	 * @param id
	 *            指定获取某条数据
	 * @param pageSize
	 *            获取每页数量
	 * @param isShowIsLook
	 *            是否按时间排序查询
	 */
	public void findFollowMineData(final int page, final String tag, final String id, final OnFindGDDataListener<GDFollowMineData> listener, final int pageSize, final boolean isShowIsLook,
			final boolean isOrderDesc) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final GDFollowMineDataDao newsIdDao = mDaoSession.getGDFollowMineDataDao();
				List<GDFollowMineData> list = new ArrayList<GDFollowMineData>();
				String strTag = AppApplication.getApp().getUserId_2();
				try {
					// Page 0 returns all rows for the current tag, an id of "0" pages them, and
					// any other id selects that row. No reversal is applied.
					if (page == 0) {
						list = newsIdDao.queryBuilder().where(GDFollowMineDataDao.Properties.DbTag.eq(strTag)).orderDesc(GDFollowMineDataDao.Properties.DbTime).build().list();
					} else if ("0".equals(id)) {
						if (isShowIsLook) {
							if(isOrderDesc){
								list = newsIdDao.queryBuilder().where(GDFollowMineDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderDesc(GDFollowMineDataDao.Properties.DbTime).build().list();
							}else{
								list = newsIdDao.queryBuilder().where(GDFollowMineDataDao.Properties.DbTag.eq(strTag)).limit(pageSize).offset((page - 1) * (pageSize))
										.orderAsc(GDFollowMineDataDao.Properties.DbTime).build().list();
							}
						}
					} else {
						list = newsIdDao.queryBuilder().where(GDFollowMineDataDao.Properties.Id.eq(id),GDFollowMineDataDao.Properties.DbTag.eq(strTag)).build().list();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				List<GDFollowMineData> gDDataEntities = new ArrayList<GDFollowMineData>();
				if (list == null)
					list = new ArrayList<GDFollowMineData>();
				for (int i = 0; i < list.size(); i++) {
					GDFollowMineData data = list.get(i);
					try {
						String str = data.getDbData();
						if (!TextUtils.isEmpty(str)) {
							GDFollowMineData data2 = com.alibaba.fastjson.JSONObject.parseObject(str, GDFollowMineData.class);
							gDDataEntities.add(data2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<GDFollowMineData> gDDataEntity = new GDDataEntity<GDFollowMineData>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = gDDataEntities;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取某条我的关注
	 * 
	 * @param id
	 *            数据ID
	 * @param listener
	 */
	public void findFollowMineById(final String id, final OnFindGDDataListener<GDFollowMineData> listener) {
		// As in findCommentMineById, page 1 sends the call to the id lookup.
		findFollowMineData(1, null, id, listener, 10, true, true);
	}

	/**
	 * 获取稍后看列表
	 * 
	 * @param allType
	 *            区分是哪一个类型的
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findSaveBeanData(final int allType, final int page, final OnFindGDDataListener<GDSaveBean> listener) {
		findSaveBeanData(allType, page, null, listener);
	}

	/**
	 * 获取稍后看列表
	 * 
	 * @param allType
	 *            区分是哪一个类型的
	 * @param page
	 *            页数
	 * @param listener
	 */
	public void findSaveBeanData(final int allType, final int page, final String tag, final OnFindGDDataListener<GDSaveBean> listener) {
		findSaveBeanData(allType, page, tag, "0", listener, 10, true, true);
	}

	/**
	 * 获取稍后看列表
	 * 
	 * @param allType
	 *            区分是哪一个类型的
	 * @param page
	 *            页数
	 * @param id
	 *            指定获取某条数据
	 * @param listener
	 * @param pageSize
	 *            获取每页数量
	 * @param isShowIsLook
	 *            是否按时间排序查询
	 */
	public void findSaveBeanData(final int allType, final int page, final String tag, final String id, final OnFindGDDataListener<GDSaveBean> listener, final int pageSize, final boolean isShowIsLook,
			final boolean isOrderDesc) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final GDSaveBeanDao newsIdDao = mDaoSession.getGDSaveBeanDao();
				List<GDSaveBean> list = new ArrayList<GDSaveBean>();
				String strTag = AppApplication.getApp().getUserId_2();
				try {
					// Only an id of "0" pages the results. allType is compared as text, so 2
					// matches a stored "2". In descending order, page 0 returns the first pageSize
					// rows, the same rows as page 1. Any other id looks up that Id under the
					// current tag, without allType.
					if ("0".equals(id)) {
						if (isShowIsLook) {
							if(isOrderDesc){
								if (page == 0) {
									list = newsIdDao.queryBuilder().where(GDSaveBeanDao.Properties.DbTag.eq(strTag), GDSaveBeanDao.Properties.AllType.eq(allType + "")).limit(pageSize).orderDesc(GDSaveBeanDao.Properties.DbTime)
											.build().list();
								} else {
									list = newsIdDao.queryBuilder().where(GDSaveBeanDao.Properties.DbTag.eq(strTag), GDSaveBeanDao.Properties.AllType.eq(allType + "")).limit(pageSize)
											.offset((page - 1) * (pageSize)).orderDesc(GDSaveBeanDao.Properties.DbTime).build().list();
								}
							}else{
								list = newsIdDao.queryBuilder().where(GDSaveBeanDao.Properties.DbTag.eq(strTag), GDSaveBeanDao.Properties.AllType.eq(allType + "")).limit(pageSize).offset((page - 1) * (pageSize))
										.orderAsc(GDSaveBeanDao.Properties.DbTime).build().list();
							}
						}
					} else {
						list = newsIdDao.queryBuilder().where(GDSaveBeanDao.Properties.Id.eq(id),GDSaveBeanDao.Properties.DbTag.eq(strTag)).build().list();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				List<GDSaveBean> gDDataEntities = new ArrayList<GDSaveBean>();
				if (list == null)
					list = new ArrayList<GDSaveBean>();
				for (int i = 0; i < list.size(); i++) {
					GDSaveBean data = list.get(i);
					try {
						String str = data.getDbData();
						if (!TextUtils.isEmpty(str)) {
							GDSaveBean data2 = com.alibaba.fastjson.JSONObject.parseObject(str, GDSaveBean.class);
							gDDataEntities.add(data2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 直接返回数据
				Message msg = Message.obtain();
				msg.what = HANDLERGD;
				GDDataEntity<GDSaveBean> gDDataEntity = new GDDataEntity<GDSaveBean>();
				gDDataEntity.listener = listener;
				gDDataEntity.list = gDDataEntities;
				msg.obj = gDDataEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取稍后看列表
	 * 
	 * @param id
	 *            消息ID
	 * @param listener
	 */
	public void findSaveBeanById(final int allType, final String id, final OnFindGDDataListener<GDSaveBean> listener) {
		// Page 1 and a non-"0" id route to the Id lookup, where allType is not part of the query.
		findSaveBeanData(allType, 1, null, id, listener, 10, true, true);
	}

	/**
	 * Walks from the object's class up through its superclasses, so a dbTag or dbData field
	 * declared in a parent bean is found. It stops before Object and returns null if no class
	 * declares the name. The lookup exception at each level is swallowed.
	 */
	private static Field getDeclaredField(Object object, String fieldName) {
		Class<?> clazz = object.getClass();
		while (clazz != Object.class) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (Exception e) {
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	private QueryDBCallBack queryDBCallBack;

	/**
	 * Receives Handler codes 0, 1 and 2 through the queryDBCallBack field.
	 */
	public interface QueryDBCallBack {
		void onSuccess(List<GDSaveBean> list);

		void onSuccess(String list);

		void onFail(Exception e);
	}

	private QueryDBCallBack1 queryDBCallBack1;

	/**
	 * Receives codes 3 and 4 through the queryDBCallBack1 field, and codes 6 and 7 when the
	 * callback itself arrives in msg.obj.
	 */
	public interface QueryDBCallBack1 {
		void onSuccess(boolean isSave);

		void onFail(Exception e);
	}

	public interface QueryDBCallBack2 {
		void onSuccess(List<NewsEntity> list);
	}

	public interface QueryDBCallBack3 {
		void onSuccess(List<ImgList> list);
	}

	SQLiteDatabase sqLiteDatabase = null;
	
	/**
	 * A null list returns at once with no callback. The list is copied on the caller's thread. The
	 * executor then keeps entries whose id has no GDNewsId row, plus every entry with newsShowType
	 * 15 even when a row exists.
	 */
	public void hasLoadNews(final Context context, final List<NewsEntity> list, final QueryDBCallBack2 callBack2) {
		
		if (list == null) {
			return;
		}
		final List<NewsEntity> newsCopy = new ArrayList<NewsEntity>();
		newsCopy.addAll(list);
		
		final GDNewsIdDao newsIdDao = getInstance().getSession().getGDNewsIdDao();
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				List<NewsEntity> unseenNews = new ArrayList<NewsEntity>();
				for (NewsEntity entity : newsCopy) {
					boolean isHas = false;
					try {
						// The id is compared as a string. If the lookup throws for an entry, the
						// catch drops that entry from the result.
						GDNewsId feedsId = newsIdDao.queryBuilder().where(GDNewsIdDao.Properties.Id.eq(entity.getId()+"")).unique();
						if (feedsId != null) {
						    isHas = true;
						}
						if (isHas == false || entity.getNewsShowType() == 15) {
							unseenNews.add(entity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Counts the leading run of entries whose attribute is is_pay or is_new_pay,
				// stopping at the first other value. If that run covers the whole list, the result
				// becomes empty. [is_pay, is_new_pay] gives 2 of 2 and is cleared, while [is_pay,
				// other, is_pay] gives 1 of 3 and is kept. An empty list matches too, 0 of 0.
				int isPay = 0;
				for (int i = 0; i < unseenNews.size(); i++) {
					if ("is_pay".equals(unseenNews.get(i).getNewsAttribute())) {
						isPay++;
					} else {
						if ("is_new_pay".equals(unseenNews.get(i).getNewsAttribute())) {
							isPay++;
						} else {
							break;
						}
					}
				}
				if (isPay == unseenNews.size()) {
					unseenNews = new ArrayList<NewsEntity>();
				}
				
				// The result and its callback travel together in a QueryNewsListDB, which case 8
				// of the Handler reads.
				QueryNewsListDB queryLaud = new QueryNewsListDB();
				queryLaud.setCallBack2(callBack2);
				queryLaud.setList(unseenNews);
				
				Message msg = Message.obtain();
				msg.what = 8;
				msg.obj = queryLaud;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 图集判断处理
	 * @param context
	 * @param list
	 * @param callBack3
	 */
	public void hasLoadImgs(final Context context, final List<ImgList> list, final QueryDBCallBack3 callBack3) {
		
		// There is no null check here, so list must be non-null; addAll on null would throw on the
		// caller's thread.
		final List<ImgList> imgsCopy = new ArrayList<ImgList>();
		imgsCopy.addAll(list);
		
		final GDNewsIdDao newsIdDao = getInstance().getSession().getGDNewsIdDao();
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				List<ImgList> unseenImgs = new ArrayList<ImgList>();
				for (ImgList entity : imgsCopy) {
					boolean isHas = false;
					
					try {
						GDNewsId feedsId = newsIdDao.queryBuilder().where(GDNewsIdDao.Properties.Id.eq(entity.getId()+"")).unique();
						if (feedsId != null) {
						    isHas = true;
						}
						// Only entries without a stored GDNewsId are kept; no show-type exception
						// applies to images.
						if (isHas == false) {
							unseenImgs.add(entity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				QueryNewsListDB queryLaud = new QueryNewsListDB();
				queryLaud.setCallBack3(callBack3);
				queryLaud.setImgList(unseenImgs);
				
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = queryLaud;
				mHandler.sendMessage(msg);
			}
		});
	}

	// 保存阅读过的
	public void saveNewsList(Context context, List<NewsEntity> list, boolean isNewsVideo) {
		// Builds the rows on the caller thread and hands them to saveGDData for the write on the
		// executor. The listener passed there does nothing with the callback.
		GreenDaoManager dbManager = GreenDaoManager.getInstance();
		if (list == null || list.size() == 0) {
			return;
		}
		List<GDNewsId> newsIds = new ArrayList<GDNewsId>();
		for (int i = 0; i < list.size(); i++) {
			int id = list.get(i).getId();
			long time = System.currentTimeMillis() / 1000;
			GDNewsId gDNewsId;
			if (isNewsVideo) {
				// The first constructor argument adds 2000000 when isNewsVideo is true and 3000000
				// otherwise, so id 42 becomes 2000042 or 3000042. It is followed by the plain id,
				// 0, the time in seconds and getUserId_2().
				gDNewsId = new GDNewsId(id + 2000000L, id, 0,time,AppApplication.getApp().getUserId_2());
			}else{
				gDNewsId = new GDNewsId(id + 3000000L, id, 0,time,AppApplication.getApp().getUserId_2());
			}
			newsIds.add(gDNewsId);
		}
		// getUserId_2() is passed as dbTag, so the reflective stamp in saveGDData writes that
		// value onto every GDNewsId.
		dbManager.saveGDData(newsIds, AppApplication.getApp().getUserId_2(),new OnFindGDDataListener<GDNewsId>() {
			
			@Override
			public void onSuccess(List<GDNewsId> list) {
			}
		});
	}
	
	/**
	 * Looks up a GDUserPraise row by tag and Id on the executor, records whether one exists
	 * through queryLaud.setIsCheck, and hands queryLaud to case 5 of the Handler. A failed query,
	 * including unique() meeting more than one match, leaves the result null and reports false.
	 */
	public void queryDBPraise(final String tag, final String id, final QueryLaud queryLaud) {
		final GDUserPraiseDao newsIdDao = getInstance().getSession().getGDUserPraiseDao();
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				GDUserPraise gdUserPraises = null;
				try {
					gdUserPraises = newsIdDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq(tag), GDUserPraiseDao.Properties.Id.eq(id)).unique();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (gdUserPraises == null) {
					queryLaud.setIsCheck(false);
				}else{
					queryLaud.setIsCheck(true);
				}
				Message msg = Message.obtain();
				msg.what = 5;
				msg.obj = queryLaud;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Reads every remaining row of the cursor into a GDSaveBean by column name, so each named
	 * column must be present. The cursor is advanced here but not closed.
	 */
	public List<GDSaveBean> parserCursor(Cursor cursor) {
		List<GDSaveBean> list = new ArrayList<GDSaveBean>();
		while (cursor.moveToNext()) {
			GDSaveBean bean = new GDSaveBean();

			// 稍后看数据
			bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
			bean.setTid(cursor.getString(cursor.getColumnIndex("tid")));
			bean.setNewsCategory(cursor.getString(cursor.getColumnIndex("newsCategory")));
			bean.setMark(cursor.getString(cursor.getColumnIndex("mark")));
			bean.setCommentNum(cursor.getString(cursor.getColumnIndex("commentNum")));
			bean.setNewsCategoryId(cursor.getString(cursor.getColumnIndex("newsCategoryId")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
			bean.setSource_url(cursor.getString(cursor.getColumnIndex("source_url")));
			// timeAgo is parsed as a long and formatted by TimeUtils. If parsing or formatting
			// throws, the raw text is kept as the collect time.
			String date = cursor.getString(cursor.getColumnIndex("timeAgo"));
			try {
				date = TimeUtils.getStrTime_ymdhm(Long.valueOf(date) + "");
			} catch (Exception e) {
			}
			bean.setCollectTime(date);
			bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			bean.setNewsAbstract(cursor.getString(cursor.getColumnIndex("newsAbstract")));
			bean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
			bean.setLocal(cursor.getString(cursor.getColumnIndex("local")));
			bean.setPicListString(cursor.getString(cursor.getColumnIndex("picListString")));
			bean.setPicOne(cursor.getString(cursor.getColumnIndex("picOne")));
			bean.setPicTwo(cursor.getString(cursor.getColumnIndex("picTwo")));
			bean.setPicThr(cursor.getString(cursor.getColumnIndex("picThr")));

			bean.setImgurl1(cursor.getString(cursor.getColumnIndex("imgurl1")));
			bean.setImgurl2(cursor.getString(cursor.getColumnIndex("imgurl2")));
			bean.setImgurl3(cursor.getString(cursor.getColumnIndex("imgurl3")));
			bean.setImgSum(cursor.getString(cursor.getColumnIndex("imgSum")));
			bean.setType(cursor.getString(cursor.getColumnIndex("type")));
			bean.setAllType(cursor.getString(cursor.getColumnIndex("allType")));
			bean.setReplies(cursor.getString(cursor.getColumnIndex("replies")));
			bean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
			// Boolean.parseBoolean yields true only for the text true, in any letter case; null or
			// any other value gives false.
			bean.setIsLarge(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isLarge"))));
			bean.setCollectStatus(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("collectStatus"))));
			bean.setLikeStatus(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("likeStatus"))));
			bean.setInterestedStatus(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("interestedStatus"))));
			bean.setAuthor_icon(cursor.getString(cursor.getColumnIndex("author_icon")));
			bean.setAuthor_rank(cursor.getString(cursor.getColumnIndex("author_rank")));
			bean.setImageType(cursor.getString(cursor.getColumnIndex("imageType")));
			bean.setForum_class(cursor.getString(cursor.getColumnIndex("forum_class")));
			// ViewNum reuses the commentNum column and Extend_type reuses the type column, so each
			// pair holds the same text.
			bean.setViewNum(cursor.getString(cursor.getColumnIndex("commentNum")));
			bean.setExtend_type(cursor.getString(cursor.getColumnIndex("type")));
			list.add(bean);
		}
		return list;
	}

}
