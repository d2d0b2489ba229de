/*
 * Shows local images in a grid with a mark for selected ones. creatView loads each picture by its
 * source path and styles the mark from isSelected. loadImage is a separate path that uses the
 * inherited fastScroll flag and view tags: while scrolling fast it sets a placeholder and flags
 * the view, so the next normal call loads the image again.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.ImageItem;
import com.teldero.base.BaseListAdapter;
import com.teldero.config.AppConstants;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

/** 获取本地图片 */
public class ImageSelectAdapter extends BaseListAdapter<ImageItem>{

	public ImageSelectAdapter(List<ImageItem> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_list, null);
			holder = new ImageHolder();
			holder.image = (ImageView) convertView.findViewById(com.milavia.ad.R.id.image);
			holder.selectedTag = (ImageView) convertView.findViewById(R.id.selected_tag);
			holder.selectedBg = (TextView) convertView.findViewById(R.id.image_selected_bg);
			convertView.setTag(holder);
		}else {
			holder = (ImageHolder) convertView.getTag();
		}
		ImageItem image = list.get(position);
		
		// Loading is skipped when the source path is null or empty, leaving the recycled image in
		// place.
		if(image != null && image.sourcePath != null && !TextUtils.isEmpty(image.sourcePath)) {
			ImageLoaderHelper.getInstance().loadSmallImage(image.sourcePath, holder.image);
		}
		
		// Selected items show the blue check icon, with the same drawable as background; others
		// hide the icon and use a grey 0xFF888888 background.
		if (image.isSelected) {
			holder.selectedTag.setImageDrawable(context.getResources().getDrawable(R.drawable.duigou_blue));
			holder.selectedTag.setVisibility(View.VISIBLE);
			holder.selectedBg.setBackgroundResource(R.drawable.duigou_blue);
		}else {
			holder.selectedTag.setImageDrawable(null);
			holder.selectedTag.setVisibility(View.GONE);
			holder.selectedBg.setBackgroundColor(0xFF888888);
		}

		return convertView;
	}
	
	public void loadImage(ImageItem image, ImageView loadingImage) {
		String tag = image.sourcePath;
		// A load happens when the view has no previous path, a different path, or the same path
		// with the tag_secong flag set. A missing flag makes the cast throw, and the catch treats
		// that as true, so an unflagged view with the same path also reloads.
		if (!fastScroll) {
			String first_tag = (String) loadingImage.getTag(R.id.tag_first);
			boolean bl=false;
			try {
				bl=(boolean) loadingImage.getTag(R.id.tag_secong);
			} catch (Exception e) {
				bl=true;
			}		
			if (first_tag == null || !first_tag.equals(tag) || (first_tag.equals(tag) && bl)) {
				if(HttpClient2.isLoadImage()){
					String imgPath = null;
					if (!TextUtils.isEmpty(image.thumbnailPath)) {
						imgPath = image.thumbnailPath;
					}else if (!TextUtils.isEmpty(image.sourcePath)) {
						imgPath = image.sourcePath;
					}
					if (TextUtils.isEmpty(imgPath)) {
						loadingImage.setImageResource(R.drawable.small_image_loading_bg);
					}else {
						ImageLoaderHelper.getInstance().loadSmallImage("file://" + imgPath, loadingImage,super.listener);
					}
				}else{
					// With image loading off, the placeholder is shown whatever the theme.
					if(AppConstants.dayTheme){
						loadingImage.setImageResource(R.drawable.small_image_loading_bg);	
					}else{
						loadingImage.setImageResource(R.drawable.small_image_loading_bg);
					}
				}
				
			}
		}else {
			// Flags the view during fast scroll so a later normal call reloads it even when the
			// path matches.
			loadingImage.setTag(R.id.tag_secong, true);
			if(AppConstants.dayTheme){
				loadingImage.setImageResource(R.drawable.small_image_loading_bg);
			}else{
				loadingImage.setImageResource(R.drawable.small_image_loading_bg);
			}
		}
		// The default tag is set to the source path on every call, in both branches.
		loadingImage.setTag(tag);
	}
	
	static class ImageHolder {
		private ImageView image;
		private ImageView selectedTag;
		private TextView selectedBg;
	}
}
