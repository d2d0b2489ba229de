package com.teldero.customview.guanggaoview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;

/**
 * Binds an ad news item to a GuangGaoView: its picture and title; a click opens its link, or
 * downloads it when the link is an app file.
 */
public class GuangGaoViewHolder implements View.OnClickListener {
	private final Context context;
	private final ImageView image;
	private final TextView title;
	private String url;

	public GuangGaoViewHolder(Context context, View view) {
		this.context = context;
		image = (ImageView) view.findViewById(R.id.guanggao_image);
		title = (TextView) view.findViewById(R.id.guanggao_title);
		view.setOnClickListener(this);
	}

	public void init(NewsEntity entity) {
		url = entity.getSource_url();
		title.setText(entity.getTitle());
		if (entity.getPicList() != null && !entity.getPicList().isEmpty()) {
			ImageLoader.getInstance().displayImage(entity.getPicList().get(0), image);
		}
	}

	@Override
	public void onClick(View v) {
		if (url == null || url.length() == 0)
			return;
		if (url.endsWith(".apk")) {
			new SimpleImageClick().clickImage(context, url, new SimpleImageClick.DownLoadAppListenr() {
				@Override
				public void success() {
					Toast.makeText(context, R.string.guanggao_download_done, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void fail() {
					Toast.makeText(context, R.string.guanggao_download_failed, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void progress(String max, long progress, long total) {
				}
			});
		} else {
			Intent intent = new Intent(context, OpenWebActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}
}
