/*
 * A VideoView that reports raw touch phases to an optional ActionListener, sizes itself from
 * ScreenUtils screen figures, and checks an attached CheckBox whenever playback seeks.
 * dispatchTouchEvent consumes every event without calling super, so the base VideoView's own touch
 * handling does not run.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.VideoView;

import com.teldero.utils.ScreenUtils;

public class FullVideoView extends VideoView {

	private ActionListener viewTouchListener;
	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	private CheckBox checkBox;

	public ActionListener getOnViewTouch() {
		return viewTouchListener;
	}

	public void setOnViewTouch(ActionListener viewTouchListener) {
		this.viewTouchListener = viewTouchListener;
	}

	public FullVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		getDefaultSize(width, widthMeasureSpec);
		getDefaultSize(height, heightMeasureSpec);
		// Width comes from ScreenUtils.getHeightPixels() and height from getWidthPixels(), the
		// reverse of the pairing their names suggest.
		setMeasuredDimension(ScreenUtils.getHeightPixels(), ScreenUtils.getWidthPixels());
	}

	private int width;
	private int height;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (viewTouchListener != null) {
					viewTouchListener.actionDown();
				}

				break;
			case MotionEvent.ACTION_UP:
				if (viewTouchListener != null) {
					viewTouchListener.actionUp();
				}

				break;
			case MotionEvent.ACTION_MOVE:
				if (viewTouchListener != null) {
					viewTouchListener.actionMove();
				}
				break;
			// A cancelled gesture is reported as actionUp, so the listener sees an end for both
			// finished and aborted gestures.
			case MotionEvent.ACTION_CANCEL:
				if (viewTouchListener != null) {
					viewTouchListener.actionUp();
				}
				break;
			}

			// Returning true claims every action, including ones not listed above, so the view
			// keeps receiving the rest of the gesture.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public interface ActionListener {
		public void actionDown();

		public void actionUp();

		public void actionMove();
	}

	@Override
	public void seekTo(int msec) {
		// Every seek, whether started by the user or by code, checks the attached box before the
		// seek is passed on.
		if (checkBox != null) {
			checkBox.setChecked(true);
		}
		super.seekTo(msec);
	}
}
