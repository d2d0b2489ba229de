/*
 * Renders shopping-mall sections. Each row has a title header with "more" text, a banner image, a
 * nested grid of goods and a "no more" strip that shows only on the last row. Rows come from this
 * adapter's own GoodsType list, replaced through reloadDatas. Each row holder keeps its nested
 * MyGridViewAdapter and swaps in the section's goods on rebind. The holder handles banner and
 * footer taps: it reads the Head or ChannelInfo that showHeadAndFootGridView stored in their tags
 * and asks ShopCartManager to open the matching detail.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ShoppingMallBean.ChannelInfo;
import com.teldero.bean.ShoppingMallBean.GoodsDetail;
import com.teldero.bean.ShoppingMallBean.GoodsType;
import com.teldero.bean.ShoppingMallBean.Head;
import com.teldero.customview.MyGridView;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends AppBaseAdapter<GoodsType>{

	/**
	 * getCount, getItem and creatView all read this list rather than the base class's data.
	 */
	List<GoodsType> list = new ArrayList<GoodsType>();

	public ShopListAdapter(Context context) {
		super(context);
	}

	public void addDatas() {
		list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the view; the caller must call notifyDataSetChanged afterwards.
	 */
	public void clearDatas() {
		list.clear();
	}
	public void reloadDatas(List<GoodsType> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(R.layout.gridview_goods, null);
			holder = new ListItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder)convertView.getTag();
		}
		GoodsType goodsType = list.get(position);
		ChannelInfo channelInfo = goodsType.getChannel_info();
		Head head = goodsType.getHead();
		ArrayList<GoodsDetail> goodsDetails = goodsType.getList();
		// The nested grid adapter is created once per holder. After that its list is swapped and
		// refreshed, so a recycled row never shows the previous section's goods.
		if (holder.gridAdapter == null) {
			holder.gridAdapter = new MyGridViewAdapter(goodsDetails,context);
			holder.gridView.setAdapter(holder.gridAdapter);
		} else {
			holder.gridAdapter.setList(goodsDetails);
			holder.gridAdapter.notifyDataSetChanged();
		}
		// Header, footer and banner appear only when the channel has a title and the head has an
		// image URL; otherwise all three are GONE. Both channelInfo and head must be non-null at
		// this point.
		if(channelInfo.getTitle()!=null&&head.getImg_url()!=null){
			showHeadAndFootGridView(holder, channelInfo, head);
		}else{
			hideHeadAndFoot(holder,View.GONE);
		}
		//主要是针对底部的布局
		if (position ==list.size()-1) {
			holder.noMoreLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the strip's space on every row except the last.
			holder.noMoreLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}


	/**
	 * Applies whatever visibility it is given to all three views; showHeadAndFootGridView reuses
	 * it with VISIBLE.
	 */
	private void hideHeadAndFoot(ListItemHolder holder , int visibility) {
		holder.titleLayout.setVisibility(visibility);
		holder.footerLayout.setVisibility(visibility);
		holder.bigImage.setVisibility(visibility);

	}

	private void showHeadAndFootGridView(ListItemHolder holder,ChannelInfo channelInfo,Head channelHead){
		hideHeadAndFoot(holder,View.VISIBLE);
		holder.titleText.setText(channelInfo.getTitle());
		holder.moreText.setText(channelInfo.getMore_desc());
		loadNormalImage(holder.bigImage, channelHead.getImg_url());
		// The holder's onClick reads these tags. When the header is hidden they keep older values,
		// but the views are GONE and cannot be tapped.
		holder.footerLayout.setTag(channelInfo);
		holder.bigImage.setTag(channelHead);
	}
	private class  ListItemHolder implements OnClickListener {
		MyGridView gridView;
		ImageView bigImage;
		TextView titleText, moreText;
		LinearLayout footerLayout, titleLayout, noMoreLayout;
		MyGridViewAdapter gridAdapter;

		public ListItemHolder(View convertView) {
			titleText = (TextView) convertView
					.findViewById(R.id.tv_classification);
			bigImage = (ImageView) convertView.findViewById(R.id.iv_bigimage);
			// Sized once per inflated row, not on each bind.
			ScreenUtils.changeViewAuto1280(bigImage, 1280, 380);
			gridView = (MyGridView) convertView
					.findViewById(R.id.mygridview);
			moreText = (TextView) convertView.findViewById(R.id.tv_more);
			footerLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_footer);
			titleLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_title);
			noMoreLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_nomore_invisible);
			bigImage.setOnClickListener(this);
			footerLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			Head bigLink;
			ChannelInfo channelInfo;
			switch (v.getId()) {
			// A banner tap opens the head's target using its own id and extend type.
			case R.id.iv_bigimage:
				bigLink = (Head) bigImage.getTag();
				ShopCartManager.getInstence().jumpToShoppingDetail(
						context, bigLink.getId(), bigLink.getExtend_type());
				break;
			// A footer tap passes the channel's cat_id, with the constant 2 in the position where
			// the banner passes its extend type.
			case R.id.ll_footer:
				channelInfo = (ChannelInfo) footerLayout.getTag();
				ShopCartManager.getInstence().jumpToShoppingDetail(
						context, channelInfo.getCat_id(), 2);
				break;
			default:
				break;
			}
		}
	}
}
