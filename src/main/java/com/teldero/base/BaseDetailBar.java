/*
 * Wires the comment, favourite and share controls of a detail screen's bottom bar to three
 * abstract handlers that subclasses supply. The constructor looks the views up in the given
 * activity straight away, so that activity's content view must already contain those ids. onClick
 * then sends each tap to the matching handler by view id.
 */
package com.teldero.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teldero.app.R;
import com.teldero.utils.LoginManager;

/**
 * 详情页底部操作按钮栏
 */
public abstract class BaseDetailBar implements View.OnClickListener {
	protected Activity activity;
    protected ImageView  favView;
	protected TextView commentView;
	protected ImageView  shareView;
	public BaseDetailBar(Activity activity) {
		this.activity = activity;
		initViews();
	}
	
	private void initViews() {
		commentView = (TextView) activity.findViewById(R.id.detail_textview_comment);
		commentView.setOnClickListener(this);
			
		favView = (ImageView) activity.findViewById(R.id.imageview_fav);
		favView.setOnClickListener(this);
		
		shareView = (ImageView) activity.findViewById(R.id.imageview_share);
		shareView.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_textview_comment:
			onCommentClick();
			break;
		case R.id.imageview_fav:
			// The favourite handler runs only when
			// LoginManager.getInstence().isRefularArmy(activity, 1) returns true; otherwise the
			// tap does nothing here.
			if(LoginManager.getInstence().isRefularArmy(activity, 1))
				onFavClick();
			break;						
		// Every share tap records a Baidu statistics event before the share handler runs.
		case R.id.imageview_share:	
			/////////////////百度统计////////////////////////////
			StatService.onEvent(activity, "1150", "评论详情页分享按钮", 1);
			/////////////////百度统计////////////////////////////
			onShareClick();
			break;
		}
	}
	protected abstract void onCommentClick();

	protected abstract void onShareClick();
	
	protected abstract void onFavClick();

}
