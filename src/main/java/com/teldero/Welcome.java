/*
 * Runs a three-page welcome pager whose last page lets the user go straight to the main screen,
 * open the in-app login screen, or sign in with QQ or Sina Weibo through ShareSDK. onCreate first
 * builds the pages and indicator dots in initViews, then hands the pages to the adapter in
 * setupViewPager, and onPageSelected keeps the dots in step with the visible page. A social
 * sign-in runs through configurePlatform, which asks the platform for the user's profile. The
 * answer arrives in onComplete, which posts the account data to the server in quickLogin. The
 * chosen platform is kept in a field so that onDestroy can remove its account.
 */
package com.teldero;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.adapter.WelcomePagerAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.view.MainActivity;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConfig;
import com.teldero.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Welcome extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, PlatformActionListener {
	private ViewPager viewPager;
	private WelcomePagerAdapter pagerAdapter;
	/**
	 * Filled in initViews with the three inflated pages in display order; the adapter shows them
	 * by index.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Parallel to pageViews: dot i stands for page i, and onPageSelected indexes this list by page
	 * position, so both lists must keep the same length (three here).
	 */
	private ArrayList<ImageView> dotViews;
	private LinearLayout dotsContainer;
	/**
	 * Set only in onComplete after a successful user-info request, so it stays null if the user
	 * never signs in socially; onDestroy checks for that.
	 */
	private Platform platform;
	/**
	 * Opened lazily in initViews from the private "useInfo" file; it is kept only if not already
	 * set.
	 */
	SharedPreferences preferences;
	
	/**
	 * A cancelled authorization does nothing, so the user stays on the last page and may pick
	 * again.
	 */
	public void onCancel(Platform platform, int action) {
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts the main screen and then calls onBackPressed to leave this welcome screen behind
		// it.
		case R.id.welcom_use:
			startActivity(new Intent(getApplicationContext(),MainActivity.class));
			onBackPressed();
			break;
		// QQ and Sina share one path; the result comes back asynchronously to onComplete, onError
		// or onCancel.
		case R.id.data_qq:
			configurePlatform(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.data_sina:
			 configurePlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		case R.id.data_mier:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("tag", 0);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		//回调成功  登录  走自己服务器
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb();// 获取数平台数据DB
			// Any platform other than QQ maps to "2". With only QQ and Sina wired in onClick, "2"
			// means Sina Weibo.
			String type = platform.getName().equals(QQ.NAME) ? "1" : "2";
			// Kept so that onDestroy can remove this platform's account.
			this.platform = platform;
			quickLogin(type, platDB.getUserId(), platDB.getUserIcon(), platDB.getUserName());
		}
	}

	/**
	 * Turns the user's login score into the global flag: a score of 0 gives false, and any other
	 * value, negative included, gives true. It needs a user whose getMyTask() is not null.
	 */
	private void updateLoginState(UserInfo user) {
		int login_score = user.getMyTask().getLogin_score();
		if (login_score == 0) {
			AppConfig.hasLoginScore = false;
		} else {
			AppConfig.hasLoginScore = true;
		}
	}
	
	/**
	 * Sends the social account as a form POST with type, uid, username and image. Cache expiry 0
	 * keeps a cached reply from being reused, and the reply text is decoded as GBK before
	 * QuickLoginCallback, bound to this activity, handles it.
	 */
	private void quickLogin(String type, String uid, String image, String username) {
		HttpUtils bitmapUtils = new HttpUtils();
		bitmapUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("username", username);
		params.addBodyParameter("image", image);
		bitmapUtils.configResponseTextCharset("gbk");
		bitmapUtils.send(HttpRequest.HttpMethod.POST, "http://bbs.forum.example/api/quick_login.php", params, new QuickLoginCallback(this));
	}

	/**
	 * A failed authorization is ignored, and the screen stays as it was.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Greys every dot, then marks the selected one blue. For example, swiping to the second page
	 * (position 1) leaves dots 0 and 2 grey and dot 1 blue. A position past the dot list would
	 * throw.
	 */
	public void onPageSelected(int position) {
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setImageResource(R.drawable.point_grey);
		}
		dotViews.get(position).setImageResource(R.drawable.point_blue);
	}

	private void configurePlatform(Platform platform) {
		platform.setPlatformActionListener(this);// 设置平台授权回调，用于获取授权及用户信息
		platform.SSOSetting(false);
		// Passing null asks for the authorized account's own profile, authorizing first if needed.
		// Success reaches onComplete with ACTION_USER_INFOR.
		platform.showUser(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		// Must run before setupViewPager, which passes pageViews to the adapter; in the other
		// order the adapter would get null.
		initViews();
		setupViewPager();
	}

	/** ViewPager 设置适配器，设置监听 */
	private void setupViewPager() {
		pagerAdapter = new WelcomePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/** 初始化控件 */
	private void initViews() {
		// Must come before any ShareSDK.getPlatform call made from onClick.
		ShareSDK.initSDK(this);
		
		if(preferences == null){
			preferences = activity.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
		}
		pageViews = new ArrayList<>();
		dotViews = new ArrayList<>();

		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		dotsContainer = (LinearLayout) findViewById(R.id.guide_dots_container);

		// Inflated without a parent; the pager adapter attaches them when it shows each page.
		View pageOne = getLayoutInflater().inflate(R.layout.layout_guide_page_one, null);
		View pageTwo = getLayoutInflater().inflate(R.layout.layout_guide_page_two, null);
		View last = getLayoutInflater().inflate(R.layout.layout_guide_page_last, null);
		
		DialogUtil.chengeViewFullScreenL((ImageView)pageOne.findViewById(R.id.guide_imageview));
		DialogUtil.chengeViewFullScreenL((ImageView)pageTwo.findViewById(R.id.guide_imageview));
		// Only the last page carries buttons, and all four share onClick, which tells them apart
		// by view id.
		ImageView login = (ImageView) last.findViewById(R.id.data_mier);
		ImageView qq = (ImageView) last.findViewById(R.id.data_qq);
		ImageView sina = (ImageView) last.findViewById(R.id.data_sina);
		TextView welcom_use = (TextView) last.findViewById(R.id.welcom_use);
		welcom_use.setOnClickListener(this);
		login.setOnClickListener(this);
		qq.setOnClickListener(this);
		sina.setOnClickListener(this);
		// 三个页面逐个加入到页面列表
		pageViews.add(pageOne);
		pageViews.add(pageTwo);
		pageViews.add(last);
		// 三个小圆点图片
		ImageView dotOne = new ImageView(this);
		// The pager opens on page 0, and onPageSelected is not called for that first page, so the
		// first dot starts blue here.
		dotOne.setImageResource(R.drawable.point_blue);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 20-pixel right margin spaces the dots apart.
		params.setMargins(0, 0, 20, 0);
		dotOne.setLayoutParams(params);
		dotViews.add(dotOne);
		dotsContainer.addView(dotOne);

		ImageView doTwo = new ImageView(this);
		doTwo.setImageResource(R.drawable.point_grey);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 0, 20, 0);
		doTwo.setLayoutParams(params1);
		dotViews.add(doTwo);
		dotsContainer.addView(doTwo);

		ImageView dotThree = new ImageView(this);
		dotThree.setImageResource(R.drawable.point_grey);
		// Shares params1 with the second dot; both get the same margins, and a later change to
		// params1 would affect both dots.
		dotThree.setLayoutParams(params1);
		dotViews.add(dotThree);
		dotsContainer.addView(dotThree);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Non-null only after a successful social sign-in. removeAccount clears that platform's
		// stored authorization when the screen goes away.
		if(platform != null){
			platform.removeAccount();
		}
	}
	

}
