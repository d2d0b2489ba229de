/*
 * Turns touches on a TextView into span clicks. Each down or up event is mapped from view
 * coordinates to a character offset, and the span at that offset is looked up. A down highlights
 * the span by selecting its text range. An up fires ClickableSpan.onClick, or
 * ClickableImageSpan.onClick with its tag if the touch is inside the image width. Touches over no
 * span clear the selection and report unhandled, and key, trackball and generic motion events are
 * all left unhandled.
 */
package com.teldero.view.circle.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 
 * 监听spannableString的点击事件，兼容点击span，点击空白处消除背景色
 * 
 * 
 */
public class SpanClickMovementMethod implements MovementMethod {
	/**
	 * Lazily created by getInstance and shared by every caller.
	 */
	private static SpanClickMovementMethod instance;
	
	
	public static SpanClickMovementMethod getInstance(){
		if(instance==null){
			instance=new SpanClickMovementMethod();
		}
		return instance;
		
	}

	@Override
	public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode,
			KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode,
			KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
		return false;
	}

	@Override
	public void onTakeFocus(TextView widget, Spannable text, int direction) {

	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Subtracting padding and adding scroll puts x and y in the layout's own coordinates,
			// which getLineForVertical and getOffsetForHorizontal expect.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			final int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);
			ClickableImageSpan[] imageSpans = buffer.getSpans(off, off,
					ClickableImageSpan.class);
			// Text links are checked first, so when a ClickableSpan and an image span cover the
			// same offset, only the link reacts.
			if ((link != null && link.length != 0)) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				return true;
			}
			if ((imageSpans != null && imageSpans.length != 0)) {
				if (action == MotionEvent.ACTION_UP) {
					// x is measured from the image's own left edge, so an image fires only within
					// its intrinsic width of that edge.
					float imageLeft = layout.getPrimaryHorizontal(buffer.getSpanStart(imageSpans[0]));
					if ((x - imageLeft <= imageSpans[0].getDrawable().getIntrinsicWidth())) {
						imageSpans[0].onClick(widget, imageSpans[0].getTag());
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(imageSpans[0]),
							buffer.getSpanEnd(imageSpans[0]));
				}
				return true;
			} else {
				Selection.removeSelection(buffer);
				return false;
			}
		}
		// Move and cancel events are not handled.
		return false;
	}

	@Override
	public boolean onTrackballEvent(TextView widget, Spannable text,
			MotionEvent event) {
		return false;
	}

	@Override
	public void initialize(TextView widget, Spannable text) {

	}

	@Override
	public boolean onGenericMotionEvent(TextView widget, Spannable text,
			MotionEvent event) {
		return false;
	}

	@Override
	public boolean canSelectArbitrarily() {
		return false;
	}

}
