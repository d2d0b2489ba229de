/*
 * Holds the views of one list row: the constructor looks up a thumbnail and a title in the given
 * row view and stores itself as that view's tag, while loadData only sets the title text.
 */
package com.teldero.bean.game.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.NewsEntity;

public class ViewGameVideoFour {

	public View mContentView;
	
	public TextView title;
	
	public ImageView img;
	
	public ViewGameVideoFour(View convertView){
		initView(convertView);
	}
	
	public void initView(View convertView){
		mContentView = convertView;
		img = (ImageView) mContentView.findViewById(R.id.thumb);
		title = (TextView) mContentView.findViewById(R.id.item_public_title);
		mContentView.setTag(this);
	}
	
	public void loadData(NewsEntity newsEntity){
		title.setText(newsEntity.getTitle());
	}
}
