/*
 * Activity that shows a web page and links it to native sharing, login and navigation. onCreate
 * reads url, title and type from the intent, builds the views and WebView settings, then loads the
 * page with a JsBridge registered as mierDetailJS. The page calls getConfig to hand over its share
 * data, which is stored in shareData, and gets a JSON config of client state back. Every
 * navigation goes through handleUrl, where custom-scheme commands trigger native actions,
 * same-host links load in place and other links go to external apps. A share runs as login check,
 * share URL update, WeChat share and server report. A confirmed report sets shouldFlush, which
 * onBackPressed returns to the caller as isFlush.
 */
package com.teldero.view.earn.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.ShareHelper;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.EarnListNews;
import com.teldero.bean.EarnShareData;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpHelper;
import com.teldero.view.news.activity.ImageShowActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * @Description: 分享文章赚钱页面详情
 */
public class EarnDetailActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = "EarnDetailActivity";
    private WebView webView;
    private String url;
    private String title;
    private int articleType;    //额外参数，上报分享时使用
    /**
     * Null until the page sends parsable data through getConfig. While it is null, the share
     * dialog, both share methods and openImage do nothing or show a failure toast.
     */
    private EarnShareData shareData;
    private ImageView rightButton;

    private LoadView loadView;
    private RelativeLayout detailLayout;
    /**
     * Read in onPageFinished to choose between the error page and the content.
     */
    private boolean loadError;  //加载异常标记
    /**
     * Filled from the share report response. Success toasts fall back to the default text while it
     * is empty.
     */
    private String shareMessage;

    //返回时是否通知上一页刷新
    private boolean shouldFlush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_detail);
        // rightButton must be found before initViews, which changes its image. initViews must run
        // before loadPage, which uses loadView and webView.
        AppConstants.currentPageFlag = "3";
        rightButton = (ImageView) findViewById(R.id.image_title_right);
        rightButton.setImageResource(R.drawable.detail_top_right_point);
        rightButton.setOnClickListener(this);
        readIntent();
        initViews();
        loadPage();
    }

    private void initViews() {
        setTitleText("分享文章赚钱");
        detailLayout = (RelativeLayout) findViewById(R.id.earn_detail_layout);
        webView = ((WebView) findViewById(R.id.myWebView));
        loadView = (LoadView) findViewById(R.id.loadView);
        // Replaces the icon set in onCreate according to day or night mode.
        if (AppConstants.isDayMode) {
            rightButton.setImageResource(R.drawable.detail_top_right_point);
        } else {
            rightButton.setImageResource(R.drawable.share_more_night);
        }
        // Retrying from the error page reruns the full load, including the bridge registration.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        setupWebView();
    }

    /**
     * 获取额外参数
     */
    private void readIntent() {
        // type defaults to 1 when absent. url and title stay null if their extras are missing.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            articleType = intent.getIntExtra("type", 1);
        }
    }

    /**
     * 加载页面
     */

    private void loadPage() {
        loadView.showLoadPage();
        // The bridge is registered before loadUrl, so the page's scripts can reach it during this
        // load.
        webView.addJavascriptInterface(new JsBridge(this), "mierDetailJS");
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
		/* 网页缓存等设置 */
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // When AppConstants.networkType is 0, cached resources are used even if stale. Otherwise
        // normal cache rules apply.
        if (AppConstants.networkType == 0) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 50 MB, or 52,428,800 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 50); // 缓存最大容量
        String appCacheDir = AppFileUtils.getWebViewFile().getAbsolutePath();
        // The app cache and the web database share the same directory.
        settings.setAppCachePath(appCacheDir);
        settings.setDatabasePath(appCacheDir);
        webView.setBackgroundResource(R.color.transparent);
        if (!(AppConstants.isDayMode) && Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
		/* 关闭缩放 */
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // Densities 120, 160 and 240 map to CLOSE, MEDIUM and FAR. Any other density, such as 320
        // or 480, keeps MEDIUM.
        WebSettings.ZoomDensity zd = WebSettings.ZoomDensity.MEDIUM;
        switch (getResources().getDisplayMetrics().densityDpi) {
            case 120:
                zd = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                zd = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                zd = WebSettings.ZoomDensity.FAR;
                break;
            default:
                break;
        }

        settings.setDefaultZoom(zd);
        webView.setWebViewClient(new EarnWebViewClient());
        webView.setWebChromeClient(new AppCacheChromeClient());
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 分享相　微信好友 - 微信朋友圈 - 取消
     */
    @Override
    public void onClick(View v) {
        // Handles both the title button and the three rows of the share dialog. The two share rows
        // dismiss the dialog after the share has been started.
        switch (v.getId()) {
            case R.id.image_title_right:
                showShareDialog();
                break;
            case R.id.linear_wechat:
                onWeChatShare();
                DialogUtils.getInstance().dismissDialog();
                break;
            case R.id.linear_friend:
                onMomentsShare();
                DialogUtils.getInstance().dismissDialog();
                break;
            case R.id.text_cancle:
                DialogUtils.getInstance().dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 微信分享
     */
    private void onWeChatShare() {
        // Logged in: the share URL is updated, the share starts and the report is sent. Logged
        // out: after a login whose user info has isFlush set, only the share parameters are
        // appended, and the share itself is not started from the callback.
        if (AppApplication.getApp().isLogin()) {
            appendShareParams(false);
            shareToWeChatSession();
            reportShare();
        } else {
            LoginManager.getInstence().login(EarnDetailActivity.this, true, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    if (null != userInfo && userInfo.isFlush()) {
                        appendShareParams(false);
                    }
                }
            });
        }
    }

    /**
     * 微信朋友圈分享
     */
    private void onMomentsShare() {
        // Same flow as onWeChatShare, with the moments flag set to true.
        if (AppApplication.getApp().isLogin()) {
            appendShareParams(true);
            shareToWeChatMoments();
            reportShare();
        } else {
            LoginManager.getInstence().login(EarnDetailActivity.this, true, new LoginCallback() {

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    if (null != userInfo && userInfo.isFlush()) {
                        appendShareParams(true);
                    }
                }
            });
        }
    }

    /**
     * 动态追加分享参数
     *
     * @param isMoments 是否为朋友圈，true：分享到朋友圈
     */
    private void appendShareParams(boolean isMoments) {
        // Appends only when the source URL has no "uid=" yet, and writes the result into both the
        // wx and the general share URL. The parameters are joined with no separator, so the source
        // URL must already end in ? or & for a valid query. Example: a URL ending in ?, uid 42 and
        // moments give ...?uid=42&friend=1.
        if (null != shareData) {
            String url = shareData.getShareUrl_share();
            if (!TextUtils.isEmpty(url)) {
                if (!url.contains("uid=")) {
                    url = url + "uid=" + AppApplication.getApp().getUserIdStr() + "&friend=" + (isMoments ? 1 : 0);
                    shareData.setShareUrl_wx(url);
                    shareData.setShareUrl(url);
                }
            }
        }
    }

    /**
     * 微信好友分享
     */
    private void shareToWeChatSession() {
        // Share callbacks are moved to the UI thread with runOnUiThread before toasting.
        if (shareData != null) {
            ShareUtils.shareByWeChat(EarnDetailActivity.this, shareData, AppConstants.weChatSessionType, 2, new ShareHelper.ShareCallback() {
                @Override
                public void success(int code) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(shareMessage)) {
                                ToastUtils.makeText(R.drawable.handle_success, "分享成功");
                            } else {
                                ToastUtils.makeText(R.drawable.handle_success, shareMessage);
                            }
                        }
                    });
                }

                @Override
                public void faild(int code, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeText(R.drawable.handle_fail, "分享失败");
                        }
                    });
                }
            });
        } else {
            ToastUtils.makeText(R.drawable.handle_fail, "分享失败");
        }
    }

    /**
     * 微信朋友圈分享
     */
    private void shareToWeChatMoments() {
        if (shareData != null) {
            // Same as shareToWeChatSession, but with the moments share type.
            ShareUtils.shareByWeChat(EarnDetailActivity.this, shareData, AppConstants.weChatMomentsType, 2, new ShareHelper.ShareCallback() {
                @Override
                public void success(int code) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(shareMessage)) {
                                ToastUtils.makeText(R.drawable.handle_success, "分享成功");
                            } else {
                                ToastUtils.makeText(R.drawable.handle_success, shareMessage);
                            }
                        }
                    });

                }

                @Override
                public void faild(int code, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeText(R.drawable.handle_fail, "分享失败");
                        }
                    });
                }
            });
        } else {
            ToastUtils.makeText(R.drawable.handle_fail, "分享失败");
        }
    }

    /**
     * Posts uid, article id and articleType. The report is sent right after the share call starts,
     * not after the share callback.
     */
    private void reportShare() {
        if (shareData == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppApplication.getApp().getUserIdStr());
        params.addBodyParameter("aid", shareData.getId());
        params.addBodyParameter("type", "" + articleType);
        new HttpHelper().sendNocache(HttpRequest.HttpMethod.POST, "http://wap.newsportal.example/microshare/share.html?", params, new HttpResponseHandler() {

            @Override
            public void onSuccess(String json) {
                //当用户分享成功时调用 shareAdd()函数

                String error = null;
                // A missing error key defaults to "1" and unparsable JSON leaves error null, so
                // only an explicit "0" counts as success. A missing msg falls back to the default
                // success text.
                try {
                    JSONObject obj = new JSONObject(json);
                    error = obj.optString("error", "1");
                    shareMessage = obj.optString("msg", "分享成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("0".equals(error)) {
                    // Tells the page to count the share, and marks this activity so the previous
                    // page is asked to refresh on back.
                    webView.loadUrl("javascript:shareAdd()");
                    shouldFlush = true;
                }

            }

            @Override
            public void onError(HttpException error, String strMsg) {

            }
        });

    }

    /**
     * 解析拦截的URL行为指令
     *
     * @param url
     */
    private void handleUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url)) return;

        if (url.startsWith("mierpay://pay")) {
            return;
        }
        if (url.startsWith("mierearndetail://articleDetail")) {
            Uri uri = Uri.parse(url);
            /**
             * 文章id
             */
            String id = uri.getQueryParameter("id");
            String jumpType = uri.getQueryParameter("type");
            String jumpUrl = uri.getQueryParameter("url");

            String title = StringUtils.decodeUrlString("title", url);

            // Only types "1" and "2" with a url open a new detail page. Any other type, or a
            // missing url, does nothing.
            if ("1".equals(jumpType)) {
                if (jumpUrl != null) {
                    openDetail(jumpUrl, 1, title);
                }
            } else if ("2".equals(jumpType)) {
                if (jumpUrl != null) {
                    openDetail(jumpUrl, 2, title);
                }
            }
        } else if (url.startsWith("mierearndetail://showImg")) {
            String index = Uri.parse(url).getQueryParameter("index");
            openImage(index);
        } else if (url.startsWith("mierearndetail://login")) {
            if (AppApplication.getApp().isLogin()) {
                updateUserConfig();
            } else {
                LoginManager.getInstence().login(EarnDetailActivity.this, false, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        updateUserConfig();
                    }
                });
            }
        } else if (url.startsWith("mierearndetail://shareShow")) {
            showShareDialog();
        } else if (url.startsWith("mierearndetail://earnprofit")) {
            openProfit();
        } else if (url.startsWith("mierearndetail://earncash")) {
            openCash();
        } else if (url.startsWith("mierearndetail://earnrule")) {
            openNewSoldier();
        } else if (url.startsWith("mierearndetail://fristpage")) {
            // Calls the superclass directly, skipping this class's onBackPressed, so no isFlush
            // result is set on this path.
            super.onBackPressed();
        } else if (url.startsWith("mierearndetail://wechatshare")) {
            onWeChatShare();
        } else if (url.startsWith("mierearndetail://friendshare")) {
            onMomentsShare();
        } else if (url.startsWith("mierearndetail")) {
            //其他未识别的指令不处理
        } else {
            // Compares the host of the activity's own url with the target's, ignoring case. A
            // match loads in this WebView. Otherwise the URL is offered to other apps, and a
            // missing handler is only logged. If the activity url has no host, every such link
            // goes external.
            String pageHost = Uri.parse(EarnDetailActivity.this.url).getHost();
            if (pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开收益列表界面
     */
    private void openProfit() {
        // When logged out, a successful login only updates the page config, and the profit screen
        // is not opened. openCash works the same way.
        if (AppApplication.getApp().isLogin()) {
            startActivity(new Intent(this, WeizProfitActivity.class));
        } else {
            LoginManager.getInstence().login(this, false, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    updateUserConfig();
                }
            });
        }
    }

    /**
     * 打开新手赚钱攻略界面
     */
    private void openNewSoldier() {
        startActivity(new Intent(this, WeizNewSoldierActivity.class));
    }

    /**
     * 打开提现列表界面
     */
    private void openCash() {
        if (AppApplication.getApp().isLogin()) {
            startActivity(new Intent(this, WeizCashActivity.class));
        } else {
            LoginManager.getInstence().login(this, false, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    updateUserConfig();
                }
            });
        }
    }

    /**
     * 打开图片显示界面
     *
     * @param index 当前位置
     */
    public void openImage(String index) {
        // Does nothing until shareData exists. Integer.valueOf throws NumberFormatException for a
        // null or non-numeric index, and it is not caught here.
        if (shareData != null) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("infos", shareData.getImgs());
            intent.putExtra("index", Integer.valueOf(index));
            intent.putExtra("title", title);
            intent.setClass(this, ImageShowActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 打开文章详情
     *
     * @param detailId   文章地址
     * @param detailType 文章类型
     */
    private void openDetail(String detailId, int detailType, String title) {
        // Opens another instance of this activity, passing detailId as the url to load and
        // detailType as the type used for share reports.
        Intent detailIntent = new Intent(this, EarnDetailActivity.class);
        EarnListNews data = new EarnListNews();
        data.setJump_url(detailId);
        detailIntent.putExtra("type", detailType);
        detailIntent.putExtra("url", detailId);
        detailIntent.putExtra("title", title);
        startActivity(detailIntent);

    }

    /**
     * 登录成功更新到页面
     */
    private void updateUserConfig() {
        String uid = AppApplication.getApp().getUserIdStr();
        String nickName = AppApplication.getApp().getUserInfo().getNickname();
        // The config string is "uid,nickname,flag", where the flag is "0" for a phone login and
        // "1" otherwise.
        String phoneSSID = AppApplication.getApp().isPhone() ? "0" : "1";
        // 转义后再拼入 js 字符串字面量
        String config = (uid + "," + nickName + "," + phoneSSID).replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:updateConfig('" + config + "')");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses and resumes the web view with the activity, gated by
        // AppUtils.compareBuildSDk(11).
        if (webView != null && AppUtils.compareBuildSDk(11)) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null && AppUtils.compareBuildSDk(11)) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads an empty document to clear the page's content.
            webView.loadDataWithBaseURL(null, "", null, "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a confirmed share, no result is set here.
        if (shouldFlush) {
            setResult(RESULT_OK, new Intent().putExtra("isFlush", true));
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doBack(View v) {
        super.doBack(v);
    }

    private void dismissProgress() {
        DialogUtils.getInstance().dismissProgressDialog();
    }

    /**
     * Without shareData, a failure toast is shown instead of the dialog. The dialog's three rows
     * route back to onClick.
     */
    private void showShareDialog() {
        if (shareData == null) {
            ToastUtils.makeText(R.drawable.handle_fail, "分享失败");
            return;
        }
        View shareView = LayoutInflater.from(this).inflate(R.layout.weiz_share_layout, null);
        shareView.findViewById(R.id.linear_friend).setOnClickListener(this);
        shareView.findViewById(R.id.linear_wechat).setOnClickListener(this);
        shareView.findViewById(R.id.text_cancle).setOnClickListener(this);
        DialogUtils.getInstance().showShareCustomDialog(this, shareView);
    }

    private class EarnWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleUrl(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The share button becomes visible after every finished load, including failed ones.
            rightButton.setVisibility(View.VISIBLE);
            if (loadError) {
                loadView.showErrorPage();
            } else {
                detailLayout.setVisibility(View.VISIBLE);
                loadView.showSuccess();
            }
            // Runs whether or not the load failed.
            dismissProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Set before the page-finished callback, which reads it to show the error page.
            loadError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class AppCacheChromeClient extends WebChromeClient {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }
    }

    /**
     * 获取配置信息
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context cxt) {
            this.context = cxt;
        }

        @JavascriptInterface
        public String getConfig(String data) {
            //把接受到的数据保存起来
            saveShareData(data);
            return com.alibaba.fastjson.JSONObject.toJSONString(buildConfig());
        }

        private void saveShareData(String data) {
            try {
                // If parsing throws, the assignment does not happen and any earlier shareData is
                // kept.
                shareData = com.alibaba.fastjson.JSONObject.parseObject(data, EarnShareData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareData != null) {
                // Posted to the main looper because the bridge call may not run on the UI thread.
                // It re-attaches the same click listener set in onCreate.
                Handler handler = new Handler(EarnDetailActivity.this.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView shareView = (ImageView) findViewById(R.id.image_title_right);
                        shareView.setOnClickListener(EarnDetailActivity.this);
                    }
                });
            }
        }

        private WebConfig buildConfig() {
            WebConfig config = new WebConfig();
            //终端类型
            config.e = "" + AppConstants.clientType;
            //缓存模式，0不使用缓存，1使用缓存
            if (AppConstants.networkType == 1) {
                config.b = "0";
            } else {
                config.b = "1";
            }
            //夜间模式 0 OFF 1 ON
            if (AppConstants.isDayMode) {
                config.a = "0";
            } else {
                config.a = "1";
            }
            //是否加载图片 0 加载 1 不加载
            if (HttpHelper.isLoadImage()) {
                config.d = "0";
            } else {
                config.d = "1";
            }
            //用户ID
            if (AppApplication.getApp().isLogin()) {
                config.c = AppApplication.getApp().getUserIdStr();
                config.f = AppApplication.getApp().getUserInfo().getNickname();
            } else {
                config.c = "0";
                config.f = "";
            }
            //是否手机号登录
            if (AppApplication.getApp().isPhone()) {
                config.g = "0";
            } else {
                config.g = "1";
            }
            //设备ID
            config.h = AppUtils.getIdentification();
            //设备信息，规则：机型,系统版本号
            config.i = Build.MODEL + "," + Build.VERSION.RELEASE;
            //应用版本号(名称)
            config.j = AppUtils.getVersionName();
            //操作系统
            config.k = "android";
            //应用名称
            config.l = "mierapp";
            //应用版本号
            config.m = "" + AppUtils.getVersionCode();
            //协议版本
            config.n = "7";

            return config;
        }
    }

    /**
     * 传给页面的配置，字段名即序列化后的 JSON 键名
     */
    private class WebConfig {
        public String a; // 夜间模式
        public String b; // 缓存模式
        public String c; // 用户ID
        public String d; // 是否加载图片
        public String e; // 终端类型
        public String f; // 用户昵称
        public String g; // 是否手机号登录
        public String h; // 设备ID
        public String i; // 设备信息
        public String j; // 应用版本名称
        public String k; // 操作系统
        public String l; // 应用名称
        public String m; // 应用版本号
        public String n; // 协议版本
    }
}
