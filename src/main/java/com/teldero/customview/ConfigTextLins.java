/*
 * Collapses a TextView to eight lines and reveals its expand view, using a pre-draw listener that
 * measures line count once per Comment held as the tag; expand-view taps go to a caller's
 * listener.
 */
package com.teldero.customview;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.TextView;

import com.teldero.bean.Comment;

public class ConfigTextLins {

	private TextView textView;
	private View expandView;
	private boolean showAll;
	private OnPreDrawListener preDrawListener;
	public ConfigTextLins(final TextView textView,final View expandView){
		this.expandView = expandView;
		this.textView = textView;
		// Hidden at first; the pre-draw pass shows it only for text of eight or more lines.
		expandView.setVisibility(View.GONE);
		ViewTreeObserver observer = textView.getViewTreeObserver(); 
		preDrawListener = new OnPreDrawListener() { 
			public boolean onPreDraw() { 
				if(textView.getTag() != null){
					Comment comment = (Comment) textView.getTag();
					// Zero marks an unmeasured Comment, so each is measured once; e.g. 12 lines
					// caps the view at 8 and stores 12.
					if(comment.getShowLins() == 0){
						int lins = textView.getLineCount();
						if(lins >=8){
							textView.setMaxLines(8);
							expandView.setVisibility(View.VISIBLE);
						}
						comment.setShowLins(lins);
					}
				}
				// Returning true lets the current draw proceed.
				return true; 
			} 
		}; 
		observer.addOnPreDrawListener(preDrawListener);
		
	}
	public interface ViewClickListener {
		public void onClick(TextView textView,View expandView);
	}
	
	public void clickView(final ViewClickListener listener){
		expandView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(listener != null ){
					listener.onClick(textView, expandView);
				}
				
			}
		});
	}
	


	public OnPreDrawListener getOnPreDrawListener() {
		return preDrawListener;
	}
	/**
	 * Replacing the field does not detach the listener already registered with the observer.
	 */
	public void setOnPreDrawListener(OnPreDrawListener preDrawListener) {
		this.preDrawListener = preDrawListener;
	}
	public boolean isShowAll() {
		return showAll;
	}
	public void  setIsShowAll(boolean showAll) {
		this.showAll = showAll;
	}

}
