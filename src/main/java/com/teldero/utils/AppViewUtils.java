/*
 * Static UI helpers: they scale views to the screen width, build custom dialogs (daily task
 * prompt, text size picker, upgrade notice, author reward), toggle the soft keyboard, and give
 * pull-to-refresh lists and grids a shared set of labels. Each dialog builder inflates a layout,
 * sets its content to 85% of the screen width, and wires click listeners that dismiss the current
 * dialog first. It then passes the view to the DialogUtils singleton's showCoustomDialog. The
 * static cc callback is shared by the task and upgrade dialogs: their confirm buttons fire it once
 * with null and then clear it.
 */
package com.teldero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.MyTask;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConfig;
import com.teldero.view.MainActivity;
import com.teldero.view.user.task.FightCenterActivity;
import com.teldero.view.user.task.GodReplyActivity;
import com.teldero.view.user.task.InviteActivity;
import com.teldero.view.user.task.NewsShareActivity;
import com.teldero.view.user.task.ReplyActivity;

import java.util.ArrayList;
import java.util.List;

public class AppViewUtils {
    /**
     * Callback run once by the task dialog's and upgrade dialog's confirm buttons, then set back
     * to null so a later dialog does not fire it again; the shown code never assigns it.
     */
    private static CallBack cc;

    /** 设置头图的显示 */
    public static void chengeViewFullScreenL(View v) {
        // The cast requires the view's parent to be a LinearLayout; the params are edited in place
        // rather than passed back through setLayoutParams.
        LinearLayout.LayoutParams fl = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Measuring with UNSPECIFIED on both axes gives the view's natural size, which is the
        // basis for keeping its aspect ratio.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measureHeight = v.getMeasuredHeight();// 获取原始的高度
        int measureWidth = v.getMeasuredWidth();// 获取原始的宽度
        // Height is scaled by screenWidth / naturalWidth, e.g. natural 400x300 on a 1080 px screen
        // gives 300 * 2.7 = 810; if the measured width is 0, the float division gives infinity and
        // the int cast yields Integer.MAX_VALUE.
        fl.height = (int) (measureHeight * ((float) ScreenUtils.getWidthPixels() / measureWidth));
        fl.width = ScreenUtils.getWidthPixels();
    }

    /**
     * 设置图片列表宽度
     * 
     * @param v
     */
    public static void chengeViewFullScreenL(View v, int padding) {
        // Same scaling as the one-argument version, but the target width is the screen width minus
        // padding pixels.
        LinearLayout.LayoutParams fl = (LinearLayout.LayoutParams) v.getLayoutParams();
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measureHeight = v.getMeasuredHeight();// 获取原始的高度
        int measureWidth = v.getMeasuredWidth();// 获取原始的宽度
        // Example: screen 1080, padding 40, natural 400x300 gives width 1040 and height 300 * 2.6
        // = 780.
        fl.height = (int) (measureHeight * (((float) ScreenUtils.getWidthPixels() - padding) / measureWidth));
        fl.width = ScreenUtils.getWidthPixels() - padding;
    }

    /**
     * 设置头图的显示
     * 
     * @param v
     */
    public static void chengeViewFullScreenL1(View v) {
        // Unlike the other resize helpers, this one does not read the existing params, so it works
        // even when the view has none yet.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measureHeight = v.getMeasuredHeight();// 获取原始的高度
        int measureWidth = v.getMeasuredWidth();// 获取原始的宽度
        int height = (int) (measureHeight * ((float) ScreenUtils.getWidthPixels() / measureWidth));
        // New LinearLayout params replace any margins or weights the view had before, and they
        // take effect through setLayoutParams.
        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(ScreenUtils.getWidthPixels(), height);
        v.setLayoutParams(fl);
    }

    /**
     * 设置图片列表宽度
     * 
     * @param v
     */
    public static void chengeViewFullScreenV(View v) {
        // Declared as the base ViewGroup type but still cast to LinearLayout params; only width
        // and height are changed, in place.
        ViewGroup.LayoutParams fl = (LinearLayout.LayoutParams) v.getLayoutParams();
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measureHeight = v.getMeasuredHeight();// 获取原始的高度
        int measureWidth = v.getMeasuredWidth();// 获取原始的宽度
        fl.height = (int) (measureHeight * ((float) ScreenUtils.getWidthPixels() / measureWidth));
        fl.width = ScreenUtils.getWidthPixels();
    }

    /**
     * 设置相册图片的自适应宽度
     * 
     * @param v
     */
    public static void chengeViewFullScreenR(View v) {
        // RelativeLayout variant of the same natural-size scaling, for views whose parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) v.getLayoutParams();
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measureHeight = v.getMeasuredHeight();// 获取原始的高度
        int measureWidth = v.getMeasuredWidth();// 获取原始的宽度
        fl.height = (int) (measureHeight * ((float) ScreenUtils.getWidthPixels() / measureWidth));
        fl.width = ScreenUtils.getWidthPixels();
    }

    /**
     * 进入APP打卡提示
     * 
     * @param context
     */
    public static void showIntoAppDialog(final Context context, final String yubi, final String jifen, String title) {
        // Today's date as a yyMMdd value read as a plain number, compared against the value stored
        // per user below.
        long time = Long.valueOf(TimeUtils.getCurrentTime("yyMMdd"));
        if (AppApplication.getApp().getUserInfo() == null) {
            return;
        }
        // The key is per user id, so each account on the device keeps its own last-shown value.
        String keyTime = "current_login_time" + AppApplication.getApp().getUserInfo().getId();
        long times = SharePrefUtils.getSharePf().getLong(keyTime, -1);
        // The dialog shows when nothing is stored yet (-1), when today's number is at least 7
        // above the stored one, or when the stored value already equals today; the first two cases
        // also store today first.
        if (times == -1 || ((time - times) >= 7)) {
            SharePrefUtils.getSharePf().edit().putLong(keyTime, time).commit();
        } else if (times != time) {
            SharePrefUtils.getSharePf().edit().putLong(keyTime, time).commit();
            ToastUtils.makeText(context.getResources().getString(R.string.mainactivity_one));
            return;
        }
        // The cast assumes an Activity context, since a finishing Activity cannot host a dialog.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        UserInfo u = AppApplication.getApp().getUserInfo();
        if (u == null) {
            return;
        }
        MyTask t = u.getMyTask();
        if (t == null) {
            return;
        }
        // Inflated with a null parent, so the layout params read next come from the inner content
        // view, which has them as a child of the root.
        View v = LayoutInflater.from(context).inflate(R.layout.task_window, null);
        View vg = v.findViewById(android.R.id.content);
        ViewGroup.LayoutParams param = vg.getLayoutParams();
        // Dialog content is sized to 85% of the screen width, the same as the other dialogs in
        // this class.
        param.width = (int) (ScreenUtils.getWidthPixels() * 0.85);
        TextView text_name = (TextView) v.findViewById(R.id.text_name);
        ImageView iv = (ImageView) v.findViewById(R.id.image_close);
        TextView tv = (TextView) v.findViewById(R.id.task_score);
        TextView tvyb = (TextView) v.findViewById(R.id.task_score1);
        TextView task_week_name = (TextView) v.findViewById(R.id.tv_day_task);
        TextView tv_no_task = (TextView) v.findViewById(R.id.tv_no_task);
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        TextView task_title_type = (TextView) v.findViewById(R.id.task_title_type);
        boolean hasTask = false;
        View bt = v.findViewById(android.R.id.text1);
        // Confirm closes the dialog, fires and clears the shared cc callback if one is set, then
        // opens FightCenterActivity.
        bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissDialog();
                if (cc != null) {
                    cc.doOk(null);
                    cc = null;
                }
                context.startActivity(new Intent(context, FightCenterActivity.class));
            }
        });
        tv.setText(jifen + "");
        tvyb.setText(yubi + "");
        // The level string must parse as an int or this throws; the rank name shown is capped at
        // 19.
        int level = Integer.parseInt(AppApplication.getApp().getUserInfo().getLevel());
        RankIconUtils.setRankName(text_name, level > 19 ? 19 : level);
        task_title_type.setText(title);
        View v1 = null, v2 = null, v4 = null;

        // Each task row is shown only while that task is still open: reply when getReply() is 0,
        // share and invite when their flags are not 1.
        if (t.getReply() == 0) {
            v1 = v.findViewById(R.id.task_type1_layout);
            v1.setVisibility(View.VISIBLE);
            hasTask = true;
        }
        if (t.getShare() != 1) {
            v2 = v.findViewById(R.id.task_type2_layout);
            v2.setVisibility(View.VISIBLE);
            hasTask = true;
        }
        if (t.getYaoqing() != 1) {
            v4 = v.findViewById(R.id.task_type4_layout);
            v4.setVisibility(View.VISIBLE);
            hasTask = true;
        }
        // Rows left null stay hidden and get no listener; the third slot is always null here, so
        // the GodReply entry is never wired from this dialog.
        setClickListener(context, v1, v2, null, v4);

        // hasTask chooses which heading shows: the weekly task title when at least one row is
        // visible, otherwise the "no task" text.
        if (hasTask) {
            task_week_name.setVisibility(View.VISIBLE);
            tv_no_task.setVisibility(View.GONE);
        } else {
            task_week_name.setVisibility(View.GONE);
            tv_no_task.setVisibility(View.VISIBLE);
        }
        DialogUtils.getInstance().showCoustomDialog(context, v);
    }

    /**
     * 设置字体的大小
     * 
     * @param context
     * @param sp
     * @param h
     */
    public static void showSetTextSize(final Activity context, final SharedPreferences sp, final Handler h) {
        View v = LayoutInflater.from(context).inflate(R.layout.radio_button_dialog, null);
        View vg = v.findViewById(android.R.id.background);
        ViewGroup.LayoutParams param = vg.getLayoutParams();
        param.width = (int) (ScreenUtils.getWidthPixels() * 0.85);
        View bt = v.findViewById(android.R.id.text1);
        View bt1 = v.findViewById(android.R.id.text2);
        final RadioGroup group = (RadioGroup) v.findViewById(R.id.text_radio_group);
        // 已经用户选中的值
        switch (AppConfig.textSize) {
        // Preselects the radio button matching the stored size index 0 to 4; any other value falls
        // back to the first button.
        case 0:
            group.check(android.R.id.button1);
            break;
        case 1:
            group.check(android.R.id.button2);
            break;
        case 2:
            group.check(android.R.id.button3);
            break;
        case 3:
            group.check(R.id.button4);
            break;
        case 4:
            group.check(R.id.button5);
            break;
        default:
            group.check(android.R.id.button1);
            break;
        }
        // One listener serves both buttons: only text2 saves the choice, and either button
        // dismisses the dialog afterwards.
        OnClickListener ocl = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case android.R.id.text2:
                    int type = 0;
                    // Maps the checked radio button back to an index 0 to 4, the reverse of the
                    // preselection switch above; with nothing checked, index 0 is used.
                    switch (group.getCheckedRadioButtonId()) {
                    case android.R.id.button1:
                        type = 0;
                        break;
                    case android.R.id.button2:
                        type = 1;
                        break;
                    case android.R.id.button3:
                        type = 2;
                        break;
                    case R.id.button4:
                        type = 3;
                        break;
                    case R.id.button5:
                        type = 4;
                        break;
                    default:
                        type = 0;
                        break;
                    }
                    // The index is saved under "textSize" with a synchronous commit, so it is
                    // already on disk when the handler and MainActivity react.
                    Editor edit = sp.edit();
                    edit.putInt("textSize", type);
                    edit.commit();
                    // AppConfig.textSize is updated in memory as well, so code reading it sees the
                    // new size without reloading preferences.
                    AppConfig.textSize = type;
                    // Message 0 lets the calling screen apply the new size; its meaning depends on
                    // the caller's Handler.
                    h.sendEmptyMessage(0);
                    // MainActivity is looked up from the app manager and told to change its text
                    // size only if it is currently tracked; a null result is skipped.
                    MainActivity ma = (MainActivity) AppContext.getAppManager().getActivity(MainActivity.class);
                    if (ma != null)
                        ma.changeTextSize();
                    break;
                default:
                    break;
                }
                DialogUtils.getInstance().dismissDialog();
            }
        };
        bt.setOnClickListener(ocl);
        bt1.setOnClickListener(ocl);
        DialogUtils.getInstance().showCoustomDialog(context, v);
    }

    public static void getSoftware(final View v) {
        if (v == null)
            return;
        // Showing the keyboard is posted to run 10 ms later on the view's own message queue
        // instead of straight away.
        v.postDelayed(new Runnable() {

            @Override
            public void run() {// 显示键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // showSoftInput is only called when the input method manager exists and reports
                // itself active.
                if (imm != null && imm.isActive()) {
                    imm.showSoftInput(v, 0);
                }
            }
        }, 10);
    }

    public static void closeInputSoft(Activity context, View v) {
        if (context == null || v == null) {
            return;
        }
        // Any exception while hiding the keyboard is caught and ignored, so this call never throws
        // to its caller.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 列表样式的公用方法
     * 
     * @param context上下文
     * @param l列表控件
     */
    public static void initPullToRefreshListView(final Context context, final PullToRefreshListView l) {
        // Only pull-down refresh is enabled; loading more is triggered by the last-item listener
        // below instead of a pull-up gesture.
        l.setMode(Mode.PULL_FROM_START);
        // When the last row scrolls into view, this calls the pull-up callback of
        // OnRefreshListener2 directly and shows the footer, giving load-more on scroll.
        l.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The isRefreshing check stops a second load from starting while one is already
                // running.
                if (!l.isRefreshing()) {
                    if (l.getOnRefreshListener2() != null)
                        l.getOnRefreshListener2().onPullUpToRefresh(l);
                    l.showFootView();
                }
            }
        });
        // Proxy (true, false) targets the header; the labels below set the pull, refreshing and
        // release text for pull-down.
        ILoadingLayout start = l.getLoadingLayoutProxy(true, false);
        start.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
        start.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
        start.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));
        // Proxy (false, true) targets the footer, whose pull label differs from the header's while
        // the refreshing and release text stay the same.
        start = l.getLoadingLayoutProxy(false, true);
        start.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_upbullet));
        start.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
        start.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));
        // The header proxy is fetched again so the last-updated label is set on the header only;
        // it shows the time at setup, not at the last refresh.
        start = l.getLoadingLayoutProxy(true, false);
        // 更新日期
        start.setLastUpdatedLabel(DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    /**
     * 下拉刷新GridView
     * 
     * @param context上下文
     * @param l列表控件
     */
    public static void initPullToRefreshGridView(final Context context, final PullToRefreshGridView l) {
        // Both directions are enabled for the grid, so loading more comes from a real pull-up, and
        // there is no last-item listener.
        l.setMode(Mode.BOTH);
        ILoadingLayout start = l.getLoadingLayoutProxy(true, false);
        start.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
        start.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
        start.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));
        start = l.getLoadingLayoutProxy(false, true);
        start.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_upbullet));
        start.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
        start.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));
        start = l.getLoadingLayoutProxy(true, false);
        // 更新日期
        start.setLastUpdatedLabel(DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    /**
     * 升级的提示框
     * 
     * @param context
     *            上下文
     * @param level
     *            用户当前的等级
     */
    public static void showUpgrade(final Activity context, final String level) {
        // The method returns early for a null or finishing Activity, because no dialog can be
        // shown on it.
        if (context == null || context.isFinishing())
            return;
        View v = context.getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
        v.findViewById(android.R.id.content).getLayoutParams().width = (int) (ScreenUtils.getWidthPixels() * 0.85);
        ((ImageView) v.findViewById(R.id.image_close)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        ImageView iv1 = (ImageView) v.findViewById(R.id.image_rank1);
        ImageView iv3 = (ImageView) v.findViewById(R.id.image_rank3);
        // Throws NumberFormatException if level is not an integer; levelCode is the new level and
        // levelCode - 1 the one just left.
        int levelCode = Integer.parseInt(level);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv1 = (TextView) v.findViewById(R.id.text_level1);
        TextView tv3 = (TextView) v.findViewById(R.id.text_level3);
        TextView tvNext = (TextView) v.findViewById(R.id.text_next);
        int levelLast = levelCode - 1;
        // If loading a rank icon or name fails, the stack trace is printed and no dialog is shown.
        try {
            RankIconUtils.displayRankIcon(context, iv1, levelLast);
            RankIconUtils.displayRankIcon(context, iv3, levelCode);
            RankIconUtils.setRankName(tv1, levelCode - 1);
            if (levelCode < 19) {
                RankIconUtils.setRankName(tv3, levelCode);
            } else {
                RankIconUtils.setRankName(tv3, levelCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Below level 19, the text names the next rank and the points needed, e.g. rank scores 300
        // and 500 for the current and next level give 200; at 19 or more, a fixed string is shown.
        if (levelCode < 19) {
            int nextLevelS = Integer.parseInt(RankIconUtils.getRankScore(levelCode + 1));
            int levelS = Integer.parseInt(RankIconUtils.getRankScore(levelCode));
            String nextName = RankIconUtils.getRankName(levelCode + 1);
            tvNext.setText(AppApplication.getApp().getString(R.string.appviewutils_upgrade) + nextName + AppApplication.getApp().getString(R.string.appviewutils_bad)
                    + (nextLevelS - levelS) + AppApplication.getApp().getString(R.string.appviewutils_jf));
        } else {
            tvNext.setText(AppApplication.getApp().getString(R.string.appsizeutils_hight));
        }
        // Confirm closes the dialog, then fires and clears the shared cc callback if one is set.
        tvConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissDialog();
                if (cc != null) {
                    cc.doOk(null);
                    cc = null;
                }
            }
        });

        DialogUtils.getInstance().showCoustomDialog(context, v);
    }

    public static void setTextLeftImage(Context context, TextView tv, int resId) {
        // setCompoundDrawables draws a drawable using its own bounds, so bounds are set to its
        // minimum size first or it would not appear.
        Drawable d = context.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv.setCompoundDrawables(d, null, null, null);
        // The gap between the icon and the text is 5 pixels, not a dp value.
        tv.setCompoundDrawablePadding(5);
    }

    /**
     * 评论内容赞作者的对话框提示
     * 
     * @param context
     *            上下文
     * @param cc
     *            接口回调
     */
    public static void rewardAuthor(Activity context, final CallBack cc, final List<String> list) {
        // Returns early for a null or finishing Activity; list must hold at least five entries,
        // one title suffix for each reward option.
        if (context == null || context.isFinishing()) {
            return;
        }
        final View v = LayoutInflater.from(context).inflate(R.layout.reward_dialog, null);
        v.findViewById(android.R.id.content).getLayoutParams().width = (int) (ScreenUtils.getWidthPixels() * 0.85);
        final TextView tv = (TextView) v.findViewById(R.id.reward_title);
        final View v1 = v.findViewById(R.id.reward_one);
        final View v2 = v.findViewById(R.id.reward_two);
        final View v3 = v.findViewById(R.id.reward_three);
        final View v4 = v.findViewById(R.id.reward_four);
        final View v5 = v.findViewById(R.id.reward_five);
        View bt = v.findViewById(android.R.id.text1);
        View bt1 = v.findViewById(android.R.id.text2);
        // The title is built as HTML from a string resource plus the list entry for the selected
        // option, starting with entry 0.
        tv.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.appviewutils_author) + list.get(0)));
        v1.setBackgroundResource(R.drawable.reward_gold_day_press);
        // One-element list holding the chosen option as "1" to "5"; it starts at "1" to match the
        // first option being highlighted, and is handed to cc on confirm.
        final List<Object> local = new ArrayList<Object>();
        local.add("1");
        // The cc used in this listener is the parameter, not the static field; option clicks
        // highlight one of five views, reset the other four, and record the choice.
        View.OnClickListener ocl = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = 0;
                switch (v.getId()) {
                case R.id.reward_one:
                    index = 0;
                    v2.setBackgroundResource(R.drawable.reward_gold_day);
                    v3.setBackgroundResource(R.drawable.reward_gold_day);
                    v4.setBackgroundResource(R.drawable.reward_gold_day);
                    v5.setBackgroundResource(R.drawable.reward_gold_day);
                    v1.setBackgroundResource(R.drawable.reward_gold_day_press);
                    local.set(0, "1");
                    break;
                case R.id.reward_two:
                    index = 1;
                    v1.setBackgroundResource(R.drawable.reward_gold_day);
                    v3.setBackgroundResource(R.drawable.reward_gold_day);
                    v4.setBackgroundResource(R.drawable.reward_gold_day);
                    v5.setBackgroundResource(R.drawable.reward_gold_day);
                    v2.setBackgroundResource(R.drawable.reward_gold_day_press);
                    local.set(0, "2");
                    break;
                case R.id.reward_three:
                    index = 2;
                    v2.setBackgroundResource(R.drawable.reward_gold_day);
                    v1.setBackgroundResource(R.drawable.reward_gold_day);
                    v4.setBackgroundResource(R.drawable.reward_gold_day);
                    v5.setBackgroundResource(R.drawable.reward_gold_day);
                    v3.setBackgroundResource(R.drawable.reward_gold_day_press);
                    local.set(0, "3");
                    break;
                case R.id.reward_four:
                    index = 3;
                    v2.setBackgroundResource(R.drawable.reward_gold_day);
                    v3.setBackgroundResource(R.drawable.reward_gold_day);
                    v1.setBackgroundResource(R.drawable.reward_gold_day);
                    v5.setBackgroundResource(R.drawable.reward_gold_day);
                    v4.setBackgroundResource(R.drawable.reward_gold_day_press);
                    local.set(0, "4");
                    break;
                case R.id.reward_five:
                    index = 4;
                    v1.setBackgroundResource(R.drawable.reward_gold_day);
                    v3.setBackgroundResource(R.drawable.reward_gold_day);
                    v4.setBackgroundResource(R.drawable.reward_gold_day);
                    v2.setBackgroundResource(R.drawable.reward_gold_day);
                    v5.setBackgroundResource(R.drawable.reward_gold_day_press);
                    local.set(0, "5");
                    break;
                // Confirm and close both return right away, so the title update at the end runs
                // only after an option is picked.
                case android.R.id.text1:// 确定
                    DialogUtils.getInstance().dismissDialog();
                    // The callback receives the shared list, so its single entry is whatever
                    // option was picked last.
                    cc.doOk(local);
                    return;
                case android.R.id.text2:// 关闭
                    DialogUtils.getInstance().dismissDialog();
                    return;
                default:
                    break;
                }
                // The index 0 to 4 matches the option picked, e.g. the third option shows
                // list.get(2).
                tv.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.appviewutils_author) + list.get(index)));
            }
        };
        v1.setOnClickListener(ocl);
        v2.setOnClickListener(ocl);
        v3.setOnClickListener(ocl);
        v4.setOnClickListener(ocl);
        v5.setOnClickListener(ocl);
        bt.setOnClickListener(ocl);
        bt1.setOnClickListener(ocl);
        DialogUtils.getInstance().showCoustomDialog(context, v);
    }

    /**
     * Each non-null view gets a listener that dismisses the dialog, starts its task screen, and
     * slides it in from the right; context must be an Activity for the transition cast.
     */
    public static void setClickListener(final Context context, View v1, View v2, View v3, View v4) {
        if (v1 != null) {
            v1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.getInstance().dismissDialog();
                    context.startActivity(new Intent(context, ReplyActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            });
        }
        if (v2 != null) {
            v2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.getInstance().dismissDialog();
                    context.startActivity(new Intent(context, NewsShareActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            });
        }
        if (v3 != null) {
            v3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.getInstance().dismissDialog();
                    context.startActivity(new Intent(context, GodReplyActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            });
        }
        if (v4 != null) {
            v4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.getInstance().dismissDialog();
                    context.startActivity(new Intent(context, InviteActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            });
        }
    }

    /**
     * Pull-down-only setup with header labels alone: no footer labels and no load-more listener,
     * unlike initPullToRefreshListView.
     */
    public static void initPullToRefreshListView2(final Context context, final PullToRefreshListView l) {
        l.setMode(Mode.PULL_FROM_START);
        ILoadingLayout start = l.getLoadingLayoutProxy(true, false);
        start.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
        start.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
        start.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));
        start = l.getLoadingLayoutProxy(true, false);
        // 更新日期
        start.setLastUpdatedLabel(DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    /**
     * Same header-only, pull-down-only setup, applied to the app's own grid view class instead of
     * the library one.
     */
    public static void initPullToRefreshGridView2(final Context context, final com.teldero.customview.customgridview.PullToRefreshGridView l) {
        l.setMode(Mode.PULL_FROM_START);
        ILoadingLayout start = l.getLoadingLayoutProxy(true, false);
        start.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
        start.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
        start.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));
        start = l.getLoadingLayoutProxy(true, false);
        // 更新日期
        start.setLastUpdatedLabel(DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    /**
     * Result hook for the dialogs above: the reward dialog passes its selection list, while the
     * task and upgrade dialogs pass null.
     */
    public interface CallBack {
        public void doOk(List<Object> data);

    }

}
