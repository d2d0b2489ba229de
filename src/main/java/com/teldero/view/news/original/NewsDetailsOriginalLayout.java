/*
 * Builds the scrolling body of an article detail screen. It reads the article from the launching
 * Intent, fetches its details from the server (falling back to a cached offline file), and renders
 * either HTML in a web view or a native list of "micaihu" items, followed by author, related
 * articles, likes, share and report controls. Control runs from the constructor through initViews
 * and initWebView to getData and renderNewsData; page-finished and JavaScript callbacks return
 * through DetailWebViewClient and JsBridge. The web view starts clipped behind a "see all" bar
 * that VIP users, already-unlocked articles or a watched reward ad can lift. For logged-in users a
 * one-second timer counts reading time and asks once per article per process for a reading reward,
 * tracked in a static map.
 */
package com.teldero.view.news.original;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.NewsListAdapter;
import com.teldero.adapter.ReportAdapter;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.ImageInfo;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsContentBase;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsReport;
import com.teldero.bean.ReportList;
import com.teldero.bean.ShareResult;
import com.teldero.bean.ShareResultBase;
import com.teldero.bean.UserInfo;
import com.teldero.bean.ad.NativeAd;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.callback.ViewSizeListener;
import com.teldero.config.AppConstants;
import com.teldero.config.ApiUrls;
import com.teldero.config.ContentData;
import com.teldero.config.ControlConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyListView;
import com.teldero.customview.MyWebView;
import com.teldero.customview.SlideSelectView;
import com.teldero.d.DbDataStore;
import com.teldero.detail.NewsUiCallback;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.room.RoomDatabaseHelper;
import com.teldero.room.bean.VideoAd;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.LoginManager;
import com.teldero.utils.AppManager;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.gamenew.GameDetailActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsOriginalActivity;
import com.teldero.view.news.activity.DetailsVideoActivity;
import com.teldero.view.news.activity.ImageShowActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.news.activity.VideoWebActivity;
import com.teldero.view.news.customview.DrawableLeftCenterTextView;
import com.teldero.view.news.customview.NewsDetailsScrollView;
import com.teldero.view.news.fragment.NewsDetailFragment;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import groupviewrolling.ScrollableChild;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class NewsDetailsOriginalLayout extends LinearLayout implements View.OnClickListener, ViewSizeListener, ScrollableChild {
    /**
     * Static, so each newly constructed layout replaces it with its own UiHandler. The what == 1
     * messages sent after the page loads or the micaihu list renders therefore reach whichever
     * instance was created most recently, which then reveals its bottom area and wires sharing.
     */
    private static Handler delayHandler;
    /**
     * Article ids, as strings, that already earned the reading reward while this process lives. It
     * is checked before the timer is started and again inside getReward, and it is filled only
     * after a successful reward response, so a failed request leaves the article eligible on the
     * next visit.
     */
    private static HashMap<String, String> rewardedArticleIds = new HashMap<>();
    private NewsContent newsContent;
    /**
     * Seconds of reading needed before the reward request. renderNewsData takes it from the
     * article, passing 30 to StringUtils.toInt as the fallback value.
     */
    public int rewardTime;
    protected HttpClient2 requester;
    private Context context;
    private AnimationSet praiseAnimSet;
    /**
     * Reward counting state shared between threads: rewardTimer ticks once a second on its own
     * thread and bumps elapsedSeconds; when elapsedSeconds reaches rewardTime it sets timeReached
     * and pings rewardHandler, which calls getReward only while readingActive is true and
     * rewardRequesting shows no request in flight.
     */
    private Timer rewardTimer;
    private android.os.Handler rewardHandler;
    private boolean readingActive;
    private boolean timeReached;
    private int elapsedSeconds;
    private boolean rewardRequesting;
    private NewsCommentOriginalLayout commentLayout;
    private MyWebView webView;
    private NewsDetailsScrollView scrollView;
    private Activity activity;
    /**
     * True when the stored video-ad rows contain this article, meaning a reward ad was already
     * watched for it, so tapping "see all" expands the article directly instead of showing the
     * reward dialog.
     */
    private boolean unlocked = false;
    /**
     * Stops getData from starting a second request while one is still running; both response
     * callbacks clear it.
     */
    private boolean loading = false;
    private LoadView loadView;
    private CircleImageView authorIcon;
    private View authorContainer;
    private TextView authorNickname;
    private View followContainer;
    private View authorSlide;
    private TextView titleView;
    private TextView descView;
    private TextView timeView;
    private int lastScrollY = 0;
    private NewsEntity newsEntity;
    private RelativeLayout shareWechatLayout;
    private ImageView shareIcon;
    private RelativeLayout shareWechatCircleLayout;
    private RelativeLayout shareWeiboLayout;
    private RelativeLayout shareQqLayout;
    private MyListView aboutListView;
    private NewsListAdapter aboutAdapter;
    private ImageView likeIcon;
    private TextView likeCountView;
    private DrawableLeftCenterTextView dislikeView;
    private TextView likeFloatText;
    private TextView dislikeFloatText;
    private TextView moreText;
    private TextView commentCountView;
    private LinearLayout bottomContent;
    private RelativeLayout adTopLayout;
    private RelativeLayout adBottomLayout;
    /**
     * Taken from the keyIsMarketAd Intent extra. When true, the share row is hidden and the
     * injected script makes only the last image open a single H5 link rather than the gallery.
     */
    private boolean fromPush;
    private int fromType;
    private ImageView favIcon;
    public boolean destroyed = false;
    private PopupWindow popupWindow;
    private TextView cancelText;
    private LinearLayout fontSettingLayout;
    private LinearLayout moreSetLayout;
    private RewardAdDialog rewardAdDialog = RewardAdDialog.getInstance();
    private LinearLayout seeAllLayout;
    private ImageView junxianIcon;
    private TextView junxianText;
    private LinearLayout micaiContainer;
    private String commentSum;
    private LinearLayout openMicaiLayout;
    /**
     * Mirrors which face of the follow button is showing: true while the "follow" face is visible,
     * false while the "unfollow" face is. animateFollowToggle flips it before toggleFollow reads
     * it, so toggleFollow sees the face the user just switched to.
     */
    boolean followState = true;
    /**
     * Paragraph views created for micaihu items, kept so setTitleViewSize can resize them together
     * with the title.
     */
    private List<TextView> contentTextViews;
    private TextView readModeText;
    private ImageView readModeIcon;
    /**
     * Font level chosen on the slider in the more dialog. It only stages the choice; when the
     * dialog closes it is compared with AppConstants.fontSizeLevel to decide whether to ask for
     * confirmation.
     */
    private int textSizeIndex = AppConstants.fontSizeLevel;

    /**
     * Native ad view laid over the web view by addADView; removeWebViewAdView takes it out again
     * and shrinks the web view by its height.
     */
    private View webAdView;
    /**
     * Creation time, used by renderNewsData to keep at least 800 ms between opening this screen
     * and redirecting non-zero categories to the video detail screen.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Host activity seen as the fragment's content callback. It receives the parsed content and,
     * for category 1 articles, each URL the page navigates to.
     */
    private NewsDetailFragment.NewsContentCallback listener;

    /**
     * The context must be an Activity that also implements NewsDetailFragment.NewsContentCallback,
     * because both casts below run unchecked and would throw ClassCastException otherwise. The
     * head layout is inflated into this view before any findViewById call.
     */
    public NewsDetailsOriginalLayout(Context context, LoadView loadView, NewsCommentOriginalLayout commentLayout) {
        super(context);
        this.context = context;
        this.commentLayout = commentLayout;
        this.activity = (Activity) context;
        this.listener = (NewsDetailFragment.NewsContentCallback) context;
        this.loadView = loadView;
        LayoutInflater.from(context).inflate(R.layout.news_detail_original_head_scrollview, this, true);

        Intent intent = activity.getIntent();
        // Intents with the oppopush action carry the article as a JSON string; every other Intent
        // carries a serialized NewsEntity under the same key.
        if ("android.intent.action.oppopush".equals(intent.getAction())) {
            newsEntity = GsonUtils.fromJson(intent.getStringExtra(ControlConstants.Keys.keyNews), NewsEntity.class);
        } else {
            newsEntity = (NewsEntity) intent.getSerializableExtra(ControlConstants.Keys.keyNews);
        }
        fromPush = intent.getBooleanExtra(ControlConstants.Keys.keyIsMarketAd, false);
        fromType = intent.getIntExtra(ControlConstants.Keys.keyRecommendControl, 0);
        // An empty entity keeps later getId and setter calls working when the Intent held no
        // article; getData still runs with that entity's id.
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }
        // Publishes the current article id and type "1" in shared static fields that other code
        // reads.
        AppConstants.currentNewsId = "" + newsEntity.getId();
        AppConstants.currentNewsType = "1";

        delayHandler = new UiHandler();

        // Order matters: initViews finds webView and the other views, initWebView then configures
        // that web view, initFavAndReport assigns favIcon before loadSaveState's callback writes
        // to it, and getData comes after these so its response finds every view ready.
        initViews();
        initFavAndReport();
        initWebView();
        loadSaveState();
        getData();
        initAdViews();
        if (fromPush) {
            findViewById(R.id.lin_share).setVisibility(GONE);
        }

    }

    private void onDataRendered() {

    }

    /**
     * Reacts only to what == 1, the delayed signal posted after the page or the micaihu list is
     * shown. Showing the bottom area then runs initShareView, which injects the image click
     * script, so the script only runs once content exists.
     */
    public class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                bottomContent.setVisibility(VISIBLE);
                initShareView();
            }
        }
    }

    /**
     * Removes the overlaid ad and shrinks the web view by the ad's measured height so no blank gap
     * remains, then runs script hiding the page element with id cont that reserved the ad's space.
     * Example: a 3000 px web view holding a 400 px ad becomes 2600 px.
     */
    public void removeWebViewAdView() {
        if (webView != null && webAdView != null) {
            webView.removeViewInLayout(webAdView);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = SizeUtils.getMeasuredHeight(webView) - SizeUtils.getMeasuredHeight(webAdView);
            webView.setLayoutParams(params);
            webView.loadUrl("javascript:(function(){var cont=document.getElementById('cont');cont.style.display = 'none';})()");
        }
    }

    /**
     * Routes every navigation the article page starts and signals when the page has finished
     * loading.
     */
    private class DetailWebViewClient extends WebViewClient {

        /**
         * The two custom schemes are checked first; shop and game links fire a count request with
         * no response handler, then open the native detail screen. Other links depend on the
         * article category: 0, 2 and 3 leave through an ACTION_VIEW activity, 1 loads in place and
         * reports the URL to listener, anything else loads in place. Each branch returns true, so
         * the web view never navigates by itself. newsContent is read directly here, so
         * renderNewsData must have set it before the page can issue links.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // This scheme carries goodsid and type query values, converted with StringUtils.toInt
            // and handed to the cart manager, which opens the goods screen.
            if (url != null && url.startsWith("mierapp://shopGoodsDetail")) {// 打开商城商品详情页
                Uri uri = Uri.parse(url);
                String goodsId = uri.getQueryParameter("goodsid");
                String type = uri.getQueryParameter("type");
                ShopCartManager.getInstence().jumpToShoppingDetail(activity, StringUtils.toInt(goodsId), StringUtils.toInt(type), null);
            } else if (url != null && url.startsWith("webtomier://openmalldetails")) {// 打开商城商品详情页
                Uri uri = Uri.parse(url);
                String goodsId = uri.getQueryParameter("goodsid");

                ApiRequestParams params = new ApiRequestParams();
                params.addPublicParameter("Shop", "detailsCount");
                params.addBodyParameter("apiVersion", "v1");
                params.addBodyParameter("goodsId", goodsId);
                HttpClient2.getInstance().postByVolley(context, params, null);

                Intent intent = new Intent(context, ShoppingDetailsActivity.class);
                intent.putExtra("intent_goods_id", "" + goodsId);
                intent.putExtra("intent_jump_to_main", false);
                activity.startActivity(intent);

            } else if (url != null && url.startsWith("webtomier://opengamedetails")) {// 打开游戏详情页
                Uri uri = Uri.parse(url);
                String gameId = uri.getQueryParameter("gameId");

                ApiRequestParams params = new ApiRequestParams();
                params.addPublicParameter("Game", "gamesCount");
                params.addBodyParameter("apiVersion", "v1");
                params.addBodyParameter("gameId", gameId);
                params.addBodyParameter("type", "1");
                HttpClient2.getInstance().postByVolley(context, params, null);

                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("parameter1", "" + gameId);
                activity.startActivity(intent);

            } else if (newsContent.getNewsCategoryId() == 0 || newsContent.getNewsCategoryId() == 2 || newsContent.getNewsCategoryId() == 3) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri;
                // Parsing the URL or starting the view intent can throw, for example when no
                // activity handles the scheme; the exception is printed and the link is dropped
                // without leaving the article.
                try {
                    uri = Uri.parse(url);
                    intent.setData(uri);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (newsContent.getNewsCategoryId() == 1) {
                webView.loadUrl(url);
                listener.setUrl(url);
            } else {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (newsContent != null) {
                showContentOrError();
            }
            // 延时显示底部内容
            Message msg = Message.obtain();
            msg.what = 1;
            delayHandler.sendMessageDelayed(msg, 500);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void setDestroy(boolean destroy) {
        this.destroyed = destroy;
    }

    /**
     * 获取新闻数据的api请求
     */
    private void getData() {
        if (newsEntity == null) {
            return;
        }
        if (loading) {
            return;
        }
        if (newsContent != null) {
            return;
        }
        loading = true;
        loadView.startAnim();

        final ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Article", "details");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("aid", newsEntity.getId());
        requester = new HttpClient2();
        requester.postByVolley(context, params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                // Once the layout is destroyed a late failure does nothing, including leaving
                // loading set.
                if (destroyed) {
                    return;
                }
                String offJson = AppFileUtils.file2String(AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(newsEntity.getId(), 1)), "utf-8");
                if (offJson != null && !TextUtils.isEmpty(offJson)) {
                    renderNewsData(requester, params, offJson, false);
                } else {
                    loadView.showErrorPage();
                }
                if (error != null) {
                    ErrorLogUtils.newsDetailNetErrorLog(context, error.getMessage());
                }
                commentLayout.getCommentData(true, false);
                loading = false;
            }

            @Override
            public void onSuccess(String json) {
                renderNewsData(requester, params, json, false);
                commentLayout.getCommentData(true, false);
                loading = false;
            }
        });
    }

    /**
     * Parses the JSON into newsContent; a parse failure leaves newsContent as it was. A null
     * result or non-zero error reports the raw response with the request query and shows the error
     * page, using the server message when present. Otherwise content goes to listener and
     * commentLayout, the web view is sized, and the kind decides the branch: micaihu items render
     * natively, non-zero categories hand off to another screen, category 0 loads HTML. Author,
     * related list, comment count, save data, praise state and reward timer follow only for the
     * non-redirect paths.
     */
    private void renderNewsData(HttpClient2 requester, ApiRequestParams params, String json, boolean isFromLocal) {

        // While destroyed, parsing still goes on unless the web view reference is already gone.
        if (destroyed) {
            if (webView == null) {
                return;
            }
        }
        try {
            NewsContentBase base = JSONObject.parseObject(json, NewsContentBase.class);
            newsContent = base.getData();
            newsContent.setError(base.error);
            newsContent.setMsg(base.msg);
            newsContent.setPictureView(scrollView);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogUtils.newsDetailParserErrorLog(context, json);
        }
        if (newsContent == null || newsContent.getError() != 0) {
            if (requester != null && params != null) {
                requester.commitErrorResult(context, requester, "http://api.news.example/api/apps/index.php?" + params.getNameValuesString(), json);
            }
            if (newsContent != null && !TextUtils.isEmpty(newsContent.getMsg())) {
                loadView.showErrorPage(newsContent.getMsg());
            } else {
                loadView.showErrorPage();
            }
            return;
        }
        // 新闻内容正常加载
        listener.sendResult(newsContent);
        // 传内容给评论模块
        commentLayout.setNewsContent(newsContent);

        // The web view starts at the article's openHeight, or at one screen height when that is 0
        // or less, and the see-all bar is shown so the rest stays hidden until unlockFullArticle
        // switches to WRAP_CONTENT.
        int openHeight = newsContent.getOpenHeight();
        if (openHeight <= 0) { // 没有设置openHeight，则默认露出一屏
            openHeight = ScreenUtils.getHeightPixels();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, openHeight);
        webView.setLayoutParams(layoutParams);
        if (seeAllLayout != null) {
            seeAllLayout.setVisibility(View.VISIBLE);
        }

        if ("is_micaihu".equals(newsContent.getExtend_type())) {
            micaiContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(GONE);
            renderMicaihuNews(newsContent);
        } else {
            if (newsContent.getNewsCategoryId() != 0) {
                // Waits out the rest of 800 ms since construction before redirecting: data that
                // arrived after 300 ms waits 500 ms, while data after 1000 ms gives -200, clamped
                // to 0. Returning below skips the author, comment count and reward setup for these
                // categories.
                long offsetTime = 800 - (System.currentTimeMillis() - startTime);
                if (offsetTime < 0) {
                    offsetTime = 0;
                }
                new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        // If the activity is already finishing, no new screen is started.
                        if (activity.isFinishing()) {
                            return;
                        }
                        try {
                            // Finishes an activity through AppManager, then opens
                            // DetailsVideoActivity with the same news id and no transition
                            // animation, so the hand-off looks like one screen.
                            AppManager.getAppManager().finishActivity();
                            Intent it = new Intent(activity, DetailsVideoActivity.class);
                            it.putExtra("parameter1", "generalDetail");
                            it.putExtra("parameter2", "1017");
                            it.putExtra("newsid", "" + newsEntity.getId());
                            activity.startActivity(it);
                            activity.overridePendingTransition(0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.sendEmptyMessageDelayed(1, offsetTime);
                return;
            }
            try {
                // Registers JsBridge under the name imagelistner, which is the object name both
                // injected scripts call.
                webView.addJavascriptInterface(new JsBridge(context), "imagelistner");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String content = newsContent.getWebContent();
            // Image tags in the HTML are rewritten by MyWebView.replaceImg from the article's
            // image list, and the result is stored back so later readers of getWebContent see the
            // same HTML that is loaded.
            content = webView.replaceImg(newsContent.getImgs(), content);
            newsContent.setWebContent(content);
            webView.loadDataWithBaseURL(null, newsContent.getWebContent(), "text/html", "utf-8", null);
        }
        bindAuthorInfo();
        setupAboutList();
        commentSum = newsContent.getCommentSum();
        // Integer.valueOf throws for a null or non-numeric count; that is caught and printed,
        // leaving the count view as it was.
        try {
            if (Integer.valueOf(commentSum) > 0) {
                commentCountView.setText(commentSum);
                commentCountView.setVisibility(View.VISIBLE);
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSaveData(newsContent);
        // The more button lives in the activity's toolbar, so it is wired only once content exists
        // for the dialog to use.
        activity.findViewById(R.id.newsDetail_img_more).setOnClickListener(this);
        if (activity instanceof NewsUiCallback) {
            ((NewsUiCallback) activity).changeUI();
        }
        // Must run after newsContent is set, because updatePraiseState returns early without it.
        loadPraiseState();
        onDataRendered();

        if (newsContent.getReport() == null) {
            activity.findViewById(R.id.imageview_report).setVisibility(GONE);
        }

        // 设置完成后判断文章是否被奖励过
        if (rewardedArticleIds.get(newsContent.getId() + "") == null) {
            // 如果未奖励过，则设置Handler开始倒计时，到点去取奖励
            if (AppApplication.getApp().isLogin()) {
                // Created on the thread running renderNewsData, so messages sent from the timer
                // thread are handled back on that thread and getReward runs there.
                rewardHandler = new android.os.Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        if (timeReached && readingActive && !rewardRequesting) {
                            getReward();
                        }
                    }
                };
                rewardTime = StringUtils.toInt(newsContent.getRewardTime(), 30); // 设置读时间
                readingActive = true;
                rewardTimer = new Timer();
                // Ticks every 1000 ms, first after 1000 ms. With rewardTime 30, the 30th tick
                // makes elapsedSeconds 30, sets timeReached, pings the handler and cancels the
                // timer. If the user logged out in the meantime the timer still stops, but no
                // reward is requested.
                rewardTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        elapsedSeconds++;
                        if (elapsedSeconds >= rewardTime) {
                            if (AppApplication.getApp().isLogin()) { // 必须是登录状态下
                                timeReached = true;
                                if (rewardHandler != null) {
                                    rewardHandler.sendEmptyMessage(0);
                                }
                            }
                            if (rewardTimer != null) {
                                rewardTimer.cancel();
                                rewardTimer = null;
                            }
                        }
                    }
                }, 1000, 1000);
            }
        }
    }

    /**
     * Stops the timer first so no tick fires into a torn-down view, marks the layout destroyed
     * before blanking and destroying the web view so late network callbacks skip their work, then
     * releases the comment module and drops pending reward messages. Any exception is printed and
     * swallowed.
     */
    public void onDestory() {
        try {
            if (rewardTimer != null) {
                rewardTimer.cancel();
                rewardTimer = null;
            }
            if (webView != null) {
                setDestroy(true);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.removeAllViews();
                webView.destroy();
            }
            if (commentLayout != null) {
                commentLayout.release();
            }
            if (rewardHandler != null) {
                rewardHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one native item per entry that has a game list and skips the rest; a null or empty
     * list shows the error page instead. The first entry is attached to the open button. Layout
     * follows newsType and image count: "1" shows the big image with the video marker; otherwise 0
     * images hide all image rows, 1 shows the big image, 2 the pair and 3 the row of three, while
     * other counts leave the inflated defaults. It ends with the success state and the same
     * delayed message as onPageFinished.
     */
    private void renderMicaihuNews(NewsContent newsContent2) {
        List<NewsContent.MicaihuNewsData> micaihuNews = newsContent2.getMicaihuNews();
        if (micaihuNews == null || micaihuNews.size() == 0) {
            loadView.showErrorPage();
            return;
        }

        openMicaiLayout.setVisibility(View.VISIBLE);
        openMicaiLayout.setTag(R.id.tag_goods, micaihuNews.get(0));
        openMicaiLayout.setOnClickListener(this);
        // Scrolls to the top after the next layout pass, once items have been added and measured.
        micaiContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0);
            }
        });
        if (contentTextViews == null) {
            contentTextViews = new ArrayList<>();
        }

        for (int i = 0; i < micaihuNews.size(); i++) {
            NewsContent.MicaihuNewsData newsData = micaihuNews.get(i);
            if (newsData == null || newsData.getGameList() == null) {
                continue;
            }
            View newsItem = inflate(activity, R.layout.item_tomicai, null);
            LinearLayout clickView = newsItem.findViewById(R.id.ll_clickView);
            LinearLayout threeView = newsItem.findViewById(R.id.ll_threeView);
            LinearLayout twoView = newsItem.findViewById(R.id.ll_twoView);
            RelativeLayout bigImgView = newsItem.findViewById(R.id.rl_bigimg_view);
            RelativeLayout videoShowView = newsItem.findViewById(R.id.rl_videoshowview);
            ImageView img1 = newsItem.findViewById(R.id.iv_micai_img1);
            ImageView img2 = newsItem.findViewById(R.id.iv_micai_img2);
            ImageView img3 = newsItem.findViewById(R.id.iv_micai_img3);
            ImageView timg1 = newsItem.findViewById(R.id.iv_micai_twoimg1);
            ImageView timg2 = newsItem.findViewById(R.id.iv_micai_twoimg2);
            ImageView img = newsItem.findViewById(R.id.iv_micai_bigimg);
            TextView shorttitle = newsItem.findViewById(R.id.tv_micai_shorttitle);
            TextView title = newsItem.findViewById(R.id.tv_micai_title);
            TextView img_text = newsItem.findViewById(R.id.text_img);
            TextView tv_openmicai = newsItem.findViewById(R.id.tv_openmicai);
            LinearLayout lin_content = newsItem.findViewById(R.id.lin_content);
            clickView.setTag(R.id.tag_goods, newsData);
            clickView.setOnClickListener(this);
            if ("1".equals(newsData.getNewsType())) {// 代表有视频
                videoShowView.setVisibility(View.VISIBLE);
                threeView.setVisibility(GONE);
                img_text.setVisibility(GONE);
                twoView.setVisibility(GONE);
                bigImgView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().loadBigImage(newsData.getImg().get(0), img);
            } else {
                videoShowView.setVisibility(GONE);
                // When newsType is "1", only the first image is used, even if the list has more.
                switch (newsData.getImg().size()) {
                    case 0:// 未包含图片
                        threeView.setVisibility(GONE);
                        twoView.setVisibility(GONE);
                        bigImgView.setVisibility(GONE);
                        break;
                    case 1:// 单个图片
                        threeView.setVisibility(GONE);
                        twoView.setVisibility(GONE);
                        bigImgView.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.getInstance().loadBigImage(newsData.getImg().get(0), img);
                        break;
                    case 2:
                        threeView.setVisibility(GONE);
                        twoView.setVisibility(View.VISIBLE);
                        bigImgView.setVisibility(GONE);
                        ImageLoaderHelper.getInstance().loadBigImage(newsData.getImg().get(0), timg1);
                        ImageLoaderHelper.getInstance().loadBigImage(newsData.getImg().get(1), timg2);
                        break;
                    case 3:// 3个图片
                        threeView.setVisibility(View.VISIBLE);
                        twoView.setVisibility(GONE);
                        bigImgView.setVisibility(GONE);
                        ImageLoaderHelper.getInstance().loadBigImage(newsData.getImg().get(0), img1);
                        ImageLoaderHelper.getInstance().loadBigImage(newsData.getImg().get(1), img2);
                        ImageLoaderHelper.getInstance().loadBigImage(newsData.getImg().get(2), img3);
                        break;
                }
            }
            title.setText(newsData.getTitle());
            // Falls back to the full title when the short title is empty.
            shorttitle.setText(TextUtils.isEmpty(newsData.getShorttitle()) == true ? newsData.getTitle() : newsData.getShorttitle());
            GameList micaiInfo = newsData.getGameList();
            // With no package name the label is fixed; otherwise it reads "open" plus the game
            // name when the package is installed and "download" plus the name when not, matching
            // what onClick does for the same tag.
            if (TextUtils.isEmpty(micaiInfo.getPackageName())) {
                tv_openmicai.setText("打开迷彩虎");
            } else {
                if (AppUtils.isInstalled(activity, micaiInfo.getPackageName())) {

                    tv_openmicai.setText("打开" + micaiInfo.getName());
                } else {
                    tv_openmicai.setText("下载" + micaiInfo.getName());
                }
            }

            // Each content string becomes its own TextView with 20 dp top padding and 4 dp extra
            // line spacing, colored for day or night, and is remembered in contentTextViews so
            // font changes reach it.
            if (newsData.getContent() != null) {
                TextView textView;
                for (String string : newsData.getContent()) {
                    textView = new TextView(activity);
                    if (AppConstants.isDayMode) {
                        textView.setTextColor(getResources().getColor(R.color.item_title));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.item_title_night));
                    }

                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(params);
                    textView.setPadding(0, DisplayUtils.dip2px(activity, 20), 0, 0);
                    textView.setLineSpacing(DisplayUtils.dip2px(activity, 4), 1);
                    textView.setText(string);
                    contentTextViews.add(textView);
                    lin_content.addView(textView);

                }
            }
            micaiContainer.addView(newsItem);
        }
        showContentOrError();
        Message msg = Message.obtain();
        msg.what = 1;
        delayHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * 加载页可见时切换为加载成功状态
     */
    private void showContentOrError() {
        if (loadView != null && loadView.getVisibility() != View.GONE) {
            loadView.showSuccess();
        }
    }

    /**
     * 在程序初始化时根据新闻Id读取收藏状态
     */
    private void loadSaveState() {
        // 查询数据库中的记录
        GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> gdDatas) {
                if (gdDatas == null || gdDatas.size() <= 0) {
                    if (AppConstants.isDayMode) {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
                    } else {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
                    }
                } else {
                    favIcon.setImageResource(R.drawable.base_action_bar_back);
                }
            }
        });

    }

    /**
     * 在程序初始化时根据新闻Id读取赞踩状态
     */
    private void loadPraiseState() {
        // 查询数据库中的记录
        GDUserPraiseDao dao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
        GDUserPraise praise;

        try {
            praise = dao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranew"), GDUserPraiseDao.Properties.Id.eq(newsEntity.getId() + ""))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
            praise = null;
        }
        if (praise != null) {
            if ("1".equals(praise.getData())) { // 赞
                updatePraiseState(0, 1);
            } else if ("2".equals(praise.getData())) { // 踩
                updatePraiseState(1, 1);
            }
        }
    }

    /**
     * 隐藏详情页广告
     */
    public void removeDetailAdView() {
        if (adTopLayout != null) {
            adTopLayout.setVisibility(View.GONE);
        }
        if (adBottomLayout != null) {
            adBottomLayout.setVisibility(View.GONE);
        }
    }

    // 初始化相关文章
    private void setupAboutList() {
        if (newsContent == null) {
            return;
        }
        if (newsContent.getAboutNews().size() > 0) {
            if (newsContent.getADConfig() != null) {
                AdCache.insertAd(newsContent.getAboutNews(), null, 0, 0, null);
            }
            aboutAdapter = new NewsListAdapter(newsContent.getAboutNews(), activity);
            aboutListView.setAdapter(aboutAdapter);
            aboutListView.setOnItemClickListener(new MyListView.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                    if (newsContent != null) {
                        NewsEntity aboutEntity = newsContent.getAboutNews().get(position);
                        NavigationUtils.jumpToNewsDetailActivity(activity, aboutEntity);
                    }
                }
            });
        }
    }

    // 绑定作者信息
    private void bindAuthorInfo() {
        if (newsContent == null) {
            return;
        }

        // 绑定标题
        titleView.setText(newsContent.getTitle());
        setTitleViewSize(AppConstants.fontSizeLevel + 1);
        timeView.setText(newsContent.getAuthorNickName());
        descView.setText(newsContent.getArticleDesc());

        if (TextUtils.isEmpty(newsContent.getAuthorIconUrl()) || TextUtils.isEmpty(newsContent.getAuthorUserId())
                || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
            authorContainer.setVisibility(View.GONE);
            return;
        }

        int junxianLevel = 1;
        try {
            junxianLevel = Integer.parseInt(newsContent.getAuthorJunxianLevel());
        } catch (Exception e) {

        }
        // Keeps the level at least 1 and below both table lengths; a parse failure keeps the
        // default of 1. Example with 10 names and 10 icons: "0" and "10" both become 1, while "9"
        // stays 9.
        if (junxianLevel - 1 < 0 || junxianLevel >= MilitaryRankManager.rankNames.length || junxianLevel >= MilitaryRankManager.rankIconResIds.length) {
            junxianLevel = 1;
        }

        authorContainer.setVisibility(View.VISIBLE);
        authorNickname.setText(newsContent.getAuthorDesc());
        ImageLoaderHelper.getInstance().loadSmallImage(authorIcon, newsContent.getAuthorIconUrl());
        MilitaryRankManager.setRankName(junxianText, junxianLevel);
        MilitaryRankManager.displayRankIcon(activity, junxianIcon, junxianLevel);

        authorContainer.setOnClickListener(this);
        authorIcon.setOnClickListener(this);

        // A vip value of "1" keeps the badge and uses the color_12 highlight for the name; any
        // other value hides the badge and uses the plain title color.
        if (!TextUtils.equals("1", newsContent.getVip())) {
            findViewById(R.id.vip).setVisibility(View.GONE);
            if (AppConstants.isDayMode) {
                authorNickname.setTextColor(AppApplication.getApp().getResources().getColor(R.color.item_title));
            } else {
                authorNickname.setTextColor(AppApplication.getApp().getResources().getColor(R.color.item_title_night));
            }

        } else {
            if (AppConstants.isDayMode) {
                authorNickname.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
            } else {
                authorNickname.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
            }
        }

        // A follow value of 4 hides the button and removes its listener; every other value keeps
        // it clickable and sets its face through updateFollowButton.
        int follow = newsContent.getFollow();
        if (follow == 4) {
            followContainer.setOnClickListener(null);
            followContainer.setVisibility(View.GONE);

        } else {
            followContainer.setOnClickListener(this);
        }
        updateFollowButton(followContainer, follow);
    }

    /**
     * @param type 字号档位，1~5 对应从小到大
     */
    private void setTitleViewSize(int type) {
        if (titleView != null) {
            switch (type) {
                case 1:
                    titleView.setTextSize(18f);
                    if (contentTextViews != null && contentTextViews.size() > 0) {
                        for (TextView textView : contentTextViews) {
                            textView.setTextSize(18f);
                        }
                    }
                    break;
                case 2:
                    titleView.setTextSize(20f);
                    if (contentTextViews != null && contentTextViews.size() > 0) {
                        for (TextView textView : contentTextViews) {
                            textView.setTextSize(20f);
                        }
                    }
                    break;
                case 3:
                    titleView.setTextSize(22f);
                    if (contentTextViews != null && contentTextViews.size() > 0) {
                        for (TextView textView : contentTextViews) {
                            textView.setTextSize(22f);
                        }
                    }
                    break;
                case 4:
                    titleView.setTextSize(25f);
                    if (contentTextViews != null && contentTextViews.size() > 0) {
                        for (TextView textView : contentTextViews) {
                            textView.setTextSize(25f);
                        }
                    }
                    break;
                case 5:
                    titleView.setTextSize(28f);
                    if (contentTextViews != null && contentTextViews.size() > 0) {
                        for (TextView textView : contentTextViews) {
                            textView.setTextSize(28f);
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * The favorite and report icons belong to the activity's toolbar, not this layout, so they are
     * found through activity.
     */
    private void initFavAndReport() {

        favIcon = (ImageView) activity.findViewById(R.id.imageview_fav);
        favIcon.setOnClickListener(this);

        activity.findViewById(R.id.imageview_report).setOnClickListener(this);
    }

    /**
     * Called when some author's follow state changes elsewhere; only a matching author id updates
     * this button. Following maps to state 1 (unfollow face) and not following to state 2 (follow
     * face).
     */
    public void upAutherFollowView(boolean isFollow, String authId) {
        if (followContainer == null) {
            return;
        }
        if (newsContent == null) {
            return;
        }
        if (newsContent.getAuthorUserId().equals(authId)) {
            if (isFollow) {
                updateFollowButton(followContainer, 1);
            } else {
                updateFollowButton(followContainer, 2);
            }
        }
    }

    /**
     * States 0 and 2 show the follow face, 1 and 3 the unfollow face, 4 hides the container, and
     * other values change nothing. followState is updated with the face so later toggles start
     * from what is shown.
     */
    private void updateFollowButton(View followContainer, int state) {
        View followView = followContainer.findViewById(R.id.btn_follow);
        View disFllowView = followContainer.findViewById(R.id.btn_unfollow);

        switch (state) {
            case 0:
            case 2:
                disFllowView.setVisibility(View.GONE);
                followContainer.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
                followView.setVisibility(View.VISIBLE);
                followState = true;
                break;
            case 1:
            case 3:
                followView.setVisibility(View.GONE);
                followContainer.setBackgroundResource(R.drawable.details_bolder_bg_day);
                disFllowView.setVisibility(View.VISIBLE);
                followState = false;
                break;
            case 4:
                followContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copies display fields from the loaded content into newsEntity, so collecting and sharing use
     * server values; the title set here is what onClick's collect guard checks. Non-zero
     * categories get show type 5.
     */
    private void setSaveData(NewsContent newsContent) {
        newsEntity.setTimeAgo(TimeUtils.getSection(newsContent.getPublishTime()));
        String shareImg = newsContent.getShareImg();
        newsEntity.addPic(shareImg);
        newsEntity.setCommentNum(newsContent.getCommentSum());
        newsEntity.setTitle(newsContent.getTitle());
        if (newsContent.getNewsCategoryId() != 0) {
            newsEntity.setNewsShowType(5);
        }
    }

    /**
     * Methods here are called from page scripts through the imagelistner name registered in
     * renderNewsData.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Category 4 articles open the video URL in VideoWebActivity instead of the gallery.
         * Otherwise the gallery list is built from newsContent.getImgs() and index is the myid set
         * by injectImageScript, the position among all img tags including skipped shop images.
         * Integer.valueOf throws for a non-numeric index.
         */
        @JavascriptInterface
        public void openImage(String imgs, String index) {
            Intent intent = new Intent();
            if (newsContent != null && newsContent.getError() == 0 && newsContent.getNewsCategoryId() == 4) {
                intent.putExtra("videoUrl", newsContent.getVideoUrl());
                intent.setClass(context, VideoWebActivity.class);
                context.startActivity(intent);
            } else {
                ArrayList<String> imgList = new ArrayList<String>();
                List<ImageInfo> imgInfo = newsContent.getImgs();
                if (imgInfo != null) {
                    for (ImageInfo image : imgInfo) {
                        imgList.add(image.getImg());
                    }
                }
                intent.putStringArrayListExtra("infos", imgList);
                intent.putExtra("index", Integer.valueOf(index));
                intent.putExtra("title", newsEntity.getTitle());
                intent.setClass(context, ImageShowActivity.class);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void openH5Url(String url) {
            if (newsEntity != null) {
                EventUtils.event("adbookclick", newsEntity.getId() + "");
            } else {
                EventUtils.event("adbookclick", "电商广告图片点击");
            }

            if (StringUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(context, PayDetailsActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void getContentString(String text) {
            if (activity == null) {
                return;
            }
        }

        /**
         * 添加模块广告
         */
        @JavascriptInterface
        public void addADView(final int topMargin) {
            if (activity == null) {
                return;
            }
            // 设置完成，如果有广告拟添加广告
            if (newsContent != null && newsContent.getADConfig() != null && newsContent.getADConfig().getSingleAd() != null && newsContent.getADConfig().getSingleAd().size() > 0) {
                List<NativeAd> singleAds = newsContent.getADConfig().getSingleAd();
                for (int i = 0; i < singleAds.size(); i++) {
                    final NativeAd nativeAd = singleAds.get(i);
                    if (nativeAd != null && TextUtils.equals(nativeAd.getAdPosition() + "", "3")) {
                        Runnable adRunnable = new Runnable() {
                            @Override
                            public void run() {
                                webAdView = AdCache.getNativeAdView(context, "", nativeAd, 0, null, null, null, null, true, true, "delWebViewAd");
                                ViewGroup.LayoutParams adParam = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adParam);
                                params.topMargin = ScreenUtils.Dp2Px(context, topMargin) - ScreenUtils.Dp2Px(context, 12);
                                if (webAdView != null && webAdView.getTag() != null && webView != null) {
                                    webView.addView(webAdView, params);
                                } else if (webView != null) {
                                    webView.loadUrl("javascript:(function(){var cont=document.getElementById('cont');cont.style.display = 'none';})()");
                                }
                            }
                        };
                        new Handler(Looper.getMainLooper()).post(adRunnable);
                        break;
                    }
                }

            }

        }
    }

    @Override
    public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnViewSizeChangedListener(this);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        webView.setChangeSizeImpl(new MyWebView.WebViewSizeListener() {

            @Override
            public void changeWebViewSize(final float pHeight) {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seeAllLayout != null && seeAllLayout.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            webView.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) ((20 + pHeight)
                                    * getResources().getDisplayMetrics().density)));
                        }
                    });
                }
            }
        });
    }

    /**
     * Skipped once the web view is destroyed. For push launches only the last non-shop image gets
     * a handler that opens newsContent's image URL; otherwise every non-shop image is numbered
     * with myid and opens the gallery. Images with an isShop attribute are skipped in both
     * scripts.
     */
    private void injectImageScript() {
        if (webView.isDestroy()) {
            return;
        }
        try {
            String url;
            if (fromPush) {
                url = "javascript:(function(){    var objs = document.getElementsByTagName(\"img\");    var imgurl='';    for(var i=0;i<objs.length;i++){        if(objs[i].getAttribute('isShop') != null){            continue;        }        if(i==objs.length-1) objs[i].onclick=function(){            window.imagelistner.openH5Url('"
                        + escapeJsString(newsContent.getImgUrl()) + "')        }    }})()";
            } else {
                url = "javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {if(objs[i].getAttribute('isShop') != null){continue;};imgurl+=objs[i].src+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()  {var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()";
            }
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public MyWebView getmWebView() {
        return webView;
    }

    public void setmWebView(MyWebView webView) {
        this.webView = webView;
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }

    public int getLastScrollY() {
        return lastScrollY;
    }

    public void setLastScrollY(int lastScrollY) {
        this.lastScrollY = lastScrollY;
    }

    // 初始化相关监听事件
    @SuppressLint("CheckResult")
    private void initViews() {
        final int webHight = com.teldero.utils.ScreenUtils.getScreenHeight() / 4;
        scrollView = (NewsDetailsScrollView) findViewById(R.id.scrollview);
        scrollView.getChildAt(0).setDrawingCacheEnabled(true);
        if (AppConstants.isDayMode) {
            loadView.setBackgroundResource(R.color.top_category_bar_background_day);
        } else {
            loadView.setBackgroundResource(R.color.top_category_bar_background_night);
        }
        // Both a tap on the load view and a tap on its error page retry getData, whose guards skip
        // the call while loading or after content exists.
        loadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        loadView.setErrorPageClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
            }
        });

        findViewById(R.id.re_bottom_share_friends).setOnClickListener(this);
        findViewById(R.id.image_share_more).setOnClickListener(this);

        authorContainer = findViewById(R.id.author_container);
        descView = (TextView) findViewById(R.id.tvDec);
        authorNickname = (TextView) findViewById(R.id.txt_author_nickname);
        followContainer = findViewById(R.id.btn_follow_container);
        authorIcon = (CircleImageView) findViewById(R.id.user_icon);
        authorSlide = findViewById(R.id.author_slide);
        junxianIcon = (ImageView) findViewById(R.id.img_author_junxian);
        junxianText = (TextView) findViewById(R.id.txt_author_junxian);

        titleView = (TextView) findViewById(R.id.newsDetail_textView_title);
        timeView = (TextView) findViewById(R.id.newsDetail_textView_time1);
        seeAllLayout = (LinearLayout) findViewById(R.id.ll_seeall);
        seeAllLayout.setOnClickListener(this);

        webView = (MyWebView) findViewById(R.id.detail_webview);

        aboutListView = (MyListView) findViewById(R.id.aboutRemment_listview);
        bottomContent = (LinearLayout) findViewById(R.id.lin_bottom_content);

        commentCountView = (TextView) activity.findViewById(R.id.newsDetail_textView_commentSum);

        shareWechatLayout = (RelativeLayout) findViewById(R.id.rlnew_share_wechat);
        shareWechatCircleLayout = (RelativeLayout) findViewById(R.id.rlnew_share_wechatcircle);
        shareWeiboLayout = (RelativeLayout) findViewById(R.id.rlnew_share_weibo);
        shareQqLayout = (RelativeLayout) findViewById(R.id.rlnew_share_qq);

        shareWechatLayout.setOnClickListener(this);
        shareWechatCircleLayout.setOnClickListener(this);
        shareWeiboLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);

        likeIcon = (ImageView) findViewById(R.id.tv_detail_zan);
        likeCountView = (TextView) findViewById(R.id.tv_zan_num);
        dislikeView = (DrawableLeftCenterTextView) findViewById(R.id.tv_detail_cai);
        likeFloatText = (TextView) findViewById(R.id.tv_detail_zan_111);
        dislikeFloatText = (TextView) findViewById(R.id.tv_detail_cai_111);
        moreText = (TextView) findViewById(R.id.tvMore);

        likeIcon.setOnClickListener(this);
        dislikeView.setOnClickListener(this);
        micaiContainer = (LinearLayout) findViewById(R.id.detail_linerlayout);
        openMicaiLayout = (LinearLayout) findViewById(R.id.ll_openmicai);

        // Called when the reward dialog reports its open action; the work is posted to the web
        // view's queue, expands the article and records it so later visits find it unlocked.
        rewardAdDialog.setOnOpenClick(new RewardAdDialog.OpenListener() {

            @Override
            public void onOpenClick() {
                LogUtils.e("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        unlockFullArticle();
                        recordVideoAdById(newsEntity.getId());
                    }
                });

            }
        });
        // Reads the stored video-ad rows on an IO thread and handles them on the main thread in
        // onVideoAdsLoaded.
        RoomDatabaseHelper.getInstance().getDB().videoAdDao().getList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoAdsLoaded);
    }

    /**
     * Logged-in VIP users always get the unlocked arrow. For others, unlocked becomes true when
     * any row's news id equals this article's id, and the arrow drawable (y or n) reflects that;
     * the label text is the same in every case.
     */
    private void onVideoAdsLoaded(List<VideoAd> videoAds) throws Exception {
        int size = videoAds.size();
        if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo().isVip()) {
            moreText.setText("点击查看文章内容 >");
            moreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow_original_y, 0, 0, 0);
        } else {
            for (int i = 0; i < size; i++) {
                VideoAd videoAd = videoAds.get(i);
                if (videoAd.getNewsId() == newsEntity.getId()) {
                    unlocked = true;
                    break;
                }
            }
            if (unlocked) {
                moreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow_original_y, 0, 0, 0);
                moreText.setText("点击查看文章内容 >");
            } else {
                moreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow_original_n, 0, 0, 0);
                moreText.setText("点击查看文章内容 >");
            }
        }
    }

    /**
     * Expands the article only when the current user is logged in and VIP.
     */
    public void vipSuccess() {
        if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo().isVip()) {
            unlockFullArticle();
        }
    }

    @SuppressLint("CheckResult")
    private void recordVideoAdById(final int newsId) {
        RoomDatabaseHelper.getInstance().getDB().videoAdDao().getList().subscribeOn(Schedulers.io()).subscribe(videoAds -> recordVideoAd(newsId, videoAds));
    }

    /**
     * Returns without writing when any row's id equals newsId. Otherwise, once the row count
     * reaches ContentData.pageSize, the row that was last in the list is deleted before the new
     * one is inserted, so the table stays at that size. Example with pageSize 20: 20 rows become
     * 19, then 20 again after the insert.
     */
    private static void recordVideoAd(int newsId, List<VideoAd> videoAds) throws Exception {
        int size = videoAds.size();
        int deleteId = -1;
        for (int i = 0; i < size; i++) {
            VideoAd item = videoAds.get(i);
            if (item.getId() == newsId) {
                return;
            }
            if (i == size - 1) {
                deleteId = videoAds.get(i).getId();
            }
        }
        if (size >= ContentData.pageSize) {
            RoomDatabaseHelper.getInstance().getDB().videoAdDao().delete(deleteId);
        }
        VideoAd videoAd = new VideoAd();
        videoAd.setNewsId(newsId);
        RoomDatabaseHelper.getInstance().getDB().videoAdDao().insert(videoAd);
    }

    /**
     * Builds a 500 ms set that fades from 1 to 0 while moving up 20 px and keeps its end state. It
     * replaces the shared praiseAnimSet each time, so the listener passed in belongs to the latest
     * call.
     */
    private void createPraiseAnimation(Animation.AnimationListener animationListener) {
        praiseAnimSet = new AnimationSet(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(500);
        alphaAnim.setFillAfter(true);
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, -20);
        translateAnim.setDuration(500);
        translateAnim.setFillAfter(true);

        praiseAnimSet.addAnimation(alphaAnim);
        praiseAnimSet.addAnimation(translateAnim);

        praiseAnimSet.setAnimationListener(animationListener);
    }

    private void initAdViews() {
        RelativeLayout topAdTitleLayout = (RelativeLayout) findViewById(R.id.re_ad_title_top);
        RelativeLayout bottomAdTitleLayout = (RelativeLayout) findViewById(R.id.re_ad_title_bottom);
        RelativeLayout bottomBannerLayout;
        if (activity instanceof DetailsActivity) {
            bottomBannerLayout = (RelativeLayout) activity.findViewById(R.id.re_ad_bottom);
        }
    }

    public void scrollTop() {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    public void scrollTo(int y) {
        if (scrollView != null) {
            scrollView.scrollTo(0, y);
        }
    }

    public void scrollBottom() {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Asks the server whether the article is collected, then postOperation adds or removes it to
     * match; the local database follows only on success through addCollect or removeCollect.
     */
    private void toggleCollect() {

        SaveDateManager saveDateManager = new SaveDateManager(activity);
        saveDateManager.queryCollectedStatus(1, newsEntity.getId() + "", new SaveDateManager.CollectStatusCallback() {
            @Override
            public void result(boolean isCollected) {
                saveDateManager.postOperation(isCollected, "1", new String[]{newsEntity.getId() + ""}, new SaveCallback() {
                    @Override
                    public void addSucess() {
                        addCollect();
                    }

                    @Override
                    public void deleteSucess() {
                        removeCollect();
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.makeText("收藏失败！");
                    }
                });
            }
        });
    }

    /**
     * gd_id is news id plus user id plus 1230000: news 500 and user 42 give 1230542. newsEntity is
     * turned into a save bean through JSON to fill its JSON column. If that conversion throws,
     * gd_id and time stay 0 and json null, and that row is still written. The record is then
     * re-queried, and only a found record changes the icon and shows success.
     */
    private void addCollect() {
        long gd_id = 0;
        long time = 0;
        String json = null;
        try {
            GDSaveBean saveBean = JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);
            gd_id = StringUtils.toLong(newsEntity.getId() + "") + StringUtils.toLong(AppApplication.getApp().getLoginUserId()) + 1230000;
            time = System.currentTimeMillis();
            saveBean.setGd_id(gd_id);
            saveBean.setDbTag(AppApplication.getApp().getLoginUserId());
            saveBean.setPublishTime(time + "");
            saveBean.setAllType("1");
            json = JSONObject.toJSONString(saveBean);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 存到数据库
        GDSaveBeanDao beanDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
        final GDSaveBean saveBean = new GDSaveBean(gd_id, newsEntity.getId() + "", AppApplication.getApp().getLoginUserId(), time, json, "1");
        try {
            beanDao.insertOrReplace(saveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> gdDatas) {
                if (gdDatas == null || gdDatas.size() <= 0) {
                    ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                } else {
                    if (AppConstants.isDayMode) {
                        favIcon.setImageResource(R.drawable.base_action_bar_back);
                    } else {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_night);
                    }
                    ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
                }
            }
        });
    }

    /**
     * Deletes the first record found by its gd_id, then re-queries: any remaining record shows the
     * failure toast, none switches the icon back. With no record at the start nothing happens.
     */
    private void removeCollect() {
        final GreenDaoManager dao = GreenDaoManager.getInstance();
        dao.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

            @Override
            public void onSuccess(List<GDSaveBean> gdDatas) {
                if (gdDatas != null && gdDatas.size() > 0) { // 存在记录
                    GDSaveBeanDao beanDao = dao.getSession().getGDSaveBeanDao();
                    try {
                        beanDao.deleteByKey(gdDatas.get(0).getGd_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dao.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

                        @Override
                        public void onSuccess(List<GDSaveBean> gdDatas) {
                            if (gdDatas != null && gdDatas.size() > 0) { // 存在记录
                                ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                            } else {
                                if (AppConstants.isDayMode) {
                                    favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
                                } else {
                                    favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
                                }

                                ToastUtils.makeText(R.drawable.collect_remove, AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));
                            }
                        }
                    });
                }
            }
        });
    }

    public void dismissPop() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Builds the more dialog fresh on each call. The font slider only stages textSizeIndex, which
     * is applied when the dialog closes. The report row is hidden when the article has no report
     * list. The cancel text doubles as a back button while the font panel is open.
     */
    private void showMoreDialog(boolean needUpdate) {
        dismissPop();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);
        RelativeLayout re_report = (RelativeLayout) view.findViewById(R.id.re_share_jubao);
        RelativeLayout re_font = (RelativeLayout) view.findViewById(R.id.re_share_font);
        RelativeLayout re_copy = (RelativeLayout) view.findViewById(R.id.re_share_copy);
        RelativeLayout re_readMode = (RelativeLayout) view.findViewById(R.id.re_share_yejianmoshi);
        RelativeLayout re_wb = (RelativeLayout) view.findViewById(R.id.re_share_weibo);
        RelativeLayout re_kj = (RelativeLayout) view.findViewById(R.id.re_share_qzone);
        RelativeLayout re_qq = (RelativeLayout) view.findViewById(R.id.re_share_qq);
        RelativeLayout re_pyq = (RelativeLayout) view.findViewById(R.id.re_share_wechatcircle);
        RelativeLayout re_wx = (RelativeLayout) view.findViewById(R.id.re_share_wechat);
        SlideSelectView slide = (SlideSelectView) view.findViewById(R.id.slideSelectView);
        readModeText = (TextView) view.findViewById(R.id.dialog_readModle);
        readModeIcon = (ImageView) view.findViewById(R.id.share_yejianmoshi_img);
        fontSettingLayout = (LinearLayout) view.findViewById(R.id.ll_setTextFont);
        moreSetLayout = (LinearLayout) view.findViewById(R.id.hs_more);
        slide.setString(new String[]{"小", "中", "大", "特大", "超大"});
        slide.setCurrentPosition(AppConstants.fontSizeLevel);
        slide.setOnSelectListener(new SlideSelectView.SelectListener() {

            @Override
            public void onSelect(int selectItem) {
                textSizeIndex = selectItem;
            }
        });

        if (newsContent != null && newsContent.getReport() == null) {
            re_report.setVisibility(View.GONE);
        }

        re_report.setOnClickListener(this);
        re_copy.setOnClickListener(this);
        re_readMode.setOnClickListener(this);
        re_wb.setOnClickListener(this);
        re_kj.setOnClickListener(this);
        re_qq.setOnClickListener(this);
        re_pyq.setOnClickListener(this);
        re_wx.setOnClickListener(this);
        cancelText = (TextView) view.findViewById(R.id.text_cancle);

        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "返回" means the font panel is showing: it shrinks, and after 140 ms the font,
                // read-mode and copy rows animate back and the main grid replaces the panel. "取消"
                // simply closes the dialog.
                if ("返回".equals(cancelText.getText().toString())) {
                    playAnimation(fontSettingLayout, 8);
                    Timer timer2 = new Timer();
                    timer2.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playAnimation(re_font, 2);
                                    playAnimation(re_readMode, 6);
                                    playAnimation(re_copy, 5);
                                    moreSetLayout.setVisibility(View.VISIBLE);
                                    fontSettingLayout.clearAnimation();
                                    fontSettingLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 140);
                    cancelText.setText("取消");
                } else if ("取消".equals(cancelText.getText().toString())) {
                    DialogUtils.getInstance().dismissNoBianDialog();
                }
            }
        });
        re_font.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中字体设置按钮");

                playAnimation(re_font, 1);
                playAnimation(re_readMode, 3);
                playAnimation(re_copy, 4);

                // Timer runs on its own thread, so the panel swap goes back through runOnUiThread;
                // the 200 ms delay lets the hide animations play before the grid is removed.
                Timer timer1 = new Timer();
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                fontSettingLayout.setVisibility(View.VISIBLE);
                                moreSetLayout.clearAnimation();
                                moreSetLayout.setVisibility(View.GONE);

                                playAnimation(fontSettingLayout, 7);
                            }
                        });
                    }
                }, 200);
                cancelText.setText("返回");
            }
        });

        if (!AppConstants.isDayMode) {
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeIcon.setImageResource(R.drawable.share_readmode_ri);
        } else {
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeIcon.setImageResource(R.drawable.share_readmode);
        }

        DialogUtils.getInstance().showNoBianDialog(activity, view);
        AlertDialog noBianDialog = DialogUtils.getInstance().getNoBianDialog();
        if (noBianDialog == null) {
            return;
        }

        noBianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // No prompt when the level is unchanged. Otherwise the user confirms, then the
                // level is saved as textSize, made global, applied to the web view and title as
                // level + 1, broadcast on changeTextSize, sent to MainActivity and followed by a
                // fragment replace on the host cast to DetailsOriginalActivity.
                if (AppConstants.fontSizeLevel == textSizeIndex) {
                    return;
                }
                DialogUtils.getInstance().showTwoBtnDialog(activity, "", "新的星河字体需要重启星河才能生效", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
                    @Override
                    public void onOkClick() {
                        SharedPreferences.Editor editor = getContext().getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE).edit();
                        editor.putInt("textSize", textSizeIndex);
                        editor.commit();
                        AppConstants.fontSizeLevel = textSizeIndex;
                        webView.changeTextSize(textSizeIndex + 1, true);
                        setTitleViewSize(textSizeIndex + 1);
                        LiveEventBus.get("changeTextSize", Boolean.class).post(true);

                        MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                        if (mainActivity != null) {
                            mainActivity.changeTextSize();
                        }

                        DetailsOriginalActivity instance = (DetailsOriginalActivity) activity;
                        if (instance != null) {
                            ((DetailsOriginalActivity) activity).replaceFragment();
                        }
                    }

                    @Override
                    public void onCancleClick() {
                    }
                });
            }
        });
    }

    /**
     * Types 1 to 8 combine AnimationFactory pieces; unknown types run an empty set. Fill-after
     * keeps each end state, so a faded view stays invisible until clearAnimation is called, which
     * the panel swaps rely on.
     */
    private void playAnimation(View view, int type) {// type 1:yinCang 2:xianShi
        AnimationSet setAnim = new AnimationSet(true);
        switch (type) {
            case 1:
                setAnim.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                break;
            case 2:
                setAnim.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 3:
                setAnim.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                setAnim.addAnimation(AnimationFactory.toLeftTranslateAnimation());
                break;
            case 4:
                setAnim.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                setAnim.addAnimation(AnimationFactory.toRightTranslateAnimation());
                break;
            case 5:
                setAnim.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                setAnim.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
                break;
            case 6:
                setAnim.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                setAnim.addAnimation(AnimationFactory.toRightTranslateAnimation1());
                break;
            case 7:
                setAnim.addAnimation(AnimationFactory.fangDaScaleAnimation());
                setAnim.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 8:
                setAnim.addAnimation(AnimationFactory.suoScaleAnimation());
                break;
        }
        setAnim.setFillAfter(true);
        view.startAnimation(setAnim);
    }

    /**
     * Flips AppConstants.isDayMode and saves the new value under prefReadMode (true meaning day),
     * updates the dialog label and icon to offer the opposite switch, tells AccountSdk, refreshes
     * image display options and then asks open screens to recolor.
     */
    private void toggleReadMode() {
        MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中夜间模式按钮");

        SharedPreferences.Editor editor = activity.getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE).edit();
        if (AppConstants.isDayMode) {// 如果是 日间模式
            editor.putBoolean(AppConstants.prefReadMode, false);
            AppConstants.isDayMode = false;
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeIcon.setImageResource(R.drawable.share_readmode_ri);
            AccountSdk.getInstance(activity).nightMode(activity, true);
        } else {// 如果是夜间模式
            editor.putBoolean(AppConstants.prefReadMode, true);
            AppConstants.isDayMode = true;
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeIcon.setImageResource(R.drawable.share_readmode);
            AccountSdk.getInstance(activity).nightMode(activity, false);
        }
        editor.commit();
        DisplayOptions.updataOptions();

        applyThemeMode();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void applyThemeMode() {
        // 日夜间模式切换
        if (activity instanceof DetailsActivity) {
            ((DetailsActivity)activity).changeMode();
        }
        Activity instance = AppManager.getAppManager().getActivity(MainActivity.class);
        if (instance != null) {
            if (instance instanceof MainActivity) {
                ((MainActivity) instance).changeThemeMode(false);
            }
        }
    }

    @Override
    public void setIsScroll(boolean isScroll) {
        scrollView.setIsScroll(isScroll);
    }

    @Override
    public boolean isScrollBottom() {
        return scrollView.isScrollBottom();
    }

    // 复制分享连接
    private void copyShareUrl() {
        if (newsContent != null) {
            String shareUrl = newsContent.getShareUrl_share();
            if (!TextUtils.isEmpty(shareUrl)) {
                AppUtils.copy(shareUrl, getContext());
                ToastUtils.makeText("已复制");
            } else {
                ToastUtils.makeText("复制失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.author_container:
            case R.id.user_icon:
                // Author taps need the author's user id and nickname; the viewer's id is passed as
                // an empty string when not logged in, and the profile screen is started for result
                // with request code 301.
                if (newsEntity == null || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
                    return;
                }
                String myUserId = null;
                if (AppApplication.getApp().isLogin()) {
                    myUserId = AppApplication.getApp().getUserInfo().getId();
                }
                if (TextUtils.isEmpty(myUserId)) {
                    myUserId = "";
                }
                Intent intent = new Intent();
                intent.setClass(v.getContext(), OtherHomePageActivity.class);
                intent.putExtra("intent_key_str_user_id", newsContent.getAuthorUserId());
                intent.putExtra("intent_key_str_my_user_id", myUserId);
                activity.startActivityForResult(intent, 301);
                break;
            case R.id.btn_follow_container:
                EventUtils.event("original_attention", "原创文章-关注");
                if (AppApplication.getApp().isLogin()) {
                    // animateFollowToggle flips the face and followState first, so toggleFollow
                    // sends the action matching the new face: tapping the follow face sends
                    // follow. A user who must log in first gets the same pair only when the login
                    // callback's user has isFlush set.
                    animateFollowToggle(followContainer);
                    toggleFollow();
                } else {
                    LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            if (userInfo != null && userInfo.isFlush()) {
                                animateFollowToggle(followContainer);
                                toggleFollow();
                            }
                        }
                    });
                }
                break;
            case R.id.imageView_back:// 返回按钮
                activity.onBackPressed();
                break;
            case R.id.imageView_qq:// qq
            case R.id.rlnew_share_qq:// qq
            case R.id.re_share_qq:// qq
                ShareUtils.shareByQQ(newsContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_qzone:// qq 空间
            case R.id.re_share_qzone:
                ShareUtils.shareByQZ(newsContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_sinaweibo:// 新浪
            case R.id.re_share_weibo:
            case R.id.rlnew_share_weibo:
                ShareUtils.shareSinaWeiBo(activity, newsContent);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_wechat:// 微信
            case R.id.rlnew_share_wechat:
            case R.id.re_share_wechat:
                ShareUtils.shareByWeChat(activity, newsContent, AppConstants.shareTypeWechat);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_wechatmoments:// 微信朋友圈
            case R.id.rlnew_share_wechatcircle:
            case R.id.re_share_wechatcircle:
            case R.id.re_bottom_share_friends:
                ShareUtils.shareByWeChat(activity, newsContent, AppConstants.shareTypeMoments);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.image_share_pop:
                showMoreDialog(false);
                break;
            case R.id.image_share_more:
            case R.id.newsDetail_img_more:
            case R.id.imageview_share:
                EventUtils.event("original_share", "原创文章-分享");
                showMoreDialog(false);
                break;
            case R.id.imageview_fav:// 收藏
                EventUtils.event("original_collect", "原创文章-收藏");
                if (newsEntity == null || TextUtils.isEmpty(newsEntity.getTitle())) {
                    ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
                    return;
                }
                // Collecting needs a title, which setSaveData fills after loading, and a pass from
                // isRefularArmy with level 1.
                if (LoginManager.getInstence().isRefularArmy(activity, 1)) {
                    toggleCollect();
                }
                break;
            case R.id.re_share_copy:// 复制
                MobclickAgent.onEvent(this.activity, "1152", "新闻详情页分享中复制链接按钮");
                ToastUtils.makeText("复制链接");
                if (newsContent == null) {
                    return;
                }
                copyShareUrl();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_yejianmoshi:// 夜间模式
                toggleReadMode();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;

            // No break: after closing the more dialog this falls through to the report case and
            // opens the report list.
            case R.id.re_share_jubao:
                DialogUtils.getInstance().dismissNoBianDialog();
            case R.id.imageview_report:// 举报按钮
                showReportDialog();
                break;

            // 迷彩虎
            case R.id.ll_openmicai:
            case R.id.ll_clickView:
                // The tag holds the MicaihuNewsData set in renderMicaihuNews, the first entry for
                // the open button and each entry for its item. An installed package is opened;
                // otherwise a download is started.
                NewsContent.MicaihuNewsData micaihuNews = (NewsContent.MicaihuNewsData) v.getTag(R.id.tag_goods);
                if (micaihuNews == null || micaihuNews.getGameList() == null) {
                    return;
                }
                GameList gameList = micaihuNews.getGameList();
                if (AppUtils.isInstalled(activity, gameList.getPackageName())) {
                    DownloadManager.getManager().openMiCaiHu(activity, gameList, micaihuNews.getNewsType());
                    return;
                }
                if (gameList != null) {
                    AppDownloadInfo info = new AppDownloadInfo();
                    info.setGameList(gameList);
                    info.setName(gameList.getName());
                    DownloadManager.getManager().startLoading(info, context);
                }
                break;
            case R.id.ll_seeall:
                // VIP users and already-unlocked articles expand directly; everyone else gets the
                // reward ad dialog, whose open callback expands the article later.
                if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo().isVip()) {
                    unlockFullArticle();
                } else if (unlocked) {
                    unlockFullArticle();
                } else {
                    EventUtils.event("original_fullarticle", "未解锁展开");
                    rewardAdDialog.show((FragmentActivity) context);
                }
                break;
            case R.id.no_net_biaoqing:// 点击tips
                getData();
                break;

            case R.id.tv_detail_zan:// 赞
                if (!AppApplication.getApp().isLogin()) {
                    // Liking requires login; disliking below does not.
                    LoginManager.getInstence().login(activity);
                    return;
                }
                praise(0);
                break;

            case R.id.tv_detail_cai:// 踩
                unlike("");
                break;
        }
    }

    /**
     * WRAP_CONTENT lets the web view grow to the whole page, and hiding the bar also lets
     * changeWebViewSize apply later measured heights.
     */
    private void unlockFullArticle() {
        EventUtils.event("original_fullarticle", "已解锁展开");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        seeAllLayout.setVisibility(View.GONE);
        if (rewardAdDialog != null) {
            rewardAdDialog.dismiss();
        }
    }

    /**
     * Synchronized and flagged with rewardRequesting before the request, so the handler cannot
     * start a second one. It reuses the requester created in getData. After a full success the id
     * is recorded and rewardRequesting stays true, so this instance asks no more; errors and
     * non-success responses reset the flag.
     */
    private synchronized void getReward() {
        if (!AppApplication.getApp().isLogin()) {
            return;
        }
        if (newsContent == null) {
            return;
        }
        if (rewardedArticleIds.get(newsContent.getId() + "") != null) {
            return;
        }
        rewardRequesting = true;

        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Mission", "read");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("user_id", AppApplication.getApp().getLoginUserId());
        requester.postByVolley(context, params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                rewardRequesting = false;
            }

            @Override
            public void onSuccess(String json) {
                // 判断是否成功
                ShareResultBase shareResultBase = null;
                ShareResult rewardList = null;
                try {
                    shareResultBase = JSONObject.parseObject(json, ShareResultBase.class);
                    rewardList = shareResultBase.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shareResultBase != null && shareResultBase.noError()) {
                    // A missing "阅读文章" task just returns with the flag still set; a logged-out
                    // user gets a toast and the flag reset.
                    if (!AppApplication.getApp().isLogin() || !rewardList.getIsGetTask("阅读文章")) {
                        // 若没登陆，或请求的任务不对，则取消
                        if (!AppApplication.getApp().isLogin()) {
                            ToastUtils.makeText("账户异常已退出,请重新登录");
                            rewardRequesting = false;
                        }
                        return;
                    }
                    UserInfo appUserInfo = AppApplication.getApp().getUserInfo();
                    if (!TextUtils.isEmpty(rewardList.getScore_count())) {
                        appUserInfo.setIntegral(rewardList.getScore_count());
                    }
                    if (!TextUtils.isEmpty(rewardList.getGold_count())) {
                        appUserInfo.setGold(rewardList.getGold_count());
                    }
                    appUserInfo.setLevel(rewardList.getLevel());
                    appUserInfo.setMilitaryRank(rewardList.getMilitaryRank());
                    appUserInfo.getMyTask().setRead("1");
                    // An is_upgrade of "1" shows the upgrade dialog with the new level, unless
                    // context is gone, in which case the id is not recorded.
                    if ("1".equals(rewardList.getIs_upgrade())) {
                        if (context == null) {
                            return;
                        }
                        PullToRefreshUtils.showUpgrade((Activity) context, rewardList.getLevel());
                    }
                    if (rewardedArticleIds != null && newsContent != null) {
                        rewardedArticleIds.put(newsContent.getId() + "", newsContent.getId() + "");
                    }
                } else {
                    rewardRequesting = false;
                }
            }
        });
    }

    /**
     * The dislike view's clickability acts as a lock against double submits. Success shows the
     * disliked state with +1 and stores a row with data "2", key id + 1110000 (news 500 gives
     * 1110500) and tag pranew, which loadPraiseState reads on the next visit.
     */
    private void unlike(String tag) {
        if (newsContent == null) {
            return;
        }
        if (dislikeView.isClickable()) {
            dislikeView.setClickable(false);
            ApiRequestParams params = new ApiRequestParams();

            params.addPublicParameter("Article", "unlike");
            params.addBodyParameter("aid", newsContent.getId());
            new HttpClient2().post(params, new HttpResponseHandler() {
                @Override
                public void onSuccess(String json) {
                    updatePraiseState(1, 1);
                    DialogUtils.getInstance().dismissDialog();
                    long time = System.currentTimeMillis();
                    GDUserPraise userPraise = new GDUserPraise(newsContent.getId() + "", "2", (long) (newsContent.getId() + 1110000), "pranew", time);
                    try {
                        GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(userPraise);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(HttpException error,
                                    String msg) {
                    ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
                }
            });
        }
    }

    /**
     * Needs content and a pass from isRefularArmy with level 5. followState has already been
     * flipped, so false here sends follow and true sends cancel_follow. A network error, an
     * unreadable response or error 1 flips the face back with animateFollowToggle.
     */
    private void toggleFollow() {
        if (newsContent == null) {
            return;
        }
        if (!LoginManager.getInstence().isRefularArmy(activity, 5)) {
            return;
        }

        ApiRequestParams params = new ApiRequestParams();
        if (followState) {
            params.addPublicParameter("homepage", "cancel_follow");
        } else {
            params.addPublicParameter("homepage", "follow");
        }
        params.addBodyParameter("follow_id", newsContent.getAuthorUserId());
        new HttpClient2().post(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText(activity.getString(R.string.refresh_error));
                animateFollowToggle(followContainer);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    int error = jsonObject.optInt("error");
                    if (error == 1) {
                        String msg = jsonObject.optString("msg", "");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.makeText(msg);
                        }
                        animateFollowToggle(followContainer);
                    }
                } catch (Exception e) {
                    ToastUtils.makeText(activity.getString(R.string.refresh_error));
                    animateFollowToggle(followContainer);
                }
            }
        });
    }

    /**
     * Lists the article's report reasons; OK closes the dialogs, and picking a reason closes the
     * list and sends reportArticle with that reason's id and no store.
     */
    private void showReportDialog() {
        if (newsContent == null) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        view.findViewById(R.id.text_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissEditDialog();
                DialogUtils.getInstance().dismissNoBianDialog();
            }
        });

        List<ReportList> lists = newsContent.getReport();
        if (lists == null) {
            return;
        }
        final ReportAdapter adapter = new ReportAdapter(lists, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ReportList report = (ReportList) adapter.getItem(position);
                DialogUtils.getInstance().dismissNoBianDialog();
                reportArticle(report.getId(), null, null);
            }
        });
        DialogUtils.getInstance().showNoBianDialog(activity, view);
    }

    /**
     * msg and msg_id are sent only when non-empty. err starts as "1", so an unreadable response
     * counts as failure; "0" shows the thanks dialog and other values show nothing. With a null
     * store, as from showReportDialog, the delete branches are skipped.
     */
    private void reportArticle(String pReportId, String pOtherReason, final DbDataStore<NewsReport> store) {

        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Article", "report");
        params.addBodyParameter("aid", newsContent.getId());
        if (!TextUtils.isEmpty(pOtherReason)) {
            params.addBodyParameter("msg", pOtherReason);
        }
        if (!TextUtils.isEmpty(pReportId)) {
            params.addBodyParameter("msg_id", pReportId);
        }
        requester.post(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
                if (store != null) {
                    String where = newsContent.getId() + "";
                    store.deleteData(NewsReport.class, where);
                }
            }

            @Override
            public void onSuccess(String json) {

                String err = "1";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    err = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (err.equals("0")) {
                    DialogUtils.getInstance().showSimpleBtnDialog(activity, "举报提交成功", "感谢您的反馈，小编将擦亮眼睛重新审核！", "我知道了", null);
                } else if (err.equals("1")) {
                    ToastUtils.makeText("操作失败");
                    if (store != null) {
                        String where = newsContent.getId() + "";
                        store.deleteData(NewsReport.class, where);
                    }
                }
            }
        });
    }

    /**
     * Flips the face and followState together; the container shrinks to 0.9 and scales back to 1.0
     * about its center, 160 ms each.
     */
    private void animateFollowToggle(View view) {
        ScaleAnimation disFollowToFollowAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);
        ScaleAnimation followToDisFollowAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);
        disFollowToFollowAnimation.setDuration(160);
        followToDisFollowAnimation.setDuration(160);
        disFollowToFollowAnimation.setFillAfter(true);
        followToDisFollowAnimation.setFillAfter(true);

        View followView = view.findViewById(R.id.btn_follow);
        View disFllowView = view.findViewById(R.id.btn_unfollow);
        if (followState) {
            view.clearAnimation();
            view.startAnimation(disFollowToFollowAnimation);
            followView.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.details_bolder_bg_day);
            disFllowView.setVisibility(View.VISIBLE);
            view.startAnimation(followToDisFollowAnimation);
            followState = false;
        } else {
            view.clearAnimation();
            view.startAnimation(disFollowToFollowAnimation);
            disFllowView.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
            followView.setVisibility(View.VISIBLE);
            view.startAnimation(followToDisFollowAnimation);
            followState = true;
        }
    }

    // 赞
    private void praise(final int what) {
        if (!likeIcon.isClickable()) {
            return;
        }
        likeIcon.setClickable(false);
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("praise", "cms_article_praise");
        params.addBodyParameter("act", "laud");
        params.addBodyParameter("arc_id", newsEntity.getId());
        requester.post(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
            }

            @Override
            public void onSuccess(String json) {
                if (newsContent == null) {
                    return;
                }
                String err = "1";
                String notice = "1";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    err = jsonObject.getString("error");
                    org.json.JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {
                        notice = dataObject.getString("notice_num");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updatePraiseState(what, StringUtils.toInt(notice, 1));
                if (err.equals("0")) {
                    long time = System.currentTimeMillis();
                    GDUserPraise userPraise = new GDUserPraise(newsContent.getId() + "", "1", (long) (newsContent.getId() + 1110000), "pranew", time);
                    try {
                        GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(userPraise);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 初始化分享图标点击事件
    private void initShareView() {
        shareIcon = activity.findViewById(R.id.imageview_share);
        shareIcon.setOnClickListener(this);

        injectImageScript();
    }

    // 更新赞和踩状态
    private void updatePraiseState(int what, int cont) {
        if (newsContent == null) {
            return;
        }

        if (what == 0) {
            // 赞了，踩设为非激活，赞激活
            likeIcon.setClickable(false);
            dislikeView.setClickable(false);
            likeIcon.setSelected(true);
            dislikeView.setSelected(false);
            int currentNumber = newsContent.getLaud();
            likeCountView.setText("上头条");
            likeFloatText.setText("+" + cont);
            createPraiseAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    likeFloatText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    likeFloatText.setVisibility(View.GONE);
                }
            });

            likeFloatText.startAnimation(praiseAnimSet);
        } else if (what == 1) {
            // 踩激活，赞非激活，踩+1
            likeIcon.setClickable(false);
            dislikeView.setClickable(false);
            dislikeView.setSelected(true);
            likeIcon.setSelected(false);
            int currentNumber = newsContent.getStamp() + cont;

            dislikeView.setText("不喜欢" + currentNumber);
            dislikeFloatText.setText("+" + cont);
            createPraiseAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    dislikeFloatText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dislikeFloatText.setVisibility(View.GONE);
                }
            });

            dislikeFloatText.startAnimation(praiseAnimSet);
        } else {
            likeIcon.setClickable(true);
            dislikeView.setClickable(true);
            likeIcon.setSelected(false);
            dislikeView.setSelected(false);
            String currentLike = null;
            if (newsContent.getLaud() != 0) {
                currentLike = "" + newsContent.getLaud();
            } else {
                currentLike = "";
            }
            likeCountView.setText("上头条");
            String currentStemp = null;
            if (newsContent.getStamp() != 0) {
                currentStemp = "" + newsContent.getStamp();
            } else {
                currentStemp = "";
            }
            dislikeView.setText("不喜欢" + currentStemp);
        }
    }
}
