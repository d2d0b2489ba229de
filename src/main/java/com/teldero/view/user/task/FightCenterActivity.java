/*
 * Runs a task and sign-in page that shows the user's score, gold, rank and avatar, a row of daily
 * task entries, a sign-in step indicator, a paged adjutant quote and an ad banner. On creation it
 * injects views and checks whether the calendar day has changed since the last visit. That check
 * decides whether the sign status is first drawn from a per-user cache, and then it starts the
 * banner, quote and sign-status requests. Sign-status results reach a main-thread Handler as three
 * message codes, which switch the sign button between loading, retry and signed or unsigned, and
 * redraw the step view through applySignResult. Tapping sign posts the sign-in, writes the new
 * gold, score and streak into the application's shared user info and saves it. It then shows
 * either a share dialog or a reward dialog whose button plays a reward video and reports the
 * earned gold.
 */
package com.teldero.view.user.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adnew.a.AdEventTracker;
import com.teldero.adnew.ttmediation.AdSlotConfig;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.AddGold;
import com.teldero.bean.AdjutantBase;
import com.teldero.bean.AdjutantData;
import com.teldero.bean.FightCenterBean;
import com.teldero.bean.MyTask;
import com.teldero.bean.MyTaskBase;
import com.teldero.bean.ShareBean;
import com.teldero.bean.SignDayBean;
import com.teldero.bean.SignInfo;
import com.teldero.bean.SignInfoBase;
import com.teldero.bean.UserInfo;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.DateWidgetDaySign;
import com.teldero.customview.PullToZoomScrollViewEx;
import com.teldero.customview.gif.GifView;
import com.teldero.customview.stepview.HorizontalStepView;
import com.teldero.customview.stepview.HorizontalStepsViewIndicator;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.callback.ScrollListener;
import com.teldero.callback.ViewClickListener;
import com.teldero.imaging.loader.ImageViewLoader;
import com.teldero.utils.BannerGlideImageLoader;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.GsonHelper;
import com.teldero.utils.BitmapUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ListUtils;
import com.teldero.utils.EventUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.utils.AppManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.LoginManager;
import com.teldero.view.MainActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.user.dialog.RewardDialogFragment;
import com.teldero.view.user.homepage.bean.AdReuslt;
import com.teldero.view.user.info.UserInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FightCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Title bar whose background alpha is driven by the scroll listener set in
     * setupScrollListener.
     */
    @ViewInject(R.id.re_title1)
    private View re_title;
    /**
     * Shows the unfinished task count from updateTaskCountText, or a hint to look at the tasks
     * when the quote request fails.
     */
    @ViewInject(R.id.sign_renwu_layout_tishi)
    private TextView taskTipText;
    /**
     * Holds the adjutant quote as HTML text; when paging, onAdjutantTextFlush replaces its content
     * with the part not yet shown.
     */
    @ViewInject(R.id.sign_adjutant_quotations_text)
    private TextView quotationText;

    /**
     * Looked up by hand in initHeaderImage rather than injected, so initHeaderImage must run
     * before setupScrollListener and the over-scroll call use it.
     */
    private PullToZoomScrollViewEx scrollView;

    private SharedPreferences sp;//应用配置文件

    /**
     * Set only in refreshUserInfo and read by updateTaskStatus to mark the login task, so it stays
     * false until the first refresh.
     */
    private boolean isLogin;//判断用户是否登录

    /**
     * Changes only when the user info has a non-empty avatar link, so an empty link keeps the
     * previous avatar.
     */
    private String headUrl;// 头像链接
    /**
     * Written by refreshUserInfo, applySignResult and resetSignViews, and read when a fresh
     * sign-in stores the new streak.
     */
    private int continueDays;// 连续签到的天数
    private SignInfo bean;// 签到返回的数据

    /**
     * Spinner over the sign button; the loading message shows it and both the success and failure
     * messages hide it.
     */
    @ViewInject(R.id.sign_progress)
    private ProgressBar signProgress;// 签到进度条

    @ViewInject(R.id.sign_text)
    private TextView button_sign;
    /**
     * The gold and score labels are written with a fixed prefix and the raw value string, or 0
     * when logged out.
     */
    @ViewInject(R.id.sign_jinbi)
    private TextView jinbi;
    @ViewInject(R.id.sign_jifen)
    private TextView jifen;
    @ViewInject(R.id.login_information)
    private TextView login_information;
    /**
     * Rank icon, hidden while logged out and otherwise drawn from the user's numeric level.
     */
    @ViewInject(R.id.sing_militaryrank)
    private ImageView sing_militaryrank;
    @ViewInject(R.id.head)
    private CircleImageView head;
    /**
     * Animated adjutant figure, sized in initHeaderImage and stopped in onDestroy.
     */
    @ViewInject(R.id.sign_adjutant)
    private GifView sign_adjutant_gif;

    /**
     * Zoomable header image that shows the disk-cached header if one exists, or a bundled
     * drawable.
     */
    @ViewInject(R.id.iv_zoom) private ImageView iv_zoom;//背景图片

    private DisplayImageOptions m_bmpOptions;

    /**
     * Message codes handled by the handler, which tells them apart by equality, so the three
     * values must differ.
     */
    private final int signLoadSecceed = 273;// 请求签到成功
    private final int signLoadFail = 546;// 请求签到失败
    private final int signLoading = 819;// 正在请求签到

    /**
     * Read once in initViews37. When it is empty the guide entry is hidden and the logged-out task
     * count is 6 instead of 7.
     */
    private String url_tasklog;// 福利指南页面的url
    /**
     * Server time of the last sign-in, appended to the user's list of sign dates.
     */
    private String signNowTime;// 点击签到时返回的当前时间

    private boolean headTop;// 标志位 判断 标题栏背景是否已完全显示
    /**
     * Built after a sign-in whose response allows sharing and used by every share button in
     * onClick; it stays null until then.
     */
    private ShareBean shareData;

    /**
     * Set true in each onResume and never cleared, so restoreState redraws the adjutant text on
     * every call.
     */
    private boolean resume;

    /**
     * Banner items from the last successful banner response; the banner click handler looks items
     * up by position.
     */
    private List<AdReuslt.DataBean> mBanners;
    /**
     * Sign-success dialog built once in initSignDialog and reused; doSign fills its title, image
     * and button text for each sign-in.
     */
    private Dialog mDialogSign;
    private TextView mTvTitle;
    private ImageView mIvSign;
    private Button mBtnOk;
    private ImageView mIvClose;

    /**
     * Built during field initialisation on the thread that creates the activity, so messages sent
     * from network callbacks are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles all sign-status results on the main thread; a success without a sign log is
            // resent as a failure, which turns the sign button into a retry button.
            if (msg.what == signLoadSecceed) {
                signProgress.setVisibility(View.INVISIBLE);
                // The bean is stored even when it lacks a sign log, which is why doSign and
                // resetSignViews check the log again before touching it.
                fightCenterData = (FightCenterBean) msg.obj;
                if (fightCenterData != null && fightCenterData.getData() != null
                    && fightCenterData.getData().getSign_log() != null) {
                    applySignResult(fightCenterData, false);
                } else {
                    Message.obtain(handler, signLoadFail).sendToTarget();
                }
            } else if (msg.what == signLoadFail) {
                signProgress.setVisibility(View.INVISIBLE);
                button_sign.setBackgroundResource(R.drawable.app_text_bg_select);
                // onClick compares the button text against this same string to choose between
                // reloading and signing, so the two must stay in step.
                button_sign.setText(R.string.restart_load_sign);
                ToastUtils.makeText("获取签到数据失败,点击重试");
            } else if (msg.what == signLoading) {
                signProgress.setVisibility(View.VISIBLE);
                button_sign.setBackgroundResource(R.drawable.btn_lottery_check_detail1);
                // While loading the text is empty, so a tap in this state does not match the retry
                // text and goes to onSignClick.
                button_sign.setText("");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fight_center);
        // Views are injected before initViews37 because that method reads many of the injected
        // fields.
        ViewUtils.inject(this);
        initViews37();

    }

    private String statusText;//副官语录开始加载时设置的提示文字

    private void initViews37() {
        // Makes the first onResume take the full restore path.
        firstResume = true;
        // sp must be set before initHeaderImage and checkDailyReset, because both read preferences
        // through it.
        sp = AppApplication.getApp().getAppConfigFile();


        // An empty default means no guide link, which hides the guide entry below.
        url_tasklog = SharePrefUtils.getSharePf("game_rule_url", "");
        initHeaderImage();

        quotationText.setText("");

        // 用于加载ImageView头像的参数
        m_bmpOptions = DisplayOptions.getCirCleOptions();

        // The theme picks the title colour; this one Drawable instance is reused for every scroll
        // event, and only its alpha changes.
        final Drawable upDrawable = AppConstants.dayTheme ? getResources()
                .getDrawable(R.color.color_007DCF) : getResources()
                .getDrawable(R.color.title_bule_night);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//关闭scrollview弹簧效果

        setupScrollListener(upDrawable);// 设置scrollview滚动监听事件

        // Runs after sp is ready and decides whether the sign status starts from the cache or
        // straight from the network.
        checkDailyReset();

        findViewById(R.id.imageView_appleft).setOnClickListener(this);
        findViewById(R.id.textView_appright).setOnClickListener(this);
        findViewById(R.id.dayLogin).setOnClickListener(this);
        findViewById(R.id.daySign).setOnClickListener(this);
        findViewById(R.id.readArticle).setOnClickListener(this);
        findViewById(R.id.sendReply).setOnClickListener(this);
        findViewById(R.id.shareArticle).setOnClickListener(this);
        findViewById(R.id.followWX).setOnClickListener(this);
        findViewById(R.id.invitationFriend).setOnClickListener(this);
        findViewById(R.id.dayAware).setOnClickListener(this);
        findViewById(R.id.goldExchange).setOnClickListener(this);
        // Without a guide link the entry is hidden and gets no click listener. With one, a red dot
        // marks it until the first tap stores the flag as false.
        if (TextUtils.isEmpty(url_tasklog))
            findViewById(R.id.download_app).setVisibility(View.GONE);
        else {
            findViewById(R.id.download_app).setOnClickListener(this);
            if (SharePrefUtils.getSharePf("game_help_frist_show2", true))
                findViewById(R.id.game_help_red_point).setVisibility(View.VISIBLE);
        }


        if (iv_zoom == null) iv_zoom = (ImageView) findViewById(R.id.iv_zoom);
        loginIcon.setOnClickListener(this);
        // The banner keeps its layout visibility until a response arrives; a failed request
        // changes nothing.
        loadAdBanner();
       
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // mBanners is filled only by a successful banner load, and the banner is shown
                // only when it has items.
                AdReuslt.DataBean dataBean = mBanners.get(position);
                if (dataBean != null) {
                    Intent intent = new Intent(FightCenterActivity.this, PayDetailsActivity.class);
                    intent.putExtra("url", dataBean.getUrl());
                    startActivity(intent);
                }
            }
        });
        // The success dialog is prepared here so that doSign only has to fill it and call show.
        initSignDialog();
    }

    private void initSignDialog() {

        mDialogSign = new Dialog(this, R.style.NoTitleDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_sign_success, null);
        mTvTitle = contentView.findViewById(R.id.tvTitle);
        mIvSign = contentView.findViewById(R.id.ivSign);
        mIvClose = contentView.findViewById(R.id.ivClose);
        mBtnOk = contentView.findViewById(R.id.btnOk);
        mDialogSign.setContentView(contentView);
        // Not cancelable, so it closes only through the close icon or the OK button, both handled
        // in onClick.
        mDialogSign.setCancelable(false);
        mIvClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * Each share target button routes to onClick, which shares shareData and closes this dialog;
     * cancel only closes it.
     */
    private void showShareDialog() {
        Activity mContext = activity;
        LayoutInflater inflater = mContext.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_jiandan_share, null);

        RelativeLayout mReShareWeibo = (RelativeLayout) view.findViewById(R.id.re_share_weibo);
        RelativeLayout mReShareQZone = (RelativeLayout) view.findViewById(R.id.re_share_qzone);
        RelativeLayout mReShareQQ = (RelativeLayout) view.findViewById(R.id.re_share_qq);
        RelativeLayout mReShareWechatCircle = (RelativeLayout) view.findViewById(R.id.re_share_wechatcircle);
        RelativeLayout mReShareWechat = (RelativeLayout) view.findViewById(R.id.re_share_wechat);

        mReShareWeibo.setOnClickListener(this);
        mReShareQZone.setOnClickListener(this);
        mReShareQQ.setOnClickListener(this);
        mReShareWechatCircle.setOnClickListener(this);
        mReShareWechat.setOnClickListener(this);

        TextView textViewCancle = (TextView) view.findViewById(R.id.text_cancle);
        textViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.getInstance().dismissNoBianDialog();
            }
        });
        DialogUtils.getInstance().showNoBianDialog(mContext, view);
    }

    /**
     * The banner is shown only for a response code of 200 with at least one item, and hidden for
     * 200 with none; a parse failure or any other code leaves its visibility as it was.
     */
    private void loadAdBanner() {
        ApiRequestParams requestParams = new ApiRequestParams();
        requestParams.addPublicParameter("Ad", "shop");
        requestParams.addBodyParameter("apiVersion", "v1");
        requestParams.addBodyParameter("ad_type", "mission");
        new HttpClient2().post(requestParams, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isEmpty(result)) return;
                AdReuslt adSignResult = null;

                try {
                    adSignResult = GsonHelper.getInstance().toObject(result, AdReuslt.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (adSignResult != null) {
                    if (adSignResult.getCode() == 200) {
                        mBanners = adSignResult.getData();
                        if (ListUtils.getSize(mBanners) > 0) {
                            mBanner.setVisibility(View.VISIBLE);
                            bannerLine.setVisibility(View.VISIBLE);
                            // Each banner item stays on screen for 5000 ms before the next one
                            // rotates in.
                            mBanner.setDelayTime(5000);
                            mBanner.setImages(mBanners).setImageLoader(new BannerGlideImageLoader()).start();
                        } else {
                            mBanner.setVisibility(View.GONE);
                            bannerLine.setVisibility(View.GONE);
                        }
                    }
                }


            }
        });
    }

    /**
     * The header spans the full screen width and is 200 dp tall, converted to pixels for the zoom
     * scroll view.
     */
    private void setHeaderLayout() {
        int width = ScreenUtils.getWidthPixels();
        LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(width, DisplayUtils
                .dip2px(this, 200));
        scrollView.setHeaderLayoutParams(headerLp);
    }

    /**
     * 初始化头部背景图片和副官动图
     */
    private void initHeaderImage() {
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view1);
        String signHeadImg = sp.getString(AppConstants.prefSignHeadImg, "no");
        // The stored key is looked up in the image loader's disk cache; only an existing,
        // non-empty file is displayed, and anything else falls back to the bundled image.
        File dark = ImageLoader.getInstance().getDiskCache().get(signHeadImg);
        if (dark != null && dark.exists() && dark.length() > 0) {
            ImageLoader.getInstance().displayImage("file://" + dark.getAbsolutePath(), iv_zoom);
        } else {
            iv_zoom.setImageResource(R.drawable.operation_center2);
        }


        setHeaderLayout();
        BitmapUtils.setServiceGifImg(sp, AppConstants.prefSignAdjutantImg, R.drawable.sign_adjutant,
                sign_adjutant_gif);

        // The adjutant figure is drawn at 60 by 95 dp, and its view width is set to match the
        // drawn width.
        int height = DisplayUtils.dip2px(this, 95);
        int width = DisplayUtils.dip2px(this, 60);

        sign_adjutant_gif.setShowDimension(width, height);
        ScreenUtils.changeViewW(sign_adjutant_gif, width);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Any page selection sets the shared back-swipe flag to true.
        AppConstants.backSwipeAllowed = true;

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void checkDailyReset() {
        // The check compares only the day of the month, so opening the page on the same date one
        // month later is treated as the same day and skips the reset.
        int today = Integer.valueOf(TimeUtils.getCurrentTime("dd"));
        // When nothing is stored the default is yesterday's date, so the first ever visit always
        // counts as a new day.
        String prevDay = sp.getInt(AppConstants.prefSignIsFirst, today - 1) + "";

        // On a new day the stored date is replaced and the adjutant text page is set back to 1
        // before the sign status is requested without the cache.
        if (!String.valueOf(today).equals(prevDay)) {
            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously, so the new date and page number are stored before the
            // sign request starts.
            editor.putInt(AppConstants.prefSignIsFirst, today)
                  .putInt("sign_adjutant_textCount", 1).commit();
            onDayReset();

            loadSignStatus(false);//请求用户每日签到状态以及连续签到天数
        } else {
            loadSignStatus(true);//先用本地缓存恢复连续签到信息
        }
        // Requests the adjutant quote page stored in preferences; each successful load stores the
        // next page number, so reopening the page shows the following quote.
        loadAdjutantPrompts(sp.getInt("sign_adjutant_textCount", 1), "0");
        try {
            // Asks the main screen to refresh its red dot. If that activity is missing or of
            // another type, the exception is caught and logged.
            MainActivity mainAct = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
            mainAct.setFightRedPoint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDayReset() {
    }

    /**
     * needUpdate is the login state. When logged in but the gold, nickname or score is empty, the
     * page shows logged-out values and also hides the vip badge, which the logged-out branch
     * leaves alone.
     */
    private void updateUserViews(boolean needUpdate) {
        if (needUpdate) {
            UserInfo user = AppApplication.getApp().getUserInfo();
            if (TextUtils.isEmpty(user.getGold()) || TextUtils.isEmpty(user.getNickname())
                || TextUtils.isEmpty(user.getIntegral())) {
                jifen.setText("积分: 0");
                jinbi.setText("金币: 0");
                goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), "0"));
                setLoginInfoText(getResources().getString(R.string.sign_login_information));
                head.setImageResource(R.drawable.uer);
                sing_militaryrank.setVisibility(View.INVISIBLE);
                findViewById(R.id.vip).setVisibility(View.INVISIBLE);
                resetSignViews();
            } else {
                setLoginInfoText(user.getNickname());
                jifen.setText("积分: " + user.getIntegral());
                jinbi.setText("金币: " + user.getGold());
                goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), user.getGold()));
                // Expects the level to be a numeric string, because it is parsed with
                // Integer.valueOf.
                MilitaryRankManager.displayRankIcon(this, sing_militaryrank, Integer.valueOf(user.getLevel()));
                sing_militaryrank.setVisibility(View.VISIBLE);
                ImageViewLoader.loadImageView(this, user.getUserImg(), head);
                ImageView vip = (ImageView) findViewById(R.id.vip);
                vip.setOnClickListener(this);
                // The badge is shown in both cases; only a vip value of "1" gets the coloured
                // icon.
                if (TextUtils.equals("1", user.getVip())) {
                    vip.setVisibility(View.VISIBLE);
                    vip.setImageResource(R.drawable.user_vipic_color);
                } else {
                    vip.setVisibility(View.VISIBLE);
                    vip.setImageResource(R.drawable.user_vipic_gray);
                }
            }
        } else {
            jifen.setText("积分: 0");
            jinbi.setText("金币: 0");
            goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), "0"));
            setLoginInfoText(getResources().getString(R.string.sign_login_information));
            head.setImageResource(R.drawable.uer);
            sing_militaryrank.setVisibility(View.INVISIBLE);
            resetSignViews();
        }
        // Task count and task icons are refreshed on every path through this method.
        updateTaskCountText();
        updateTaskStatus();
    }

    private void loadAdjutantPrompts(int p, String flush) {
        MobclickAgent.onEvent(activity, "1162", "刷新副官语录:" + getResources().getString(R.string.signinactivity_fgflush));

        UserInfo user = AppApplication.getApp().getUserInfo();

        ApiRequestParams requestParams = new ApiRequestParams();
        requestParams.addPublicParameter("adjutant", "adjutant");

        // Users with task data send their rank, unfinished task count, gold and the flush type.
        // Everyone else sends a fixed rank string, 4 missions and 0 gold, and no type.
        boolean useDefault = user == null || user.getMyTask() == null;
        if (!useDefault) {
            requestParams.addBodyParameter("p", p);
            requestParams.addBodyParameter("military", user.getMilitaryRank());
            requestParams.addBodyParameter("mission", String.valueOf(user.getMyTask()
                    .getAllUnFinishTask()));
            requestParams.addBodyParameter("gold", user.getGold());
            requestParams.addBodyParameter("type", flush);

        } else {
            requestParams.addBodyParameter("p", p);
            requestParams.addBodyParameter("military", getResources().getString(R.string.signinactivity_zg));
            requestParams.addBodyParameter("mission", "4");
            requestParams.addBodyParameter("gold", "0");

        }
        netUtils.postNoCache(requestParams, new HttpResponseHandler() {

            @Override
            public void onStart() {
                // statusText becomes non-null here, and the quote stays hidden behind the spinner
                // until a result or error arrives.
                statusText = getResources().getString(R.string.signinactivity_qboff);
                loadProgress.setVisibility(View.VISIBLE);
                quotationText.setVisibility(View.GONE);
            }

            public void onError(HttpException error, String msg) {
                loadProgress.setVisibility(View.GONE);
                quotationText.setVisibility(View.VISIBLE);
                quotationText.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.signinactivity_ycnetwork)));
                taskTipText.setText(AppApplication.getApp().getString(R.string.signinactivity_looktask));
            }

            public void onSuccess(String result) {
                loadProgress.setVisibility(View.GONE);
                quotationText.setVisibility(View.VISIBLE);
                AdjutantData data = null;
                try {
                    AdjutantBase b = JSONObject.parseObject(result, AdjutantBase.class);
                    data = b.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On a missing or unparsed result the array keeps its previous prompts, so the
                // last good text or the defaults are shown again.
                if (data != null) {
                    adjutantPrompts[0] = data.getJustantPrompt();
                    adjutantPrompts[1] = data.getRenwuPrompt();
                    adjutantPrompts[2] = data.getChoujiangPrompt();
                    adjutantPrompts[3] = data.getShangchenPrompt();
                    if (flush.equals("1")) {
                    }
                }

                showAdjutantText(adjutantPrompts[0], adjutantPrompts[1], adjutantPrompts[2], adjutantPrompts[3]);
                // Runs after any success callback, even one that failed to parse, so the stored
                // page always moves forward by one.
                sp.edit()
                  .putInt("sign_adjutant_textCount", p + 1)
                  .commit();
            }
        });
    }

    private int textLineEnd;// 当前可见文字的末尾位置
    private int textOffset;// 副官语录已翻过的文字总数
    /**
     * Default prompts shown before any quote loads. A response overwrites them in the order of its
     * four prompt getters, and index 0 is the text that gets displayed.
     */
    private final String[] adjutantPrompts = new String[] {
            AppApplication.getApp().getString(R.string.signinactivity_qboff),
            AppApplication.getApp().getString(R.string.signinactivity_taskjflush),
            AppApplication.getApp().getString(R.string.signinactivity_cj),
            AppApplication.getApp().getString(R.string.signinactivity_hggift) };

    /**
     * Only the first argument is drawn, after the adjutant label and parsed as HTML; an empty
     * first string keeps the current text.
     */
    private void showAdjutantText(String first, String second, String third, String fourth) {
        if (!"".equals(first)) {
            quotationText.setText(Html.fromHtml(AppApplication.getApp().
                                                                      getString(R.string.signinactivity_fg) + first));
        }
    }

    /**
     * Redraws the user views from the current login state, then the adjutant text, because
     * onResume sets resume before calling here.
     */
    private void restoreState() {
        boolean login = AppApplication.getApp().isLogin();
        updateUserViews(login);
        if (resume) {
            showAdjutantText(adjutantPrompts[0], adjutantPrompts[1], adjutantPrompts[2], adjutantPrompts[3]);
        }
    }

    @Override
    protected void onResume() {
        resume = true;
        // The first resume restores the adjutant text as well; later resumes refresh only the user
        // views.
        if (firstResume) {
            firstResume = false;
            restoreState();
        } else {
            updateUserViews(AppApplication.getApp().isLogin());
        }
        super.onResume();
    }

    /**
     * 刷新用户头像、积分、金币等信息
     */
    private void refreshUserInfo(boolean flag) {
        // flag1 holds whether the user info says signed today; both of its branches draw the same
        // fields, through different helpers.
        boolean flag1 = false;
        isLogin = AppApplication.getApp().isLogin();
        if (isLogin) {
            flag1 = ("1").equals(AppApplication.getApp().getUserInfo().getSignIn());
            if (!TextUtils.isEmpty(AppApplication.getApp().getUserInfo().getUserImg())) {
                headUrl = AppApplication.getApp().getUserInfo().getUserImg();
            }

        }
        if (flag) {
            signProgress.setVisibility(View.GONE);
        }

        if (isLogin && flag) {
            // Keep-days must be a numeric string; an empty value leaves continueDays unchanged.
            if (!TextUtils.isEmpty(AppApplication.getApp().getUserInfo().getKeepDays())) {
                continueDays = Integer.valueOf(AppApplication.getApp().getUserInfo()
                                                             .getKeepDays());
            }

            // Days of the streak that fall before the first of this month; for example a 12-day
            // streak on the 5th gives 7, and a streak no longer than today's date gives 0.
            int currDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int result = continueDays - currDay;
            int needToDo = (result <= 0) ? 0 : result;
            // Shared static value read by the sign calendar widget.
            DateWidgetDaySign.signedDays = needToDo;

            if (!flag1) {
                imageAsyncTask.loadBigImage(headUrl, head);
                setLoginInfoText(AppApplication.getApp().getUserInfo().getNickname());
                jifen.setText("积分: " + AppApplication.getApp().getUserInfo().getIntegral());
                jinbi.setText("金币: " + AppApplication.getApp().getUserInfo().getGold());
                goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), AppApplication.getApp().getUserInfo().getGold()));
                sing_militaryrank.setVisibility(View.VISIBLE);
                MilitaryRankManager.displayRankIcon(this, sing_militaryrank, Integer.valueOf(AppApplication.getApp().getUserInfo().getLevel()));
            } else {
                updateLoggedInUserInfo();
                imageAsyncTask.loadBigImage(headUrl, head);
            }
        } else if (!isLogin) {
            jifen.setText("积分: 0");
            jinbi.setText("金币: 0");
            goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), "0"));
            setLoginInfoText(getResources().getString(R.string.sign_login_information));
            head.setImageResource(R.drawable.uer);
            sing_militaryrank.setVisibility(View.INVISIBLE);
            resetSignViews();
        } else {
            imageAsyncTask.loadBigImage(headUrl, head);
            setLoginInfoText(AppApplication.getApp().getUserInfo().getNickname());
            jifen.setText("积分: " + AppApplication.getApp().getUserInfo().getIntegral());
            jinbi.setText("金币: " + AppApplication.getApp().getUserInfo().getGold());
            goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), AppApplication.getApp().getUserInfo().getGold()));
            sing_militaryrank.setVisibility(View.VISIBLE);
            MilitaryRankManager.displayRankIcon(this, sing_militaryrank, Integer.valueOf(AppApplication.getApp().getUserInfo().getLevel()));
        }
        // Task icons are refreshed after every path, using the isLogin value set above.
        updateTaskStatus();
    }

    // 更新用户每日任务状态
    private void updateTaskStatus() {
        // Without task data every task gets its default icon and the method returns before the
        // done or hidden states are applied.
        if (AppApplication.getApp().getUserInfo() == null
            || AppApplication.getApp().getUserInfo().getMyTask() == null) {
            setTaskIcon(dayLoginText, R.drawable.fight_task_logon);
            setTaskIcon(daySignText, R.drawable.fight_task_sign);
            setTaskIcon(sendReplyText, R.drawable.fight_task_reply);
            setTaskIcon(readArticleText, R.drawable.fight_task_share);
            setTaskIcon(shareArticleText, R.drawable.fight_task_share);
            setTaskIcon(followWxText, R.drawable.fight_task_wechat);
            setTaskIcon(invitationText, R.drawable.fight_task_invite);
            setTaskIcon(downloadAppText, R.drawable.find_task_gametask);

            return;
        }
        MyTask mt = AppApplication.getApp().getUserInfo().getMyTask();
        boolean toDaysign = ("1").equals(AppApplication.getApp().getUserInfo().getSignIn());

        // For each task -1 hides it, a done value marks it done, and any other value leaves the
        // current icon untouched.
        if (isLogin) {
            markTaskDone(dayLoginText);
        }
        if (toDaysign) {
            markTaskDone(daySignText);
        }

        // Read is a string flag, unlike the numeric counters checked below it.
        if (TextUtils.equals(mt.getRead(), "-1")) {
            hideView(readArticleText);
        } else if (TextUtils.equals(mt.getRead(), "1")) {
            markTaskDone(readArticleText);
        }

        if (mt.getReply() == -1) {
            hideView(sendReplyText);
        } else if (mt.getReply() > 0) {
            markTaskDone(sendReplyText);
        }

        if (mt.getShare() == -1) {
            hideView(shareArticleText);
        } else if (mt.getShare() > 0) {
            markTaskDone(shareArticleText);
        }

        if (mt.getWx() == -1) {
            hideView(followWxText);
        } else if (mt.getWx() > 0) {
            markTaskDone(followWxText);
        }

        if (mt.getYaoqing() == -1) {
            hideView(invitationText);
        } else if (mt.getYaoqing() > 0) {
            markTaskDone(invitationText);
        }

        if (mt.getGame() == -1) {
            hideView(downloadAppText);
        } else if (mt.getGame() > 0) {
            markTaskDone(downloadAppText);
        }

    }

    /**
     * Replaces the task's top icon with the done check and colours the label by theme. Bounds are
     * set first because setCompoundDrawables does not size the drawable.
     */
    private void markTaskDone(TextView dayLoginText) {
        Drawable dayYes = ContextCompat.getDrawable(this, R.drawable.fight_task_yes);
        dayYes.setBounds(0, 0, dayYes.getMinimumWidth(), dayYes.getMinimumHeight());
        dayLoginText.setCompoundDrawables(null, dayYes, null, null);
        if (AppConstants.dayTheme)
            dayLoginText.setTextColor(getResources().getColor(R.color.color_007DCE));
        else
            dayLoginText.setTextColor(getResources().getColor(R.color.item_title_night));
    }

    /**
     * Restores a task's default icon and plain text colour. It does not change visibility, so a
     * task hidden earlier stays hidden.
     */
    private void setTaskIcon(TextView view, int daySign2) {
        Drawable daySign = ContextCompat.getDrawable(this, daySign2);
        daySign.setBounds(0, 0, daySign.getMinimumWidth(), daySign.getMinimumHeight());
        view.setCompoundDrawables(null, daySign, null, null);
        view.setTextColor(getResources().getColor(R.color.item_title));
    }

    /**
     * A null view is ignored.
     */
    private void hideView(View sendReplyText2) {
        if (sendReplyText2 != null) sendReplyText2.setVisibility(View.GONE);
    }

    /**
     * Draws the nickname, score, gold and rank from the shared user info, so it expects a
     * logged-in user with a numeric level.
     */
    private void updateLoggedInUserInfo() {
        setLoginInfoText(AppApplication.getApp().getUserInfo().getNickname());
        jifen.setText("积分: " + AppApplication.getApp().getUserInfo().getIntegral());
        jinbi.setText("金币: " + AppApplication.getApp().getUserInfo().getGold());
        goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), AppApplication.getApp().getUserInfo().getGold()));
        MilitaryRankManager.displayRankIcon(this, sing_militaryrank, Integer.valueOf(AppApplication.getApp().getUserInfo().getLevel()));
        sing_militaryrank.setVisibility(View.VISIBLE);
    }

    /**
     * 设置监听事件
     */
    private void setupScrollListener(final Drawable upDrawable) {
        button_sign.setOnClickListener(this);
        head.setOnClickListener(this);
        scrollView.setScrollListener(new ScrollListener() {

            @Override
            public void onScroll(int scrollY) {

                // The scroll offset doubles as the title bar alpha up to 255, so the bar fades in
                // over the first 255 pixels; past that it is set fully opaque once, and headTop
                // stops it being set again.
                if (scrollY > 255) {
                    if (!headTop) {
                        if (upDrawable != null)
                            upDrawable.setAlpha(255);
                        // setBackground exists from API 16; older devices use the deprecated
                        // setter with the same drawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            if (upDrawable != null) re_title.setBackground(upDrawable);
                        } else {
                            if (upDrawable != null) re_title.setBackgroundDrawable(upDrawable);
                        }

                    }
                    headTop = true;
                } else {
                    headTop = false;
                    if (upDrawable != null) upDrawable.setAlpha(scrollY);

                    if (Build.VERSION.SDK_INT >= 16) {
                        if (upDrawable != null) re_title.setBackground(upDrawable);
                    } else {
                        if (upDrawable != null) re_title.setBackgroundDrawable(upDrawable);
                    }

                }
            }

        });

        findViewById(R.id.sign_adjutant_text_flush).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Back arrow in the title bar.
            case R.id.imageView_appleft:
                onBackPressed();
                break;
            case R.id.ivClose:
                if (mDialogSign != null) {
                    mDialogSign.dismiss();
                }
                break;
            case R.id.btnOk: // 签到成功后点击事件->分享
                showShareDialog();
                if (mDialogSign != null) {
                    mDialogSign.dismiss();
                }
                break;
            case R.id.re_share_weibo:// 分享到微博
                ShareUtils.shareSinaWeiBo(activity, shareData);
                DialogUtils.getInstance()
                           .dismissNoBianDialog();
                break;
            // Pages the quote by one screenful, or requests the next page once the text is used
            // up.
            case R.id.sign_adjutant_text_flush:
                onAdjutantTextFlush();
                break;
            case R.id.sign_renwu_layout://点击副官语录部分刷新
                onAdjutantTextFlush();
                break;
            case R.id.sign_text://签到按钮
                EventUtils.event("signin_button", "签到按钮点击");
                // 签到数据加载失败时点击重新加载
                if (button_sign.getText().equals(getString(R.string.restart_load_sign))) {
                    loadSignStatus(false);
                } else {
                    onSignClick();
                }

                break;
            // Each task entry opens a fixed help page in the in-app web page activity.
            case R.id.dayLogin:
                Intent intent = new Intent(this, PayDetailsActivity.class);
                intent.putExtra("url", "http://s-app.appvendor.example/static/mission/login.html");
                startActivity(intent);
                break;//每日登录单击任务

            case R.id.daySign: //每日签到
                intent = new Intent(this, PayDetailsActivity.class);
                intent.putExtra("url", "http://s-app.appvendor.example/static/mission/signin.html");
                startActivity(intent);
                break;
            // Lottery and follow both start with request code 1, which onActivityResult checks; a
            // logged-out tap opens login instead.
            case R.id.dayAware:
                MobclickAgent.onEvent(AppApplication.getApp(), "1162", "每日抽奖");
                if (AppApplication.getApp()
                                  .isLogin()) {
                    intent = new Intent(this, LockDrawActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    requestLogin();
                }
                break;
            // Logs the analytics event and then opens the same gold exchange screen as the title
            // bar's right button.
            case R.id.goldExchange:
                MobclickAgent.onEvent(AppApplication.getApp(), "1162", "金币兑换");
                NavigationUtils.jumpGoldCoinExchange(this);
                break;
            case R.id.textView_appright:
                NavigationUtils.jumpGoldCoinExchange(this);
                break;
            case R.id.readArticle: //阅读资讯赚积分
                intent = new Intent(this, PayDetailsActivity.class);
                intent.putExtra("url", "http://s-app.appvendor.example/static/mission/read.html");
                startActivity(intent);
                break;
            case R.id.sendReply: //回复资讯赚积分
                intent = new Intent(this, PayDetailsActivity.class);
                intent.putExtra("url", "http://s-app.appvendor.example/static/mission/feedback.html");
                startActivity(intent);
                break;
            case R.id.shareArticle: //分享推荐得积分
                intent = new Intent(this, PayDetailsActivity.class);
                intent.putExtra("url", "http://s-app.appvendor.example/static/mission/share.html");
                startActivity(intent);
                break;
            case R.id.followWX: //关注微信
                if (AppApplication.getApp().isLogin()) {
                    intent = new Intent(this, WeixinFocusOnActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    requestLogin();
                }
                break;
            case R.id.invitationFriend: //邀请好友
                if (AppApplication.getApp()
                                  .isLogin()) {
                    intent = new Intent(this, InviteActivity.class);
                    startActivity(intent);
                } else {
                    requestLogin();
                }
                break;
            // The avatar opens the profile for a logged-in user and the login flow otherwise.
            case R.id.head:
                if (AppApplication.getApp()
                                  .isLogin()) {
                    Intent intentUser = new Intent(this, UserInfoActivity.class);
                    startActivity(intentUser);

                } else {
                    requestLogin();
                }
                break;
            case R.id.vip: //vip特权
                intent = new Intent(this, PayDetailsActivity.class);
                intent.putExtra("url", ApiUrls.vipIndexUrl);
                intent.putExtra("title", "锋芒VIP特权");
                startActivity(intent);
                break;
            // Explains the sign medal in a dialog with one confirm button.
            case R.id.loginIcon:
                DialogUtils.getInstance().showSimpleBtnDialog(activity, "签到勋章",
                        AppApplication.getApp().getString(R.string.sign_seven_day), "确定",
                        new DialogUtils.OnDialogSimpleBtnClick() {
                            @Override
                            public void onClick() {
                                DialogUtils.getInstance().dismissDialog();
                            }
                        });
                break;
            case R.id.download_app: //福利指南
                // The first tap hides the red dot and stores the flag, so the dot stays hidden on
                // later visits.
                if (SharePrefUtils.getSharePf("game_help_frist_show2", true)) {
                    findViewById(R.id.game_help_red_point).setVisibility(View.GONE);
                    SharePrefUtils.saveSharePf("game_help_frist_show2", false);
                }
                intent = new Intent(this, PayDetailsActivity.class);
                intent.putExtra("url", url_tasklog);
                startActivity(intent);
                break;
            // Each share target shares shareData and then closes the share dialog.
            case R.id.re_share_qq:// 分享QQ
                ShareUtils.shareByQQ(shareData, activity);

                DialogUtils.getInstance()
                           .dismissNoBianDialog();
                break;
            case R.id.re_share_qzone:// 分享QQ空间
                ShareUtils.shareByQZ(shareData, activity);

                DialogUtils.getInstance()
                           .dismissNoBianDialog();
                break;
            case R.id.re_share_wechatcircle:// 分享微信朋友圈
                ShareUtils.shareByWeChat(activity, shareData, AppConstants.weChatMomentsPlatform);

                DialogUtils.getInstance()
                           .dismissNoBianDialog();
                break;
            case R.id.re_share_wechat:// 分享微信
                ShareUtils.shareByWeChat(activity, shareData, AppConstants.weChatFriendPlatform);

                DialogUtils.getInstance()
                           .dismissNoBianDialog();
                break;
        }
    }

    /**
     * Signs in only when logged in and not yet signed today; a logged-in user who has already
     * signed gets no action.
     */
    private void onSignClick() {
        boolean isSign = false;
        isSign = (AppApplication.getApp().isLogin() && "1".equals(AppApplication.getApp().getUserInfo()
                                                                                .getSignIn()));

        // 去签到
        try {
            if (AppApplication.getApp().isLogin() && !isSign) {
                doSign();
            } else if (!AppApplication.getApp().isLogin()) {
                requestLogin();
            } else if (AppApplication.getApp().isLogin() && isSign) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
     * Pages through the adjutant quote one screenful at a time; statusText is set only when a
     * quote request starts, so taps before the first request do nothing.
     */
    private void onAdjutantTextFlush() {
        if (statusText == null) return;
        Layout layout = quotationText.getLayout();
        // A null layout means the text has not been measured yet, so the counter resets and the
        // stored quote page is requested again.
        if (layout == null) {
            int textCount = sp.getInt("sign_adjutant_textCount", 1);
            textOffset = 0;
            loadAdjutantPrompts(textCount, "0");
            return;
        }
        // Visible height minus one line, so the last line that fits fully is used as the cut point
        // and the next page starts from it.
        int height = quotationText.getHeight() - quotationText.getPaddingTop()
                     - quotationText.getPaddingBottom() - quotationText.getLineHeight();
        try {
            // getLineForVertical maps the pixel height to a line index, and getLineEnd gives the
            // character offset just past that line.
            int y = layout.getLineForVertical(height);
            int offset = layout.getLineEnd(y);
            textLineEnd = offset;
            // textOffset adds up the characters already paged past and is compared with the length
            // of the remaining text; once it reaches that length the next page of quotes is
            // requested and the counter starts again at 0.
            textOffset += textLineEnd;
        } catch (Exception e) {
            int textCount = sp.getInt("sign_adjutant_textCount", 1);
            textOffset = 0;
            loadAdjutantPrompts(textCount, "0");
            return;
        }
        String text = quotationText.getText()
                                   .toString();
        if (textOffset < text.length() && textLineEnd > 0) {
            // Keeps one character before the cut so the next page begins with the last visible
            // character.
            quotationText.setText(text.substring(textLineEnd - 1));
        } else if (textOffset < text.length()) {
            // Reached when the cut is at 0 while text remains, in which case the same text is set
            // again unchanged.
            quotationText.setText(text);
        } else { // 最后一批 重新请求
            int textCount = sp.getInt("sign_adjutant_textCount", 1);
            textOffset = 0;
            loadAdjutantPrompts(textCount, "0");
        }

    }

    /**
     * Opens the login flow; only success has a handler.
     */
    private void requestLogin() {
        LoginManager.getInstence()
                    .login(this, true, new LoginCallback() {
                        public void onLoginSuccess(UserInfo userInfo) {
                            // Reloads the daily state only when the login result asks for a
                            // refresh.
                            if (userInfo.isFlush()) {
                                checkDailyReset();
                                updateTaskCountText();
                            }
                        }
                    });
    }

    /**
     * Does nothing when logged out; when isLoadCache is true the cached result for this user is
     * shown at once and the network request still follows and replaces it.
     */
    private void loadSignStatus(boolean isLoadCache) {
        if (!AppApplication.getApp()
                           .isLogin()) {
            return;
        }
        if (isLoadCache) {
            String signfilepath = readCachedSignInfo();
            if (!TextUtils.isEmpty(signfilepath)) {
                try {
                    // A corrupt cache is logged and skipped, and the network request below still
                    // runs.
                    FightCenterBean fightCenterDatanew = JSON.parseObject(signfilepath, FightCenterBean.class);
                    Message.obtain(handler, signLoadSecceed, fightCenterDatanew)
                           .sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ApiRequestParams requestParams = new ApiRequestParams();
        requestParams.addPublicParameter("User", "getSignIn");
        netUtils.postByVolley(this, requestParams, new HttpResponseHandler() {
            public void onStart() {
                super.onStart();
                // The loading state is posted after any cached result, so the spinner covers the
                // cached state until the response arrives.
                Message.obtain(handler, signLoading)
                       .sendToTarget();
            }

            public void onError(HttpException error, String msg) {
                Message.obtain(handler, signLoadFail)
                       .sendToTarget();
            }

            // Every failure path, including a parse exception, posts signLoadFail, which turns the
            // button into a retry button.
            public void onSuccess(String result) {
                try {
                    FightCenterBean fightCenterDatanew = JSON.parseObject(result, FightCenterBean.class);
                    if (fightCenterDatanew != null) {
                        if (fightCenterDatanew.getError() == 0) {
                            if (fightCenterDatanew.getData() != null) {
                                // Only a response with error 0 and data is cached, so a failed
                                // request never replaces a good cache.
                                saveSignInfoCache(result);
                                Message.obtain(handler, signLoadSecceed, fightCenterDatanew)
                                       .sendToTarget();
                            } else {
                                Message.obtain(handler, signLoadFail)
                                       .sendToTarget();
                            }
                        } else {
                            Message.obtain(handler, signLoadFail)
                                   .sendToTarget();
                        }
                    } else {
                        Message.obtain(handler, signLoadFail)
                               .sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message.obtain(handler, signLoadFail)
                           .sendToTarget();
                }
            }
        });
    }

    /**
     * 去签到
     */
    private void doSign() {
        // Logs a sign event to analytics before posting the sign-in.
        MobclickAgent.onEvent(activity, "1162", "签到:");
        ApiRequestParams requestParams = new ApiRequestParams();
        requestParams.addBodyParameter("act", "qiandao");
        requestParams.addPublicParameter("user", "signin");
        netUtils.postByVolley(this, requestParams, new HttpResponseHandler() {

            public void onStart() {
                // The progress dialog opened here is dismissed on every outcome below: network
                // error, accepted sign-in and rejected sign-in.
                showSignProgress();
            }

            public void onError(HttpException error, String msg) {
                ToastUtils.makeText(getResources().getString(R.string.feedbackactivity_networkerror));
                DialogUtils.getInstance().dismissProgressDialog();
            }

            public void onSuccess(String result) {
                LogUtils.e("signlog", "onSuccess->" + result);
                SignInfoBase sb = null;
                try {
                    sb = JSONObject.parseObject(result, SignInfoBase.class);
                    bean = sb.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server response counts as a sign-in only when it parses, holds data and
                // reports error 0; bean is a field, so a failed parse keeps any bean left over
                // from an earlier sign-in and only the sb checks reject it.
                if (bean != null && sb != null && sb.error == 0) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    // On an upgrade the level and rank name are stored. A non-numeric level keeps
                    // the old rank name but still shows the upgrade notice.
                    if ("1".equals(bean.getIs_upgrade())) {
                        AppApplication.getApp().getUserInfo().setLevel(bean.getLevel());
                        try {
                            AppApplication.getApp()
                                          .getUserInfo()
                                          .setMilitaryRank(MilitaryRankManager.getRankName(Integer.parseInt(bean.getLevel())));
                        } catch (NumberFormatException e) {
                        }

                        PullToRefreshUtils.showUpgrade(activity, bean.getLevel());
                    }

                    signNowTime = bean.getNowTime();
                    // The gold, sign date, signed flag and score are taken from the response
                    // before the user info is saved.
                    AppApplication.getApp().getUserInfo().setGold(bean.getGold_count());
                    AppApplication.getApp().getUserInfo().getSignDate().add(signNowTime);
                    AppApplication.getApp().getUserInfo().setSignIn("1");
                    AppApplication.getApp().getUserInfo().setIntegral(bean.getScore_count());
                    // The new streak is continueDays plus one, where continueDays is whatever the
                    // last refresh or sign log set; if neither has run it is still 0 and the
                    // stored streak becomes 1.
                    AppApplication.getApp().getUserInfo().setKeepDays(String.valueOf(continueDays + 1));
                    // The updated user info is saved before the header is redrawn from it.
                    SharePrefUtils.saveUserInfo(AppApplication.getApp().getUserInfo());

                    // Runs after the user info fields above are updated, so the header shows the
                    // new gold, score and signed state.
                    refreshUserInfo(true);
                    boolean isShowShare = 1 == bean.getIsShare();// 是否开启分享

                    // When sharing is enabled the success dialog offers a share; otherwise a
                    // reward dialog is shown whose button plays a reward video.
                    if (isShowShare) {// 分享奖励
                        // Sets the shared share target before building shareData from the
                        // response.
                        AppConstants.shareTarget = "6";
                            shareData = new ShareBean();
                        shareData.setSign(true);
                            shareData.setTitle(bean.getTitle());
                            shareData.setShareAbstract(bean.getShareAbstract());
                            shareData.setShareUrl(bean.getShareUrl());
                            shareData.setShareImg(bean.getShareImg());

                        // For example, a score of "5" and a gold of "10" give 获得 followed by +5,
                        // the score label, +10 and the gold label.
                        mTvTitle.setText("获得 +" + bean.getScore() + getString(R.string.sign_jifen)
                                + " +" + bean.getGold() + getString(R.string.sign_jinbi));
                        ImageLoader.getInstance().displayImage(sb.getData()
                                                                     .getButtonImg(), mIvSign);
                        mBtnOk.setText(sb.getData().getButtonText());

                        mDialogSign.show();
                    }else {
                        // The reward dialog receives the score, the gold and the video gold amount
                        // through its bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString(ControlConstants.Keys.keyScore, bean.getScore());
                        bundle.putString(ControlConstants.Keys.keyGold, bean.getGold());
                        bundle.putString(ControlConstants.Keys.keyGoldVideo, bean.getEncourageVideoGold());
                        RewardDialogFragment dialogFragment = RewardDialogFragment.getInstance(bundle);
                        dialogFragment.show(getSupportFragmentManager());
                        dialogFragment.setClickListener(new ViewClickListener() {
                            @Override
                            public void onClick(View view) {
                                showRewardAdWhenReady();
                            }
                        });
                    }

                    // Updates the cached sign data in place instead of reloading it: the streak
                    // grows by one and applySignResult is told today was just signed, so it adds
                    // today's step itself.
                    if (fightCenterData != null && fightCenterData.getData() != null
                        && fightCenterData.getData().getSign_log() != null) {
                        onDayReset();
                        fightCenterData.getData().setKeepdays(fightCenterData.getData().getKeepdays() + 1);
                        fightCenterData.getData().setToday_sign_in(true);
                        applySignResult(fightCenterData, true);
                    }

                    updateTaskCountText();
                   
                } else {
                    // A rejected or unparsable response is reported with the request string and
                    // raw result, then a toast shows the server message or a generic network
                    // message.
                    if (netUtils != null && requestParams != null) {
                        netUtils.commitErrorResult(activity, netUtils, "http://api.wap.appvendor.example/api/apps/index.php?" + requestParams.getNameValuesString(), result);
                    }

                    DialogUtils.getInstance().dismissProgressDialog();

                    if (sb != null) {
                        ToastUtils.makeText(sb.msg);
                    } else {
                        ToastUtils.makeText(getResources().getString(R.string.newsdetailfragment_fmnetworkfail));
                    }

                }
            }
        });

    }

    /**
     * Kept so onDestroy can unregister it; it stays null when the config was already loaded.
     */
    GMSettingConfigCallback configCallback = null;
    /**
     * The last reward ad created. Each load replaces it, and onDestroy destroys the current one.
     */
    GMRewardAd rewardAd = null;

    /**
     * The reward video is loaded only after the ad SDK config is ready; otherwise the load waits
     * for the config callback, which onDestroy unregisters.
     */
    private void showRewardAdWhenReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardVideo();
        } else {
            //设置sdk config 配置监听
            configCallback = new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    loadRewardVideo();
                }
            };
            //设置sdk config 配置监听
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Set by onRewardVerify and consumed by onRewardedAdClosed.
     */
    private boolean mRewardVerified;

    /**
     * Does nothing once the activity is finishing, as the config callback can arrive late; a
     * placeholder slot id is used when none is stored.
     */
    private void loadRewardVideo() {
        if (isFinishing()) {
            return;
        }
        String slotId = AppApplication.getApp().getAppConfigFile().getString(AppConstants.prefRewardAdSlotId, "");
        if (StringUtils.isEmpty(slotId)) {
            slotId = "YOUR_REWARD_AD_SLOT_ID";
        }
        rewardAd = new GMRewardAd(FightCenterActivity.this, slotId);

        GMAdSlotRewardVideo adSlot = null;
        // In isAdtan mode the slot adds extra option and download settings. Both slot variants
        // carry the user id and the same orientation value.
        if (ModeUtils.isAdtan()) {
            adSlot = new GMAdSlotRewardVideo.Builder().setUserID(AppApplication.getApp().getUserId_2())
                                                       .setOrientation(2)
                                                       .setGMAdSlotBaiduOption(AdSlotConfig.getGMAdSlotBaiduOption().setDownloadAppConfirmPolicy(
                                                               2).build())
                                                       .setDownloadType(1)
                                                       .build();
        } else {
            adSlot = new GMAdSlotRewardVideo.Builder().setUserID(AppApplication.getApp().getUserId_2())
                                                       .setOrientation(2)
                                                       .build();
        }

        final String finalSlotId = slotId;
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // A load failure is logged as an analytics event with the slot id, error message
                // and code, then a short toast is shown.
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("rewardVideo_onError", finalSlotId);
                map.put("rewardVideo_errorMsg", adError.message);
                map.put("rewardVideo_errorCode", adError.code + "");
                EventUtils.event("tt_mediation_ad", map);
                com.teldero.utils.ToastUtils.showShort("加载失败");
            }

            @Override
            public void onRewardVideoAdLoad() {
                // A successful load is only logged; the ad is shown later, from the cached
                // callback.
                HashMap<String, String> map = AdEventTracker.getPositionMap();
                map.put("rewardVideo_success", finalSlotId);
                EventUtils.event("tt_mediation_ad", map);
            }

            @Override
            public void onRewardVideoCached() {
                HashMap<String, String> map2 = AdEventTracker.getPositionMap();
                map2.put("rewardVideo_rewardVideoCache", finalSlotId);
                EventUtils.event("tt_mediation_ad", map2);
                // The listener is set and the ad shown only after the video is cached, so playback
                // does not start before it can play smoothly.
                rewardAd.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {

                    }

                    @Override
                    public void onRewardedAdShowFail(@NonNull AdError adError) {
                        com.teldero.utils.ToastUtils.showShort("加载失败");
                    }

                    @Override
                    public void onRewardClick() {
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Gold is reported only when the SDK confirmed the reward before the ad
                        // closed; the flag is cleared first so a second close cannot report twice.
                        if (!mRewardVerified) {
                            return;
                        }
                        mRewardVerified = false;
                        // The 200 ms delay lets the ad screen close before the gold toast is
                        // inflated on the top activity.
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reportVideoGold();
                            }
                        }, 200);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        mRewardVerified = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                rewardAd.showRewardAd(FightCenterActivity.this);

            }
        });
    }

    /**
     * Asks the server to credit video gold for the user. On success it updates the stored gold and
     * the label, and shows a custom toast with the amount added.
     */
    private void reportVideoGold() {
        ApiRequestParams requestParams = new ApiRequestParams();
        requestParams.addPublicParameter("Mission", "videoGold");
        requestParams.addBodyParameter("apiVersion", "v1");
        requestParams.addBodyParameter("user_id", AppApplication.getApp().getUserId_2());
        HttpClient2.getInstance().postByVolley(this, requestParams, new HttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(HttpException error, String msg) {
                LogUtils.e("onError->" + msg);
            }

            @Override
            public void onSuccess(String result) {
                if (com.teldero.utils.StringUtils.isEmpty(result)) {
                    return;
                }
                // An empty or unparsable result returns without feedback, and an error response is
                // ignored.
                AddGold addGold = GsonUtils.fromJson(result, AddGold.class);
                if (addGold == null)
                    return;
                if (addGold.noError()) {
                    AddGold.DataBean data = addGold.getData();
                    if (data == null)
                        return;
                    try {
                        updateGold(data.getGold_count());
                        String gold = data.getGold();
                        // The toast view is inflated from the top activity because the ad screen
                        // may still be in front of this one.
                        View view = LayoutInflater.from(ActivityUtils.getTopActivity())
                                                  .inflate(R.layout.toast_gold, null, false);
                        TextView tvGold = view.findViewById(R.id.tvGold);
                        tvGold.setText("+" + gold + "金币");
                        com.teldero.utils.ToastUtils.showCustomLong(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Updates the gold in the shared user info; the label is written only if it exists.
     */
    private void updateGold(String goldCount) {
        AppApplication.getApp()
                      .getUserInfo()
                      .setGold(goldCount);
        if (jinbi != null) {
            jinbi.setText("金币: " + goldCount);
        }
    }

    /**
     * The sign-in progress dialog, dismissed in each of doSign's callbacks.
     */
    private void showSignProgress() {
        DialogUtils.getInstance()
                           .showProgressDialog(
                                   this,
                                   getResources().getString(R.string.signinactivity_qdbegin));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used for the lottery and WeChat follow pages; result 100 means the
        // task data needs to be fetched again.
        if (requestCode == 1 && resultCode == 100) {
            refreshUserTask();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the task data for a logged-in user and copies level, score and gold into the user
     * info and labels; it does nothing when logged out.
     */
    private void refreshUserTask() {
        if (AppApplication.getApp()
                          .isLogin()) {
            ApiRequestParams requestParams = new ApiRequestParams();
            requestParams.addPublicParameter("user", "mission");
            netUtils.post(requestParams, new HttpResponseHandler() {
                @SuppressLint("StringFormatMatches")
                public void onSuccess(String result) {
                    MyTask data = null;
                    MyTaskBase myTaskBase = null;
                    try {
                        myTaskBase = JSON.parseObject(result, MyTaskBase.class);
                        // Only JSON errors are caught. When data stays null, nothing below is
                        // updated.
                        data = myTaskBase.getData();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    UserInfo userInfo = AppApplication.getApp()
                                                      .getUserInfo();

                    if (userInfo != null && data != null && myTaskBase.error == 0) {
                        // The level only moves up: a lower level from the server is ignored, and a
                        // higher one shows the upgrade notice.
                        if (data.getLevel() > Integer.valueOf(userInfo.getLevel())) {
                            userInfo.setLevel(String.valueOf(data.getLevel()));
                            userInfo.setMilitaryRank(MilitaryRankManager.getRankName(data.getLevel()));

                            PullToRefreshUtils.showUpgrade(activity, userInfo.getLevel());
                        }

                        // Score and gold are taken from the server as given, unlike the level,
                        // which only moves up.
                        userInfo.setIntegral(data.getScore());
                        try {
                            userInfo.setGold(String.valueOf(data.getGold()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jifen.setText(
                                "积分: " + data.getScore());
                        jinbi.setText("金币: " + data.getGold());
                        goldExchangeText.setText(String.format(getString(R.string.gold_exchange_goods), data.getGold()));
                        MilitaryRankManager.displayRankIcon(activity, sing_militaryrank, Integer.valueOf(userInfo.getLevel()));

                        // Saved after the labels are updated, so the stored user info matches the
                        // screen.
                        SharePrefUtils.saveUserInfo(AppApplication.getApp()
                                                                  .getUserInfo());

                    }
                }

                @Override
                public void onError(HttpException error, String msg) {

                }
            });
        }
    }

    @SuppressLint("StringFormatMatches")
    private void updateTaskCountText() {

        // Logged-out users see the full task count, 6 without a welfare guide link and 7 with one,
        // matching whether the download task is shown.
        String tip = getString(R.string.task_uncomplete_num);
        if (AppApplication.getApp()
                          .isLogin()
            && AppApplication.getApp()
                             .getUserInfo() != null
            && AppApplication.getApp()
                             .getUserInfo()
                             .getMyTask() != null) {

            MyTask mt = AppApplication.getApp()
                                      .getUserInfo()
                                      .getMyTask();
            int unFinishCount = mt.getAllUnFinishTask();
            String num = " " + unFinishCount + " ";
            // The unfinished count comes from the task data and is formatted into the tip string
            // as an integer.
            taskTipText.setText(String.format(tip, unFinishCount));
        } else {
            // 未登录时显示全部任务数：没有游戏任务时6个，有游戏任务时7个
            if (TextUtils.isEmpty(url_tasklog)) {
                taskTipText.setText(String.format(tip, 6));
            } else {
                taskTipText.setText(String.format(tip, 7));
            }
        }
    }

    /**
     * Clears the sign log shown on screen on logout: every day is unsigned, the streak is 0 and
     * position -1 highlights no step.
     */
    void resetSignViews() {
        if (fightCenterData != null
            && fightCenterData.getData() != null
            && fightCenterData.getData()
                              .getSign_log() != null) {
            fightCenterData.getData()
                           .setToday_sign_in(false);
            fightCenterData.getData()
                           .setKeepdays(0);
            List<String> dates = new ArrayList<>();

            // The dates are kept so the step labels stay the same while every day is unmarked.
            for (SignDayBean signDay : fightCenterData.getData()
                                                      .getSign_log()) {
                signDay.setSign_in(false);
                dates.add(signDay.getDate_md());
            }

            continueDays = fightCenterData.getData()
                                      .getKeepdays();
            Spanned keepDayContent = Html.fromHtml(String.format(getString(R.string.has_sign_day), continueDays));
            signDayText.setText(keepDayContent);
            int color = ContextCompat.getColor(this, R.color.uncompleted_line_color);
            stepView.setStepsViewIndicatorUnCompletedLineColor(color)
                    .setStepsViewIndicatorComplectingPosition(-1)
                    .setStepViewTexts(dates);
            // invalidate and requestLayout make the step view redraw with the cleared state.
            stepView.invalidate();
            stepView.requestLayout();
        }
    }

    /**
     * Draws the sign button, streak text, step indicator and decoration from a sign status bean
     * whose data and sign log both callers have checked as non-null; todaySign is true only when
     * called right after a sign-in.
     */
    void applySignResult(FightCenterBean fightCenterData, boolean todaySign) {
        if (!fightCenterData.getData()
                            .isToday_sign_in()) {
            button_sign.setBackgroundResource(R.drawable.app_text_bg_select);
            button_sign.setText(R.string.sign_login_text);

        } else {
            button_sign.setBackgroundResource(R.drawable.btn_lottery_check_detail1);
            button_sign.setText(AppApplication.getApp()
                                              .getString(R.string.signed));
        }

        // The step indicator is only redrawn when the server returns exactly stepCount days; any
        // other length leaves the step view and decoration as they were, though the sign button
        // state above is already updated.
        if (fightCenterData.getData()
                           .getSign_log().size() != HorizontalStepsViewIndicator.stepCount) return;
        continueDays = fightCenterData.getData()
                                  .getKeepdays();
        // The streak number is formatted into the has_sign_day string and rendered as HTML.
        Spanned keepDayContent =
                Html.fromHtml(String.format(getString(R.string.has_sign_day), continueDays));
        signDayText.setText(keepDayContent);

        List<String> dates = new ArrayList<>();

        // Counts signed days in the log, not their positions, so the highlighted step is the
        // number of signed days minus one; for example three signed days put the indicator on
        // position 2, and zero signed days give -1, meaning nothing is completed.
        int signIndex = 0;
        for (SignDayBean signDay : fightCenterData.getData()
                                                  .getSign_log()) {

            dates.add(signDay.getDate_md());

            if (signDay.isSign_in()) {
                signIndex++;
            }
        }
        // After a fresh sign-in the local log has not yet marked today, so one is added here to
        // move the indicator one step further than the cached log shows.
        if (todaySign) {
            signIndex++;
        }
        //刷新用户信息
        UserInfo userInfo = AppApplication.getApp()
                                          .getUserInfo();

        if (userInfo != null) {
            // refreshUserInfo runs before the signed flag is copied below, so it still reads the
            // user info's earlier signed value.
            refreshUserInfo(true);
            userInfo.setSignIn(fightCenterData.getData()
                                              .isToday_sign_in() ? "1" : "0");
        }

        int color = ContextCompat.getColor(this, R.color.uncompleted_line_color);
        stepView.setStepsViewIndicatorUnCompletedLineColor(color)
                .setStepsViewIndicatorComplectingPosition(signIndex - 1)
                .setStepViewTexts(dates);
        // The finished decoration is loaded in the background as the indicator's award icon, while
        // updateDecoration picks the medal image.
        loadDecorationImage(fightCenterData);
        updateDecoration(fightCenterData, todaySign, signIndex);

    }

    private void updateDecoration(FightCenterBean fightCenterData, boolean todaySign, int index) {
        // The finished decoration is shown only when the last step is reached by signing today;
        // loading a log that is already complete still shows the current decoration.
        String currDecoration = index == HorizontalStepsViewIndicator.stepCount && todaySign ?
                fightCenterData.getData()
                               .getFinish_decoration_url() :
                fightCenterData.getData()
                               .getCurrent_decoration_url();

        if (isLoginInfoSet()) {
            ImageLoader.getInstance()
               .displayImage(currDecoration, loginIcon, DisplayOptions
                       .getOptionNoBackNoAnimImg()
            );
        }
    }

    /**
     * Loads the finished decoration as a bitmap and sets it as the step view's award icon; failure
     * or cancellation leaves the icon as it was.
     */
    private void loadDecorationImage(FightCenterBean fightCenterData) {
        String uri = fightCenterData.getData()
                                    .getFinish_decoration_url();
        ImageLoader.getInstance()
           .loadImage(uri,
                   DisplayOptions.getOptionNoBackNoAnimImg(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                       @Override
                       public void onLoadingStarted(String s, View view) {
                       }

                       @Override
                       public void onLoadingFailed(String s, View view, FailReason failReason) {
                       }

                       @Override
                       public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                           try {
                               Drawable finishDrawable = new BitmapDrawable(bitmap);
                               if (stepView != null) {
                                   stepView.setStepsViewIndicatorAwardIcon(finishDrawable);
                               }
                           } catch (Exception ignored) {

                           }
                       }

                       @Override
                       public void onLoadingCancelled(String s, View view) {

                       }
                   });

    }

    /**
     * The cache key includes the user id so one account never sees another's sign log; user id "0"
     * is never cached or read.
     */
    private void saveSignInfoCache(String result) {
        String userId = AppApplication.getApp()
                                      .getUserId_2();
        if (!userId.equals("0")) {

            // The key is a fixed prefix plus the user id, and commit writes synchronously.
            sp.edit()
              .putString("fight_center_sign_flag" + userId, result)
              .commit();
        }
    }

    /**
     * Returns the cached response for the current user, or an empty string for user id "0" or when
     * nothing is stored.
     */
    private String readCachedSignInfo() {
        String userId = AppApplication.getApp()
                                      .getUserId_2();
        if (!userId.equals("0")) {
            return sp.getString("fight_center_sign_flag" + userId, "");

        }
        return "";
    }

    /**
     * Empty names are ignored; the logged-out placeholder text also clears the medal icon.
     */
    private void setLoginInfoText(String nickName) {
        if (TextUtils.isEmpty(nickName)) return;
        if (login_information != null) {
            login_information.setText(nickName);
            if (nickName.equals(getString(R.string.sign_login_information))) {
                loginIcon.setImageDrawable(null);
            }
        }

    }

    /**
     * The medal decoration is drawn only while a real nickname is shown, not the logged-out
     * placeholder.
     */
    private boolean isLoginInfoSet() {
        try {
            return login_information != null && loginIcon != null
                    && !login_information.getText()
                                          .toString()
                                          .trim()
                                          .equals(getString(R.string.sign_login_information));
        } catch (Exception e) {
            // Any exception while reading the label counts as not set, so no decoration is drawn.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The adjutant animation is stopped before the activity is torn down; the reward ad and
        // config listener are released after.
        sign_adjutant_gif.setIsRun(false);
        super.onDestroy();

        if (rewardAd != null) {
            rewardAd.destroy();
        }
        //清理资源
        if (configCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
        }
    }

    /**
     * Sign step indicator, updated by applySignResult and resetSignViews.
     */
    @ViewInject(R.id.step_view)
    HorizontalStepView stepView;

    /**
     * Spinner shown while the adjutant quote request is running.
     */
    @ViewInject(R.id.load_progress)
    ProgressBar loadProgress;

    /**
     * Medal icon beside the nickname: it shows the current or finished decoration and is cleared
     * when the logged-out placeholder is set.
     */
    @ViewInject(R.id.loginIcon)
    ImageView loginIcon;

    /**
     * Task entry labels; each one's top drawable shows either the task icon or the done check.
     */
    @ViewInject(R.id.daySign)
    TextView daySignText;

    @ViewInject(R.id.dayLogin)
    TextView dayLoginText;


    @ViewInject(R.id.sendReply)
    TextView sendReplyText;

    @ViewInject(R.id.readArticle)
    TextView readArticleText;

    @ViewInject(R.id.shareArticle)
    TextView shareArticleText;

    @ViewInject(R.id.followWX)
    TextView followWxText;

    @ViewInject(R.id.invitationFriend)
    TextView invitationText;

    /**
     * Formatted with the user's gold through the gold_exchange_goods string, or 0 when logged out.
     */
    @ViewInject(R.id.goldExchangeContent)
    TextView goldExchangeText;

    @ViewInject(R.id.download_app)
    TextView downloadAppText;
    /**
     * True from initViews37 until the first onResume, which then does the full restore.
     */
    private boolean firstResume;

    /**
     * Last sign status bean drawn; doSign edits it in place after a sign-in and resetSignViews
     * clears it on logout.
     */
    FightCenterBean fightCenterData;

    /**
     * Ad banner, shown only after a banner response with at least one item.
     */
    @ViewInject(R.id.banner)
    private Banner mBanner;
    @ViewInject(R.id.bannerLine)
    private View  bannerLine;

    /**
     * Streak text, formatted from has_sign_day with continueDays.
     */
    @ViewInject(R.id.signDay)
    TextView signDayText;
}
