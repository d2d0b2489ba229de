/*
 * Shows one article in a detail screen and handles what the reader does on it. The constructor
 * reads a NewsEntity from the host activity's intent, binds views and the WebView, then calls
 * getData. handleDetailResponse turns the "Article/details" reply into a NewsContent and picks one
 * of three paths: native cards for "is_micaihu" items, a hand-off to DetailsVideoActivity when the
 * category id is not zero, or HTML loaded into the WebView with a JavaScript bridge for image
 * taps. A read reward is requested once a timer and a 70% scroll depth have both been reached.
 * onDestory must be called to stop that timer and release the WebView.
 */
package com.teldero.view.news.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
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
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.AppManager;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.DialogManager;
import com.teldero.utils.LoginManager;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.gamenew.GameDetailActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsVideoActivity;
import com.teldero.view.news.activity.ImageShowActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.news.activity.VideoWebActivity;
import com.teldero.view.news.fragment.NewsNewDetailFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 文章详情显示主布局，含webview，相关推荐，回复，
 *
 */

public class NewsDetailsLayout extends LinearLayout implements OnClickListener, ViewSizeListener, groupviewrolling.ScrollableChild {
    private Context context;
    private DrawableLeftCenterTextView dislikeButton;
    private MyListView aboutListView;
    private TextView timeView;
    private NewsEntity newsEntity;
    private ImageView likeIcon, shareImageView;
    private Activity activity;
    private MyWebView webView;
    private TextView commentCountView;
    private LoadView loadView;
    private TextView likeCountView;
    private TextView titleView;
    private NewsNewDetailFragment.CallBack callBack;
    private NewsContent newsContent;
    private RelativeLayout shareWechatLayout;
    private RelativeLayout shareWechatCircleLayout;
    private RelativeLayout shareWeiboLayout;
    private RelativeLayout shareQqLayout;
    private NewsCommentLayout commentLayout;
    private LinearLayout contentContainer;
    private View recLayout;
    private ImageView favIcon;
    /**
     * Set through setDestroy by onDestory. Network callbacks read it so that a reply arriving
     * after teardown does not push content into a WebView that has already been destroyed.
     */
    public boolean destroyed = false;
    private TextView likeAnimText, dislikeAnimText;
    private AnimationSet animationSet;
    /**
     * Updated by the scroll listener installed in initViews on every scroll change, and exposed
     * through getLastScrollY and setLastScrollY so the host can save and restore the reading
     * position.
     */
    private int lastScrollY = 0;
    /**
     * Created in getData and reused afterwards by getReward, reportNews and praiseNews, so those
     * three can only post once getData has run at least once; the constructor guarantees this
     * ordering.
     */
    protected HttpClient2 newsRequest;
    private String commentSum;
    /**
     * Static, so it is shared by every NewsDetailsLayout in the process. Keys are article ids as
     * strings and the value simply repeats the key; only the presence of a key matters. getReward
     * adds an id after a granted reward, and handleDetailResponse then skips the reward timer for
     * that article.
     */
    private static HashMap<String, String> rewardedNewsIds = new HashMap<>();
    private NewsDetailsScrollView scrollView;
    private LinearLayout micaihuOpenLayout;
    private ImageView authorJunxianIcon;
    /**
     * Scheduled in handleDetailResponse to tick once per second on the Timer's own thread; it
     * cancels itself once elapsedSeconds reaches rewardDelaySeconds, and onDestory cancels it as
     * well.
     */
    private Timer rewardTimer;
    private int elapsedSeconds;
    /**
     * Reward gating flags. scrolledEnough is set by the scroll listener at more than 70% depth,
     * and timeReached by the timer. rewardRequested blocks duplicate requests while one is pending
     * or has been granted. rewardEligible is false while long content is folded behind the "see
     * all" bar, and true once the whole page is shown.
     */
    private boolean scrolledEnough, timeReached, rewardRequested, rewardEligible;
    private LinearLayout seeAllLayout;
    private CircleImageView authorIcon;
    private TextView authorNickname, authorJunxianText;
    private View authorSlide, authorContainer, followContainer;
    /**
     * Created on the thread that handles the detail response, so a timer tick can be passed back
     * to it and the reward check can run there rather than on the Timer thread.
     */
    private Handler rewardHandler;
    /**
     * Static and replaced on every construction, so messages go to the UiHandler of the newest
     * layout. A message with what == 1 reveals the bottom content area and wires sharing and the
     * image-tap script.
     */
    private static Handler delayHandler;
    private PopupWindow popupWindow;
    /**
     * True while the blue "follow" button is showing. animateFollowButton flips it before
     * toggleFollow runs, so toggleFollow reads the state the user has just switched to.
     */
    boolean followButtonShown = true;
    /**
     * Construction time. handleDetailResponse uses it to keep this screen visible for at least 800
     * ms before switching to the video activity.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Paragraph views built by showMicaihuNews. setTitleViewSize resizes them together with the
     * title, so a font-size change also reaches the native card text.
     */
    private List<TextView> micaihuTextViews;
    private LinearLayout moreSettingsLayout, fontSettingsLayout;
    private TextView cancelText, readModeText;
    /**
     * Guard set at the start of getData and cleared in both response callbacks, so repeated retry
     * taps during a request do not start a second request.
     */
    private boolean loadingData;
    /**
     * Set to the current time whenever a detail response, from the network or from the offline
     * file, reaches handleDetailResponse.
     */
    private long lastLoadTime;
    private ImageView readModeIcon;
    private View nativeAdView;


    private static Boolean cachedFlag = false;

    /**
     * Teardown. The timer is cancelled first so no further reward ticks arrive. The layout is then
     * marked destroyed before the WebView is touched. The page is replaced with an empty document,
     * child views such as an injected ad view are removed, and the WebView is destroyed.
     * Exceptions are swallowed so that teardown of the host screen continues.
     */
    public void onDestory() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }

        try {
            if (webView != null) {
                setDestroy(true);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requires the context to be an Activity that also implements NewsNewDetailFragment.CallBack,
     * or the casts below throw ClassCastException. The order of the calls matters: initViews finds
     * the views that initFavAndReport, initWebView, checkFavState and getData use, and
     * delayHandler must exist before any page-finished message is sent.
     */
    @SuppressLint("InflateParams")
    public NewsDetailsLayout(Context context, LoadView loadView, NewsCommentLayout commentLayout) {
        super(context);
        this.context = context;
        this.commentLayout = commentLayout;
        activity = (Activity) context;
        callBack = (NewsNewDetailFragment.CallBack) context;
        this.loadView = loadView;
        LayoutInflater.from(context).inflate(R.layout.news_detail_head_scrollview, this, true);
        // The article to show arrives as the serializable "news" extra. When it is missing, an
        // empty NewsEntity is used so the code below can still read an id.
        newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }
        // Publishes the id and type of the open article through static AppConstants fields, so
        // other screens can read which article is in front.
        AppConstants.currentNewsId = "" + newsEntity.getId();
        AppConstants.currentNewsType = "1";

        delayHandler = new UiHandler();
        initViews();
        initFavAndReport();
        initWebView();
        checkFavState();
        getData();
        // 取消文章详情页相关推荐广告展示
        initAdTitle();
    }

    /**
     * 获取文章内容
     */
    private void getData() {
        // Returns without doing anything while a request is in flight or once content has been
        // parsed. Because of this, the load-view and error-page retry handlers can both call
        // getData freely, and a caller that sets content through setNewsContent stops any later
        // load.
        if (newsEntity == null || loadingData || newsContent != null) {
            return;
        }

        loadingData = true;
        loadView.startAnim();
        final ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Article", "details");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("aid", newsEntity.getId());
        newsRequest = new HttpClient2();
        // On success the reply is parsed first and comments are requested after, so commentLayout
        // already has the NewsContent from handleDetailResponse when its comment load starts.
        newsRequest.postByVolley(context, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String statu) {
                handleDetailResponse(newsRequest, params, statu, false);
                commentLayout.getCommentData(true, false);
                loadingData = false;
            }

            @Override
            public void onError(HttpException e, String statu) {
                if (destroyed) return;
                // On a network failure the code falls back to an offline file, found by the list
                // URL for this article id with page 1. If that file holds text, it is parsed
                // exactly like a live reply; otherwise the error page is shown. Comments are
                // requested in both cases.
                String offCacheData = AppFileUtils.file2String(AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(newsEntity.getId(), 1)), "utf-8");
                if (offCacheData != null && !TextUtils.isEmpty(offCacheData)) {
                    handleDetailResponse(newsRequest, params, offCacheData, false);
                } else {
                    loadView.showErrorPage();
                }
                if (e != null) {
                    ErrorLogUtils.newsDetailNetErrorLog(context, e.getMessage());
                }
                //请求完数据以后请求评论
                commentLayout.getCommentData(true, false);
                loadingData = false;
            }
        });
    }

    /**
     * 初始化分享按钮，并注入图片点击的js
     */
    private void initShareView() {
        // The share icon lives in the activity's layout, not in this view. This runs from
        // UiHandler after a page has loaded, so the image-tap script is injected only once the
        // document's img elements exist.
        shareImageView = (ImageView) activity.findViewById(R.id.imageview_share);
        shareImageView.setOnClickListener(this);
        injectImageClickJs();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void setDestroy(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * 处理回复数据
     *
     * @param resoause
     * @param fromCache
     */
    private void handleDetailResponse(HttpClient2 request, ApiRequestParams params, String resoause, boolean fromCache) {
        // Returns early only when the layout is destroyed and has no WebView. With a WebView still
        // present, a late reply is processed anyway.
        if (destroyed) {
            if (webView == null) {
                return;
            }
        }

        lastLoadTime = System.currentTimeMillis();

        try {
            // fastjson maps the body onto NewsContentBase. When the data part is missing, the
            // following setError call throws and the exception is logged together with the raw
            // body. newsContent then stays as it was, null on a first load, and the code falls
            // into the error branch below.
            NewsContentBase contentBase = com.alibaba.fastjson.JSONObject.parseObject(resoause, NewsContentBase.class);
            newsContent = contentBase.getData();
            newsContent.setError(contentBase.error);
            newsContent.setMsg(contentBase.msg);
            newsContent.setPictureView(scrollView);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogUtils.newsDetailParserErrorLog(context, resoause);
        }


        // An error code of 0 means the server returned the article. Any other code, or a failed
        // parse, goes to the final else branch and shows an error page.
        if (newsContent != null && newsContent.getError() == 0) {//正常请求
            callBack.sendResult(newsContent);
            commentLayout.setNewsContent(newsContent);
            // "is_micaihu" articles are drawn as native cards instead of HTML, so the WebView is
            // hidden. The cards are built before bindNewsHeader runs, so that method's
            // setTitleViewSize call also sizes their paragraph text.
            if ("is_micaihu".equals(newsContent.getExtend_type())) {
                //迷彩虎新闻
                micaihuOpenLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                showMicaihuNews(newsContent);
            } else if (newsContent.getNewsCategoryId() != 0) {
                // 视频类型不展示详情
                long intervalTime = 800 - (System.currentTimeMillis() - startTime);
                // The delay is 800 ms minus the time since construction, floored at zero. For
                // example, a reply after 300 ms waits another 500 ms, while a reply after 1 s
                // gives -200, which is clamped to 0 and switches at once.
                if (intervalTime < 0) {
                    intervalTime = 0;
                }
                // A non-zero category id hands the article over to DetailsVideoActivity. The
                // delayed message asks AppManager to finish an activity and starts the video
                // screen with the same news id and no transition animation. It stops early if the
                // host activity is already finishing.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (activity.isFinishing()) {
                            return;
                        }
                        try {
                            AppManager.getAppManager().finishActivity();
                            Intent intent = new Intent(activity, DetailsVideoActivity.class);
                            intent.putExtra("parameter1", "generalDetail");
                            intent.putExtra("parameter2", "1017");
                            intent.putExtra("newsid", "" + newsEntity.getId());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.sendEmptyMessageDelayed(1, intervalTime);
                // Returning here skips the header, related news, praise state and reward timer,
                // because this screen is about to be replaced.
                return;
            } else {
                // 注册js 接口
                try {
                    // The bridge is registered as "imagelistner" because the script from
                    // injectImageClickJs calls window.imagelistner.openImage. If this name
                    // changed, image taps would stop working.
                    webView.addJavascriptInterface(new NewsJsBridge(context), "imagelistner");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // replaceImg rewrites the article HTML using the image list, and the result is
                // stored back into newsContent before it is loaded. A null base URL means relative
                // links in the HTML do not resolve against any host.
                newsContent.setWebContent(webView.replaceImg(newsContent.getImgs(), newsContent.getWebContent()));
                webView.loadDataWithBaseURL(null, newsContent.getWebContent(), "text/html", "utf-8", null);
            }

            // Runs for both the HTML and the card paths. The header, related list and comment
            // count are filled in, and setSaveData copies server fields into newsEntity so that
            // favourites and sharing get the title, time and image.
            bindNewsHeader();
            loadAboutNews();
            commentSum = newsContent.getCommentSum();
            commentCountView.setText(commentSum);
            commentCountView.setVisibility(View.VISIBLE);
            setSaveData(newsContent);

            // The "more" button in the activity becomes active only here, after content exists,
            // because showMoreDialog reads newsContent for the report option.
            activity.findViewById(R.id.newsDetail_img_more).setOnClickListener(this);
            if (activity instanceof NewsUiCallback) {
                ((NewsUiCallback) activity).changeUI();
            }
            // Restores a like or dislike saved earlier in the local database, so a returning
            // reader sees the buttons already selected and locked.
            applyPraiseState();
            onDetailReady();
            // Without any report reasons from the server the report icon is hidden; showMoreDialog
            // applies the same rule to its report row.
            if (newsContent.getReport() == null) {
                activity.findViewById(R.id.imageview_report).setVisibility(GONE);
            }
            String targetId = newsContent.getId() + "";
            boolean isRewarded = (rewardedNewsIds.get(targetId) != null);
            // The reward timer is set up only for a logged-in user and an article not yet rewarded
            // in this process. Otherwise no timer is created and the scroll listener's reward call
            // never finds timeReached set.
            if (!isRewarded && AppApplication.getApp().isLogin()) {
                rewardHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (timeReached && scrolledEnough && !rewardRequested) {
                            getReward();
                        }
                    }
                };
                // rewardTime comes from the server, with 30 given to StringUtils.toInt as the
                // fallback value, so a missing or non-numeric value waits 30 seconds.
                rewardDelaySeconds = StringUtils.toInt(newsContent.getRewardTime(), 30);
                rewardTimer = new Timer();
                // The first tick comes after 1 s and later ticks every 1 s on the Timer thread.
                // With rewardTime "15", the 15th tick, about 15 s in, sets timeReached if the user
                // is still logged in and posts to rewardHandler, which requests the reward only if
                // scrolling has also passed 70%. The timer is cancelled at that tick whether or
                // not the user is logged in.
                rewardTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        elapsedSeconds++;
                        if (elapsedSeconds >= rewardDelaySeconds) {
                            if (AppApplication.getApp().isLogin()) {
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
        } else {
            // Failure path: the request URL and raw body are sent through commitErrorResult, and
            // the error page shows the server's msg when one was parsed, or a generic page
            // otherwise.
            if (request != null && params != null) {
                //请求失败会到这里
                request.commitErrorResult(context, request, "http://api.newsapp.example/api/apps/index.php?" + params.getNameValuesString(), resoause);
            }
            if (newsContent != null && !TextUtils.isEmpty(newsContent.getMsg())) {
                loadView.showErrorPage(newsContent.getMsg());
            } else {
                loadView.showErrorPage();
            }
        }

    }

    /**
     * Seconds of reading needed before timeReached is set; filled in by handleDetailResponse for
     * each loaded article.
     */
    public int rewardDelaySeconds;

    /**
     * 显示迷彩虎新闻
     *
     * @param data
     */
    @SuppressLint("InflateParams")
    private void showMicaihuNews(NewsContent data) {
        // A card article with no card data is treated as a load failure and shows the error page.
        List<NewsContent.MicaihuNewsData> micaihuNews = data.getMicaihuNews();
        if ((micaihuNews == null) || (micaihuNews.size() == 0)) {
            loadView.showErrorPage();
            return;
        }

        micaihuOpenLayout.setVisibility(View.VISIBLE);
        // The open button at the top carries the first card's data as a tag; onClick reads that
        // tag to open or download the related app.
        micaihuOpenLayout.setTag(R.id.tag_goods, micaihuNews.get(0));
        micaihuOpenLayout.setOnClickListener(this);

        // Posted, so it runs after the new cards have been laid out; scrolling to the top before
        // that would have no effect.
        contentContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0);
            }
        });

        if (micaihuTextViews == null) {
            micaihuTextViews = new ArrayList<>();
        }

        // One card is inflated per item. Items that are null or have no game list are skipped,
        // because the button text and the click handler both need the game list.
        for (int i = 0; i < micaihuNews.size(); i++) {
            final NewsContent.MicaihuNewsData md = micaihuNews.get(i);
            if (md == null || md.getGameList() == null) {
                continue;
            }
            View mView = inflate(activity,
                    R.layout.item_tomicai, null);
            LinearLayout ll_clickView = (LinearLayout) mView.findViewById(R.id.ll_clickView);
            LinearLayout ll_threeView = (LinearLayout) mView.findViewById(R.id.ll_threeView);
            LinearLayout lin_twoView = (LinearLayout) mView.findViewById(R.id.ll_twoView);
            RelativeLayout rl_bigimg_view = (RelativeLayout) mView.findViewById(R.id.rl_bigimg_view);
            RelativeLayout rl_videoshowview = (RelativeLayout) mView.findViewById(R.id.rl_videoshowview);
            ImageView iv_micai_img1 = (ImageView) mView.findViewById(R.id.iv_micai_img1);
            ImageView iv_micai_img2 = (ImageView) mView.findViewById(R.id.iv_micai_img2);
            ImageView iv_micai_img3 = (ImageView) mView.findViewById(R.id.iv_micai_img3);
            ImageView iv_micai_twoimg1 = (ImageView) mView.findViewById(R.id.iv_micai_twoimg1);
            ImageView iv_micai_twoimg2 = (ImageView) mView.findViewById(R.id.iv_micai_twoimg2);
            ImageView iv_micai_bigimg = (ImageView) mView.findViewById(R.id.iv_micai_bigimg);
            TextView iv_micai_shorttitle = (TextView) mView.findViewById(R.id.tv_micai_shorttitle);
            TextView iv_micai_title = (TextView) mView.findViewById(R.id.tv_micai_title);
            TextView text_img = (TextView) mView.findViewById(R.id.text_img);
            TextView tv_openmicai = (TextView) mView.findViewById(R.id.tv_openmicai);
            LinearLayout lin_content = (LinearLayout) mView.findViewById(R.id.lin_content);

            ll_clickView.setTag(R.id.tag_goods, md);
            ll_clickView.setOnClickListener(this);

            // A news type of "1" is shown as a video card: the big-image area with the video
            // overlay, using the first image. Otherwise the layout depends on the image count: 3,
            // 2 or 1 images pick the matching row, 0 hides every image area, and any other count
            // leaves the inflated defaults.
            if ("1".equals(md.getNewsType())) {
                rl_videoshowview.setVisibility(View.VISIBLE);
                ll_threeView.setVisibility(View.GONE);
                text_img.setVisibility(View.GONE);
                lin_twoView.setVisibility(View.GONE);
                rl_bigimg_view.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().loadBigImage(md.getImg().get(0), iv_micai_bigimg);
            } else {
                rl_videoshowview.setVisibility(View.GONE);
                switch (md.getImg().size()) {
                    case 3:
                        ll_threeView.setVisibility(View.VISIBLE);
                        lin_twoView.setVisibility(View.GONE);
                        rl_bigimg_view.setVisibility(View.GONE);

                        ImageLoaderHelper.getInstance().loadBigImage(md.getImg().get(0), iv_micai_img1);
                        ImageLoaderHelper.getInstance().loadBigImage(md.getImg().get(1), iv_micai_img2);
                        ImageLoaderHelper.getInstance().loadBigImage(md.getImg().get(2), iv_micai_img3);

                        break;
                    case 2:
                        ll_threeView.setVisibility(View.GONE);
                        lin_twoView.setVisibility(View.VISIBLE);
                        rl_bigimg_view.setVisibility(View.GONE);

                        ImageLoaderHelper.getInstance().loadBigImage(md.getImg().get(0), iv_micai_twoimg1);
                        ImageLoaderHelper.getInstance().loadBigImage(md.getImg().get(1), iv_micai_twoimg2);

                        break;
                    case 1:
                        ll_threeView.setVisibility(View.GONE);
                        lin_twoView.setVisibility(View.GONE);
                        rl_bigimg_view.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.getInstance().loadBigImage(md.getImg().get(0), iv_micai_bigimg);
                        break;

                    case 0:
                        ll_threeView.setVisibility(View.GONE);
                        lin_twoView.setVisibility(View.GONE);
                        rl_bigimg_view.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            iv_micai_title.setText(md.getTitle());
            // The short title falls back to the full title when it is empty, so the second line is
            // never blank while a title exists.
            iv_micai_shorttitle.setText(TextUtils.isEmpty(md.getShorttitle()) ? md.getTitle() : md.getShorttitle());

            GameList gameList = md.getGameList();
            // The button label depends on the package: a fixed label when no package name is
            // given, "open" plus the name when that package is installed, and "download" plus the
            // name otherwise. onClick makes the same installed check to decide between opening and
            // downloading.
            if (TextUtils.isEmpty(gameList.getPackageName())) {
                tv_openmicai.setText("打开迷彩虎");
            } else if (AppUtils.isInstalled(activity, gameList.getPackageName())) {
                tv_openmicai.setText("打开" + gameList.getName());
            } else {
                tv_openmicai.setText("下载" + gameList.getName());
            }

            // Each content string becomes its own TextView, coloured for the current day or night
            // mode, with 20 dp top padding and 4 dp extra line spacing. Each is also recorded in
            // micaihuTextViews for later font-size changes.
            if (md.getContent() != null) {
                for (String text : md.getContent()) {
                    TextView tv = new TextView(activity);
                    if (AppConstants.isDayMode) {
                        tv.setTextColor(getResources().getColor(R.color.item_title));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.item_title_night));
                    }
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(lp);
                    tv.setPadding(0, DisplayUtils.dip2px(activity, 20), 0, 0);
                    tv.setLineSpacing(DisplayUtils.dip2px(activity, 4), 1.0f);
                    tv.setText(text);
                    micaihuTextViews.add(tv);
                    lin_content.addView(tv);
                }
            }
            contentContainer.addView(mView);
        }
        // Cards have no page load to wait for, so loading is hidden here and the same delayed what
        // == 1 message used by onPageFinished is sent after 500 ms to reveal the bottom area.
        hideLoading();
        Message message = Message.obtain();
        message.what = 1;
        delayHandler.sendMessageDelayed(message, 500);
    }

    @SuppressWarnings("deprecation")
    private void checkFavState() {
        // Reads the local save table with type 1 and this article id to pick the favourite icon: a
        // filled drawable when a row exists, and the day or night outline otherwise.
        GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

            @Override
            public void onSuccess(List<GDSaveBean> list) {
                if (list != null && list.size() > 0) {
                    favIcon.setImageResource(R.drawable.base_action_bar_back);
                } else {
                    if (AppConstants.isDayMode) {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
                    } else {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
                    }
                }
            }
        });

    }

    /**
     * 应用戳赞状态
     */
    private void applyPraiseState() {
        // Reads the praise record that dislikeNews and praiseNews write: tag "pranew" with the
        // article id. unique() throws when more than one row matches; that exception is caught and
        // leaves the buttons unchanged.
        GDUserPraiseDao userPraiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
        GDUserPraise praiseRes = null;
        try {
            praiseRes = userPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranew"), GDUserPraiseDao.Properties.Id.eq(newsEntity.getId() + "")).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored value "1" replays a like and "2" replays a dislike, each with a count of 1. Both
        // paths lock both buttons, so a saved vote cannot be cast again.
        if (praiseRes != null) {
            if ("1".equals(praiseRes.getData())) {//1：点赞；2：踩
                updatePraiseUi(0, 1);
            } else if ("2".equals(praiseRes.getData())) {
                updatePraiseUi(1, 1);
            }
        }
    }

    /**
     * 加载广告与相关推荐
     */
    private void loadAboutNews() {
        // The same single-ad list is offered to the bottom and top ad containers, in that order,
        // when the server sent an ad config.
        if (newsContent == null) {
            return;
        }
        final RelativeLayout mReAdTop = (RelativeLayout) findViewById(R.id.re_ad_about_top);//文章详情中线上方
        final RelativeLayout mReAdBottom = (RelativeLayout) findViewById(R.id.re_ad_news_bottom);//文章详情推荐下方
        List<ViewGroup> list = new ArrayList<>();
        list.add(mReAdBottom);
        list.add(mReAdTop);
        if (newsContent.getADConfig() != null)
            AdCache.insertAd(context, list, newsContent.getADConfig().getSingleAd());

        // The related section is shown only when the about-news list is not empty. When an ad
        // config exists, its ad list is merged into that list before it is bound to
        // NewsListAdapter.
        if (newsContent.getAboutNews().size() > 0) {
            recLayout.setVisibility(VISIBLE);
            if (newsContent.getADConfig() != null) {
                AdCache.insertAd(newsContent.getAboutNews(), newsContent.getADConfig().getAdNewsList(), 0, 0, null);
            }
            NewsListAdapter adapter = new NewsListAdapter(newsContent.getAboutNews(), activity);
            aboutListView.setAdapter(adapter);
            aboutListView.setOnItemClickListener(new MyListView.OnItemClickListener() {

                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                    if (newsContent == null) {
                        return;
                    }
                    // The tapped position indexes newsContent.getAboutNews(), the same list given
                    // to the adapter, and the item is opened as a new detail screen.
                    NewsEntity news = newsContent.getAboutNews().get(position);

                    NavigationUtils.jumpToNewsDetailActivity(activity, news);
                }
            });
        }
    }

    private void onDetailReady() {
    }

    /**
     * 显示文章标题时间
     */
    private void bindNewsHeader() {
        // The title size uses textSizeLevel + 1, because the stored level is the slider position
        // from 0 to 4 while setTitleViewSize expects 1 to 5. For example, level 2 gives flag 3, a
        // 22 sp title.
        NewsContent mNewsContent = newsContent;
        if (mNewsContent == null) {
            return;
        }
        titleView.setText(newsContent.getTitle());
        setTitleViewSize(AppConstants.textSizeLevel + 1);
        timeView.setText(TimeUtils.getSection2(newsContent.getPublishTime()));

        String authorIconUrl = newsContent.getAuthorIconUrl();
        String autherId = newsContent.getAuthorUserId();
        String authorNickName = newsContent.getAuthorNickName();

        // The author block needs an icon URL, a user id and a nickname; if any of the three is
        // empty the whole block is hidden and follow wiring is skipped.
        if (TextUtils.isEmpty(authorIconUrl) || TextUtils.isEmpty(autherId) || TextUtils.isEmpty(authorNickName)) {
            authorContainer.setVisibility(View.GONE);
            return;
        }

        int milityLevel = 1;
        try {
            milityLevel = Integer.parseInt(newsContent.getAuthorJunxianLevel());
        } catch (Exception e) {
        }
        // The parsed rank level falls back to 1 when parsing fails, and is reset to 1 when it is
        // below 1 or not a valid index into either rank array. For example, "0" becomes 1, and a
        // level equal to the length of rankNames also becomes 1.
        if ((milityLevel - 1 < 0) || (milityLevel >= MilitaryRankManager.rankNames.length) || (milityLevel >= MilitaryRankManager.rankIconResIds.length)) {
            milityLevel = 1;
        }

        authorContainer.setVisibility(View.VISIBLE);
        authorNickname.setText(newsContent.getAuthorNickName());
        ImageLoaderHelper.getInstance().loadSmallImage(authorIcon, newsContent.getAuthorIconUrl());

        MilitaryRankManager.setRankName(authorJunxianText, milityLevel);
        MilitaryRankManager.displayRankIcon(activity, authorJunxianIcon, milityLevel);

        authorContainer.setOnClickListener(this);
        authorIcon.setOnClickListener(this);


        // A vip value of "1" keeps the badge and uses a separate nickname colour; any other value
        // hides the badge and uses the normal title colour. Both cases honour the day or night
        // mode.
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

        // A follow code of 4 marks the author as the reader, so the follow button is hidden and
        // loses its listener. Any other code leaves it clickable, and setFollowState draws the
        // matching state.
        int follow = newsContent.getFollow();
        // 关注/取消关注 ，自己
        if (follow == 4) {// 自己
            followContainer.setOnClickListener(null);
            followContainer.setVisibility(View.GONE);
        } else {
            followContainer.setOnClickListener(this);
        }
        setFollowState(followContainer, follow);
    }

    /**
     * 设置文字大小状态
     *
     * @param flag 从1到5，分别为小、中、大，特大，超大
     */
    private void setTitleViewSize(int flag) {
        // Maps flags 1 to 5 onto 18, 20, 22, 25 and 28 sp for the title and for every card
        // paragraph. Any other flag changes nothing.
        if (titleView != null) {
            switch (flag) {
                case 1:
                    titleView.setTextSize(18);

                    if (micaihuTextViews != null && micaihuTextViews.size() > 0) {
                        for (TextView tv : micaihuTextViews) {
                            tv.setTextSize(18);
                        }
                    }
                    break;
                case 2:
                    titleView.setTextSize(20);

                    if (micaihuTextViews != null && micaihuTextViews.size() > 0) {
                        for (TextView tv : micaihuTextViews) {
                            tv.setTextSize(20);
                        }
                    }
                    break;
                case 3:
                    titleView.setTextSize(22);

                    if (micaihuTextViews != null && micaihuTextViews.size() > 0) {
                        for (TextView tv : micaihuTextViews) {
                            tv.setTextSize(22);
                        }
                    }
                    break;
                case 4:
                    titleView.setTextSize(25);

                    if (micaihuTextViews != null && micaihuTextViews.size() > 0) {
                        for (TextView tv : micaihuTextViews) {
                            tv.setTextSize(25);
                        }
                    }
                    break;
                case 5:
                    titleView.setTextSize(28);

                    if (micaihuTextViews != null && micaihuTextViews.size() > 0) {
                        for (TextView tv : micaihuTextViews) {
                            tv.setTextSize(28);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void initFavAndReport() {
        // The favourite and report icons belong to the host activity's layout, so the activity
        // must contain both ids or the setOnClickListener calls throw.
        favIcon = (ImageView) activity.findViewById(R.id.imageview_fav);
        favIcon.setOnClickListener(this);
        View reportImageView = activity.findViewById(R.id.imageview_report);
        reportImageView.setOnClickListener(this);
    }

    public void upAutherFollowView(boolean follow, String uid) {
        // Changes the button only when content is loaded and the uid matches this article's
        // author. true draws state 1 (followed) and false draws state 2 (not followed).
        if (followContainer != null) {
            NewsContent content = newsContent;
            if (content == null) return;
            if (newsContent.getAuthorUserId().equals(uid)) {
                if (follow) {
                    setFollowState(followContainer, 1);
                } else {
                    setFollowState(followContainer, 2);
                }
            }
        }
    }

    /**
     * 设置关注按钮状态
     *
     * @param follow 1-已关注，2-未关注，4-自己
     */
    private void setFollowState(View containerView, int follow) {
        View followText = containerView.findViewById(R.id.btn_follow);
        View unFollowText = containerView.findViewById(R.id.btn_unfollow);
        // Codes 0 and 2 show the blue follow button and codes 1 and 3 show the unfollow button;
        // each sets followButtonShown to match. Code 4 hides the whole container. Other codes
        // leave the view and the flag untouched.
        switch (follow) {
            case 0:
            case 2://未关注
                unFollowText.setVisibility(GONE);
                containerView.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
                followText.setVisibility(VISIBLE);
                followButtonShown = true;
                break;
            case 1://已关注
            case 3:
                followText.setVisibility(GONE);
                containerView.setBackgroundResource(R.drawable.details_bolder_bg_day);
                unFollowText.setVisibility(VISIBLE);
                followButtonShown = false;
                break;

            case 4:
                // 自己
                containerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setSaveData(NewsContent newsContent) {
        // Copies display fields into newsEntity. addCollect serializes newsEntity, so these values
        // decide what a saved favourite shows. onClick also uses the title as the sign that
        // content has loaded.
        String ago = TimeUtils.getSection(newsContent.getPublishTime());
        newsEntity.setTimeAgo(ago);
        newsEntity.addPic(newsContent.getShareImg());
        newsEntity.setCommentNum(newsContent.getCommentSum());
        newsEntity.setTitle(newsContent.getTitle());
        // A non-zero category id sets the entity's show type to 5.
        if (newsContent.getNewsCategoryId() != 0) {
            newsEntity.setNewsShowType(5);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript must stay on: both the injected image-tap script and the NewsJsBridge calls
        // depend on it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnViewSizeChangedListener(this);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // SINGLE_COLUMN lays the content out in one column, and wide viewport is off, so the
        // article fits the screen width without zoom.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        // MyWebView reports its content height. The view is resized on the UI thread to the full
        // screen width and (contentHeight + 20) times density pixels. For example, a height of
        // 1000 at density 3 gives 3060 px. The whole article is thus drawn at full height inside
        // the outer scroll view.
        webView.setChangeSizeImpl(new MyWebView.WebViewSizeListener() {
            @Override
            public void changeWebViewSize(final float contentHeight) {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.setLayoutParams(new LayoutParams(
                                    getResources().getDisplayMetrics().widthPixels,
                                    (int) ((contentHeight + 20) * getResources()
                                            .getDisplayMetrics().density)));

                        }
                    });
                }
            }
        });
    }

    public int getLastScrollY() {
        return lastScrollY;
    }

    public void setLastScrollY(int lastScrollY) {
        this.lastScrollY = lastScrollY;
    }

    /**
     * Routes every link tap from the article. Its shouldOverrideUrlLoading returns true in each
     * branch, so the WebView never navigates on its own, and onPageFinished sets folding and
     * reward eligibility for each page.
     */
    private class DetailWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // Passes every resource request through unchanged.
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A shopGoodsDetail deep link opens the shop detail with the goodsid and type query
            // values converted to ints.
            if ((url != null) && url.startsWith("mierapp://shopGoodsDetail")) {
                Uri mUri = Uri.parse(url);
                String goodid = mUri.getQueryParameter("goodsid");
                String type = mUri.getQueryParameter("type");
                ShopCartManager.getInstence().jumpToShoppingDetail(activity, StringUtils.toInt(goodid), StringUtils.toInt(type), null);
            } else if (url != null && url.startsWith("webtomier://openmalldetails")) {
                // An openmalldetails link first posts a "Shop/detailsCount" request with no
                // response handler, then opens ShoppingDetailsActivity for the goodsid without
                // returning to the main screen.
                Uri mUri = Uri.parse(url);
                String goodid = mUri.getQueryParameter("goodsid");
                ApiRequestParams params = new ApiRequestParams();
                params.addPublicParameter("Shop", "detailsCount");
                params.addBodyParameter("apiVersion", "v1");
                params.addBodyParameter("goodsId", goodid);
                HttpClient2.getInstance().postByVolley(context, params, null);
                Intent i = new Intent(context, ShoppingDetailsActivity.class);
                i.putExtra("intent_goods_id", "" + goodid);
                i.putExtra("intent_jump_to_main", false);
                activity.startActivity(i);
            } else if (url != null && url.startsWith("webtomier://opengamedetails")) {
                //打开游戏详情
                Uri mUri = Uri.parse(url);
                // An opengamedetails link posts a "Game/gamesCount" request with type "1" and no
                // handler, then opens GameDetailActivity with the gameId.
                String gameid = mUri.getQueryParameter("gameId");
                ApiRequestParams params = new ApiRequestParams();
                params.addPublicParameter("Game", "gamesCount");
                params.addBodyParameter("apiVersion", "v1");
                params.addBodyParameter("gameId", gameid);
                params.addBodyParameter("type", "1");
                HttpClient2.getInstance().postByVolley(context, params, null);
                Intent i = new Intent(context, GameDetailActivity.class);
                i.putExtra("parameter1", "" + gameid);
                activity.startActivity(i);
            } else {
                // For other links the category decides: ids 0, 2 and 3 open the URL outside
                // through an ACTION_VIEW intent with a slide-in animation, and any failure to
                // parse or start is only logged.
                if ((newsContent.getNewsCategoryId() == 0)
                        || (newsContent.getNewsCategoryId() == 2)
                        || (newsContent.getNewsCategoryId() == 3)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    try {
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(com.teldero.app.R.anim.base_slide_right_in, com.teldero.app.R.anim.base_slide_remain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newsContent.getNewsCategoryId() == 1) {
                    // Category 1 loads the link inside this WebView and also reports the URL to
                    // the host callback; all remaining categories just load it in place.
                    view.loadUrl(url);
                    callBack.setUrl(url);


                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // With foldLongContent set, the WebView is cut to one screen height and the "see all"
            // bar appears. The reward is then withheld until the bar is tapped, because the scroll
            // ratio would otherwise be measured against the folded height.
            if (AppConstants.foldLongContent) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getHeightPixels());
                webView.setLayoutParams(params);
                if (seeAllLayout != null) {
                    seeAllLayout.setVisibility(View.VISIBLE);
                }
                rewardEligible = false;
            } else {
                rewardEligible = true;
            }

            // Loading is hidden only once content exists. The what == 1 message is sent in any
            // case, after 500 ms, to reveal the bottom area and inject the image-tap script now
            // that the page has loaded.
            if (newsContent != null) {
                hideLoading();
            }
            Message m = Message.obtain();
            m.what = 1;
            delayHandler.sendMessageDelayed(m, 500);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are passed to the base client only; the page state and the loading view
            // are not changed here.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void initViews() {
        // The scroll view's first child has its drawing cache turned on. The same scroll view is
        // later handed to NewsContent through setPictureView.
        scrollView = (NewsDetailsScrollView) findViewById(R.id.scrollview);
        scrollView.getChildAt(0).setDrawingCacheEnabled(true);

        ScreenUtils.getHeightPixels();
        scrollView.setmScrollInterface(new NewsDetailsScrollView.ScrollInterface() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // lastScrollY is recorded before any early return, so the saved position stays
                // accurate even when reward tracking is off.
                lastScrollY = t;
                if (webView == null) {
                    return;
                }
                if (rewardEligible == false || rewardRequested) {
                    return;
                }
                // Depth is the scroll offset divided by the WebView's bottom edge, and it must be
                // strictly above 0.7. With a bottom of 4000 px, t = 2900 gives 0.725 and counts,
                // while t = 2800 gives exactly 0.7 and does not.
                int webViewHeight = webView.getBottom();
                if (webViewHeight > 0 && t > 0) {
                    float ratio = ((float) t) / ((float) webViewHeight);
                    if (ratio > 0.7f) {
                        scrolledEnough = true;
                    }
                }
                // Whichever of the two conditions completes last triggers the reward: this scroll
                // path, or the timer through rewardHandler. getReward and rewardRequested keep it
                // to one request.
                if (timeReached && scrolledEnough) {
                    getReward();
                }

            }
        });

        // The loading overlay takes the day or night background of the category bar.
        if(AppConstants.isDayMode){
            loadView.setBackgroundResource(R.color.top_category_bar_background_day);
        }else {
            loadView.setBackgroundResource(R.color.top_category_bar_background_night);
        }
        // Tapping the loading view or its error page calls getData again. getData ignores taps
        // while loading or after success, so only a real failure leads to a new request.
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
        recLayout = findViewById(R.id.newsDetail_reclayout);

        authorContainer = findViewById(R.id.author_container);
        authorNickname = (TextView) findViewById(R.id.txt_author_nickname);
        followContainer = findViewById(R.id.btn_follow_container);
        authorIcon = (CircleImageView) findViewById(R.id.user_icon);
        authorSlide = findViewById(R.id.author_slide);
        authorJunxianIcon = (ImageView) findViewById(R.id.img_author_junxian);
        authorJunxianText = (TextView) findViewById(R.id.txt_author_junxian);


        titleView = (TextView) findViewById(R.id.newsDetail_textView_title);
        timeView = (TextView) findViewById(R.id.newsDetail_textView_time1);

        seeAllLayout = (LinearLayout) findViewById(R.id.ll_seeall);
        seeAllLayout.setOnClickListener(this);
        webView = (MyWebView) findViewById(R.id.detail_webview);
        // Made visible by UiHandler when what == 1 arrives after a page or the cards are ready.
        bottomContent = (LinearLayout) findViewById(R.id.lin_bottom_content);
        aboutListView = (MyListView) findViewById(R.id.aboutRemment_listview);

        // The comment count text lives in the activity's layout; handleDetailResponse fills it and
        // makes it visible.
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
        dislikeButton = (DrawableLeftCenterTextView) findViewById(R.id.tv_detail_cai);
        likeAnimText = (TextView) findViewById(R.id.tv_detail_zan_111);
        dislikeAnimText = (TextView) findViewById(R.id.tv_detail_cai_111);
        likeIcon.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        contentContainer = (LinearLayout) findViewById(R.id.detail_linerlayout);
        micaihuOpenLayout = (LinearLayout) findViewById(R.id.ll_openmicai);
    }

    private void createFadeAnimation(Animation.AnimationListener animationListener) {
        // Each call replaces the shared animationSet: a 500 ms fade from 1 to 0 combined with a 20
        // px upward move, with fillAfter on. The caller starts it at once on the "+n" label, so
        // two quick calls would share the newest set.
        animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        TranslateAnimation mTransAnimation = new TranslateAnimation(0, 0, 0, -20f);
        mTransAnimation.setDuration(500);
        mTransAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(mTransAnimation);
        animationSet.setAnimationListener(animationListener);
    }

    private LinearLayout bottomContent;

    /**
     * 删除广告修改
     */
    private void initAdTitle() {
        final RelativeLayout mReAdTitleTop = (RelativeLayout) findViewById(R.id.re_ad_title_top);//标题上方
        //底部原生
        final RelativeLayout mReAdTitleBottom = (RelativeLayout) findViewById(R.id.re_ad_title_bottom);
        if ((activity instanceof DetailsActivity)) {
            final RelativeLayout mReAdBottom = (RelativeLayout) activity.findViewById(R.id.re_ad_bottom);// 文章评论底部原生广告
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollTop() {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * 指定位置显示
     *
     * @param y
     */
    public void scrollTo(int y) {
        // Only the vertical position is set, and the call does nothing before initViews has found
        // the scroll view. showMicaihuNews uses it with 0 to return to the top after adding cards.
        if (scrollView != null) {
            scrollView.scrollTo(0, y);
        }
    }

    public void scrollBottom() {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    private void toggleCollect() {
        // The collected status is checked first, and postOperation is told whether to add or
        // remove. The local table is changed only in the success callbacks, so a failed operation
        // leaves the icon and the database as they were.
        final SaveDateManager manager = new SaveDateManager(activity);
        manager.queryCollectedStatus(1, newsEntity.getId() + "", new SaveDateManager.CollectStatusCallback() {

            @Override
            public void result(boolean collected) {
                // The article id is passed as a one-element array together with type "1", the same
                // type used by the local save queries.
                manager.postOperation(collected, "1", new String[]{newsEntity.getId() + ""}, new SaveCallback() {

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

    private void addCollect() {
        // The saved row is the current newsEntity converted to GDSaveBean through a JSON round
        // trip, so its content depends on setSaveData having run.
        GDSaveBeanDao userColDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
        long time = 0;
        long id = 0;
        String value = null;
        try {
            GDSaveBean collect = JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);
            // The primary key is the article id plus the user id plus 1230000. For example,
            // article 500 and user 42 give 1230542. If the conversion throws, id stays 0, time
            // stays 0 and value stays null, and the row is still inserted with those values.
            id = StringUtils.toLong(newsEntity.getId() + "")
                    + StringUtils.toLong(AppApplication.getApp().getUserId_2())
                    + 1230000L;
            time = System.currentTimeMillis();
            collect.setGd_id(id);
            collect.setDbTag(AppApplication.getApp().getUserId_2());
            collect.setPublishTime(time + "");
            collect.setAllType("1");
            value = JSONObject.toJSONString(collect);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GDSaveBean gdSaveBean = new GDSaveBean(id,
                newsEntity.getId() + "",
                AppApplication.getApp().getUserId_2(),
                time,
                value,
                "1");
        try {
            // insertOrReplace overwrites a row with the same key, so adding the same article twice
            // for the same user keeps one row.
            userColDao.insertOrReplace(gdSaveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The table is read again before the UI changes: the icon and the success toast appear
        // only if the row can be found, and a fail toast is shown otherwise.
        GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

            @Override
            public void onSuccess(List<GDSaveBean> list) {
                if (list != null && list.size() > 0) {
                    if (AppConstants.isDayMode) {
                        favIcon.setImageResource(R.drawable.base_action_bar_back);
                    } else {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_night);
                    }
                    ToastUtils.makeText(com.teldero.app.R.drawable.collect_add, "收藏成功");
                } else {
                    ToastUtils.makeText(com.teldero.app.R.drawable.handle_fail, AppApplication.getApp().getString(com.teldero.app.R.string.newforumcommentadapter_fail));
                }
            }
        });
    }


    private void removeCollect() {
        final GreenDaoManager instance = GreenDaoManager.getInstance();
        instance.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

            @Override
            public void onSuccess(List<GDSaveBean> list) {
                if (list != null && list.size() > 0) {
                    GDSaveBeanDao userColDao = instance.getSession().getGDSaveBeanDao();
                    try {
                        // Only the first matching row is deleted, using the gd_id it was saved
                        // under.
                        userColDao.deleteByKey(list.get(0).getGd_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A second lookup confirms the delete: if a row still matches, the fail toast
                    // appears; otherwise the outline icon returns and the cancel toast is shown.
                    // If no row matched at first, neither toast appears.
                    instance.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

                        @Override
                        public void onSuccess(List<GDSaveBean> list) {
                            if (list != null && list.size() > 0) {
                                ToastUtils.makeText(com.teldero.app.R.drawable.handle_fail,
                                        AppApplication.getApp().getString(com.teldero.app.R.string.newforumcommentadapter_fail));
                            } else {

                                if (AppConstants.isDayMode) {
                                    favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
                                } else {
                                    favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);

                                }

                                ToastUtils.makeText(com.teldero.app.R.drawable.collect_remove,
                                        AppApplication.getApp().getString(com.teldero.app.R.string.circledetailactivity_collectcancel));
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Dismisses the popup only when one exists and is showing; showMoreDialog calls this before
     * building its dialog.
     */
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 分享详情
     */
    private void showMoreDialog(boolean showReadSet) {
        // Builds the "more" dialog with share targets, copy link, report, night mode and a
        // font-size panel. The font panel and the main panel swap with animations, and cancelText
        // doubles as the state marker between them.
        dismissPop();
        View moreDialogView = activity.getLayoutInflater().inflate(com.teldero.app.R.layout.dialog_more_set, null);
        final RelativeLayout reJubao = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_jubao);
        final RelativeLayout reSetTextSize = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_font);
        final RelativeLayout reCopyUrl = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_copy);
        final RelativeLayout reYeJianMoSh = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_yejianmoshi);
        final RelativeLayout reSinaWeiBo = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_weibo);
        final RelativeLayout reShareQQZone = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_qzone);
        final RelativeLayout reShareQQ = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_qq);
        final RelativeLayout reShareWeChat_circle = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_wechatcircle);
        final RelativeLayout reShareWeChatFriends = (RelativeLayout) moreDialogView.findViewById(com.teldero.app.R.id.re_share_wechat);
        SlideSelectView slideSelectView = (SlideSelectView) moreDialogView.findViewById(R.id.slideSelectView);
        readModeText = (TextView) moreDialogView.findViewById(R.id.dialog_readModle);
        readModeIcon = (ImageView) moreDialogView.findViewById(R.id.share_yejianmoshi_img);

        fontSettingsLayout = (LinearLayout) moreDialogView.findViewById(R.id.ll_setTextFont);
        moreSettingsLayout = (LinearLayout) moreDialogView.findViewById(R.id.hs_more);
        slideSelectView.setString(new String[]{"小", "中", "大", "特大", "超大"});
        // The slider position is the stored level from 0 to 4, matching the five labels above.
        slideSelectView.setCurrentPosition(AppConstants.textSizeLevel);
        slideSelectView.setOnSelectListener(new SlideSelectView.SelectListener() {

            @Override
            public void onSelect(int number) {
                // Persists the choice under "textSize", then applies position + 1 to the WebView
                // and the title, and asks MainActivity, when it is alive, to refresh. For example,
                // picking the fourth label stores 3 and gives the title 25 sp.
                SharedPreferences sp = getContext().getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("textSize", number);
                edit.commit();
                AppConstants.textSizeLevel = number;
                webView.changeTextSize(number + 1, true);
                setTitleViewSize(number + 1);
                MainActivity activity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                if (activity != null) {
                    activity.changeTextSize();
                }
            }
        });

        // Same rule as handleDetailResponse: the report row is hidden when the article has no
        // report reasons.
        if (newsContent != null && newsContent.getReport() == null) {
            reJubao.setVisibility(GONE);
        }
        reJubao.setOnClickListener(this);
        reCopyUrl.setOnClickListener(this);
        reYeJianMoSh.setOnClickListener(this);
        reSinaWeiBo.setOnClickListener(this);
        reShareQQZone.setOnClickListener(this);
        reShareQQ.setOnClickListener(this);
        reShareWeChat_circle.setOnClickListener(this);
        reShareWeChatFriends.setOnClickListener(this);

        cancelText = (TextView) moreDialogView.findViewById(R.id.text_cancle);
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label tells the panels apart: "返回" means the font panel is open, so it
                // shrinks and the main rows are animated back after 140 ms; "取消" means the main
                // panel is open, so the dialog closes.
                if ("返回".equals(cancelText.getText().toString())) {
                    runViewAnimation(fontSettingsLayout, 8);
                    // TimerTask runs on a background thread, so the view changes are sent through
                    // runOnUiThread. clearAnimation is needed because fillAfter would otherwise
                    // keep the faded state on a view being hidden.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    runViewAnimation(reSetTextSize, 2);
                                    runViewAnimation(reYeJianMoSh, 6);
                                    runViewAnimation(reCopyUrl, 5);
                                    moreSettingsLayout.setVisibility(VISIBLE);
                                    fontSettingsLayout.clearAnimation();
                                    fontSettingsLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 140);
                    cancelText.setText("取消");
                } else if ("取消".equals(cancelText.getText().toString())) {
                    // Only closes the dialog; nothing else is reset, because each call to
                    // showMoreDialog inflates a fresh view.
                    DialogUtils.getInstance().dismissNoBianDialog();
                }
            }
        });

        // Opening the font panel fades and slides the three main rows out, and after 200 ms swaps
        // the panels and animates the font panel in. The label changes to "返回" at once, so the
        // next tap on it reverses this.
        reSetTextSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中字体设置按钮");
                runViewAnimation(reSetTextSize, 1);
                runViewAnimation(reYeJianMoSh, 3);
                runViewAnimation(reCopyUrl, 4);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fontSettingsLayout.setVisibility(VISIBLE);
                                moreSettingsLayout.clearAnimation();
                                moreSettingsLayout.setVisibility(View.GONE);
                                runViewAnimation(fontSettingsLayout, 7);
                            }
                        });
                    }
                }, 200);
                cancelText.setText("返回");
            }
        });

        // The night-mode row shows the action the reader can take next: a day-mode label and icon
        // while night mode is on, and the night-mode ones otherwise.
        if (!AppConstants.isDayMode) {
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeIcon.setImageResource(R.drawable.share_readmode_ri);
        } else {
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeIcon.setImageResource(R.drawable.share_readmode);
        }
        DialogUtils.getInstance().showNoBianDialog(activity, moreDialogView);
    }

    /**
     * 动画效果
     *
     * @param v
     * @param check
     */
    private void runViewAnimation(View v, int check) {
        // Codes pick AnimationFactory combinations. 1, 3 and 4 take the three main rows out and 7
        // brings the font panel in; 8, 2, 6 and 5 undo those in reverse. Any other code starts an
        // empty set.
        AnimationSet set = new AnimationSet(true);
        switch (check) {
            case 1:
                set.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                break;
            case 2:
                set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 3:
                set.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                set.addAnimation(AnimationFactory.toLeftTranslateAnimation());
                break;
            case 4:
                set.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                set.addAnimation(AnimationFactory.toRightTranslateAnimation());
                break;
            case 5:
                set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                set.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
                break;
            case 6:
                set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                set.addAnimation(AnimationFactory.toRightTranslateAnimation1());
                break;
            case 7:
                set.addAnimation(AnimationFactory.fangDaScaleAnimation());
                set.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 8:
                set.addAnimation(AnimationFactory.suoScaleAnimation());
                break;
            default:
                break;
        }
        // fillAfter keeps the end state after the animation, which is why the panel code clears
        // animations before hiding a view.
        set.setFillAfter(true);
        v.startAnimation(set);
    }

    private void toggleNightMode() {
        MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中夜间模式按钮");
        SharedPreferences.Editor edit = activity.getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE).edit();
        // prefReadMode stores true for day mode. The static flag, the dialog row and the account
        // SDK are switched together; nightMode receives true when entering night mode.
        if (AppConstants.isDayMode) {
            edit.putBoolean(AppConstants.prefReadMode, false);
            AppConstants.isDayMode = false;
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeIcon.setImageResource(R.drawable.share_readmode_ri);
            AccountSdk.getInstance(activity).nightMode(activity, true);
        } else {
            edit.putBoolean(AppConstants.prefReadMode, true);
            AppConstants.isDayMode = true;
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeIcon.setImageResource(R.drawable.share_readmode);

            AccountSdk.getInstance(activity).nightMode(activity, false);
        }
        // The preference is committed and the static flag is updated before the display options
        // and the open screens refresh, so the refreshed screens read the new mode.
        edit.commit();
        DisplayOptions.updataOptions();
        refreshThemeMode();
    }

    @RequiresApi(api = 16)
    private void refreshThemeMode() {
        // Asks DetailsActivity, when it is the host, and MainActivity, when it is alive, to redraw
        // in the current mode.
        if (activity instanceof DetailsActivity) {
            ((DetailsActivity) activity).changeMode();
        }
        Activity mainActivity = AppManager.getAppManager().getActivity(MainActivity.class);
        if (mainActivity != null && mainActivity instanceof MainActivity) {
            ((MainActivity) mainActivity).changeThemeMode(false);
        }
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

    /**
     * Setting a non-null value makes later getData calls return at once, because getData loads
     * only while newsContent is null.
     */
    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }

    @Override
    public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void setIsScroll(boolean isScroll) {
        // Both ScrollableChild methods hand over to the inner scroll view, which initViews finds
        // during construction.
        scrollView.setIsScroll(isScroll);
    }

    @Override
    public boolean isScrollBottom() {
        return scrollView.isScrollBottom();
    }

    private void copyShareUrl() {
        // Copies the share URL to the clipboard when one exists, with a matching toast; when
        // content is not loaded it does nothing.
        if (newsContent != null) {
            String copyUrl = newsContent.getShareUrl_share();
            if (!TextUtils.isEmpty(copyUrl)) {
                AppUtils.copy(copyUrl, getContext());
                ToastUtils.makeText("已复制");
            } else {
                ToastUtils.makeText("复制失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves this view, the host activity's icons and the "more" dialog. Share ids
        // from all three places map to the same share call, and the dialog is dismissed
        // afterwards.
        switch (v.getId()) {
            case R.id.imageView_wechat:
            case R.id.re_share_wechat:
            case R.id.rlnew_share_wechat:
                shareByWeChat();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_wechatmoments:
            case R.id.re_share_wechatcircle:
            case R.id.rlnew_share_wechatcircle:
            case R.id.re_bottom_share_friends:
                shareByWeChat_circle();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_sinaweibo:
            case R.id.rlnew_share_weibo:
            case R.id.re_share_weibo:
                shareByWeiBo();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_qzone:
            case R.id.re_share_qzone:
                shareByQZ();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_qq:
            case R.id.rlnew_share_qq:
            case R.id.re_share_qq:
                shareByQQ();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.image_share_more:
                showMoreDialog(false);
                break;

            case R.id.imageview_share:
            case R.id.newsDetail_img_more:
                showMoreDialog(false);
                break;
            case R.id.image_share_pop:
                showMoreDialog(false);
                break;
            case R.id.imageview_fav:
                // A title in newsEntity is filled by setSaveData after a successful load, so
                // favouriting before content arrives only shows a "try again later" toast.
                if (newsEntity == null || TextUtils.isEmpty(newsEntity.getTitle())) {
                    ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
                    return;
                }
                // Favouriting goes ahead only when isRefularArmy returns true for code 1.
                if (LoginManager.getInstence().isRefularArmy(activity, 1)) {
                    toggleCollect();
                }
                break;
            case R.id.imageView_back:
                activity.onBackPressed();
                break;
            case R.id.btn_follow_container:
                MobclickAgent.onEvent(activity, "1152", "新闻详情页：关注作者");

                // The button is flipped before toggleFollow sends its request, so toggleFollow
                // reads the new state from followButtonShown. A failed request flips it back.
                if (AppApplication.getApp().isLogin()) {
                    animateFollowButton(followContainer);
                    toggleFollow();
                } else {
                    // After a login from this button, the follow goes ahead only when the returned
                    // info is non-null and reports isFlush().
                    LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo info) {
                            if (info != null && info.isFlush()) {
                                animateFollowButton(followContainer);
                                toggleFollow();
                            }
                        }
                    });
                }
                break;
            case R.id.author_container:
            case R.id.user_icon:
                //跳转作者主页
                if (newsEntity == null || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
                    break;
                }
                // The reader's own id is passed along, or an empty string when logged out, and the
                // author page is started with request code 301.
                String my = null;
                if (AppApplication.getApp().isLogin()) {
                    my = AppApplication.getApp().getUserInfo().getId();
                }
                if (TextUtils.isEmpty(my)) {
                    my = "";
                }

                Intent i = new Intent();
                i.setClass(v.getContext(), OtherHomePageActivity.class);
                i.putExtra("intent_key_str_user_id", newsContent.getAuthorUserId());
                i.putExtra("intent_key_str_my_user_id", my);
                activity.startActivityForResult(i, 301);
                break;
            // Liking requires a login; disliking below does not, and its click lock is the only
            // guard.
            case R.id.tv_detail_zan:
                if (!AppApplication.getApp().isLogin()) {
                    //登录
                    LoginManager.getInstence().login(activity);
                } else {
                    praiseNews(0);
                }
                break;
            case R.id.tv_detail_cai:
                dislikeNews("");
                break;
            case R.id.re_share_copy:
                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中复制链接按钮");

                // The "copy link" toast appears before the content check, so it shows even when
                // nothing can be copied.
                ToastUtils.makeText("复制链接");
                if (newsContent == null) {
                    return;
                }
                copyShareUrl();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            // No break here on purpose: the report row in the dialog closes the dialog and then
            // runs the same report path as the report icon.
            case R.id.re_share_jubao:
                DialogUtils.getInstance().dismissNoBianDialog();
            case R.id.imageview_report:
                showReportDialog();
                break;
            case R.id.re_share_yejianmoshi:
                toggleNightMode();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.ll_openmicai:
            case R.id.ll_clickView:
                // Both the top open button and each card carry their data as a tag. An installed
                // package is opened through DownloadManager with the card's news type; otherwise a
                // download starts for the game list.
                NewsContent.MicaihuNewsData mData = (NewsContent.MicaihuNewsData) v.getTag(R.id.tag_goods);

                if (mData != null && mData.getGameList() != null) {
                    GameList mGameList = mData.getGameList();
                    if (AppUtils.isInstalled(activity, mGameList.getPackageName())) {
                        DownloadManager.getManager().openMiCaiHu(activity, mGameList, mData.getNewsType());
                    } else {
                        if (mGameList != null) {
                            AppDownloadInfo info = new AppDownloadInfo();
                            info.setGameList(mGameList);
                            info.setName(mGameList.getName());

                            DownloadManager.getManager().startLoading(info, context);
                        }
                    }
                }
                break;
            // The no-network face reloads through getData, with the same guard as the other retry
            // paths.
            case R.id.no_net_biaoqing://重新加载
                getData();
                break;

            case R.id.ll_seeall:
                //查看全文

                if ((newsContent != null) && TextUtils.equals("is_vip_news", newsContent.getNewsAttribute())
                        && !(AppApplication.getApp().isLogin()
                        && AppApplication.getApp().getUserInfo().isVip())) {
                    //VIP文章，当前用户不是VIP
                    showVipDialog();
                } else {
                    // A VIP article shows the VIP dialog unless the reader is logged in as a VIP.
                    // Otherwise the WebView regains full height, the bar goes away and the reward
                    // is allowed, so scrolling can set scrolledEnough again.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    webView.setLayoutParams(params);
                    seeAllLayout.setVisibility(View.GONE);
                    rewardEligible = true;
                }

                break;

            default:
                break;
        }
    }

    /**
     * 获取奖励
     */
    private synchronized void getReward() {
        // Synchronized, so the guard checks and setting rewardRequested happen as one step for
        // each caller. It is reached from the scroll listener and from rewardHandler.
        if (!AppApplication.getApp().isLogin()) {
            return;
        }

        if (newsContent == null) {
            return;
        }

        // An article already recorded in the static map is never requested again while this
        // process lives.
        if (rewardedNewsIds.get("" + newsContent.getId()) != null) {
            return;
        }

        // Set before the request is sent, so scroll events during the request stop calling in
        // again.
        rewardRequested = true;

        ApiRequestParams rewardParams = new ApiRequestParams();
        rewardParams.addPublicParameter("Mission", "read");
        rewardParams.addBodyParameter("apiVersion", "v1");
        rewardParams.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
        // Goes through the newsRequest created in getData, and sends the user id with the
        // "Mission/read" parameters.
        newsRequest.postByVolley(context, rewardParams, new HttpResponseHandler() {
            @Override
            public void onError(HttpException e, String error) {
                // A network error clears the flag, so the next qualifying scroll tries again.
                rewardRequested = false;
            }

            @Override
            public void onSuccess(String result) {
                ShareResultBase shareResultBase = null;
                ShareResult shareResult = null;
                try {
                    shareResultBase = JSONObject.parseObject(result, ShareResultBase.class);
                    shareResult = shareResultBase.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure or a server error clears the flag for a retry. A granted "阅读文章"
                // task updates the cached user's points, gold, level, rank and read flag, shows an
                // upgrade dialog when is_upgrade is "1", and records the article id.
                if (shareResultBase != null && shareResultBase.noError()) {
                    if (AppApplication.getApp().isLogin() && shareResult.getIsGetTask("阅读文章")) {
                        UserInfo userInfo = AppApplication.getApp().getUserInfo();
                        if (!TextUtils.isEmpty(shareResult.getScore_count())) {
                            userInfo.setIntegral(shareResult.getScore_count());
                        }
                        if (!TextUtils.isEmpty(shareResult.getGold_count())) {
                            userInfo.setGold(shareResult.getGold_count());
                        }
                        userInfo.setLevel(shareResult.getLevel());
                        userInfo.setMilitaryRank(shareResult.getMilitaryRank());
                        userInfo.getMyTask().setRead("1");
                        if ("1".equals(shareResult.getIs_upgrade())) {
                            if (context == null) {
                                return;
                            }
                            PullToRefreshUtils.showUpgrade((Activity) context, shareResult.getLevel());
                        }
                        if ((rewardedNewsIds != null) && (newsContent != null)) {
                            rewardedNewsIds.put("" + newsContent.getId(), "" + newsContent.getId());
                        }
                    } else if (!AppApplication.getApp().isLogin()) {
                        // The session ended during the request: a notice is shown and the flag is
                        // cleared. When the task is not granted but the user is still logged in,
                        // the flag stays set and this view does not ask again.
                        ToastUtils.makeText("账户异常已退出,请重新登录");
                        rewardRequested = false;
                    }
                } else {
                    rewardRequested = false;
                }
            }
        });
    }

    private void showVipDialog() {
        // Reuses the dialog_newhongbao layout with its ad mark hidden, filled with a VIP title and
        // message.
        View bodyView = LayoutInflater.from(activity).inflate(R.layout.dialog_newhongbao, null);
        View closeView = bodyView.findViewById(R.id.iv_cancel);
        final TextView dialogTitle = (TextView) bodyView.findViewById(R.id.tv_bounds);
        dialogTitle.setText("VIP付费文章");
        bodyView.findViewById(R.id.ad_mark).setVisibility(View.GONE);
        TextView dialogMessage = (TextView) bodyView.findViewById(R.id.ad_text);
        dialogMessage.setText("查看全文请开通VIP");
        TextView confirmButton = (TextView) bodyView.findViewById(R.id.tv_register);
        // The confirm button opens PayDetailsActivity on the VIP index URL and closes the dialog;
        // the close icon only closes it.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(activity, PayDetailsActivity.class);
                intent.putExtra("url", ApiUrls.vipIndexUrl);
                intent.putExtra("title", "示例VIP特权");
                activity.startActivity(intent);
                DialogManager.getInstance().dismissCDialog();
            }

        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissCDialog();
            }
        });
        // Dialog settings: 280 wide, no dismiss on an outside touch, and the dialogWindowAnim2
        // style for its animation.
        HashMap<String, Object> param = new HashMap<>();
        param.put("width", 280);
        param.put("touchOutside", false);
        param.put("anim", R.style.dialogWindowAnim2);
        DialogManager.getInstance().showCDialog(bodyView, activity, param);
    }

    private void dislikeNews(String message) {
        if (newsContent == null) {
            return;
        }

        // Clickability works as a lock: it is cleared before the request, so a second tap while it
        // is pending is ignored. updatePraiseUi keeps both buttons locked afterwards.
        if (!dislikeButton.isClickable()) {
            return;
        }

        dislikeButton.setClickable(false);

        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Article", "unlike");
        params.addBodyParameter("aid", newsContent.getId());
        new HttpClient2().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                // A success shows the dislike count plus 1 and stores the vote locally as "2"
                // under tag "pranew", which applyPraiseState reads on the next visit.
                updatePraiseUi(1, 1);
                DialogUtils.getInstance().dismissDialog();
                GDUserPraise tempData;
                long time = System.currentTimeMillis();
                // The row key is the article id plus 1110000; for example, article 500 gives
                // 1110500. insert fails on a duplicate key, and that exception is only logged.
                tempData = new GDUserPraise(newsContent.getId() + "", "2", newsContent.getId() + 1110000L, "pranew", time);
                GDUserPraiseDao dao = null;
                try {
                    dao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
                    dao.insert(tempData);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(HttpException e, String error) {
                // A network failure only shows a toast; no local record is written.
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
            }
        });


    }

    /**
     * 成功取消关注
     */
    private void toggleFollow() {
        if (newsContent == null) {
            return;
        }

        // Goes ahead only when isRefularArmy returns true for code 5.
        if (!LoginManager.getInstence().isRefularArmy(activity, 5)) {
            return;
        }

        ApiRequestParams params = new ApiRequestParams();
        // followButtonShown has already been flipped by animateFollowButton. true means the reader
        // has just unfollowed and "cancel_follow" is sent; false means they have just followed and
        // "follow" is sent.
        if (followButtonShown) {
            params.addPublicParameter("homepage", "cancel_follow");
        } else {
            params.addPublicParameter("homepage", "follow");
        }
        params.addBodyParameter("follow_id", newsContent.getAuthorUserId());
        new HttpClient2().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(result);
                    // An error value of 1 shows the server's message when present and flips the
                    // button back, undoing the optimistic change. Any other value keeps the new
                    // state.
                    int innerFlag = json.optInt("error");
                    if (innerFlag == 1) {
                        String msg = json.optString("msg", "");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.makeText(msg);
                        }
                        animateFollowButton(followContainer);
                    }
                } catch (Exception e) {
                    // An unparsable body and a network error both show a refresh-error toast and
                    // flip the button back.
                    ToastUtils.makeText(activity.getString(R.string.refresh_error));
                    animateFollowButton(followContainer);
                }

            }

            @Override
            public void onError(HttpException e, String error) {
                ToastUtils.makeText(activity.getString(R.string.refresh_error));
                animateFollowButton(followContainer);
            }
        });
    }

    /**
     * 显示举报
     */
    private void showReportDialog() {
        if (newsContent == null) {//没有数据
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
        ListView list = (ListView) view.findViewById(R.id.listView);
        View okText = view.findViewById(R.id.text_ok);
        // The OK button closes both the edit dialog and the list dialog.
        okText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissEditDialog();
                DialogUtils.getInstance().dismissNoBianDialog();
            }
        });
        // Without report reasons the method returns before the dialog is shown, even though the
        // view has already been inflated.
        List<ReportList> report = newsContent.getReport();
        if (report == null) {
            return;
        }
        final ReportAdapter adapter = new ReportAdapter(report, activity);
        list.setAdapter(adapter);
        // Picking a reason closes the list and sends that reason's id alone, with no free text and
        // no local store.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ReportList reportList = (ReportList) adapter.getItem(position);
                DialogUtils.getInstance().dismissNoBianDialog();
                reportNews(reportList.getId(), null, null);
            }
        });

        DialogUtils.getInstance().showNoBianDialog(activity, view);
    }

    /**
     * 向服务器发送举报信息
     *
     * @param reportId
     * @param msg
     * @param store
     */
    private void reportNews(String reportId, String msg,
                            final DbDataStore<NewsReport> store) {
        // Sends the article id with the optional free text as "msg" and the reason id as "msg_id";
        // empty values are left out.
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Article", "report");
        params.addBodyParameter("aid", newsContent.getId());
        if (!TextUtils.isEmpty(msg)) {
            params.addBodyParameter("msg", msg);
        }
        if (!TextUtils.isEmpty(reportId)) {
            params.addBodyParameter("msg_id", reportId);
        }
        newsRequest.post(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException e, String error) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
                // A network failure shows a toast and, when a store was given, deletes the
                // NewsReport record kept for this article.
                if (store != null) {
                    int articleId = newsContent.getId();
                    store.deleteData(NewsReport.class, articleId + "");
                }
            }

            @Override
            public void onSuccess(String result) {
                // res defaults to "1" and is read from the "error" field. "0" shows the thank-you
                // dialog, "1" (also the result when parsing fails) shows a failure toast and
                // clears the stored record, and any other value does nothing.
                String res = "1";
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    res = object.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (res.equals("0")) {
                    String title =
                            "举报提交成功";
                    String msg = "感谢您的反馈，小编将擦亮眼睛重新审核！";
                    DialogUtils.getInstance().showSimpleBtnDialog(activity, title, msg, "我知道了", null);
                } else if (res.equals("1")) {
                    ToastUtils.makeText("操作失败");
                    if (store != null) {
                        int articleId = newsContent.getId();
                        store.deleteData(NewsReport.class, articleId + "");
                    }
                }
            }

        });
    }

    /**
     * 关注跟不关注之间的动画
     *
     * @param containerView
     */
    private void animateFollowButton(View containerView) {
        // Both scale animations work around the view's centre and last 160 ms, with fillAfter on.
        ScaleAnimation startAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation endAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        startAnimation.setDuration(160);
        endAnimation.setDuration(160);
        startAnimation.setFillAfter(true);
        endAnimation.setFillAfter(true);
        final View follow = containerView.findViewById(R.id.btn_follow);
        final View unFollow = containerView.findViewById(R.id.btn_unfollow);
        // Swaps the visible child and the background and flips followButtonShown. setFollowState
        // draws the same two looks for codes 2 and 1, and toggleFollow reads the flipped flag
        // afterwards.
        if (followButtonShown) {
            containerView.clearAnimation();
            containerView.startAnimation(startAnimation);
            follow.setVisibility(View.GONE);
            containerView.setBackgroundResource(R.drawable.details_bolder_bg_day);
            unFollow.setVisibility(VISIBLE);
            containerView.startAnimation(endAnimation);
            followButtonShown = false;
        } else {
            containerView.clearAnimation();
            containerView.startAnimation(startAnimation);
            unFollow.setVisibility(View.GONE);
            containerView.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
            follow.setVisibility(VISIBLE);
            containerView.startAnimation(endAnimation);
            followButtonShown = true;
        }
    }

    /**
     * 点赞
     */
    private void praiseNews(final int type) {
        // Same click lock as dislikeNews: the like icon stays unclickable from the tap on, and
        // updatePraiseUi keeps it locked after a reply.
        if (!likeIcon.isClickable()) {
            return;
        }

        likeIcon.setClickable(false);

        // Sends "laud" for the article id from newsEntity through the shared newsRequest.
        ApiRequestParams parme = new ApiRequestParams();
        parme.addPublicParameter("praise", "cms_article_praise");
        parme.addBodyParameter("act", "laud");
        parme.addBodyParameter("arc_id", newsEntity.getId());
        newsRequest.post(parme, new HttpResponseHandler() {
            @Override
            public void onError(HttpException e, String error) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
            }

            @Override
            public void onSuccess(String result) {
                if (newsContent == null) {
                    return;
                }
                // Both values start as "1". For a body such as
                // {"error":"0","data":{"notice_num":"3"}}, res becomes "0" and num becomes "3", so
                // "+3" is shown. A missing "data" object throws after res has been read, and num
                // stays "1".
                String res = "1";
                String num = "1";
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    res = object.getString("error");
                    org.json.JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject != null) {
                        num = jsonObject.getString("notice_num");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The like UI updates with the parsed count whatever the error code is; the local
                // "1" record is written only when the error is "0".
                updatePraiseUi(type, StringUtils.toInt(num, 1));
                if (res.equals("0")) {
                    GDUserPraise tempData;
                    long time = System.currentTimeMillis();
                    // Uses the same key scheme and tag as dislikeNews, article id plus 1110000
                    // under "pranew", so applyPraiseState finds whichever vote was stored.
                    tempData = new GDUserPraise(newsContent.getId() + "", "1", newsContent.getId() + 1110000L, "pranew", time);
                    try {
                        GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(tempData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Type 0 shows a like and type 1 shows a dislike, with arg as the shown increment; both lock
     * the two buttons. Any other type unlocks and clears both. Nothing happens before content has
     * loaded.
     */
    private void updatePraiseUi(int type, int arg) {
        if (newsContent == null) {
            return;
        }
        if (type == 0) { // 0: praise 1:anti
            likeIcon.setClickable(false);
            dislikeButton.setClickable(false);
            likeIcon.setSelected(true);
            dislikeButton.setSelected(false);
            newsContent.getLaud();
            likeCountView.setText("上头条");
            likeAnimText.setText("+" + arg);
            // The "+n" label is shown when the fade starts and hidden when it ends, so it rises
            // and disappears over 500 ms.
            createFadeAnimation(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    likeAnimText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    likeAnimText.setVisibility(GONE);
                }
            });
            likeAnimText.startAnimation(animationSet);
        } else if (type == 1) {
            likeIcon.setClickable(false);
            dislikeButton.setClickable(false);
            dislikeButton.setSelected(true);
            likeIcon.setSelected(false);
            // The dislike label adds arg to the server's stamp count; for example, a stamp of 7
            // with arg 1 reads "不喜欢8".
            int i = newsContent.getStamp() + arg;
            dislikeButton.setText("不喜欢" + i);
            dislikeAnimText.setText("+" + arg);
            createFadeAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    dislikeAnimText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dislikeAnimText.setVisibility(GONE);
                }
            });
            dislikeAnimText.startAnimation(animationSet);
        } else {
            // Reset state: both buttons become clickable and unselected, and the dislike count is
            // left blank when it is 0.
            likeIcon.setClickable(true);
            dislikeButton.setClickable(true);
            likeIcon.setSelected(false);
            dislikeButton.setSelected(false);
            String zanStr = "";
            if (newsContent.getLaud() != 0) {
                zanStr = newsContent.getLaud() + "";
            }
            likeCountView.setText("上头条");
            String dislikeStr = "";
            if (newsContent.getStamp() != 0) {
                dislikeStr = newsContent.getStamp() + "";
            }
            dislikeButton.setText("不喜欢" + dislikeStr);
        }
    }

    /**
     * 隐藏加载页
     */
    private void hideLoading() {
        // The loading view is switched to success only while it is still visible, so later
        // page-finished events do nothing to it.
        if (loadView != null && loadView.getVisibility() != View.GONE) {
            loadView.showSuccess();
        }
    }

    /**
     * 分享到微博
     */
    private void shareByWeiBo() {
        // All five share helpers pass the current newsContent, which is null until the detail
        // reply has been parsed.
        ShareUtils.shareSinaWeiBo(activity, newsContent);

    }

    /**
     * 分享到朋友圈
     */
    private void shareByWeChat_circle() {
        // Friends and moments share the same WeChat helper and differ only in the scene constant
        // from AppConstants.
        ShareUtils.shareByWeChat(activity, newsContent, AppConstants.wechatCircleScene);

    }

    /**
     * 分享到朋友
     */
    private void shareByWeChat() {
        ShareUtils.shareByWeChat(activity, newsContent, AppConstants.wechatFriendScene);
    }

    /**
     * 分享到QQ
     */
    private void shareByQQ() {
        ShareUtils.shareByQQ(newsContent, activity);
    }

    /**
     * 分享到QQ空间
     */
    private void shareByQZ() {
        ShareUtils.shareByQZ(newsContent, activity);
    }

    /**
     * Handles the delayed what == 1 message from onPageFinished and showMicaihuNews: it shows the
     * bottom content and runs initShareView. Other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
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
     * 插入图片点击的 js 代码
     */
    private void injectImageClickJs() {
        // Skips the injection once MyWebView reports it has been destroyed, so a late message
        // after teardown does not load a script.
        if (webView.isDestroy()) {
            return;
        }
        try {
            // The script walks every img element and skips those with an isShop attribute. It
            // gathers the other sources into a comma list and gives each such image a myid equal
            // to its index among all images. For example, with three images where the second is a
            // shop image, the list is "a,c," and the ids are 0 and 2.
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\");" +
                    "var imgurl=''; " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{if(objs[i].getAttribute('isShop') != null){continue;};" +
                    "imgurl+=objs[i].src+',';" +
                    "objs[i].setAttribute('myid',''+i);" +
                    "objs[i].onclick=function()      " +
                    "{  " +
                    "var myid=this.getAttribute('myid');" +
                    "  window.imagelistner.openImage(imgurl,myid);" +
                    "      }  " +
                    "}" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods here are called from page script through the "imagelistner" name registered in
     * handleDetailResponse; they start activities from the stored context.
     */
    public class NewsJsBridge {
        private Context context;

        public NewsJsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void openImage(String img, String sbgIndex) {
            Intent intent = new Intent();

            // A loaded article with category id 4 opens its video URL instead of the image viewer,
            // whichever image was tapped.
            if ((newsContent != null) && (newsContent.getError() == 0) && (newsContent.getNewsCategoryId() == 4)) {
                intent.putExtra("videoUrl", newsContent.getVideoUrl());
                intent.setClass(context, VideoWebActivity.class);
                context.startActivity(intent);
            } else {

                // The gallery gets its URLs from newsContent.getImgs(), not from the list built by
                // the script, and the script's myid picks the start index.
                ArrayList<String> list = new ArrayList<>();
                if (newsContent.getImgs() != null) {
                    for (ImageInfo info : newsContent.getImgs()) {
                        list.add(info.getImg());
                    }
                }
                intent.putStringArrayListExtra("infos", list);
                // Integer.valueOf throws NumberFormatException when the id from the page is not a
                // number.
                intent.putExtra("index", Integer.valueOf(sbgIndex));
                intent.putExtra("title", newsEntity.getTitle());
                intent.setClass(context, ImageShowActivity.class);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void getContentString(String content) {
            if (activity == null) {
                return;
            }

        }

        @JavascriptInterface
        public void addADView(final int nativeY) {
            if (activity == null) {
                return;
            }

            /* 获取广告详情页中间的广告*/
            if (newsContent != null && newsContent.getADConfig() != null
                    && newsContent.getADConfig().getSingleAd() != null && newsContent.getADConfig().getSingleAd().size() > 0) {
                // Only the first non-null single ad whose position is 3 is used; the method
                // returns after posting it, so at most one ad is placed per call.
                List<NativeAd> nativeAds = newsContent.getADConfig().getSingleAd();
                for (int i = 0; i < nativeAds.size(); i++) {
                    final NativeAd nativeAd = nativeAds.get(i);
                    if (nativeAd == null) continue;
                    if (TextUtils.equals(nativeAd.getAdPosition() + "", "3")) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The ad view is built on the main looper because this bridge
                                // method is called from page script and view work must happen on
                                // the UI thread.
                                nativeAdView = AdCache.getNativeAdView(context, "", nativeAd, 0, null, null, null, null, true, true, "delWebViewAd");
                                ViewGroup.LayoutParams webMarginParams = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                RelativeLayout.LayoutParams nativeMarginParams = new RelativeLayout.LayoutParams(webMarginParams);
                                // nativeY is in dp from the page; the ad sits 12 dp above it. For
                                // example, nativeY 300 at density 3 gives 900 - 36 = 864 px of top
                                // margin.
                                nativeMarginParams.topMargin = ScreenUtils.Dp2Px(context, nativeY) - ScreenUtils.Dp2Px(context, 12.0f);

                                // The ad is added as a child of the WebView when a tagged view was
                                // built. Otherwise a script hides the page element with id 'cont',
                                // so no empty slot stays in the article.
                                if ((nativeAdView != null) && (nativeAdView.getTag() != null) && (webView != null)) {
                                    webView.addView(nativeAdView, nativeMarginParams);
                                } else {
                                    if (webView != null) {
                                        webView.loadUrl("javascript:(function(){var cont=document.getElementById('cont');cont.style.display = 'none';})()");
                                    }
                                }
                            }
                        };
                        //设置主线程Handler
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                        return;
                    }
                }
            }
        }

    }


}
