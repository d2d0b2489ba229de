/*
 * Handles package-added and package-replaced broadcasts by matching the installed package against
 * stored download records. It asks GreenDaoManager for records of the package name. In the
 * listener it takes the first record with state 5 after reversing the list, deletes that record's
 * APK file, writes state 7 to its database row (found by file path) and sets state 7 on the
 * in-memory DownloadManager entry for its download URL. The repair cancellation is requested
 * outside the listener, so it happens whether or not a record matches. A static helper resolves a
 * package's display label.
 */
package com.teldero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.teldero.bean.AppDownloadInfo;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDAppDownloadInfo;
import com.teldero.greendao.gen.GDAppDownloadInfoDao;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 监听已经安装的App
 */
public class AppReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
        if(TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)||TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)){
            // The broadcast data URI has the form "package:<name>", so the scheme-specific part is
            // the bare package name; for example "package:com.example.app" gives
            // "com.example.app".
            String pkg = intent.getData().getSchemeSpecificPart();
            //查询数据
            GreenDaoManager.getInstance().findAppDownloadInfoData(0, 100, pkg, new GreenDaoManager.OnFindGDDataListener<AppDownloadInfo>() {
                @Override
                public void onSuccess(List<AppDownloadInfo> result) {
                    // A null or empty result leaves the file, the database and the in-memory state
                    // untouched.
                    if(result!=null&&result.size()>0){
                        // 倒序后只处理第一条状态为5的记录
                        Collections.reverse(result);
                        // Reversing changes the order of the listener's own list, so the first
                        // match is the last state-5 record in the order the query returned.
                        for (AppDownloadInfo bean : result) {

                            if (bean.getState() == 5) {
                                // 1--删除安装包
                                File apkFile = AppFileUtils.getApkFileByUrl(bean.getFilePath());
                                if (apkFile != null && apkFile.exists()) {
                                    // The result of delete() is not checked, so the state updates
                                    // below run even if the file stays on disk.
                                    apkFile.delete();
                                }
                                // 2--数据库更新状态
                                GDAppDownloadInfo gdAppDownloadInfo = (GDAppDownloadInfo) GreenDaoManager.getInstance().getSession().getGDAppDownloadInfoDao().queryBuilder().where(GDAppDownloadInfoDao.Properties.FilePath.eq(bean.getFilePath())).build().unique();
                                // unique() returns null when no row has this file path; then the
                                // bean's state is not changed here and nothing is saved.
                                if (gdAppDownloadInfo != null) {
                                    bean.setState(7);
                                    gdAppDownloadInfo.setAppDownloadInfo(bean);
                                    List<GDAppDownloadInfo> saveList = new ArrayList<>();
                                    saveList.add(gdAppDownloadInfo);
                                    // saveGDData takes a list, so the single row is wrapped in
                                    // one; the two nulls are passed for its remaining arguments.
                                    GreenDaoManager.getInstance().saveGDData(saveList, null, null);
                                }
                                // 3--内存更新状态
                                AppDownloadInfo appDownloadInfo = DownloadManager.getManager().getDownLoadInfo(bean.getDownloadUrl());
                                if (appDownloadInfo != null) {
                                    // This update does not depend on the database branch, so the
                                    // in-memory state can change even when no row was found.
                                    appDownloadInfo.setState(7);
                                }
                                // Stops after the first state-5 record, so at most one record is
                                // updated per broadcast.
                                break;
                            }
                        }
                    }
                }
            });
            //取消【修复】
            DownloadManager.getManager().cancleFixSuccessApp(pkg);
        }
	}

	// 通过包名得到程序的名字
	public static String getProgramNameByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		String name = null;
		try {
			name = pm.getApplicationLabel(
					pm.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when the package is not installed or its label cannot be read, because
		// getApplicationInfo throws NameNotFoundException and the catch only logs it.
		return name;
	}
}
