/*
 * Builds one shopping block from a single layout: a banner image, a grid of goods, a category
 * title and a "more" footer. setData fills it from a GoodsType, and when a Head is present it also
 * loads the banner and makes the banner and footer clickable. onClick reads back the bean stored
 * under the tag_goods key to choose which detail screen to open, so clicks do nothing until
 * setData has supplied a Head.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ShoppingMallBean.ChannelInfo;
import com.teldero.bean.ShoppingMallBean.GoodsDetail;
import com.teldero.bean.ShoppingMallBean.GoodsType;
import com.teldero.bean.ShoppingMallBean.Head;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ScreenUtils;
import com.teldero.view.shop.adapter.GoodsAdapter;
import com.teldero.view.shop.cart.ShopCartManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridViewWithHeaderAndFooter extends LinearLayout implements View.OnClickListener {

	private ImageView headerImage;
	private MyGridView gridView;
	private TextView classificationText;
	private TextView moreText;
	private LinearLayout footerLayout;
	private Context context;

	public GridViewWithHeaderAndFooter(Context context) {
		this(context, null);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.gridview_goods,
				this);
		headerImage = (ImageView) view.findViewById(R.id.iv_bigimage);
		// Passes a 1280 by 380 design size to ScreenUtils to size the banner.
		ScreenUtils.changeViewAuto1280(headerImage, 1280, 380);

		gridView = (MyGridView) view.findViewById(R.id.mygridview);
		classificationText= (TextView) view.findViewById(R.id.tv_classification);
		footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
		moreText = (TextView) view.findViewById(R.id.tv_more);
		
	}

	public void setData(GoodsType type) {
		ArrayList<GoodsDetail> list = type.getList();
		GoodsAdapter adapter = new GoodsAdapter(list, context);
		gridView.setAdapter(adapter);
		String label = type.getChannel_info().getTitle();
		classificationText.setText(label);
		Head head = type.getHead();
		// Without a header, the grid and title are still filled, but the banner, the "more" text,
		// the tags and the listeners keep whatever an earlier setData call gave them.
		if( null == head){
			return;
		}
		String url = head.getImg_url();
		ImageLoader.getInstance().displayImage(url, headerImage, DisplayOptions.getNewsListOptions1());
		ChannelInfo channel_info = type.getChannel_info();
		String more = channel_info.getMore_desc();
		moreText.setText(more);
		// The beans ride on the views as tags under one shared key, so a single onClick can serve
		// both views and tell them apart by type.
		headerImage.setTag(R.id.tag_goods, head);
		footerLayout.setTag(R.id.tag_goods, channel_info);
		headerImage.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag(R.id.tag_goods);
		// A footer tap opens the category id with extend type 2, while a banner tap uses the
		// header's own id and extend type.
		if( tag instanceof ChannelInfo){
			ChannelInfo info = (ChannelInfo) tag;
			 ShopCartManager.getInstence().jumpToShoppingDetail(context, info.getCat_id(),2);
		}
		if(tag instanceof Head){
			Head head = (Head) tag;
			ShopCartManager.getInstence().jumpToShoppingDetail(context, head.getId(), head.getExtend_type());
		}
	}
	
	

}
