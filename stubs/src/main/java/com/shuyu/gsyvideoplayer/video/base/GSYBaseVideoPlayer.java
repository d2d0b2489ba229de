// Replaces GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer.video.base), which no
// registry serves for the support library: a video view over android.media.MediaPlayer (shared
// through GSYVideoManager) and a TextureView, with the controls of the subclass's layout, found by
// the library's view ids: start, thumb, surface_container, layout_bottom, progress, current, total,
// bottom_progressbar, title, back, fullscreen, lock_screen. It plays, pauses, seeks, reports to its
// callback and shows itself fullscreen or small in a copy laid over the activity.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mLockLand;
    protected View mStartButton;
    protected View mThumbImageViewLayout;
    protected View mLockScreen;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected ProgressBar mBottomProgressBar;
    protected SeekBar mProgressBar;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected String mUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected GSYSampleCallBack mVideoAllCallBack;

    private Surface mSurface;
    // the copy shown fullscreen or small, and for a copy the player it was made from
    private GSYBaseVideoPlayer mCopy;
    private GSYBaseVideoPlayer mSource;
    private int mSavedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mTouchingProgressBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
            if (mp != null && GSYVideoManager.instance().listener() == GSYBaseVideoPlayer.this
                    && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                int position = mp.getCurrentPosition();
                int duration = mp.getDuration();
                int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
                if (mProgressBar != null && !mTouchingProgressBar) {
                    mProgressBar.setProgress(percent);
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(percent);
                }
                if (mCurrentTimeTextView != null) {
                    mCurrentTimeTextView.setText(stringForTime(position));
                }
                if (mTotalTimeTextView != null) {
                    mTotalTimeTextView.setText(stringForTime(duration));
                }
                postDelayed(this, 500);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = find("start");
        mThumbImageViewLayout = find("thumb");
        mLockScreen = find("lock_screen");
        mBottomContainer = (ViewGroup) find("layout_bottom");
        mTextureViewContainer = (ViewGroup) find("surface_container");
        mBottomProgressBar = (ProgressBar) find("bottom_progressbar");
        mProgressBar = (SeekBar) find("progress");
        mTitleTextView = (TextView) find("title");
        mCurrentTimeTextView = (TextView) find("current");
        mTotalTimeTextView = (TextView) find("total");
        mBackButton = (ImageView) find("back");
        mFullscreenButton = (ImageView) find("fullscreen");
        for (View view : new View[]{mStartButton, mThumbImageViewLayout, mLockScreen, mTextureViewContainer,
                mBackButton, mFullscreenButton}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mTextureViewContainer != null) {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
            mTextureViewContainer.addView(textureView, 0, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    // The library's layout ids are merged into the app's resources under the same names.
    private View find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setUp(String url, String playTag, int playPosition) {
        mUrl = url;
        mPlayTag = playTag;
        mPlayPosition = playPosition;
        if (GSYVideoManager.instance().listener() != this) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mCopy != null ? mCopy : this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Starts preparing the url; playing begins once it is prepared. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        GSYVideoManager.instance().prepare(mUrl, this);
        GSYVideoManager.instance().setDisplay(mSurface);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /** Asks before playing off Wi-Fi; starts playing when the user agrees. */
    protected abstract void showWifiDialog();

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        startAfterPrepared();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void startAfterPrepared() {
        MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        if (mp != null) {
            mp.start();
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        GSYVideoManager.instance().releaseMediaPlayer();
        if (mSource != null) {
            quitCopy();
        }
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    /** Another video took the player. */
    public void onVideoReset() {
        if (mCopy != null) {
            mCopy.quitCopy();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(mProgressTask);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                post(mProgressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                post(mProgressTask);
                break;
            default:
                changeUiToNormal();
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    /** A tap on the video: shows the controls, or hides them when shown. */
    protected void onClickUiToggle() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        setViewShowState(mBottomContainer, shown ? INVISIBLE : VISIBLE);
        setViewShowState(mStartButton, shown ? INVISIBLE : VISIBLE);
        setViewShowState(mBottomProgressBar, shown ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            return;
        }
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull && v != mTextureViewContainer) {
            return;
        }
        if (v == mStartButton || (v == mThumbImageViewLayout && mCurrentState != CURRENT_STATE_PLAYING)) {
            clickStartIcon();
        } else if (v == mTextureViewContainer) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
            }
            onClickUiToggle();
        } else if (v == mFullscreenButton || v == mBackButton) {
            if (mSource != null) {
                quitCopy();
            } else if (v == mFullscreenButton) {
                startWindowFullscreen(getContext(), false, false);
            }
        }
    }

    private void clickStartIcon() {
        MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        if (mCurrentState == CURRENT_STATE_PLAYING && mp != null) {
            mp.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE && mp != null) {
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mNeedShowWifiTip && !isWifiConnected()) {
                showWifiDialog();
            } else {
                startPlayLogic();
            }
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Shows a copy of this player over the whole activity, the video going on in it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        GSYBaseVideoPlayer full = showCopy(activity, true, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mLockLand && activity != null) {
            mSavedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Shows a copy of this player of the given size at the activity's bottom right. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return showCopy(scanForActivity(getContext()), false,
                new LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    private GSYBaseVideoPlayer showCopy(Activity activity, boolean fullscreen, LayoutParams params) {
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, fullscreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        copy.mSource = this;
        copy.mUrl = mUrl;
        copy.mTitle = mTitle;
        copy.mPlayTag = mPlayTag;
        copy.mPlayPosition = mPlayPosition;
        copy.mNeedLockFull = mNeedLockFull;
        copy.mNeedShowWifiTip = mNeedShowWifiTip;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(copy);
        }
        copy.setStateAndUi(mCurrentState);
        mCopy = copy;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(copy, params);
        return copy;
    }

    /** Closes this copy: the video goes on in the player it was made from. */
    private void quitCopy() {
        GSYBaseVideoPlayer source = mSource;
        ((ViewGroup) getParent()).removeView(this);
        Activity activity = scanForActivity(getContext());
        if (source.mSavedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && activity != null) {
            activity.setRequestedOrientation(source.mSavedOrientation);
            source.mSavedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(source);
            GSYVideoManager.instance().setDisplay(source.mSurface);
        }
        source.mCopy = null;
        source.setStateAndUi(mCurrentState);
        if (mIfCurrentIsFullscreen && mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, source);
        }
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Called when a new frame of the video has been drawn. */
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        onSurfaceUpdated(mSurface);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        if (mp != null && GSYVideoManager.instance().listener() == this
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            mp.seekTo((int) ((long) seekBar.getProgress() * mp.getDuration() / 100));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mProgressTask);
        super.onDetachedFromWindow();
    }

    private static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
