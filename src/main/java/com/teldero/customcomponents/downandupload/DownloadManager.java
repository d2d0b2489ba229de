/*
 * Keeps one shared registry of download records and install callbacks, and starts, resumes or
 * pauses downloads from a single entry point. down() turns the URL into a tag, looks up the record
 * stored under that tag, and acts on its status string. INIT and PAUSE records start an async
 * transfer, first asking for confirmation off Wi-Fi when a context is given, and DOWNLOADING
 * records are marked PAUSE. Records must be registered with putDownloadFileInfo before down() can
 * act on them. Install callbacks pile up per key until installCallBack fires them and drops the
 * list. showCancleDialog remembers the item that cancleRequest later marks CANCLE.
 */
package com.teldero.customcomponents.downandupload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.game.IDownload;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppManager;
import com.teldero.utils.DialogManager;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.VolleyHttpClient;
import com.teldero.utils.okhttplib.AppHolder;
import com.teldero.utils.okhttplib.DownloadRequest;
import com.teldero.utils.okhttplib.bean.DownloadFileInfo;
import com.teldero.utils.okhttplib.callback.DownloadInstallCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadManager {

	public static int downloadCount;
	private static DownloadManager instance;
	/**
	 * down() looks records up by AppHolder.getTag(url), and cancleRequest looks them up by
	 * getITag(). A record must therefore be stored under that same key form, not the raw URL, or
	 * neither method will find it.
	 */
	private SimpleArrayMap<String, DownloadFileInfo> downloadInfos = new SimpleArrayMap<String, DownloadFileInfo>();
	/**
	 * One list of callbacks per key. putInstallCallBack adds to it and installCallBack empties it.
	 */
	private SimpleArrayMap<String, ArrayList<DownloadInstallCallback>> installCallbacks = new SimpleArrayMap<String, ArrayList<DownloadInstallCallback>>();
	public static final String downloadDir = AppConstants.apkDir + File.separator;
	IDownload currentDownload;

	private DownloadManager() {
	}

	/**
	 * Lazily creates the single instance. The second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static DownloadManager getSingleton() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	public void down(final String url, String name, final Context context) {
		final String tag = AppHolder.getTag(url);
		// With no record, or a null record, under the tag, down() only shows a toast and starts
		// nothing.
		if (downloadInfos.containsKey(tag) && downloadInfos.get(tag) != null) {

			final DownloadFileInfo info = downloadInfos.get(tag);
			if (TextUtils.equals(info.getDownloadStatus(), "PAUSE")) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1204", "继续下载游戏");
				// No active network counts as not Wi-Fi, so the confirmation dialog still appears
				// when a context is supplied.
				ConnectivityManager cm = (ConnectivityManager) AppApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
				boolean isWifi = false;
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifi = true;
				} else {
					isWifi = false;
				}
				// With a null context the check is skipped, and the download starts at once even
				// on mobile data.
				if (!isWifi && context != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("您当前正在使用移动网络，确认继续下载");
					builder.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The positive button starts the transfer for the same shared record.
							// The negative button only dismisses, leaving the status unchanged.
							dialog.dismiss();
							DownloadRequest request = DownloadRequest.Builder().addDownloadFile(info).build();
							AppHolder.Builder().setReadTimeout(15).build(tag).doDownloadFileAsync(request);
						}
					});
					builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					// Returning here keeps the direct start below from also running, so the
					// download begins only from the dialog button.
					return;
				}
				DownloadRequest request = DownloadRequest.Builder().addDownloadFile(info).build();
				AppHolder.Builder().setReadTimeout(15).build(tag).doDownloadFileAsync(request);
			} else if (TextUtils.equals(info.getDownloadStatus(), "DOWNLOADING")) {
				// The preference defaults to true when unset. When it is false, a tap on a running
				// download does nothing. Pausing only writes PAUSE onto the shared record; this
				// method makes no call to the transfer itself.
				boolean ispause = AppApplication.getApp().getAppConfigFile().getBoolean(AppConstants.prefIsDownloadPause, true);
				if (ispause) {
					info.setDownloadStatus("PAUSE");
					MobclickAgent.onEvent(AppApplication.getApp(), "1204", "暂停下载游戏");
				}
			} else if (TextUtils.equals(info.getDownloadStatus(), "INIT")) {
				MobclickAgent.onEvent(AppApplication.getApp(), "1204", "开始下载游戏");
				ConnectivityManager cm = (ConnectivityManager) AppApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
				boolean isWifi = false;
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifi = true;
				} else {
					isWifi = false;
				}
				if (!isWifi && context != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("您当前正在使用移动网络，确认继续下载");
					builder.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							DownloadRequest request = DownloadRequest.Builder().addDownloadFile(info).build();
							AppHolder.Builder().setReadTimeout(15).build(tag).doDownloadFileAsync(request);
						}
					});
					builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					return;
				}
				DownloadRequest request = DownloadRequest.Builder().addDownloadFile(info).build();
				AppHolder.Builder().setReadTimeout(15).build(tag).doDownloadFileAsync(request);
			}
		} else {
			ToastUtils.showText("下载链接为空,请重新下载");
		}
	}

	public DownloadFileInfo getDownloadFileInfo(String url) {
		// Returns null both when the key is absent and when it maps to null.
		if (downloadInfos.containsKey(url) && downloadInfos.get(url) != null) {
			return downloadInfos.get(url);
		} else {
			return null;
		}
	}

	public void putDownloadFileInfo(String url, DownloadFileInfo info) {
		// The first record stored under a key wins, and later puts are ignored. To replace a
		// record, call removeDownloadFileInfo first.
		if (!downloadInfos.containsKey(url)) {
			downloadInfos.put(url, info);
		}
	}

	public void removeDownloadFileInfo(String url) {
		if (downloadInfos.containsKey(url) && downloadInfos.get(url) != null) {
			downloadInfos.remove(url);
		}
	}

	/**
	 * Adds the callback to the key's list, skipping one already present by equals(). A new key
	 * gets a fresh one-element list.
	 */
	public void putInstallCallBack(String url, DownloadInstallCallback callback) {
		if (installCallbacks.containsKey(url)) {
			ArrayList<DownloadInstallCallback> calls = installCallbacks.get(url);
			if (calls == null) {
				calls = new ArrayList<DownloadInstallCallback>();
			}
			if (!calls.contains(callback))
				calls.add(callback);
		} else {
			ArrayList<DownloadInstallCallback> calls = new ArrayList<DownloadInstallCallback>();
			calls.add(callback);
			installCallbacks.put(url, calls);
		}
	}

	public void removeInstallCallBack(String url) {
		if (installCallbacks.containsKey(url) && installCallbacks.get(url) != null) {
			installCallbacks.remove(url);
		}
	}

	/**
	 * Calls every callback for the key in the order they were added, logs an analytics event, then
	 * removes the whole list. A second call does nothing until new callbacks are registered, and a
	 * key with no entry logs nothing.
	 */
	public void installCallBack(String url) {
		if (installCallbacks.containsKey(url)) {
			MobclickAgent.onEvent(AppApplication.getApp(), "1204", "安装游戏成功");
			ArrayList<DownloadInstallCallback> calls = installCallbacks.get(url);
			for (DownloadInstallCallback callback : calls) {
				callback.onInstalled(url);
			}
			removeInstallCallBack(url);
		}
	}

	/**
	 * 
	 * 显示删除确认Dialog
	 * 
	 */
	public void showCancleDialog(IDownload item, DialogManager.DialogListener listener) {
		// The item is stored before the dialog is built, so cancleRequest can still act on it even
		// if showing the dialog throws.
		currentDownload = item;
		try {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("title", AppApplication.getApp().getString(R.string.common_prompt));
			maps.put("desc", "确定要删除该游戏吗");
			maps.put("btnPosi", AppApplication.getApp().getString(R.string.common_confirm));
			maps.put("btnNega", AppApplication.getApp().getString(R.string.common_cancel));
			DialogManager.getInstance().setOnDialogBtnClick(listener);
			// The dialog is shown on the last activity AppManager knows. Any exception here is
			// swallowed, so a failure shows nothing and reports nothing.
			DialogManager.getInstance().showCustomDialog(AppManager.getAppManager().getLastActivity(), maps);
		} catch (Exception ex) {
		}
	}

	/**
	 * 取消当前下载
	 */
	public void cancleRequest() {
		if (currentDownload == null) {
			return;
		}
		// Nothing happens when there is no current item or no record under its getITag() key.
		if (downloadInfos == null || downloadInfos.get(currentDownload.getITag()) == null) {
			return;
		}
		// Only the status changes, and the record stays in the map. A later down() call on it
		// matches none of its branches.
		downloadInfos.get(currentDownload.getITag()).setDownloadStatus("CANCLE");
	}

	/**
	 * 请求统计游戏下载量
	 */
	public void requestStatisticsInterface(String gid, String type) {
		// A null or empty game id sends no request.
		if (TextUtils.isEmpty(gid)) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "gamesCount");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("gameId", gid);
		params.addBodyParameter("type", type);
		// The listener is null, so the POST's response and any error are ignored.
		VolleyHttpClient.getInstance().postByVolley(AppApplication.getApp(), params, null);
	}

}
