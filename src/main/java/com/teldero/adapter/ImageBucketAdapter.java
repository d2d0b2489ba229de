/*
 * Binds each ImageBucket to a row showing a cover taken from its first image, its bucket name and
 * its count. Rows are recycled through a BucketHolder kept in the view tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ImageBucket;
import com.teldero.base.BaseListAdapter;
import com.teldero.utils.image.BitmapLoader;

import java.util.List;

public class ImageBucketAdapter extends BaseListAdapter<ImageBucket> {

	public ImageBucketAdapter(Context context, List<ImageBucket> mlist) {
		super(mlist, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		BucketHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bucket_list, null);
			holder = new BucketHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.title = (TextView) convertView.findViewById(com.milavia.ad.R.id.title);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		}else {
			holder = (BucketHolder) convertView.getTag();
		}
		
		ImageBucket item = list.get(position);
		// A null or empty image list clears the cover, so a recycled row never shows another
		// bucket's picture. Otherwise the first image's thumbnail and source paths go to
		// BitmapLoader.
		if (item.imageList != null && item.imageList.size() > 0) {
			String thumbPath = item.imageList.get(0).thumbnailPath;
			String sourcePath = item.imageList.get(0).sourcePath;
			BitmapLoader.getInstance(context).displayBmp(holder.cover, 
					thumbPath, sourcePath);
		}else {
			holder.cover.setImageBitmap(null);
		}
		holder.title.setText(item.bucketName);
		// Concatenation makes the text a String; if count is numeric, setText would otherwise read
		// it as a resource id.
		holder.count.setText("" + item.count);
		
		return convertView;
	}
	
	static class BucketHolder {
		private ImageView cover;
		private TextView title;
		private TextView count;
	}
	
}
