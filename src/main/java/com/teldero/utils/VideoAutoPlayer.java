/*
 * Auto-plays videos in a scrolling list. The host list forwards its scroll callbacks to this
 * class. When scrolling stops on Wi-Fi, it looks for the first video player that is fully visible
 * and in one of two start states. It schedules that player to start after 400 ms, replacing any
 * different pending player. When the task runs, it plays only if the player's vertical centre lies
 * between topBound and bottomBound and Wi-Fi is still connected; otherwise it shows a toast or a
 * confirm dialog.
 */
package com.teldero.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 视频自动播放
 */

public class VideoAutoPlayer {

    /**
     * The task waiting on the handler, or null. Tracking it lets a newer choice cancel the older
     * one, and stops the same player from being queued twice.
     */
    private PlayTask pendingPlay;

    private int firstVisibleItem=0;   //第一个可见item
    private int visibleItemCount=0;
    private int totalItemCount=0;
    private int topBound;
    private int bottomBound;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed this object,
     * which must have a Looper.
     */
    private Handler handler = new Handler();
    private int playerViewId;

    public VideoAutoPlayer(int playerViewId,int topBound,int bottomBound) {
        this.playerViewId = playerViewId;
        this.topBound = topBound;
        this.bottomBound = bottomBound;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState){
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            autoPlayVisibleVideo(view);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        // Only totalItemCount is read later, as the loop bound in autoPlayVisibleVideo.
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        if(this.firstVisibleItem == firstVisibleItem){
            return;
        }
        this.firstVisibleItem = firstVisibleItem;
    }

    void autoPlayVisibleVideo(AbsListView view) {
        if (view == null)
            return;

        if(!NetworkUtils.isWifiConnected()){
            return;
        }
        boolean isCanDirectStart = false;
        // 当子项全部可见，则直接播放所在项
        GSYBaseVideoPlayer childView = null;
        // getChildAt indexes only the attached, visible rows, so indices past the child count
        // return null and are skipped.
        for (int i = 0; i < totalItemCount; i++) {
            if (view.getChildAt(i) == null || view.getChildAt(i).findViewById(playerViewId) == null) {
                continue;
            } else {
                childView = (GSYBaseVideoPlayer) view.getChildAt(i).findViewById(playerViewId);
            }
            Rect rect = new Rect();
            childView.getLocalVisibleRect(rect); // 获得childView的可见部分
            int height = childView.getHeight(); // 获得此类的高度
            // Stops at the first player shown with no clipping at the top or bottom. It becomes
            // eligible only when its state is 0 or 7; otherwise nothing is scheduled.
            if (rect.top == 0 && rect.bottom == height) { // 上下都无裁切
                // 处于可自动播放的状态时触发自动播放
                if(childView.getCurrentPlayer().getCurrentState() == 0 ||
                        childView.getCurrentPlayer().getCurrentState() == 7){
                    isCanDirectStart = true;
                }
                break;
            }
        }
        // childView may hold a clipped player from the last loop pass, so isCanDirectStart is what
        // confirms it is the fully visible one.
        if (childView != null && isCanDirectStart) {
            if (pendingPlay != null) {
                GSYBaseVideoPlayer oldChild = pendingPlay.player;

                // 已经在任务中，则直接返回
                if (oldChild == childView) {
                    return;
                }
                handler.removeCallbacks(pendingPlay);
                pendingPlay = null;
            }

            pendingPlay = new PlayTask(childView);
            // The delay lets layout settle. When the task runs, PlayTask checks the player's
            // position again before playing.
            handler.postDelayed(pendingPlay, 400); // 延迟片刻执行
        }
    }

    ////////////////////////////////////////////////////////////////// 播放判断

    private void playIfAllowed(final GSYBaseVideoPlayer childView, Context context) {
        // Wi-Fi is checked again because the connection may have changed during the delay.
        if (NetworkUtils.isWifiConnected()) {
            childView.startPlayLogic();
        } else {
            showNotWifiDialog(childView,context);
        }
    }

    private void showNotWifiDialog(final GSYBaseVideoPlayer childView,Context context) {
        // With no network at all, only a toast is shown; the dialog appears only on a non-Wi-Fi
        // connection.
        if(!NetworkUtils.isAvailable()){
            Toast.makeText(context.getApplicationContext(),context.getResources().getString(R.string.no_net),Toast.LENGTH_LONG).show();
            return;
        }
        DialogUtils.getInstance().showTwoBtnDialog(context,  "提示",context.getResources().getString(R.string.tips_not_wifi),
                context.getResources().getString(R.string.tips_not_wifi_confirm),context.getResources().getString(R.string.tips_not_wifi_cancel), new DialogUtils.OnDialogTwoBtnClick() {
                    @Override
                    public void onOkClick() {
                        childView.startPlayLogic();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
    }

    /////////////////////////////////////////////////////////////////// 任务

    private class PlayTask implements Runnable {

        GSYBaseVideoPlayer player;

        public PlayTask(GSYBaseVideoPlayer childView) {
            player = childView;
        }

        @Override
        public void run() {
            // Clears the pending slot only if it still points at this task, so a newer task
            // already scheduled is not lost.
            if (pendingPlay == this) {
                pendingPlay = null;
            }
            if (player != null) {
                int[] location = new int[2];
                player.getLocationOnScreen(location);
                // Takes the vertical centre on screen. For example, a top at y=300 with height 400
                // gives 500, which must lie within [topBound, bottomBound] for playback to start.
                int centre = location[1] + player.getHeight() / 2;

                if (centre >= topBound && centre <= bottomBound) { // 在显示范围内
                    playIfAllowed(player,player.getContext());
                }
            }
        }

    }
}
