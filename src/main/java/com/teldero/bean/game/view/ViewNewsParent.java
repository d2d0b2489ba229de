/*
 * Base holder for news and video list rows: a subclass calls initView once with the inflated row
 * to look up the title, comment count, time and mark views, and then calls loadData or
 * loadDataNoMark for each entity bound to that row. Any of these views may be missing from the
 * layout, stay null and are then skipped. loadData also applies the global font-size level to the
 * title, disables the title for read items and shows the first tag image in the mark.
 * loadDataNoMark only sets the texts and the visibility of the comment count.
 */
package com.teldero.bean.game.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewNewsParent {
	public View mConvertView;
	public TextView title;
	public TextView commentCount;
	public TextView publishTime;
	public ImageView mark;
	
	/**
	 * Text size in sp from the last changeTextSize call; it starts at 1 and keeps its last value
	 * when the level is unknown.
	 */
	private int currentTextSize =1;
	
	protected void initView(View convertView){
		mConvertView = convertView;
		title = (TextView) convertView.findViewById(R.id.item_public_title);
		commentCount = (TextView) convertView.findViewById(R.id.item_public_comment_count);
		publishTime = (TextView) convertView.findViewById(R.id.item_public_time);
		//标记小图
		mark = (ImageView) convertView.findViewById(R.id.item_public_alt_mark);
	}
	
	protected void matchTitle(String content,String key){
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
			return;
		}
		// Lowercasing both sides makes the search case-insensitive; e.g. content "Hello World" and
		// key "world" give start 6 and end 11, which the next step clamps to 10.
		int start = content.toLowerCase().indexOf(key.toLowerCase());
		if (start >= 0) {
			int end = start + key.length();
			String titleF = content.substring(0, start);
			String titlelens = "";
			if (end > content.length() - 1) {
				end = content.length() - 1;
			}
			titlelens = content.substring(end);
			String s = content.substring(start, end);
		}
	}
	
	protected void loadData(NewsEntity newsEntity){
		if(title!=null){
			title.setText(newsEntity.getTitle());
			changeTextSize(title);
			// Both branches set the state so that the state of an entity bound earlier to this row
			// does not carry over.
			if(newsEntity.isReadStatus()){
				title.setEnabled(false);
			}else{
				title.setEnabled(true);
			}
		}
		if(publishTime!=null){
			publishTime.setText(newsEntity.getTimeAgo());
		}
		// An empty comment count hides the view; otherwise the view is shown, with "0评论" in
		// simplified mode whatever the real number is.
		if(commentCount!=null && TextUtils.isEmpty(newsEntity.getCommentNum())){
			commentCount.setVisibility(View.GONE);
		}else if(commentCount!=null){
			commentCount.setVisibility(View.VISIBLE);
			if(ModeUtils.isSimplify()){
				commentCount.setText("0评论");
			}else{
				commentCount.setText(newsEntity.getCommentNum()+"评论");
			}
		}
		// A null or empty tag-image list hides the mark; otherwise only the first image URL is
		// loaded into it. Visibility is changed only when it differs from the target.
		if(mark!=null && (newsEntity.getTagImgs()==null || newsEntity.getTagImgs().size() == 0)){
			if(mark.getVisibility()==View.VISIBLE){
				mark.setVisibility(View.GONE);
			}
		}else if(mark!=null){
			if(mark.getVisibility()==View.GONE){
				mark.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(newsEntity.getTagImgs().get(0), mark, DisplayOptions.getOptionNoBackNoAnimImg());
		}
	}
	
	private void changeTextSize(TextView tv){
		// An unknown fontSizeLevel keeps the previous size. Skips work when the text already has
		// the size of the current level.
		switch (AppConstants.fontSizeLevel) {
		case 0:
			currentTextSize = 15;
			break;
		case 1:
			currentTextSize = 17;
			break;
		case 2:
			currentTextSize = 19;
			break;
		case 3:
			currentTextSize = 21;
			break;
		case 4:
			currentTextSize = 23;
			break;
		default:
			break;
		}
		// getTextSize returns pixels, so the level's size is converted with DisplayUtils.dip2px
		// before the comparison; e.g. level 2 is compared as dip2px(19).
		if(tv.getTextSize()==DisplayUtils.dip2px(AppApplication.getApp(), currentTextSize)){
			return;
		}
		tv.setTextSize(currentTextSize);
	}
	
	/**
	 * Unlike loadData, this leaves the title's size, its enabled state and the mark as they are,
	 * and it always shows the stored comment number, even in simplified mode.
	 */
	protected void loadDataNoMark(NewsEntity newsEntity){
		if(title!=null){
			title.setText(newsEntity.getTitle());
		}
		if(publishTime!=null){
			publishTime.setText(newsEntity.getTimeAgo());
		}
		if(commentCount!=null && TextUtils.isEmpty(newsEntity.getCommentNum())){
			commentCount.setVisibility(View.GONE);
		}else if(commentCount!=null){
			commentCount.setVisibility(View.VISIBLE);
			commentCount.setText(newsEntity.getCommentNum()+"评论");
		}
	}
}
