/*
 * Drives the settings screen: onCreate binds the views, then loadSettings fills the switches and
 * labels from the shared app config preferences. Each switch tap writes its state back through
 * saveSwitchState, which also copies some values into static AppConstants fields, and onDestroy
 * saves every switch once more before the screen goes away. Cache size is summed on a worker
 * thread and posted back to the UI thread, and clearing the cache likewise deletes on a worker
 * thread while a Handler updates the screen. Row taps also start an update check, open the app
 * market, show an about page, open the account page or start a login, and five taps on the title
 * show the channel name.
 */
package com.teldero.view.set;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.DialogUtils.OnDialogTwoBtnClick;
import com.velbenix.appupdate.core.UpdateManager;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.velbenix.appupdate.utils.PreferenceStore;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.LoginCallback;
import com.teldero.config.AppConstants;
import com.teldero.customview.SwitchButton;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppInfoUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.user.info.UserInfoActivity;

import java.io.File;

public class SetActivity extends BaseActivity implements OnClickListener {
	private SwitchButton wifiSwitch;
	private TextView textSizeView, versionSizeView, redDotView, cacheSizeView;
	private SwitchButton pushSwitch, imSwitch, summarySwitch, autoVersionSwitch, musicSwitch;
	private RelativeLayout aboutLayout, textSizeLayout, ratingLayout, accountLayout, versionLayout, clearLayout;
	/**
	 * Written by the background sizing thread and read inside runOnUiThread once that thread has
	 * finished summing.
	 */
	private long cacheSize;
	/**
	 * Counts title taps across the life of this activity; it is reset to 0 only after reaching 5.
	 */
	private int clickCount;
	/**
	 * Assigned in loadSettings; saveSwitchState uses it, so it must be set before any switch is
	 * saved.
	 */
	private SharedPreferences appConfigPrefs;
	/**
	 * Five labels, indexed 0 to 4, by the stored text size level; they are built when the activity
	 * object is created, using the application instance.
	 */
	private String[] textSizeOptions = { AppApplication.getApp().getString(R.string.set_textsize_xiao),
			AppApplication.getApp().getString(R.string.set_textsize_zhong),
			AppApplication.getApp().getString(R.string.set_textsize_da),
			AppApplication.getApp().getString(R.string.set_textsize_teda),
			AppApplication.getApp().getString(R.string.set_textsize_chaoda) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set1);
		// Views must be bound before loadSettings writes values into them.
		initViews();
		loadSettings();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		TextView head_title = (TextView) findViewById(R.id.page_head_title);
		head_title.setText(getString(R.string.left_drawer_item_setting));
		head_title.setOnClickListener(this);
		wifiSwitch = (SwitchButton) findViewById(R.id.option_wifi);
		textSizeView = (TextView) findViewById(R.id.textView_size);
		redDotView = (TextView) findViewById(R.id.red_text);
		cacheSizeView = (TextView) findViewById(R.id.clear);
		versionSizeView = (TextView) findViewById(R.id.option_version_size);
		imSwitch = (SwitchButton) findViewById(R.id.option_im);
		pushSwitch = (SwitchButton) findViewById(R.id.option_pull);
		summarySwitch = (SwitchButton) findViewById(R.id.option_summary);
		autoVersionSwitch = (SwitchButton) findViewById(R.id.option_autoVersion);
		musicSwitch = (SwitchButton) findViewById(R.id.option_music);
		aboutLayout = (RelativeLayout) findViewById(R.id.option_about);
		textSizeLayout = (RelativeLayout) findViewById(R.id.option_textsize);
		ratingLayout = (RelativeLayout) findViewById(R.id.option_pingfen);
		accountLayout = (RelativeLayout) findViewById(R.id.option_zhanghao);
		versionLayout = (RelativeLayout) findViewById(R.id.option_vertion);
		clearLayout = (RelativeLayout) findViewById(R.id.option_clear);
		aboutLayout.setOnClickListener(this);
		autoVersionSwitch.setOnClickListener(this);
		textSizeLayout.setOnClickListener(this);
		ratingLayout.setOnClickListener(this);
		imSwitch.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);
		summarySwitch.setOnClickListener(this);
		musicSwitch.setOnClickListener(this);
		wifiSwitch.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
	}

	/**
	 * 加载设置项目
	 */
	private void loadSettings() {
		appConfigPrefs = AppApplication.getApp().getAppConfigFile();
		// The stored level is used directly as the array index; with no stored value it defaults
		// to 1, the second label.
		textSizeView.setText(textSizeOptions[appConfigPrefs.getInt(AppConstants.prefTextSize, 1)]);
		wifiSwitch.setChecked(appConfigPrefs.getBoolean(AppConstants.prefIsWifi, false));
		// Folder sizes are summed off the UI thread, and the label is set later through
		// runOnUiThread.
		new Thread() {
			public void run() {
				cacheSize = AppFileUtils.getFolderSize(new File(AppConstants.imgCacheDir));
				cacheSize += AppFileUtils.getFolderSize(AppFileUtils.getOffLineFile());
				cacheSize += AppFileUtils.getFolderSize(new File(AppConstants.externalStorageRoot
						+ AppConstants.fileSeparator + "Android" + AppConstants.fileSeparator + "data"
						+ AppConstants.fileSeparator + "com.teldero.app"));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Integer division drops the remainder, for example 5,767,168 bytes gives
						// 5 and the label reads "5MB".
						cacheSizeView.setText(cacheSize / (1024 * 1024) + "MB");
					}
				});
			}
		}.start();
		String versionName = PreferenceStore.getInstance(this).getVersion();
		String installType = PreferenceStore.getInstance(this).getINSTALL_TYPE();
		// The red dot is set only when an install type is stored and parses to a non-zero number;
		// otherwise its visibility keeps the layout default.
		if (!TextUtils.isEmpty(installType) && Integer.parseInt(installType) != 0) {
			if (versionName != null && !TextUtils.isEmpty(versionName)) {
				String versionCodePackage = AppUtils.getVersion(this);
				try {
					// Both strings are compared as integers, for example stored "120" against
					// installed "118" shows the dot, while a non-numeric value hides it in the
					// catch below.
					if (versionCodePackage != null && Integer.parseInt(versionName) > Integer.parseInt(versionCodePackage)) {
						redDotView.setVisibility(View.VISIBLE);
					} else {
						redDotView.setVisibility(View.GONE);
					}
				} catch (NumberFormatException e) {
					redDotView.setVisibility(View.GONE);
				}
			}
		}
		versionSizeView.setText(AppInfoUtils.getVersionName());
		pushSwitch.setChecked(appConfigPrefs.getBoolean(AppConstants.prefIsPull, true));
		imSwitch.setChecked(appConfigPrefs.getBoolean(AppConstants.prefIsPullIm, false));
		summarySwitch.setChecked(appConfigPrefs.getBoolean(AppConstants.prefIsSummary, false));
		autoVersionSwitch.setChecked(appConfigPrefs.getBoolean(AppConstants.prefIsVersion, true));
		musicSwitch.setChecked(appConfigPrefs.getBoolean(AppConstants.prefIsMusic, true));
	}

	/**
	 * 设置字体大小
	 **/
	private void showTextSizeDialog() {
		// A Handler created here is bound to the UI thread's looper. Any message refreshes the
		// label from the global AppConstants.textSizeLevel, and the message content is ignored.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				textSizeView.setText(textSizeOptions[AppConstants.textSizeLevel]);
			}
		};
		PullToRefreshUtils.showSetTextSize(this, appConfigPrefs, handler);
	}

	@Override
	protected void onDestroy() {
		// The null checks cover the case where the views were never bound. Each switch is saved
		// again here, so its last state is stored even without a click event.
		if (wifiSwitch != null) {
			saveSwitchState(wifiSwitch, AppConstants.prefIsWifi);
		}
		if (summarySwitch != null) {
			saveSwitchState(summarySwitch, AppConstants.prefIsSummary);
		}
		if (musicSwitch != null) {
			saveSwitchState(musicSwitch, AppConstants.prefIsMusic);
		}
		if (autoVersionSwitch != null) {
			saveSwitchState(autoVersionSwitch, AppConstants.prefIsVersion);
		}
		if (pushSwitch != null) {
			saveSwitchState(pushSwitch, AppConstants.prefIsPull);
			// The push service is turned on or off to match the saved switch, the same as in the
			// click handler.
			if (pushSwitch.isChecked()) {
				PushManager.getInstance().turnOnPush(this);
			} else {
				PushManager.getInstance().turnOffPush(this);
			}
		}
		if (imSwitch != null) {
			saveSwitchState(imSwitch, AppConstants.prefIsPullIm);
		}
		super.onDestroy();
	}

	/**
	 * commit writes the value synchronously. Depending on the key, the value is also copied into a
	 * static AppConstants field, so other code sees the change at once: for example, checking the
	 * wifi switch sets imageLoadMode to 2, and clearing it sets 1.
	 */
	private void saveSwitchState(SwitchButton switchButton, final String pref) {
		SharedPreferences.Editor editor = appConfigPrefs.edit();
		editor.putBoolean(pref, switchButton.isChecked());
		editor.commit();
		if (pref.equals(AppConstants.prefIsWifi)) {
			AppConstants.imageLoadMode = switchButton.isChecked() ? 2 : 1;
		} else if (pref.equals(AppConstants.prefIsSummary)) {
			AppConstants.showNewsAbstract = switchButton.isChecked();
		} else if (pref.equals(AppConstants.extraSwitchOn)) {
			AppConstants.extraSwitchOn = switchButton.isChecked();
		}
	}

	// 清除缓存确认
	private void showClearCacheDialog() {
		// Clearing starts only from the OK button; cancel does nothing.
		DialogUtils.getInstance().showTwoBtnDialog(this,
				AppApplication.getApp().getString(R.string.myarcriesactivity_ts),
				AppApplication.getApp().getString(R.string.userpagefragment_clearcache), null, null, new OnDialogTwoBtnClick() {

					@Override
					public void onOkClick() {
						clearCache();
					}

					@Override
					public void onCancleClick() {
					}
				});
	}

	// 清除缓存
	private void clearCache() {
		DialogUtils.getInstance().showProgressDialog(this, "正在删除");
		// Created on the UI thread, so handleMessage runs there and can update the views and
		// dismiss the progress dialog.
		final Handler clearHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				onCacheCleared();
				cacheSizeView.setText("0MB");
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_clearcacheyes));
			}
		};
		Thread cacheCleanTask = new Thread() {
			public void run() {
				// Queues the completion message 200 ms after the thread starts, before the
				// deletions below run.
				clearHandler.sendEmptyMessageDelayed(0, 200);
				// Several cache folders are cleared in turn, then the database data.
				AppFileUtils.clearCache(new File(AppConstants.externalStorageRoot + AppConstants.fileSeparator
						+ "mierjunshi"));
				AppFileUtils.clearCache(AppFileUtils.getOffLineFile());
				AppFileUtils.clearCache(AppFileUtils.getShareCacheFile());
				AppFileUtils.clearCache(new File(AppConstants.externalStorageRoot + AppConstants.fileSeparator
						+ "Android" + AppConstants.fileSeparator + "data" + AppConstants.fileSeparator
						+ "com.teldero.app"));
				// 清空数据库
				AppFileUtils.cleanDbData();
			};
		};
		cacheCleanTask.start();
	}

	/**
	 * 缓存被清除
	 */
	private void onCacheCleared() {
	}

	/**
	 * 打开应用市场
	 */
	private void openMarket() {
		// Asks the installed market app for this package's details page; if nothing can handle the
		// market URI, the catch below shows a toast.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.userpagefragment_nomark));
		}
	}

	@Override
	public void onClick(View v) {
		// Each clickable view is dispatched by its id; the switches save their new state at once.
		if (v.getId() == R.id.option_textsize) {
			showTextSizeDialog();
		} else if (v.getId() == R.id.option_about) {
			// 关于我们
			Intent intent1 = new Intent(this, PayDetailsActivity.class);
			intent1.putExtra("url", "http://s-app.example/static/mission/aboutus.html");
			intent1.putExtra("title", "关于我们");
			startActivity(intent1);
		} else if (v.getId() == R.id.option_vertion) {
			// Starts an update check with the user id, using the update and download listeners
			// defined below.
			UpdateManager.getInstance(getBaseContext()).postDatas1(this,
					AppApplication.getApp().getUserId_2(), updateListener, downloadListener);
		} else if (v.getId() == R.id.option_clear) {
			showClearCacheDialog();
		} else if (v.getId() == R.id.option_autoVersion) {
			saveSwitchState(autoVersionSwitch, AppConstants.prefIsVersion);
		} else if (v.getId() == R.id.option_im) {
			saveSwitchState(imSwitch, AppConstants.prefIsPullIm);
		} else if (v.getId() == R.id.option_music) {
			saveSwitchState(musicSwitch, AppConstants.prefIsMusic);
		} else if (v.getId() == R.id.option_pull) {
			saveSwitchState(pushSwitch, AppConstants.prefIsPull);
			if (pushSwitch.isChecked()) {
				PushManager.getInstance().turnOnPush(this);
			} else {
				PushManager.getInstance().turnOffPush(this);
			}
		} else if (v.getId() == R.id.option_summary) {
			saveSwitchState(summarySwitch, AppConstants.prefIsSummary);
		} else if (v.getId() == R.id.option_wifi) {
			saveSwitchState(wifiSwitch, AppConstants.prefIsWifi);
		} else if (v.getId() == R.id.option_zhanghao) {
			// The account page opens only when the user is logged in and user info is present;
			// otherwise the login flow starts, and its success callback does nothing.
			if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null) {
				Intent intent = new Intent();
				intent.setClass(this, UserInfoActivity.class);
				intent.putExtra("onBack", "intent_key_onback_zhuye");
				startActivity(intent);
			} else {
				// 没有登录或者个人信息为空 弹出登录界面
				LoginManager.getInstence().login(this, true,
						new LoginCallback() {
							@Override
							public void onLoginSuccess(UserInfo userInfo) {
							}
						});
			}
		} else if (v.getId() == R.id.option_pingfen) {
			openMarket();
		} else if (v.getId() == R.id.page_head_title) {
			++clickCount;
			// On the fifth tap, for example, it records a statistics event, shows the channel name
			// and starts the count again from zero.
			if (clickCount >= 5) {
				StatService.onEvent(activity, "1006", getResources().getString(R.string.aboutprotocolactivity_ceshi), 1);
				ToastUtils.makeText(ChannelUtils.getChannelName(this));
				clickCount = 0;
			}
		}
	}

	boolean updateChecked = true;

	private UpdateManager.UpdateListener updateListener = new UpdateManager.UpdateListener() {

		@Override
		public boolean isUpdate(int version, String latestVersion) {
			if (latestVersion == null) {
				return true;
			}
			updateChecked = true;
			if (version == 0 || latestVersion.equals(AppUtils.getVersion(getApplicationContext()))) {
				ToastUtils.makeText("当前是最新版本");
			}
			return true;
		}
	};

	private UpdateManager.DownLoadListener downloadListener = new UpdateManager.DownLoadListener() {

		@Override
		public void start() {
			ToastUtils.makeText("正在下载最新包");
		}

		@Override
		public void finish() {
		}
	};
}
