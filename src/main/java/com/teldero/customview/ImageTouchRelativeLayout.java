package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 图片拖动关闭: takes a one-finger drag that is more up or down than sideways, tells how far the
 * picture moved, and on release whether it moved far enough (a quarter of the height) to close.
 */
public class ImageTouchRelativeLayout extends RelativeLayout {
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;
	private OnImageTouchListener onImageTouchListener;

	public interface OnImageTouchListener {
		void onImageMoveListener(float offset);

		void onImageCloseListener(boolean isClose);
	}

	public ImageTouchRelativeLayout(Context context) {
		this(context, null);
	}

	public ImageTouchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnImageTouchListener(OnImageTouchListener onImageTouchListener) {
		this.onImageTouchListener = onImageTouchListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float offset = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (onImageTouchListener != null)
				onImageTouchListener.onImageMoveListener(offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (onImageTouchListener != null) {
				boolean close = Math.abs(offset) > getHeight() / 4f;
				if (!close)
					onImageTouchListener.onImageMoveListener(0);
				onImageTouchListener.onImageCloseListener(close);
			}
			break;
		}
		return true;
	}
}
