/*
 * Loads every interstitial ad in a delivered list at once and exposes the best loaded one through
 * the FSInterstitialADView API. setInterstitialADList records the ad IDs in delivery order and
 * starts one platform view per enabled ad, each reporting to loadCallBack. Loaded views are kept
 * in mAdViews, sorted by that order, and failed or skipped ads are removed from adList. Success is
 * reported once the head of mAdViews matches the head of adList. showAD shows the head view; a
 * show failure reported through showCallBack discards it and moves on to the next loaded view if
 * that view is now the head. Both callbacks and the final filtering in loadAds lock on the TAG
 * string.
 */
package com.milavia.xm.ad.adview;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.milavia.xm.ad.FSDecideAD;
import com.milavia.xm.ad.FSThirdAd;
import com.milavia.xm.ad.bdadview.FSBDExpressInterstitialAdView;
import com.milavia.xm.ad.callback.FSInterstitialVideoAdCallBack;
import com.milavia.xm.ad.fsadview.FSInterstitialADInterface;
import com.milavia.xm.ad.gdtadview.FSGDTInterstitialADView;
import com.milavia.xm.ad.gdtadview.FSGDTInterstitialNativeADView;
import com.milavia.xm.ad.hwadview.FSHWInterstitialADView;
import com.milavia.xm.ad.ksadview.FSKSInterstitialADView;
import com.milavia.xm.ad.mtadview.FSMTInterstitialADView;
import com.milavia.xm.ad.mtadview.FSMTInterstitialVideoADView;
import com.milavia.xm.ad.smadview.FSSMIntersititialADView;
import com.milavia.xm.ad.ttadview.FSTTInterstitialADView;
import com.milavia.xm.utils.FSLogcatUtils;
import com.obrilor.video.entity.FSADAdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 并行加载插屏广告，按下发顺序选取已加载的广告展示
 */
public class FSInterstitialADLoadContainerParallel extends FSInterstitialADView {
    /**
     * Also used as the lock object: a string literal is interned, so every instance of this class
     * synchronizes on the same object.
     */
    public final static String TAG = "FSInterstitialADLoadContainerParallel";
    /**
     * Ads still in play, in delivery order. The caller's list object is kept and shrunk in place
     * as ads fail or are skipped, so its head is the highest-ranked ad that may still be reported.
     */
    public List<FSADAdEntity.AD> adList;
    public Activity activity;
    public FSInterstitialVideoAdCallBack adCallBack;

    /**
     * Delivery-order ranking used by the sort; loadAds removes the IDs of ads whose platform check
     * fails, so those no longer rank.
     */
    public List<String> mAdIds = new ArrayList<>();
    /**
     * Loaded views, highest-ranked first; index 0 is the one shown, destroyed or asked for its
     * extra parameter.
     */
    public List<FSInterstitialADInterface> mAdViews = new ArrayList<>();

    //是否成功回调了
    public boolean successNotified = false;
    /**
     * Error reported on failure; it keeps this default until a load error from the first-ranked ad
     * or a show failure overwrites it.
     */
    public int errorCode = 0;
    public String errorMessage = "Failed to load interstitial ads, no ads matched.";

    /**
     * Shared by every platform view started in loadAds.
     */
    public LoadCallBack loadCallBack = new LoadCallBack() {
        @Override
        public void onADError(FSInterstitialADInterface fsInterstitialADViewInterface, int i, String s) {
            // Only the first-ranked ad's load error is kept, so the reported failure reflects the
            // preferred ad rather than whichever ad failed last.
            if (fsInterstitialADViewInterface.getFunADID().equalsIgnoreCase(mAdIds.get(0))) {
                errorCode = i;
                errorMessage = s;
            }
            // Removing the failed ad can make an already loaded lower-ranked view the new head of
            // adList, so the success check is repeated here. With adList [a, b], b loaded and a
            // failing, adList becomes [b] and b is reported as loaded.
            synchronized (TAG) {
                for (int k = 0; k < adList.size(); k++) {
                    if (adList.get(k).getAdId().equalsIgnoreCase(fsInterstitialADViewInterface.getFunADID())) {
                        adList.remove(k);
                        k--;
                    }
                }
                // With nothing left to wait for, the failure is reported and closeAD destroys any
                // loaded head view.
                if (adList.size() == 0) {
                    if (adCallBack != null) {
                        adCallBack.onADLoadedFail(errorCode, errorMessage);
                    }
                    closeAD();
                } else if (mAdViews.size() > 0 && mAdViews.get(0).getFunADID().equalsIgnoreCase(adList.get(0).getAdId()) && adCallBack != null &&
                        !successNotified) {
                    successNotified = true;
                    adCallBack.onADLoadSuccess(FSInterstitialADLoadContainerParallel.this);
                }
            }
        }

        @Override
        public void onInterstitialVideoAdLoad(FSInterstitialADInterface fsInterstitialADViewInterface) {
            synchronized (TAG) {
                // Views arrive in completion order; the sort restores delivery order.
                mAdViews.add(fsInterstitialADViewInterface);
                Collections.sort(mAdViews, new Comparator<FSInterstitialADInterface>() {
                    @Override
                    public int compare(FSInterstitialADInterface o1, FSInterstitialADInterface o2) {

                        // Each found ID scores mAdViews.size() minus its index, so lower indexes
                        // score higher; an ID not in mAdIds keeps -1. With mAdIds [a, b, c] and
                        // loaded views c then a (size 2), a scores 2 and c scores 0, so a sorts
                        // first.
                        int o1P = mAdIds.indexOf(o1.getFunADID());
                        int o2P = mAdIds.indexOf(o2.getFunADID());
                        if (o1P != -1) {
                            o1P = mAdViews.size() - o1P;
                        }
                        if (o2P != -1) {
                            o2P = mAdViews.size() - o2P;
                        }
                        // Descending score puts the highest-ranked view at index 0.
                        return o2P - o1P;
                    }
                });
                // Success waits for the head of adList. With adList [a, b], success fires as soon
                // as a loads, but if b loads first it fires only after a loads or fails.
                // successNotified makes this fire at most once, and nothing here resets it.
                if (mAdViews.size() > 0 && adList.size() > 0 && mAdViews.get(0).getFunADID().equalsIgnoreCase(adList.get(0).getAdId()) && adCallBack != null && !successNotified) {
                    successNotified = true;
                    adCallBack.onADLoadSuccess(FSInterstitialADLoadContainerParallel.this);
                }
            }
        }
    };

    /**
     * Passed to show() of the head view and set as the event listener of native Tencent views.
     * Click, close and show events are forwarded unchanged, the click with a null argument.
     */
    public ShowCallBack showCallBack = new ShowCallBack() {
        @Override
        public void onADClick() {
            if (adCallBack != null) {
                adCallBack.onADClick(null);
            }
        }

        @Override
        public void onADClose() {
            if (adCallBack != null) {
                adCallBack.onClose();
            }
        }

        @Override
        public void onADLoadedFail(int i, String s) {
            // The show error is stored before the lock is taken, so it is what any later failure
            // report carries.
            errorCode = i;
            errorMessage = s;
            synchronized (TAG) {
                // A fallback exists only when another view has loaded besides the failed head;
                // with one view or none, the failure goes straight to the caller.
                if (mAdViews.size() > 1) {
                    String adId = mAdViews.get(0).getFunADID();
                    for (int k = 0; k < adList.size(); k++) {
                        if (adList.get(k).getAdId().equalsIgnoreCase(adId)) {
                            adList.remove(k);
                            k--;
                        }
                    }
                    // The failed head is dropped from both lists, so the next view moves to index
                    // 0 for showAdView.
                    mAdViews.remove(0);
                    // The next view is shown only if it is still the head of adList; otherwise
                    // the failure is passed on.
                    if (mAdViews.size() > 0 && adList.size() > 0 && mAdViews.get(0).getFunADID().equalsIgnoreCase(adList.get(0).getAdId())) {
                        showAdView();
                    } else if (adCallBack != null) {
                        adCallBack.onADLoadedFail(errorCode, errorMessage);
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onADLoadedFail(errorCode, errorMessage);
                    }
                }
            }
        }

        @Override
        public void onADShow() {
            if (adCallBack != null) {
                adCallBack.onADShow();
            }
        }
    };

    public FSInterstitialADLoadContainerParallel(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void closeAD() {

        // With adList empty, no later load can report success, and a later load error goes down
        // the failure path in onADError.
        if (adList != null) {
            adList.clear();
        }

        if (mAdViews == null || mAdViews.size() == 0) {
            FSLogcatUtils.e(TAG, "mAdViews is empty.");
            return;
        }
        // Only the head view is destroyed; other loaded views in mAdViews are left as they are.
        mAdViews.get(0).destroy();
    }

    @Override
    public String getSkExtParam() {
        // Returns an empty string when nothing has loaded.
        if (mAdViews == null || mAdViews.size() == 0) {
            FSLogcatUtils.e(TAG, "mAdViews is empty.");
            return "";
        }
        return mAdViews.get(0).getSkExtParam();
    }

    /**
     * Until this is called nothing loads and showAD finds no view. It replaces the list and
     * callback, rebuilds the ranking and starts loading at once.
     */
    public void setInterstitialADList(List<FSADAdEntity.AD> adList, FSInterstitialVideoAdCallBack adCallBack) {
        this.adList = adList;
        this.adCallBack = adCallBack;
        // Cleared so IDs from an earlier list take no part in the new ranking.
        mAdIds.clear();
        for (FSADAdEntity.AD ad : adList) {
            mAdIds.add(ad.getAdId());
        }
        loadAds();
    }

    @Override
    public void setADTitleTextColor(int color) {

    }

    @Override
    public void setADDescTextColor(int color) {

    }

    @Override
    public void setADNoticeTextColor(int color) {

    }

    @Override
    public void showAD() {
        showAdView();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Starts a load for each ad whose platform is enabled; for disabled platforms the ID is
     * removed from mAdIds so it no longer takes part in the sort ranking, and it is then dropped
     * from adList.
     */
    private void loadAds() {
        // Each case starts a view only when its FSDecideAD check passes; the view gets the
        // FSThirdAd built from the ad and loads with loadCallBack.
        for (FSADAdEntity.AD ad : adList) {
            FSThirdAd thirdAd = new FSThirdAd(ad);
            switch (ad.getAdType()) {

                case TENCENT:
                    if (FSDecideAD.Isgdt()) {
                        // Tencent ads with third-party type 4 use the standard interstitial view
                        // and type 6 the native one; any other type is removed from mAdIds.
                        if (ad.getAd_type_thirdpart().equalsIgnoreCase("4")) {
                            FSGDTInterstitialADView interstitialADView = new FSGDTInterstitialADView(activity, thirdAd.getCfull(), thirdAd
                                    .getCVMI(), thirdAd.getCVMA(), thirdAd.getAppID(), thirdAd.getADP());
                            interstitialADView.setFSThirdAd(thirdAd);
                            interstitialADView.load
                                    (loadCallBack);
                        } else if (ad.getAd_type_thirdpart().equalsIgnoreCase("6")) {
                            FSGDTInterstitialNativeADView interstitialADView = new FSGDTInterstitialNativeADView(activity);
                            interstitialADView.init(thirdAd.getAppID(), thirdAd.getADP());
                            interstitialADView.setFSThirdAd(thirdAd);
                            // The native view is shown right away only while the activity is not
                            // destroyed, not finishing and has window focus. It then loads and
                            // reports its events through showCallBack.
                            if (!activity.isDestroyed() && !activity.isFinishing() && activity.hasWindowFocus()) {
                                interstitialADView.show();
                            }
                            interstitialADView.load
                                    (loadCallBack);
                            interstitialADView.setEventListener(showCallBack);
                        } else {
                            mAdIds.remove(ad.getAdId());
                        }
                    } else {
                        try {
                            mAdIds.remove(ad.getAdId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TOUTIAO:
                    if (FSDecideAD.Istt()) {
                        FSTTInterstitialADView interstitialADView = new FSTTInterstitialADView(activity, thirdAd.getAppID(), thirdAd.getADP());
                        interstitialADView.setFSThirdAd(thirdAd);
                        interstitialADView.load
                                (loadCallBack);
                    } else {
                        try {
                            mAdIds.remove(ad.getAdId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case KUAISHOU:
                    if (FSDecideAD.Isks()) {
                        FSKSInterstitialADView interstitialADView = new FSKSInterstitialADView(activity, thirdAd.getAppID(), thirdAd.getADP()
                                , thirdAd.getCfull());
                        interstitialADView.setFSThirdAd(thirdAd);
                        interstitialADView.load
                                (loadCallBack);
                    } else {
                        try {
                            mAdIds.remove(ad.getAdId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case BAIDU:
                    if (FSDecideAD.Isbd()) {
                        FSBDExpressInterstitialAdView interstitialAdView = new FSBDExpressInterstitialAdView(activity, thirdAd
                                .getAppID(), thirdAd.getADP());
                        interstitialAdView.setFSThirdAd(thirdAd);
                        interstitialAdView.load
                                (loadCallBack);
                    } else {
                        try {
                            mAdIds.remove(ad.getAdId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HUAWEI:
                    if (FSDecideAD.Ishw()) {
                        FSHWInterstitialADView interstitialADView = new FSHWInterstitialADView(activity, thirdAd.getAppID(), thirdAd
                                .getADP());
                        interstitialADView.setFSThirdAd(thirdAd);
                        interstitialADView.load
                                (loadCallBack);
                    } else {
                        try {
                            mAdIds.remove(ad.getAdId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MINTEGRAL:
                    // Only third-party types 704 and 705 are handled; any other value starts no
                    // load and is removed from mAdIds.
                    if (thirdAd.getADTypeThirdpart().equals("704")) {
                        if (FSDecideAD.isMt()) {
                            FSMTInterstitialADView interstitialADView = new FSMTInterstitialADView(activity, thirdAd.getADP(), thirdAd
                                    .getUnitid());
                            interstitialADView.setFSThirdAd(thirdAd);
                            interstitialADView.load
                                    (loadCallBack);
                        } else {
                            try {
                                mAdIds.remove(ad.getAdId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (thirdAd.getADTypeThirdpart().equals("705")) {
                        if (FSDecideAD.isMt()) {
                            FSMTInterstitialVideoADView videoADView = new FSMTInterstitialVideoADView(activity, thirdAd.getPromotion(),
                                    thirdAd.getUnitid());
                            videoADView.setFSThirdAd(thirdAd);
                            videoADView.load(loadCallBack);
                        } else {
                            try {
                                mAdIds.remove(ad.getAdId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mAdIds.remove(ad.getAdId());
                    }

                    break;
                case SIGMOB:
                    // Sigmob loads are gated by the same Ishw check used for Huawei.
                    if (FSDecideAD.Ishw()) {
                        FSSMIntersititialADView interstitialADView = new FSSMIntersititialADView(activity, thirdAd);
                        interstitialADView.load
                                (loadCallBack);
                    } else {
                        try {
                            mAdIds.remove(ad.getAdId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        // Ads that started no load are dropped from adList so they cannot hold its head.
        synchronized (TAG) {
            // Tracks whether anything was removed, since only a removal can change the head of
            // adList here.
            boolean dropped = false;
            for (int k = 0; k < adList.size(); k++) {
                // An ID missing from mAdIds means no load was started for that ad, so it could
                // never report back and would block the head check.
                if (!mAdIds.contains(adList.get(k).getAdId())) {
                    adList.remove(k);
                    k--;
                    dropped = true;
                }
            }
            // A view that loaded during the loop may now be the head, so the same failure and
            // success checks as in onADError apply. Unlike there, closeAD is not called when the
            // list empties.
            if (dropped) {
                if (adList.size() == 0) {
                    if (adCallBack != null) {
                        adCallBack.onADLoadedFail(errorCode, errorMessage);
                    }
                } else if (mAdViews.size() > 0 && mAdViews.get(0).getFunADID().equalsIgnoreCase(adList.get(0).getAdId()) && adCallBack != null &&
                        !successNotified) {
                    successNotified = true;
                    adCallBack.onADLoadSuccess(this);
                }
            }
        }
    }

    private void showAdView() {
        // Showing with nothing loaded is reported as a load failure carrying the last stored
        // error.
        if (mAdViews == null || mAdViews.size() == 0) {
            if (adCallBack != null) {
                adCallBack.onADLoadedFail(errorCode, errorMessage);
            }
            return;
        }

        // Keeps a repeated showAD from calling show again on a head view whose show was already
        // called.
        if (!mAdViews.get(0).isShowCalled()) {
            // The container's child views are removed before the head view is shown.
            removeAllViews();
            mAdViews.get(0).show(showCallBack);
        }
    }
}
