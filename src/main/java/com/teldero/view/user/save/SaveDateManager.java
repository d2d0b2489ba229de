/*
 * Keeps the user's collected items of three kinds, keyed by an int type of 1, 2 or 3, in step
 * between the server's collect endpoints and a local GreenDao store. Listing goes through
 * postCollectionData: on page 1 it first re-saves local rows once per type, then posts the list
 * request and hands the server list to a Handler as a Message whose what is the type, storing it
 * locally, or falls back to a local query on error. The postOperation overloads send add or delete
 * requests with comma-joined ids, reporting through a SaveCallback or, in the threaded form, only
 * marking the type as synced. Per-type preference flags named syncKeyPrefix plus the type are the
 * state these paths share.
 */
package com.teldero.view.user.save;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseResponse;
import com.teldero.bean.SaveEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.utils.PreferenceUtils;
import com.teldero.utils.TypeConvertUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaveDateManager implements Serializable {
	public static final String Tag = "SaveDateManager";
	public HttpClient2 httpUtils;
	private Context context;
	/**
	 * Suffixed with the type to form one boolean preference key per type, e.g. type 2 gives the
	 * prefix followed by "2".
	 */
	private final String syncKeyPrefix = "schronizeGDType"; // 同步标记
	private final String addUserIdKey = "adduserid";
	private final String updateUserIdKey = "updateuserid";
	private final String firstInCollectionKey = "firstInCollection";// 第一次同步
	private List<GDSaveBean> historyDatas;

	public SaveDateManager(Context context) {
		this.context = context;
		this.httpUtils = new HttpClient2();
	}

	// ***************************查询收藏数据*******************************//
	public void postCollectionData(final int type, final int page, final Handler handler) {
		// The one-time sync only runs for the first page, so later pages of the same type do not
		// repeat it; nothing here waits for it to finish before the request below is sent.
		boolean isSynchronize = PreferenceUtils.getInstance(AppApplication.getApp()).getBoolean(syncKeyPrefix + type);// 是否已经同步
		LogUtils.e(Tag, "isSynchronize====================" + type + "==================" + isSynchronize);
		if (!isSynchronize && page == 1) {// 如果本类型的数据还没同步则同步
			sychronizeCollectionData(type);// 同步数据
		}
		ApiRequestParams params = new ApiRequestParams();
		// Each type uses its own parameter set; a type outside 1 to 3 adds no parameters here.
		if (type == 1) {
			params.addPublicParameter("Collect", "index");
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("apiVersion", "v1");
		} else if (type == 2) {
			params.addBodyParameter("type", type + "");
			params.addBodyParameter("now_page", page + "");
			params.addBodyParameter("page_number", 10 + "");
			params.addBodyParameter("controller", "collect");
			params.addBodyParameter("action", "list");
		} else if (type == 3) {
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("page_number", 10 + "");
			params.addBodyParameter("controller", "collect");
			params.addBodyParameter("action", "album");
			params.addBodyParameter("apiVersion", "v1");
		}
		// Each outcome reaches the handler as a Message with what equal to type and obj either a
		// list of GDSaveBean or null, except an empty response body, which sends nothing.
		this.httpUtils.postByVolley(context, params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException e, String s) {
				// On a network error the same page is read from the local store instead, so the
				// handler still gets a message from local data.
				queryDbDatas(type, page, handler, null);// 数据查询失败的话
			}

			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						BaseResponse base = JSON.parseObject(result, BaseResponse.class);
						// An error code of 0 is the success case; any other code skips parsing
						// into SaveEntity.
						if (base != null && base.getError() == 0) {
							SaveEntity datas = null;
							try {
								datas = JSON.parseObject(result, SaveEntity.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
		 					if (datas != null) {
								// Only a non-empty server page is persisted; an empty or missing
								// list leaves the local store unchanged.
								if (datas.data != null && datas.data.news_data != null && datas.data.news_data.size() > 0) {
									LogUtils.e(Tag, "net datas======================datas.size:" + datas.data.news_data.size());
									if (historyDatas != null) {
										LogUtils.e(Tag, "hisDatas===========================type:" + type + "========hisDatas.size:" + historyDatas.size());
										datas.data.news_data.addAll(historyDatas);// 把数据库的数据添加进来
									}
									Message message = handler.obtainMessage(type, datas.data.news_data);// 赋值
									handler.sendMessage(message);
									saveToDb(type, datas.data.news_data);// 存入数据库
								} else { // 如果数据为空则只发送历史数据
									Message message = null;
									if (historyDatas != null && historyDatas.size() > 0) {
										message = handler.obtainMessage(type, historyDatas);// 赋值
									} else {
										message = handler.obtainMessage(type, null);// 赋值
									}
									handler.sendMessage(message);
								}
								if (historyDatas != null) {// 在此页上拉加载更多时不需要再从数据库重复读取
									historyDatas.clear();// 数据查寻完毕，恢复初始状态
									LogUtils.e(Tag, "hisDatas=========================type:" + type + "==========hisDatas.size:" + historyDatas.size());
								}
							} else {// 如果数据解析失败则发送空数据
								Message message = handler.obtainMessage(type, null);// 赋值
								handler.sendMessage(message);
							}
						} else {// 网络请求失败
							Message message = null;
							if (historyDatas != null && historyDatas.size() > 0) {
								message = handler.obtainMessage(type, historyDatas);// 赋值
							} else {
								message = handler.obtainMessage(type, null);// 赋值
							}
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while parsing or dispatching falls back to the local store
						// for this page.
						queryDbDatas(type, page, handler, null);// 数据查询失败的话
					}
				}
			}
		});
	}

	/**
	 * Reads the local rows for type with page 0, recomputes dbTime and gd_id for each by its
	 * allType, saves them back under the logged-in user and then sets the type's sync flag; a null
	 * result still sets the flag, and once it is set postCollectionData no longer calls this for
	 * that type.
	 */
	public void sychronizeCollectionData(final int type) {
		queryDbDatas(type, 0,null, new DbQueryCallback() {
			@Override
			public void onSuceess(List<GDSaveBean> list) {
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						if ("1".equals(list.get(i).getAllType())) {// 如果本地标记类型是新闻
							list.get(i).setDbTime(TypeConvertUtils.toLong(list.get(i).getPublishTime()));
							list.get(i).setAllType("1");// 设置属于新闻
							// gd_id adds the numeric id, the user id and a fixed offset, e.g. id 5
							// and user 100 give 5 + 100 + 1230000 = 1230105; rows with allType
							// outside 1 to 3 are saved unchanged.
							list.get(i).setGd_id(TypeConvertUtils.toLong(list.get(i).getId()) + TypeConvertUtils.toLong(AppApplication.getApp().getLoginUserId()) + 1230000);
						} else if ("2".equals(list.get(i).getAllType())) { // 如果本地标记类型是论坛
							list.get(i).setDbTime(TypeConvertUtils.toLong(list.get(i).getPublishTime()));
							list.get(i).setAllType("2");// 设置属于论坛
							// Forum rows use tid and a different offset, e.g. tid 5 and user 100
							// give 2340105, so a forum row and a news row with the same number and
							// user get different keys.
							list.get(i).setGd_id(TypeConvertUtils.toLong(list.get(i).getTid()) + TypeConvertUtils.toLong(AppApplication.getApp().getLoginUserId()) + 2340000);
						} else if ("3".equals(list.get(i).getAllType())) { // 如果本地标记类型是图片
							list.get(i).setDbTime(TypeConvertUtils.toLong(list.get(i).getPublishTime()));
							list.get(i).setAllType("3");// 设置属于图片
							list.get(i).setGd_id(TypeConvertUtils.toLong(list.get(i).getId()) + TypeConvertUtils.toLong(AppApplication.getApp().getLoginUserId()) + 1230000);
						}
					}
					GreenDaoManager.getInstance().saveGDData(list, AppApplication.getApp().getLoginUserId(), new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
						@Override
						public void onSuccess(List<GDSaveBean> datas) {

						}
					});
					// The flag is written without waiting for the save listener, whose onSuccess
					// is empty.
					PreferenceUtils.getInstance(AppApplication.getApp()).putBoolean(syncKeyPrefix + type, true); // 设置已经同步本类型数据
				} else {
					PreferenceUtils.getInstance(AppApplication.getApp()).putBoolean(syncKeyPrefix + type, true); // 本地无数据，同样标记为已同步
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * Types other than 1, 2 or 3 fall through the switch, so nothing is stored for them.
	 */
	public void saveToDb(int type, List<GDSaveBean> datas) {
		switch (type) {
		case 1: // 新闻
			saveNewsToDb(datas);
			break;
		case 2: // 论坛
			saveForumToDb(datas);
			break;
		case 3: // 图片
			saveImagesToDb(datas);
			break;
		}
	}

	/**
	 * Returns the items of datas that dbDatas does not hold by equals, in their original order;
	 * duplicates in datas are all kept, and a null datas throws.
	 */
	public List<GDSaveBean> contains(List<GDSaveBean> datas, List<GDSaveBean> dbDatas) {
		List<GDSaveBean> getDatas = new ArrayList<GDSaveBean>();
		for (GDSaveBean saveBean : datas) {
			if (!dbDatas.contains(saveBean)) {
				getDatas.add(saveBean);
			}
		}
		return getDatas;
	}

	public interface DbQueryCallback {
		void onSuceess(List<GDSaveBean> list);

		void onFailed();
	}

	/**
	 * Either handler or callback may be null; an empty result is reported as a null list to both,
	 * and the handler message uses type as what.
	 */
	public void queryDbDatas(final int type, int page, final Handler handler, final DbQueryCallback callback) {
		GreenDaoManager.getInstance().findSaveBeanData(type, page, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> dBDatas) {
				if (dBDatas != null && dBDatas.size() > 0) {
					LogUtils.e(Tag, "queryData=========dBDatas========datas.size:" + dBDatas.size());
					if (handler != null) {
						Message message = handler.obtainMessage(type, dBDatas);// 赋值
						handler.sendMessage(message);
					}

					if (callback != null) {
						callback.onSuceess(dBDatas);
					}
				} else {
					LogUtils.e(Tag, "queryData=========dBDatas========datas.size null or size 0");
					if (handler != null) {
						Message message = handler.obtainMessage(type, null);// 赋值
						handler.sendMessage(message);
					}
					if (callback != null) {
						callback.onSuceess(null);
					}
				}
			}
		});
	}

	// ***************************回调*******************************//
	public void postOperation(boolean isCancel, String type, String[] ids, SaveCallback callback) {
		// Delegates with no forum id, so no fid parameter is sent.
		postOperation(isCancel, type, ids, null, callback);
	}

	public void postOperation(final boolean isCancel, String type, String[] ids, String fid, final SaveCallback callback) {
		if (!isCancel) {
			// The progress dialog is dismissed in both response paths; only its text differs for
			// adding and cancelling.
			DialogUtils.getInstance().showProgressDialog(context, "正在收藏");
		} else {
			DialogUtils.getInstance().showProgressDialog(context, "正在取消收藏");
		}
		ApiRequestParams params = new ApiRequestParams();
		if (!isCancel) {
			params.addBodyParameter("operation", "add");// add/delete,添加和删除 必填
		} else {
			params.addBodyParameter("operation", "delete");// add/delete,添加和删除 必填
		}
		params.addBodyParameter("type", type + "");// 收藏类型
		StringBuilder builder = new StringBuilder();
		// Joins ids with commas and no trailing separator, e.g. {"7","9"} gives "7,9"; an empty
		// array sends an empty collect_id and a null array throws.
		for (int i = 0; i < ids.length; i++) {
			if (i != ids.length - 1) {
				builder.append(ids[i] + ",");
			} else {
				builder.append(ids[i]);
			}
		}
		params.addBodyParameter("collect_id", builder.toString());// 收藏ID，多个ID使用,号分割
		if (!TextUtils.isEmpty(fid)) {
			params.addBodyParameter("fid", fid);// 论坛版块id，非必填
		}
		params.addBodyParameter("controller", "collect");
		params.addBodyParameter("action", "collect");
		this.httpUtils.postByVolley(context, params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException e, String s) {
				DialogUtils.getInstance().dismissProgressDialog();
				if (callback != null) {
					callback.onFailed();
				}
			}

			@Override
			public void onSuccess(String result) {
				DialogUtils.getInstance().dismissProgressDialog();
				// An empty body only dismisses the dialog and calls no callback method.
				if (!TextUtils.isEmpty(result)) {
					BaseResponse base = null;
					try {
						base = JSON.parseObject(result, BaseResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A body that does not parse leaves base null and is reported through
					// onFailed, like a nonzero error code.
					if (base != null && base.getError() == 0) {
						if (!isCancel) {
							if (callback != null) {
								callback.addSucess();
							}
						} else {
							if (callback != null) {
								callback.deleteSucess();
							}
						}
					} else {
						if (callback != null) {
							callback.onFailed();
						}
					}
				}
			}
		});
	}

	// *************************本地数据处理************************************//
	// *****添加无回调处理方法********************************//
	public void postOperation(final boolean isUpdate, final boolean isAdd, final String type, final List<GDSaveBean> datas) {
		// Builds and posts the request on a new thread with no progress dialog or caller callback;
		// the only visible effect is the sync flag when isUpdate is true and the server returns
		// error 0.
		new Thread() {
			public void run() {
				ApiRequestParams params = new ApiRequestParams();
				if (isAdd) {
					params.addBodyParameter("operation", "add");// add/delete,添加和删除 必填
				} else {
					params.addBodyParameter("operation", "delete");// add/delete,添加和删除  删除
				}
				params.addBodyParameter("type", type + "");// 收藏类型
				StringBuilder builder = new StringBuilder();
				// Null ids become empty entries, e.g. ids 3, null, 8 give "3,,8".
				for (int i = 0; i < datas.size(); i++) {
					if (i != datas.size() - 1) {
						builder.append((datas.get(i).getId() != null ? datas.get(i).getId() : "") + ",");
					} else {
						builder.append(datas.get(i).getId() != null ? datas.get(i).getId() : "");
					}
				}
				params.addBodyParameter("collect_id", builder.toString());// 收藏ID，多个ID使用,号分割
				params.addBodyParameter("controller", "collect");
				params.addBodyParameter("action", "collect");
				httpUtils.postByVolley("manager", params, new HttpResponseHandler() {
					@Override
					public void onError(HttpException e, String s) {
					}

					@Override
					public void onSuccess(String result) {
						if (!TextUtils.isEmpty(result)) {
							BaseResponse base = null;
							try {
								base = JSON.parseObject(result, BaseResponse.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (base != null && base.getError() == 0) {
								if (isUpdate) {
									// type is a String here, and concatenation gives the same key
									// as the int type used in postCollectionData, so this flag
									// also stops that method's page-1 sync for the type.
									PreferenceUtils.getInstance(AppApplication.getApp()).putBoolean(syncKeyPrefix + type, true); // 设置已经同步本类型数据
									LogUtils.e(Tag, "schronizeGDType===============" + type + "===============" + true);
								}
							}
						}
					}
				});
			};
		}.start();
	}

	// *****添加无回调处理方法********************************//

	public void saveNewsToDb(List<GDSaveBean> datas) {
		// Marks each row as news, stamps dbTime from publishTime and derives gd_id as in the sync
		// path, changing the passed list in place before saving it for the logged-in user.
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).setDbTime(TypeConvertUtils.toLong(datas.get(i).getPublishTime()));
			datas.get(i).setAllType("1");// 设置属于新闻
			datas.get(i).setGd_id(TypeConvertUtils.toLong(datas.get(i).getId()) + TypeConvertUtils.toLong(AppApplication.getApp().getLoginUserId()) + 1230000);
		}
		GreenDaoManager.getInstance().saveGDData(datas, AppApplication.getApp().getLoginUserId(), new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> datas) {
			}
		});
	}

	/**
	 * Same derivation as saveNewsToDb, offset included; only allType "3" sets these rows apart.
	 */
	public void saveImagesToDb(List<GDSaveBean> datas) {
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).setDbTime(TypeConvertUtils.toLong(datas.get(i).getPublishTime()));
			datas.get(i).setAllType("3");// 设置属于图片
			datas.get(i).setGd_id(TypeConvertUtils.toLong(datas.get(i).getId()) + TypeConvertUtils.toLong(AppApplication.getApp().getLoginUserId()) + 1230000);
		}
		GreenDaoManager.getInstance().saveGDData(datas, AppApplication.getApp().getLoginUserId(), new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> datas) {
			}
		});
	}

	public void saveForumToDb(List<GDSaveBean> datas) {
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).setDbTime(TypeConvertUtils.toLong(datas.get(i).getPublishTime()));
			datas.get(i).setAllType("2");// 设置属于论坛
			datas.get(i).setGd_id(TypeConvertUtils.toLong(datas.get(i).getTid()) + TypeConvertUtils.toLong(AppApplication.getApp().getLoginUserId()) + 2340000);
			// id is overwritten with tid after gd_id is computed, so stored forum rows carry tid
			// in both fields.
			datas.get(i).setId(datas.get(i).getTid());
		}
		GreenDaoManager.getInstance().saveGDData(datas, AppApplication.getApp().getLoginUserId(), new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> datas) {
			}
		});
	}

	public interface CollectStatusCallback {
		public void result(boolean isCollect);
	}

	/**
	 * callback must be non-null, since result is called unconditionally; any matching row for
	 * gd_id and userId counts as collected.
	 */
	public void queryCollectedStatus(final int gd_id, String userId, final CollectStatusCallback callback) {
		GreenDaoManager.getInstance().findSaveBeanById(gd_id, userId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
			@Override
			public void onSuccess(List<GDSaveBean> datas) {
				boolean isCollect = (datas != null && datas.size() > 0);
				callback.result(isCollect);
			}
		});
	}

}
