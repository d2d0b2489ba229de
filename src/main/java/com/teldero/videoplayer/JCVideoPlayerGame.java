package com.teldero.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldero.bean.ShareBean;

/**
 * The player of game videos.
 */
public class JCVideoPlayerGame extends JCVideoPlayer {
	private ShareBean shareBean;

	public JCVideoPlayerGame(Context context) {
		super(context);
	}

	public JCVideoPlayerGame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean setUp(String url, int screen, Object... objects) {
		if (!super.setUp(url, screen, objects))
			return false;
		if (objects != null && objects.length > 1 && objects[1] != null) {
			ImageLoader.getInstance().displayImage(objects[1].toString(), thumbImageView);
		}
		return true;
	}

	/** The game article the video belongs to, for sharing it. */
	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	public void startPlay() {
		prepareMediaPlayer();
	}
}
