/*
 * Shows one user's home page and lets the viewer act on it. onCreate reads the target user id from
 * the launching intent and compares it with the logged-in id, or with an id passed in the intent,
 * to set the static isSelf flag. It then lays out the header, builds a three-tab pager and posts a
 * home page request whose reply fills homePageUserInfo and the display fields that bindUserInfo
 * draws. isSelf must be set before initViews and initViewPager run, since both read it. A visitor
 * can follow or unfollow, blacklist or report the user; on their own page the owner can open the
 * profile editor, the blacklist screen or change the header background, which is picked,
 * compressed, uploaded and then saved to the profile in three chained steps.
 */
package com.teldero.view.user.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HomePageUserInfo;
import com.teldero.bean.HomePageUserInfoBase;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.bean.ReportData;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.d.DbDataStore;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.BitmapUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.user.homepage.activity.MineBlackListActivity;
import com.teldero.view.user.homepage.activity.MineFansFollowActivity;
import com.teldero.view.user.homepage.comments.ContributionsFragment;
import com.teldero.view.user.homepage.comments.MyNewsUpdateFragment;
import com.teldero.view.user.homepage.comments.MyThreadsFragment;
import com.teldero.view.user.homepage.customview.GaussPager;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;
import com.teldero.view.user.info.UserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Activity for the page, and the listener for every click and pager event it wires up, so onClick
 * and the page callbacks are dispatched here by view id or position.
 */
public class OtherHomePageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Result extra holding the shown user's id, sent back in onBackPressed with the follow state.
	 */
	private static final String ARG_ANOTHER_USER_ID = "intent_key_to_uid";

	/**
	 * Intent extra giving the viewer's id, read only when nobody is logged in.
	 */
	private static final String ARG_MY_USER_ID = "intent_key_str_my_user_id";

	/**
	 * Result extra with the follow state read from the follow label.
	 */
	private static final String ARG_FOLLOW_STATE = "intent_key_followstate";

	/**
	 * Intent extra with the id of the user whose page is shown; empty or "0" hides the content.
	 */
	private static final String ARG_USER_ID = "intent_key_str_user_id";
	private ImageView backImage;
	/**
	 * Public static, so it can be read from outside this activity, and every open instance writes
	 * it; onResume sets it again for the page in front.
	 */
	public static boolean isSelf;

	private ImageView headerPicImage;
	private ViewPager viewPager;
	/**
	 * Kept apart from the other two tabs so results with request code 601 can be forwarded to it.
	 */
	private MyThreadsFragment contentFragment;
	private ImageView menuImage;
	private ImageView headImage;
	private TextView nicknameText;//昵称
	private ImageView junxianIcon;
	private TextView junxianText;
	private TextView timeText;//注册时间
	private TextView fansNumText;//粉丝数量
	private TextView followNumText;//关注数量
	private TextView followText;//是否关注TA
	private ImageView bgLayerImage;
	private GaussPager gaussPager;
	private SimpleViewPagerIndicator pageIndicator;
	/**
	 * Tab titles in pager order, matching the three fragments added in initViewPager.
	 */
	private String[] tabTitles = new String[]{"评论" , "帖子" , "投稿"};
	private ImageView loginIconImg;
	private LinearLayout headBottomLayout,junxianLayout;
	private LinearLayout nicknameLayout,followFansLayout,toFansLayout,toFollowLayout;
	/**
	 * One Bundle shared as arguments by all three tabs, so each gets the same user id, nickname
	 * and isSelf value.
	 */
	Bundle bundle;

	/**
	 * Null until a home page reply has parsed; the actions that need counts, blacklist state or
	 * the user id check it first.
	 */
	private HomePageUserInfo homePageUserInfo;
	private String myUserId;
	/**
	 * Stays null when the intent has no usable id, since parseIntent returns before any
	 * assignment.
	 */
	private String userId; // 用于标志当前要展示页面的用户id
	private String avatarUrl;
	private String nickname;
	private int level;
	private boolean isVip;
	private String militaryRank;
	private String decorationUrl;
	/**
	 * Follow state from the server: 1 and 3 count as followed, 0 and 2 as not followed (see
	 * isFollowingStatus).
	 */
	private int followStatus;
	private String backgroundUrl;
	private String extraTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_home_page_activity);
		Intent intent = getIntent();

		if(intent == null){
			finish();
			return;
		}
		// Must run before initViews: it sets isSelf, which picks the header height and whether the
		// follow bar shows.
		parseIntent(intent);
		initViews();
		initViewPager();
		// Asynchronous; for a visitor nothing but the static header is filled until the reply
		// arrives and bindUserInfo runs.
		requestHomePageInfo();
		// On the owner's page this draws the locally stored name, avatar and level at once, before
		// the server reply.
		loadLoginUserInfo();
		pageIndicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener() {
			@Override
			public void onClick(int position) {
				viewPager.setCurrentItem(position);
			}
		});
		// Highlights the first tab at start, since onPageSelected is only called on later page
		// changes.
		pageIndicator.pageSelect(0);
		showHintOverlay();
	}

	// 如果从来没进过这个页面，引导页面将出现
	private void showHintOverlay() {
		// The preference defaults to true, so the overlay shows until the user taps through it
		// once in onClick, which stores false.
		boolean showHint = AppApplication.getApp().getAppConfigFile()
				.getBoolean(AppConstants.prefOtherHomePageHint, true);
		if (showHint) {
			RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.re_hint);
			relLayout.setVisibility(View.VISIBLE);
			relLayout.setOnClickListener(this);
			ImageView tipImg = (ImageView) findViewById(R.id.img_hint_tip);
			tipImg.setImageResource(R.drawable.lead_hint_tip);
			tipImg.setVisibility(View.VISIBLE);
			ImageView closeImg = (ImageView) findViewById(R.id.img_delete);
			closeImg.setImageResource(R.drawable.lead_hint_no);
			closeImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Works out whose page this is and whether the viewer is its owner, leaving userId, myUserId
	 * and isSelf set for the rest of onCreate.
	 */
	private void parseIntent(Intent intent) {
		// 当访问别人的主页时，需要获取页面标志的用户id
		userId = intent.getStringExtra(ARG_USER_ID);

		// An empty id or "0" swaps in the placeholder image; myUserId stays null and isSelf keeps
		// whatever value the static had.
		if(TextUtils.isEmpty(userId) || "0".equals(userId)){
			hideContent();
			return;
		}

		// 获取当前登录的用户id
		if (AppApplication.getApp().isLogin()) {
			myUserId = AppApplication.getApp().getUserInfo().getId();
		} else {
			// Without a login the viewer's id can only come from the caller; null is turned into
			// "" so it never matches a real id.
			myUserId = intent.getStringExtra(ARG_MY_USER_ID);
			if (myUserId == null) {
				myUserId = "";
			}
		}

		// For example userId "42" with a logged-in id of "42" marks the page as the owner's, which
		// hides the follow bar and makes the menu open the blacklist screen.
		if (userId.equals(myUserId)) {
			isSelf = true;
		} else {
			isSelf = false;
		}
	}

	/**
	 * Fills the display fields from the locally stored user so the owner's header is drawn without
	 * waiting for the network; homePageUserInfo is still null here, so bindUserInfo skips the
	 * server-only fields.
	 */
	private void loadLoginUserInfo() {
		if (isSelf && AppApplication.getApp().isLogin()) {
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			avatarUrl = userInfo.getUserImg();
			nickname = userInfo.getNickname();
			// The level is stored as text on UserInfo and is converted with StringUtils.toInt
			// before it drives the rank name and icon.
			level = StringUtils.toInt(userInfo.getLevel());
			isVip = userInfo.isVip();
			bindUserInfo();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// isSelf is shared by every home page: coming back from another user's page, it is this page's again.
		isSelf = userId != null && userId.equals(myUserId);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onBackPressed() {
		// The caller gets the follow state as the label shows it, so a follow change made here can
		// be reflected on the list it came from.
		Intent intent = new Intent();
		// 将是否关注的状态返回给调用者
		intent.putExtra(ARG_FOLLOW_STATE, isFollowed());
		intent.putExtra(ARG_ANOTHER_USER_ID, userId);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void adjustScroll(int newHeight) {
	}

	/**
	 * Looks up the views and routes their clicks to onClick; the header height and the follow bar
	 * both depend on isSelf, which must already be set.
	 */
	private void initViews() {
		gaussPager = (GaussPager) findViewById(R.id.mine_gausspager);
		headBottomLayout = (LinearLayout) findViewById(R.id.other_head_bottom);
		// Visitors see the follow bar, so GaussPager gets the taller head height (273 dp converted
		// to px) than on the owner's page (227 dp).
		if (!isSelf) {
			headBottomLayout.setVisibility(View.VISIBLE);
			gaussPager.setHeadHight(DisplayUtils.dip2px(activity, 273));
		} else {
			gaussPager.setHeadHight(DisplayUtils.dip2px(activity, 227));
			headBottomLayout.setVisibility(View.GONE);
		}
		backImage = (ImageView) findViewById(R.id.home_header_back_img);
		menuImage = (ImageView) findViewById(R.id.home_header_mune_img);
		headImage = (ImageView) findViewById(R.id.img_head);
		nicknameText = (TextView) findViewById(R.id.txt_nickname);
		nicknameLayout = (LinearLayout) findViewById(R.id.ll_nicknameview);
		loginIconImg = (ImageView) findViewById(R.id.iv_loginIcon);
		junxianLayout = (LinearLayout) findViewById(R.id.linear_junxian);
		junxianIcon = (ImageView) findViewById(R.id.img_junxian_icon);
		junxianText = (TextView) findViewById(R.id.txt_junxian);
		timeText = (TextView) findViewById(R.id.text_time);
		fansNumText = (TextView) findViewById(R.id.text_fans_num);
		followNumText = (TextView) findViewById(R.id.text_follow_num);
		followText = (TextView) findViewById(R.id.text_follow);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		followFansLayout = (LinearLayout) findViewById(R.id.ll_follow_fans);
		toFansLayout = (LinearLayout) findViewById(R.id.ll_tofans);
		toFollowLayout = (LinearLayout) findViewById(R.id.ll_tofollow);

		pageIndicator = (SimpleViewPagerIndicator) findViewById(R.id.indicator);
		headerPicImage = (ImageView) findViewById(R.id.home_header_pic_img);
		bgLayerImage = (ImageView) findViewById(R.id.bglayer);

		// Loading the full background drawable can run out of memory; catching OutOfMemoryError
		// falls back to a plain colour resource so the page still opens.
		try {
			bgLayerImage.setImageResource(R.drawable.user_homepage_bg);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bgLayerImage.setImageResource(R.color.color_user_homepage_bg);
		}

		headerPicImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		menuImage.setOnClickListener(this);
		headImage.setOnClickListener(this);
		loginIconImg.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);//昵称/头像点击
		followText.setOnClickListener(this);//关注TA
		nicknameText.setOnClickListener(this);
		junxianLayout.setOnClickListener(this);


		followFansLayout.setOnClickListener(this);
		toFollowLayout.setOnClickListener(this);
		toFansLayout.setOnClickListener(this);
	}

	/**
	 * 将用户信息绑定到视图上
	 */
	private void bindUserInfo() {
		// 头像
		if(!TextUtils.isEmpty(avatarUrl)) {
			AvatarLoader.loadImageView(this, avatarUrl, headImage);
		}
		// 勋章
		if (!TextUtils.isEmpty(decorationUrl)){
			ImageLoaderHelper.getInstance().loadNormalImage(decorationUrl, loginIconImg, DisplayOptions.getOptionNoBackNoAnimImg(), null);
			loginIconImg.setVisibility(View.VISIBLE);
		}
		// 昵称
		nicknameText.setText(nickname);

		// 军衔
		MilitaryRankManager.setRankName(junxianText, level);
		MilitaryRankManager.displayRankIcon(activity,junxianIcon,level);
		// Fields below come only from the server reply, so they are skipped during the early local
		// bind.
		if (homePageUserInfo != null) {
			// vip
			if (TextUtils.equals("1", homePageUserInfo.getVip())) {
				View vipView = findViewById(R.id.vip);
				vipView.setOnClickListener(this);
				vipView.setVisibility(View.VISIBLE);
			}

			// 注册时间
			timeText.setText("军龄:" + homePageUserInfo.getMilitaryTime());

			// 粉丝数量
			fansNumText.setText(homePageUserInfo.getFunsCount());

			// 关注数量
			followNumText.setText(homePageUserInfo.getFollowersCount());

			// 是否已关注
			if(!isFollowingStatus(homePageUserInfo.getFollowStatus())){
				followText.setText("关注Ta");
			} else {
				followText.setText("已关注");
			}
		}
	}

	// 返回页面标志的用户是否已经被登陆用户关注
	private boolean isFollowed() {
		if (followText != null) {
			return "已关注".equals(followText.getText().toString());
		}
		return false;
	}

	// 当自己的个人中心返回时更新用户信息
	private void refreshLoginUserInfo() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if(userInfo == null){
			return;
		}
		ImageLoaderHelper.getInstance().loadNormalImage(
				userInfo.getUserImg(),
				headImage, DisplayOptions.getCirCleOptions(), null);
		loginIconImg.setVisibility(View.GONE);
		nicknameText.setText(userInfo.getNickname());
		int level = StringUtils.toInt(userInfo.getLevel());
		MilitaryRankManager.setRankName(junxianText, level);
		MilitaryRankManager.displayRankIcon(activity, junxianIcon, level);
	}

	/**
	 * Creates the comment, thread and contribution tabs with one shared argument Bundle and hooks
	 * the pager to the indicator in both directions.
	 */
	private void initViewPager() {
		final List<Fragment> fragments = new ArrayList<>();
		Fragment fragment1 = new MyNewsUpdateFragment();
		contentFragment = new MyThreadsFragment();
		Fragment fragment3 = new ContributionsFragment();

		// The Bundle keeps the values as they are now; nickname is assigned later by the local or
		// server bind, and that later assignment does not reach the fragments.
		bundle = new Bundle();
		bundle.putBoolean(MyNewsUpdateFragment.ARG_IS_MINE, isSelf);
		bundle.putString(MyNewsUpdateFragment.ARG_USER_ID, userId);
		bundle.putString(MyNewsUpdateFragment.ARG_NICK_NAME, nickname);
		bundle.putString(MyNewsUpdateFragment.ARG_HEAD_ICON_URL, extraTag);
		fragment1.setArguments(bundle);
		contentFragment.setArguments(bundle);
		fragment3.setArguments(bundle);
		fragments.add(fragment1);
		fragments.add(contentFragment);
		fragments.add(fragment3);
		// Every fragment is created up front and the adapter just indexes the list, so position 1
		// is always contentFragment.
		FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(mAdapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.addOnPageChangeListener(this);
		pageIndicator.setTitles(tabTitles);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount, int bgheight) {

	}

	/**
	 * One handler for all clicks, dispatched on view id; several cases need homePageUserInfo and
	 * do nothing until the home page reply has loaded.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.home_header_back_img:
				onBackPressed();
				break;
			case R.id.home_header_mune_img:
				// Reports an analytics event to MobclickAgent before the menu opens.
				MobclickAgent.onEvent(activity, "1157", "个人主页右上角");
				showMenuPopup();
				break;
			case R.id.home_header_pic_img:
				pickImage();
				break;
			case R.id.img_head:
			case R.id.txt_nickname:
				// Compares the ids directly instead of the shared static flag, so only the owner
				// reaches the profile editor; request code 1 brings the result back to
				// onActivityResult.
				if (userId != null && userId.equals(myUserId)) {
					Intent intent = new Intent();
					intent.setClass(activity, UserInfoActivity.class);
					intent.putExtra("onBack",
							"intent_key_onback_zhuye");
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.iv_loginIcon:
				DialogUtils.getInstance().showSimpleBtnDialog(activity, "签到勋章", AppApplication.getApp().getString(R.string.sign_seven_day), "确定", new DialogUtils.OnDialogSimpleBtnClick() {
					@Override
					public void onClick() {
						DialogUtils.getInstance().dismissDialog();
					}
				});
				break;
			case R.id.linear_junxian:
				Intent pay=new Intent(this,PayDetailsActivity.class);
				pay.putExtra("url",ApiUrls.junxianUrl);
				startActivity(pay);

				break;
			case R.id.ll_tofans:
				// The fans and follow entries pass both counts from the server reply, so they stay
				// inert until it has loaded; the last extra tells the target screen which of the
				// two entries was tapped.
				if (homePageUserInfo != null) {
					Intent intent = new Intent();
					intent.setClass(activity, MineFansFollowActivity.class);
					intent.putExtra(MineFansFollowActivity.EXTRA_IS_MINE,
							isSelf);
					intent.putExtra(MineFansFollowActivity.EXTRA_USER_ID,
							userId);
					intent.putExtra(MineFansFollowActivity.EXTRA_NICK_NAME,
							nickname);
					intent.putExtra(MineFansFollowActivity.EXTRA_FANS_SUM,
							homePageUserInfo.getFunsCount());
					intent.putExtra(
							MineFansFollowActivity.EXTRA_FOLLOW_SUM,
							homePageUserInfo.getFollowersCount());
					intent.putExtra(MineFansFollowActivity.EXTRA_TO_FAN_FOLLOW, "tofans");
					startActivity(intent);
				}
				break;
			case R.id.ll_tofollow:
				if (homePageUserInfo != null) {
					Intent intent = new Intent();
					intent.setClass(activity, MineFansFollowActivity.class);
					intent.putExtra(MineFansFollowActivity.EXTRA_IS_MINE,
							isSelf);
					intent.putExtra(MineFansFollowActivity.EXTRA_USER_ID,
							userId);
					intent.putExtra(MineFansFollowActivity.EXTRA_NICK_NAME,
							nickname);
					intent.putExtra(MineFansFollowActivity.EXTRA_FANS_SUM,
							homePageUserInfo.getFunsCount());
					intent.putExtra(
							MineFansFollowActivity.EXTRA_FOLLOW_SUM,
							homePageUserInfo.getFollowersCount());
					intent.putExtra(MineFansFollowActivity.EXTRA_TO_FAN_FOLLOW,
							"tofollow");
					startActivity(intent);
				}
				break;
			case R.id.re_hint:
				// The overlay is two steps: the first tap swaps the tip image for the fans hint,
				// and the second, with the tip now gone, hides the overlay and stores false so
				// showHintOverlay skips it next time.
				ImageView tipImg = (ImageView) findViewById(R.id.img_hint_tip);
				if (tipImg.getVisibility() == View.VISIBLE) {
					tipImg.setVisibility(View.GONE);
					tipImg = (ImageView) findViewById(R.id.img_hint_fans);
					tipImg.setImageResource(R.drawable.lead_hint_fans);
					tipImg.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.re_hint).setVisibility(View.GONE);
					AppApplication.getApp().saveBooleanInConfigFile(
							AppConstants.prefOtherHomePageHint, false);
				}
				break;
			case R.id.text_follow:
				toggleFollow();
				break;
			case R.id.vip:
				Intent vipPay = new Intent(this, PayDetailsActivity.class);
				vipPay.putExtra("url", ApiUrls.vipIndexUrl);
				vipPay.putExtra("title", "蓝鹰VIP特权");
				startActivity(vipPay);
		}
	}

	/**
	 * On API 16 and up, reading storage needs the runtime permission, requested with code 103;
	 * below that, or once granted, the image selector opens with camera entry and single choice,
	 * and returns under code 102.
	 */
	private void pickImage() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 103);
		} else {
			MultiImageSelector selector = MultiImageSelector.create(activity);
			selector.showCamera(true);
			selector.count(6);
			selector.single();
			selector.start(activity, 102);
		}
	}

	/**
	 * Shows the rationale dialog first when the platform says so, and requests the permission only
	 * if the user confirms; cancelling does nothing. Otherwise it requests straight away.
	 */
	private void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			// Show message dialog
			new AlertDialog.Builder(this)
					.setTitle(R.string.mis_permission_dialog_title)
					.setMessage(rationale)
					.setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
						}
					})
					.setNegativeButton(R.string.mis_permission_dialog_cancel, null)
					.create()
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		}
	}


	/**
	 * On the owner's page the menu button opens the blacklist screen; for others it shows a
	 * dropdown with blacklist and report actions, which needs the loaded blacklist flag.
	 */
	private void showMenuPopup() {

		if (isSelf) {
			startActivity(new Intent(activity, MineBlackListActivity.class));
			return;
		}
		if(homePageUserInfo == null){
			return;
		}

		View popupView = LayoutInflater.from(activity).inflate(R.layout.otherhome_menu_popwindow, null);

		// The last argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		View jiaLayout, jubaoLayout;
		final TextView blacklistText;
		blacklistText = (TextView) popupView.findViewById(R.id.tv_addblack);
		jiaLayout = popupView.findViewById(R.id.ll_menu_jia);
		jubaoLayout = popupView.findViewById(R.id.ll_menu_jubao);

		// The label mirrors the server flag, and the click handler below decides between add and
		// remove by this label text.
		if (homePageUserInfo.getIsBlacklist()){
			blacklistText.setText("移除黑名单");
		} else {
			blacklistText.setText("加入黑名单");
		}

		jiaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if("加入黑名单".equals(blacklistText.getText())){
					addToBlacklist();
				} else {
					removeFromBlacklist();
				}
			}
		});

		jubaoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				reportUser();
			}
		});

		popupWindow.setTouchable(true);
		// Returning false lets every touch go on to normal handling instead of being consumed.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// A background drawable is what lets a PopupWindow close on touches outside it on older
		// platform versions.
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.touming));
		popupWindow.showAsDropDown(menuImage);
	}

	/**
	 * Records the report locally, keyed by the reported user's id, before posting it, so a second
	 * report of the same user shows the already-reported toast without a request; a server error
	 * or network failure deletes the record so the report can be sent again.
	 */
	private void reportUser() {

		if(homePageUserInfo == null){
			return;
		}

		final DbDataStore<ReportData> reportStore = new DbDataStore<>(ReportData.class);
		ReportData localData = (ReportData) reportStore.findDataById(homePageUserInfo.getUser_id());
		if (localData != null) {
			ToastUtils.makeText("您已举报成功!");
			return;
		}
		localData = new ReportData();
		localData.setId(homePageUserInfo.getUser_id());
		final ReportData reportData = localData;
		List<ReportData> dataList = new ArrayList<>();
		dataList.add(reportData);
		reportStore.saveData(dataList);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Ucenter", "reportUser");
		params.addBodyParameter("to_uid", homePageUserInfo.getUser_id());
		new HttpClient2().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				HttpBaseResponseData data = new Gson().fromJson(response, HttpBaseResponseData.class);
				// An error code of 0 in the reply means success; any other code shows the server
				// message and rolls back the local record.
				if (data.error == 0) {
					ToastUtils.makeText("举报成功");
					homePageUserInfo.setIsBlacklist(false);
				} else {
					reportStore.deleteData(ReportData.class, reportData.getId());
					ToastUtils.makeText(data.msg);
				}
			}

			@Override
			public void onError(HttpException e, String s) {
				ToastUtils.makeText("网络异常");
				reportStore.deleteData(ReportData.class, reportData.getId());
			}
		});
	}

	/**
	 * Needs a login, otherwise the login flow starts and nothing is sent; the server call runs
	 * only after the user confirms the dialog.
	 */
	private void addToBlacklist() {
		if(homePageUserInfo == null){
			return;
		}

		if(!AppApplication.getApp().isLogin()){
			LoginManager.getInstence().login(this);
			return;
		}
		DialogUtils.getInstance().showTwoBtnDialog(activity, "提示", "你确定将" + homePageUserInfo.getNickName() + "加入黑名单？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
			@Override
			public void onOkClick() {
				ApiRequestParams params = new ApiRequestParams();
				DialogUtils.getInstance().showProgressDialog(OtherHomePageActivity.this, "正在添加");
				params.addPublicParameter("Ucenter", "patchBlacklist");
				params.addBodyParameter("to_uid", homePageUserInfo.getUser_id());
				params.addBodyParameter("type", "add");
				new HttpClient2().post(params, new HttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						DialogUtils.getInstance().dismissProgressDialog();
						HttpBaseResponseData data = new Gson().fromJson(response, HttpBaseResponseData.class);
						// On success the local flag becomes true, so the next menu shows the
						// remove label.
						if (data.error == 0) {
							ToastUtils.makeText("添加黑名单成功");
							homePageUserInfo.setIsBlacklist(true);
						} else {
							ToastUtils.makeText(data.msg);
						}
					}

					@Override
					public void onError(HttpException e, String s) {
						DialogUtils.getInstance().dismissProgressDialog();
						ToastUtils.makeText("网络异常");
					}
				});
			}

			@Override
			public void onCancleClick() {
				DialogUtils.getInstance().dismissDialog();
			}
		});
	}

	/**
	 * Sends the same server action as addToBlacklist with type "delete", with no confirmation or
	 * progress dialog; success clears the local flag.
	 */
	private void removeFromBlacklist() {
		if(homePageUserInfo == null){
			return;
		}

		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(this);
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Ucenter", "patchBlacklist");
		params.addBodyParameter("to_uid", homePageUserInfo.getUser_id());
		params.addBodyParameter("type", "delete");
		new HttpClient2().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				HttpBaseResponseData data = new Gson().fromJson(response, HttpBaseResponseData.class);
				if (data.error == 0) {
					ToastUtils.makeText("移除黑名单成功");
					homePageUserInfo.setIsBlacklist(false);
				} else {
					ToastUtils.makeText(data.msg);
				}
			}

			@Override
			public void onError(HttpException e, String s) {
				ToastUtils.makeText("网络异常");
			}
		});
	}

	/**
	 * Shows or dismisses the shared progress dialog from DialogUtils.
	 */
	private void toggleProgressDialog(boolean show){
		if (show) {
			DialogUtils.getInstance().showProgressDialog(this);
		} else {
			DialogUtils.getInstance().dismissProgressDialog();
		}
	}

	/**
	 * The null checks let this run from parseIntent before initViews has looked up these views;
	 * the placeholder image only needs the content view already set.
	 */
	private void hideContent(){
		if (viewPager != null) {
			viewPager.setVisibility(View.GONE);
		}
		if (pageIndicator != null) {
			pageIndicator.setVisibility(View.GONE);
		}
		findViewById(R.id.image_fake).setVisibility(View.VISIBLE);
	}

	// 请求主页数据
	private void requestHomePageInfo(){
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Ucenter", "index");
		params.addBodyParameter("to_uid", userId);
		params.addBodyParameter("from_uid", AppApplication.getApp().getUserId_2());

		netUtils.post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// Binding only after a good parse keeps the header from being redrawn with empty
				// fields.
				if (!parseHomePageInfo(response)) {
					return;
				}
				bindUserInfo();
			}

			@Override
			public void onError(HttpException e, String s) {
			}
		});
	}

	/**
	 * Parses the reply with fastjson into homePageUserInfo and copies its fields into the display
	 * fields; an empty reply, a missing data object or any parse exception returns false and
	 * leaves the previous state unchanged.
	 */
	private boolean parseHomePageInfo(String response) {
		if (TextUtils.isEmpty(response)) {
			return false;
		}
		try {
			HomePageUserInfoBase userInfoBase = JSONObject.parseObject(response, HomePageUserInfoBase.class);
			if(userInfoBase == null || userInfoBase.getData() == null){
				return false;
			}

			homePageUserInfo = userInfoBase.getData();
			nickname = homePageUserInfo.getNickName();
			level = homePageUserInfo.getLevel();
			militaryRank = homePageUserInfo.getMilitaryRank();
			avatarUrl = homePageUserInfo.getAvatar();
			decorationUrl = homePageUserInfo.getCurrentDecorationUrl();
			followStatus = homePageUserInfo.getFollowStatus();
			backgroundUrl = homePageUserInfo.getBackgroundImage();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 关注/取关
	 */
	private void toggleFollow(){

		if(homePageUserInfo == null){
			return;
		}
		// Returns early when LoginManager's check with the argument 5 fails; that check is handed
		// the activity.
		if(!LoginManager.getInstence().isRefularArmy(this, 5)){
			return ;
		}

		toggleProgressDialog(true);

		ApiRequestParams params = new ApiRequestParams();
		// The action is chosen from the current status: for 1 or 3 an unfollow is sent, for 0 or 2
		// a follow.
		if (isFollowingStatus(followStatus)) {
			params.addPublicParameter("homepage", "cancel_follow");
		} else {
			params.addPublicParameter("homepage", "follow");
		}
		params.addBodyParameter("user_id", myUserId);
		params.addBodyParameter("follow_id", userId);

		netUtils.post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				boolean isSuccess = false;
				if (TextUtils.isEmpty(response)) {
					// do nothing
				} else {
					try {
						org.json.JSONObject jO = new org.json.JSONObject(response);
						int error = jO.optInt("error");
						// Error 0 flips the status within its pair, for example 2 becomes 3, so
						// isFollowingStatus turns true and the label switches to followed; the
						// reply body is not read for a new status.
						if (error == 0) {
							isSuccess = true;
							switch (followStatus) {

								case 0:// 加关注
									followStatus = 1;
									break;
								case 1:// 取关
									followStatus = 0;
									break;
								case 2:// 加关注
									followStatus = 3;
									break;
								case 3:// 取关
									followStatus = 2;
									break;
							}

							toggleProgressDialog(false);

							homePageUserInfo.setFollowStatus(followStatus);

							// 是否已关注
							if(!isFollowingStatus(followStatus)){
								followText.setText("关注Ta");
							} else {
								followText.setText("已关注");
							}

						}else if (error == 1) {
							isSuccess = true;
							String str = jO.optString("msg", "");
							if (!TextUtils.isEmpty(str)) {
								ToastUtils.makeText(str);
							}
							toggleProgressDialog(false);
						} else {
							toggleProgressDialog(false);
						}
					} catch (Exception e) {
						// A parse exception leaves isSuccess false, which shows the failure toast
						// below and closes the progress dialog.
						LogUtils.e("OtherHomePageActivity", "", e);
					}
				}

				if (!isSuccess) {
					toggleProgressDialog(false);
					ToastUtils.makeText(getString(R.string.refresh_error));
				}

			}
			
			@Override
			public void onError(HttpException error, String msg) {
				ToastUtils.makeText(getString(R.string.refresh_error));
				toggleProgressDialog(false);
			}
		});

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		// Moves the indicator with the drag offset so its highlight follows the finger between
		// tabs.
		pageIndicator.scroll(position, positionOffset);

	}

	@Override
	public void onPageSelected(int position) {
		// Static flag readable outside this activity; it is true only while the first tab is the
		// current pager item.
		AppConstants.isFirstTabSelected = false;
		if (viewPager.getCurrentItem() == 0) {
			AppConstants.isFirstTabSelected = true;
		}
		pageIndicator.pageSelect(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the profile editor, 102 the background picker and 601 a result meant for the
		// thread tab; the thread-tab result is forwarded only when it came back with RESULT_OK.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 当设置了个人信息之后刷新
			refreshAfterReturn();
		} else if(requestCode == 102) {
			if(resultCode == RESULT_OK){
				// Only the first picked path is used; an empty or missing list ends here without
				// change.
				List<String> pathList = data.getStringArrayListExtra("select_result");
				if(pathList == null || pathList.size() == 0){
					return;
				}
				setBackgroundImage(pathList.get(0));
			}
		} else if(requestCode == 601 && resultCode == RESULT_OK) {
			if(contentFragment == null){
				return;
			}
			contentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setBackgroundImage(String url){
		final String finalImageUrl;
		if(url.startsWith("http") || url.startsWith("file")){
			finalImageUrl = url;
		} else {
			finalImageUrl = "file://" + url;
		}

		ImageLoader.getInstance().loadImage(finalImageUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The loaded bitmap goes both to the background view and to GaussPager; a failed
				// or cancelled load leaves the old background in place.
				bgLayerImage.setImageBitmap(loadedImage);
				gaussPager.setBg(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		uploadBackgroundImage(url);
	}

	/**
	 * Compresses the picked image into a file from AppFileUtils, sampled with 800 and 480 as
	 * bounds, posts it as a multipart upload to the forum endpoint, then passes the returned file
	 * name to patchBackgroundImage. The upload dialog stays open until patchBackgroundImage or an
	 * error path closes it.
	 */
	private void uploadBackgroundImage(String body){
		if (TextUtils.isEmpty(body)) {
			return;
		}

		DialogUtils.getInstance().showUpLoadImgProgressDialog(this, AppApplication.getApp().getString(R.string.sendarticleactivity_submitwait));
		DialogUtils.getInstance().showSeekBar(1);

		String imgPath = body;
		File file = AppFileUtils.getOffFileByUrl(body);
		Bitmap b = BitmapUtils.sampBitmapForSize(imgPath, 800f, 480f);
		BitmapUtils.saveBitmap2file(b, file);
		RequestParams httpRequestRarams = new RequestParams();
		httpRequestRarams.addBodyParameter("controller", "Thread");
		httpRequestRarams.addBodyParameter("action", "imgUpload");
		httpRequestRarams.addBodyParameter("img", file);
		ApiUrls.addPublicParams(httpRequestRarams);

		new HttpClient2().send(HttpRequest.HttpMethod.POST,
				ApiUrls.bbsIndexUrl, httpRequestRarams,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						org.json.JSONObject jobj;
						String fileName = null;
						String msg = null;
						try {
							jobj = new org.json.JSONObject(response);
							// If the reply has no data object, datajobj is null and the catch
							// leaves fileName null, which leads to the failure branch below.
							org.json.JSONObject datajobj = jobj.optJSONObject("data");
							msg = jobj.optString("msg");
							fileName = datajobj.optString("fileName");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!TextUtils.isEmpty(fileName)) {
							patchBackgroundImage(fileName);
						} else {
							DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
							if (msg != null) {
								ToastUtils.makeText(msg);
							}
						}
					}

					@Override
					public void onError(HttpException exception, String msg) {
						ToastUtils.makeText("没有可用网络");
						DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						if (isUploading) {
							// Progress is a percentage of bytes sent, for example 512 of 2048
							// bytes gives 25.
							DialogUtils.getInstance().updateSeekBar(1,(int) ((current / (double) total) * 100), 1);
						}
					}
				});

	}

	/**
	 * Saves the uploaded file name as the profile background; the upload dialog is dismissed on
	 * every path, including a reply Gson cannot parse.
	 */
	private void patchBackgroundImage(String url){
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Ucenter", "patchBgImage");
		params.addBodyParameter("image_url", url);
		new HttpClient2().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				HttpBaseResponseData data = null;
				try {
					data = new Gson().fromJson(response, HttpBaseResponseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data == null) {
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					return;
				}
				if (data.error == 0) {
					ToastUtils.makeText("修改成功");
				} else {
					if (!TextUtils.isEmpty(data.msg)) {
						ToastUtils.makeText(data.msg);
					}
				}
				DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
			}

			@Override
			public void onError(HttpException e, String s) {
				ToastUtils.makeText("网络异常");
				DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
			}
		});
	}

	private void refreshAfterReturn() {
		// Redraws only on the owner's page, and only once the views exist.
		if (isSelf && nicknameText != null) {
			refreshLoginUserInfo();// 更新个人信息
		}
	}

	/**
	 * Maps the four server states to followed or not: 1 and 3 are followed, 0 and 2 are not, and
	 * any other value counts as not followed.
	 */
	private boolean isFollowingStatus(int status){
		if (status == 1 || status == 3) {
			return true;
		} else if(status == 2 || status == 0){
			return false;
		}
		return false;
	}
}
