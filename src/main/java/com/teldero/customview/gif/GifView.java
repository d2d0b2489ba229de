package com.teldero.customview.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a gif over and over, drawn at the size set by setShowDimension (its own size until then);
 * setIsRun(false) holds the current frame.
 */
public class GifView extends View {
	private Movie movie;
	private long startTime;
	private int pausedTime;
	private boolean isRun = true;
	private int showWidth;
	private int showHeight;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream is) {
		setMovie(Movie.decodeStream(is));
	}

	public void setGifImage(int resId) {
		setMovie(Movie.decodeStream(getResources().openRawResource(resId)));
	}

	private void setMovie(Movie movie) {
		this.movie = movie;
		startTime = 0;
		pausedTime = 0;
		requestLayout();
		invalidate();
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
		invalidate();
	}

	public void setIsRun(boolean isRun) {
		if (this.isRun == isRun)
			return;
		this.isRun = isRun;
		// going on from the frame it was held at
		startTime = SystemClock.uptimeMillis() - pausedTime;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = showWidth;
		int height = showHeight;
		if ((width <= 0 || height <= 0) && movie != null) {
			width = movie.width();
			height = movie.height();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null)
			return;
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		long now = SystemClock.uptimeMillis();
		if (startTime == 0)
			startTime = now;
		if (isRun)
			pausedTime = (int) ((now - startTime) % duration);
		movie.setTime(pausedTime);
		canvas.save();
		if (movie.width() > 0 && movie.height() > 0)
			canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (isRun)
			invalidate();
	}
}
