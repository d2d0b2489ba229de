/*
 * Hosts the main screen: four tabs switched by FragmentTabAdapter, a sliding side menu whose
 * header shows either login buttons or the signed-in user, and QQ or Sina Weibo sign-in from that
 * menu. onCreate applies the day or night theme before setContentView, then builds the menu
 * through SlidingMenuHelper and only then the views, so the layouts that refreshLoginState toggles
 * exist before it first runs. A platform sign-in goes from authorizePlatform to onComplete to
 * quickLogin, and a successful response saves the user, sets the global login flag and calls
 * refreshLoginState. onStart also calls refreshLoginState, and the login flag survives recreation
 * through onSaveInstanceState and onCreate.
 */
package com.teldero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.adapter.FragmentTabAdapter;
import com.teldero.app.AppActivityManager;
import com.teldero.app.AppApplication;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConfig;
import com.teldero.config.ImageOptionsUtil;
import com.teldero.fragment.ArticleFragment;
import com.teldero.fragment.AttentionFragment;
import com.teldero.fragment.CommentFragment;
import com.teldero.fragment.SettingFragment;
import com.teldero.util.NetworkUtils;
import com.teldero.util.ScreenUtil;
import com.teldero.util.ToastUtil;
import com.teldero.util.UserInfoStore;
import com.teldero.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for every tab and menu button and as the ShareSDK listener.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, PlatformActionListener {
	private RelativeLayout bottomLayout;
	private CircleImageView headerAvatar;
	private ImageView signInButton;
	private SlidingMenuHelper slidingHelper;
	protected SlidingMenu slidingMenu;
	private LinearLayout loggedOutLayout;
	private LinearLayout loggedInLayout;
	private ImageView sendArticleButton;
	boolean dataLoaded;
	private ImageView headerBgView;
	private TextView firstInfoText;
	private TextView secondInfoText;
	private TextView thirdInfoText;
	private TextView userNameText;
	public ProgressBar progressBar;
	public ImageView refreshIcon;
	private DisplayImageOptions circleOptions;
	private RadioGroup tabGroup;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;
	private ImageView refreshButton;
	private FragmentTabAdapter pagerAdapter;
	ArticleFragment firstFragment;
	AttentionFragment secondFragment;
	CommentFragment thirdFragment;
	CircleImageView menuAvatar;
	/**
	 * Created on the first showLoginProgress and reused afterwards; the platform callbacks and
	 * quickLogin dismiss it.
	 */
	ProgressDialog loginDialog;

	/**
	 * Calls setVisibility only when the value actually changes.
	 */
	private void setBottomLayoutVisibility(int visibility) {
		if (bottomLayout.getVisibility() != visibility) {
			bottomLayout.setVisibility(visibility);
		}
	}
	/**
	 * Wires the three buttons of the logged-out menu header; called once per initSlidingMenu.
	 */
	private void bindLoginButtons(LinearLayout layout) {
		ImageView openLoginButton = (ImageView) layout.findViewById(R.id.iv_common_account);
		openLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				slidingMenu.showContent();
			}
		});
		// Clicks on the account button are handled by onClick, which opens LoginActivity.
		openLoginButton.setOnClickListener(this);
		((ImageView) layout.findViewById(R.id.iv_login_qq_account)).setOnClickListener(this);
		((ImageView) layout.findViewById(R.id.iv_login_sina_account)).setOnClickListener(this);
	}

	/**
	 * The platform is not kept in a field here; onComplete removes its account itself.
	 */
	private void authorizePlatform(Platform platform) {
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.showUser(null);
		showLoginProgress();
	}

	private void applyLoginScore(UserInfo useInfo) {
		if (useInfo.getMyTask().getLogin_score() == 0) {
			AppConfig.hasLoginScore = false;
		} else {
			AppConfig.hasLoginScore = true;
		}
	}
	/**
	 * Uses the same request and response format as LoginActivity.quickLogin, but on success it
	 * saves and installs the user and refreshes the menu header instead of closing a screen.
	 */
	private void quickLogin(String type, String openId, String image, String userName) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("uid", openId);
		params.addBodyParameter("username", userName);
		params.addBodyParameter("image", image);
		httpUtils.configResponseTextCharset("gbk");
		httpUtils.send(HttpMethod.POST, "http://bbs.forum.example/api/quick_login.php", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The dialog is dismissed first, so every outcome, including a response
						// without the "(" wrapper, closes it.
						loginDialog.dismiss();
						String jsonStr = arg0.result;
						if (!jsonStr.startsWith("(")) {
							return;
						}
						// For "({a:1})" (7 chars), substring(1) gives "{a:1})" and substring(0, 5)
						// gives "{a:1}".
						jsonStr = jsonStr.substring(jsonStr.indexOf("(") + 1)
								.substring(0, jsonStr.length() - 2);

						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(jsonStr);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								String uid = jsonObject.getString("uid");
								String cookieValue = jsonObject.getString("cookieValue");
								String cookieSession = jsonObject.getString("cookieSession");
								HashMap<String, String> cookieMap = new HashMap<String, String>();
								cookieMap.put("name", cookieValue);
								cookieMap.put("pass", cookieSession);
								AppApplication.getApp().setCookieMap(cookieMap);
								UserInfo useInfo = AppApplication.getApp().getUserInfo();
								useInfo.setUserId(uid + "");
								useInfo.setUserImg(jsonObject.getString("image"));
								useInfo.setUserName(jsonObject.getString("username"));

								applyLoginScore(useInfo);
								// Mode 0 is Context.MODE_PRIVATE on the same "useInfo" file the
								// other screens use; the password is empty for platform logins.
								UserInfoStore.saveUserInfo(getSharedPreferences("useInfo", 0), useInfo, "");
								AppApplication.getApp().setUserInfo(useInfo);
								// The login flag is set before refreshLoginState, which checks it.
								AppApplication.getApp().setLogin(true);
								refreshLoginState();

							} else {
								ToastUtil.makeText("登录失败,请注册账号登陆");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure closes the dialog and shows a toast.
						loginDialog.dismiss();
						ToastUtil.makeText("登录失败,请检查网络");
					}
				});

	}

	/**
	 * Written on every onCreate, storing false under "isFrist" in the "isFristLogin" preferences.
	 */
	private void saveFirstLoginFlag() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"isFristLogin", MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("isFrist", false);
		edit.commit();
	}
	private void initViews() {
		bottomLayout = (RelativeLayout) findViewById(R.id.ll_bottom_layout);
		PushManager.getInstance().initialize(this.getApplicationContext());
		menuAvatar = (CircleImageView) findViewById(R.id.iv_menu_avatar);
		sendArticleButton = (ImageView) findViewById(R.id.ib_send_article);
		signInButton = (ImageView) findViewById(R.id.ib_sign_in);
		refreshIcon = (ImageView) findViewById(R.id.iv_refresh_icon);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab_group);
		refreshButton = (ImageView) findViewById(R.id.ib_refresh);
		menuAvatar.setOnClickListener(this);
		sendArticleButton.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		findViewById(R.id.tab_first).setOnClickListener(this);
		findViewById(R.id.tab_second).setOnClickListener(this);
		findViewById(R.id.tab_third).setOnClickListener(this);
		findViewById(R.id.tab_fourth).setOnClickListener(this);

		// The first three fragments are kept in fields for refreshCurrentPage; the settings
		// fragment is not.
		firstFragment = new ArticleFragment();
		secondFragment = new AttentionFragment();
		thirdFragment = new CommentFragment();
		List<Fragment> data = new ArrayList<Fragment>();
		data.add(firstFragment);
		data.add(secondFragment);
		data.add(thirdFragment);
		data.add(new SettingFragment());
		// The fragments are indexed 0 to 3 in tab order, matching the onChanged(index) calls in
		// onClick.
		pagerAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), data, R.id.mViewPager, data.size());
		// Needs loggedOutLayout, loggedInLayout and headerBgView, which initSlidingMenu assigns,
		// so initSlidingMenu must run before initViews.
		refreshLoginState();
	}
	/**
	 * Shows the logged-in header only when the login flag is set and a UserInfo exists; otherwise
	 * it resets the header background and menu avatar to their defaults.
	 */
	final void refreshLoginState() {
		if (AppApplication.getApp().isLogin()
				&& AppApplication.getApp().getUserInfo() != null) {
			loggedOutLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
			headerBgView.setImageResource(R.drawable.menu_background_top);
			loadUserHeader();

		} else {

			loggedOutLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			headerBgView.setImageResource(R.drawable.default_user_header_bg);
			menuAvatar.setImageResource(R.drawable.default_user_menu_avatar);
		}
	}
	private void showLoginProgress() {
		if (loginDialog == null) {
			loginDialog = new ProgressDialog(this);
		}
		loginDialog.setTitle("登录信息");
		loginDialog.setMessage("正在登录,请稍后...");
		loginDialog.show();
	}
	/**
	 * Looks up the header views again on each call and fills them from AppApplication's UserInfo.
	 */
	private void loadUserHeader() {
		initAvatarOptions();
		final UserInfo userInfo = AppApplication.getApp().getUserInfo();
		headerAvatar = (CircleImageView) slidingHelper
				.getPullToZoomScrollViewEx().getHeaderView()
				.findViewById(R.id.PersonProfile_imageview);
		// Sets the avatar size to 130 by 130 through ScreenUtil.
		ScreenUtil.changeWH(headerAvatar, 130, 130);

		// Tapping the avatar toggles the bottom bar between VISIBLE and GONE.
		headerAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);

				} else {
					bottomLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		firstInfoText = (TextView) slidingHelper.getPullToZoomScrollViewEx()
				.getHeaderView().findViewById(R.id.tv_comment_infor);
		secondInfoText = (TextView) slidingHelper.getPullToZoomScrollViewEx()
				.getHeaderView().findViewById(R.id.tv_attention_infor);
		thirdInfoText = (TextView) slidingHelper.getPullToZoomScrollViewEx()
				.getHeaderView().findViewById(R.id.tv_publish_infor);
		userNameText = (TextView) slidingHelper.getPullToZoomScrollViewEx()
				.getHeaderView().findViewById(R.id.PersonProfile_title);
		
		// The image is loaded only while skipUserImage is false, which LoginActivity.saveLoginInfo
		// sets; on failure the default avatar is shown.
		if (!AppConfig.skipUserImage) {
			ImageLoader.getInstance().displayImage(
					userInfo.getUserImg(),
					headerAvatar,
					circleOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							headerAvatar
									.setImageResource(R.drawable.default_user_header_avatar);
						}
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		}
		userNameText.setText(userInfo.getUserName());
	}
	private void initAvatarOptions() {
		circleOptions = ImageOptionsUtil.getCirCleOptions();
	}
	private void refreshCurrentPage() {
		// Refreshes the fragment of the checked tab; the fourth tab has no case, so refreshing
		// does nothing there.
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.tab_first:
			firstFragment.flushCurrentPage();
			break;
		case R.id.tab_second:
			secondFragment.flushCurrentPage();
			break;
		case R.id.tab_third:
			thirdFragment.flushData();
			break;
		}
	}
	private void checkUpdate() {
		SharedPreferences mPrefs = this.getSharedPreferences(AppConfig.settingPrefs,
				Context.MODE_PRIVATE);
		// The update check defaults to on when the setting was never saved.
		boolean update = mPrefs.getBoolean(AppConfig.autoUpdateKey, true);
		if (update) {
			NetworkUtils.checkVertion(this, false);
		}
	}
	private void hideSendAndSignIn() {
		sendArticleButton.setVisibility(View.GONE);
		signInButton.setVisibility(View.GONE);
	}
	private void showSendHideSignIn() {
		sendArticleButton.setVisibility(View.VISIBLE);
		signInButton.setVisibility(View.GONE);
	}
	protected void initSlidingMenu() {
		slidingMenu = slidingHelper.initSlidingMenu();
		slidingMenu.setOnOpenListener(new OnOpenListener() {
			@Override
			public void onOpen() {
				// The intro runs only for a logged-out user and only while the static
				// AppConfig.isMenuShowed flag is false, and it sets that flag below.
				if (AppApplication.getApp().isLogin()
						|| AppConfig.isMenuShowed) {
					return;
				}

				loggedOutLayout.setVisibility(View.VISIBLE);
				loggedInLayout.setVisibility(View.INVISIBLE);

				// The helper's animation starts 200 ms after the menu opens.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						slidingHelper.doAnimation();
					}
				}, 200);
				AppConfig.isMenuShowed = true;
			}
		});

		slidingMenu.setOnClosedListener(new OnClosedListener() {

			@Override
			public void onClosed() {
				// On close, shows the logged-in header when the flag is set and a UserInfo exists.
				if (AppApplication.getApp().isLogin()
						&& AppApplication.getApp().getUserInfo() != null) {
					loggedInLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// These views live inside the helper's scroll view, so they can be looked up only after
		// slidingHelper.initSlidingMenu has run.
		headerBgView = (ImageView) slidingHelper.getPullToZoomScrollViewEx()
				.getZoomView().findViewById(R.id.iv_menu_head_logo);
		loggedOutLayout = (LinearLayout) slidingHelper
				.getPullToZoomScrollViewEx().getHeaderView()
				.findViewById(R.id.ll_user_header_logged_out);

		loggedInLayout = (LinearLayout) slidingHelper
				.getPullToZoomScrollViewEx().getHeaderView()
				.findViewById(R.id.ll_user_header_logged_in);

		bindLoginButtons(loggedOutLayout);
	}
	/**
	 * Rebuilds the whole content view under the theme for the current AppConfig.isDayMode, in the
	 * same order as onCreate: theme, setContentView, sliding menu, then views.
	 */
	public void changeThemeMode() {
		if (AppConfig.isDayMode) {
			setTheme(R.style.AppBaseTheme);
		} else {
			setTheme(R.style.NightTheme);
		}
		setContentView(R.layout.activity_main);
		initSlidingMenu();
		initViews();
	}
	@Override
	public void onCancel(Platform platform, int action) {
		loginDialog.dismiss();
	}
	@Override
	public void onClick(View v) {
		// Each tab picks a day or night refresh icon, switches the adapter page and sets which
		// action buttons and bottom bar show; only the second tab shows the send button, and the
		// fourth hides the bottom bar.
		switch (v.getId()) {
		case R.id.tab_first:
			if (AppConfig.isDayMode) {
				refreshButton.setImageResource(R.drawable.refresh_categroy_my_article);
			} else {
				refreshButton.setImageResource(R.drawable.refresh_categroy_my_article_night);
			}
			pagerAdapter.onChanged(0);
			hideSendAndSignIn();
			setBottomLayoutVisibility(View.VISIBLE);
			break;
		case R.id.tab_second:
			if (AppConfig.isDayMode) {
				refreshButton.setImageResource(R.drawable.refresh_categroy_my_atten);
			} else {
				refreshButton.setImageResource(R.drawable.refresh_categroy_my_atten_night);
			}
			pagerAdapter.onChanged(1);
			showSendHideSignIn();
			setBottomLayoutVisibility(View.VISIBLE);
			break;
		case R.id.tab_third:
			if (AppConfig.isDayMode) {
				refreshButton.setImageResource(R.drawable.refresh_categroy_my_comment);
			} else {
				refreshButton.setImageResource(R.drawable.refresh_categroy_my_comment_night);
			}
			pagerAdapter.onChanged(2);
			hideSendAndSignIn();
			setBottomLayoutVisibility(View.VISIBLE);
			break;
		case R.id.tab_fourth:
			if (AppConfig.isDayMode) {
				refreshButton.setImageResource(R.drawable.refresh_categroy_setting);
			} else {
				refreshButton.setImageResource(R.drawable.refresh_categroy_setting_night);
			}
			pagerAdapter.onChanged(3);
			hideSendAndSignIn();
			setBottomLayoutVisibility(View.GONE);
			break;
		case R.id.iv_menu_avatar:
			slidingMenu.toggle();
			break;
		case R.id.ib_send_article:
			Intent sendCommentIntent = new Intent(MainActivity.this,
					SendArticleActivity.class);
			startActivity(sendCommentIntent);
			break;
		// Both refresh controls lead to refreshCurrentPage.
		case R.id.iv_refresh_icon:
			refreshCurrentPage();
			break;
		case R.id.ib_sign_in:
			startActivity(new Intent(MainActivity.this, SignInActivity.class));
			break;
		case R.id.ib_refresh:
			refreshCurrentPage();
			break;
		case R.id.iv_common_account:
			startActivity(new Intent(MainActivity.this, LoginActivity.class));
			break;
		case R.id.iv_login_qq_account:
			authorizePlatform(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.iv_login_sina_account:
			authorizePlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		}
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb(); // 获取平台数据DB
			String type = platform.getName();
			if (type.equals(QQ.NAME)) {
				type = "1";
			} else {
				type = "2";
			}
			String uid = platDB.getUserId();
			String image = platDB.getUserIcon();
			String userName = platDB.getUserName();
			quickLogin(type, uid, image, userName);
			// removeAccount runs right after the request is sent; the uid, icon and name were
			// already read from the platform DB.
			platform.removeAccount();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		// Restores the login flag saved by onSaveInstanceState when the activity is recreated.
		if (savedInstanceState != null) {
			AppApplication.getApp().setLogin(
					savedInstanceState.getBoolean("isLogin"));
		}
		saveFirstLoginFlag();
		// The theme is set before setContentView so the inflated layout uses it.
		if (AppConfig.isDayMode) {
			setTheme(R.style.AppBaseTheme);
		} else {
			setTheme(R.style.NightTheme);
		}
		setContentView(R.layout.activity_main);
		// Registered with AppActivityManager, whose AppExit the back key calls.
		AppActivityManager.getAppManager().addActivity(this);
		// The helper must exist before initSlidingMenu, which builds the menu through it.
		slidingHelper = new SlidingMenuHelper(this);
		initSlidingMenu();
		initViews();
		checkUpdate();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		loginDialog.dismiss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is swallowed. Back first closes an open menu; otherwise exiting needs two
		// presses within 2000 ms. A press at 10000 ms shows the toast, one at 11500 ms (1500 ms
		// later) exits, and one at 12500 ms (2500 ms later) only shows the toast again.
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			if (slidingMenu.isMenuShowing()
					|| slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.showContent();
			} else {
				if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
					Toast.makeText(MainActivity.this, "再按一次退出",
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					AppActivityManager.getAppManager().AppExit(
							AppApplication.getApp());
				}
			}
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the activity is recreated.
		outState.putBoolean("isLogin", AppApplication.getApp().isLogin());
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from LoginActivity updates the menu header.
		refreshLoginState();
	}
	/**
	 * The argument is a view id such as R.id.tab_first, not a position; the click goes through
	 * onClick as if the tab were tapped.
	 */
	public void selectPage(int index) {
		findViewById(index).performClick();
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom,
				R.anim.abc_shrink_fade_out_from_bottom);
	}
}
