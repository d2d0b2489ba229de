/*
 * Feeds ImgList rows to a list view and mixes content rows with native ad rows. getItemViewType
 * sorts each row first. Rows that carry a NativeAd get a type from 3 to 14, and creatView passes
 * them to AdCache.getNativeAdView along with the three position-keyed ad maps. Other rows become a
 * big-image row or a flush row. Only big-image rows are bound with data: thumbnail, title, comment
 * count, album count and the mark icon from bindTypeMark.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ImgList;
import com.teldero.bean.ad.NativeAd;
import com.teldero.config.AppConstants;
import com.teldero.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

public class ImageListAdapter extends BaseListAdapter<ImgList> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private static final int BIG_IMAGE = 0;
	private static final int NEWS_FLUSH = 1;
	// 广告
	private HashMap<Integer, NativeExpressADView> gdtAds;
	/**
	 * Ad objects keyed by list position, filled through AdCache.getNativeAdView. gdtAds and ttAds
	 * stay null when their config flag reads "1", while gmAds is created in every case.
	 */
	private HashMap<Integer, TTNativeExpressAd> ttAds;
	private HashMap<Integer, GMNativeAd> gmAds;

	public ImageListAdapter(List<ImgList> datalist, Context c) {
		super(datalist, c);
		// The config lookup defaults to "0", so a missing entry creates the map. An entry of "1"
		// leaves it null, and the null map is passed as is to the ad helper.
		if (!TextUtils.equals(AppApplication.getApp().getStringInConfigFile(AppConstants.prefAdListFlushGdt, "0"),
				"1")) {
			gdtAds = new HashMap<>();
		}
		if (!TextUtils.equals(AppApplication.getApp().getStringInConfigFile(AppConstants.prefAdListFlushToutiao, "0"),
				"1")) {
			ttAds = new HashMap<>();
		}
		gmAds = new HashMap<>();
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ImgList object = this.list.get(position);
		NativeAd nativeAd = object.getNativeAd();

		// The type is read before the branch because the bind step below depends on it. Ad rows
		// never get BIG_IMAGE, so bigHolder is set whenever that step runs.
		int type = getItemViewType(position);
		BigImageHolder bigHolder = null;
		if (nativeAd != null) {
			convertView = AdCache.getNativeAdView(context, "2", object.getNativeAd(), position, convertView, gdtAds, ttAds,
					gmAds, false, false,"delNewsListAd");
			// If the ad helper returns no view, or a view without a tag, an empty placeholder
			// layout is used instead so the list still gets a row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.item_layout_gone, null);
			}
		} else {

			switch (type) {
				case BIG_IMAGE:
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.image_item_bigimg, parent, false);
						bigHolder = new BigImageHolder();
						ViewUtils.inject(bigHolder, convertView);
						// The thumbnail size is changed only when the view is first inflated.
						// Recycled views keep the size they already have.
						ScreenUtils.changeImageHW(bigHolder.thumb, 0, 267.0f, 535.0f);
						convertView.setTag(bigHolder);
					} else {
						bigHolder = (BigImageHolder) convertView.getTag();
					}
					break;
				case NEWS_FLUSH:
					if (convertView == null) {
						// Flush rows show no row data. The empty holder exists only so the view
						// carries a tag.
						convertView = inflater.inflate(R.layout.news_list_flush, null);
						NewsFlushHolder holder3 = new NewsFlushHolder();
						ViewUtils.inject(holder3, convertView);
						convertView.setTag(holder3);
					}
					break;
				default:
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.item_layout_gone, null);
					}
					break;
			}
		}

		if (type == BIG_IMAGE) {
			// getImgurls() must hold at least one URL, and only the first one is shown.
			loadBigImage(bigHolder.thumb, object.getImgurls().get(0));
			bigHolder.title.setText(object.getTitle());
			bigHolder.commentCount.setText(object.getCommentNum());
			// The count label shows only when the album sum is non-empty and not "0". For example,
			// "12" is shown as "12图".
			if (TextUtils.isEmpty(object.getAlbumSum()) || "0".equals(object.getAlbumSum())) {
				bigHolder.imageCount.setVisibility(View.GONE);
			} else {
				bigHolder.imageCount.setVisibility(View.VISIBLE);
				bigHolder.imageCount.setText(object.getAlbumSum() + "图");
			}
			bindTypeMark(position, bigHolder.typeIcon);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every value from getItemViewType to fall in 0..count-1. The largest value
		// returned is 14, so 15 is the minimum.
		return 15;
	}

	@Override
	public int getItemViewType(int position) {
		ImgList data = list.get(position);
		// For an ad, the ad type and style together pick the view type. For example, ad type "2"
		// with style "big_img" gives 7, and ad type "6" with "text_img" matches no branch and ends
		// at 12.
		if (data.getNativeAd() != null) {
			if (TextUtils.equals(data.getNativeAd().getAdType(), "1")) {
				if (TextUtils.equals(data.getNativeAd().getStyle(), "img_text")
						|| TextUtils.equals(data.getNativeAd().getStyle(), "three_img")) {
					return 3;
				} else if (TextUtils.equals(data.getNativeAd().getStyle(), "big_img")) {
					return 4;
				} else if (TextUtils.equals(data.getNativeAd().getStyle(), "text_img")) {
					return 5;
				}
			} else if (TextUtils.equals(data.getNativeAd().getAdType(), "2")) {
				if (TextUtils.equals(data.getNativeAd().getStyle(), "img_text")
						|| TextUtils.equals(data.getNativeAd().getStyle(), "three_img")) {
					return 6;
				} else if (TextUtils.equals(data.getNativeAd().getStyle(), "big_img")) {
					return 7;
				} else if (TextUtils.equals(data.getNativeAd().getStyle(), "text_img")) {
					return 8;
				}
			} else if (TextUtils.equals(data.getNativeAd().getAdType(), "6")) {
				if (TextUtils.equals(data.getNativeAd().getStyle(), "img_text")
						|| TextUtils.equals(data.getNativeAd().getStyle(), "three_img")) {
					return 13;
        } else if (TextUtils.equals(data.getNativeAd().getStyle(), "big_img")) {
          return 14;
        }
			} else if (TextUtils.equals(data.getNativeAd().getAdType(), "3")) {
				return 9;
			} else if (TextUtils.equals(data.getNativeAd().getAdType(), "4")) {
				return 10;
			} else if (TextUtils.equals(data.getNativeAd().getAdType(), "5")) {
				return 11;
			}
			// Fallback for any ad type or style pair not matched above, including an unmatched
			// style under types "1", "2" and "6".
			return 12;
		}

		// Content rows: type 5 is a flush row, and type 1 or any other value is a big-image row.
		int type = data.getType();

		if (type == 1) {
			return BIG_IMAGE;
		} else if (type == 5) {
			return NEWS_FLUSH;
		} else {
			return BIG_IMAGE;
		}

	}

	private void bindTypeMark(int position, ImageView mark) {
		ImgList data = this.list.get(position);
		// getImageType() must not be null. Only "1" shows the mark, and dayTheme picks between
		// the normal and the _night drawable.
		int type = data.getImageType().equals("1") ? 2 : 0;
		if (type != 0) {
			mark.setVisibility(View.VISIBLE);
			if (AppConstants.dayTheme) {
				mark.setImageResource(R.drawable.ic_mark_qing);
			} else {
				mark.setImageResource(R.drawable.ic_mark_qing_night);
			}
		} else {
			mark.setVisibility(View.GONE);
		}
	}

	private static class NewsFlushHolder {

	}

	static class BigImageHolder {
		@ViewInject(R.id.news_title)
		TextView title;
		@ViewInject(R.id.iv_item)
		ImageView thumb;
		@ViewInject(R.id.news_comment_num)
		TextView commentCount;
		@ViewInject(R.id.iv_type)
		ImageView typeIcon;
		@ViewInject(R.id.text_img_num)
		TextView imageCount;
	}
}
