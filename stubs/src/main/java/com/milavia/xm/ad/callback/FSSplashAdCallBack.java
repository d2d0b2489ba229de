// Stand-in for the FS ad SDK (com.milavia.xm.ad): the caller's splash ad callbacks.
package com.milavia.xm.ad.callback;

import com.milavia.xm.ad.FSThirdAd;
import com.milavia.xm.ad.fsadview.FSSplashAD;
import com.obrilor.video.entity.FSADClickParams;

import java.util.List;

public interface FSSplashAdCallBack {

    void onCreate(FSSplashAD splashAD);

    void onCreateThirdAD(List<FSThirdAd> adList);

    void onAdsTimeUpdate(int leftSeconds);

    void onADShow();

    void onADClose();

    void onADClick(FSADClickParams params);

    void onZoomOut();

    void onADLoadSuccess();

    void onADLoadedFail(int code, String msg);
}
