/*
 * Binds a big-video list row: initView looks up the player and a VIP badge image, registers this
 * holder as the player's action listener and stores itself under tag_first. loadData fills the
 * shared fields, sets up the player with the entity's URL, title and first picture, and shows or
 * hides the badge. onEvent then hides the badge when the player reports event type 0 or 101.
 */
package com.teldero.bean.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.game.view.ViewNewsParent;
import com.teldero.utils.DisplayOptions;
import com.teldero.videoplayer.JCVideoPlayerStandard;
import com.teldero.videoplayer.PlayerActionListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewVideoBig extends ViewNewsParent implements PlayerActionListener {

	private ImageView right_pic;
	private JCVideoPlayerStandard jcVideoPlayerStandard;

	public ViewVideoBig(View convertView) {
		initView(convertView);
	}

	@Override
	public void initView(View convertView) {
		super.initView(convertView);
		jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.item_videoplayer);
		jcVideoPlayerStandard.setJcUserAction(this);
		jcVideoPlayerStandard.playSource = "视频列表播放";
		right_pic = (ImageView) convertView.findViewById(R.id.right_pic);
		// The holder is stored under a key, not as the plain tag, so it must be read back with
		// getTag(R.id.tag_first).
		convertView.setTag(R.id.tag_first, this);
	}

	
	@Override
	public void loadData(NewsEntity newsEntity) {
		super.loadData(newsEntity);
		// Passes the first picture, so getPicList must hold at least one entry or get(0) throws.
		jcVideoPlayerStandard.setUp(newsEntity.getVideoUrl(), 1, newsEntity.getTitle(), newsEntity.getPicList().get(0));
		jcVideoPlayerStandard.setVideoData(newsEntity.getId() + "", newsEntity.getUrlStatus());
		// An empty VIP mark hides the badge; otherwise the badge is shown and loads the mark as an
		// image URL.
		if(TextUtils.isEmpty(newsEntity.getVipMark())){
			if(right_pic.getVisibility()==View.VISIBLE){
				right_pic.setVisibility(View.GONE);
			}
		}else{
			if(right_pic.getVisibility()==View.GONE){
				right_pic.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(newsEntity.getVipMark(), right_pic, DisplayOptions.getOptionNoBackNoAnimImg());
		}
	}
	
	
	/**
	 * Binds as loadData does, then runs matchTitle with the search key on the title.
	 */
	public void loadData(NewsEntity newsEntity, String key) {
		loadData(newsEntity);
		matchTitle(newsEntity.getTitle(), key);
	}

	@Override
	public void onEvent(int type, String url, int screen, Object... objects) {
		//事件类型为0或101时隐藏会员标识
		if (type == 0 || type == 101) {
			if (right_pic != null && right_pic.getVisibility() == View.VISIBLE)
				right_pic.setVisibility(View.GONE);
		}

	}

}
