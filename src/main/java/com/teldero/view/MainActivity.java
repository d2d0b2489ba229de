/*
 * Hosts the main screen. Five bottom buttons switch among fragments held by a
 * MainFragmentTabAdapter, and the top bar changes its buttons for each tab. onCreate binds the
 * views and builds the fragment list from a navigation config stored in the app config
 * preferences. It then starts background work: the launch login check, the update check, a delayed
 * download resume with a cache-size check, push setup, a promo dialog, a Wi-Fi-only silent
 * download offer, and a once-a-day permission request that can lead to a reward-video flow.
 * selectTab only recolors the bottom buttons; the click handlers then call pagerAdapter.onChanged
 * with adapter indices 0 (news) to 4 (user center), while red dots are driven through
 * messageHandler.
 */
package com.teldero.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.igexin.sdk.PushManager;
import com.library.mierviews.view.BiaoQinTextView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.utils.CustomConfig;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.core.UpdateManager;
import com.teldero.app.AppApplication;
import com.teldero.adapter.MainFragmentTabAdapter;
import com.teldero.adnew.AdCache;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.adnew.ttmediation.AdSlotConfig;
import com.teldero.adnew.ttmediation.TtMediationManager;
import com.teldero.app.R;
import com.teldero.bean.AddGold;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.NavButtonControl;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserInfo;
import com.teldero.bean.ad.JinMoBean;
import com.teldero.bean.ad.Propaganda;
import com.teldero.bean.ad.PropagandaBean;
import com.teldero.callback.DownloadFindListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.config.ContentData;
import com.teldero.config.ControlConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.service.DownAppJMService;
import com.teldero.utils.ActivityTimeUtils;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.DialogManager;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MessageWrapper;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.RedPointManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ViewHelper;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.utils.okhttplib.util.AppUtils;
import com.teldero.utils.web.CustomWebView;
import com.teldero.videoplayer.JCVideoPlayer;
import com.teldero.view.circle.fragment.CircleFragment;
import com.teldero.view.circle.forum.FindFragment;
import com.teldero.view.circle.forum.OriginalListFragment;
import com.teldero.view.dialog.RewardAdResultDialog;
import com.teldero.view.dialog.NoLoginRewardDialog;
import com.teldero.view.dialog.RedPacketDialog;
import com.teldero.view.game.GameRankFragment;
import com.teldero.view.game.MyGameListActivity;
import com.teldero.view.gamenew.GameRankActivity;
import com.teldero.view.message.MessageCenter;
import com.teldero.view.message.MessageManager;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.news.fragment.HomePageFragment;
import com.teldero.view.news.fragment.ImageListFragment;
import com.teldero.view.news.fragment.NewsListFragment;
import com.teldero.view.news.fragment.PayDetailFragment;
import com.teldero.view.user2.UserLoginNotifier;
import com.teldero.view.onemoneyshop.activity.MineIndianaHistoryActivity;
import com.teldero.view.onemoneyshop.indiana.IndianaHomeFragment;
import com.teldero.view.set.NewSendFeedbackActivity;
import com.teldero.view.set.SearchActivity;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.shop.fragment.ShoppingMainFragment;
import com.teldero.view.user.UserCenterFragment;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.task.FightCenterActivity;
import com.teldero.view.user.task.XiaoMiActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity implements OnClickListener, Observer {

	/**
	 * The activity itself, kept as a field so inner listeners can pass it to analytics calls,
	 * dialogs and helper utilities.
	 */
	public Context context = this;
	/**
	 * Set true in onCreate and cleared at the end of every onResume. The first resume therefore
	 * skips showOrHintUseLayout, because the launch login flow started in initSettingsAndTabs
	 * refreshes the header through its own callbacks.
	 */
	private boolean firstResume;
	private LinearLayout homeButton, mallButton, forumButton, messageButton, userButton;
	private ImageView homeIcon, mallIcon, forumIcon, messageIcon, userIcon;
	private TextView homeText, mallText, forumText, messageText, userText;
	private View findRedDot;
	public View commentRedDot;
	private CircleImageView headImage;
	private View vipBadge;
	private TextView topRightCount;
	public ProgressBar progressBar;
	public ImageView refreshButton;
	private SharedPreferences userPrefs;
	private TextView pageHeadFunctionText;
	private String pushMessage;
	public boolean mainTabActive;
	/**
	 * Read only by the home button. Home sets it to 1 and then adds 1, so it ends at 2, while
	 * every other bottom button resets it to 1. A home tap right after another tab sees 1 and
	 * calls clickZhiXun; a second home tap in a row sees 2 and refreshes the visible news list.
	 */
	private int lastTab;
	private MainFragmentTabAdapter pagerAdapter;
	HomePageFragment newsFragment;
	CircleFragment circleFragment;
	ShoppingMainFragment shopFragment;
	UserCenterFragment userCenterFragment;
	IndianaHomeFragment egoFragment;
	PayDetailFragment h5Fragment;
	GameRankFragment gameFragment;
	OriginalListFragment originalFragment;
	NewsListFragment videoFragment;
	FindFragment findFragment;
	/**
	 * The order of this list fixes the adapter indices used by the click handlers. initFragments
	 * rebuilds it, so changeThemeMode replaces every fragment object.
	 */
	private List<Fragment> fragmentList;
	private ImageView titleRecentImage, moreButton, searchButton;
	private View titleLeftButton;
	private final int initialTab = 0;
	/**
	 * Initialised when the activity is constructed and read again in initSettingsAndTabs, so later
	 * reads see the config object the application returns at that point.
	 */
	private SharedPreferences appConfig = AppApplication.getApp().getAppConfigFile();
	private GMRewardAd rewardAd;
	/**
	 * The last silent-download response parsed in checkSilentDownload. Event,
	 * checkInstalledAppPopup, showGameDialog and the image click listener all read its data, so
	 * they depend on a successful parse having happened first.
	 */
	private JinMoBean silentDownloadBean;
	/**
	 * Created during construction on the UI thread, so handleMessage runs there. Code 0 carries
	 * unread counts from update, 273 carries the fight-center flag from setFightRedPoint, and 274
	 * is posted back from the feedback unread-count callback.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Unread counts from update arrive here as msg.obj; any value that is not made only of
			// digits is dropped before parsing.
			case 0:
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					if (!isNumeric(result))
						return;
					Integer.parseInt(result);
					break;
				}
				break;
			case 273:
				// msg.obj must be non-null here. setFightRedPoint posts a Boolean, whose toString
				// is "true" or "false".
				boolean show = Boolean.parseBoolean(msg.obj.toString());
				if (topRightCount != null && commentRedDot != null) {
					if (show) {
						topRightCount.setVisibility(View.VISIBLE);
						// RedPointManager tracks the comment dot by key. The top_more click later
						// deletes the "fight_center" key again.
						RedPointManager.getInstence().addChild(commentRedDot, "fight_center");
					} else {
						topRightCount.setVisibility(View.GONE);
					}
					// The drafts flag is stored per account because the key ends with the current
					// user id.
					if (SharePrefUtils.getSharePf("drafts_updata" + AppApplication.getApp().getUserId_2(), false)) {
						RedPointManager.getInstence().addChild(commentRedDot, "drafts");
					}
					// The callback does not touch views itself. It posts 274, so the feedback dot
					// is added in handleMessage on the handler's thread.
					FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {

						@Override
						public void onSuccess(int count) {
							if (count > 0 && commentRedDot != null) {
								messageHandler.sendEmptyMessage(274);
							}
						}

						@Override
						public void onError(int code, String msg) {

						}
					});
				}
				break;

			case 274:
				RedPointManager.getInstence().addChild(commentRedDot, "feedback");
				break;
			}
		}

	};
	/**
	 * Created in onCreate before initMain runs, because checkSilentDownload and showPromoDialog
	 * send their requests through it.
	 */
	private HttpClient2 httpClient;
	/**
	 * Set by onRewardVerify and consumed in onRewardedAdClosed, which resets it before requesting
	 * cash. Closing an ad that never verified a reward therefore grants nothing.
	 */
	private boolean rewardEarned;
	/**
	 * Kept so releaseAds can unregister the config callback if the SDK config had not loaded when
	 * the reward ad was requested.
	 */
	private GMSettingConfigCallback configCallback;
	/**
	 * Written by the worker thread in checkCacheSize and read in the Runnable that thread posts to
	 * the UI thread afterwards.
	 */
	private long cacheSize;

	/**
	 * The pattern [0-9]* accepts only digits, with no sign or decimal point, and also accepts the
	 * empty string. For example, "12" passes while "-3" and "1.5" fail.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		if (!pattern.matcher(str).matches()) {
			return false;
		}
		return true;
	}

	/**
	 * A single dialog instance is fetched once per activity and reused each time
	 * showRewardDialogIfNeeded decides to show it.
	 */
	RedPacketDialog rewardDialog = RedPacketDialog.getInstance();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Handles a new launch intent while the activity already exists. If shop_start is "1",
	 * GameRankActivity is opened; if game_start is "1", nothing happens; any other intent,
	 * including null, returns to the news tab through jumpToZhiXun.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && "1".equals(intent.getStringExtra("shop_start"))) {
			jumpToMall();
		} else if (intent == null || !"1".equals(intent.getStringExtra("game_start"))) {
			jumpToZhiXun();
		}
	}

	/**
	 * onCreate order: the theme and content view must come before initMain, because bindViews
	 * looks up views in the inflated layout, and httpClient must exist before initMain's network
	 * calls.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		// Records a timing marker; the delayed Runnable below records the same key again one
		// second later.
		ActivityTimeUtils.getInstence().saveActivityTime("MainActivity-onCreate1");
		firstResume = true;
		// The theme must be set before setContentView so the inflated views pick it up;
		// changeThemeMode repeats the same choice when it rebuilds the layout.
		if (AppConstants.isNightMode) {
			setTheme(R.style.AppThemeDefault);
		} else {
			setTheme(R.style.AppThemeNight);
		}
		httpClient = new HttpClient2();
		setContentView(R.layout.main);
		// Registering with AppManager lets the exit path in onKeyDown close all tracked activities
		// through AppExit.
		AppManager.getAppManager().addActivity(this);

		initMain();
		// Subscribes this activity as an Observer, so MessageCenter notifications reach update.
		MessageCenter.getInstance(this).addObserver(this);
		registerMessageReceiver();
		// Posted on the main looper with a 1000 ms delay, so the emoji lists and the download
		// database scan run on the UI thread one second after creation. The cache-size check only
		// runs when no download is loading and reDownload reports that nothing was resumed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				BiaoQinTextView.addList(ContentData.BQGreenTxtList(), ContentData.BQGreenPiclist());
				BiaoQinTextView.addList(ContentData.BQWhiteTxtList(), ContentData.BQWhitePiclist());
				ActivityTimeUtils.getInstence().saveActivityTime("MainActivity-onCreate1");
				DownloadManager.getManager().findDbData(new DownloadFindListener() {

					@Override
					public void onFind(List<AppDownloadInfo> infos) {
					    if(!DownloadManager.getManager().isLoading()){
						if (!DownloadManager.getManager().reDownload(MainActivity.this)) {
							checkCacheSize();
						}}
					}
				});
			}
		}, 1000);
		
		DownloadManager.getManager().getFixAppCash();
		// Push is initialised only when prefIsPull is true; a missing key counts as true.
		if (AppApplication.getApp().getAppConfigFile().getBoolean(AppConstants.prefIsPull, true)) {
			PushManager.getInstance().initialize(this.getApplicationContext());
			PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), com.teldero.receiver.DemoIntentService.class);
		}
		requestStoragePermission();
		showSplashMinWindow();
	}

	/**
	 * Asks TtMediationManager to build a minimized view of the splash ad. When one exists, it
	 * suppresses the window transition and attaches a listener that removes that view once the
	 * shrink animation finishes.
	 */
	private void showSplashMinWindow() {

		// 构建最小化窗口的 view
		View minWindowView = buildMinWindowView();

		if (minWindowView != null) {
			// Passing 0 for both animations cancels the transition, so the splash minimization is
			// not hidden behind an activity slide.
			overridePendingTransition(0, 0);

			GMSplashAd splashAd = TtMediationManager.getInstance().getSplashAd();
			GMSplashMinWindowListener splashMinWindowListener = new SplashMinWindowHandler(minWindowView, splashAd);

			if (splashAd != null) {
				splashAd.setMinWindowListener(splashMinWindowListener);
			}
		}
	}

	/**
	 * Returns null when the manager has nothing to minimize. When the animation ends, the splash
	 * ad is told so it can finish its own state, and a null splash ad is skipped.
	 */
	private View buildMinWindowView() {
		TtMediationManager ttAdManager = TtMediationManager.getInstance();
		GMSplashAd splashAd = ttAdManager.getSplashAd();
		return ttAdManager.showMinWindowInTwoActivity((ViewGroup) getWindow().getDecorView(), (ViewGroup) findViewById(android.R.id.content), new TtMediationManager.AnimationCallback() {
			@Override
			public void animationStart(int i) {

			}

			@Override
			public void animationEnd() {
				if (splashAd != null) {
					splashAd.splashMinWindowAnimationFinish();
				}
			}
		});
	}

	/**
	 * A static nested class holds no reference to the activity. SoftReferences let the view and ad
	 * be collected even while the SDK still holds this listener.
	 */
	static class SplashMinWindowHandler implements GMSplashMinWindowListener {

		private SoftReference<View> viewRef;
		private SoftReference<GMSplashAd> splashAdRef;
		private String tag = "SplashMinWindowListener";

		public SplashMinWindowHandler(View view, GMSplashAd splashAd) {
			viewRef = new SoftReference<>(view);
			splashAdRef = new SoftReference<>(splashAd);
		}

		@Override
		public void onMinWindowStart() {
			// 最小化窗口动画效果开始播放
			LogUtils.e(tag, "onMinWindowStart");
		}

		@Override
		public void onMinWindowPlayFinish() {
			// 最小化窗口动画效果播放完毕
			LogUtils.e(tag, "onMinWindowPlayFinish");

			// After the first cleanup both references are cleared, so a repeated finish callback
			// only clears the manager's static splash data.
			if (viewRef != null && viewRef.get() != null) {

					viewRef.get().setVisibility(View.GONE);

				// 将 view 从父布局中移除
				ViewHelper.removeFromParent(viewRef.get());

				viewRef = null;
				splashAdRef = null;
			}

			TtMediationManager.getInstance().clearSplashStaticData();
		}
	}

	/**
	 * Shows the red-envelope dialog only when prefShowRedEnvelope is non-zero and the day stored
	 * under rewardVideoAdCurrentDay differs from today's TimeUtils.FORMAT_DAY string. Tapping open
	 * starts the reward-ad load.
	 */
	private void showRewardDialogIfNeeded() {
		int showRedEnvelope = appConfig.getInt(AppConstants.prefShowRedEnvelope, 0);
		String rewardVideoAdCurrentDay = SPUtils.getInstance().getString("rewardVideoAdCurrentDay");
		String now = TimeUtils.getCurrentTime(TimeUtils.FORMAT_DAY);
		if (showRedEnvelope != 0 && !rewardVideoAdCurrentDay.equals(now)) {
			rewardDialog.show(getSupportFragmentManager());
			rewardDialog.setOnOpenClick(new RedPacketDialog.OkListener() {

				@Override
				public void onOkClick() {
					loadRewardAdWhenConfigReady();
				}
			});
		}
	}

	/**
	 * Loads at once if the mediation SDK config is already loaded; otherwise it registers a
	 * callback that loads the ad when configLoad fires. The callback is kept in configCallback so
	 * releaseAds can unregister it.
	 */
	private void loadRewardAdWhenConfigReady() {
		if (GMMediationAdSdk.configLoadSuccess()) {
			loadRewardAd();
			return;
		}
		configCallback = new GMSettingConfigCallback() {
			@Override
			public void configLoad() {
				loadRewardAd();
			}
		};
		GMMediationAdSdk.registerConfigCallback(configCallback);
	}

	private void loadRewardAd() {
		// configLoad can fire long after registration, so a finishing activity stops here instead
		// of creating an ad on a dead context.
		if (isFinishing()) return;
		// The slot id comes from the app config; an empty value falls back to the fixed string
		// below.
		String idConfig = AppApplication.getApp().getAppConfigFile().getString(AppConstants.prefEncourageVideoAd, "");
		if (StringUtils.isEmpty(idConfig)) {
			idConfig = "YOUR_REWARD_AD_SLOT_ID";
		}
		String slotId = idConfig;
		rewardAd = new GMRewardAd(this, slotId);
		GMAdSlotRewardVideo adSlot = null;
		// Both builds pass the current user id and orientation 2. In ModeUtils.isAdtan mode, the
		// extra option from AdSlotConfig with confirm policy 2 and download type 1 is added as
		// well.
		if (ModeUtils.isAdtan()) {
			adSlot = new GMAdSlotRewardVideo.Builder().setUserID(AppApplication.getApp().getUserId_2()).setOrientation(2).setGMAdSlotBaiduOption(
			        AdSlotConfig.getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(2).build()).setDownloadType(1).build();
		} else {
			adSlot = new GMAdSlotRewardVideo.Builder().setUserID(AppApplication.getApp().getUserId_2()).setOrientation(2).build();
		}
		// Load success and failure are reported as analytics events keyed by slot id. Failure also
		// shows a toast and never shows the ad.
		rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
			@Override
			public void onRewardVideoAdLoad() {
				HashMap<String, String> map = AdEventTracker.getPositionMap();
				map.put("rewardVideo_success", slotId);
				EventUtils.event("tt_mediation_ad", map);
			}

			@Override
			public void onRewardVideoCached() {
				HashMap<String, String> map = AdEventTracker.getPositionMap();
				map.put("rewardVideo_rewardVideoCache", slotId);
				EventUtils.event("tt_mediation_ad", map);
				rewardAd.setRewardAdListener(new GMRewardedAdListener() {

					@Override
					public void onVideoComplete() {

					}

					@Override
					public void onVideoError() {

					}

					@Override
					public void onRewardedAdShow() {

					}

					@Override
					public void onRewardClick() {

					}

					@Override
					public void onRewardedAdShowFail(@NonNull AdError adError) {
						com.teldero.utils.ToastUtils.showShort("加载失败");
					}

					@Override
					public void onRewardVerify(RewardItem rewardItem) {
						rewardEarned = true;
					}

					@Override
					public void onSkippedVideo() {

					}

					@Override
					public void onRewardedAdClosed() {
						// Guards against the activity finishing while the ad was on screen,
						// because the code below opens dialogs on its fragment manager.
						if (isFinishing()) return;
						if (rewardEarned) {
							rewardEarned = false;
							// Waits 200 ms before continuing. A user id that is empty or "0"
							// counts as logged out, so the no-login dialog is shown and
							// requestVideoCash runs only after its login succeeds; otherwise cash
							// is requested at once.
							ThreadUtils.runOnUiThreadDelayed(new Runnable() {
								@Override
								public void run() {
									LogUtils.e("RewardVideo", "onAdClose()->");
									String userId = AppApplication.getApp().getUserId_2();
									if (StringUtils.isEmpty(userId) || "0".equals(userId)) {
										NoLoginRewardDialog loginDialog = NoLoginRewardDialog.getInstance();
										loginDialog.show(MainActivity.this.getSupportFragmentManager());
										loginDialog.setOnOpenClick(new NoLoginRewardDialog.LoginSuccessListener() {
											@Override
											public void onLoginSuccess(UserInfo userInfo) {
												requestVideoCash();
											}
										});
									} else {
										requestVideoCash();
									}
								}
							}, 200);
						}
					}
				});
				rewardAd.showRewardAd(MainActivity.this);
			}

			@Override
			public void onRewardVideoLoadFail(AdError adError) {
				HashMap<String, String> map = AdEventTracker.getPositionMap();
				map.put("rewardVideo_onError", slotId);
				map.put("rewardVideo_errorMsg", adError.message);
				map.put("rewardVideo_errorCode", adError.code + "");
				EventUtils.event("tt_mediation_ad", map);
				com.teldero.utils.ToastUtils.showShort("加载失败");
			}
		});
	}

	/**
	 * Posts the videoCash mission for the current user. A result dialog showing the returned cash
	 * appears only when the body is non-empty, parses, reports noError and has data; errors are
	 * only logged.
	 */
	private void requestVideoCash() {
		final ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Mission", "videoCash");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
		HttpClient2.getInstance().postByVolley(this, params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String str) {
				if (com.teldero.utils.StringUtils.isEmpty(str)) return;
				AddGold addGold = GsonUtils.fromJson(str, AddGold.class);
				if (addGold != null) {
					if (addGold.noError()) {
						AddGold.DataBean data = addGold.getData();
						if (data == null) {
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString(ControlConstants.Keys.keyCash, data.getCash());
						RewardAdResultDialog dialog = RewardAdResultDialog.getInstance(bundle);
						dialog.show(getSupportFragmentManager());
					}
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				LogUtils.e("onError->" + msg);
			}
		});
	}

	/**
	 * Adds up the image cache, the offline folder and the app's Android/data folder on a worker
	 * thread, then tests the total on the UI thread. Integer division gives whole MiB divided by
	 * 3, so 603 MiB yields 201 and prompts, while 602 MiB yields 200 and does not.
	 */
	private void checkCacheSize() {
		new Thread() {
			@Override
			public void run() {
				cacheSize = AppFileUtils.getFolderSize(new File(AppConstants.imgCacheDir));
				cacheSize += AppFileUtils.getFolderSize(AppFileUtils.getOffLineFile());
				cacheSize += AppFileUtils.getFolderSize(new File(AppConstants.externalStorageRoot + AppConstants.fileSeparator + "Android" + AppConstants.fileSeparator + "data" + AppConstants.fileSeparator + "com.teldero.app"));
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 缓存超过约600MB时提示清理
						if (cacheSize / 1024 / 1024 / 3 > 200) {
							DialogUtils.getInstance().showSimpleBtnDialog(MainActivity.this, "报告长官", "您的缓存数据过多，请立即清理", "立即清理", new DialogUtils.OnDialogSimpleBtnClick() {
								@Override
								public void onClick() {
									clearAppCache();
								}
							});
						}
					}
				});
			}
		}.start();
	}
    /**
     * Deletes the listed folders on a worker thread and shows the confirmation toast on the UI
     * thread once every clearCache call has returned.
     */
    private void clearAppCache() {
        new Thread() {
            @Override
            public void run() {
                AppFileUtils.clearCache(new File(AppConstants.externalStorageRoot + AppConstants.fileSeparator + "mierjunshi"));
                AppFileUtils.clearCache(AppFileUtils.getOffLineFile());
                AppFileUtils.clearCache(AppFileUtils.getShareCacheFile());
                AppFileUtils.clearCache(new File(AppConstants.externalStorageRoot + AppConstants.fileSeparator + "Android" + AppConstants.fileSeparator + "data" + AppConstants.fileSeparator + "com.teldero.app"));
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_clearcacheyes));
                    }

                });
            }

        }.start();
    }
	/**
	 * 切换底部导航我的状态
	 */
	public void changeMeRadio(int type) {
		MessageManager.getInstance().checkMainRedPoint();
	}

	/**
	 * initMain order matters. bindViews parses navButtonControl, which initFragments reads to pick
	 * the configurable fragment, and initSettingsAndTabs needs mallButton bound. userPrefs is
	 * assigned before checkSilentDownload, whose response callback reads it.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void initMain() {
		DownloadManager.getManager().removeAllListener();
		bindViews();
		initFragments();
		MineOrderManager.getInstance().requestShopMsg();
		mainTabActive = true;
		initSettingsAndTabs();
		checkAppUpdate();
		userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		// The silent download offer is only checked on Wi-Fi.
		if (AppFileUtils.isWifi(context)) {
			checkSilentDownload();
		}
		showPromoDialog();
	}

	/**
	 * Registers for EventBus here, so the Event subscriber is only active when the Wi-Fi check
	 * passed. The response is parsed into silentDownloadBean; when the promoted package is
	 * installed, the popup is checked and a remembered or new download may be started.
	 */
	private void checkSilentDownload() {
		EventBus.getDefault().register(this);
		final RequestParams params = new RequestParams();
		params.addBodyParameter("controller", "Game");
		params.addBodyParameter("action", "silentDownload");
		params.addBodyParameter("apiVersion", "v1");
		HttpResponseHandler h = new HttpResponseHandler() {

			@Override
			public void onSuccess(final String result) {
				if (TextUtils.isEmpty(result)) {
					return;
				}

				try {
					// A parse failure leaves silentDownloadBean unchanged, which is null on the
					// first call.
					silentDownloadBean = JSON.parseObject(result, JinMoBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String title;
				String promoteUrl;
				String packageName;
				if (silentDownloadBean != null) {
					title = silentDownloadBean.getData().getTitle();
					promoteUrl = silentDownloadBean.getData().getPromoteUrl();
					packageName = silentDownloadBean.getData().getPackageName();
					// The file name comes from the server title. isInApkDir rejects any candidate
					// outside apkDir, so a title such as ../x resolves to the parent folder and
					// returns before apkPath changes.
					String candidatePath = AppConstants.apkDir + AppConstants.fileSeparator + silentDownloadBean.getData().getTitle() + ".apk";
					if (!isInApkDir(candidatePath)) {
						return;
					}
					apkPath = candidatePath;
					if (TextUtils.isEmpty(title) || TextUtils.isEmpty(promoteUrl)) {
						return;
					}
					if (!AppFileUtils.isinstall(MainActivity.this, silentDownloadBean.getData().getPackageName())) {
						AppFileUtils.deleteFiles(apkPath);
					} else {
						checkInstalledAppPopup();
						String name = userPrefs.getString("name", "null");
						String url = userPrefs.getString("url", "null");
						String pkgname = userPrefs.getString("pkgname", "null");
						userPrefs.getString("PD", "null");
						// The string "null" in userPrefs means no remembered download. In that
						// case the download service starts and url, name and package are
						// remembered. When a different package is remembered, the remembered one
						// is downloaded instead; when it is the same package, nothing starts.
						if (pkgname.equals("null")) {
							startDownloadService(title + ".apk", silentDownloadBean.getData().getPromoteUrl(), silentDownloadBean.getData().getPackageName());
							SharedPreferences.Editor editor = userPrefs.edit();
							editor.putString("url", silentDownloadBean.getData().getPromoteUrl());
							editor.putString("name", silentDownloadBean.getData().getTitle());
							editor.putString("pkgname", silentDownloadBean.getData().getPackageName());
							// commit writes synchronously, so the remembered package is on disk
							// before the callback returns.
							editor.commit();
						} else if (!pkgname.equals(packageName)) {
							startDownloadService(name + ".apk", url, pkgname);
						}
					}
				}
			}

			@Override
			public void onError(HttpException e, String s) {

			}
		};
		if (httpClient == null && silentDownloadBean == null) {
			if (!AppUtils.isinstall(MainActivity.this, silentDownloadBean.getData().getPackageName())) {
				return;
			}
		}
		httpClient.send(HttpRequest.HttpMethod.POST, ApiUrls.appsUrl, params, h);

	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * keeps a sibling folder from matching as a prefix: with base /a/apk, the path /a/apk2/x.apk
	 * is rejected. An IOException counts as outside.
	 */
	private boolean isInApkDir(String path) {
		try {
			String base = new File(AppConstants.apkDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Requests the current promo. A dialog is built only when the image URL and web URL are both
	 * present, and it is shown only after the image finishes loading. A failed image load shows
	 * nothing.
	 */
	private void showPromoDialog() {
		ApiRequestParams apiRequestParams = new ApiRequestParams();
		apiRequestParams.addBodyParameter("controller", "Activity");
		apiRequestParams.addBodyParameter("action", "index");
		apiRequestParams.addBodyParameter("apiVersion", "v1");
		httpClient.post(apiRequestParams, new HttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				PropagandaBean propagandaBean = null;
				try {
					propagandaBean = JSON.parseObject(s, PropagandaBean.class);
				} catch (Exception e) {
				}
				if (propagandaBean != null) {
					final Propaganda propaganda = propagandaBean.getData();
					if (propaganda != null && !TextUtils.isEmpty(propaganda.getImgurl()) && !TextUtils.isEmpty(propaganda.getWeburl())) {
						//一天只跳一次
						if (TextUtils.equals(propaganda.getType(), "1")) {
							// For type "1", the day of month is compared with huodong_date. With
							// nothing stored, the default is today minus one, so on the 15th, 14
							// differs from 15, 15 is saved and the dialog is shown; a later call
							// that same day reads 15 and returns. A day string that fails to parse
							// leaves dayInt at 0.
							String day = TimeUtils.getCurrentTime("dd");
							int dayInt = 0;
							try {
								dayInt = Integer.valueOf(day);
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							}
							int saveDay = appConfig.getInt("huodong_date", dayInt - 1);
							if (dayInt != saveDay) {
								AppApplication.getApp().saveIntInConfigFile("huodong_date", dayInt);
							} else {
								//今天已经显示过
								return;
							}
						}

						final View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_huodong_activity, null);
						View close = layout.findViewById(R.id.iv_cancle);
						ImageView thumb = (ImageView) layout.findViewById(R.id.thumb);

						close.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
                               // The dialog was shown through DialogUtils, so it is dismissed
                               // through the same helper.
                               DialogUtils.getInstance().dismissDialog();
                            }
						});
						thumb.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Tapping the image opens the web URL in PayDetailsActivity and
								// leaves the dialog open.
								Intent i=new Intent(MainActivity.this,PayDetailsActivity.class);
								i.putExtra("url", propaganda.getWeburl());
								startActivity(i);
                            }
						});
						ImageLoaderHelper.getInstance().loadImageNoBack(propaganda.getImgurl(), thumb, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {
								DialogUtils.getInstance().showCoustomDialog(MainActivity.this, layout);
							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});


					}
				}

			}

			@Override
			public void onError(HttpException e, String s) {

			}
		});
	}

	/**
	 * Starts DownAppJMService with the name, URL and package, but only while no file exists at
	 * apkPath, which checkSilentDownload must have set.
	 */
	private void startDownloadService(String name, String url, String pkName) {
		Intent intent = new Intent(MainActivity.this, DownAppJMService.class);
		intent.putExtra("name", name);
		intent.putExtra("url", url);
		intent.putExtra("PackageName", pkName);
		if (!new File(apkPath).exists()) {
			startService(intent);
		}
	}

	/**
	 * Shows the game popup again only if the package is installed, the apk file exists, a show
	 * time has been saved (a saved "0" returns early), AppFileUtils.isTime says the server
	 * interval has passed, and getUninatllApkInfo accepts the apk.
	 */
	private void checkInstalledAppPopup() {
		String[] packageNames = new String[] { silentDownloadBean.getData().getPackageName() };
		boolean exist = AppFileUtils.isExist(context, apkPath);
		if (AppFileUtils.isinstall(MainActivity.this, packageNames[0])) {
			if (exist) {
				String time = userPrefs.getString("time", "0");
				if (time.equals("0")) {
					return;
				}
				String intervalTime = silentDownloadBean.getData().getIntervalTime();
				if (AppFileUtils.isTime(time, userPrefs, intervalTime)) {
					if (AppFileUtils.getUninatllApkInfo(this, apkPath)) {
						showGameDialog(silentDownloadBean.getData().getTitle());
					}
				}
			}
		}
	}

	/**
	 * Mall-button images downloaded by loadNavIcons. While they are null, selectTab uses the
	 * built-in drawables for the configured type.
	 */
	private Drawable defaultIcon = null, selectedIcon = null;

	/**
	 * 异步获取图标
	 * @param navButtonControl 底部导航bean
	 */
	private void loadNavIcons(final NavButtonControl navButtonControl) {
		// Downloads only when neither icon is loaded and both URLs are set. Both are fetched on a
		// worker thread, then selectTab(1) is posted to the main looper to repaint. If the second
		// fetch fails, defaultIcon may be set while selectedIcon stays null, and selectTab then
		// handles each case separately.
		if (defaultIcon == null && selectedIcon == null && !TextUtils.isEmpty(navButtonControl.getImgDefault()) && !TextUtils.isEmpty(navButtonControl.getImgSelect())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String imgDefault = navButtonControl.getImgDefault();
					String imgSelect = navButtonControl.getImgSelect();
					try {
						URL url = null;
						url = new URL(imgDefault);
						defaultIcon = Drawable.createFromStream(url.openStream(), "fromDefault.jpg");
						URL url2 = null;
						url2 = new URL(imgSelect);
						selectedIcon = Drawable.createFromStream(url2.openStream(), "fromSelect.jpg");
						Runnable runnable = new Runnable() {
							@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
							@Override
							public void run() {
								selectTab(1);
							}
						};
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(runnable);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void checkNavTitles(NavButtonControl navButtonControl) {
		if (!TextUtils.isEmpty(navButtonControl.getTitleBackground()) && !TextUtils.isEmpty(navButtonControl.getTitleBackgroundNight())) {
			return;
		}
	}

	/**
	 * Parsed in bindViews from prefAppNavButtonControl. Null means no usable config, which makes
	 * the third slot the shopping fragment.
	 */
	private NavButtonControl navButtonControl = null;

	/**
	 * Applies the auto-update flag, posts the fight red point and runs the launch login check. The
	 * VIP dialog appears only when the rating dialog was not shown, so at most one of the two
	 * opens per launch. The mall button and its dot are shown only when prefShowBottomControl is
	 * 1.
	 */
	private void initSettingsAndTabs() {
		appConfig = AppApplication.getApp().getAppConfigFile();
		UpdateManager.getInstance(AppApplication.getApp()).setIsAutoUpdata(appConfig.getBoolean(AppConstants.prefIsVersion, true));
		setFightRedPoint();
		checkLoginOnLaunch();
		if (!checkRatingDialog()) {
			showVipDialog();
		}
		if (appConfig.getInt(AppConstants.prefShowBottomControl,0)==1){
			mallButton.setVisibility(View.VISIBLE);
			findViewById(R.id.game_red).setVisibility(View.VISIBLE);
		}else{
			mallButton.setVisibility(View.GONE);
			findViewById(R.id.game_red).setVisibility(View.GONE);
		}

	}

	/**
	 * Returns 0 before the adapter exists, which matches the news index.
	 */
	public int getCurrentFragmentIndex() {
		if (pagerAdapter == null) {
			return 0;
		}
		return pagerAdapter.getCurrentIndex();
	}

	/**
	 * Routes the flag through messageHandler code 273 so the dot change runs in the handler; the
	 * user center fragment gets its own update only when it is attached.
	 */
	public void setFightRedPoint() {

		boolean show = SharePrefUtils.getIsFirstByPamars(appConfig, AppConstants.prefSignIsFirst);
		Message.obtain(messageHandler, 273, show).sendToTarget();
		if (userCenterFragment != null && userCenterFragment.isAdded()) {
			userCenterFragment.setFightRedPoint();
		}
	}
	/**
	 * Runs from initMain and again from changeThemeMode after a new layout is inflated, so every
	 * view field and listener is rebound. The find dot stays visible until the find tab is first
	 * opened, unless simplify mode is on.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void bindViews() {
		homeIcon = (ImageView) findViewById(R.id.main_home_img);
		forumIcon = (ImageView) findViewById(R.id.main_forum_img);
		mallIcon = (ImageView) findViewById(R.id.main_mall_img);
		messageIcon = (ImageView) findViewById(R.id.main_message_img);
		userIcon = (ImageView) findViewById(R.id.main_user_img);
		homeText = (TextView) findViewById(R.id.main_home_text);
		forumText = (TextView) findViewById(R.id.main_forum_text);
		mallText = (TextView) findViewById(R.id.main_mall_text);
		messageText = (TextView) findViewById(R.id.main_message_text);
		userText = (TextView) findViewById(R.id.main_user_text);
		moreButton = (ImageView) findViewById(R.id.top_more);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		titleRecentImage = (ImageView) findViewById(R.id.title_recent);
		topRightCount = (TextView) findViewById(R.id.top_right_count);
		headImage = (CircleImageView) findViewById(R.id.top_head);
		vipBadge = findViewById(R.id.main_vip);
		commentRedDot = findViewById(R.id.icon_red_comment);
		findRedDot = findViewById(R.id.icon_red_find);
		titleLeftButton = findViewById(R.id.title_bar_top_btn_left);
		userButton = (LinearLayout) findViewById(R.id.main_user_btn);
		userButton.setOnClickListener(this);
		refreshButton = (ImageView) findViewById(R.id.top_refresh);
		progressBar = (ProgressBar) findViewById(R.id.top_progress);
		messageButton = (LinearLayout) findViewById(R.id.main_message_btn);
		messageButton.setOnClickListener(this);

		if (!appConfig.getBoolean("isshowfindred", false) && !ModeUtils.isSimplify()) {
			findRedDot.setVisibility(View.VISIBLE);
		} else {
			findRedDot.setVisibility(View.GONE);
		}
		mallButton = (LinearLayout) findViewById(R.id.main_mall_btn);
		titleLeftButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		titleRecentImage.setOnClickListener(this);
		homeButton = (LinearLayout) findViewById(R.id.main_home_btn);
		homeButton.setOnClickListener(this);
		pageHeadFunctionText = (TextView) findViewById(R.id.page_head_function);
		pageHeadFunctionText.setOnClickListener(this);
		forumButton = (LinearLayout) findViewById(R.id.main_forum_btn);
		forumButton.setOnClickListener(this);
		if (ModeUtils.isSimplify()) {
			forumButton.setVisibility(View.GONE);
		}
		mallButton.setOnClickListener(this);
		initRedPoint(false);
			String stringInConfigFile = appConfig.getString(AppConstants.prefAppNavButtonControl, "");
		try {
			// If parsing throws, the exception is printed and navButtonControl keeps its previous
			// value, which is null on the first run.
			navButtonControl = JSONObject.parseObject(stringInConfigFile, NavButtonControl.class);
		} catch (Exception e) {
			e.printStackTrace(); 
		}

		// The config is applied only when its type is non-empty. The label comes from the config,
		// and the icon and header-function text depend on the type.
		if (navButtonControl != null && !TextUtils.isEmpty(navButtonControl.getType())) {
			loadNavIcons(navButtonControl);
			checkNavTitles(navButtonControl);
			mallText.setText(navButtonControl.getName());
			if (pageHeadFunctionText != null) {
				if ("is_ego".equals(navButtonControl.getType())) {
					pageHeadFunctionText.setText("我的记录");
					mallIcon.setImageResource(R.drawable.main_bank_normal);
				} else if ("is_game".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_game_normal);
					pageHeadFunctionText.setText("我的下载");
				} else if ("is_shop".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
					pageHeadFunctionText.setVisibility(View.GONE);
				} else if ("is_h5".equals(navButtonControl.getType())) {
					pageHeadFunctionText.setVisibility(View.GONE);
				} else if ("is_video".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_video_normal);
				}
			}
		}
		// Highlights the home button as the starting tab; the adapter's own starting fragment is
		// not changed here.
		selectTab(1);
		// Prefetches phone info for one-key login when nobody is logged in; the status callback
		// ignores the result.
		if (!AppApplication.getApp().isLogin()) {
			OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
				@Override
				public void getPhoneInfoStatus(int i, String s) {

				}
			});
		}

	}

	private long lastShowTime;
	private String apkPath;

	/**
	 * Stops any playing video, records the button index in currentTab and recolors the buttons
	 * (blue 0,125,206 for the selected one, grey 102 for the rest). Indices are button positions 1
	 * to 5, not adapter indices: button 4 (find) maps to adapter index 3 and button 5 to index 4.
	 * Any other value changes nothing.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void selectTab(int index) {
		JCVideoPlayer.releaseAllVideos();
		switch (index) {
		case 1:
			currentTab = 1;
			homeText.setTextColor(Color.rgb(0, 125, 206));
			forumText.setTextColor(Color.rgb(102, 102, 102));
			mallText.setTextColor(Color.rgb(102, 102, 102));
			messageText.setTextColor(Color.rgb(102, 102, 102));
			userText.setTextColor(Color.rgb(102, 102, 102));
			homeIcon.setImageResource(R.drawable.main_home_press);
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			messageIcon.setImageResource(R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_normal);
			// Unselected mall button: the downloaded default icon wins. Without it, the type picks
			// a normal drawable, and types not listed here, such as is_h5 and is_original, leave
			// the icon unchanged.
			if (defaultIcon == null) {
				if (navButtonControl == null) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				} else if ("is_ego".equals(navButtonControl.getType())) {
					pageHeadFunctionText.setText("我的记录");
					mallIcon.setImageResource(R.drawable.main_bank_normal);
				} else if ("is_game".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_game_normal);
					pageHeadFunctionText.setText("我的下载");
				} else if ("is_shop".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
					pageHeadFunctionText.setVisibility(View.GONE);
				} else if ("is_video".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_video_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		case 2:
			currentTab = 2;
			forumText.setTextColor(Color.rgb(0, 125, 206));
			homeText.setTextColor(Color.rgb(102, 102, 102));
			mallText.setTextColor(Color.rgb(102, 102, 102));
			messageText.setTextColor(Color.rgb(102, 102, 102));
			userText.setTextColor(Color.rgb(102, 102, 102));
			homeIcon.setImageResource(R.drawable.main_home_normal);
			forumIcon.setImageResource(R.drawable.main_forum_press);
			messageIcon.setImageResource(R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_normal);
			if (defaultIcon == null) {
				if (navButtonControl == null) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				} else if ("is_ego".equals(navButtonControl.getType())) {
					pageHeadFunctionText.setText("我的记录");
					mallIcon.setImageResource(R.drawable.main_bank_normal);
				} else if ("is_game".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_game_normal);
					pageHeadFunctionText.setText("我的下载");
				} else if ("is_shop".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
					pageHeadFunctionText.setVisibility(View.GONE);
				} else if ("is_video".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_video_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		case 3:
			currentTab = 3;
			mallText.setTextColor(Color.rgb(0, 125, 206));
			homeText.setTextColor(Color.rgb(102, 102, 102));
			forumText.setTextColor(Color.rgb(102, 102, 102));
			messageText.setTextColor(Color.rgb(102, 102, 102));
			userText.setTextColor(Color.rgb(102, 102, 102));
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			homeIcon.setImageResource(R.drawable.main_home_normal);
			messageIcon.setImageResource(R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_normal);
			// Selected mall button: only a null config or is_video switches to a press drawable;
			// is_ego, is_game and is_shop keep their normal drawables.
			if (selectedIcon == null) {
				if (navButtonControl == null) {
					mallIcon.setImageResource(R.drawable.main_mall_press);
				} else if ("is_ego".equals(navButtonControl.getType())) {
					pageHeadFunctionText.setText("我的记录");
					mallIcon.setImageResource(R.drawable.main_bank_normal);
				} else if ("is_game".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_game_normal);
					pageHeadFunctionText.setText("我的下载");
				} else if ("is_shop".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
					pageHeadFunctionText.setVisibility(View.GONE);
				} else if ("is_video".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_video_press);
				}
			} else {
				mallIcon.setImageDrawable(selectedIcon);
			}
			break;
		case 4:
			currentTab = 4;
			messageText.setTextColor(Color.rgb(0, 125, 206));
			homeText.setTextColor(Color.rgb(102, 102, 102));
			forumText.setTextColor(Color.rgb(102, 102, 102));
			mallText.setTextColor(Color.rgb(102, 102, 102));
			userText.setTextColor(Color.rgb(102, 102, 102));
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			homeIcon.setImageResource(R.drawable.main_home_normal);
			messageIcon.setImageResource(R.drawable.main_find_press);
			userIcon.setImageResource(R.drawable.main_user_normal);
			if (defaultIcon == null) {
				if (navButtonControl == null) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				} else if ("is_ego".equals(navButtonControl.getType())) {
					pageHeadFunctionText.setText("我的记录");
					mallIcon.setImageResource(R.drawable.main_bank_normal);
				} else if ("is_game".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_game_normal);
					pageHeadFunctionText.setText("我的下载");
				} else if ("is_shop".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
					pageHeadFunctionText.setVisibility(View.GONE);
				} else if ("is_video".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_video_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		case 5:
			currentTab = 5;
			userText.setTextColor(Color.rgb(0, 125, 206));
			homeText.setTextColor(Color.rgb(102, 102, 102));
			forumText.setTextColor(Color.rgb(102, 102, 102));
			messageText.setTextColor(Color.rgb(102, 102, 102));
			mallText.setTextColor(Color.rgb(102, 102, 102));
			forumIcon.setImageResource(R.drawable.main_forum_normal);
			homeIcon.setImageResource(R.drawable.main_home_normal);
			messageIcon.setImageResource(R.drawable.main_find_normal);
			userIcon.setImageResource(R.drawable.main_user_press);
			if (defaultIcon == null) {
				if (navButtonControl == null) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
				} else if ("is_ego".equals(navButtonControl.getType())) {
					pageHeadFunctionText.setText("我的记录");
					mallIcon.setImageResource(R.drawable.main_bank_normal);
				} else if ("is_game".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_game_normal);
					pageHeadFunctionText.setText("我的下载");
				} else if ("is_shop".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_mall_normal);
					pageHeadFunctionText.setVisibility(View.GONE);
				} else if ("is_video".equals(navButtonControl.getType())) {
					mallIcon.setImageResource(R.drawable.main_video_normal);
				}
			} else {
				mallIcon.setImageDrawable(defaultIcon);
			}
			break;
		}
	}

	/**
	 * Brings back an install dialog from UpdateManager when the user returns to this activity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		UpdateManager.getInstance(this).reshowInstallDialog(getApplication().getApplicationContext());
	}

	/**
	 * EventBus delivers this on the main thread. The remembered download is first reset to the
	 * "null" sentinel, so the next checkSilentDownload starts fresh. When a message arrives with a
	 * parsed bean, the first time (empty PD) marks PD and shows the game dialog; later messages go
	 * through the interval check.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void Event(MessageWrapper message) {
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.putString("url", "null");
		editor.putString("name", "null");
		editor.putString("pkgname", "null");
		editor.commit();
		pushMessage = message.getMsg();
		if (pushMessage != null && silentDownloadBean != null) {
			Date date = new Date(System.currentTimeMillis());
			lastShowTime = date.getTime();

			if (lastShowTime != 0) {
				editor = userPrefs.edit();
				editor.commit();
			}
			if (TextUtils.isEmpty(userPrefs.getString("PD", ""))) {
				editor = userPrefs.edit();
				editor.putString("PD", "开启");
				editor.commit();
				showGameDialog(silentDownloadBean.getData().getTitle());
			} else {
				checkInstalledAppPopup();
			}
		}
	}

	/**
	 * Runs the delayed popup runnable 5000 ms after the image load starts.
	 */
	private Handler handler = new Handler();
	private AlertDialog popupDialog1;

	/**
	 * Saves the show time under "time" (read by checkInstalledAppPopup) before building the
	 * dialog, so even an empty appname that returns early restarts the interval. Without a jump
	 * URL it shows the first thumbnail; with one it shows a web page in the frame.
	 */
	@SuppressLint("ResourceType")
	private void showGameDialog(String appname) {
		MobclickAgent.onEvent(context, "1150", "游戏弹窗次数");
		Date date = new Date(System.currentTimeMillis());
		lastShowTime = date.getTime();
		if (lastShowTime != 0) {
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("time", lastShowTime + "");
			editor.putBoolean("boo", false);
			editor.commit();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_activity, null);
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.web1);
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setView(view);
		popupDialog1 = builder1.create();
		if (TextUtils.isEmpty(appname)) {
			return;
		}
		String jumpUrl;
		if (silentDownloadBean != null) {
			jumpUrl = silentDownloadBean.getData().getJumpUrl();
			ImageView gameImage = (ImageView) view.findViewById(R.id.thumbpopup);
			ImageView close = (ImageView) view.findViewById(R.id.iv_cancle);
			if (TextUtils.isEmpty(jumpUrl)) {
				if (silentDownloadBean.getData().getThumbList().size() != 0) {
					frameLayout.setVisibility(View.GONE);
					String url = (String) silentDownloadBean.getData().getThumbList().get(0);
					// The type is taken from the last three characters of the URL. ".../a.jpg"
					// gives "jpg" and ".../a.gif" gives "gif", while ".../a.jpeg" gives "peg", so
					// no image is loaded and no popup is scheduled.
					String gifornot = url.substring(url.length() - 3, url.length());
					if (gifornot.equals("jpg")) {
						Glide.with(this).load(url).centerCrop().into(new Target<Drawable>() {
							@Override
							public void onStart() {
							}

							@Override
							public void onStop() {
							}

							@Override
							public void onDestroy() {
							}

							@Override
							public void getSize(@NonNull SizeReadyCallback sizeCallback) {
								// Glide's SIZE_ORIGINAL asks for the image at its full size, since
								// this target has no view to measure.
								sizeCallback.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
							}

							@Override
							public void removeCallback(@NonNull SizeReadyCallback cb) {
							}

							@Override
							public void setRequest(@Nullable Request request) {
							}

							@Nullable
							@Override
							public Request getRequest() {
								return null;
							}

							@Override
							public void onLoadStarted(@Nullable Drawable placeholder) {
							}

							@Override
							public void onLoadFailed(@Nullable Drawable errorDrawable) {
							}

							@Override
							public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
								// Once the image is ready, the dialog is shown only if the package
								// is installed and the apk check passes.
								gameImage.setImageDrawable(resource);
								if (AppFileUtils.isinstall(MainActivity.this, silentDownloadBean.getData().getPackageName())) {
									if (AppFileUtils.getUninatllApkInfo(context, apkPath)) {
										popupDialog1.show();
									}
								}
							}

							@Override
							public void onLoadCleared(@Nullable Drawable placeholder) {
							}
						});
						// Independently of the load result, the field runnable shows the dialog
						// after 5000 ms under the same apk check.
						handler.postDelayed(runnable, 5000);
					} else if (gifornot.equals("gif")) {
						Glide.with(this).load(url).into(gameImage);
						handler.postDelayed(runnable, 5000);
					}
				}
			} else {
				// Web mode hides the thumbnail and places a new CustomWebView in the frame, with
				// JavaScript allowed to open windows.
				frameLayout.setVisibility(View.VISIBLE);
				gameImage.setVisibility(View.GONE);
				CustomWebView webView = new CustomWebView(context);
				frameLayout.addView(webView);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.setFocusable(true);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Only pages of the jump address's host stay here, where app_js can install;
						// a link elsewhere opens outside.
						if (TextUtils.equals(Uri.parse(jumpUrl).getHost(), Uri.parse(url).getHost())) {
							return false;
						}
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return true;
					}
				});
				// The page calls app_js.insallApp() to install the downloaded apk and close this
				// dialog.
				webView.addJavascriptInterface(new InstallJsBridge(context, popupDialog1), "app_js");
				webView.requestFocus();
				webView.loadUrl(jumpUrl);
				// If the apk check fails, the page still loads but the dialog is never shown.
				if (!AppFileUtils.getUninatllApkInfo(this, apkPath)) {
					return;
				}
				MobclickAgent.onEvent(context, "1150", "外链弹窗次数");
				popupDialog1.show();
			}
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupDialog1.dismiss();
				}
			});
			gameImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the image does nothing when AppUtils reports the package installed;
					// otherwise it installs the apk at apkPath and closes the dialog.
					if (AppUtils.isinstall(MainActivity.this, silentDownloadBean.getData().getPackageName())) return;
					MobclickAgent.onEvent(context, "1150", "游戏图片点击");
					AppFileUtils.fixApps(MainActivity.this, new File(apkPath));
					popupDialog1.dismiss();
				}
			});
		}
	}

	public class InstallJsBridge {
		private Context context;
		private AlertDialog dialog;

		public InstallJsBridge(Context context, AlertDialog popupDialog1) {
			this.context = context;
			this.dialog = popupDialog1;
		}

		@JavascriptInterface
		public void insallApp() {
			MobclickAgent.onEvent(context, "1150", "游戏外链点击");
			AppFileUtils.fixApps(MainActivity.this, new File(apkPath));
			dialog.dismiss();
		}
	}

	/**
	 * Reads popupDialog1 and apkPath when it runs, so it acts on the dialog most recently built by
	 * showGameDialog.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (AppFileUtils.getUninatllApkInfo(MainActivity.this, apkPath)) {
				popupDialog1.show();
			}
		}
	};

	private void initRedPoint(boolean flush) {
		boolean show = SharePrefUtils.getSharePf("main_game_red_point", true);
	}

	/**
	 * The news fragment gets loadNews from the launch intent. The third slot is chosen by
	 * navButtonControl type, and a null config builds the shop fragment and sets the mall label.
	 * is_h5 needs a non-empty URL, and is_video starts loading data at once.
	 */
	private void initFragments() {
		newsFragment = new HomePageFragment();

		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		if (intent != null) {
			bundle.putBoolean("loadNews", intent.getBooleanExtra("loadNews", false));
		}
		newsFragment.setArguments(bundle);
		circleFragment = new CircleFragment();
		findFragment = new FindFragment();
		if (navButtonControl == null) {
			shopFragment = new ShoppingMainFragment();
			mallText.setText("商城");
			mallIcon.setImageResource(R.drawable.main_mall);
		} else if ("is_ego".equals(navButtonControl.getType())) {
			egoFragment = new IndianaHomeFragment();
		} else if ("is_game".equals(navButtonControl.getType())) {
			gameFragment = new GameRankFragment();
			Bundle b = new Bundle();
			b.putBoolean("parameter1", true);
			gameFragment.setArguments(b);
		} else if ("is_shop".equals(navButtonControl.getType())) {
			shopFragment = new ShoppingMainFragment();
		} else if ("is_original".equals(navButtonControl.getType())) {
			originalFragment = new OriginalListFragment();
		} else if ("is_h5".equals(navButtonControl.getType())) { // h5
			if (!TextUtils.isEmpty(navButtonControl.getUrl())) {
				h5Fragment = new PayDetailFragment();
				Bundle b = new Bundle();
				try {
					b.putString("url", navButtonControl.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
				b.putString("type_name", navButtonControl.getName());
				h5Fragment.setArguments(b);
			}
		} else if ("is_video".equals(navButtonControl.getType())) {
			videoFragment = new NewsListFragment();
			Bundle b = new Bundle();
			b.putString("text", "首页底部导航-视频");
			b.putInt("id", 8);
			if (getIntent() != null) {
				b.putBoolean("loadNews", getIntent().getBooleanExtra("loadNews", false));
			}
			b.putBoolean("is_bottom_nav", true);
			videoFragment.setArguments(b);
			videoFragment.loadData();
		}
		userCenterFragment = new UserCenterFragment();
		// Empties the old list when changeThemeMode rebuilds the fragments, before a new list
		// replaces it.
		if (fragmentList != null) {
			fragmentList.clear();
		}
		fragmentList = new ArrayList<Fragment>();
		// Final order is news, circle, the configured slot, find, user. The click handlers use
		// fixed indices 0 to 4, which match this order only when a slot fragment was added.
		fragmentList.add(newsFragment);
		fragmentList.add(circleFragment);
		if (navButtonControl == null && shopFragment != null) {
			fragmentList.add(shopFragment);
		} else if ("is_ego".equals(navButtonControl.getType()) && egoFragment != null) {
			fragmentList.add(egoFragment);
		} else if ("is_game".equals(navButtonControl.getType()) && gameFragment != null) {
			fragmentList.add(gameFragment);
		} else if ("is_shop".equals(navButtonControl.getType()) && shopFragment != null) {
			fragmentList.add(shopFragment);
		} else if ("is_h5".equals(navButtonControl.getType()) && h5Fragment != null) {
			fragmentList.add(h5Fragment);
		} else if ("is_original".equals(navButtonControl.getType()) && originalFragment != null) {
			fragmentList.add(originalFragment);
		} else if ("is_video".equals(navButtonControl.getType())) {
			fragmentList.add(videoFragment);
		}
		fragmentList.add(findFragment);
		fragmentList.add(userCenterFragment);
		pagerAdapter = new MainFragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.main_fragment_content, fragmentList.size());
	}

	/**
	 * Returns while views are unbound. A logged-in user gets the first-login dialog and the
	 * avatar; otherwise the default avatar shows and the VIP badge is hidden.
	 */
	public void showOrHintUseLayout() {
		if (headImage == null) return;
		if (AppApplication.getApp().isLogin()) {
			refreshLoginState();
			setUserIcon();
		} else {
			headImage.setImageResource(R.drawable.title_nologin_user);
			vipBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Delegates to showFirstLoginDialog, which hands off to LoginManager.
	 */
	private void refreshLoginState() {
		showFirstLoginDialog();
	}

	private void showFirstLoginDialog() {

		LoginManager.showFristLoginDialog();

	}

	/**
	 * Shown only when is_show_vip_dialog is "1" and the user is logged out or not a VIP, at most
	 * once per day of month. The day is stored in first_show_vip before showing, so "07" stored on
	 * the 7th blocks any further show that day.
	 */
	private void showVipDialog() {
		if (!TextUtils.equals("1", AppApplication.getApp().getStringInConfigFile("is_show_vip_dialog", "0"))) {
			return;
		}
		if (!AppApplication.getApp().isLogin() || !AppApplication.getApp().getUserInfo().isVip()) {
			String day = TimeUtils.getCurrentTime("dd");
			if (SharePrefUtils.getSharePf("first_show_vip", "0").equals(day)) {
				return;
			} else {
				SharePrefUtils.saveSharePf("first_show_vip", day);
			}
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_newhongbao, null);
			View open = view.findViewById(R.id.iv_cancel);
			TextView tvBounds = (TextView) view.findViewById(R.id.tv_bounds);
			TextView tvRegister = (TextView) view.findViewById(R.id.tv_register);

			tvBounds.setText(AppApplication.getApp().getStringInConfigFile("vip_money", "9.8元成为VIP"));
			tvRegister.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent vip = new Intent(MainActivity.this, PayDetailsActivity.class);
					vip.putExtra("url", ApiUrls.vipIndexUrl);
					vip.putExtra("title", "蓝海VIP特权");
					startActivity(vip);
					DialogManager.getInstance().dismissCDialog();
				}
			});

			open.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogManager.getInstance().dismissCDialog();
				}
			});
			HashMap<String, Object> objectMap = new HashMap<>();
			// Options for DialogManager: width 280, not dismissed by an outside touch, and the
			// dialogWindowAnim2 animation.
			objectMap.put("width", 280);
			objectMap.put("touchOutside", false);
			objectMap.put("anim", R.style.dialogWindowAnim2);
			DialogManager.getInstance().showCDialog(view, this, objectMap);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 until the first one.
	 */
	private long lastBackPressTime;

	/**
	 * A null event and the menu key are consumed. Back first goes to a full-screen video, then to
	 * the news fragment on button 1 or the h5 fragment on button 3, then to a double-press exit: a
	 * first press at 0 ms shows the toast, and a second within 2000 ms (for example at 1500 ms)
	 * exits, while one at 2500 ms shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event == null) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (JCVideoPlayer.backPress()) {
				return true;
			}
			if (currentTab == 1) {
				if (newsFragment != null && newsFragment.canBack()) {
					return true;
				}
			} else if (currentTab == 3) {
				if (h5Fragment != null && h5Fragment.canBack()) {
					return true;
				}
			}
			if (newsFragment != null) {
				Intent intent = getIntent();
				// isBaidu is false when the launch intent set baidu_search to true, and then a
				// single back press exits with no toast.
				boolean isBaidu = intent != null ? (!intent.getBooleanExtra("baidu_search", false)) : true;
				if (isBaidu && System.currentTimeMillis() - lastBackPressTime > 2000L) {
					try {
						Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					lastBackPressTime = System.currentTimeMillis();
				} else {
					try {
						DownloadManager.getManager().exit();
						AppManager.getAppManager().AppExit(getApplicationContext());
						finish();
					} catch (Exception e) {
					}
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Mirrors the button index last passed to selectTab, starting at 1; onKeyDown reads it to
	 * choose which fragment handles back.
	 */
	private int currentTab = 1;

	/**
	 * Handles the bottom and top-bar buttons plus buttons inside dialogs built elsewhere, since
	 * checkRatingDialog sets this activity as the listener for tv_ok and tv_ok1.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialog_btn_bind_cancle:
			DialogUtils.getInstance().dismissDialog();
			break;
		case R.id.dialog_btn_bind_now:
			DialogUtils.getInstance().dismissDialog();
			AccountSdk.getInstance(MainActivity.this).jumpBindPhone(MainActivity.this);
			break;
		case R.id.top_more:
			// Opening the fight center hides the count badge and removes the fight_center dot
			// before starting the activity.
			if (topRightCount.getVisibility() == View.VISIBLE) {
				topRightCount.setVisibility(View.GONE);
			}
			// The analytics label depends on the adapter index; index 2 sends no event.
			int currentFragmentIndex = getCurrentFragmentIndex();
			if (currentFragmentIndex == 0) {
				MobclickAgent.onEvent(this, "1158", "首页咨询作战中心");
			} else if (currentFragmentIndex == 1) {
				MobclickAgent.onEvent(this, "1158", "首页圈子作战中心");
			} else if (currentFragmentIndex == 2) {
			} else if (currentFragmentIndex == 3) {
				MobclickAgent.onEvent(this, "1158", "首页消息作战中心");
			} else if (currentFragmentIndex == 4) {
				MobclickAgent.onEvent(this, "1158", "首页我的作战中心");
			}
			RedPointManager.getInstence().deleteChild(commentRedDot, "fight_center");
			startActivity(new Intent(this, FightCenterActivity.class));
			break;
		case R.id.title_bar_top_btn_left:
			// A logged-in user opens their own homepage, with the same id passed as both extras.
			// Otherwise login runs: isFlush refreshes the whole header, and any other non-null
			// user only reloads the avatar.
			if (AppApplication.getApp().isLogin()) {
				int currentFragmentIndex1 = getCurrentFragmentIndex();
				if (currentFragmentIndex1 == 0) {
					MobclickAgent.onEvent(this, "1158", "首页咨询用户中心");
				} else if (currentFragmentIndex1 == 1) {
					MobclickAgent.onEvent(this, "1158", "首页圈子用户中心");
				} else if (currentFragmentIndex1 == 2) {
				} else if (currentFragmentIndex1 == 3) {
					MobclickAgent.onEvent(this, "1158", "首页消息用户中心");
				}

				String userId = AppApplication.getApp().getUserInfo().getId();
				Intent it = new Intent();
				it.setClass(this, OtherHomePageActivity.class);
				it.putExtra("intent_key_str_user_id", userId);
				it.putExtra("intent_key_str_my_user_id", userId);
				startActivity(it);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else {
				LoginManager.getInstence().login(this, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo != null && userInfo.isFlush()) {
							showOrHintUseLayout();
						} else if (userInfo != null) {
							setUserIcon();
						}
					}
				});
			}
			break;
		case R.id.iv_search:
			MobclickAgent.onEvent(this, "1158", "主页搜索");
			AppApplication.getApp().saveBooleanInConfigFile("isshowsearchred", true);
			startActivity(new Intent(this, SearchActivity.class));
			break;
		// Shows the circle fragment at adapter index 1 and hides the search, more and refresh
		// buttons, but only if both the adapter and the fragment exist.
		case R.id.main_forum_btn:
			selectTab(2);
			pageHeadFunctionText.setVisibility(View.GONE);
			lastTab = 1;
			if (pagerAdapter == null || circleFragment == null) {
				return;
			}
			MobclickAgent.onEvent(context, "1202", "社区");
			if (AppConstants.isNightMode) {
				titleRecentImage.setImageResource(R.drawable.widget_title_community);
			} else {
				titleRecentImage.setImageResource(R.drawable.widget_title_community_night);
			}
			pagerAdapter.onChanged(1);
			setTitleBarVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			setMoreButtonVisible(false);
			setRefreshVisible(false);
			break;
		// The configurable slot: clickGame switches the adapter to index 2 when its fragment
		// exists.
		case R.id.main_mall_btn:
			selectTab(3);
			lastTab = 1;
			clickGame();
			break;
		case R.id.main_message_btn:
			selectTab(4);
			findRedDot.setVisibility(View.GONE);
			lastTab = 1;
			// Saving isshowfindred true keeps the find dot hidden in later bindViews calls.
			appConfig.edit().putBoolean("isshowfindred", true).commit();
			MobclickAgent.onEvent(context, "1202", "发现");
			showFindTab();
			break;
		case R.id.main_user_btn:
			selectTab(5);
			pageHeadFunctionText.setVisibility(View.GONE);
			lastTab = 1;
			if (pagerAdapter == null) {
				return;
			}
			MobclickAgent.onEvent(context, "1202", "我的");
			pagerAdapter.onChanged(4);
			refreshButton.setVisibility(View.GONE);
			break;
		// Home re-tap behaviour is driven by lastTab: a first tap after another tab switches to
		// news, and a repeat tap refreshes the visible list.
		case R.id.main_home_btn:
			selectTab(1);
			pageHeadFunctionText.setVisibility(View.GONE);
			if (lastTab != 1) {
				MobclickAgent.onEvent(context, "1202", "咨讯刷新点击");
				flushNewsPage();
			} else {
				clickZhiXun();
			}
			lastTab = 1;
			lastTab += 1;
			break;
		// Both controls refresh the news page whether or not news is the visible tab.
		case R.id.top_refresh:
		case R.id.title_recent:
			if (newsFragment != null) {
				newsFragment.flushCurrentPage();
			}
			break;
		// is_ego needs a login before opening the history screen; is_game opens the
		// downloaded-games list; other types do nothing.
		case R.id.page_head_function:
			if (navButtonControl != null && "is_ego".equals(navButtonControl.getType())) {
				if (!AppApplication.getApp().isLogin()) {
					LoginManager.getInstence().login(this);
					return;
				}
				startActivity(new Intent(this, MineIndianaHistoryActivity.class));
			} else if (navButtonControl != null && "is_game".equals(navButtonControl.getType())) {
				startActivity(new Intent(this, MyGameListActivity.class));
			}
			break;
		case R.id.text_do_xiaomi:
			if (AppApplication.getApp().getUserInfo() == null || !AppApplication.getApp().isLogin()) {
				LoginManager.getInstence().login(this, false, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo != null && userInfo.isFlush()) {
							showOrHintUseLayout();
						} else if (userInfo != null && !userInfo.isFlush()) {
							setUserIcon();
						}
					}
				});
				return;
			}
			startActivity(new Intent(this, XiaoMiActivity.class));
			break;

		case R.id.tv_ok1:
			DialogUtils.getInstance().dismissDialog();
			startActivity(new Intent(MainActivity.this, NewSendFeedbackActivity.class));
			break;
		case R.id.tv_ok:
			DialogUtils.getInstance().dismissDialog();
			openMarketRating();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens GameRankActivity; it does not switch the bottom tab.
	 */
	public void jumpToMall() {
	    startActivity(new Intent(MainActivity.this, GameRankActivity.class));
	}

	/**
	 * Sets the top bar for the configurable slot, then checks that the adapter and the fragment
	 * for the current type exist. A missing one returns before onChanged(2). For is_game the title
	 * image is set before those checks.
	 */
	public void clickGame() {
		pageHeadFunctionText.setVisibility(View.VISIBLE);
		setTitleBarVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		setMoreButtonVisible(false);
		setRefreshVisible(true);
		if (navButtonControl == null) {
			if (pagerAdapter == null) {
				return;
			}
			if (shopFragment == null) {
				return;
			}
			if (AppConstants.isNightMode && shopFragment != null) {
				titleRecentImage.setImageResource(R.drawable.widget_title_shopping);
			} else {
				titleRecentImage.setImageResource(R.drawable.widget_title_shopping_night);
			}
			MobclickAgent.onEvent(this, "1202", "主页下方菜单商城点击");
		} else if ("is_ego".equals(navButtonControl.getType())) {
			if (pagerAdapter == null) {
				return;
			}
			if (egoFragment == null) {
				return;
			}
			MobclickAgent.onEvent(this, "1202", "主页下方菜单" + navButtonControl.getName() + "点击");
		} else if ("is_game".equals(navButtonControl.getType())) {
			if (AppConstants.isNightMode) {
				titleRecentImage.setImageResource(R.drawable.widget_title_game);
			} else {
				titleRecentImage.setImageResource(R.drawable.widget_title_game_night);
			}
			if (pagerAdapter == null) {
				return;
			}
			if (gameFragment == null) {
				return;
			}
			MobclickAgent.onEvent(this, "1202", "主页下方菜单游戏点击");
		} else if ("is_shop".equals(navButtonControl.getType())) {
			if (pagerAdapter == null) {
				return;
			}
			if (shopFragment == null) {
				return;
			}
			MobclickAgent.onEvent(this, "1202", "主页下方菜单商城点击");
		} else if ("is_h5".equals(navButtonControl.getType())) {
			if (pagerAdapter == null) {
				return;
			}
			if (h5Fragment == null) {
				return;
			}
			MobclickAgent.onEvent(this, "1202", "主页下方菜单" + navButtonControl.getName() + "点击");

		} else if ("is_original".equals(navButtonControl.getType())) {
			if (pagerAdapter == null) {
				return;
			}
			if (originalFragment == null) {
				return;
			}
			if (AppConstants.isNightMode) {
				titleRecentImage.setImageResource(R.drawable.widget_title_military1);
			} else {
				titleRecentImage.setImageResource(R.drawable.widget_title_military2);
			}
			MobclickAgent.onEvent(this, "1202", "主页下方菜单" + navButtonControl.getName() + "点击");

		} else if ("is_video".equals(navButtonControl.getType())) {
			if (pagerAdapter == null) {
				return;
			}
			if (videoFragment == null) {
				return;
			}
			if (AppConstants.isNightMode) {
				titleRecentImage.setImageResource(R.drawable.widget_title_military);
			} else {
				titleRecentImage.setImageResource(R.drawable.widget_title_military_night);
			}
			MobclickAgent.onEvent(this, "1202", "主页下方菜单视频点击");
		}
		pagerAdapter.onChanged(2);
	}

	/**
	 * Resets lastTab so the home-tap logic starts over, then selects and shows the news tab.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void jumpToZhiXun() {
		lastTab = 1;
		selectTab(1);
		clickZhiXun();

	}

	/**
	 * Uses the news fragment's pager position to pick its child fragment. Only NewsListFragment
	 * and ImageListFragment children are refreshed; the local variable shadows the newsFragment
	 * field.
	 */
	private void flushNewsPage() {
		int currentItem = newsFragment.getmViewPager().getCurrentItem();
		Fragment fragment = (Fragment) newsFragment.getFragments().get(currentItem);
		if (fragment instanceof NewsListFragment) {
			NewsListFragment newsFragment = (NewsListFragment) fragment;
			newsFragment.flushData();
		} else if (fragment instanceof ImageListFragment) {
			ImageListFragment imageFragment = (ImageListFragment) fragment;
			imageFragment.flushData();
		}
	}

	/**
	 * Hides the header controls, then switches the adapter to index 3 when the adapter and find
	 * fragment exist.
	 */
	private void showFindTab() {
		setTitleBarVisibility(View.GONE);
		pageHeadFunctionText.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		setMoreButtonVisible(false);
		setRefreshVisible(true);
		if (pagerAdapter == null) {
			return;
		}
		if (findFragment == null) {
			return;
		}
		if (AppConstants.isNightMode) {
			titleRecentImage.setImageResource(R.drawable.widget_title_find);
		} else {
			titleRecentImage.setImageResource(R.drawable.widget_title_find_night);
		}
		pagerAdapter.onChanged(3);
	}

	/**
	 * When the adapter is already on index 0, the news data is exchanged in place; otherwise the
	 * title image is set and the adapter switches to 0.
	 */
	public void clickZhiXun() {
		setTitleBarVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		setMoreButtonVisible(true);
		setRefreshVisible(true);
		if (pagerAdapter == null) {
			return;
		}
		if (newsFragment == null) {
			return;
		}
		MobclickAgent.onEvent(context, "1202", "资讯");
		if (pagerAdapter.getCurrentTab() == 0) {
			newsFragment.exchangeData();
		} else {
			if (AppConstants.isNightMode) {
				titleRecentImage.setImageResource(R.drawable.widget_title_military);
			} else {
				titleRecentImage.setImageResource(R.drawable.widget_title_military_night);
			}
			pagerAdapter.onChanged(0);
		}
	}

	/**
	 * Same top-bar setup as the shop branch of clickGame, then switches to index 2 when the shop
	 * fragment exists.
	 */
	public void clickMall() {
		setTitleBarVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		setMoreButtonVisible(false);
		setRefreshVisible(true);
		if (pagerAdapter == null) {
			return;
		}
		if (shopFragment == null) {
			return;
		}
		if (AppConstants.isNightMode) {
			titleRecentImage.setImageResource(R.drawable.widget_title_shopping);
		} else {
			titleRecentImage.setImageResource(R.drawable.widget_title_shopping_night);
		}
		pagerAdapter.onChanged(2);
	}

	/**
	 * Rebuilds the screen for the new theme, then refreshes the news page 2000 ms later. The new
	 * Handler() binds to the calling thread's Looper, so this must be called from a thread that
	 * has one, normally the UI thread.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void flushAllData(boolean forUserFragment) {
		JCVideoPlayer.releaseAllVideos();
		changeThemeMode(forUserFragment);
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (newsFragment != null) {
					newsFragment.flushCurrentPage();
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Re-applies the theme, resets config, inflates a new layout and rebuilds the views and
	 * fragments, so earlier view and fragment references become stale. The avatar and VIP badge
	 * are restored, and the tab ends on user (index 4, button 5) or home (index 0, button 1).
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void changeThemeMode(boolean forUserFragment) {
		JCVideoPlayer.releaseAllVideos();
		if (AppConstants.isNightMode) {
			setTheme(R.style.AppThemeDefault);
		} else {
			setTheme(R.style.AppThemeNight);
		}
		AppApplication.getApp().resetConfig();
		for (Fragment fragment : fragmentList) {
			getSupportFragmentManager().beginTransaction().remove(fragment);
		}
		setContentView(R.layout.main);
		bindViews();
		initFragments();

		UserInfo temp = AppApplication.getApp().getUserInfo();
		if (AppApplication.getApp().isLogin() && temp != null) {
			AvatarLoader.loadImageView(this, temp.getUserImg(), headImage);
			if (temp.isVip()) {
				vipBadge.setVisibility(View.VISIBLE);
			}
		}
		if (forUserFragment) {
			pagerAdapter.onChanged(4);
			selectTab(5);
		} else {
			selectTab(1);
			if (AppConstants.isNightMode) {
				titleRecentImage.setImageResource(R.drawable.widget_title_military);
			} else {
				titleRecentImage.setImageResource(R.drawable.widget_title_military_night);
			}
			pagerAdapter.onChanged(0);
			setTitleBarVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks for updates once the days since prefFirstAppTime reach prefSignUpDay. On first
	 * launch, checkRatingDialog has just saved the time, so a setting of "0" passes (0 ≥ 0) while
	 * "3" waits 259200000 ms. Multiplying by the long literal keeps the product from overflowing
	 * int.
	 */
	private void checkAppUpdate() {
		if (appConfig == null) {
			return;
		}
		long before = appConfig.getLong(AppConstants.prefFirstAppTime, 0);
		if (System.currentTimeMillis() - before >= StringUtils.toInt(appConfig.getString(AppConstants.prefSignUpDay, "0")) * 86400000L) {
			UpdateManager.getInstance(this).postDatas(this, AppApplication.getApp().getUserId_2(), new UpdateManager.UpdateListener() {

				@Override
				public boolean isUpdate(int mark, String msg) {
					// Every update notice is accepted.
					return true;
				}
			}, new UpdateManager.DownLoadListener() {

				@Override
				public void finish() {
					MobclickAgent.onEvent(MainActivity.this, "1166", "更新版本完成");
				}

				@Override
				public void start() {
					MobclickAgent.onEvent(MainActivity.this, "1166", "更新版本完成");
				}
			});
		}
	}

	/**
	 * The detail screen for the offered push article, held until the user taps view; ignoring the
	 * dialog clears it.
	 */
	private Intent pendingIntent;
	
	/**
	 * Runs only when the news pager is on item 1. It reads today's editor_recommend offline file
	 * and deletes it right after reading, so each saved article is offered once. is_pay articles
	 * open PayDetailsActivity; others open DetailsActivity with pushDetail.
	 */
	private void showPendingPushNews() {
		if (newsFragment != null && newsFragment.getmViewPager() != null && newsFragment.getmViewPager().getCurrentItem() == 1) {
			// TimeUtils.getStrTime_ymd receives the current time in whole seconds, as a string, to
			// build today's file name.
			String datestr = "" + System.currentTimeMillis() / 1000;
			File file = AppFileUtils.getOffFileByName("editor_recommend" + TimeUtils.getStrTime_ymd(datestr), false);
			if (file != null && file.exists() && file.length() > 0) {
				String datas = AppFileUtils.file2String(file, "utf-8");
				file.delete();
				if (!TextUtils.isEmpty(datas)) {
					NewsEntity news = null;
					try {
						JSONObject obj = new JSONObject();
						news = JSONObject.parseObject(datas, NewsEntity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (news != null) {
						if ("is_pay".equals(news.getNewsAttribute())) {
							pendingIntent = new Intent(MainActivity.this, PayDetailsActivity.class);
							pendingIntent.putExtra("news", news);
						} else {
							pendingIntent = new Intent(MainActivity.this, DetailsActivity.class);
							pendingIntent.putExtra("parameter1", "pushDetail");
							pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							pendingIntent.putExtra("news", news);
						}
						DialogUtils.getInstance().showTwoBtnDialog(MainActivity.this, news.getTitle(), news.getNewsAbstract(), "立即查看", "忽略", new DialogUtils.OnDialogTwoBtnClick() {

							@Override
							public void onOkClick() {
								MobclickAgent.onEventValue(MainActivity.this, "1001", null, 1);
								if (pendingIntent != null) {
									startActivity(pendingIntent);
								}
							}

							@Override
							public void onCancleClick() {
								pendingIntent = null;
							}
						});

					}
				}
			} else {
				pendingIntent = null;
			}
		}

	}

	/**
	 * Saves the download status and unregisters the receiver before super.onDestroy; the ads are
	 * released after it.
	 */
	@Override
	protected void onDestroy() {
		UpdateManager.getInstance(this).saveDownLoadStatus(this);
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
		releaseAds();
	}

	/**
	 * Destroys the reward ad, unregisters the config callback, destroys every cached native ad and
	 * slot manager, then empties those static collections, which are shared beyond this activity.
	 * Any exception is printed and skips the remaining steps without failing onDestroy.
	 */
	private void releaseAds() {
		try {
			if (rewardAd != null) {
				rewardAd.destroy();
			}
			if (configCallback != null) {
				GMMediationAdSdk.unregisterConfigCallback(configCallback);
			}
			for (GMNativeAd ad : AdCache.gmAds) {
				ad.destroy();
			}
			AdCache.gmAds.clear();
			if (AdSlotConfig.managers != null) {
				for (Map.Entry<String, AdSlotConfig> entry : AdSlotConfig.managers.entrySet()) {
					if (entry != null && entry.getValue() != null) {
						entry.getValue().destroy();
					}
				}
				AdSlotConfig.managers.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver messageReceiver;

	/**
	 * Apart from the first resume, the header is refreshed. A pending push article is offered,
	 * swipe-back is re-enabled and addGoldForFixApp is called on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!firstResume) {
			showOrHintUseLayout();
		}
		showPendingPushNews();
		firstResume = false;
		AppConstants.backSwipeAllowed = true;
		DownloadManager.getManager().addGoldForFixApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	/**
	 * Every startActivity from this activity gets the slide-in transition. The options overload of
	 * startActivityForResult below does the same.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * The avatar and VIP badge are touched only when the visibility actually changes, and the
	 * badge only for a logged-in VIP. The left title button is enabled only while visible.
	 */
	private void setTitleBarVisibility(int visibility) {
		if (headImage.getVisibility() != visibility) {
			headImage.setVisibility(visibility);
			if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo().isVip()) {
				vipBadge.setVisibility(visibility);
			}
		}
		titleLeftButton.setEnabled(visibility == View.VISIBLE);
	}

	/**
	 * No-op while the view is unbound.
	 */
	private void setMoreButtonVisible(boolean visible) {
		if (moreButton == null) {
			return;
		}
		if (visible) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The progress bar is always left INVISIBLE so it keeps its space, while the refresh button
	 * switches between VISIBLE and GONE. Nothing changes while either view is unbound.
	 */
	private void setRefreshVisible(boolean visible) {
		if (refreshButton == null) {
			return;
		}
		if (progressBar == null) {
			return;
		} else {
			if (visible) {
				refreshButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				refreshButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 评分提示
	private boolean checkRatingDialog() {
		// The first call stores the first-use time and returns false. Later, once the whole days
		// reach 7 × prefCancelPingfen (default 1, so 7 days), the dialog is shown and the
		// multiplier is set to 2000000, so the next threshold is 14000000 days. It returns true
		// only when shown, and never once the market was opened.
		if (appConfig == null) {
			return false;
		}
		if (appConfig.getBoolean(AppConstants.prefIsToMarket, false)) {
			return false;
		}
		long fristTime = appConfig.getLong(AppConstants.prefFirstAppTime, 0L);
		long currentTime = System.currentTimeMillis();
		if (fristTime == 0) {
			appConfig.edit().putLong(AppConstants.prefFirstAppTime, currentTime).commit();
			return false;
		} else {
			long l = currentTime - fristTime;
			// Whole days elapsed, with the remainder dropped: 13 days and 23 hours count as 13.
			int day = (int) (l / 86400000L);
			int temp = 7 * appConfig.getInt(AppConstants.prefCancelPingfen, 1);
			if (day >= temp) {
				View v = getLayoutInflater().inflate(R.layout.dialog_pingfen, null);
				v.findViewById(R.id.tv_cancel1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.getInstance().dismissDialog();
					}
				});
				v.findViewById(R.id.tv_ok).setOnClickListener(this);
				v.findViewById(R.id.tv_ok1).setOnClickListener(this);
				SharedPreferences.Editor edit = appConfig.edit();
				edit.putInt(AppConstants.prefCancelPingfen, 2000000);
				edit.commit();
				DialogUtils.getInstance().showCoustomDialog(this, v);
				return true;
			}
		}
		return false;
	}

	/**
	 * An account-SDK login goes straight to checkLogin(true). Otherwise the first launch after an
	 * upgrade (the flag defaults to true and is cleared here) tries the stored uid, unless
	 * cancel_login is set or the uid is "0". Later launches call checkLogin(false).
	 */
	private void checkLoginOnLaunch() {
		boolean isUpdateLogin = SharePrefUtils.getSharePf(AppConstants.prefUpgradeLogin, true);
		if (AccountSdk.getInstance(this).isLogin(this)) {
			checkLogin(true);
		} else if (isUpdateLogin) {
			SharePrefUtils.saveSharePf(AppConstants.prefUpgradeLogin, false);
			boolean isCancel = SharePrefUtils.getSharePf("cancel_login", false);
			if (isCancel) return;
			String uid = SharePrefUtils.getSharePf("id", "0");
			if (!"0".equals(uid)) {
				loginByUid2(uid);
			}
		} else {
			checkLogin(false);
		}
	}

	/**
	 * Logs in with the saved uid. Only a result marked isFlush refreshes the header and notifies
	 * UserLoginNotifier.
	 */
	private void loginByUid2(String uid) {
		LoginManager.getInstence().loginByUid(this, uid, false, new LoginCallback() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				if (userInfo != null && userInfo.isFlush()) {
					showOrHintUseLayout();
					UserLoginNotifier.getInstence().onUserLoginOrLoginOut();
				}
			}
		});
	}

	/**
	 * Does nothing unless splashLogin is true or the account SDK reports a login. The first check
	 * on a new day of month sets CustomConfig.isNewDay. A failed refresh for a logged-out user
	 * offers a retry that calls this with true.
	 */
	private void checkLogin(boolean splashLogin) {
		if (splashLogin || AccountSdk.getInstance(this).isLogin(this)) {
			String day = TimeUtils.getCurrentTime("dd");
			if (!SharePrefUtils.getSharePf(AppConstants.prefFirstLogin, "0").equals(day)) {
				SharePrefUtils.saveSharePf(AppConstants.prefFirstLogin, day);
				CustomConfig.isNewDay = true;
			}
			LoginManager.getInstence().flushUserInfo(this, true, false, new LoginCallback() {
				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					if (userInfo != null && userInfo.isFlush()) {
						showOrHintUseLayout();
						UserLoginNotifier.getInstence().onUserLoginOrLoginOut();
					} else if (userInfo != null && !userInfo.isFlush()) {
						setUserIcon();
					}

				}

				@Override
				public void onLoginError() {
					super.onLoginError();
					showOrHintUseLayout();
					if (!AppApplication.getApp().isLogin()) {
						DialogUtils.getInstance().showTwoBtnDialog(MainActivity.this, "报告长官", "登录失败,是否重新登录", "重新登录", "暂不登录", new DialogUtils.OnDialogTwoBtnClick() {
							@Override
							public void onOkClick() {
								checkLogin(true);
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
	 * Returns if views are unbound, there is no user or cancel_login is set. The avatar loads only
	 * once while AppConstants.titleAvatarLoaded stays false, which later calls and rebuilt layouts
	 * read.
	 */
	public void setUserIcon() {
		if (headImage == null) return;
		if (AppApplication.getApp().getUserInfo() == null) return;
		boolean isCancel = SharePrefUtils.getSharePf("cancel_login", false);
		if (isCancel) return;
		if (headImage.getVisibility() == View.VISIBLE && AppApplication.getApp().getUserInfo().isVip()) {
			vipBadge.setVisibility(View.VISIBLE);
		}
		if (!AppConstants.titleAvatarLoaded) {
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (userInfo != null) {
				AvatarLoader.loadImageView(this, userInfo.getUserImg(), headImage, R.drawable.title_nologin_user, R.drawable.title_nologin_user);
				AppConstants.titleAvatarLoaded = true;
			}
		}
	}

	/**
	 * Request codes 2 and 110 are forwarded to the circle fragment, since the result came back to
	 * this activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 || requestCode == 110) {
			if (circleFragment != null) {
				circleFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Keeps the video player's landscape flag in step with the device orientation; other
	 * orientation values leave it unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			JCVideoPlayer.isLandscape = true;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			JCVideoPlayer.isLandscape = false;
		}
	}

	private void openMarketRating() {
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_nomark));
		}
		SharedPreferences.Editor edit = appConfig.edit();
		edit.putBoolean(AppConstants.prefIsToMarket, true);
		edit.commit();
	}

	/**
	 * "ForLoginAction" refreshes the message center list. Any other value, including a null data
	 * that String.valueOf turns into "null", goes to messageHandler as code 0.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if ("ForLoginAction".equals(String.valueOf(data))) {
			MessageManager.getInstance().requestMessageCenterListData(this);
		} else {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = data;
			messageHandler.sendMessage(msg);
		}

	}

	/**
	 * Each broadcast passes its unread extra (0 when missing) as an Integer to update, which ends
	 * in messageHandler code 0. Registered from onCreate and unregistered in onDestroy.
	 */
	private void registerMessageReceiver() {
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int unReadCount = intent.getIntExtra("unread", 0);
				MainActivity.this.update(null, unReadCount);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velbenix.app.MIER_MESSAGE_CENTER_RED");
		registerReceiver(messageReceiver, filter);
	}

	public void changeTextSize() {
		if (this.newsFragment != null) {
			newsFragment.changeTextSize();
		}
	}

	/**
	 * Asks at most once per day. When today's request has already been made, the reward dialog is
	 * shown only if storage or phone-state permission is granted. Otherwise the time is saved
	 * before asking, so a denial does not prompt again that day; the rationale requests again, and
	 * a grant shows the reward dialog.
	 */
	@SuppressLint("WrongConstant")
	private void requestStoragePermission() {
		boolean isGetToday = com.teldero.utils.TimeUtils.isToday(SPUtils.getInstance().getLong("getPermission"));
		if (isGetToday) {
			if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") || PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
				showRewardDialogIfNeeded();
			}
			return;
		}
		SPUtils.getInstance().put("getPermission", System.currentTimeMillis());

		PermissionUtils.permission("STORAGE", "android.permission.READ_PHONE_STATE")
		               .rationale(new PermissionUtils.OnRationaleListener() {
			               @Override
			               public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
				               shouldRequest.again(true);
			               }
		               }).callback(new PermissionUtils.FullCallback() {
			@Override
			public void onGranted(List<String> permissionsGranted) {
				showRewardDialogIfNeeded();
			}

			@Override
			public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
			}
		}).request();

	}
}
