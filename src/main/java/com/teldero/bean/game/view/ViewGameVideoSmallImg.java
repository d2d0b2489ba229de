/*
 * Binds a video list row that has a small picture with a play-button overlay: initView resizes
 * both views to the holder's size through ScreenUtils.changeViewAuto1080 before tagging the row,
 * and loadData fills the shared fields and then forces the mark visible.
 */
package com.teldero.bean.game.view;

import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.utils.ScreenUtils;

/**
 * 视频列表，小图加了个播放按钮
 *
 */
public class ViewGameVideoSmallImg  extends ViewNewsParent{
	
	public ImageView smallImg;
	public View videoPic;
	
	private int width = 324;
	private int height = 232;
	
	public ViewGameVideoSmallImg(View convertView){
		initView(convertView);
	}
	
	/**
	 * width and height must be assigned before initView, because the resize there reads them; the
	 * one-argument constructor keeps 324 by 232.
	 */
	public ViewGameVideoSmallImg(View convertView , int width , int height){
		this.width = width;
		this.height = height;
		initView(convertView);
	}
	
	@Override
	public void initView(View convertView){
		super.initView(convertView);
		smallImg = (ImageView) convertView.findViewById(R.id.item_small_image);
		videoPic = convertView.findViewById(R.id.item_video_pic);
		//根据布局大小调整图片尺寸
		ScreenUtils.changeViewAuto1080(smallImg, width, height);
		ScreenUtils.changeViewAuto1080(videoPic, width, height);
		convertView.setTag(this);
	}	
	@Override
	public void loadData(NewsEntity newsEntity){
		super.loadData(newsEntity);
		
		// The mark is shown even when the entity has no tag images, which undoes the parent's
		// hiding of it in that case.
		if(mark.getVisibility()==View.GONE){
			mark.setVisibility(View.VISIBLE);
		}
	}
}
