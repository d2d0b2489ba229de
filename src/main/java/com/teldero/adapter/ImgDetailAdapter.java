/*
 * Binds rows of a title and a rounded image from ImgDetaileRe items. getItemViewType sorts rows
 * into two view types by ad type, and creatView inflates one layout per new row, keeping its views
 * in a holder stored as the view tag so recycled rows rebind without lookups.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ImgDetaileRe;
import com.teldero.customview.CornerImageView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class ImgDetailAdapter extends BaseListAdapter<ImgDetaileRe> {

	
	public ImgDetailAdapter(Context context) {
		super(context);
	}


	public ImgDetailAdapter(List<ImgDetaileRe> datalist, Context c) {
		super(datalist, c);
	}


	/**
	 * Ad type 0 gives view type 0; any other value, such as 3, gives 1.
	 */
	@Override
	public int getItemViewType(int position) {
		ImgDetaileRe about = list.get(position);
		if(about.getAdType() == 0){
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values getItemViewType returns, 0 and 1.
		return 2;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		getItemViewType(position);
		ImgDetaileRe about = list.get(position);
		AboutItemHolder hodler = null;
		// Recycled views already carry their holder in the tag, so only new views are inflated and
		// looked up.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.img_deatil_about_item, null);
			hodler = new AboutItemHolder(convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (AboutItemHolder) convertView.getTag();
		}
		// Null title or URL is bound as empty so a recycled row does not keep the previous item's
		// text or image.
		if(about!=null){
			if (about.getTitle() != null) {
				hodler.title.setText(about.getTitle());
			} else {
				hodler.title.setText("");
			}
			if (about.getImgUrl() != null) {
				loadNormalImage(hodler.image, about.getImgUrl());
			} else {
				loadNormalImage(hodler.image, "");
			}
		}
		
		return convertView;
	}

	/**
	 * Holds the two row views found at inflation, reused on every later bind of that view.
	 */
	private class AboutItemHolder {

		private TextView title;
		private CornerImageView image;

		/**
		 * The image is resized once here, so recycled rows skip the resize.
		 */
		public AboutItemHolder(View view) {
			this.title = (TextView) view.findViewById(R.id.text_title);
			this.image = (CornerImageView) view.findViewById(R.id.image_content);
			ScreenUtils.changeViewAuto1080(this.image, 530, 350);
		}
	}

}
