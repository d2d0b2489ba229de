/*
 * Binds product review entries to list rows, each showing an avatar, name, time, text and up to
 * five stars. getView inflates a row layout only when no recycled view is given, caches its child
 * views in a PingjiaHolder stored as the view's tag, and reads that holder back on reuse. It then
 * fills every view from the comment at that position, so nothing from a row's previous comment
 * survives the rebind.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.customview.CircleImageView;
import com.teldero.app.R;
import com.teldero.bean.ShoppingDetailsBean.GoodsDetailsData.CommentBean;
import com.teldero.utils.AppImageLoader;

import java.util.List;

/**
 * List of product reviews. getItem returns null and getItemId returns 0, so only getView reads the
 * data.
 */
public class ShopPingjiaAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount and getView, so changes to this list show after
	 * notifyDataSetChanged.
	 */
	private List<CommentBean> dataList;
	private Context context;

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	class PingjiaHolder {
		CircleImageView avatarView;
		TextView nameView;
		TextView timeView;
		ImageView star1View;
		ImageView star2View;
		ImageView star3View;
		ImageView star4View;
		ImageView star5View;
		TextView  contentView;
		
	}

	public ShopPingjiaAdapter(Context context,
			List<CommentBean> dataList) {
		this.dataList = dataList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// dataList must be non-null.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PingjiaHolder holder = null;
		// Null means the list has no recycled row to offer, so a new one is inflated and given a
		// holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.productpingjia_item,
					null);
			holder = new PingjiaHolder();
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.proDetails_pingjiaicon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.proDetailsComment_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.proDetails_pingjiatime);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.proDetailsComment_content);
			holder.star1View = (ImageView) convertView
					.findViewById(R.id.proDetailsComment_star1);
			holder.star2View = (ImageView) convertView
					.findViewById(R.id.proDetailsComment_star2);
			holder.star3View = (ImageView) convertView
					.findViewById(R.id.proDetailsComment_star3);
			holder.star4View = (ImageView) convertView
					.findViewById(R.id.proDetailsComment_star4);
			holder.star5View = (ImageView) convertView
					.findViewById(R.id.proDetailsComment_star5);
			
			convertView.setTag(holder);
		} else {
			holder = (PingjiaHolder) convertView.getTag();
		}
		// The position comes from the list and stays below getCount, so it is a valid index here.
		CommentBean commentEntity = dataList.get(position);
		// The avatar goes through the shared small-image loader.
		AppImageLoader.getInstance().loadSmallImage(
				commentEntity.getUser_avatar(), holder.avatarView);
		holder.nameView.setText(commentEntity.getUser_name());
		holder.timeView.setText(commentEntity.getAdd_time());
		holder.contentView.setText(commentEntity.getContent());
		// Every star is hidden first because a recycled row may still show an earlier comment's
		// stars; a row that showed rank 5 and is rebound to rank 2 would otherwise keep stars 3 to
		// 5.
		holder.star1View.setVisibility(View.GONE);
		holder.star2View.setVisibility(View.GONE);
		holder.star3View.setVisibility(View.GONE);
		holder.star4View.setVisibility(View.GONE);
		holder.star5View.setVisibility(View.GONE);
		// falls through so that a rank of n shows stars 1..n
		switch (commentEntity.getComment_rank()) {
		// Rank 3 enters at case 3 and runs on through cases 2 and 1, showing stars 1 to 3.
		case 5:
			holder.star5View.setVisibility(View.VISIBLE);
		case 4:
			holder.star4View.setVisibility(View.VISIBLE);
		case 3:
			holder.star3View.setVisibility(View.VISIBLE);
		case 2:
			holder.star2View.setVisibility(View.VISIBLE);
		case 1:
			holder.star1View.setVisibility(View.VISIBLE);
			break;

		// A rank outside 1 to 5 changes no star view.
		default:
			break;
		}
		return convertView;
	}
}
