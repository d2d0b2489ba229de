/*
 * Static helpers that set up pull-to-refresh lists and grids, stretch views to screen width, show
 * or hide the soft keyboard, and build several custom dialogs: a daily task prompt, a text size
 * picker, a rank upgrade notice and a reward picker. Each dialog helper inflates a layout, sets
 * its inner root to 85% of the screen width, wires click listeners, and then hands the view to the
 * shared DialogUtils singleton, which also dismisses it. The static OkCallback field is read by
 * the task dialog's text1 button and the upgrade dialog's ok button, and each of them clears it
 * after one call. In the task dialog, the pending-task rows get their listeners from
 * setClickListener, which opens one activity per row.
 */
package com.teldero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.MyTask;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConstants;
import com.teldero.view.MainActivity;
import com.teldero.view.user.task.FightCenterActivity;
import com.teldero.view.user.task.GodReplyActivity;
import com.teldero.view.user.task.InviteActivity;
import com.teldero.view.user.task.NewsShareActivity;
import com.teldero.view.user.task.ReplyActivity;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshUtils {

	/**
	 * Uses pull-from-start mode, so the library's own pull-up gesture is off. Loading more is
	 * instead triggered when the last item becomes visible: that calls the view's
	 * OnRefreshListener2.onPullUpToRefresh directly and shows the footer.
	 */
	public static void initPullToRefreshListView(Context context, final PullToRefreshListView listView) {
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// While a refresh is running, this visit to the end of the list is ignored, so a
				// pull-down refresh and a load-more never run at the same time.
				if (listView.isRefreshing()) {
					return;
				}

				// With no OnRefreshListener2 set, reaching the end only shows the footer and loads
				// nothing.
				if (listView.getOnRefreshListener2() != null) {
					listView.getOnRefreshListener2().onPullUpToRefresh(listView);
				}
				listView.showFootView();
			}
		});
		// getLoadingLayoutProxy(true, false) returns only the header (start) labels; the (false,
		// true) call further down returns only the footer labels.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
		startLabels.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
		startLabels.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_upbullet));
		endLabels.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
		endLabels.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));

		// The timestamp shows time, date and abbreviated names as of this setup call. It is set
		// only on the header labels and stays until a caller sets it again.
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		startLabels.setLastUpdatedLabel(label);
	}

	/**
	 * The grid version uses Mode.BOTH, so both pull-down and pull-up go through the library's
	 * gestures, and it registers no last-item listener.
	 */
	public static void initPullToRefreshGridView(Context context, PullToRefreshGridView gridView) {
		gridView.setMode(Mode.BOTH);
		ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
		startLabels.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
		startLabels.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));

		ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_upbullet));
		endLabels.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
		endLabels.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));

		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		startLabels.setLastUpdatedLabel(label);

	}

	/**
	 * Same header setup as initPullToRefreshListView, but without the end-of-list load-more
	 * listener and without footer labels, so the list only supports pull-down refresh.
	 */
	public static void initPullToRefreshListView2(Context context, PullToRefreshListView listView) {
		listView.setMode(Mode.PULL_FROM_START);
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
		startLabels.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
		startLabels.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));

		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		startLabels.setLastUpdatedLabel(label);
	}

	/**
	 * Takes the project's own customview PullToRefreshGridView rather than the library grid, and
	 * gives it only a pull-down refresh header.
	 */
	public static void initPullToRefreshGridView2(Context context,
			com.teldero.customview.customgridview.PullToRefreshGridView gridView) {
		gridView.setMode(Mode.PULL_FROM_START);
		ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
		startLabels.setRefreshingLabel(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
		startLabels.setReleaseLabel(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));

		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		startLabels.setLastUpdatedLabel(label);
	}



	/**
	 * Measures the view with unspecified specs to get its natural size, then scales its height by
	 * screenWidth / naturalWidth to keep the aspect ratio; for example, 300x200 on a 1080-pixel
	 * screen becomes 1080x720. The params must be LinearLayout.LayoutParams or the cast throws
	 * ClassCastException. They are changed in place, so the new size only applies when the view is
	 * next laid out.
	 */
	public static void chengeViewFullScreenL(View view) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int measuredHeightL = view.getMeasuredHeight();
		int measuredWidthL = view.getMeasuredWidth();
		// The float division keeps the fraction. A natural width of 0 gives Infinity, which the
		// int cast turns into Integer.MAX_VALUE, or NaN, which the cast turns into 0, when the
		// height is also 0.
		layoutParams.height = (int) ((float) ScreenUtils.getWidthPixels() / measuredWidthL * measuredHeightL);
		layoutParams.width = ScreenUtils.getWidthPixels();
	}

	/**
	 * Same scaling, but to the screen width minus leftWidth: on a 1080-pixel screen with leftWidth
	 * 80, a 250x100 view becomes 1000x400.
	 */
	public static void chengeViewFullScreenL(View view, int leftWidth) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int measuredHeightL = view.getMeasuredHeight();
		int measuredWidthL = view.getMeasuredWidth();
		layoutParams.height = (int) (((float) ScreenUtils.getWidthPixels() - leftWidth) / measuredWidthL
				* measuredHeightL);
		layoutParams.width = ScreenUtils.getWidthPixels() - leftWidth;
	}

	/**
	 * Builds fresh LinearLayout.LayoutParams and applies them with setLayoutParams, which requests
	 * a layout. The old params type does not matter, but any margins, weight or gravity are
	 * replaced by the defaults.
	 */
	public static void chengeViewFullScreenL1(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int measuredHeightL = view.getMeasuredHeight();
		int measuredWidthL = view.getMeasuredWidth();
		view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getWidthPixels(),
				(int) ((float) ScreenUtils.getWidthPixels() / measuredWidthL * measuredHeightL)));
	}

	/**
	 * The variable is typed ViewGroup.LayoutParams, yet the cast to LinearLayout.LayoutParams
	 * still throws for any other parent type. The math is the same as chengeViewFullScreenL.
	 */
	public static void chengeViewFullScreenV(View view) {
		ViewGroup.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int measuredHeight = view.getMeasuredHeight();
		int measuredWidth = view.getMeasuredWidth();
		int height = (int) ((float) ScreenUtils.getWidthPixels() / measuredWidth * measuredHeight);
		layoutParams.height = height;
		layoutParams.width = ScreenUtils.getWidthPixels();
	}

	/**
	 * Does not cast, so this works for the params of any parent type, with the same width-based
	 * scaling, applied in place.
	 */
	public static void chengeViewFullScreenR(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int measuredHeightR = view.getMeasuredHeight();
		int measuredWidthR = view.getMeasuredWidth();
		layoutParams.height = (int) ((float) ScreenUtils.getWidthPixels() / measuredWidthR
				* measuredHeightR);
		layoutParams.width = ScreenUtils.getWidthPixels();
	}

	/**
	 * Shows the daily task dialog with the user's rank name, day and total scores, and one row per
	 * pending task. The context must be an Activity, because it is cast for isFinishing and for
	 * the row transitions.
	 */
	public static void showIntoAppDialog(final Context context, String dayScore, String totalScore, String titleType) {
		String id = "current_login_time" + AppApplication.getApp().getUserInfo().getId();
		// Today's date as a yyMMdd number, compared with the stored value by plain subtraction.
		long parseInt = Long.valueOf(TimeUtils.getCurrentTime("yyMMdd"));
		// getLong returns -1 when nothing is stored yet for this user. In that case, and after a
		// gap of 7 or more, today is stored and the dialog is shown. A second call on the same
		// stored day also reaches the dialog, because only a different day returns early.
		long tempTime = SharePrefUtils.getSharePf().getLong(id, -1);
		// A new day less than seven days after the stored one only shows a toast
		if (tempTime == -1 || (parseInt - tempTime) >= 7) {
			SharePrefUtils.getSharePf().edit().putLong(id, parseInt).commit();
		} else {
			if (tempTime != parseInt) {
				SharePrefUtils.getSharePf().edit().putLong(id, parseInt).commit();
				ToastUtils.makeText(context.getResources().getString(R.string.mainactivity_one));
				return;
			}
		}
		if (context == null) {
			return;
		}
		if (((Activity) context).isFinishing()) {
			return;
		}

		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo == null) {
			return;
		}
		MyTask myTask = userInfo.getMyTask();
		if (myTask == null) {
			return;
		}
		// Becomes true as soon as any row is shown as pending, and decides at the end whether
		// tv_day_task or tv_no_task is visible.
		boolean hasTask = false;
		View upgrade = LayoutInflater.from(context).inflate(R.layout.task_window, null);
		// Inflating with a null parent leaves the root without layout params, so the view with id
		// content must be a nested child in task_window. Its width becomes 85% of the screen, for
		// example 918 on a 1080-pixel screen.
		ViewGroup.LayoutParams rootParams = upgrade.findViewById(android.R.id.content).getLayoutParams();
		rootParams.width = (int) (ScreenUtils.getWidthPixels() * 0.85);
		TextView nameText = (TextView) upgrade.findViewById(R.id.text_name);

		TextView task_score = (TextView) upgrade.findViewById(R.id.task_score);
		TextView task_score1 = (TextView) upgrade.findViewById(R.id.task_score1);
		TextView tv_day_task = (TextView) upgrade.findViewById(R.id.tv_day_task);
		TextView tv_no_task = (TextView) upgrade.findViewById(R.id.tv_no_task);
		ImageView image_close = (ImageView) upgrade.findViewById(R.id.image_close);
		image_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}
		});
		TextView task_title_type = (TextView) upgrade.findViewById(R.id.task_title_type);
		// The text1 button closes the dialog, calls the shared callback once and clears it, then
		// opens FightCenterActivity.
		upgrade.findViewById(android.R.id.text1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v10) {
				DialogUtils.getInstance().dismissDialog();
				if (callback != null) {
					callback.doOk(null);
					callback = null;
				}
				context.startActivity(new Intent(context, FightCenterActivity.class));
			}
		});
		// The string concatenation turns a null score into the visible text "null" instead of
		// throwing.
		task_score.setText("" + totalScore);
		task_score1.setText("" + dayScore);
		// The level string is parsed as a decimal int, so a non-numeric level throws
		// NumberFormatException before the dialog appears.
		MilitaryRankManager.setRankName(nameText, Integer.parseInt(AppApplication.getApp().getUserInfo().getLevel()));
		task_title_type.setText(titleType);
		View taskType1Layout = null;
		// Only a reply value of 0 marks this task as pending. Any other value leaves the layout's
		// own visibility and a null reference, so that row gets no click listener.
		if (myTask.getReply() == 0) {
			hasTask = true;
			taskType1Layout = upgrade.findViewById(R.id.task_type1_layout);
			taskType1Layout.setVisibility(View.VISIBLE);
		}
		View taskType2Layout = null;
		// A share flag of -1 hides the row and 1 or more leaves the layout's own visibility. Either
		// way the variable stays null when the flag is 1 or more, so that row gets no click
		// listener. Any other value shows the row and counts as a pending task.
		if (myTask.getShare() == -1) {
			taskType2Layout = upgrade.findViewById(R.id.task_type2_layout);
			taskType2Layout.setVisibility(View.GONE);
		} else if (myTask.getShare() < 1) {
			hasTask = true;
			taskType2Layout = upgrade.findViewById(R.id.task_type2_layout);
			taskType2Layout.setVisibility(View.VISIBLE);
		}

		View taskType4Layout = null;
		// Invitation flag: -1 hides the row, exactly 1 leaves it alone with no listener, and any
		// other value, including 0 or 2, shows it as pending. Unlike the share flag, values above
		// 1 count as pending here.
		if (myTask.getYaoqing() == -1) {
			taskType4Layout = upgrade.findViewById(R.id.task_type4_layout);
			taskType4Layout.setVisibility(View.GONE);
		} else if (myTask.getYaoqing() != 1) {
			hasTask = true;
			taskType4Layout = upgrade.findViewById(R.id.task_type4_layout);
			taskType4Layout.setVisibility(View.VISIBLE);
		}

		// The third row is passed as null, so no GodReplyActivity listener is set from this
		// dialog.
		PullToRefreshUtils.setClickListener(context, taskType1Layout, taskType2Layout, null, taskType4Layout);
		if (hasTask) {
			tv_day_task.setVisibility(View.VISIBLE);
			tv_no_task.setVisibility(View.GONE);
		} else {
			tv_day_task.setVisibility(View.GONE);
			tv_no_task.setVisibility(View.VISIBLE);
		}
		// The dialog is shown only after every listener and visibility is set, so it appears fully
		// configured.
		DialogUtils.getInstance().showCoustomDialog(context, upgrade);

	}


	/**
	 * The radio group is preselected from the global AppConstants.textSizeLevel: levels 0 to 4 map
	 * to the five buttons, and any other level falls back to the first. The text2 button saves the
	 * choice, and the text1 button only closes the dialog.
	 */
	public static void showSetTextSize(final Activity activity, final SharedPreferences setting, final Handler handler) {
		View setTextSizeDialog = LayoutInflater.from(activity).inflate(R.layout.radio_button_dialog, null);
		ViewGroup.LayoutParams rootParams = setTextSizeDialog.findViewById(android.R.id.background).getLayoutParams();
		rootParams.width = (int) (ScreenUtils.getWidthPixels() * 0.85);
		View textbutton1 = setTextSizeDialog.findViewById(android.R.id.text1);
		View textbutton2 = setTextSizeDialog.findViewById(android.R.id.text2);
		final RadioGroup textRadioGroup = (RadioGroup) setTextSizeDialog.findViewById(R.id.text_radio_group);
		switch (AppConstants.textSizeLevel) {
		case 0:
			textRadioGroup.check(android.R.id.button1);
			break;
		case 1:
			textRadioGroup.check(android.R.id.button2);
			break;
		case 2:
			textRadioGroup.check(android.R.id.button3);
			break;
		case 3:
			textRadioGroup.check(R.id.button4);
			break;
		case 4:
			textRadioGroup.check(R.id.button5);
			break;
		default:
			textRadioGroup.check(android.R.id.button1);
			break;
		}
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// If no button is checked, or the checked id is unknown, the level stays 0, which
				// is the smallest choice.
				int textSizeLevel = 0;
				if (id == android.R.id.text2) {
					switch (textRadioGroup.getCheckedRadioButtonId()) {
					case android.R.id.button1:
						textSizeLevel = 0;
						break;
					case android.R.id.button2:
						textSizeLevel = 1;
						break;
					case android.R.id.button3:
						textSizeLevel = 2;
						break;
					case R.id.button4:
						textSizeLevel = 3;
						break;
					case R.id.button5:
						textSizeLevel = 4;
						break;

					default:
						break;
					}
					// The level is saved under "textSize" and committed synchronously before the
					// global static is updated. Message 0 then goes to the caller's handler, and
					// MainActivity, if AppManager still holds it, reapplies the text size.
					SharedPreferences.Editor et = setting.edit();
					et.putInt("textSize", textSizeLevel);
					et.commit();
					AppConstants.textSizeLevel = textSizeLevel;
					handler.sendEmptyMessage(0);
					MainActivity mainActivity = (MainActivity) AppManager.getAppManager()
							.getActivity(MainActivity.class);
					if (mainActivity != null) {
						mainActivity.changeTextSize();
					}

				}
				// Reached on both buttons, so cancel and confirm both close the dialog.
				DialogUtils.getInstance().dismissDialog();
			}
		};
		textbutton1.setOnClickListener(listener);
		textbutton2.setOnClickListener(listener);
		DialogUtils.getInstance().showCoustomDialog(activity, setTextSizeDialog);

	}

	/**
	 * Posts with a 10 ms delay so the request runs after the current layout work. The keyboard is
	 * only requested when the input method reports an active view.
	 */
	public static void showSoftwareByView(final View view) {
		if (view == null) {
			return;
		}
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (m != null && m.isActive()) {
					m.showSoftInput(view, 0);
				}
			}

		}, 10);
	}

	/**
	 * Hides the keyboard using the given view's window token. A null activity or view returns at
	 * once, and any exception from the input method is swallowed.
	 */
	public static void closeInputSoft(final Activity activity, View view) {
		if (activity == null)
			return;
		if (view == null)
			return;
		try {
			InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (m != null && m.isActive()) {
				m.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Receives a dialog's result: the upgrade and task dialogs pass null, and the reward dialog
	 * passes its one-element selection list.
	 */
	public abstract interface OkCallback {
		abstract void doOk(List<Object> data);
	}

	/**
	 * Shared by showUpgrade and showIntoAppDialog. Each clears it after calling it, so a set
	 * callback fires at most once. In rewardAuthor, a parameter with the same name hides this
	 * field.
	 */
	private static OkCallback callback;

	/**
	 * Shows the previous and the new rank icons and names, plus the points still needed for the
	 * next rank. levelId must be a decimal string, because the parse below is outside the try
	 * block.
	 */
	public static void showUpgrade(final Activity activity, final String levelId) {
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		View upgrade = activity.getLayoutInflater().inflate(R.layout.dialog_upgrade, null);
		ViewGroup.LayoutParams rootParams = upgrade.findViewById(android.R.id.content).getLayoutParams();
		rootParams.width = (int) (ScreenUtils.getWidthPixels() * 0.85D);
		ImageView close = (ImageView) upgrade.findViewById(R.id.image_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}

		});

		ImageView image_rank1 = (ImageView) upgrade.findViewById(R.id.image_rank1);
		ImageView image_rank3 = (ImageView) upgrade.findViewById(R.id.image_rank3);
		int rankId = Integer.parseInt(levelId);
		TextView tv_ok = (TextView) upgrade.findViewById(R.id.tv_ok);
		TextView text_level1 = (TextView) upgrade.findViewById(R.id.text_level1);
		TextView text_level3 = (TextView) upgrade.findViewById(R.id.text_level3);
		TextView text_next = (TextView) upgrade.findViewById(R.id.text_next);

		// The previous rank is the new one minus one: levelId "5" shows rank 4 moving to rank 5.
		int level = rankId - 1;
		// If any rank lookup throws, the stack trace is printed and the dialog is not shown at
		// all.
		try {
			MilitaryRankManager.displayRankIcon(activity, image_rank1, level);
			MilitaryRankManager.displayRankIcon(activity, image_rank3, rankId);
			MilitaryRankManager.setRankName(text_level1, level);
			MilitaryRankManager.setRankName(text_level3, rankId);
		} catch (Exception e2) {
			e2.printStackTrace();
			return;
		}
		// Below rank 19, the gap is the score of rankId + 1 minus the score of rankId. For
		// example, scores "800" and "500" give 300 points still needed. At 19 or above, the
		// top-rank text is shown instead.
		if (rankId < 19) {
			int nextId = rankId + 1;
			String rankScore1 = MilitaryRankManager.getRankScore(nextId);
			String rankScore2 = MilitaryRankManager.getRankScore(rankId);
			int int1 = Integer.parseInt(rankScore1) - Integer.parseInt(rankScore2);
			String rankName = MilitaryRankManager.getRankName(nextId);
			text_next.setText(AppApplication.getApp().getString(R.string.appviewutils_upgrade) + rankName
					+ AppApplication.getApp().getString(R.string.appviewutils_bad) + int1 + AppApplication.getApp().getString(R.string.appviewutils_jf));
		} else {
			text_next.setText(AppApplication.getApp().getString(R.string.appsizeutils_hight));
		}
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
				if (callback != null) {
					callback.doOk(null);
					callback = null;
				}
			}
		});

		DialogUtils.getInstance().showCoustomDialog(activity, upgrade);
	}

	/**
	 * setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum width
	 * and height before it is placed on the left with 5 pixels of padding.
	 */
	public static void setTextLeftImage(final Context context, final TextView tv, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
		tv.setCompoundDrawablePadding(5);
	}

	/**
	 * Opens a five-option reward picker. Choosing an option highlights it, stores "1" to "5" in
	 * the selection, and shows the matching author from authorList. authorList needs at least five
	 * entries once an option is clicked, and callback must be non-null when text1 confirms.
	 */
	public static void rewardAuthor(final Activity activity, final OkCallback callback, final List<String> authorList) {

		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		View upgrade = LayoutInflater.from(activity).inflate(R.layout.reward_dialog, null);
		ViewGroup.LayoutParams rootParams = upgrade.findViewById(android.R.id.content).getLayoutParams();
		rootParams.width = (int) (ScreenUtils.getWidthPixels() * 0.85D);

		final TextView title = (TextView) upgrade.findViewById(R.id.reward_title);
		final View one = upgrade.findViewById(R.id.reward_one);
		final View two = upgrade.findViewById(R.id.reward_two);
		final View three = upgrade.findViewById(R.id.reward_three);
		final View four = upgrade.findViewById(R.id.reward_four);
		final View five = upgrade.findViewById(R.id.reward_five);
		View textbutton1 = upgrade.findViewById(android.R.id.text1);
		View textbutton2 = upgrade.findViewById(android.R.id.text2);

		// Html.fromHtml lets the title string and the author entry carry simple HTML markup.
		title.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.appviewutils_author) + authorList.get(0)));
		one.setBackgroundResource(R.drawable.reward_gold_day_press);

		// A one-element list lets the anonymous listener change the choice, since the captured
		// local must be final. It starts at "1" to match the first option, which is highlighted
		// above.
		final List<Object> selected = new ArrayList<Object>();
		selected.add("1");
		View.OnClickListener listener;
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// id indexes authorList. It stays 0 for the default case, so an unexpected view id
				// resets the title to the first author.
				int id = 0;
				int id2 = v.getId();
				switch (id2) {
				case R.id.reward_one:
					two.setBackgroundResource(R.drawable.reward_gold_day);
					three.setBackgroundResource(R.drawable.reward_gold_day);
					four.setBackgroundResource(R.drawable.reward_gold_day);
					five.setBackgroundResource(R.drawable.reward_gold_day);
					one.setBackgroundResource(R.drawable.reward_gold_day_press);
					selected.set(0, "1");
					id = 0;
					break;
				case R.id.reward_two:
					one.setBackgroundResource(R.drawable.reward_gold_day);
					three.setBackgroundResource(R.drawable.reward_gold_day);
					four.setBackgroundResource(R.drawable.reward_gold_day);
					five.setBackgroundResource(R.drawable.reward_gold_day);
					two.setBackgroundResource(R.drawable.reward_gold_day_press);
					selected.set(0, "2");
					id = 1;
					break;
				case R.id.reward_three:
					two.setBackgroundResource(R.drawable.reward_gold_day);
					one.setBackgroundResource(R.drawable.reward_gold_day);
					four.setBackgroundResource(R.drawable.reward_gold_day);
					five.setBackgroundResource(R.drawable.reward_gold_day);
					three.setBackgroundResource(R.drawable.reward_gold_day_press);
					selected.set(0, "3");
					id = 2;
					break;
				case R.id.reward_four:
					two.setBackgroundResource(R.drawable.reward_gold_day);
					three.setBackgroundResource(R.drawable.reward_gold_day);
					one.setBackgroundResource(R.drawable.reward_gold_day);
					five.setBackgroundResource(R.drawable.reward_gold_day);
					four.setBackgroundResource(R.drawable.reward_gold_day_press);
					selected.set(0, "4");
					id = 3;
					break;
				case R.id.reward_five:
					one.setBackgroundResource(R.drawable.reward_gold_day);
					three.setBackgroundResource(R.drawable.reward_gold_day);
					four.setBackgroundResource(R.drawable.reward_gold_day);
					two.setBackgroundResource(R.drawable.reward_gold_day);
					five.setBackgroundResource(R.drawable.reward_gold_day_press);
					selected.set(0, "5");
					id = 4;
					break;
				// Confirm and cancel return before the title update. Only confirm passes the
				// selection to the callback.
				case android.R.id.text1:
					DialogUtils.getInstance().dismissDialog();
					callback.doOk(selected);
					return;
				case android.R.id.text2:
					DialogUtils.getInstance().dismissDialog();
					return;
				default:
					break;
				}
				title.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.appviewutils_author) + authorList.get(id)));
			}
		};
		one.setOnClickListener(listener);
		two.setOnClickListener(listener);
		three.setOnClickListener(listener);
		four.setOnClickListener(listener);
		five.setOnClickListener(listener);
		textbutton1.setOnClickListener(listener);
		textbutton2.setOnClickListener(listener);

		DialogUtils.getInstance().showCoustomDialog(activity, upgrade);
	}
	/**
	 * Each non-null row gets a listener that closes the shared dialog, starts its activity and
	 * plays the slide-in transition. Null rows are skipped. The context must be an Activity for
	 * the overridePendingTransition cast.
	 */
	public  static void setClickListener(final Context context,View taskType1Layout,View taskType2Layout,View taskType3Layout,View taskType4Layout){
		if(taskType1Layout!=null){
			taskType1Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtils.getInstance().dismissDialog();
					Intent intent = new Intent(context,ReplyActivity.class);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
			});
		}
		if(taskType2Layout!=null){
			taskType2Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.getInstance().dismissDialog();
					Intent intent = new Intent(context,NewsShareActivity.class);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
			});
		}
		if(taskType3Layout!=null){
			taskType3Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtils.getInstance().dismissDialog();
					Intent intent = new Intent(context,GodReplyActivity.class);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
			});
		}
		if(taskType4Layout!=null){
			taskType4Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtils.getInstance().dismissDialog();
					Intent intent = new Intent(context,InviteActivity.class);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
			});
		}
	}

}
