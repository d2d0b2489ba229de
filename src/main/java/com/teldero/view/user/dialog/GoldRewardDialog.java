/*
 * A dialog fragment that shows a gold amount and loads one express ad from TTAdSdk into a
 * container below it. initView reads the amount and the ad code id from the saved-state bundle and
 * binds the views. initData postpones the ad request until the container has been laid out. A
 * loaded ad is rendered, added to the container only when rendering succeeds, and removed again if
 * the user picks a dislike option. The close button dismisses the dialog.
 */
package com.teldero.view.user.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.teldero.app.R;
import com.teldero.base.BaseDialog;
import com.teldero.config.ControlConstants;
import com.teldero.utils.ModeUtils;

import java.util.List;

/**
 * Dialog showing the gold reward together with an express ad.
 */
public class GoldRewardDialog extends BaseDialog {

    private ImageView closeView;
    private TextView goldText;
    private String goldAmount;
    private String adCodeId;
    private FrameLayout adContainer;
    /**
     * The loaded ad, set in onNativeExpressAdLoad and null before that.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Builds a new dialog with bundle attached as its fragment arguments.
     */
    public static GoldRewardDialog getInstance(Bundle bundle) {
        GoldRewardDialog adDialogFragment = new GoldRewardDialog();
        adDialogFragment.setArguments(bundle);
        return adDialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    protected boolean isOptionEnabled() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both values stay null when savedInstanceState is null. A null adCodeId makes
        // loadExpressAd return without requesting an ad.
        if (savedInstanceState != null) {
            goldAmount = savedInstanceState.getString(ControlConstants.Keys.keyGold);
            adCodeId = savedInstanceState.getString(ControlConstants.Keys.keyExpressAdId);
        }
        goldText = rootView.findViewById(R.id.tvGold);
        closeView = rootView.findViewById(R.id.ivClose);
        goldText.setText("+" + goldAmount);
        adContainer = (FrameLayout) rootView.findViewById(R.id.fl_ad_container);

    }

    @Override
    protected void initData() {
        // wait for layout so the container width is known
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadExpressAd();
            }
        });
    }

    /**
     * Requests exactly one express ad whose accepted width is the container width converted from
     * pixels to dp, with 0 passed as the height. The two slot builds differ only by
     * setDownloadType(1), which is added when ModeUtils.isAdtan() is true.
     */
    private void loadExpressAd() {
        if (TextUtils.isEmpty(adCodeId)) {
            return;
        }
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        // Clears any earlier ad view before the new request.
        adContainer.removeAllViews();
        AdSlot adSlot;
        if (ModeUtils.isAdtan()) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(adContainer.getWidth()), 0)
                    .setDownloadType(1)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(adContainer.getWidth()), 0)
                    .build();
        }
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are ignored, so the container simply stays empty.
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The callback can arrive after the host activity is finishing or gone, or with no
                // ads, and either case stops here.
                if (getActivity() == null || getActivity().isFinishing() || list == null || list.size() <= 0) {
                    return;
                }
                expressAd = list.get(0);
                bindDislike(expressAd);

                // Only onRenderSuccess acts: it swaps the rendered view into the container, again
                // checking that the activity is still alive. Render failures leave the container
                // empty.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            adContainer.removeAllViews();
                            adContainer.addView(view);
                        }
                    }
                });
                // Rendering starts only after the listener is set, so the success callback is not
                // missed.
                expressAd.render();
            }
        });
    }

    /**
     * Any dislike choice removes the ad view. Cancel and show need no action.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {
            }
        });
    }

    @Override
    protected void initListener() {
        // The debouncing listener turns rapid repeated taps into one dismiss.
        closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            return;
        }
    }
}
