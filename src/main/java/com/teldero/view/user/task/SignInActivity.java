/*
 * Drives a daily sign-in screen that shows the user's points, gold, rank icon and head image, a
 * scrolling strip of day cells for the current month, and rotating adjutant prompt texts loaded
 * from the server. onCreate builds the header, date strip and click wiring, then requests adjutant
 * data, and each later onResume requests it again with type "1". A successful response with data
 * stores sign dates, keep days and the sign flag into the shared UserInfo and redraws the sign
 * state. Tapping the sign button posts a sign request, updates the same UserInfo, saves it through
 * SharePrefUtils and redraws. A persisted text counter is sent as page "p" and advanced after each
 * successful adjutant load.
 */
package com.teldero.view.user.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.AdjutantBase;
import com.teldero.bean.AdjutantData;
import com.teldero.bean.MyTask;
import com.teldero.bean.MyTaskBase;
import com.teldero.bean.SignInfo;
import com.teldero.bean.SignInfoBase;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConstants;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.callback.ScrollListener;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.DateWidgetDaySign;
import com.teldero.customview.PullToZoomScrollViewEx;
import com.teldero.customview.gif.GifView;
import com.teldero.utils.BitmapRecycler;
import com.teldero.utils.BitmapUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.user.info.RankActivity;
import com.teldero.view.user.info.UserInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also registered as a page-change listener, though only onPageSelected has a body, and it clears
 * the shared touch flag like the date strip's touch listener does.
 */
public class SignInActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	@ViewInject(R.id.sign_choujiang_layout_tishi)
	private TextView lotteryTip;
	
	@ViewInject(R.id.sign_renwu_layout_tishi)
	private TextView taskTip;

	@ViewInject(R.id.sign_shangchen_layout_tishi)
	private TextView shopTip;

	
	private boolean enabled = true;
	/**
	 * Four prompt slots in a fixed order (adjutant quote, task, lottery, shop), seeded from string
	 * resources and overwritten by each adjutant response that carries data; showAdjutantTexts
	 * always reads them in this order.
	 */
	private String[] adjutantTexts = new String[] {
		AppApplication.getApp().getString(R.string.signinactivity_qboff),
		AppApplication.getApp().getString(R.string.signinactivity_taskjflush),
		AppApplication.getApp().getString(R.string.signinactivity_cj),
		AppApplication.getApp().getString(R.string.signinactivity_hggift)};

	@ViewInject(R.id.head)
	private CircleImageView headImage;

	// 顶部
	@ViewInject(R.id.re_title1)
	private View titleBar;

	// 任务
	@ViewInject(R.id.ll_invite)
	private LinearLayout inviteLayout;

	@ViewInject(R.id.ll_weixin)
	private LinearLayout weixinLayout;

	@ViewInject(R.id.login_information)
	private TextView nicknameText;

	@ViewInject(R.id.sign_jifen)
	private TextView integralText;

	@ViewInject(R.id.sing_militaryrank)
	private ImageView militaryRankIcon;

	@ViewInject(R.id.sign_jinbi)
	private TextView goldText;

	private List<String> signDates;

	@ViewInject(R.id.text_sign_mun)
	private TextView signCountText;

	/**
	 * signTextView and signButton inject the same view id, so text and background changes through
	 * either field hit one widget.
	 */
	@ViewInject(R.id.sign_text)
	private TextView signTextView;
	private boolean loggedIn;
	private String signTime;
	/**
	 * Consecutive sign-in days, parsed from UserInfo in refreshSignState and bumped by
	 * updateAfterSign; it also feeds the keep-days value written after a successful sign.
	 */
	private int keepDays;
	@ViewInject(R.id.sigin_bottom_task)
	private View taskButton;
	@ViewInject(R.id.sigin_bottom_rank)
	private View rankButton;
	@ViewInject(R.id.sigin_bottom_lipin)
	private View giftButton;
	@ViewInject(R.id.horizontalScrollView)
	private HorizontalScrollView dateScrollView;
	/**
	 * One DateWidgetDaySign per day of the current month, filled once by initDateCells; index i
	 * holds day i + 1.
	 */
	private List<DateWidgetDaySign> dateCells = new ArrayList<DateWidgetDaySign>();
	private int daysInMonth;
	@ViewInject(R.id.sign_text)
	private TextView signButton;
	@ViewInject(R.id.sign_adjutant)
	private GifView adjutantGif;
	@ViewInject(R.id.iv_zoom)
	private ImageView headerBgImage;
	@ViewInject(R.id.sign_progress)
	private ProgressBar signProgress;
	@ViewInject(R.id.sign_renwu_layout)
	private View taskLayout;
	@ViewInject(R.id.sign_choujiang_layout)
	private View lotteryLayout;
	@ViewInject(R.id.sign_shangcheng_layout)
	private View shopLayout;
	private SharedPreferences appConfig;
	private SharedPreferences.Editor configEditor;
	private DisplayImageOptions circleOptions;
	/**
	 * Set on every onResume; refreshAll only redraws the adjutant texts once this is true.
	 */
	private boolean resumed;
	
	@ViewInject(R.id.sign_adjutant_quotations_text)
	private TextView adjutantQuote;
	
	@ViewInject(R.id.load_progress)
	ProgressBar loadProgress;
	private SignInfo signInfo;
	private String adjutantHint;
	/**
	 * True until the first onResume, which then redraws from cached state instead of issuing a
	 * second adjutant request right after the one onCreate already started.
	 */
	private boolean firstResume;
	private PullToZoomScrollViewEx scrollView;
	private ImageView zoomImageView;
	/**
	 * Owns the zoom header bitmap and drawable so onDestroy can recycle them.
	 */
	private BitmapRecycler imageRecycler;

	
	/**
	 * Order matters here: appConfig must be read before initHeaderViews and checkDailyAdjutant use
	 * the preferences, initHeaderViews assigns scrollView before the over-scroll mode and
	 * listeners touch it, and headerDrawableRef must exist before bindListeners installs the
	 * scroll listener that reads it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstResume = true;
		imageRecycler = new BitmapRecycler(this);
		setContentView(R.layout.activity_sign);
		// Looked up before ViewUtils.inject so the recycler below has the view even if injection
		// leaves it unset; it is checked again further down.
		zoomImageView = (ImageView)this.findViewById(R.id.iv_zoom);
		ViewUtils.inject(this);
		appConfig = AppApplication.getApp().getAppConfigFile();
		configEditor = appConfig.edit();
		initHeaderViews();

		adjutantQuote.setText("");
		circleOptions = DisplayOptions.getCirCleOptions();
		Drawable drawable = null;
		// The title bar colour follows the day or night mode flag; the scroll listener later fades
		// this drawable by changing its alpha.
		if (AppConstants.isDayMode) {
			drawable = getResources().getDrawable(
					R.color.title_bule_day);
		} else {
			drawable = getResources().getDrawable(
					R.color.title_bule_night);
		}
		headerDrawableRef = new SoftReference<Drawable>(drawable);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView.setOverScrollMode(PullToZoomScrollViewEx.OVER_SCROLL_NEVER);
		}

		bindListeners(drawable);
		checkDailyAdjutant();

		(this.findViewById(R.id.textView_appright)).setOnClickListener(this);
		if(zoomImageView == null){
			zoomImageView = (ImageView)this.findViewById(R.id.iv_zoom);
		}
		if(imageRecycler != null){
			imageRecycler.setDrawable(zoomImageView, R.drawable.operation_center);
		}
	}

	/**
	 * Sizes the zoom header to the full screen width and 200dp tall, so on a density of 2 it is
	 * 400 pixels high.
	 */
	private void updateHeaderHeight(){
		int screenWidth = ScreenUtils.getWidthPixels();
		int height = DisplayUtils.dip2px(this, 200);
		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(screenWidth, height);
		scrollView.setHeaderLayoutParams(params);	
	}

	/**
	 * @TODO 初始化头部背景与副官视图组件
	 */
	private void initHeaderViews() {
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view1);
		// The header image URL comes from preferences with "no" as default; a non-empty cached
		// file is shown through a file URI, otherwise the loader is given the URL itself.
		String signImg = appConfig.getString(AppConstants.prefSignHeadImg, "no");
		File eventImg = ImageLoader.getInstance().getDiskCache().get(signImg);
		if (eventImg != null && eventImg.exists()&&eventImg.length()>0) {
			ImageLoader.getInstance().displayImage("file://" + eventImg.getAbsolutePath(),
					headerBgImage);
		} else {
			ImageLoader.getInstance().displayImage(signImg,
					headerBgImage, DisplayOptions.getOptionNoBackNoAnimImg());
		}
		updateHeaderHeight();
		BitmapUtils.setServiceGifImg(appConfig, AppConstants.prefSignAdjutantImg,
				R.drawable.sign_adjutant, adjutantGif);
		// The adjutant GIF is drawn at 60dp by 95dp, and the view width is set to match so the
		// frame is not stretched.
		int gifShowDimension_H = DisplayUtils.dip2px(this, 95);
		int gifShowDimension_W = DisplayUtils.dip2px(this, 60);
		adjutantGif.setShowDimension(gifShowDimension_W, gifShowDimension_H);
		ScreenUtils.changeViewW(adjutantGif, gifShowDimension_W);
	}

	/**
	 * Decides which text page to ask for: on a new day the counter restarts at 1, otherwise the
	 * stored counter is reused. The default of today minus one makes a first-ever run count as a
	 * new day, for example day 1 compares against 0.
	 */
	private void checkDailyAdjutant() {
		int nowDayOfMonth = Integer.valueOf(TimeUtils.getCurrentTime("dd"));
		int lastDayOfMonth = appConfig.getInt(AppConstants.prefSignIsFirst,nowDayOfMonth - 1);
		if (nowDayOfMonth != lastDayOfMonth) {
			configEditor.putInt(AppConstants.prefSignIsFirst, nowDayOfMonth);
			configEditor.putInt("sign_adjutant_textCount", 1);
			configEditor.commit();
			loadAdjutant(1, "1");
		} else {
			int textCount = appConfig.getInt("sign_adjutant_textCount", 1);
			loadAdjutant(textCount, "1");
		}
	}

	/**
	 * @TODO 刷新用户信息，包括用户昵称，积分
	 * @param loggedIn
	 */
	private void refreshUserInfo(boolean loggedIn) {
		// When logged in but any of gold, nickname or integral is empty, the same zeroed defaults
		// as the logged-out branch are shown instead of partial data.
		if(loggedIn){
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if(TextUtils.isEmpty(userInfo.getGold())||TextUtils.isEmpty(userInfo.getNickname())||TextUtils.isEmpty(userInfo.getIntegral())){
					integralText.setText("积分: " + 0);
					goldText.setText("金币: " + 0);
					nicknameText.setText(getResources().getString(R.string.sign_login_information));
					headImage.setImageResource(R.drawable.uer);
					militaryRankIcon.setVisibility(View.INVISIBLE);
			}else{
				nicknameText.setText(userInfo.getNickname());
				integralText.setText("积分: " + userInfo.getIntegral());
				goldText.setText("金币: " + userInfo.getGold());		
				MilitaryRankManager.displayRankIcon(this, militaryRankIcon, Integer.valueOf(userInfo.getLevel()));
				militaryRankIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(userInfo.getUserImg(), headImage,
						circleOptions);
			}
		}else{
				integralText.setText("积分: " + 0);
				goldText.setText("金币: " + 0);
				nicknameText.setText(getResources().getString(R.string.sign_login_information));
				headImage.setImageResource(R.drawable.uer);
				militaryRankIcon.setVisibility(View.INVISIBLE);
		}
		// Every day cell is reset after the header is drawn, so marks are cleared until
		// refreshSignState sets them again.
		if (dateCells == null || dateCells.size() == 0) {
			return;
		}
		for (int i = 1; i <= dateCells.size(); i++) {
			dateCells.get(i - 1)
					.resetData();
		}

	}

	/**
	 * Requests adjutant texts for page textCount. Type "1" also refreshes the sign state from the
	 * response; type "0" only swaps texts, as used by the refresh tap. Logged-out or task-less
	 * users send fixed fallback values for rank, missions and gold instead of their own.
	 */
	private void loadAdjutant(final int textCount, final String type) {
		MobclickAgent.onEvent(
				this,
				"1170",
				getResources().getString(R.string.signinactivity_fgflush));
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("adjutant", "adjutant");
		if (userInfo != null && userInfo.getMyTask() != null) {
			params.addBodyParameter("p", textCount);
			params.addBodyParameter("military", userInfo.getMilitaryRank());
			params.addBodyParameter("mission",
					String.valueOf(userInfo.getMyTask().getAllUnFinishTask()));
			params.addBodyParameter("gold", userInfo.getGold());
			params.addBodyParameter("type", type);
		}else{
			params.addBodyParameter("p", textCount);
			params.addBodyParameter("military",
					getResources().getString(R.string.signinactivity_zg));
			params.addBodyParameter("mission","4");
			params.addBodyParameter("gold", "0");
		}
		
			netUtils.postNoCache(params,
				new HttpResponseHandler() {

					@Override
					public void onStart() {
						// adjutantHint becomes non-null here, which is the guard
						// advanceAdjutantText waits for before it reacts to taps.
						adjutantHint = getResources().getString(R.string.signinactivity_qboff);
						loadProgress.setVisibility(View.VISIBLE);
						adjutantQuote.setVisibility(View.GONE);
						// Only a type "1" load hides the sign button text behind a progress bar;
						// refreshSignState(true) later hides the bar again.
						if ("1".equals(type)) {
							signProgress.setVisibility(View.VISIBLE);
							signButton.setBackgroundResource(R.drawable.btn_lottery_check_detail1);
							signButton.setText("");
						}
					}

					// On failure the prompt views get fixed resource texts and the sign state is
					// still redrawn from cached user data; the page counter is not advanced, so
					// the next load repeats the same page.
					@Override
					public void onError(HttpException error, String msg) {
						loadProgress.setVisibility(View.GONE);
						adjutantQuote.setVisibility(View.VISIBLE);
						adjutantQuote
								.setText(Html.fromHtml(AppApplication
										.getApp().getString(
												R.string.signinactivity_ycnetwork)));
						taskTip.setText(AppApplication
								.getApp()
								.getString(
										R.string.signinactivity_looktask));
						lotteryTip.setText(AppApplication
								.getApp()
								.getString(
										R.string.signinactivity_sshand));
						shopTip.setText(AppApplication
								.getApp()
								.getString(
										R.string.signinactivity_jbgift));
						refreshSignState(true);
					}

					@Override
					public void onSuccess(String result) {
						loadProgress.setVisibility(View.GONE);
						adjutantQuote.setVisibility(View.VISIBLE);
						AdjutantData data;
						try {
							// A parse failure is treated like a missing data field: the previous
							// texts stay and the sign state is redrawn from the cached user info.
							AdjutantBase myObject = JSONObject.parseObject(result, AdjutantBase.class);
							data = myObject.getData();
						} catch (Exception e) {
							e.printStackTrace();
							data = null;
						}
						if(data != null){
							adjutantTexts[0] = data.getJustantPrompt();
							adjutantTexts[1] = data.getRenwuPrompt();
							adjutantTexts[2] = data.getChoujiangPrompt();
							adjutantTexts[3] = data.getShangchenPrompt();
							// Sign fields from the response are copied into UserInfo only when
							// logged in, but the sign state is redrawn either way so the
							// logged-out look is refreshed too.
							if(type.equals("1")){
								if(AppApplication.getApp().isLogin()){
									UserInfo userInfo = AppApplication.getApp().getUserInfo();
									userInfo.setSignDate(data.getSign_date());
									userInfo.setKeepDays(data.getKeep_sign_in_day());
									userInfo.setSignIn(data.getSign_in());
									if(!TextUtils.isEmpty(data.getAll_income())){
										userInfo.setAllincome(data.getAll_income());
									}
								}
								refreshSignState(true);
							}
							// The count is also kept as the view's tag so doSign can add one to it
							// after a successful sign without another request.
							if(!TextUtils.isEmpty(data.getSign_num())){
								signCountText.setText("今日已签到"+data.getSign_num()+"人");
								signCountText.setTag(data.getSign_num());
							}
						} else if ("1".equals(type)) {
							refreshSignState(true);
						}
						showAdjutantTexts(adjutantTexts[0],adjutantTexts[1], adjutantTexts[2], adjutantTexts[3]);
						// Advances the stored page only after a response, for example page 3
						// becomes 4, so the next load asks for the next set of texts.
						configEditor.putInt("sign_adjutant_textCount",
								textCount + 1);
						configEditor.commit();

					}
				});
	}

	/**
	 * Empty strings leave the current text in place; the adjutant quote is prefixed with a
	 * resource string and parsed as HTML.
	 */
	private void showAdjutantTexts(String adjutantText,String taskText,String lottery,String shopText) {
		if (!"".equals(adjutantText)) {
			adjutantQuote.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.signinactivity_fg) + adjutantText));
		}
		
		if(!"".equals(taskText)){
			taskTip.setText(taskText);
		}
		if(!"".equals(lottery)){
			lotteryTip.setText(lottery);
		}
		
		if(!"".equals(shopText)){
			shopTip.setText(shopText);
		}
	}
	
	/**
	 * Redraws header, prompt texts and task hints from cached state only, without a network call.
	 */
	private void refreshAll(){
		refreshUserInfo(AppApplication.getApp().isLogin());
		if(resumed)
		showAdjutantTexts(adjutantTexts[0],adjutantTexts[1], adjutantTexts[2], adjutantTexts[3]);
		refreshTaskHints();
	}
	@Override
	protected void onResume() {
		resumed = true;
		if(firstResume){
			firstResume = false;
			refreshAll();
		}else{
			int textCount = appConfig.getInt("sign_adjutant_textCount", 1);
			refreshUserInfo(AppApplication.getApp().isLogin());
			loadAdjutant(textCount, "1");
		}
		super.onResume();
	}

	/**
	 * @TODO 刷新签到状态，刷新签到数据
	 * @param loadSignInfo
	 */
	private void refreshSignState(boolean loadSignInfo) {
		// Every caller in this class passes true, so the bottom branch runs only for logged-out
		// users.
		boolean isSign = false;
		signDates = null;
		loggedIn = AppApplication.getApp().isLogin();
		String signIn = null;
		if (loggedIn) {
			signIn = AppApplication.getApp().getUserInfo().getSignIn();
			isSign = "1".equals(signIn);
			if (!TextUtils.isEmpty(AppApplication.getApp().getUserInfo()
					.getUserImg())) {
				// The last non-empty head image URL is kept in userImgUrl and reused by the header
				// image loads below.
				userImgUrl = AppApplication.getApp().getUserInfo().getUserImg();
			}
		}

		if (loadSignInfo) {
			signProgress.setVisibility(View.GONE);
		}
		if (loggedIn && loadSignInfo) {
			signDates = AppApplication.getApp().getUserInfo().getSignDate();
			if(!TextUtils.isEmpty(AppApplication.getApp().getUserInfo()
					.getKeepDays())){
				// keepDays keeps its previous value when the stored string is empty.
				keepDays = Integer.valueOf(AppApplication.getApp()
						.getUserInfo().getKeepDays());
			}
			Calendar c = Calendar.getInstance();
			int currentDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			// 连续签到天数超出本月已过天数的部分，最小为0
			int remainDays = keepDays - currentDayOfMonth;
			DateWidgetDaySign.signedDays = (remainDays <= 0 ? 0 : remainDays);
			for (int i = 1; i <= dateCells.size(); i++) {
				dateCells.get(i - 1)
						.setSign(signDates, currentDayOfMonth);
			}
			if (!isSign) {
				ImageLoader.getInstance().displayImage(userImgUrl, headImage,
						circleOptions);
				signButton.setBackgroundResource(R.drawable.app_text_bg_select);
				nicknameText.setText(AppApplication.getApp().getUserInfo()
						.getNickname());
				integralText.setText("积分: "
						+ AppApplication.getApp().getUserInfo().getIntegral());
				goldText.setText("金币: "
						+ AppApplication.getApp().getUserInfo().getGold());
				// The button shows the reward for tomorrow's streak, capped at 10. A stored
				// keep-days of 12 gives 13 and shows 10; 3 gives 4 and shows 4.
				int k = Integer.valueOf(AppApplication.getApp().getUserInfo()
						.getKeepDays()) + 1;
				signTextView.setText(AppApplication.getApp().getString(
						R.string.signinactivity_signadd)
						+ (k > 10?10:k));
				militaryRankIcon.setVisibility(View.VISIBLE);
				MilitaryRankManager.displayRankIcon(this, militaryRankIcon, Integer.valueOf(AppApplication.getApp().getUserInfo().getLevel()));
			} else {
				updateAfterSign();
				ImageLoader.getInstance().displayImage(userImgUrl, headImage,
						circleOptions);
				
			}

		} else {
			if (!loggedIn) {
				signButton.setBackgroundResource(R.drawable.app_text_bg_select);
				signTextView.setText(R.string.sign_login_text);
				integralText.setText("积分: " + 0);
				goldText.setText("金币: " + 0);
				nicknameText.setText(getResources().getString(R.string.sign_login_information));
				headImage.setImageResource(R.drawable.uer);
				militaryRankIcon.setVisibility(View.INVISIBLE);
			}else{
				ImageLoader.getInstance().displayImage(userImgUrl,
						headImage, circleOptions);
				nicknameText.setText(AppApplication.getApp()
						.getUserInfo().getNickname());
				integralText.setText("积分: "
						+ AppApplication.getApp().getUserInfo().getIntegral());
				goldText.setText("金币: "
						+ AppApplication.getApp().getUserInfo().getGold());
				militaryRankIcon.setVisibility(View.VISIBLE);
				MilitaryRankManager.displayRankIcon(this, militaryRankIcon, Integer
						.valueOf(AppApplication.getApp().getUserInfo()
								.getLevel()));
			}
			for (int i = 1; i <= dateCells.size(); i++) {
				dateCells.get(i - 1)
						.resetData();
			}
		}

	}

	/**
	 * userImgUrl is set only in refreshSignState; textLineEnd and textOffset track paging through
	 * the adjutant quote in advanceAdjutantText; headerSolid records that the title bar has
	 * already been made fully opaque.
	 */
	private String userImgUrl;
	private int textLineEnd;
	private int textOffset;
	private boolean headerSolid;
	private SoftReference<Drawable> headerDrawableRef;

	/**
	 * Switches the button to its signed look and shows keepDays plus one, capped at 10, so a value
	 * of 10 or more still displays 10.
	 */
	private void updateAfterSign() {
		signButton.setBackgroundResource(R.drawable.btn_lottery_check_detail1);

		// 签到成功后，设置keepdays +1
		keepDays = keepDays + 1;
		//显示模块签到个数，大于10为10个
		if (keepDays > 10) {
			keepDays = 10;
		}
		signTextView.setText(AppApplication.getApp().getString(
				R.string.signinactivity_tmsiginadd)
				+ keepDays);
		nicknameText.setText(AppApplication.getApp().getUserInfo()
				.getNickname());
		integralText.setText("积分: "+AppApplication.getApp().getUserInfo().getIntegral());
		goldText.setText("金币: "+AppApplication.getApp().getUserInfo().getGold());
		MilitaryRankManager.displayRankIcon(this, militaryRankIcon, Integer
				.valueOf(AppApplication.getApp().getUserInfo().getLevel()));
		militaryRankIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The date strip is built first, then every tappable view is routed to onClick.
	 */
	private void bindListeners(final Drawable headerDrawable){
		initDateCells();
		signButton.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		taskButton.setOnClickListener(this);
		rankButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		lotteryLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		scrollView.setScrollListener(new ScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// scrollY doubles as the title bar alpha. Up to 255 the colour fades in with the
				// scroll, for example 128 gives about half opacity; past 255 it is set fully
				// opaque once, and headerSolid skips repeating that until the user scrolls back
				// under 255.
				if(scrollY>255){
					if(!headerSolid){
						//应用白天黑夜的主题色
						if(headerDrawableRef.get() != null){
							headerDrawableRef.get().setAlpha(255);
						}else if(headerDrawable != null){
							headerDrawable.setAlpha(255);
						}
						// setBackground exists from API 16; older versions use
						// setBackgroundDrawable.
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
							//应用白天黑夜的主题色
							if(headerDrawableRef.get() != null){
								titleBar.setBackground(headerDrawableRef.get());
								}else if(headerDrawable != null){
									titleBar.setBackground(headerDrawable);
								}	
						}else{
							if(headerDrawableRef.get() != null){
								titleBar.setBackgroundDrawable(headerDrawableRef.get());
								}else if(headerDrawable != null){
									titleBar.setBackgroundDrawable(headerDrawable);
								}		
						}
					}
					headerSolid= true;
				}else{
					headerSolid = false;
					//应用白天黑夜的主题色
					if(headerDrawableRef.get() != null){
						headerDrawableRef.get().setAlpha(scrollY);
					}else if(headerDrawable != null){
						headerDrawable.setAlpha(scrollY);
					}
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						//应用白天黑夜的主题色
						if(headerDrawableRef.get() != null){
							titleBar.setBackground(headerDrawableRef.get());
							}else if(headerDrawable != null){
								titleBar.setBackground(headerDrawable);
							}	
					}else{
						if(headerDrawableRef.get() != null){
							titleBar.setBackgroundDrawable(headerDrawableRef.get());
							}else if(headerDrawable != null){
								titleBar.setBackgroundDrawable(headerDrawable);
							}		
					}
				}
			}
		});
				// 签到月历
		findViewById(R.id.signdate_leftimg).setOnClickListener(this);
		findViewById(R.id.signdate_rightimg).setOnClickListener(this);
		// 点击刷新参谋语录
		findViewById(R.id.sign_adjutant_text_flush).setOnClickListener(this);
		findViewById(R.id.imageView_appleft).setOnClickListener(this);
		setupXiaomiEntry();
	}
	// 判断渠道，如果是小米市场且开关打开，显示小米入口。
	private LinearLayout xiaomiLayout;
	/**
	 * The entry is shown and clickable only when the AppConstants flag is on and the channel name
	 * equals the market string; otherwise the layout keeps its layout-file visibility and gets no
	 * click listener.
	 */
	private void setupXiaomiEntry() {
		xiaomiLayout = (LinearLayout) findViewById(R.id.lin_xiaomi);
		String currentChannel = ChannelUtils
				.getChannelName(AppApplication.getApp());
		if (AppConstants.xiaomiEntryEnabled && "xiaomi_market".equals(currentChannel)) {
			xiaomiLayout.setVisibility(View.VISIBLE);
			xiaomiLayout.setOnClickListener(this);
			findViewById(R.id.view_xiaomi_line).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds one cell per day using the month's real length, so 28 to 31 cells, each labelled with
	 * its 1-based day number.
	 */
	private void initDateCells() {
		// 当前月份的天数
		Calendar c = Calendar.getInstance();
		daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout dayContainer = new LinearLayout(this);
		
		dayContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		for (int i = 1; i <= daysInMonth; i++) {
			DateWidgetDaySign cellView = (DateWidgetDaySign) inflater.inflate(
					R.layout.sign_date_cell, null);

			cellView.setData(i);
			dateCells.add(cellView);
			dayContainer.addView(cellView);
		}
		dateScrollView.addView(dayContainer);
		// Posted so it runs after the strip is laid out. It scrolls in 46dp steps per day so today
		// lands about four cells from the left edge; on day 10 that is 6 steps, and days 1 to 4
		// stay at 0.
		dateScrollView.post(new Runnable() {

			@Override
			public void run() {
				Calendar c = Calendar.getInstance();
				int currentDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
				int scrollX = Math.max(currentDayOfMonth - 4, 0)
						* DisplayUtils.dip2px(SignInActivity.this, 46);
				dateScrollView.scrollTo(scrollX, 0);
			}
		});
		// Mirrors finger state into the shared AppConstants.touchReleased flag; returning false
		// lets the scroll view still handle the event.
		dateScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AppConstants.touchReleased = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					AppConstants.touchReleased = true;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					AppConstants.touchReleased = true;
				}
				return false;
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		AppConstants.touchReleased = true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Lottery, the extra market entry, invite, the follow screen and the head image all need a
	 * login and otherwise open the login flow. Lottery and the follow screen are started with
	 * request code 1 so onActivityResult can refresh missions.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_choujiang_layout:
			if(AppApplication.getApp().isLogin()){
				startActivityForResult(new Intent(SignInActivity.this,LockDrawActivity.class), 1);
			}else{
				requireLogin();
			}
			break;
		case R.id.sign_renwu_layout:
			startActivity(new Intent(SignInActivity.this, MyTaskActivity.class));
			break;
		case R.id.imageView_appleft:
			onBackPressed();
			break;
		case R.id.lin_xiaomi:
			if (AppApplication.getApp().isLogin()) {
				startActivity(new Intent(this, XiaoMiActivity.class));
			}else{
				requireLogin();
			}
			
			break;
		case R.id.sign_adjutant_text_flush:
			advanceAdjutantText();
			break;
		case R.id.ll_invite:
			if (AppApplication.getApp().isLogin()) {
				startActivity(new Intent(SignInActivity.this,
						InviteActivity.class));
			}else{
				requireLogin();
			}
			break;
		case R.id.ll_weixin:
			if (AppApplication.getApp().isLogin()) {
				startActivityForResult(new Intent(SignInActivity.this,WeixinFocusOnActivity.class), 1);
			}else{
				requireLogin();
			}
			break;
		case R.id.sigin_bottom_rank:
			startActivity(new Intent(SignInActivity.this, RankActivity.class));
			break;
		case R.id.sigin_bottom_task:
			startActivity(new Intent(SignInActivity.this,
					TaskRulesActivity.class));
			break;
		case R.id.head:
			if (AppApplication.getApp().isLogin()) {
				startActivity(new Intent(this, UserInfoActivity.class));
			}else{
				requireLogin();
			}
			break;
			// Signs only when logged in and not yet signed; logged-out users go to login, and an
			// already-signed tap does nothing.
			case R.id.sign_text:
				boolean isSign = false;
				if (AppApplication.getApp().isLogin()) {
					String signIn1 = AppApplication.getApp().getUserInfo()
							.getSignIn();
					isSign = "1".equals(signIn1);
				}
				try {
					if (AppApplication.getApp().isLogin() && !isSign) {
						doSign();
					} else if (!AppApplication.getApp().isLogin()) {
						requireLogin();
					} else if (AppApplication.getApp().isLogin() && isSign) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Pages through a long adjutant quote. Before any load has started it does nothing. Without a
	 * laid-out text, on a layout error, or once the whole text has been shown, it loads the next
	 * page of texts with type "0".
	 */
	private void advanceAdjutantText(){
		if(adjutantHint == null){
			return;
		}
		Layout layout = adjutantQuote.getLayout();
		if(layout == null){
			int textCount = appConfig.getInt("sign_adjutant_textCount", 1);
			textOffset = 0;
			loadAdjutant(textCount, "0");
			return;
		}
		// The y position of the last fully visible line: view height minus both paddings minus one
		// line height.
		int yOffSet = adjutantQuote.getHeight() - adjutantQuote.getPaddingTop()-adjutantQuote.getPaddingBottom()-adjutantQuote.getLineHeight();
		try {
			int textLineY = layout.getLineForVertical(yOffSet);
			textLineEnd = layout.getLineEnd(textLineY);
			textOffset += textLineEnd;		
		} catch (Exception e) {
			int textCount = appConfig.getInt("sign_adjutant_textCount", 1);
			textOffset = 0;
			loadAdjutant(textCount, "0");
			return;
		}
		
		String hint = adjutantQuote.getText().toString();
		// Example: a 120-character text whose visible lines end at offset 50 gives textOffset 50,
		// so the text is shown again from index 49. If the next tap again ends at 50, textOffset
		// becomes 100, which is past the 71 characters now shown, so new texts are loaded.
		if(textOffset < hint.length()){
			if(textLineEnd > 0){
				adjutantQuote.setText(hint.substring(textLineEnd-1));
			}else{
				adjutantQuote.setText(hint);
			}
		}else{
			int textCount = appConfig.getInt("sign_adjutant_textCount", 1);
			textOffset = 0;
			loadAdjutant(textCount, "0");
		}
	}
	/**
	 * After a login that marks the user info with its flush flag, the daily adjutant check runs
	 * again so texts and sign state match the new account.
	 */
	private void requireLogin(){
		LoginManager.getInstence().login(this,true, new LoginCallback() {	
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				if(userInfo.isFlush()){
					checkDailyAdjutant();
				}
			}
		});
	}
	/**
	 * @TODO 开始签到，向服务器申请签到
	 */
	private void doSign() {
		MobclickAgent.onEvent(this, "1162", getResources().getString(R.string.sign_login_text));
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("act", "qiandao");
		params.addPublicParameter("user", "signin");
		netUtils.postNoCache(params,
				new HttpResponseHandler() {
					@Override
					public void onStart() {
						showSignProgress();
					}

					@Override
					public void onError(HttpException error, String msg) {
						ToastUtils.makeText(getResources().getString(R.string.feedbackactivity_networkerror));
						DialogUtils.getInstance().dismissProgressDialog();
					}

					@Override
					public void onSuccess(String result) {
						SignInfoBase myObject = null;
						try {
							myObject = JSONObject.parseObject(result, SignInfoBase.class);
							signInfo = myObject.getData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Success needs a parsed body, non-null data and an error code of 0;
						// otherwise the server message is shown, or a generic failure text if
						// parsing failed.
						if (null != signInfo && myObject!=null && myObject.error ==0) {
							DialogUtils.getInstance().dismissProgressDialog();
								// On a level-up the level is stored as given; if it is not numeric
								// the NumberFormatException is ignored and the rank name stays as
								// it was.
								if ("1".equals(signInfo.getIs_upgrade())) {
									AppApplication.getApp().getUserInfo()
										.setLevel(signInfo.getLevel());
									try {
										AppApplication.getApp().getUserInfo()
										.setMilitaryRank(MilitaryRankManager.getRankName(Integer.parseInt(signInfo.getLevel())));
									} catch (NumberFormatException e) {} 
									PullToRefreshUtils.showUpgrade(activity, signInfo.getLevel());
								}
								// 说明签到成功
								signTime = signInfo.getNowTime();
								// 设置金币
								AppApplication.getApp().getUserInfo()
										.setGold(signInfo.getGold_count());
								// 已经签到的时间
								AppApplication.getApp().getUserInfo()
										.getSignDate().add(signTime);
								// SignIn=1，标识已签到
								AppApplication.getApp().getUserInfo()
										.setSignIn("1");
								// 设置积分
								AppApplication.getApp().getUserInfo()
										.setIntegral(signInfo.getScore_count());
								// 签到天数+1
								AppApplication
										.getApp()
										.getUserInfo()
										.setKeepDays(String.valueOf(keepDays + 1));
								// The updated user info is saved before the redraw so the new sign
								// flag and totals are kept.
								SharePrefUtils.saveUserInfo(AppApplication
										.getApp().getUserInfo());
								refreshSignState(true);
								try {
									// The tag holds the server count set by loadAdjutant; if it is
									// missing or not numeric, Integer.parseInt throws
									// NumberFormatException and the label is left as it is.
									int signNum = Integer.parseInt((String) signCountText.getTag());
									signNum+=1;
									signCountText.setText("今日已签到"+signNum+"人");
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								
								ToastUtils.makeText(getResources().getString(R.string.signinactivity_qdok));
								refreshTaskHints();
						} else {
							DialogUtils.getInstance().dismissProgressDialog();
							if (myObject != null) {
								ToastUtils.makeText(myObject.msg);
							} else {
								ToastUtils.makeText(getResources().getString(R.string.newsdetailfragment_fmnetworkfail));
							}
						}
					}

				});
	}
	private void showSignProgress(){
		DialogUtils.getInstance().showProgressDialog(this,getResources().getString(R.string.signinactivity_qdbegin));
	}

	/**
	 * @TODO 刷新任务
	 */
	private void refreshMission() {
		if (AppApplication.getApp().isLogin()) {
			ApiRequestParams params = new ApiRequestParams();
			params.addPublicParameter("user", "mission");

			netUtils.post(params, new HttpResponseHandler() {
				@Override
				@SuppressWarnings("deprecation")
				public void onSuccess(String result) {
					MyTaskBase myObject = null;
					MyTask data = null;
					try {
						myObject = JSON.parseObject(result, MyTaskBase.class);
						data = myObject.getData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UserInfo userInfo = AppApplication.getApp().getUserInfo();
					// A parse failure leaves data null, so this returns before myObject is read.
					if (userInfo == null || data == null ||myObject.error!=0) {
						return;
					}
					if (data.getLevel() > Integer.valueOf(userInfo.getLevel())) {
						userInfo.setLevel(String.valueOf(data.getLevel()));
						userInfo.setMilitaryRank(MilitaryRankManager
								.getRankName(data.getLevel()));
						PullToRefreshUtils.showUpgrade(activity,
								userInfo.getLevel());
					}
					userInfo.setIntegral(data.getScore());
						try {
							userInfo.setGold(String.valueOf(data.getGold()));
						} catch (Exception e) {
							e.printStackTrace();
						} 
					integralText.setText("积分: "+data.getScore());
					goldText.setText("金币: " + data.getGold());
					MilitaryRankManager.displayRankIcon(activity,
							militaryRankIcon, Integer.valueOf(userInfo
									.getLevel()));
					shopTip.setText(AppApplication.getApp().getString(
							R.string.signinactivity_now)
							+ " "
							+ AppApplication.getApp().getUserInfo()
									.getGold() + " "
							+ AppApplication.getApp().getString(
									R.string.signinactivity_jbdh));
					SharePrefUtils.saveUserInfo(AppApplication
							.getApp().getUserInfo());
				}

				@Override
				public void onError(HttpException error, String msg) {

				}

			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result 100 comes back from the lottery or the follow screen and
		// triggers a mission refresh.
		if (requestCode == 1 && resultCode == 100) {
			refreshMission();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Logged-out users see 4 open tasks and 0 gold, the same fallback values loadAdjutant sends
	 * for users without task data.
	 */
	private void refreshTaskHints(){
		if(AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null){
			String taskCount = " " + AppApplication.getApp().getUserInfo().getMyTask().getAllUnFinishTask()+" ";
			taskTip.setText(AppApplication.getApp().getString(
					R.string.signinactivity_nalso)
					+ taskCount
					+ AppApplication.getApp().getString(
							R.string.signinactivity_jbcount));
			shopTip.setText(AppApplication.getApp().getString(
					R.string.signinactivity_now)
					+ " "
					+ AppApplication.getApp().getUserInfo()
							.getGold() + " "
					+ AppApplication.getApp().getString(
							R.string.signinactivity_jbdh));
		}else{
			taskTip.setText(AppApplication.getApp().getString(
					R.string.signinactivity_nalso)
					+ " 4 "
					+ AppApplication.getApp().getString(
							R.string.signinactivity_jbcount));
			shopTip.setText(AppApplication.getApp().getString(
					R.string.signinactivity_now)
					+ " 0 "
					+ AppApplication.getApp().getString(
							R.string.signinactivity_jbdh));
		}
	}

	
	@Override
	protected void onDestroy() {
		if(imageRecycler != null){
			imageRecycler.recycleBitMap();
			imageRecycler.recycleDrawable();
		}
		// The alpha is put back to fully opaque before the soft reference is cleared, since the
		// scroll listener may have left it partly transparent.
		if(headerDrawableRef.get()!=null){
			headerDrawableRef.get().setAlpha(255);
			headerDrawableRef.clear();
		}
		super.onDestroy();
	}
	
}
