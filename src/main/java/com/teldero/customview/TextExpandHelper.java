/*
 * Cuts a TextView down to eight lines on its first pre-draw pass when its text is that long, and
 * then shows a separate expand control; what a tap on that control does is left to the caller.
 */
package com.teldero.customview;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.teldero.bean.Comment;

public class TextExpandHelper {
    private TextView textView;
    private View contentView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private boolean showAll;

    public TextExpandHelper(final TextView textView, final View contentView) {
	this.contentView = contentView;
	this.textView = textView;
	// The control stays hidden unless the measurement finds a long text.
	contentView.setVisibility(View.GONE);
	ViewTreeObserver vto = textView.getViewTreeObserver();
	preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

	    @Override
	    public boolean onPreDraw() {
		// The TextView's tag must hold a Comment. A saved line count of 0 means the text has not
		// been measured, so the check runs once per comment. Exactly eight lines also counts as
		// long.
		if (textView.getTag() != null) {
		    Comment comment = (Comment) textView.getTag();
		    if (comment.getShowLins() == 0) {
			int lineCount = textView.getLineCount();
			if (lineCount >= 8) {
			    textView.setMaxLines(8);
			    contentView.setVisibility(View.VISIBLE);
			}
			comment.setShowLins(lineCount);
		    }
		}
		// Returning true lets each draw go ahead.
		return true;
	    }
	};
	vto.addOnPreDrawListener(preDrawListener);

    }

    /**
     * Clicks on the control are handed to the listener together with both views, and a null
     * listener ignores them.
     */
    public void clickView(final ExpandClickListener listener) {
	contentView.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {

		if (listener != null) {
		    listener.onClick(textView, contentView);
		}
	    }
	});
    }

    public interface ExpandClickListener {
	public void onClick(TextView textView, View contentView);
    }

    public ViewTreeObserver.OnPreDrawListener getOnPreDrawListener() {
	return preDrawListener;
    }

    /**
     * This only replaces the stored field; the listener registered in the constructor stays
     * attached.
     */
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener onPreDrawListener) {
	this.preDrawListener = onPreDrawListener;
    }

    public boolean isShowAll() {
	return showAll;
    }

    public void setIsShowAll(boolean showAll) {
	this.showAll = showAll;
    }
}
