/*
 * Plays the video URL passed in the intent on a full-screen FullVideoView, with custom title and
 * control bars, a seek bar and play and clock check boxes. setupPlayer starts loading. onPrepared
 * starts playback, and onError either reloads silently or turns the loading text into a retry
 * button that calls reLoadVideo. One Handler drives all timing: MSG_REFRESH_SEEKBAR re-posts
 * itself every second to update the labels and seek bar and to save the position to shared
 * preferences, and MSG_HIDE_CONTROLLER slides the bars away. onResume seeks to the saved position,
 * and onBackPressed resets it to zero.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.config.AppConstants;
import com.teldero.customview.FullVideoView;
import com.teldero.utils.AnimUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;

/**
 * 全屏播放视频Activity
 */
public class VideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener,FullVideoView.ActionListener {

	private FullVideoView videoView; // 视频的播放控件
	private TextView loadingText; // 加载状态的文字
	private ProgressBar progressBar; // 加载的进度
	private TextView currentTimeText; // 当前播放的时间
	private TextView totalTimeText; // 播放总时长
	private TextView urlText; // 视频的url，
	private CheckBox playButton;
	private CheckBox clockCheckBox;
	private SeekBar seekBar;
	private SharedPreferences sharedPreferences;
	// 需要播放的视频路径
	private String videoUrl = "";
	// 消息类型，进度刷新，隐藏控件
	private static final int MSG_REFRESH_SEEKBAR = 0, MSG_HIDE_CONTROLLER = 4;
	/**
	 * Built in initViews from AnimUtils and used only by toggleControlView: the title bar uses the
	 * top pair and the control bar the bottom pair.
	 */
	private TranslateAnimation mHiddenAction, mShowAction,mHiddenContorllerAction , mShowContorllerAction;
	private LinearLayout controlLayout;
	private LinearLayout titleLayout;
	// 加载的三个状态，正在加载，加载完成，加载失败
	private final static int LOADING_BEGIN = 1, LOADING_COMLETE = 2,
			LOADING_ERROR = 3;
	/**
	 * Created in initViews, and every delayed hide and progress tick is posted through it, so
	 * removeMessages and hasMessages on it decide which timers are live.
	 */
	private Handler handler;
	/**
	 * Last known playback position in milliseconds, set by the refresh tick (only once duration is
	 * known) or by releasing the seek bar. A nonzero value lets onError retry silently and lets
	 * the tick seek back after a reload.
	 */
	private int savedPosition;
	/**
	 * Set by reLoadVideo and cleared by the refresh tick once it has sought back to savedPosition,
	 * so that seek happens once per reload.
	 */
	private boolean reLoad;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);
		// Must run first, because setState and setupPlayer touch the views it looks up.
		initViews();
		setState(LOADING_BEGIN);
		setupPlayer();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Maps a loading state to view visibility. COMLETE also schedules the bars to hide after 5 s.
	 * ERROR hides the video and makes the loading text a clickable retry button that goes through
	 * onClick. Any other value changes nothing.
	 */
	private void setState(int state) {
		switch (state) {
		case LOADING_BEGIN:
			progressBar.setVisibility(View.VISIBLE);
			toggleControlView(true);
			videoView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(getString(R.string.detail_loading));
			loadingText.setOnClickListener(null);
			break;
		case LOADING_COMLETE:
			toggleControlView(true);
			handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			loadingText.setOnClickListener(null);
			break;
		case LOADING_ERROR:
			toggleControlView(false);
			videoView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setOnClickListener(this);
			loadingText.setText(getString(R.string.detail_refresh));
			break;
		}
	}

	/**
	 * Reloads the same videoUrl. The flag lets the next refresh tick jump back to savedPosition if
	 * it is nonzero.
	 */
	private void reLoadVideo() {
		reLoad = true;
		setState(LOADING_BEGIN);
		setupPlayer();
	}

	/**
	 * @param show
	 *            控制条、文件名部分是否显示
	 */
	private void toggleControlView(boolean show) {
		// While clockCheckBox is checked, showing only re-shows the check box and the bars stay
		// hidden. The visibility checks make sure a slide animation plays only on a real state
		// change.
		if (show) {
			if (clockCheckBox.isChecked()) {
				clockCheckBox.setVisibility(View.VISIBLE);
			} else {
				if (titleLayout.getVisibility() != View.VISIBLE) {
					titleLayout.setVisibility(View.VISIBLE);
					titleLayout.startAnimation(mShowAction);
					titleLayout.setAnimation(mShowAction);
				}

				if (controlLayout.getVisibility() != View.VISIBLE) {
					controlLayout.setVisibility(View.VISIBLE);
					controlLayout.setAnimation(mShowContorllerAction);
					controlLayout.startAnimation(mShowContorllerAction);
				}
				clockCheckBox.setVisibility(View.VISIBLE);
			}
		} else {
			if (controlLayout.getVisibility() == View.VISIBLE) {
				controlLayout.setVisibility(View.GONE);
				controlLayout.setAnimation(mHiddenContorllerAction);
				controlLayout.startAnimation(mHiddenContorllerAction);
			}

			if (titleLayout.getVisibility() == View.VISIBLE) {
				titleLayout.setVisibility(View.GONE);
				titleLayout.setAnimation(mHiddenAction);
				titleLayout.startAnimation(mHiddenAction);
			}
			clockCheckBox.setVisibility(View.GONE);
		}
	}

	protected void onResume() {
		// Reads the position written by each refresh tick, or 0 if none is stored, so returning to
		// the activity resumes near where playback was.
		int sharere=sharedPreferences.getInt(AppConstants.prefVideoPosition, 0);
		videoView.seekTo(sharere);

		handler.sendEmptyMessageDelayed(MSG_REFRESH_SEEKBAR, 1000);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);

		super.onResume();
	}
	public void onBackPressed() {
		// Clears the stored position so the next time the activity opens, it starts from the
		// beginning.
		sharedPreferences.edit().putInt(AppConstants.prefVideoPosition, 0).commit();
		super.onBackPressed();
	}

	private void initViews() {
		sharedPreferences = SharePrefUtils.getSharePf();
		videoView = (FullVideoView) findViewById(R.id.videoView);
		currentTimeText = (TextView) findViewById(R.id.text_current_time);
		playButton = (CheckBox) findViewById(R.id.video_play_btn);
		progressBar = (ProgressBar) findViewById(com.milavia.ad.R.id.progressBar1);
		totalTimeText = (TextView) findViewById(R.id.text_all_time);
		loadingText = (TextView) findViewById(R.id.text_loading);
		clockCheckBox = (CheckBox) findViewById(R.id.ch_video_clock);
		controlLayout = (LinearLayout) findViewById(R.id.re_video);
		titleLayout = (LinearLayout) findViewById(R.id.lin_title);
		urlText = (TextView) findViewById(R.id.text_url);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		mHiddenContorllerAction = AnimUtils.getOutScreenBottom();
        mShowContorllerAction = AnimUtils.getInScreenBottom();
        mHiddenAction = AnimUtils.getOutScreenTop();
        mShowAction = AnimUtils.getInScreenTop();
		seekBar.setOnSeekBarChangeListener(this);
		playButton.setOnCheckedChangeListener(this);
		// Unchecking shows the bars and hides them again after 5 s. Checking hides them after only
		// 0.5 s.
		clockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (!arg1) {
					toggleControlView(true);
					handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
				} else {
					clockCheckBox.requestLayout();
					handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 500);
				}
			}
		});

		Intent intent = getIntent();
		if (intent == null)
			return;
		videoUrl = intent.getStringExtra("videoUrl");
		urlText.setText(videoUrl);

		// Handles the two timer messages. Ticks do nothing once the activity is finishing, which
		// also ends the self-repeating chain.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_REFRESH_SEEKBAR:
					if (!isFinishing()) {
						// Before the player is prepared, the duration is not positive, so the
						// labels and the seek bar maximum are left alone and only the progress is
						// set.
						if (videoView.getDuration() > 0) {
							savedPosition = videoView.getCurrentPosition();
							String duration = TimeUtils.getMinuteAndSS(videoView.getDuration());
							totalTimeText.setText(duration);
							seekBar.setMax(videoView.getDuration());
							String startTime = TimeUtils.getMinuteAndSS(videoView.getCurrentPosition());
							currentTimeText.setText(startTime);
							// Commits the position on every tick. This is the value onResume seeks
							// to.
							sharedPreferences.edit().putInt(AppConstants.prefVideoPosition, videoView.getCurrentPosition()).commit();
						}
						// 更新播放的进度
						seekBar.setProgress(videoView.getCurrentPosition());
						// Guards against running two tick chains when another path has already
						// posted a tick.
						if (!handler.hasMessages(MSG_REFRESH_SEEKBAR)) {
							handler.sendEmptyMessageDelayed(MSG_REFRESH_SEEKBAR,1000);
						}
						// 重新加载后跳回之前的播放位置
						if (savedPosition != 0 && reLoad) {
							reLoad = false;
							videoView.seekTo(savedPosition);
						}
					}
					break;
				case MSG_HIDE_CONTROLLER:
					toggleControlView(false);
					break;
				}
			}
		};
	}

	/**
	 * Attaches an invisible MediaController so only the custom bars are seen. setVideoPath starts
	 * asynchronous loading that ends in onPrepared or onError, both handled by this activity.
	 */
	private void setupPlayer() {
		MediaController mediaController = new MediaController(this);
		mediaController.setVisibility(View.INVISIBLE);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnViewTouch(this);
		videoView.setMediaController(mediaController);
		videoView.setCheckBox(playButton);
		videoView.setVideoPath(videoUrl);
		videoView.requestFocus();
		videoView.setEnabled(false);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.text_loading:
			reLoadVideo();
			break;
		default:
			break;
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires for user drags and for tick updates alike, so the current-time label follows the
		// thumb during a drag.
		currentTimeText.setText(TimeUtils.getMinuteAndSS(progress));
	}

	/**
	 * Pausing and removing both timers stops ticks from moving the thumb mid-drag and keeps the
	 * bars visible.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		handler.removeMessages(MSG_HIDE_CONTROLLER);
		handler.removeMessages(MSG_REFRESH_SEEKBAR);
	}

	/**
	 * Seeks to the released thumb position and restarts both timers. Playback resumes even if it
	 * was paused before the drag.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		savedPosition = seekBar.getProgress();
		videoView.seekTo(savedPosition);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
		handler.sendEmptyMessageDelayed(MSG_REFRESH_SEEKBAR, 1000);
		videoView.start();
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		// When a position was reached and AppConstants.connectionType is non-zero, the error is retried
		// silently instead of showing the retry text. Returning true marks the error as handled
		// either way.
		if (savedPosition != 0 && AppConstants.connectionType != 0) {
			reLoadVideo();
			return true;
		}
		setState(LOADING_ERROR);

		return true;
	}

	/**
	 * Pending ticks are removed so only one chain runs from here, starting after 500 ms. setState
	 * already posted a 5 s hide, so the bars hide at 5 s and the 7 s message then only re-hides
	 * the clock box.
	 */
	public void onPrepared(MediaPlayer arg0) {
		setState(LOADING_COMLETE);
		videoView.start();
		handler.removeMessages(MSG_REFRESH_SEEKBAR);
		handler.sendEmptyMessageDelayed(MSG_REFRESH_SEEKBAR, 500);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 7000);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Playing removes any pending tick and runs one at once, and it schedules a hide only if
		// none is pending.
		if (isChecked) {
			// 播放
			videoView.start();

			handler.removeMessages(MSG_REFRESH_SEEKBAR);
			handler.sendEmptyMessage(MSG_REFRESH_SEEKBAR);
			if (!handler.hasMessages(MSG_HIDE_CONTROLLER)) {
				handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
			}
		} else {
			// 暂停
			videoView.pause();
			handler.removeMessages(MSG_HIDE_CONTROLLER);// 暂停时不再自动隐藏控制视图
		}
	}

	/**
	 * Pressing or dragging on the video cancels a pending auto-hide so the bars stay up while the
	 * user interacts.
	 */
	public void actionDown() {
		if (handler.hasMessages(MSG_HIDE_CONTROLLER)) {
			handler.removeMessages(MSG_HIDE_CONTROLLER);
		}
	}

	public void actionMove() {
		if (handler.hasMessages(MSG_HIDE_CONTROLLER)) {
			handler.removeMessages(MSG_HIDE_CONTROLLER);
		}
	}

	/**
	 * A tap on the video hides the bars if they are shown. Otherwise, while playing with
	 * clockCheckBox checked and visible, it hides the box. In any other case it shows the bars and
	 * re-arms the 5 s hide, and if playing, it also posts a tick after 1 s.
	 */
	public void actionUp() {
		if (controlLayout.getVisibility() == View.VISIBLE) {
			toggleControlView(false);
		} else {
			if (videoView.isPlaying()) {
				if (clockCheckBox.isChecked()
						&& clockCheckBox.getVisibility() == View.VISIBLE) {
					toggleControlView(false);
				} else {
					toggleControlView(true);
					handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
					handler.sendEmptyMessageDelayed(MSG_REFRESH_SEEKBAR, 1000);
				}
			} else {
				toggleControlView(true);
				handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
			}
		}
	}
}
