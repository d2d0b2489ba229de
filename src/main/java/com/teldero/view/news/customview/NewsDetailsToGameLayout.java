/*
 * Shows a scrolling news-detail page that also promotes games. The constructor reads the "news"
 * extra from the host activity's intent, looks up the views, sets up the web view and posts an
 * article request; fastjson parses the reply into newsContent. Content with error 0 and category 0
 * is rendered into the web view along with the center game card, the related-game row and the
 * related-news list. Any other category closes the host and reopens the article in the video
 * detail activity. Once the page finishes, a delayed message reveals the bottom area and injects a
 * script that sends image taps back to the bridge class, while download events are matched by URL
 * and the click handler drives favorites, reports, sharing, font size and day/night mode from the
 * shared newsContent and newsEntity fields.
 */
package com.teldero.view.news.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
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
import com.teldero.ad.AdManager;
import com.teldero.adapter.NewsListAdapter;
import com.teldero.adapter.ReportAdapter;
import com.teldero.app.R;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.ImageInfo;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsContentBase;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsReport;
import com.teldero.bean.ReportList;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ViewSizeListener;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.customview.CustomHorizontalScrollView;
import com.teldero.customview.DownLoadProgress;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.customview.ScrollListView;
import com.teldero.customview.SlideSelectView;
import com.teldero.d.DbDataStore;
import com.teldero.detail.NewsUiCallback;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.download.DownloadListener;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.game.GameDetailsActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsToGameActivity;
import com.teldero.view.news.activity.DetailsVideoActivity;
import com.teldero.view.news.activity.ImageShowActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.news.activity.VideoWebActivity;
import com.teldero.view.news.fragment.GameDetailFragment;
import com.teldero.view.news.fragment.NewsNewDetailFragment;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import groupviewrolling.ScrollableChild;

/**
 * 新闻详情页
 *
 */
public class NewsDetailsToGameLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ViewSizeListener, DownloadListener, ScrollableChild {

    private NewsDetailsScrollView scrollView;
    private ScrollListView aboutListView;
    private MyWebView webView;
    private TextView titleView, timeView, commentSumView;
    private ImageView favView, shareImageView;
    /**
     * Article stub from the launching intent. getData sends its id, and setSaveData later copies
     * the title, comment count, time and share image into it so it can be stored as a favorite.
     */
    private NewsEntity newsEntity;
    /**
     * Parsed reply, null until the first successful parse. Its error value decides whether getData
     * may request again and which branch handleNewsResponse takes.
     */
    private NewsContent newsContent;
    private Context context;
    private LoadView loadView;
    private Activity activity;
    private String commentSum;
    private View relatedLayout;
    private TextView cancelText;
    /**
     * Overwritten with the current time by handleNewsResponse and by each recordTimestamp call.
     */
    private long lastParseTime;
    /**
     * Set from outside through setDestroy. A destroyed layout ignores a network error.
     * handleNewsResponse stops early only when the layout is destroyed and also has no web view.
     */
    public boolean destroyed = false;
    private List<TextView> titleTextViews;
    private List<View> viewList = new ArrayList<>();
    /**
     * Static, so each new instance replaces it. Messages sent through it reach showBottomViews of
     * the instance that created it most recently, even when another instance's onPageFinished sent
     * them.
     */
    private static Handler messageHandler;
    private NewsCommentLayout commentLayout;
    private PopupWindow morePopup;
    private TextView readModeText;
    private ImageView readModeImage;
    private LinearLayout setTextFontLayout;
    private LinearLayout moreLayout;
    private boolean loading;
    /**
     * Created by getData and reused by sendReport. The constructor always calls getData, so it is
     * set before any report can be sent.
     */
    protected HttpClient2 requestHelper;
    private NewsListAdapter aboutNewsAdapter;
    /**
     * Static across instances and stored as text. getShareP loads it from preferences only while
     * it is empty. The scroll listener sets it to "true" after showing the bottom hint once.
     */
    private static String bottomFavShown;

    /**
     * The host activity itself, cast in the constructor. It receives the loaded content through
     * sendResult and, for category 1 pages, the URLs followed inside the web view.
     */
    private NewsNewDetailFragment.CallBack callBack;
    private LinearLayout gameCenterLayout, bottomGameLayout, bottomGameViewLayout;
    private LinearLayout bottomContentLayout;
    private TextView gameTitleView, gameSubTitleView, gameNameView, downNumView, gameSizeView;
    private ImageView gameIconView;
    private DownLoadProgress centerDownProgress;
    /**
     * Shows the top game from newsContent and mirrors its download state when an event's download
     * URL matches that game.
     */
    private GameDetailFragment topGameFragment;
    private CustomHorizontalScrollView horizontalScrollView;

    /**
     * Needs a context that is an Activity and also implements NewsNewDetailFragment.CallBack. Both
     * casts run before any view exists, and either one failing throws ClassCastException.
     */
    public NewsDetailsToGameLayout(Context context, LoadView loadView, NewsCommentLayout commentLayout, GameDetailFragment topGameFragment) {
        super(context);
        this.context = context;
        this.commentLayout = commentLayout;
        this.activity = (Activity) context;
        this.callBack = (NewsNewDetailFragment.CallBack) context;
        this.loadView = loadView;
        this.topGameFragment = topGameFragment;
        // Inflates into this layout, so each this.findViewById below searches the inflated tree.
        // Views reached through activity.findViewById belong to the host screen instead.
        LayoutInflater.from(context).inflate(R.layout.news_detail_togame_head_scrollview, this, true);
        newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
        // A missing extra yields an empty entity so later id reads do not fail. The request then
        // uses whatever id a fresh NewsEntity holds.
        if(newsEntity==null){
            newsEntity = new NewsEntity();
        }

        // Stores the article id and share target in static AppConstants fields, replacing whatever
        // a previous detail layout put there.
        AppConstants.detailItemId = "" + newsEntity.getId();
        AppConstants.shareTarget = "1";

        // Order matters. initViews finds the web view that initWebView configures, and
        // initFavAndReportViews finds favView before loadFavStatus sets its icon. The handler
        // exists before getData starts the load that ends in onPageFinished.
        messageHandler = new BottomBarHandler();
        initViews();
        initFavAndReportViews();
        initWebView();
        getShareP();
        loadFavStatus();
        getData();
        initAdViews();
        // Registers for every download event; each callback below filters by download URL.
        DownloadManager.getManager().addListener(this);
    }

    /**
     * Reads both one-time hint flags from the app config only while the static bottomFavShown is
     * empty. After the first call String.valueOf has made it non-empty, so later instances skip
     * the read and keep topViewShown at its initial false.
     */
    private void getShareP() {
        if (TextUtils.isEmpty(bottomFavShown)) {
            SharedPreferences configFile = AppApplication.getApp().getAppConfigFile();
            topViewShown = configFile.getBoolean("first_showtopview", false);
            bottomFavShown = String.valueOf(configFile.getBoolean("first_showbottomfav", false));
        }
    }

    /**
     * Progress is forwarded only when the center game has a download URL. The center bar updates
     * when that URL equals the event's. The top fragment updates only when the event URL equals
     * both the center and the top URLs. The related-news adapter gets every event that passes the
     * first check, so with center URL A, an event for URL B reaches the adapter but neither
     * progress bar.
     */
    @Override
    public void onLoading(double total, AppDownloadInfo info) {
        if(newsContent!=null&&newsContent.getGameDetailsCenter()!=null && !TextUtils.isEmpty(newsContent.getGameDetailsCenter().getDownloadUrl())) {
            if (newsContent.getGameDetailsCenter().getDownloadUrl().equals(info.getDownloadUrl())) {
                centerDownProgress.showProgressView(total);
                if (newsContent.getGameDetailsTop() != null && !TextUtils.isEmpty(newsContent.getGameDetailsTop().getDownloadUrl())) {
                    if (newsContent.getGameDetailsTop().getDownloadUrl().equals(info.getDownloadUrl())) {
                        topGameFragment.setDownProgress(total);
                    }
                }
            }
            if (aboutNewsAdapter != null) {
                aboutNewsAdapter.onLoading(total, info);
            }
        }
    }

    /**
     * Unlike onLoading, the center bar gets every finished download with its info and does its own
     * handling. The top fragment still needs a URL match.
     */
    @Override
    public void onSuccess(AppDownloadInfo info) {
        if(centerDownProgress!=null) {
            centerDownProgress.showLoadSuccess(info);
        }
        if (newsContent != null && newsContent.getGameDetailsTop() != null
                && !TextUtils.isEmpty(newsContent.getGameDetailsTop().getDownloadUrl())
                && newsContent.getGameDetailsTop().getDownloadUrl().equals(info.getDownloadUrl())) {
            topGameFragment.showLoadSuccess(info);
        }
        if(aboutNewsAdapter!=null){
            aboutNewsAdapter.onSuccess(info);
        }
    }

    /**
     * Same routing as onSuccess, but for the failed state.
     */
    @Override
    public void onError(AppDownloadInfo info) {
        if(centerDownProgress!=null) {
            centerDownProgress.showLoadError(info);
        }
        // As in onLoading, the top game's URL is checked for emptiness before it is compared.
        if (newsContent != null && newsContent.getGameDetailsTop() != null
                && !TextUtils.isEmpty(newsContent.getGameDetailsTop().getDownloadUrl())
                && newsContent.getGameDetailsTop().getDownloadUrl().equals(info.getDownloadUrl())) {
            topGameFragment.showLoadError(info);
        }
        if(aboutNewsAdapter!=null){
            aboutNewsAdapter.onError(info);
        }
    }

    @Override
    public void onStart(AppDownloadInfo info) {
    }

    /**
     * Same routing as onSuccess and onError, showing the paused state on each target.
     */
    @Override
    public void onCancle(AppDownloadInfo info) {
        if(centerDownProgress!=null) {
            centerDownProgress.showLoadOnPause(info);
        }
        if (newsContent != null && newsContent.getGameDetailsTop() != null
                && !TextUtils.isEmpty(newsContent.getGameDetailsTop().getDownloadUrl())
                && newsContent.getGameDetailsTop().getDownloadUrl().equals(info.getDownloadUrl())) {
            topGameFragment.showLoadOnPause(info);
        }
        if(aboutNewsAdapter!=null){
            aboutNewsAdapter.onCancle(info);
        }
    }

    /**
     * Only message code 1 is handled, and its obj must be a Boolean because it is unboxed.
     * onPageFinished sends true for category 4 articles and false otherwise.
     */
    public class BottomBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                boolean isVideoPage = (boolean) msg.obj;
                showBottomViews(isVideoPage);
            }
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Requests again only when nothing is in flight and no content has been loaded yet. This
        // lets the retry click handlers call getData freely without starting duplicate requests.
        // Once newsContent has loaded without an error code, later calls do nothing.
        if (newsEntity == null || loading||(newsContent!=null && newsContent.getError()==0)) {
            return;
        }
        loading = true;
        loadView.startAnim();
        final ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Article", "details");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("aid", newsEntity.getId());
        // A new client for each request. sendReport later reuses this same instance.
        requestHelper = new HttpClient2();
        requestHelper.postByVolley(context,params, new HttpResponseHandler() {


            @Override
            public void onSuccess(String response) {
                // loading stays true until the parse and the comment request are done, so a retry
                // tap made during handling is dropped by the guard.
                handleNewsResponse(requestHelper, params, response, false);
                commentLayout.getCommentData(true, false);
                loading = false;
            }

            @Override
            public void onError(HttpException exception, String msg) {
                // Returning here skips the reset of loading, so a destroyed layout keeps its guard
                // set and never requests again.
                if (destroyed) {
                    return;
                }
                // Falls back to an offline file cached for this article's news-list URL at page 1.
                // Its text goes through the same parser, and a missing or empty file shows the
                // error page.
                String response = AppFileUtils.file2String(AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(newsEntity.getId(), 1)), "utf-8");
                if (response != null && !TextUtils.isEmpty(response)) {
                    handleNewsResponse(requestHelper, params, response, false);
                } else {
                    loadView.showErrorPage();
                }
                if (exception != null) {
                    ErrorLogUtils.newsDetailNetErrorLog(context, exception.getMessage());
                }
                // Comments are requested whether or not the article itself loaded.
                commentLayout.getCommentData(true, false);
                loading = false;
            }
        });
    }

    /**
     * Position indexes getAboutNews, the same list object the adapter was built from, so it lines
     * up with the rows shown. Taps made before content arrives are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (newsContent != null) {
            NewsEntity entity = (NewsEntity) newsContent.getAboutNews().get(position);
            NavigationUtils.jumpToNewsDetailActivity(activity, entity);
        }
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void setDestroy(boolean destroy) {
        destroyed = destroy;
    }

    private long startTime = System.currentTimeMillis();

    /**
     * Only stores the current time in lastParseTime; the label is not kept.
     */
    private void recordTimestamp(String label) {
        long now = System.currentTimeMillis();
        lastParseTime = now;
    }

    /**
     * Handles a reply from the network or the offline cache and picks a branch from it. If parsing
     * throws, newsContent keeps its earlier value, so on a first load it stays null and the error
     * page is shown.
     */
    private void handleNewsResponse(HttpClient2 client, final ApiRequestParams params, String response, boolean isFavoriteNews) {

        // A destroyed layout still handles the reply while its web view exists; only a missing web
        // view stops it here.
        if (destroyed) {
            if (webView == null) {
                return;
            }
        }
        lastParseTime = System.currentTimeMillis();
        try {
            // The error code and message sit beside data in the envelope, so they are copied onto
            // the content object, where the rest of the class reads them. A null data field makes
            // setError throw, and the catch logs that like a parse failure.
            NewsContentBase newsContentBase = JSONObject.parseObject(response, NewsContentBase.class);
            newsContent = newsContentBase.getData();
            newsContent.setError(newsContentBase.error);
            newsContent.setMsg(newsContentBase.msg);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogUtils.newsDetailParserErrorLog(context, response);
        }

        recordTimestamp("parseObject");

        // Error 0 is success. Any other value, or no content at all, falls through to the error
        // branch.
        if (newsContent != null && newsContent.getError() == 0) {
            callBack.sendResult(newsContent);
            commentLayout.setNewsContent(newsContent);
            // Articles with a non-zero category are not rendered here; they are reopened in the
            // video detail activity.
            if (newsContent.getNewsCategoryId() != 0) {
                // Waits until at least 800 ms have passed since this layout was built. A reply at
                // 300 ms is held for 500 ms; one at 1000 ms gives -200, which is clamped to 0.
                long delayTime = 800 - (System.currentTimeMillis() - startTime);
                if (delayTime < 0) {
                    delayTime = 0;
                }
                new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        // The host may have finished during the delay, and then nothing is
                        // launched.
                        if(activity.isFinishing()){
                            return;
                        }
                        try {
                            // Finishes the activity AppManager treats as current, then starts the
                            // replacement with the same id. Zero transition resources turn off the
                            // switch animation.
                            AppManager.getAppManager().finishActivity();
                            Intent intent = new Intent(activity, DetailsVideoActivity.class);
                            intent.putExtra("parameter1", "generalDetail");
                            intent.putExtra("parameter2", "1017");
                            intent.putExtra("newsid", newsEntity.getId() + "");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }.sendEmptyMessageDelayed(1, delayTime);
            } else {
                try {
                    // The name must match window.imagelistner in the script from
                    // injectImageClickScript, which calls openImage on this bridge.
                    webView.addJavascriptInterface(new JsImageBridge(context), "imagelistner");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The HTML after replaceImg is saved back into newsContent and then loaded as data
                // with no base URL.
                newsContent.setWebContent(webView.replaceImg(newsContent.getImgs(), newsContent.getWebContent()));
                webView.loadData(null, newsContent.getWebContent(), "text/html", "utf-8", null);
                fillViews();
                recordTimestamp("setTopData");
                commentSum = newsContent.getCommentSum();
                commentSumView.setText(commentSum);
                commentSumView.setVisibility(VISIBLE);
                setSaveData(newsContent);
                // The more button lives in the host activity and is wired only after content has
                // loaded.
                activity.findViewById(R.id.newsDetail_img_more).setOnClickListener(this);
                if (activity instanceof NewsUiCallback) {
                    ((NewsUiCallback) activity).changeUI();
                }
                onContentReady();
                // Without report reasons the report button is hidden. This agrees with
                // showReportDialog, which returns when the list is null.
                if (newsContent.getReport() == null) {
                    activity.findViewById(R.id.imageview_report).setVisibility(GONE);
                }
            }
        } else {
            // Sends the request parameters and the raw reply through the client's error reporting.
            // This is skipped when no client or params were passed.
            if (client != null && params != null) {
                client.commitErrorResult(context, client, "http://api.wap.example/api/apps/index.php?" + params.getNameValuesString(), response);
            }
            // Prefers the server's message on the error page when one was parsed.
            if (newsContent != null && !TextUtils.isEmpty(newsContent.getMsg())) {
                loadView.showErrorPage(newsContent.getMsg());
            } else {
                loadView.showErrorPage();
            }
        }
    }

    /**
     * 填充游戏数据
     */
    private void fillViews() {
        // The top fragment may be null. Its data comes from the same newsContent as the center
        // card.
        if(topGameFragment!=null) {
            topGameFragment.setTopData(newsContent.getGameDetailsTop());
        }
        fillGameCenter();//填充游戏中心数据
        fillAboutGames();//填充相关游戏数据
        fillTitleAndTime();//填充标题、时间一行
        fillAboutNews();//填充相关新闻数据
    }

    /**
     * 填充游戏游戏中心数据
     */
    private void fillGameCenter() {
        // The center card stays hidden unless a center game exists. onLoading later matches
        // download events against this same game's URL.
        if (newsContent==null |newsContent.getGameDetailsCenter()==null){
            return;
        }
        GameList gameList = newsContent.getGameDetailsCenter();
        gameTitleView.setText(gameList.getTitle());
        gameSubTitleView.setText(gameList.getSubTitle());
        gameNameView.setText(gameList.getName());
        String fontText = "<font color=''>"+gameList.getDownNum()+"</font>";
        // Shows the download count followed by a fixed suffix.
        downNumView.setText(Html.fromHtml(fontText)+"人下载");
        gameSizeView.setText(gameList.getApkSize());
        ImageLoaderHelper.getInstance().loadBigImage(gameList.getIconUrl(), gameIconView);
        centerDownProgress.setData(gameList);
        gameCenterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 填充推荐游戏数据
     */
    private void fillAboutGames() {
        // Rebuilds the row from scratch on each call, so calling it again does not duplicate
        // cards. With no related games the container stays hidden.
        if (newsContent==null |newsContent.getAboutGameList()==null||newsContent.getAboutGameList().size()==0){
            return;
        }
        bottomGameLayout.removeAllViews();
        List<GameList> aboutGameList = newsContent.getAboutGameList();

        for(int i=0;i<aboutGameList.size();i++){
            GameList gameList = aboutGameList.get(i);
            LinearLayout gameLayout = new LinearLayout(activity);
            gameLayout.setOrientation( LinearLayout.VERTICAL);
            gameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Each card is 100 dp wide with a 12 dp left gap, and the last also gets a 12 dp right
            // gap. Three games therefore span 3 × 100 + 4 × 12 = 348 dp.
            LinearLayout.LayoutParams gameLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.Dp2Px(activity,100),ViewGroup.LayoutParams.WRAP_CONTENT);
            // 最后一项右侧也留出边距
            if (i == aboutGameList.size() - 1) {
                gameLayoutParams.setMargins(ScreenUtils.Dp2Px(activity,12),0,ScreenUtils.Dp2Px(activity,12),0);
            } else {
                gameLayoutParams.setMargins(ScreenUtils.Dp2Px(activity,12),0,0,0);
            }
            gameLayout.setLayoutParams(gameLayoutParams);
            gameLayout.setBackgroundResource(R.drawable.game_d7_bg);
            // The game travels on the view tag, so the click handler reads it back from the
            // clicked view rather than from the loop variable.
            gameLayout.setTag(R.id.tag_three, gameList);
            gameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameList gameList = (GameList) v.getTag (R.id.tag_three);
                    NewsEntity newsEntity = new NewsEntity();
                    newsEntity.setId(StringUtils.toInt(gameList.getId()));
                    newsEntity.setGameList(gameList);
                    // gotoType 0 opens another game-article detail, 1 opens the game detail
                    // screen, and any other value opens the pay detail screen. The id passes
                    // through StringUtils.toInt first.
                    if(newsEntity.getGameList().getGotoType()==0){
                        Intent intent = new Intent(activity, DetailsToGameActivity.class);
                        intent.putExtra("parameter1", "generalDetail");
                        intent.putExtra("parameter2", "1017");
                        intent.putExtra("news", newsEntity);
                        activity.startActivity(intent);
                    }else if(newsEntity.getGameList().getGotoType()==1){
                        Intent intent = new Intent(activity, GameDetailsActivity.class);
                        intent.putExtra("game", gameList);
                        activity.startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity, PayDetailsActivity.class);
                        intent.putExtra("news", newsEntity);
                        activity.startActivity(intent);
                    }
                }
            });
            ImageView iconView = new ImageView(activity);
            // A 90 dp square icon inside the 100 dp card, with 5 dp above it and 2 dp below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ScreenUtils.Dp2Px(activity,90),ScreenUtils.Dp2Px(activity,90));
            layoutParams.setMargins( 0,ScreenUtils.Dp2Px(activity,5),0,ScreenUtils.Dp2Px(activity,2));
            iconView.setLayoutParams(layoutParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderHelper.getInstance().loadSmallImage(gameList.getIconUrl(), iconView);
            TextView titleText = new TextView(activity);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.setMargins(ScreenUtils.Dp2Px(activity,5),ScreenUtils.Dp2Px(activity,5),ScreenUtils.Dp2Px(activity,5),ScreenUtils.Dp2Px(activity,5));
            titleText.setLayoutParams(textLayoutParams);
            titleText.setTextColor(Color.rgb(0x22,0x22,0x22));
            titleText.setTextSize(15);
            // Two fixed lines keep all cards the same height whatever the name length.
            titleText.setLines(2);
            titleText.setText(gameList.getName());
            gameLayout.addView(iconView);
            gameLayout.addView(titleText);
            bottomGameLayout.addView(gameLayout);
        }
        if(bottomGameViewLayout!=null) {
            bottomGameViewLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 填充标题和时间栏
     */
    private void fillTitleAndTime() {
        titleView.setText(newsContent.getTitle());
        // detailTextSizePosition is the slider position, which is zero-based. The title size setting is
        // one-based, so position 0 maps to size 1 (18 sp).
        int fontSize = (AppConstants.detailTextSizePosition) + 1;
        setTitleViewSize(fontSize);
        timeView.setText(TimeUtils.getSection2(newsContent.getPublishTime()));
    }

    /**
     * 填充相关新闻数据
     */
    private void fillAboutNews() {
        // The related list is handed to AdManager before the adapter is built from the same list
        // object. From here on aboutNewsAdapter also receives the download callbacks above.
        if (newsContent != null && newsContent.getAboutNews().size() > 0) {
            relatedLayout.setVisibility(View.VISIBLE);
            AdManager.getInstance().insertAboutNewsList(newsContent.getAboutNews(),activity);
            aboutNewsAdapter = new NewsListAdapter(newsContent.getAboutNews() , activity);
            aboutNewsAdapter.setListView(aboutListView);
            aboutListView.setAdapter(aboutNewsAdapter);
            aboutListView.setOnItemClickListener(this);
        }
    }

    /**
     * Type 1 marks news in the local save table. Any matching row shows the saved icon and none
     * shows the unsaved one; addFavorite and removeFavorite set the same two drawables.
     */
    private void loadFavStatus() {
        GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> gdSaveBeanList) {
                if (gdSaveBeanList != null && gdSaveBeanList.size() > 0) {
                    favView.setImageResource(R.drawable.base_action_bar_back);
                } else {
                    favView.setImageResource(R.drawable.base_action_bar_back_shoucang);
                }
            }
        });
    }

    /**
     * 按字号档位（1~5）设置标题字体大小
     *
     * @param size 字号档位
     */
    private void setTitleViewSize(int size) {
        // Levels 1 to 5 map to 18, 20, 22, 25 and 28 sp for the title and for any views in
        // titleTextViews, and any other level leaves sizes unchanged. Slider position 2 arrives as
        // level 3 and sets 22 sp.
        if (titleView == null) return;
        switch (size) {
            case 1:
                titleView.setTextSize(18);
                if (titleTextViews != null && titleTextViews.size() > 0) {
                    for (int i = 0; i < titleTextViews.size(); i++) {
                        TextView textView = titleTextViews.get(i);
                        textView.setTextSize(18);
                    }
                }
                break;
            case 2:
                titleView.setTextSize(20);
                if (titleTextViews != null && titleTextViews.size() > 0) {
                    for (int i = 0; i < titleTextViews.size(); i++) {
                        TextView textView = titleTextViews.get(i);
                        textView.setTextSize(20);
                    }
                }
                break;
            case 3:
                titleView.setTextSize(22);
                if (titleTextViews != null && titleTextViews.size() > 0) {
                    for (int i = 0; i < titleTextViews.size(); i++) {
                        TextView textView = titleTextViews.get(i);
                        textView.setTextSize(22);
                    }
                }
                break;
            case 4:
                titleView.setTextSize(25);
                if (titleTextViews != null && titleTextViews.size() > 0) {
                    for (int i = 0; i < titleTextViews.size(); i++) {
                        TextView textView = titleTextViews.get(i);
                        textView.setTextSize(25);
                    }
                }
                break;
            case 5:
                titleView.setTextSize(28);
                if (titleTextViews != null && titleTextViews.size() > 0) {
                    for (int i = 0; i < titleTextViews.size(); i++) {
                        TextView textView = titleTextViews.get(i);
                        textView.setTextSize(28);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查找控件
     */
    private void initViews() {
        initGameCenterViews();//游戏中心
        scrollView = (NewsDetailsScrollView) this.findViewById(R.id.scrollview);
        // Screen height is read once here, so both scroll thresholds below keep that value for the
        // life of the listener.
        final int screenHeight = ScreenUtils.getHeightPixels();
        scrollView.setmScrollInterface(new NewsDetailsScrollView.ScrollInterface() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // offset is how far the content reaches past one screen. With 5000 px of content
                // on a 1920 px screen it is 3080, so the bottom hint fires once scrollY passes
                // 3130 and the top hint once scrollY passes 1920.
                int offset = scrollView.getChildAt(0).getHeight() - screenHeight;
                int scrollY = scrollView.getScrollY();
                lastScrollY = scrollY;
                // Each hint is shown at most once, and only while AppManager has a
                // DetailsActivity. Without one, the flag stays unset and the check runs again on
                // the next scroll.
                if (!topViewShown) {
                    if (scrollY > screenHeight) {
                        DetailsActivity act = (DetailsActivity) AppManager.getAppManager().getActivity(DetailsActivity.class);
                        if (act != null) {
                            act.setViewVisible();
                            topViewShown = true;
                        }
                    }

                }

                // bottomFavShown is static, so once the hint has been shown it stays shown for
                // later layouts in the same process.
                if (!StringUtils.toBool(bottomFavShown)) {
                    if (scrollY - offset > 50) {
                        DetailsActivity act = (DetailsActivity) AppManager.getAppManager().getActivity(DetailsActivity.class);
                        if (act != null) {
                            act.setBottomViewVisible();
                            bottomFavShown = "true";
                        }
                    }
                }
            }
        });
        loadView.setBackgroundResource(R.color.top_category_bar_background_day);
        // Both a tap on the loading view and the error-page button retry through getData. Its
        // guard drops the tap while a request runs or after content has loaded.
        loadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
            }
        });
        loadView.setErrorPageClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getData();
            }
        });
        relatedLayout = this.findViewById(R.id.newsDetail_reclayout);

        // 新闻详情页
        titleView = (TextView) this.findViewById(R.id.newsDetail_textView_title);// 标题
        timeView = (TextView) this.findViewById(R.id.newsDetail_textView_time1);// 发表时间
        webView = (MyWebView) this.findViewById(R.id.detail_webview);
        bottomContentLayout = (LinearLayout) this.findViewById(R.id.lin_bottom_content);
        // 相关新闻列表
        aboutListView = (ScrollListView) this.findViewById(R.id.aboutRemment_listview);
        // The comment count view is looked up in the host activity, not in this layout.
        commentSumView = (TextView) activity.findViewById(R.id.newsDetail_textView_commentSum);

    }

    /**
     * 游戏中心游戏简介
     */
    private void initGameCenterViews() {
        gameCenterLayout = (LinearLayout) this.findViewById(R.id.ll_game_center);
        gameTitleView = (TextView) this.findViewById(R.id.tv_title);
        gameSubTitleView = (TextView) this.findViewById(R.id.tv_subtitle);
        gameIconView = (ImageView) this.findViewById(R.id.iv_imageview);
        gameNameView = (TextView) this.findViewById(R.id.tv_game_name);
        downNumView = (TextView) this.findViewById(R.id.tv_downnum);
        gameSizeView = (TextView) this.findViewById(R.id.tv_gameSize);
        centerDownProgress = (DownLoadProgress) this.findViewById(R.id.center_down_progress);
        centerDownProgress.setBtnStyle(2);
        horizontalScrollView = (CustomHorizontalScrollView) this.findViewById(R.id.hsv_scrollveiw);
        bottomGameLayout = (LinearLayout) this.findViewById(R.id.ll_bottomGame);
        bottomGameViewLayout = (LinearLayout) this.findViewById(R.id.ll_bottomGameView);
    }

    /**
     * 初始化广告布局
     */
    private void initAdViews() {
        RelativeLayout adLayout_title_top = (RelativeLayout) findViewById(R.id.re_ad_title_top);
        RelativeLayout adLayout_title_buttom = (RelativeLayout) findViewById(R.id.re_ad_title_bottom);
        RelativeLayout adLayout_news_top = (RelativeLayout) findViewById(R.id.re_ad_about_top);
        RelativeLayout adLayout_news_bottom = (RelativeLayout) findViewById(R.id.re_ad_news_bottom);
        RelativeLayout adLayout_bottom = null;
        if (activity instanceof DetailsActivity) {
            adLayout_bottom = (RelativeLayout) activity.findViewById(R.id.re_ad_bottom);
        }
    }

    /**
     * Each scroll helper does nothing if the scroll view was not found.
     */
    public void scrollTop() {
        if (scrollView != null) scrollView.fullScroll(View.FOCUS_UP);
    }

    public void scrollTo(int scrollY) {
        if (scrollView != null) scrollView.scrollTo(0, scrollY);
    }

    public void scrollBottom() {
        if (scrollView != null) scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Asks SaveDateManager for the collected status of this article with type 1 and passes that
     * status to postOperation. Its add or delete callback then updates the local table through
     * addFavorite or removeFavorite, and a failure shows a toast.
     */
    private void toggleFavorite() {
        final SaveDateManager saveManager = new SaveDateManager(activity);
        saveManager.queryCollectedStatus(1, newsEntity.getId() + "", new SaveDateManager.CollectStatusCallback() {
            @Override
            public void result(boolean collectStatus) {
                saveManager.postOperation(collectStatus, 1 + "", new String[]{newsEntity.getId() + ""}, new SaveCallback() {


                    @Override
                    public void addSucess() {
                        addFavorite();
                    }

                    @Override
                    public void deleteSucess() {
                        removeFavorite();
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
     * Writes the entity as JSON into the local save table, then reads it back to confirm before
     * showing a result toast.
     */
    private void addFavorite() {
        String content = null;
        long gd_id = 0;
        long dataTime = 0;
        try {
            final GDSaveBean gdSaveBean = JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);
            // The key is article id plus user id plus 1230000, so article 42 for user 100 gives
            // 1230142. If serialization throws before this line, gd_id, dataTime and content stay
            // 0, 0 and null, and the row is still inserted with them.
            gd_id = StringUtils.toLong(newsEntity.getId() + "") + StringUtils.toLong(AppApplication.getApp().getUserId_2()) + 1230000;
            dataTime = System.currentTimeMillis();
            gdSaveBean.setGd_id(gd_id);
            gdSaveBean.setDbTag(AppApplication.getApp().getUserId_2());
            gdSaveBean.setPublishTime(dataTime + "");
            gdSaveBean.setAllType("1");
            content = JSONObject.toJSONString(gdSaveBean);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        GDSaveBeanDao beanDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
        GDSaveBean saveBean = new GDSaveBean(gd_id, newsEntity.getId() + "", AppApplication.getApp().getUserId_2(), dataTime, content, "1");
        try {
            // greenDAO's insertOrReplace overwrites a row with the same key, so saving twice does
            // not add a second row.
            beanDao.insertOrReplace(saveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The re-query decides the toast. A row found means success and the saved icon; none means
        // the failure toast.
        GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> gdSaveBeanList) {
                if (gdSaveBeanList != null && gdSaveBeanList.size() > 0) {
                    favView.setImageResource(R.drawable.base_action_bar_back);
                    ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
                } else {
                    ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                }
            }
        });
    }

    /**
     * Deletes only the first row found for this article, then queries again. If a row remains the
     * failure toast shows; otherwise the icon reverts. When no row is found at the start, nothing
     * is shown at all.
     */
    private void removeFavorite() {
        final GreenDaoManager greenDao = GreenDaoManager.getInstance();
        greenDao.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> gdSaveBeanList) {
                if (gdSaveBeanList != null && gdSaveBeanList.size() > 0) {
                    GDSaveBeanDao beanDao = greenDao.getSession().getGDSaveBeanDao();
                    try {
                        beanDao.deleteByKey(gdSaveBeanList.get(0).getGd_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    greenDao.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
                        @Override
                        public void onSuccess(List<GDSaveBean> gdSaveBeanList) {
                            if (gdSaveBeanList != null && gdSaveBeanList.size() > 0) {
                                ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                            } else {
                                favView.setImageResource(R.drawable.base_action_bar_back_shoucang);
                                ToastUtils.makeText(R.drawable.collect_remove, AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Both buttons live in the host activity, and their taps reach onClick.
     */
    private void initFavAndReportViews() {
        favView = (ImageView) activity.findViewById(R.id.imageview_fav);
        favView.setOnClickListener(this);
        activity.findViewById(R.id.imageview_report).setOnClickListener(this);
    }

    /**
     * Copies display fields from the loaded content into newsEntity. The title set here is what
     * the favorite button checks before allowing a save.
     */
    private void setSaveData(NewsContent news) {
        newsEntity.setTimeAgo(TimeUtils.getSection(news.getPublishTime()));
        String shareImg = news.getShareImg();
        newsEntity.addPic(shareImg);
        newsEntity.setCommentNum(news.getCommentSum());
        newsEntity.setTitle(news.getTitle());
        if (news.getNewsCategoryId() != 0) {
            newsEntity.setNewsShowType(5);
        }
    }

    /**
     * JavaScript must be on for the injected image script and the imagelistner bridge to work.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnViewSizeChangedListener(this);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        // The reported content height plus 20 is scaled by display density, so 600 at density 3.0
        // gives (600 + 20) × 3 = 1860 px at full screen width. The change is posted to the UI
        // thread whatever thread reports it.
        webView.setChangeSizeImpl(new MyWebView.WebViewSizeListener() {
            @Override
            public void changeWebViewSize(final float height) {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            webView.setLayoutParams(new LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) ((height + 20) * getResources().getDisplayMetrics().density)));
                        }
                    });
                }
            }
        });

    }

    /**
     * 页面加载
     */
    private class PageViewClient extends WebViewClient {
        /**
         * Every branch returns true, so the web view never follows a link by itself. A link in the
         * shop goods-detail scheme opens the goods screen with goodsid and type read from its
         * query.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("mierapp://shopGoodsDetail")) {
                Uri uri = Uri.parse(url);
                String goodsId = uri.getQueryParameter("goodsid");
                String showType = uri.getQueryParameter("type");
                ShopCartManager.getInstence().jumpToShoppingDetail(activity, StringUtils.toInt(goodsId), StringUtils.toInt(showType), null);
                return true;
            } else if (newsContent.getNewsCategoryId() == 0 || newsContent.getNewsCategoryId() == 2 || newsContent.getNewsCategoryId() == 3) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Category 1 loads the link in place and reports it to the host; other categories
                // just load it in place.
                if (newsContent.getNewsCategoryId() == 1) {
                    view.loadUrl(url);
                    callBack.setUrl(url);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        /**
         * Posts code 1 after 500 ms, with true for category 4 and false otherwise. For any
         * category other than 1 it also swaps the loading view for the content.
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            recordTimestamp("onPageFinished");
            Message msg = Message.obtain();
            msg.what = 1;
            if (newsContent != null && newsContent.getNewsCategoryId() == 4) {
                msg.obj = true;
            } else {
                msg.obj = false;
            }
            messageHandler.sendMessageDelayed(msg, 500);
            // With no content yet the loading view is left as it is.
            if (newsContent != null && newsContent.getNewsCategoryId() != 1) {
                showContentLoaded();
            }

        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);

        }
    }

    public MyWebView getmWebView() {
        return webView;
    }

    public void setmWebView(MyWebView mWebView) {
        this.webView = mWebView;
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }

    /**
     * 内容加载完成
     */
    private void onContentReady() {

    }

    /**
     * 根据展示设置加载事件
     */
    private void showContentLoaded() {
        // Acts only while the loading view is still showing, so a second page-finished event
        // changes nothing.
        if (loadView != null && loadView.getVisibility() != View.GONE) {
            loadView.showSuccess();
            recordTimestamp("showNewsContent");
        }
    }

    /**
     * A single dispatcher, keyed by view id, for buttons in this layout, in the host activity and
     * in the dialogs. Several ids share a branch because the same action appears in more than one
     * place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_icon:
            case R.id.author_container: {
                // Needs the content's author id and nickname. The viewer's own id is empty when
                // logged out, and 301 is the request code the host gets back in onActivityResult.
                if (newsEntity != null && !TextUtils.isEmpty(newsContent.getAuthorUserId()) && !TextUtils.isEmpty(newsContent.getAuthorNickName())) {
                    String myUserId = "";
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
                }
                break;
            }
            case R.id.image_share_more:
            case R.id.newsDetail_img_more:
            case R.id.imageview_share: {
                showMoreDialog(false);
                break;
            }
            case R.id.image_share_pop: {
                showMoreDialog(false);
                break;
            }
            case R.id.imageview_report:
                showReportDialog();
                break;
            case R.id.imageView_qq:
            case R.id.re_share_qq:
            case R.id.rlnew_share_qq:
                // Each share branch passes the whole newsContent and then calls
                // dismissNoBianDialog to close the more dialog if it is open.
                ShareUtils.shareByQQ(newsContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;

            case R.id.imageView_qzone:
            case R.id.re_share_qzone:
                ShareUtils.shareByQZ(newsContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;

            case R.id.imageView_sinaweibo:
            case R.id.re_share_weibo:
            case R.id.rlnew_share_weibo:
                ShareUtils.shareSinaWeiBo(activity, newsContent);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;


            case R.id.imageView_wechat:
            case R.id.re_share_wechat:
            case R.id.rlnew_share_wechat:
                // The two WeChat branches differ only in the platform constant passed.
                ShareUtils.shareByWeChat(activity, newsContent, AppConstants.weChatFriendPlatform);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;

            case R.id.imageView_wechatmoments:
            case R.id.re_bottom_share_friends:
            case R.id.re_share_wechatcircle:
            case R.id.rlnew_share_wechatcircle:
                ShareUtils.shareByWeChat(activity, newsContent, AppConstants.weChatMomentsPlatform);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_yejianmoshi:
                toggleNightMode();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_copy:
                // The analytics event and toast fire before the null check, so with no content the
                // tap returns without copying or closing the dialog.
                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中复制链接按钮");
                ToastUtils.makeText("复制链接");
                if (newsContent == null) {
                    return;
                }
                copyShareUrl();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;


            case R.id.re_share_jubao:
                DialogUtils.getInstance().dismissNoBianDialog();
                showReportDialog();
                break;
            case R.id.imageView_back:
                activity.onBackPressed();
                break;
            case R.id.imageview_fav: {
                // newsEntity has a title only after setSaveData or when the intent carried one, so
                // an early tap shows a retry toast. The toggle then runs only when
                // LoginManager.isRefularArmy(activity, 1) returns true.
                if (newsEntity == null || TextUtils.isEmpty(newsEntity.getTitle())) {
                    ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
                    return;
                }
                if (LoginManager.getInstence().isRefularArmy(activity, 1)) {
                    toggleFavorite();
                }

                break;
            }
            case R.id.ll_clickView:
            case R.id.ll_openmicai: {
                // The clicked view carries its article on tag_goods. An installed package is
                // opened; otherwise its APK is downloaded into the offline file named by
                // getApkFileName, and progress comes back through the DownloadListener callbacks.
                NewsContent.MicaihuNewsData news = (NewsContent.MicaihuNewsData) v.getTag(R.id.tag_goods);
                if (news == null || news.getGameList() == null) {
                    return;
                }
                GameList list = news.getGameList();
                if (AppUtils.isInstalled(activity, list.getPackageName())) {
                    DownloadManager.getManager().openMiCaiHu(activity, list, news.getNewsType());
                } else {
                    if(list!=null){
                        AppDownloadInfo info = new AppDownloadInfo();
                        info.setFilePath(AppFileUtils.getOffFileByName(list.getApkFileName(), true).getAbsolutePath());
                        info.setGameList(list);
                        info.setName(list.getName());
                        DownloadManager.getManager().startLoading(info,context);
                    }
                }
                break;
            }

            case R.id.no_net_biaoqing:
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Returns without showing anything when there is no content or no report list. Picking a
     * reason closes the dialog and sends only that reason's id, with no free text and no store.
     */
    private void showReportDialog() {
        if (newsContent == null) {
            return;
        }
        View viewDialog = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
        final ListView listView = (ListView) viewDialog.findViewById(R.id.listView);
        View ok = viewDialog.findViewById(R.id.text_ok);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissEditDialog();
                DialogUtils.getInstance().dismissNoBianDialog();
            }
        });

        List<ReportList> reportList = newsContent.getReport();
        if (reportList == null) {
            return;
        }
        final ReportAdapter adapter = new ReportAdapter(reportList, activity);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportList item = (ReportList) adapter.getItem(position);
                DialogUtils.getInstance().dismissNoBianDialog();
                sendReport(item.getId(), null, null);
            }
        });
        DialogUtils.getInstance().showNoBianDialog(activity, viewDialog);
    }

    /**
     * Posts the report through the client made in getData. The reply's error field starts as "1",
     * so unparsable JSON counts as failure. "0" shows the thank-you dialog, "1" a failure toast,
     * and any other value nothing. A given store loses this article's saved report on failure.
     */
    private void sendReport(final String msgId, final String content, final DbDataStore<NewsReport> dbDataStore) {
        final ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Article", "report");
        params.addBodyParameter("aid", newsContent.getId());
        if (!TextUtils.isEmpty(content)) {
            params.addBodyParameter("msg", content);
        }
        if (!TextUtils.isEmpty(msgId)) {
            params.addBodyParameter("msg_id", msgId);
        }
        requestHelper.post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {

                String error = "1";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    error = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error.equals("0")) {
                    DialogUtils.getInstance().showSimpleBtnDialog(activity, "举报提交成功", "感谢您的反馈，小编将擦亮眼睛重新审核！", "我知道了", null);
                } else if (error.equals("1")) {
                    ToastUtils.makeText("操作失败");
                    if (dbDataStore != null) {
                        int id = newsContent.getId();
                        dbDataStore.deleteData(NewsReport.class, "" + id);
                    }
                }

            }

            @Override
            public void onError(HttpException exception, String msg) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
                if (dbDataStore != null) {
                    int id = newsContent.getId();
                    dbDataStore.deleteData(NewsReport.class, "" + id);
                }
            }
        });
    }

    /**
     * 显示更多设置弹窗
     */
    private void showMoreDialog(boolean longClick) {
        // Builds a fresh dialog view on each call. readModeText, readModeImage, setTextFontLayout
        // and moreLayout are kept in fields because toggleNightMode and the delayed panel swaps
        // use them after this method returns.
        dismissPop();
        View moreView = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);
        final RelativeLayout report = (RelativeLayout) moreView.findViewById(R.id.re_share_jubao);
        final RelativeLayout font = (RelativeLayout) moreView.findViewById(R.id.re_share_font);
        final RelativeLayout copy = (RelativeLayout) moreView.findViewById(R.id.re_share_copy);
        final RelativeLayout yejianmoshi = (RelativeLayout) moreView.findViewById(R.id.re_share_yejianmoshi);

        // The yejianmoshi row, which reaches toggleNightMode through onClick, is hidden in this
        // dialog.
        yejianmoshi.setVisibility(GONE);
        final RelativeLayout weibo = (RelativeLayout) moreView.findViewById(R.id.re_share_weibo);
        final RelativeLayout qzone = (RelativeLayout) moreView.findViewById(R.id.re_share_qzone);
        final RelativeLayout qq = (RelativeLayout) moreView.findViewById(R.id.re_share_qq);
        final RelativeLayout wechatcircle = (RelativeLayout) moreView.findViewById(R.id.re_share_wechatcircle);
        final RelativeLayout wechat = (RelativeLayout) moreView.findViewById(R.id.re_share_wechat);
        final SlideSelectView slideSelectView = (SlideSelectView) moreView.findViewById(R.id.slideSelectView);
        readModeText = (TextView) moreView.findViewById(R.id.dialog_readModle);
        readModeImage= (ImageView) moreView.findViewById(R.id.share_yejianmoshi_img);
        setTextFontLayout = (LinearLayout) moreView.findViewById(R.id.ll_setTextFont);
        moreLayout = (LinearLayout) moreView.findViewById(R.id.hs_more);
        slideSelectView.setString(new String[]{"小", "中", "大", "特大", "超大"});
        // detailTextSizePosition is zero-based and matches the five labels. The web view and the title receive
        // i + 1.
        slideSelectView.setCurrentPosition(AppConstants.detailTextSizePosition);
        // Choosing position i saves it as textSize in the shared config with a synchronous commit,
        // updates the static position, and sizes the web view and title at level i + 1. Position 3
        // gives level 4 and a 25 sp title. MainActivity is told as well when it is open.
        slideSelectView.setOnSelectListener(new SlideSelectView.SelectListener() {
            @Override
            public void onSelect(int i) {
                SharedPreferences.Editor editor = getContext().getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE).edit();
                editor.putInt("textSize", i);
                editor.commit();
                AppConstants.detailTextSizePosition = i;
                webView.changeTextSize(i + 1, true);
                setTitleViewSize(i + 1);
                MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                if (mainActivity != null) {
                    mainActivity.changeTextSize();
                }
            }
        });

        // The report row is hidden only when content loaded without reasons. With no content it
        // stays visible, and showReportDialog then returns at once.
        if (newsContent != null && newsContent.getReport() == null) {
            report.setVisibility(View.GONE);
        }
        report.setOnClickListener(this);
        copy.setOnClickListener(this);
        yejianmoshi.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qzone.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        wechatcircle.setOnClickListener(this);

        cancelText = (TextView) moreView.findViewById(R.id.text_cancle);
        // The button label doubles as state. "返回" means the font panel is open and a tap returns
        // to the main rows; "取消" means the main rows are showing and a tap closes the dialog.
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("返回".equals(cancelText.getText().toString())) {
                    // Plays the shrink animation, then restores the rows after 140 ms. Timer runs
                    // on its own thread, so the view changes are posted to the UI thread, and
                    // clearAnimation comes before GONE because fill-after keeps the animated
                    // state.
                    playPanelAnimation(setTextFontLayout, 8);
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playPanelAnimation(font, 2);
                                    playPanelAnimation(yejianmoshi, 6);
                                    playPanelAnimation(copy, 5);
                                    moreLayout.setVisibility(View.VISIBLE);
                                    setTextFontLayout.clearAnimation();
                                    setTextFontLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 140);
                    cancelText.setText("取消");
                }else if("取消".equals(cancelText.getText().toString())){
                    DialogUtils.getInstance().dismissNoBianDialog();
                }
            }
        });
        // Animates the three rows out, then after 200 ms shows the font panel and hides the row
        // strip, and relabels the button so the next tap goes back.
        font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中字体设置按钮");
                playPanelAnimation(font, 1);
                playPanelAnimation(yejianmoshi, 3);
                playPanelAnimation(copy, 4);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                 setTextFontLayout.setVisibility(View.VISIBLE);
                                 moreLayout.clearAnimation();
                                 moreLayout.setVisibility(View.GONE);
                                playPanelAnimation(setTextFontLayout, 7);

                            }
                        });
                    }
                }, 200);
                cancelText.setText("返回");
            }
        });

        // When the day theme is off, the row offers the switch back to day. toggleNightMode sets
        // the same text and icon pairs.
        if (!AppConstants.dayTheme) {
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeImage.setImageResource(R.drawable.share_readmode_ri);
        } else {
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeImage.setImageResource(R.drawable.share_readmode);
        }

        DialogUtils.getInstance().showNoBianDialog(activity, moreView);
    }


    /**
     * @param animView 执行动画的View
     * @param flag     动画类型（1~8）
     */
    private void playPanelAnimation(View animView, int flag) {
        // Flags 1, 3, 4 and 8 are used as panels leave and 2, 5, 6 and 7 as they enter; an unknown
        // flag starts an empty set. Fill-after keeps each view in its end state until
        // clearAnimation is called.
        AnimationSet animationSet = new AnimationSet(true);// 为true表示会用共同的Interpolator，为false则会用自己定义的Interpolator
        switch (flag) {
            case 1:
                animationSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                break;
            case 2:
                animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 3:
                animationSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                animationSet.addAnimation(AnimationFactory.toLeftTranslateAnimation());
                break;
            case 4:
                animationSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                animationSet.addAnimation(AnimationFactory.toRightTranslateAnimation());
                break;
            case 5:
                animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                animationSet.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
                break;
            case 6:
                animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                animationSet.addAnimation(AnimationFactory.toRightTranslateAnimation1());
                break;
            case 7:
                animationSet.addAnimation(AnimationFactory.fangDaScaleAnimation());
                animationSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 8:
                animationSet.addAnimation(AnimationFactory.suoScaleAnimation());
                break;
            default:
                break;
        }
        animationSet.setFillAfter(true);
        animView.startAnimation(animationSet);
    }

    /**
     * 显示底部内容，并初始化分享按钮
     */
    public void showBottomViews(boolean showPublish) {
        // With false it acts only once, when the bottom layout exists and is not yet visible. With
        // true it shows the layout and runs initShareButton every time, which injects the image
        // script again.
        if (!showPublish) {
            if(bottomContentLayout==null||bottomContentLayout.getVisibility()==View.VISIBLE){
                return;
            }
        }
        bottomContentLayout.setVisibility(View.VISIBLE);

        initShareButton();

    }

    /**
     * Reached only from showBottomViews, so the image script is injected after the page finishes
     * plus the 500 ms message delay.
     */
    private void initShareButton() {
        shareImageView = (ImageView) activity.findViewById(R.id.imageview_share);
        shareImageView.setOnClickListener(this);

        injectImageClickScript();
    }

    /**
     * 切换日间/夜间模式
     */
    private void toggleNightMode() {
        // Flips the static dayTheme, saves the new value under prefReadMode with true meaning day,
        // and updates the dialog row. AccountSdk is told night mode is on when switching away from
        // day. The preference is committed before the image options and activities refresh.
        MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中夜间模式按钮");
        SharedPreferences sp = activity.getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        if (AppConstants.dayTheme) {
            edit.putBoolean(AppConstants.prefReadMode, false);
            AppConstants.dayTheme = false;
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeImage.setImageResource(R.drawable.share_readmode_ri);
            AccountSdk.getInstance(activity).nightMode(activity, true);
        } else {
            edit.putBoolean(AppConstants.prefReadMode, true);
            AppConstants.dayTheme = true;
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeImage.setImageResource(R.drawable.share_readmode);
            AccountSdk.getInstance(activity).nightMode(activity, false);
        }
        edit.commit();
        DisplayOptions.updataOptions();// 更新图片显示配置
        applyModeChange();
    }

    /**
     * topViewShown is per instance and gates the top hint in the scroll listener. lastScrollY is
     * updated on every scroll and can be read or set by the host.
     */
    private Boolean topViewShown = false;
    private int lastScrollY = 0;

    public int getLastScrollY() {
        return lastScrollY;
    }

    public void setLastScrollY(int lastScrollY) {
        this.lastScrollY = lastScrollY;
    }


    /**
     * Tells the host DetailsActivity and any open MainActivity to redraw for the new theme.
     */
    private void applyModeChange() {
        Activity act = activity;
        if (act instanceof DetailsActivity) {
            ((DetailsActivity) act).changeMode();
        }
        Activity aa = AppManager.getAppManager().getActivity(MainActivity.class);
        if (aa != null && aa instanceof MainActivity) {
            ((MainActivity) aa).changeThemeMode(false);
        }
    }

    public void dismissPop() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * called by webview when content size changed.
     */
    @Override
    public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
    }

    boolean loadEnabled = true;

    /**
     * Both ScrollableChild methods forward to the inner scroll view found in initViews.
     */
    @Override
    public void setIsScroll(boolean isScroll) {
        scrollView.setIsScroll(isScroll);
    }

    @Override
    public boolean isScrollBottom() {
        return scrollView.isScrollBottom();
    }

    /**
     * Registered on the web view as imagelistner; its JavascriptInterface methods are what the
     * injected script can call.
     */
    public class JsImageBridge {

        private Context context;

        public JsImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getContentString(String values) {
            if (activity == null) {
                return;
            }
        }

        @JavascriptInterface
        public void openImage(String imgUrls, String index) {
            Intent intent = new Intent();
            // 新闻分类为4（视频）时跳转视频播放页
            if (newsContent != null && newsContent.getError() == 0 && newsContent.getNewsCategoryId() == 4) {
                intent.putExtra("videoUrl", newsContent.getVideoUrl());
                intent.setClass(context, VideoWebActivity.class);
                context.startActivity(intent);
                return;
            }
            // 其他分类的新闻点击图片时打开图片浏览
            ArrayList<String> infos = new ArrayList<String>();
            if (newsContent.getImgs() != null) {
                for (ImageInfo imgUrl : newsContent.getImgs()) {
                    infos.add(imgUrl.getImg());
                }
            }
            intent.putStringArrayListExtra("infos", infos);
            intent.putExtra("index", Integer.valueOf(index));
            intent.putExtra("title", newsEntity.getTitle());
            intent.setClass(context, ImageShowActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * The script numbers each img with a myid attribute, gathers their src values into one
     * comma-separated string, and sets each onclick to call openImage with that string and the
     * number. Nothing is injected once the web view is destroyed.
     */
    private void injectImageClickScript() {
        if (webView.isDestroy()) {
            return;
        }
        try {
            webView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\");var imgurl=''; "
                    + "for(var i=0;i<objs.length;i++)  " + "{"
                    + "imgurl+=objs[i].src+',';" + "objs[i].setAttribute('myid',''+i);"
                    + "objs[i].onclick=function()      "
                    + "{  var myid=this.getAttribute('myid');  "
                    + "window.imagelistner.openImage(imgurl,myid);     "
                    + " }  " + "}" + "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies getShareUrl_share to the clipboard through AppUtils.copy. An empty URL shows the
     * failure toast instead.
     */
    private void copyShareUrl() {
        if (newsContent != null) {
            String url = newsContent.getShareUrl_share();
            if (!TextUtils.isEmpty(url)) {
                AppUtils.copy(url, getContext());
                ToastUtils.makeText("已复制");
            } else {
                ToastUtils.makeText("复制失败");
            }
        }
    }


}
