/*
 * Renders a mixed feed of news rows and ad rows for a pull-to-refresh list. getItemViewType maps
 * each NewsEntity to one of 33 view types, first by its NativeAd adType and then by its
 * newsShowType. creatView sends each type to a create method that inflates or recycles a layout
 * with a tagged holder, then calls a bind or full*ViewData method to fill it. Most news templates
 * share bindNewsItem for the title highlight, comment count, time, abstract, read state, tag
 * images and download views. Express ad rows from GDT, Toutiao and the mediation SDK are cached
 * per list position in three maps, and for GDT and Toutiao the flush flags read in the constructor
 * decide whether that cache is reused. Download progress arrives through the DownloadListener
 * methods, which find the matching row through the list view given to setListView by its
 * download-URL tag.
 */
package com.teldero.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.teldero.app.AppApplication;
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
import com.teldero.bean.QueryLaud;
import com.teldero.bean.ad.NativeAd;
import com.teldero.bean.news.ViewVideoBig;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.DownLoadProgress;
import com.teldero.customview.SampleCoverVideo;
import com.teldero.customview.VerticalScrollTextView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LaudQueryListener;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.EventTracker;
import com.teldero.utils.EventUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ViewUtils;
import com.teldero.utils.download.DownloadListener;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.news.NewsManager;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.JianDanListActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.news.activity.RecommendListActivity;
import com.teldero.view.shop.view.ClickableHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表适配器，按条目类型渲染各类新闻与信息流广告。
 */
public class NewsListAdapter3 extends BaseListAdapter<NewsEntity> implements DownloadListener {

	/**
	 * Screen mode stored by setType. Only the value 1 has an effect here: it makes setType and
	 * notifyDataSetChanged load the search keyword that bindNewsItem highlights in titles.
	 */
	private int type;

	/**
	 * Stays null until setListView is called. The four showDownload* methods search this view for
	 * the row that carries a download URL as its tag.
	 */
	private PullToRefreshListView listView;

	/**
	 * Search text, loaded only while type is 1. When it is null or empty, titles are set as plain
	 * text; any other value colours its first match in each title.
	 */
	private String keyword;

	/**
	 * Ad caches are keyed by list position, not by item. After the list is replaced or reordered,
	 * call clearCacheAdMap so an ad is not shown against a different row.
	 */
	private HashMap<Integer, TTNativeExpressAd> ttAdMap = new HashMap<Integer, TTNativeExpressAd>();
	/**
	 * GDT express ad views by list position. showGdtView writes this map, and bindExpressAdItem
	 * reads it only while flushGdt is false.
	 */
	private HashMap<Integer, NativeExpressADView> gdtAdMap = new HashMap<Integer, NativeExpressADView>();

	/**
	 * Mediation ads by list position. bindMediationAd writes this map, and bindMediationItem reads
	 * it on every bind whatever the flags are. A hit there is also the only case in which
	 * dislikedPositions hides the row.
	 */
	private HashMap<Integer, GMNativeAd> gmAdMap = new HashMap<Integer, GMNativeAd>();

	/**
	 * Holds positions whose mediation ad the user disliked. bindMediationItem keeps those rows
	 * hidden while a cached ad exists for the position.
	 */
	private List<Integer> dislikedPositions = new ArrayList<Integer>();

	/**
	 * The list and context go to the base adapter, and the list, context, getContext and inflater
	 * used throughout come from it. Several click handlers and the mediation dislike binding need
	 * an Activity here, and most of them cast it without checking.
	 */
	public NewsListAdapter3(List<NewsEntity> list, Context context) {
		super(list, context);

		// The flush flags are read once, when the adapter is built. A flag is true only when the
		// config value is exactly "1"; a missing key counts as "0".
		if (TextUtils.equals(AppApplication.getApp().getStringInConfigFile(com.teldero.config.AppConstants.prefAdListFlushBaidu, "0"), "1")) {
			// Any value other than exactly "1", including "true" or " 1", leaves the flag false.
			flushSelf = true;
		}
		if (TextUtils.equals(AppApplication.getApp().getStringInConfigFile(com.teldero.config.AppConstants.prefAdListFlushSougou, "0"), "1")) {
			flushMediation = true;
		}
		if (TextUtils.equals(AppApplication.getApp().getStringInConfigFile(com.teldero.config.AppConstants.prefAdListFlushGdt, "0"), "1")) {
			flushGdt = true;
		}
		if (TextUtils.equals(AppApplication.getApp().getStringInConfigFile(com.teldero.config.AppConstants.prefAdListFlushToutiao, "0"), "1")) {
			flushToutiao = true;
		}
	}

	/**
	 * Returns the mode last given to setType. It is 0 until setType is called.
	 */
	public int getType() {
		return type;
	}

	/**
	 * 清空缓存的广告
	 */
	public void clearCacheAdMap() {
		// dislikedPositions is not cleared here. A position disliked earlier therefore hides its
		// mediation row again once a new ad has been cached at that position and the row is bound
		// a second time.
		if (ttAdMap != null) {
			ttAdMap.clear();
		}
		if (gdtAdMap != null) {
			gdtAdMap.clear();
		}
		if (gmAdMap != null) {
			gmAdMap.clear();
		}
	}
	/**
	 * Only stores the mode. With type 1 the keyword is also read at once, so titles bound before
	 * the next notifyDataSetChanged already use it.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 1) {
			// For type 1, the search keyword is read from the config so titles can highlight it.
			// An empty string turns highlighting off.
			keyword = AppApplication.getApp().getAppConfigFile().getString(com.teldero.config.AppConstants.prefSearchEdit, "");
		}
	}

	/**
	 * The keyword is reloaded before the base adapter redraws any row. changeSize relies on this
	 * same call so that applyTextSize runs again on every visible title.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (type == 1) {
			// The keyword is reloaded on every refresh, so the highlight follows the latest saved
			// search text.
			keyword = AppApplication.getApp().getAppConfigFile().getString(com.teldero.config.AppConstants.prefSearchEdit, "");
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Each create method casts convertView's tag to its own holder class. That holds because
	 * ListView hands a recycled view only to rows that return the same value from getItemViewType.
	 */
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// The null placeholder only reaches createBigVideoItem. Every other branch reads
		// list.get(position) again by index.
		NewsEntity news = list.get(position);
		if (news == null) {
			news = new NewsEntity();
		}
		// The switch works on the mapped row type from getItemViewType, not on the raw
		// newsShowType. For example, an entity whose NativeAd has adType "2" reaches case 18
		// whatever its show type is.
		switch (getItemViewType(position)) {
		case 0:
			return createNoImageItem(convertView, parent, position);
		case 1:
		// Show types 1, 6 and 11 share the normal layout. bindNormalItem shows the video icon only
		// for type 6.
		case 6:
		case 11:
			return createNormalItem(convertView, parent, position);
		case 2:
			return createBigImageItem(convertView, parent, position);
		case 3:
			return createThreeImageItem(convertView, parent, position);
		case 4:
			return createTopicItem(convertView, parent, position);
		case 5:
			// Only this template receives the entity itself instead of the position, so it may get
			// the empty NewsEntity built above for a null list entry.
			return createBigVideoItem(convertView, parent, news);
		case 7:
			return createMultiImageItem(convertView, parent, position);
		case 8:
			return createJianDanBigImageItem(convertView, parent, position);
		case 9:
			return createJianDanItem(convertView, parent, position);
		case 10:
			return createFlushItem(convertView, parent, position);
		case 12:
			return createZhuangbeiItem(convertView, parent, position);
		case 13:
			return createOnlyBigImageItem(convertView, parent, position);
		case 14:
			return createCommunityItem(convertView, parent, position);
		// From here on, cases 16, 18, 21, 22, 23, 25, 29 and 32 are reached only through a
		// NativeAd adType. Cases 27, 28, 30 and 31 come from show types 15 to 18.
		case 16:
			return createNativeAdItem(convertView, parent, position);
		case 18:
			return createExpressAdItem(convertView, parent, position);
		case 21:
			return createSougouExpressItem(convertView, parent, position);
		case 22:
			return createGameAdItem(convertView, parent, position);
		case 23:
			return createGameAdItem2(convertView, parent, position);
		case 25:
			return createToutiaoExpressItem(convertView, parent, position);
		case 27:
			return createHotRecommendItem(convertView, parent, position);
		case 28:
			return createH5VideoItem(convertView, parent, position);
		case 29:
			return createMarketAdItem(convertView, parent, position);
		case 30:
			return createOriginalAdItem(convertView, parent, position);
		case 31:
			return createOriginalVideoAdItem(convertView, parent, position);
		case 32:
			return createMediationExpressItem(convertView, parent, position);
		default:
			// This inflates a fresh view with no holder tag and no parent on every call. It covers
			// 24 and any other type without a case.
			return inflater.inflate(R.layout.item_layout_gone, null);
		}
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value returned by getItemViewType to be below this count. The
		// highest type used is 32, so the count is 33. Adding a new type above 32 means raising
		// this number as well.
		return 33;
	}

	@Override
	public int getItemViewType(int position) {
		// The ad type is checked before the show type. An entity that carries a NativeAd with an
		// adType not listed here falls through and is rendered by its newsShowType.
		NewsEntity news = list.get(position);
		// Each adType string maps to exactly one row type: "1" to 16, "2" to 18, "3" to 21, "4" to
		// 22, "5" to 23, "6" to 25, "9" to 29 and "12" to 32. The comparison is an exact string
		// match, so "02" or " 2" matches none of them.
		if (news.getNativeAd() != null) {
			if (TextUtils.equals(news.getNativeAd().getAdType(), "1")) {
				return 16;
			} else if (TextUtils.equals(news.getNativeAd().getAdType(), "2")) {
				return 18;
			} else if (TextUtils.equals(news.getNativeAd().getAdType(), "6")) {
				return 25;
			} else if (TextUtils.equals(news.getNativeAd().getAdType(), "3")) {
				return 21;
			} else if (TextUtils.equals(news.getNativeAd().getAdType(), "4")) {
				return 22;
			} else if (TextUtils.equals(news.getNativeAd().getAdType(), "5")) {
				return 23;
			} else if (TextUtils.equals(news.getNativeAd().getAdType(), "9")) {
				return 29;
			} else if (TextUtils.equals(news.getNativeAd().getAdType(), "12")) {
				return 32;
			}
		}

		// Show types 0 to 14 map to the same number. Show types 15, 16, 17 and 18 map to 27, 28,
		// 30 and 31, which keeps them apart from the ad values 16, 18, 21, 22, 23, 25 and 29 used
		// above.
		switch (news.getNewsShowType()) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 7:
			return 7;
		case 8:
			return 8;
		case 9:
			return 9;
		case 10:
			return 10;
		case 11:
			return 11;
		case 12:
			return 12;
		case 13:
			return 13;
		case 14:
			return 14;
		case 15:
			return 27;
		case 16:
			return 28;
		case 17:
			return 30;
		case 18:
			return 31;
		default:
			// Unknown show types map to 24. creatView has no case for 24, so these rows get the
			// empty item_layout_gone layout.
			return 24;
		}
	}

	// ==================== AD ITEMS ====================

	private View createNativeAdItem(View convertView, ViewGroup parent, int position) {
		// Every create method below follows the same pattern. A null convertView is inflated
		// against parent without attaching it, because ListView adds the returned view itself; it
		// then gets a new holder, filled by its bind*Holder method, as its tag. A recycled view
		// hands back that tagged holder. Any exception during binding is printed and the view is
		// still returned, so a failed bind shows whatever the layout or the recycled row already
		// held.
		try {
			NativeAdHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_native_listview_item, parent, false);
				holder = new NativeAdHolder();
				bindNativeAdHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (NativeAdHolder) convertView.getTag();
			}

			// Native ad rows are inflated but receive no data binding.
			bindEmptyView(convertView, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 21, from adType "3". Its frame and divider are looked up, but nothing is ever added
	 * to the frame.
	 */
	private View createSougouExpressItem(View convertView, ViewGroup parent, int position) {
		try {
			SougouExpressHolder expressHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_sougou_express_ad, parent, false);
				expressHolder = new SougouExpressHolder();
				bindSougouHolder(convertView, expressHolder);
				convertView.setTag(expressHolder);
			} else {
				expressHolder = (SougouExpressHolder) convertView.getTag();
			}

			bindEmptyHolder(expressHolder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 绑定原生广告的外层容器。
	 */
	private void bindNativeAdHolder(View convertView, NativeAdHolder holder) {
		holder.outerView = (RelativeLayout) convertView.findViewById(R.id.native_outer_view);
	}

	private static class NativeAdHolder {
		RelativeLayout outerView;
	}

	/**
	 * Row type 22, from adType "4". It uses the ad_h5 layout and fullH5ViewData, whose click opens
	 * either a web page or a WeChat mini program.
	 */
	private View createGameAdItem(View convertView, ViewGroup parent, int position) {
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
	 * Row type 23, from adType "5". It uses the ad_game layout and fullGameViewData, whose click
	 * builds a GameList from the ad and shows the download dialog.
	 */
	private View createGameAdItem2(View convertView, ViewGroup parent, int position) {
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
	 * Row type 31, from show type 18, not from an adType. The row is filled from the entity's own
	 * title, time, comment count and first picture.
	 */
	private View createOriginalVideoAdItem(View convertView, ViewGroup parent, int position) {
		try {
			OriginalVideoHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ad_original_video, parent, false);
				holder = new OriginalVideoHolder();
				bindOriginalVideoHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (OriginalVideoHolder) convertView.getTag();
			}

			fullOriginalVideoViewData(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 30, from show type 17. convertView is passed on because fullOriginalViewData may
	 * call bindNewsItem, which takes the row view.
	 */
	private View createOriginalAdItem(View convertView, ViewGroup parent, int position) {
		try {
			OriginalHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ad_original, parent, false);
				holder = new OriginalHolder();
				bindOriginalHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (OriginalHolder) convertView.getTag();
			}

			fullOriginalViewData(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private static class OriginalVideoHolder {
		TextView title;
		TextView publishTime;
		TextView commentCount;
		ImageView image;
	}

	/**
	 * Extends NewsItemHolder so that bindNewsItem can fill the shared title, time, comment,
	 * abstract, tag and download views of this row.
	 */
	private static class OriginalHolder extends NewsItemHolder {
		CornerImageView image;
		ImageView videoIcon;
		FrameLayout frame;
	}

	/**
	 * Holds views for three layouts at once: a small image with desc and mark, a row of three
	 * images with desc1 and mark1, and a large image with desc2 and mark2. The full*ViewData
	 * methods show one set and hide the other two on every bind.
	 */
	private static class GameAdHolder {
		LinearLayout layout;

		ImageView smallImage;
		ImageView largeImage; // 显示大图的ImageView
		ImageView image0, image1, image2;
		TextView title;
		TextView desc, desc1, desc2;
		ImageView mark, mark1, mark2;

		LinearLayout iconList;
		ImageView icon1, icon2, icon3;
	}

	/**
	 * Same fields as GameAdHolder. bindH5AdHolder finds them in the ad_h5 layout.
	 */
	private static class H5AdHolder {
		LinearLayout layout;

		ImageView smallImage;
		ImageView largeImage; // 显示大图的ImageView
		ImageView image0, image1, image2;
		TextView title;
		TextView desc, desc1, desc2;
		ImageView mark, mark1, mark2;

		LinearLayout iconList;
		ImageView icon1, icon2, icon3;
	}

	/**
	 * Row type 29, from adType "9". It uses the ad_market layout and fullMarketViewData, whose
	 * click opens the detail screen for the article the ad points to.
	 */
	private View createMarketAdItem(View convertView, ViewGroup parent, int position) {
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
	 * Here item_layout is cast to RelativeLayout, while the game and H5 binders cast the same id
	 * to LinearLayout. Each cast has to match the root type in its own inflated layout.
	 */
	private void bindMarketAdHolder(View convertView, MarketAdHolder holder) {
		holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
		holder.title = (TextView) convertView.findViewById(R.id.item_public_title);
		holder.desc = (TextView) convertView.findViewById(R.id.ad_desc);
		holder.desc1 = (TextView) convertView.findViewById(R.id.ad_desc1);
		holder.desc2 = (TextView) convertView.findViewById(R.id.ad_desc2);
		holder.mark = (ImageView) convertView.findViewById(R.id.ad_mark);
		holder.mark1 = (ImageView) convertView.findViewById(R.id.ad_mark1);
		holder.mark2 = (ImageView) convertView.findViewById(R.id.ad_mark2);

		holder.image0 = (ImageView) convertView.findViewById(R.id.item_image_0);
		holder.image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
		holder.image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
		holder.smallImage = (ImageView) convertView.findViewById(R.id.item_small_image);
		holder.largeImage = (ImageView) convertView.findViewById(R.id.item_large_image);

		holder.iconList = (LinearLayout) convertView.findViewById(R.id.llIconList);
		holder.icon1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
		holder.icon2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
		holder.icon3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
		// 设置大图大小
		int width = com.teldero.utils.ScreenUtils.getWidthPixels() - com.teldero.utils.DisplayUtils.dip2px(getContext(), 13) * 2;
		// The large image gets an upper and a lower height limit from the usable width. For
		// example, on a 1080 px screen where dip2px(13) returns 39, the width is 1080 − 78 = 1002,
		// so the maximum is 1002 / 1.58 ≈ 634 px and the minimum is 1002 / 4.35 ≈ 230 px.
		// ImageView applies the maximum only when adjustViewBounds is on.
		double height = width / 1.58;
		holder.largeImage.setMaxHeight((int) height);

		double minHeight = width / 4.35;
		holder.largeImage.setMinimumHeight((int) minHeight);
	}

	/**
	 * Same fields as GameAdHolder, except that layout is a RelativeLayout to match ad_market.
	 */
	private static class MarketAdHolder {
		RelativeLayout layout;

		ImageView smallImage;
		ImageView largeImage; // 显示大图的ImageView
		ImageView image0, image1, image2;
		TextView title;
		TextView desc, desc1, desc2;
		ImageView mark, mark1, mark2;

		LinearLayout iconList;
		ImageView icon1, icon2, icon3;
	}

	private void bindH5AdHolder(View convertView, H5AdHolder holder) {
		holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		holder.title = (TextView) convertView.findViewById(R.id.item_public_title);
		holder.desc = (TextView) convertView.findViewById(R.id.ad_desc);
		holder.desc1 = (TextView) convertView.findViewById(R.id.ad_desc1);
		holder.desc2 = (TextView) convertView.findViewById(R.id.ad_desc2);
		holder.mark = (ImageView) convertView.findViewById(R.id.ad_mark);
		holder.mark1 = (ImageView) convertView.findViewById(R.id.ad_mark1);
		holder.mark2 = (ImageView) convertView.findViewById(R.id.ad_mark2);

		holder.image0 = (ImageView) convertView.findViewById(R.id.item_image_0);
		holder.image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
		holder.image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
		holder.smallImage = (ImageView) convertView.findViewById(R.id.item_small_image);
		holder.largeImage = (ImageView) convertView.findViewById(R.id.item_large_image);

		holder.iconList = (LinearLayout) convertView.findViewById(R.id.llIconList);
		holder.icon1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
		holder.icon2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
		holder.icon3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
		// 设置大图大小
		int width = com.teldero.utils.ScreenUtils.getWidthPixels() - com.teldero.utils.DisplayUtils.dip2px(getContext(), 13) * 2;
		// Same width-based limits as in bindMarketAdHolder: a maximum of width / 1.58 and a
		// minimum of width / 4.35.
		double height = width / 1.58;
		holder.largeImage.setMaxHeight((int) height);

		double minHeight = width / 4.35;
		holder.largeImage.setMinimumHeight((int) minHeight);
	}

	private void bindOriginalVideoHolder(View convertView, OriginalVideoHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.item_title);
		holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
		holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
		holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
	}

	/**
	 * bindNewsItemHolder runs first because fullOriginalViewData may hand this holder to
	 * bindNewsItem, which writes to titleText, commentCount, downloadProgress and the other shared
	 * views.
	 */
	private void bindOriginalHolder(View convertView, OriginalHolder holder) {
		bindNewsItemHolder(convertView, holder);

		holder.image = (CornerImageView) convertView.findViewById(R.id.right_image);
		holder.videoIcon = (ImageView) convertView.findViewById(R.id.ic_video);
		holder.titleSecond = (TextView) convertView.findViewById(R.id.item_title_1);
		holder.frame = (FrameLayout) convertView.findViewById(R.id.frameLayout_bottom);

		// The video icon is given the same 324 by 232 values as the image it sits over.
		ScreenUtils.changeViewAuto1080(holder.image, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.videoIcon, 324, 232);
	}

	private void bindGameAdHolder(View convertView, GameAdHolder holder) {
		holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		holder.title = (TextView) convertView.findViewById(R.id.item_public_title);
		holder.desc = (TextView) convertView.findViewById(R.id.ad_desc);
		holder.desc1 = (TextView) convertView.findViewById(R.id.ad_desc1);
		holder.desc2 = (TextView) convertView.findViewById(R.id.ad_desc2);
		holder.mark = (ImageView) convertView.findViewById(R.id.ad_mark);
		holder.mark1 = (ImageView) convertView.findViewById(R.id.ad_mark1);
		holder.mark2 = (ImageView) convertView.findViewById(R.id.ad_mark2);

		holder.image0 = (ImageView) convertView.findViewById(R.id.item_image_0);
		holder.image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
		holder.image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
		holder.smallImage = (ImageView) convertView.findViewById(R.id.item_small_image);
		holder.largeImage = (ImageView) convertView.findViewById(R.id.item_large_image);

		holder.iconList = (LinearLayout) convertView.findViewById(R.id.llIconList);
		holder.icon1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
		holder.icon2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
		holder.icon3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
		// 设置大图大小
		int width = com.teldero.utils.ScreenUtils.getWidthPixels() - com.teldero.utils.DisplayUtils.dip2px(getContext(), 13) * 2;
		// Same width-based limits as in bindMarketAdHolder.
		double height = width / 1.58;
		holder.largeImage.setMaxHeight((int) height);

		double minHeight = width / 4.35;
		holder.largeImage.setMinimumHeight((int) minHeight);
	}

	/* 填充market广告信息流 */
	public void fullMarketViewData(MarketAdHolder holder, final int position) {

		// The sizes of the small image and of the three-image row are applied again on every bind.
		// The large-image limits are set only once, when the holder is created.
		ScreenUtils.changeViewAuto1080(holder.smallImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image0, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);
		NewsEntity newsEntity = list.get(position);
		final NativeAd nativeAd = newsEntity.getNativeAd();
		// When the entity has no NativeAd, the recycled row keeps everything it showed before,
		// including the previous item's click listener, because the listener is set only at the
		// end.
		if (nativeAd == null) {
			return;
		}
		// 按图标数量加载图标
		List<String> thumbIconList = nativeAd.getThumbIconList();

		// Up to three icons are shown; extra entries are ignored. With one or two icons, the
		// unused icon views are hidden.
		int iconCount = com.teldero.utils.ListUtils.getSize(thumbIconList);
		if (iconCount == 0) {
			holder.iconList.setVisibility(View.GONE);
		} else if (iconCount == 1) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
		} else if (iconCount == 2) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2, thumbIconList.get(1));
		} else if (iconCount >= 3) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2, thumbIconList.get(1));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon3, thumbIconList.get(2));
		}
		// These two lines run after the branch above, so icon2 and icon3 are hidden for smaller
		// counts even when a recycled row had shown them. icon1 is never hidden on its own; with
		// zero icons, its whole list is gone.
		holder.icon2.setVisibility(iconCount >= 2 ? View.VISIBLE : View.GONE);
		holder.icon3.setVisibility(iconCount >= 3 ? View.VISIBLE : View.GONE);

		// The title is set for every style. Only the image and description views depend on the
		// style below.
		holder.title.setText(nativeAd.getTitle());

		// Both the img_text and three_img styles choose their layout by the number of thumbnails.
		// Any style other than these and big_img leaves the image and description visibility as
		// the recycled row had it.
		if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
			if (nativeAd.getThumbList() != null) {
				// One or two thumbnails: a single small image from the first entry. Three or more:
				// the first three in a row. An empty array: text only.
				if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);

					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.VISIBLE);
					holder.largeImage.setVisibility(View.GONE);
					// A title longer than 10 characters limits the summary to one line; otherwise
					// two lines are allowed.
					if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
						holder.desc.setMaxLines(1);
					} else {
						holder.desc.setMaxLines(2);
					}
					holder.desc.setText(nativeAd.getSummary());

					holder.desc.setVisibility(View.VISIBLE);
					holder.desc1.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);

					holder.mark.setVisibility(View.VISIBLE);
					holder.mark1.setVisibility(View.GONE);
					holder.mark2.setVisibility(View.GONE);

				} else if (nativeAd.getThumbList().length >= 3) {
					// Three or more thumbnails switch to desc1 and mark1 and show only the first
					// three images. The title-length rule for the number of summary lines is not
					// applied in this case.
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);

					holder.image0.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);

					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);

					holder.desc1.setText(nativeAd.getSummary());

					holder.desc1.setVisibility(View.VISIBLE);
					holder.desc.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);

					holder.mark.setVisibility(View.GONE);
					holder.mark1.setVisibility(View.VISIBLE);
					holder.mark2.setVisibility(View.GONE);
				} else {
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.desc.setText(nativeAd.getSummary());
					holder.desc.setVisibility(View.VISIBLE);
					holder.desc1.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);
					holder.mark.setVisibility(View.VISIBLE);
					holder.mark1.setVisibility(View.GONE);
					holder.mark2.setVisibility(View.GONE);
				}
			} else {
				// A null thumbnail list gets the same text-only layout as an empty array.
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.desc.setText(nativeAd.getSummary());
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc2.setVisibility(View.GONE);
				holder.mark.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark2.setVisibility(View.GONE);
			}
		} else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
			// big_img uses desc2 and mark2 under the large image. A big_img ad without thumbnails
			// falls back to the text-only layout with desc and mark.
			if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
				com.teldero.utils.ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage,
						new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								int height = loadedImage.getHeight();
								int width = loadedImage.getWidth();
								// The height is derived from the bitmap's aspect ratio at full
								// screen width. For example, a 1200×600 image on a 1080 px screen
								// gives scale 2.0 and a height of 540.
								float scale = (float) width / (float) height;
								// This height stays on the recycled view and is replaced only when
								// another big-image load completes in the same row.
								holder.largeImage.getLayoutParams().height = (int) (ScreenUtils.getWidthPixels() / scale);
								holder.largeImage.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});

				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);

				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.VISIBLE);
				holder.desc2.setText(nativeAd.getSummary());

				holder.desc2.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc.setVisibility(View.GONE);

				holder.mark2.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark.setVisibility(View.GONE);

			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.desc.setText(nativeAd.getSummary());
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc2.setVisibility(View.GONE);
				holder.mark.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark2.setVisibility(View.GONE);
			}
		}

		// A new listener is set on every bind, so a tap always refers to the NativeAd of the
		// position most recently bound into this row.
		holder.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsEntity news = new NewsEntity();
				// Integer.valueOf throws NumberFormatException when the article id is not a
				// decimal integer.
				news.setId(Integer.valueOf(nativeAd.getArticleId()));
				Intent intent = new Intent(getContext(), DetailsActivity.class);
				// The NewsEntity sent to DetailsActivity carries only the id parsed from the ad;
				// all its other fields keep their defaults.
				intent.putExtra(ControlConstants.Keys.keyNews, news);
				// Opens the detail screen marked as a market ad, passing along the ad's comment
				// and recommend switches.
				intent.putExtra(ControlConstants.Keys.keyIsMarketAd, true);
				intent.putExtra(ControlConstants.Keys.keyCommentControl, nativeAd.getCommentControl());
				intent.putExtra(ControlConstants.Keys.keyRecommendControl, nativeAd.getRecommendControl());
				getContext().startActivity(intent);
			}
		});
	}

	/* 填充H5广告信息流 */
	public void fullH5ViewData(H5AdHolder holder, final int position) {

		// The image and description switching matches fullMarketViewData; only the click target
		// differs.
		ScreenUtils.changeViewAuto1080(holder.smallImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image0, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);
		NewsEntity newsEntity = list.get(position);
		final NativeAd nativeAd = newsEntity.getNativeAd();
		if (nativeAd == null) {
			return;
		}
		// 按图标数量加载图标
		List<String> thumbIconList = nativeAd.getThumbIconList();

		int iconCount = com.teldero.utils.ListUtils.getSize(thumbIconList);
		if (iconCount == 0) {
			holder.iconList.setVisibility(View.GONE);
		} else if (iconCount == 1) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
		} else if (iconCount == 2) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2, thumbIconList.get(1));
		} else if (iconCount >= 3) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2, thumbIconList.get(1));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon3, thumbIconList.get(2));
		}
		holder.icon2.setVisibility(iconCount >= 2 ? View.VISIBLE : View.GONE);
		holder.icon3.setVisibility(iconCount >= 3 ? View.VISIBLE : View.GONE);

		holder.title.setText(nativeAd.getTitle());

		if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
			if (nativeAd.getThumbList() != null) {
				if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);

					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.VISIBLE);
					holder.largeImage.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
						holder.desc.setMaxLines(1);
					} else {
						holder.desc.setMaxLines(2);
					}
					holder.desc.setText(nativeAd.getSummary());

					holder.desc.setVisibility(View.VISIBLE);
					holder.desc1.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);

					holder.mark.setVisibility(View.VISIBLE);
					holder.mark1.setVisibility(View.GONE);
					holder.mark2.setVisibility(View.GONE);

				} else if (nativeAd.getThumbList().length >= 3) {
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);

					holder.image0.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);

					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);

					holder.desc1.setText(nativeAd.getSummary());

					holder.desc1.setVisibility(View.VISIBLE);
					holder.desc.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);

					holder.mark.setVisibility(View.GONE);
					holder.mark1.setVisibility(View.VISIBLE);
					holder.mark2.setVisibility(View.GONE);
				} else {
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.desc.setText(nativeAd.getSummary());
					holder.desc.setVisibility(View.VISIBLE);
					holder.desc1.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);
					holder.mark.setVisibility(View.VISIBLE);
					holder.mark1.setVisibility(View.GONE);
					holder.mark2.setVisibility(View.GONE);
				}
			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.desc.setText(nativeAd.getSummary());
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc2.setVisibility(View.GONE);
				holder.mark.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark2.setVisibility(View.GONE);
			}
		} else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
			if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
				com.teldero.utils.ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage,
						new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								int height = loadedImage.getHeight();
								int width = loadedImage.getWidth();
								// Same aspect-ratio sizing as the market big image: height =
								// screen width / (bitmap width / bitmap height).
								float scale = (float) width / (float) height;
								holder.largeImage.getLayoutParams().height = (int) (ScreenUtils.getWidthPixels() / scale);
								holder.largeImage.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});

				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);

				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.VISIBLE);
				holder.desc2.setText(nativeAd.getSummary());

				holder.desc2.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc.setVisibility(View.GONE);

				holder.mark2.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark.setVisibility(View.GONE);

			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.desc.setText(nativeAd.getSummary());
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc2.setVisibility(View.GONE);
				holder.mark.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark2.setVisibility(View.GONE);
			}
		}

		holder.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without an app id, the jump URL opens in PayDetailsActivity. With one, a WeChat
				// mini program is launched through the WeChat SDK.
				if (StringUtils.isEmpty(nativeAd.getAppId())) {
					Intent i = new Intent(getContext(), PayDetailsActivity.class);
					// The extra key here is "url". The H5 video rows pass the whole entity under
					// "news" to the same activity instead.
					i.putExtra("url", nativeAd.getJumpUrl());
					getContext().startActivity(i);
				} else {
					IWXAPI api = WXAPIFactory.createWXAPI(getContext(), nativeAd.getAppId());
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.userName = nativeAd.getUserName();
					req.path = nativeAd.getPath();
					// 可选打开 开发版，体验版和正式版
					req.miniprogramType = 0;
					// miniprogramType 0 is the WeChat SDK value for the release build. sendReq
					// hands the request to the WeChat app.
					api.sendReq(req);
				}
			}

		});

	}

	public void fullOriginalVideoViewData(OriginalVideoHolder holder, final int position) {
		// An exposure event is sent on every bind, so a row scrolled back into view counts again.
		EventUtils.event("original_show", "信息流列表 曝光");

		// A null entity returns after the exposure event above has already been sent.
		NewsEntity news = list.get(position);
		if (news == null) {
			return;
		}

		holder.title.setText(news.getTitle());
		List<String> picList = news.getPicList();
		// Only the first picture is shown, loaded through Universal Image Loader with the
		// big-image options.
		if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(picList)) {
			ImageLoader.getInstance().displayImage(picList.get(0), holder.image, DisplayOptions.getBigImageHasBgOptions());
		}
		holder.publishTime.setVisibility(View.VISIBLE);
		holder.publishTime.setText(news.getTimeAgo());
		// The comment count is shown with the 评论 suffix.
		holder.commentCount.setText(news.getCommentNum() + "评论");
		// Only the title follows the global text size level; the time and the comment count keep
		// the size set in the layout.
		applyTextSize(holder.title);
	}

	public void fullOriginalViewData(View convertView, OriginalHolder holder, final int position) {
		EventUtils.event("original_show", "信息流列表 曝光");

		NewsEntity news = list.get(position);
		List<String> picList = news.getPicList();
		// Show type 6 marks a video item, so the video icon is shown over the image.
		if (news.getNewsShowType() == 6) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}
		// Only the first picture is used, loaded with the day or night placeholders from
		// loadImageByNet.
		if (picList.size() > 0) {
			loadImageByNet(holder.image, picList.get(0));
		}

		// Items marked is_earn render the title as HTML and hide the bottom frame. They skip
		// bindNewsItem, so time, comments and tags are not updated.
		if ("is_earn".equals(news.getNewsAttribute())) {
			holder.frame.setVisibility(View.GONE);
			holder.titleText.setText(Html.fromHtml(news.getTitle()));

			// The subtitle replaces the abstract only when it is non-empty. Otherwise titleSecond
			// and abstractText keep their recycled visibility.
			if (!TextUtils.isEmpty(news.getOtherData().getSubTitle())) {
				holder.titleSecond.setText(Html.fromHtml(news.getOtherData().getSubTitle()));
				holder.titleSecond.setVisibility(View.VISIBLE);
				holder.abstractText.setVisibility(View.GONE);
			}
		} else {
			holder.titleSecond.setVisibility(View.GONE);
			holder.frame.setVisibility(View.VISIBLE);
			bindNewsItem(convertView, holder, position);
		}
	}

	public void fullGameViewData(GameAdHolder holder, final int position) {

		// The layout selection matches fullMarketViewData; only the click target differs.
		ScreenUtils.changeViewAuto1080(holder.smallImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image0, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);
		NewsEntity newsEntity = list.get(position);
		final NativeAd nativeAd = newsEntity.getNativeAd();
		if (nativeAd == null) {
			return;
		}
		// 按图标数量加载图标
		List<String> thumbIconList = nativeAd.getThumbIconList();

		int iconCount = com.teldero.utils.ListUtils.getSize(thumbIconList);
		if (iconCount == 0) {
			holder.iconList.setVisibility(View.GONE);
		} else if (iconCount == 1) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
		} else if (iconCount == 2) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2, thumbIconList.get(1));
		} else if (iconCount >= 3) {
			holder.iconList.setVisibility(View.VISIBLE);
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon1, thumbIconList.get(0));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon2, thumbIconList.get(1));
			com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.icon3, thumbIconList.get(2));
		}
		holder.icon2.setVisibility(iconCount >= 2 ? View.VISIBLE : View.GONE);
		holder.icon3.setVisibility(iconCount >= 3 ? View.VISIBLE : View.GONE);

		holder.title.setText(nativeAd.getTitle());

		if (TextUtils.equals(nativeAd.getStyle(), "img_text") || TextUtils.equals(nativeAd.getStyle(), "three_img")) {
			if (nativeAd.getThumbList() != null) {
				if (nativeAd.getThumbList().length >= 1 && nativeAd.getThumbList().length <= 2) {
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.smallImage, nativeAd.getThumbList()[0]);

					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.VISIBLE);
					holder.largeImage.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(nativeAd.getTitle()) && nativeAd.getTitle().length() > 10) {
						holder.desc.setMaxLines(1);
					} else {
						holder.desc.setMaxLines(2);
					}
					holder.desc.setText(nativeAd.getSummary());

					holder.desc.setVisibility(View.VISIBLE);
					holder.desc1.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);

					holder.mark.setVisibility(View.VISIBLE);
					holder.mark1.setVisibility(View.GONE);
					holder.mark2.setVisibility(View.GONE);

				} else if (nativeAd.getThumbList().length >= 3) {
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image0, nativeAd.getThumbList()[0]);
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image1, nativeAd.getThumbList()[1]);
					com.teldero.utils.ImageLoaderHelper.getInstance().loadNormalImage(holder.image2, nativeAd.getThumbList()[2]);

					holder.image0.setVisibility(View.VISIBLE);
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);

					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);

					holder.desc1.setText(nativeAd.getSummary());

					holder.desc1.setVisibility(View.VISIBLE);
					holder.desc.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);

					holder.mark.setVisibility(View.GONE);
					holder.mark1.setVisibility(View.VISIBLE);
					holder.mark2.setVisibility(View.GONE);
				} else {
					holder.image0.setVisibility(View.GONE);
					holder.image1.setVisibility(View.GONE);
					holder.image2.setVisibility(View.GONE);
					holder.smallImage.setVisibility(View.GONE);
					holder.largeImage.setVisibility(View.GONE);
					holder.desc.setText(nativeAd.getSummary());
					holder.desc.setVisibility(View.VISIBLE);
					holder.desc1.setVisibility(View.GONE);
					holder.desc2.setVisibility(View.GONE);
					holder.mark.setVisibility(View.VISIBLE);
					holder.mark1.setVisibility(View.GONE);
					holder.mark2.setVisibility(View.GONE);
				}
			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.desc.setText(nativeAd.getSummary());
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc2.setVisibility(View.GONE);
				holder.mark.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark2.setVisibility(View.GONE);
			}
		} else if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
			if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
				com.teldero.utils.ImageLoaderHelper.getInstance().loadBigImage(nativeAd.getThumbList()[0], holder.largeImage,
						new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								int height = loadedImage.getHeight();
								int width = loadedImage.getWidth();
								// Same aspect-ratio sizing as the other big-image ads.
								float scale = (float) width / (float) height;
								holder.largeImage.getLayoutParams().height = (int) (ScreenUtils.getWidthPixels() / scale);
								holder.largeImage.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});

				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);

				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.VISIBLE);
				holder.desc2.setText(nativeAd.getSummary());

				holder.desc2.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc.setVisibility(View.GONE);

				holder.mark2.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark.setVisibility(View.GONE);

			} else {
				holder.image0.setVisibility(View.GONE);
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.smallImage.setVisibility(View.GONE);
				holder.largeImage.setVisibility(View.GONE);
				holder.desc.setText(nativeAd.getSummary());
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc1.setVisibility(View.GONE);
				holder.desc2.setVisibility(View.GONE);
				holder.mark.setVisibility(View.VISIBLE);
				holder.mark1.setVisibility(View.GONE);
				holder.mark2.setVisibility(View.GONE);
			}
		}

		holder.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The GameList is built from the ad's own fields at tap time: name, size, download
				// URL, icon, package and message.
				GameList gameList = new GameList();
				gameList.setName(nativeAd.getName());
				gameList.setApkSize(nativeAd.getApkSize());
				gameList.setDownloadUrl(nativeAd.getDownloadUrl());
				gameList.setIconUrl(nativeAd.getIconUrl());
				gameList.setPackageName(nativeAd.getPackageName());
				gameList.setMsg(nativeAd.getMsg());
				// Casts the context to Activity, so this adapter must be built with an Activity
				// for the game dialog.
				DownloadManager.getManager().showDialog((Activity) getContext(), gameList);
			}

		});

	}

	// ==================== VIDEO ITEMS ====================

	private View createBigVideoItem(View convertView, ViewGroup parent, NewsEntity news) {
		try {
			ViewVideoBig videoBig;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_newslist_big_video_img_one, parent, false);
				// No tag is set on this branch, so the else branch finds a holder on a recycled
				// view only if ViewVideoBig stores itself under tag_first.
				videoBig = new ViewVideoBig(convertView);
			} else {
				// A recycled view is expected to carry its ViewVideoBig under tag_first, not under
				// the default tag.
				videoBig = (ViewVideoBig) convertView.getTag(R.id.tag_first);
			}

			// loadData gets the entity directly, which may be the empty NewsEntity created in
			// creatView for a null list entry.
			videoBig.loadData(news);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// ==================== NO IMAGE ITEM ====================

	private static class NoImageHolder extends NewsItemHolder {
		// 无图模板没有额外的特殊视图
	}

	/**
	 * Row type 0 uses only the shared NewsItemHolder views, so bindNewsItem does all of the
	 * filling.
	 */
	private View createNoImageItem(View convertView, ViewGroup parent, int position) {
		try {
			NoImageHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_no_image, parent, false);
				holder = new NoImageHolder();
				bindNewsItemHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (NoImageHolder) convertView.getTag();
			}

			bindNewsItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// ==================== NORMAL ITEMS ====================

	private View createNormalItem(View convertView, ViewGroup parent, int position) {
		try {
			NewsNormalHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_normal, parent, false);
				holder = new NewsNormalHolder();
				bindNormalHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (NewsNormalHolder) convertView.getTag();
			}

			bindNormalItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * bindJianDanHolder does not call bindNewsItemHolder, so only the four JianDan views are found
	 * and the inherited shared fields stay null. bindJianDanItem never touches those fields.
	 */
	private View createJianDanItem(View convertView, ViewGroup parent, int position) {
		try {
			JianDanHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_jiandan_result_item, parent, false);
				holder = new JianDanHolder();
				bindJianDanHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (JianDanHolder) convertView.getTag();
			}

			bindJianDanItem(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 12. The equipment mark is made visible when the holder is created, and the bottom
	 * frame is filled only for is_equip items.
	 */
	private View createZhuangbeiItem(View convertView, ViewGroup parent, int position) {
		try {
			ZhuangbeiHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_zhuangbei, parent, false);
				holder = new ZhuangbeiHolder();
				bindZhuangbeiHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (ZhuangbeiHolder) convertView.getTag();
			}

			bindZhuangbeiItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 2. The large image is loaded, then bindNewsItem fills the shared views.
	 */
	private View createBigImageItem(View convertView, ViewGroup parent, int position) {
		try {
			LargeImageHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_big_image_item, parent, false);
				holder = new LargeImageHolder();
				bindLargeImageHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (LargeImageHolder) convertView.getTag();
			}
			bindLargeImageItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 13. OnlyBigImageHolder is filled without bindNewsItemHolder, and its bind reads
	 * only the image.
	 */
	private View createOnlyBigImageItem(View convertView, ViewGroup parent, int position) {
		try {
			OnlyBigImageHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_only_big_image_item, parent, false);
				holder = new OnlyBigImageHolder();
				bindOnlyBigImageHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (OnlyBigImageHolder) convertView.getTag();
			}
			bindOnlyBigImageItem(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 8. This holder also skips bindNewsItemHolder; its bind sets the title, the image
	 * and the click on the more button.
	 */
	private View createJianDanBigImageItem(View convertView, ViewGroup parent, int position) {
		try {
			JianDanBigImageHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_jiandan_big_image_item, parent, false);
				holder = new JianDanBigImageHolder();
				bindJianDanBigImageHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (JianDanBigImageHolder) convertView.getTag();
			}
			bindJianDanBigImage(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 4. The topic holder finds the shared views, but bindTopic sets only the image,
	 * title and abstract.
	 */
	private View createTopicItem(View convertView, ViewGroup parent, int position) {
		try {
			TopicHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_topic_item, parent, false);
				holder = new TopicHolder();
				bindTopicHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (TopicHolder) convertView.getTag();
			}
			bindTopic(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 3. Three thumbnails are loaded, then bindNewsItem fills the shared views.
	 */
	private View createThreeImageItem(View convertView, ViewGroup parent, int position) {
		try {
			ThreeImageHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_three_img, parent, false);
				holder = new ThreeImageHolder();
				bindThreeImageHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (ThreeImageHolder) convertView.getTag();
			}
			bindThreeImageItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 7. The horizontal image strip is rebuilt on each bind, then bindNewsItem fills the
	 * shared views.
	 */
	private View createMultiImageItem(View convertView, ViewGroup parent, int position) {
		try {
			MultiImageHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_multi_img, parent, false);
				holder = new MultiImageHolder();
				bindMultiImageHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (MultiImageHolder) convertView.getTag();
			}
			bindMultiImageItem(convertView, holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 10. Only the title is filled.
	 */
	private View createFlushItem(View convertView, ViewGroup parent, int position) {
		try {
			FlushHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_flush, parent, false);
				holder = new FlushHolder();
				bindFlushHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (FlushHolder) convertView.getTag();
			}
			bindFlushItem(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 14. The row shows the author, rank, counts and a like button that is backed by a
	 * local database query.
	 */
	private View createCommunityItem(View convertView, ViewGroup parent, int position) {
		try {
			CommunityHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_community_item, parent, false);
				holder = new CommunityHolder();
				bindCommunityHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (CommunityHolder) convertView.getTag();
			}

			bindCommunity(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 27, from show type 15: a scrolling headline list with two entry icons.
	 */
	private View createHotRecommendItem(View convertView, ViewGroup parent, int position) {
		try {
			HotRecommendHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_hot_recommend_item, parent, false);
				holder = new HotRecommendHolder();
				bindHotRecommendHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (HotRecommendHolder) convertView.getTag();
			}

			bindHotRecommend(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row type 28, from show type 16: either a muted list video player or three images, together
	 * with game download clicks.
	 */
	private View createH5VideoItem(View convertView, ViewGroup parent, int position) {
		try {
			H5VideoHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_h5_video_item, parent, false);
				holder = new H5VideoHolder();
				bindH5VideoHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (H5VideoHolder) convertView.getTag();
			}

			bindH5Item(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	// ==================== EXPRESS AD ITEMS ====================

	private View createExpressAdItem(View convertView, ViewGroup parent, int position) {
		// Row type 18, from adType "2": a GDT express ad taken from the position cache, a loader
		// or an asynchronous load.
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

			bindExpressAdItem(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Row type 25, from adType "6": a Toutiao express ad, with an optional dislike dialog.
	 */
	private View createToutiaoExpressItem(View convertView, ViewGroup parent, int position) {
		try {
			ToutiaoExpressHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_toutiao_express_ad, parent, false);
				holder = new ToutiaoExpressHolder();
				bindToutiaoHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (ToutiaoExpressHolder) convertView.getTag();
			}
			bindToutiaoItem(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Row type 32, from adType "12": a mediation express ad, with a dislike callback that is
	 * remembered per position.
	 */
	private View createMediationExpressItem(View convertView, ViewGroup parent, int position) {
		try {
			MediationExpressHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ttmediation_express_ad, parent, false);
				holder = new MediationExpressHolder();
				bindMediationHolder(convertView, holder);
				convertView.setTag(holder);
			} else {
				holder = (MediationExpressHolder) convertView.getTag();
			}
			bindMediationItem(holder, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	// ==================== HOLDER FIELD CLASSES ====================

	private static class NewsItemHolder {
		/**
		 * Shared by the news templates. bindNewsItemHolder finds every field except titleSecond,
		 * which bindNormalHolder and bindOriginalHolder look up themselves.
		 */
		TextView titleText;
		TextView publishTime;
		TextView commentCount;
		TextView abstractText;
		ImageView altMark;
		ImageView altMarkZhuangbei;
		LinearLayout tagLayout;
		TextView titleSecond;
		// 游戏下载相关视图
		TextView downloadText;
		DownLoadProgress downloadProgress;

	}

	private static class NewsNormalHolder extends NewsItemHolder {
		CornerImageView image;
		ImageView smallImage;
		FrameLayout frame;

	}

	private static class JianDanHolder extends NewsItemHolder {
		CornerImageView image;
		TextView title;
		TextView result;
		TextView resultSum;

	}

	private static class ZhuangbeiHolder extends NewsItemHolder {
		CornerImageView image;
		FrameLayout frame;

	}

	private static class FlushHolder extends NewsItemHolder {

	}

	private static class MultiImageHolder extends NewsItemHolder {
		LinearLayout multiImageLayout;
		ClickableHorizontalScrollView scrollView;

	}

	private static class ThreeImageHolder extends NewsItemHolder {
		CornerImageView image1;
		CornerImageView image2;
		CornerImageView image3;

	}

	private static class LargeImageHolder extends NewsItemHolder {
		CornerImageView image;

	}

	private static class OnlyBigImageHolder extends NewsItemHolder {
		CornerImageView image;
	}

	private static class ExpressAdHolder {
		/**
		 * In the GDT, Toutiao and mediation binds, frame receives the SDK's ad view and divider is
		 * made visible. The Sogou row only has both views found.
		 */
		FrameLayout frame;
		View divider;
	}

	private static class ToutiaoExpressHolder {
		FrameLayout frame;
		View divider;
	}

	private static class MediationExpressHolder {
		FrameLayout frame;
		View divider;
	}

	private static class SougouExpressHolder {
		FrameLayout frame;
		View divider;
	}

	private static class HotRecommendHolder {
		VerticalScrollTextView scrollText;
		ImageView recommendIcon, moreIcon;
	}

	private static class H5VideoHolder {
		TextView title;
		TextView gameName;
		ImageView downloadIcon;
		LinearLayout itemLayout, imageLayout;
		CornerImageView image1, image2, image3;
		SampleCoverVideo videoPlayer;
	}

	private static class CommunityHolder {
		TextView title;
		CornerImageView bigImage;
		CircleImageView avatar;
		TextView userName;
		ImageView rankIcon;
		TextView rankText;
		TextView viewCount;
		TextView commentCount;
		LinearLayout likeLayout;
		ImageView likeIcon;
		TextView likeCount;
	}

	private static class JianDanBigImageHolder extends NewsItemHolder {
		TextView title;
		CornerImageView bigImage;
		LinearLayout moreLayout;
	}

	private static class TopicHolder extends NewsItemHolder {
		CornerImageView image;

	}

	// ==================== HOLDER BIND FUNCTIONS ====================
	// 以下函数查找各类型 item 的视图并保存到 Holder 中。

	/**
	 * 绑定广点通模板广告的容器视图。
	 */
	private void bindExpressAdHolder(View convertView, ExpressAdHolder holder) {
		// The GDT layout uses express_ad_container, while the Toutiao, mediation and Sogou layouts
		// all use view_express.
		holder.frame = (FrameLayout) convertView.findViewById(R.id.express_ad_container);
		holder.divider = convertView.findViewById(R.id.item_divider);
	}

	private void bindToutiaoHolder(View convertView, ToutiaoExpressHolder holder) {
		holder.frame = (FrameLayout) convertView.findViewById(R.id.view_express);
		holder.divider = convertView.findViewById(R.id.item_divider);
	}

	private void bindMediationHolder(View convertView, MediationExpressHolder holder) {
		holder.frame = (FrameLayout) convertView.findViewById(R.id.view_express);
		holder.divider = convertView.findViewById(R.id.item_divider);
	}

	private void bindSougouHolder(View convertView, SougouExpressHolder holder) {
		holder.frame = (FrameLayout) convertView.findViewById(R.id.view_express);
		holder.divider = convertView.findViewById(R.id.item_divider);
	}

	private void bindH5VideoHolder(View convertView, H5VideoHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
		holder.gameName = (TextView) convertView.findViewById(R.id.tvGameName);
		holder.downloadIcon = (ImageView) convertView.findViewById(R.id.ivGameDownLoad);
		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
		holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.llImage);
		holder.image1 = (CornerImageView) convertView.findViewById(R.id.image1);
		holder.image2 = (CornerImageView) convertView.findViewById(R.id.image2);
		holder.image3 = (CornerImageView) convertView.findViewById(R.id.image3);
		holder.videoPlayer = (SampleCoverVideo) convertView.findViewById(R.id.videoItemPlayer);

	}

	private void bindHotRecommendHolder(View convertView, HotRecommendHolder holder) {
		holder.scrollText = (VerticalScrollTextView) convertView.findViewById(R.id.scrollText);
		holder.recommendIcon = (ImageView) convertView.findViewById(R.id.iv_recommend);
		holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);

	}

	private void bindCommunityHolder(View convertView, CommunityHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.item_title);
		holder.bigImage = (CornerImageView) convertView.findViewById(R.id.civ_big_image);
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.usericon);
		holder.userName = (TextView) convertView.findViewById(R.id.usename);
		holder.rankIcon = (ImageView) convertView.findViewById(R.id.militaryRank_icon);
		holder.rankText = (TextView) convertView.findViewById(R.id.militaryRank_text);
		holder.viewCount = (TextView) convertView.findViewById(R.id.tv_looksum);
		holder.commentCount = (TextView) convertView.findViewById(R.id.tv_pinglun_sum);
		holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
		holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_zanview);
		holder.likeCount = (TextView) convertView.findViewById(R.id.tv_zansum);

		// The community big image is sized with 990 by 636 passed to changeViewAuto1080.
		ScreenUtils.changeViewAuto1080(holder.bigImage, 990, 636);
	}

	private void bindJianDanBigImageHolder(View convertView, JianDanBigImageHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.item_title);
		holder.bigImage = (CornerImageView) convertView.findViewById(R.id.only_big_image);
		holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.llMore);
	}

	private void bindTopicHolder(View convertView, TopicHolder holder) {
		bindNewsItemHolder(convertView, holder);
		holder.image = (CornerImageView) convertView.findViewById(R.id.image_topic);

		// The topic image height is set to 240 through ScreenUtils.changeH.
		ScreenUtils.changeH(holder.image, 240);
	}

	private void bindOnlyBigImageHolder(View convertView, OnlyBigImageHolder holder) {
		holder.image = (CornerImageView) convertView.findViewById(R.id.only_big_image);

		// The only-big-image height is set to 246.
		ScreenUtils.changeH(holder.image, 246);
	}

	private void bindLargeImageHolder(View convertView, LargeImageHolder holder) {
		bindNewsItemHolder(convertView, holder);
		holder.image = (CornerImageView) convertView.findViewById(R.id.large_image);
		// The large image height is set to 280.
		ScreenUtils.changeH(holder.image, 280);
	}

	private void bindThreeImageHolder(View convertView, ThreeImageHolder holder) {
		bindNewsItemHolder(convertView, holder);
		holder.image1 = (CornerImageView) convertView.findViewById(R.id.item_image_0);
		holder.image2 = (CornerImageView) convertView.findViewById(R.id.item_image_1);
		holder.image3 = (CornerImageView) convertView.findViewById(R.id.item_image_2);
		ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.image3, 324, 232);
	}

	private void bindMultiImageHolder(View convertView, MultiImageHolder holder) {
		bindNewsItemHolder(convertView, holder);
		holder.multiImageLayout = (LinearLayout) convertView.findViewById(R.id.ll_multi_image);
		holder.scrollView = (ClickableHorizontalScrollView) convertView.findViewById(R.id.scroll_view1);
		// The clicked entity is read from the scroll view's tag, which bindMultiImageItem sets on
		// every bind.
		holder.scrollView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NewsEntity newsEntity = null;
				try {
					// A tag of another type throws ClassCastException, which is caught; the null
					// check below then ignores the tap.
					newsEntity = (NewsEntity) view.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (newsEntity == null) {
					return;
				}
				// Uses the context field cast to Activity, the same requirement as the game dialog
				// click.
				NavigationUtils.jumpToNewsDetailActivity((Activity) context, newsEntity);
			}
		});
	}

	private void bindFlushHolder(View convertView, FlushHolder holder) {
		bindNewsItemHolder(convertView, holder);
	}

	private void bindZhuangbeiHolder(View convertView, ZhuangbeiHolder holder) {
		bindNewsItemHolder(convertView, holder);
		holder.image = (CornerImageView) convertView.findViewById(R.id.zhuangbei_image);
		holder.frame = (FrameLayout) convertView.findViewById(R.id.frameLayout_bottom);
		// The equipment mark is switched on once, when the holder is created. bindNewsItem never
		// hides it.
		holder.altMarkZhuangbei.setVisibility(View.VISIBLE);
		ScreenUtils.changeViewAuto1080(holder.image, 429, 270);
	}

	private void bindJianDanHolder(View convertView, JianDanHolder holder) {
		holder.image = (CornerImageView) convertView.findViewById(R.id.right_image);
		holder.title = (TextView) convertView.findViewById(R.id.item_title);
		holder.result = (TextView) convertView.findViewById(R.id.tv_result);
		holder.resultSum = (TextView) convertView.findViewById(R.id.tv_result_sum);
		ScreenUtils.changeViewAuto1080(holder.image, 324, 232);
	}

	private void bindNormalHolder(View convertView, NewsNormalHolder holder) {
		bindNewsItemHolder(convertView, holder);
		holder.image = (CornerImageView) convertView.findViewById(R.id.right_image);
		holder.smallImage = (ImageView) convertView.findViewById(R.id.ic_video);
		// titleSecond is looked up here because bindNewsItemHolder does not include it.
		// bindNormalItem reads it on every bind.
		holder.titleSecond = (TextView) convertView.findViewById(R.id.item_title_1);
		holder.frame = (FrameLayout) convertView.findViewById(R.id.frameLayout_bottom);
		ScreenUtils.changeViewAuto1080(holder.image, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.smallImage, 324, 232);
	}

	/**
	 * bindNewsItem uses titleText, commentCount, publishTime, abstractText, downloadText,
	 * downloadProgress and tagLayout without null checks. Any layout that is bound through
	 * bindNewsItem therefore has to contain all of these ids except the two alt marks.
	 */
	private void bindNewsItemHolder(View convertView, NewsItemHolder holder) {
		holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
		// 下载相关视图
		holder.downloadText = (TextView) convertView.findViewById(R.id.text_game_download);
		holder.downloadProgress = (DownLoadProgress) convertView.findViewById(R.id.game_down_progress);
		holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
		holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
		holder.abstractText = (TextView) convertView.findViewById(R.id.item_abstract);
		holder.altMark = (ImageView) convertView.findViewById(R.id.alt_mark);
		holder.altMarkZhuangbei = (ImageView) convertView.findViewById(R.id.alt_mark_zhuangbei);
		holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.linear_mark);
	}

	// ==================== HOLDER BIND ITEM FUNCTIONS ====================
	// 以下函数把数据填充到各类型 item 的视图中。

	private void bindEmptyView(View convertView, int position) {
	}

	/**
	 * Sogou express rows are inflated but receive no data binding.
	 */
	private void bindEmptyHolder(SougouExpressHolder holder, int position) {
	}

	/**
	 * 绑定新闻项的公共数据（标题、评论数、时间、摘要、标签图、下载进度等）。
	 *
	 * @param convertView
	 *            条目的view
	 * @param holder
	 *            新闻项的Holder
	 * @param position
	 *            数据index
	 */
	private void bindNewsItem(View convertView, NewsItemHolder holder, final int position) {
		NewsEntity news = list.get(position);
		// Only the first occurrence of the keyword is coloured. For example, title "abc中国def" with
		// keyword "中国" gives indexOf 3 and a span of 3..5. A title without the keyword is set as
		// plain text.
		if (TextUtils.isEmpty(keyword)) {
			holder.titleText.setText(news.getTitle());
		} else {
			// The span colour is read from R.color.blue2 through the context's resources on each
			// bind.
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue2));
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(news.getTitle());
			int indexOf = news.getTitle().indexOf(keyword);
			if (indexOf != -1) {
				stringBuilder.setSpan(colorSpan, indexOf, indexOf + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (indexOf != -1) {
				holder.titleText.setText(stringBuilder);
			} else {
				holder.titleText.setText(news.getTitle());
			}
		}
		if (ModeUtils.isSimplify()) {
			// In simplified mode the real count is hidden and a fixed "0评论" is shown.
			holder.commentCount.setText("0评论");
		} else {
			holder.commentCount.setText(news.getCommentNum() + "评论");
		}
		// This time may be replaced below: is_new_app shows the game name and size, and pay items
		// show the time of the item above them.
		holder.publishTime.setText(news.getTimeAgo());
		applyTextSize(holder.titleText);
		// The abstract is shown only when all three conditions hold: a non-empty abstract, the
		// global showNewsAbstract switch on, and the attribute is_news.
		if (!TextUtils.isEmpty(news.getNewsAbstract()) && AppConstants.showNewsAbstract && "is_news".equals(news.getNewsAttribute())) {
			holder.abstractText.setVisibility(View.VISIBLE);
			holder.abstractText.setText(news.getNewsAbstract());
		} else {
			holder.abstractText.setVisibility(View.GONE);
		}

		// The enabled state tells read items apart from unread ones: unread items are enabled,
		// read items are disabled. It applies to both the title and the abstract.
		if (news.isReadStatus() == false) {
			holder.titleText.setEnabled(true);
			holder.abstractText.setEnabled(true);
		} else {
			holder.titleText.setEnabled(false);
			holder.abstractText.setEnabled(false);
		}

		// Both download views are hidden first because a recycled row may still show the state of
		// a previous item. Only is_app_mier and is_new_app turn one of them back on.
		holder.downloadProgress.setVisibility(View.GONE);
		holder.downloadText.setVisibility(View.GONE);
		// Only is_ego_list, is_app_mier and is_new_app set publishTime's visibility. The other
		// branches leave it as the recycled row had it. is_equip changes the comment text but not
		// its visibility.
		if ("is_ego_list".equals(news.getNewsAttribute())) {
			holder.publishTime.setVisibility(View.GONE);
			holder.commentCount.setVisibility(View.GONE);
		} else if ("is_app_mier".equals(news.getNewsAttribute())) {
			holder.downloadProgress.setVisibility(View.GONE);
			holder.downloadText.setVisibility(View.VISIBLE);
			holder.publishTime.setVisibility(View.GONE);
			holder.commentCount.setVisibility(View.GONE);
		} else if ("is_new_app".equals(news.getNewsAttribute())) {
			holder.downloadProgress.setVisibility(View.VISIBLE);
			holder.downloadText.setVisibility(View.GONE);
			holder.downloadProgress.setData(news.getGameList());
			holder.commentCount.setVisibility(View.GONE);
			holder.publishTime.setVisibility(View.VISIBLE);
			// Name and size are joined with two spaces; for example, name "Tank" and size "35M"
			// give "Tank  35M".
			holder.publishTime.setText(news.getGameList().getName() + "  " + news.getGameList().getApkSize());
			// The progress view is tagged with the download URL and holds the holder under tag_first:
			// the showDownload* callbacks find it with findViewWithTag(info.getDownloadUrl()). The
			// row's own tag stays its holder, which a recycled row is read back by.
			holder.downloadProgress.setTag(news.getGameList().getDownloadUrl());
			holder.downloadProgress.setTag(R.id.tag_first, holder);
		} else if ("is_equip".equals(news.getNewsAttribute())) {
			// For equipment items the comment field shows the view count instead of the comment
			// number.
			holder.commentCount.setText(news.getOtherData().getViewNum());
		} else if ("is_pay".equals(news.getNewsAttribute()) || "is_new_pay".equals(news.getNewsAttribute()) || "is_pay_multiimg".equals(news.getNewsAttribute())) {
			holder.commentCount.setVisibility(View.GONE);
			// Pay items show the time of the item above them. The range check skips this at
			// position 0, which keeps the pay item's own time.
			if (position - 1 >= 0 && position - 1 < list.size()) {
				NewsEntity temp = list.get(position - 1);
				holder.publishTime.setText(temp.getTimeAgo());
			}
		} else if ("is_shop".equals(news.getNewsAttribute())) {
			// The three is_shop attributes only hide the comment count.
			holder.commentCount.setVisibility(View.GONE);

		} else if ("is_shop_list".equals(news.getNewsAttribute())) {
			holder.commentCount.setVisibility(View.GONE);
		} else if ("is_shop_detail".equals(news.getNewsAttribute())) {
			holder.commentCount.setVisibility(View.GONE);
		} else {
			// Every attribute not matched above, such as is_news or is_statistics, shows the
			// comment count.
			holder.commentCount.setVisibility(View.VISIBLE);
		}

		// Tag images and statistics run for every item after the attribute branch, including app
		// and pay items.
		showTagImages(news.getTagImgs(), holder.tagLayout,news.getVipMark());
		bindStatistics(holder, news);
	}

	private void showTagImages(List<String> mList, LinearLayout tagLayout,String vipTag) {



		// A null tag list is treated as empty. The layout is hidden only when there are no tag
		// images and also no VIP mark.
		if (mList == null)
			mList = new ArrayList<>();
		if (mList == null || mList.size() == 0  ) {
			if(  TextUtils.isEmpty(vipTag)) {
				tagLayout.setVisibility(View.GONE);
				return;
			}
		}

		// 验证当前视图是否含有子View
		if (tagLayout.getChildCount() > 0) {
			// A recycled row's tag layout still holds the previous item's images. Without this
			// removal the images would pile up on every bind.
			tagLayout.removeAllViews();
		}

		if (tagLayout.getVisibility() != View.VISIBLE) {
			tagLayout.setVisibility(View.VISIBLE);
		}

		// When a VIP mark exists it is the only image shown, and the tag list is ignored.
		if (!TextUtils.isEmpty(vipTag)){
			ImageView imageView = new ImageView(context);
			// Each tag image is 24dp by 12dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 24), DisplayUtils.dip2px(context, 12));
			params.setMargins(0, 0, 0, 0); // 设置图片的边距
			imageView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(vipTag, imageView, DisplayOptions.getOptionNoBackNoAnimImg());
			tagLayout.addView(imageView);
			return;
		}

		// Tag images are added in list order, each 24dp by 12dp with zero margins, so they sit
		// edge to edge.
		for (int i=0;i<mList.size();i++){
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 24), DisplayUtils.dip2px(context, 12));
			params.setMargins(0, 0, 0, 0); // 设置图片的边距
			imageView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(mList.get(i), imageView, DisplayOptions.getOptionNoBackNoAnimImg());
			tagLayout.addView(imageView);
		}
	}

	/**
	 * 绑定普通新闻模板的数据。
	 */
	private void bindNormalItem(View convertView, NewsNormalHolder holder, int position) {
		NewsEntity news = list.get(position);
		List<String> picList = news.getPicList();
		if (news.getNewsShowType() == 6) {
			holder.smallImage.setVisibility(View.VISIBLE);
		} else {
			holder.smallImage.setVisibility(View.GONE);
		}
		// With no pictures, the image view keeps the previous item's image.
		if (picList.size() > 0) {
			loadImageByNet(holder.image, picList.get(0));
		}

		// Same is_earn handling as fullOriginalViewData: HTML title, no bottom frame, no common
		// bind.
		if ("is_earn".equals(news.getNewsAttribute())) {
			holder.frame.setVisibility(View.GONE);
			holder.titleText.setText(Html.fromHtml(news.getTitle()));

			if (!TextUtils.isEmpty(news.getOtherData().getSubTitle())) {
				holder.titleSecond.setText(Html.fromHtml(news.getOtherData().getSubTitle()));
				holder.titleSecond.setVisibility(View.VISIBLE);
				holder.abstractText.setVisibility(View.GONE);
			}
		} else {
			// titleSecond is hidden and the frame shown again, so a row recycled from an is_earn
			// item loses that item's subtitle and regains its bottom frame.
			holder.titleSecond.setVisibility(View.GONE);
			holder.frame.setVisibility(View.VISIBLE);
			bindNewsItem(convertView, holder, position);
		}
	}

	/**
	 * 绑定JianDan结果模板的数据（图片、标题、结果等）。
	 */
	private void bindJianDanItem(JianDanHolder holder, int position) {
		NewsEntity news = list.get(position);
		List<String> picList = news.getPicList();
		if (picList.size() > 0) {
			loadImageByNet(holder.image, picList.get(0));
		}
		holder.title.setText(news.getTitle());
		// The result and gold texts come from otherData, so this template expects otherData to be
		// present.
		holder.result.setText(news.getOtherData().getJianDanMsg());
		holder.resultSum.setText(news.getOtherData().getJianDanGold());
		applyTextSize(holder.title);
	}

	/**
	 * 绑定装备模板的数据。
	 *
	 * 仅装备类新闻显示底部布局并填充公共数据。
	 */
	private void bindZhuangbeiItem(View convertView, ZhuangbeiHolder holder, int position) {
		NewsEntity news = list.get(position);
		List<String> picList = news.getPicList();
		// Only the first picture is loaded. With an empty list, get(0) throws and the create
		// method's catch returns the row unfilled.
		loadImageByNet(holder.image, picList.get(0));
		// bottom layout
		if ("is_equip".equals(news.getNewsAttribute())) {
			// Items that are not is_equip hide the bottom frame and skip bindNewsItem, so this
			// bind sets neither their title nor their time.
			holder.frame.setVisibility(View.VISIBLE);
			holder.publishTime.setVisibility(View.VISIBLE);
			bindNewsItem(convertView, holder, position);
		} else {
			holder.frame.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定刷新模板的数据，只显示标题。
	 */
	private void bindFlushItem(FlushHolder holder, int position) {
		// Only the title is set. Read state, text size, tags and statistics from bindNewsItem are
		// not applied to this template.
		holder.titleText.setText(list.get(position).getTitle());
	}

	/**
	 * 绑定三图模板的完整数据。
	 *
	 * 加载三张图片后填充公共数据。
	 */
	private void bindThreeImageItem(View convertView, ThreeImageHolder holder, int position) {
		NewsEntity news = list.get(position);
		if (news.getPicList().size() >= 3) {
			// Fewer than three pictures leaves the three image views as the recycled row had them.
			loadImageByNet(holder.image1, news.getPicList().get(0));
			loadImageByNet(holder.image2, news.getPicList().get(1));
			loadImageByNet(holder.image3, news.getPicList().get(2));
		}
		bindNewsItem(convertView, holder, position);
	}

	/**
	 * 绑定多图模板的完整数据。
	 *
	 * 生成横向滚动图片列表后填充公共数据。
	 */
	private void bindMultiImageItem(View convertView, MultiImageHolder holder, int position) {
		// The images are rebuilt from scratch on each bind, because the recycled layout still
		// holds the previous item's images.
		holder.multiImageLayout.removeAllViews();
		NewsEntity news = list.get(position);
		holder.scrollView.setTag(news);
		List<String> picList = news.getPicList();
		if (picList.size() > 0) {
			// All images go into one inner horizontal LinearLayout that is added to
			// multiImageLayout. With no pictures nothing is added, and the layout stays empty
			// after the removal above.
			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < picList.size(); i++) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// 5 px right margin between the scrolled images.
				params.setMargins(0, 0, 5, 0);
				CornerImageView image = new CornerImageView(context);
				image.setScaleType(ScaleType.CENTER_CROP);
				image.setLayoutParams(params);
				// Each strip image is given 300 by 214, a little smaller than the 324 by 232 used
				// for single thumbnails.
				ScreenUtils.changeViewAuto1080(image, 300, 214);
				loadImageByNet(image, picList.get(i));
				layout.addView(image);
			}
			holder.multiImageLayout.addView(layout);
		}
		bindNewsItem(convertView, holder, position);
	}

	/**
	 * 绑定大图模板的完整数据。
	 *
	 * 加载大图后填充公共数据。
	 */
	private void bindLargeImageItem(View convertView, LargeImageHolder holder, int position) {
		NewsEntity news = list.get(position);
		if (news.getPicList().size() > 0) {
			loadBig1Image(holder.image, news.getPicList().get(0));
		}
		bindNewsItem(convertView, holder, position);
	}

	/**
	 * 绑定纯大图模板的数据。
	 */
	private void bindOnlyBigImageItem(OnlyBigImageHolder holder, int position) {
		NewsEntity news = list.get(position);
		if (news.getPicList().size() > 0) {
			loadBig1Image(holder.image, news.getPicList().get(0));
		}
	}

	/**
	 * 绑定广点通模板广告，优先使用缓存的广告。
	 */
	private void bindExpressAdItem(ExpressAdHolder holder, int position) {
		if (holder.frame == null)
			return;
		NewsEntity newsEntity = list.get(position);
		if (newsEntity == null)
			return;
		// Logs whether the item's ad is displayed and the current GDT flush flag.
		LogUtils.e("adView gdt->" + position, newsEntity.isAdDisplay() + " flushGdt->" + flushGdt);
		final NativeAd nativeAd = newsEntity.getNativeAd();
		if (nativeAd == null)
			return;
		// The divider is shown and the frame emptied before any ad source is tried. A row whose ad
		// arrives late, or never arrives, stays blank.
		holder.divider.setVisibility(View.VISIBLE);
		holder.frame.removeAllViews();
		GdtNativeAdLoader loader = GdtNativeAdLoader.loaders.get(nativeAd.getAdId());
		// A loader is created only when none is registered for this id. The asynchronous load
		// further down looks the id up again in GdtNativeAdLoader.loaders.
		if (loader == null) {
			loader = new GdtNativeAdLoader(context, nativeAd.getAdId());
		}
		// With the flush flag off, an ad already shown at this position is reused. With it on,
		// every bind takes a new ad.
		if (!flushGdt) {
			NativeExpressADView nativeAdView = gdtAdMap.get(position);
			if (nativeAdView != null) {
				showGdtView(holder, nativeAdView, position);
				return;
			}
		}

		// Order of sources: first the loader for this ad id, then the loader of the first
		// configured type "2" ad, then an asynchronous load whose result is bound when it arrives.
		if (loader.getNativeAdSize() > 0) {
			// Whatever getNativeAd returns is passed on; showGdtView ignores null.
			showGdtView(holder, loader.getNativeAd(), position);
		} else {
			// 优先检查广告配置中的类型
			String gdtId = "";
			// The fallback scans AdCache.adCache in order and stops at the first non-null entry
			// with type "2". That id may be the same as this item's own.
			if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
				for (NativeAd ad : AdCache.adCache) {
					if (ad != null && "2".equals(ad.getAdType())) {
						gdtId = ad.getAdId();
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(gdtId)) {
				GdtNativeAdLoader gdtLoader = GdtNativeAdLoader.loaders.get(gdtId);
				if (gdtLoader != null) {
					NativeExpressADView nativeAdView = gdtLoader.getNativeAd();
					if (nativeAdView != null) {
						showGdtView(holder, nativeAdView, position);
						return;
					}
				}
			}
			final GdtNativeAdLoader gdtLoader2 = GdtNativeAdLoader.loaders.get(nativeAd.getAdId());
			if (gdtLoader2 != null) {
				// The callback uses the holder and position captured when this bind ran.
				gdtLoader2.loadOneAd(getContext(), nativeAd.getAdId(), new GdtNativeAdLoader.OnNativeAdLoadListener() {

					@Override
					public void onNativeAdLoad(NativeExpressADView ad, boolean success) {
						if (ad != null && success) {
							showGdtView(holder, ad, position);

						}
					}
				});
			}
		}
	}

	private void showGdtView(ExpressAdHolder holder, NativeExpressADView nativeAdView, int position) {
		if (nativeAdView != null) {
			// The cache entry is written even when the view is not attached, so a later bind at
			// this position can pick it up.
			gdtAdMap.put(position, nativeAdView); // 缓存该位置的广告
			// A view can have only one parent. An ad view that is still attached elsewhere is
			// cached but not added again here.
			if (nativeAdView.getParent() == null) {
				// The frame is emptied again here because an asynchronous callback may add into a
				// frame that has received another ad since bindExpressAdItem cleared it.
				if (holder.frame.getChildCount() > 0) {
					holder.frame.removeAllViews();
				}
				holder.frame.addView(nativeAdView);
			}
		}
	}

	private void bindToutiaoItem(ToutiaoExpressHolder holder, int position) {
		if (holder.frame == null)
			return;
		NewsEntity newsEntity = list.get(position);
		if (newsEntity == null)
			return;

		// Unlike the GDT bind, the frame is made visible again here, which undoes a dislike that
		// hid it in this recycled row.
		holder.divider.setVisibility(View.VISIBLE);
		holder.frame.setVisibility(View.VISIBLE);
		holder.frame.removeAllViews();

		// The frame is already cleared at this point, so an ad row without a NativeAd shows an
		// empty frame.
		final NativeAd nativeAd = newsEntity.getNativeAd();
		if (nativeAd == null)
			return;

		ToutiaoNativeAdLoader loader = ToutiaoNativeAdLoader.loaders.get(nativeAd.getAdId());
		if (loader == null) {
			// ToutiaoNativeAdLoader is built from the whole NativeAd, not only from the id as the
			// GDT loader is.
			loader = new ToutiaoNativeAdLoader(context, nativeAd);
		}
		// Same rule as for the express ads: without the flush flag, the ad cached for this
		// position is shown again.
		if (!flushToutiao) {
			TTNativeExpressAd nativeAdView = ttAdMap.get(position);
			if (nativeAdView != null) {
				bindToutiaoAd(holder, position, newsEntity, nativeAdView);
				return;
			}
		}
		// When the loader reports ads but getNativeAd returns null, nothing is bound and no
		// fallback is tried.
		if (loader.getNativeAdSize() > 0) {
			TTNativeExpressAd nativeExpressAd = loader.getNativeAd();
			if (nativeExpressAd != null) {
				bindToutiaoAd(holder, position, newsEntity, nativeExpressAd);
			}
		} else {
			// 优先检查广告配置中的类型
			String gdtId = "";
			// This falls back to the first configured ad of type "6" before loading
			// asynchronously.
			if (AdCache.adCache != null && AdCache.adCache.size() > 0) {
				for (NativeAd ad : AdCache.adCache) {
					if (ad != null && "6".equals(ad.getAdType())) {
						gdtId = ad.getAdId();
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(gdtId)) {
				ToutiaoNativeAdLoader gdtLoader = ToutiaoNativeAdLoader.loaders.get(gdtId);
				if (gdtLoader != null) {
					TTNativeExpressAd nativeAdView = gdtLoader.getNativeAd();
					if (nativeAdView != null) {
						bindToutiaoAd(holder, position, newsEntity, nativeAdView);
						return;
					}
				}
			}
			final ToutiaoNativeAdLoader gdtLoader2 = ToutiaoNativeAdLoader.loaders.get(nativeAd.getAdId());
			if (gdtLoader2 != null) {
				gdtLoader2.loadOneAd(getContext(), nativeAd.getAdId(), new ToutiaoNativeAdLoader.ToutiaoNativeAdLoadListener() {


					@Override
					public void onNativeAdLoad(TTNativeExpressAd ad, boolean success) {
						if (ad != null && success) {
							bindToutiaoAd(holder, position, newsEntity, ad);

						}
					}
				});
			}
		}
	}

	private void bindMediationItem(MediationExpressHolder holder, int position) {
		if (holder.frame == null)
			return;
		NewsEntity newsEntity = list.get(position);
		if (newsEntity == null)
			return;

		holder.divider.setVisibility(View.VISIBLE);
		holder.frame.setVisibility(View.VISIBLE);
		holder.frame.removeAllViews();

		final NativeAd nativeAd = newsEntity.getNativeAd();
		if (nativeAd == null)
			return;

		// A manager registered for the ad id is preferred. Otherwise a local AdSlotConfig is built
		// from the NativeAd and used for the size check and getNativeAd below.
		AdSlotConfig loader = AdSlotConfig.managers.get(nativeAd.getAdId());
		if (loader == null) {
			loader = new AdSlotConfig(context, nativeAd);
		}
		// Mediation ads are always reused from the position cache. No flush flag is checked here.
		GMNativeAd mediationNativeAd = gmAdMap.get(position);
		if (mediationNativeAd != null) {
			// A position the user disliked stays hidden for as long as its ad is cached.
			if (dislikedPositions.contains(position)) {
				holder.frame.setVisibility(View.GONE);
				return;
			}
			bindMediationAd(holder, position, newsEntity, mediationNativeAd, true);
			return;
		}
		// A hit in the position cache returns before this point, so a loader ad is taken only for
		// positions not bound before, or after clearCacheAdMap.
		if (loader.getNativeAdSize() > 0) {
			GMNativeAd mediationNativeAd2 = loader.getNativeAd();
			if (mediationNativeAd2 != null) {
				bindMediationAd(holder, position, newsEntity, mediationNativeAd2, false);
			}
		} else {
			// 优先检查广告配置中的类型
			String mediationId = "";
			// This falls back to the first configured ad of type "12" before loading
			// asynchronously.
			if (AdCache.adCache != null && !AdCache.adCache.isEmpty()) {
				for (NativeAd ad : AdCache.adCache) {
					if (ad != null && "12".equals(ad.getAdType())) {
						mediationId = ad.getAdId();
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(mediationId)) {
				AdSlotConfig gdtLoader = AdSlotConfig.managers.get(mediationId);
				if (gdtLoader != null) {
					GMNativeAd nativeAdView2 = gdtLoader.getNativeAd();
					if (nativeAdView2 != null) {
						bindMediationAd(holder, position, newsEntity, nativeAdView2, false);
						return;
					}
				}
			}
			final AdSlotConfig gdtLoader2 = AdSlotConfig.managers.get(nativeAd.getAdId());
			if (gdtLoader2 != null) {
				gdtLoader2.loadOneAd(getContext(), nativeAd.getAdId(), new AdSlotConfig.TtMediationAdLoadListener() {

					@Override
					public void onNativeAdLoad(GMNativeAd ad, boolean success) {
						if (ad != null && success) {
							bindMediationAd(holder, position, newsEntity, ad, false);

						}
					}
				});
			}
		}
	}

	private void bindToutiaoAd(ToutiaoExpressHolder holder, int position, NewsEntity newsEntity, TTNativeExpressAd nativeExpressAd) {
		if (newsEntity == null || nativeExpressAd == null)
			return;
		// 缓存该位置的广告
		ttAdMap.put(position, nativeExpressAd);
		// The dislike dialog is attached first. The cache entry above is kept even when the ad
		// view cannot be attached below.
		bindToutiaoDislike(holder, newsEntity, nativeExpressAd, position);
		View adView = nativeExpressAd.getExpressAdView();
		// An ad view that still has a parent is not moved. The row then stays empty, because the
		// frame was cleared in bindToutiaoItem.
		if (adView != null && adView.getParent() == null) {
			holder.frame.addView(adView);
		}
	}

	private void bindMediationAd(MediationExpressHolder holder, int position, NewsEntity newsEntity, GMNativeAd nativeExpressAd, boolean isCache) {
		if (newsEntity == null || nativeExpressAd == null)
			return;
		// 缓存该位置的广告
		gmAdMap.put(position, nativeExpressAd);
		// setDislikeCallback is called on every bind, including rebinds from the cache, with the
		// current holder and position.
		bindMediationDislike(nativeExpressAd, holder, position);
		// A null express view leaves the frame empty, but the ad stays cached for this position.
		View adView = nativeExpressAd.getExpressView();
		if (adView != null) {
			// The ad view is detached from its old parent first, so it can move into whichever
			// recycled row now shows this position.
			ViewUtils.removeFromParent(adView);
			if (holder.frame.getChildCount() > 0) {
				holder.frame.removeAllViews();
			}
			holder.frame.addView(adView);
			// Only ads bound for the first time are added to AdCache.gmAds. A rebind
			// from the position cache does not add the same ad again.
			if (!isCache) {
				AdCache.gmAds.add(nativeExpressAd);
			}
		}
	}

	private void bindMediationDislike(final GMNativeAd nativeAd, final MediationExpressHolder holder, final int position) {
		if (getContext() == null) {
			return;
		}
		// The dislike callback needs an Activity. With any other context, no dislike handling is
		// attached.
		if (!(getContext() instanceof Activity))
			return;
		if (nativeAd != null) {
			// hasDislike decides whether the callback is set at all; for ads without it, no
			// dislike choice reaches this adapter.
			if (nativeAd.hasDislike()) {
				nativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
					@Override
					public void onSelected(int index, String value) {
						// Hides the frame and records the position, so later binds at this
						// position stay hidden.
						holder.frame.setVisibility(View.GONE);
						// A position is appended on every selection, so the list can hold
						// duplicates; contains still gives the right answer.
						dislikedPositions.add(position);
					}

					@Override
					public void onShow() {

					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onRefuse() {

					}
				});
			}
		}
	}

	private void bindToutiaoDislike(final ToutiaoExpressHolder holder, final NewsEntity newsEntity, final TTNativeExpressAd nativeExpressAd, final int position) {
		// A dislike dialog is attached only when the ad supplies at least one filter word.
		if (nativeExpressAd.getDislikeInfo() == null)
			return;
		List<FilterWord> words = nativeExpressAd.getDislikeInfo().getFilterWords();
		if (words == null || words.isEmpty()) {
			return;
		}
		if (getContext() == null) {
			return;
		}
		// A new dialog is built every time the ad is bound, with this row's holder captured for
		// the click.
		DislikeDialog dislikeDialog = new DislikeDialog(getContext(), words);
		dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClickListener() {

			@Override
			public void onItemClick(FilterWord filterWord) {
				LogUtils.e("toutiao filterWord", filterWord.getName(), "del position->" + position);
				// Choosing a filter word only hides the frame. Unlike mediation ads, the position
				// is not recorded, so a later rebind shows the ad again.
				holder.frame.setVisibility(View.GONE);
			}
		});
		// The dialog can be closed with back or a tap outside it without choosing a word.
		dislikeDialog.setCancelable(true);
		dislikeDialog.setCanceledOnTouchOutside(true);
		nativeExpressAd.setDislikeDialog(dislikeDialog);
	}

	private void bindH5Item(H5VideoHolder holder, int position) {
		NewsEntity newsEntity = list.get(position);
		if (newsEntity == null) {
			return;
		}
		// 判断显示视频还是图片
		if (newsEntity.getShowType() == 1) {
			// 显示视频
			holder.videoPlayer.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);

			// With an empty URL, the player stays visible but is neither built nor given a cover
			// on this bind.
			if (!StringUtils.isEmpty(newsEntity.getVideoUrl())) {
				// Fits the player to a 16:9 ratio.
				ScreenUtils.changeViewScale(holder.videoPlayer, 0, 16, 9, com.blankj.utilcode.util.SizeUtils.dp2px(30));
				// The builder is the shared videoManager field, so every option is set again
				// before build applies them to this row's player. setPlayTag and setPlayPosition
				// are what GSYVideoPlayer uses to match the playing video to a list row.
				videoManager.setIsTouchWiget(false).setUrl(newsEntity.getVideoUrl()).setCacheWithPlay(false).setRotateViewAuto(true).setLockLand(true)
						.setPlayTag("video").setShowFullAnimation(true) // 全屏动画
						.setNeedLockFull(true).setNeedShowWifiTip(true).setPlayPosition(position).setVideoAllCallBack(new GSYSampleCallBack() {
					@Override
					public void onPrepared(String url, Object... objects) {
						super.onPrepared(url, objects);
						// Playback in the list is muted and only fullscreen has sound. Leaving
						// fullscreen mutes again.
						if (!holder.videoPlayer.isIfCurrentIsFullscreen()) {
							GSYVideoManager.instance().setNeedMute(true);
						}
					}

					@Override
					public void onQuitFullscreen(String url, Object... objects) {
						super.onQuitFullscreen(url, objects);
						GSYVideoManager.instance().setNeedMute(true);
					}

					@Override
					public void onEnterFullscreen(String url, Object... objects) {
						super.onEnterFullscreen(url, objects);
						GSYVideoManager.instance().setNeedMute(false);
						// The first extra callback argument is cast to String and used as the
						// fullscreen title.
						holder.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
					}

					@Override
					public void onClickStop(String url, Object... objects) {
						super.onClickStop(url, objects);
						NewsEntity.OtherDataBean otherData = newsEntity.getOtherData();
						// Tapping stop or blank space opens the detail page only when the item has
						// a non-empty URL.
						if (otherData != null  &&StringUtils.isEmpty(otherData.getUrl()) ==false) {
							Intent i = new Intent(getContext(), PayDetailsActivity.class);
							i.putExtra("news",newsEntity);
							getContext().startActivity(i);
						}
					}

					@Override
					public void onClickBlank(String url, Object... objects) {
						super.onClickBlank(url, objects);
						// Same check and target as onClickStop: the item opens only when otherData
						// has a non-empty URL.
						NewsEntity.OtherDataBean otherData = newsEntity.getOtherData();
						if (otherData != null  && StringUtils.isEmpty(otherData.getUrl()) ==false) {
							Intent i = new Intent(getContext(), PayDetailsActivity.class);
							i.putExtra("news",newsEntity);
							getContext().startActivity(i);
						}

					}
				}).build(holder.videoPlayer);
				holder.videoPlayer.loadCoverImage(newsEntity.getThumb(), R.color.comment_time);

				// The list player hides its title, back and fullscreen buttons. onEnterFullscreen
				// sets the title on the fullscreen player instead.
				holder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
				holder.videoPlayer.getBackButton().setVisibility(View.GONE);
				holder.videoPlayer.getFullscreenButton().setVisibility(View.GONE);
			}

		} else {
			// 显示图片
			holder.videoPlayer.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			// Each of the three images is set to a 3:2 ratio.
			ScreenUtils.changeViewScale(holder.image1, 3, 3, 2);
			ScreenUtils.changeViewScale(holder.image2, 3, 3, 2);
			ScreenUtils.changeViewScale(holder.image3, 3, 3, 2);
			List<String> picList = newsEntity.getPicList();
			// A null list returns before the click listeners and texts below are set, so such a
			// row keeps the previous item's title and handlers.
			if (picList == null)
				return;
			// With fewer than three pictures, the unused image views keep what the recycled row
			// showed; for example, two pictures fill only image1 and image2. An empty list reaches
			// get(0) and throws.
			if (picList.size() >= 3) {
				ImageLoader.getInstance().displayImage(picList.get(0), holder.image1, imageOptions);
				ImageLoader.getInstance().displayImage(picList.get(1), holder.image2, imageOptions);
				ImageLoader.getInstance().displayImage(picList.get(2), holder.image3, imageOptions);
			} else {
				if (picList.size() >= 2) {
					ImageLoader.getInstance().displayImage(picList.get(0), holder.image1, imageOptions);
					ImageLoader.getInstance().displayImage(picList.get(1), holder.image2, imageOptions);
				} else {
					ImageLoader.getInstance().displayImage(picList.get(0), holder.image1, imageOptions);
				}
			}
		}
		// Click type 1 starts a download when the row is tapped. Anything else opens the pay
		// detail page. The download icon always starts a download.
		if (newsEntity.getClickType() == 1) {
			holder.itemLayout.setOnClickListener(view -> onDownloadClick(newsEntity, view));
		} else {
			holder.itemLayout.setOnClickListener(view -> openPayDetails(newsEntity, view));
		}
		holder.title.setText(newsEntity.getTitle());
		holder.gameName.setText(newsEntity.getGameName());
		holder.downloadIcon.setOnClickListener(view -> onGameTitleClick(newsEntity, view));
	}

	private void onDownloadClick(NewsEntity newsEntity, View view) {
		startGameDownload(newsEntity);

	}

	/**
	 * Passes the whole entity under "news", as the video player's stop and blank taps do.
	 */
	private void openPayDetails(NewsEntity newsEntity, View view) {
		Intent i = new Intent(getContext(), PayDetailsActivity.class);
		i.putExtra("news", newsEntity);
		getContext().startActivity(i);
	}

	private void onGameTitleClick(NewsEntity newsEntity, View view) {
		startGameDownload(newsEntity);
	}

	@SuppressLint("MissingPermission")
	private void startGameDownload(NewsEntity newsEntity) {
		// On Wi-Fi the download starts at once. On any other network the user must confirm in a
		// dialog first.
		if (NetworkUtils.isWifiConnected()) {
			// The GameList is filled from the entity: name, thumb as icon, app_url as download
			// URL, APK size and package name. onOkClick repeats the same build.
			GameList gameList = new GameList();
			gameList.setName(newsEntity.getGameName());
			gameList.setIconUrl(newsEntity.getThumb());
			gameList.setDownloadUrl(newsEntity.getApp_url());
			gameList.setApkSize(newsEntity.getApkSize());
			gameList.setPackageName(newsEntity.getPackageName());
			AppDownloadInfo info = new AppDownloadInfo();
			info.setGameList(gameList);
			info.setName(gameList.getName());
			DownloadManager.getManager().startLoading(info, getContext());
		} else {
			// Cancelling starts nothing; only the confirm button calls startLoading.
			DialogUtils.getInstance().showTwoBtnDialog(getContext(), "提示", "检测到当前为移动网络，继续下载将消耗流量是否继续下载？", "下载", "取消", new DialogUtils.OnDialogTwoBtnClick() {

				@Override
				public void onOkClick() {
					GameList gameList = new GameList();
					gameList.setName(newsEntity.getGameName());
					gameList.setIconUrl(newsEntity.getThumb());
					gameList.setDownloadUrl(newsEntity.getApp_url());
					gameList.setApkSize(newsEntity.getApkSize());
					gameList.setPackageName(newsEntity.getPackageName());
					AppDownloadInfo info = new AppDownloadInfo();
					info.setGameList(gameList);
					info.setName(gameList.getName());
					DownloadManager.getManager().startLoading(info, getContext());
				}

				@Override
				public void onCancleClick() {

				}
			});
		}
	}

	private void bindHotRecommend(HotRecommendHolder holder, int position) {
		final NewsEntity newsEntity = list.get(position);
		if (newsEntity == null) {
			return;
		}
		// Null recommend entries are skipped, so messageList can be shorter than recommendList.
		final List<String> messageList = new ArrayList<String>();
		final List<NewsEntity.RecommendBean> recommendList = newsEntity.getArcList();
		if (recommendList != null) {
			for (int i = 0; i < recommendList.size(); i++) {
				NewsEntity.RecommendBean recommendBean = recommendList.get(i);
				if (recommendBean != null) {
					messageList.add(recommendBean.getTitle());
				}
			}
		}
		// The scroller gets titles only. The click handler below indexes recommendList by the
		// scroller's current index, which lines up with messageList only while recommendList has
		// no null entries.
		holder.scrollText.setDataSource(messageList);
		// The scroller is started only when it is not already running, so rebinding the row does
		// not restart it.
		if (!holder.scrollText.getIsRun()) {
			holder.scrollText.startPlay();
		}

		// Both icons do the same thing: log the entry event and open RecommendListActivity.
		holder.recommendIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context, "1171", "精品推荐-入口");
				Intent intent = new Intent(context, RecommendListActivity.class);
				context.startActivity(intent);
			}
		});

		holder.moreIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "1171", "精品推荐-入口");
				Intent intent = new Intent(context, RecommendListActivity.class);
				context.startActivity(intent);
			}
		});

		holder.scrollText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the app_upgrade channel, a tap always opens the recommend list instead of the
				// current headline.
				if ("app_upgrade".equals(ChannelUtils.getChannelName(context))) {
					MobclickAgent.onEvent(context, "1171", "精品推荐-入口");
					Intent intent = new Intent(context, RecommendListActivity.class);
					context.startActivity(intent);
				} else {
					NewsEntity.RecommendBean recommendBean = recommendList.get(holder.scrollText.getmCurrentItemIndex());
					if (recommendBean != null) {
						MobclickAgent.onEvent(context, "1171", "精品推荐-入口标题");
						if (!StringUtils.isEmpty(recommendBean.getAid())) {
							// The feed entity itself is changed to the recommended article's id
							// and attribute before navigation. A non-numeric aid throws
							// NumberFormatException.
							newsEntity.setId(Integer.valueOf(recommendBean.getAid()));
						}

						// The attribute is replaced even when aid is empty; the entity then keeps
						// its old id with the recommended item's attribute.
						newsEntity.setNewsAttribute(recommendBean.getNewsAttribute());
						NavigationUtils.jumpToNewsDetailActivity((Activity) context, newsEntity);
						// Records the opened article id with NewsManager.
						NewsManager.getInstence().addId(recommendBean.getAid());
					}
				}
			}

		});
	}

	private void bindCommunity(CommunityHolder holder, final int position) {
		final NewsEntity entity = list.get(position);
		holder.title.setText(entity.getTitle());
		if (entity.getPicList().size() > 0) {
			loadBig1Image(holder.bigImage, entity.getPicList().get(0));
		}

		// Without otherData, the avatar, name, rank, view count and like count keep the recycled
		// row's values.
		if (entity.getOtherData() != null) {
			NewsEntity.OtherDataBean otherData = entity.getOtherData();
			loadSmallImage(holder.avatar, otherData.getAuthorIcon());
			holder.userName.setText(otherData.getAuthorName());
			MilitaryRankManager.setRankName(holder.rankText, otherData.getAuthorRank());
			MilitaryRankManager.displayRankIcon(context, holder.rankIcon, otherData.getAuthorRank());
			holder.viewCount.setText(otherData.getViewNum());
			holder.likeCount.setText(otherData.getPraiseCount());
		}

		holder.commentCount.setText(entity.getCommentNum());

		// The entity is stored under tag_goods, so the like click reads it from the tapped view
		// instead of from the captured variable.
		holder.likeLayout.setTag(R.id.tag_goods, entity);
		// Each bind gets its own QueryLaud. Its check flag also works as the in-row guard against
		// a second tap.
		final QueryLaud laud = new QueryLaud();
		laud.setQueryLaudListence(new LaudQueryListener() {
			@Override
			public void onResult(final QueryLaud laud) {
				if (laud != null) {
					if (laud.isCheck()) {

						try {
							// When the user has already praised, the shown count is the stored
							// count plus one. For example, "12" shows 13; a non-numeric value
							// counts as 0.
							int sum = StringUtils.toInt(entity.getOtherData().getPraiseCount(), 0);
							int count = sum + 1;
							holder.likeCount.setText(count + "");
						} catch (Exception e) {
							e.printStackTrace();
						}

						holder.likeIcon.setImageResource(R.drawable.find_circle_good_vis);
						holder.likeLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ToastUtils.makeText("您已经赞过了");
							}
						});

					} else {
						// Not praised yet: the plain icon, and a handler that performs the praise
						// on the first tap.
						holder.likeIcon.setImageResource(R.drawable.find_circle_good_nor);
						holder.likeLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// After the first tap marks the laud as checked, later taps only
								// show the "already praised" toast.
								if (laud.isCheck()) {

									holder.likeLayout.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											ToastUtils.makeText("您已经赞过了");
										}
									});

									return;
								}
								// The flag is set before the login and rank checks. A tap that
								// opens login, or that fails isRefularArmy, still counts as
								// checked, and the next tap only shows the toast.
								laud.setIsCheck(true);
								NewsEntity entity = (NewsEntity) v.getTag(R.id.tag_goods);
								if (AppApplication.getApp().isLogin()) {
									// The request, icon change, count increment and local record
									// happen only when LoginManager accepts the user.
									if (LoginManager.getInstence().isRefularArmy(context, 0)) {
										// praiseNews checks the login again, and that check has
										// already passed here.
										praiseNews(entity);

										holder.likeIcon.setImageResource(R.drawable.find_circle_good_vis);

										// The new count is read from the text on screen; for
										// example, "12" becomes "13", and a non-numeric text
										// counts as 0.
										String likeSum = holder.likeCount.getText().toString();
										int sum = StringUtils.toInt(likeSum, 0);
										int count = sum + 1;
										holder.likeCount.setText(count + "");
										long time = System.currentTimeMillis();
										// The local praise record uses id + 3330000 as its key.
										// For example, article 42 gives 3330042, under the
										// "pracircle" category.
										GDUserPraise gdUserPraise = new GDUserPraise(entity.getId() + "", "1", entity.getId() + 3330000L, "pracircle", time);
										try {
											// A database error is printed, and the icon and count
											// already changed on screen stay as they are.
											GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(gdUserPraise);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else {
									LoginManager.getInstence().login(context);
								}
							}
						});
					}
				}
			}
		});

		// The database query result drives the listener above, which sets the icon and click
		// behaviour.
		GreenDaoManager.getInstance().queryDBPraise("pracircle", entity.getId() + "", laud);

	}

	private void praiseNews(NewsEntity entity) {
		// Not logged in: the login screen opens and nothing is posted.
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(context);
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		// The forum id is sent under both forum_id and fid, and to_uid carries the logged-in
		// user's id.
		params.addBodyParameter("action", "bbs_thread_praise");
		params.addBodyParameter("arc_id", entity.getId() + "");
		params.addBodyParameter("author_id", entity.getOtherData().getAuthorId());
		params.addBodyParameter("title", entity.getTitle());
		params.addBodyParameter("forum_id", entity.getOtherData().getFid());
		params.addBodyParameter("fid", entity.getOtherData().getFid());
		params.addBodyParameter("author", entity.getOtherData().getAuthorName());
		params.addBodyParameter("to_uid", AppApplication.getApp().getLoginUserId());
		params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
		params.addBodyParameter("controller", "praise");
		HttpClient2 client = new HttpClient2();
		// Only onSuccess is overridden, and it is empty. The row's icon and count were already
		// changed by the caller.
		client.post(params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

			}
		});
	}

	/**
	 * 绑定JianDan大图模板的数据（标题、图片、更多按钮点击事件）。
	 */
	private void bindJianDanBigImage(JianDanBigImageHolder holder, int position) {
		holder.title.setText(list.get(position).getTitle());
		NewsEntity news = list.get(position);
		if (news.getPicList().size() > 0) {
			loadBig1Image(holder.bigImage, news.getPicList().get(0));
		}
		applyTextSize(holder.title);
		// The more button always opens the JianDan list, whatever the item is.
		holder.moreLayout.setOnClickListener(v -> openJianDanList(v));
	}

	private void openJianDanList(View v) {
		Intent intent = new Intent(context, JianDanListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 绑定专题模板的数据（图片、标题、摘要）。
	 */
	private void bindTopic(TopicHolder holder, int position) {
		// Only the image, title and abstract are set. bindNewsItem is not called, so time,
		// comments, read state and text size stay as the layout has them.
		NewsEntity news = list.get(position);
		if (news.getPicList().size() > 0) {
			loadBig1Image(holder.image, news.getPicList().get(0));
		}
		holder.titleText.setText(list.get(position).getTitle());
		holder.abstractText.setText(list.get(position).getNewsAbstract());
	}

	// ==================== IMAGE LOADING HELPERS ====================

	public void loadBig1Image(final ImageView iv, final String picUrl) {
		// Forwards to loadBigImage from the base adapter.
		loadBigImage(iv, picUrl);
	}

	public void loadImageByNet(ImageView view, String url) {
		// The day and night modes use different placeholder images for loading and failure.
		if (AppConstants.isDayMode) {
			// In each mode the same drawable is passed as both the loading and the failure
			// placeholder.
			AvatarLoader.loadImageView(context, url, view, R.drawable.small_image_holder_listpage_loading, R.drawable.small_image_holder_listpage_loading);
		} else {
			AvatarLoader.loadImageView(context, url, view, R.drawable.small_image_holder_listpage_failed_night, R.drawable.small_image_holder_listpage_failed_night);
		}
	}

	/**
	 * -1 means no mark. The attention flag takes precedence over the show type in both modes.
	 */
	public int getAltMarkResID(int newsShowType, boolean attenTion) {
		if (AppConstants.isDayMode) {
			if (attenTion) {
				return R.drawable.ic_mark_favor;
			}
			// For example, in day mode show type 2 without attention gives ic_mark_hot, and show
			// type 7 gives -1.
			switch (newsShowType) {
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
			if (attenTion) {
				return R.drawable.ic_mark_favor_night;
			}
			switch (newsShowType) {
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

	// ==================== STATISTICS & TEXT SIZE ====================

	private void bindStatistics(NewsItemHolder holder, NewsEntity news) {
		// A statistics event is sent on every bind of an is_statistics item.
		if ("is_statistics".equals(news.getNewsAttribute())) {
			EventTracker.getInstence().statisticsNews(EventTracker.viewType, news.getId() + "");
		}
		// The news id is stored on the title under tag_three.
		holder.titleText.setTag(R.id.tag_three, news.getId());
	}

	/**
	 * 按全局字号设置调整标题字号。
	 */
	private void applyTextSize(TextView textView) {
		if (textView == null)
			return;

		// Levels 0 to 4 map to 15, 17, 19, 21 and 23 sp. Any other level keeps the last size,
		// which starts at 17.
		switch (AppConstants.textSizeLevel) {
		case 0:
			textSize = 15;
			break;
		case 1:
			textSize = 17;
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

		// setTextSize(float) uses sp units, so a textSize of 17 means 17 sp.
		textView.setTextSize(textSize);
	}

	private int textSize = 17;

	/**
	 * Rebinding the rows applies the current text size level to every visible title.
	 */
	public void changeSize() {
		notifyDataSetChanged();
	}

	/**
	 * Used only by bindH5Item's image path. RoundedBitmapDisplayer(2) rounds corners with a radius
	 * of 2 px.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(2)).build();
	/**
	 * One builder shared by all H5 video rows. bindH5Item sets all of its options again before
	 * each build.
	 */
	private GSYVideoOptionBuilder videoManager = new GSYVideoOptionBuilder();

	/**
	 * 刷新标志位适配
	 *
	 * 配置为"1"时为true
	 */
	private boolean flushSelf;
	private boolean flushMediation;
	/**
	 * While flushGdt or flushToutiao is true, bindExpressAdItem or bindToutiaoItem skips the
	 * position cache and takes a new ad on every bind.
	 */
	private boolean flushGdt;
	private boolean flushToutiao;

	// ==================== DOWNLOAD LISTENER ====================

	@Override
	public void onStart(AppDownloadInfo info) {
	}

	/**
	 * Each DownloadListener callback forwards to a show method that finds the row by URL; onStart
	 * does nothing.
	 */
	@Override
	public void onLoading(double progress, AppDownloadInfo info) {
		showDownloadProgress(progress, info);
	}

	@Override
	public void onSuccess(AppDownloadInfo info) {
		showDownloadSuccess(info);
	}

	@Override
	public void onError(AppDownloadInfo info) {
		showDownloadError(info);
	}

	@Override
	public void onCancle(AppDownloadInfo info) {
		// A cancelled download is drawn as paused on the progress view.
		showDownloadPause(info);
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
	}

	private void showDownloadProgress(double progress, AppDownloadInfo info) {
		// Download callbacks do nothing until setListView has been called.
		if (listView != null) {
			// findViewWithTag compares tags with equals and returns the first view in the
			// hierarchy carrying this URL. Its tag_first entry is the holder stored by
			// bindNewsItem.
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				NewsItemHolder holder = (NewsItemHolder) view.getTag(R.id.tag_first);
				// Progress is drawn only when the row's progress view is visible, meaning the row
				// currently shows an is_new_app item.
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showProgressView(progress);
				}
			}
		}
	}

	private void showDownloadSuccess(AppDownloadInfo info) {
		if (listView != null) {
			// Same lookup as showDownloadProgress, ending in showLoadSuccess.
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				NewsItemHolder holder = (NewsItemHolder) view.getTag(R.id.tag_first);
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showLoadSuccess(info);
				}
			}
		}
	}

	private void showDownloadError(AppDownloadInfo info) {
		if (listView != null) {
			// Same lookup as showDownloadProgress, ending in showLoadError.
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				NewsItemHolder holder = (NewsItemHolder) view.getTag(R.id.tag_first);
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showLoadError(info);
				}
			}
		}
	}

	private void showDownloadPause(AppDownloadInfo info) {
		if (listView != null) {
			// Same lookup as showDownloadProgress, ending in showLoadOnPause.
			View view = listView.findViewWithTag(info.getDownloadUrl());
			if (view != null) {
				NewsItemHolder holder = (NewsItemHolder) view.getTag(R.id.tag_first);
				if (holder != null && holder.downloadProgress != null && holder.downloadProgress.getVisibility() == View.VISIBLE) {
					holder.downloadProgress.showLoadOnPause(info);
				}
			}
		}
	}

}
