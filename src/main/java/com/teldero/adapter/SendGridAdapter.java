package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.customview.CornerImageView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class SendGridAdapter extends BaseListAdapter<String> {

	/**
	 * Last view bound at position 0. It is read back from position 1's bind.
	 */
	private View firstItemView;

	public SendGridAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder gridViewHolder;
		if (convertView == null) {
			gridViewHolder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.send_grid_item, null);
			gridViewHolder.imageView = (CornerImageView) convertView.findViewById(com.milavia.ad.R.id.image);
			gridViewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.image_delete);
			ScreenUtils.changeWH(gridViewHolder.imageView,80, 80);
			convertView.setTag(gridViewHolder);

		} else {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}
		// With a single path, the one cell loads directly in the else branch below.
		if (list.size() > 1) {
			if (position==0) {
				firstItemView = convertView;
			}else {
				// The first cell's image, tag and delete button are set here, at position 1, and
				// only if position 0 has been bound already.
				if (position == 1&&firstItemView!=null) {
					GridViewHolder firstItemGridViewHolder=	(GridViewHolder) firstItemView.getTag();
					String localPath =list.get(0);
					firstItemGridViewHolder.imageView.setTag(localPath);
					loadSmallImage("file://"+localPath, firstItemGridViewHolder.imageView);
					firstItemGridViewHolder.deleteButton.setVisibility(View.VISIBLE);
				}
				String localPathSelf =list.get(position);
				// The path is also stored as the image view's tag, together with the loaded image.
				gridViewHolder.imageView.setTag(localPathSelf);
				loadSmallImage("file://" + localPathSelf, gridViewHolder.imageView);
				gridViewHolder.deleteButton.setVisibility(View.VISIBLE);
			}
		}else {
			String localPath =list.get(position);
			gridViewHolder.imageView.setTag(localPath);
			loadSmallImage("file://" + localPath, gridViewHolder.imageView);
			gridViewHolder.deleteButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class GridViewHolder {
		CornerImageView imageView;
		ImageView deleteButton;
	}
}
