/*
 * Game detail screen: it loads a game's details from the server, shows them with screenshots, and
 * drives a download, install or open button tied to the shared DownloadManager. onCreate reads the
 * GameList from the intent, binds the views and calls loadDetail, which also sends a statistics
 * report. On a good response loadDetail fills the views, sets the button state from the manager's
 * record or from the GameList itself, and registers a listener that reacts only to events for this
 * game's download URL. Numeric states map to labels in showState: 1 download, 2 downloading, 3
 * waiting, 4 and 6 paused, 5 install, 7 open. onClick acts on those label texts, so the two must
 * stay in step.
 */
package com.teldero.view.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameDetail;
import com.teldero.bean.GameDetailBase;
import com.teldero.bean.GameList;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ImageTagListener;
import com.teldero.customview.LoadView;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.MathUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.download.DownloadListener;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class GameDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText, typeText, sizeText, descText, versionText, updateTimeText, stateText, progressText;
	private Context context = this;
	private LoadView loadView;
	private GameList gameList;
	/**
	 * readIntent overwrites this with the parameter1 extra, which becomes 0 when that extra is
	 * missing. It is sent as from in the statistics report.
	 */
	private int source = 1;// 来源
	/** 游戏详情 */
	private GameDetail gameDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_details);
		MobclickAgent.onEvent(activity, "1163", "游戏详情");
		findViewById(R.id.ll_imageback_bg).setVisibility(View.GONE);
		// readIntent must run first: the title and every request below read gameList.
		readIntent();
		setTitleText(gameList.getName());
		findViews();
		loadDetail();
		DownloadManager.getManager().addListener(null);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			onBackPressed();
		}
		gameList = (GameList) intent.getSerializableExtra("game");
		source = intent.getIntExtra("parameter1", 0);
		// An empty GameList stands in when the extra is missing, so later getters are called on an
		// object rather than on null.
		if (gameList == null) {
			gameList = new GameList();
		}
	}

	private void findViews() {
		progressText = (TextView) findViewById(R.id.text_show_progress);
		updateTimeText = (TextView) findViewById(R.id.game_updatetime);
		screenshotsLayout = (LinearLayout) findViewById(R.id.ll_imageview);
		downloadButton = (TextView) findViewById(R.id.game_download);
		versionText = (TextView) findViewById(R.id.game_version);
		titleText = (TextView) findViewById(R.id.game_title);
		stateText = (TextView) findViewById(R.id.game_state);
		typeText = (TextView) findViewById(R.id.game_type);
		sizeText = (TextView) findViewById(R.id.game_size);
		descText = (TextView) findViewById(R.id.game_desc);
		loadView = (LoadView) findViewById(R.id.loadView);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		progressBar = (SeekBar) findViewById(R.id.seekbar);
		progressText.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		downloadButton.setOnClickListener(this);
		stateText.setOnClickListener(this);
		loadView.setOnClickListener(this);
	}

	private LinearLayout screenshotsLayout;
	private ImageView iconView;
	private TextView downloadButton;
	private SeekBar progressBar;

	/**
	 * Shows the loading page, then fetches the detail by game id. The download state is set and
	 * the listener registered only after a good response, so download events are ignored until the
	 * detail exists.
	 */
	private void loadDetail() {
		loadView.showLoadPage();
		// The statistics call is sent each time the detail loads, including retries, and its
		// response is ignored.
		reportStatistics();
		HttpClient2 netUtils = new HttpClient2();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "getDetail");
		params.addBodyParameter("id", gameList.getId());
		netUtils.post(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				loadView.showErrorPage();
			}

			@Override
			public void onSuccess(String result) {
				GameDetailBase json;
				try {
					json = JSONObject.parseObject(result, GameDetailBase.class);
				} catch (Exception e) {
					e.printStackTrace();
					json = null;
				}
				// A body that cannot be parsed, a non-zero error code (its message is shown) and a
				// missing data object each end on the error page, with the listener left
				// unregistered.
				if (json == null) {
					loadView.showErrorPage();
					return;
				}
				if (json.error != 0) {
					loadView.showErrorPage(json.msg);
					return;
				}
				gameDetail = json.getData();
				if (gameDetail == null) {
					loadView.showErrorPage();
					return;
				}
				bindDetail();
				// With the intent flag "1", the state comes from the DownloadManager record for
				// the URL; without it, the state comes from the state and progress carried in the
				// GameList.
				if ("1".equals(getIntent().getStringExtra("flag"))) {
					refreshDownloadState(gameList.getDownloadUrl());
				} else {
					refreshLocalState();
				}
				registerListener();
				loadView.showSuccess();
			}
		});
	}

	private void reportStatistics() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Statistics", "patch");
		params.addBodyParameter("type", "0");
		params.addBodyParameter("id", gameList.getId());
		params.addBodyParameter("from", source);
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("app_version", AppUtils.getVersionName());
		netUtils.post(params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {

			}
		});
	}

	private void bindDetail() {
		// 绑定数据
		ImageLoaderHelper.getInstance().loadNormalImage(iconView, gameDetail.getIconUrl());
		titleText.setText(gameDetail.getName());
		typeText.setText(gameDetail.getTag());
		sizeText.setText(gameDetail.getApkSize());
		descText.setText(gameDetail.getDescription());
		updateTimeText.setText(gameDetail.getUpdateTime());
		versionText.setText(gameDetail.getVersionName());
		String[] screenshots;
		try {
			// Screenshot URLs arrive as one comma-separated string. If that string cannot be read,
			// null is passed on and the screenshot area is hidden.
			screenshots = gameDetail.getScreenshotsUrl().split(",");
		} catch (Exception e) {
			e.printStackTrace();
			screenshots = null;
		}
		showScreenshots(screenshots);
	}

	private void showScreenshots(String[] screenshots) {
		if (screenshots == null || screenshots.length == 0) {
			screenshotsLayout.setVisibility(View.GONE);
			return;
		}
		// All screenshots go into one horizontal row, which is appended to the screenshot
		// container.
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0, j = screenshots.length; i < j; i++) {
			final ImageView screenshotView = new ImageView(this);
			// Each shot starts as a portrait box of height size and width 9/16 of it. For example,
			// on a 1080-pixel-wide screen, size is (1080-100)/2 = 490, so the box starts at about
			// 275 x 490 with a 5-pixel right margin.
			final float size = (ScreenUtils.getWidthPixels() - 100) / 2;
			LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams((int) (9 * size / 16), (int) size);
			pLayoutParams.setMargins(0, 0, 5, 0);
			screenshotView.setLayoutParams(pLayoutParams);
			ImageLoaderHelper.getInstance().loadBigImage(screenshots[i], screenshotView, new ImageTagListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (loadedImage == null) {
						return;
					}
					// Once the bitmap loads, the height stays at size and the width follows the
					// image's aspect ratio. For example, with size 490, a 1280 x 720 image gets a
					// width of 490 * 1280 / 720, about 871. If no bitmap arrives, the box keeps
					// its starting size.
					final float width = size * loadedImage.getWidth() / loadedImage.getHeight();
					screenshotView.getLayoutParams().width = (int) width;
					screenshotView.getLayoutParams().height = (int) size;
					screenshotView.requestLayout();
				}
			});
			screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
			linearLayout.addView(screenshotView);
		}
		screenshotsLayout.addView(linearLayout);
	}

	private void registerListener() {
		DownloadManager.getManager().addListener(downloadListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadManager.getManager().removeListener(downloadListener);
	}

	/**
	 * When AppFileUtils.fixApp returns false for the APK file derived from the download URL, a
	 * fresh download starts. Otherwise the manager's record for that URL is set to state 7 (open)
	 * and saved.
	 */
	private void startDownload(GameList gameList) {
		if (!AppFileUtils.fixApp(this, AppFileUtils.getApkFileByUrl(gameList.getDownloadUrl()))) {
			startLoadingGame(gameList);
		} else {
			AppDownloadInfo info = DownloadManager.getManager().getDownLoadInfo(gameList.getDownloadUrl());
			info.setState(7);
			DownloadManager.getManager().saveCurrentState(info, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// -1 is Activity.RESULT_OK, so a caller that started this screen for a result gets OK
			// whether the user leaves by the back key or by the title-bar back.
			setResult(-1, null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doBack(View v) {
		setResult(-1, null);

		super.doBack(v);
	}

	/**
	 * The install and open labels both come here: if the package cannot be opened, the install or
	 * download path in startDownload follows.
	 */
	private void openOrInstall(GameList gameList) {
		if (!AppFileUtils.openApp(this, gameList.getPackageName())) {
			startDownload(gameList);
		}
	}

	/**
	 * A new AppDownloadInfo is built from the GameList for each start, and the buttons are then
	 * updated from whatever record the manager holds for the URL.
	 */
	private void startLoadingGame(GameList gameList) {
		AppDownloadInfo info = new AppDownloadInfo();
		info.setGameList(gameList);
		info.setName(gameList.getName());
		DownloadManager.getManager().startLoading(info,this);
		refreshState(gameList.getDownloadUrl());
	}

	private void pauseDownload2(String url) {
		DownloadManager.getManager().pauseDownload(url);
		refreshStateByUrl(url);
	}

	private void resumeDownload(AppDownloadInfo info) {
		DownloadManager.getManager().startLoading(info,this);
		refreshState(info.getDownloadUrl());
	}

	/**
	 * Does nothing until the detail has loaded or when the manager has no record. It shows the
	 * record's raw state without the file checks that refreshDownloadState makes.
	 */
	private void refreshState(String url) {
		if (gameDetail == null) {
			return;
		}
		AppDownloadInfo info = DownloadManager.getManager().getDownLoadInfo(url);
		if (info == null) {
			return;
		}
		showState(info.getState(), info.getLoadProgress());
	}

	private void updateProgress(double process, AppDownloadInfo info) {
		if (gameDetail == null) {
			return;
		}
		// The text shows the progress rounded by MathUtils.round to 2 places. The bar takes the
		// truncated whole number, so 42.7 fills it to 42.
		progressText.setText(MathUtils.round(process, 2) + "%");
		progressBar.setProgress((int) process);
		
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
		// the bar shows.
		if (downloadButton.getVisibility() == View.VISIBLE) {
			downloadButton.setVisibility(View.INVISIBLE);
		}
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (progressText.getVisibility() != View.VISIBLE) {
			progressText.setVisibility(View.VISIBLE);
		}
	}

	private void onDownloadSuccess(final AppDownloadInfo info) {
		if (gameDetail == null) {
			return;
		}
		refreshDownloadState(info.getDownloadUrl());
	}

	private void onDownloadError(final AppDownloadInfo info) {
		if (gameDetail == null) {
			return;
		}
		refreshDownloadState(info.getDownloadUrl());
		// After a failed download, the state is reset from the manager and a dialog offers to
		// retry. The retry starts the same info again; cancel does nothing.
		DialogUtils.getInstance().showTwoBtnDialog(this, "失败提示", "网络不稳定，是否重新下载“" + info.getName() + "”", "下载", "取消",
				new DialogUtils.OnDialogTwoBtnClick() {

					@Override
					public void onOkClick() {
						resumeDownload(info);
					}

					@Override
					public void onCancleClick() {
					}
				});
	}

	private void refreshStateByUrl(String url) {
		if (gameDetail == null) {
			return;
		}
		refreshDownloadState(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen, for example from an installer, rechecks the state, but only
		// once the detail has loaded.
		if (this.gameDetail != null && gameList != null) {
			refreshDownloadState(this.gameList.getDownloadUrl());
		}
	}

	/**
	 * Works out the state from the manager's record, the installed package and the APK file. No
	 * record gives 1. An installed package gives 7. A record at 7 whose app is no longer installed
	 * becomes 5 if its file has at least 200 bytes, otherwise 1. A record at 5 falls back to 1
	 * when its file is missing or smaller than 200 bytes.
	 */
	private void refreshDownloadState(String url) {
		AppDownloadInfo info = DownloadManager.getManager().getDownLoadInfo(url);
		if (info == null) {
			showState(1, 0);
			return;
		}

		if (isInstalled(this, gameList.getPackageName())) {
			showState(7, 0);
			return;
		}
		if (info.getState() == 7) {
			// The record's state is changed in place, so the manager's copy also holds the
			// corrected value.
			File file = AppFileUtils.getApkFileByUrl(info.getFilePath());
			if (file.exists() && file.length() >= 200) {
				info.setState(5);
			} else {
				info.setState(1);
			}
		} else if (info.getState() == 5) {
			File file = AppFileUtils.getApkFileByUrl(info.getFilePath());
			if (!file.exists() || file.length() < 200) {
				info.setState(1);
			}
		}
		showState(info.getState(), info.getLoadProgress());
	}

	/**
	 * Applies the same rules as refreshDownloadState, using the GameList's own state and progress
	 * and the APK file for its download URL, without asking the manager.
	 */
	private void refreshLocalState() {
		if (isInstalled(this, gameList.getPackageName())) {
			showState(7, 0);
			return;
		}
		if (gameList.getState() == 7) {
			File file = AppFileUtils.getApkFileByUrl(gameList.getDownloadUrl());
			if (file.exists() && file.length() >= 200) {
				gameList.setState(5);
			} else {
				gameList.setState(1);
			}
		} else if (gameList.getState() == 5) {
			File file = AppFileUtils.getApkFileByUrl(gameList.getDownloadUrl());
			if (!file.exists() || file.length() < 200) {
				gameList.setState(1);
			}
		}
		showState(gameList.getState(), gameList.getLoadProgress());
	}

	public boolean isInstalled(Context context, String pkg) {
		return AppUtils.isInstalled(context, pkg);
	}

	/**
	 * Each callback except onStart first compares the event's URL with this game's download URL,
	 * so downloads of other games do not change this screen. onStart logs an event for any
	 * download.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onSuccess(AppDownloadInfo info) {
			if (info.getDownloadUrl().equals(gameList.getDownloadUrl())) {
				MobclickAgent.onEvent(context, "1151", "军游游戏下载成功");
				onDownloadSuccess(info);
			}
		}

		@Override
		public void onStart(AppDownloadInfo info) {
			MobclickAgent.onEvent(context, "1151", "军游游戏请求");
		}

		@Override
		public void onLoading(double process, AppDownloadInfo info) {
			if (info.getDownloadUrl().equals(gameList.getDownloadUrl())) {
				updateProgress(process, info);
				// Progress events also switch the state text to downloading, so a tap on it then
				// pauses.
				stateText.setText("下载中");
			}
		}

		@Override
		public void onError(AppDownloadInfo info) {
			if (info.getDownloadUrl().equals(gameList.getDownloadUrl())) {
				onDownloadError(info);
				MobclickAgent.onEvent(context, "1151", "军游游戏下载失败");
			}
		}

		@Override
		public void onCancle(AppDownloadInfo info) {
			if (info.getDownloadUrl().equals(gameList.getDownloadUrl())) {
				refreshStateByUrl(info.getDownloadUrl());
			}
		}
	};

	/**
	 * Sets the visibility and labels of the bar, button and text for one state. The labels set
	 * here are the texts onClick compares against. States 4 and 6 look the same, and an unknown
	 * state leaves the views as they are.
	 */
	private void showState(int state, double process) {
		switch (state) {
		case 1:
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setEnabled(true);
			downloadButton.setText("下载");
			stateText.setText("下载");
			progressBar.setProgress(0);
			break;
		case 2:
			progressBar.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			progressText.setVisibility(View.VISIBLE);
			// Unlike updateProgress, this shows the unrounded value.
			progressText.setText(process + "%");
			progressBar.setProgress((int) process);
			stateText.setText("下载中");
			break;
		case 3:
			progressBar.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.GONE);
			downloadButton.setText("等待中");
			stateText.setText("等待中");
			break;
		case 4:
			progressBar.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText("继续下载");
			progressBar.setProgress((int) process);
			stateText.setText("暂停中");
			break;
		case 6:
			progressBar.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.INVISIBLE);
			progressBar.setProgress((int) process);
			progressText.setVisibility(View.VISIBLE);
			progressText.setText("继续下载");
			stateText.setText("暂停中");
			break;
		case 5:
			progressBar.setVisibility(View.INVISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.INVISIBLE);
			downloadButton.setText("安装");
			stateText.setText("安装");
			break;
		case 7:
			progressBar.setVisibility(View.INVISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.INVISIBLE);
			downloadButton.setText("打开");
			stateText.setText("打开");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_download:
		case R.id.game_state:
			// Which action a tap performs depends on the label currently shown, not on a stored
			// state.
			String text = ((TextView) v).getText().toString();
			if ("安装".equals(text)) {
				openOrInstall(gameList);
			} else if ("打开".equals(text)) {
				openOrInstall(gameList);
			} else if ("等待中".equals(text)) {
			} else if ("暂停中".equals(text)) {
				// The paused and download labels start a download only after the detail has
				// loaded.
				if (gameDetail != null) {
					startLoadingGame(gameList);
				}
			} else if ("下载".equals(text)) {
				MobclickAgent.onEvent(activity, "1163", "游戏详情下载");
				if (gameDetail != null) {
					startLoadingGame(gameList);
				}
			} else if ("下载中".equals(text)) {
				pauseDownload2(gameList.getDownloadUrl());
			}
			break;
		// A tap on the load view fetches the detail again.
		case R.id.loadView:
			loadDetail();
			break;
		case R.id.text_show_progress:
			String resumeText = ((TextView) v).getText().toString();
			// The progress text reads "继续下载" only in the paused states, where a tap restarts the
			// download. Any other text, such as a percentage, means a download is running, so a
			// tap pauses it.
			if ("继续下载".equals(resumeText)) {
				startLoadingGame(gameList);
			} else {
				DownloadManager.getManager().pauseDownload(gameList.getDownloadUrl());
				refreshStateByUrl(gameList.getDownloadUrl());
			}
			break;
		default:
			break;
		}
	}
}
