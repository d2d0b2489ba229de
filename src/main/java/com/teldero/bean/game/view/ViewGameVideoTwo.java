/*
 * Binds a list row through ViewNewsParent alone: initView adds nothing to the parent's lookups,
 * and loadData fills title, time and comment count through loadDataNoMark. Unlike its sibling
 * holders, initView does not store this holder as the row view's tag.
 */
package com.teldero.bean.game.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.bean.NewsEntity;
import com.teldero.videoplayer.JCVideoPlayerGame;

public class ViewGameVideoTwo extends ViewNewsParent implements View.OnClickListener{
	
	public JCVideoPlayerGame jcVideoPlayerStandard;
	public TextView downloadView;
	public TextView userName;
	public ImageView userHead;
	
	private String downloadName;
	private String downloadUrl;
	private String packageName;
	private String serialId;
	private boolean isinstall;

	public ViewGameVideoTwo(View convertView){
		initView(convertView);
	}

	@Override
	public void initView(View convertView){
		super.initView(convertView);
	}
	@Override
	public void loadData(NewsEntity newsEntity){
		super.loadDataNoMark(newsEntity);
	}
	

	@Override
	public void onClick(View v) {
		if(v==null){
			return;
		}
	}

}
