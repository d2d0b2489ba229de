/*
 * Binds a list row through ViewNewsParent: initView gathers the shared title, time, comment count
 * and mark views and tags the row view with this holder, and loadData fills them through
 * loadDataNoMark, leaving the mark untouched.
 */
package com.teldero.bean.game.view;

import android.view.View;
import android.widget.TextView;

import com.teldero.bean.NewsEntity;
import com.teldero.customcomponents.downandupload.LoadingView;
import com.teldero.videoplayer.JCVideoPlayerGame;

public class ViewGameVideoOne  extends ViewNewsParent{
	
	private JCVideoPlayerGame jcVideoPlayerStandard;
	private TextView gameName;
	private LoadingView downloadView;

	public ViewGameVideoOne(View convertView){
		initView(convertView);
	}
	
	@Override
	public void initView(View convertView){
		super.initView(convertView);
		
		convertView.setTag(this);
	}
	
	@Override
	public void loadData(NewsEntity newsEntity){
		super.loadDataNoMark(newsEntity);
	}

	
}
