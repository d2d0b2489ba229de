/*
 * Base screen for the app's activities: onCreate registers the activity with AppManager, creates
 * the HttpClient2 and image helper, and applies the day or night theme from AppConstants, and
 * every setContentView variant then calls the initContentViews hook. Subclasses start network
 * requests with loadData_post, passing one of twelve request codes that choose the cached,
 * no-cache, delayed or delayed no-cache post. The same code comes back in onLoadComplate or
 * onLoadError, so a subclass can tell a first load, a refresh or an appended page apart with
 * isInitData, isReflushData and isAddData. Back navigation from the key, the optional right-fling
 * gesture, the close button and doBack all end in onBackPressed, and forward navigation plays a
 * slide-in transition.
 */
package com.teldero.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppManager;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends FragmentActivity {
    protected String mPageName = "BaseActivity";
    /**
     * Request codes come in three families of four: 1–4 first load, 5–8 refresh, 9–12 appended
     * data. Within each family the offset picks the post variant in loadData_post: plain, no
     * cache, delay, then delay with no cache.
     */
    protected static final int INIT_NET_DATA = 1;
    protected static final int INIT_NET_DATA_NOCACHE = 2;
    protected static final int INIT_NET_DATA_DELAY = 3;
    protected static final int INIT_NET_DATA_DELAY_NOCACHE = 4;
    protected static final int REFLUSH_NET_DATA = 5;
    protected static final int REFLUSH_NET_DATA_NOCACHE = 6;
    protected static final int REFLUSH_NET_DATA_DELAY = 7;
    protected static final int REFLUSH_NET_DATA_DELAY_NOCACHE = 8;
    protected static final int ADD_NET_DATA = 9;
    protected static final int ADD_NET_DATA_NOCACHE = 10;
    protected static final int ADD_NET_DATA_DELAY = 11;
    protected static final int ADD_NET_DATA_DELAY_NOCACHE = 12;

    /**
     * True for codes 9–12; for example ADD_NET_DATA_DELAY (11) passes both bounds. This relies on
     * the add codes staying contiguous.
     */
    protected boolean isAddData(int method) {
        if (method >= ADD_NET_DATA && method <= ADD_NET_DATA_DELAY_NOCACHE) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * True only for 1–4, the first-load codes.
     */
    protected boolean isInitData(int method) {
        if (INIT_NET_DATA <= method && method <= INIT_NET_DATA_DELAY_NOCACHE) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * True for 5–8, the refresh codes; for example 4 fails the lower bound and gives false.
     */
    protected boolean isReflushData(int method) {
        if (REFLUSH_NET_DATA <= method && method <= REFLUSH_NET_DATA_DELAY_NOCACHE) {
            return true;
        } else {
            return false;
        }

    }

    protected ImageLoaderHelper imageAsyncTask;
    /**
     * Both helpers are assigned in initUtils during onCreate, so they are null until
     * super.onCreate has run.
     */
    protected HttpClient2 netUtils;
    /**
     * rightTv is assigned only by setRightTitleText, and only when it is given a non-empty title.
     */
    protected TextView rightTv, middleTv;
    private long start_time;
    /**
     * Hook run right after each setContentView variant; subclasses override it to find views,
     * which exist only once the layout is set.
     */
    protected void initContentViews() {

    }

    /**
     * Null while the back swipe is off; dispatchTouchEvent checks it on every touch.
     */
    private GestureDetector backGestureDetector;

    /**
     * Turns the back swipe on or off: with it on, a fling to the right leaves the screen as the
     * back key does.
     */
    public void setNeedBackGesture(boolean needBackGesture) {
        if (!needBackGesture) {
            backGestureDetector = null;
            return;
        }
        backGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts as back only if it moves right by more than 200 px and drifts
                // less than 100 px vertically; for example x=50 to x=300 at nearly the same height
                // qualifies. e1 is checked because it may be null.
                if (e1 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 100) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first. Only a qualifying fling returns true, and that
        // event is then kept from the views; all other events go on to super.
        if (backGestureDetector != null && backGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public Activity activity;
    public final static int REQUESTCODE_1 = 1;
    public final static int RESULT_CODE_1 = 50000;
    public boolean isStop;
    public int currentScrollY;
    public int currentItemPosition;
    public int lastItemPosition;
    public long lastItemTime;
    public static final String PARAMETER1 = "parameter1";
    public static final String PARAMETER2 = "parameter2";

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 the platform throws when a translucent or floating activity requests a fixed
        // orientation, so the request is dropped there.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the window style attributes of the current theme and passes them to the hidden
     * ActivityInfo.isTranslucentOrFloating through reflection. Any reflection failure is logged
     * and reported as false, so the API 26 guards then leave the orientation alone.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window")
                    .get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Writes -1 (SCREEN_ORIENTATION_UNSPECIFIED) into the activity's private mActivityInfo so no
     * fixed orientation is enforced. Returns false if the field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, where API 26 checks the orientation of a
        // translucent activity.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // A global flag, set back to true each time an activity is created.
        AppConstants.backSwipeAllowed = true;
        start_time = System.currentTimeMillis();
        activity = this;
        initUtils();
        // Registered with AppManager here; onBackPressed relies on AppManager.finishActivity to
        // close the screen.
        AppManager.getAppManager().addActivity(this);
        String className = this.getClass().getName();
        // The comment and article sending activities keep the theme from their manifest. dayTheme
        // true selects the day theme, false the night theme.
        boolean isRightNow = !className.endsWith("SendCommentActivity")
                && !className.endsWith("SendArticleActivity");
        // setTheme affects only views inflated afterwards, so the chosen theme applies to a
        // setContentView called after this method returns.
        if (isRightNow)
            if (AppConstants.dayTheme) {
                this.setTheme(R.style.AppThemeDefault);
            } else {
                this.setTheme(R.style.AppThemeNight);
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * An empty or null title hides the title view instead of showing blank text.
     */
    protected void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            View pageHead = findViewById(R.id.page_head_title);
            pageHead.setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) findViewById(R.id.page_head_title);
            tv.setVisibility(View.VISIBLE);
            if (tv != null) {
                tv.setText(title);
            }
        }
    }

    public void setTitleLineGone() {
        View line = findViewById(R.id.title_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }



    /**
     * A resource id of 0 hides the right image; any other id shows it with the given click
     * listener.
     */
    protected void setRightImage(int resImageId, View.OnClickListener listener) {
        ImageView iv;
        if (resImageId == 0) {
            View right = findViewById(R.id.image_title_right);
            right.setVisibility(View.GONE);
        } else {
            iv = (ImageView) findViewById(R.id.image_title_right);
            iv.setVisibility(View.VISIBLE);
            if (iv != null) {
                iv.setImageResource(resImageId);
                iv.setOnClickListener(listener);
            }
        }
    }

    public void setTitleLineShow() {
        View line = findViewById(R.id.title_line);
        if (line != null) {
            line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An empty title returns at once and leaves the right text view as it was. Otherwise the view
     * is looked up, kept in rightTv, made visible and given the text.
     */
    protected void setRightTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        rightTv = (TextView) findViewById(R.id.page_head_function);
        if (rightTv != null) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(title);
        }
    }

    /**
     * Does nothing when the layout has no close button; otherwise the button acts like the back
     * key.
     */
    protected void showCloseBtn() {
        View close = findViewById(R.id.imageView_close);
        if (close == null) {
            return;
        }
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant calls initContentViews afterwards, so subclasses can look up
        // views there.
        initContentViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initContentViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initContentViews();
    }

    private void initUtils() {
        // Each activity gets its own HttpClient2, while the image loader helper comes from
        // getInstance.
        netUtils = new HttpClient2();
        imageAsyncTask = ImageLoaderHelper.getInstance();
    }

    /**
     * Dispatches on requestEnum to the matching HttpClient2 post. Codes outside 1–12 hit default
     * and send nothing, so neither callback fires. Both callbacks hand back the original code; for
     * example 7 (REFLUSH_NET_DATA_DELAY) goes through postDelay and later reaches
     * onLoadComplate(result, 7) or onLoadError(7).
     */
    protected void loadData_post(final ApiRequestParams params,
                                 final int requestEnum) {
        switch (requestEnum) {
            case INIT_NET_DATA:
            case REFLUSH_NET_DATA:
            case ADD_NET_DATA:
                netUtils.post(params, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(String result) {
                        parserObject(result, requestEnum);
                    }

                    @Override
                    public void onError(HttpException ex, String msg) {
                        onLoadError(requestEnum);
                    }
                });
                break;
            case INIT_NET_DATA_NOCACHE:
            case REFLUSH_NET_DATA_NOCACHE:
            case ADD_NET_DATA_NOCACHE:
                netUtils.postNoCache(params, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(String result) {
                        parserObject(result, requestEnum);
                    }

                    @Override
                    public void onError(HttpException ex, String msg) {
                        onLoadError(requestEnum);
                    }
                });
                break;
            case INIT_NET_DATA_DELAY:
            case REFLUSH_NET_DATA_DELAY:
            case ADD_NET_DATA_DELAY:
                netUtils.postDelay(params, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(String result) {
                        parserObject(result, requestEnum);
                    }

                    @Override
                    public void onError(HttpException ex, String msg) {
                        onLoadError(requestEnum);
                    }
                });
                break;
            case INIT_NET_DATA_DELAY_NOCACHE:
            case REFLUSH_NET_DATA_DELAY_NOCACHE:
            case ADD_NET_DATA_DELAY_NOCACHE:
                netUtils.postDelayNoCache(params, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(String result) {
                        parserObject(result, requestEnum);
                    }

                    @Override
                    public void onError(HttpException ex, String msg) {
                        onLoadError(requestEnum);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Empty hooks for subclasses; flag is the request code that was passed to loadData_post.
     */
    protected void onLoadError(int flag) {

    }

    protected void onLoadComplate(String jsonObject, int flag) {
    }

    private void parserObject(String jsonObject, int flag) {
        onLoadComplate(jsonObject, flag);
    }

    /**
     * Has the View parameter of an onClick handler and simply goes back.
     */
    public void doBack(View v) {
        onBackPressed();
    }


    /**
     * Both start methods play the same transition: the new screen slides in from the right while
     * the current one stays in place. overridePendingTransition is called right after the start
     * call, as it must be.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    /**
     * super is not called: closing goes through AppManager.finishActivity, and then the
     * slide-out-to-right exit animation is set.
     */
    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // User info is refreshed through LoginManager each time any screen based on this class
        // resumes.
        LoginManager.getInstence().flushUserInfo(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
