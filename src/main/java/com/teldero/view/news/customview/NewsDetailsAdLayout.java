/*
 * Builds and drives the scrolling body of the article detail screen: it reads the article from the
 * launching Intent, requests its details, and renders them as HTML in a WebView, as native micaihu
 * cards, or by handing off to the video detail screen. Once content arrives it fills the author
 * header, the related list, the comment count, the like and unlike buttons, the favourite icon and
 * the ad slots, then tells the host activity through its callback. Page JavaScript calls back into
 * the inner bridge class to open images, links and ads. A one-second timer and the scroll listener
 * share state so that a reading reward is requested only after the reward time has passed and the
 * reader has scrolled far enough. Share, font-size, night-mode and report actions come from a
 * popup menu and all go through the single click handler.
 */
package com.teldero.view.news.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.DialogUtils.OnDialogTwoBtnClick;
import com.teldero.app.AppApplication;
import com.teldero.adapter.NewsListAdapter;
import com.teldero.adapter.ReportAdapter;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.ImageInfo;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsContent.MicaihuNewsData;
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
import com.teldero.config.ControlConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyListView;
import com.teldero.customview.MyWebView;
import com.teldero.customview.SlideSelectView;
import com.teldero.d.DbDataStore;
import com.teldero.detail.NewsUiCallback;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.GreenDaoManager.OnFindGDDataListener;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.utils.AnimationFactory;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.DialogManager;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LogUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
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
import com.teldero.view.news.fragment.NewsDetailFragment;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.teldero.view.user.save.SaveDateManager.CollectStatusCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm;
import com.tencent.smtt.sdk.WebSettings.RenderPriority;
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
 * 新闻详情scrollview内容
 */
public class NewsDetailsAdLayout extends LinearLayout implements OnClickListener, ViewSizeListener, groupviewrolling.ScrollableChild {
	/**
	 * Static and replaced by each constructor, so a post from any instance reaches the handler of
	 * the most recently built layout. Message 1 reveals the bottom section and binds the share
	 * button and image script.
	 */
	private static Handler messageHandler;
	/**
	 * Static, so it lasts across detail screens for the whole process. It holds article ids whose
	 * reading reward was granted, and both the timer setup and getReward skip an id found here.
	 */
	private static HashMap<String, String> rewardedNewsIds = new HashMap<String, String>();// 已获取过奖励的新闻id

	/** 网页内容高度是否已展开 */
	private boolean contentLoaded;
	/** 滚动视图 */
	private NewsDetailsScrollView scrollView;
	/*** 用户布局 */
	private View authorContainer;
	private TextView authorNameText;
	/** 关注 */
	boolean showFollow = true;
	private View followContainer;
	/*** 头像 */
	private CircleImageView authorIcon;
	/*** 标题 */
	private TextView titleText;
	private View authorSlide, recLayout;
	/*** 军衔 */
	private ImageView authorJunxianIcon;
	/*** 军衔的描述 */
	private TextView authorJunxianText;

	/*** 时间类 */
	private TextView timeText;
	/**
	 * webview
	 */
	private MyWebView webView;
	/**
	 * 底部布局
	 */
	private LinearLayout bottomContent;
	/**
	 * 推荐阅读
	 */
	private MyListView aboutListView;
	/** 广告布局 */
	private RelativeLayout topAdLayout, bottomAdLayout;
	/** 网页内的广告视图 */
	private View adWebView;

	/**
	 * 其它属性
	 */
	private NewsContent newsContent;
	private LoadView loadView;
	private Context context;
	private Activity activity;
	public boolean destroyed = false;
	private NewsEntity newsEntity;
	private NewsListAdapter newsAdapter;
	/**
	 * Updated by the scroll listener and exposed through the getter and setter so the host can
	 * save and restore the scroll offset.
	 */
	private int lastScrollY = 0;
	/** 评论条数 **/
	private TextView commentCountText;
	private ImageView zanImage;
	private TextView zanNumText;
	private DrawableLeftCenterTextView caiText;
	private TextView zanAddText;
	private TextView caiAddText;
	private NewsDetailFragment.NewsContentCallback newsContentCallback;
	/*** 微信分享 */
	private RelativeLayout shareWechatLayout;
	private RelativeLayout shareWechatCircleLayout;
	/*** 微博分享 */
	private RelativeLayout shareWeiboLayout;
	private RelativeLayout shareQqLayout;
	/** 迷彩虎内容 */
	private LinearLayout micaiContainer;
	private LinearLayout openMicaiLayout;
	private LinearLayout seeAllLayout;
	/** 分享按钮 */
	private ImageView shareImage;
	private PopupWindow popupWindow;
	private AnimationSet praiseAnimation;
	private List<TextView> contentTextViews;

	/**
	 * Created in getData and reused by reportNews, praise and getReward, so those calls depend on
	 * getData having run first, which the constructor guarantees.
	 */
	protected HttpClient2 httpClient;
	/**
	 * Set for the length of a details request so that repeated retry taps do not start parallel
	 * requests.
	 */
	private boolean dataLoading;
	private NewsCommentAdLayout commentAdLayout;
	/**
	 * 为true时隐藏分享栏
	 */
	private boolean isFromList;
	private String commentSum;
	private ImageView favImage;
	private LinearLayout fontSizeLayout;
	private LinearLayout moreLayout;
	private TextView cancelText, readModeText;
	private ImageView readModeImage;
	/**
	 * Construction time, used to hold the switch to the video screen until at least 800 ms after
	 * this layout was built.
	 */
	private long createTime = System.currentTimeMillis();
	/** 字体弹窗中选中的字号 */
	private int selectedTextSize = AppConstants.textSizeLevel;
	/** 是否已统计文章读完 */
	private boolean scrollEndReported;

	/**
	 * Seconds of reading needed before the reward can be requested, taken from the article with 30
	 * passed as the default.
	 */
	public int rewardTime;// 阅读时间奖励
	private int readSeconds;// 阅读的秒数
	/**
	 * Fires once a second on its own thread and is cancelled and set to null once readSeconds
	 * reaches rewardTime or the layout is destroyed.
	 */
	private Timer rewardTimer;
	/**
	 * Together with isFromList, this decides whether the related-news area is shown and filled:
	 * when isFromList is true, only a value of 1 shows it.
	 */
	private int sourceType;
	private long requestStartTime;
	/**
	 * Set by the timer thread when enough time has passed, and by the scroll listener when the
	 * reader has passed 70% of the content. The reward is requested only when both are true and no
	 * request is in flight.
	 */
	private boolean rewardTimeReached;
	private boolean scrolledEnough;
	private boolean rewardRequesting;
	/**
	 * Created on the UI thread in handleNewsResponse so the timer thread can get getReward called
	 * back on the UI thread.
	 */
	private Handler rewardHandler;

	/**
	 * The context must be an Activity that also implements NewsContentCallback, because both casts
	 * run unguarded. The setup order matters: initViews finds the views, including the WebView,
	 * that initFavAndReport, initWebView and loadFavState use, and getData then starts the
	 * asynchronous load.
	 */
	public NewsDetailsAdLayout(Context context, LoadView loadView, NewsCommentAdLayout commentLayout) {
		super(context);
		this.context = context;
		this.commentAdLayout = commentLayout;
		activity = (Activity) context;
		newsContentCallback = (NewsDetailFragment.NewsContentCallback) context;
		this.loadView = loadView;
		LayoutInflater.from(context).inflate(R.layout.news_detail_head_scrollview, this, true);
		Intent intent = activity.getIntent();
		// Intents from the push action carry the article as a JSON string, while all other intents
		// carry a serialized NewsEntity.
		if ("android.intent.action.oppopush".equals(intent.getAction())) {
			String contentInfo = intent.getStringExtra(ControlConstants.Keys.keyNews);
			newsEntity = GsonUtils.fromJson(contentInfo, NewsEntity.class);
		} else {
			newsEntity = (NewsEntity) intent.getSerializableExtra(ControlConstants.Keys.keyNews);
		}
		isFromList = intent.getBooleanExtra(ControlConstants.Keys.keyIsMarketAd, false);
		sourceType = intent.getIntExtra(ControlConstants.Keys.keyRecommendControl, 0);
		// An empty entity keeps later calls to getId safe when the intent carries no article, and
		// its id is still sent in the request.
		if (newsEntity == null) {
			newsEntity = new NewsEntity();
		}
		// Publishes the current article id and type in global constants for other screens to read.
		AppConstants.currentArticleId = newsEntity.getId() + "";
		AppConstants.currentArticleType = "1";
		// Must exist before getData or the WebView client can post message 1.
		messageHandler = new MessageHandler();
		initViews();
		initFavAndReport();
		initWebView();
		loadFavState();
		getData();
		initAdLayouts();
		// Launches that flag as coming from a list hide the share bar and show recommendations
		// only when sourceType is 1; all other launches always show them.
		if (isFromList) {
			findViewById(R.id.lin_share).setVisibility(View.GONE);
			if (sourceType == 1) {
				recLayout.setVisibility(View.VISIBLE);
			} else {
				recLayout.setVisibility(View.GONE);
			}
		} else {
			recLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Removes the ad entry from the adapter data and its row view, then resets the list height to
	 * wrap content so the fixed-height list shrinks to the remaining rows.
	 */
	public void delAboutAd(NewsEntity newsEntity2) {
		if (newsAdapter != null) {
			List<NewsEntity> data = newsAdapter.getList();
			// The index is taken before removal so it still matches the child view of that entry.
			int index = data.indexOf(newsEntity2);
			data.remove(newsEntity2);
			aboutListView.removeViewInLayout(aboutListView.getChildAt(index));
			ViewGroup.LayoutParams layoutParams = aboutListView.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			aboutListView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Returns early while a request is running or once newsContent has been parsed, so a retry
	 * from the load or error page does nothing after content exists. Both outcomes then load the
	 * comments and clear the loading flag.
	 */
	private void getData() {
		if (newsEntity == null || dataLoading || newsContent != null) {
			return;
		}

		dataLoading = true;
		loadView.startAnim();
		final ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Article", "details");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("aid", newsEntity.getId());
		// Kept in a field because later requests reuse this client.
		httpClient = new HttpClient2();
		httpClient.postByVolley(context, params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				// Stops here once the layout is destroyed, so no cache read or comment load
				// happens for a closed screen.
				if (destroyed) {
					return;
				}
				// On network failure this falls back to an offline copy of the article stored
				// under a file named from the list URL for this id and page 1. When that copy is
				// empty, the error page is shown.
				String json = AppFileUtils.file2String(AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(newsEntity.getId(), 1)), "utf-8");
				if (json == null || TextUtils.isEmpty(json)) {
					loadView.showErrorPage();
				} else {
					handleNewsResponse(httpClient, params, json, false);
				}
				if (error != null) {
					ErrorLogUtils.newsDetailNetErrorLog(context, error.getMessage());
				}
				commentAdLayout.getCommentData(true, false);
				dataLoading = false;
			}

			@Override
			public void onSuccess(String json) {
				handleNewsResponse(httpClient, params, json, false);
				commentAdLayout.getCommentData(true, false);
				dataLoading = false;

			}
		});

	}

	/** 移除网页内的广告视图 **/
	public void removeWebViewAdView() {
		// Takes the in-page ad out of the WebView, shrinks the WebView by the ad height (for
		// example 4000 − 600 = 3400 px), and hides the page element with id cont that held the
		// ad's space.
		if (webView != null && adWebView != null) {
			webView.removeViewInLayout(adWebView);
			ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
			layoutParams.height = SizeUtils.getMeasuredHeight(webView) - SizeUtils.getMeasuredHeight(adWebView);
			webView.setLayoutParams(layoutParams);
			webView.loadUrl("javascript:(function(){var cont=document.getElementById('cont');cont.style.display = 'none';})()");
		}
	}

	/**
	 * Called from message 1 after the page or cards are shown, so the script is injected once the
	 * images exist in the DOM.
	 */
	private void initShareImage() {
		shareImage = (ImageView) activity.findViewById(R.id.imageview_share);
		shareImage.setOnClickListener(this);
		injectImageScript();
	}

	public boolean isDestroy() {

		return destroyed;
	}

	public void setDestroy(boolean destroy) {
		this.destroyed = destroy;
	}

	/**
	 * 处理接口返回数据
	 */
	private void handleNewsResponse(HttpClient2 httpClient, ApiRequestParams requestParams, String json, boolean isLoadCache) {
		// Both conditions must hold to skip, so a destroyed layout whose WebView field is still
		// set carries on.
		if (destroyed && webView == null) {
			return;
		}
		// Resets the request start time to when the response is handled.
		requestStartTime = System.currentTimeMillis();

		try {
			// A parse failure is logged and newsContent keeps its earlier value, which is null on
			// a first load, so the error branch below is taken.
			NewsContentBase newsContentBase = JSONObject.parseObject(json, NewsContentBase.class);
			newsContent = newsContentBase.getData();
			newsContent.setError(newsContentBase.error);
			newsContent.setMsg(newsContentBase.msg);
			newsContent.setPictureView(scrollView);
		} catch (Exception e1) {

			e1.printStackTrace();
			ErrorLogUtils.newsDetailParserErrorLog(context, json);
		}
		// The success path runs only for a parsed body with error 0. The host and the comment
		// layout are told about the content before any rendering starts.
		if (newsContent != null && newsContent.getError() == 0) {
			newsContentCallback.sendResult(newsContent);
			commentAdLayout.setNewsContent(newsContent);

			// Three rendering paths: micaihu articles swap the WebView for native cards, a
			// non-zero category hands off to the video screen and returns, and anything else loads
			// HTML into the WebView.
			if ("is_micaihu".equals(newsContent.getExtend_type())) {
				micaiContainer.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				showMicaihuNews(newsContent);
			} else if (newsContent.getNewsCategoryId() != 0) {
				// Waits until at least 800 ms after construction. For example, a response 300 ms
				// after construction waits 500 ms, while one after 1000 ms gives a negative value
				// that is clamped to 0.
				long videoShowdelay = 400 * 2 - (System.currentTimeMillis() - createTime);
				if (videoShowdelay < 0) {
					videoShowdelay = 0;
				}

				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Skips the switch if the user already left. Otherwise it calls the app
						// manager's finishActivity and then starts the video detail screen without
						// a transition animation, passing the article id.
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
				};
				handler.sendEmptyMessageDelayed(1, videoShowdelay);

				// Returns before binding the header, related news or reward timer, because this
				// screen is being replaced.
				return;
			} else {
				try {
					// The bridge name imagelistner must match the name used by the injected image
					// script and the page's ad hook.
					webView.addJavascriptInterface(new NewsDetailsAdLayout.JsInterface(context), "imagelistner");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Image references in the HTML are rewritten from the article's image list before
				// the HTML is loaded with a null base URL.
				newsContent.setWebContent(webView.replaceImg(newsContent.getImgs(), newsContent.getWebContent()));
				webView.loadDataWithBaseURL(null, newsContent.getWebContent(), "text/html", "utf-8", null);
			}

			bindNewsInfo();
			// 加载相关新闻
			if (isFromList) {
				// Same rule as the recommendation visibility in the constructor, so hidden
				// recommendations are not loaded.
				if (sourceType == 1) {
					loadAboutNews();
				}
			} else {
				loadAboutNews();
			}

			commentSum = newsContent.getCommentSum();
			// A missing or non-numeric count throws here and is only logged, leaving the badge as
			// it was.
			try {
				if (Integer.valueOf(commentSum) > 0) {

					commentCountText.setText(commentSum);
					commentCountText.setVisibility(View.VISIBLE);
				} else {
					commentCountText.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 收藏数据
			setSaveData(newsContent);

			activity.findViewById(R.id.newsDetail_img_more).setOnClickListener(this);
			if (activity instanceof NewsUiCallback) {
				NewsUiCallback callback = (NewsUiCallback) activity;
				callback.changeUI();
			}
			loadPraiseState();

			onContentRendered();

			/** 如果没有举报列表，则隐藏举报按钮 **/
			if (newsContent.getReport() == null) {
				activity.findViewById(R.id.imageview_report).setVisibility(View.GONE);
			}

			/** 是否有新闻阅读时间奖励 **/
			if (rewardedNewsIds.get(newsContent.getId() + "") == null && AppApplication.getApp().isLogin()) {
				// Runs on the UI thread and re-checks all three flags, because scrolling may have
				// triggered the request between the timer post and its handling.
				rewardHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (rewardTimeReached && scrolledEnough && !rewardRequesting) {
							getReward();
						}

					}
				};
				// Set only when this article has no reward recorded and the user is logged in.
				rewardTime = StringUtils.toInt(newsContent.getRewardTime(), 30);
				rewardTimer = new Timer();
				// Starts after 1 s and ticks every 1 s. For example, with a rewardTime of 30 the
				// flag is set on the 30th tick, and the timer cancels itself on that tick whether
				// or not the user is still logged in.
				rewardTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						readSeconds++;
						if (readSeconds >= rewardTime) {
							if (AppApplication.getApp().isLogin()) {
								rewardTimeReached = true;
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

			// 错误提交日志
			if (httpClient != null && requestParams != null) {
				// Sends the failing request's parameters and raw response to the error report
				// before the error page is shown.
				httpClient.commitErrorResult(context, httpClient, "http://api.news.example/api/apps/index.php?" + requestParams.getNameValuesString(), json);
			}

			if (newsContent != null && !TextUtils.isEmpty(newsContent.getMsg())) {
				loadView.showErrorPage(newsContent.getMsg());
			} else {
				loadView.showErrorPage();
			}
		}
	}

	/**
	 * Cancels the timer first so no more ticks post to a dead layout. It then marks the layout
	 * destroyed, tears down the WebView, releases the comment layout and drops pending reward
	 * messages, and any exception is only logged.
	 */
	public void onDestory() {
		try {
			if(rewardTimer != null){
				rewardTimer.cancel();
				rewardTimer = null;
			}
			
			// The destroyed flag is set only when a WebView exists, and the network callbacks and
			// handleNewsResponse check it.
			if (webView != null) {
				setDestroy(true);

				webView.removeAllViews();
				webView.destroy();
			}
			if (commentAdLayout != null) {
				commentAdLayout.release();
			}

			if (rewardHandler != null) {
				rewardHandler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示迷彩虎内容
	 * 
	 * @param newsContent2
	 */
	private void showMicaihuNews(final NewsContent newsContent2) {
		// An empty list shows the error page and builds nothing. The open button carries the first
		// entry so a tap can open or download its app.
		final List<MicaihuNewsData> data = newsContent2.getMicaihuNews();
		if (data == null || data.size() == 0) {
			loadView.showErrorPage();
			return;
		}

		openMicaiLayout.setVisibility(View.VISIBLE);
		openMicaiLayout.setTag(R.id.tag_goods, data.get(0));
		openMicaiLayout.setOnClickListener(this);

		// Posted so the jump to the top happens after the cards are laid out.
		micaiContainer.post(new Runnable() {

			@Override
			public void run() {
				scrollTo(0);
			}
		});
		if (contentTextViews == null) {
			contentTextViews = new ArrayList<TextView>();
		}
		for (int i = 0; i < data.size(); i++) {
			MicaihuNewsData data2 = data.get(i);
			// Entries without app information are skipped because the open and download actions
			// need it.
			if (data2 == null || data2.getGameList() == null) {
				continue;
			}
			View layout = inflate(activity, R.layout.item_tomicai, null);
			LinearLayout allClickLayout = (LinearLayout) layout.findViewById(R.id.ll_clickView);
			/** 3个图片布局 **/
			LinearLayout threeLayout = (LinearLayout) layout.findViewById(R.id.ll_threeView);
			/** 两个图片布局 **/
			LinearLayout twoLayout = (LinearLayout) layout.findViewById(R.id.ll_twoView);
			/** 大图 ***/
			RelativeLayout bigImgLayout = (RelativeLayout) layout.findViewById(R.id.rl_bigimg_view);
			/** 视频展示布局 **/
			RelativeLayout videoShowLayout = (RelativeLayout) layout.findViewById(R.id.rl_videoshowview);
			ImageView img1 = (ImageView) layout.findViewById(R.id.iv_micai_img1);
			ImageView img2 = (ImageView) layout.findViewById(R.id.iv_micai_img2);
			ImageView img3 = (ImageView) layout.findViewById(R.id.iv_micai_img3);
			ImageView img5 = (ImageView) layout.findViewById(R.id.iv_micai_twoimg1);
			ImageView img6 = (ImageView) layout.findViewById(R.id.iv_micai_twoimg2);
			ImageView img4 = (ImageView) layout.findViewById(R.id.iv_micai_bigimg);
			TextView shorttitle = (TextView) layout.findViewById(R.id.tv_micai_shorttitle);
			TextView title = (TextView) layout.findViewById(R.id.tv_micai_title);
			TextView text_img = (TextView) layout.findViewById(R.id.text_img);
			TextView openmicai = (TextView) layout.findViewById(R.id.tv_openmicai);
			LinearLayout lin_content = (LinearLayout) layout.findViewById(R.id.lin_content);
			allClickLayout.setTag(R.id.tag_goods, data2);
			allClickLayout.setOnClickListener(this);

			// Type 1 shows the video layout with the first image as a large picture. Other types
			// choose the layout by image count (1 large, 2 side by side, 3 in a row), and counts
			// above 3 leave every layout as inflated.
			if ("1".equals(data2.getNewsType())) {
				videoShowLayout.setVisibility(View.VISIBLE);
				threeLayout.setVisibility(View.GONE);
				text_img.setVisibility(View.GONE);
				twoLayout.setVisibility(View.GONE);

				bigImgLayout.setVisibility(View.VISIBLE);

				ImageLoaderHelper.getInstance().loadBigImage(data2.getImg().get(0), img4);
			} else {
				videoShowLayout.setVisibility(View.GONE);

				switch (data2.getImg().size()) {
				case 0:
					threeLayout.setVisibility(View.GONE);
					twoLayout.setVisibility(View.GONE);

					bigImgLayout.setVisibility(View.GONE);
					break;
				case 1:
					threeLayout.setVisibility(View.GONE);
					twoLayout.setVisibility(View.GONE);

					bigImgLayout.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().loadBigImage(data2.getImg().get(0), img4);

					break;
				case 2:
					threeLayout.setVisibility(View.GONE);
					twoLayout.setVisibility(View.VISIBLE);

					bigImgLayout.setVisibility(View.GONE);
					ImageLoaderHelper.getInstance().loadBigImage(data2.getImg().get(0), img5);
					ImageLoaderHelper.getInstance().loadBigImage(data2.getImg().get(1), img6);

					break;
				case 3:
					threeLayout.setVisibility(View.VISIBLE);
					twoLayout.setVisibility(View.GONE);

					bigImgLayout.setVisibility(View.GONE);
					ImageLoaderHelper.getInstance().loadBigImage(data2.getImg().get(0), img1);
					ImageLoaderHelper.getInstance().loadBigImage(data2.getImg().get(1), img2);
					ImageLoaderHelper.getInstance().loadBigImage(data2.getImg().get(2), img3);

					break;
				default:
					break;
				}
			}

			title.setText(data2.getTitle());
			shorttitle.setText(TextUtils.isEmpty(data2.getShorttitle()) ? data2.getTitle() : data2.getShorttitle());
			GameList gameList = data2.getGameList();
			// No package name gives a fixed label. Otherwise the label says open when the package
			// is installed and download when it is not, followed by the app name.
			if (TextUtils.isEmpty(gameList.getPackageName())) {
				openmicai.setText("打开迷彩虎");
			} else {
				if (AppUtils.isInstalled(activity, gameList.getPackageName())) {
					openmicai.setText("打开" + gameList.getName());
				} else {
					openmicai.setText("下载" + gameList.getName());
				}
			}

			// Each paragraph becomes its own TextView colored for the current day or night mode.
			// The views are collected so that setTitleViewSize can resize them with the title.
			if (data2.getContent() != null) {
				for (String item : data2.getContent()) {
					TextView textView = new TextView(activity);
					if (AppConstants.isDayMode) {
						textView.setTextColor(getResources().getColor(R.color.item_title));
					} else {
						textView.setTextColor(getResources().getColor(R.color.item_title_night));

					}
					textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					textView.setPadding(0, DisplayUtils.dip2px(activity, 20), 0, 0);
					textView.setLineSpacing(DisplayUtils.dip2px(activity, 4), 1);
					textView.setText(item);
					contentTextViews.add(textView);
					lin_content.addView(textView);
				}
			}

			micaiContainer.addView(layout);
		}
		showContentState();
		// Same message the WebView client sends after a page finishes, so native cards get the
		// bottom section and share binding after 500 ms.
		Message msg = Message.obtain();
		msg.what = 1;
		messageHandler.sendMessageDelayed(msg, 500);
	}

	/**
	 * 加载收藏的状态
	 */
	private void loadFavState() {

		// Sets the favourite icon from whether a local saved record exists for this article under
		// type 1.
		GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new OnFindGDDataListener<GDSaveBean>() {

			@Override
			public void onSuccess(List<GDSaveBean> list) {
				if (list != null && list.size() > 0) {
					favImage.setImageResource(R.drawable.base_action_bar_back);
				} else {
					if (AppConstants.isDayMode) {
						favImage.setImageResource(R.drawable.base_action_bar_back_shoucang);
					} else {
						favImage.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
					}
				}
			}
		});
	}

	/**
	 * 加载用户点赞信息
	 */
	private void loadPraiseState() {

		// Restores the earlier vote stored under the pranew tag: "1" shows the like state and "2"
		// shows the unlike state. Either state disables both buttons, and no record leaves them
		// clickable.
		GDUserPraiseDao gdSaveBeanDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
		GDUserPraise userPraise = null;
		try {
			userPraise = gdSaveBeanDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranew"), GDUserPraiseDao.Properties.Id.eq(newsEntity.getId() + "")).unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userPraise != null) {
			String data = userPraise.getData();
			if ("1".equals(data)) {
				updatePraiseState(0, 1);
			} else if ("2".equals(data)) {
				updatePraiseState(1, 1);
			}
		}
	}

	/** 移除新闻详情页上的广告布局 **/
	public void removeDetailAdView() {
		if (topAdLayout != null) {
			topAdLayout.setVisibility(View.GONE);
		}
		if (bottomAdLayout != null) {
			bottomAdLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载相关新闻
	 */
	private void loadAboutNews() {
		// Ads from the article config are placed into the bottom and top containers in that order,
		// and list ads are merged into the related list before the adapter is built.
		if (newsContent == null) {
			return;

		}

		topAdLayout = (RelativeLayout) findViewById(R.id.re_ad_about_top);
		bottomAdLayout = (RelativeLayout) findViewById(R.id.re_ad_news_bottom);

		List<ViewGroup> viewGroups = new ArrayList<ViewGroup>();
		viewGroups.add(bottomAdLayout);
		viewGroups.add(topAdLayout);
		if (newsContent.getADConfig() != null) {
			AdCache.insertAd(context, viewGroups, newsContent.getADConfig().getSingleAd());
		}

		if (newsContent.getAboutNews().size() > 0) {
			if (newsContent.getADConfig() != null) {
				AdCache.insertAd(newsContent.getAboutNews(), newsContent.getADConfig().getAdNewsList(), 0, 0, null);
			}
			// 推荐
			newsAdapter = new NewsListAdapter(newsContent.getAboutNews(), activity);
			aboutListView.setAdapter(newsAdapter);
			aboutListView.setOnItemClickListener(new MyListView.OnItemClickListener() {

				@Override
				public void onItemClick(ViewGroup parent, View view, int position, Object item) {
					if (newsContent != null) {
						// Reads the clicked row from the same list the adapter shows, opens that
						// article's detail screen and logs the click with its id.
						NewsEntity newsEntity = newsContent.getAboutNews().get(position);
						NavigationUtils.jumpToNewsDetailActivity(activity, newsEntity);
						HashMap<String, String> map = new HashMap<String, String>();
						if (newsEntity != null) {
							map.put("article_id", newsEntity.getId() + "");
						}

						map.put("page", "文章详情页");
						EventUtils.event("about_news_click", map);
					}
				}
			});
		}

	}

	/**
	 * 绑定数据
	 */
	private void bindNewsInfo() {
		// Fills the title, time and author header. The author block is hidden unless the icon URL,
		// user id and nickname are all present.
		if (newsContent == null) {
			return;
		}
		titleText.setText(newsContent.getTitle());
		// The stored level runs 0 to 4 while the size switch expects 1 to 5, hence the +1.
		setTitleViewSize(AppConstants.textSizeLevel + 1);
		timeText.setText(TimeUtils.getSection2(newsContent.getPublishTime()));
		if (TextUtils.isEmpty(newsContent.getAuthorIconUrl()) || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
			authorContainer.setVisibility(View.GONE);

		} else {
			// An unparsable level stays 1. A value below 1 or not below either rank table length
			// is also reset to 1, so for example "0" or a level equal to the table length both
			// become 1.
			int level = 1;
			try {
				level = Integer.parseInt(newsContent.getAuthorJunxianLevel());
			} catch (Exception e) {
			}
			if (level - 1 < 0 || level >= MilitaryRankManager.rankNames.length || level >= MilitaryRankManager.rankIconResIds.length) {
				level = 1;
			}
			authorContainer.setVisibility(View.VISIBLE);
			authorNameText.setText(newsContent.getAuthorNickName());
			ImageLoaderHelper.getInstance().loadSmallImage(authorIcon, newsContent.getAuthorIconUrl());
			MilitaryRankManager.setRankName(authorJunxianText, level);
			MilitaryRankManager.displayRankIcon(activity, authorJunxianIcon, level);
			authorContainer.setOnClickListener(this);
			authorIcon.setOnClickListener(this);

			// Only when vip is "1" does the VIP mark stay visible and the name get the highlight
			// color. Otherwise the mark is hidden and the name uses the normal title color for the
			// current mode.
			if (!TextUtils.equals("1", newsContent.getVip())) {
				findViewById(R.id.vip).setVisibility(View.GONE);
				if (AppConstants.isDayMode) {
					authorNameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.item_title));
				} else {
					authorNameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.item_title_night));
				}
			} else {
				if (AppConstants.isDayMode) {
					authorNameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
				} else {
					authorNameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
				}
			}

			// State 4 removes the click listener and hides the button, and other states stay
			// clickable with their look set by setFollowState.
			int follow = newsContent.getFollow();
			if (follow == 4) {// 隐藏关注按钮
				followContainer.setOnClickListener(null);
				followContainer.setVisibility(View.GONE);
			} else {
				followContainer.setOnClickListener(this);
			}
			setFollowState(followContainer, follow);

		}

	}

	/**
	 * Levels 1 to 5 map to 18, 20, 22, 25 and 28 sp for the title and every collected micaihu
	 * paragraph. Other values change nothing.
	 */
	private void setTitleViewSize(int viewSize) {
		if (titleText == null) {
			return;
		}
		switch (viewSize) {
		case 1:
			titleText.setTextSize(18);
			if (contentTextViews != null && contentTextViews.size() > 0) {
				for (TextView item : contentTextViews) {
					item.setTextSize(18);
				}
			}
			break;
		case 2:
			titleText.setTextSize(20);

			if (contentTextViews != null && contentTextViews.size() > 0) {
				for (TextView item : contentTextViews) {
					item.setTextSize(20);
				}
			}
			break;
		case 3:
			titleText.setTextSize(22);
			if (contentTextViews != null && contentTextViews.size() > 0) {
				for (TextView item : contentTextViews) {
					item.setTextSize(22);
				}
			}
			break;

		case 4:
			titleText.setTextSize(25);
			if (contentTextViews != null && contentTextViews.size() > 0) {
				for (TextView item : contentTextViews) {
					item.setTextSize(25);
				}
			}
			break;
		case 5:
			titleText.setTextSize(28);
			if (contentTextViews != null && contentTextViews.size() > 0) {
				for (TextView item : contentTextViews) {
					item.setTextSize(28);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 收藏和举报
	 */
	private void initFavAndReport() {
		// These buttons live in the host activity's toolbar, not in this layout.
		favImage = (ImageView) activity.findViewById(R.id.imageview_fav);
		favImage.setOnClickListener(this);
		activity.findViewById(R.id.imageview_report).setOnClickListener(this);

	}

	/**
	 * Only applies when the given user is this article's author: true shows the followed state (1)
	 * and false the unfollowed state (2).
	 */
	public void upAutherFollowView(boolean isFollow, String userId) {
		if (followContainer != null) {
			if (newsContent != null && newsContent.getAuthorUserId().equals(userId)) {
				if (isFollow) {
					setFollowState(followContainer, 1);
				} else {
					setFollowState(followContainer, 2);
				}
			}
		}
	}

	/**
	 * 设置关注状态
	 * 
	 * @param view
	 * @param state
	 */
	private void setFollowState(View view, int state) {
		// States 0 and 2 show the follow button and set showFollow true, states 1 and 3 show the
		// unfollow look and set it false, and state 4 hides the whole view.
		View followText = view.findViewById(R.id.btn_follow);
		View unFollowText = view.findViewById(R.id.btn_unfollow);
		switch (state) {
		case 0:// 未关注
		case 2:
			unFollowText.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
			followText.setVisibility(View.VISIBLE);
			showFollow = true;
			break;
		case 1:// 已关注
		case 3:
			followText.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.details_bolder_bg_day);
			unFollowText.setVisibility(View.VISIBLE);
			showFollow = false;
			break;

		case 4:// 隐藏关注按钮
			view.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置收藏数据
	 * 
	 * @param content
	 */
	private void setSaveData(NewsContent content) {
		// 发布时间
		newsEntity.setTimeAgo(TimeUtils.getSection(content.getPublishTime()));
		// 分享的图片
		String shareImg = content.getShareImg();
		// Copies publish time, share image, comment count and title into newsEntity, which
		// collectNews later serializes for local storage and which the favourite click checks for
		// a non-empty title.
		newsEntity.addPic(shareImg);
		// 评论数
		newsEntity.setCommentNum(content.getCommentSum());
		newsEntity.setTitle(content.getTitle());
		// Non-zero categories are marked with show type 5 on the saved entity.
		if (content.getNewsCategoryId() != 0) {
			newsEntity.setNewsShowType(5);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// JavaScript is on for the image and ad bridge. Zoom and wide viewport are off and a
		// single-column layout is used so the page fits the screen width.
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(RenderPriority.HIGH); // 设置渲染优先级
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setOnViewSizeChangedListener(this);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webView.setVerticalScrollBarEnabled(false); // 垂直
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);// 水平
		webView.setHorizontalScrollbarOverlay(false);
		// The reported height d is in dp. It is padded by 20 and converted to pixels on the UI
		// thread, so d = 1000 at density 3 gives (1000 + 20) × 3 = 3060 px at full screen width.
		webView.setChangeSizeImpl(new MyWebView.WebViewSizeListener() {

			@Override
			public void changeWebViewSize(final float d) {
				if (context != null) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {

							webView.setLayoutParams(new LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) ((d + 20) * getResources().getDisplayMetrics().density)));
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

	private void initViews() {
		// Integer division first, so a 1920 px screen gives 480 × 3 = 1440.
		final int threeQuarter = com.teldero.utils.ScreenUtils.getScreenHeight() / 4 * 3;

		scrollView = (NewsDetailsScrollView) findViewById(R.id.scrollview);
		scrollView.getChildAt(0).setDrawingCacheEnabled(true);
		// Also runs the read-complete event and the scroll half of the reward check.
		scrollView.setmScrollInterface(new NewsDetailsScrollView.ScrollInterface() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				lastScrollY = t;
				// Fires once per layout, for list launches only, when the offset passes the
				// WebView height minus three quarters of the screen. For example, a 5000 px
				// WebView with 1440 gives 3560.
				if (isFromList && (webView.getHeight() - threeQuarter) < t && !scrollEndReported) {
					scrollEndReported = true;
					// 文章阅读数
					EventUtils.event("article_success", "文章阅读完成");
				}

				// Only counted after content is fully shown, so a folded article does not count
				// until it is expanded.
				if (webView != null && contentLoaded && !rewardRequesting) {

					int webContentHeight = webView.getBottom();
					if (webContentHeight > 0 && t > 0) {
						// Ratio of the scroll offset to the WebView bottom edge. For example, 2200
						// / 3000 ≈ 0.73 passes the 0.7 threshold, and once set the flag stays set.
						float rate = (float) t / webContentHeight;
						if (rate > 0.7f) {
							scrolledEnough = true;
						}
					}

					if (rewardTimeReached && scrolledEnough) {
						getReward();
					}
				}
			}

		});
		if (AppConstants.isDayMode) {// 日间模式
			loadView.setBackgroundResource(R.color.top_category_bar_background_day);
		} else {// 夜间模式
			loadView.setBackgroundResource(R.color.top_category_bar_background_night);
		}
		// Tapping the loading view or its error page retries getData, which does nothing once
		// content exists or while a request runs.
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
		/** 好友分享 */
		findViewById(R.id.re_bottom_share_friends).setOnClickListener(this);
		findViewById(R.id.image_share_more).setOnClickListener(this);

		recLayout = findViewById(R.id.newsDetail_reclayout);
		authorContainer = findViewById(R.id.author_container);
		authorNameText = (TextView) findViewById(R.id.txt_author_nickname);
		followContainer = findViewById(R.id.btn_follow_container);
		authorIcon = (CircleImageView) findViewById(R.id.user_icon);
		authorSlide = findViewById(R.id.author_slide);
		authorJunxianIcon = (ImageView) findViewById(R.id.img_author_junxian);
		authorJunxianText = (TextView) findViewById(R.id.txt_author_junxian);
		// 标题
		titleText = (TextView) findViewById(R.id.newsDetail_textView_title);

		// 时间
		timeText = (TextView) findViewById(R.id.newsDetail_textView_time1);
		// 点击全部按钮
		seeAllLayout = (LinearLayout) findViewById(R.id.ll_seeall);
		seeAllLayout.setOnClickListener(this);
		// webview
		webView = (MyWebView) findViewById(R.id.detail_webview);
		bottomContent = (LinearLayout) findViewById(R.id.lin_bottom_content);

		// 推荐
		aboutListView = (MyListView) findViewById(R.id.aboutRemment_listview);
		// 评论数
		commentCountText = (TextView) activity.findViewById(R.id.newsDetail_textView_commentSum);

		shareWechatLayout = (RelativeLayout) findViewById(R.id.rlnew_share_wechat);
		shareWechatCircleLayout = (RelativeLayout) findViewById(R.id.rlnew_share_wechatcircle);
		shareWeiboLayout = (RelativeLayout) findViewById(R.id.rlnew_share_weibo);
		shareQqLayout = (RelativeLayout) findViewById(R.id.rlnew_share_qq);

		shareWechatLayout.setOnClickListener(this);
		shareWechatCircleLayout.setOnClickListener(this);
		shareWeiboLayout.setOnClickListener(this);
		shareQqLayout.setOnClickListener(this);

		zanImage = (ImageView) findViewById(R.id.tv_detail_zan);
		zanNumText = (TextView) findViewById(R.id.tv_zan_num);
		caiText = (DrawableLeftCenterTextView) findViewById(R.id.tv_detail_cai);
		zanAddText = (TextView) findViewById(R.id.tv_detail_zan_111);
		caiAddText = (TextView) findViewById(R.id.tv_detail_cai_111);

		zanImage.setOnClickListener(this);
		caiText.setOnClickListener(this);

		micaiContainer = (LinearLayout) findViewById(R.id.detail_linerlayout);
		openMicaiLayout = (LinearLayout) findViewById(R.id.ll_openmicai);
		// Logs the WebView's own scroll offsets.
		webView.setOnScrollInterface(new MyWebView.ScrollListener() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				LogUtils.e("scrollX->" + l + "  scrollY->" + t);
			}
		});

	}

	private void initPraiseAnimation(AnimationListener listener) {
		// Replaces the shared animation each call with a 500 ms fade from opaque to clear combined
		// with a 20 px upward move, kept at its end state. The listener shows and hides the
		// floating +n label.
		praiseAnimation = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -20);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		praiseAnimation.addAnimation(alphaAnimation);
		praiseAnimation.addAnimation(translateAnimation);
		praiseAnimation.setAnimationListener(listener);

	}

	/**
	 * 查找广告布局
	 */
	private void initAdLayouts() {
		// Looks up the title and bottom ad containers, and the activity's bottom ad container when
		// hosted by DetailsActivity, keeping them only as locals.
		RelativeLayout titleTopAdLayout = (RelativeLayout) findViewById(R.id.re_ad_title_top);
		RelativeLayout titleBottomAdLayout = (RelativeLayout) findViewById(R.id.re_ad_title_bottom);
		if (activity instanceof DetailsActivity) {
			RelativeLayout adLayout = (RelativeLayout) activity.findViewById(R.id.re_ad_bottom);

		}
	}

	/**
	 * 滚动
	 */
	public void scrollTop() {
		if (scrollView != null) {
			// Does nothing before the scroll view is found in initViews.
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	public void scrollTo(int y) {
		if (scrollView != null) {
			scrollView.scrollTo(0, y);
		}
	}

	public void scrollBottom() {
		if (scrollView != null) {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}

	/**
	 * 收藏新闻
	 */
	private void collectNews() {

		// Asks the server whether this article is already collected, then sends the opposite
		// operation. A server-side delete then removes the local copy, and a server-side add
		// stores one.
		final SaveDateManager manager = new SaveDateManager(activity);
		manager.queryCollectedStatus(1, newsEntity.getId() + "", new CollectStatusCallback() {

			@Override
			public void result(boolean isCollected) {

				manager.postOperation(isCollected, "1", new String[] { newsEntity.getId() + "" }, new SaveCallback() {

					@Override
					public void onFailed() {
						ToastUtils.makeText("收藏失败！");
					}

					@Override
					public void deleteSucess() {
						removeLocalNews();
					}

					@Override
					public void addSucess() {
						saveNewsLocally();
					}
				});
			}
		});
	}

	private void saveNewsLocally() {
		GDSaveBean saveBean;
		long gd_id = 0;
		long publishTime = 0;
		String jsonString = null;
		try {
			// Round-trips newsEntity through JSON to build the stored bean. If this throws, gd_id
			// stays 0 and the JSON stays null, yet the insert below still runs.
			saveBean = JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);
			// Local key is article id plus user id plus 1230000, so article 500 for user 42 gives
			// 1230542.
			gd_id = StringUtils.toLong(newsEntity.getId() + "") + StringUtils.toLong(AppApplication.getApp().getUserId_2()) + 1230000;
			publishTime = System.currentTimeMillis();
			saveBean.setGd_id(gd_id);
			saveBean.setDbTag(AppApplication.getApp().getUserId_2());
			saveBean.setPublishTime(publishTime + "");
			saveBean.setAllType("1");

			jsonString = JSONObject.toJSONString(saveBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GDSaveBeanDao gdSaveBeanDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
		// insertOrReplace overwrites any earlier save with the same key.
		GDSaveBean newsSaveBean = new GDSaveBean(Long.valueOf(gd_id), newsEntity.getId() + "", AppApplication.getApp().getUserId_2(), publishTime, jsonString, "1");
		try {
			gdSaveBeanDao.insertOrReplace(newsSaveBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reads the record back to confirm the save before switching the icon and showing the
		// result.
		GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new OnFindGDDataListener<GDSaveBean>() {

			@Override
			public void onSuccess(List<GDSaveBean> list) {
				if (list != null && list.size() > 0) {
					if (AppConstants.isDayMode) {// 白天
						favImage.setImageResource(R.drawable.base_action_bar_back);
					} else {
						favImage.setImageResource(R.drawable.base_action_bar_back_night);
					}
					ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
				} else {
					ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
				}
			}
		});
	}

	/**
	 * 本地的收藏删除
	 */
	private void removeLocalNews() {

		// Deletes only the first matching record by its key, then queries again. A remaining
		// record means failure, and an empty result resets the icon and confirms removal.
		final GreenDaoManager manager = GreenDaoManager.getInstance();
		manager.findSaveBeanById(1, newsEntity.getId() + "", new OnFindGDDataListener<GDSaveBean>() {

			@Override
			public void onSuccess(List<GDSaveBean> list) {
				if (list != null && list.size() > 0) {
					GDSaveBeanDao gdSaveBeanDao = manager.getSession().getGDSaveBeanDao();
					GDSaveBean saveBean = list.get(0);
					try {
						gdSaveBeanDao.deleteByKey(saveBean.getGd_id());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 删除是否成功
					manager.findSaveBeanById(1, newsEntity.getId() + "", new OnFindGDDataListener<GDSaveBean>() {

						@Override
						public void onSuccess(List<GDSaveBean> list) {
							if (list != null && list.size() > 0) {
								ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
							} else {
								if (AppConstants.isDayMode) {// 白天
									favImage.setImageResource(R.drawable.base_action_bar_back_shoucang);
								} else {
									favImage.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
								}
								ToastUtils.makeText(R.drawable.collect_remove, AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 关闭弹窗
	 */
	public void dismissPop() {
		// Closes the popup only when it is currently showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 显示更多弹窗
	 * 
	 * @param toReport
	 */
	private void showMoreDialog(final boolean toReport) {
		// Builds the more menu with share targets, report, copy link, night mode and a font-size
		// slider. The cancel label doubles as state: it shows the back text while the font panel
		// is open and the cancel text otherwise.
		dismissPop();
		View noBianDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);

		RelativeLayout jubao = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_jubao);
		final RelativeLayout fontButton = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_font);// 字体按钮
		final RelativeLayout copyLayout = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_copy);// 复制链接
		final RelativeLayout nightLayout = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_yejianmoshi);// 夜间模式
		final RelativeLayout weibo = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_weibo);// 微博
		final RelativeLayout qzone = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_qzone);// qq空间
		final RelativeLayout qq = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_qq);// qq
		final RelativeLayout friends = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_wechatcircle);// 微信朋友圈
		final RelativeLayout wechat = (RelativeLayout) noBianDialogView.findViewById(R.id.re_share_wechat);// 微信
		SlideSelectView slideSelectView = (SlideSelectView) noBianDialogView.findViewById(R.id.slideSelectView);
		readModeText = (TextView) noBianDialogView.findViewById(R.id.dialog_readModle);
		readModeImage = (ImageView) noBianDialogView.findViewById(R.id.share_yejianmoshi_img);
		fontSizeLayout = (LinearLayout) noBianDialogView.findViewById(R.id.ll_setTextFont);
		moreLayout = (LinearLayout) noBianDialogView.findViewById(R.id.hs_more);
		// Five labels match levels 0 to 4, and the slider starts at the stored level.
		slideSelectView.setString(new String[] { "小", "中", "大", "特大", "超大" });
		slideSelectView.setCurrentPosition(AppConstants.textSizeLevel);
		slideSelectView.setOnSelectListener(new SlideSelectView.SelectListener() {

			@Override
			public void onSelect(int position) {

				// Only remembered here; the size is applied when the menu is dismissed.
				selectedTextSize = position;
			}
		});
		// 没有举报列表时隐藏举报
		if (newsContent != null && newsContent.getReport() == null) {
			// The report option is hidden when the article has no report reasons.
			jubao.setVisibility(View.GONE);
		}

		jubao.setOnClickListener(this);
		/** 复制链接 **/
		copyLayout.setOnClickListener(this);
		/** 夜间模式 **/
		nightLayout.setOnClickListener(this);
		weibo.setOnClickListener(this);
		qzone.setOnClickListener(this);
		qq.setOnClickListener(this);
		friends.setOnClickListener(this);
		wechat.setOnClickListener(this);

		cancelText = (TextView) noBianDialogView.findViewById(R.id.text_cancle);
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the font panel open, the panel shrinks away and after 140 ms the three menu
				// items animate back in and the main row reappears. Otherwise the menu closes.
				if ("返回".equals(cancelText.getText().toString())) {
					animateMenuItem(fontSizeLayout, 8);

					// Timer tasks run off the UI thread, so view changes are posted back with
					// runOnUiThread.
					new Timer().schedule(new TimerTask() {

						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									animateMenuItem(fontButton, 2);
									animateMenuItem(nightLayout, 6);
									animateMenuItem(copyLayout, 5);
									moreLayout.setVisibility(View.VISIBLE);
									fontSizeLayout.clearAnimation();
									fontSizeLayout.setVisibility(View.GONE);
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

		// Fades and slides the three items out, and 200 ms later swaps the main row for the font
		// panel with a grow-in animation.
		fontButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中字体设置按钮");
				animateMenuItem(fontButton, 1);
				animateMenuItem(nightLayout, 3);
				animateMenuItem(copyLayout, 4);

				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {// 改变布局的可见性
								fontSizeLayout.setVisibility(View.VISIBLE);
								moreLayout.clearAnimation();
								moreLayout.setVisibility(View.GONE);
								animateMenuItem(fontSizeLayout, 7);
							}
						});
					}
				}, 200);

				cancelText.setText("返回");
			}
		});

		// The night-mode item shows the action that a tap would switch to.
		if (!AppConstants.isDayMode) {
			readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
			readModeImage.setImageResource(R.drawable.share_readmode_ri);
		} else {
			readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
			readModeImage.setImageResource(R.drawable.share_readmode);
		}

		DialogUtils.getInstance().showNoBianDialog(activity, noBianDialogView);
		AlertDialog dialog = DialogUtils.getInstance().getNoBianDialog();
		if (dialog != null) {
			dialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					// Only a changed size asks for confirmation. On OK the size is saved under
					// textSize, the global level is updated, and the WebView, title, main screen
					// and detail fragment are refreshed with the new size.
					if (AppConstants.textSizeLevel != selectedTextSize) {
						DialogUtils.getInstance().showTwoBtnDialog(activity, "", "新的星阅字体需要重启星阅才能生效", "确定", "取消", new OnDialogTwoBtnClick() {

							@Override
							public void onOkClick() {
								SharedPreferences preferences = getContext().getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE);
								Editor editor = preferences.edit();
								editor.putInt("textSize", selectedTextSize);
								editor.commit();
								AppConstants.textSizeLevel = selectedTextSize;
								webView.changeTextSize(selectedTextSize + 1, true);
								setTitleViewSize(selectedTextSize + 1);
								MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
								if (mainActivity != null) {
									mainActivity.changeTextSize();
								}
								if ((DetailsActivity) activity != null) {
									DetailsActivity detailsActivity = (DetailsActivity) activity;
									detailsActivity.replaceFragment();
								}
							}

							@Override
							public void onCancleClick() {
							}
						});
					}
				}
			});
		}

	}

	/**
	 * 菜单弹出动画设置
	 * 
	 */
	private void animateMenuItem(View view, int mode) {
		// Modes: 1 fade out, 2 fade in, 3 and 4 fade out while moving left or right, 5 and 6 fade
		// in while moving, 7 grow with fade in, 8 shrink. Other values add nothing.
		AnimationSet as = new AnimationSet(true);
		switch (mode) {
		/** 消失 **/
		case 1:
			as.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			break;
		/** 显现 **/
		case 2:
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			break;
		/** 左移消失 **/
		case 3:
			as.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			as.addAnimation(AnimationFactory.toLeftTranslateAnimation());
			break;
		/** 右移消失 **/
		case 4:
			as.addAnimation(AnimationFactory.yinCangAlphaAnimation());
			as.addAnimation(AnimationFactory.toRightTranslateAnimation());
			break;
		/** 左现 **/
		case 5:
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			as.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
			break;
		/** 右现 **/
		case 6:
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			as.addAnimation(AnimationFactory.toRightTranslateAnimation1());
			break;
		/** 放大显现 **/
		case 7:
			as.addAnimation(AnimationFactory.fangDaScaleAnimation());
			as.addAnimation(AnimationFactory.xianShiAlphaAnimation());
			break;
		/** 缩小消失 **/
		case 8:
			as.addAnimation(AnimationFactory.suoScaleAnimation());
			break;
		default:
			break;
		}
		// Keeps the end frame so items that fade out stay hidden until their visibility changes.
		as.setFillAfter(true);
		view.startAnimation(as);
	}

	/**
	 * 切换夜间和白天模式
	 */
	private void toggleNightMode() {
		// Flips the global day flag and stores it in preferences, where true means day mode. It
		// also updates the menu label and icon, tells the account SDK and then refreshes the
		// screens.
		MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中夜间模式按钮");
		SharedPreferences preferences = activity.getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		if (AppConstants.isDayMode) {// 切换到夜间模式
			editor.putBoolean(AppConstants.prefReadMode, false);
			AppConstants.isDayMode = false;
			readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
			readModeImage.setImageResource(R.drawable.share_readmode_ri);

			AccountSdk.getInstance(activity).nightMode(activity, true);
		} else {// 切换到白天模式
			editor.putBoolean(AppConstants.prefReadMode, true);
			AppConstants.isDayMode = true;
			readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
			readModeImage.setImageResource(R.drawable.share_readmode);
			AccountSdk.getInstance(activity).nightMode(activity, false);
		}
		editor.commit();
		// Display options are rebuilt before the screens restyle, so newly loaded images use the
		// new mode.
		DisplayOptions.updataOptions();

		applyThemeMode();

	}

	/**
	 * 刷新界面主题
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void applyThemeMode() {

		// Restyles the hosting detail activity and, when one exists, the main activity.
		if (activity instanceof DetailsActivity) {
			DetailsActivity detailsActivity = (DetailsActivity) activity;
			detailsActivity.changeMode();
		}
		Activity mainActivity = AppManager.getAppManager().getActivity(MainActivity.class);
		if (mainActivity != null && mainActivity instanceof MainActivity) {

			((MainActivity) mainActivity).changeThemeMode(false);
		}
	}

	@Override
	public void setIsScroll(boolean isScroll) {
		// Both methods pass straight through to the inner scroll view for the enclosing scroll
		// container.
		scrollView.setIsScroll(isScroll);
	}

	@Override
	public boolean isScrollBottom() {
		return scrollView.isScrollBottom();
	}

	@Override
	public void onViewSizeChanged(int w, int h, int ow, int oh) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 内容显示后的回调
	 */
	private void onContentRendered() {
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
	 * List launches attach a click handler only to the image at the last index, and only when it
	 * lacks the isShop attribute; it opens the article's image URL. Other launches number every
	 * non-shop image and make each tap call openImage with that number.
	 */
	private void injectImageScript() {
		if (webView.isDestroy()) {
			return;
		}

		try {

			// In the second script, imgurl collects every non-shop src followed by a comma, and
			// myid is the image's index among all img tags.
			String scriptString = isFromList ? "javascript:(function(){" +
					"    var objs = document.getElementsByTagName(\"img\");" +
					"    var imgurl='';" +
					"    for(var i=0;i<objs.length;i++){" +
					"        if(objs[i].getAttribute('isShop') != null){" +
					"            continue;" +
					"        }" +
					"        if(i==objs.length-1) objs[i].onclick=function(){" +
					"            window.imagelistner.openH5Url('" + newsContent.getImgUrl() + "')" +
					"        }" +
					"    }})()" : "javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {if(objs[i].getAttribute('isShop') != null){continue;};imgurl+=objs[i].src+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()  {var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()";
			webView.loadUrl(scriptString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes link taps from the article HTML and signals when the page is finished.
	 */
	private class WebClient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView arg0, String arg1) {
			return super.shouldInterceptRequest(arg0, arg1);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Custom schemes open native shop or game screens. The mall and game links first send
			// a count request with no response handler.
			if (url != null && url.startsWith("mierapp://shopGoodsDetail")) {
				Uri uri = Uri.parse(url);
				String goodsid = uri.getQueryParameter("goodsid");
				String isECshop = uri.getQueryParameter("type");
				ShopCartManager.getInstence().jumpToShoppingDetail(activity, StringUtils.toInt(goodsid), StringUtils.toInt(isECshop), null);
			} else if (url != null && url.startsWith("webtomier://openmalldetails")) {
				Uri uri = Uri.parse(url);
				String goodsid = uri.getQueryParameter("goodsid");
				ApiRequestParams params = new ApiRequestParams();
				params.addPublicParameter("Shop", "detailsCount");
				params.addBodyParameter("apiVersion", "v1");
				params.addBodyParameter("goodsId", goodsid);
				HttpClient2.getInstance().postByVolley(context, params, null);
				Intent intent = new Intent(context, ShoppingDetailsActivity.class);
				intent.putExtra("intent_goods_id", goodsid + "");
				intent.putExtra("intent_jump_to_main", false);
				activity.startActivity(intent);
			} else if (url != null && url.startsWith("webtomier://opengamedetails")) {
				Uri uri = Uri.parse(url);
				String gameId = uri.getQueryParameter("gameId");
				ApiRequestParams params = new ApiRequestParams();
				params.addPublicParameter("Game", "gamesCount");
				params.addBodyParameter("apiVersion", "v1");
				params.addBodyParameter("gameId", gameId);
				params.addBodyParameter("type", "1");
				HttpClient2.getInstance().postByVolley(context, params, null);
				Intent intent = new Intent(context, GameDetailActivity.class);
				intent.putExtra("parameter1", gameId + "");
				activity.startActivity(intent);
			} else if (newsContent.getNewsCategoryId() != 0 && newsContent.getNewsCategoryId() != 2 && newsContent.getNewsCategoryId() != 3) {
				if (newsContent.getNewsCategoryId() == 1) {
					view.loadUrl(url);
					newsContentCallback.setUrl(url);
				} else {
					view.loadUrl(url);
				}
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				try {
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns true on every path that completes, so the WebView loads nothing on its own
			// beyond the explicit loadUrl calls above.
			return true;
		}

		@Override
		public void onPageFinished(WebView arg0, String url) {
			super.onPageFinished(arg0, url);
			// List launches count the content as loaded at once. Otherwise folded articles stay at
			// screen height with the see-all bar, and unfolded ones grow to their full height
			// after 500 ms.
			if (isFromList) {
				contentLoaded = true;
			} else {
				if (AppConstants.foldLongArticle) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getHeightPixels());
					webView.setLayoutParams(layoutParams);
					if (seeAllLayout != null) {
						seeAllLayout.setVisibility(View.VISIBLE);
					}
					contentLoaded = false;

				} else {
					try {
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getHeightPixels());
						webView.setLayoutParams(layoutParams);
						webView.postDelayed(new Runnable() {
							@Override
							public void run() {
								ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
								// The WebView reports content height in CSS pixels, so it is
								// converted as dp. For example, 2000 becomes 6000 px at density 3.
								layoutParams.height = SizeUtils.dp2px(webView.getContentHeight());
								webView.setLayoutParams(layoutParams);
								webView.requestLayout();
								contentLoaded = true;
							}
						}, 500);

					} catch (Exception e) {
						e.printStackTrace();
						contentLoaded = true;
					}

				}
			}

			if (newsContent != null) {
				showContentState();
			}

			// Message 1 shows the bottom section and injects the image click script after each
			// page finish.
			Message msg = Message.obtain();
			msg.what = 1;
			messageHandler.sendMessageDelayed(msg, 500);

		}

		@Override
		public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
			super.onReceivedError(arg0, arg1, arg2, arg3);
		}

	}

	/**
	 * Methods marked with JavascriptInterface are called from page scripts, so view work is posted
	 * to the UI thread.
	 */
	public class JsInterface {

		private Context context;

		public JsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String imageUrls, String position) {
			// Category 4 opens the video player with the article's video URL. Any other category
			// opens the image viewer with the article's own image list, the tapped index and the
			// title.
			Intent intent = new Intent();
			// 视频类新闻
			if (newsContent != null && newsContent.getError() == 0 && newsContent.getNewsCategoryId() == 4) {
				intent.putExtra("videoUrl", newsContent.getVideoUrl());
				intent.setClass(context, VideoWebActivity.class);
				context.startActivity(intent);
			} else {
				ArrayList<String> imgs = new ArrayList<String>();
				if (newsContent.getImgs() != null) {
					for (ImageInfo info : newsContent.getImgs()) {
						imgs.add(info.getImg());
					}
				}
				intent.putStringArrayListExtra("infos", imgs);
				// The index comes from the script's myid string, so a non-numeric value throws
				// here.
				intent.putExtra("index", Integer.valueOf(position));
				intent.putExtra("title", newsEntity.getTitle());
				intent.setClass(context, ImageShowActivity.class);
				context.startActivity(intent);
			}

		}

		@JavascriptInterface
		public void openH5Url(String url) {
			if (newsEntity != null) {
				EventUtils.event("adbookclick", "" + newsEntity.getId());
			} else {
				EventUtils.event("adbookclick", "电商广告图片点击");
			}
			// The click event is logged first. Only http or https URLs then open in the in-app web
			// screen.
			if (StringUtils.isEmpty(url) || !isWebUrl(url)) {
				return;
			}
			Intent intent = new Intent(context, PayDetailsActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void getContentString(String contentString) {
			if (activity == null) {
				return;
			}
		}

		@JavascriptInterface
		public void addADView(final int top) {

			if (activity == null) {
				return;
			}
			// Ignored unless the article config has at least one single ad.
			if (newsContent == null || newsContent.getADConfig() == null || newsContent.getADConfig().getSingleAd() == null || newsContent.getADConfig().getSingleAd().size() <= 0) {
				return;
			}
			List<NativeAd> nativeAds = newsContent.getADConfig().getSingleAd();
			for (int i = 0; i < nativeAds.size(); i++) {
				final NativeAd ad = nativeAds.get(i);
				// Uses the first ad with position 3 only, built and inserted on the UI thread, and
				// break stops after that ad.
				if (ad != null && TextUtils.equals(ad.getAdPosition() + "", "3")) {
					ThreadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adWebView = AdCache.getNativeAdView(context, "", ad, 0, null, null, null, null, true, true, "delWebViewAd");

							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// Places the ad at the page-reported offset minus 12 dp. For example,
							// top = 300 at density 3 gives 900 − 36 = 864 px.
							layoutParams.topMargin = SizeUtils.dp2px(top) - SizeUtils.dp2px(12);
							// The view is added only when it is non-null and has a tag. Otherwise
							// the page element with id cont is hidden so no empty space remains.
							if (adWebView != null && adWebView.getTag() != null && webView != null) {
								webView.addView(adWebView, layoutParams);
							} else {
								if (webView != null) {
									webView.loadUrl("javascript:(function(){var cont=document.getElementById('cont');cont.style.display = 'none';})()");
								}
							}
						}
					});
					break;
				}
			}
		}
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void showContentState() {
		// Switches the loading view to success only if it is still visible.
		if (loadView == null || loadView.getVisibility() == View.GONE) {
			return;
		}
		loadView.showSuccess();
	}

	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is posted both after a WebView page finishes and after the micaihu cards
			// are built.
			if (msg.what == 1) {
				bottomContent.setVisibility(View.VISIBLE);
				initShareImage();
			}
		}
	}

	/** 显示VIP 弹出框 BEGIN **/

	private void showVipDialog() {
		// Shown when a VIP-only article is expanded by a logged-out or non-VIP user. Its button
		// opens the VIP page and closes the dialog.
		View dlgVIP = LayoutInflater.from(activity).inflate(R.layout.dialog_newhongbao, null);
		View cancel = dlgVIP.findViewById(R.id.iv_cancel);
		TextView bounds = (TextView) dlgVIP.findViewById(R.id.tv_bounds);
		bounds.setText("VIP付费文章");
		// 隐藏广告标志
		dlgVIP.findViewById(R.id.ad_mark).setVisibility(View.GONE);
		TextView adText = (TextView) dlgVIP.findViewById(R.id.ad_text);
		adText.setText("查看全文请开通VIP");
		TextView register = (TextView) dlgVIP.findViewById(R.id.tv_register);
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PayDetailsActivity.class);
				intent.putExtra("url", ApiUrls.vipIndexUrl);
				intent.putExtra("title", "星阅VIP特权");
				activity.startActivity(intent);
				DialogManager.getInstance().dismissCDialog();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissCDialog();
			}
		});
		HashMap<String, Object> dlgProperties = new HashMap<String, Object>();
		// Dialog width 240 + 40 = 280, and touching outside does not close it.
		dlgProperties.put("width", 240 + 40);
		dlgProperties.put("touchOutside", false);
		dlgProperties.put("anim", R.style.dialogWindowAnim2);

		DialogManager.getInstance().showCDialog(dlgVIP, activity, dlgProperties);
	}

	/** 显示VIP 弹出框 END **/

	/**
	 * 不喜欢
	 * 
	 * @param content
	 */
	private void unlike(final String content) {
		if (newsContent == null) {
			return;
		}
		// The clickable flag acts as a lock so repeated taps send one request, and it is cleared
		// before the request starts.
		if (!caiText.isClickable()) {
			return;
		}
		caiText.setClickable(false);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Article", "unlike");
		params.addBodyParameter("aid", newsContent.getId());
		HttpClient2 httpClient2 = new HttpClient2();
		httpClient2.post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
			}

			@Override
			public void onSuccess(String json) {
				// Any successful response shows the unlike state with a count of 1 and closes the
				// dialog.
				updatePraiseState(1, 1);
				DialogUtils.getInstance().dismissDialog();
				long lastLaudTime = System.currentTimeMillis();
				// Stored under the same pranew tag and key as a like, article id plus 1110000 (for
				// example, 500 gives 1110500), with data "2" so loadPraiseState can restore the
				// unlike state.
				GDUserPraise userPraise = new GDUserPraise(newsContent.getId() + "", "2", Long.valueOf(newsContent.getId() + 1110000L), "pranew", lastLaudTime);
				try {
					GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(userPraise);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * 请求关注或取消关注
	 */
	private void requestFollow() {
		// Needs loaded content and passes the account check with code 5.
		if (newsContent == null) {
			return;
		}

		if (!LoginManager.getInstence().isRefularArmy(activity, 5)) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		// The click handler runs animateFollow before this method, so showFollow already holds the
		// new state. False here means the user just tapped follow, and the follow action is sent.
		if (showFollow) {

			params.addPublicParameter("homepage", "cancel_follow");
		} else {
			params.addPublicParameter("homepage", "follow");
		}
		params.addBodyParameter("follow_id", newsContent.getAuthorUserId());
		new HttpClient2().post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException arg0, String arg1) {
				// A failed request or an error body runs animateFollow again, which reverses the
				// optimistic button change.
				ToastUtils.makeText(activity.getString(R.string.refresh_error));
				animateFollow(followContainer);
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(arg0);
					if (jsonObject.optInt("error") == 1) {// 1是异常
						String msg = jsonObject.optString("msg", "");
						if (!TextUtils.isEmpty(msg)) {
							ToastUtils.makeText(msg);
						}
						animateFollow(followContainer);// 动画

					}
				} catch (Exception e) {
					ToastUtils.makeText(activity.getString(R.string.refresh_error));
					animateFollow(followContainer);// 动画
				}
			}
		});
	}

	/**
	 * 显示举报对话框
	 */
	private void showReportDialog() {
		// Report reasons come from the article. Picking one closes the dialog and submits that
		// reason's id.
		if (newsContent == null) {
			return;
		}
		View noBianDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
		ListView listView = (ListView) noBianDialogView.findViewById(R.id.listView);
		noBianDialogView.findViewById(R.id.text_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissEditDialog();
				DialogUtils.getInstance().dismissNoBianDialog();
			}
		});

		List<ReportList> reportLst = newsContent.getReport();
		if (reportLst == null) {
			return;
		}

		final ReportAdapter adapter = new ReportAdapter(reportLst, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportList report1 = (ReportList) adapter.getItem(position);
				DialogUtils.getInstance().dismissNoBianDialog();
				reportNews(report1.getId(), null, null);
			}
		});

		DialogUtils.getInstance().showNoBianDialog(activity, noBianDialogView);

	}

	/**
	 * 举报新闻
	 * 
	 * @param content
	 */
	private void reportNews(String id, final String content, final DbDataStore<NewsReport> dbDataStore) {
		// Uses the shared client created in getData. The text message and the reason id are each
		// sent only when non-empty.
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Article", "report");
		params.addBodyParameter("aid", newsContent.getId());

		if (!TextUtils.isEmpty(content)) {
			params.addBodyParameter("msg", content);
		}
		if (!TextUtils.isEmpty(id)) {
			params.addBodyParameter("msg_id", id);
		}
		httpClient.post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
				if (dbDataStore != null) {
					int id = newsContent.getId();
					dbDataStore.deleteData(NewsReport.class, "" + id);
				}
			}

			@Override
			public void onSuccess(String json) {
				// Starts as "1" so an unparsable body counts as failure. Error "0" shows the
				// thank-you dialog, "1" shows a failure toast and drops the local report record
				// when a store is given, and other values do nothing.
				String error = "1";
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(json);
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
		});
	}

	/**
	 * 关注动画部分
	 * 
	 * @param view
	 */
	private void animateFollow(final View view) {
		// Shrinks to 0.9 and back over 160 ms each, around the view's center, while swapping the
		// follow and unfollow looks and flipping showFollow.
		ScaleAnimation scale1 = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scale2 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale1.setDuration(160);
		scale2.setDuration(160);
		scale1.setFillAfter(true);
		scale2.setFillAfter(true);
		View followText = view.findViewById(R.id.btn_follow);
		View unFollowText = view.findViewById(R.id.btn_unfollow);
		if (showFollow) {
			// Clears any running animation so quick repeated taps do not stack.
			view.clearAnimation();// 点击快了的动画影响
			view.startAnimation(scale1);
			followText.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.details_bolder_bg_day);
			unFollowText.setVisibility(View.VISIBLE);
			view.startAnimation(scale2);
			showFollow = false;
		} else {
			view.clearAnimation();// 点击快了的动画影响
			view.startAnimation(scale1);
			unFollowText.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
			followText.setVisibility(View.VISIBLE);
			view.startAnimation(scale2);
			showFollow = true;

		}
	}

	/**
	 * 点赞
	 * 
	 * @param type
	 */
	private void praise(final int type) {
		// The like button's clickable flag acts as a lock and is cleared before the request
		// starts.
		if (!zanImage.isClickable()) {
			return;
		}
		zanImage.setClickable(false);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("praise", "cms_article_praise");
		params.addBodyParameter("act", "laud");
		params.addBodyParameter("arc_id", newsEntity.getId());
		httpClient.post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException arg0, String arg1) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
			}

			@Override
			public void onSuccess(String json) {

				if (newsContent == null) {
					return;
				}

				// Defaults mean a body missing error or notice_num shows +1 and is not stored.
				String error = "1";
				String lastNum = "1";
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(json);
					error = jsonObject.getString("error");
					org.json.JSONObject data = jsonObject.getJSONObject("data");
					if (data != null) {
						lastNum = data.getString("notice_num");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The like state is shown whatever the error value. The vote is stored locally
				// only when error is "0".
				updatePraiseState(type, StringUtils.toInt(lastNum, 1));
				if (error.equals("0")) {
					long lastLaudTime = System.currentTimeMillis();
					GDUserPraise userPraise = new GDUserPraise(newsContent.getId() + "", "1", Long.valueOf(newsContent.getId() + 1110000L), "pranew", lastLaudTime);
					try {
						GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(userPraise);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			}

		});
	}

	/**
	 * 更新新闻点赞信息
	 * 
	 * @param type
	 */
	private void updatePraiseState(int type, final int zanNumber) {
		// Type 0 shows the like state, type 1 the unlike state, and anything else resets both
		// buttons to clickable. Types 0 and 1 disable both buttons and float a +n label.
		if (newsContent == null) {
			return;
		}
		if (type == 0) {

			int praiseNumber = zanNumber;
			zanImage.setClickable(false);
			caiText.setClickable(false);
			zanImage.setSelected(true);
			caiText.setSelected(false);
			newsContent.getLaud();
			zanNumText.setText("上头条");
			zanAddText.setText("+" + praiseNumber);
			initPraiseAnimation(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					zanAddText.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					zanAddText.setVisibility(View.GONE);
				}
			});
			zanAddText.startAnimation(praiseAnimation);
		} else if (type == 1) {
			int oldStamp = zanNumber;
			zanImage.setClickable(false);
			caiText.setClickable(false);
			caiText.setSelected(true);
			zanImage.setSelected(false);

			// The unlike label shows the stored count plus the new votes, so a count of 7 with n =
			// 1 shows 8.
			int stamp = newsContent.getStamp() + oldStamp;
			caiText.setText("不喜欢" + stamp);
			caiAddText.setText("+" + oldStamp);
			initPraiseAnimation(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					caiAddText.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					caiAddText.setVisibility(View.GONE);
				}
			});
			caiAddText.startAnimation(praiseAnimation);
		} else {
			zanImage.setClickable(true);
			caiText.setClickable(true);
			zanImage.setSelected(false);
			caiText.setSelected(false);

			int laud = newsContent.getLaud();
			if (laud != 0) {
				String topNum = laud + "";
			}
			zanNumText.setText("上头条");
			int stamp = newsContent.getStamp();
			String oldStampText;
			// A zero count leaves the number off the unlike label.
			if (stamp == 0) {
				oldStampText = "";
			} else {
				oldStampText = stamp + "";
			}
			caiText.setText("不喜欢" + oldStampText);
		}
	}

	/**
	 * Copies the article's share link and reports whether there was one to copy.
	 */
	private void copyShareUrl() {
		if (newsContent != null) {
			String url = newsContent.getShareUrl_share();
			if (TextUtils.isEmpty(url)) {
				ToastUtils.makeText("复制失败");
			} else {
				AppUtils.copy(url, getContext());

				ToastUtils.makeText("已复制");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves the body, the toolbar and the more-menu views. Share items send the
		// article to the chosen target and close the menu.
		switch (v.getId()) {

		case R.id.rlnew_share_wechat:
		case R.id.re_share_wechat:
		case R.id.imageView_wechat:
			ShareUtils.shareByWeChat(activity, newsContent, AppConstants.shareTypeWechat);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		// No break, so choosing report in the menu closes the menu and then opens the report
		// dialog like the toolbar button.
		case R.id.re_share_jubao:
			DialogUtils.getInstance().dismissNoBianDialog();
		case R.id.imageview_report:
			showReportDialog();
			break;
		case R.id.rlnew_share_qq:
		case R.id.re_share_qq:
		case R.id.imageView_qq:
			ShareUtils.shareByQQ(newsContent, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.rlnew_share_wechatcircle:
		case R.id.re_share_wechatcircle:
		case R.id.imageView_wechatmoments:
		case R.id.re_bottom_share_friends:// 底部点击分享朋友圈
			ShareUtils.shareByWeChat(activity, newsContent, AppConstants.shareTypeMoments);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageView_qzone:
		case R.id.re_share_qzone:
			ShareUtils.shareByQZ(newsContent, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.rlnew_share_weibo:
		case R.id.re_share_weibo:
		case R.id.imageView_sinaweibo:
			ShareUtils.shareSinaWeiBo(activity, newsContent);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageview_fav:
			// The title is filled by setSaveData once the article loads, so an empty title makes
			// the user wait.
			if (newsEntity == null || TextUtils.isEmpty(newsEntity.getTitle())) {
				ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
				return;
			}
			if (LoginManager.getInstence().isRefularArmy(activity, 1)) {
				collectNews();
			}

			break;
		case R.id.image_share_more:
		case R.id.newsDetail_img_more:
		case R.id.imageview_share:
			showMoreDialog(false);
			break;
		case R.id.image_share_pop:
			showMoreDialog(false);
			break;

		case R.id.re_share_yejianmoshi:
			toggleNightMode();
			DialogUtils.getInstance().dismissNoBianDialog();
			break;

		case R.id.re_share_copy:// 复制分享链接
			MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中复制链接按钮");
			ToastUtils.makeText("复制链接");
			if (newsContent == null) {
				return;
			}
			copyShareUrl();
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.imageView_back:
			activity.onBackPressed();
			break;
		case R.id.author_container:
		case R.id.user_icon:
			// Skipped in simplified mode. The author's home page opens with the author id and the
			// viewer's id, or an empty string when logged out, with request code 301.
			if (ModeUtils.isSimplify()) {
				return;
			}
			if (newsEntity == null || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
				return;
			}
			String userId = null;

			if (AppApplication.getApp().isLogin()) {
				userId = AppApplication.getApp().getUserInfo().getId();
			}

			userId = TextUtils.isEmpty(userId) ? "" : userId;
			Intent intent = new Intent();
			intent.setClass(v.getContext(), OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id", newsContent.getAuthorUserId());
			intent.putExtra("intent_key_str_my_user_id", userId);
			activity.startActivityForResult(intent, 301);

			break;
		case R.id.btn_follow_container:
			MobclickAgent.onEvent(activity, "1152", "新闻详情页：关注作者");
			// The button animates before the request so the request can read the already flipped
			// showFollow. When logged out, the same pair runs after login only if the returned
			// user is flagged.
			if (AppApplication.getApp().isLogin()) {// 当前已登录
				animateFollow(followContainer);
				requestFollow();
			} else {
				LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {

					@Override
					public void onLoginSuccess(UserInfo userInfo) {// 登录回调
						if (userInfo != null && userInfo.isFlush()) {
							animateFollow(followContainer);
							requestFollow();
						}
					}
				});
			}
			break;

		case R.id.tv_detail_cai:// 差评
			unlike("");
			break;
		case R.id.tv_detail_zan:
			// Liking needs login, and a logged-out tap opens the login screen without voting.
			if (!AppApplication.getApp().isLogin()) {
				LoginManager.getInstence().login(activity);
			} else {
				praise(0);
			}

			break;

		case R.id.no_net_biaoqing:
			getData();// 网络失败
			break;

		case R.id.ll_seeall: // 点击获取全部的数据
			// VIP-only articles need a logged-in VIP user before they can expand. Expanding sets
			// the full content height, hides the bar and lets scrolling count toward the reward.
			if (newsContent != null && TextUtils.equals("is_vip_news", newsContent.getNewsAttribute()) && (!AppApplication.getApp().isLogin() || !AppApplication.getApp().getUserInfo().isVip())) {
				showVipDialog();
				return;
			}
			ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
			layoutParams.height = SizeUtils.dp2px(webView.getContentHeight());
			webView.setLayoutParams(layoutParams);
			webView.requestLayout();
			seeAllLayout.setVisibility(View.GONE);
			contentLoaded = true;

			break;
		case R.id.ll_openmicai:// 打开迷彩虎
		case R.id.ll_clickView:
			// Both the top open button and each card carry their entry under the same tag. An
			// installed app is opened with the entry's news type, and otherwise a download starts.
			MicaihuNewsData micaihuNewsData = (MicaihuNewsData) v.getTag(R.id.tag_goods);
			if (micaihuNewsData == null || micaihuNewsData.getGameList() == null) {
				return;
			}
			GameList gameList = micaihuNewsData.getGameList();

			if (AppUtils.isInstalled(activity, gameList.getPackageName())) {
				DownloadManager.getManager().openMiCaiHu(activity, gameList, micaihuNewsData.getNewsType());
			} else {

				if (gameList != null) {
					AppDownloadInfo downloadInfo = new AppDownloadInfo();
					downloadInfo.setGameList(gameList);
					downloadInfo.setName(gameList.getName());
					DownloadManager.getManager().startLoading(downloadInfo, context);
				}

			}

			break;
		default:
			break;
		}
	}

	/** 请求新闻阅读时间奖励 */
	private synchronized void getReward() {
		// Synchronized because the reward handler and the scroll listener can both call it. It
		// returns for logged-out users, missing content or an article already rewarded.
		if (!AppApplication.getApp().isLogin() || newsContent == null || rewardedNewsIds.get(newsContent.getId() + "") != null) {
			return;
		}

		// Blocks further calls while the request runs. It is cleared on network error, on a server
		// error, and when the user turns out to be logged out.
		rewardRequesting = true;
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Mission", "read");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
		httpClient.postByVolley(context, params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				rewardRequesting = false;
			}

			@Override
			public void onSuccess(String json) {
				ShareResultBase shareResultBase = null;
				ShareResult shareResult = null;
				try {
					shareResultBase = JSONObject.parseObject(json, ShareResultBase.class);
					shareResult = shareResultBase.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A body that fails to parse leaves the flag set, so no further request is made
				// from this layout.
				if (shareResultBase != null && shareResult != null) {

					if (shareResultBase.noError()) {
						// On a granted read task the cached user's points, gold, level and rank
						// are updated and the read task is marked done. A level-up shows the
						// upgrade dialog, and the article id is recorded so no later screen
						// requests it again.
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

							if (rewardedNewsIds != null && newsContent != null) {
								rewardedNewsIds.put(newsContent.getId() + "", newsContent.getId() + "");
							}
						} else if (!AppApplication.getApp().isLogin()) {// 账户已注销
							// The flag is cleared here so a later login on this screen can try
							// again.
							ToastUtils.makeText("账户异常已退出,请重新登录");
							rewardRequesting = false;
						}

					} else {
						// A server-side error clears the flag so the next scroll or timer check
						// can retry.
						rewardRequesting = false;
					}
				}
			}
		});
	}

}
