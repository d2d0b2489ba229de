/*
 * Shows an article in a Tencent smtt WebView. The article comes from the NewsEntity passed in the
 * intent, and its URL gets the app version and user id appended before loading. Every link the
 * page follows goes through parserUrl, which handles the mierlogin login and flush schemes, passes
 * other non-http schemes to the system and loads http links in place. The isError flag is reset on
 * each load and set by the WebView client; it decides whether the load view shows the page or the
 * error view, and whether Back walks the web history. Sharing goes through the page: the MierJS
 * bridge fills shareBean and opens a dialog whose rows call ShareUtils.
 */
package com.teldero.view.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ShareBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.LoginCallback;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ShareUtils;
import com.teldero.view.MainActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class JianDanDetailActivity extends BaseActivity implements View.OnClickListener {
    private LoadView loadView;
    private MyWebView myWebView;
    private NewsEntity newsEntity;
    /**
     * Set only by onReceivedError and cleared at the start of every initData, so it describes the
     * latest load attempt.
     */
    private boolean isError;
    private ImageView top_image;
    /**
     * Stays null until the page passes share data through setShareData; until then, share taps ask
     * the page for it instead of opening the dialog.
     */
    private ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiandan_detail);
        // getIntentData must run first because initData reads newsEntity. initView also finishes
        // the WebView settings and clients before initData starts the load.
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        myWebView = (MyWebView) findViewById(R.id.myWebView);
        loadView = (LoadView) findViewById(R.id.loadView);
        top_image = (ImageView) findViewById(R.id.title_recent);
        setTitleText(null);
        // The title icon is shown unless the "start" extra is exactly "1"; a missing extra also
        // shows it.
        if (!"1".equals(getIntent().getStringExtra("start"))) {
            top_image.setVisibility(View.VISIBLE);
            top_image.setImageResource(R.drawable.nav_ic_jiandan);
        }
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.text_more).setOnClickListener(this);
        findViewById(R.id.img_help).setOnClickListener(this);

        showCloseBtn();
        ImageView image_title_right = (ImageView) findViewById(R.id.image_title_right);
        image_title_right.setImageResource(R.drawable.detail_top_right_point);
        image_title_right.setVisibility(View.VISIBLE);
        // The error page's retry calls initData again, which clears isError and reloads the same
        // URL.
        image_title_right.setOnClickListener(this);// 加载失败时
        loadView.setErrorPageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        initWebView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.newsEntity = (NewsEntity) intent.getSerializableExtra("news");
        }
        // A missing or wrong extra falls back to an empty NewsEntity, so later
        // getOtherData().getUrl() calls reach initData's empty-URL check.
        if (this.newsEntity == null) {
            this.newsEntity = new NewsEntity();
        }
    }

    private void initData() {
        isError = false;
        loadView.showLoadPage();
        final String url = this.newsEntity.getOtherData().getUrl();
        // With no URL there is nothing to show, so the screen leaves through the same Back path as
        // a user press.
        if (TextUtils.isEmpty(url)) {
            onBackPressed();
            return;
        }
        // The two calls run in turn, so the second sees the first's result. For example, "a.html"
        // becomes "a.html?versioncode=N", which no longer ends in "html", so user_id is added with
        // "&".
        String parmarsUrl = getParmarsUrl(url, "versioncode", AppUtils.getVersionCode() + "");
        parmarsUrl = getParmarsUrl(parmarsUrl, "user_id", AppApplication.getApp().getUserId_2());
        myWebView.loadUrl(parmarsUrl);
    }

    private String getParmarsUrl(String url, String name, String value) {
        // Picks the joiner from how the URL ends. "x.html" gets "?", "x.html?" gets nothing, and
        // anything else gets "&", as in "x.html?id=3" becoming "x.html?id=3&name=value".
        if (url.endsWith("html")) {
            url += "?" + name + "=" + value;
        } else if (url.endsWith("html?")) {
            url += name + "=" + value;

        } else {
            url += "&" + name + "=" + value;
        }
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = myWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(20 * 1024 * 1024);
        // When AppConstants.netType is 0, cached copies are used before the network; any other
        // value uses the default cache policy.
        if (AppConstants.netType == 0) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        myWebView.setBackgroundResource(R.color.transparent);
        // Exposes setShareData to page scripts under the name MierJS.
        myWebView.addJavascriptInterface(new JavascriptInterface(), "MierJS");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        myWebView.setWebViewClient(new MyWebViewClient());

        myWebView.setWebChromeClient(new MyWebChromeClient());
        // Software rendering is forced only when AppConstants turns hardware acceleration off and
        // the device is API 11 or newer, because setLayerType needs that level.
        if (!AppConstants.hardwareAccelerate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        myWebView.clearCache(false);
    }

    private void parserUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Login success restarts this screen with the same intent and leaves the current instance,
        // but only when the returned user info is marked isFlush.
        if (url.startsWith("mierlogin://login")) {
            LoginManager.getInstence().login(JianDanDetailActivity.this, true, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    if (userInfo.isFlush()) {
                        Intent intent = getIntent();
                        startActivity(intent);
                        onBackPressed();
                    }
                }
            });

        } else if (url.startsWith("mierlogin://flush")) {
            UserInfo userInfo = AppApplication.getApp().getUserInfo();
            if (userInfo != null) {
                // Copies the "gold" query value from the flush URL into the cached user; if the
                // value is absent, getQueryParameter passes null.
                userInfo.setGold(Uri.parse(url).getQueryParameter("gold"));
            }

        } else if (!url.startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view.loadUrl(url);
        }

    }

    @Override
    public void doBack(View view) {
        Intent intent2 = getIntent();
        if (intent2 != null) {
            // Web history is walked back only after a clean load; after an error the current page
            // may be the failed one, so Back leaves the screen.
            if (myWebView != null && myWebView.canGoBack() && !isError) {
                myWebView.goBack();
                return;

            } else {
                // For the "1018" launch with no MainActivity in AppManager's stack, MainActivity
                // is started so leaving this screen doesn't end the app. super.doBack still runs
                // afterwards.
                if ("1018".equals(intent2.getStringExtra("parameter2"))) {
                    if (!AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        AppManager.getAppManager().finishActivity();
                        startActivity(intent);
                    }
                }
            }
        }
        super.doBack(view);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent itent = getIntent();
            if (itent != null) {
                if (myWebView != null && myWebView.canGoBack() && !isError) {
                    myWebView.goBack();
                    return true;
                } else {
                    // Same rules as doBack. In the "1018" case with no MainActivity, MainActivity
                    // is started and the key is then still passed to super at the end.
                    if ("1018".equals(itent.getStringExtra("parameter2"))) {
                        if (!AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                            Intent intent = new Intent(this, MainActivity.class);
                            AppManager.getAppManager().finishActivity();
                            startActivity(intent);
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            parserUrl(view, url);
            // Returning true stops the WebView from loading anything itself, so parserUrl alone
            // decides what happens to each link.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The error flag set during loading decides which view the load view shows once the
            // page finishes.
            if (isError) {
                loadView.showErrorPage();
            } else {
                loadView.showSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar dot falls through to the share action.
            case R.id.image_title_right:
            case R.id.img_share:// 分享
                if (myWebView != null) {
                    if (this.shareBean == null) {
                        // With no share data yet, this calls the page's nerveShare function. Once
                        // setShareData has filled shareBean, later taps open the dialog directly.
                        myWebView.loadUrl("javascript:nerveShare()");
                    } else {
                        initShareView();
                    }
                }
                break;
            case R.id.text_more:// 更多
                startActivity(new Intent(this, JianDanListActivity.class));
                break;
            case R.id.img_help:// 帮助
                Intent intent2 = new Intent(this, PayDetailsActivity.class);
                String url = this.newsEntity.getOtherData().getUrl();
                // The help page URL is the "help" query parameter of the article URL. It is
                // wrapped in a new NewsEntity under the same "news" extra key this screen reads.
                String helpUrl = Uri.parse(url).getQueryParameter("help");
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.getOtherData().setUrl(helpUrl);
                intent2.putExtra("news", newsEntity);
                startActivity(intent2);
                break;
            case R.id.re_share_weibo:
                // Each platform row shares the current shareBean and then closes the share dialog.
                ShareUtils.shareSinaWeiBo(activity, shareBean);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_qzone:
                ShareUtils.shareByQZ(shareBean, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_qq:
                ShareUtils.shareByQQ(shareBean, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_wechatcircle:
                ShareUtils.shareByWeChat(activity, shareBean, AppConstants.weChatCircle);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_wechat:

                ShareUtils.shareByWeChat(activity, shareBean, AppConstants.weChatFriend);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            default:
                break;
        }

    }

    private class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void setShareData(String data) {
            try {
                // If parsing throws, shareBean keeps its earlier value. Only when it is still null
                // does the method return without showing a dialog.
                shareBean = JSONObject.parseObject(data, ShareBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareBean == null) {
                return;
            }
            // The page calls this on its bridge thread; the dialog is built on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initShareView();
                }
            });
        }
    }

    private void initShareView() {
        // The five platform rows route to this activity's onClick; Cancel only dismisses. The
        // dialog is shown through DialogUtils' shared instance, which the share cases also use to
        // close it.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_jiandan_share, null);
        RelativeLayout re_share_weibo = (RelativeLayout) view.findViewById(R.id.re_share_weibo);
        RelativeLayout re_share_qzone = (RelativeLayout) view.findViewById(R.id.re_share_qzone);
        RelativeLayout re_share_qq = (RelativeLayout) view.findViewById(R.id.re_share_qq);
        RelativeLayout re_share_wechatcircle = (RelativeLayout) view.findViewById(R.id.re_share_wechatcircle);
        RelativeLayout re_share_wechat = (RelativeLayout) view.findViewById(R.id.re_share_wechat);
        re_share_weibo.setOnClickListener(this);
        re_share_qzone.setOnClickListener(this);
        re_share_qq.setOnClickListener(this);
        re_share_wechatcircle.setOnClickListener(this);
        re_share_wechat.setOnClickListener(this);
        TextView text_cancle = (TextView) view.findViewById(R.id.text_cancle);
        text_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissNoBianDialog();
            }
        });
        DialogUtils.getInstance().showNoBianDialog(activity, view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myWebView != null) {
            // The WebView is paused and resumed only when AppUtils.compareBuildSDk accepts
            // HONEYCOMB, the level at which these WebView calls exist.
            if (AppUtils.compareBuildSDk(Build.VERSION_CODES.HONEYCOMB)) {
                myWebView.onPause();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myWebView != null) {
            if (AppUtils.compareBuildSDk(Build.VERSION_CODES.HONEYCOMB)) {
                myWebView.onResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (intent != null) {
            // For the "1018" launch without MainActivity, AppManager finishes the current activity
            // and MainActivity is opened in its place; super is not called on that path.
            if ("1018".equals(intent.getStringExtra("parameter2"))) {
                if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                    super.onBackPressed();
                } else {
                    AppManager.getAppManager().finishActivity();
                    startActivity(new Intent(this, MainActivity.class));
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
