/*
 * Fills a horizontal LinearLayout with one tile per goods item in an OtherGoods list, each tile a
 * third of the screen width less side margins. Every tile shows the item's thumbnail, name and
 * price, and tapping it opens the shopping detail for that goods id.
 */
package com.teldero.view.news.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.OtherGoods;
import com.teldero.bean.OtherGoodsItem;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.view.shop.cart.ShopCartManager;

/**
 * 装备详情底部的商品条目，每行三个
 */
public class EquipDetailBottomItem extends LinearLayout {
	public EquipDetailBottomItem(Context context) {
		super(context);
		initView();
	}

	
	public EquipDetailBottomItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	
	@SuppressWarnings("deprecation")
	private void initView() {
	}

	public void setData(OtherGoods data) {
		// Null data or a null list returns before removeAllViews, so the tiles from the previous
		// call stay visible.
		if (data == null || data.getList() == null) {
			return;
		}
		// At 3x density on a 1080px screen, space is 45, the usable width is 990, each tile gets
		// 330, and the image side is min(330 - 30, 300) = 300.
		final int space = DisplayUtils.dip2px(getContext(), 15);
		final int defs_wh = ScreenUtils.getWidthPixels() - space*2;
		final int defs_myb = (defs_wh / 3);
		int min = Math.min(defs_myb - DisplayUtils.dip2px(getContext(), 10), DisplayUtils.dip2px(getContext(), 100));


		// A later call replaces the goods of an earlier one.
		removeAllViews();
		for (int i=0; i< data.getList().size(); i++) {
			final OtherGoodsItem item = data.getList().get(i);
			View view = inflate(getContext(), R.layout.equip_detail_bottom_image_item, null);
			ImageView itemImg = (ImageView) view.findViewById(R.id.img_list1);
			// The image side is capped at 100dp and otherwise kept 10dp narrower than its tile.
			itemImg.setLayoutParams(new LayoutParams(min, min));
			ImageLoaderHelper.getInstance().loadNormalImage(item.getGoods_thumb(), itemImg);
			((TextView)view.findViewById(R.id.text_title_list1)).setText(item.getGoods_name());
			((TextView)view.findViewById(R.id.text_money_list1)).setText("¥" + item.getShop_price());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The goods id string is converted with StringUtils.toInt before it is passed
					// on.
					ShopCartManager.getInstence().jumpToShoppingDetail(getContext(), StringUtils.toInt(item.getGoods_id()), 1);
				}
			});
			// Every tile gets a third of the usable width, so a fourth item would push the row
			// past that width.
			view.setLayoutParams(new LayoutParams(defs_myb, LayoutParams.WRAP_CONTENT));
			addView(view);
		}



	}


}
