/*
 * Binds a list of related-news entries to rows of three kinds. Ad entries are built entirely by
 * AdManager. Entries with pic_type 0 and at least one picture get a row with an image on the
 * right, and all others get a text-only row. creatView picks the kind through getItemViewType and
 * reuses a recycled row only when isMatcher finds the right holder class in its tag; otherwise it
 * inflates a layout, fills a holder and sets it as the tag. Binding then runs initNormalData or
 * initNoImgData, and both end in initPublicData, which fills title, comment count, time, marks,
 * summary, read state and tag images.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.ad.AdManager;
import com.teldero.config.AppConfig;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.BaiDuAdView;
import com.teldero.bean.NewsEntity;
import com.teldero.customview.CornerImageView;
import com.teldero.listener.OnListItemDeleteListener;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class AboutNewsAdapter extends AppBaseAdapter<NewsEntity>{
	/**
	 * Type codes 0 to 2 match the 3 returned by getViewTypeCount; rows of code 2 return from
	 * creatView before any holder logic runs.
	 */
	private static final int NORMAL = 0;
	private static final int NO_IMAGE = 1;
	private static final int SMALLGDT = 2;
	/**
	 * Both maps are handed to AdManager.creatAdView for every ad row; their entries are filled and
	 * read there, not in this class.
	 */
	private HashMap<Long, Objects> mGdtAdCache = new HashMap<Long,Objects>();
	private HashMap<Long, BaiDuAdView> mBaiduAdCache = new HashMap<Long,BaiDuAdView>();
	public AboutNewsAdapter(List<NewsEntity> mList, Context mContext) {
		super(mList, mContext);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// Entries with a non-zero ad type skip the holders: AdManager builds or reuses the row,
		// given the "detail_about_news" key and the row position.
		NewsEntity bean = list.get(position);
		if(bean.getAdType()!=0){
			convertView=AdManager.getInstance().creatAdView(convertView,context,mBaiduAdCache,mGdtAdCache,bean,"detail_about_news",position,new OnListItemDeleteListener(){
				@Override
				public void onDelete(int position) {
					// The callback can run after the list has shrunk, so it removes the entry only
					// while the index is still in range, then redraws all rows.
					if(list.size()>position){
						list.remove(position);
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		int type = getItemViewType(position);
		// A recycled view may belong to the other row kind or be an ad view, so it is reused only
		// when its tag is this type's holder class; otherwise a fresh layout is inflated.
		if (convertView != null&&isMatcher(type, convertView)) {
			switch (type) {
				case 0:
					initNormalData((NormalHolder) convertView.getTag(), position);
					break;
				case 1:
					initNoImgData((NoImageHolder) convertView.getTag(), position);
					break;
			}
				
		} else {
			switch (type) {
				case 0:
					convertView = inflater.inflate(R.layout.news_detail_about_item_normal, null);

					NormalHolder viewHolder1 = new NormalHolder();
					initViewNormal(convertView, viewHolder1);
					initNormalData(viewHolder1, position);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.news_detail_about_item_noimg, null);
					NoImageHolder viewHolder2 = new NoImageHolder();
					initViewNoImg(convertView, viewHolder2);
					initNoImgData(viewHolder2, position);
					break;
			}

		}
		return convertView;
	}
	/**
	 *  判断holder和view是否匹配
	 * @param type
	 * @param convertView

	 * @return
	 */
	private boolean isMatcher(int type, View convertView) {
		// A view with no tag never matches, which forces a fresh inflation.
		if(convertView==null||convertView.getTag()==null)
			return false;
		switch (type) {
			case NORMAL:
				if(convertView.getTag() instanceof  NormalHolder){
					return true;
				}
				return false;
			case NO_IMAGE:
				if(convertView.getTag() instanceof NoImageHolder){
					return true;
				}
				return false;
		}
		return false;
	}

	private void initViewNoImg(View convertView, NoImageHolder headViewHolder) {
		initViewParent(convertView,headViewHolder);

		convertView.setTag(headViewHolder);
	}

	private void initViewNormal(View convertView, NormalHolder headViewHolder) {
		initViewParent(convertView,headViewHolder);
		headViewHolder.rightImage = (CornerImageView) convertView.findViewById(R.id.right_image);
		headViewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.ic_video);

		// The image and the video icon get the same 144 by 100 sizing from ScreenUtils.changeWH.
		ScreenUtils.changeWH(headViewHolder.rightImage,144,100);
		ScreenUtils.changeWH(headViewHolder.videoIcon,144,100);
		// Storing the holder as the tag lets later binds of this recycled view skip findViewById,
		// and lets isMatcher check its class.
		convertView.setTag(headViewHolder);
	}

	private void initViewParent(View convertView,BaseHolder headViewHolder) {
		headViewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
		headViewHolder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
		headViewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.publish_time);
		headViewHolder.abstractView = (TextView) convertView.findViewById(R.id.item_abstract);
		headViewHolder.altMarkView = (ImageView) convertView.findViewById(R.id.alt_mark);
		headViewHolder.tagContainer = (LinearLayout)convertView.findViewById(R.id.linear_mark);
		headViewHolder.dividerView = convertView.findViewById(R.id.item_divider);
		headViewHolder.commentCountView.setPadding(0,0,0,0);
	}

	@Override
	public int getItemViewType(int position) {
		NewsEntity bean = list.get(position);
		if(bean.getAdType()!= 0){
			return SMALLGDT;
		}
		// Example: ad type non-zero gives SMALLGDT (2) first; pic_type 0 with one or more pictures
		// gives NORMAL (0); pic_type 0 with a null or empty list, or any other pic_type, falls
		// through to NO_IMAGE (1).
		if (bean.getPic_type() == 0&&bean.getPicList()!=null) {
			if(bean.getPicList().size()==0){
				return NO_IMAGE;
			} else if(bean.getPicList().size()>=1){
				return NORMAL;
			}
		}
		return NO_IMAGE;
	}
	@Override
	public int getViewTypeCount() {
		// One count for each of NORMAL, NO_IMAGE and SMALLGDT, so the list keeps a separate pool
		// of recycled views for each kind.
		return 3;
	}
	/**
	 * 公共数据初始化，显示在listiview上面的item
	 *
	 * @param holder
	 * @param position
	 */
	private void initPublicData(BaseHolder holder, final int position) {
		final NewsEntity entity = list.get(position);
		holder.titleView.setText(entity.getTitle());
		holder.commentCountView.setText(entity.getCommentNum() + "评论");
		// The timestamp is parsed as a number; if it is empty or not numeric, time stays 0 and the
		// publish time text is not set on this bind.
		long time = 0;
		try {
			if (!TextUtils.isEmpty(entity.getTimestamp())) {
				time = Long.parseLong(entity.getTimestamp());
			}
		} catch (Exception e) {
			time = 0;
			e.printStackTrace();
		}
		if (time != 0) {
			// Uses the getCurrentDay text when it is non-empty, else formats the raw timestamp
			// string as year-month-day.
			String currentDay = TimeUtils.getCurrentDay(time);
			if (TextUtils.isEmpty(currentDay)) {
				currentDay = TimeUtils.getStrTime_ymd(entity.getTimestamp());
			}
			holder.publishTimeView.setText(currentDay);
		}
		holder.commentCountView.setVisibility(View.VISIBLE);
		// For pic_type 0 the mark comes from getAltMarkResID and is hidden on -1. Every other
		// pic_type always shows a mark: pic_type 4 gets one drawable and the rest another, each in
		// a day or night variant chosen by AppConfig.isDayMode.
		if (entity.getPic_type() == 0) {
			int resID = getAltMarkResID(entity.getMark(), entity.getCollectStatus());
			if (resID != -1) {
				holder.altMarkView.setVisibility(View.VISIBLE);
				holder.altMarkView.setImageResource(resID);
			} else {
				holder.altMarkView.setVisibility(View.GONE);
			}
		} else {
			holder.altMarkView.setVisibility(View.VISIBLE);
			if (AppConfig.isDayMode) {
				if(entity.getPic_type()==4){
					holder.altMarkView.setImageResource(R.drawable.ic_news_mark_qing);
				}else{
					holder.altMarkView.setImageResource(R.drawable.mark_tuk_day_bg);
				}
			} else {
				if(entity.getPic_type()==4){
					holder.altMarkView.setImageResource(R.drawable.ic_news_mark_qing_night);
				}else{
					holder.altMarkView.setImageResource(R.drawable.mark_tuk_night_bg);
				}
			}
		}
		// A summary is shown only when it is non-empty, the global summary switch is on and the
		// category id is 0.
		if (!TextUtils.isEmpty(entity.getSummary()) && AppConfig.isShowSummary
				&& entity.getNewsCategoryId() == 0) {//是否已经打开了显示摘要的开关
			holder.abstractView.setVisibility(View.VISIBLE);
			holder.abstractView.setText(entity.getSummary());
		} else {
			holder.abstractView.setVisibility(View.GONE);
		}
		// Read entries get disabled title and summary views; unread entries get enabled ones.
		if (!entity.isReadStatus()) {
			holder.titleView.setEnabled(true);
			holder.abstractView.setEnabled(true);
		} else {
			holder.titleView.setEnabled(false);
			holder.abstractView.setEnabled(false);
		}

		// For "is_pay" entries the comment count is hidden and the publish time is replaced by the
		// previous entry's time-ago text. At position 0 there is no previous entry, so the time
		// set above stays.
		if ("is_pay".equals(entity.getExtend_type())) {
			holder.commentCountView.setVisibility(View.GONE);
			int lastPosition = position - 1;
			if (lastPosition >= 0 && lastPosition < list.size()) {
				NewsEntity newsEntity = list.get(lastPosition);
				holder.publishTimeView.setText(newsEntity.getTimeAgo());

			}
		} else {
			holder.commentCountView.setVisibility(View.VISIBLE);
		}

		setTagImg(entity.getTag_imgs(),holder.tagContainer);
	}

	private void setTagImg(List<String> mTag_imgs,LinearLayout container) {
		// A null or empty tag list hides the whole container.
		if(mTag_imgs==null||mTag_imgs.size()==0){
			container.setVisibility(View.GONE);
			return;
		}else{
			// A recycled container still holds the previous row's tag images, so it is cleared
			// first; without this, tags would pile up on each bind.
			if (container.getChildCount()>0){
				container.removeAllViews();
			}
			if (container.getVisibility()!=View.VISIBLE){
				container.setVisibility(View.VISIBLE);
			}
			// Adds one ImageView per URL, 24 by 12 dp with a 5 dp right margin, so three URLs give
			// three images. Each image is loaded through ImageLoader.
			for (int i=0;i<mTag_imgs.size();i++) {
				ImageView tagImageView = new ImageView(context);
				LinearLayout.LayoutParams tagContainerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 24), DensityUtils.dip2px(context, 12));
				tagContainerParams.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);
				tagImageView.setLayoutParams(tagContainerParams);
				ImageLoader.getInstance().displayImage(mTag_imgs.get(i),tagImageView, ImageOptions.getOptionNoBackNoAnimImg());
				container.addView(tagImageView);
			}

		}
	}

	private void initNormalData(NormalHolder holder, final int position) {
		final NewsEntity entity = list.get(position);
		List<String> picList = entity.getPicList();
		// A non-zero category id shows the video icon over the image.
		if (entity.getNewsCategoryId() != 0) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}

			// Index 0 is present because only NORMAL rows reach here, and getItemViewType gives
			// NORMAL only for a non-null list with at least one picture.
			loadImage(holder.rightImage, picList.get(0));

		initPublicData(holder, position);
	}

	private void initNoImgData(NoImageHolder holder, final int position) {

		initPublicData(holder, position);
	}

	public void loadImage(ImageView imageView, String imageUrl) {
		// Delegates to loadNormalImage, inherited from AppBaseAdapter.
		loadNormalImage(imageView, imageUrl);
	}


	/**
	 * Collected entries always get the favourite drawable, whatever their mark type. Otherwise
	 * mark types 1 to 6 map to recommend, hot, first, exclusive, favourite and vip, while 0 and
	 * unknown values give -1, meaning no mark. Example: day mode, mark 2, not collected gives
	 * ic_mark_hot; the same entry collected gives ic_mark_favor.
	 */
	public int getAltMarkResID(int MarkType, boolean collectStatus) {
		int resID = -1;
		if (AppConfig.isDayMode) {
			if (collectStatus) {
				resID = R.drawable.ic_mark_favor;
			} else {
				switch (MarkType) {
					case 0:
						resID = -1;
						break;
					case 1:
						resID = R.drawable.ic_mark_recommend;
						break;
					case 2:
						resID = R.drawable.ic_mark_hot;
						break;
					case 3:
						resID = R.drawable.ic_mark_first;
						break;
					case 4:
						resID = R.drawable.ic_mark_exclusive;
						break;
					case 5:
						resID = R.drawable.ic_mark_favor;
						break;
					case 6:
						resID = R.drawable.ic_mark_vip;
						break;
					default:
						resID = -1;
						break;
				}
			}
		} else {
			if (collectStatus) {
				resID = R.drawable.ic_mark_favor_night;
			} else {
				switch (MarkType) {
					case 0:
						resID = -1;
						break;
					case 1:
						resID = R.drawable.ic_mark_recommend_night;
						break;
					case 2:
						resID = R.drawable.ic_mark_hot_night;
						break;
					case 3:
						resID = R.drawable.ic_mark_first_night;
						break;
					case 4:
						resID = R.drawable.ic_mark_exclusive_night;
						break;
					case 5:
						resID = R.drawable.ic_mark_favor_night;
						break;
					case 6:
						resID = R.drawable.ic_mark_vip_night;
						break;
					default:
						resID = -1;
						break;
				}
			}
		}

		return resID;
	}

	/**
	 * Holds the views looked up once per inflated row, shared by both non-ad row kinds.
	 */
	private class BaseHolder {
		TextView titleView;
		TextView commentCountView;
		TextView publishTimeView;
		TextView abstractView;
		ImageView altMarkView;
		View dividerView;
		LinearLayout tagContainer;
	}

	private class NormalHolder extends BaseHolder {
		CornerImageView rightImage;
		ImageView videoIcon;
	}

	/**
	 * Adds no views; it is a separate class so that isMatcher can tell text-only rows apart from
	 * image rows.
	 */
	private class NoImageHolder extends BaseHolder {

	}



	public HashMap<Long, BaiDuAdView> getmBaiduAdCache() {
		return mBaiduAdCache;
	}

	/**
	 * Only later creatView calls use the new map; entries in the old map are no longer passed to
	 * AdManager.
	 */
	public void setmBaiduAdCache(HashMap<Long, BaiDuAdView> mBaiduAdCache) {
		this.mBaiduAdCache = mBaiduAdCache;
	}
}
