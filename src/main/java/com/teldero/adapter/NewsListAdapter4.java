/*
 * Feeds a list view with news rows in several layouts, chosen per item. getView asks
 * getItemViewType for a type code, then either reuses a recycled row whose tag holds a holder of
 * the matching class, or inflates the layout, fills a new holder through an init method and binds
 * the item through a bind method. Rows with a nonzero pageState are built as fresh LoadView status
 * pages instead. Most bind methods end in bindBaseData, which fills title, time, comment count,
 * audit icon, abstract and badge images, while images go through displayImageIfNeeded, which
 * remembers the last requested URL on each image view. The item list is shared by reference
 * through getData and setData, and the mine flag turns audit-state icons on.
 */
package com.teldero.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.config.AppConfig;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.LoadView;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.setting.SettingUtils;
import com.teldero.view.user.homepage.NewsBaseAdapter;
import com.teldero.view.user.homepage.NewsBaseItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter4 extends NewsBaseAdapter {

	private Context context;
	/**
	 * Backing list read by every getView and bind call; it is replaced wholesale by setData rather
	 * than copied.
	 */
	private List<NewsItem> items;
	private LayoutInflater inflater;

	/**
	 * When true, bindBaseData shows an audit-state icon per item; when false that icon is always
	 * hidden.
	 */
	private boolean mine;

	public NewsListAdapter4(Context ctx) {
		context = ctx;
		items = new ArrayList<NewsItem>();
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so an id does not follow an item if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The type decides both which holder class a recycled row must carry and which layout a
		// new row inflates.
		int type = getItemViewType(position);

		// Rows are recycled only when their tag holder matches the type. Otherwise a new view is
		// built even if convertView is non-null, so a row of another layout is never rebound with
		// the wrong holder.
		if (convertView != null && isReusableView(type, convertView)) {
			switch (type) {
			case 0:
				NormalViewHolder normalHolder = (NormalViewHolder) convertView
						.getTag();
				bindNormalHolder(normalHolder, position);
				break;
			case 1:
				ThreeImgViewHolder threeImgViewHolder = (ThreeImgViewHolder) convertView
						.getTag();
				bindThreeImgHolder(threeImgViewHolder, position);
				break;
			case 2:
				NoImageViewHolder noImageViewHolder = (NoImageViewHolder) convertView
						.getTag();
				bindNoImageHolder(noImageViewHolder, position);
				break;

			case 5:
				BigImageViewHolder bigImageViewHolder = (BigImageViewHolder) convertView
						.getTag();
				bindBigImageHolder(bigImageViewHolder, position);
				break;

			case 6:
				TopicViewHolder topicViewHolder = (TopicViewHolder) convertView
						.getTag();
				bindTopicHolder(topicViewHolder, position);
				break;
			case 9:
				BigVideoViewHolder bigVideoViewHolder = (BigVideoViewHolder) convertView
						.getTag();
				bindBigVideoHolder(bigVideoViewHolder, position);
				break;
			case 7:
				// pageState 1 shows the loading page, 2 the empty-submissions page, and any other
				// value the network-error page.
				int pageState = items.get(position).pageState;
				LoadView lv = new LoadView(context);
				convertView = lv;
				if (1 == pageState)
					lv.showLoadPage();
				else if (2 == pageState)
					lv.showErrorPage("暂无投稿", R.drawable.page_ic_no_tougao);
				else
					lv.showErrorPage("", R.drawable.no_network14);
				break;
			case 8:
				FlushViewHolder flushViewHolder = (FlushViewHolder) convertView
						.getTag();
				bindFlushHolder(flushViewHolder, position);
				break;
			}
		} else {
			switch (type) {
			case 0:
				// Inflating with a null parent keeps the layout's root size out of the list's
				// layout params; the list supplies its own when the row is attached.
				convertView = inflater.inflate(R.layout.news_list_normal, null);
				NormalViewHolder normalHolder = new NormalViewHolder();
				initNormalHolder(convertView, normalHolder);
				bindNormalHolder(normalHolder, position);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.news_list_three_img,
						null);
				ThreeImgViewHolder threeImgViewHolder = new ThreeImgViewHolder();
				initThreeImgHolder(convertView, threeImgViewHolder);
				bindThreeImgHolder(threeImgViewHolder, position);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.news_list_no_image,
						null);
				NoImageViewHolder noImageViewHolder = new NoImageViewHolder();
				initNoImageHolder(convertView, noImageViewHolder);
				bindNoImageHolder(noImageViewHolder, position);
				break;

			case 5:
				convertView = inflater.inflate(
						R.layout.news_list_big_image_item, null);
				BigImageViewHolder bigImageViewHolder = new BigImageViewHolder();
				initBigImageHolder(convertView, bigImageViewHolder);
				bindBigImageHolder(bigImageViewHolder, position);
				break;

			case 6:
				convertView = inflater.inflate(R.layout.news_list_topic_item,
						null);
				TopicViewHolder topicViewHolder = new TopicViewHolder();
				initTopicHolder(convertView, topicViewHolder);
				bindTopicHolder(topicViewHolder, position);

				break;
			case 7:
				// Status rows are built as a new LoadView each time and get no holder tag, so
				// isReusableView never accepts them for reuse.
				int pageState = items.get(position).pageState;
				LoadView lv = new LoadView(context);
				convertView = lv;
				if (1 == pageState)
					lv.showLoadPage();
				else if (2 == pageState)
					lv.showErrorPage("暂无投稿", R.drawable.page_ic_no_tougao);
				else
					lv.showErrorPage(null, R.drawable.no_network14);
				// Setting a listener makes the row clickable, so a tap is taken by this no-op
				// handler instead of reaching the list's item-click handling.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				break;
			case 8:
				convertView = inflater.inflate(R.layout.news_list_flush, null);
				FlushViewHolder fViewHolder = new FlushViewHolder();
				initFlushHolder(convertView, fViewHolder);
				bindFlushHolder(fViewHolder, position);

				break;
			case 9:
				convertView = inflater.inflate(R.layout.news_list_big_video_image, null);
				BigVideoViewHolder bigVideoViewHolder = new BigVideoViewHolder();
				initBigVideoHolder(convertView, bigVideoViewHolder);
				bindBigVideoHolder(bigVideoViewHolder, position);

				break;
			}
		}
		return convertView;
	}

	/**
	 * Returns the live list, so changes a caller makes show up on the next getView; the adapter is
	 * not told of them.
	 */
	public List<NewsItem> getData() {
		return items;
	}

	/**
	 * Checks run in a fixed order: pageState first, then isSpecial, isBigImage and isTopic, and
	 * only then markType. For example, markType 0 with one image URL and videoFlag 1 gives 9 (big
	 * video), while the same item with videoFlag 0 gives 0. markType 5 gives 8 (flush row).
	 */
	public int getItemViewType(int position) {
		NewsItem item = items.get(position);
		if (1 == item.pageState || 2 == item.pageState || 3 == item.pageState)
			return 7;
		if (item.isSpecial) {
			return 4;
		}
		if (item.isBigImage)
			return 5;
		if (item.isTopic)
			return 6;
		
		if (item.markType == 0) {
			// A null imageUrls with markType 0 skips every branch here and falls through to type
			// 2, the no-image row.
			if (item.imageUrls != null) {
				if (item.imageUrls.size() == 0) {
					return 2;
				} else if (item.imageUrls.size() == 1) {
					if (item.videoFlag != 0) {
						return 9;
					} else {
						return 0;
					}
				} else if (item.imageUrls.size() == 2) {
					return 0;
				} else if (item.imageUrls.size() >= 3) {
					return 1;
				}
			}
		} else if (item.markType == 1) {
			return 5;
		} else if (item.markType == 2) {
			return 1;
		} else if (item.markType == 3) {
			return 1;
		} else if (item.markType == 4) {
			return 5;
		} else if (item.markType == 5) {
			return 8;
		}
		return 2;
	}

	/**
	 * Adapter views need this count to exceed every type code returned, and the highest code
	 * returned is 9.
	 */
	public int getViewTypeCount() {
		return 10;
	}

	private boolean isReusableView(int type, View convertView) {
		if (convertView == null) {
			return false;
		}
		// Status rows and rows with no holder carry no tag and are rejected here.
		if (convertView.getTag() == null) {
			return false;
		}

		// Type codes without a case, including 7, fall to the false at the end.
		switch (type) {
		case 0:
			if (convertView.getTag() instanceof NormalViewHolder) {
				return true;
			}
			break;
		case 1:
			if (convertView.getTag() instanceof ThreeImgViewHolder) {
				return true;
			}
			break;
		case 2:
			if (convertView.getTag() instanceof NoImageViewHolder) {
				return true;
			}
			break;

		case 5:
			if (convertView.getTag() instanceof BigImageViewHolder) {
				return true;
			}
			break;

		case 6:
			if (convertView.getTag() instanceof TopicViewHolder) {
				return true;
			}
			break;
		case 8:
			if (convertView.getTag() instanceof FlushViewHolder) {
				return true;
			}
			break;
		case 9:
			if (convertView.getTag() instanceof BigVideoViewHolder) {
				return true;
			}
			break;
		}

		return false;
	}


	/**
	 * One row's data; getItemViewType picks the layout from pageState, the flags, markType,
	 * imageUrls and videoFlag.
	 */
	public static class NewsItem extends NewsBaseItem {
		public String source;

		/**
		 * Values 0 to 5 pick a layout in getItemViewType. For markType 0, the layout depends on
		 * the image URL count instead.
		 */
		public int markType;

		public int markIndex;


		public boolean isFavor;

		public String title;

		public String subtitle;

		public int auditState;

		public String abstractText;

		/**
		 * Used for layout choice by count; only the first entry is drawn, by bindNormalHolder, and
		 * the three-image row draws the cover URLs instead.
		 */
		public List<String> imageUrls;

		public int commentCount;
		public String publishTime;

		public String channelName;

		public int newsId;
		public String category;
		public String articleUrl;
		public String detailUrl;
		public String shareUrl;
		public boolean isSpecial;
		public String specialTag;
		public boolean isTopic;
		public boolean isBigImage;
		/**
		 * 0 for a normal content row; 1, 2 or 3 turn the row into a full-width LoadView status
		 * page.
		 */
		public int pageState = 0;

		/**
		 * Cover URLs feed the three-image row, while coverUrl1 alone feeds the big image, big
		 * video and topic rows.
		 */
		public String coverUrl1;
		public String coverUrl2;
		public String coverUrl3;
		/**
		 * Badge image URLs; addMarkImages draws one small image per entry.
		 */
		public List<String> markImages;

		public String avatarUrl;
		public String author;
		public String summary;
		/**
		 * When true, bindBaseData disables the title and abstract views.
		 */
		public boolean isDisabled;
		/**
		 * "is_pay" and "is_earn" change how a row is bound; other values have no effect in this
		 * adapter.
		 */
		public String tagName;
		public String tagLabel;

		/**
		 * Nonzero marks a video item. It shows the play icon on normal rows, picks type 9 for
		 * single-image items and hides the abstract.
		 */
		public int videoFlag;
		public String videoUrl;

	}

	private void initThreeImgHolder(View view, ThreeImgViewHolder holder) {
		initBaseHolder(view, holder);
		// The three image views are resized with the same 324 by 232 figures so the row stays
		// even.
		holder.imageFirst = (CornerImageView)  view.findViewById(R.id.item_image_0);
		holder.imageSecond = (CornerImageView) view.findViewById(R.id.item_image_1);
		holder.imageThird = (CornerImageView) view.findViewById(R.id.item_image_2);
		
		ScreenUtils.changeViewAuto1080(holder.imageFirst, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.imageSecond, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.imageThird, 324, 232);
		
		// The tag makes the holder reachable on recycle and lets isReusableView check its class.
		view.setTag(holder);
	}

	private void initNoImageHolder(View view, NoImageViewHolder holder) {
		initBaseHolder(view, holder);
		view.setTag(holder);
	}

	private void initFlushHolder(View view, FlushViewHolder holder) {
		initBaseHolder(view, holder);
		view.setTag(holder);
	}

	private void initTopicHolder(View view, TopicViewHolder holder) {
		initBaseHolder(view, holder);
		holder.topicImage = (CornerImageView)  view.findViewById(R.id.image_topic);
		// topicImage, bigImage and bigVideoImage all pass 240 to ScreenUtils.changeH.
		ScreenUtils.changeH(holder.topicImage, 240);
		view.setTag(holder);
	}

	private void initBigImageHolder(View view, BigImageViewHolder holder) {
		initBaseHolder(view, holder);
		holder.bigImage = (CornerImageView)  view.findViewById(R.id.large_image);
		ScreenUtils.changeH(holder.bigImage, 240);
		view.setTag(holder);
	}

	private void initNormalHolder(View view, NormalViewHolder holder) {
		initBaseHolder(view, holder);
		holder.rightImage = (CornerImageView)  view.findViewById(R.id.right_image);
		holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
		// sideTitle is looked up only here, so it stays null in every holder except the normal
		// one, and only bindNormalHolder uses it.
		holder.sideTitle = (TextView) view.findViewById(R.id.item_title_1);
		holder.bottomFrame=(FrameLayout) view.findViewById(R.id.frameLayout_bottom);
		
		ScreenUtils.changeViewAuto1080(holder.rightImage, 324, 232);
		ScreenUtils.changeViewAuto1080(holder.videoIcon, 324, 232);
		
		view.setTag(holder);
	}

	private void initBigVideoHolder(View view, BigVideoViewHolder holder) {
		initBaseHolder(view, holder);
		holder.bigVideoImage = (CornerImageView)  view.findViewById(R.id.iv_big_video_image);
		holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
		ScreenUtils.changeH(holder.bigVideoImage, 240);
		view.setTag(holder);
	}

	/**
	 * Fills the views shared by every row layout. Each layout is expected to contain these ids,
	 * since the bind methods call them without null checks.
	 */
	private void initBaseHolder(View view, BaseViewHolder holder) {
		holder.title = (TextView) view.findViewById(R.id.item_title);
		holder.stateIcon = (ImageView) view.findViewById(R.id.gaozistate_view);
		holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
		holder.publishTime = (TextView) view.findViewById(R.id.publish_time);
		holder.abstractText = (TextView) view.findViewById(R.id.item_abstract);
		holder.altMarkIcon = (ImageView) view.findViewById(R.id.alt_mark);
		holder.markLayout = (LinearLayout) view.findViewById(R.id.linear_mark);

	}

	/**
	 * Recycled rows keep the previous item's settings, so each visibility and enabled state below
	 * is set in both directions instead of only when it changes.
	 */
	private void bindBaseData(BaseViewHolder holder, int position) {
		NewsItem item = items.get(position);

		// Comment count is shown with a literal suffix appended to the number.
		holder.commentCount.setText(item.commentCount + "评论");

		holder.publishTime.setText(item.publishTime);
		holder.commentCount.setVisibility(View.VISIBLE);
		if (item.markType == 0) {
			// For markType 0 the badge comes from markIndex and isFavor; -1 means no badge.
			int res = getAltMarkResID(item.markIndex, item.isFavor);
			if (res != -1) {
				holder.altMarkIcon.setVisibility(View.GONE);
				holder.altMarkIcon.setImageResource(res);
			} else {
				holder.altMarkIcon.setVisibility(View.GONE);
			}
		} else {
			holder.altMarkIcon.setVisibility(View.GONE);
			// A markType 4 item gets one drawable and any other nonzero markType another, and
			// AppConfig.isNightMode picks the set.
			if (AppConfig.isNightMode) {
				if (item.markType == 4) {
					holder.altMarkIcon
							.setImageResource(R.drawable.ic_news_mark_qing);
				} else {
					holder.altMarkIcon
							.setImageResource(R.drawable.mark_tuk_day_bg);
				}
			} else {
				if (item.markType == 4) {
					holder.altMarkIcon
							.setImageResource(R.drawable.ic_news_mark_qing_night);
				} else {
					holder.altMarkIcon
							.setImageResource(R.drawable.mark_tuk_night_bg);
				}
			}

		}

		holder.title.setText(item.title);
		int state = item.auditState;
		// Audit states 0, 1 and 2 each map to their own icon; any other state hides it.
		if (mine) {
			if (state == 0) {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.con_audit);
			} else if (state == 1) {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.con_audit_way);
			} else if (state == 2) {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.con_audit_no);
			} else {
				holder.stateIcon.setVisibility(View.GONE);
			}
		} else {
			holder.stateIcon.setVisibility(View.GONE);
		}

		// The abstract is hidden when empty, when the global showAbstract setting is off, or for
		// video items.
		if (TextUtils.isEmpty(item.abstractText) || !AppConfig.showAbstract
				|| item.videoFlag != 0) {
			holder.abstractText.setVisibility(View.GONE);
		} else {
			holder.abstractText.setVisibility(View.VISIBLE);
			holder.abstractText.setText(item.abstractText);
		}

		if (!item.isDisabled) {
			holder.title.setEnabled(true);
			holder.abstractText.setEnabled(true);
		} else {
			holder.title.setEnabled(false);
			holder.abstractText.setEnabled(false);
		}
		// Rows tagged "is_pay" drop the comment count and borrow the publish time of the item
		// above. For example, position 3 shows items[2].publishTime, while position 0 keeps its
		// own time because n is -1.
		if ("is_pay".equals(item.tagName)) {
			holder.commentCount.setVisibility(View.GONE);
			int n = position - 1;
			if (n >= 0 && n < items.size()) {
				NewsItem deputyItem = items.get(n);
				holder.publishTime.setText(deputyItem.publishTime);
			}
		} else {
			holder.commentCount.setVisibility(View.VISIBLE);
		}
		addMarkImages(item.markImages, holder.markLayout);
	}

	/**
	 * A null list is handled the same as an empty one: the badge strip is hidden.
	 */
	private void addMarkImages(List<String> markImages, LinearLayout markLayout) {
		if (markImages == null) {
			markImages = new ArrayList<String>();
		}
		if (markImages == null || markImages.size() == 0) {
			markLayout.setVisibility(View.GONE);
		} else {
			// Badges left from a recycled row are removed before the new ones are added, so they
			// never pile up.
			if (markLayout.getChildCount() > 0) {
				markLayout.removeAllViews();
			}
			if (markLayout.getVisibility() != View.VISIBLE) {
				markLayout.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < markImages.size(); i++) {
				ImageView image = new ImageView(context);
				// Each badge is 24 by 12 dp with a 5 dp right gap; two URLs give two images side
				// by side.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DisplayUtils.dip2px(context, 24),
						DisplayUtils.dip2px(context, 12));
				params.setMargins(0, 0, DisplayUtils.dip2px(context, 5), 0);
				image.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(markImages.get(i),
						image, DisplayOptions.getOptionNoBackNoAnimImg());
				markLayout.addView(image);

			}
		}
	}

	/**
	 * Type 0 is returned only when imageUrls holds one or two entries, so get(0) always has an
	 * element here.
	 */
	private void bindNormalHolder(NormalViewHolder holder, int position) {
		NewsItem item = items.get(position);
		List<String> imageUrls = item.imageUrls;
		if (item.videoFlag != 0) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}
		loadImage(holder.rightImage, imageUrls.get(0));
		// An "is_earn" row shows title and abstract as HTML and hides the bottom frame. It skips
		// bindBaseData, so time, counts and badges are not refreshed for it.
		if ("is_earn".equals(item.tagName)) {
			holder.bottomFrame.setVisibility(View.GONE);
			holder.title.setText(Html.fromHtml(item.title));
			holder.sideTitle.setText(Html.fromHtml(item.abstractText));
			holder.sideTitle.setVisibility(View.VISIBLE);
		} else {
			holder.sideTitle.setVisibility(View.GONE);
			holder.bottomFrame.setVisibility(View.VISIBLE);
			bindBaseData(holder, position);
		}
	}

	private void bindNoImageHolder(NoImageViewHolder holder, int position) {
		bindBaseData(holder, position);
	}

	/**
	 * Flush rows show only the title.
	 */
	private void bindFlushHolder(FlushViewHolder holder, int position) {
		holder.title.setText(items.get(position).title);
	}

	private void bindThreeImgHolder(ThreeImgViewHolder holder, int position) {
		NewsItem item = items.get(position);
		loadImage(holder.imageFirst, item.coverUrl1);
		loadImage(holder.imageSecond, item.coverUrl2);
		loadImage(holder.imageThird, item.coverUrl3);
		bindBaseData(holder, position);
	}

	private void bindBigImageHolder(BigImageViewHolder holder, int position) {
		loadBig1Image(holder.bigImage, items.get(position).coverUrl1);
		bindBaseData(holder, position);
	}

	private void bindBigVideoHolder(BigVideoViewHolder holder, int position) {
		loadBig1Image(holder.bigVideoImage, items.get(position).coverUrl1);
		bindBaseData(holder, position);
	}

	/**
	 * Topic rows set title and abstract directly and skip bindBaseData, so they show no time,
	 * count or badges.
	 */
	private void bindTopicHolder(TopicViewHolder holder, int position) {
		loadBig1Image(holder.topicImage, items.get(position).coverUrl1);
		holder.title.setText(items.get(position).title);
		holder.abstractText.setText(items.get(position).abstractText);
	}

	private class FlushViewHolder extends BaseViewHolder {

	}

	private class NoImageViewHolder extends BaseViewHolder {

	}

	private class ThreeImgViewHolder extends BaseViewHolder {
		CornerImageView imageFirst;
		CornerImageView imageSecond;
		CornerImageView imageThird;
	}

	private class BigImageViewHolder extends BaseViewHolder {
		CornerImageView bigImage;
	}

	private class BigVideoViewHolder extends BaseViewHolder {
		CornerImageView bigVideoImage;
		ImageView videoIcon;
	}

	private class TopicViewHolder extends BaseViewHolder {
		CornerImageView topicImage;
	}

	private class NormalViewHolder extends BaseViewHolder {
		CornerImageView rightImage;
		ImageView videoIcon;
		FrameLayout bottomFrame;
	}

	/**
	 * Common fields filled by initBaseHolder for every row layout.
	 */
	private class BaseViewHolder {
		TextView title;
		ImageView stateIcon;

		TextView publishTime;
		TextView commentCount;

		TextView abstractText;

		ImageView altMarkIcon;

		LinearLayout markLayout;
		TextView sideTitle;

	}
	/**
	 * Clearing the URL tag on failure or cancel lets the next bind of the same URL try again
	 * instead of being skipped by displayImageIfNeeded.
	 */
	protected ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			if(null!=view)
				view.setTag(R.id.tag_first, null);

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			 if(null!=view)
				 view.setTag(R.id.tag_first, null);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

	};

	/**
	 * loadImage and loadBig1Image pass the same options and listener, so they behave the same.
	 */
	public void loadImage(ImageView imageView, String url) {
		displayImageIfNeeded(url, imageView,
				DisplayOptions.getBigImageHasBgOptions(), imageLoadListener);

	}

	public void loadBig1Image(ImageView imageView, String url) {
		displayImageIfNeeded(url, imageView,
				DisplayOptions.getBigImageHasBgOptions(), imageLoadListener);
	}

	/**
	 * The tag_first key holds the URL of the last load started on this view. Rebinding a recycled
	 * row with the same URL skips a new request, and a different URL starts one.
	 */
	private void displayImageIfNeeded(String url, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		String loadedUrl = null;
		// A non-String tag would throw on the cast; the exception is swallowed and loadedUrl stays
		// null, so a load is started.
		try {
			loadedUrl = (String) imageView.getTag(R.id.tag_first);
		} catch (Exception e) {
		}
		// only start a new load when the view does not already hold this url
		if (loadedUrl == null || !loadedUrl.equals(url)) {
			if (SettingUtils.isLoadImage()) {
				ImageLoader.getInstance().displayImage(url, imageView,
						options, listener);
				imageView.setTag(R.id.tag_first, url);
			} else {
				imageView.setImageDrawable(options.getImageOnLoading(context
						.getResources()));
			}
		}
		// The plain tag on the image view also gets the URL. It is separate from the row view's
		// holder tag, so recycling is not affected.
		imageView.setTag(url);
	}

	/**
	 * isFavor wins over markIndex in both modes. markIndex 0 or any value outside 1 to 6 gives -1.
	 * For example, markIndex 2 with isFavor false and night mode off returns ic_mark_hot_night.
	 */
	public int getAltMarkResID(int markIndex, boolean isFavor) {
		if (AppConfig.isNightMode) {
			if (isFavor) {
				return R.drawable.ic_mark_favor;
			}
			switch (markIndex) {
			case 0: {
				return -1;
			}
			case 1: {
				return R.drawable.ic_mark_recommend;
			}
			case 2: {
				return R.drawable.ic_mark_hot;
			}
			case 3: {
				return R.drawable.ic_mark_first;
			}
			case 4: {
				return R.drawable.ic_mark_exclusive;
			}
			case 5: {
				return R.drawable.ic_mark_favor;
			}
			case 6: {
				return R.drawable.ic_mark_vip;
			}
			}
		} else {
			if (isFavor) {
				return R.drawable.ic_mark_favor_night;
			}
			switch (markIndex) {
			case 0: {
				return -1;
			}
			case 1: {
				return R.drawable.ic_mark_recommend_night;
			}
			case 2: {
				return R.drawable.ic_mark_hot_night;
			}
			case 3: {
				return R.drawable.ic_mark_first_night;
			}
			case 4: {
				return R.drawable.ic_mark_exclusive_night;
			}
			case 5: {
				return R.drawable.ic_mark_favor_night;
			}
			case 6: {
				return R.drawable.ic_mark_vip_night;
			}
			}
		}

		return -1;
	}

	public boolean isMine() {
		return mine;
	}

	/**
	 * Takes effect on rows bound after the call; rows already on screen keep their icons until
	 * rebound.
	 */
	public void setIsMine(boolean isMine) {
		this.mine = isMine;
	}

	/**
	 * The unchecked cast needs every element to be a NewsItem, or reads later fail with a
	 * ClassCastException. The adapter is not notified here.
	 */
	public void setData(List<? extends NewsBaseItem> datas) {
		items = (List<NewsListAdapter4.NewsItem>) datas;

	}

}
