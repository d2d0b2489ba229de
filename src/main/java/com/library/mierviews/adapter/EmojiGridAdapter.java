/*
 * Feeds a GridView with emoji images: each cell is a padded FrameLayout holding a square ImageView
 * centred in it and sized from the screen width. The ImageView gets id 100, and its tag holds the
 * emoji's name, which the click handler in MierBiaoQin reads back to insert text into the edit
 * box.
 */
package com.library.mierviews.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.library.mierviews.bean.BiaoQin;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public List<BiaoQin> emojis;
	public Context context;
	/**
	 * Side of each square image in pixels, a tenth of the screen width: a 1080-pixel-wide screen
	 * gives 108.
	 */
	private int itemSize;

	public EmojiGridAdapter(List<BiaoQin> list, Context mContext) {
		emojis = list;
		this.context = mContext;
		inflater = LayoutInflater.from(mContext);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		int wps = metrics.widthPixels;
		this.itemSize = wps / 10;
	}

	@Override
	public int getCount() {
		int res = 0;
		// A null list counts as empty, so the grid shows no cells instead of failing.
		if ((emojis != null) && (!emojis.isEmpty()) && (emojis.size() > 0)) {
			res = emojis.size();
		} else {
			res = 0;
		}
		return res;
	}

	@Override
	public Object getItem(int i) {
		return emojis.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder;
		// The cell is built only when no recycled view is given; recycled cells keep their
		// ViewHolder in the view tag, so only the image and the name are rebound.
		if (view == null) {
			holder = new ViewHolder();
			FrameLayout layout = new FrameLayout(context);
			view = layout;
			layout.setPadding(5, 25, 5, 25);

			ImageView photo = new ImageView(context);
			photo.setId(100);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					this.itemSize, this.itemSize);
			params.gravity = Gravity.CENTER;
			layout.addView(photo, params);

			holder.imageView = photo;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.imageView.setImageResource(emojis.get(i).getResourcesId());
		holder.imageView.setTag(emojis.get(i).getName());
		return view;
	}

	public class ViewHolder {
		ImageView imageView;
	}
}
