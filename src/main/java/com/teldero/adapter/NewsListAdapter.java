/*
 * Turns a list of NewsEntity items into ListView rows, choosing between article rows and several
 * kinds of ad rows. getItemViewType maps each entity to a type number. When an ad is attached it
 * uses the native ad's adType string, and otherwise it uses newsShowType. getView sends that
 * number to a create method, which inflates or reuses the row, keeps its holder in the row's tag
 * and then calls a fill or render method to bind data. Express ad rows take ready-made ad views
 * from loader objects kept in static maps keyed by ad id, and fall back to another cached ad of
 * the same adType or to a fresh load. Download events arrive through the DownloadListener methods,
 * which find the matching row inside the ListView given to setListView by its download URL tag.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.teldero.adnew.AdCache;
import com.teldero.adnew.gdt.GdtNativeAdLoader;
import com.teldero.adnew.toutiao.DislikeDialog;
import com.teldero.adnew.toutiao.ToutiaoNativeAdLoader;
import com.teldero.adnew.ttmediation.AdSlotConfig;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.NativeAd;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.DownLoadProgress;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ListUtils;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ViewUtils;
import com.teldero.utils.download.DownloadListener;
import com.teldero.utils.download.DownloadManager;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * As a DownloadListener it pushes app-download events straight onto the progress view of a visible
 * is_new_app row, without waiting for getView to run again.
 */
public class NewsListAdapter extends BaseListAdapter<NewsEntity> implements DownloadListener {
	
	/**
	 * Only the download callbacks read this field; they search it for a row by tag. While it is
	 * null, every progress, success, error and pause event is dropped.
	 */
	private ListView listView;

  /**
   * When false, renderToutiaoExpressAd fills a row only on the first bind of each entity, guarded
   * by the entity's isAdDisplay flag. When true, the flag is ignored and every bind clears and
   * refills the container.
   */
  private boolean flushToutiaoAds;

  /**
   * Same first-bind-only switch as above, read by renderTtMediationExpressAd.
   */
  private boolean flushTtMediationAds;

  /**
   * Same first-bind-only switch as above, read by renderGdtExpressAd.
   */
  private boolean flushGdtAds;

	public  ListView getListView() {
		return listView;
	}


	/**
	 * Pass the ListView that shows this adapter before any download reports progress. Each show
	 * method reads the field once per event, so a later call takes effect from the next event.
	 */
	public  void setListView(ListView listView) {
		this.listView = listView;
	}

	public  NewsListAdapter(List<NewsEntity> items, Context context) {
		super(items, context);
	}
	
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		return null;
	}

  public void uploadAdData() {


  }

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns, which is 14, so the ListView
		// recycler has a pool for every type; 15 covers types 0 to 14.
		return 15;
	}
	
	/**
	 * Ad rows take priority over article rows. An attached NativeAd with a known adType picks the
	 * ad type, and TextUtils.equals compares the strings without failing on null. For example,
	 * adType "12" gives 14 (createTtMediationExpressView), "6" gives 11, "2" gives 6, "9" gives 13
	 * and "1" gives 4.
	 */
	@Override
	public int getItemViewType(int position) {
		NewsEntity newsEntity = list.get(position);
		if (newsEntity.getNativeAd() != null) {
			LogUtils.e("getAdType--->"+newsEntity.getNativeAd().getAdType());
			if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "1")) {
				return 4;
			}
			else if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "2")) {
          return 6;
			}
      else if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "6")) {
        return 11;
      }
      else if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "12")) {
        return 14;
      }
			else if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "3")) {
          return 8;
			}
			else if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "4")) {
          return 9;
			}
			else if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "5")) {
				return 10;
			}
			else if(TextUtils.equals(newsEntity.getNativeAd().getAdType(), "9")) {
				return 13;
			}

		}
		
		// Reached for plain articles and for ads whose adType matches none of the strings above,
		// such as "7". newsShowType 0 becomes the no-image row (1). Any other value, including 5
		// and 6, becomes the normal row with a picture (0).
		if (newsEntity.getNewsShowType() == 0) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is recomputed here. ListView only hands back a convertView built for the same
		// type, so each create method can cast the tag straight to its own holder class.
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			return createNormalItemView(convertView, parent, position);
		case 1:
			return createNoImageItemView(convertView, parent, position);

		case 4:
			return createFeedNativeView(convertView, parent, position);
    case 6:
      return createExpressAdView(convertView, parent, position);
    case 14:
      return createTtMediationExpressView(convertView, parent, position);
      case 8:
        return createSougouExpressView(convertView, parent, position);
      case 9:
        return createH5AdView(convertView, parent, position);
      case 10:
        return createGameAdView(convertView, parent, position);
      case 11:
        return createToutiaoExpressView(convertView, parent, position);
      case 13:
        return createMarketAdView(convertView, parent, position);
		}

		// A type with no case gets a blank item_layout_gone row inflated with a null parent, so it
		// is built fresh on each call.
		return inflater.inflate(R.layout.item_layout_gone, null);
	}

	/**
	 * 一个纯展示的广告包裹view，无实际内容，只做广告代码填充来使用
	 * @param convertView
	 * @param parent
	 * @param position
	 * @return
	 */
	private View createFeedNativeView(View convertView, ViewGroup parent, int position) {
		try {
			// A new row is inflated and tagged with a FeedNativeHolder. A recycled row keeps its
			// tag but has every child removed from its root, so nothing placed in it earlier
			// survives. Any exception, including a failed ViewGroup cast, is printed and the row
			// is returned as it stands.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_native_listview_item, parent, false);

				FeedNativeHolder holder = new FeedNativeHolder();
				bindFeedNativeHolder(convertView, holder);
				convertView.setTag(holder);

			} else {
				((ViewGroup)convertView).removeAllViews();
			}

			bindPlaceholder(convertView, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the native_outer_view container, looked up once per inflated row.
	 */
	private static class FeedNativeHolder {
		RelativeLayout outerLayout;
	}

	private void bindFeedNativeHolder(View convertView, FeedNativeHolder holder) {
		holder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.native_outer_view);
	}

  /**
   * feed流广告占位item，当前不填充内容
   */
  private void bindPlaceholder(View convertView, int position) {
	}



	/**
	 * Inflates ad_market once per recycled row and binds it through MarketAdHolder. Exceptions
	 * from inflation or binding are printed and swallowed, and the ListView receives whatever
	 * convertView holds at that point.
	 */
	private View createMarketAdView(View convertView, ViewGroup parent, int position) {
		try {
			MarketAdHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ad_market, parent, false);

				holder = new MarketAdHolder();
				bindMarketAdHolder(convertView, holder);
				convertView.setTag(holder);

			} else {
				holder = (MarketAdHolder) convertView.getTag();
			}

			fullMarketViewData(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

  /**
   * 搜狗   聚合广告
   * @param convertView
   * @param holder
   */
  private void bindSougouExpressHolder(View convertView, SougouExpressHolder holder) {
    // Keeps the express container and divider of an item_sougou_express_ad row so later binds skip
    // findViewById.
    holder.expressContainer = (FrameLayout) convertView.findViewById(R.id.view_express);
    holder.dividerView = convertView.findViewById(R.id.item_divider);
  }

  /**
   * 搜狗   聚合广告
   * @param convertView
   * @param parent
   * @param position
   * @return
   */
	private View createSougouExpressView(View convertView, ViewGroup parent, int position) {
		// Same inflate-or-reuse pattern as the other ad rows; on reuse the holder is read back
		// from the tag.
		try {
      SougouExpressHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_sougou_express_ad, parent, false);

        holder = new SougouExpressHolder();
        bindSougouExpressHolder(convertView, holder);
        convertView.setTag(holder);

			} else {
        holder = (SougouExpressHolder) convertView.getTag();
			}

      bindSougouPlaceholder(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

  // 搜狗广告位当前不填充内容
  private void bindSougouPlaceholder(SougouExpressHolder holder, int position) {
  }

  /**
   * 广点通   聚合广告
   * @param convertView
   * @param parent
   * @param position
   * @return
   */
	private View createExpressAdView(View convertView, ViewGroup parent, int position) {
		// For view type 6 the row is only a FrameLayout container; renderGdtExpressAd decides
		// whether to fill it and with what.
		try {
      ExpressAdHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_express_ad, parent, false);

        holder = new ExpressAdHolder();
        bindExpressAdHolder(convertView, holder);
        convertView.setTag(holder);

			} else {
        holder = (ExpressAdHolder) convertView.getTag();
			}

			renderGdtExpressAd(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

  /**
   * 头条   聚合广告
   * @param convertView
   * @param parent
   * @param position
   * @return
   */
	private View createToutiaoExpressView(View convertView, ViewGroup parent, int position) {
		// Type-11 rows use item_toutiao_express_ad, and renderToutiaoExpressAd fills its
		// container.
		try {
      ToutiaoExpressHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_toutiao_express_ad, parent, false);

        holder = new ToutiaoExpressHolder();
        bindToutiaoExpressHolder(convertView, holder);
        convertView.setTag(holder);

			} else {
        holder = (ToutiaoExpressHolder) convertView.getTag();
			}

			renderToutiaoExpressAd(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

  /**
   * AD  聚合广告
   * @param convertView
   * @param parent
   * @param position
   * @return
   */
	private View createTtMediationExpressView(View convertView, ViewGroup parent, int position) {
		// Type-14 rows use item_about_news_ttmediation_express_ad, and renderTtMediationExpressAd
		// fills its container.
		try {
      TtMediationHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_about_news_ttmediation_express_ad, parent, false);

        holder = new TtMediationHolder();
        bindTtMediationHolder(convertView, holder);
        convertView.setTag(holder);

			} else {
        holder = (TtMediationHolder) convertView.getTag();
			}

			renderTtMediationExpressAd(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

  /**
   * 广点通  聚合广告
   * @param convertView
   * @param holder
   */
  private void bindExpressAdHolder(View convertView, ExpressAdHolder holder) {
    // express_ad_container must be a FrameLayout in item_express_ad. If it is not found,
    // renderGdtExpressAd returns at once.
    holder.adContainer = (FrameLayout) convertView.findViewById(R.id.express_ad_container);
  }

	/**
	 * 市场广告
	 * @param convertView
	 * @param holder
	 */
	private void bindMarketAdHolder(View convertView, MarketAdHolder holder) {
		// The casts must match the view types in ad_market. item_layout is a RelativeLayout here,
		// but the H5 and game holders cast the same id to LinearLayout.
		holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
		holder.titleView = (TextView) convertView.findViewById(R.id.item_public_title);
		holder.descView = (TextView) convertView.findViewById(R.id.ad_desc);
		holder.desc1View = (TextView) convertView.findViewById(R.id.ad_desc1);
		holder.desc2View = (TextView) convertView.findViewById(R.id.ad_desc2);
		holder.markView = (ImageView) convertView.findViewById(R.id.ad_mark);
		holder.mark1View = (ImageView) convertView.findViewById(R.id.ad_mark1);
		holder.mark2View = (ImageView) convertView.findViewById(R.id.ad_mark2);
		holder.image0 = (ImageView) convertView.findViewById(R.id.item_image_0);
		holder.image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
		holder.image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
		holder.smallImage = (ImageView) convertView.findViewById(R.id.item_small_image);
		holder.largeImage = (ImageView) convertView.findViewById(R.id.item_large_image);
		// 市场
		holder.iconListLayout = (LinearLayout) convertView.findViewById(R.id.llIconList);
		holder.icon1View = (ImageView) convertView.findViewById(R.id.ivIcon1);
		holder.icon2View = (ImageView) convertView.findViewById(R.id.ivIcon2);
		holder.icon3View = (ImageView) convertView.findViewById(R.id.ivIcon3);

		// The large image height is bounded from the screen width less 13dp on each side. On a
		// 1080px-wide screen where dip2px gives 39px, the width is 1080 - 78 = 1002. The maximum
		// height is then 1002 / 1.58 = 634px and the minimum 1002 / 4.35 = 230px after truncation.
		int layoutGoneWidth = ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(getContext(), 13) * 2;
		holder.largeImage.setMaxHeight((int) (layoutGoneWidth / 1.58));
		holder.largeImage.setMinimumHeight((int) (layoutGoneWidth / 4.35));

	}

	/**
	 * Binds a market ad in order: the icon strip, the title, then one of three image layouts
	 * chosen from the style string and thumbnail count, and finally a new click listener. Each
	 * layout branch sets every image, description and mark view explicitly, so a recycled row
	 * shows only the views of the new layout. A style other than img_text, three_img or big_img
	 * changes none of those views.
	 */
	public void fullMarketViewData(MarketAdHolder holder, int position) {
		ScreenUtils.changeViewAuto1080(holder.smallImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image0, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);

		// With no NativeAd the method returns after resizing the thumbnails, leaving the title,
		// icons and click listener from the previous bind.
		NewsEntity data = list.get(position);
		final NativeAd nativeAd = data.getNativeAd();
		if(nativeAd == null)
			return;

		List<String> thumbIconList = nativeAd.getThumbIconList();
		// iconSize counts the icon URLs. With four URLs the >= 3 branch runs and loads only the
		// first three.
		int iconSize = ListUtils.getSize(thumbIconList);
		// At most three icons are shown; any beyond the third are ignored. Slots above the list
		// size are hidden, so a recycled row does not keep icons from the previous ad.
		if (iconSize == 0) {
			holder.iconListLayout.setVisibility(View.GONE);
		} else if (iconSize == 1) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
		} else if (iconSize == 2) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2View, thumbIconList.get(1));
		} else if (iconSize >= 3) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2View, thumbIconList.get(1));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon3View, thumbIconList.get(2));
		}
		// icon1View has no visibility call of its own; it appears and disappears with
		// iconListLayout. For iconSize 2, icon2View is shown and icon3View hidden.
		holder.icon2View.setVisibility(iconSize >= 2 ? View.VISIBLE : View.GONE);
		holder.icon3View.setVisibility(iconSize >= 3 ? View.VISIBLE : View.GONE);

		// The title is set the same way for every style, before the layout is chosen.
		holder.titleView.setText(nativeAd.getTitle());
		// 横版小图
		if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
			//小图和大图
			if (nativeAd.getThumbList() != null) {
				// One or two thumbnails give the small-image layout, which uses only the first URL
				// with descView and markView. A two-item list still shows just item 0.
				if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
					ImageLoaderHelper.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.VISIBLE);
					holder.largeImage.setVisibility(View.GONE);
					// A title over 10 characters leaves room for one description line, otherwise
					// two; a 12-character title gives setMaxLines(1). The limit is set on every
					// bind because the TextView is reused across ads.
					if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
						holder.descView.setMaxLines(1);
					} else {
						holder.descView.setMaxLines(2);
					}
					holder.descView.setText(nativeAd.getSummary());
					holder.descView.setVisibility(View.VISIBLE);
					holder.desc1View.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.VISIBLE);
					holder.mark1View.setVisibility(View.GONE);
					holder.mark2View.setVisibility(View.GONE);
				} else if (nativeAd.getThumbList().length >= 3) {
					// Three or more thumbnails switch to the three-image layout, which pairs
					// desc1View with mark1View. Thumbnails past the third are not shown.
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);
					holder.image0.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.desc1View.setText(nativeAd.getSummary());
					holder.desc1View.setVisibility(View.VISIBLE);
					holder.descView.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.GONE);
					holder.mark1View.setVisibility(View.VISIBLE);
					holder.mark2View.setVisibility(View.GONE);
				} else {
					// An empty thumbnail array lands here and shows a text-only row with descView
					// and markView.
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.descView.setText(nativeAd.getSummary());
					holder.descView.setVisibility(View.VISIBLE);
					holder.desc1View.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.VISIBLE);
					holder.mark1View.setVisibility(View.GONE);
					holder.mark2View.setVisibility(View.GONE);
				}
			} else {
				// A null thumbnail array gives the same text-only row as an empty one.
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.descView.setText(nativeAd.getSummary());
				holder.descView.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.desc2View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.GONE);
			}
		} else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
			// 横版大图
			if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
				// big_img uses only the first thumbnail. A listener is passed because the row
				// height is set from the decoded bitmap rather than from a fixed size.
				ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage,
						new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// The height keeps the image's aspect ratio at full screen width.
								// An 800x400 bitmap has a ratio of 2.0, so on a 1080px screen the
								// layout height becomes 540px. The bitmap is then set by hand in
								// this callback.
								int height = loadedImage.getHeight();
								float imgWidth = loadedImage.getWidth();

								float ratio = imgWidth / height;
								holder.largeImage.getLayoutParams().height=(int)(ScreenUtils.getWidthPixels() / ratio);

								holder.largeImage.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
				// The big-image layout shows desc2View and mark2View and hides the other image and
				// text views, so a row reused from a small or three-image ad drops those views.
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.VISIBLE);
				holder.desc2View.setText(nativeAd.getSummary());
				holder.desc2View.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.descView.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.GONE);
			} else {
				// A big_img ad with no thumbnails falls back to the text-only layout.
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.descView.setText(nativeAd.getSummary());
				holder.descView.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.desc2View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.GONE);
			}
		}

    // A new listener replaces the old one on each bind, so a recycled row opens the ad it shows
    // now. The listener builds a NewsEntity holding only an id and opens DetailsActivity with the
    // market-ad flag and the ad's comment and recommend controls as extras.
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      	NewsEntity entity=new NewsEntity();
      	// getArticleId must parse as an integer. Otherwise Integer.valueOf throws
      	// NumberFormatException inside the click handler, which has no catch of its own.
      	entity.setId(Integer.valueOf(nativeAd.getArticleId()));
				Intent intent = new Intent(getContext(), DetailsActivity.class);
			intent.putExtra(ControlConstants.Keys.keyNews, entity);
    		intent.putExtra(ControlConstants.Keys.keyIsMarketAd, true);
    		intent.putExtra(ControlConstants.Keys.keyCommentControl, nativeAd.getCommentControl());
    		intent.putExtra(ControlConstants.Keys.keyRecommendControl, nativeAd.getRecommendControl());

        getContext().startActivity(intent);
      }
    });

	}

  /**
   * 头条   聚合广告
   * @param convertView
   * @param holder
   */
  private void bindToutiaoExpressHolder(View convertView, ToutiaoExpressHolder holder) {
    // view_express must be a FrameLayout in item_toutiao_express_ad. The TtMediation and Sougou
    // holders look up the same id in their own layouts.
    holder.expressContainer = (FrameLayout) convertView.findViewById(R.id.view_express);
  }

	/**
	 * AD   聚合广告
	 * @param convertView
	 * @param holder
	 */
	private void bindTtMediationHolder(View convertView, TtMediationHolder holder) {
    // view_express must be a FrameLayout in item_about_news_ttmediation_express_ad as well.
    holder.expressContainer = (FrameLayout) convertView.findViewById(R.id.view_express);
  }

  /**
   * 本广告位没有可用广告时，尝试使用缓存中同类型广告的id进行一次置换，仍没有则重新加载本广告位
   */
	private void renderGdtExpressAd(final ExpressAdHolder holder, final int position) {

    // A holder without a container ends the call before the entity is marked as displayed, so a
    // later bind can still try again.
    if (holder.adContainer == null) {
      return;
    }

    // list is the base class's item list; a null entry at this position ends the call.
    NewsEntity newsEntity = list.get(position);
    if(newsEntity == null)
      return;

    // With flushGdtAds off, the first bind sets isAdDisplay and later binds return here. This
    // happens before the container is cleared, so an ad already placed in the row is neither
    // fetched again nor rendered again.
    if(!flushGdtAds){
      if(newsEntity.isAdDisplay())
        return;
      newsEntity.setAdDisplay(true);
    }

    // The entity is marked displayed even when it turns out to have no NativeAd, so with the flag
    // off it is not retried on later binds.
    final NativeAd nativeAd = newsEntity.getNativeAd();
    if(nativeAd == null) {
		return;
	}

    // The container is emptied before any source is tried. If every source fails, the row stays
    // visible but blank.
    holder.adContainer.setVisibility(View.VISIBLE);
    holder.adContainer.removeAllViews();

    // Sources are tried in order: first a ready ad from the loader for this ad id, then one from
    // the loader of the first cached adType "2" entry, then an asynchronous load. The first uses
    // the loader in the static loaders map, or a new one built here.
    GdtNativeAdLoader loader = GdtNativeAdLoader.loaders.get(nativeAd.getAdId());
    if (loader == null) {
      loader = new GdtNativeAdLoader(context, nativeAd.getAdId());
    }

    // A positive getNativeAdSize means the loader holds ready ads that getNativeAd can hand out.
    if (loader.getNativeAdSize() > 0) {
      // 存在广告列表不为空的时候，提取广告
      NativeExpressADView nativeAdView = loader.getNativeAd();
      if (nativeAdView != null) {
        // An Android View can have only one parent, and addView on a view that already has one
        // throws IllegalStateException. An ad view still attached elsewhere is therefore skipped,
        // and the row stays blank.
        if (nativeAdView.getParent() == null) {
          if (holder.adContainer.getChildCount() > 0) {
            holder.adContainer.removeAllViews();
          }
          holder.adContainer.addView(nativeAdView);
          nativeAdView.render();
        }
      }
    } else {
      // 原始广告没有可取的情况下，尝试去取其他的广告
      String cachedAdId = "";

      // Scans AdCache.adCache in order and takes the ad id of the first non-null entry whose
      // adType is "2", the string getItemViewType maps to this row type. cachedAdId stays empty
      // when nothing matches.
      if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
        for (NativeAd cachedAd : AdCache.adCache) {
          if(cachedAd != null && "2".equals(cachedAd.getAdType())) {
            // 取到一个广点通模板广告的id
            cachedAdId = cachedAd.getAdId();
            break;
          }
        }
      }

      GdtNativeAdLoader loader2;
      // The cached id is used only if a loader is registered for it and that loader returns an ad.
      if (!TextUtils.isEmpty(cachedAdId)) {
        loader2 = GdtNativeAdLoader.loaders.get(cachedAdId);
        if (loader2 != null) {
          NativeExpressADView nativeAd2 = loader2.getNativeAd();
          if (nativeAd2 != null) {
            if (nativeAd2.getParent() == null) {
              if (holder.adContainer.getChildCount() > 0) {
                holder.adContainer.removeAllViews();
              }
              holder.adContainer.addView(nativeAd2);
              nativeAd2.render();
            }
            // Returns as soon as an ad is obtained from the cached id's loader, even if it was
            // skipped for having a parent, so the reload below is not tried in that case.
            return;
          }
        }
      }

      // 重新加载本广告位的广告
      loader2 = GdtNativeAdLoader.loaders.get(nativeAd.getAdId());
      // The reload uses the loader found in the map under this row's own ad id, not the local one
      // built above. When none is registered, nothing is requested.
      if(loader2 != null) {
        // The listener captures this holder, so the ad goes into the container the holder owns
        // when the load completes. It is added only on success and only when it has no parent.
        loader2.loadOneAd(getContext(), nativeAd.getAdId(), new GdtNativeAdLoader.OnNativeAdLoadListener() {
          @Override
          public void onNativeAdLoad(NativeExpressADView ad, boolean success) {
            if (ad != null && success) {
              if (ad.getParent() == null) {
                if (holder.adContainer.getChildCount() > 0) {
                  holder.adContainer.removeAllViews();
                }
                holder.adContainer.addView(ad);
                ad.render();
              }
            }
          }
        });
      }
    }

	}

	/**
	 *  本广告位没有可用广告时，尝试使用缓存中同类型广告的id进行一次置换，仍没有则重新加载本广告位
	 */
	private void renderToutiaoExpressAd(final ToutiaoExpressHolder holder, final int position) {

    // Works like renderGdtExpressAd for type-11 rows, using adType "6" for the cached fallback.
    // Each ad also gets the shared expressAdListener and a dislike dialog before its view is
    // added.
    if (holder.expressContainer == null) {
      return;
    }

    NewsEntity newsEntity = list.get(position);
    if(newsEntity == null)
      return;

    LogUtils.e("adView toutiao->"+position, newsEntity.isAdDisplay()+ " flushToutiao->"+flushToutiaoAds);

    // Same first-bind-only rule as the other render methods, controlled by flushToutiaoAds.
    if(!flushToutiaoAds){
      if(newsEntity.isAdDisplay())
        return;
      newsEntity.setAdDisplay(true);
    }

    final NativeAd nativeAd = newsEntity.getNativeAd();
    if(nativeAd == null) {
      return;
    }

    holder.expressContainer.setVisibility(View.VISIBLE);
    holder.expressContainer.removeAllViews();

    // When no loader is registered for this id, ToutiaoNativeAdLoader is built from the whole
    // NativeAd rather than just its id.
    ToutiaoNativeAdLoader loader = ToutiaoNativeAdLoader.loaders.get(nativeAd.getAdId());
    if (loader == null) {
      loader = new ToutiaoNativeAdLoader(context, nativeAd);
    }

    if (loader.getNativeAdSize() > 0) {
      TTNativeExpressAd nativeExpressAd = loader.getNativeAd();
      if(nativeExpressAd != null) {
        // The listener and dislike dialog are set before render() so the callbacks from that
        // render reach expressAdListener.
        nativeExpressAd.setExpressInteractionListener(expressAdListener);
        setToutiaoDislike(holder, newsEntity, nativeExpressAd, position);

        View expressAdView = nativeExpressAd.getExpressAdView();
        // The container was emptied at the top, so nothing is removed here. An express view that
        // still has a parent is neither added nor rendered.
        if (expressAdView.getParent() == null) {
          holder.expressContainer.addView(expressAdView);
          nativeExpressAd.render();
        }
      }
    } else {
      String cachedAdId = "";

      if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
        for (NativeAd cachedAd : AdCache.adCache) {
          // Only cached entries with adType "6", the string that maps to this row type, are
          // considered for the fallback.
          if(cachedAd != null && "6".equals(cachedAd.getAdType())) {
            // 取到一个头条模板广告的id
            cachedAdId = cachedAd.getAdId();
            break;
          }
        }
      }

      ToutiaoNativeAdLoader loader2;
      if (!TextUtils.isEmpty(cachedAdId)) {
        loader2 = ToutiaoNativeAdLoader.loaders.get(cachedAdId);
        if (loader2 != null) {
          TTNativeExpressAd nativeExpressAd = loader2.getNativeAd();
          if(nativeExpressAd != null) {
            nativeExpressAd.setExpressInteractionListener(expressAdListener);
            setToutiaoDislike(holder, newsEntity, nativeExpressAd, position);

            View expressAdView = nativeExpressAd.getExpressAdView();
            if (expressAdView.getParent() == null) {
              holder.expressContainer.addView(expressAdView);
              nativeExpressAd.render();
            }
            // Once the cached loader returns an ad, the reload of this row's own id is skipped,
            // whether or not the view was added.
            return;
          }
        }
      }

      // 重新加载本广告位的广告
      loader2 = ToutiaoNativeAdLoader.loaders.get(nativeAd.getAdId());
      // The reload requires a loader already registered under this row's ad id; the local loader
      // built above is not used.
      if (loader2 != null) {
        loader2.loadOneAd(getContext(), nativeAd.getAdId(), new ToutiaoNativeAdLoader.ToutiaoNativeAdLoadListener() {
          @Override
          public void onNativeAdLoad(TTNativeExpressAd ad, boolean success) {
            if (ad != null && success) {
              // A late result gets the same listener and dislike setup as an immediate one before
              // it is attached to this holder's container.
              ad.setExpressInteractionListener(expressAdListener);
              setToutiaoDislike(holder, newsEntity, ad, position);

              View expressAdView = ad.getExpressAdView();
              if (expressAdView.getParent() == null) {
                holder.expressContainer.addView(expressAdView);
                ad.render();
              }
            }

          }
        });
      }
    }

	}

  /**
   * 负责将聚合的数据展示在adapter的页面中
   */
  private void renderTtMediationExpressAd(final TtMediationHolder holder, final int position) {

    // Shows an aggregated ad in the type-14 row from the AdSlotConfig kept in
    // AdSlotConfig.managers. It uses the same three-step fallback as the other render methods,
    // with adType "12" for the cached candidate.
    if (holder.expressContainer == null) {
      return;
    }

    NewsEntity newsEntity = list.get(position);
    if(newsEntity == null)
      return;

    // Same first-bind-only rule, controlled by flushTtMediationAds.
    if(!flushTtMediationAds){
      if(newsEntity.isAdDisplay())
        return;
      newsEntity.setAdDisplay(true);
    }

    final NativeAd nativeAd = newsEntity.getNativeAd();
    if(nativeAd == null) {
      return;
    }

    holder.expressContainer.setVisibility(View.VISIBLE);
    holder.expressContainer.removeAllViews();

    // AdSlotConfig serves as the per-id loader here. One is built from the NativeAd when the
    // managers map has none for this id.
    AdSlotConfig ttMediationLoader = AdSlotConfig.managers.get(nativeAd.getAdId());
    if (ttMediationLoader == null) {
      ttMediationLoader = new AdSlotConfig(context, nativeAd);
    }

    if (ttMediationLoader.getNativeAdSize() > 0) {
      GMNativeAd gmNativeAd = ttMediationLoader.getNativeAd();
      if(gmNativeAd != null) {
        setTtMediationDislike(gmNativeAd, holder);

        // Unlike the other two render methods, an express view that still has a parent is detached
        // with ViewUtils.removeFromParent and shown, instead of being skipped. Each GMNativeAd
        // whose view is added is appended to AdCache.gmAds. A null express view adds nothing.
        View mediationAdView = gmNativeAd.getExpressView();
        if (mediationAdView != null) {
          ViewUtils.removeFromParent(mediationAdView);
          if (holder.expressContainer.getChildCount() > 0) {
            holder.expressContainer.removeAllViews();
          }
          holder.expressContainer.addView(mediationAdView);
          AdCache.gmAds.add(gmNativeAd);
        }
      }

    } else {
      String cachedAdId = "";

      if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
        for (NativeAd cachedAd : AdCache.adCache) {
          // Only cached entries with adType "12" are considered, the string getItemViewType maps
          // to type 14.
          if(cachedAd != null && "12".equals(cachedAd.getAdType())) {
            // 取到一个聚合模板广告的id
            cachedAdId = cachedAd.getAdId();
            break;
          }
        }
      }

      AdSlotConfig newMediationLoader;
      if (!TextUtils.isEmpty(cachedAdId)) {
        newMediationLoader = AdSlotConfig.managers.get(cachedAdId);
        if (newMediationLoader != null) {
          GMNativeAd gmNativeAd = newMediationLoader.getNativeAd();
          if(gmNativeAd != null) {
            setTtMediationDislike(gmNativeAd, holder);

            View mediationAdView = gmNativeAd.getExpressView();
            if (mediationAdView != null) {
              ViewUtils.removeFromParent(mediationAdView);
              if (holder.expressContainer.getChildCount() > 0) {
                holder.expressContainer.removeAllViews();
              }
              holder.expressContainer.addView(mediationAdView);
              AdCache.gmAds.add(gmNativeAd);
            }
            // Once the cached loader returns an ad, the method ends even if its express view was
            // null.
            return;
          }
        }
      }

      // 重新加载本广告位的广告
      newMediationLoader = AdSlotConfig.managers.get(nativeAd.getAdId());
      if (newMediationLoader != null) {
        // The asynchronous result goes through the same detach, add and gmAds steps, into this
        // holder's container.
        newMediationLoader.loadOneAd(getContext(), nativeAd.getAdId(), new AdSlotConfig.TtMediationAdLoadListener() {
          @Override
          public void onNativeAdLoad(GMNativeAd ad, boolean success) {
            if (ad != null && success) {
              setTtMediationDislike(ad, holder);

              View mediationAdView = ad.getExpressView();
              if (mediationAdView != null) {
                ViewUtils.removeFromParent(mediationAdView);
                if (holder.expressContainer.getChildCount() > 0) {
                  holder.expressContainer.removeAllViews();
                }
                holder.expressContainer.addView(mediationAdView);
                AdCache.gmAds.add(ad);
              }
            }

          }
        });
      }
    }

  }

  /**
   * ttMediation设置不喜欢
   * @param nativeAd
   * @param holder
   */
  private void setTtMediationDislike(GMNativeAd nativeAd, final TtMediationHolder holder) {
    // The dislike callback needs an Activity. Nothing is set up when the context is null or not an
    // Activity, when the ad is null, or when hasDislike reports no dislike option.
    if (getContext() == null)
      return;
    if (!(getContext() instanceof Activity)) {
      return;
    }

    if(nativeAd == null) {
      return;
    }

    if (nativeAd.hasDislike()){
      // Choosing a reason hides the whole container. The next render of this holder sets it
      // VISIBLE again.
      nativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
        @Override
        public void onSelected(int i, String s) {
					// 聚合广告，此处不进行数据的删除处理
					holder.expressContainer.setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {

        }

				@Override
				public void onRefuse() {

				}

				@Override
        public void onShow() {

        }
      });
    }
  }

  /**
   * 设置不喜欢拒绝
   * @param holder
   * @param ad
   */
  private void setToutiaoDislike(final ToutiaoExpressHolder holder, final NewsEntity entity, final TTNativeExpressAd ad, final int position) {
    // An ad without dislike info, or with a null or empty filter-word list, gets no dialog.
    if (ad.getDislikeInfo() == null) {
      return;
    }
    List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
    if (filterWords == null || filterWords.isEmpty()) {
      return;
    }
    if(getContext() == null)
      return;

    // A DislikeDialog listing the ad's filter words is built for each ad rendered, and
    // setDislikeDialog hands it to that ad.
    final DislikeDialog dislikeDialog = new DislikeDialog(getContext(), filterWords);
    dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClickListener() {
      @Override
      public void onItemClick(FilterWord filterWord) {
        // The log carries the position captured when the dialog was built, which may differ from
        // the row's position after recycling.
        LogUtils.e("toutiao filterWord", filterWord.getName(), "del position->"+position);
        // 用户选择不喜欢原因后，隐藏广告
        holder.expressContainer.setVisibility(View.GONE);
      }
    });
    // The dialog can be dismissed with back or by touching outside without picking a reason, which
    // leaves the ad visible.
    dislikeDialog.setCancelable(true);
    dislikeDialog.setCanceledOnTouchOutside(true);
    ad.setDislikeDialog(dislikeDialog);
  }

  /**
	 *
	 * @param convertView
	 * @param h5AdHolder
	 */
	private void bindH5AdHolder(View convertView, H5AdHolder h5AdHolder) {
		// Same view ids as bindMarketAdHolder, but item_layout is cast to LinearLayout to match
		// ad_h5.
		h5AdHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		h5AdHolder.titleView = (TextView) convertView.findViewById(R.id.item_public_title);
		h5AdHolder.descView = (TextView) convertView.findViewById(R.id.ad_desc);
		h5AdHolder.desc1View = (TextView) convertView.findViewById(R.id.ad_desc1);
		h5AdHolder.desc2View = (TextView) convertView.findViewById(R.id.ad_desc2);
		h5AdHolder.markView = (ImageView) convertView.findViewById(R.id.ad_mark);
		h5AdHolder.mark1View = (ImageView) convertView.findViewById(R.id.ad_mark1);
		h5AdHolder.mark2View = (ImageView) convertView.findViewById(R.id.ad_mark2);
		h5AdHolder.image0 = (ImageView) convertView.findViewById(R.id.item_image_0);
		h5AdHolder.image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
		h5AdHolder.image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
		h5AdHolder.smallImage = (ImageView) convertView.findViewById(R.id.item_small_image);
		h5AdHolder.largeImage = (ImageView) convertView.findViewById(R.id.item_large_image);
		h5AdHolder.iconListLayout = (LinearLayout) convertView.findViewById(R.id.llIconList);
		h5AdHolder.icon1View = (ImageView) convertView.findViewById(R.id.ivIcon1);
		h5AdHolder.icon2View = (ImageView) convertView.findViewById(R.id.ivIcon2);
		h5AdHolder.icon3View = (ImageView) convertView.findViewById(R.id.ivIcon3);

		// Same height bounds as the market row: screen width minus 26dp, divided by 1.58 for the
		// maximum and 4.35 for the minimum.
		int layoutGoneWidth = ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(getContext(), 13) * 2;
		h5AdHolder.largeImage.setMaxHeight((int) (layoutGoneWidth / 1.58));
		h5AdHolder.largeImage.setMinimumHeight((int) (layoutGoneWidth / 4.35));

	}

	/**
	 *
	 * h5广告
	 * @param convertView
	 * @param parent
	 * @param position
	 * @return
	 */
	private View createH5AdView(View convertView, ViewGroup parent, int position) {
		// Type-9 rows use ad_h5 and are bound by fullH5ViewData, with exceptions printed and
		// swallowed like the other rows.
		try {
			H5AdHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ad_h5, parent, false);

				holder = new H5AdHolder();
				bindH5AdHolder(convertView, holder);
				convertView.setTag(holder);

			} else {
				holder = (H5AdHolder) convertView.getTag();
			}

			fullH5ViewData(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 *
	 * @param convertView
	 * @param gameAdHolder
	 */
	private void bindGameAdHolder(View convertView, GameAdHolder gameAdHolder) {
		// Same view ids as the H5 holder, looked up in ad_game; item_layout is a LinearLayout here
		// too.
		gameAdHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		gameAdHolder.titleView = (TextView) convertView.findViewById(R.id.item_public_title);
		gameAdHolder.descView = (TextView) convertView.findViewById(R.id.ad_desc);
		gameAdHolder.desc1View = (TextView) convertView.findViewById(R.id.ad_desc1);
		gameAdHolder.desc2View = (TextView) convertView.findViewById(R.id.ad_desc2);
		gameAdHolder.markView = (ImageView) convertView.findViewById(R.id.ad_mark);
		gameAdHolder.mark1View = (ImageView) convertView.findViewById(R.id.ad_mark1);
		gameAdHolder.mark2View = (ImageView) convertView.findViewById(R.id.ad_mark2);
		gameAdHolder.image0 = (ImageView) convertView.findViewById(R.id.item_image_0);
		gameAdHolder.image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
		gameAdHolder.image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
		gameAdHolder.smallImage = (ImageView) convertView.findViewById(R.id.item_small_image);
		gameAdHolder.largeImage = (ImageView) convertView.findViewById(R.id.item_large_image);
		// 游戏
		gameAdHolder.iconListLayout = (LinearLayout) convertView.findViewById(R.id.llIconList);
		gameAdHolder.icon1View = (ImageView) convertView.findViewById(R.id.ivIcon1);
		gameAdHolder.icon2View = (ImageView) convertView.findViewById(R.id.ivIcon2);
		gameAdHolder.icon3View = (ImageView) convertView.findViewById(R.id.ivIcon3);

		// Same large-image height bounds as the market and H5 rows.
		int layoutGoneWidth = ScreenUtils.getWidthPixels() - DisplayUtils.dip2px(getContext(), 13) * 2;
		gameAdHolder.largeImage.setMaxHeight((int) (layoutGoneWidth / 1.58));
		gameAdHolder.largeImage.setMinimumHeight((int) (layoutGoneWidth / 4.35));

	}

	/**
	 * 安装应用类广告
	 * @param convertView
	 * @param parent
	 * @param position
	 * @return
	 */
	private View createGameAdView(View convertView, ViewGroup parent, int position) {
		// Type-10 rows use ad_game and are bound by fullGameViewData.
		try {
			GameAdHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ad_game, parent, false);

				holder = new GameAdHolder();
				bindGameAdHolder(convertView, holder);
				convertView.setTag(holder);

			} else {
				holder = (GameAdHolder) convertView.getTag();
			}

			fullGameViewData(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Binds an H5 ad with the same icon, title and style rules as fullMarketViewData; only the
	 * click action differs.
	 */
	public void fullH5ViewData(H5AdHolder holder, int position) {
		ScreenUtils.changeViewAuto1080(holder.smallImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image0, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);

		NewsEntity data = list.get(position);
		final NativeAd nativeAd = data.getNativeAd();
		if(nativeAd == null)
			return;

		List<String> thumbIconList = nativeAd.getThumbIconList();
		int iconSize = ListUtils.getSize(thumbIconList);
		if (iconSize == 0) {
			holder.iconListLayout.setVisibility(View.GONE);
		} else if (iconSize == 1) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
		} else if (iconSize == 2) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2View, thumbIconList.get(1));
		} else if (iconSize >= 3) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2View, thumbIconList.get(1));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon3View, thumbIconList.get(2));
		}
		holder.icon2View.setVisibility(iconSize >= 2 ? View.VISIBLE : View.GONE);
		holder.icon3View.setVisibility(iconSize >= 3 ? View.VISIBLE : View.GONE);

		holder.titleView.setText(nativeAd.getTitle());
		// 横版小图
		if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
			//小图和大图
			if (nativeAd.getThumbList() != null) {
				if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
					ImageLoaderHelper.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.VISIBLE);
					holder.largeImage.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
						holder.descView.setMaxLines(1);
					} else {
						holder.descView.setMaxLines(2);
					}
					holder.descView.setText(nativeAd.getSummary());
					holder.descView.setVisibility(View.VISIBLE);
					holder.desc1View.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.VISIBLE);
					holder.mark1View.setVisibility(View.GONE);
					holder.mark2View.setVisibility(View.GONE);
				} else if (nativeAd.getThumbList().length >= 3) {
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);
					holder.image0.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.desc1View.setText(nativeAd.getSummary());
					holder.desc1View.setVisibility(View.VISIBLE);
					holder.descView.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.GONE);
					holder.mark1View.setVisibility(View.VISIBLE);
					holder.mark2View.setVisibility(View.GONE);
				} else {
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.descView.setText(nativeAd.getSummary());
					holder.descView.setVisibility(View.VISIBLE);
					holder.desc1View.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.VISIBLE);
					holder.mark1View.setVisibility(View.GONE);
					holder.mark2View.setVisibility(View.GONE);
				}
			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.descView.setText(nativeAd.getSummary());
				holder.descView.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.desc2View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.GONE);
			}
		} else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
			// 横版大图
			if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
				ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage,
						new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								int height = loadedImage.getHeight();
								float imgWidth = loadedImage.getWidth();

								float ratio = imgWidth / height;
								holder.largeImage.getLayoutParams().height=(int)(ScreenUtils.getWidthPixels() / ratio);

								holder.largeImage.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.VISIBLE);
				holder.desc2View.setText(nativeAd.getSummary());
				holder.desc2View.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.descView.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.GONE);
			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.descView.setText(nativeAd.getSummary());
				holder.descView.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.desc2View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.GONE);
			}
		}

		// 广告点击跳转网页或小程序
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty app id opens PayDetailsActivity with the jump URL under the "url"
				// extra. Otherwise the ad's app id, user name and path are sent as a
				// WXLaunchMiniProgram request, so those three fields belong together.
				if (com.blankj.utilcode.util.StringUtils.isEmpty(nativeAd.getAppId())) {
					Intent intent=new Intent(getContext(), PayDetailsActivity.class);
					intent.putExtra("url",nativeAd.getJumpUrl());
					getContext().startActivity(intent);
				}
				else{
					// A new IWXAPI is created on each click, keyed to the ad's own app id, and the
					// result of sendReq is not checked.
					final IWXAPI api = WXAPIFactory.createWXAPI(getContext(), nativeAd.getAppId());// appid
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = nativeAd.getUserName(); // 填小程序原始id
					req.path = nativeAd.getPath();// 拉起小程序页面的路径
					req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
					api.sendReq(req);
				}

			}
		});

	}

	/**
	 * Binds an app-install ad with the same icon, title and style rules as fullMarketViewData; a
	 * click opens the download dialog.
	 */
	public void fullGameViewData(GameAdHolder holder, int position) {
		ScreenUtils.changeViewAuto1080(holder.smallImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image0, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);

		NewsEntity data = list.get(position);
		final NativeAd nativeAd = data.getNativeAd();
		if(nativeAd == null)
			return;

		List<String> thumbIconList = nativeAd.getThumbIconList();
		int iconSize = ListUtils.getSize(thumbIconList);
		if (iconSize == 0) {
			holder.iconListLayout.setVisibility(View.GONE);
		} else if (iconSize == 1) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
		} else if (iconSize == 2) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2View, thumbIconList.get(1));
		} else if (iconSize >= 3) {
			holder.iconListLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1View, thumbIconList.get(0));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2View, thumbIconList.get(1));
			ImageLoaderHelper.getInstance().loadNormalImage(holder.icon3View, thumbIconList.get(2));
		}
		holder.icon2View.setVisibility(iconSize >= 2 ? View.VISIBLE : View.GONE);
		holder.icon3View.setVisibility(iconSize >= 3 ? View.VISIBLE : View.GONE);

		holder.titleView.setText(nativeAd.getTitle());
		// 横版小图
		if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
			//小图和大图
			if (nativeAd.getThumbList() != null) {
				if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
					ImageLoaderHelper.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.VISIBLE);
					holder.largeImage.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
						holder.descView.setMaxLines(1);
					} else {
						holder.descView.setMaxLines(2);
					}
					holder.descView.setText(nativeAd.getSummary());
					holder.descView.setVisibility(View.VISIBLE);
					holder.desc1View.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.VISIBLE);
					holder.mark1View.setVisibility(View.GONE);
					holder.mark2View.setVisibility(View.GONE);
				} else if (nativeAd.getThumbList().length >= 3) {
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
					ImageLoaderHelper.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);
					holder.image0.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.desc1View.setText(nativeAd.getSummary());
					holder.desc1View.setVisibility(View.VISIBLE);
					holder.descView.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.GONE);
					holder.mark1View.setVisibility(View.VISIBLE);
					holder.mark2View.setVisibility(View.GONE);
				} else {
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.descView.setText(nativeAd.getSummary());
					holder.descView.setVisibility(View.VISIBLE);
					holder.desc1View.setVisibility(View.GONE);
					holder.desc2View.setVisibility(View.GONE);
					holder.markView.setVisibility(View.VISIBLE);
					holder.mark1View.setVisibility(View.GONE);
					holder.mark2View.setVisibility(View.GONE);
				}
			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.descView.setText(nativeAd.getSummary());
				holder.descView.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.desc2View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.GONE);
			}
		} else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
			// 横版大图
			if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
				ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage,
						new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								int height = loadedImage.getHeight();
								float imgWidth = loadedImage.getWidth();

								float ratio = imgWidth / height;
								holder.largeImage.getLayoutParams().height=(int)(ScreenUtils.getWidthPixels() / ratio);

								holder.largeImage.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.VISIBLE);
				holder.desc2View.setText(nativeAd.getSummary());
				holder.desc2View.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.descView.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.GONE);
			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.descView.setText(nativeAd.getSummary());
				holder.descView.setVisibility(View.VISIBLE);
				holder.desc1View.setVisibility(View.GONE);
				holder.desc2View.setVisibility(View.GONE);
				holder.markView.setVisibility(View.VISIBLE);
				holder.mark1View.setVisibility(View.GONE);
				holder.mark2View.setVisibility(View.GONE);
			}
		}

		// 下载apk逻辑
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The GameList for DownloadManager is rebuilt from the ad's name, size, download
				// URL, icon URL, package name and message on every click.
				GameList gameList = new GameList();
				gameList.setName(nativeAd.getName());
				gameList.setApkSize(nativeAd.getApkSize());
				gameList.setDownloadUrl(nativeAd.getDownloadUrl());
				gameList.setIconUrl(nativeAd.getIconUrl());
				gameList.setPackageName(nativeAd.getPackageName());
				gameList.setMsg(nativeAd.getMsg());

				// The adapter's context must be an Activity. Otherwise this cast throws
				// ClassCastException inside the click handler, where no catch applies.
				DownloadManager.getManager().showDialog((Activity) getContext(), gameList);
			}
		});

	}

	/**
	 * Type-1 rows use news_detail_about_item_noimg and share all text binding with the normal row
	 * through fillNewsItem.
	 */
	private View createNoImageItemView(View convertView, ViewGroup parent, int position) {
		try {
			NoImageViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_detail_about_item_noimg, parent, false);

				holder = new NoImageViewHolder();
				bindNoImageHolder(convertView, holder);
				convertView.setTag(holder);

			} else {
				holder = (NoImageViewHolder) convertView.getTag();
			}

			fillNoImageItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Type-0 rows use news_detail_about_item_normal, which adds a right-side picture and a video
	 * marker.
	 */
	private View createNormalItemView(View convertView, ViewGroup parent, int position) {
		try {
			NormalViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_detail_about_item_normal, parent, false);

				holder = new NormalViewHolder();
				bindNormalHolder(convertView, holder);
				convertView.setTag(holder);

			} else {
				holder = (NormalViewHolder) convertView.getTag();
			}

			fillNormalItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Looks up the views common to both article layouts, so both layouts must define these ids.
	 */
	private void bindBaseHolder(View convertView, BaseViewHolder holder) {
		holder.downloadTextView = (TextView) convertView.findViewById(R.id.text_game_download);
		holder.downloadProgress = (DownLoadProgress) convertView.findViewById(R.id.game_down_progress);
		holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
		holder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
		holder.publishTimeView = (TextView) convertView.findViewById(R.id.publish_time);
		holder.abstractView = (TextView) convertView.findViewById(R.id.item_abstract);
		holder.altMarkView = (ImageView) convertView.findViewById(R.id.alt_mark);
		holder.linearMarkLayout = (LinearLayout) convertView.findViewById(R.id.linear_mark);
		holder.dividerView = convertView.findViewById(R.id.item_divider);

		// The comment count's padding is zeroed once per inflated row, not on each bind.
		holder.commentCountView.setPadding(0, 0, 0, 0);

	}

	private void bindNormalHolder(View convertView, NormalViewHolder holder) {
		bindBaseHolder(convertView, holder);
		holder.rightImage = (CornerImageView) convertView.findViewById(R.id.right_image);
		holder.videoIcon = (ImageView) convertView.findViewById(R.id.ic_video);
		// Both views are passed to ScreenUtils.changeViewAuto1080 with 324 and 232 once, when the
		// row is inflated.
		ScreenUtils.changeViewAuto1080(holder.rightImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.videoIcon, 324, 232);
	}

	private void bindNoImageHolder(View convertView, NoImageViewHolder holder) {
		bindBaseHolder(convertView, holder);
	}

	/**
	 * Binds the text fields shared by both article rows, then settles the footer. Download text,
	 * download progress, publish time and comment count are all hidden, and only those the news
	 * attribute needs are shown again. A recycled row therefore never keeps footer views from its
	 * previous item.
	 */
	private void fillNewsItem(View convertView, BaseViewHolder holder, int position) {

		NewsEntity data = list.get(position);
		// A null or empty title clears the text so a recycled row does not keep the previous
		// title.
		if (com.blankj.utilcode.util.StringUtils.isEmpty(data.getTitle())) {
			holder.titleView.setText("");
		} else {
			holder.titleView.setText(data.getTitle());
		}
		// In simplify mode the count reads a fixed "0评论". Otherwise the entity's number is joined
		// with the same suffix, so 12 gives "12评论".
		if(ModeUtils.isSimplify()) {
			holder.commentCountView.setText("0评论");
		}else{
			holder.commentCountView.setText(data.getCommentNum() + "评论");
		}
		// Publish time is overwritten only when non-empty. The view is hidden below for every
		// attribute except is_new_app, which replaces this text.
		if (!TextUtils.isEmpty(data.getTimeAgo())) {
			holder.publishTimeView.setText(data.getTimeAgo());
		}
		holder.commentCountView.setVisibility(View.VISIBLE);
		// The abstract appears only when it is non-empty, the global AppConstants.showItemAbstract
		// switch is on and the attribute is "is_news".
		if (!TextUtils.isEmpty(data.getNewsAbstract()) && AppConstants.showItemAbstract
				&& "is_news".equals(data.getNewsAttribute())) {
			holder.abstractView.setVisibility(View.VISIBLE);
			holder.abstractView.setText(data.getNewsAbstract());
		} else {
			holder.abstractView.setVisibility(View.GONE);
		}
		// Enabled state follows the read flag for both the title and the abstract: unread rows are
		// enabled, read rows disabled.
		if(!data.isReadStatus()){
			holder.titleView.setEnabled(true);
			holder.abstractView.setEnabled(true);
		}else{
			holder.titleView.setEnabled(false);
			holder.abstractView.setEnabled(false);
		}

		// The comment count made visible a few lines up is hidden again here, so only the
		// attribute branches below decide what the footer shows.
		holder.downloadProgress.setVisibility(View.GONE);
		holder.downloadTextView.setVisibility(View.GONE);
		holder.publishTimeView.setVisibility(View.GONE);
		holder.commentCountView.setVisibility(View.GONE);

		// is_app_mier rows show the download text and nothing else in the footer.
		if ("is_app_mier".equals(data.getNewsAttribute())) {
			// app 下载
			holder.downloadProgress.setVisibility(View.GONE);
			holder.downloadTextView.setVisibility(View.VISIBLE);
			holder.commentCountView.setVisibility(View.GONE);
			holder.publishTimeView.setVisibility(View.GONE);
		}
		else if ("is_new_app".equals(data.getNewsAttribute())) {
			// app 下载
			holder.downloadProgress.setVisibility(View.VISIBLE);
			holder.downloadTextView.setVisibility(View.GONE);
			holder.downloadProgress.setData(data.getGameList());
			holder.commentCountView.setVisibility(View.GONE);
			holder.publishTimeView.setVisibility(View.VISIBLE);
			// The publish time view shows the app's name and size separated by two spaces.
			// getGameList must not be null here; otherwise the exception is caught in the create
			// method, and the URL tags and tag images are not set.
			holder.publishTimeView.setText(data.getGameList().getName() + "  " + data.getGameList().getApkSize());
			// The progress view is tagged with the download URL and holds the holder under tag_first,
			// so the download callbacks below find it with findViewWithTag; the row's own tag stays
			// its holder, which a recycled row is read back by.
			holder.downloadProgress.setTag(data.getGameList().getDownloadUrl());
			holder.downloadProgress.setTag(R.id.tag_first, holder);
		}
		else if ("is_pay".equals(data.getNewsAttribute()))
		{//付费
			holder.commentCountView.setVisibility(View.GONE);
			NewsEntity da=null;
			// is_pay rows take the publish time text from the previous item in the list. At
			// position 0 there is none and the text is left as it was. The view stays hidden from
			// the reset above either way.
			int preNew=position-1;
			if(preNew>=0&&preNew<list.size())
			{
				da=list.get(preNew);
				holder.publishTimeView.setText(da.getTimeAgo());
			}
		}
		 else {
			// Every other attribute, including is_news, shows only the comment count.
			holder.commentCountView.setVisibility(View.VISIBLE);
    }

		// Tag images are refreshed on every bind, whatever the attribute.
		addTagImages(data.getTagImgs(), holder.linearMarkLayout);

	}

	/**
	 * 添加动态消息 打标签
	 *
	 * @param tagsImgList
	 * @param layout_markInfo
	 */
	private void addTagImages(List<String> tagsImgList, LinearLayout layout_markInfo) {
		// A null or empty list hides the strip but leaves any old images inside it. The next
		// non-empty list clears them before adding new ones.
		if (tagsImgList == null || tagsImgList.size() == 0) {// 检验是不是有角标
			layout_markInfo.setVisibility(View.GONE);
		} else {// 有角标效果
			// Children are removed first so a recycled row does not accumulate tags from earlier
			// binds.
			if (layout_markInfo.getChildCount() > 0)
				layout_markInfo.removeAllViews();
			if(layout_markInfo.getVisibility() != View.VISIBLE)
				layout_markInfo.setVisibility(View.VISIBLE);
			for (int i = 0; i < tagsImgList.size(); i++) {
				String url = tagsImgList.get(i);
				ImageView image_markInfo = new ImageView(context);
				// Each tag gets its own ImageView, 24dp wide and 12dp high, with a 5dp gap on its
				// right, so three tags take three views and three gaps.
				LinearLayout.LayoutParams params_image_markInfo = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 24),
						DisplayUtils.dip2px(context, 12));
				params_image_markInfo.setMargins(0, 0, DisplayUtils.dip2px(context, 5), 0);
				image_markInfo.setLayoutParams(params_image_markInfo);
				// Tags load through ImageLoader's displayImage with
				// DisplayOptions.getOptionNoBackNoAnimImg, not through ImageLoaderHelper as the ad
				// thumbnails do.
				ImageLoader.getInstance().displayImage(url, image_markInfo, DisplayOptions.getOptionNoBackNoAnimImg());
				layout_markInfo.addView(image_markInfo);
			}
		}
	}

	private void fillNormalItem(final View convertView, NormalViewHolder holder, int position) {
		// A null holder returns without binding anything.
		if (holder == null) {
			return;
		}

		final NewsEntity newsEntity = list.get(position);
		List<String> picList = newsEntity.getPicList();

		// newsShowType 5 and 6 both show the video marker; isVideo covers only 5. Both values map
		// to the normal row in getItemViewType.
		boolean isVideo = newsEntity.getNewsShowType() == 5;
		if(holder.videoIcon != null) {
			if (isVideo || newsEntity.getNewsShowType() == 6) {
				holder.videoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.videoIcon.setVisibility(View.GONE);
			}
		}

		// Only the first picture is shown. picList must be non-null with at least one URL;
		// otherwise get(0) throws before fillNewsItem runs, and createNormalItemView's catch
		// returns the row without its text updated.
		loadImage(holder.rightImage, picList.get(0));

		fillNewsItem(convertView, holder, position);
	}

	private void fillNoImageItem(View convertView, NoImageViewHolder holder, int position) {
		fillNewsItem(convertView, holder, position);
	}

	/**
	 * Delegates to loadNormalImage from the base class, so article pictures all load the same way.
	 */
	public void loadImage(ImageView view, String url) {
		loadNormalImage(view, url);
	}

	/**
	 * Maps a mark id to a drawable for the current theme: AppConstants.dayTheme picks the day set,
	 * otherwise the _night set. isRecVideo overrides the id and gives the favor mark. Id 0 and any
	 * id outside 1 to 6 return -1, so check for -1 before using the result as a resource id. For
	 * example, id 2 in the night theme gives ic_mark_hot_night.
	 */
	public int getAltMarkResID(int ordId, boolean isRecVideo) {
		if (AppConstants.dayTheme) {
			if (isRecVideo) {
				return R.drawable.ic_mark_favor;
			}
			switch (ordId) {
			case 0:
				return -1;
			case 1:
				return R.drawable.ic_mark_recommend;
			case 2:
				return R.drawable.ic_mark_hot;
			case 3:
				return R.drawable.ic_mark_first;
			case 4:
				return R.drawable.ic_mark_exclusive;
			case 5:
				return R.drawable.ic_mark_favor;
			case 6:
				return R.drawable.ic_mark_vip;
			default:
				return -1;
			}
		} else {
			if (isRecVideo) {
				return R.drawable.ic_mark_favor_night;
			}
			switch (ordId) {
			case 0:
				return -1;
			case 1:
				return R.drawable.ic_mark_recommend_night;
			case 2:
				return R.drawable.ic_mark_hot_night;
			case 3:
				return R.drawable.ic_mark_first_night;
			case 4:
				return R.drawable.ic_mark_exclusive_night;
			case 5:
				return R.drawable.ic_mark_favor_night;
			case 6:
				return R.drawable.ic_mark_vip_night;
			default:
				return -1;
			}
		}
	}

	/**
	 * Start needs no view change; the row first changes on the first onLoading event.
	 */
	@Override
	public void onStart(AppDownloadInfo info) {
	}

	@Override
	public void onLoading(double progress, AppDownloadInfo info) {
		// 接收下载进度，更新view
		showDownloadProgress(progress, info);
	}

	@Override
	public void onSuccess(AppDownloadInfo info) {
		// 显示为打开
		showDownloadSuccess(info);

	}

	@Override
	public void onError(AppDownloadInfo info) {
		// 显示下载失败
		showDownloadError(info);
	}

	@Override
	public void onCancle(AppDownloadInfo info) {
		// 显示为继续
		showDownloadPause(info);
	}

	/**
	 * Finds the progress view by the download URL tag set in fillNewsItem, reads the holder from
	 * tag_first and forwards the event only when the progress view is visible. Only rows currently
	 * attached to the ListView can be found, so events for rows scrolled away are dropped.
	 */
	private void showDownloadSuccess(AppDownloadInfo info) {
		ListView listView = this.listView;
		if (listView != null) {
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				BaseViewHolder holder = (BaseViewHolder) view.getTag(R.id.tag_first);
				// The visibility test skips rows rebound to a different attribute whose hidden
				// progress view still carries an old URL tag and holder.
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showLoadSuccess(info);
				}
			}
		}
	}

	/**
	 * Same lookup as showDownloadSuccess; a failure is forwarded to showLoadError.
	 */
	private void showDownloadError(AppDownloadInfo info) {
		ListView listView = this.listView;
		if (listView != null) {
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				BaseViewHolder holder = (BaseViewHolder) view.getTag(R.id.tag_first);
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showLoadError(info);
				}
			}
		}
	}

	/**
	 * Same lookup as showDownloadSuccess; a cancel is forwarded to showLoadOnPause.
	 */
	private void showDownloadPause(AppDownloadInfo info) {
		ListView listView = this.listView;
		if (listView != null) {
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				BaseViewHolder holder = (BaseViewHolder) view.getTag(R.id.tag_first);
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showLoadOnPause(info);
				}
			}
		}
	}

	/**
	 * Same lookup as showDownloadSuccess; the progress value is passed through to showProgressView
	 * unchanged.
	 */
	private void showDownloadProgress(double progress, AppDownloadInfo info) {
		ListView listView = this.listView;
		if (listView != null) {
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				BaseViewHolder holder = (BaseViewHolder) view.getTag(R.id.tag_first);
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showProgressView(progress);
				}
			}
		}
	}

	/**
	 * Adds nothing to BaseViewHolder; the no-image row uses only the shared views.
	 */
	private class NoImageViewHolder extends BaseViewHolder {
	}

	/**
	 * Adds the picture and video marker used only by the normal row.
	 */
	private class NormalViewHolder extends BaseViewHolder {
		CornerImageView rightImage;
		ImageView videoIcon;
	}


  /**
   * ExpressAdListener
   */
  TTNativeExpressAd.ExpressAdInteractionListener expressAdListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

    // Click and show events are ignored. This single listener is set on every ad in
    // renderToutiaoExpressAd, so it can tell ads apart only by the view passed in.
    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
      // Only a successful render is logged, with the width and height reported by the callback.
      LogUtils.e("toutiao", "ExpressAdInteractionListener " + width +"x"+ height);
    }

  };

	/**
	 * Fields shared by both article rows. The download callbacks also read them through the
	 * tag_first tag on the progress view.
	 */
	private class BaseViewHolder {
		TextView titleView;
		TextView publishTimeView;
		TextView commentCountView;
		TextView abstractView;
		ImageView altMarkView;
		LinearLayout linearMarkLayout;
		View dividerView;
		TextView downloadTextView;
		DownLoadProgress downloadProgress;
	}

  /**
   * 广点通   聚合
   */
  private static class ExpressAdHolder {
    /**
     * Container for the type-6 row; renderGdtExpressAd empties and refills it.
     */
    FrameLayout adContainer;
  }

	/**
	 * 市场广告
	 */
	private static class MarketAdHolder {
    RelativeLayout itemLayout;
    TextView titleView;
    /**
     * The description and mark views come in three pairs, one per image layout: descView with
     * markView for the small-image or text-only row, desc1View with mark1View for three images,
     * and desc2View with mark2View for the big image.
     */
    TextView descView;
    TextView desc1View;
    TextView desc2View;
    ImageView markView;
    ImageView mark1View;
    ImageView mark2View;
    ImageView image0;
    ImageView image1;
    ImageView image2;
    ImageView smallImage;
    ImageView largeImage;
    LinearLayout iconListLayout;
    ImageView icon1View;
    ImageView icon2View;
    ImageView icon3View;
  }

  /**
   * 头条   聚合
   */
  private static class ToutiaoExpressHolder {
    FrameLayout expressContainer;
  }

  /**
   * AD   聚合
   */
  private static class TtMediationHolder {
    FrameLayout expressContainer;
  }

  /**
   * 搜狗   聚合
   */
  private static class SougouExpressHolder {
    /**
     * dividerView is looked up with the container but is not set by any bind step.
     */
    FrameLayout expressContainer;
    View dividerView;
  }

	private static class H5AdHolder {
		/**
		 * Same fields as MarketAdHolder, except that itemLayout is a LinearLayout to match ad_h5.
		 */
		LinearLayout itemLayout;
		TextView titleView;
		TextView descView;
		TextView desc1View;
		TextView desc2View;
		ImageView markView;
		ImageView mark1View;
		ImageView mark2View;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView smallImage;
		ImageView largeImage;
		LinearLayout iconListLayout;
		ImageView icon1View;
		ImageView icon2View;
		ImageView icon3View;
	}

	private static class GameAdHolder {
		/**
		 * Same fields as H5AdHolder; itemLayout receives the download-dialog click listener.
		 */
		LinearLayout itemLayout;
		TextView titleView;
		TextView descView;
		TextView desc1View;
		TextView desc2View;
		ImageView markView;
		ImageView mark1View;
		ImageView mark2View;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView smallImage;
		ImageView largeImage;
		// 游戏
		LinearLayout iconListLayout;
		ImageView icon1View;
		ImageView icon2View;
		ImageView icon3View;
	}
}
