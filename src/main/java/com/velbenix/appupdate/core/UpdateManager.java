/*
 * Drives the app's update check: a POST to ApiConfig.appsUrl returns a body that a handler hands
 * to ResponseParser, and the resulting Data record's update type decides the next step. Types 1
 * and 2 are a normal and a forced update, per the code's own comment; other values are only
 * reported to the listener. Each field of the update is written to PreferenceStore, so downLoad,
 * the install dialog and reshowInstallDialog can still work after the in-memory record is gone.
 * Whether the package for that version is already cached decides between an install dialog, a
 * download-progress screen and an update dialog. Per-day limits are kept as day-of-year values in
 * preferences. A single shared instance holds the context and listeners, and cleanManager drops
 * them.
 */
package com.velbenix.appupdate.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.appupdate.DownloadProgressActivity;
import com.velbenix.appupdate.InstallDialogActivity;
import com.velbenix.appupdate.UpdateDialogActivity;
import com.velbenix.appupdate.broadcast.MyNetWordBroadCast;
import com.velbenix.appupdate.network.NetworkUtils;
import com.velbenix.appupdate.utils.ApiConfig;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.FileChecker;
import com.velbenix.appupdate.utils.PreferenceStore;
import com.velbenix.appupdate.utils.ResponseParser;
import com.velbenix.appupdate.entity.Data;
import com.velbenix.appupdate.entity.ResponseEntity;
import com.velbenix.appupdate.service.DownloadFileService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 升级管理类（单例）
 *
 */
public class UpdateManager {

    /**
     * 判断是否显示升级对话框
     */
    private UpdateListener listener;
    private Data updateData;
    private ResponseParser responseParser;
    private String responseBody;

    /**
     * Static flag that each check sets to true when it starts; setIsDown lets other classes change
     * it.
     */
    public static boolean isDownloading = false;
    private Context context;
    private volatile static UpdateManager instance;//防止指令重排序
    public DownLoadListener downLoadListener;
    /**
     * Brings each network result onto this handler's thread. Message 0 comes from the silent
     * checks and parses the body without feedback. Message 1 comes from postDatas1, the
     * user-initiated check, and shows a toast when the body is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handleDatas(responseBody);
                    break;
                case 1:
                    if (TextUtils.isEmpty(responseBody)) {
                        if (context != null) {
                            Toast.makeText(context.getApplicationContext(), "当前是最新版本", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // true marks the check as user-initiated.
                        handleDatas(responseBody, true);
                    }
                    break;
            }
        }
    };
    private String updateUrl;
    private String updateName;
    private String updateDesc;
    private String updateType;
    private String updateVersion;
    public MyNetWordBroadCast netWordBroadCast;
    public BroadcastHelper broadcastHelper;
    private boolean autoUpdate = true;//是否自动升级
    /**
     * Activities added through addActTast, newest first; ReShowUpdateDialog finishes the first one
     * before opening a new dialog.
     */
    LinkedList<Activity> activityTasks = new LinkedList<Activity>();

    public boolean isAutoUpdata() {
        return autoUpdate;
    }

    public void setIsAutoUpdata(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public static void setIsDown(boolean isDown) {
        UpdateManager.isDownloading = isDown;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * The volatile field lets the unlocked first read skip the lock once the instance exists. The
     * context is stored only on the first call; later calls return the existing instance
     * unchanged, so setContext or a postDatas method must be used to replace it.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the listeners and context and drops the shared instance, so the next getInstance
     * builds a fresh manager with no cached update data.
     */
    public void cleanManager() {
        setDownLoadListener(null);
        setListener(null);
        setContext(null);
        instance = null;
    }

    public void setDownLoadListener(DownLoadListener listener) {
        this.downLoadListener = listener;
    }

    public void setListener(UpdateListener updateListener) {
        this.listener = updateListener;
    }

    /**
     * Background check with extra public parameters built from url; the result goes through
     * handler message 0, and a failed request produces no callback or message.
     */
    public void postDatas(final Context context, final String url, UpdateListener update_listener, DownLoadListener download_listener) {

        this.context = context;
        this.listener = update_listener;
        this.downLoadListener = download_listener;
        setIsDown(true);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params = AppUtils.getMetaDatas(context, params);
        params = AppUtils.addPublicParams(params, context, url);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.appsUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                responseBody = stringResponseInfo.result;
                handler.sendEmptyMessage(0);
            }

            @Override

            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * User-initiated check: it resets the day markers and shown flags so both dialogs can appear
     * again today. It shows a progress dialog while the request runs and sends the result through
     * handler message 1.
     */
    public void postDatas1(final Context context, final String url, UpdateListener update_listener, DownLoadListener download_listener) {

        this.context = context;
        this.listener = update_listener;
        this.downLoadListener = download_listener;
        setIsDown(true);

        // Must come after the context assignment above, because resetUpdateState reads preferences
        // through this.context.
        this.resetUpdateState();

        final ProgressDialog progressDialog = new ProgressDialog(context);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params = AppUtils.getMetaDatas(context, params);
        params = AppUtils.addPublicParams(params, context, url);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.appsUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.setMessage("正在检测最新版本...");
                // show() can throw when the passed context cannot host a window, so errors here
                // are only printed.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                responseBody = stringResponseInfo.result;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Any request failure is reported to the user as no available network.
                Toast.makeText(context.getApplicationContext(), "没有可用网络", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 查询是否有新版本的方法
     *
     * @param context
     */
    public void postDatas(Context context) {
        // Same as the four-argument background check, but without addPublicParams and without
        // replacing the listeners.
        this.context = context;
        setIsDown(true);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params = AppUtils.getMetaDatas(context, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.appsUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                responseBody = stringResponseInfo.result;
                handler.sendEmptyMessage(0);
            }

            @Override

            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Entry for the silent path: a null body is ignored, and anything else is parsed as not
     * user-initiated.
     */
    public void handleDatas(String datas) {
        if (datas != null) {
            handleDatas(datas, false);
        }
    }

    /**
     * Keeps the parsed Data in updateData for the later version checks. Types 1 and 2 both reach
     * handleUpdateData whether or not the check was user-initiated. Any other type only calls the
     * listener with the type and server version. A null entity or null data ends the flow with no
     * callback.
     */
    public void handleDatas(String responseBodys, final boolean isInitiative) {
        responseParser = new ResponseParser(responseBodys);
        if (null == responseParser) {
            return;
        }
        final ResponseEntity responseEntity = responseParser.getEntity();
        if (responseEntity != null) {
            updateData = responseEntity.getData();
            if (null == updateData) {
                return;
            }
            //update_type 1普通版本，update_type 2强制升级
            if (2 == updateData.getUpdate_type()) {
                if (isInitiative) {
                    handleUpdateData(updateData);
                } else {
                    if (updateData != null && updateData.getUpdate_type() == 2) {
                        handleUpdateData(updateData);
                    }
                }
            } else if (1 == updateData.getUpdate_type()) {
                if (!isInitiative) {
                    handleUpdateData(updateData);
                } else {
                    handleUpdateData(updateData);
                }
            } else {
                if (listener != null) {
                    listener.isUpdate(this.updateData.getUpdate_type(),this.updateData.getUpdate_version());
                }
            }
        }
    }

    /**
     * Saves every field of the update to preferences first, so later download and install steps
     * can read them. For type 1 the listener can stop the flow by returning false. Type 0 only
     * notifies the listener, and any other type goes on as forced.
     */
    private void handleUpdateData(Data data) {
        if (data != null) {
            PreferenceStore.getInstance(context).saveURL(data.getUpdate_url());
            PreferenceStore.getInstance(context).saveName(data.getUpdate_name());
            PreferenceStore.getInstance(context).saveDes(data.getUpdate_desc());
            PreferenceStore.getInstance(context).saveINSTALL_TYPE(data.getUpdate_type() + "");
            PreferenceStore.getInstance(context).saveVersion(data.getUpdate_version());
            if (!TextUtils.isEmpty(data.getUpdate_type() + "")) {
                if (data.getUpdate_type() == 0){

                }else {
                    if (1 == data.getUpdate_type()) {
                        if (listener != null) {
                            if (!listener.isUpdate(data.getUpdate_type(), data.getUpdate_version()))
                                return;

                        }
                        // Reached when there is no listener or it returned true; next, look for an
                        // already cached package.
                        checkDownLoadStatus(1, context);
                    } else {
                        checkDownLoadStatus(2, context);
                    }
                }

            }
            if (data.getUpdate_type() == 0) {
                if (listener != null) {
                    listener.isUpdate(data.getUpdate_type(),data.getUpdate_version());
                }
            }
        }
    }

    /**
     * Opens the update dialog when the installed version number is below the server's. Both must
     * parse as integers or NumberFormatException is thrown, and type 0 or missing update data does
     * nothing. Example: current 12, server 15 opens the dialog; 15 against 15 does not.
     */
    public void checkversion(Context mContext, String currentVersion, int type) {
        if(updateData == null){
            return;
        }
        if(type == 0){
            return;
        }
        int localVersion = Integer.parseInt(currentVersion);
        int serverVersion = Integer.parseInt(updateData.getUpdate_version());

        if (localVersion < serverVersion) {
            NetworkUtils networkUtils = new NetworkUtils(mContext);
            if (1 == type && networkUtils.isWifyNet()) {
                showUpdateDialog(updateData.getUpdate_desc(), updateData.getUpdate_name(), updateData.getUpdate_type() + "");
            } else {
                showUpdateDialog(updateData.getUpdate_desc(), updateData.getUpdate_name(), updateData.getUpdate_type() + "");
            }

        }
    }

    /**
     * Opens the download-progress screen. Its name is the saved name followed by the saved
     * version, e.g. App and 15 give App15. The saved install type must parse as an integer.
     */
    public void showDownLoadDialog(Context context) {
        Intent intent = new Intent(context, DownloadProgressActivity.class);
        // NEW_TASK lets this start from a non-activity context such as a service or the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", PreferenceStore.getInstance(context).getName() + PreferenceStore.getInstance(context).getVersion());
        intent.putExtra("type", Integer.parseInt(PreferenceStore.getInstance(context).getINSTALL_TYPE()));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the in-memory record when it has a URL, otherwise the saved preferences, so a download
     * can start after the manager was rebuilt. The chosen values stay in fields that
     * ReShowUpdateDialog reuses, and the saved download flag stays true until saveDownLoadStatus
     * clears it.
     */
    public void downLoad() {
        if (updateData != null && !TextUtils.isEmpty(updateData.getUpdate_url())) {
            updateUrl = updateData.getUpdate_url();
            updateName = updateData.getUpdate_name();
            updateDesc = updateData.getUpdate_desc();
            updateType = updateData.getUpdate_type() + "";
            updateVersion = updateData.getUpdate_version();
        } else {
            updateUrl = PreferenceStore.getInstance(context).getURL();
            updateName = PreferenceStore.getInstance(context).getName();
            updateDesc = PreferenceStore.getInstance(context).getDes();
            updateType = PreferenceStore.getInstance(context).getINSTALL_TYPE();
            updateVersion = PreferenceStore.getInstance(context).getVersion();
        }
        context.startService(new Intent(context, DownloadFileService.class).putExtra("url", updateUrl).putExtra("name", updateName).putExtra("des", updateDesc).putExtra("type", updateType).putExtra("version", updateVersion));
        PreferenceStore.getInstance(context).saveIsDownLoad(true);
    }

    /**
     * If the package for the server version is cached, builds its path from the saved URL's last
     * segment, e.g. a URL ending /app-15.apk gives the cache dir plus /miertemp/app-15.apk. It
     * then offers installation while the installed version is still below the server's. If nothing
     * is cached, handleUpdateType decides whether to offer a download.
     */
    public void checkDownLoadStatus(int type, Context context) {
        if (null == updateData) {
            return;
        }
        boolean exist = new FileChecker(context).checkFileExist(updateData.getUpdate_version());
        if (exist) {
            String path = PreferenceStore.getInstance(context).getURL();
            if (path == null || TextUtils.isEmpty(path)) {
                return;
            }
            path = AppUtils.getCacheDir(context) + "/miertemp/" + path.substring(path.lastIndexOf("/") + 1);
            if (path == null) {
                return;
            }
            // 获取安装包base信息
            File f = new File(path);
            AppUtils.getAppPackage(context, f);

            // Stops when AppUtils reports no package info, before any version numbers are parsed.
            if (null == AppUtils.getPackage(context)) {
                return;
            }
            if (TextUtils.isEmpty(updateData.getUpdate_version())) {
                return;
            }
            int localPackageVersionCode = Integer.parseInt(AppUtils.getVersion(context));
            int serverVersion = Integer.parseInt(updateData.getUpdate_version());
            if (localPackageVersionCode < serverVersion) {
                startInstallDialog(context, updateData.getUpdate_type());
            }
        } else {
            handleUpdateType(type, context);
        }
    }

    /**
     * Type 2 always goes to the version check. For type 1: if no download was started, it goes to
     * the version check. If a download was started and isWifyNet is false, it shows the progress
     * screen; if one was started and isWifyNet is true, it does nothing.
     */
    private void handleUpdateType(int type, Context context) {
        if (type == 0) {
            return;
        }
        if (type == 2) {
            checkversion(context, AppUtils.getVersion(context.getApplicationContext()), type);
        } else {
            if (PreferenceStore.getInstance(context).getIsDownLoad()) {
                NetworkUtils networkUtils = new NetworkUtils(this.context);
                if (!networkUtils.isWifyNet()) {
                    showDownLoadDialog(context);
                    return;
                }
            } else {
                checkversion(context, AppUtils.getVersion(context.getApplicationContext()), type);
            }
        }
    }

    /**
     * A normal update (type 1) gets the install dialog at most once per day. A forced one opens it
     * every time, although the day check still records today for it. The dialog's texts come from
     * preferences, and the saved install flag is set afterwards.
     */
    private void startInstallDialog(Context context, int type) {
        if (checkShownToday(true)) {
            if (type == 1) {
                return;
            }
        }
        Intent i = new Intent(context, InstallDialogActivity.class);
        i.putExtra("des", PreferenceStore.getInstance(context).getDes());
        i.putExtra("name", PreferenceStore.getInstance(context).getName());
        i.putExtra("url", PreferenceStore.getInstance(context).getURL());
        i.putExtra("type", PreferenceStore.getInstance(context).getINSTALL_TYPE());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        PreferenceStore.getInstance(context).saveInstall(true);
    }

    /**
     * Clears the flag that downLoad sets, so the next type 1 check goes back to the version
     * comparison.
     */
    public void saveDownLoadStatus(Context context) {
        PreferenceStore.getInstance(context).saveIsDownLoad(false);
    }

    public interface UpdateListener {
        boolean isUpdate(int code, String newVerName);
    }

    public interface DownLoadListener {
        void start();

        void finish();
    }

    /**
     * Sends the whole task to the background instead of finishing the activity.
     */
    public void onKeyDown(Activity activity) {
        if (activity != null) {
            activity.moveTaskToBack(true);
        }
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = AppUtils.getAppIcon(context);
        return bitmap;
    }

    /**
     * Broadcasts the fixed notify action with done and exit flags to any receiver registered for
     * it.
     */
    public void sendClickNotifyBroatCast(Context context, boolean done, boolean isCancel) {
        Intent intent = new Intent();
        intent.putExtra("done", done);
        intent.putExtra("exit", isCancel);
        intent.setAction("com.velbenix.cn.notify");
        context.sendBroadcast(intent);
    }

    /**
     * Re-offers installation only for a forced update (saved type 2) whose saved version is newer
     * and whose package is cached. A missing or empty saved type stops here.
     */
    public void reshowInstallDialog(Context context) {
        /**
         * 检查本地文件是否存在
         */
        boolean exist = new FileChecker(context).checkFileExist(PreferenceStore.getInstance(context).getVersion());
        String install_type = PreferenceStore.getInstance(context).getINSTALL_TYPE();
        if (install_type == null || TextUtils.isEmpty(install_type)) {
            return;
        }
        // Throws NumberFormatException if the saved type is not an integer.
        int type = Integer.parseInt(install_type);
        boolean isNewer = isSavedUpdateNewer(context);
        if (isNewer) {
            if (type == 2) {
                if (!exist) {
                    return;
                }
                startInstallDialog(context, type);
            }
        }
    }

    /**
     * True only when no update screen is on top and the saved version exceeds the installed one.
     * An unparseable saved version counts as 0. Example: saved 15 against installed 12 gives true.
     */
    private boolean isSavedUpdateNewer(Context context) {
        boolean isOnShow = isAppOnShowUpdata(context);
        if (!isOnShow) {
            File file = new File(AppUtils.getCacheDir(context) + "/miertemp/");
            int savedUpdateVersion = 0;
            try {
                savedUpdateVersion = Integer.parseInt(PreferenceStore.getInstance(context).getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int installedVersion = Integer.parseInt(AppUtils.getVersion(context));
            if (savedUpdateVersion > installedVersion) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the top activity of the most recent task and matches it against the three
     * update screens.
     */
    public boolean isAppOnShowUpdata(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> classNames = new ArrayList<>();
        classNames.add(DownloadProgressActivity.class.getName());
        classNames.add(InstallDialogActivity.class.getName());
        classNames.add(UpdateDialogActivity.class.getName());
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        if (taskInfoList.size() > 0) {
            String topStackClassName = taskInfoList.get(0).topActivity.getClassName();
            for (String str : classNames) {
                if (topStackClassName.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void stopDownLoadService(Context context) {
        Intent intent = new Intent(context, DownloadFileService.class);
        context.stopService(intent);
    }

    /**
     * Finishes the most recently added activity, then reopens the update dialog with the values
     * downLoad last chose; before any downLoad call these are null.
     */
    public void ReShowUpdateDialog() {
        if (getActivityTask().size() > 0) {
            Activity activity = (Activity) getActivityTask().getFirst();
            if (activity != null) {
                activity.finish();
            }
        }
        showUpdateDialog(updateDesc, updateName, updateType);
    }

    public LinkedList<Activity> getActivityTask() {
        return activityTasks;
    }

    /**
     * Adds to the front and ignores duplicates, so getFirst returns the latest distinct activity.
     */
    public void addActTast(Activity activity) {
        if (!activityTasks.contains(activity)) {
            activityTasks.addFirst(activity);
        }
    }

    /**
     * A normal update (type "1") is skipped when the dialog was already shown today and the saved
     * update flag is set. The day check also records today the first time it runs on a given day.
     */
    public void showUpdateDialog(String des, String name, String type) {
        if (checkShownToday(false)) {
            boolean isUpdate = PreferenceStore.getInstance(context).isUpdate();
            if (isUpdate && "1".equals(type)) {
                return;
            }
        }
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("des", des);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Registers a connectivity receiver on the given context; unregisterNetWordBroadCast only acts
     * after this has run.
     */
    public void registerNetWordBroadCast(Context context) {
        netWordBroadCast = new MyNetWordBroadCast();
        broadcastHelper = new BroadcastHelper(context, netWordBroadCast, ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastHelper.registerReceiver();
    }

    public void unregisterNetWordBroadCast() {
        if (broadcastHelper != null && netWordBroadCast != null) {
            broadcastHelper.unRegisterReceiver(netWordBroadCast);
        }
    }

    /**
     * Compares the stored day for the install dialog (isUpdate true) or the update dialog with
     * today's day-of-year. It returns true on a match; otherwise it stores today and returns
     * false, so the first call on a day is false and later ones true. -1 means never shown. Only
     * the day number is compared, so the same day in another year also matches.
     */
    private boolean checkShownToday(boolean isUpdate) {
        int day = isUpdate ? PreferenceStore.getInstance(context).getShowInstallDay() : PreferenceStore.getInstance(context).getDay();
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (day != -1 && day == dayOfYear) {
            return true;
        } else {
            if (isUpdate) {
                PreferenceStore.getInstance(context).saveShowInstallDay(dayOfYear);
            } else {
                PreferenceStore.getInstance(context).saveDay(dayOfYear);
            }
            return false;
        }
    }

    /**
     * Sets both day markers to -1 and both flags to false, so the next dialogs are not suppressed.
     */
    private void resetUpdateState() {
        PreferenceStore.getInstance(context).saveDay(-1);
        PreferenceStore.getInstance(context).saveShowInstallDay(-1);
        PreferenceStore.getInstance(context).saveUpdate(false);
        PreferenceStore.getInstance(context).saveInstall(false);
    }
}
