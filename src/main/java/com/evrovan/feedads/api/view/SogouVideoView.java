/*
 * Plays one feed video ad inside a FrameLayout, with its own control bar, a tap-to-play cover and
 * an end card. setAdData hands the video URL to a MediaPlayer, fills and styles the end card, and
 * either starts asynchronous preparation or shows the cover, depending on the autoplay policy and
 * the network; the prepared callback then sizes the seek bar and starts playback. A
 * once-per-second Timer copies the player position to the seek bar while the playing flag is set,
 * and a Handler message hides the control bar a few seconds after the last touch. Taps open either
 * WebViewActivity or FeedVideoActivity, which finds this same view in AdViewRegistry by ad id.
 * setVideoOption must come before setAdData, because applyAdData builds a default option only when
 * none is set, and release ends the timer and the player.
 */
package com.evrovan.feedads.api.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.feedads.R;
import com.evrovan.feedads.ad.AdClickStats;
import com.evrovan.feedads.ad.AdListener;
import com.evrovan.feedads.adpage.WebViewActivity;
import com.evrovan.feedads.api.activity.FeedVideoActivity;
import com.evrovan.feedads.api.opensdk.VideoOption;
import com.evrovan.feedads.common.AdViewRegistry;
import com.evrovan.feedads.common.CircleImageView;
import com.evrovan.feedads.data.net.EnvironmentConfig;
import com.evrovan.feedads.data.net.HttpHelper;
import com.evrovan.feedads.data.net.http.ImageLoadError;
import com.evrovan.feedads.data.net.http.ImageLoadListeners;
import com.evrovan.feedads.data.entity.response.AdInfo;
import com.evrovan.feedads.data.entity.response.StyleConfig;
import com.evrovan.feedads.download.AdDownloader;
import com.evrovan.feedads.utils.AdLogger;
import com.evrovan.feedads.utils.DeviceUtils;
import com.evrovan.feedads.utils.DimenUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @DESC 用于展示信息流视频广告的view，内置了控制条
 */
public class SogouVideoView extends FrameLayout implements Serializable {

    /**
     * True when audio is audible. The voice button flips it, and applyAutoPlayVolume and
     * applyDetailPageVolume reset it from the VideoOption.
     */
    private boolean voiceOn = false;
    private boolean easyPlay = true;//是否是简单播放，为true时点击视频会打开FeedVideoActivity详情页播放视频；为false时点击视频显示控制条
    /**
     * Position in milliseconds that startPlayback seeks to before starting. Pause and seek-bar
     * release update it; restart and the cover taps reset it to START_POSITION.
     */
    private int playPosition = 0;
    /**
     * Set only by the prepared callback and never cleared here, so it decides whether a tap
     * prepares the player or resumes it.
     */
    private boolean prepared = false;
    /**
     * Set before prepareAsync and never cleared, so the player is prepared at most once per view.
     */
    private boolean preparing = false;
    /**
     * Holds the view's toString value, which is passed as the tag for the end-card image request.
     */
    protected String viewId;
    private Timer progressTimer;
    private TimerTask progressTask;
    private ViewListener viewListener;
    private final static int MSG_HIDE_CONTROLS = 100;
    private final static int HIDE_DELAY_MS = 3 * 1000;
    /**
     * Built with the default constructor, so it is bound to the looper of the thread that creates
     * the view. It hides the control bar for any message it gets, which is why only
     * MSG_HIDE_CONTROLS is ever sent to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            controllerLayout.setVisibility(GONE);
        }
    };
    private AdInfo adInfo;
    private AdListener adListener;
    private MediaPlayer mediaPlayer;
    private boolean playing = false;
    private StyleConfig styleConfig;
    private VideoOption videoOption;
    private static final int START_POSITION = 0;
    /**
     * Compared against DeviceUtils.getNetworkType in applyAdData to decide WIFI autoplay.
     */
    private static final int DEFAULT_MODE = 1;


    //以下是布局
    private SurfaceView surfaceView;
    private RelativeLayout prepareLayout;
    private ImageView prepareButton;
    //控制器
    private RelativeLayout controllerLayout;
    private ImageView playPauseButton;
    private ImageView voiceButton;
    private TextView playedTimeText;
    private SeekBar seekBar;
    private TextView totalTimeText;
    private RelativeLayout endLayout;
    private ImageView endBackground;
    private CircleImageView endImage;
    private TextView endTitle;
    private TextView endButton;
    private LinearLayout restartLayout;
    private LinearLayout endCardLayout;


    public SogouVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public SogouVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SogouVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with a null root drops the root's layout_* attributes, so the inflated tree is
     * added with FrameLayout's default params. Every field found here is used later by the
     * listeners.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_videoview, null);
        surfaceView = view.findViewById(R.id.video);
        prepareLayout = view.findViewById(R.id.rl_prepare_play);
        prepareButton = view.findViewById(R.id.iv_prepare_play);
        controllerLayout = view.findViewById(R.id.rl_video_controller);
        playPauseButton = view.findViewById(R.id.iv_playing);
        voiceButton = view.findViewById(R.id.iv_voice);
        playedTimeText = view.findViewById(R.id.tv_already_play_time);
        seekBar = view.findViewById(R.id.seekbar);
        totalTimeText = view.findViewById(R.id.tv_total_play_time);
        endLayout = view.findViewById(R.id.rl_play_end);
        endBackground = view.findViewById(R.id.iv_end_bg);
        endImage = view.findViewById(R.id.riv_ad);
        endTitle = view.findViewById(R.id.tv_ad_des);
        endButton = view.findViewById(R.id.tv_btn);
        restartLayout = view.findViewById(R.id.ll_restart);
        endCardLayout = view.findViewById(R.id.ll_end_card);
        addView(view);
    }


    /**
     * initViews must run first, because the player and timer callbacks below use seekBar,
     * totalTimeText and the overlays. Any exception is logged and reported rather than thrown,
     * which can leave the view only partly built.
     */
    private void init() {
        try {
            viewId = toString();
            initViews();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // Duration is in milliseconds, so the seek bar's range matches
                    // getCurrentPosition. The text shows whole seconds: 95000 ms becomes "01:35".
                    seekBar.setMax(mp.getDuration());
                    totalTimeText.setText(formatTime(mp.getDuration() / 1000));
                    // Playback starts as soon as preparation ends, whether autoplay or a cover tap
                    // started it.
                    startPlayback();
                }
            });

            // This listener only covers the time before initListeners runs. Once setAdData
            // succeeds, it is replaced by the one that calls onPlaybackComplete.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    controllerLayout.setVisibility(GONE);
                    endLayout.setVisibility(VISIBLE);
                    endBackground.setVisibility(VISIBLE);
                }
            });
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The player draws only once a surface exists. surfaceDestroyed detaches it
                    // again, so the player never keeps a destroyed surface.
                    mediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(null);
                    }
                }
            });

            progressTimer = new Timer();
            // TimerTask runs on the Timer's background thread, so the view updates are posted to
            // the UI thread through surfaceView. While paused or finished, the playing flag stops
            // the updates.
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (playing) {
                        surfaceView.post(new Runnable() {
                            @Override
                            public void run() {
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                playedTimeText.setText(formatTime(mediaPlayer.getCurrentPosition() / 1000));
                            }
                        });
                    }
                }
            };
            // First run is immediate, then every 1000 ms, until release cancels both task and
            // timer.
            progressTimer.schedule(progressTask, 0, 1000);
        } catch (Exception e) {
            AdLogger.logException(e);
            AdLogger.reportException(e);
        }
    }

    /**
     * Entry point after construction. The tap listeners are attached only at its end, so before a
     * successful call no control reacts.
     */
    public void setAdData(AdInfo adInfo) {
        this.adInfo = adInfo;
        styleConfig = adInfo.getStyle_config();
        // A data source that fails here is only printed. The view then skips applying the data
        // and wiring listeners, so prepareAsync never runs on a player without a source.
        try {
            mediaPlayer.setDataSource(adInfo.getVurl());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        applyAdData();
        initListeners();
    }


    private void applyAdData() {
        // Falls back to a default-built option, so the autoplay and mute rules below always have a
        // VideoOption to read.
        if (videoOption == null) {
            videoOption = new VideoOption.Builder()
                    .build();
        }
        playedTimeText.setText(formatTime(START_POSITION));
        // Starts muted; applyAutoPlayVolume at the end sets the real volume from the option.
        mediaPlayer.setVolume(0, 0);
        // The first image of the ad fills both the end-card background and the round image. Load
        // errors are ignored, so both simply stay empty.
        HttpHelper.loadImage(adInfo.getImglist()[0], new ImageLoadListeners.ImageResponseListener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                endBackground.setImageBitmap(bitmap);
                endImage.setImageBitmap(bitmap);
            }
        }, new ImageLoadListeners.ErrorListener() {
            @Override
            public void onError(ImageLoadError error) {

            }
        }, viewId);
        endTitle.setText(adInfo.getTitle());
        // Without a download URL the button reads as a view action and opens the landing page;
        // with one it reads as a download.
        endButton.setText(TextUtils.isEmpty(adInfo.getDurl()) ? "查看" : "立即下载");

        // && binds tighter than ||, so the test is (network type == 1 AND policy WIFI) OR policy
        // ALWAYS. ALWAYS autoplays on any network, WIFI autoplays only when the network type is 1,
        // and any other policy shows the cover.
        if (DEFAULT_MODE == DeviceUtils.getNetworkType(getContext()) && videoOption.getAutoPlayPolicy() == VideoOption.AutoPlayPolicy.WIFI
                || videoOption.getAutoPlayPolicy() == VideoOption.AutoPlayPolicy.ALWAYS) {
            //在网络为wifi 自动播放为wifi 下 或者 自动播放为always下
            prepareAsyncOnce();
        } else {
            //显示开始播放的背景
            prepareLayout.setVisibility(VISIBLE);
        }
        applyAutoPlayVolume();
        applyEndCardStyle();
    }

    /**
     * Applies server style overrides to the end card. Sizes and text sizes apply only when greater
     * than 0, margins only when 0 or more, and colors only when not -1; any other value keeps the
     * layout's default. The image "radius" value becomes both width and height: 40 gives a 40dp by
     * 40dp image, converted to pixels.
     */
    private void applyEndCardStyle() {
        LinearLayout.LayoutParams endImageLayoutParams = (LinearLayout.LayoutParams) endImage.getLayoutParams();
        if (styleConfig.getFeed_video_end_img_radius() > 0) {
            endImageLayoutParams.width = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_img_radius());
            endImageLayoutParams.height = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_img_radius());
        }
        if (styleConfig.getFeed_video_end_img_top() >= 0) {
            endImageLayoutParams.topMargin = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_img_top());
        }
        endImage.setLayoutParams(endImageLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) endTitle.getLayoutParams();
        if (styleConfig.getFeed_video_end_title_top() >= 0) {
            titleLayoutParams.topMargin = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_title_top());
        }
        if (styleConfig.getFeed_video_end_title_left() >= 0) {
            titleLayoutParams.leftMargin = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_title_left());
        }
        if (styleConfig.getFeed_video_end_title_right() >= 0) {
            titleLayoutParams.rightMargin = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_title_right());
        }
        if (styleConfig.getFeed_video_end_title_bottom() >= 0) {
            titleLayoutParams.bottomMargin = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_title_bottom());
        }
        endTitle.setLayoutParams(titleLayoutParams);
        if (styleConfig.getFeed_video_end_title_size() > 0) {
            endTitle.setTextSize(styleConfig.getFeed_video_end_title_size());
        }
        if (styleConfig.getFeed_video_end_title_color() != -1) {
            endTitle.setTextColor(styleConfig.getFeed_video_end_title_color());
        }
        // The cast requires the layout to give the button a GradientDrawable background. That
        // drawable is changed in place and set back, and its stroke is 1 pixel wide.
        GradientDrawable bg = (GradientDrawable) endButton.getBackground();
        if (styleConfig.getFeed_video_end_button_bg() != -1) {
            bg.setColor(styleConfig.getFeed_video_end_button_bg());
        }
        if (styleConfig.getFeed_video_end_button_frame_color() != -1) {
            bg.setStroke(1, styleConfig.getFeed_video_end_button_frame_color());
        }
        endButton.setBackgroundDrawable(bg);
        if (styleConfig.getFeed_video_end_button_text_color() != -1) {
            endButton.setTextColor(styleConfig.getFeed_video_end_button_text_color());
        }
        if (styleConfig.getFeed_video_end_button_text_size() > 0) {
            endButton.setTextSize(styleConfig.getFeed_video_end_button_text_size());
        }
        LinearLayout.LayoutParams endButtonLayoutParams = (LinearLayout.LayoutParams) endButton.getLayoutParams();
        if (styleConfig.getFeed_video_end_button_width() > 0) {
            endButtonLayoutParams.width = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_button_width());
        }
        if (styleConfig.getFeed_video_end_button_height() > 0) {
            endButtonLayoutParams.height = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_button_height());
        }
        if (styleConfig.getFeed_video_end_button_top() >= 0) {
            endButtonLayoutParams.topMargin = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_button_top());
        }
        if (styleConfig.getFeed_video_end_button_bottom() >= 0) {
            endButtonLayoutParams.bottomMargin = DimenUtils.dpToPx(getContext(), styleConfig.getFeed_video_end_button_bottom());
        }
        endButton.setLayoutParams(endButtonLayoutParams);
        if (styleConfig.getFeed_video_end_title_max_lines() > 0) {
            endTitle.setMaxLines(styleConfig.getFeed_video_end_title_max_lines());
        }
    }

    private void initListeners() {
        // The first tap only prepares the player, and the prepared callback starts playback from
        // 0. Later taps resume from playPosition.
        prepareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    playPosition = START_POSITION;
                    prepareAsyncOnce();
                } else {
                    startPlayback();
                }
            }
        });

        // Same play logic as the button, but a tap on the cover area also opens the detail
        // activity, which switches the view out of easy play.
        prepareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    playPosition = START_POSITION;
                    prepareAsyncOnce();
                } else {
                    startPlayback();
                }
                openFeedVideoActivity();
            }
        });

        // Restarting needs no new preparation, because the player stays prepared after completion;
        // seeking to 0 and starting is enough.
        restartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPosition = START_POSITION;
                startPlayback();
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing cancels the pending hide so the controls stay up; resuming restarts the
                // 3-second hide countdown.
                if (playing) {
                    pausePlayback();
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                } else {
                    startPlayback();
                    scheduleHideControls();
                }
            }
        });

        final int icon_feed_video_voice_close = R.drawable.icon_feed_video_voice_close;
        final int icon_feed_video_voice_open = R.drawable.icon_feed_video_voice_open;
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads voiceOn before it is flipped: when sound is on, the button shows the
                // closed icon and volume goes to 0, and the reverse when it is off.
                int icon = voiceOn ? icon_feed_video_voice_close : icon_feed_video_voice_open;
                voiceButton.setImageDrawable(getResources().getDrawable(icon));
                float volume = voiceOn ? 0 : 1;
                mediaPlayer.setVolume(volume, volume);
                voiceOn = !voiceOn;
            }
        });

        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In easy play a tap opens the detail activity. Otherwise it shows the control bar
                // and restarts its hide countdown.
                if (easyPlay) {
                    openFeedVideoActivity();
                } else {
                    controllerLayout.setVisibility(VISIBLE);
                    scheduleHideControls();
                }
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, not on every progress change. Progress is
                // in milliseconds, matching the player's position.
                playPosition = seekBar.getProgress();
                mediaPlayer.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        // Replaces the completion listener set in init, so completion now also clears the playing
        // flag and sets the final time text.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackComplete();
            }
        });

        endButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(adInfo.getDurl())) {
                    openLandingPage();
                } else {
                    if (viewListener != null) {
                        viewListener.onDownloadClick();
                    }
                    // Uses the parent's context, so the view must be attached to a ViewGroup when
                    // the button is tapped.
                    AdDownloader.download(
                            ((ViewGroup) getParent()).getContext(),
                            "",
                            adInfo.getDurl(),
                            adInfo.getStyle_config().isShowNotifyDownLoadStatus(),
                            null
                    );
                }
            }
        });

        endCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLandingPage();
            }
        });
    }

    /**
     * Guarded by preparing, so repeated taps or autoplay followed by a tap issue only one
     * prepareAsync.
     */
    private void prepareAsyncOnce() {
        if (!preparing) {
            preparing = true;
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Removing first keeps at most one hide message pending, so each call restarts the full 3000
     * ms countdown.
     */
    private void scheduleHideControls() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    /**
     * Expects a prepared player. It hides every overlay and sets playing so the timer resumes
     * progress updates, then seeks to playPosition before starting.
     */
    private void startPlayback() {
        if (prepareLayout.getVisibility() == VISIBLE) {
            prepareLayout.setVisibility(GONE);
        }
        if (controllerLayout.getVisibility() == VISIBLE) {
            controllerLayout.setVisibility(GONE);
        }
        if (endLayout.getVisibility() == VISIBLE) {
            endLayout.setVisibility(GONE);
        }
        if (endBackground.getVisibility() == VISIBLE) {
            endBackground.setVisibility(GONE);
        }
        playing = true;
        playPauseButton.setImageResource(R.drawable.icon_video_pause);
        mediaPlayer.seekTo(playPosition);
        mediaPlayer.start();
    }


    private void pausePlayback() {
        playing = false;
        playPauseButton.setImageResource(R.drawable.icon_video_start);
        // The position is saved before pausing so that startPlayback's seekTo resumes from the
        // same point.
        playPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
    }

    private void onPlaybackComplete() {
        endLayout.setVisibility(VISIBLE);
        endBackground.setVisibility(VISIBLE);
        playing = false;
        // The final time comes from the ad's video time in seconds, not from the player, so it
        // shows the ad's stated length.
        playedTimeText.setText(formatTime(adInfo.getVideoTime()));
        handler.removeMessages(MSG_HIDE_CONTROLS);
        controllerLayout.setVisibility(GONE);
    }

    /**
     * Converts whole seconds to mm:ss with zero padding. For 125, min is 2 and s is 5, giving
     * "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    private String formatTime(int totalTime) {
        StringBuffer stringBuffer = new StringBuffer();
        int min = totalTime / 60;
        int s = totalTime % 60;
        if (min < 10) {
            stringBuffer.append("0").append(min);
        } else {
            stringBuffer.append(min);
        }
        stringBuffer.append(":");
        if (s < 10) {
            stringBuffer.append("0").append(s);
        } else {
            stringBuffer.append(s);
        }
        return stringBuffer.toString();
    }


    /**
     * Stops progress updates, then stops and frees the player. After this the player field is
     * null, so no playback method may be called again on this view.
     */
    public void release() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
    }

    public void setEasyPlay(boolean easyPlay) {
        this.easyPlay = easyPlay;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Builds the "&ml=…&mc=…&ma=…" suffix from adListener's click stats plus the screen size, so
     * adListener must be set before any click that builds a link. All-zero touch coordinates are
     * only logged, and the suffix is still built.
     */
    private String buildClickParams(Context context) {
        StringBuffer sb = new StringBuffer();
        AdClickStats adClickStats = adListener.clickStats;
        if (adClickStats.downX == 0 && adClickStats.downY == 0) {
            AdLogger.log("请检测是否正常调用onTouch");
        }
        if (adClickStats.upX == 0 && adClickStats.upY == 0) {
            AdLogger.log("请检测是否正常调用onTouch");
        }
        sb.append(String.format("&ml=%d&mc=%d&ma=%d,%d,%d,%d,%d,%d,%d,%d",
                adClickStats.ml,
                adClickStats.mc,
                adClickStats.maTime, adClickStats.maType, adClickStats.downX, adClickStats.downY, adClickStats.upX, adClickStats.upY,
                DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context)));
        return sb.toString();

    }


    /**
     * Notifies the listener and fires the click URL when present, then opens WebViewActivity with
     * the link and ad id. Any exception is printed, and the view keeps its current state.
     */
    private void openLandingPage() {
        try {
            if (viewListener != null) {
                viewListener.onAdClick();
            }
            if (adInfo.getCurl() != null) {
                AdLogger.log("send click feedback.");
                HttpHelper.sendRequest(adInfo.getCurl());
            }
            Intent i = new Intent(getContext(), WebViewActivity.class);
            i.putExtra("url", getLinkUrl());
            i.putExtra("adid", adInfo.getAdid());
            getContext().startActivity(i);

        } catch (Exception e) {
            AdLogger.printException(e);
        }
    }

    /**
     * Without an ad link, the host is chosen by whether the environment reports 0. The click
     * suffix is appended with no separator added, so it always begins with "&".
     */
    private String getLinkUrl() {
        String host = adInfo.getLink();
        if (null == host) {
            if (EnvironmentConfig.getInstance().getEnvironment() == 0) {
                host = "wap.adhost.example";
            } else {
                host = "wap.adhost-test.example";
            }
        }
        return String.format("%s%s", host, buildClickParams(getContext()));
    }

    /**
     * Reports the click the same way as the landing page. It then leaves easy play, so later
     * surface taps show the controls, and applies the detail-page mute setting.
     */
    private void openFeedVideoActivity() {
        if (viewListener != null) {
            viewListener.onAdClick();
        }
        if (adInfo.getCurl() != null) {
            AdLogger.log("send click feedback.");
            HttpHelper.sendRequest(adInfo.getCurl());
        }
        Intent i = new Intent(getContext(), FeedVideoActivity.class);
        easyPlay = false;
        applyDetailPageVolume();
        i.putExtra("url", getLinkUrl());
        // Here the ad id is passed as a String, and the same String is the registry key that the
        // activity can use to find this view.
        i.putExtra("adid", adInfo.getAdid() + "");
        i.putExtra("adinfo", adInfo);
        AdViewRegistry.getInstance().getVideoViews().put(adInfo.getAdid() + "", this);
        getContext().startActivity(i);
    }

    private void hideController() {
        controllerLayout.setVisibility(GONE);
    }

    /**
     * Hides the controls and shows the cover only when nothing is playing and the end card is not
     * on screen, then reapplies the autoplay mute setting.
     */
    public void resetView() {
        hideController();
        if (!playing && !endLayout.isShown()) {
            prepareLayout.setVisibility(VISIBLE);
        }
        applyAutoPlayVolume();
    }

    /**
     * Sets icon, volume and voiceOn from the autoplay mute flag. Muted gives volume 0 and the
     * closed icon; unmuted gives 1 and the open icon.
     */
    private void applyAutoPlayVolume() {
        voiceOn = !videoOption.isAutoPlayMuted();
        final int icon_feed_video_voice_close = R.drawable.icon_feed_video_voice_close;
        final int icon_feed_video_voice_open = R.drawable.icon_feed_video_voice_open;
        int icon = voiceOn ? icon_feed_video_voice_open : icon_feed_video_voice_close;
        voiceButton.setImageDrawable(getResources().getDrawable(icon));
        float volume = voiceOn ? 1 : 0;
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Same routine as applyAutoPlayVolume, driven by the detail-page mute flag instead.
     */
    private void applyDetailPageVolume() {
        voiceOn = !videoOption.isDetailPageMuted();
        final int icon_feed_video_voice_close = R.drawable.icon_feed_video_voice_close;
        final int icon_feed_video_voice_open = R.drawable.icon_feed_video_voice_open;
        int icon = voiceOn ? icon_feed_video_voice_open : icon_feed_video_voice_close;
        voiceButton.setImageDrawable(getResources().getDrawable(icon));
        float volume = voiceOn ? 1 : 0;
        mediaPlayer.setVolume(volume, volume);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (controllerLayout.getVisibility() == View.VISIBLE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeMessages(MSG_HIDE_CONTROLS);
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                scheduleHideControls();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setSogouViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Takes effect for autoplay only if it is called before setAdData; later it only changes the
     * mute choices made by resetView and openFeedVideoActivity.
     */
    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * Callbacks to the host: onAdClick runs before a landing page or detail activity opens, and
     * onDownloadClick runs before a download starts.
     */
    public interface ViewListener {
        void onAdClick();

        void onDownloadClick();
    }

}
