/*
 * Lays goods out two per list row: goods keeps every item ever added, and rows is rebuilt from it
 * as pairs on each addData. getCount and getItem therefore work on pairs, not single goods.
 * creatView binds one or two goods per row and attaches click handlers that open the shopping
 * detail activity with the goods id and thumbnail. clear empties both lists but does not call
 * notifyDataSetChanged.
 */
package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.R;
import com.teldero.bean.GoodsList;
import com.teldero.base.BaseListAdapter;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;

import java.util.ArrayList;

public class GoldExchangeAdapter extends BaseListAdapter {
	/**
	 * Row width used by addData's grouping; creatView checks against a literal 2.
	 */
	private final int itemsPerRow = 2;
	ArrayList<ArrayList<GoodsList>> rows;
	ArrayList<GoodsList> goods;

	public GoldExchangeAdapter(Context context) {
		super(context);
		rows = new ArrayList<ArrayList<GoodsList>>();
		goods = new ArrayList<GoodsList>();
	}

	public void clear() {
		goods.clear();
		rows.clear();
	}

	/**
	 * Appends, then regroups all goods from scratch. A row closes when it reaches itemsPerRow
	 * items or at the last index. For example, 3 stored goods plus 2 new give 5 goods, and rows
	 * become [0,1], [2,3], [4].
	 */
	public void addData(ArrayList<GoodsList> list) {
		goods.addAll(list);
		rows.clear();
		ArrayList<GoodsList> row = new ArrayList<GoodsList>();
		for (GoodsList item : goods) {
			int index = goods.indexOf(item);
			row.add(item);
			if (row.size() == itemsPerRow || index == goods.size() - 1) {
				rows.add(row);
				row = new ArrayList<GoodsList>();
			}
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// Counts pairs, so 5 goods give 3 rows.
		return rows.size();
	}



	@Override
	public Object getItem(int i) {
		return rows.get(i);
	}


	class GoldExchangeHolder {

		@ViewInject(R.id.lay1)
		RelativeLayout firstLayout;
		@ViewInject(R.id.image_goods1)
		ImageView firstImage;
		@ViewInject(R.id.tV_title1)
		TextView firstTitle;
		@ViewInject(R.id.tV_integral1)
		TextView firstIntegral;
		@ViewInject(R.id.image_goods2)
		ImageView secondImage;
		@ViewInject(R.id.tV_title2)
		TextView secondTitle;
		@ViewInject(R.id.tV_integral2)
		TextView secondIntegral;
		@ViewInject(R.id.lay2)
		RelativeLayout secondLayout;

	}

	@Override
	public View creatView(int i, View v, ViewGroup vg) {
		
		GoldExchangeHolder holder= null;
		if(v == null){	
			holder = new GoldExchangeHolder();
			v = inflater.inflate(R.layout.gold_exchange_list_item, null);
			// xUtils fills each @ViewInject field with the view of that id found in the inflated
			// layout.
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		}else{
			holder = (GoldExchangeHolder) v.getTag();
		}
		final ArrayList<GoodsList> row = rows.get(i);
		// Only a short row, the single trailing item, takes this branch. INVISIBLE rather than
		// GONE keeps the second cell's space in the layout.
		if(row.size()!=2){
			holder.secondLayout.setVisibility(View.INVISIBLE);
			
			// Images load only when HttpClient2.isLoadImage() is true; otherwise the image view
			// keeps what it showed before.
			if(HttpClient2.isLoadImage())
			{
				loadNormalGoldeExchangeImage(holder.firstImage,row.get(0).getThumb());
			}
			
			holder.firstTitle.setText(row.get(0).getTitle());
			holder.firstIntegral.setText(row.get(0).getIntegral());
			// Listeners are replaced on every bind and capture the current row, so a recycled view
			// opens the goods it now shows.
			holder.firstLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ShoppingDetailsActivity.class);
					intent.putExtra("intent_goods_id",row.get(0).getId());
					intent.putExtra("image", row.get(0).getThumb());
					context.startActivity(intent);
				}
			});
			
		}else{
			
			holder.secondLayout.setVisibility(View.VISIBLE);
			
			if(HttpClient2.isLoadImage())
			{
				loadNormalGoldeExchangeImage(holder.firstImage,row.get(0).getThumb());
				loadNormalGoldeExchangeImage(holder.secondImage,row.get(1).getThumb());
			}
			holder.firstTitle.setText(row.get(0).getTitle());
			holder.secondTitle.setText(row.get(1).getTitle());
			holder.firstIntegral.setText(row.get(0).getIntegral());
			holder.secondIntegral.setText(row.get(1).getIntegral());
			holder.firstLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ShoppingDetailsActivity.class);
					intent.putExtra("intent_goods_id",row.get(0).getId());
					intent.putExtra("image", row.get(0).getThumb());
					context.startActivity(intent);
				}
			});
			
			holder.secondLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ShoppingDetailsActivity.class);
					intent.putExtra("intent_goods_id",row.get(1).getId());
					intent.putExtra("image", row.get(1).getThumb());
					context.startActivity(intent);
				}
			});
		}
		return v;
	}

}
