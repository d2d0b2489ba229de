/*
 * LoadingView is a download button that shows the download and install state of the bound
 * IDownload item and acts on it when clicked. Binding through setTag checks in turn whether the
 * package is installed, whether a finished apk is on disk, or else gets or creates the shared
 * DownloadFileInfo for the item's tag in the DownloadManager registry and registers this view as
 * one of its view callbacks. Download progress and results reach that info's callback, which fans
 * them out to every registered view, and each view filters by its own tag before calling
 * updateViewState. A click then launches, installs, or starts or resumes the download. Views must
 * unregister on rebinding and on detach, because the callback lists outlive them.
 */
package com.teldero.customcomponents.downandupload;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.game.IDownload;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.okhttplib.AppHolder;
import com.teldero.utils.okhttplib.DownloadRequest;
import com.teldero.utils.okhttplib.bean.DownloadFileInfo;
import com.teldero.utils.okhttplib.task.TaskManager;
import com.teldero.utils.okhttplib.callback.DownloadInstallCallback;
import com.teldero.utils.okhttplib.callback.ProgressCallback;
import com.teldero.utils.okhttplib.util.AppUtils;
import com.teldero.utils.okhttplib.util.Md5Utils;
import com.teldero.view.gamenew.GameDownloadActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LoadingView extends FrameLayout implements View.OnClickListener, DownloadInstallCallback {

    /**
     * Child views found by id in initView from the inflated layout; updateViewState uses them
     * without null checks, so the layout must provide all three ids.
     */
    private TextView promptView;
    private ProgressBar progressBar;
    private FrameLayout backgroundLayout;

    private int initBackgroundRes;      // idle background res
    private int initTextColor;          // idle text color
    private String downloadText = "\u4e0b\u8f7d";// idle prompt text

    private int progressDrawableRes;    // progress drawable res
    private String waitingText = "\u7b49\u5f85\u4e2d...";// progress prompt text
    private int progressTextColor;      // progress text color

    private String continueText = "\u7ee7\u7eed";// paused prompt text

    private int doneBackgroundRes;      // done background res
    private int doneTextColor;          // done text color
    private String openText = "\u5f00\u542f";    // done prompt text
    private String installText = "\u5b89\u88c5"; // done prompt text

    private int promptTextSize;         // prompt text size
    /**
     * The state codes are only compared for equality in updateViewState; any value not listed here
     * falls to its last branch.
     */
    private int stateIdle = 1;          // btn state idle
    private int statePreparing = 2;     // btn state preparing
    private int stateDownloading = 3;   // btn state downloading
    private int statePaused = 4;        // btn state paused
    private int stateInstalled = 6;     // btn state installed
    private int stateReadyToInstall = 7;// btn state downloaded, ready to install
    /**
     * The bound item, or null when unbound. With null, every callback below ignores events and
     * getViewTag returns an empty string.
     */
    private IDownload downloadItem;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated once per instance
     * whichever constructor is used.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Attributes that are absent keep the value 0, and updateViewState treats a 0 colour or
     * resource as "keep what the layout already set".
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_loading, this);
        backgroundLayout = (FrameLayout) findViewById(R.id.bg);
        promptView = (TextView) findViewById(R.id.prompt);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
            if (a != null) {
                // The indices are positions in R.styleable.LoadingView, so they must follow the
                // declared attribute order of that styleable.
                initBackgroundRes = a.getResourceId(1, 0);
                doneBackgroundRes = a.getResourceId(0, 0);
                progressDrawableRes = a.getResourceId(2, 0);
                // The 32 px default applies only when attrs is non-null; without attrs
                // promptTextSize stays 0 and the check below keeps the layout's own text size.
                promptTextSize = a.getDimensionPixelSize(3, 32);
                initTextColor = a.getColor(5, 0);
                progressTextColor = a.getColor(6, 0);
                doneTextColor = a.getColor(4, 0);
                // After recycle the array goes back to the shared pool and must not be read again.
                a.recycle();
            }
        }


        if (promptTextSize > 0) {
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, promptTextSize);
        }
        if (progressDrawableRes != 0) {
            // The custom progress drawable is loaded through the application's resources, not
            // through this view's context.
            progressBar.setProgressDrawable(AppApplication.getApp().getResources().getDrawable(progressDrawableRes));
        }

    }

    /**
     * Binds this view to an IDownload item and refreshes the shown download state.
     *
     * @param tag the IDownload item, or anything else to unbind
     */
    @Override
    public void setTag(Object tag) {
        // The superclass stores the tag first, so getTag still returns the object even when it is
        // not an IDownload and the view is unbound.
        super.setTag(tag);
        if (tag != null && tag instanceof IDownload) {
            // When a reused view is rebound to another item, it leaves the old item's callback
            // list so that progress for the old item no longer repaints this view.
            if (downloadItem != null && downloadItem != (IDownload) tag) {
                DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
                if (downloadFileInfo != null) {
                    downloadFileInfo.removeViewCallback(this);
                }
            }
            downloadItem = (IDownload) tag;
            setOnClickListener(this);
        } else {
            downloadItem = null;
            setOnClickListener(null);
        }

        // Resetting to idle first means that any path that returns without choosing a state, such
        // as an unbound view or a partial file with no stored size, shows the download prompt.
        updateViewState(stateIdle, 0);

        if (downloadItem == null) {
            return;
        }
        // An installed package takes priority over any file or download state.
        if (AppUtils.isinstall(getContext(), downloadItem.getIPackageName())) { // already installed
            updateViewState(stateInstalled, 0);
        } else {
            // The finished apk is named by the item's path plus ".apk"; isInDownloadDir rejects a
            // name whose canonical path leaves the download directory.
            File downLoadPageItemFile = new File(DownloadManager.downloadDir, downloadItem.getIPath() + ".apk");
            if (isInDownloadDir(downLoadPageItemFile) && downLoadPageItemFile.exists() && downLoadPageItemFile.isFile()) {
                // the apk is already on disk, it only needs installing
                updateViewState(stateReadyToInstall, 100);
                // Registering under the package name lets onInstalled switch this view to the
                // installed state once installation finishes.
                DownloadManager.getSingleton().putInstallCallBack(downloadItem.getIPackageName(), this);

                return;
            }

            // Infos are shared per tag in the DownloadManager registry, so several views showing
            // the same item share one download and one callback list.
            DownloadFileInfo downloadFileInfo2 = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
            if (downloadFileInfo2 == null) {
                // The item is captured at creation time, so the statistics call on success uses
                // the item this info was built for even if this view is later rebound.
                final IDownload boundItem = downloadItem;
                downloadFileInfo2 = new DownloadFileInfo(downloadItem.getIUrl(), downloadItem.getIPath(), (new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long downloadedSize, long totalSize, boolean isDone, String fileName) {
                        DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(fileName);
                        if (downloadFileInfo != null) {
                            List<DownloadInstallCallback> downloadInstallCallBackList = downloadFileInfo.getViewCallbackList();
                            if (downloadInstallCallBackList != null && downloadInstallCallBackList.size() > 0) {
                                for (DownloadInstallCallback callColse : downloadInstallCallBackList) {
                                    if (callColse != null) {
                                        callColse.onLoading(fileName, percent);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseMain(String filePath, DownloadRequest request) {
                        // The info is found by the tag derived from the request URL, so responses
                        // for unregistered downloads are ignored.
                        DownloadFileInfo element = DownloadManager.getSingleton().getDownloadFileInfo(AppHolder.getTag(request.getUrl()));
                        if (element != null) {
                            List<DownloadInstallCallback> downloadInstallCallBackList = element.getViewCallbackList();
                            if (downloadInstallCallBackList != null && downloadInstallCallBackList.size() > 0) {
                                // One toast is chosen per response, and only when at least one
                                // view is registered; the per-view notifications follow in a
                                // second pass.
                                if (request.isSuccessful()) {
                                    ToastUtils.makeText("\u4e0b\u8f7d\u5b8c\u6210");
                                    DownloadManager.getSingleton().requestStatisticsInterface(boundItem.getIGameId(), "4");
                                } else if (request.getRetCode() == 17) {
                                    ToastUtils.makeText("\u6682\u505c\u4e0b\u8f7d");
                                } else if (request.getRetCode() == 16) {
                                    ToastUtils.makeText("\u53d6\u6d88\u4e0b\u8f7d");
                                    // In this branch the request is cancelled and its files are
                                    // deleted before the views are reset through onInit below.
                                    cancelDownload(request, element);
                                } else {
                                    ToastUtils.makeText(request.getRetDetail());
                                }

                                // For each view: success calls onComlpeted, code 16 calls onInit,
                                // and any other code except 1 calls onPause with the stored
                                // percent and sets the status to PAUSE; a response with code 1
                                // that is not successful notifies no view.
                                for (int i = 0; i < downloadInstallCallBackList.size(); i++) {
                                    DownloadInstallCallback temp = downloadInstallCallBackList.get(i);
                                    if (temp != null) {
                                        if (request.isSuccessful()) {
                                            temp.onComlpeted(AppHolder.getTag(request.getUrl()), request);
                                        } else if (request.getRetCode() == 16) {
                                            temp.onInit(AppHolder.getTag(request.getUrl()));
                                        } else if (request.getRetCode() != 1 && request.getRetCode() != 16) {
                                            temp.onPause(AppHolder.getTag(request.getUrl()), element.getPercent());
                                            element.setDownloadStatus("PAUSE");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }));
                // Both the finished file and the partial file live in the download directory.
                downloadFileInfo2.setSaveFileDir(DownloadManager.downloadDir);
                // If hashing throws, md5 stays empty and no resume into a partial file is set up.
                String md5 = "";
                try {
                    md5 = Md5Utils.MD5StringTo32Bit(downloadItem.getITag(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(md5)) {
                    // a partly downloaded file is stored under the md5 of the tag
                    File downLoadPageItemMD5File = new File(DownloadManager.downloadDir, md5);
                    // Only an existing partial file sets the encrypted save name; an unset name is
                    // what onClick treats as a new download.
                    if (downLoadPageItemMD5File.exists() && downLoadPageItemMD5File.isFile()) {
                        downloadFileInfo2.setSaveFileNameEncrypt(md5);
                    }
                }

                // Stored under the item's tag, which every callback and later lookup uses as the
                // key.
                DownloadManager.getSingleton().putDownloadFileInfo(downloadItem.getITag(), downloadFileInfo2);
            }
            // Read back from the registry, so the view registers with whatever info the registry
            // holds for this tag.
            DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());

            if (downloadFileInfo == null) {
            } else {
                // onDetachedFromWindow and rebinding in setTag remove this registration again.
                downloadFileInfo.addViewCallback(this);
                if ("INIT".equals(downloadFileInfo.getDownloadStatus())) {
                    String saveFileDir = downloadFileInfo.getSaveFileDir();
                    String saveFileName = downloadFileInfo.getSaveFileName();
                    File oldFile = new File(saveFileDir, saveFileName);
                    // A file under the plain save name counts as finished and is shown ready to
                    // install, with progress 0.
                    if (oldFile.exists() && oldFile.isFile()) {
                        updateViewState(stateReadyToInstall, 0);
                        return;
                    }
                    String saveFileNameEncrypt = downloadFileInfo.getSaveFileNameEncrypt();
                    if (TextUtils.isEmpty(saveFileNameEncrypt)) {
                        updateViewState(stateIdle, 0);
                    } else {
                        // The total size stored under the encrypted name is compared with the
                        // partial file's length. For example, 3,000,000 of 12,000,000 bytes gives
                        // 100 * 3000000 / 12000000 = 25, shown paused at 25 percent and stored as
                        // the info's percent. The product is a long, so large files do not
                        // overflow before the division. If either size is 0, the view stays idle
                        // from the earlier reset.
                        long totalSize = AppUtils.get(saveFileNameEncrypt, 0L);
                        long downloadedsize = 0;
                        File downloadsizeFile = new File(saveFileDir, saveFileNameEncrypt);
                        if (downloadsizeFile.exists() && downloadsizeFile.isFile()) {
                            downloadedsize = downloadsizeFile.length();
                        }
                        if (totalSize > 0 && downloadedsize > 0) {
                            updateViewState(statePaused, (int) (100 * downloadedsize / totalSize));
                            downloadFileInfo.setPercent((int) (100 * downloadedsize / totalSize));
                        }
                    }
                } else if ("PREPAREING".equals(downloadFileInfo.getDownloadStatus())) {
                    // The remaining statuses map directly to a state, using the percent the info
                    // already holds.
                    updateViewState(statePreparing, downloadFileInfo.getPercent());
                } else if ("DOWNLOADING".equals(downloadFileInfo.getDownloadStatus())) {
                    updateViewState(stateDownloading, downloadFileInfo.getPercent());
                } else if ("PAUSE".equals(downloadFileInfo.getDownloadStatus())) {
                    updateViewState(statePaused, downloadFileInfo.getPercent());
                } else if ("COMPLETED".equals(downloadFileInfo.getDownloadStatus())) {
                    updateViewState(stateReadyToInstall, 100);
                }
            }
        }
    }


    /**
     * Cancels the download and deletes its temporary and finished files.
     *
     * @param request the cancelled request
     * @param down    the download info of the request
     */
    private void cancelDownload(DownloadRequest request, DownloadFileInfo down) {

        // The request is cancelled by its tag in every case; file and state cleanup happen only
        // when a partial file name was recorded.
        AppHolder.getDefault().cancelRequest(AppHolder.getTag(request.getUrl()));
        if (!TextUtils.isEmpty(down.getSaveFileNameEncrypt())) {
            String saveFileNameEncrypt = down.getSaveFileNameEncrypt();
            AppUtils.remove(saveFileNameEncrypt);
            TaskManager.removeTask(saveFileNameEncrypt);
            down.setSaveFileNameEncrypt("");  // otherwise a new download would resume the old partial file
            // The status is reset before any file is deleted, so the info reads INIT even if the
            // deletion below throws.
            down.setDownloadStatus("INIT");
            try {

                // Both the partial file and the finished apk are removed. Exceptions from hashing
                // or deletion are only logged, and the reset state above remains.
                File saveFileEncrypt = new File(down.getSaveFileDir() + Md5Utils.MD5StringTo32Bit(AppHolder.getTag(request.getUrl()), true)); // temporary file named by md5
                if (saveFileEncrypt.exists() && saveFileEncrypt.isFile()) {
                    saveFileEncrypt.delete();
                }
                File saveFileOrigin = new File(down.getSaveFileDir() + down.getSaveFileName() + ".apk"); // finished download
                if (saveFileOrigin.exists() && saveFileOrigin.isFile()) {
                    saveFileOrigin.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * For example, if the download directory resolves to /data/dl, the base becomes "/data/dl/".
     * Then "/data/dl/a.apk" passes, while "/data/dl2/a.apk" fails because of the trailing
     * separator.
     */
    private static boolean isInDownloadDir(File file) {
        try {
            // Canonical paths on both sides resolve "." and ".." segments and symbolic links
            // before the prefix is compared.
            String base = new File(DownloadManager.downloadDir, ".").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory, so the callers
            // fall through to their download logic.
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this step the shared info would keep a reference to the detached view and keep
        // repainting it.
        if (downloadItem != null) {
            DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
            if (downloadFileInfo != null) {
                downloadFileInfo.removeViewCallback(LoadingView.this);
            }
        }
    }

    /**
     * Updates the UI for the given download state.
     *
     * @param state    state
     * @param progress progress
     */
    private void updateViewState(int state, int progress) {
        // Each branch sets the text, progress, progress bar visibility, background and text colour
        // for one state; a 0 resource or colour leaves the current value unchanged.
        if (state == stateIdle) {
            promptView.setText(downloadText);
            progressBar.setProgress(0);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (initBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(initBackgroundRes);
            }
            if (initTextColor != 0) {
                promptView.setTextColor(initTextColor);
            }
        } else if (state == statePreparing) {
            promptView.setText(waitingText);
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The progress states clear the background so that the progress drawable shows
            // through.
            backgroundLayout.setBackgroundResource(0);
            if (progressTextColor != 0) {
                promptView.setTextColor(progressTextColor);
            }
        } else if (state == stateDownloading) {
            // The text is the percent itself, so 42 shows as "42%".
            promptView.setText(progress + "%");  // show the percentage
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            backgroundLayout.setBackgroundResource(0);
            // The colour is set only when it differs, because onLoading calls this method
            // repeatedly during a download.
            if (progressTextColor != 0 && promptView.getCurrentTextColor() != progressTextColor) {
                promptView.setTextColor(progressTextColor);
            }
        } else if (state == statePaused) {
            promptView.setText(continueText);
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            backgroundLayout.setBackgroundResource(0);
            if (progressTextColor != 0 && promptView.getCurrentTextColor() != progressTextColor) {
                promptView.setTextColor(progressTextColor);
            }
        } else if (state == stateInstalled) {
            // The installed and ready-to-install states look the same and differ only in their
            // text; neither resets the progress value.
            promptView.setText(openText);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (doneBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(doneBackgroundRes);
            }
            if (doneTextColor != 0) {
                promptView.setTextColor(doneTextColor);
            }

        } else if (state == stateReadyToInstall) {
            promptView.setText(installText);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (doneBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(doneBackgroundRes);
            }
            if (doneTextColor != 0) {
                promptView.setTextColor(doneTextColor);
            }
        } else {
            // Unknown state codes show the idle text and colours, but unlike the idle branch they
            // leave the progress bar's visibility unchanged.
            promptView.setText(downloadText);
            progressBar.setProgress(0);

            if (initBackgroundRes != 0) {
                backgroundLayout.setBackgroundResource(initBackgroundRes);
            }
            if (initTextColor != 0) {
                promptView.setTextColor(initTextColor);
            }
        }
    }

    /**
     * Returns the unique tag of the bound item.
     *
     * @return String
     */
    @Override
    public String getViewTag() {
        // The tag identifies this view's item to callers of this callback interface.
        if (downloadItem != null) {
            return downloadItem.getITag();
        } else {
            return "";
        }
    }

    @Override
    public void onInit(String fileFlag) {
        // The callback lists are shared per item, and a view may have been rebound, so every
        // callback checks the tag against the currently bound item.
        if (downloadItem != null && TextUtils.equals(fileFlag, downloadItem.getITag())) {
            updateViewState(stateIdle, 0);
        }
    }

    @Override
    public void onPrepareing(String fileFlag) {
        // The info is checked for null before its percent is read, because it may have been
        // removed from the registry.
        if (downloadItem != null && TextUtils.equals(fileFlag, downloadItem.getITag())
                && DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag()) != null) {
            updateViewState(statePreparing, DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag()).getPercent());
        }
    }

    /**
     * Called repeatedly while downloading, so only the tag is compared here.
     *
     * @param fileFlag tag
     * @param percent  1-100
     */
    @Override
    public void onLoading(String fileFlag, int percent) {
        if (downloadItem != null && TextUtils.equals(fileFlag, downloadItem.getITag())) {
            updateViewState(stateDownloading, percent);
        }
    }

    @Override
    public void onPause(String fileName, final int percent) {
        if (downloadItem != null && TextUtils.equals(fileName, downloadItem.getITag())) {
            updateViewState(statePaused, percent);
        }
    }

    /**
     * Removes the download task, then starts the installation.
     *
     * @param fileName tag
     * @param request  the finished request
     */
    @Override
    public void onComlpeted(String fileName, DownloadRequest request) {
        if (downloadItem != null && TextUtils.equals(fileName, downloadItem.getITag())) {
            // Removing the info from the registry means the next setTag for this item builds a
            // fresh info.
            DownloadManager.getSingleton().removeDownloadFileInfo(fileName);
            updateViewState(stateReadyToInstall, 0);
            // Registering under the package name lets onInstalled switch this view to the
            // installed state after the automatic installation.
            DownloadManager.getSingleton().putInstallCallBack(downloadItem.getIPackageName(), this);
            DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(fileName);
            if (downloadFileInfo != null) {
                if (!TextUtils.isEmpty(downloadFileInfo.getSaveFileNameEncrypt())) {
                    AppUtils.remove(downloadFileInfo.getSaveFileNameEncrypt());
                }
            }
            // The apk to install is taken from the request's detail string.
            AppUtils.installAPP(AppApplication.getApp(), new File(request.getRetDetail())); // install automatically
        }
    }

    @Override
    public void onInstalled(String packageName) {
        // Installation is matched by package name rather than by tag.
        if (downloadItem != null && TextUtils.equals(packageName, downloadItem.getIPackageName())) {
            updateViewState(stateInstalled, 0);
        }
    }

    /**
     * Starts, installs or downloads the bound game.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        String packageName = downloadItem.getIPackageName();
        boolean isExit = AppUtils.isinstall(getContext(), packageName);
        String fourName = "";
        // The optional R.id.tag_four tag prefixes the event text and is empty when unset.
        Object fourObject = getTag(R.id.tag_four);
        if (fourObject != null) {
            fourName = fourObject.toString();
        }
        // An installed game is launched; otherwise a finished apk on disk is installed; otherwise
        // the download starts or resumes.
        if (isExit) {
            AppUtils.startUpApp(getContext(), downloadItem.getIPackageName());
            DownloadManager.getSingleton().requestStatisticsInterface(downloadItem.getIGameId(), "5");
            MobclickAgent.onEvent(AppApplication.getApp(), "1204", fourName + "\u70b9\u51fb\u542f\u52a8\u6e38\u620f");
        } else {
            File downLoadPageItemFile = new File(DownloadManager.downloadDir, downloadItem.getIPath() + ".apk");
            if (isInDownloadDir(downLoadPageItemFile) && downLoadPageItemFile.exists() && downLoadPageItemFile.isFile()) {
                AppUtils.installAPP(getContext(), downLoadPageItemFile);
                MobclickAgent.onEvent(AppApplication.getApp(), "1204", fourName + "\u70b9\u51fb\u5b89\u88c5\u6e38\u620f");

            } else {
                // The info normally comes from setTag; if the registry has none, a toast is shown
                // and no download starts.
                DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
                if (downloadFileInfo != null) {
                    downloadFileInfo.addViewCallback(LoadingView.this);
                    // no partial file yet, so this is a new download
                    if (TextUtils.isEmpty(downloadFileInfo.getSaveFileNameEncrypt())) {
                        DownloadManager.getSingleton().requestStatisticsInterface(downloadItem.getIGameId(), "3");
                        MobclickAgent.onEvent(AppApplication.getApp(), "1204", fourName + "\u70b9\u51fb\u4e0b\u8f7d\u6e38\u620f");
                        // The counter counts only new downloads, not resumes of a partial file.
                        DownloadManager.downloadCount++;
                    }
                    // Called for both new and resumed downloads; the info decides whether to reuse
                    // the partial file.
                    DownloadManager.getSingleton().down(downloadItem.getIUrl(), downloadItem.getIPath(), getContext());
                } else {
                    ToastUtils.makeText("\u4e0b\u8f7d\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                }
            }
        }

        // store the clicked game in the local database
        GameDownloadActivity.insertGame(downloadItem.getIGameId(), downloadItem.getITitle(), downloadItem.getIUrl(), downloadItem.getIAppIcon(), downloadItem.getIGameSummary(),
                downloadItem.getIPackageName(), downloadItem.getIPath(), downloadItem.getISize());
    }

}
