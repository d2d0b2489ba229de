/*
 * Displays one native feed ad inside this RelativeLayout. It picks a layout template from a type
 * string, fills the template from a NativeResponse, and sends clicks back to that response.
 * setNativeAd gets a template through createAdView and keeps it in viewCache, so later calls with
 * the same type reuse the view. It then binds that type's image and text fields, records an
 * impression and stores the ad in nativeAd. onClick acts on whatever nativeAd holds; the delete
 * button instead starts a collapse animation through deletePattern. Templates are bound by fixed
 * view ids, so each inflated layout must contain the ids its type binds.
 */
package com.teldero.customview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobad.feeds.NativeResponse;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.bean.AdPalceId;
import com.teldero.config.AppConstants;
import com.teldero.listener.DeleteListener;
import com.teldero.utils.DebugLog;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.LayoutSizer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度信息流广告模板
 *
 */
public class NativeADView1 extends RelativeLayout implements View.OnClickListener {

    /**
     * Ad that clicks are forwarded to. It is set at the end of a complete setNativeAd bind or by
     * setmAd, and cleared when the type has no template.
     */
    NativeResponse nativeAd;
    DeleteListener deleteListener;
    /**
     * Recorded in animateRemove from the removed view's measured height just before the collapse
     * starts; this class never reads it back.
     */
    int measuredHeight;
    /**
     * Position in the hosting list. Every call of the five-argument setNativeAd overwrites it, and
     * the short overload passes 0.
     */
    int listPosition;

    public DeleteListener getOnDeleteListener() {
        return deleteListener;
    }

    public void setOnDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public NativeADView1(Context context) {
        super(context);
    }

    public NativeADView1(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public NativeADView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One inflated template per type string, so switching back to a type reuses the already sized
     * view instead of inflating again. A view is cached only when createAdView returned non-null,
     * so "banner" and unknown types are looked up afresh on every call. Style is not part of the
     * key, so the style used on the first call for a type fixes that template's sizing and divider
     * for later calls.
     */
    private Map<String, View> viewCache = new HashMap<String, View>();

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public NativeResponse getmAd() {
        return nativeAd;
    }

    public void setmAd(NativeResponse mAd) {
        this.nativeAd = mAd;
    }


    /**
     * Short form that uses the place's configured show type, list position 0 and style 0. Style 0
     * is the only style for which adjustTextSize applies the user's text-size level.
     */
    public void setNativeAd(NativeResponse ad, AdPalceId adPalceId) {
        setNativeAd(ad, adPalceId, adPalceId.getAd_show_type(), 0, 0);
    }

    public void setNativeAd(final NativeResponse ad, AdPalceId adPalceId,
                            String type, int style, int listPosition) {
        this.listPosition = listPosition;
        // The view is made visible before the null check. With a null ad nothing below runs, and
        // the previous content and nativeAd stay as they were.
        setVisibility(View.VISIBLE);
        AQuery aQuery = new AQuery(this);
        if (ad != null) {

            View contentView = viewCache.get(type);
            if (contentView == null) {
                contentView = createAdView(type, style);
                if (contentView != null) {
                    viewCache.put(type, contentView);
                }
            }
            // Content is swapped only when the cached view is not already the first child. Binding
            // the same type again keeps the existing view in place and only refreshes its fields.
            if (contentView != null
                    && (getChildCount() == 0 || getChildAt(0) != contentView)) {
                removeAllViews();
                addView(contentView);
            } else {
                if (contentView == null) {
                    // Unknown types, and "banner", clear the previous content and ad and return
                    // here before any binding, impression recording or click wiring.
                    removeAllViews();
                    nativeAd = null;
                    return;
                }
            }

            // Types that share a branch share their field bindings. The poster is hidden with GONE
            // when the image URL is empty, and the description goes into text_name, sized by
            // adjustTextSize for style 0.
            if ("big_img".equals(type)
                    || "big_img_title_showy".equals(type)
                    || "over_big_img".equals(type)
                    || "over_big_img_title_showy".equals(type)
                    || "img_detail_big_img".equals(type)
                    || "img_list_big_img".equals(type)
                    || "img_detail_about".equals(type)
                    || "start_app".equals(type)) {
                if (TextUtils.isEmpty(ad.getImageUrl())) {
                    findViewById(R.id.img_poster).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
                    aQuery.id(R.id.img_poster).image(ad.getImageUrl(), true, true);
                }
                aQuery.id(R.id.text_name).text(ad.getDesc());
                adjustTextSize((TextView) findViewById(R.id.text_name), style);
                DebugLog.log("zhh", "-----" + ad.getImageUrl());

            } else if ("big_img_only_img".equals(type)
                    || "over_big_img_only_img".equals(type)
                    || "img_focus".equals(type)) {
                if (TextUtils.isEmpty(ad.getImageUrl())) {
                    findViewById(R.id.img_poster).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
                    aQuery.id(R.id.img_poster).image(ad.getImageUrl(), true, true);
                }
                DebugLog.log("zhh", "-----" + ad.getImageUrl());

            } else if ("img_text".equals(type)
                    || "text_img".equals(type)) {
                if (TextUtils.isEmpty(ad.getImageUrl())) {
                    findViewById(R.id.img_poster).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
                    aQuery.id(R.id.img_poster).image(ad.getImageUrl(), true, true);
                }
                aQuery.id(R.id.text_name).text(ad.getDesc());
                adjustTextSize((TextView) findViewById(R.id.text_name), style);
                DebugLog.log("zhh", "-----" + ad.getImageUrl());

            } else if ("three_img".equals(type)) {
                // three_img needs at least three picture URLs. With fewer, it re-enters
                // setNativeAd as img_text, and that call swaps in its own template, binds it, sets
                // up delete and records the impression. This call therefore returns before the
                // shared code below, so the impression is not recorded twice.
                List<String> images = ad.getMultiPicUrls();
                if (images == null || images.size() < 3) {
                    // fall back to the img_text template
                    setNativeAd(ad, adPalceId, "img_text",
                            style, listPosition);
                    return;
                } else {

                    aQuery.id(R.id.img_poster).image(images.get(0), true, true);
                    aQuery.id(R.id.img_poster1).image(images.get(1), true, true);
                    aQuery.id(R.id.img_poster2).image(images.get(2), true, true);
                    aQuery.id(R.id.text_name).text(ad.getDesc());
                    adjustTextSize((TextView) findViewById(R.id.text_name), style);
                    DebugLog.log("zhh", "-----" + images.get(0));

                }

            } else if ("no_img".equals(type)) {
                aQuery.id(R.id.text_name).text(ad.getDesc());
                adjustTextSize((TextView) findViewById(R.id.text_name), style);
            } else if ("banner_img".equals(type)) {
                if (TextUtils.isEmpty(ad.getImageUrl())) {
                    findViewById(R.id.img_poster).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
                    aQuery.id(R.id.img_poster).image(ad.getImageUrl(), true, true);
                }
            } else if ("dialog_img".equals(type)) {
                if (TextUtils.isEmpty(ad.getImageUrl())) {
                    findViewById(R.id.img_poster).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
                    aQuery.id(R.id.img_poster).image(ad.getImageUrl(), true, true);
                }
            } else if ("dialog_text_img".equals(type)) {
                if (TextUtils.isEmpty(ad.getImageUrl())) {
                    findViewById(R.id.img_poster).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
                    aQuery.id(R.id.img_poster).image(ad.getImageUrl(), true, true);
                }
                aQuery.id(R.id.text_name).text(ad.getDesc());
            } else if ("img_recommend".equals(type)) {
                if (TextUtils.isEmpty(ad.getImageUrl())) {
                    findViewById(R.id.img_poster).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
                    aQuery.id(R.id.img_poster).image(ad.getImageUrl(), true, true);
                }
                // The icon slot uses INVISIBLE rather than GONE, so an empty icon URL still
                // reserves the icon's space in the layout.
                if (TextUtils.isEmpty(ad.getIconUrl())) {
                    findViewById(R.id.img_poster1).setVisibility(INVISIBLE);
                } else {
                    findViewById(R.id.img_poster1).setVisibility(VISIBLE);
                    aQuery.id(R.id.img_poster1).image(ad.getIconUrl(), true, true);
                }
                aQuery.id(R.id.text_name).text(ad.getDesc());
            }
            // Any non-zero show_delete value shows the delete area. This runs for every type that
            // reaches here, so each of those templates needs both re_delete and img_delete.
            boolean show_delete = adPalceId.getShow_delete() == 0 ? false : true;

            if (!show_delete) {
                findViewById(R.id.re_delete).setVisibility(View.GONE);

            } else {
                findViewById(R.id.re_delete).setVisibility(View.VISIBLE);
                findViewById(R.id.img_delete).setOnClickListener(this);
            }
            // The impression is recorded and nativeAd is set only after the template is attached
            // and bound. The whole view then routes clicks to onClick, which tells img_delete
            // apart by its id.
            ad.recordImpression(this);
            nativeAd = ad;
            setOnClickListener(this);

        }

    }

    /**
     * Inflates the template for a type and sizes its image slots once, then sets up item_divider
     * by style. It returns null for "banner" and for any type not listed. Several types share a
     * layout and differ only in the numbers passed to LayoutSizer. For example, big_img and
     * over_big_img both inflate baidu_ad_big_img, with 267/535 and 500/600 respectively.
     */
    private View createAdView(String type, int style) {
        View contentView = null;
        if ("banner".equals(type)) {
            contentView = null;
        } else if ("big_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_big_img, null);
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), DensityUtils.dip2px(getContext(), 13), 267.0F, 535.0F);
        } else if ("big_img_only_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_only_big_img, null);
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), DensityUtils.dip2px(getContext(), 13), 267.0F, 535.0F);
        } else if ("big_img_title_showy".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_big_img_title_showy, null);
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), DensityUtils.dip2px(getContext(), 13), 267.0F, 535.0F);
        } else if ("img_text".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_img_text, null);
            // Styles 1 and 2 get a fixed 144 by 100 poster through changeWH, plus dip2px(5) bottom
            // padding under the name. Every other style sizes the poster through
            // changeViewAuto1080 with 324 and 232.
            if (style == 1 || style == 2) {
                int w = 144;
                int h = 100;
                LayoutSizer.changeWH(contentView.findViewById(R.id.img_poster), w, h);
                contentView.findViewById(R.id.text_name).setPadding(0, 0, 0,
                        DensityUtils.dip2px(getContext(), 5));
            } else {
                LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                        324,
                        232);
            }

        } else if ("text_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_text_img, null);
            if (style == 1 || style == 2) {
                int w = 144;
                int h = 100;
                LayoutSizer.changeWH(contentView.findViewById(R.id.img_poster), w, h);
                contentView.findViewById(R.id.text_name).setPadding(0, 0, 0,
                        DensityUtils.dip2px(getContext(), 5));
            } else {
                LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                        324,
                        232);
            }


        } else if ("three_img".equals(type)) {
            // All three poster slots get the same 324 by 232 sizing, so the pictures share equal
            // slots.
            contentView = inflate(getContext(), R.layout.baidu_ad_three_img, null);
            LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                    324,
                    232);
            LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster1),
                    324,
                    232);
            LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster2),
                    324,
                    232);

        } else if ("no_img".equals(type)) {
            // Styles 1, 2 and 4 use the detail no-image layout; every other style, including 0,
            // uses the plain one.
            if (style == 1 || style
                    == 2 || style
                    == 4) {
                contentView = inflate(getContext(), R.layout.baidu_ad_detail_no_img, null);
            } else {
                contentView = inflate(getContext(), R.layout.baidu_ad_no_img, null);
            }

        } else if ("over_big_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_big_img, null);
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), DensityUtils.dip2px(getContext(), 13), 500.0F, 600.0F);

        } else if ("over_big_img_only_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_only_big_img, null);
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), DensityUtils.dip2px(getContext(), 13), 500.0F, 600.0F);
        } else if ("over_big_img_title_showy".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_big_img_title_showy, null);
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), DensityUtils.dip2px(getContext(), 13), 500.0F, 600.0F);
        } else if ("start_app".equals(type)) {
            // start_app reuses the big_img layout but leaves its poster at the layout's own size.
            contentView = inflate(getContext(), R.layout.baidu_ad_big_img, null);
        } else if ("banner_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_banner_img, null);
            // Style 1 uses a narrower banner image (1000 by 150 instead of 1080 by 162) and adds
            // dip2px(13) padding on the left and right of the whole template.
            if (style == 1) {
                LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                        1000,
                        150);
                int pad = DensityUtils.dip2px(getContext(), 13);
                contentView.setPadding(pad, 0, pad, 0);
            } else {
                LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                        1080,
                        162);
            }

        } else if ("dialog_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_dialog_img, null);
            LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                    750,
                    900);
            // dialog_img shares the dialog layout with dialog_text_img. It hides the name text,
            // gives the close area a different background, and sets a dip2px(10) top and right
            // margin. The margin is applied to re_delete's existing params cast to
            // RelativeLayout.LayoutParams, so in that layout re_delete's parent must be a
            // RelativeLayout.
            contentView.findViewById(R.id.text_name).setVisibility(GONE);
            contentView.findViewById(R.id.re_delete).setBackgroundResource(R.drawable.infor_pop_tongyone_shut_black);
            LayoutParams params = (LayoutParams) contentView.findViewById(R.id.re_delete).getLayoutParams();
            params.setMargins(0, DensityUtils.dip2px(getContext(), 10f), DensityUtils.dip2px(getContext(), 10f), 0);
        } else if ("dialog_text_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_dialog_img, null);
            LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                    750,
                    900);
        } else if ("img_list_big_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_img_list_big_img, null);
            // The two image-gallery templates pass 0 where the feed templates pass dip2px(13),
            // with the same size pairs as big_img and over_big_img.
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), 0, 267.0F, 535.0F);
        } else if ("img_detail_big_img".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_img_detail_big_img, null);
            LayoutSizer.changeImageHW(contentView.findViewById(R.id.img_poster), 0, 500.0F, 600.0F);
        } else if ("img_detail_about".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_about_img, null);
            LayoutSizer.changeViewAuto1080(contentView.findViewById(R.id.img_poster),
                    530, 350);
        } else if ("img_recommend".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_recommend, null);
            LayoutSizer.changeH(contentView.findViewById(R.id.img_poster), 220);
        } else if ("img_focus".equals(type)) {
            contentView = inflate(getContext(), R.layout.baidu_ad_img_focus, null);
        }

        if (contentView != null) {

            View item_divider = contentView.findViewById(R.id.item_divider);
            if (item_divider != null) {
                // Divider rules by style: 1, 4 and 5 keep its space but hide it. Style 2 shows a
                // dip2px(0.5) hairline inset by dip2px(13) on both sides. Style 3 shows a
                // dip2px(6) band in draw_line colour. Style 0 and any other value leave the
                // layout's own divider unchanged.
                if (style == 1 || style == 4 || style == 5) {
                    item_divider.setVisibility(View.INVISIBLE);
                } else if (style == 2) {
                    item_divider.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp1 = item_divider.getLayoutParams();
                    lp1.height = DensityUtils.dip2px(getContext(), 0.5f);
                    int margin = DensityUtils.dip2px(getContext(), 13);
                    // The divider's params type depends on its parent in each layout, so the
                    // margins go through LinearLayout or RelativeLayout params. Any other parent
                    // type fails the second cast.
                    if (lp1 instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) lp1).setMargins(margin, 0, margin, 0);
                    } else {
                        ((LayoutParams) lp1).setMargins(margin, 0, margin, 0);
                    }
                } else if (style == 3) {
                    item_divider.setVisibility(View.VISIBLE);
                    item_divider.getLayoutParams().height = DensityUtils.dip2px(getContext(), 6);
                    item_divider.setBackgroundColor(getResources().getColor(R.color.draw_line));
                }
            }

        }

        return contentView;
    }

    private void adjustTextSize(TextView textView, int style) {
        // Scaling applies only to style 0; other styles keep the layout's text size. Level 1 and
        // any value outside 0 to 4 fall through to the default of 17. For example, level 3 gives
        // 21. setTextSize(float) reads the value in sp.
        if (textView != null && style == 0) {
            int textSize = 17;
            switch (AppConstants.textSizeLevel) {
                case 0:
                    textSize = 15;
                    break;
                case 2:
                    textSize = 19;
                    break;
                case 3:
                    textSize = 21;
                    break;
                case 4:
                    textSize = 23;
                    break;
            }
            textView.setTextSize(textSize);
        }
    }

    @Override
    public void onClick(final View view) {
        // setNativeAd registers the delete button with this same listener, so the id check
        // separates it from clicks on the ad itself.
        if (view.getId() == R.id.img_delete) {
            deletePattern(this);

        } else {
            if (nativeAd != null) {
                // Download ads first ask for confirmation in a two-button dialog. The clicked
                // view's context is cast to Activity, so this view must live in an Activity
                // context. Other ads go straight to handleClick with the clicked view.
                if (nativeAd.isDownloadApp()) {
                    DialogUtils.getInstance().showTwoBtnDialog((Activity) view.getContext(),
                            "提示", "您确定要下载吗?", null, null,
                            new DownloadConfirmListener(this, view));

                } else {
                    nativeAd.handleClick(view);
                }
            }


        }

    }

    public void deletePattern(View view) {
        // The listener is built around this ad view, not around the argument, even when a
        // different view is collapsed.
        animateRemove(view, new DeleteAnimationListener(this));
    }

    private void animateRemove(View view, Animation.AnimationListener listener) {
        measuredHeight = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(this, view);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        // The collapse runs for 300 ms on the given view.
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * Replaces the delete button's listener. A later setNativeAd with show_delete on sets the
     * listener back to this view, so call this after binding.
     */
    public void setOnDeleteClickListener(View.OnClickListener listener) {
        View deleteView = findViewById(R.id.img_delete);
        if (deleteView != null) {
            deleteView.setOnClickListener(listener);
        }
    }
}
