package com.teldero.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldero.R;
import com.teldero.bean.NewsContent;

/**
 * The player of news videos: shows the thumbnail it was set up with, and a member hint on member
 * videos.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
	private NewsContent shareBean;
	private String videoId;
	private String urlStatus;
	private TextView vipHint;

	public JCVideoPlayerStandard(Context context) {
		super(context);
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		vipHint = (TextView) findViewById(R.id.jc_vip_hint);
	}

	@Override
	public boolean setUp(String url, int screen, Object... objects) {
		if (!super.setUp(url, screen, objects))
			return false;
		vipHint.setVisibility(View.GONE);
		if (objects != null && objects.length > 1 && objects[1] != null) {
			ImageLoader.getInstance().displayImage(objects[1].toString(), thumbImageView);
		}
		return true;
	}

	/** The news the video belongs to, for sharing it. */
	public void setShareBean(NewsContent shareBean) {
		this.shareBean = shareBean;
	}

	public void setVideoData(String videoId, String urlStatus) {
		this.videoId = videoId;
		this.urlStatus = urlStatus;
	}

	/** Marks the video as one for members. */
	public void isShowVip() {
		vipHint.setVisibility(View.VISIBLE);
	}
}
