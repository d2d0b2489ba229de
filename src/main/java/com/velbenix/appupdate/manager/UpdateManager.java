/*
 * Singleton that asks a remote endpoint whether a newer build exists and then decides how to
 * present it. Each postDatas variant sends app metadata through xUtils HttpUtils and stores the
 * raw reply in resultData. It then posts a message to the main Handler, which parses the reply
 * with ResponseParser into updateData. From there, update_type and the installed version decide
 * the next step: notify the UpDateListener, offer an already downloaded APK, start
 * DownloadFileService, or open the update or progress activities. Fields such as context,
 * updateData and the download strings are shared between these calls, and PrefsStore carries state
 * across launches. That state includes the URL, name, version and type, a download flag, and a
 * day-of-year throttle on dialogs.
 */
package com.velbenix.appupdate.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.velbenix.appupdate.network.NetworkChecker;
import com.velbenix.appupdate.broadcast.MyNetWordBroadCast;
import com.velbenix.appupdate.entity.Data;
import com.velbenix.appupdate.entity.ResponseEntity;
import com.velbenix.appupdate.service.DownloadFileService;
import com.velbenix.appupdate.utils.ApkFileChecker;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.PrefsStore;
import com.velbenix.appupdate.utils.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 版本更新管理类
 * @des 单例，必须以getInstance(Context context)方法获取实例
 */
public class UpdateManager {
    /**
     * One process-wide instance, created lazily by getInstance.
     */
    private static UpdateManager instance;
    /**上下文*/
    private Context context;
    /**下载地址*/
    private String downloadUrl;
    /**更新标题*/
    private String updateName;
    /**更新描述*/
    private String updateDesc;
    /**更新类型*/
    private String updateType;
    /**更新版本*/
    private String updateVersion;
    /**返回的result*/
    private String resultData;
    /**请求返回回来的数据*/
    private Data updateData;
    /**json 解析类实例*/
    private ResponseParser responseParser;
    /**
     * Set to true by every postDatas variant; the only other writer here is setIsDown.
     */
    public static boolean downloading;
    /**
     * Defaults to true and is read or written only through the two accessors below.
     */
    private boolean autoUpdate=true;
    /**下载和安装回调*/
    public DownLoadListener downLoadListener;
    /**网络变化回调*/
    public MyNetWordBroadCast netWordBroadCast;

    public boolean isAutoUpdata() {
        return autoUpdate;
    }

    public void setIsAutoUpdata(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public static void setIsDown(boolean isDown){
        downloading=isDown;
    }
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    /**网络变化的监听注册/取消*/
    public ReceiverRegistrar netReceiver;
    /**
     * Replaced by the postDatas overloads that take listeners; postDatas(Context) keeps whatever
     * listener was set before.
     */
    private UpDateListener updateListener;

    private UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance unchanged, so a new context must come from setContext or a postDatas call.
     */
    public static synchronized UpdateManager getInstance(Context context) {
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
     * Automatic check: a successful reply is routed as message 0, which handles it as a non-user
     * check, and a failed request is dropped without any feedback.
     */
    public void postDatas(Context context, String app_id, UpDateListener updateListener, DownLoadListener downLoadListener){
        this.context = context;
        this.updateListener=updateListener;
        this.downLoadListener=downLoadListener;
        // Marks a check as started before the request is sent; nothing in this class resets the
        // flag.
        setIsDown(true);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The metadata parameters are added first and the public parameters with app_id are added
        // on top of the same RequestParams.
        params = AppUtils.getMetaDatas(context, params);
        params = AppUtils.addPublicParams(params, context, app_id);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.appupdate.example/api/apps/index.php?", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // The reply is kept in a field because the Handler reads resultData later
                        // rather than taking it from the message.
                        resultData = arg0.result;
                        Log.d("UpdateManager", "---result---" + resultData);
                        // Handing off to the Handler makes parsing and activity launches run on
                        // the Handler's looper thread.
                        handler.sendEmptyMessage(0);
                    }
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
    }

    /**
     * User-triggered check: it clears the once-per-day prompt state first, shows a progress dialog
     * during the request and routes the reply as message 1.
     */
    public void postDatas1(final Context context, String app_id, UpDateListener updateListener, DownLoadListener downLoadListener) {
        this.context = context;
        this.updateListener=updateListener;
        this.downLoadListener=downLoadListener;
        setIsDown(true);
        // Writing day -1 and clearing both shown flags makes the next showUpdateDialog or
        // showInstallDialog call display even if a prompt was already shown today.
        resetUpdateState();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params = AppUtils.getMetaDatas(context, params);
        params = AppUtils.addPublicParams(params, context, app_id);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.appupdate.example/api/apps/index.php?", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.setMessage("正在检测最新版本...");
                        // Any exception from showing or dismissing the dialog is printed and
                        // ignored, so a context that cannot host a dialog does not stop the check.
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resultData = arg0.result;
                        Log.d("UpdateManager", "---result---" + resultData);
                        // Message 1 treats an empty reply as "already latest" and otherwise parses
                        // it as a user check.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any request failure is reported to the user as having no usable network.
                        Toast.makeText(context, "没有可用网络", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Variant without app_id or listeners: only the metadata parameters are sent, and the reply
     * goes down the automatic path through message 0.
     */
    public void postDatas(final Context context) {
        this.context = context;
        setIsDown(true);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params = AppUtils.getMetaDatas(context, params);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.appupdate.example/api/apps/index.php?", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        resultData = arg0.result;
                        Log.d("UpdateManager", "---result---" + resultData);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
    }

    /**
     * Created through the no-argument constructor, so it is bound to the looper of the thread that
     * first builds the singleton.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                handleDatas(resultData);
                break;
                // An empty reply only shows a toast when a context is available; no parsing
                // happens.
                case 1:
                    if(TextUtils.isEmpty(resultData)){
                        if(context!=null){
                            Toast.makeText(context,"当前是最新版本",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        handleDatas(resultData, true);
                    }
                    break;
            default:
                break;
            }
        }
    };

    /**
     *处理网络返回的json数据
     * @param resultData
     */
    public void handleDatas(String resultData) {
        // A null reply is ignored here; an empty string is still passed on to the parser.
        if (resultData != null) {
            handleDatas(resultData,false);
        }
    }

    /**
     * 处理网络请求回来的json数据
     * @param resultData 返回的result
     * @param isUserClickCheck true 用户主动检测更新，false 自动
     */
    public void handleDatas(String resultData,boolean isUserClickCheck) {
        // A new parser is built for every reply, and updateData is replaced by whatever entity it
        // yields.
        responseParser = new ResponseParser(resultData);
        if (responseParser != null) {
            ResponseEntity entity = responseParser.getEntity();
            if (entity != null) {
                updateData = entity.getData();
                if (updateData != null) {
                    // In practice type 2 reaches saveUpdateInfo on both paths, so automatic and
                    // user checks behave the same for it.
                    if (2 == updateData.getUpdate_type()) {
                        if (isUserClickCheck) {
                            saveUpdateInfo(updateData);
                        } else if (updateData != null
                                && updateData.getUpdate_type() == 2) {
                            saveUpdateInfo(updateData);
                        }
                    } else if (1 == updateData
                            .getUpdate_type()) {//静默下载
                        // An automatic check with type 1 only keeps the raw JSON under
                        // "updateresultstr", and handleDatasDetals replays it later; no dialog or
                        // download starts now.
                        if (!isUserClickCheck) {//自动检测时把网络返回的数据保存到本地
                            PrefsStore.getInstance(context).saveString("updateresultstr", resultData);
                        } else {//用户手动检测更新才弹出dialog
                            // A user check with type 1 goes straight to saveUpdateInfo, where the
                            // listener can still veto it.
                            saveUpdateInfo(updateData);
                        }
                    } else {
                        // Type 0 or any other value only reports the type and version to the
                        // listener, and its return value is ignored.
                        if (updateListener != null) {
                            updateListener.isUpdate(updateData.getUpdate_type(), updateData.getUpdate_version());
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理本地保存的更新数据
     * @param context
     */
    public void handleDatasDetals(Context context) {
        // Replays the reply saved by an automatic type-1 check; a missing or empty entry does
        // nothing.
        String result = PrefsStore.getInstance(context).getString("updateresultstr");
        if (!TextUtils.isEmpty(result)) {
            responseParser = new ResponseParser(result);
            if (responseParser != null) {
                ResponseEntity entity = responseParser.getEntity();
                if (entity != null) {
                    updateData = entity.getData();
                    if (updateData != null) {
                        saveUpdateInfo(updateData);
                    }
                }
            }
        }
    }
    /**
     * Persists the update details, then dispatches by type: 0 only notifies the listener, 1 asks
     * the listener first, and any other value goes to checkDownLoadStatus as type 2.
     */
    private void saveUpdateInfo(Data data) {
        if (data != null) {
            // These fields are written before the listener is asked, so they stay stored even when
            // the listener vetoes the update.
            PrefsStore.getInstance(context).saveURL(data.getUpdate_url());
            PrefsStore.getInstance(context).saveName(data.getUpdate_name());
            PrefsStore.getInstance(context).saveDes(data.getUpdate_desc());
            PrefsStore.getInstance(context).saveINSTALL_TYPE(data.getUpdate_type() + "");
            PrefsStore.getInstance(context).saveVersion(data.getUpdate_version());
            if (TextUtils
                    .isEmpty(data.getUpdate_type() + "")) {
            } else if (data.getUpdate_type() == 0) {

            } else {
                if (data.getUpdate_type() == 1) {
                    if(updateListener!=null){
                        // For type 1 a listener that returns false ends processing here, for
                        // example type 1 with version "12" and a false result; without a listener
                        // the flow continues.
                        if(!updateListener.isUpdate(data.getUpdate_type(),data.getUpdate_version()))return;
                    }
                    checkDownLoadStatus(1, context);
                } else {
                    // Every non-zero type other than 1 is handled as type 2 here.
                    checkDownLoadStatus(2, context);
                }
            }
            // Type 0 skips every branch above, and this is its only effect besides the saved
            // preferences.
            if (data.getUpdate_type() == 0) {
                if (updateListener != null) {//监听更新版本的线上接口
                    updateListener.isUpdate(data.getUpdate_type(), data.getUpdate_version());
                }
            }
        }
    }

    /**
     * Does nothing when updateData is null or installtype is 0; both versions are parsed as ints,
     * so a non-numeric value throws NumberFormatException.
     */
    public void checkversion(Context context, String version, int installtype) {
        if (updateData != null) {
            if (installtype != 0) {
                // With installed "10" and server "12" the check passes; an equal or lower server
                // version leaves without any action.
                if (Integer.parseInt(version) < Integer.parseInt(updateData.getUpdate_version())) {
                    NetworkChecker networkChecker = new NetworkChecker(context);
                    // Type 1 on Wi-Fi downloads silently; type 1 on another network, or type 2,
                    // shows the update dialog instead.
                    if (1 == installtype
                            && networkChecker.isWifyNet()) {
                        downLoad();
                    } else {
                        showUpdateDialog(updateData.getUpdate_desc(), updateData.getUpdate_name(), updateData.getUpdate_type() + "");
                    }
                }
            }
        }
    }

    /**
     * 显示进度条Activity
     * @param context
     */
    public void showDownLoadDialog(Context context) {
        // Opens the download progress screen in a new task, since the context may not be an
        // Activity.
        Intent intent = new Intent(context, DownloadProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The title is the stored name followed directly by the stored version, so "App" and "12"
        // give "App12".
        intent.putExtra("name", PrefsStore.getInstance(context).getName()
                + PrefsStore.getInstance(context).getVersion());
        // The stored install type must be a numeric string, or parseInt throws before the activity
        // starts.
        intent.putExtra("type", Integer.parseInt(PrefsStore.getInstance(context)
                .getINSTALL_TYPE()));
        context.startActivity(intent);
    }

    /**
     * 将应用退到后台
     * @param activity
     */
    public void onKeyDown(Activity activity) {
        if (activity != null) {
            // The true argument moves the whole task to the background even when this activity is
            // not the task root.
            activity.moveTaskToBack(true);
        }
    }
    public Bitmap getBitmap(){
        return AppUtils.getAppIcon(context);
    }
    /**发送通知栏按钮点击的广播*/
    public void sendClickNotifyBroatCast(Context context,boolean done,boolean exit){
        // Receivers filtering the action below read the two boolean extras from the intent.
        Intent intent = new Intent();
        intent.putExtra("done", done);
        intent.putExtra("exit", exit);
        intent.setAction("com.velbenix.cn.notify");
        context.sendBroadcast(intent);
    }
    /*静默下载*/
    public void downLoad() {
        // Uses the parsed reply when it has a URL and otherwise falls back to PrefsStore. In the
        // reply branch updateVersion is not reassigned, so the extra carries whatever value the
        // field last held.
        if (updateData != null) {
            if (TextUtils.isEmpty(updateData.getUpdate_url())) {
                downloadUrl = PrefsStore.getInstance(context).getURL();
                updateName = PrefsStore.getInstance(context).getName();
                updateDesc = PrefsStore.getInstance(context).getDes();
                updateType = PrefsStore.getInstance(context).getINSTALL_TYPE();
                updateVersion = PrefsStore.getInstance(context).getVersion();
            } else {
                downloadUrl = updateData.getUpdate_url();
                updateName = updateData.getUpdate_name();
                updateDesc = updateData.getUpdate_desc();
                updateType = updateData.getUpdate_type() + "";
            }
            // The service receives all values as extras; the type travels as a String, not an int.
            context.startService(new Intent(context, DownloadFileService.class)
                    .putExtra("url", downloadUrl)
                    .putExtra("name", updateName)
                    .putExtra("des", updateDesc)
                    .putExtra("type", updateType)
                    .putExtra("version", updateVersion));
            // Records that a download has started; checkDownLoadStatus reads it, and
            // saveDownLoadStatus clears it.
            PrefsStore.getInstance(context).saveIsDownLoad(true);
        } else {
            downloadUrl = PrefsStore.getInstance(context).getURL();
            updateName = PrefsStore.getInstance(context).getName();
            updateDesc = PrefsStore.getInstance(context).getDes();
            updateType = PrefsStore.getInstance(context).getINSTALL_TYPE();
            updateVersion = PrefsStore.getInstance(context).getVersion();
            context.startService(new Intent(context, DownloadFileService.class)
                    .putExtra("url", downloadUrl)
                    .putExtra("name", updateName)
                    .putExtra("des", updateDesc)
                    .putExtra("type", updateType)
                    .putExtra("version", updateVersion));
            PrefsStore.getInstance(context).saveIsDownLoad(true);
        }
    }


    /**
     * Does nothing without updateData. If an APK is already present it may only offer installing
     * it; otherwise type decides between a version check and the progress screen.
     */
    public void checkDownLoadStatus(int type, Context context) {
        if (updateData != null) {
            boolean flag = new ApkFileChecker(context).checkFileExist();
            if (flag) {//本地存在安装包，并且大于当前版本
                String url = PrefsStore.getInstance(context).getURL();
                if (url != null && !TextUtils.isEmpty(url)) {
                    // The file name is the text after the last slash of the stored URL, so
                    // "x/y/app.apk" is looked up as cacheDir + "/miertemp/app.apk".
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    String temp = AppUtils.getCacheDir(context) + "/miertemp/"
                            + name;
                    if (temp != null) {
                        File file = new File(temp);
                        // Passes the downloaded file to AppUtils first, then checks that
                        // AppUtils.getPackage returns a package before comparing versions.
                        AppUtils.getAppPackage(context, file);
                        if (AppUtils.getPackage(context) != null) {
                            String versionCode = AppUtils.getVersion(context);
                            // The install dialog appears only when the version from
                            // AppUtils.getVersion is numerically below the server version.
                            if (Integer.parseInt(versionCode) < Integer
                                    .parseInt(updateData.getUpdate_version())) {
                                showInstallDialog(context);
                            }
                        }
                    }
                }
            } else if (type != 0) {
                 // Type 2 without a local APK always goes through checkversion, which shows the
                 // update dialog when the server version is newer.
                 if (type == 2) {
                    checkversion(context, AppUtils.getVersion(context.getApplicationContext()), type);
                } else if (PrefsStore.getInstance(context).getIsDownLoad()) {
                    // When a type-1 download is already flagged, the network is checked through
                    // the stored field context, and the progress screen opens only off Wi-Fi.
                    NetworkChecker networkChecker = new NetworkChecker(this.context);
                    if (!networkChecker.isWifyNet()) {
                        showDownLoadDialog(context);
                    }
                } else {
                    // A type-1 update that is not yet downloaded goes through checkversion, which
                    // starts the download on Wi-Fi or shows the dialog otherwise.
                    checkversion(context, AppUtils.getVersion(context.getApplicationContext()), type);
                }
            }
        }
    }
    private void showInstallDialog(Context context) {
        // isCheckedToday runs first and stores today's day when it returns false. The update and
        // install dialogs share that day, so after one is shown the other can still appear the
        // same day if its own flag is false.
        if (!isCheckedToday() || !PrefsStore.getInstance(context).isInstall()) {
            Intent intent = new Intent(context, InstallDialogActivity.class);
            intent.putExtra("des", PrefsStore.getInstance(context).getDes());
            intent.putExtra("name", PrefsStore.getInstance(context).getName());
            intent.putExtra("url", PrefsStore.getInstance(context).getURL());
            intent.putExtra("type", PrefsStore
                    .getInstance(context).getINSTALL_TYPE());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Setting the install flag stops a second install prompt on the same day.
            PrefsStore.getInstance(context).saveInstall(true);
        }
    }

    public void saveDownLoadStatus(Context context) {
        PrefsStore.getInstance(context).saveIsDownLoad(false);
    }

    /**
     * 监听下载和安装
     */
    public interface DownLoadListener {
        void start();
        void finish();
    }
    /**
     * 监听版本更新
     */
    public interface UpDateListener {
        /**
         * 收到更新类型时回调，类型为1时返回false则不继续处理
         * @param type 更新版本类型
         * @param newversion 应用最新的versionCode
         */
        boolean isUpdate(int type,String newversion);
    }
    /**
     * Offers the install dialog again only when the stored type is "2", the stored version is
     * newer than the installed one and the APK file exists. Because of short-circuiting, the type
     * is parsed after the version check.
     */
    public void reshowInstallDialog(Context context) {
        boolean flag = new ApkFileChecker(context).checkFileExist();
        String install_type = PrefsStore.getInstance(context)
                .getINSTALL_TYPE();
        if (install_type != null && !TextUtils.isEmpty(install_type)
                && hasNewerDownloadedPackage(context)
                && Integer.parseInt(install_type) == 2) {
            if (flag) {
                showInstallDialog(context);
            }
        }
    }
    private boolean hasNewerDownloadedPackage(Context context) {
        // Returns false while an update-related screen is on top, so a second dialog is not
        // stacked over it.
        if (!isAppOnShowUpdata(context)) {
            File file = new File(AppUtils.getCacheDir(context) + "/miertemp/");
            Log.d("UpdateManager", "------getCacheDir-----" + file.getAbsolutePath());
            // A stored version that is not numeric falls back to 0, which never exceeds the
            // installed version.
            int preversion = 0;
            try {
                preversion = Integer.parseInt(PrefsStore
                        .getInstance(context).getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // With stored "12" and installed "10" this returns true.
            if (preversion > Integer.parseInt(AppUtils.getVersion(context))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前顶层界面是否为更新相关的界面
     * @param context
     * @return
     */
    public boolean isAppOnShowUpdata(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> classNameList = new ArrayList<String>();
        classNameList.add(DownloadProgressActivity.class.getName());
        classNameList.add(InstallDialogActivity.class.getName());
        classNameList.add(UpdateDialogActivity.class.getName());
        // Only the single top task is inspected, and the result depends on its top activity class
        // name.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            Log.d("UpdateManager", taskList.get(0).topActivity.getClassName());
            if (classNameList.contains(taskList.get(0).topActivity.getClassName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void stopDownLoadService(Context context) {
        context.stopService(new Intent(context, DownloadFileService.class));
    }
    /**
     * Activities are added at the front, so getFirst returns the most recently added one.
     */
    LinkedList<Activity> activityTask = new LinkedList<>();
    public void ReShowUpdateDialog() {
        if (getActivityTask().size() > 0) {
            // The most recently added activity is finished before the dialog is shown again.
            Activity actDu = getActivityTask().getFirst();
            if (actDu != null) {
                actDu.finish();
            }
        }
        // The strings come from the fields set in downLoad, so they are null if downLoad has never
        // run.
        showUpdateDialog(updateDesc, updateName, updateType);
    }
    public LinkedList<Activity> getActivityTask(){
        return activityTask;
    }


    public void addActTast(Activity activity){
        // The same activity is never added twice.
        if(!activityTask.contains(activity)){
           activityTask.addFirst(activity);
        }
    }
    public void showUpdateDialog(String desc, String name, String type) {
        // Throttled like the install dialog, except that the update flag is checked instead of the
        // install flag.
        if (!isCheckedToday() || !PrefsStore.getInstance(context).isUpdate()) {
            Intent intent = new Intent(context, UpdateDialogActivity.class);
            intent.putExtra("des", desc);
            intent.putExtra("name", name);
            intent.putExtra("type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            PrefsStore.getInstance(context).saveUpdate(true);
        }
    }
    /**
     * 注册网络变化监听
     * @param context
     */
    public void registerNetWordBroadCast(Context context){
        // Each call creates a new receiver and registrar, replacing the references that
        // unregisterNetWordBroadCast uses.
        netWordBroadCast =new MyNetWordBroadCast();
        netReceiver = new ReceiverRegistrar(context,netWordBroadCast, android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver.registerReceiver();
    }

    /**
     * 取消网络变化监听
     */
    public void unregisterNetWordBroadCast(){
        // Safe to call before registration, because it does nothing until both references exist.
        if(netReceiver!=null&&netWordBroadCast!=null) {
            netReceiver.unRegisterReceiver(netWordBroadCast);
        }
    }
    //==================更新提示框当天是否提示================================================================
    private boolean isCheckedToday() {
        // A stored day of -1 is the reset value written by resetUpdateState.
        int preday = PrefsStore.getInstance(
                context).getDay();
        int day = Calendar.getInstance().get(
                Calendar.DAY_OF_YEAR);
        // Only the day of year is compared; matching today means a dialog was already allowed
        // today.
        if (preday != -1 && preday == day) {
            return true;
        } else {
            // Writing today here has a side effect: the first caller on a new day gets false and
            // marks the day as used.
            PrefsStore.getInstance(context).saveDay(day);
            return false;
        }
    }
    /**
     * Reopens both dialogs for the current day; postDatas1 calls this before a user-initiated
     * check.
     */
    private void resetUpdateState() {
        PrefsStore.getInstance(context).saveDay(-1);
        PrefsStore.getInstance(context).saveUpdate(false);
        PrefsStore.getInstance(context).saveInstall(false);
    }
    //==================更新提示框当天是否提示============================end================================
}
