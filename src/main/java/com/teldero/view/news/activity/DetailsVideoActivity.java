/*
 * Shows a video news detail screen. It reads the news id and the keyIsOriginal flag from the
 * launching intent, builds a day or night layout, and adds a NewsVideoDetailFragment that gets
 * those values as arguments. The fragment reports back through sendResult, setUrl and changeUI.
 * The activity passes title and comment taps, selected activity results and orientation changes on
 * to the fragment. Back handling first lets the fragment's web view or goBackToNews take the
 * press, then returns to MainActivity when needed. A shared handler hides the two hint images
 * after 4000 ms and records a flag in the app config file.
 */
package com.teldero.view.news.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants;
import com.teldero.detail.NewsUiCallback;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.KeyboardUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.fragment.NewsVideoDetailFragment;
import com.umeng.analytics.MobclickAgent;

public class DetailsVideoActivity extends BaseActivity implements View.OnClickListener, NewsUiCallback, NewsVideoDetailFragment.NewsDetailCallback {

    public FrameLayout contentFrame;
    private RelativeLayout commentLayout;

    private NewsVideoDetailFragment newsFragment;
    private String newsId;
    private TextView commentTextView;
    private View urlLayout;
    private EditText shadeEditText;
    private View hideSoftView;
    private View shadeView;
    private TextView urlTextView;
    private View titleView;

    private boolean fromPush;
    public NewsContent newsContent;
    private ImageView topViewImage;
    private ImageView bottomViewImage;
    private View bottomLayout;
    private ImageView backImageView;
    private ImageView moreImageView;
    private LinearLayout imageBgLayout;
    private LinearLayout imageBackBgLayout;

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.e("onRestart----");
        if (fromPush){
            newsFragment.vipSuccess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseIntent runs before super.onCreate, so newsId and fromPush are set, and any added
        // isPush extra is already on the intent, when the base class's onCreate runs.
        parseIntent();
        super.onCreate(savedInstanceState);
        changeMode();
    }

    /**
     * Created with the no-argument constructor, so it posts to the thread that builds the
     * activity. Message 0 hides the top hint and message 1 hides the bottom hint. Each stores its
     * own first_show flag as true with a synchronous commit.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                topViewImage.setVisibility(View.GONE);
                SharedPreferences.Editor ed = AppApplication.getApp().getAppConfigFile().edit();
                ed.putBoolean("first_showtopview", true);
                ed.commit();
            }else if(msg.what == 1){
                bottomViewImage.setVisibility(View.GONE);
                SharedPreferences.Editor ed = AppApplication.getApp().getAppConfigFile().edit();
                ed.putBoolean("first_showbottomview", true);
                ed.commit();
            }
        };
    };


    /**
     * Builds the whole screen. The fragment's arguments come from newsId and fromPush, so
     * parseIntent must already have run.
     */
    public void changeMode() {
        // setTheme has to come before setContentView so the inflated views use the day or night
        // style.
        if (AppConstants.isDayMode) {
            setTheme(R.style.AppThemeDefault);
        } else {
            setTheme(R.style.AppThemeNight);
        }
        setContentView(R.layout.activity_detail);
        // In simplified mode the cm_layout block is hidden, but the rest of the bottom bar is
        // still shown.
        if (ModeUtils.isSimplify()) {
            findViewById(R.id.cm_layout).setVisibility(View.GONE);
        }
        contentFrame = (FrameLayout) findViewById(R.id.newsdetail_content);
        commentTextView = (TextView) findViewById(R.id.detail_textview_comment);
        commentLayout = (RelativeLayout) findViewById(R.id.newsDetail_comment_layout);
        commentLayout.setVisibility(View.VISIBLE);

        commentLayout.setOnClickListener(this);

        bottomLayout = findViewById(R.id.linearLayout_bottom);

        titleView = findViewById(R.id.newsDetail_title);
        // Tapping the title bar scrolls the fragment to the top through onClick. setUrl later
        // replaces this listener.
        View  mPullTorefreshBar2 = findViewById(R.id.newsDetail_include_title);
        mPullTorefreshBar2.setOnClickListener(this);

        topViewImage = (ImageView) findViewById(R.id.iv_topview);
        bottomViewImage = (ImageView) findViewById(R.id.iv_bottomview);
        topViewImage.setOnClickListener(this);
        bottomViewImage.setOnClickListener(this);
        // After the activity is recreated, the system has already restored the fragment into the
        // container and this lookup finds it. Only a newly created fragment gets fresh arguments.
        newsFragment = (NewsVideoDetailFragment) getSupportFragmentManager().findFragmentById(R.id.newsdetail_content);
        if (newsFragment == null) {
            newsFragment = new NewsVideoDetailFragment();
            Bundle args = new Bundle();
            args.putString("newsid", newsId);
            args.putBoolean(ControlConstants.Keys.keyIsOriginal, fromPush);
            newsFragment.setArguments(args);
        }
        ((DetailsVideoActivity) activity).hintTitle();
        // The transaction is opened even when the fragment is already added, but it is committed
        // only inside the branch below.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment restored by the system is already added, so only a freshly created one is
        // added here; the transaction is committed inside the branch only.
        if (!newsFragment.isAdded()) {
            ft.add(R.id.newsdetail_content, newsFragment);
            ft.commit();
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the top hint image. After 100 ms it loads the detailtopview drawable and starts its
     * animation. The cast requires that drawable to be an AnimationDrawable.
     */
    public void setViewVisible() {
        topViewImage.setVisibility(View.VISIBLE);
        topViewImage.postDelayed(new Runnable() {

            @Override
            public void run() {
                topViewImage.setImageResource(R.drawable.detailtopview);
                AnimationDrawable anim = (AnimationDrawable) topViewImage.getDrawable();
                anim.start();

            }
        }, 100);
        // Message 0 hides the image again 4000 ms after it was shown and records that it was
        // displayed.
        handler.sendEmptyMessageDelayed(0, 4000);
    }
    /**
     * Works like setViewVisible but with a static drawable and message 1.
     */
    public void setBottomViewVisible(){
        bottomViewImage.setVisibility(View.VISIBLE);
        bottomViewImage.setImageResource(R.drawable.inside_collection);
        handler.sendEmptyMessageDelayed(1, 4000);
    }
    /**
     * Only reads the intent. The default values chosen below stay in locals and are never written
     * back to the intent.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String parameter1 = intent.getStringExtra("parameter1");
            String parameter2 = intent.getStringExtra("parameter2");
            // If either parameter is missing or empty, both are replaced. For example, parameter1
            // "share" with no parameter2 becomes "generalDetail" and "1017".
            if (TextUtils.isEmpty(parameter1) || TextUtils.isEmpty(parameter2)) {
                parameter1 = "generalDetail";
                parameter2 = "1017";
            }
            // Value "1018" marks a push launch, and the same check drives onKeyDown and doBack.
            // Note that the replaced default "1017" can never match.
            if ("1018".equals(parameter2)) {
                getIntent().putExtra("isPush", true);
            }

            // Sends analytics event "1164" with parameter1, possibly defaulted, as its label.
            MobclickAgent.onEvent(activity, "1164", parameter1);
            newsId = intent.getStringExtra("newsid");
            fromPush = intent.getBooleanExtra(ControlConstants.Keys.keyIsOriginal, false);

        }

    }

    /**
     * The hide-soft and shade views get this listener only inside toggleUrlInput, so urlLayout and
     * shadeView are always looked up before those cases can run.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // This listener is attached only in changeUI, so the comment text does nothing until
            // the fragment calls that method.
            case R.id.detail_textview_comment:

                openCommentActivity();

                break;

            case R.id.editView_url:

                toggleUrlInput();

                break;

            case R.id.imageView_hidesoft:

                KeyboardUtils.closeInputSoft(activity, shadeEditText);
                urlLayout.setVisibility(View.GONE);
                shadeView.setVisibility(View.GONE);
                break;

            case R.id.newsDetail_shade:

                KeyboardUtils.closeInputSoft(activity, shadeEditText);
                urlLayout.setVisibility(View.GONE);
                shadeView.setVisibility(View.GONE);

                break;

            case R.id.newsDetail_include_title:

                newsFragment.scrollToTop();

                break;
            case R.id.newsDetail_comment_layout:
                scrollToComment2();
                break;
            case R.id.iv_bottomview:
                bottomViewImage.setVisibility(View.GONE);
                break;
            case R.id.iv_topview:
                topViewImage.setVisibility(View.GONE);
                newsFragment.scrollToTop();
                break;
            default:

                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the news id across process death or recreation.
        outState.putString("newsid", newsId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // The restored id is also written back into the intent, so later getIntent reads such as
        // parseIntent on a fresh start see it.
        newsId = savedInstanceState.getString("newsid");
        if (!TextUtils.isEmpty(newsId)) {

            getIntent().putExtra("newsid", newsId);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void scrollToComment2() {

        newsFragment.scrollToComment();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);

    }



    /**
     * A user who is not logged in is sent to the login flow and no comment screen opens. Otherwise
     * the draft is keyed per article: for example, newsId "42" gives saveKey "news_42".
     */
    private void openCommentActivity() {
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this);
            return;
        }
        Intent it = new Intent(this, SendCommentActivity.class);
        it.putExtra("saveKey", "news_" + newsId);
        // Request code 1 comes back through onActivityResult, which passes it to the fragment only
        // when resultCode is 1.
        startActivityForResult(it, 1);
        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
    }

    @Override
    public void onResume() {

        super.onResume();
    }






    /**
     * Pending handler messages are removed so the 4000 ms hide cannot reach views after the
     * activity is destroyed. Requests tagged with this activity are cancelled, and the stored
     * commentMsg draft is cleared.
     */
    @Override
    protected void onDestroy() {
        AppConstants.detailPageOpen = false;
        SharePrefUtils.saveSharePf("commentMsg", "");
        AppApplication.getApp().cancelAllRequests(this);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    @Nullable
    public CharSequence onCreateDescription() {

        return super.onCreateDescription();
    }

    @Override
    public void sendResult(NewsContent bean) {
        this.newsContent = bean;

    }

    /**
     * Called by the fragment. url must be non-null because it is trimmed. The title is hidden and
     * the URL text is stored but left INVISIBLE. It is used as the source text for the edit box.
     */
    @Override
    public void setUrl(String url) {

        titleView.setVisibility(View.GONE);
        if (urlTextView == null) {
            urlTextView = (TextView) findViewById(R.id.editView_url);
        }
        urlTextView.setText(url.trim());
        urlTextView.setVisibility(View.INVISIBLE);
        urlTextView.setOnClickListener(this);
        View  mPullTorefreshBar2 = findViewById(R.id.newsDetail_include_title);
        // Replaces the scroll-to-top listener set in changeMode. From now on, tapping the title
        // bar opens or closes the URL input.
        mPullTorefreshBar2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleUrlInput();
            }
        });

    }

    @Override
    public void changeUI() {
        // Enables the comment entry only once the fragment says the UI is ready.
        commentTextView.setOnClickListener(this);
    }

    /**
     * Finds the URL overlay views and attaches their listeners on the first call only. Later calls
     * reuse the cached fields.
     */
    private void toggleUrlInput() {

        if (urlLayout == null) {
            urlLayout = findViewById(R.id.newsDetail_include_url);
            shadeEditText = (EditText) findViewById(R.id.editView_shadeurl);
            hideSoftView = findViewById(R.id.imageView_hidesoft);
            shadeView = findViewById(R.id.newsDetail_shade);
            hideSoftView.setOnClickListener(this);
            shadeView.setOnClickListener(this);
        }

        // If the overlay is showing, it closes it together with the keyboard. Otherwise it copies
        // the current URL into the edit box, shows the overlay and shade, focuses the edit box and
        // opens the keyboard.
        if (urlLayout.getVisibility() == View.VISIBLE) {

            KeyboardUtils.closeInputSoft(activity, shadeEditText);
            urlLayout.setVisibility(View.GONE);
            shadeView.setVisibility(View.GONE);

        } else {
            shadeEditText.setText(urlTextView.getText().toString());
            urlLayout.setVisibility(View.VISIBLE);
            shadeView.setVisibility(View.VISIBLE);
            shadeEditText.requestFocus();
            KeyboardUtils.showSoftwareByView(shadeEditText);
        }
    }

    @Override
    public NewsContent getNewsContent() {

        return this.newsContent;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 1, 2 and 2111 are passed on only when resultCode equals 1. Codes 2000 and 301 are
        // passed on only on RESULT_OK. Any other code goes only to super, and super is always
        // called.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    newsFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 2:
                if (resultCode == 1) {
                    newsFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 2111:
                if (resultCode == 1) {
                    if (newsFragment != null) {
                        newsFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 2000:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    if (newsFragment != null) {
                        newsFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 301:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    if (newsFragment != null) {
                        newsFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This runs only if the activity handles orientation itself. Orientations other than landscape
     * and portrait change nothing. The more button and back background are null until hintTitle
     * has run, which is why they are checked.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newsFragment == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            if (moreImageView != null) {
                moreImageView.setVisibility(View.GONE);
            }
            if (imageBackBgLayout != null) {
                imageBackBgLayout.setVisibility(View.GONE);
            }
            // portraitNext false tells onBackPressed that the next back press should only return
            // the screen to portrait.
            newsFragment.portraitNext = false;
            newsFragment.setFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (moreImageView != null) {
                moreImageView.setVisibility(View.VISIBLE);
            }
            if (imageBackBgLayout != null) {
                imageBackBgLayout.setVisibility(View.VISIBLE);
            }
            newsFragment.portraitNext = true;
            newsFragment.quitFullScreen();
        }
    }



    /**
     * The back key is tried in order: first the web view history, when webBackMode is nonzero;
     * then the fragment's goBackToNews; then the push rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            if (intent != null) {
                if (AppConstants.webBackMode != 0 && newsFragment != null && newsFragment.getmNewsWebView() != null && newsFragment.getmNewsWebView().canGoBack()) {
                    newsFragment.getmNewsWebView().goBack();// 返回前一个页面
                    return true;
                }
                if (newsFragment != null && newsFragment.goBackToNews())
                    return true;
                // Read straight from the intent, so a missing value is null here, not the "1017"
                // default from parseIntent, and it falls through to the default back behaviour.
                String pushType = intent.getStringExtra("parameter2");
                if ("1018".equals(pushType)) {
                    // For a push launch, MainActivity is started in place of this screen only when
                    // it is not already open, so the user does not leave the app.
                    if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                        return super.onKeyDown(keyCode, event);
                    } else {
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        AppManager.getAppManager().finishActivity();
                        startActivity(mainIntent);
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据portraitNext字段处理是否点击物理键全屏退出
     */
    @Override
    public void onBackPressed() {
        // In full screen (portraitNext false), back only forces portrait, and
        // onConfigurationChanged then restores the bars. Unlike onKeyDown and doBack, this path
        // applies the MainActivity rule to every launch, not only push ones, and it needs
        // newsFragment to be non-null.
        if (!newsFragment.portraitNext) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                super.onBackPressed();
            } else {
                Intent mainIntent = new Intent(this, MainActivity.class);
                AppManager.getAppManager().finishActivity();
                startActivity(mainIntent);
            }
        }
    }

    /**
     * Same order as onKeyDown but for the on-screen back control: web history, then goBackToNews,
     * then the "1018" MainActivity rule, then super.doBack.
     */
    @Override
    public void doBack(View v) {
        Intent intent = getIntent();
        if(intent != null){
            if (AppConstants.webBackMode != 0 && newsFragment != null && newsFragment.getmNewsWebView() != null && newsFragment.getmNewsWebView().canGoBack()) {
                newsFragment.getmNewsWebView().goBack();// 返回前一个页面
                return;
            }
            if (newsFragment != null && newsFragment.goBackToNews())
                return;
            String pushType = intent.getStringExtra("parameter2");
            if ("1018".equals(pushType)) {
                if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                    super.doBack(v);
                } else {
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    AppManager.getAppManager().finishActivity();
                    startActivity(mainIntent);
                }
            }else{
                super.doBack(v);
            }
        }else {
            super.doBack(v);
        }
    }
    @SuppressWarnings("deprecation")
    @TargetApi(16)
    public void hintTitle() {
        // Gives the back icon a fixed 28 by 28 dp size, converted to pixels with ScreenUtils.
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(ScreenUtils.Dp2Px(activity, 28), ScreenUtils.Dp2Px(activity, 28));
        backImageView.setLayoutParams(backParams);
        imageBgLayout = (LinearLayout) findViewById(R.id.ll_image_bg);
        imageBackBgLayout = (LinearLayout) findViewById(R.id.ll_imageback_bg);
        moreImageView = (ImageView) findViewById(R.id.newsDetail_img_more);
        // Only the icons differ between day and night. Both modes use image_view_bg for the two
        // backgrounds.
        if (AppConstants.isDayMode) {
            backImageView.setImageResource(R.drawable.btn_back_normal);
            moreImageView.setImageResource(R.drawable.article_nav_more_normal);
            imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
            imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
        } else {
            backImageView.setImageResource(R.drawable.btn_back_normal_night);
            moreImageView.setImageResource(R.drawable.article_nav_more_night);
            imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
            imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Puts the content frame above the bottom bar, filling the rest of the parent.
        relativeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.linearLayout_bottom);
        contentFrame.setLayoutParams(relativeLayoutParams);
        View mPullTorefreshBar2 = findViewById(R.id.newsDetail_include_title);
        // Android API 16 and later have setBackground. Older versions fall back to the deprecated
        // setBackgroundDrawable, which removes the same backgrounds.
        if (AppUtils.compareBuildSDk(16)) {
            mPullTorefreshBar2.setBackground(null);
            mPullTorefreshBar2.findViewById(R.id.imageView_back).setBackground(null);
            mPullTorefreshBar2.findViewById(R.id.newsDetail_img_more).setBackground(null);
        } else {
            mPullTorefreshBar2.setBackgroundDrawable(null);
            mPullTorefreshBar2.findViewById(R.id.imageView_back).setBackgroundDrawable(null);
            mPullTorefreshBar2.findViewById(R.id.newsDetail_img_more).setBackgroundDrawable(null);
        }
        // Hides the title divider and the title frame, leaving only the back and more buttons over
        // the content.
        mPullTorefreshBar2.findViewById(R.id.title_line).setVisibility(View.GONE);
        mPullTorefreshBar2.findViewById(R.id.frameLayout_title).setVisibility(View.GONE);

    }
}
