/*
 * Runs app-package downloads one at a time and keeps a per-URL task list with each task's state.
 * startLoading registers a task by download URL and either marks it waiting (state 3) while
 * another download runs, or starts an xUtils HTTP download into the task's apk file. The download
 * callbacks update currentDownloadInfo, save it through GreenDaoManager and pass each event to
 * every DownloadListener. Completion, failure and deletion clear the loading flag and call
 * resumePending, which starts the next waiting task. Stored tasks are merged back by findDbData,
 * reDownload offers to resume unfinished ones, and a package name kept in shared preferences
 * drives a reward request.
 */
package com.teldero.utils.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.HttpRedirectHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.FixAppInfo;
import com.teldero.bean.GameAward;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.DownloadFindListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDAppDownloadInfo;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.MathUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 下载状态：1 未下载，2 下载中，3 等待下载，4 暂停，5 完成，6 失败
 */
public class DownloadManager
{
    /**
     * Task registry keyed by download URL; registerInfo and findDbData do not add a second entry
     * for a URL already present, so callers share one object per URL.
     */
    private List<AppDownloadInfo> downloadInfos = new ArrayList<>();
    /**
     * The task the running or most recent HTTP download belongs to; the download2 callbacks act on
     * this field rather than on the info they were started with, so it must not change while
     * loading is true.
     */
    private AppDownloadInfo currentDownloadInfo;

    /**
     * Handle of the latest download2 request; pauseDownload and deleteDownload cancel through it.
     */
    private HttpHandler httpHandler;

    /**
     * True from startLoading until onDownloadDone, onFailure or a cancel clears it; while set,
     * newly started tasks only wait in state 3.
     */
    private boolean loading;

    private int notificationIdBase = 2010;

    private List<DownloadListener> listeners = new ArrayList<>();

    /**
     * Created lazily by getManager; cleanData sets it back to null so the next getManager builds
     * an instance with empty lists.
     */
    private static  DownloadManager instance;

    NotificationManager notificationManager;

    /**
     * Searched by download URL in findBuilder and findNotification.
     */
    List<NotificationHolder> notifications = new ArrayList<NotificationHolder>();

    /**
     * Set once the user accepts the mobile-network dialog; from then on checkMobileNetwork skips
     * the check for the life of this instance.
     */
    private boolean mobileConfirmed;
    /**
     * Raised only around httpHandler.cancel() in deleteDownload, so an onCancelled run during that
     * call neither marks the task paused (state 4) nor calls onCancle, leaving the state 1 set by
     * the delete.
     */
    private boolean cancelSilently;
    /**
     * Receives the button clicks of the resume dialog built in showResumeDialog, after this class
     * has acted on them.
     */
    private DialogUtils.OnDialogTwoBtnClick onReLoadListener;

    /**
     * Package names waiting for a reward check in addGoldForFixApp; addFixAppInfo keeps them
     * unique.
     */
    private List<FixAppInfo> fixAppInfos = new ArrayList<>();

    private DownloadManager() {

    }
    public static DownloadManager getManager()
    {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Does nothing while a download runs, so running callbacks keep their listeners; otherwise
     * drops the listeners and the instance, and later getManager calls start from an empty task
     * list.
     */
    public static void  cleanData(){
        if(!getManager().loading){
            getManager().listeners.clear();
            instance = null;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean  isloading) {
       loading  = isloading;
    }

    public DialogUtils.OnDialogTwoBtnClick getOnReLoadListener() {
        return onReLoadListener;
    }

    public void setOnReLoadListener(DialogUtils.OnDialogTwoBtnClick onReLoadListener) {
        this.onReLoadListener = onReLoadListener;
    }

    public List<DownloadListener> getListeners() {
        return listeners;
    }

    public void setListeners(List<DownloadListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Null is ignored; adding the same listener twice makes it receive each event twice.
     */
    public void addListener(DownloadListener listener) {
        if(listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeAllListener() {
        this.listeners.clear();
    }
    public void removeListener(DownloadListener listener) {
        if(listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * No custom toast text and no "waiting" toast.
     */
    public void startLoading(AppDownloadInfo appDownloadInfo, Context activity ){
        startLoading(appDownloadInfo,activity,null,false);
    }
    /**
     * Tasks without a download URL are ignored, and the network check may stop the call to ask
     * first. The task is registered and saved before the loading check, so a queued task is
     * persisted too. If a download is already running, the task just waits in state 3 until
     * resumePending restarts it; otherwise it becomes current and stays in state 3 until onStart
     * sets 2.
     */
    public void startLoading(AppDownloadInfo appDownloadInfo, Context activity , String loadstring, boolean showToast) {

        if(appDownloadInfo == null || appDownloadInfo.getGameList()==null || TextUtils.isEmpty(appDownloadInfo.getGameList().getDownloadUrl()))
            return;
        // When a dialog is shown this returns false; accepting it calls startLoading again with
        // mobileConfirmed set.
        if(!checkMobileNetwork(appDownloadInfo,activity)){
            return;
        }


        // From here on the registered object is used: starting a URL a second time returns the
        // first object, with the new GameList copied into it.
        appDownloadInfo = registerInfo(appDownloadInfo);
        saveCurrentState(appDownloadInfo,null);
        if (loading) {
            appDownloadInfo.setState(3);
            if(showToast){
                ToastUtils.makeText("等待下载");
            }
            return;
        }

        loading = true;
        currentDownloadInfo = appDownloadInfo;
        currentDownloadInfo.setState(3);
        // The save path comes from the task's filePath through AppFileUtils.getApkFileByUrl, so a
        // restart of the same task writes to the same file.
        download2(appDownloadInfo.getGameList().getDownloadUrl(), AppFileUtils.getApkFileByUrl(appDownloadInfo.getFilePath()).getAbsolutePath(), loadstring,activity);

    }

    /**
     * The true argument asks xUtils to resume into an existing partial file. Every callback writes
     * to currentDownloadInfo and the shared loading flag, not to a copy of the task.
     */
    private void download2(String url, final String savePath, final String loadstring,final Context activity){
        HttpUtils http = new HttpUtils();
        httpHandler = http.download(url, savePath, true,new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
                // Progress is reset to 0 and the state saved as 2 before listeners and the toast
                // run.
                loading = true;
                currentDownloadInfo.setLoadProgress(0);
                currentDownloadInfo.setState(2);
                saveCurrentState(currentDownloadInfo,null);

                if (listeners.size() != 0) {
                    for (DownloadListener randomToySetListener : listeners) {
                        randomToySetListener.onStart(currentDownloadInfo);
                    }
                }
                // Without a given context the last activity is used; if there is none, the toast
                // and the preference step are skipped.
                Context context = activity;
                if(context==null){
                    context= AppManager.getAppManager().getLastActivity();
                    if(context==null){
                        return;
                    }
                }
                if(TextUtils.isEmpty(loadstring)){
                    ToastUtils.makeText("正在加载"+currentDownloadInfo.getName()+"");
                }
                else{
                    ToastUtils.makeText(loadstring);
                }
                // Flips the stored flag from 0 to 1 on the first download that reaches this point.
                if(SharePrefUtils.getSharePf("my_game_frist_show",0) == 0 ){
                    SharePrefUtils.saveSharePf("my_game_frist_show",1);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                currentDownloadInfo.setState(2);
                // Progress is a percentage: 512 of 2048 bytes gives 25. The stored value is
                // rounded to 2 places, while listeners receive the unrounded val; progress is kept
                // in memory only, and exit() saves it.
                double val = MathUtils.div(current, total) * 100;
                currentDownloadInfo.setLoadProgress(MathUtils.round(val, 2));
                // Upload progress still updates the task but is not passed to listeners.
                if(isUploading){
                    return;
                }
                if (listeners.size() != 0) {
                    for (DownloadListener randomToySetListener : listeners) {
                        randomToySetListener.onLoading(val, currentDownloadInfo);
                    }
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> response) {
                MobclickAgent.onEvent(activity,"1151","军游游戏下载成功");
                notifiSucess(currentDownloadInfo,activity);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 416 is HTTP "range not satisfiable", which a resumed request can get when the
                // file on disk already holds every byte, so it is handled like a success.
                if (error.getExceptionCode() == 416) {
                    notifiSucess(currentDownloadInfo, activity);
                } else {
                    // Failure marks the task failed (state 6), saves it and reports onError before
                    // the queue moves on.
                    loading = false;
                    currentDownloadInfo.setState(6);
                    saveCurrentState(currentDownloadInfo,null);

                    if (listeners.size() != 0) {
                        for (DownloadListener randomToySetListener : listeners) {
                            randomToySetListener.onError(currentDownloadInfo);
                            MobclickAgent.onEvent(activity,"1151","军游游戏下载失败");
                        }

                    }
                    resumePending();
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                loading = false;
                if (!cancelSilently) {
                    currentDownloadInfo.setState(4);
                    saveCurrentState(currentDownloadInfo,null);
                    if (listeners.size() != 0) {
                        for (DownloadListener randomToySetListener : listeners) {
                            randomToySetListener.onCancle(currentDownloadInfo);
                        }
                    }
                }
            }

        });
        // Instead of handing a follow-up request back, the first Location header starts a fresh
        // download2 to the new URL with the same path and text; that call replaces httpHandler, so
        // a later pause or delete acts on the redirected transfer.
        httpHandler.setHttpRedirectHandler(new HttpRedirectHandler() {

            @Override
            public HttpRequestBase getDirectRequest(HttpResponse response) {
                Header[] headers = response.getAllHeaders();
                if (headers != null) {
                    for (Header header : headers) {
                        if ("Location".equals(header.getName())) {
                             download2(header.getValue(), savePath, loadstring,activity);
                            return null;
                        }
                    }
                }
                return null;
            }
        });

    }


    /**
     * Finds the notification kept for the current task's URL and returns quietly when there is
     * none; it sets the failure text and posts it again under the task's notification id, printing
     * any exception.
     */
    public void  notifError(){
        NotificationCompat.Builder tmpbuilder =  findBuilder();
        Notification notification = findNotification();
        if(tmpbuilder == null || notification==null){
            return;
        }
        notification.contentView.setTextViewText(R.id.tv_content, "下载失败");
        try {
            notificationManager.notify(currentDownloadInfo.getNotification_id(),
                    notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the builder of the first holder whose task URL equals the current task's, or null;
     * currentDownloadInfo must be set.
     */
    private NotificationCompat.Builder findBuilder() {
        if(notifications != null){
            for (int i = 0; i < notifications.size(); i++) {
                if(notifications.get(i).getAppDownloadinfo().getDownloadUrl().equals(currentDownloadInfo.getDownloadUrl())){
                    return notifications.get(i).getBuilder();
                }
            }
        }
        return  null;
    }

    /**
     * Same search as findBuilder, returning the stored Notification.
     */
    private Notification findNotification() {
        if(notifications != null){
            for (int i = 0; i <notifications.size(); i++) {
                if(notifications.get(i).getAppDownloadinfo().getDownloadUrl().equals(currentDownloadInfo.getDownloadUrl())){
                    return notifications.get(i).getNotification();
                }
            }
        }
        return  null;
    }

    /**
     * With flag true the notification is removed; otherwise it is posted again showing the paused
     * text.
     */
    public void  notifCancle(boolean flag){
        NotificationCompat.Builder tmpbuilder =  findBuilder();
        Notification notification = findNotification();
        if(tmpbuilder == null || notification==null){
            return;
        }
        notification.contentView.setTextViewText(R.id.tv_content, "加载暂停");
        try {
            if(flag){
                notificationManager.cancel(currentDownloadInfo.getNotification_id());
            }else{
                notificationManager.notify(currentDownloadInfo.getNotification_id(),
                        notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one second later on a Handler bound to the calling thread's Looper. The context falls
     * back to the MainActivity instance; without either, nothing is installed. The apk step uses
     * the last activity when there is one, else that context. Every path ends in onDownloadDone,
     * which acts on currentDownloadInfo rather than on info.
     */
    public void notifiSucess(final AppDownloadInfo info, final Context activityContext){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = activityContext;
                if(context == null){
                    context  =AppManager.getAppManager().getActivity(MainActivity.class);
                    if(context == null) {
                        onDownloadDone();
                        return;
                    }
                }
                Activity lastActivity = AppManager.getAppManager().getLastActivity();
                if(lastActivity==null){
                    AppFileUtils.fixApp(context, AppFileUtils.getApkFileByUrl(info.getFilePath()));
                    onDownloadDone();
                    return;
                }
                AppFileUtils.fixApps(lastActivity, AppFileUtils.getApkFileByUrl(info.getFilePath()));
                onDownloadDone();
            }
        },1000);

    }

    /**
     * Finds the first task with this package name; for app types other than 1 the name is stored
     * in preferences and added to fixAppInfos through getFixAppCash. The search stops at the first
     * match either way; exceptions are printed.
     */
    public void  cancleFixSuccessApp(String packageName){
        if(downloadInfos == null){
            return;
        }
        if(TextUtils.isEmpty(packageName)){
            return;
        }
        try{
            for (AppDownloadInfo downloadInfo : downloadInfos) {
                if(downloadInfo.getGameList()!=null && packageName.equals(downloadInfo.getGameList().getPackageName())){
                    if(downloadInfo.getGameList().getAppType() != 1){
                        SharePrefUtils.saveSharePf("fix_app_packagename",packageName);
                        getManager().getFixAppCash();
                    }

                    return;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Links a posted notification and its builder to the task they belong to, so lookups by task
     * URL can find them.
     */
    private class NotificationHolder{
        private Notification notification;
        private NotificationCompat.Builder builder;
        private AppDownloadInfo appDownloadInfo;



        public Notification getNotification() {
            return notification;
        }

        public void setNotification(Notification notification) {
            this.notification = notification;
        }

        public NotificationCompat.Builder getBuilder() {
            return builder;
        }

        public void setBuilder(NotificationCompat.Builder builder) {
            this.builder = builder;
        }

        public AppDownloadInfo getAppDownloadinfo() {
            return appDownloadInfo;
        }

        public void setAppDownloadinfo(AppDownloadInfo appDownloadinfo) {
            this.appDownloadInfo = appDownloadinfo;
        }
    }

    /**
     * 加载完成后的操作
     */
    private void onDownloadDone(){


        // The task is marked finished at 100 and saved; the next waiting task starts only in the
        // save callback, while listeners are told at once without waiting for that save.
        loading = false;
                currentDownloadInfo.setState(5);
                currentDownloadInfo.setLoadProgress(100);
                saveCurrentState(currentDownloadInfo, new GreenDaoManager.OnFindGDDataListener() {
                    @Override
                    public void onSuccess(List list) {
                        resumePending();
                    }
                });
        if (listeners.size() != 0) {
            for (DownloadListener randomToySetListener : listeners) {
                randomToySetListener.onSuccess(currentDownloadInfo);
            }
        }



    }

    /**
     * 下载等待队列的下载
     */
    private void resumePending() {
        // Calls startLoading for each waiting task in list order. The first call sets loading, so
        // later tasks are only saved again and keep waiting: with A finished and B, C waiting, B
        // starts and C waits. The null context makes checkMobileNetwork skip its dialog.
        if(downloadInfos.size()!=0){
            for (AppDownloadInfo appDownloadInfo1 : downloadInfos) {
                if(appDownloadInfo1.getState() == 3){
                                    startLoading(appDownloadInfo1, null);
                }
            }
        }
    }

    /**
     * 注册下载任务，防止重复下载
     */
    private AppDownloadInfo registerInfo(AppDownloadInfo appDownloadInfo){
        // Tasks match by download URL: a match gets the new GameList and is returned in place of
        // the argument. New tasks start in state 3 and are appended; an empty URL never matches,
        // so such tasks are always appended.
        if(appDownloadInfo == null ){
            return  null;
        }
        for (AppDownloadInfo downloadInfo : downloadInfos) {
            if(!TextUtils.isEmpty( appDownloadInfo.getDownloadUrl() ) && appDownloadInfo.getDownloadUrl().equals(downloadInfo.getDownloadUrl())){
                downloadInfo.setGameList(appDownloadInfo.getGameList());
                return downloadInfo;
            }
        }
        appDownloadInfo.setState(3);
        downloadInfos.add(appDownloadInfo);
        return  appDownloadInfo;
    }







    /**
     * 暂停下载
     */
    public void pauseDownload(String downloadurl) {
        // Unknown URLs are ignored; every known task is first marked paused (state 4).
        AppDownloadInfo pauseDownloadInfo = getDownLoadInfo(downloadurl);
        if(pauseDownloadInfo == null ){
            return;
        }
        pauseDownloadInfo.setState(4);

        //暂停的是当下载
        if (pauseDownloadInfo == currentDownloadInfo && httpHandler != null && loading) {
            // Because cancelSilently is false, onCancelled saves state 4 and calls onCancle; the
            // queue then moves to the next waiting task.
            httpHandler.cancel();
            loading = false;
            resumePending();


            return;
        }
        else if(!loading){
            //现在进行的下载是无，暂停一个任务后，需要重新进行下载
            Activity activity = AppManager.getAppManager().getLastActivity();
            if(activity !=null){
                startLoading(pauseDownloadInfo,activity);
            }

            return;
        }
        else{
            // Another task is running, so this waiting task is only paused in place; resumePending
            // skips it because it looks for state 3 only.
            saveCurrentState(pauseDownloadInfo,null);
            if(listeners.size() != 0){
                for (DownloadListener randomToySetListener : listeners) {
                    randomToySetListener.onCancle(pauseDownloadInfo);
                }
            }
        }

    }

    /**
     * 删除下载任务
     */
    public void deleteDownload(String downloadurl) {
        // For the running task, delete marks it not downloaded (state 1), reports onError, cancels
        // silently and starts the next waiting task; the task stays in downloadInfos. The current
        // task when nothing runs is left as is.
        if(TextUtils.isEmpty(downloadurl)){
            return;
        }
        if(currentDownloadInfo != null  && getCurrentDownloadInfo().getDownloadUrl().equals(downloadurl)){
            if (loading) {
                currentDownloadInfo.setState(1);
                if (listeners.size() != 0) {
                    for (DownloadListener randomToySetListener : listeners) {
                        randomToySetListener.onError(currentDownloadInfo);
                    }
                }
                cancelSilently = true;
                httpHandler.cancel();
                cancelSilently = false;
                loading = false;
                resumePending();

            }

            return;
        }else{
            for (AppDownloadInfo downloadInfo : downloadInfos) {
                if(downloadurl.equals(downloadInfo.getDownloadUrl())){
                    // Listeners get onStart with state 1 so they can redraw the entry as not
                    // downloaded.
                    downloadInfo.setState(1);
                    if (listeners.size() != 0) {
                        for (DownloadListener randomToySetListener : listeners) {
                            randomToySetListener.onStart(downloadInfo);
                        }
                    }
                    // Returning right after remove keeps the for-each from going on over the
                    // changed list, which would throw ConcurrentModificationException.
                    downloadInfos.remove(downloadInfo);
                    return;
                }
            }
        }

    }

    /**
     * 如果存在未完成的下载任务，提示是否继续下载
     */
    public boolean  reDownload(Context activity){
        // Returns true and shows one dialog for the first unanswered task in state 2, 6, 3 or 4.
        // When there is none, every unfinished task is marked paused and answered, so reDownload
        // will not ask about it again.
        if(downloadInfos == null || downloadInfos.size() == 0){
            return false;
        }
        boolean  hasCancleDownlaod = false;
        for (AppDownloadInfo downloadInfo : downloadInfos) {

            if(downloadInfo.getCancleDown() != 0){
                //如果已经手动选择取消了，就不在提示
                continue;
            }
            if(downloadInfo.getState() == 2)
            {
                showResumeDialog(activity, downloadInfo);
                hasCancleDownlaod = true;
                break;
            }
            else if(downloadInfo.getState() == 6){
                showResumeDialog(activity,downloadInfo);
                hasCancleDownlaod = true;
                break;
            }
            else{
                if(downloadInfo.getState() == 3){
                    showResumeDialog(activity,downloadInfo);
                    hasCancleDownlaod = true;
                    break;
                }
                else if(downloadInfo.getState() == 4){
                    showResumeDialog(activity,downloadInfo);
                    hasCancleDownlaod = true;
                    break;
                }
            }
        }
        if(!hasCancleDownlaod){
            List<GDAppDownloadInfo> gdAppDownloadInfos = new ArrayList<>();
            for (AppDownloadInfo downloadInfo : downloadInfos) {
                if(downloadInfo.getState() == 2
                        ||downloadInfo.getState() == 6
                        ||downloadInfo.getState() == 4
                        ||downloadInfo.getState() == 3){
                    downloadInfo.setState(4);
                    downloadInfo.setCancleDown(1);
                    // Tasks without a gdTime are saved one by one; the rest are saved together
                    // with their gdTime in one saveGDData call, which also runs when the batch is
                    // empty.
                    if(downloadInfo.getGdTime()==0){
                        saveState(downloadInfo);
                        continue;
                    }
                    GDAppDownloadInfo gdAppDownloadInfo  = new GDAppDownloadInfo();
                    gdAppDownloadInfo.setAppDownloadInfo(downloadInfo);
                    gdAppDownloadInfo.setTime(downloadInfo.getGdTime());
                    gdAppDownloadInfos.add(gdAppDownloadInfo);
                }
            }
            GreenDaoManager.getInstance().saveGDData(gdAppDownloadInfos,null,null);
        }

        return hasCancleDownlaod;
    }

    private void saveState(AppDownloadInfo downloadInfo) {
        saveCurrentState(downloadInfo, null);
    }

    /**
     * Every save in this class goes through saveOrUpdata; onDownloadDone passes a listener to
     * chain the queue after the save.
     */
    public void saveCurrentState(AppDownloadInfo downloadInfo  ,GreenDaoManager.OnFindGDDataListener listener) {
       GreenDaoManager.getInstance().saveOrUpdata(downloadInfo,listener);
    }

    /**
     * OK starts the chosen task with no context, so no network dialog appears, then marks every
     * unfinished task waiting and answered, and the queue runs them one after another. Cancel
     * marks them paused and answered. Inside the loops downloadInfo is the list entry, not the
     * parameter.
     */
    private void showResumeDialog(Context activity, final AppDownloadInfo downloadInfo) {
        DialogUtils.getInstance().showTwoBtnDialog(activity, "提示", "您还有未完成的下载，是否继续下载", "继续下载", "取消", new DialogUtils.OnDialogTwoBtnClick() {
            @Override
            public void onOkClick() {
                startLoading(downloadInfo,null);
                if(onReLoadListener != null){
                    onReLoadListener.onOkClick();
                }


                for (AppDownloadInfo downloadInfo : downloadInfos) {
                    if (downloadInfo.getState() == 2
                            || downloadInfo.getState() == 6
                            || downloadInfo.getState() == 4
                            || downloadInfo.getState() == 3) {
                        downloadInfo.setState(3);
                        downloadInfo.setCancleDown(1);
                        saveState(downloadInfo);
                    }
                }
            }

            @Override
            public void onCancleClick() {
                if(onReLoadListener != null){
                    onReLoadListener.onCancleClick();
                }

                for (AppDownloadInfo downloadInfo : downloadInfos) {
                    if (downloadInfo.getState() == 2
                            || downloadInfo.getState() == 6
                            || downloadInfo.getState() == 4
                            || downloadInfo.getState() == 3) {
                        downloadInfo.setState(4);
                        downloadInfo.setCancleDown(1);
                        saveState(downloadInfo);
                    }
                }
            }
        });
    }

    /**
     * onLoading keeps progress in memory only, so a task still downloading is saved here to keep
     * its last progress.
     */
    public void exit() {
        if(currentDownloadInfo!=null && currentDownloadInfo.getState() == 2) {
            saveCurrentState(currentDownloadInfo,null);
        }
    }

    /**
     * An empty or unknown URL reports 1 (not downloaded); the current task is checked before the
     * list.
     */
    public int getInfoState(String downloadUrl){
        if(TextUtils.isEmpty(downloadUrl)){
            return 1;
        }
        if(currentDownloadInfo != null  && getCurrentDownloadInfo().getDownloadUrl().equals(downloadUrl)){

            return getCurrentDownloadInfo().getState();
        }else{
            for (AppDownloadInfo downloadInfo : downloadInfos) {
                if(downloadUrl.equals(downloadInfo.getDownloadUrl())){

                    return downloadInfo.getState();
                }
            }
        }
        return 1;
    }

    /**
     * The stored records are reversed in place, then each non-null record whose URL is not yet
     * registered is appended, so objects already in memory win over stored copies. Records with an
     * empty URL never match and are always appended. The listener receives the full reversed list,
     * including records that were not added.
     */
    public void findDbData(final DownloadFindListener listener){
        GreenDaoManager.getInstance().findAppDownloadInfoData(0, 1000, null, new GreenDaoManager.OnFindGDDataListener<AppDownloadInfo>() {
            @Override
            public void onSuccess(List<AppDownloadInfo> list) {
                if(list!=null) {
                    Collections.reverse(list);
                    for (AppDownloadInfo info : list) {
                        if(info!=null){
                            boolean bhas  =false;
                            for (AppDownloadInfo downloadInfo1 : downloadInfos) {
                                if(!TextUtils.isEmpty(info.getDownloadUrl()) && info.getDownloadUrl().equals(downloadInfo1.getDownloadUrl())){
                                    bhas = true;
                                    break;
                                }
                            }
                            if(!bhas){
                                downloadInfos.add(info);
                            }
                        }
                    }
                }
                if(listener != null){
                    listener.onFind(list);
                }

            }
        });
    }

    /**
     * Copies each matching task's state onto the entry's GameList so list screens show it; entries
     * without a GameList or a task keep their state.
     */
    public void upDataGameList(List<NewsEntity> apps) {
        if(apps == null || apps.size() ==0 || downloadInfos == null || downloadInfos.size() ==0){
            return;
        }
        for (NewsEntity newsEntity : apps) {
            if(newsEntity.getGameList() != null ){
                AppDownloadInfo downLoadInfo = getDownLoadInfo(newsEntity.getGameList().getDownloadUrl());
                if(downLoadInfo != null) {
                    newsEntity.getGameList().setState(downLoadInfo.getState());
                }
            }
        }
    }

    public List<AppDownloadInfo> getDownloadInfos() {
        return downloadInfos;
    }

    public void setDownloadInfos(List<AppDownloadInfo> downloadInfos) {
        this.downloadInfos = downloadInfos;
    }

    /**
     * First task with this URL, or null for a null or unknown URL.
     */
    public AppDownloadInfo getDownLoadInfo(String url){
        for (AppDownloadInfo downloadInfo : downloadInfos) {
            if(url != null && url.equals(downloadInfo.getDownloadUrl())){
                return downloadInfo;
            }
        }
        return null;
    }
    public AppDownloadInfo getCurrentDownloadInfo() {
        return currentDownloadInfo;
    }

    public void setCurrentDownloadInfo(AppDownloadInfo currentDownloadInfo) {
        this.currentDownloadInfo = currentDownloadInfo;
    }

    /**
     * Returns true to go on, false when a dialog now decides. A null context goes on without
     * asking, which lets queued restarts run in the background. Accepting sets mobileConfirmed and
     * starts the task again; cancelling leaves it registered in no queue and unsaved.
     */
    private boolean checkMobileNetwork(final AppDownloadInfo downloadInfo, final Context activity){
        if (mobileConfirmed){
            return true;
        }
        // 网络类型 1 为 wifi
        if(HttpClient2.getNetworkType() != 1){
            if(activity==null){
                return true;
            }
            DialogUtils.getInstance().showTwoBtnDialog(activity, "非wifi提醒", "您现在使用的是运营商网络，继续下载可能会被运营商收取流量费用", "继续下载", "取消", new DialogUtils.OnDialogTwoBtnClick() {
                @Override
                public void onOkClick() {
                    mobileConfirmed = true;
                    startLoading(downloadInfo, activity);
                }

                @Override
                public void onCancleClick() {

                }
            });
            return false;
        }
        return true;
    }

    /**
     * An empty stored name means no app is waiting for a reward; otherwise it is added once.
     */
    public void getFixAppCash(){
        String  packageName  = SharePrefUtils.getSharePf("fix_app_packagename", "");
        if(!TextUtils.isEmpty(packageName)){
            final FixAppInfo fixAppInfo = new FixAppInfo();
            fixAppInfo.setPackageName(packageName);
            addFixAppInfo(fixAppInfo);
        }
    }

    private void addFixAppInfo(FixAppInfo fixAppInfo) {
        for (FixAppInfo appInfo : fixAppInfos) {
            if(appInfo.getPackageName()!=null&&appInfo.getPackageName().equals(fixAppInfo.getPackageName())){
                return;
            }
        }
        fixAppInfos.add(fixAppInfo);
    }


    /**
     * Requires a stored rule URL, at least one recorded app and a logged-in user. For each
     * recorded app that AppUtils reports as running, a reward request is posted. Any parsed
     * response, even with a nonzero error, drops the app and clears the stored name; the user's
     * game task, gold and score change only when error is 0 and the user is still logged in.
     */
    public void addGoldForFixApp() {
        if(TextUtils.isEmpty(SharePrefUtils.getSharePf("game_rule_url",""))){
            return;
        }
        if(fixAppInfos == null || fixAppInfos.size() == 0){
            return;
        }
        if(!AppApplication.getApp().isLogin()){
            return;
        }
        for (final FixAppInfo fixAppInfo : fixAppInfos) {
            if(AppUtils.isAPPRun(fixAppInfo)){
                ApiRequestParams params = new ApiRequestParams();
                params.addPublicParameter("Mission", "game");
                params.addBodyParameter("apiVersion", "v1");
                params.addBodyParameter("packageName", fixAppInfo.getPackageName());
                HttpClient2 httpClient = new HttpClient2();
                httpClient.post(params, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try{
                            GameAward gameAward = JSONObject.parseObject(content, GameAward.class);
                            if(gameAward!=null){
                                fixAppInfos.remove(fixAppInfo);
                                SharePrefUtils.saveSharePf("fix_app_packagename","");

                                ToastUtils.makeText(gameAward.msg);
                                if (gameAward.error == 0 && AppApplication.getApp().isLogin()) {
                                   AppApplication.getApp().getUserInfo().getMyTask().setGame(gameAward.getData().getGame());
                                   AppApplication.getApp().getUserInfo().setGold(gameAward.getData().getGold());
                                   AppApplication.getApp().getUserInfo().setIntegral(gameAward.getData().getScore());
                                }
                            }

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }


                });

            }

        }


    }


    /**
     * If the game's package is installed, an activity of a fixed external package is opened with
     * the game id as "parameter1": the video detail screen when key is "1", the news detail screen
     * otherwise. Otherwise showDialog opens or downloads the app.
     */
    public void openMiCaiHu(Activity activity,GameList game,String key) {
        if(game==null || activity == null){
            return;
        }

        if (AppUtils.isInstalled(activity, game.getPackageName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if("1".equals(key)){
                intent.setComponent(new ComponentName("com.app.micaihu","com.app.micaihu.view.newsdetail.VideoDetailActivity"));
                intent.putExtra("parameter1",game.getId());
                activity.startActivity(intent);
            }

            else{
                intent.setComponent(new ComponentName("com.app.micaihu","com.app.micaihu.view.newsdetail.NewsDetailActivity"));
                intent.putExtra("parameter1",game.getId());
                activity.startActivity(intent);
            }
        }
        else {
            showDialog(activity,game);
        }
    }
    /**
     * Despite the name, an installed app is opened directly and only other cases go to
     * downloadGame; a null gameList reaches downloadGame, which then does nothing.
     */
    public  void showDialog(Activity activity,GameList gameList) {

        if (gameList != null &&
                !TextUtils.isEmpty(gameList.getPackageName())
                && AppUtils.isInstalled(activity, gameList.getPackageName())) {
            AppFileUtils.openApp(activity, gameList.getPackageName() );
        } else {
            downloadGame(activity, gameList);
        }
    }
    /**
     * On wifi the game starts at once with its message as toast text. Otherwise a dialog showing
     * the apk size asks first; startLoading still runs its own network check, which asks again
     * unless mobileConfirmed is set.
     */
    private  void downloadGame(final Activity activity, final GameList game) {
        boolean result = HttpClient2.isWifi(activity);
        if (result) {
            final AppDownloadInfo downloadInfo = new AppDownloadInfo();
                if (game != null) {
                    downloadInfo.setGameList(game);
                    downloadInfo.setName(game.getName());
                    getManager().startLoading(downloadInfo, activity, game.getMsg(), true);
                }
            return;
        } else {
            final AppDownloadInfo downloadInfo = new AppDownloadInfo();
                if (game != null) {
                    DialogUtils.getInstance().showTwoBtnDialog(activity, "下载提示", "您当前正处于手机流量模式，继续下载可能会产生费用，是否继续下载？(安装包大小：" + game.getApkSize() + ")", "继续下载", "取消", new DialogUtils.OnDialogTwoBtnClick() {
                        @Override
                        public void onOkClick() {
                            downloadInfo.setGameList(game);
                            downloadInfo.setName(game.getName());
                            getManager().startLoading(downloadInfo, activity, game.getMsg(), true);
                        }

                        @Override
                        public void onCancleClick() {

                        }
                    });
                }

            return;
        }

    }


}
