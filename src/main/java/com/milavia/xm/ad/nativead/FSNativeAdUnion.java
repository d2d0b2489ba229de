/*
 * Wraps one native ad from one of several sources (KS, GDT, FS, BD or CUSTOM), and each method
 * branches on getMediaType() to call that source's own API. The setters supply the source object
 * before any binding, and the switch branches use it without null checks. For KS and BD,
 * bindAdToView only stores the context, container and clickable views, and setNativeAdListener
 * later registers them with the SDK, so bindAdToView must run first. bindMediaView puts a
 * source-specific video view into the media container and forwards its events to FSVideoListener.
 * KS, GDT and BD clicks and exposures are also reported through FSAdCommon with deliverAd.
 */
package com.milavia.xm.ad.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.milavia.ad.FSAdCommon;
import com.milavia.xm.ad.customAdapter.feed.FSCustomFeedNativeBaseAD;
import com.milavia.xm.ad.listener.FSADEventListener;
import com.milavia.xm.ad.listener.FSADMediaListener;
import com.milavia.xm.ad.nativead.view.FSMultiNativeADView;
import com.milavia.xm.ad.nativead.view.FSNativeAdView;
import com.milavia.xm.ad.nativead.view.FSNativeMediaView;
import com.milavia.xm.utils.FSLogcatUtils;
import com.milavia.xm.utils.FSScreen;
import com.obrilor.video.entity.FSADAdEntity;
import com.obrilor.video.entity.FSADClickParams;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Native ad that dispatches binding and callbacks to the GDT, BD, KS, FS or custom source.
 */

public class FSNativeAdUnion extends AbsFSNativeAd {
    public static final String TAG = "FSNativeAdUnion------>";
    /**
     * KS ad object, read only in the KS branches; set through setKsNativeAd.
     */
    public KsNativeAd ksNativeAd;
    /**
     * FS ad view: rendered and bound in bindAdToView, added as the media view's child in
     * bindMediaView, and given the event listener in setNativeAdListener.
     */
    public FSMultiNativeADView fsAdData;
    /**
     * Clickable views saved by bindAdToView for KS, FS, BD and CUSTOM; KS and BD pass them to
     * their SDK's registerViewForInteraction in setNativeAdListener.
     */
    public List<View> adViews;
    /**
     * GDT ad data; destroy and resume null-check it because only GDT ads get it.
     */
    public NativeUnifiedADData gdtNativeUnifiedADData;
    /**
     * Delivery entity passed to FSAdCommon when KS, GDT or BD report a click or exposure.
     */
    public FSADAdEntity.AD deliverAd;
    /**
     * Saved only by the KS branch of bindAdToView; setNativeAdListener casts it to Activity, so
     * for KS the context bound must be an Activity.
     */
    public Context context;
    /**
     * Root container saved by bindAdToView for KS, GDT, BD and CUSTOM; KS and BD register it for
     * interaction, and exposure reports pass it to FSAdCommon.
     */
    public FSNativeAdView nativeAdView;
    /**
     * BD response: registered for interaction in setNativeAdListener and played by XNativeView in
     * bindMediaView.
     */
    public NativeResponse bdNativeResponse;
    /**
     * Custom adapter that CUSTOM ads hand binding, media and listener calls to.
     */
    public FSCustomFeedNativeBaseAD fsCustomFeedNativeBaseAD;

    /**
     * No source is paused; this method does nothing.
     */
    @Override
    public void pause() {
    }

    /**
     * Calls the base class first, then binds by source: GDT and FS bind at once, CUSTOM binds and
     * saves, and KS and BD only save their arguments for setNativeAdListener.
     */
    @Override
    public void bindAdToView(@NonNull Context context, @NonNull FSNativeAdView nativeAdContainer, List<View> clickableViews) {
        super.bindAdToView(context, nativeAdContainer, clickableViews);
        switch (getMediaType()) {
            // KS registration needs the ad listener, so here only the arguments are stored.
            case KS:
                this.context = context;
                nativeAdView = nativeAdContainer;
                adViews = clickableViews;
                break;
            case GDT:
                // GDT needs its own NativeAdContainer as the binding root, so all existing
                // children move into a new one.
                NativeAdContainer gdtContainer = new NativeAdContainer(context);
                // Index 0 is read each time because removeView shifts the rest down; children A,
                // B, C move in that order and keep it. Each view is removed first because an
                // Android view can have only one parent.
                while (nativeAdContainer.getChildCount() > 0) {
                    View view = nativeAdContainer.getChildAt(0);
                    nativeAdContainer.removeView(view);
                    gdtContainer.addView(view);
                }
                // The original container now holds just the GDT container, which wraps the
                // original content.
                nativeAdContainer.addView(gdtContainer);
                // The third argument is passed as null; GDT binds the clickable views to the
                // wrapper container.
                gdtNativeUnifiedADData.bindAdToView(context, gdtContainer, null, clickableViews);
                nativeAdView = nativeAdContainer;
                break;
            case FS:
                adViews = clickableViews;
                // The FS view is rendered and then bound to the container with the clickable
                // views; the last three arguments are null.
                fsAdData.render();
                fsAdData.bindAdToView(nativeAdContainer, clickableViews, null, null, null);
                break;

            // As with KS, BD registration is deferred to setNativeAdListener.
            case BD:
                nativeAdView = nativeAdContainer;
                adViews = clickableViews;
                break;

            // The custom adapter binds right away; the container and views are still saved so the
            // fields match the other sources.
            case CUSTOM:
                fsCustomFeedNativeBaseAD.bindToView(context, nativeAdContainer, clickableViews);
                nativeAdView = nativeAdContainer;
                adViews = clickableViews;
                break;
        }
    }

    /**
     * Calls the base class, then fills fsNativeMediaView with the source's video view. Only some
     * player events go to fsVideoListener; the others are ignored.
     */
    @Override
    public void bindMediaView(@NonNull Context context, FSNativeAdView nativeAdContainer, FSNativeMediaView fsNativeMediaView, final FSVideoListener fsVideoListener) {
        super.bindMediaView(context, nativeAdContainer, fsNativeMediaView, fsVideoListener);
        switch (getMediaType()) {
            case KS:
                // Forwards start, error and completion; pause, resume and ready are ignored, and
                // the two error codes are dropped.
                ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                        fsVideoListener.onVideoStart();
                    }

                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        fsVideoListener.onVideoError();
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        fsVideoListener.onVideoCompleted();
                    }

                    @Override
                    public void onVideoPlayPause() {

                    }

                    @Override
                    public void onVideoPlayResume() {

                    }

                    @Override
                    public void onVideoPlayReady() {

                    }
                });
                // Autostart is on for every play policy except NEVER, WIFI included.
                boolean dataFlowAutoStart = getFsOptions().getPlayPolicy() != FSOptions.AutoPlayPolicy.NEVER;
                // The negated isMute() value is passed to videoSoundEnable.
                KsAdVideoPlayConfig build = new KsAdVideoPlayConfig.Builder().videoSoundEnable(!getFsOptions().isMute()).dataFlowAutoStart(dataFlowAutoStart).build();
                // A null video view means a non-video KS ad: nothing is attached and no height is
                // set.
                View videoView = ksNativeAd.getVideoView(context, build);
                if (videoView == null) {
                    return;
                }
                // If the view already has a ViewGroup parent, all of that parent's children are
                // cleared so it can be re-added here; a parent of any other type leaves it
                // unattached.
                if (videoView.getParent() == null) {
                    fsNativeMediaView.addView(videoView);
                } else if (videoView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) videoView.getParent()).removeAllViews();
                    fsNativeMediaView.addView(videoView);
                }
                // Posted so it runs after layout, when the media view has a measured width to
                // scale from.
                fsNativeMediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        KsImage ksImage = ksNativeAd.getVideoCoverImage();
                        double videoWidth;
                        double videoHeight;
                        // Cover image size comes first; the video's own size is the fallback.
                        if (ksImage != null) {
                            videoWidth = ksImage.getWidth();
                            videoHeight = ksImage.getHeight();
                        } else {
                            FSLogcatUtils.v(TAG, "MediaContainer : videoCoverImage is null !!!");
                            videoWidth = ksNativeAd.getVideoWidth();
                            videoHeight = ksNativeAd.getVideoHeight();
                        }
                        // A zero dimension leaves the height unchanged and avoids dividing by zero
                        // below.
                        if (videoHeight == 0 || videoWidth == 0) {
                            return;
                        }
                        // Width comes from the first positive of measured width, current width and
                        // screen width.
                        double measuredWidth = fsNativeMediaView.getMeasuredWidth();
                        if (measuredWidth <= 0) {
                            measuredWidth = fsNativeMediaView.getWidth();
                        }
                        if (measuredWidth <= 0) {
                            measuredWidth = FSScreen.getScreenWidth(context);
                        }
                        // Height is width times the video's aspect; for a 1280x720 video in a
                        // 1080-wide view, rate = 0.5625 and resultHeight = 607.5, stored as 607.
                        double rate = videoHeight / videoWidth;
                        double resultHeight = rate * measuredWidth;
                        FSLogcatUtils.v(TAG,
                                "MediaContainer : videoWidth = " + videoWidth + " ; videoHeight = " + videoHeight +
                                        " ; measuredWidth = " + measuredWidth + " ; resultHeight = " + resultHeight);
                        // 16:9 fallback: a width of 1080 gives 1080 / 16 * 9 = 607.5.
                        if (resultHeight <= 0) {
                            resultHeight = measuredWidth / 16 * 9;
                        }
                        // The media view must already have layout params, because their height is
                        // written directly.
                        ViewGroup.LayoutParams layoutParams = fsNativeMediaView.getLayoutParams();
                        layoutParams.height = (int) resultHeight;
                        fsNativeMediaView.setLayoutParams(layoutParams);
                    }
                });
                break;

            case GDT:
                // Only ads of pattern type 2 get a MediaView; others just log.
                int adPatternType = gdtNativeUnifiedADData.getAdPatternType();
                // 2: video ad pattern
                if (adPatternType == 2) {
                    FSLogcatUtils.e(TAG, "GDT native bindMediaView");
                    // The GDT MediaView copies the media view's layout params and is added as its
                    // child.
                    MediaView mediaView = new MediaView(context);
                    mediaView.setLayoutParams(fsNativeMediaView.getLayoutParams());
                    fsNativeMediaView.addView(mediaView);
                    //视频自动播放设置：0 WIFI，1 总是，2 从不
                    int autoPlay = 2;
                    switch (getFsOptions().getPlayPolicy()) {
                        case WIFI:
                            autoPlay = 0;
                            break;
                        case NEVER:
                            break;
                        default:
                            autoPlay = 1;
                            break;
                    }
                    // Every player option comes from getFsOptions, so a change there affects the
                    // next bind only.
                    VideoOption videoOption = new VideoOption.Builder()
                            .setAutoPlayPolicy(autoPlay)
                            .setAutoPlayMuted(getFsOptions().isMute())//自动播放时是否静音
                            .setNeedCoverImage(getFsOptions().isNeedCoverImage())//播放视频前，展示视频内容的预览图
                            .setNeedProgressBar(getFsOptions().isNeedProgressBar())//视频底部进度条展示
                            .setEnableDetailPage(getFsOptions().isEnableDetailPage())//用户点击视频后是否需要打开内置视频详情页
                            .setDetailPageMuted(getFsOptions().isDetailPageMuted())//内置视频详情页的是否需要静音播放
                            .build();
                    // Forwards start, pause, stop, completion, error, click and resume; init,
                    // loading, ready and loaded are ignored, and the AdError is dropped.
                    gdtNativeUnifiedADData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {

                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady() {

                        }

                        @Override
                        public void onVideoStart() {
                            fsVideoListener.onVideoStart();
                        }

                        @Override
                        public void onVideoPause() {
                            fsVideoListener.onVideoPause();
                        }

                        @Override
                        public void onVideoStop() {
                            fsVideoListener.onVideoStop();
                        }

                        @Override
                        public void onVideoCompleted() {
                            fsVideoListener.onVideoCompleted();
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            fsVideoListener.onVideoError();
                        }

                        @Override
                        public void onVideoClicked() {
                            fsVideoListener.onVideoClick();
                        }

                        @Override
                        public void onVideoLoaded(int i) {

                        }

                        @Override
                        public void onVideoResume() {

                            fsVideoListener.onVideoResume();
                        }
                    });
                } else {
                    // Non-video GDT ads leave the media view empty.
                    FSLogcatUtils.e(TAG, "GDT native not video");
                }
                break;
            case FS:
                // The FS view itself becomes the media view's child, and its media listener
                // forwards start, resume, pause, stop, completion, error and click.
                fsNativeMediaView.addView(fsAdData);
                fsAdData.setMediaListener(new FSADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoStart() {
                        fsVideoListener.onVideoStart();
                    }

                    @Override
                    public void onVideoResume() {
                        fsVideoListener.onVideoResume();
                    }

                    @Override
                    public void onVideoPause() {

                        fsVideoListener.onVideoPause();
                    }

                    @Override
                    public void onVideoStop() {
                        fsVideoListener.onVideoStop();
                    }

                    @Override
                    public void onVideoCompleted() {
                        fsVideoListener.onVideoCompleted();
                    }

                    @Override
                    public void onVideoError(int i, String s) {

                        // The FS error code and message are not passed on.
                        fsVideoListener.onVideoError();
                    }

                    @Override
                    public void onVideoLoaded(int i) {

                    }

                    @Override
                    public void onVideoClicked() {
                        fsVideoListener.onVideoClick();

                    }
                });
                break;

            case BD:
                // The BD player takes the media view's layout params, is added as its child and
                // gets the BD response before the listener is set.
                XNativeView nativeVideoView = new XNativeView(context);
                nativeVideoView.setLayoutParams(fsNativeMediaView.getLayoutParams());
                fsNativeMediaView.addView(nativeVideoView);
                nativeVideoView.setNativeItem(bdNativeResponse);
                nativeVideoView.setNativeVideoListener(new INativeVideoListener() {
                    @Override
                    public void onRenderingStart() {
                        // BD reports rendering start, which is passed on as a video start.
                        fsVideoListener.onVideoStart();
                    }

                    @Override
                    public void onCompletion() {
                        fsVideoListener.onVideoCompleted();
                    }

                    @Override
                    public void onPause() {


                        fsVideoListener.onVideoPause();
                    }

                    @Override
                    public void onResume() {

                        fsVideoListener.onVideoResume();
                    }

                    @Override
                    public void onError() {
                        fsVideoListener.onVideoError();
                    }
                });
                // render() is called last, after the response and listener are both in place.
                nativeVideoView.render();
                break;
            case CUSTOM:
                // Custom ads do their own media binding with the same arguments.
                fsCustomFeedNativeBaseAD.bindMediaView(context,nativeAdContainer,fsNativeMediaView,fsVideoListener);
                break;
        }
    }

    /**
     * Only GDT starts anything here; KS and FS are explicit no-ops, and BD and CUSTOM have no
     * case.
     */
    @Override
    public void startVideo() {
        super.startVideo();
        switch (getMediaType()) {
            case KS:
                break;

            case GDT:
                gdtNativeUnifiedADData.startVideo();
                break;

            case FS:
                break;
        }
    }

    /**
     * Calls the base class, then connects the listener to the source. KS and BD read the fields
     * saved by bindAdToView, so it must be called after bindAdToView.
     */
    @Override
    public void setNativeAdListener(final FSNativeAdListener listener) {
        super.setNativeAdListener(listener);
        switch (getMediaType()) {
            case KS:
                // The stored context is cast to Activity, so a non-Activity context bound for KS
                // throws ClassCastException here.
                ksNativeAd.registerViewForInteraction(((Activity) context), nativeAdView, adViews, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        FSLogcatUtils.e(TAG, "KS: onAdClicked");
                        FSAdCommon.reportClicks(deliverAd);
                        listener.onADClick();
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        FSLogcatUtils.e(TAG, "KS: onAdShow");
                        FSAdCommon.reportExposes(deliverAd, nativeAdView);
                        listener.onADShow();
                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                        FSLogcatUtils.e(TAG, "KS: handleDownloadDialog");
                        return false;
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        FSLogcatUtils.e(TAG, "KS: onDownloadTipsDialogShow");

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        FSLogcatUtils.e(TAG, "KS: onDownloadTipsDialogDismiss");
                    }
                });
                break;
            case GDT:
                gdtNativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        FSLogcatUtils.e(TAG, "GDT: onADExposed");
                        // Exposure is reported to FSAdCommon before the caller is told.
                        FSAdCommon.reportExposes(deliverAd, nativeAdView);
                        listener.onADShow();
                    }

                    @Override
                    public void onADClicked() {
                        FSLogcatUtils.e(TAG, "GDT: onADClicked");
                        FSAdCommon.reportClicks(deliverAd);
                        listener.onADClick();
                    }

                    @Override
                    public void onADError(AdError adError) {
                        FSLogcatUtils.e(TAG, "GDT: onADError: " + " errorCode: " + adError.getErrorCode() + " errorMsg: " + adError.getErrorMsg());
                        // The GDT error code and message go to the caller unchanged.
                        listener.onADError(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADStatusChanged() {
                        FSLogcatUtils.e(TAG, "GDT: onADStatusChanged");
                        listener.onADStatusChanged();
                    }
                });
                break;

            case FS:
                // FS events go to the caller without FSAdCommon reports; status flags and click
                // params are dropped, and render success or failure is ignored.
                fsAdData.setFSADEventListener(new FSADEventListener() {
                    @Override
                    public void onADShow() {
                        FSLogcatUtils.e(TAG, "FS: onADShow");
                        listener.onADShow();
                    }

                    @Override
                    public void onADClose() {
                        FSLogcatUtils.e(TAG, "FS: onADClose");
                        listener.onADClose();
                    }

                    @Override
                    public void onADStatusChanged(boolean b, int i) {
                        FSLogcatUtils.e(TAG, "FS: onADStatusChanged");
                        listener.onADStatusChanged();
                    }

                    @Override
                    public void onADClick(FSADClickParams fsadClickParams) {
                        FSLogcatUtils.e(TAG, "FS: onAdClicked");
                        listener.onADClick();
                    }

                    @Override
                    public void onADError(int i, String s) {
                        FSLogcatUtils.e(TAG, "FS: onADError");
                        listener.onADError(i, s);
                    }

                    @Override
                    public void onRenderSuccess() {

                    }

                    @Override
                    public void onRenderFail() {

                    }
                });
                break;

            case BD:
                // BD registers the saved container and clickable views, with null as the third
                // argument.
                bdNativeResponse.registerViewForInteraction(nativeAdView, adViews, null, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onAdUnionClick() {
                        // Union clicks are only logged; they are not reported and the caller is
                        // not told.
                        FSLogcatUtils.e(TAG, "BD: onAdUnionClick");
                    }

                    @Override
                    public void onAdClick() {
                        FSLogcatUtils.e(TAG, "BD: onAdClick");
                        FSAdCommon.reportClicks(deliverAd);
                        listener.onADClick();
                    }

                    @Override
                    public void onADExposed() {
                        FSLogcatUtils.e(TAG, "BD: onADExposed");
                        FSAdCommon.reportExposes(deliverAd, nativeAdView);
                        listener.onADShow();
                    }

                    @Override
                    public void onADExposureFailed(int i) {
                        FSLogcatUtils.e(TAG, "");
                        // The BD failure code goes to the caller with a fixed message.
                        listener.onADError(i, "BD: bd native onADExposureFailed!");
                    }

                    @Override
                    public void onADStatusChanged() {
                        FSLogcatUtils.e(TAG, "BD: onADStatusChanged");
                        listener.onADStatusChanged();
                    }
                });
                break;
            case CUSTOM:
                // Custom ads receive the caller's listener directly.
                fsCustomFeedNativeBaseAD.setNativeAdListener(listener);
                break;
        }
    }

    /**
     * Only GDT data is released; the other sources are left as they are.
     */
    @Override
    public void destroy() {
        if (gdtNativeUnifiedADData != null) {
            gdtNativeUnifiedADData.destroy();
        }
    }

    /**
     * Only GDT is resumed, guarded the same way as destroy.
     */
    @Override
    public void resume() {
        if (gdtNativeUnifiedADData != null) {
            gdtNativeUnifiedADData.resume();
        }
    }

    /**
     * Each setter supplies the object for one source; the one matching getMediaType() must be set
     * before any bind or listener call.
     */
    public void setKsNativeAd(KsNativeAd ksNativeAd) {
        this.ksNativeAd = ksNativeAd;
    }

    public void setFsAdData(FSMultiNativeADView fsAdData) {
        this.fsAdData = fsAdData;
    }

    public void setGdtNativeUnifiedADData(NativeUnifiedADData gdtNativeUnifiedADData) {
        this.gdtNativeUnifiedADData = gdtNativeUnifiedADData;
    }

    /**
     * Needed before setNativeAdListener for KS, GDT and BD, whose reports pass it to FSAdCommon.
     */
    public void setDeliverAd(FSADAdEntity.AD deliverAd) {
        this.deliverAd = deliverAd;
    }

    public void setBdNativeResponse(NativeResponse bdNativeResponse) {
        this.bdNativeResponse = bdNativeResponse;
    }

    public void setFsCustomFeedNativeBaseAD(FSCustomFeedNativeBaseAD fsCustomFeedNativeBaseAD) {
        this.fsCustomFeedNativeBaseAD = fsCustomFeedNativeBaseAD;
    }
}
