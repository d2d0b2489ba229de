/*
 * Drives the user-centre page: it shows either a login prompt with account-login buttons or the
 * signed-in user's avatar, rank, counters and order badges, and sends taps on its options to other
 * activities, asking for login first for most of them. onCreateView inflates and wires the view
 * once and keeps it. onStart and onResume then refresh user data, login state and the drafts badge
 * through a one-second throttle. Every successful login path reruns refreshLoginState, which swaps
 * the visible panels and the header height. The page also flips the global day/night flag, and
 * starts an offline download service whose progress broadcasts update a text line in the header.
 */
package com.teldero.view.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbenix.account.AccountSdk;
import com.velbenix.account.activity.RegistActivity;
import com.velbenix.account.escrowaccount.qq.QQLoginHelper;
import com.velbenix.account.escrowaccount.qq.QQUserInfo;
import com.velbenix.account.escrowaccount.weibo.WeiboLoginHelper;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.UserInfo;
import com.teldero.callback.ImageTagListener;
import com.teldero.callback.LoginCallback;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.PullToZoomScrollViewEx;
import com.teldero.service.OffLineDownLoadService;
import com.teldero.utils.BitmapRecycler;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.MainActivity;
import com.teldero.view.earn.activity.WeizProfitActivity;
import com.teldero.view.set.SearchActivity;
import com.teldero.view.set.SetActivity;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.shop.activity.ShoppingAddressList;
import com.teldero.view.shop.activity.ShoppingOrderListActvity;
import com.teldero.view.user.drafts.DraftsActivity;
import com.teldero.view.user.drafts.DraftsManager;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.info.RankActivity;
import com.teldero.view.user.info.UserInfoActivity;
import com.teldero.view.user.save.SaveActivity;
import com.teldero.view.user.task.FightCenterActivity;
import com.teldero.view.user.wallet.WalletActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.openapi.models.User;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 用户中心
 */
public class UserPageFragment extends Fragment implements Handler.Callback, View.OnClickListener {

	/**
	 * Pull-to-zoom container; its header size is set only by setLoggedInHeader and
	 * setLoggedOutHeader.
	 */
	private PullToZoomScrollViewEx scrollView;
	/**
	 * Host activity, set in onAttach; callbacks use it to start activities, refresh its layouts
	 * and post work to the UI thread.
	 */
	private MainActivity mainActivity;
	private TextView fansView;
	private RelativeLayout mainOption, attentionOption, draftsOption, walletOption, settingsOption, taskOption,
			feedbackOption, downloadOption, downloadingLayout, readModeOption;
	private RelativeLayout saveOption, searchOption;
	/**
	 * Created in onCreateView with this fragment as its Handler.Callback, so its messages reach
	 * handleMessage on the thread that built the view.
	 */
	private Handler handler;
	private ProgressBar progressBar;
	private TextView loadingText;
	/**
	 * Largest msg.arg1 seen by handleMessage; starts at 0 and only grows, so it serves as the
	 * total in the progress text.
	 */
	private int maxProgress;
	private ImageView cancelIcon;
	private CircleImageView avatarView;
	private TextView nicknameView, militaryTimeView, rankNameView, goldView, profitView, integralView, readStyleView;
	private LinearLayout rankLayout;
	private ImageView jumpIcon, rankIconView;
	/**
	 * Created again on every onCreateView; it sets the zoom background and frees its bitmaps in
	 * onDestroy.
	 */
	private BitmapRecycler drawableHelper;
	private DisplayImageOptions circleImageOptions;
	/**
	 * Inflated once and reused: later onCreateView calls return this same tree without repeating
	 * setup.
	 */
	private View rootView;
	/**
	 * Shows the draft count, or is hidden when the count is zero.
	 */
	private TextView draftsBadge;
	/**
	 * Red dot on the feedback option, cleared when that option is tapped.
	 */
	private View commentBadge;
	private MineOrderManager mineOrderManager;
	private DraftsManager draftsManager;

	private RelativeLayout orderOption;
	private TextView unpaidView, unsentView, unreceivedView, uncommentedView;

	/**
	 * Intent extra key under which onClick passes the order tab: 0 from the order option, 1
	 * unpaid, 2 unsent, 3 unreceived, 4 uncommented.
	 */
	public static String orderTypeKey = "order_type";

	/**
	 * Built on the first order tap and reused; only the orderTypeKey extra is overwritten before
	 * each launch.
	 */
	private Intent orderIntent;
	/**
	 * 0 until the first refresh, then 1 for the tall signed-in header and 2 for the short
	 * signed-out one; lets the header setters skip repeated layout changes.
	 */
	private int headerMode = 0;
	private TextView unpaidMsgView, unsentMsgView, unreceivedMsgView, uncommentedMsgView;
	private LinearLayout infoLayout, loginPromptLayout;
	private ImageView zoomImage;
	/**
	 * Broadcast action the offline progress receiver is registered for.
	 */
	public static String offlineAction = "com.velbenix.offline";
	/**
	 * Created and registered lazily on the first confirmed offline download; null until then.
	 */
	OffLineDownLoadBroadCast offlineReceiver;
	/**
	 * Time of the last refreshDataIfStale run in epoch milliseconds; 0 means never, so the first
	 * call always refreshes.
	 */
	private long lastFlushTime;

	private boolean downloadReady = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than MainActivity.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		drawableHelper = new BitmapRecycler(getContext());
		// Only the first call builds the view; if the fragment's view is recreated, it gets the
		// same tree with its listeners and field bindings intact.
		if (rootView == null) {
			// Inflated with no parent, so the root element's layout_* attributes are not applied.
			rootView = inflater.inflate(R.layout.activity_pull_to_zoom_scroll_view1, null);
			initViews(rootView);
			// Must follow initViews, which looks up readStyleView.
			refreshReadModeText();
			bindLoginButtons(rootView);
			handler = new Handler(this);
			// When dayTheme is true the day background is used, otherwise the night one. The same
			// flag picks the read-mode label in refreshReadModeText.
			if (AppConstants.dayTheme) {
				if (drawableHelper != null)
					drawableHelper.setDrawable(zoomImage, R.drawable.right_nav_weather_sunny_bg);
			} else {
				if (drawableHelper != null)
					drawableHelper.setDrawable(zoomImage, R.drawable.right_nav_weather_sunny_bg_night);
			}

			// Picks panels and header height from the current login state; needs the views found
			// by initViews.
			refreshLoginState();
			if (zoomImage == null) {
				zoomImage = (ImageView) rootView.findViewById(R.id.iv_zoom);
			}
			if (AppConstants.dayTheme) {
				if (drawableHelper != null)
					drawableHelper.setDrawable(zoomImage, R.drawable.right_nav_weather_sunny_bg);
			} else {
				if (drawableHelper != null)
					drawableHelper.setDrawable(zoomImage, R.drawable.right_nav_weather_sunny_bg_night);
			}
		}

		return rootView;
	}

	/**
	 * Looks up every view once and sends most taps to onClick; the view fields stay null until
	 * this runs, so it must precede every other method that uses them.
	 */
	private void initViews(View rootView) {
		zoomImage = (ImageView) rootView.findViewById(R.id.iv_zoom);
		// 粉丝
		fansView = (TextView) rootView.findViewById(R.id.text_fans);
		// 我的主页
		mainOption = (RelativeLayout) rootView.findViewById(R.id.option_mymain);
		// 我的关注
		attentionOption = (RelativeLayout) rootView.findViewById(R.id.option_myattention);
		// 我的钱包
		walletOption = (RelativeLayout) rootView.findViewById(R.id.option_mywallet);
		// 草稿箱
		draftsOption = (RelativeLayout) rootView.findViewById(R.id.option_drafts);
		// 设置
		settingsOption = (RelativeLayout) rootView.findViewById(R.id.option_set);

		// 滑动的view
		scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view1);
		saveOption = (RelativeLayout) rootView.findViewById(R.id.option_save);
		// 搜索
		searchOption = (RelativeLayout) rootView.findViewById(R.id.search_btn);
		// 用户-头像
		avatarView = (CircleImageView) rootView.findViewById(R.id.avatar);

		nicknameView = (TextView) rootView.findViewById(R.id.user_name);

		jumpIcon = (ImageView) rootView.findViewById(R.id.iv_tiaozhuanzh);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_info);
		loginPromptLayout = (LinearLayout) rootView.findViewById(R.id.li_nologin);

		nicknameView = (TextView) rootView.findViewById(R.id.user_name);
		militaryTimeView = (TextView) rootView.findViewById(R.id.user_military_time);

		rankNameView = (TextView) rootView.findViewById(R.id.user_junxian);
		rankLayout = (LinearLayout) rootView.findViewById(R.id.lin_layout_rank);
		goldView = (TextView) rootView.findViewById(R.id.user_jungong);
		profitView = (TextView) rootView.findViewById(R.id.user_earn);
		integralView = (TextView) rootView.findViewById(R.id.user_jifen);
		taskOption = (RelativeLayout) rootView.findViewById(R.id.option_task);
		feedbackOption = (RelativeLayout) rootView.findViewById(R.id.option_yijian);
		downloadOption = (RelativeLayout) rootView.findViewById(R.id.option_download);
		loadingText = (TextView) rootView.findViewById(R.id.text_loading);
		// This id comes from another module's R class, not the app's own.
		progressBar = (ProgressBar) rootView.findViewById(com.milavia.ad.R.id.progressBar1);
		cancelIcon = (ImageView) rootView.findViewById(R.id.iv_cancel);
		downloadingLayout = (RelativeLayout) rootView.findViewById(R.id.re_downloading);
		readStyleView = (TextView) rootView.findViewById(R.id.readStyle);
		readModeOption = (RelativeLayout) rootView.findViewById(R.id.option_readmode);
		rankIconView = (ImageView) rootView.findViewById(R.id.user_rank_iv_grade);
		draftsBadge = (TextView) rootView.findViewById(R.id.icon_red_drafts);
		commentBadge = rootView.findViewById(R.id.icon_red_comment);
		orderOption = (RelativeLayout) rootView.findViewById(R.id.option_order);
		unpaidView = (TextView) rootView.findViewById(R.id.tv_nopay);
		unsentView = (TextView) rootView.findViewById(R.id.tv_nosend);
		unreceivedView = (TextView) rootView.findViewById(R.id.tv_noreceive);
		uncommentedView = (TextView) rootView.findViewById(R.id.tv_nocomment);
		rootView.findViewById(R.id.lin_user_jifen).setOnClickListener(this);
		rootView.findViewById(R.id.lin_user_jinbi).setOnClickListener(this);
		rootView.findViewById(R.id.lin_user_weizhuan).setOnClickListener(this);
		rootView.findViewById(R.id.tv_address).setOnClickListener(this);

		orderOption.setOnClickListener(this);
		unpaidView.setOnClickListener(this);
		unsentView.setOnClickListener(this);
		unreceivedView.setOnClickListener(this);
		uncommentedView.setOnClickListener(this);
		readModeOption.setOnClickListener(this);
		downloadingLayout.setOnClickListener(this);
		settingsOption.setOnClickListener(this);
		downloadOption.setOnClickListener(this);
		attentionOption.setOnClickListener(this);
		draftsOption.setOnClickListener(this);
		mainOption.setOnClickListener(this);
		walletOption.setOnClickListener(this);
		saveOption.setOnClickListener(this);
		feedbackOption.setOnClickListener(this);
		taskOption.setOnClickListener(this);
		searchOption.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		jumpIcon.setOnClickListener(this);

		rankLayout.setOnClickListener(this);

		unpaidMsgView = (TextView) rootView.findViewById(R.id.daifukuan_msg);
		unsentMsgView = (TextView) rootView.findViewById(R.id.daifahuo_msg);
		unreceivedMsgView = (TextView) rootView.findViewById(R.id.daishouhuo_msg);
		uncommentedMsgView = (TextView) rootView.findViewById(R.id.daipingjia_msg);
		mineOrderManager = MineOrderManager.getInstance();
		// Hands the four badge views to the shared order manager and fills them at once; onResume
		// and the order-tab taps refill them later.
		mineOrderManager.setViewInMine(unpaidMsgView, unsentMsgView, unreceivedMsgView, uncommentedMsgView);
		mineOrderManager.bindDataWithTextMine();

	}

	/**
	 * The label tracks the current mode: set_day_night while in the day theme, action_night_mode
	 * while in the night theme.
	 */
	private void refreshReadModeText() {
		if (AppConstants.dayTheme) {
			readStyleView.setText(AppApplication.getApp().getString(R.string.set_day_night));
		} else {
			readStyleView.setText(AppApplication.getApp().getString(R.string.action_night_mode));
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.avatar:// 登录后头像
		case R.id.user_name:// 登陆后昵称
		case R.id.iv_tiaozhuanzh:// 登录后头像右侧的跳转标识：->
			// Login also starts when a session exists but holds no user object, so the profile
			// page never opens without user data.
			if (!AppApplication.getApp().isLogin() || AppApplication.getApp().getUserInfo() == null) {
				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});

			} else {
				getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class));
			}
			break;
		case R.id.lin_layout_rank: // 显示战绩勋章
			if (AppApplication.getApp().isLogin()) {
				Intent i = new Intent(getActivity(), RankActivity.class);
				// Passes the signed-in user's level as an extra; when logged out, this tap does
				// nothing.
				i.putExtra("otherUser_level", AppApplication.getApp().getUserInfo().getLevel());
				getActivity().startActivity(i);
			}
			break;
		case R.id.lin_user_jifen: // 显示战绩勋章
			if (AppApplication.getApp().isLogin()) {
				getActivity().startActivity(new Intent(mainActivity, RankActivity.class));
			} else {

				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});

			}
			break;
		case R.id.lin_user_weizhuan: // 显示微赚
			if (AppApplication.getApp().isLogin()) {
				getActivity().startActivity(new Intent(mainActivity, WeizProfitActivity.class));
			} else {
				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});

			}
			break;
		case R.id.login_mier: {
			LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					if (userInfo.isFlush()) {
						refreshLoginState();
						mainActivity.showOrHintUseLayout();
					} else {
						refreshLoginState();
					}
				}
			});
		}

			break;
		case R.id.login_qq:
			// Sends the open id from the helper's Tencent session, not the unionId the callback
			// receives, along with the small avatar URL and nickname; the numeric argument selects
			// the provider and differs per login button.
			QQLoginHelper.getInstance(getContext()).login(new QQLoginHelper.QQLoginCallback() {
				@Override
				public void success(String unionId, QQUserInfo qqUserInfo) {
					LoginManager.getInstence().otherLoginRequest((Activity) getContext(), 1, "",
							QQLoginHelper.getInstance(getContext()).getTencent().getOpenId(), "",
							qqUserInfo.figureurl_qq_1, qqUserInfo.nickname, new LoginCallback() {
								@Override
								public void onLoginSuccess(UserInfo userInfo) {
									if (userInfo.isFlush()) {
										refreshLoginState();
										mainActivity.showOrHintUseLayout();
									} else {
										refreshLoginState();
									}
								}
							});
				}
			});
			break;
		case R.id.login_weixin:
			// The failure callback is empty, so a failed or cancelled sign-in leaves the page
			// unchanged.
			WXLoginManager.getInstance(getContext()).login(new WXLoginManager.WXLoginCallback() {
				@Override
				public void success(WXUserInfo wxUserInfo) {
					LoginManager.getInstence().otherLoginRequest((Activity) getContext(), 4, "", wxUserInfo.openid, "",
							wxUserInfo.headimgurl, wxUserInfo.nickname, new LoginCallback() {
								@Override
								public void onLoginSuccess(UserInfo userInfo) {
									if (userInfo.isFlush()) {
										refreshLoginState();
										mainActivity.showOrHintUseLayout();
									} else {
										refreshLoginState();
									}
								}
							});
				}

				@Override
				public void faild(String reason) {

				}
			});
			break;
		case R.id.login_weibo:
			WeiboLoginHelper.getInstance(getContext()).login(new WeiboLoginHelper.WeiboLoginCallback() {
				@Override
				public void success(String unionId, User user) {
					// This provider passes its union id, the high-definition avatar URL and the
					// display name.
					LoginManager.getInstence().otherLoginRequest((Activity) getContext(), 2, "", unionId, "",
							user.avatar_hd, user.name, new LoginCallback() {
								@Override
								public void onLoginSuccess(UserInfo userInfo) {
									if (userInfo.isFlush()) {
										refreshLoginState();
										mainActivity.showOrHintUseLayout();
									} else {
										refreshLoginState();
									}
								}
							});
				}
			});
			break;
		case R.id.option_download:
			// 离线下载
			if (AppConstants.connectionType == 0) {// 无网络时提示无法下载
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.advertorialdetailsactivity_network));
			} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				startOfflineDownload();
			} else {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_nosd));
			}
			break;
		case R.id.option_drafts:
			// 草稿箱
			if (AppApplication.getApp().isLogin()) {
				getActivity().startActivity(new Intent(mainActivity, DraftsActivity.class));
			} else {
				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}

			break;
		case R.id.option_mymain:
			// 主页
			String otherUserId = null;
			if (AppApplication.getApp().isLogin()) {
				otherUserId = AppApplication.getApp().getUserInfo().getId();
			}
			if (!TextUtils.isEmpty(otherUserId)) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), OtherHomePageActivity.class);
				// The user's own id fills both the viewed-user and my-user extras.
				intent.putExtra("intent_key_str_user_id", otherUserId);
				intent.putExtra("intent_key_str_my_user_id", otherUserId);
				getActivity().startActivity(intent);
			} else {
				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;
		case R.id.option_mywallet:
			// 我的钱包
			if (AppApplication.getApp().isLogin()) {
				getActivity().startActivity(new Intent(mainActivity, WalletActivity.class));
			} else {
				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;
		case R.id.option_order:

			if (AppApplication.getApp().isLogin()) {
				if (orderIntent == null) {
					orderIntent = new Intent(mainActivity, ShoppingOrderListActvity.class);
				}
				// 0 opens the order list with no status filter.
				orderIntent.putExtra(orderTypeKey, 0);
				mainActivity.startActivity(orderIntent);
			} else {
				LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}

			break;
		case R.id.option_readmode:
			toggleNightMode();
			break;
		case R.id.option_save:
			if (AppApplication.getApp().isLogin()) {
				getActivity().startActivity(new Intent(getActivity(), SaveActivity.class));
			} else {
				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;
		case R.id.option_set:
			// 设置
			getActivity().startActivity(new Intent(getActivity(), SetActivity.class));
			break;
		case R.id.option_task:
			// 任务
			Intent intent = new Intent(getActivity(), FightCenterActivity.class);
			getActivity().startActivity(intent);

			break;
		case R.id.option_yijian: {

			// Only clears the comment red dot; no page opens.
			if (commentBadge.getVisibility() == View.VISIBLE) {
				commentBadge.setVisibility(View.GONE);
			}

		}

			break;

		case R.id.re_dowmload:
			// Hides the progress row and sets downloadReady without touching the service.
			hideDownloadProgress();
			downloadReady = true;
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.drawerview_offline_no));
			break;
		case R.id.re_downloading:
			// Stops the offline service as well as hiding the progress row.
			hideDownloadProgress();
			Intent intent2 = new Intent(getContext(), OffLineDownLoadService.class);
			getActivity().stopService(intent2);
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.drawerview_offline_no));
			break;
		case R.id.search_btn:
			// 搜索
			getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
			break;

		case R.id.tv_address:
			// 收货地址

			if (AppApplication.getApp().isLogin()) {
				Intent addressIntent = new Intent(mainActivity, ShoppingAddressList.class);
				addressIntent.putExtra("start_way", "1");
				mainActivity.startActivity(addressIntent);
			} else {
				LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;
		case R.id.tv_nocomment:
			// Badge counts are refreshed before the tab opens, whether or not the user is logged
			// in.
			mineOrderManager.bindDataWithTextMine();
			// 待评论
			if (AppApplication.getApp().isLogin()) {
				if (orderIntent == null) {
					orderIntent = new Intent(mainActivity, ShoppingOrderListActvity.class);
				}
				orderIntent.putExtra(orderTypeKey, 4);
				mainActivity.startActivity(orderIntent);
			} else {
				LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;
		case R.id.tv_nopay:
			mineOrderManager.bindDataWithTextMine();
			// 待付款
			if (AppApplication.getApp().isLogin()) {
				if (orderIntent == null) {
					orderIntent = new Intent(mainActivity, ShoppingOrderListActvity.class);
				}
				orderIntent.putExtra(orderTypeKey, 1);
				mainActivity.startActivity(orderIntent);
			} else {
				LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;
		case R.id.tv_noreceive:
			mineOrderManager.bindDataWithTextMine();
			// 待收货
			if (AppApplication.getApp().isLogin()) {
				if (orderIntent == null) {
					orderIntent = new Intent(mainActivity, ShoppingOrderListActvity.class);
				}
				orderIntent.putExtra(orderTypeKey, 3);
				mainActivity.startActivity(orderIntent);
			} else {
				LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;
		case R.id.tv_nosend:
			mineOrderManager.bindDataWithTextMine();
			// 待发货
			if (AppApplication.getApp().isLogin()) {
				if (orderIntent == null) {
					orderIntent = new Intent(mainActivity, ShoppingOrderListActvity.class);
				}
				orderIntent.putExtra(orderTypeKey, 2);
				mainActivity.startActivity(orderIntent);
			} else {
				LoginManager.getInstence().login(mainActivity, true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Flips the global day/night flag and stores it under prefReadMode, true meaning day. The
	 * label and the account SDK switch in the same branch. commit writes synchronously, and the
	 * display options and host theme are rebuilt only after AppConstants.dayTheme holds the new
	 * value.
	 */
	private void toggleNightMode() {

		// Analytics event recorded on every toggle, in either direction.
		MobclickAgent.onEvent(mainActivity, "1165", AppApplication.getApp().getString(R.string.action_night_mode));
		SharedPreferences settings = mainActivity.getSharedPreferences(AppConstants.prefConfigFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (AppConstants.dayTheme) {
			editor.putBoolean(AppConstants.prefReadMode, false);
			AppConstants.dayTheme = false;
			readStyleView.setText(AppApplication.getApp().getString(R.string.action_night_mode));
			AccountSdk.getInstance(getActivity()).nightMode(getActivity(), true);
		} else {
			editor.putBoolean(AppConstants.prefReadMode, true);
			AppConstants.dayTheme = true;
			readStyleView.setText(AppApplication.getApp().getString(R.string.set_day_night));
			AccountSdk.getInstance(getActivity()).nightMode(getActivity(), false);

		}
		editor.commit();
		DisplayOptions.updataOptions();
		mainActivity.changeThemeMode(true);
	}

	/**
	 * 刷新用户信息UI
	 */
	private void refreshUserInfo() {
		// Assumes a signed-in user: getUserInfo must be non-null, which refreshLoginState relies
		// on isLogin to ensure before calling.
		final UserInfo userInfo = AppApplication.getApp().getUserInfo();
		infoLayout.setVisibility(View.VISIBLE);
		// Circular display options are reloaded before each avatar request.
		loadCircleOptions();
		// tag_three holds the user id whose avatar was last loaded. A reload happens when the
		// image is marked changed, when nothing was loaded yet, or when the id differs. Example:
		// tag "42", id "42", isChangeImg false gives no request; id "57" triggers a reload.
		String avatarTag = (String) avatarView.getTag(R.id.tag_three);
		String userAvatar = userInfo.getId();
		if (userInfo.isChangeImg() || TextUtils.isEmpty(avatarTag) || !userAvatar.equals(avatarTag)) {
			ImageLoader.getInstance().displayImage(userInfo.getUserImg(), avatarView, circleImageOptions,
					new ImageTagListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// Recorded only on a completed load, so a failed load is retried on
							// the next refresh.
							avatarView.setTag(R.id.tag_three, userInfo.getId());
							userInfo.setChangeImg(false);
						}
					});
		}
		integralView.setText(userInfo.getIntegral());
		goldView.setText(userInfo.getGold());
		profitView.setText(userInfo.getProfit());
		// level must be a decimal integer string; Integer.parseInt throws NumberFormatException on
		// anything else, including null.
		MilitaryRankManager.setRankName(rankNameView, Integer.parseInt(userInfo.getLevel()));
		MilitaryRankManager.displayRankIcon(getActivity(), rankIconView, Integer.parseInt(userInfo.getLevel()));
		nicknameView.setText(userInfo.getNickname());
		militaryTimeView.setText(userInfo.getMilitary_time());
		fansView.setText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fs) + userInfo.getFans());

	}

	@Override
	public void onStart() {
		super.onStart();
		// Also runs on resume; the throttle keeps a start followed quickly by a resume to one
		// refresh.
		refreshDataIfStale();
	}

	/**
	 * DraftsManager is created lazily and kept; the listener's result is posted through
	 * runOnUiThread before any view is touched.
	 */
	private void refreshDraftsBadge() {
		if (draftsManager == null)
			draftsManager = new DraftsManager(mainActivity);
		draftsManager.isDraftsUpdata(new DraftsManager.DraftsUpdateListener() {
			@Override
			public void onUpdata(final boolean state, final long num) {
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Zero drafts hides the badge; any other count shows as text, on the red
						// background when state is true and the gray one otherwise.
						if (num != 0) {
							draftsBadge.setVisibility(View.VISIBLE);
							draftsBadge.setText(num + "");
							if (state) {
								draftsBadge.setBackgroundResource(R.drawable.unread_msg_count_bg);
							} else {
								draftsBadge.setBackgroundResource(R.drawable.unread_count_gray);
							}
						} else {
							draftsBadge.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/**
	 * Finds the login prompt's buttons. The anonymous listener on the first button is replaced by
	 * setOnClickListener(this) a few lines later, so all four login buttons are handled by
	 * onClick's login cases.
	 */
	private void bindLoginButtons(View rootView) {
		ImageView loginMierView = (ImageView) rootView.findViewById(R.id.login_mier);
		ImageView loginQQView = (ImageView) rootView.findViewById(R.id.login_qq);
		ImageView loginWXView = (ImageView) rootView.findViewById(R.id.login_weixin);
		ImageView loginWBView = (ImageView) rootView.findViewById(R.id.login_weibo);
		TextView loginZCView = (TextView) rootView.findViewById(R.id.zhuce);
		loginMierView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						if (userInfo.isFlush()) {
							refreshLoginState();
							mainActivity.showOrHintUseLayout();
						} else {
							refreshLoginState();
						}
					}
				});
			}
		});
		loginMierView.setOnClickListener(this);
		loginQQView.setOnClickListener(this);
		loginWXView.setOnClickListener(this);
		loginWBView.setOnClickListener(this);
		loginZCView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration opens through the local helper so it gets the slide-in transition.
				startActivity(getContext(), new Intent(getContext(), RegistActivity.class));
			}
		});

	}

	/**
	 * Only an Activity can apply the transition; any other context starts the intent without it.
	 */
	private void startActivity(Context context, Intent intent) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else {
			context.startActivity(intent);
		}

	}

	/* 显示圆形的图片 */
	private void loadCircleOptions() {
		circleImageOptions = DisplayOptions.getCirCleOptions();
	}

	/**
	 * 根据登录状态刷新UI
	 */
	private void refreshLoginState() {
		// Logged in: hide the prompt, show info and fans, fill the user data, then apply the tall
		// header. Logged out: the reverse, with the short header.
		if (AppApplication.getApp().isLogin()) {
			loginPromptLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			fansView.setVisibility(View.VISIBLE);
			refreshUserInfo();
			setLoggedInHeader();
		} else {
			loginPromptLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			fansView.setVisibility(View.GONE);
			setLoggedOutHeader();
		}
	}

	/**
	 * Full screen width by 220dp; the headerMode check stops repeat calls from resetting the
	 * scroll view's header.
	 */
	private void setLoggedInHeader() {
		if (headerMode == 1)
			return;
		headerMode = 1;
		int w = ScreenUtils.getWidthPixels();
		int h = DisplayUtils.dip2px(mainActivity, 220f);
		android.widget.LinearLayout.LayoutParams headerLayoutParams = new android.widget.LinearLayout.LayoutParams(w, h);
		scrollView.setHeaderLayoutParams(headerLayoutParams);
	}

	/**
	 * 未登录时设置头部宽高
	 */
	private void setLoggedOutHeader() {
		// Same as setLoggedInHeader but 150dp high.
		if (headerMode == 2)
			return;
		headerMode = 2;
		int w = ScreenUtils.getWidthPixels();
		int h = DisplayUtils.dip2px(mainActivity, 150f);
		android.widget.LinearLayout.LayoutParams headerLayoutParams = new android.widget.LinearLayout.LayoutParams(w, h);
		scrollView.setHeaderLayoutParams(headerLayoutParams);
	}

	@Override
	public void onDestroy() {
		// Frees the bitmaps and drawables set through the helper.
		if (drawableHelper != null) {
			drawableHelper.recycleBitMap();
			drawableHelper.recycleDrawable();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDataIfStale();
		// Order badges refill on every resume, outside the throttle.
		mineOrderManager.bindDataWithTextMine();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void showDownloadProgress() {
		progressBar.setVisibility(View.VISIBLE);
		cancelIcon.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);

	}

	private void hideDownloadProgress() {
		progressBar.setVisibility(View.GONE);
		cancelIcon.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}

	/**
	 * 刷新数据
	 */
	private void refreshDataIfStale() {
		// 1秒内不重复刷新
		if (System.currentTimeMillis() - lastFlushTime < 1000) {
			return;
		}

		LoginManager.getInstence().flushUserInfo(mainActivity);
		refreshLoginState();
		refreshDraftsBadge();
		// Stamped after the work, so the one-second window counts from when the refresh ends.
		lastFlushTime = System.currentTimeMillis();
	}

	/**
	 * 开启离线下载
	 */
	private void startOfflineDownload() {

		// Asks for confirmation first; only onOkClick registers the receiver (once, then reused),
		// starts OffLineDownLoadService and shows the progress row. A registration failure is
		// printed and the service still starts.
		String msg = null;
		// connectionType 1 selects the Wi-Fi prompt and any other value the mobile-data prompt;
		// onClick has already refused 0.
		if (AppConstants.connectionType == 1) {
			msg = AppApplication.getApp().getString(R.string.drawerview_offlineWifi);
		} else {
			msg = AppApplication.getApp().getString(R.string.drawerview_offlineFlow);
		}
		DialogUtils.getInstance().showTwoBtnDialog(mainActivity, msg,
				AppApplication.getApp().getString(R.string.drawerview_offline_wait), null, null,
				new DialogUtils.OnDialogTwoBtnClick() {
					@Override
					public void onOkClick() {
						DialogUtils.getInstance().dismissDialog();
						if (offlineReceiver == null) {
							offlineReceiver = new OffLineDownLoadBroadCast();
							IntentFilter intentFilter = new IntentFilter();
							intentFilter.addAction(offlineAction);
							try {
								getActivity().registerReceiver(offlineReceiver, intentFilter);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Intent intent = new Intent(getContext(), OffLineDownLoadService.class);
						getContext().startService(intent);
						showDownloadProgress();
					}

					@Override
					public void onCancleClick() {
						DialogUtils.getInstance().dismissDialog();
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Drives the loading text from messages sent to handler, with msg.arg1 as the remaining item
	 * count.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 0 is handled, and returning false leaves the message unconsumed. When
		// offlineDownloadStarted is false, the planning text is shown.
		if (msg.what == 0) {
			if (!AppConstants.offlineDownloadStarted) {
				// 计划下载
				loadingText.setText(AppApplication.getApp().getString(R.string.drawerview_beginplan));
			} else {
				// 开始下载
				if (msg.arg1 > maxProgress) {
					maxProgress = msg.arg1;
					loadingText.setText(AppApplication.getApp().getString(R.string.drawerview_beginjz)
							+ (maxProgress - msg.arg1) + "/" + maxProgress);
				} else {
					loadingText.setText(AppApplication.getApp().getString(R.string.drawerview_beginjz)
							+ (maxProgress - msg.arg1) + "/" + maxProgress);
				}

				// Zero remaining items ends the run: the row hides and the finished toast shows.
				if (msg.arg1 == 0) {
					hideDownloadProgress();
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.drawerview_offline));
				}
			}
		}
		return false;
	}

	/**
	 * 接收离线下载进度
	 *
	 */
	public class OffLineDownLoadBroadCast extends BroadcastReceiver {
		int count;
		int total;
		String channelName;

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.hasExtra("count")) {
				count = intent.getIntExtra("count", 0);
			}
			if (intent.hasExtra("total")) {
				total = intent.getIntExtra("total", 0);
			}
			if (intent.hasExtra("channelName")) {
				channelName = intent.getStringExtra("channelName");
			}
			// The percentage divides by total minus one and rounds to a whole number with the "0"
			// pattern. Example: count 3, total 5 gives 3 / 4 × 100 = 75, shown as "75%". A total
			// of 1 gives 0 and the broadcast only updates the stored fields.
			int _total = total - 1;
			if (_total != 0) {
				NumberFormat nf = new DecimalFormat("0");
				Double progress = new Double(count * 1.0 / _total * 100);
				String pro = nf.format(progress);
				if (loadingText != null) {
					loadingText.setText("下载" + channelName + pro + "%");
				}
				// Completion is detected only for the channel matching this literal at exactly
				// 100; the Double unboxes for the comparison.
				if ("视频".equals(channelName) && progress == 100) {
					ToastUtils.makeText("下载完成！");
					if (downloadingLayout != null)
						downloadingLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										downloadingLayout.setVisibility(View.INVISIBLE);
									}
								});
							}
						}, 1000);
				}
			}
		}
	}

}
