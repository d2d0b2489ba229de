/*
 * Shows one game's detail page: it reads the game id from the launching intent, builds a scroll
 * view holding a description view (web content plus video player) and a comment layout, then posts
 * a details request whose success fills the header, description, rating and video. Scroll events
 * from either the scroll view or the description view feed showOrHideSticky, which toggles the
 * bottom bar, switches the title bar between transparent and solid, and moves a playing video into
 * or out of a tiny floating window. A custom web view client keeps http links in the web view and,
 * after the first page load, injects a script that sends image taps through a JavaScript bridge to
 * an image viewer. The more-settings dialog handles sharing, link copying and text size. A comment
 * returned for request code 1 is appended locally before the score is fetched again.
 */
package com.teldero.view.gamenew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.Comment;
import com.teldero.bean.ShareBean;
import com.teldero.bean.UserInfo;
import com.teldero.bean.game.GameContent;
import com.teldero.bean.game.GameContentEntity;
import com.teldero.bean.game.GameScoreBean;
import com.teldero.bean.game.GameScoreBeanEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.customcomponents.downandupload.LoadingView;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.SlideSelectView;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.AppManager;
import com.teldero.utils.DialogManager;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.videoplayer.JCMediaManager;
import com.teldero.videoplayer.JCVideoPlayer;
import com.teldero.videoplayer.JCVideoPlayerGame;
import com.teldero.videoplayer.JCVideoPlayerManager;
import com.teldero.view.MainActivity;
import com.teldero.view.gamenew.view.DetailScrollView;
import com.teldero.view.gamenew.view.GameCommentLayout;
import com.teldero.view.gamenew.view.GameDescView;
import com.teldero.view.gamenew.view.RatingBarView;
import com.teldero.view.news.activity.ImageShowActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Clicks from the header, the error page and the more-settings dialog all come to onClick. Both
 * scroll interfaces end in showOrHideSticky, and which one acts depends on whether the description
 * view's content is hidden.
 */
public class GameDetailActivity extends BaseActivity implements View.OnClickListener, DialogManager.DialogListener,
        DetailScrollView.ScrollListener, GameDescView.ViewScrollListener {
    /**
     * Comes from the intent extra "parameter1" and stays null if the intent is missing. It is then
     * sent as gameId + "", which yields the text null.
     */
    private String gameId;
    /**
     * Stays null until the details request succeeds, so handlers that can run earlier check it
     * first. loadScore and onActivityResult write new score and star values into this object.
     */
    private GameContent gameContent;
    private DetailScrollView scrollView;
    private GameDescView descView;
    private GameCommentLayout commentLayout;
    /**
     * Set on the first onPageFinished, so the image script is injected and the comment layout
     * revealed only once per activity, even if the web view finishes later pages.
     */
    private boolean pageLoaded;
    private LoadView loadView;
    /** 底部栏 */
    private LinearLayout stickyContainer;
    private LoadingView loadingView;
    private TextView goCommentText;
    private LinearLayout commentButton;
    private RatingBarView ratingBar;
    private ImageView leftButton;
    private View divider;
    private ImageView rightButton;
    private View background;
    private CircleImageView headIcon;
    private TextView authorText;
    /**
     * The visibility of this layout is also the state flag for the title bar mode in
     * setTitleBarVisible: VISIBLE means solid, GONE means transparent.
     */
    private LinearLayout authorLayout;
    /**
     * Each animation is created lazily on first use and then reused for later show or hide
     * transitions.
     */
    private TranslateAnimation showAnimation, hideAnimation;
    /**
     * True while the player is in the tiny floating window, so the window is entered or left only
     * once for each time the scroll crosses the video's threshold.
     */
    private boolean tinyWindowShown;

    /**
     * These static fields are shared by every instance of this activity. playVideo restores from
     * them only when savedVideoState is above 0, and onDestroy puts the state back to -1.
     */
    private static String savedVideoUrl;
    private static Object[] videoArgs;
    private static int savedVideoState = -1;// 静态变量，用于保存内部视频播放器的内部状态

    @Override
    protected void onCreate(Bundle arg0) {
        mPageName = "GameDetailActivity";
        // The page name and intent data are set before super.onCreate, so they already hold values
        // while the base class creates the activity.
        readIntent();
        super.onCreate(arg0);
        setContentView(R.layout.activity_game_detail);
        // Views must be looked up after setContentView and before loadGameDetail, because the
        // request callbacks use loadView and the other fields.
        initViews8();
        loadGameDetail();
    }

    public DetailScrollView getDetailScrollView() {
        return scrollView;
    }

    /**
     * The description view is added to the scroll view before the comment layout, which gives
     * their order on screen. The web view client is attached only after descView exists.
     */
    private void initViews8() {
        scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
        descView = new GameDescView(this);
        descView.initView();
        descView.setActivity(this);
        descView.getCwvContentWebview().progress = 75;
        descView.getCwvContentWebview().setFocusable(false);
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        descView.setLayoutParams(params1);
        scrollView.addView(descView);
        // The game id is given to the comment layout both through its constructor and through its
        // articleId field.
        commentLayout = new GameCommentLayout(this, gameId, true);
        commentLayout.articleId = gameId;
        ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        commentLayout.setLayoutParams(params2);
        scrollView.addView(commentLayout);
        loadView = (LoadView) findViewById(R.id.lv_laodview);
        stickyContainer = (LinearLayout) findViewById(R.id.ll_btn_container_gone);
        loadingView = (LoadingView) findViewById(R.id.btn_opration_gone);
        goCommentText = (TextView) findViewById(R.id.tv_gocomment_gone);
        commentButton = (LinearLayout) findViewById(R.id.btn_comment_gone);
        ratingBar = (RatingBarView) findViewById(R.id.rb_comment_scroe_gone);
        // Taps on the bottom comment button are handled by the description view, not by this
        // activity.
        commentButton.setOnClickListener(descView);
        goCommentText.setText(AppApplication.getApp().getString(R.string.game_go_comment));
        divider = findViewById(R.id.game_divider);
        divider.setVisibility(View.GONE);
        leftButton = (ImageView) findViewById(R.id.game_left);
        leftButton.setImageResource(R.drawable.common_backbtn_icon);
        rightButton = (ImageView) findViewById(R.id.game_right);
        rightButton.setImageResource(R.drawable.detail_menu_white_selector);
        rightButton.setOnClickListener(this);
        background = findViewById(R.id.game_bg);
        // The header starts out transparent with white icons and no divider, the same look that
        // setTitleBarVisible(false) restores.
        background.setBackgroundColor(getResources().getColor(R.color.transparent));
        headIcon = (CircleImageView) findViewById(R.id.page_head_usericon);
        authorText = (TextView) findViewById(R.id.page_head_author);
        authorLayout = (LinearLayout) findViewById(R.id.page_head_author_layout);
        // A tap on the error page reaches onClick with R.id.error_page, which sends the details
        // request again.
        loadView.setErrorPageClickListener(this);
        setWebViewClient2();
        findViewById(R.id.ll_head_click).setOnClickListener(this);
        scrollView.setOnScrollListener(this);
    }

    /**
     * Besides storing the id, this writes the global AppConstants.detailItemId and sets
     * shareTarget to "5". Other screens read these shared values, and they keep them after this
     * activity ends.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        gameId = intent.getStringExtra("parameter1");
        AppConstants.detailItemId = gameId;
        AppConstants.shareTarget = "5";
    }

    /** 加载游戏详情 */
    private void loadGameDetail() {
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Game", "details");
        // The user id is sent only for a logged-in user. Anonymous requests carry just the game id
        // and API version.
        if (AppApplication.getApp().isLogin()) {
            params.addBodyParameter("uid", AppApplication.getApp().getUserId_2());
        }
        params.addBodyParameter("gameId", gameId + "");
        params.addBodyParameter("apiVersion", "v1");
        // onStart shows the loading page and onError shows a retry page. onSuccess parses the body
        // and shows either the content or an error page.
        HttpClient2.getInstance().post(params, new HttpResponseHandler() {

            @Override
            public void onStart() {
                if (loadView != null) {
                    loadView.showLoadPage(null);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (loadView != null) {
                    loadView.showErrorPage(AppApplication.getApp().getString(R.string.neterror_click));
                } else {
                    ToastUtils.showText("服务器连接失败,请稍候再试");
                }
            }

            @Override
            public void onSuccess(String t) {
                GameContentEntity weatherInfo = null;
                try {
                    // A body that fails to parse leaves weatherInfo null. That leads to the
                    // generic data_error page, while a parsed response flagged as an error shows
                    // the server's own msg.
                    weatherInfo = JSONObject.parseObject(t, GameContentEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (weatherInfo != null && weatherInfo.noError() && weatherInfo.getData() != null) {
                    // The field is set before showContentData runs, because that method reads
                    // gameContent rather than taking it as a parameter. showContent then starts
                    // loading the comments.
                    gameContent = weatherInfo.getData();
                    showContentData();
                    if (gameContent != null) {
                        showContent(gameContent);
                    }
                } else {
                    if (weatherInfo == null) {
                        loadView.showErrorPage(AppApplication.getApp().getString(R.string.data_error));
                    } else {
                        loadView.showErrorPage(weatherInfo.msg);
                    }
                }
            }
        });
    }

    /**
     * Passes the content to the comment layout and asks it for comment data. With null content it
     * only sets a flag on the scroll view.
     */
    private void showContent(GameContent content) {
        if (content != null) {
            commentLayout.setNewsContent(content);
            commentLayout.getCommentData(true, false);
        } else {
            scrollView.setScrollSecondView(true);
        }
    }

    /**
     * Video setup runs first, then a title_bar view from the ad module's resources is hidden if
     * present. The icon and title fill the header, the loading page gives way to the content, and
     * the description view is bound.
     */
    private void showContentData() {
        if (gameContent == null) {
            loadView.showErrorPage(AppApplication.getApp().getString(R.string.data_error));
            return;
        }
        playVideo();
        View bar = findViewById(com.milavia.ad.R.id.title_bar);
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        ImageLoaderHelper.getInstance().loadSmallImage(gameContent.getAppIcon(), headIcon,
                DisplayOptions.getCirCleOptions(), null);
        authorText.setText(gameContent.getArticleTitle());
        loadView.showSuccess();
        bindDescView();
    }

    /**
     * The early returns test authorLayout's visibility, so the many calls made while scrolling
     * restart nothing until the mode actually changes. Showing makes the bar solid with dark icons
     * and slides the author row down from one own-height above (-1.0 to 0) over 300 ms. Hiding
     * reverses this: white icons, a transparent background, and a slide from 0 up to -1.0.
     */
    private void setTitleBarVisible(boolean isNeedShow) {
        if (isNeedShow) {
            if (authorLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            divider.setVisibility(View.VISIBLE);
            leftButton.setImageResource(R.drawable.common_back_selector);
            rightButton.setImageResource(R.drawable.detail_menu_black_selector);
            background.setBackgroundColor(getResources().getColor(R.color.common_bg_color_2));
            if (authorLayout.getVisibility() == View.GONE) {
                if (showAnimation == null) {
                    showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    showAnimation.setDuration(300);
                    // fillAfter holds the final frame of the animation after it ends, so the row
                    // does not jump back when the animation stops.
                    showAnimation.setFillAfter(true);
                }
                authorLayout.startAnimation(showAnimation);
                authorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (authorLayout.getVisibility() == View.GONE) {
                return;
            }
            divider.setVisibility(View.GONE);
            leftButton.setImageResource(R.drawable.common_backbtn_icon);
            rightButton.setImageResource(R.drawable.detail_menu_white_selector);
            background.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (authorLayout.getVisibility() == View.VISIBLE) {
                if (hideAnimation == null) {
                    hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                    hideAnimation.setDuration(300);
                    hideAnimation.setFillAfter(true);
                }
                authorLayout.startAnimation(hideAnimation);
                authorLayout.setVisibility(View.GONE);
            }
        }
    }

    /** 绑定详情View */
    private void bindDescView() {
        // The bridge name "imagelistner" must match window.imagelistner in the script from
        // injectImageScript, or image taps reach no Java method.
        descView.getCwvContentWebview().addJavascriptInterface(new JsImageBridge(activity), "imagelistner");
        // The bottom action view carries the game content and a page label as tags, for code that
        // reads them when the view is used.
        loadingView.setTag(gameContent);
        loadingView.setTag(R.id.tag_four, "游戏详情");
        descView.setGameContentData(gameContent);
        descView.setOnViewScrollListener(this);
        descView.setAboutStretegyData(gameContent.getStrategyList());
        descView.setAboutGameList(gameContent.getRelatedGame());
        if (ratingBar != null) {
            // latestStar is a string. It is turned into a float with 0 as the fallback, so a
            // missing value shows zero stars.
            ratingBar.setStar(StringUtils.toFloat(gameContent.getLatestStar(), 0));
        }
    }

    /** 滚动时 底部的栏 */
    public void showOrHideSticky(int scrollY, int top) {
        if (descView == null || gameContent == null) {
            return;
        }
        if (scrollY > top) {
            if (stickyContainer.getVisibility() == View.GONE) {
                stickyContainer.setVisibility(View.VISIBLE);
            }
            setTitleBarVisible(true);
        } else {
            if (stickyContainer.getVisibility() == View.VISIBLE) {
                stickyContainer.setVisibility(View.GONE);
            }
            setTitleBarVisible(false);
        }
        // 4.2 系统上不使用悬浮窗播放
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (descView.getJcVideoplayer() == null) {
            return;
        }
        if (!descView.getJcVideoplayer().isPlaying()
                || descView.getJcVideoplayer().currentState == 5) {
            return;
        }
        // When scrollY equals toptop exactly, neither branch runs and the window keeps its current
        // state.
        int toptop = descView.getVideoTinyTop();
        if (scrollY > toptop && !tinyWindowShown) {
            descView.getJcVideoplayer().startWindowTiny(null);
            tinyWindowShown = true;
        } else if (scrollY < toptop && tinyWindowShown) {
            // The exit is posted to the current thread's looper, so it runs after this scroll
            // callback returns instead of inside it. The flag is cleared only when the posted
            // runnable runs.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    descView.getJcVideoplayer();
                    JCVideoPlayerGame.backPress();
                    tinyWindowShown = false;
                }
            });
        }
    }

    /**
     * http and https links are loaded inside the same web view. Any other scheme is handed to the
     * system as a browsable VIEW intent.
     */
    private class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // For empty or very short URLs this returns false, which lets the web view handle the
            // load itself.
            if (TextUtils.isEmpty(url) || url.length() < 5) {// 如果URL格式不正确，或者字符串太短
                return false;
            }
            String c = "";
            try {
                c = url.substring(0, 4);// 取协议头，看是否是http or https
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (!TextUtils.isEmpty(c) && (c.equals("http") || c.equals("https"))) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // If no app can handle the scheme, startActivity throws and the exception is only
                // logged. The method still returns true, so the web view does not try to load the
                // URL either.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView arg0, String arg1) {
            // isFinishing stops the script injection on a web view whose activity is closing.
            if (!pageLoaded && !isFinishing()) {
                pageLoaded = true;
                injectImageScript();
                if (commentLayout != null) {
                    commentLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
            super.onReceivedError(arg0, arg1, arg2, arg3);
        }
    }

    /** js */
    public class JsImageBridge {
        private Context context;

        public JsImageBridge(Context ct) {
            this.context = ct;
        }

        /** imageUrl图片地址 imagePosition在文中的位置 */
        @JavascriptInterface
        public void openImage(String imageUrl, String imagePosition) {
            Intent intent = new Intent();
            String[] infoss = imageUrl.split(",");
            ArrayList<String> infosssss = new ArrayList<String>();
            for (String string : infoss) {
                infosssss.add(string);
            }
            intent.putStringArrayListExtra("infos", infosssss);
            intent.putExtra("index", Integer.valueOf(imagePosition));
            if (gameContent != null) {
                intent.putExtra("title", gameContent.getArticleTitle());
            }
            intent.setClass(context, ImageShowActivity.class);
            // NEW_TASK is set because the intent is started with the context passed into the
            // bridge rather than as a plain in-task launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            GameDetailActivity.this.overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewClient2() {
        // The client is not set when the description view, its web view, or an already destroyed
        // web view is involved.
        if (descView == null || descView.getCwvContentWebview() == null || descView.getCwvContentWebview().getIsDestory()) {
            return;
        }
        descView.getCwvContentWebview().setWebViewClient(new GameWebViewClient());
    }

    /* 列表滚动事件 v1 */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (descView != null && descView.getContent() != null && descView.getContent().getVisibility() == View.GONE) {
            showOrHideSticky(t, descView.getStickyTop() - ScreenUtils.Dp2Px(this, 44));
        }
    }

    /* 列表滚动事件 v2 */
    @Override
    public void onViewScrolling(int l, int t, int oldl, int oldt) {
        if (descView != null && descView.getContent() != null && descView.getContent().getVisibility() != View.GONE) {
            showOrHideSticky(t, descView.getStickyTop() - ScreenUtils.Dp2Px(this, 44));
        }
    }

    /**
     * The script collects every img element's data-original attribute into one comma list and
     * gives each img a myid equal to its index. It then sets a click handler that passes the whole
     * list and that index to the bridge. An image without data-original adds the text null to the
     * list.
     */
    private void injectImageScript() {
        if (descView.getCwvContentWebview() == null) {
            return;
        }
        descView.getCwvContentWebview().loadUrl(
                "javascript:(function(){var objs = document.getElementsByTagName(\"img\");"
                        + "var imgurl='';"
                        + " for(var i=0;i<objs.length;i++)  {"
                        + "imgurl+=objs[i].getAttribute('data-original')+',';"
                        + "objs[i].setAttribute('myid',''+i);"
                        + "objs[i].onclick=function()      {  var myid=this.getAttribute('myid');  "
                        + "window.imagelistner.openImage(imgurl,myid);      }  }})()");
    }

    /** 播放内部视频 */
    @SuppressLint("NewApi")
    private void playVideo() {
        // A share bean carrying the article id is attached in every case. With auto-play on and no
        // saved state (the initial -1 or 0), the game's video URL is set up and started. A saved
        // state above 0 instead restores the saved URL, arguments and UI state, re-attaches the
        // texture, and resumes the shared media player, ignoring an IllegalStateException. With
        // auto-play off, the player is only set up and waits for the user.
        if (descView == null || descView.getJcVideoplayer() == null || gameContent == null) {
            return;
        }
        ShareBean shareBean = new ShareBean();
        shareBean.setArticleId(gameContent.getArticleId());
        descView.getJcVideoplayer().setShareBean(shareBean);
        if (AppConstants.autoPlayVideo) {
            if (savedVideoState <= 0) {
                descView.getJcVideoplayer().setUp(gameContent.getVideoCurl(), 0,
                        gameContent.getArticleTitle(), gameContent.getPlotImg());
                descView.getJcVideoplayer().startPlay();
            } else {
                descView.getJcVideoplayer().setVisibility(View.VISIBLE);
                descView.getJcVideoplayer().setUp(savedVideoUrl, 0, videoArgs);
                descView.getJcVideoplayer().setUiWitStateAndScreen(savedVideoState);
                descView.getJcVideoplayer().addTextureView();
                JCVideoPlayerManager.setFirstFloor(descView.getJcVideoplayer());
                try {
                    JCMediaManager.instance().mediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } else {
            descView.getJcVideoplayer().setUp(gameContent.getVideoCurl(), 0,
                    gameContent.getArticleTitle(), gameContent.getPlotImg());
        }
    }

    /** 请求分数 */
    private void loadScore() {
        if (gameContent == null) {
            return;
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Game", "gradeDetail");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("gameId", gameId + "");
        HttpClient2.getInstance().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String t) {
                GameScoreBeanEntity weatherInfo = null;
                try {
                    weatherInfo = JSONObject.parseObject(t, GameScoreBeanEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (weatherInfo != null && weatherInfo.noError() && weatherInfo.getData() != null) {
                    GameScoreBean bean = weatherInfo.getData();
                    String gradeScore, perStartNum;
                    gradeScore = bean.getGradeScore();
                    perStartNum = bean.getPerStartNum();
                    gameContent.setGradeScore(gradeScore);
                    gameContent.setPerStartNum(perStartNum);
                    // 游戏详情
                    if (descView != null) {
                        descView.flushScore();
                    }
                    // 游戏详情
                    if (ratingBar != null) {
                        // The rating bar shows latestStar, which onActivityResult took from the
                        // new comment, not a field of this response.
                        ratingBar.setStar(StringUtils.toFloat(gameContent.getLatestStar(), 0));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Several layouts use different ids for the same share target, so they share one case.
        // Each share then dismisses the dialog.
        switch (v.getId()) {
            case R.id.game_right:
                showMoreDialog();
                break;
            case R.id.error_page:
                // 请求数据
                loadGameDetail();
                break;
            case R.id.rlnew_share_wechatcircle:
            case R.id.imageView_wechatmoments:
            case R.id.re_share_wechatcircle:
            case R.id.re_bottom_share_friends:
                ShareUtils.shareByWeChat(activity, gameContent, AppConstants.weChatMomentsPlatform);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.rlnew_share_wechat:
            case R.id.imageView_wechat:
            case R.id.re_share_wechat:
                ShareUtils.shareByWeChat(activity, gameContent, AppConstants.weChatFriendPlatform);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.rlnew_share_weibo:
            case R.id.imageView_sinaweibo:
            case R.id.re_share_weibo:
                ShareUtils.shareSinaWeiBo(activity, gameContent);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.rlnew_share_qq:
            case R.id.imageView_qq:
            case R.id.re_share_qq:
                ShareUtils.shareByQQ(gameContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_qzone:
            case R.id.re_share_qzone:
                ShareUtils.shareByQZ(gameContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_copy:// 复制
                // The toast appears before the null check. When there is no content, the method
                // returns without copying and leaves the dialog open.
                com.teldero.utils.ToastUtils.makeText("复制链接");
                if (gameContent == null) {
                    return;
                }
                copyShareUrl();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            default:
                break;
        }
    }

    private void copyShareUrl() {
        if (gameContent != null) {
            String url = gameContent.getShareUrl_share();
            // An empty share URL gives a failure toast and copies nothing.
            if (TextUtils.isEmpty(url)) {
                com.teldero.utils.ToastUtils.makeText("复制失败");
            } else {
                com.teldero.utils.AppUtils.copy(url, AppApplication.getApp());
                com.teldero.utils.ToastUtils.makeText("已复制");
            }
        }
    }

    /**
     * These fields are reassigned each time showMoreDialog builds a new dialog and are read later
     * by that dialog's listeners.
     */
    private LinearLayout fontSizeLayout;
    private LinearLayout moreLayout;
    private TextView cancelText;

    /** 更多设置 **/
    private void showMoreDialog() {
        View dialogContainer = (View) activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);
        RelativeLayout jubao = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_jubao);
        final RelativeLayout font = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_font);
        font.setVisibility(View.GONE);
        final RelativeLayout copyItem = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_copy);
        final RelativeLayout nightItem = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_yejianmoshi);
        nightItem.setVisibility(View.GONE);
        RelativeLayout weibo = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_weibo);
        RelativeLayout qzone = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_qzone);
        RelativeLayout qq = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_qq);
        RelativeLayout wechatCircle = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_wechatcircle);
        RelativeLayout wechat = (RelativeLayout) dialogContainer.findViewById(R.id.re_share_wechat);
        SlideSelectView slideView = (SlideSelectView) dialogContainer.findViewById(R.id.slideSelectView);
        dialogContainer.findViewById(R.id.vv_view).setVisibility(View.GONE);
        dialogContainer.findViewById(R.id.dialog_readModle).setVisibility(View.GONE);
        dialogContainer.findViewById(R.id.share_yejianmoshi_img).setVisibility(View.GONE);
        jubao.setVisibility(View.GONE);
        fontSizeLayout = (LinearLayout) dialogContainer.findViewById(R.id.ll_setTextFont);
        moreLayout = (LinearLayout) dialogContainer.findViewById(R.id.hs_more);
        final RelativeLayout fontItem = font;
        // The selector uses five labels with indexes 0 to 4. The chosen index is saved under
        // "textSize" and in the global AppConstants.detailTextSizePosition, and changeTextSize
        // receives index + 1, so the web view gets 1 to 5.
        slideView.setString(new String[] { "小", "中", "大", "特大", "超大" });
        slideView.setCurrentPosition(AppConstants.detailTextSizePosition);
        slideView.setOnSelectListener(new SlideSelectView.SelectListener() {
            @Override
            public void onSelect(int index) {
                if (descView != null && descView.getCwvContentWebview() != null) {
                    SharedPreferences sharedPreferences = AppApplication.getApp().getSharedPreferences(
                            AppConstants.prefConfigFile, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                    editor.putInt("textSize", index);
                    editor.commit();
                    AppConstants.detailTextSizePosition = index;
                    descView.getCwvContentWebview().changeTextSize(index + 1, false);
                }
            }
        });
        jubao.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        nightItem.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qzone.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechatCircle.setOnClickListener(this);
        wechat.setOnClickListener(this);
        cancelText = (TextView) dialogContainer.findViewById(R.id.text_cancle);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("返回".equals(cancelText.getText().toString())) {
                    animateView(fontSizeLayout, 8); // 缩小
                    // The Timer fires on its own thread, so the view changes are posted back with
                    // runOnUiThread. The 140 ms delay lets the shrink animation play before the
                    // items reappear.
                    new Timer().schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animateView(fontItem, 2); // 显示
                                    animateView(nightItem, 6); // 显示
                                    animateView(copyItem, 5); // 显示
                                    moreLayout.setVisibility(View.VISIBLE);
                                    // Because the last animation used fillAfter, it is cleared
                                    // before the view is set to GONE, so the final frame no longer
                                    // applies the next time the panel is shown.
                                    fontSizeLayout.clearAnimation();
                                    fontSizeLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 140L);
                    cancelText.setText("取消");
                } else if ("取消".equals(cancelText.getText().toString())) {
                    DialogUtils.getInstance().dismissNoBianDialog();
                }
            }
        });
        fontItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                animateView(fontItem, 1); // 隐藏
                animateView(nightItem, 3); // 向左消失
                animateView(copyItem, 4); // 向右消失
                // After 200 ms the main panel is swapped for the font panel, which then plays the
                // grow animation (state 7).
                new Timer().schedule(new java.util.TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fontSizeLayout.setVisibility(View.VISIBLE);
                                moreLayout.clearAnimation();
                                moreLayout.setVisibility(View.GONE);
                                animateView(fontSizeLayout, 7);
                            }
                        });
                    }
                }, 200L);
                cancelText.setText("返回");
            }
        });
        DialogUtils.getInstance().showNoBianDialog(activity, dialogContainer);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void animateView(View v, int state) {
        // fillAfter keeps each view at its final frame. A view faded out with state 1 stays
        // invisible until another animation runs or clearAnimation is called. A state outside 1 to
        // 8 starts an empty set.
        AnimationSet set1 = new AnimationSet(true);
        // 1变为透明 2变为不透明 3向左边消失 4向右边消失 5、6出现并平移 7放大动画 8缩小
        switch (state) {
            case 1:
                set1.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                break;
            case 2:
                set1.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 3:
                set1.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                set1.addAnimation(AnimationFactory.toLeftTranslateAnimation());
                break;
            case 4:
                set1.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                set1.addAnimation(AnimationFactory.toRightTranslateAnimation());
                break;
            case 5:
                set1.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                set1.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
                break;
            case 6:
                set1.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                set1.addAnimation(AnimationFactory.toRightTranslateAnimation1());
                break;
            case 7:
                set1.addAnimation(AnimationFactory.fangDaScaleAnimation());
                set1.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 8:
                set1.addAnimation(AnimationFactory.suoScaleAnimation());
                break;
            default:
                break;
        }
        set1.setFillAfter(true);
        v.startAnimation(set1);
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            // 键退出 跳到首页
            Intent intent = new Intent(this, MainActivity.class);
            AppManager.getAppManager().finishActivity();
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries a comment that was just posted. It is rebuilt
        // locally from the logged-in user's info and the extras, with zero likes and the fixed
        // time label "1分钟前". It is then appended, so it shows without reloading the list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            UserInfo Info = AppApplication.getApp().getUserInfo();
            Comment comment = new Comment();
            comment.setCommentStringId(data.getStringExtra("commentId"));
            comment.setUserId(Info.getId());
            comment.setUserImg(Info.getUserImg());
            comment.setUserName(Info.getNickname());
            comment.setLaud("0");
            comment.setLevel(Info.getLevel());
            comment.setMilitaryRank(Info.getMilitaryRank());
            comment.setLoushu(data.getStringExtra("commentLoushu"));
            comment.setNewsId(data.getStringExtra("gameId"));
            comment.setPublishTime("1分钟前");
            comment.setContent(data.getStringExtra("commentMsg"));
            comment.setStar(data.getStringExtra("commentStar"));
            if (commentLayout != null) {
                commentLayout.addNewsComment(comment);
            }
            if (gameContent != null) {
                gameContent.setLatestStar(comment.getStar());
            }
            // The new comment's star becomes latestStar before loadScore runs, and loadScore's
            // rating-bar update reads that value.
            loadScore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases every video, so playback does not continue behind another screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        DialogManager.getInstance().dismissCustomDialog();
        // Resetting to -1 makes the next instance of this activity take the fresh-setup path in
        // playVideo.
        savedVideoState = -1;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In either orientation the web view is made non-focusable again after the configuration
        // change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            descView.getCwvContentWebview().setFocusable(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            descView.getCwvContentWebview().setFocusable(false);
        }
    }
}
