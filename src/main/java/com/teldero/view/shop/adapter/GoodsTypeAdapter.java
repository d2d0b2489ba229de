/*
 * Builds one list row per goods category: a title bar, a large header image, a nested grid of
 * goods, a footer and a "no more" strip that only the last row shows. Recycled rows keep their
 * view holder and its nested GoodsAdapter, which is refilled rather than recreated. The holder
 * listens for taps and reads the header and channel objects that bindChannel stored in the image
 * and footer tags, then opens a shopping detail screen.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ShoppingMallBean.ChannelInfo;
import com.teldero.bean.ShoppingMallBean.GoodsDetail;
import com.teldero.bean.ShoppingMallBean.GoodsType;
import com.teldero.bean.ShoppingMallBean.Head;
import com.teldero.base.BaseListAdapter;
import com.teldero.customview.MyGridView;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter extends BaseListAdapter<GoodsType> {
	public GoodsTypeAdapter(List<GoodsType> datas, Context context) {
		super(datas, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_goods, null);
			holder = new ChannelViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}

		GoodsType item = list.get(position);
		ChannelInfo bigTitle = item.getChannel_info();
		Head headerView = item.getHead();
		ArrayList<GoodsDetail> details = item.getList();
		// The nested adapter is created once per holder; later binds swap in this row's goods and
		// notify, so a recycled grid never shows the previous row's items.
		if (holder.adapter == null) {
			holder.adapter = new GoodsAdapter(details, context);
            holder.gridView.setAdapter(holder.adapter);
		} else {
			holder.adapter.setList(details);
			holder.adapter.notifyDataSetChanged();
		}
		// If either the title or the image URL is null, the title bar, footer and more text are
		// hidden and the image and its tag cleared, so a tap on the image does nothing.
		if(bigTitle.getTitle() == null||headerView.getImg_url() == null){
			setBottomVisibility(holder, View.GONE);
			holder.bigImage.setImageDrawable(null);
			holder.bigImage.setTag(null);
		}else{
			bindChannel(holder, bigTitle, headerView);
		}

		// Other rows use INVISIBLE rather than GONE, so the strip keeps its space on every row.
		if(position == list.size()-1){
			holder.noMoreView.setVisibility(View.VISIBLE);
		}else{
			holder.noMoreView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	/**
	 * Listeners are attached once in the constructor; onClick reads the tags at tap time, so a
	 * recycled row acts on whatever was bound last.
	 */
	private class ChannelViewHolder implements View.OnClickListener {
		TextView title ,more;
		ImageView bigImage;
        GoodsAdapter adapter;
        MyGridView gridView;
        LinearLayout footer,titleBar,noMoreView;
		public ChannelViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.tv_classification);
			bigImage = (ImageView) convertView.findViewById(R.id.iv_bigimage);
			ScreenUtils.changeViewAuto1280(bigImage,1280,380);
            gridView = (MyGridView) convertView
					.findViewById(R.id.mygridview);
			more = (TextView)convertView
					.findViewById(R.id.tv_more);
			footer = (LinearLayout)convertView.findViewById(R.id.ll_footer);
			titleBar = (LinearLayout)convertView.findViewById(R.id.ll_title);
			noMoreView = (LinearLayout)convertView.findViewById(R.id.ll_nomore_invisible);
			bigImage.setOnClickListener(this);
			footer.setOnClickListener(this);
		}


		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.iv_bigimage:
					// Both tags are set in bindChannel. The image tag is cleared for a row without
					// a title or image URL, and a tap on it does nothing.
					Head img  = (Head) bigImage.getTag();
					if (img == null) {
						break;
					}
					ShopCartManager.getInstence().jumpToShoppingDetail(context,img.getId(),img.getExtend_type());
					break;
				case R.id.ll_footer:
					ChannelInfo info = (ChannelInfo) footer.getTag();
					// Passes the category id from the footer tag with the fixed type 2.
					ShopCartManager.getInstence().jumpToShoppingDetail(context,info.getCat_id(),2);
					break;
			}
		}
	}
	/**
	 * Title bar, footer and more text are always shown or hidden together.
	 */
	private void setBottomVisibility(ChannelViewHolder holder,int visibility){
		holder.titleBar.setVisibility(visibility);
		holder.footer.setVisibility(visibility);
		holder.more.setVisibility(visibility);
	}
	/**
	 * Sets the texts, starts the image load through the inherited loadNormalImage, then stores
	 * both beans as tags for the click handler.
	 */
	private void bindChannel(ChannelViewHolder holder,
			ChannelInfo bigTitle, Head headerView) {
		setBottomVisibility(holder,View.VISIBLE);
		holder.title.setText(bigTitle.getTitle());
		holder.more.setText(bigTitle.getMore_desc());
		loadNormalImage(holder.bigImage, headerView.getImg_url());
		holder.footer.setTag(bigTitle);
		holder.bigImage.setTag(headerView);
	}

}
