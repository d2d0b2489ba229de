/*
 * Toggles whether one news item is collected for the logged-in user, keeping the server state and
 * a local table in step. save first checks login, then asks SaveDateManager for the item's
 * collected status and passes that status to postOperation. The addSucess and deleteSucess
 * callbacks then insert or delete the matching local row, keyed by news id and current user id.
 * Each result is reported through a toast and, if one is set, the OperationListener.
 */
package com.teldero.view.news;

import android.content.Context;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.db.DBManger;
import com.teldero.db.DbTables;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.ToastUtils;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;

/**
 * 新闻收藏帮助类
 */
public class NewsSaveHelper {

	/**
	 * Built in the constructor: saveDateManager runs the status query and the remote operation,
	 * while dbManager runs the local SQL.
	 */
	private SaveDateManager saveDateManager;
	private DBManger dbManager;
	/**
	 * The single item this helper acts on; save does nothing when it is null.
	 */
	private NewsEntity news;
	private Context context;
	/** 添加删除监听 */
	private OperationListener listener;

	/**
	 * Optional; when no listener is set, results are shown only as toasts.
	 */
	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	public NewsSaveHelper(Context context, NewsEntity news) {
		this.context = context;
		this.news = news;
		saveDateManager = new SaveDateManager(context);
		dbManager = DBManger.getInstance();

	}

	public void save() {
		// A logged-out user gets a prompt and the login screen, and no query or write is made.
		if (!AppApplication.getApp().isLogin()) {
			ToastUtils.makeText("请先登录");
			LoginHelper.getInstence().login(context);
			return;
		}
		if (news != null) {
			// Type 1 and the id as text, e.g. id 42 becomes "42".
			saveDateManager.queryCollectedStatus(1, news.getId() + "",
					new SaveDateManager.CollectStatusCallback() {

						@Override
						public void result(boolean isCollected) {
							// The current status is handed over so the callback can report whether
							// an add or a delete succeeded.
							saveDateManager.postOperation(isCollected,
									"1",
									new String[] { news.getId() + "" },
									new SaveCallback() {

										@Override
										public void onFailed() {
											ToastUtils.makeText("收藏失败！");
										}

										@Override
										public void addSucess() {
											insertCollection();
										}

										@Override
										public void deleteSucess() {
											deleteCollection();
										}
									});

						}
					});

		}
	}

	/** 转义单引号，防止取值破坏SQL语句 */
	private static String escapeSql(Object value) {
		// Doubling quotes keeps each value inside its quoted literal, e.g. O'Neil becomes O''Neil;
		// a null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/** 添加新闻资源 */
	private void insertCollection() {
		StringBuffer sb = new StringBuffer();
		// No column list is given, so the values must stay in the table's column order; adding or
		// moving one shifts every later column.
		sb.append("insert into " + DbTables.NEWS_COLLECT_TABLE + " values(");
		sb.append("'" + escapeSql(news.getId()) + "',");
		sb.append("'" + escapeSql(news.getNewsCategory()) + "',");
		sb.append("'" + escapeSql(news.getMark()) + "',");
		sb.append("'" + escapeSql(news.getCommentNum()) + "',");
		sb.append("'" + escapeSql(news.getNewsCategoryId()) + "',");
		sb.append("'" + escapeSql(news.getTitle()) + "',");
		sb.append("'" + escapeSql(news.getSource()) + "',");
		sb.append("'" + escapeSql(news.getSource_url()) + "',");
		// Integer division drops the milliseconds, e.g. 12345 ms becomes 12, while the last column
		// keeps full milliseconds.
		sb.append("'" + System.currentTimeMillis() / 1000 + "',");/* 时间 */
		sb.append("'" + escapeSql(news.getSummary()) + "',");
		sb.append("'" + escapeSql(news.getNewsAbstract()) + "',");
		sb.append("'" + escapeSql(news.getComment()) + "',");
		sb.append("'" + escapeSql(news.getLocal()) + "',");
		sb.append("'" + escapeSql(news.getPicListString()) + "',");// imgListString
		sb.append("'" + escapeSql(news.getPicOne()) + "',");// img0
		sb.append("'" + escapeSql(news.getPicTwo()) + "',");// img1
		sb.append("'" + escapeSql(news.getPicThr()) + "',");// img2
		sb.append("'" + escapeSql(news.getIsLarge()) + "',");// big_img
		sb.append("'" + escapeSql(news.getCollectStatus()) + "',");
		sb.append("'" + escapeSql(news.getLikeStatus()) + "',");
		sb.append("'" + escapeSql(news.getInterestedStatus()) + "',");
		// These literals are constants with no quotes, so they are appended without escaping.
		sb.append("'" + "" + "',");// 以下字段取默认值
		sb.append("'" + "" + "',");
		sb.append("'" + "" + "',");
		sb.append("'" + "100" + "',");
		sb.append("'" + "0" + "',");
		sb.append("'" + "null" + "',");
		sb.append("'" + "" + "',");
		sb.append("'" + "" + "',");
		sb.append("'" + "1" + "',");
		sb.append("'" + "0" + "',");
		sb.append("'" + "" + "',");
		sb.append("'" + "" + "',");
		sb.append("'" + "" + "',");
		// Storing the user id lets deleteCollection remove only this user's row.
		sb.append("'" + escapeSql(AppApplication.getApp().getCurrentUserId()) + "',");// userId
		sb.append("'" + System.currentTimeMillis() + "'");// saveTime, end

		sb.append(");");
		if (sb != null) {
			// changeData's boolean decides both the toast and the value passed to onSave.
			boolean res = dbManager.changeData(context, sb.toString());
			if (res) {
				ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
				if (listener != null)
					listener.onSave(true);
			} else {
				ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp()
						.getString(R.string.newforumcommentadapter_fail));
				if (listener != null)
					listener.onSave(false);
			}
		}

	}

	/** 删除新闻资源 */
	private void deleteCollection() {
		StringBuffer sb = new StringBuffer();
		// Matching on both _id and userId removes this user's copy of the item only.
		sb.append("delete from " + DbTables.NEWS_COLLECT_TABLE);
		sb.append(" where ");
		sb.append("_id" + "='" + escapeSql(news.getId()) + "'");
		sb.append(" and ");
		sb.append("userId" + "='" + escapeSql(AppApplication.getApp().getCurrentUserId()) + "'");
		if (sb != null) {
			boolean res = DBManger.getInstance().changeData(context, sb.toString());
			if (res) {
				if (listener != null)
					listener.onDelete(true);
				ToastUtils.makeText(R.drawable.collect_remove, AppApplication.getApp()
						.getString(R.string.circledetailactivity_collectcancel));
			} else {
				if (listener != null)
					listener.onDelete(true);
				ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp()
						.getString(R.string.newforumcommentadapter_fail));
			}
		}
	}

	/** 添加删除监听 */
	public interface OperationListener {
		/** 添加 */
		void onSave(boolean success);

		/** 删除 */
		void onDelete(boolean success);
	}
}
