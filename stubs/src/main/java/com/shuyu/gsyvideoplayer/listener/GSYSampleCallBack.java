// Replaces GSYVideoPlayer's GSYSampleCallBack (com.shuyu.gsyvideoplayer.listener), which no registry
// serves for the support library: the player's callbacks, each doing nothing until overridden. Each
// gets the video url and, as objects[0], the video title.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onClickStop(String url, Object... objects) {
    }

    public void onClickBlank(String url, Object... objects) {
    }
}
