/*
 * Binds one goods row per list item, showing a thumbnail, title, required integral and a fixed
 * value label, with a button that opens ShoppingDetailsActivity for that item. A row's views are
 * inflated and injected into a MallGoodsHolder once, kept as the view's tag, and then rebound from
 * the current position on every call.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.GoodsList;
import com.teldero.utils.http.HttpPoster;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;

import java.util.List;

public class ZeroMallAdapter extends AppBaseAdapter<GoodsList> {

	public ZeroMallAdapter(List<GoodsList> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(final int position, View view,
						  final ViewGroup viewGroup) {
		MallGoodsHolder holder = null;
		if (view == null) {
			holder = new MallGoodsHolder();
			view = inflater.inflate(R.layout.mall_list_item, null);
			// xUtils fills the @ViewInject fields from the inflated view's ids.
			ViewUtils.inject(holder, view);
			view.setTag(holder);

		} else {
			// The cast holds because every view this adapter inflates gets a MallGoodsHolder tag
			// at creation.
			holder = (MallGoodsHolder) view.getTag();
		}

		if (HttpPoster.isLoadImage()) {
			loadNormalImage(holder.goodsImage, list.get(position).getThumb());
		}
		// A localized prefix is followed by the integral, e.g. 200 gives zeromalladapter_needjb +
		// "200".
		holder.integralView.setText(AppApplication.getApp().getString(R.string.zeromalladapter_needjb)
				+ list.get(position).getIntegral());
		holder.goodsTitle.setText(list.get(position).getTitle());
		holder.valueView.setText(AppApplication.getApp().getString(R.string.cashmalladapter));
		// The listener is set on every bind, so a recycled button opens the item at its current
		// position.
		holder.convertButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is read when the click happens, so the click uses whatever item sits at
				// the captured position at that moment.
				Intent intent = new Intent(context, ShoppingDetailsActivity.class);
				// ShoppingDetailsActivity reads the goods id as "intent_goods_id".
				intent.putExtra("intent_goods_id", list.get(position).getId());
				intent.putExtra("image", (list.get(position)).getThumb());
				context.startActivity(intent);

			}
		});

		return view;
	}

	class MallGoodsHolder {
		@ViewInject(R.id.image_goods)
		ImageView goodsImage; // 图片视图
		@ViewInject(R.id.tV_title)
		TextView goodsTitle;// 商品标题视图
		@ViewInject(R.id.tV_integral)
		TextView integralView; // 所需积分数额视图
		@ViewInject(R.id.tv_value)
		TextView valueView; // 商品价值
		@ViewInject(R.id.tv_convert)
		Button convertButton; // 兑换按钮
	}

}
