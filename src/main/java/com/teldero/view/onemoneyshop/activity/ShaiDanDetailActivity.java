/*
 * Shows one shared-order post. It reads sid from the intent, posts Order/shareDetail, and binds
 * the author, rank, time, title, draw details and HTML body into the views, with the body rendered
 * in a CircleWebView. onCreate runs readIntent, initViews and then loadData, because loadData
 * needs both shareId and loadView. The parsed post is kept in shareDetail, which openUserHomePage
 * also reads. That is why tapping the avatar or name does nothing until a post has loaded. Links
 * clicked in the body are loaded inside the same WebView by ShaiDanWebViewClient.
 */
package com.teldero.view.onemoneyshop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ShaiDanDetailBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ViewSizeListener;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.circle.customview.CircleWebView;
import com.teldero.view.user.homepage.OtherHomePageActivity;

public class ShaiDanDetailActivity extends BaseActivity implements View.OnClickListener, ViewSizeListener {

    private LoadView loadView;
    private CircleImageView userIcon;
    private TextView userNameText;
    private TextView locationText;
    private ImageView locationIcon;
    private ImageView rankIcon;
    private TextView rankText;
    private TextView timeText;
    private MyBiaoQinTextView titleText;
    private CircleWebView webView;
    private TextView goodsTitleText;
    private TextView phaseSnText;
    private TextView luckyNumText;
    private TextView payTimeText;
    /**
     * 0 means no sid was passed; loadData then shows the error page without sending a request.
     */
    private int shareId;
    /**
     * Null until a successful reply; it stays null if the reply's data holds no post, which keeps
     * openUserHomePage a no-op.
     */
    private ShaiDanDetailBean.ShaiDanDetailData.ShareDetailBean shareDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shai_dan_detail);
        //读取页面传参
        readIntent();
        //页面
        initViews();
        //请求数据
        loadData();
    }

  /*
    *读取页面传参

        */

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            shareId = intent.getIntExtra("sid", 0);
        }
    }

    /*
    *初始化页面
     */
    private void initViews() {
        loadView = (LoadView) findViewById(R.id.loadview);
        // The retry listener calls loadData, which re-checks shareId and re-sends the same
        // request.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadView.showLoadPage();
        userIcon = (CircleImageView) findViewById(R.id.user_icon);
        userNameText = (TextView) findViewById(R.id.user_name);
        locationText = (TextView) findViewById(R.id.tv_loaction);
        locationIcon = (ImageView) findViewById(R.id.iv_dingwei);
        rankIcon = (ImageView) findViewById(R.id.comment_militaryRank_icon);
        rankText = (TextView) findViewById(R.id.comment_militaryRank_text);
        timeText = (TextView) findViewById(R.id.news_time);
        titleText = (MyBiaoQinTextView) findViewById(R.id.news_title);
        // Avatar and name both route to onClick, which handles the two ids in one case.
        userIcon.setOnClickListener(this);
        userNameText.setOnClickListener(this);

        goodsTitleText = (TextView) findViewById(R.id.tv_goodstitle);
        phaseSnText = (TextView) findViewById(R.id.tv_phase_sn);
        luckyNumText = (TextView) findViewById(R.id.lucky_num);
        payTimeText = (TextView) findViewById(R.id.tv_egotime);
        webView = (CircleWebView) findViewById(R.id.webview_content);



        // The WebView is configured once here, before any content is loaded into it.
        setupWebView(webView);
    }

    /*
   *初始化WebView
    */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(CircleWebView webView) {

        WebSettings webSetting = webView.getSettings();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript is turned on for the post body; the SuppressLint annotation on this method
        // silences the lint warning for it.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);

        // The custom client keeps link navigation inside this WebView.
        webView.setWebViewClient(new ShaiDanWebViewClient());

        webView.setWebChromeClient(new WebChromeClient());

        // Turning off the wide viewport while loading in overview mode, together with the
        // single-column layout, fits the body to the view's width.
        webSetting.setUseWideViewPort(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Scroll bars are hidden in both directions.
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    /*
   *请求数据
    */
    private void loadData() {
        loadView.showLoadPage();
        // A missing sid fails fast here instead of asking the server for post 0.
        if (shareId == 0) {
            loadView.showErrorPage();
            return;
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("controller", "Order");
        params.addBodyParameter("action", "shareDetail");
        params.addBodyParameter("sid", shareId);
        netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ShaiDanDetailBean jsuandata = null;
                try {
                    jsuandata = gson.fromJson(result, ShaiDanDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply counts as a success only when it parses and its error flag is 0.
                if (null != jsuandata && jsuandata.getError() == 0) {
                    shareDetail = jsuandata.getData().getList();
                    if (null != shareDetail) {
                        bindData(shareDetail);
                        loadView.showSuccess();
                    } else {
                        loadView.showErrorPage();
                    }
                } else {
                    // The server's message is shown on the error page when it sends one; otherwise
                    // the default error page appears.
                    if (jsuandata != null && !TextUtils.isEmpty(jsuandata.getMsg())) {
                        loadView.showErrorPage(jsuandata.getMsg());
                    } else {
                        loadView.showErrorPage();
                    }
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Transport failures always show the fixed "network error" text.
                loadView.showErrorPage("网络异常");
            }
        });
    }

    /*
   *页面显示
   */
    private void bindData(ShaiDanDetailBean.ShaiDanDetailData.ShareDetailBean data) {
        //头像
        ImageLoaderHelper.getInstance().loadSmallImage(data.getUserImg(), userIcon);
        //名称
        userNameText.setText(data.getAuthor());
        //地址

        locationText.setVisibility(View.GONE);
        // The location text and icon are hidden for every post, whatever the reply contains.
        locationIcon.setVisibility(View.GONE);

        //等级
        if (data.getLevel() != 0) {
            // The rank name and icon are shown only for a non-zero level; level 0 hides both.
            MilitaryRankManager.setRankName(rankText, data.getLevel());
            MilitaryRankManager.displayRankIcon(activity, rankIcon, StringUtils.toInt(Integer.valueOf(data.getLevel())));
            rankText.setVisibility(View.VISIBLE);
            rankIcon.setVisibility(View.VISIBLE);
        } else {
            rankText.setVisibility(View.GONE);
            rankIcon.setVisibility(View.GONE);
        }
        //时间
        timeText.setText(data.getPublishTime());
        // Visibility is set explicitly each time the post is bound.
        timeText.setVisibility(View.VISIBLE);
        //标题
        if (TextUtils.isEmpty(data.getTitle())) {
            // An empty title hides the title view and copies the web content into the bean's title
            // field.
            titleText.setVisibility(View.GONE);
            data.setTitle(data.getWebContent());
        } else {
            titleText.setPicText(data.getTitle());
        }

        // Each draw detail gets a fixed Chinese label before its value, for example "期号：" before
        // the phase number.
        goodsTitleText.setText("夺宝商品：" + data.getGoods_title());
        phaseSnText.setText("期号：" + data.getPhase_sn());
        luckyNumText.setText("幸运号：" + data.getLucky_num());
        payTimeText.setText("夺宝时间：" + data.getPay_time());
        //文章
        webView.setVisibility(View.VISIBLE);
        // The body HTML goes through webView.replaceImg first. It is then loaded as UTF-8
        // text/html with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, webView.replaceImg(data.getWebContent()), "text/html", "utf-8", null);
    }

    /*
  *页面点击事件
  */
    @Override
    public void onClick(View v) {
        // Clicks on the avatar and name fall into one case; other ids do nothing.
        switch (v.getId()) {

            case R.id.user_icon:
            case R.id.user_name:
                openUserHomePage();
                break;

        }
    }

    /**
     * 跳转至用户主页
     */

    private void openUserHomePage() {
        // Returns silently until a post has loaded, and also when the post has no author name.
        if (shareDetail == null) {
            return;
        }
        if (TextUtils.isEmpty(shareDetail.getAuthor())) {
            return;
        }
        // Stays an empty string when nobody is signed in or the stored id is null, so the extra
        // below is never null.
        String myUserId = null;
        if (AppApplication.getApp().isLogin()) {
            myUserId = AppApplication.getApp().getUserInfo().getId();
        }
        if (myUserId == null) {
            myUserId = "";
        }
        Intent intent = new Intent();
        intent.setClass(ShaiDanDetailActivity.this, OtherHomePageActivity.class);
        // The author's user id is turned into a string by concatenation before being passed.
        intent.putExtra("intent_key_str_user_id", "" + shareDetail.getUserId());
        intent.putExtra("intent_key_str_my_user_id", myUserId);
        activity.startActivity(intent);
    }

    @Override
    public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Overrides link handling only; the two other callbacks just call the superclass.
     */
    private class ShaiDanWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every clicked URL is loaded into this same WebView, and returning true stops the
            // system from also handling it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
