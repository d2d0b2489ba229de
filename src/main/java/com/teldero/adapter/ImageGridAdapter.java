/*
 * Shows a grid of local images, each with a selection mark. creatView loads a small image from the
 * item's source path and switches the mark and its background by the item's selected flag.
 * loadImage is a separate path: it skips loading while the list scrolls fast and reloads only when
 * the view's tags show the image changed or was deferred.
 */
package com.teldero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.ImageItem;
import com.teldero.config.AppConfig;
import com.teldero.utils.AppImageLoader;
import com.teldero.utils.http.HttpPoster;

import java.util.List;

public class ImageGridAdapter extends AppBaseAdapter<ImageItem>{
	private View zeroView;
	public ImageGridAdapter(List<ImageItem> list, Context context) {
		super(list, context);
	}
	@Override
	public View creatView(int position, View convertView,ViewGroup parent) {
		ImageGridItemHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_image_list, null);
			holder=new ImageGridItemHolder();
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			holder.selectedTag=(ImageView)convertView.findViewById(R.id.selected_tag);
			holder.selectedBg=(TextView)convertView.findViewById(R.id.image_selected_bg);
			convertView.setTag(holder);
		}else{
			holder=(ImageGridItemHolder)convertView.getTag();
		}
		ImageItem item=list.get(position);
		if(item != null && item.sourcePath != null && !TextUtils.isEmpty(item.sourcePath)){
			AppImageLoader.getInstance().loadSmallImage(item.sourcePath,holder.image);
		}
		// Selected items show the blue check both as the mark and as the overlay background;
		// unselected items clear the mark and use a gray background.
		if(item.isSelected){
			holder.selectedTag.setImageDrawable(context.getResources().getDrawable(R.drawable.duigou_blue));
			holder.selectedTag.setVisibility(View.VISIBLE);
			holder.selectedBg.setBackgroundResource(R.drawable.duigou_blue);
		}else{
			holder.selectedTag.setImageDrawable(null);
			holder.selectedTag.setVisibility(View.GONE);
			holder.selectedBg.setBackgroundColor(Color.GRAY);
		}
		return convertView;
	}
	static class ImageGridItemHolder {
		private ImageView image;
		private ImageView selectedTag;
		private TextView selectedBg;
	}
	
	public void loadImage(ImageItem item, ImageView imageView){
		String source = item.sourcePath;
	// During fast scrolling no load starts: the placeholder is shown and tag_secong is set to
	// true, so the next call reloads this view.
	if( !isFastScroll ){
		String tag=(String)imageView.getTag(R.id.tag_first);
		boolean isSecong=true;
		try {
			// A missing tag unboxes from null and throws; the exception is caught and isSecong
			// stays true, so an untagged view is treated as needing a load.
			isSecong=(Boolean)imageView.getTag(R.id.tag_secong);
		} catch (Exception e) {
		}
		// Loads when no path was recorded, when the path differs, or when the same path was
		// deferred earlier.
		if(tag==null || !tag.equals(source) || (tag.equals(source) && isSecong) ){
			if(HttpPoster.isLoadImage()){
				// 优先加载缩略图，没有则加载原图
				String loadpath = null;
				if(!TextUtils.isEmpty(item.thumbnailPath))
				{
					loadpath = item.thumbnailPath;
				} else if(!TextUtils.isEmpty(item.sourcePath))
				{
					loadpath = item.sourcePath;
				}
				if(TextUtils.isEmpty(loadpath)) {
					imageView.setImageResource(R.drawable.small_image_loading_bg);
				} else {
					AppImageLoader.getInstance().loadSmallImage("file://" + loadpath, imageView, listener);
				}
			}else{
				if(AppConfig.placeholderFlag){
					imageView.setImageResource(R.drawable.small_image_loading_bg);
				}else{
					imageView.setImageResource(R.drawable.small_image_loading_bg);
				}
			}
		}
	}else{
		imageView.setTag(R.id.tag_secong, true);
		if(AppConfig.placeholderFlag){
			imageView.setImageResource(R.drawable.small_image_loading_bg);
		}else{
			imageView.setImageResource(R.drawable.small_image_loading_bg);
		}
	} 
	// Stores the source path as the view's plain tag, separate from the R.id.tag_first key read
	// above.
	imageView.setTag(source);
	}
}
