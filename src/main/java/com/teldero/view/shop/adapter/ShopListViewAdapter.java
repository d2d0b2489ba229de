/*
 * Renders mall sections like ShopListAdapter, but the GoodsType list is handed to the base adapter
 * in the constructor and read back as the inherited list. Each row shows a title header, a banner,
 * a nested goods grid, and a "no more" strip only on the last row. The holder reuses one
 * MyGridViewAdapter per row view and swaps in each section's goods. Banner and footer taps read
 * the Head or ChannelInfo tags set during binding and route to ShopCartManager's detail screen.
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

public class ShopListViewAdapter extends AppBaseAdapter<GoodsType> {

	/**
	 * This class has no methods of its own to change the list after construction.
	 */
	public ShopListViewAdapter(List<GoodsType> shoppingMallDataList,Context context) {
		super(shoppingMallDataList,context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ListViewItemHolder holder;
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(R.layout.gridview_goods, null);
			holder = new ListViewItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListViewItemHolder)convertView.getTag();
		}
		GoodsType goodsType = list.get(position);
		ChannelInfo channelInfo = goodsType.getChannel_info();
		Head head = goodsType.getHead();
		ArrayList<GoodsDetail> goodsDetails = goodsType.getList();
		// The first bind of a row view creates the nested adapter; later binds replace its goods
		// and refresh it, so recycled rows show the current section.
		if (holder.gridAdapter == null) {
			holder.gridAdapter = new MyGridViewAdapter(goodsDetails,context);
			holder.gridView.setAdapter(holder.gridAdapter);
		} else {
			holder.gridAdapter.setList(goodsDetails);
			holder.gridAdapter.notifyDataSetChanged();
		}
		// The header block shows only when both the channel title and the head image URL are
		// non-null; channelInfo and head themselves must not be null.
		if(channelInfo.getTitle()!=null&&head.getImg_url()!=null){
			showHeadAndFootGridView(holder, channelInfo, head);
		}else{
			hideHeadAndFoot(holder,View.GONE);
		}
		//主要是针对底部的布局
		if (position ==list.size()-1) {
			holder.noMoreLayout.setVisibility(View.VISIBLE);
		} else {
			// Rows other than the last hide the strip with INVISIBLE, which keeps its space in the
			// layout.
			holder.noMoreLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}


	/**
	 * Applies the same visibility to title, footer and banner together; the show path passes
	 * VISIBLE.
	 */
	private void hideHeadAndFoot(ListViewItemHolder holder , int visibility) {
		holder.titleLayout.setVisibility(visibility);
		holder.footerLayout.setVisibility(visibility);
		holder.bigImage.setVisibility(visibility);

	}

	private void showHeadAndFootGridView(ListViewItemHolder holder,ChannelInfo channelInfo,Head channelHead){
		hideHeadAndFoot(holder,View.VISIBLE);
		holder.titleText.setText(channelInfo.getTitle());
		holder.moreText.setText(channelInfo.getMore_desc());
		loadNormalImage(holder.bigImage, channelHead.getImg_url());
		// The holder's onClick reads these tags back. Hidden rows keep stale tags, but their views
		// are GONE and receive no taps.
		holder.footerLayout.setTag(channelInfo);
		holder.bigImage.setTag(channelHead);
	}


	private class  ListViewItemHolder implements OnClickListener {
		MyGridView gridView;
		ImageView bigImage;
		TextView titleText, moreText;
		LinearLayout footerLayout, titleLayout, noMoreLayout;
		MyGridViewAdapter gridAdapter;

		public ListViewItemHolder(View convertView) {
			titleText = (TextView) convertView
					.findViewById(R.id.tv_classification);
			bigImage = (ImageView) convertView.findViewById(R.id.iv_bigimage);
			// Runs once per inflated row, so the banner size is not recomputed on rebind.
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
			// Uses the Head tagged on the banner during binding for the id and extend type.
			case R.id.iv_bigimage:
				bigLink = (Head) bigImage.getTag();
				ShopCartManager.getInstence().jumpToShoppingDetail(
						context, bigLink.getId(), bigLink.getExtend_type());
				break;
			// Uses the tagged ChannelInfo's cat_id, with the fixed value 2 as the third argument.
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
