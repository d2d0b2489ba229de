/*
 * A RelativeLayout that shows one bytedance express ad view and links its dislike dialog to an
 * event bus. loadOneAd looks up an ad id in AdCache by style and takes a queued ad from the
 * ToutiaoNativeAdLoader for that id. If that fails, it falls back to a direct single-ad load from
 * the loader registered under the position id. setAdView swaps the shown ad view in, and a dislike
 * choice posts adPosition on the adDelKey channel, so both setters must be called before an ad can
 * be dismissed.
 */
package com.teldero.adnew.toutiao;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.ad.NativeAd;

import java.util.List;

public class ToutiaoNativeView extends RelativeLayout {
    /**
     * Posted to subscribers when the user picks a dislike reason, to identify the item to remove.
     */
    private  int adPosition;
    private String adDelKey;

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdDelKey(String adDelKey) {
        this.adDelKey = adDelKey;
        LogUtils.e("toutiao setAdDelKey->"+adDelKey);
    }

    public ToutiaoNativeView(Context context) {
        super(context);
        initView(context);
    }

    public ToutiaoNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToutiaoNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);


    }

    private void initView(Context context) {
        inflateLayout(context);


    }

    /**
     * These inflated children are removed by setAdView when the first ad is added.
     */
    private void inflateLayout(Context context) {
        inflate(context, R.layout.item_toutiao_express_ad, this);
    }

    public void setAdView(final TTNativeExpressAd nativeExpressAd) {

        if (nativeExpressAd == null) {
            return;
        }
        View adView = nativeExpressAd.getExpressAdView();
        if (adView == null) {
            return;
        }
        //如果已经是该广告，就不再显示
        if (getChildCount() > 0) {
            if (getChildAt(0) == adView) {
                return;
            }
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // An Android view can have only one parent, so the ad view is detached from its previous
        // container before it is added here.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        addView(adView);


        // Replaces any listener set earlier; all callbacks here are empty.
        nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });


        setupDislikeDialog(nativeExpressAd);
    }

    private void setupDislikeDialog(final TTNativeExpressAd nativeExpressAd) {
        // No dialog is attached when the ad has no dislike info or no filter words.
        if (nativeExpressAd.getDislikeInfo() == null) {
            return;
        }
        List<FilterWord> filterWords = nativeExpressAd.getDislikeInfo().getFilterWords();
        if (filterWords == null || filterWords.isEmpty()) {
            return;
        }

        if (getContext() == null) {
            return;
        }
        DislikeDialog dislikeDialog = new DislikeDialog(getContext(), filterWords);
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClickListener() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                LogUtils.e("toutiao filterWord",filterWord.getName(),"del position->"+adPosition,"del key->"+adDelKey);
                // Subscribers to the adDelKey channel receive this view's adPosition as an
                // Integer.
                LiveEventBus.get(adDelKey,Integer.class).post(adPosition);
            }
        });
        dislikeDialog.setCancelable(true);
        dislikeDialog.setCanceledOnTouchOutside(true);
        nativeExpressAd.setDislikeDialog(dislikeDialog);

    }


    /**
     * The AdCache scan takes the first non-null entry whose style matches and whose ad type is
     * "6".
     */
    public void loadOneAd(String adPositonId,String style) {
        String adId="";
        if(AdCache.adCache!=null&&AdCache.adCache.size()>0){
            for(NativeAd nativeAd:AdCache.adCache){
                if(nativeAd!=null){
                    if(style.equals(nativeAd.getStyle())){
                        if("6".equals(nativeAd.getAdType())){
                            adId= nativeAd.getAdId();
                            break;
                        }
                    }
                }
            }
        }

        // If no such id is found, or its loader's queue is empty (which also starts a refill), the
        // view falls back to a direct load.
        if(!TextUtils.isEmpty(adId)){
            ToutiaoNativeAdLoader nativeAdLoader = ToutiaoNativeAdLoader.loaders.get(adId);
            if(nativeAdLoader!=null){
               TTNativeExpressAd nativeAd= nativeAdLoader.getNativeAd();
               if(nativeAd!=null){
                   setAdView(nativeAd);
                   return;
               }
            }
        }
        // Nothing happens when no loader is registered under adPositonId, and only a successful,
        // non-null ad is shown.
        ToutiaoNativeAdLoader nativeAdLoader = ToutiaoNativeAdLoader.loaders.get(adPositonId);
        if (nativeAdLoader != null) {
            nativeAdLoader.loadOneAd(getContext(), adPositonId, new ToutiaoNativeAdLoader.ToutiaoNativeAdLoadListener() {
                @Override
                public void onNativeAdLoad(TTNativeExpressAd nativeExpressAd, boolean isSuccess) {
                    if (nativeExpressAd != null) {
                        if(isSuccess){
                            setAdView(nativeExpressAd);
                        }
                    }
                }
            });
        }
    }

}
