/*
 * Shows a user's profile page: a header with avatar, nickname, rank, counters and a follow button,
 * above a three-tab pager of message fragments. onCreate reads the viewed user id from the intent
 * and decides whether the page is the viewer's own. It then builds the pager and fills the header
 * twice: first from locally stored login data (own page only), then again when the server profile
 * response arrives. Clicks go through one onClick switch to follow or unfollow requests, fan and
 * follow lists, the rank and account screens, and a background change. That change picks an image,
 * shows it at once, uploads it, then saves the returned file name to the profile. Back navigation
 * returns the final follow state to the caller.
 */
package com.teldero.view.user.wallet;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HomePageUserInfo;
import com.teldero.bean.HomePageUserInfoBase;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.BitmapUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.user.homepage.activity.MineFansFollowActivity;
import com.teldero.view.user.homepage.comments.ContributionsFragment;
import com.teldero.view.user.homepage.comments.MyNewsUpdateFragment;
import com.teldero.view.user.homepage.comments.MyThreadsFragment;
import com.teldero.view.user.homepage.customview.GaussPager;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;
import com.teldero.view.user.info.RankActivity;
import com.teldero.view.user.info.UserInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Serves as its own pager listener and click listener, so every header view and the pager register
 * `this`; any new clickable view needs a matching case in onClick.
 */
public class MyXioaXiActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener 
{
	/**
	 * Kept in a field so that results for request code 601 can be forwarded to the second tab.
	 */
	private MyThreadsFragment likeFragment;
	/**
	 * A single Bundle instance is handed to all three tab fragments, so they share the same
	 * argument object.
	 */
	Bundle args;
	private SimpleViewPagerIndicator indicator;
	private LinearLayout headBottomLayout;
	private ImageView backImage,menuImage;
	private ImageView avatarImage;
	private ImageView headerPicImage,bgLayer;
	private ImageView loginIcon;// 签到勋章
	private LinearLayout nicknameLayout, junxianLayout;

	private TextView nicknameText;
	private TextView militaryTimeText;
	private TextView followNumText;
	private TextView fansNumText;
	private ImageView junxianIcon;
	private TextView junxianText;
	private TextView followText;

	private LinearLayout followFansLayout, toFansLayout, toFollowLayout;

	private ViewPager viewPager;

	/**
	 * True when the viewed id equals the viewer id. It is set in parseIntent and read by
	 * setupViewPager, loadLoginUserInfo and the fan and follow screens, so parseIntent has to run
	 * before all of them.
	 */
	public boolean isSelf;

	private GaussPager gaussPager;

	private HomePageUserInfo homePageUserInfo;
	/**
	 * Id of the user whose page is shown; an empty value or "0" is treated as no user.
	 */
	private String pageUserId;
	/**
	 * Viewer id: the logged-in user's id, else an id passed in the intent, else an empty string.
	 */
	private String myUserId;

	/**
	 * Server follow code: 1 and 3 mean followed, 0 and 2 mean not followed. After a successful
	 * request it toggles within its pair, 0 with 1 and 2 with 3.
	 */
	private int followStatus; 
	/**
	 * Display fields that parseUserInfo fills from the server and loadLoginUserInfo partly fills
	 * from local data; updateViews renders them.
	 */
	private String avatarUrl;
	private String nickname;
	private int level;
	private boolean vip;
	private String militaryRank;
	private String decorationUrl;
	private String backgroundUrl;
	/**
	 * Indicator titles, matched by index to the fragment order in setupViewPager.
	 */
	private String tabTitles[]={"评论我的","收到的赞","关注我的"};
	private String bundleExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_home_xiaoxi_activity);

		// ////////////////////////////// 初始化 ////////////////////////////////////////
		Intent intent = getIntent();
		// Without an intent there is no user id to show, so the activity closes before inflating
		// any state.
		if (intent == null)
		{
			finish();
			return;
		}
		// Order matters. parseIntent sets pageUserId and isSelf, which setupViewPager and the
		// request read. findViews fills the view fields that setupViewPager and updateViews use.
		// loadUserHomeData is asynchronous, so loadLoginUserInfo normally paints local data first
		// and the server response repaints it afterwards.
		parseIntent(intent);
		findViews();
		setupViewPager();
		loadUserHomeData();
		loadLoginUserInfo();

		// A title tap moves the pager, and the pager's onPageSelected then highlights that title,
		// so the two stay in sync.
		indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener()
		{
			@Override
			public void onClick(int position)
			{
				viewPager.setCurrentItem(position);
			}
		});

		// Highlights the first tab directly, because no page-selected callback has fired yet for
		// the starting page.
		indicator.pageSelect(0);
		showGuideHint();
		// ////////////////////////////// 初始化 ////////////////////////////////////////
	}

	/**
	 * 显示操作引导
	 */
	private void showGuideHint()
	{
		// The flag defaults to true, so this setup runs on every visit until the re_hint click
		// handler stores false.
		SharedPreferences pref = AppApplication.getApp().getAppConfigFile();
		boolean isFirst = pref.getBoolean(AppConstants.prefOtherHomePageHint,
				true);

		if (isFirst)
		{
			// The overlay is set GONE here while its tip image is made visible and the close image
			// hidden; the tap sequence that follows is handled by the re_hint case in onClick.
			RelativeLayout re_hint = (RelativeLayout) findViewById(R.id.re_hint);
			re_hint.setVisibility(View.GONE);
			re_hint.setOnClickListener(this);
			ImageView img_hint_tip = (ImageView) findViewById(R.id.img_hint_tip);
			img_hint_tip.setImageResource(R.drawable.lead_hint_tip);
			img_hint_tip.setVisibility(View.VISIBLE);
			ImageView img_delete = (ImageView) findViewById(R.id.img_delete);
			img_delete.setImageResource(R.drawable.lead_hint_no);
			img_delete.setVisibility(View.GONE);
		}

	}

	private void parseIntent(Intent intent)
	{
		pageUserId = intent
				.getStringExtra("intent_key_str_user_id");

		// An empty or "0" id has no page to show. findViews has not run yet at this point, so
		// viewPager and indicator are still null and only the placeholder image is revealed.
		// myUserId and isSelf keep their defaults, and the rest of onCreate still runs with this
		// id.
		if (TextUtils.isEmpty(pageUserId) || "0".equals(pageUserId))
		{
			showNoUserView();
			return;
		}

		// 判断查看的是否是自己的主页
		if (AppApplication.getApp().isLogin())
		{
			myUserId = AppApplication.getApp().getUserInfo().getId();
		} else
		{
			// When not logged in, the id supplied by the caller is used, and null becomes an empty
			// string. Because pageUserId is non-empty at this point, an empty viewer id always
			// gives isSelf false.
			myUserId = intent.getStringExtra("intent_key_str_my_user_id");
			if (myUserId == null)
			{
				myUserId = "";
			}
		}

		if (pageUserId.equals(myUserId))
		{
			isSelf = true;
		} else
		{
			isSelf = false;
		}

	}

	/**
	 * 如果是自己的主页，读取本地来初始化用户信息
	 */
	private void loadLoginUserInfo()
	{
		// Runs only for one's own page while logged in, and the level string is converted with
		// StringUtils.toInt. homePageUserInfo is normally still null when updateViews runs here,
		// so the counters and follow label wait for the server response.
		if (isSelf && AppApplication.getApp().isLogin())
		{
			UserInfo user = AppApplication.getApp().getUserInfo();
			avatarUrl = user.getUserImg();
			nickname = user.getNickname();
			level = StringUtils.toInt(user.getLevel());
			vip = user.isVip();
			updateViews();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		// The follow state is read from the button label rather than from followStatus, so it
		// matches what was last displayed, and it is false if the label was never set to "已关注".
		Intent data = new Intent();
		data.putExtra("intent_key_followstate",
				isFollowing());
		data.putExtra("intent_key_to_uid", pageUserId);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	// ////////////////////////////// 初始化 ////////////////////////////////////////

	private void findViews()
	{

		// Every header view is looked up and given this activity as its click listener;
		// setupViewPager and updateViews dereference these fields, so this must run before them.
		gaussPager = (GaussPager) findViewById(R.id.mine_gausspager);
		headBottomLayout = (LinearLayout) findViewById(R.id.other_head_bottom);

		backImage = (ImageView) findViewById(R.id.home_header_back_img);
	
		menuImage = (ImageView) findViewById(R.id.home_header_mune_img);

		avatarImage = (ImageView) findViewById(R.id.img_head);
		nicknameText = (TextView) findViewById(R.id.txt_nickname);
		nicknameLayout = (LinearLayout) findViewById(R.id.ll_nicknameview);

		loginIcon = (ImageView) findViewById(R.id.iv_loginIcon);

		junxianLayout = (LinearLayout) findViewById(R.id.linear_junxian);
		junxianIcon = (ImageView) findViewById(R.id.img_junxian_icon);
		junxianText = (TextView) findViewById(R.id.txt_junxian);
		militaryTimeText = (TextView) findViewById(R.id.text_time);
		fansNumText = (TextView) findViewById(R.id.text_fans_num);
		followNumText = (TextView) findViewById(R.id.text_follow_num);
		followText = (TextView) findViewById(R.id.text_follow);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		followFansLayout = (LinearLayout) findViewById(R.id.ll_follow_fans);
		toFansLayout = (LinearLayout) findViewById(R.id.ll_tofans);
		toFollowLayout = (LinearLayout) findViewById(R.id.ll_tofollow);

		indicator = (SimpleViewPagerIndicator) findViewById(R.id.indicator);
		headerPicImage = (ImageView) findViewById(R.id.home_header_pic_img);
		bgLayer = (ImageView)findViewById(R.id.bglayer);
		// The default background is shown before any network image arrives.
		bgLayer.setImageResource(R.drawable.user_homepage_bg);
		
		headerPicImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		menuImage.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		loginIcon.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		followText.setOnClickListener(this);
		nicknameText.setOnClickListener(this);
		junxianLayout.setOnClickListener(this);
		followFansLayout.setOnClickListener(this);
		toFollowLayout.setOnClickListener(this);
		toFansLayout.setOnClickListener(this);
	}

	private void updateViews()
	{
       // Without a background URL the default drawable stays. Otherwise the loaded bitmap is given
       // to both bgLayer and gaussPager.setBg, so the two always show the same image, and
       // buildDisplayOptions covers the loading, empty and failure cases.
       if (TextUtils.isEmpty(backgroundUrl)){
    	   	 bgLayer.setImageResource(R.drawable.user_homepage_bg);
   
		}else{
         ImageLoaderHelper.getInstance().loadBigImage(backgroundUrl,
				bgLayer, buildDisplayOptions(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bgLayer.setImageBitmap(loadedImage);
						gaussPager.setBg(loadedImage);
					}
				});
          }


		// The avatar and decoration load only for non-empty URLs, so an empty value keeps whatever
		// image is already shown. The decoration icon is made visible here and hidden only by
		// refreshSelfInfo.
		if (!TextUtils.isEmpty(avatarUrl))
		{
			ImageLoaderHelper.getInstance().loadNormalImage(avatarUrl,
					avatarImage, DisplayOptions.getCirCleOptions(), null);
		}
		
		if (decorationUrl != null && !"".equals(decorationUrl))
		{
			ImageLoaderHelper.getInstance().loadNormalImage(decorationUrl,
					loginIcon, DisplayOptions.getOptionNoBackNoAnimImg(), null);
			loginIcon.setVisibility(View.VISIBLE);
		}
		nicknameText.setText(nickname);
		// Rank name and icon both come from level, which stays 0 until local or server data has
		// been read.
		MilitaryRankManager.setRankName(junxianText, level);
		MilitaryRankManager.displayRankIcon(activity, junxianIcon, level);

		if (homePageUserInfo != null) 
        {  
            // The VIP badge appears only when the server vip field equals "1"; this method only
            // ever makes it visible and attaches its click handler.
            if(TextUtils.equals("1", homePageUserInfo.getVip()))
            {  
                findViewById(R.id.vip).setVisibility(View.VISIBLE);  
                findViewById(R.id.vip).setOnClickListener(this);  
            }  
        }
		
		if (homePageUserInfo != null)
		{
			// Counters and the follow label need server data. The label text is also what
			// isFollowing reads later; for example, status 3 gives "已关注" and status 2 gives
			// "关注Ta".
			militaryTimeText.setText("军龄:"
					+ homePageUserInfo.getMilitaryTime());
			fansNumText.setText(homePageUserInfo.getFunsCount());
			followNumText.setText(homePageUserInfo.getFollowersCount());
			if (!isFollowedStatus(homePageUserInfo.getFollowStatus()))
			{
				followText.setText("关注Ta");
			} else
			{
				followText.setText("已关注");

			}
		}
	}

	private DisplayImageOptions buildDisplayOptions()
	{
		// The same drawable is used as the placeholder for loading, empty URI and failure. RGB_565
		// stores two bytes per pixel and IN_SAMPLE_INT downsamples by an integer factor to keep
		// the large background small, and the image fades in over 500 ms.
		Drawable backGround = AppApplication.getApp().getResources()
				.getDrawable(R.drawable.user_homepage_bg);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(backGround)
				.showImageForEmptyUri(backGround).showImageOnFail(backGround)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
		return options;
	}

	// /////////////////////////////////////////////////////
	// ///////关注
	// /////////////////////////////////////////////////////

	private boolean isFollowing()
	{
		// Returns false when the label view was never found, otherwise compares the label against
		// the followed text.
		if (followText != null)
		{
			return "已关注".equals(followText.getText().toString());
		}
		return false;
	}

	/**
	 *  设置自己的头像、详情， 用于从userInfo界面返回后
	 */
	private void refreshSelfInfo()
	{
		// Repaints the header from local user data after a return from UserInfoActivity, and does
		// nothing if no local user exists. The decoration icon is hidden, and the counters and
		// follow label are left unchanged.
		UserInfo user = AppApplication.getApp().getUserInfo();
		if (user == null)
		{
			return;
		}
		ImageLoaderHelper.getInstance().loadNormalImage(user.getUserImg(),
				avatarImage, DisplayOptions.getCirCleOptions(), null);
		loginIcon.setVisibility(View.GONE);

		nicknameText.setText(user.getNickname());
		int level = StringUtils.toInt(user.getLevel());
		MilitaryRankManager.setRankName(junxianText, level);
		MilitaryRankManager.displayRankIcon(activity, junxianIcon, level);
	}

	/**
	 * 初始化viewpager
	 */

	private void setupViewPager()
	{

		// The three fragments are created once and kept in this list; getItem returns them by
		// position, so the list order must match tabTitles.
		final List<Fragment> fragments = new ArrayList<Fragment>();

		MyNewsUpdateFragment commentsFragment = new MyNewsUpdateFragment();
		likeFragment = new MyThreadsFragment();
		ContributionsFragment contributionsFragment = new ContributionsFragment();

		 args = new Bundle();

		// Values are taken as they stand now: isSelf and pageUserId are already set, but no
		// profile has been loaded yet, so nickname is still null at this point.
		args.putBoolean(MyNewsUpdateFragment.ARG_IS_MINE, isSelf);
		args.putString(MyNewsUpdateFragment.ARG_USER_ID, pageUserId);
		args.putString(MyNewsUpdateFragment.ARG_NICK_NAME, nickname);
		
		args.putString(MyNewsUpdateFragment.ARG_HEAD_ICON_URL, bundleExtra);

		commentsFragment.setArguments(args);
		likeFragment.setArguments(args);
		contributionsFragment.setArguments(args);
		fragments.add(commentsFragment);
		fragments.add(likeFragment);
		fragments.add(contributionsFragment);
		viewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager())
		{
			@Override
			public int getCount()
			{
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position)
			{
				return fragments.get(position);
			}
		});
        viewPager.setOffscreenPageLimit(0);
		viewPager.addOnPageChangeListener(this);

		// Titles are set after the adapter, so indicator index i corresponds to page i.
		indicator.setTitles(tabTitles);

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	/**
	 * Finishes without setting a result, unlike onBackPressed, which reports the follow state.
	 */
	public void setOnclick(View v)
	{
		finish();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.home_header_back_img:
			// The back arrow goes through onBackPressed so the follow-state result is set before
			// closing.
			onBackPressed();
			break;

		case R.id.home_header_mune_img:
			// The menu icon only records an analytics event.
			MobclickAgent.onEvent(activity, "1157", "个人主页右上角");
			break;

		case R.id.home_header_pic_img:
			selectBackgroundImage();
			break;
		case R.id.txt_nickname:
		case R.id.img_head: // 头像
			// Only one's own page opens the settings screen; its result, request code 1, is
			// handled in onActivityResult to repaint the header.
			if (pageUserId != null && pageUserId.equals(myUserId))
			{
				//进入个人信息设置详情
				Intent intent = new Intent();
				intent.setClass(activity, UserInfoActivity.class);
				intent.putExtra("onBack", "intent_key_onback_zhuye");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.iv_loginIcon: // (登录icon)
			DialogUtils.getInstance().showSimpleBtnDialog(activity,  "签到勋章",  AppApplication.getApp().getString(R.string.sign_seven_day), "确定", new DialogUtils.OnDialogSimpleBtnClick()
			{
				
				@Override
				public void onClick()
				{
					DialogUtils.getInstance().dismissDialog();
				}
			});
			break;
		case R.id.linear_junxian:
			Intent intentRank = new Intent();
			intentRank.setClass(v.getContext(), RankActivity.class);
			// The level is sent as a string; for example, level 5 becomes "5".
			intentRank.putExtra("otherUser_level", level + "");
			v.getContext().startActivity(intentRank);
			break;

		case R.id.ll_tofans: // 粉丝
			// The fan and follow lists need the server counts, so taps are ignored until the
			// profile has loaded. The two cases differ only in the EXTRA_TO_FAN_FOLLOW value.
			if (homePageUserInfo != null)
			{
				Intent intentTofans = new Intent();
				intentTofans.setClass(activity, MineFansFollowActivity.class);
				intentTofans.putExtra(MineFansFollowActivity.EXTRA_IS_MINE,
						isSelf);
				intentTofans.putExtra(MineFansFollowActivity.EXTRA_USER_ID,
						pageUserId);
				intentTofans.putExtra(
						MineFansFollowActivity.EXTRA_NICK_NAME, nickname);
				intentTofans.putExtra(
						MineFansFollowActivity.EXTRA_FANS_SUM,
						homePageUserInfo.getFunsCount());
				intentTofans.putExtra(
						MineFansFollowActivity.EXTRA_FOLLOW_SUM,
						homePageUserInfo.getFollowersCount());
				intentTofans.putExtra(MineFansFollowActivity.EXTRA_TO_FAN_FOLLOW,
						"tofans");
				startActivity(intentTofans);
			}
			break;
		case R.id.ll_tofollow: // 关注
			if (homePageUserInfo != null)
			{
				Intent intentTofollow = new Intent();
				intentTofollow.setClass(activity, MineFansFollowActivity.class);
				intentTofollow.putExtra(MineFansFollowActivity.EXTRA_IS_MINE,
						isSelf);
				intentTofollow.putExtra(MineFansFollowActivity.EXTRA_USER_ID,
						pageUserId);
				intentTofollow.putExtra(
						MineFansFollowActivity.EXTRA_NICK_NAME, nickname);
				intentTofollow.putExtra(
						MineFansFollowActivity.EXTRA_FANS_SUM,
						homePageUserInfo.getFunsCount());
				intentTofollow.putExtra(
						MineFansFollowActivity.EXTRA_FOLLOW_SUM,
						homePageUserInfo.getFollowersCount());
				intentTofollow.putExtra(MineFansFollowActivity.EXTRA_TO_FAN_FOLLOW,
						"tofollow");
				startActivity(intentTofollow);
			}
			break;
		case R.id.re_hint:
			ImageView img_hint_tip = (ImageView) findViewById(R.id.img_hint_tip);
			// The first tap swaps the tip image for the fans hint, and the second tap closes the
			// overlay.
			if (img_hint_tip.getVisibility() == View.VISIBLE)
			{
				img_hint_tip.setVisibility(View.GONE);
				ImageView img_hint_fans = (ImageView) findViewById(R.id.img_hint_fans);
				img_hint_fans.setImageResource(R.drawable.lead_hint_fans);
				img_hint_fans.setVisibility(View.VISIBLE);
			} else
			{
				findViewById(R.id.re_hint).setVisibility(View.GONE);
				// Saving false stops showGuideHint from preparing the hint on later visits.
				AppApplication.getApp().saveBooleanInConfigFile(
						AppConstants.prefOtherHomePageHint, false);
			}
			break;
		case R.id.text_follow:
			followOrUnfollow();
			break;
        case R.id.vip:    //会员特权  
            // Opens the VIP page with a fixed URL and title; this case has no break, so it falls
            // into default, which only breaks.
            Intent intent = new Intent(this, PayDetailsActivity.class);  
            intent.putExtra("url", ApiUrls.vipIndexUrl);  
            intent.putExtra("title", "米尔VIP特权");  

            startActivity(intent);  

		default:
			break;
		}
	}
	

	private void selectBackgroundImage()
	{
		// On API 16 and above the storage read permission is checked first. If it is missing, a
		// request with code 103 is made and the picker is not opened in this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 103);
			return;
		}
		// Opens the picker in single-selection mode with the camera enabled; its result comes back
		// under request code 102.
		MultiImageSelector selector = MultiImageSelector.create(activity);
		selector.showCamera(true);
		selector.count(6);
		selector.single();
		selector.start(activity, 102);
	}
	private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode)
	{
		// If a rationale should be shown, the dialog's OK button makes the request and Cancel does
		// nothing; otherwise the request is made directly.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
		{
			new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
					.setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
						}
					})
					.setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
		} else
		{
			ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
		}
	}

	private void showProgress(boolean showProgress)
	{
		if (showProgress)
		{
			DialogUtils.getInstance().showProgressDialog(this);
		} else
		{
			DialogUtils.getInstance().dismissProgressDialog();
		}
	}

	private void showNoUserView()
	{
		// Null checks are needed because parseIntent can call this before findViews has assigned
		// these fields.
		if (viewPager != null)
		{
			viewPager.setVisibility(View.GONE);
		}
		if (indicator != null)
		{
			indicator.setVisibility(View.GONE);
		}

		findViewById(R.id.image_fake).setVisibility(View.VISIBLE);
	}

	private void loadUserHomeData()
	{
		// Posts Ucenter/index with the viewed and viewer ids. Errors are ignored, so the header
		// keeps its local or default content, and updateViews runs only after a successful parse.
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Ucenter", "index");
		params.addBodyParameter("to_uid", pageUserId);
		params.addBodyParameter("from_uid", AppApplication.getApp()
				.getUserId_2());
		netUtils.post(params, new HttpResponseHandler()
		{
			@Override
			public void onError(HttpException exception, String msg)
			{
			}

			@Override
			public void onSuccess(String response)
			{
				if (!parseUserInfo(response))
				{
					return;
				}
				updateViews();
			}
		});
	}

	private boolean parseUserInfo(String response)
	{
		// Returns false for an empty body, a parse exception or missing data, and true once the
		// fields are copied; the fields are overwritten only on success.
		if (TextUtils.isEmpty(response))
		{
			return false;
		}

		try
		{
			HomePageUserInfoBase homePageUserInfoBase = JSONObject
					.parseObject(response, HomePageUserInfoBase.class);
			if (homePageUserInfoBase == null
					|| homePageUserInfoBase.getData() == null)
			{
				return false;
			}
			homePageUserInfo = homePageUserInfoBase.getData();
			nickname = homePageUserInfo.getNickName();
			level = homePageUserInfo.getLevel();
			militaryRank = homePageUserInfo.getMilitaryRank();
			avatarUrl = homePageUserInfo.getAvatar();
			decorationUrl = homePageUserInfo.getCurrentDecorationUrl();
			followStatus = homePageUserInfo.getFollowStatus();
			backgroundUrl = homePageUserInfo.getBackgroundImage();
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	private void followOrUnfollow()
	{
		// Without a loaded profile, followStatus has no server value, so nothing is sent. The
		// LoginManager check with 5 also has to pass before the progress dialog appears.
		if (homePageUserInfo == null)
		{
			return;
		}
		if (!LoginManager.getInstence().isRefularArmy(this, 5))
		{
			return;
		}
		showProgress(true);
		ApiRequestParams params = new ApiRequestParams();
		// The action comes from the current status; for example, status 2 is not followed, so
		// "follow" is sent and success turns it into 3.
		if (isFollowedStatus(followStatus))
		{
			params.addPublicParameter("homepage", "cancel_follow");
		} else
		{
			params.addPublicParameter("homepage", "follow");
		}
		params.addBodyParameter("user_id", myUserId);
		params.addBodyParameter("follow_id", pageUserId);
		netUtils.post(params, new HttpResponseHandler()
		{
			@Override
			public void onError(HttpException exception, String msg)
			{
				ToastUtils.makeText(getString(R.string.refresh_error));
				showProgress(false);
			}

			@Override
			public void onSuccess(String response)
			{
				boolean success = false;
				if (!TextUtils.isEmpty(response))
				{
					try
					{
						org.json.JSONObject res = new org.json.JSONObject(response);
						// optInt returns 0 when the "error" key is missing, so such a response
						// counts as success.
						int error = res.optInt("error");
						if (error == 0)
						{
							success = true;
							// 切换关注状态：0<->1，2<->3
							switch (followStatus)
							{
							case 0:
								followStatus = 1;
								break;

							case 1:
								followStatus = 0;
								break;

							case 2:
								followStatus = 3;
								break;

							case 3:
								followStatus = 2;
								break;

							default:
								break;

							}
							showProgress(false);
							homePageUserInfo.setFollowStatus(followStatus);
							if (!isFollowedStatus(followStatus))
							{
								followText.setText("关注Ta");
							} else
							{
								followText.setText("已关注");
							}
						} else
						{
							// Error 1 counts as handled: the server message is shown, the status
							// is unchanged, and the generic error toast is skipped.
							if (error == 1)
							{
								success = true;
								String msg = res.optString("msg", "");
								if (!TextUtils.isEmpty(msg))
								{
									ToastUtils.makeText(msg);
								}
							}
							showProgress(false);
						}
					} catch (Exception e)
					{
						LogUtils.e("OtherHomePageActivity",
								"", e);
					}
				}
				// Reached when the response is empty, does not parse, or has an error other than 0
				// or 1. The progress dialog is dismissed here as well.
				if (!success)
				{
					showProgress(false);
					ToastUtils.makeText(getString(R.string.refresh_error));
				}
			}
		});
	}

	// ///////////////////////////////////////////////////////////////
	// ///////ViewPager Listener
	// ///////////////////////////////////////////////////////////////

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		// Forwards the page index and offset so the indicator follows the swipe.
		indicator.scroll(arg0, arg1);
	}

	public void adjustScroll(int scrollHeight)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Updates a global flag that is true only while the first tab is the current page.
		AppConstants.isFirstTabSelected = false;
		if (viewPager.getCurrentItem() == 0)
		{
			AppConstants.isFirstTabSelected = true;
		}
		indicator.pageSelect(arg0);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int scrollY)
	{
	}

	// ///////////////////////////////////////////////////////////////
	// ///////ViewPager Listener
	// ///////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 1 is the settings screen, 102 is the image picker, and 601 is passed on to the
		// second tab fragment.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			// 从设置详情返回后，要更新界面
			refreshSelfIfOwner();
		} else if (requestCode == 102)
		{
			if (resultCode == RESULT_OK)
			{
				// Only the first selected path is used, and an empty or missing list leaves the
				// background unchanged.
				List<String> paths = data
						.getStringArrayListExtra("select_result");
				if (paths == null || paths.size() == 0)
				{
					return;
				}

				setBackgroundFromPath(paths.get(0));
			}
		} else if (requestCode == 601
				&& resultCode == RESULT_OK)
		{
			if (likeFragment != null)
			{
				likeFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void setBackgroundFromPath(String path)
	{
		String uri = path;
		if (!path.startsWith("http") && !path.startsWith("file"))
		{
			uri = "file://" + path;
		}
		ImageLoader.getInstance().loadImage(uri,
				new com.nostra13.universalimageloader.core.listener.ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bgLayer.setImageBitmap(loadedImage);
						gaussPager.setBg(loadedImage);
					}
				});
		// The upload starts right away with the original path, while the preview loads separately.
		uploadBackgroundImage(path);
	}

	private void uploadBackgroundImage(String path)
	{
		if (TextUtils.isEmpty(path))
		{
			return;
		}
		
		DialogUtils.getInstance().showUpLoadImgProgressDialog(this, AppApplication.getApp().getString(R.string.sendarticleactivity_submitwait));
		DialogUtils.getInstance().showSeekBar(1);
		// The picked image is resampled by sampBitmapForSize with 800 and 480 bounds and written
		// to the file from AppFileUtils, and that file is what gets uploaded.
		File file=AppFileUtils.getOffFileByUrl(path);
		Bitmap bitmap = BitmapUtils.sampBitmapForSize(path, 800.0F, 480.0F);
		BitmapUtils.saveBitmap2file(bitmap, file);
			
		RequestParams params = new RequestParams();
		// Controller and action go in the body together with the public parameters, and the
		// request is posted to bbsIndexUrl.
		params.addBodyParameter("controller", "Thread");
		params.addBodyParameter("action", "imgUpload");
		params.addBodyParameter("img", file);
		ApiUrls.addPublicParams(params);
		HttpClient2 mXUtils = new HttpClient2();
		
		mXUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl, params,
				new HttpResponseHandler()
				{	
					@Override
					public void onError(HttpException exception, String msg)
					{
						ToastUtils.makeText("没有可用网络");
						DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					}

					@Override
					public void onSuccess(String response)
					{
						String fileName = null;
						String message = null;
						try
						{
							org.json.JSONObject info = new org.json.JSONObject(response);
							org.json.JSONObject data = info.optJSONObject("data");
							message = info.optString("msg");
							// If "data" is missing, optString on null throws; the exception is
							// caught, fileName stays null, and the message already read is kept.
							fileName = data.optString("fileName");
							
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Uploading is step one. The server file name returned here is then saved
						// as the profile background by submitBackgroundImage. Without a file name,
						// the dialog is closed and any message from the server is shown.
						if (!TextUtils.isEmpty(fileName))
						{
							submitBackgroundImage(fileName);
						} else
						{
							DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
							if (message != null)
							{
								ToastUtils.makeText(message);
							}
							
						}
					}	
					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{
						super.onLoading(total, current, isUploading);
						if (isUploading)
						{
							// Upload progress as a percentage; for example, 250 of 1000 bytes
							// gives 25.
							int p =(int) (100 * ((double) current / (double) total));
							DialogUtils.getInstance().updateSeekBar(1, p, 1);;
						}
					}
				});

	}

	private void submitBackgroundImage(String fileUrl)
	{
		ApiRequestParams params = new ApiRequestParams();
		// Step two saves the uploaded file name as the profile background, and the upload dialog
		// is closed on every path.
		params.addPublicParameter("Ucenter", "patchBgImage");
		params.addBodyParameter("image_url", fileUrl);
		final HttpClient2 httpClient = new HttpClient2();
		httpClient.post(params, new HttpResponseHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				HttpBaseResponseData data = null;
				try
				{
					data = new Gson().fromJson(response,
							HttpBaseResponseData.class);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// An unparsable response closes the dialog without any message.
				if (data == null)
				{
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					return;
				}

				if (data.error == 0)
				{
					ToastUtils.makeText("修改成功");
				} else
				{
					if (!TextUtils.isEmpty(data.msg))
					{
						ToastUtils.makeText(data.msg);
					}
				}
				DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
			}

			@Override
			public void onError(HttpException exception, String msg)
			{
				ToastUtils.makeText("网络异常");
				DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
			}
		});
	}

	private void refreshSelfIfOwner()
	{
		// Applies only to one's own page, and only once the views exist.
		if (isSelf && nicknameText != null)
		{
			refreshSelfInfo();
		}
	}

	/**
	 * Codes 1 and 3 count as followed; 0, 2 and any unknown code count as not followed.
	 */
	private boolean isFollowedStatus(int status)
	{
		switch (status)
		{
		case 1:
			return true;
		case 3:
			return true;
		case 0:
			return false;
		case 2:
			return false;
		default:
			return false;
		}
	}
}
