/*
 * A video player built on the GSY standard player that shows a cover image loaded with Glide and
 * keeps the bottom bar and start button hidden during playback until the user touches the
 * controls. The userInteracting flag ties the methods together: a UI toggle tap or a seek drag
 * sets it, the playing and buffering state changes read it to decide whether to hide the controls,
 * and only the return to the normal state clears it. The cover URL is kept so fullscreen copies of
 * the player can load the same cover. The thumbnail layer can be shown through the normal state
 * path but is hidden only once the video surface updates, and playback off Wi-Fi waits for the
 * user to confirm.
 */
package com.teldero.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.utils.LogUtils;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Found in init by the thumbImage id, so the layout from getLayoutId must contain that view;
     * loadCoverImage draws into it.
     */
    ImageView coverImage;

    /**
     * Stored with coverPosition so startWindowFullscreen can load the same cover into the new
     * player; coverPosition is only stored and passed along, never used to load anything.
     */
    String coverUrl;

    int coverPosition;

    protected boolean userInteracting; // 是否正在用户交互，为true时播放中不隐藏底部栏和开始按钮

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = (ImageView) findViewById(R.id.thumbImage);

        // The thumbnail layer is forced visible only in state -1, the normal state or the error
        // state; in any other state the base class decides.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * Glide is given the application context, so the request is not bound to the lifecycle of this
     * view's activity.
     */
    public void loadCoverImage(String url, int res) {
        coverUrl = url;
        coverPosition = res;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .into(coverImage);
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void showWifiDialog() {
        // On Wi-Fi playback starts at once with no dialog; otherwise the OK button starts it and
        // cancel does nothing, so the video stays stopped.
        if (NetworkUtils.isWifiConnected()) {
            startPlayLogic();
            return;
        }
        DialogUtils.getInstance().showTwoBtnDialog(getContext(), "提示", getResources().getString(R.string.tips_not_wifi), getResources().getString(R.string.tips_not_wifi_confirm),
                getResources().getString(R.string.tips_not_wifi_cancel), new DialogUtils.OnDialogTwoBtnClick() {
                    @Override
                    public void onOkClick() {
                        startPlayLogic();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        LogUtils.errorMessage("yang", "changeUiToPauseShow--------------------");
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class builds a new player for fullscreen, which has no cover of its own, so the
        // stored URL and position are copied into it; the cast relies on that player being this
        // class.
        SampleCoverVideo sampleCoverVideo =
                (SampleCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleCoverVideo.loadCoverImage(coverUrl, coverPosition);
        return sampleCoverVideo;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy hides its start button and drops its reference to it.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {

        super.onSurfaceUpdated(surface);
        // Once the surface is updated and frames can show, the cover is hidden so the video is
        // visible.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }

    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any request through this method to hide the thumbnail layer is ignored, so it stays up
        // until onSurfaceUpdated hides it directly; for example, a call with INVISIBLE during
        // playback has no effect.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }


    @Override
    protected void onClickUiToggle() {

        // With fullscreen, screen lock and locked fullscreen all on, a tap only shows the lock
        // button and does not count as interaction.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Set before the toggle, so from now on the playing and buffering hooks below stop hiding
        // the bar and start button.
        userInteracting = true;
        super.onClickUiToggle();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // The only place the flag is cleared, so controls auto-hide again after the player returns
        // to its normal state.
        userInteracting = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Preparing hides the controls whether or not the user has interacted.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }


    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // While the user is interacting, the controls the base class showed are left visible.
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Once playback starts after preparing, the controls are hidden regardless of the flag and
        // the thin bottom progress bar is shown in their place.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar counts as interaction, so the bar stays visible while seeking.
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
    }
}
