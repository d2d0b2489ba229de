// Stand-in for the Tencent GDT ad SDK (com.qq.e): a loaded self-rendered ad (this stand-in never loads one).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickableViews);

    int getAdPatternType();

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    void startVideo();

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();
}
