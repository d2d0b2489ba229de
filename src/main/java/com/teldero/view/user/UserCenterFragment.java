/*
 * Drives the user center tab: a signed-in header (avatar, nickname, level, gold, integral, profit,
 * VIP badge and progress to the next rank) or a logged-out panel with login buttons, above a menu
 * list the server builds. onCreateView builds the view tree once and reuses it. onStart and
 * onResume refresh the page through upDataPage, at most once per 500 ms. onResume and
 * onHiddenChanged reload the menu JSON, which is cached so an offline start can replay it.
 * Account, QQ, Weibo, WeChat and one-key logins report back through callbacks that refresh the
 * header, or start phone binding when the account has no phone number. menuData supplies the H5
 * pages used by the asset taps, and night mode is switched here through the global
 * AppConstants.isNightMode flag.
 */
package com.teldero.view.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.activity.RegistActivity;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.escrowaccount.qq.QQLoginHelper;
import com.velbenix.account.escrowaccount.qq.QQUserInfo;
import com.velbenix.account.escrowaccount.weibo.WeiboLoginHelper;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.SyUtils;
import com.velbenix.account.utils.UserConfig;
import com.teldero.app.AppApplication;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.app.R;
import com.teldero.bean.RankData;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.IndicatorProgressBar;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.EventUtils;
import com.teldero.utils.ListUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.RedPointManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.SpCache;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.earn.activity.MallDetailsActivity;
import com.teldero.view.earn.activity.RankDetailsActivity;
import com.teldero.view.earn.activity.WeizProfitActivity;
import com.teldero.view.message.MessageManager;
import com.teldero.view.news.activity.OffLineReadActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.set.SetActivity;
import com.teldero.view.set.feedback.NewFeedBackActivity;
import com.teldero.view.shop.activity.ShoppingOrderListActvity;
import com.teldero.view.user.article.MyNewArcriesActivity;
import com.teldero.view.user.drafts.DraftsActivity;
import com.teldero.view.user.drafts.DraftsManager;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.homepage.adapter.UserMenuAdapter;
import com.teldero.view.user.homepage.activity.ReadHistoryListActivity;
import com.teldero.view.user.homepage.bean.UserMenu;
import com.teldero.view.user.homepage.menu.MenuManager;
import com.teldero.view.user.info.UserInfoActivity;
import com.teldero.view.user.save.SaveActivity;
import com.teldero.view.user.task.FightCenterActivity;
import com.teldero.view.user.wallet.WalletActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sina.weibo.sdk.openapi.models.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set once the VIP badge and its fade-out are set up for lastUserId, and cleared when a
	 * different user id shows up. This way the 3-second delayed fade runs once per user instead of
	 * on every header refresh.
	 */
	boolean headerLoaded = false;
	private MainActivity mainActivity;
	private View rootView;

	private TextView userNameView, scoreView, gradeView, rankNameView;
	private TextView goldView, integralView, earnView;
	private ImageView rankIconView, vipIconView;
	private View vipSpeedView;
	private CircleImageView avatarView;
	private LinearLayout infoLayout, noLoginLayout, rankLayout;
	private IndicatorProgressBar scoreProgressBar;
	private DisplayImageOptions displayOptions;
	/**
	 * Built lazily on the first order-list tap and then reused; its order type extra is
	 * overwritten with 0 before each launch.
	 */
	private Intent orderIntent;
	private DraftsManager draftsManager;
	/**
	 * Extra key under which the order type is put on orderIntent.
	 */
	public static String orderTypeKey = "order_type";
	private RecyclerView menuRecyclerView;
	private UserMenu.DataBean menuData;
	private UserMenuAdapter menuAdapter;
	/**
	 * Id of the user the VIP badge was last drawn for; compared in refreshUserHeader to spot an
	 * account switch.
	 */
	private String lastUserId;
	/**
	 * Time of the last throttled page refresh from onStart or onResume. Both methods check it, so
	 * the back-to-back onStart/onResume pair refreshes only once.
	 */
	private long lastResumeTime;
	private RelativeLayout bindLayout;
	private View bindMaskView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainActivity or this cast throws ClassCastException. Its refreshButton,
		// commentRedDot and theme methods are used throughout the fragment.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated tree is kept in rootView, so when the fragment's view is recreated the same
		// views are returned and the setup calls below run only on the first pass. Inflating with
		// a null parent means the root's layout params from XML are not applied.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_user_center, null);
			initViews(rootView);
			initMenuAdapter();
			initLoginButtons(rootView);
			refreshLoginView();
			setFightRedPoint();
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Example: onStart at t=1000 ms stores 1000 and refreshes; onResume at t=1050 sees 50 ≤
		// 500 and skips, so one return to the tab costs a single flushUserInfo call.
		if (System.currentTimeMillis() - lastResumeTime > 500) {
			lastResumeTime = System.currentTimeMillis();
			upDataPage(false);
			// The host activity's refresh button is hidden whenever this page refreshes.
			if (mainActivity != null)
				mainActivity.refreshButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Tabs switched with show/hide transactions do not get onResume, so the menu is reloaded
		// here when the fragment becomes visible again.
		if (!hidden) {
			loadUserMenu();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the page refresh below, the menu request and the bind banner check run on every
		// resume, without the 500 ms throttle.
		loadUserMenu();
		updateBindBanner();

		// Same 500 ms throttle as onStart, sharing lastResumeTime.
		if (System.currentTimeMillis() - lastResumeTime > 500) {
			lastResumeTime = System.currentTimeMillis();
			upDataPage(false);
			if (mainActivity != null)
				mainActivity.refreshButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The banner shows only when four conditions hold: the user is logged in, prefShowBindPhone is
	 * still true (its default, cleared by the dismiss dialog), the account has no phone, and
	 * prefBindMobileControl equals 1. Its default of 0 keeps the banner hidden. Any other
	 * combination hides it.
	 */
	private void updateBindBanner() {
		if (AppApplication.getApp().isLogin()) {
			boolean isShowBind = AppApplication.getApp().getAppConfigFile().getBoolean(AppConstants.prefShowBindPhone,
					true);
			int bindMode = AppApplication.getApp().getAppConfigFile().getInt(AppConstants.prefBindMobileControl, 0);
			if (isShowBind && !AppApplication.getApp().isPhone() && bindMode == 1) {
				bindLayout.setVisibility(View.VISIBLE);
			} else {
				bindLayout.setVisibility(View.GONE);
			}
		} else {
			bindLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void setFightRedPoint() {
		SharedPreferences sp = mainActivity.getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE);
		SharePrefUtils.getIsFirstByPamars(sp, AppConstants.prefSignIsFirst);
	}

	/**
	 * Looks up the header, asset and banner views and routes their taps to onClick. The phone-bind
	 * button gets a debounced listener, and the native menu item handler is installed here.
	 */
	private void initViews(View view) {
		bindLayout = (RelativeLayout) view.findViewById(R.id.rlBind);
		bindMaskView = view.findViewById(R.id.viewBindBlack);
		avatarView = (CircleImageView) view.findViewById(R.id.avatar);
		vipSpeedView = view.findViewById(R.id.vip_jiasu);
		infoLayout = (LinearLayout) view.findViewById(R.id.linearLayout_info);
		noLoginLayout = (LinearLayout) view.findViewById(R.id.li_nologin);

		userNameView = (TextView) view.findViewById(R.id.user_name);
		scoreView = (TextView) view.findViewById(R.id.disScroe);
		scoreProgressBar = (IndicatorProgressBar) view.findViewById(R.id.scoreProgress);
		gradeView = (TextView) view.findViewById(R.id.currentGrade);
		rankNameView = (TextView) view.findViewById(R.id.user_junxian);
		rankLayout = (LinearLayout) view.findViewById(R.id.lin_layout_rank);

		myHomepageView = (TextView) view.findViewById(R.id.text_myhomepage);
		goldView = (TextView) view.findViewById(R.id.user_jungong);
		earnView = (TextView) view.findViewById(R.id.user_earn);
		integralView = (TextView) view.findViewById(R.id.user_jifen);
		rankIconView = (ImageView) view.findViewById(R.id.user_rank_iv_grade);
		vipIconView = (ImageView) view.findViewById(R.id.user_vip);
		menuRecyclerView = (RecyclerView) view.findViewById(R.id.rvMenu);
		// The menu list is laid out vertically; one adapter row per menu group returned by the
		// server.
		menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		vipIconView.setOnClickListener(this);
		view.findViewById(R.id.lin_user_jifen).setOnClickListener(this);
		view.findViewById(R.id.lin_user_jinbi).setOnClickListener(this);
		view.findViewById(R.id.lin_user_weizhuan).setOnClickListener(this);
		view.findViewById(R.id.re_myhomepage).setOnClickListener(this);
		view.findViewById(R.id.re_head_bg).setOnClickListener(this);
		view.findViewById(R.id.img_set).setOnClickListener(this);
		view.findViewById(R.id.ivBindX).setOnClickListener(this);
		// ClickUtils.OnDebouncingClickListener(1000) passes the 1000 ms window to the debouncing listener, so repeated taps in that
		// time run the bind or login flow only once.
		view.findViewById(R.id.tvBind).setOnClickListener(new ClickUtils.OnDebouncingClickListener(1000) {
			@Override
			public void onDebouncingClick(View v) {
				if (AppApplication.getApp().isLogin()) {
					startPhoneBind();
				} else {
					goLogin();
				}
			}
		});
		rankLayout.setOnClickListener(this);
		myHomepageView.setOnClickListener(this);

		// The dark mask over the bind banner is shown only in day mode.
		if (AppConstants.isNightMode) {
			bindMaskView.setVisibility(View.GONE);
		} else {
			bindMaskView.setVisibility(View.VISIBLE);
		}

		FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(int i) {

			}
		});

		// The listener is registered on a shared MenuManager instance. The menu adapter's
		// item clicks are assumed to reach here, and the last fragment to call initViews gets
		// them.
		MenuManager.getInstance().setOnNativeClick(new MenuManager.MenuClickListener() {
			@Override
			public void setOnNativeClick(UserMenu.DataBean.ListBean.MenuListBean bean) {
				// Items with showType 1 are handled natively by nativeType. Every other showType
				// opens the item's h5Url in PayDetailsActivity.
				if (bean.getShowType() == 1) {
					if (MenuManager.MENU_TYPE_1 == bean.getNativeType()) {
						MobclickAgent.onEvent(mainActivity, "1157", "我的页面－作战中心");
						Intent intent = new Intent(getActivity(), FightCenterActivity.class);
						getActivity().startActivity(intent);
						// Opening the fight center clears the "fight_center" child of the
						// activity's red dot.
						RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, "fight_center");

					} else if (MenuManager.MENU_TYPE_2 == bean.getNativeType()) {
						// Saved items, articles, drafts, orders and wallet need a login. Without
						// one they call goLogin, whose callback refreshes this header. The message
						// entries below instead call LoginManager.login(mainActivity) with no
						// callback, so this fragment does not refresh after those logins.
						if (AppApplication.getApp().isLogin()) {
							Intent intent = new Intent(getActivity(), SaveActivity.class);
							getActivity().startActivity(intent);
						} else {
							goLogin();
						}
					} else if (MenuManager.MENU_TYPE_3 == bean.getNativeType()) {
						if (AppApplication.getApp().isLogin()) {
							getActivity().startActivity(new Intent(mainActivity, MyNewArcriesActivity.class));
						} else {
							goLogin();
						}
					} else if (MenuManager.MENU_TYPE_4 == bean.getNativeType()) {
						if (AppApplication.getApp().isLogin()) {
							getActivity().startActivity(new Intent(mainActivity, DraftsActivity.class));
						} else {
							goLogin();
						}
					} else if (MenuManager.MENU_TYPE_5 == bean.getNativeType()) {
						// Night mode toggle; persists the choice and rethemes the host activity.
						toggleNightMode();
					} else if (MenuManager.MENU_TYPE_6 == bean.getNativeType()) {
						getActivity().startActivity(new Intent(getActivity(), OffLineReadActivity.class));
					} else if (MenuManager.MENU_TYPE_7 == bean.getNativeType()) {
						Intent it = new Intent(mainActivity, ReadHistoryListActivity.class);
						startActivity(it);
					} else if (MenuManager.MENU_TYPE_8 == bean.getNativeType()) {
						Intent intent = new Intent(mainActivity, PayDetailsActivity.class);
						// The VIP page is passed under the plain "url" key with a fixed title.
						intent.putExtra("url", ApiUrls.vipIndexUrl);
						intent.putExtra("title", "星河VIP特权");
						startActivity(intent);
					} else if (MenuManager.MENU_TYPE_9 == bean.getNativeType()) {
						if (!AppApplication.getApp().isLogin()) {
							LoginManager.getInstence().login(mainActivity);
						} else {
							// Each message entry clears its own red-dot child ("comment", "zan",
							// "follow", "system") before opening the message screen on the
							// matching tab key.
							RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, "comment");
							MessageManager.getInstance().jumpMessageActivity(mainActivity, "user_comment");
						}
					} else if (MenuManager.MENU_TYPE_10 == bean.getNativeType()) {
						if (!AppApplication.getApp().isLogin()) {
							LoginManager.getInstence().login(mainActivity);
						} else {
							RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, "zan");
							MessageManager.getInstance().jumpMessageActivity(mainActivity, "user_praise");
						}
					} else if (MenuManager.MENU_TYPE_11 == bean.getNativeType()) {
						if (!AppApplication.getApp().isLogin()) {
							LoginManager.getInstence().login(mainActivity);
						} else {
							RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, "follow");
							MessageManager.getInstance().jumpMessageActivity(mainActivity, "user_follow");
						}
					} else if (MenuManager.MENU_TYPE_12 == bean.getNativeType()) {
						if (!AppApplication.getApp().isLogin()) {
							LoginManager.getInstence().login(mainActivity);
						} else {
							RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, "system");
							MessageManager.getInstance().jumpMessageActivity(mainActivity, "user_sys_msg");
						}
					} else if (MenuManager.MENU_TYPE_13 == bean.getNativeType()) {
						if (AppApplication.getApp().isLogin()) {
							// The order list always opens with order type 0.
							if (orderIntent == null) {
								orderIntent = new Intent(mainActivity, ShoppingOrderListActvity.class);
							}
							orderIntent.putExtra(orderTypeKey, 0);
							mainActivity.startActivity(orderIntent);
						} else {
							goLogin();
						}
					} else if (MenuManager.MENU_TYPE_14 == bean.getNativeType()) {
						if (AppApplication.getApp().isLogin()) {
							getActivity().startActivity(new Intent(mainActivity, WalletActivity.class));
						} else {
							goLogin();
						}
					} else if (MenuManager.MENU_TYPE_15 == bean.getNativeType()) {
						MobclickAgent.onEvent(mainActivity, "1157", "我的页面－账号资料");
						// Account details need both a login and a non-null UserInfo; otherwise the
						// login flow starts.
						if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null) {
							getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class));
						} else {
							goLogin();
						}
					} else if (MenuManager.MENU_TYPE_16 == bean.getNativeType()) {
						RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot,"feedback");
						getActivity().startActivity(new Intent(getActivity(), NewFeedBackActivity.class));
					}
				} else {
					String h5Url = bean.getH5Url();
					// An empty or null h5Url makes the tap do nothing.
					if (!com.blankj.utilcode.util.StringUtils.isEmpty(h5Url)) {
						Intent intent = new Intent(mainActivity, PayDetailsActivity.class);
						// H5 entries use the ControlConstants keys and flag the page as coming
						// from the user center, unlike the "url" extras used by the native
						// branches.
						intent.putExtra(ControlConstants.Keys.keyUrl, h5Url);
						intent.putExtra(ControlConstants.Keys.keyUserPageH5, true);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Posts the Ucenter module request with apiVersion v1. A non-empty response is cached under
	 * KEY_USER_MENU and then applied; errors leave the current list unchanged.
	 */
	private void loadUserMenu() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Ucenter", "module");
		params.addBodyParameter("apiVersion", "v1");
		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String json) {
				try {
					if (StringUtils.isEmpty(json))
						return;
					// The raw JSON is cached before parsing, so even a reply whose code is not 200
					// replaces the cached menu that initMenuAdapter replays when offline.
					SpCache.getInstance(getActivity()).putString(UserConfig.KEY_USER_MENU, json);
					applyMenuJson(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(HttpException e, String msg) {

			}
		});
	}

	/**
	 * Only a reply with code 200 and non-null data is used. Its military URL overwrites the static
	 * ApiUrls.militaryUrl, which other screens read. An empty group list leaves the adapter's old
	 * rows and the draft count untouched.
	 */
	private void applyMenuJson(String json) {
		UserMenu userMenu = GsonUtils.fromJson(json, UserMenu.class);
		if (userMenu != null && userMenu.getCode() == 200) {
			menuData = userMenu.getData();
			if (menuData != null) {
				ApiUrls.militaryUrl = menuData.getMilitaryUrl();
				final List<UserMenu.DataBean.ListBean> list = menuData.getList();
				if (ListUtils.getSize(list) > 0) {
					refreshDraftsCount();
					// Changing adapter data while RecyclerView is computing its layout throws
					// IllegalStateException, so in that case the update is posted to run after the
					// current pass.
					if (menuRecyclerView.isComputingLayout()) {
						menuRecyclerView.post(new Runnable() {
							@Override
							public void run() {
								menuAdapter.setNewData(list);
							}
						});
					} else {
						menuAdapter.setNewData(list);
					}
				}
			}
		}
	}

	/**
	 * Sets an empty adapter first so the list is never without one. When there is no network, the
	 * last cached menu JSON is applied at once. When online, the list fills when loadUserMenu
	 * returns.
	 */
	private void initMenuAdapter() {
		menuAdapter = new UserMenuAdapter(new ArrayList<UserMenu.DataBean.ListBean>());
		menuRecyclerView.setAdapter(menuAdapter);
		if (!NetworkUtils.isConnected()) {
			String menuJson = SpCache.getInstance(getActivity()).getString(UserConfig.KEY_USER_MENU);
			if (!StringUtils.isEmpty(menuJson)) {
				applyMenuJson(menuJson);
			}
		}
		if (AppConstants.isNightMode) {
			Drawable drawable = getResources().getDrawable(R.drawable.user_list_day);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.user_list_night);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
	}

	@Override
	public void onClick(View view) {
		// The asset taps (gold, integral/rank, earnings) all follow one pattern. A login is
		// required. If menuData holds a URL for the asset, it opens in PayDetailsActivity with a
		// "rightTitle" tag; otherwise the matching native screen opens.
		switch (view.getId()) {
		case R.id.option_set:// 设置
		case R.id.img_set:
			Intent intent = new Intent(getActivity(), SetActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.lin_user_jinbi:// 金币
			if (AppApplication.getApp().isLogin()) {
				// menuData stays null until a menu reply is parsed, so a tap before that falls
				// back to MallDetailsActivity.
				if (menuData != null && !com.blankj.utilcode.util.StringUtils.isEmpty(menuData.getGoldUrl())) {
					Intent intent2 = new Intent(getContext(), PayDetailsActivity.class);
					intent2.putExtra("url", menuData.getGoldUrl());
					intent2.putExtra("rightTitle", "gold");
					startActivity(intent2);
				} else {
					getActivity().startActivity(new Intent(mainActivity, MallDetailsActivity.class));
				}
			} else {
				goLogin();
			}
			break;
		// The rank row and the integral tile lead to the same place.
		case R.id.lin_layout_rank:
		case R.id.lin_user_jifen:// 积分
			if (AppApplication.getApp().isLogin()) {
				if (menuData != null && !com.blankj.utilcode.util.StringUtils.isEmpty(menuData.getScoreUrr())) {
					Intent intent2 = new Intent(getContext(), PayDetailsActivity.class);
					intent2.putExtra("url", menuData.getScoreUrr());
					intent2.putExtra("rightTitle", "score");
					startActivity(intent2);
				} else {
					getActivity().startActivity(new Intent(mainActivity, RankDetailsActivity.class));
				}
			} else {
				goLogin();
			}
			break;
		case R.id.lin_user_weizhuan:// 微赚
			if (AppApplication.getApp().isLogin()) {
				if (menuData != null && !com.blankj.utilcode.util.StringUtils.isEmpty(menuData.getCashUrl())) {
					Intent intent2 = new Intent(getContext(), PayDetailsActivity.class);
					intent2.putExtra("url", menuData.getCashUrl());
					intent2.putExtra("rightTitle", "cash");
					startActivity(intent2);
				} else {
					getActivity().startActivity(new Intent(mainActivity, WeizProfitActivity.class));
				}
			} else {
				goLogin();
			}
			break;

		case R.id.login_mier:
			EventUtils.event("login_person", "星河登录");
			goLogin();
			break;
		// Each third-party login first runs its SDK flow, then hands the result to
		// otherLoginRequest with a provider code. The codes are 1 for QQ with the Tencent open id,
		// 2 for Weibo with the user id, and 4 for WeChat with the openid. The outcome goes to
		// onLoginResult.
		case R.id.login_qq:
			EventUtils.event("login_person", "QQ登录");
			QQLoginHelper.getInstance(getContext()).login(new QQLoginHelper.QQLoginCallback() {
				@Override
				public void success(String userID, QQUserInfo qqUserInfo) {
					QQLoginHelper.getInstance(getContext());
					// getContext() is cast to Activity; the host is MainActivity, so the cast
					// holds while the fragment is attached.
					LoginManager.getInstence().otherLoginRequest((Activity) getContext(), 1, "",
							QQLoginHelper.getTencent().getOpenId(), "", qqUserInfo.figureurl_qq_1,
							qqUserInfo.nickname, new LoginCallback() {
								@Override
								public void onLoginSuccess(UserInfo userInfo) {
									onLoginResult(userInfo);
								}
							});
				}
			});

			break;
		case R.id.login_weibo:
			EventUtils.event("login_person", "微博登录");
			WeiboLoginHelper.getInstance(getContext()).login(new WeiboLoginHelper.WeiboLoginCallback() {
				@Override
				public void success(String userID, User weiboUserInfo) {
					LoginManager.getInstence().otherLoginRequest((Activity) getContext(), 2, "",
							userID, "", weiboUserInfo.avatar_hd, weiboUserInfo.name, new LoginCallback() {
								@Override
								public void onLoginSuccess(UserInfo userInfo) {
									onLoginResult(userInfo);
								}
							});
				}
			});
			break;
		case R.id.login_weixin:
			EventUtils.event("login_person", "微信登录");
			WXLoginManager.getInstance(getContext()).login(new WXLoginManager.WXLoginCallback() {
				@Override
				public void success(WXUserInfo wxUserInfo) {
					LoginManager.getInstence().otherLoginRequest((Activity) getContext(), 4, "",
							wxUserInfo.openid, "", wxUserInfo.headimgurl, wxUserInfo.nickname, new LoginCallback() {
								@Override
								public void onLoginSuccess(UserInfo userInfo) {
									onLoginResult(userInfo);
								}
							});
				}

				@Override
				public void faild(String reason) {
				}
			});
			break;

		// The avatar area, the header background and the "my homepage" text all open the homepage.
		// The current user's id is passed as both the viewed user id and the own user id;
		// logged-out taps do nothing.
		case R.id.re_myhomepage:// 我的主页
		case R.id.re_head_bg:
		case R.id.text_myhomepage:
			MobclickAgent.onEvent(mainActivity, "1157", "我的页面－我的主页");
			if (AppApplication.getApp().isLogin()) {
				String my_id = AppApplication.getApp().getUserInfo().getId();
				Intent intent2 = new Intent();
				intent2.setClass(view.getContext(), OtherHomePageActivity.class);
				intent2.putExtra("intent_key_str_user_id", my_id);
				intent2.putExtra("intent_key_str_my_user_id", my_id);
				getActivity().startActivity(intent2);
			}
			break;

		case R.id.ivBindX:
			// Confirming stores prefShowBindPhone=false, which updateBindBanner reads, so the
			// banner stays hidden on later resumes. Cancel leaves it shown.
			DialogUtils.getInstance().showTwoBtnDialog(getActivity(), "警告", "点击关闭该提示将不再弹出，建议您立即绑定手机号，防止您遗忘帐号", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
				@Override
				public void onOkClick() {
					AppApplication.getApp().getAppConfigFile().edit().putBoolean(AppConstants.prefShowBindPhone, false).apply();
					bindLayout.setVisibility(View.GONE);
				}

				@Override
				public void onCancleClick() {
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * A non-null account with an empty phone number goes to phone binding instead of refreshing
	 * the header. In every other case, including null account info, the login view is refreshed,
	 * and isFlush also makes the main activity update its own layout.
	 */
	private void onLoginResult(UserInfo userInfo) {
		AccountInformation accountInformation = userInfo.getAccountInformation();
		if (accountInformation != null) {
			if (StringUtils.isEmpty(accountInformation.phone_number)) {
				startPhoneBind();
			} else {
				if (userInfo.isFlush()) {
					refreshLoginView();
					mainActivity.showOrHintUseLayout();
				} else {
					refreshLoginView();
				}
			}
		} else {
			if (userInfo.isFlush()) {
				refreshLoginView();
				mainActivity.showOrHintUseLayout();
			} else {
				refreshLoginView();
			}
		}
	}

	/**
	 * Opens the one-key phone-bind page. If the page fails to open (status other than 1000), the
	 * SDK's manual bind screen opens instead. A one-key result of 1000 sends the returned token to
	 * bindMobile; any other result except 1011 also falls back to the manual screen.
	 */
	private void startPhoneBind() {
		SyUtils.showBindPhone(new OpenLoginAuthListener() {
			@Override public void getOpenLoginAuthStatus(int i, String s) {
				com.blankj.utilcode.util.LogUtils.e("getOpenLoginAuthStatus->" + i, s);
				if (i != 1000) {
					AccountSdk.getInstance(getActivity()).jumpBindPhone(getActivity());
				}
			}
		}, new OneKeyLoginListener() {
			@Override public void getOneKeyLoginStatus(int i, String s) {
				com.blankj.utilcode.util.LogUtils.e("getOneKeyLoginStatus->" + i, s);
				if (i == 1000) {
					String token = JsonUtils.getString(s,"token");
					if(!StringUtils.isEmpty(token)){
						bindMobile(token);
					}
				} else if (i != 1011) {
					AccountSdk.getInstance(getActivity()).jumpBindPhone(getActivity());
				}
			}
		});
	}

	/**
	 * Sends the one-key token to the bindMobile action of the Flash controller. finishAuth closes
	 * the auth page on both success and failure.
	 */
	private void bindMobile(String token) {
		Map<String, String> params = new HashMap<>();
		params.put("controller", "Flash");
		params.put("token", token);
		HttpClient.getInstance().request(getActivity(), "bindMobile", params, true,
				new HttpRequestStateListener(getActivity()) {
					@Override public void requestFailure(Context context, String message) {
						super.requestFailure(context, message);
						LogUtils.e("bindError->" + message);
						SyUtils.finishAuth();
					}

					@Override public void requestSuccess(String code, String dataJson) {
						LogUtils.e("bindCode->" + code);
						LogUtils.e("bindJson->" + dataJson);
						// The phone number is stored only when the reply carries a non-empty
						// mobile. It is written both to AccountManager's current account and to
						// the app's UserInfo account, so isPhone-style checks and the banner
						// agree.
						String mobile = JsonUtils.getString(dataJson,"mobile");
						if(!com.blankj.utilcode.util.StringUtils.isEmpty(mobile)){
							AccountInformation accountInformation = AccountManager.getInstance(Utils.getApp()).getCurrLoginedAccountInfo(
									Utils.getApp());
							accountInformation.phone_number = mobile;
							AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(accountInformation);
							UserInfo userInfo = AppApplication.getApp().getUserInfo();
							if(userInfo != null){
								AccountInformation accountInformation2 = userInfo.getAccountInformation();
								if(accountInformation2 != null){
									accountInformation2.phone_number = mobile;
									// The banner is hidden through ThreadUtils.runOnUiThread so
									// the view change runs on the main thread whatever thread the
									// listener uses. It is hidden only when UserInfo has account
									// info to update.
									ThreadUtils.runOnUiThread(new Runnable() {
										@Override public void run() {
											bindLayout.setVisibility(View.GONE);
										}
									});
								}
							}
						}
						SyUtils.finishAuth();
					}
				});
	}

	/**
	 * Exchanges a one-key token for an account through the login action. The parsed account is
	 * cached and made current in AccountManager before LoginManager.loginSuccess builds the app's
	 * UserInfo and the header is refreshed.
	 */
	private void loginWithToken(String token) {
		Map<String, String> params = new HashMap<>();
		params.put("controller", "Flash");
		params.put("token", token);
		HttpClient.getInstance().request(getActivity(), "login", params, true,
				new HttpRequestStateListener(getActivity()) {
					@Override public void requestFailure(Context context, String message) {
						super.requestFailure(context, message);
						LogUtils.e("error->" + message);
					}

					@Override public void requestSuccess(String code, String dataJson) {
						LogUtils.e("code->" + code);
						LogUtils.e("dataJson->" + dataJson);
						AccountInformation accountInformation = GsonUtils.fromJson(dataJson, AccountInformation.class);
						if (accountInformation != null) {
							AccountManager.getInstance(Utils.getApp()).cacheAccountInfo(accountInformation);
							AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(accountInformation);
							LoginManager.getInstence().loginSuccess(accountInformation, true, getActivity(),
									new LoginCallback() {
										@Override public void onLoginSuccess(UserInfo userInfo) {
											if (userInfo.isFlush()) {
												refreshLoginView();
												mainActivity.showOrHintUseLayout();
											} else {
												refreshLoginView();
											}
										}
									});
						}
						SyUtils.finishAuth();
					}
				});
	}

	/**
	 * Opens the regular login flow. A null UserInfo in the callback is ignored; otherwise the
	 * login view is refreshed, and isFlush also updates the main activity's layout.
	 */
	private void goLogin() {
		LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				if (userInfo == null) {
					return;
				}
				if (userInfo.isFlush()) {
					refreshLoginView();
					mainActivity.showOrHintUseLayout();
				} else {
					refreshLoginView();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void toggleNightMode() {
		MobclickAgent.onEvent(AppApplication.getApp(), "1165", AppApplication.getApp().getString(R.string.action_night_mode));
		SharedPreferences.Editor editor = mainActivity.getSharedPreferences(AppConstants.prefConfigFile, Context.MODE_PRIVATE).edit();
		if (AppConstants.isNightMode) {
			editor.putBoolean(AppConstants.prefReadMode, false);
			AppConstants.isNightMode = false;
			AccountSdk.getInstance(getActivity()).nightMode(getActivity(), true);
		} else {
			editor.putBoolean(AppConstants.prefReadMode, true);
			AppConstants.isNightMode = true;
			AccountSdk.getInstance(getActivity()).nightMode(getActivity(), false);
		}
		editor.commit();
		DisplayOptions.updataOptions();
		mainActivity.changeThemeMode(true);
	}

	/**
	 * Assigned in initViews from text_myhomepage and routed to onClick.
	 */
	private TextView myHomepageView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Expects a logged-in user with non-null UserInfo. The level must parse as an int and the
	 * integral and rank scores as numbers, or parsing throws NumberFormatException.
	 */
	private void refreshUserHeader(boolean isRefreshAccet) {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		infoLayout.setVisibility(View.VISIBLE);
		loadCircleOptions();
		// The avatar reloads only when UserInfo flags a changed image, no id is in the avatar's
		// tag_three, or that id differs from the current user.
		String oldId = (String) avatarView.getTag(R.id.tag_three);
		String curId = userInfo.getId();
		if (userInfo.isChangeImg() || TextUtils.isEmpty(oldId) || !curId.equals(oldId)) {
			AvatarLoader.loadImageView(getContext(), userInfo.getUserImg(), avatarView, R.drawable.title_nologin_user,
					R.drawable.title_nologin_user);
			// The flag is cleared so the next refresh keeps the loaded avatar.
			userInfo.setChangeImg(false);
		}

		updateAssetText(userInfo, isRefreshAccet);
		earnView.setText(userInfo.getProfit());

		// 军衔
		MilitaryRankManager.setRankName(rankNameView, Integer.parseInt(userInfo.getLevel()));
		MilitaryRankManager.displayRankIcon(getActivity(), rankIconView, Integer.parseInt(userInfo.getLevel()));

		// A different user id than last time forces the VIP badge section to run again.
		if (!TextUtils.equals(lastUserId, userInfo.getId())) {
			headerLoaded = false;
		}

		if (!headerLoaded) {
			// For VIP users the badge is colored and the speed view shown. A Handler on the
			// current (main) looper starts a 2000 ms fade after 3000 ms. setFillAfter keeps it
			// transparent until onAnimationEnd hides it.
			if (userInfo.isVip()) {
				vipIconView.setImageResource(R.drawable.user_vipic_color);

				vipSpeedView.setVisibility(View.VISIBLE);
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
						aa.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								vipSpeedView.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						aa.setDuration(2000);
						aa.setFillAfter(true);

						vipSpeedView.startAnimation(aa);
					}
				};
				handler.sendEmptyMessageDelayed(0, 3000);
			} else {
				vipIconView.setImageResource(R.drawable.user_vipic_gray);
				vipSpeedView.setVisibility(View.GONE);
			}

			headerLoaded = true;
			lastUserId = userInfo.getId();
		}

		userNameView.setText(userInfo.getNickname());
		gradeView.setText(userInfo.getLevel() + "级");
		// The next rank is looked up for level + 1.
		RankData rd = MilitaryRankManager.getHighRank(Integer.parseInt(userInfo.getLevel()) + 1);
		// 进度

		String scoreString = userInfo.getIntegral();

		if (TextUtils.isEmpty(userInfo.getIntegral())) {
			scoreString = "0";
		}
		String progressTextString = "";
		int progress = 0;
		String discore = "";
		// Example: integral "350", next rank_score "500". The bar text is "350 / 500", progress is
		// round(100 × 350 / 500) = 70, and the line reads 还差150积分升级到 plus the rank name.
		if (rd != null) {
			progressTextString = scoreString + " / " + rd.rank_score;
			progress = (int) Math.round(100 * (Double.parseDouble(scoreString) / Double.parseDouble(rd.rank_score)));
			discore = "还差" + (Integer.parseInt(rd.rank_score) - Integer.parseInt(scoreString)) + "积分升级到" + rd.rank_name;
		} else {
			com.blankj.utilcode.util.LogUtils.e(userInfo.getLevel());
			progress = 100;
			RankData rd2 = MilitaryRankManager.getHighRank(Integer.parseInt(userInfo.getLevel()));
			progressTextString = scoreString + " / " + rd2.rank_score;
		}

		if (discore != null) {
			scoreView.setText(discore);
		}
		scoreProgressBar.setContent(progressTextString);
		scoreProgressBar.setProgress(progress);
	}

	/**
	 * Empty gold or integral shows "0". During an asset refresh a changed value is written after a
	 * 600 ms delay and an unchanged one is left alone. Otherwise the value is set at once.
	 */
	private void updateAssetText(final UserInfo userInfo, boolean isRefreshAccet) {
		// 金币
		if (TextUtils.isEmpty(userInfo.getGold())) {
			goldView.setText("0");
		} else if (isRefreshAccet) {
			final String oldGold = goldView.getText().toString();
			if (!userInfo.getGold().equals(oldGold)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						goldView.setText(userInfo.getGold());
					}
				}, 600);
			}
		} else {
			goldView.setText(userInfo.getGold());
		}

		// 积分
		if (TextUtils.isEmpty(userInfo.getIntegral())) {
			integralView.setText("0");
		} else if (isRefreshAccet) {
			final String oldInter = integralView.getText().toString();
			if (!userInfo.getIntegral().equals(oldInter)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						integralView.setText(userInfo.getIntegral());
					}
				}, 600);
			}
		} else {
			integralView.setText(userInfo.getIntegral());
		}

	}

	/**
	 * Lazily creates the DraftsManager and asks it for the draft state; the answer is applied on
	 * the UI thread because it touches the red dot and the adapter.
	 */
	private void refreshDraftsCount() {
		if (draftsManager == null) {
			draftsManager = new DraftsManager(mainActivity);
		}
		draftsManager.isDraftsUpdata(new DraftsManager.DraftsUpdateListener() {
			// 稿件数量更新回调
			@Override
			public void onUpdata(final boolean hasRead, final long num) {
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With drafts present, the "drafts" red-dot child is added when hasRead is
						// true and removed otherwise. The count and read flag are then copied onto
						// the first draft (MENU_TYPE_4) item in each group, and that group's row
						// is redrawn.
						if (num > 0) {
							if (hasRead) {
								RedPointManager.getInstence().addChild(mainActivity.commentRedDot, "drafts");
							} else {
								RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, "drafts");
							}
							List<UserMenu.DataBean.ListBean> dataBeanList = menuAdapter.getData();
							for (int i = 0; i < dataBeanList.size(); i++) {
								UserMenu.DataBean.ListBean dataBean = dataBeanList.get(i);
								if (dataBean == null) {
									continue;
								}
								List<UserMenu.DataBean.ListBean.MenuListBean> listBeans = dataBean.getMenuList();
								if (listBeans == null) {
									continue;
								}
								for (int j = 0; j < listBeans.size(); j++) {
									UserMenu.DataBean.ListBean.MenuListBean menuListBean = listBeans.get(j);
									if (menuListBean != null && (MenuManager.MENU_TYPE_4 == menuListBean.getNativeType())) {
										menuListBean.setDraftCount(num);
										menuListBean.setDraftRead(hasRead);
										menuAdapter.notifyItemChanged(i);
										break;
									}
								}
							}
						} else {
							// With zero drafts the red-dot child is removed but the menu items
							// keep their old count.
							RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, "drafts");
						}

					}
				});
			}
		});
	}

	/**
	 * Wires the logged-out panel: three provider buttons and the account button go to onClick. The
	 * register link runs the one-key flow.
	 */
	private void initLoginButtons(View view) {
		ImageView login_mier = (ImageView) view.findViewById(R.id.login_mier);
		ImageView login_qq = (ImageView) view.findViewById(R.id.login_qq);
		ImageView login_weixin = (ImageView) view.findViewById(R.id.login_weixin);
		ImageView login_weibo = (ImageView) view.findViewById(R.id.login_weibo);

		TextView zhuce = (TextView) view.findViewById(R.id.zhuce);
		login_mier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLogin();
			}
		});
		// setOnClickListener replaces the listener set just above, so this fragment's onClick
		// handles login_mier, which logs the event and then calls goLogin.
		login_mier.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_weibo.setOnClickListener(this);
		// Register tries one-key login first. If the page cannot open, or the result is neither
		// 1000 nor 1011, RegistActivity opens with the slide animation. A 1000 result with a token
		// logs in through loginWithToken.
		zhuce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventUtils.event("login_person", "立即注册");
				SyUtils.showLogin(new OpenLoginAuthListener() {
					@Override public void getOpenLoginAuthStatus(int i, String s) {
						if (i != 1000) {
							Intent intent = new Intent(getContext(), RegistActivity.class);
							startActivity(getContext(), intent);
						}
					}
				}, new OneKeyLoginListener() {
					@Override public void getOneKeyLoginStatus(int i, String s) {
						if (i == 1000) {
							String token = JsonUtils.getString(s, "token");
							if (!StringUtils.isEmpty(token)) {
								loginWithToken(token);
							}
						} else if (i != 1011) {
							Intent intent = new Intent(getContext(), RegistActivity.class);
							startActivity(getContext(), intent);
						}
					}
				});


			}
		});
	}



	/**
	 * 利用跳转动画启动Activity
	 */
	private void startActivity(Context context, Intent intent) {
		// An Activity context gets the right slide-in transition right after starting; any other
		// context starts the intent plainly.
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else {
			context.startActivity(intent);
		}
	}


	/**
	 * 头像圆形展示
	 */
	private void loadCircleOptions() {
		// Stores the circular display options in displayOptions.
		displayOptions = DisplayOptions.getCirCleOptions();
	}

	/**
	 * @param isRefreshAccet
	 *            是否正在刷新个人信息 个人资产
	 */
	private void updateLoginState(boolean isRefreshAccet) {
		// Swaps the logged-out and signed-in panels; the header is filled only when logged in.
		if (AppApplication.getApp().isLogin()) {
			noLoginLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			refreshUserHeader(isRefreshAccet);
		} else {
			noLoginLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Refresh without the asset delay, so gold and integral are set immediately.
	 */
	private void refreshLoginView() {
		updateLoginState(false);
	}

	/**
	 * 刷新用户信息并更新页面
	 */
	public void upDataPage(boolean isRefreshAccet) {
		LoginManager.getInstence().flushUserInfo(mainActivity);
		updateLoginState(isRefreshAccet);
	}

}
