package com.teldero.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teldero.app.R;
import com.teldero.callback.ScrollListener;

/**
 * A scrolling page with a picture header on top: pulling the page down at its top makes the
 * header (and its zoom picture) taller, and it springs back on release. The zoom view, header view
 * and content come from the ptzZoomView, ptzHeaderView and ptzContentView layouts.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements PullToZoomView<ScrollView> {
	private final ScrollView rootView;
	private final LinearLayout scrollContent;
	private final FrameLayout headerContainer;
	private View zoomView;
	private View headerView;
	private boolean isParallax = true;
	private boolean isZooming;
	private int headerHeight;
	private float lastY = -1;
	private ScrollListener scrollListener;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		rootView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (isParallax && zoomView != null && t > 0)
					zoomView.setTranslationY(t / 2f);
				if (scrollListener != null)
					scrollListener.onScroll(t);
			}
		};
		scrollContent = new LinearLayout(context);
		scrollContent.setOrientation(VERTICAL);
		headerContainer = new FrameLayout(context);
		scrollContent.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.addView(scrollContent, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
			handleStyledAttributes(a);
			a.recycle();
		}
	}

	@Override
	public void handleStyledAttributes(TypedArray a) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int zoomRes = a.getResourceId(R.styleable.PullToZoomView_ptzZoomView, 0);
		if (zoomRes != 0) {
			zoomView = inflater.inflate(zoomRes, headerContainer, false);
			headerContainer.addView(zoomView);
		}
		int headerRes = a.getResourceId(R.styleable.PullToZoomView_ptzHeaderView, 0);
		if (headerRes != 0) {
			headerView = inflater.inflate(headerRes, headerContainer, false);
			headerContainer.addView(headerView);
		}
		int contentRes = a.getResourceId(R.styleable.PullToZoomView_ptzContentView, 0);
		if (contentRes != 0) {
			scrollContent.addView(inflater.inflate(contentRes, scrollContent, false));
		}
		isParallax = a.getBoolean(R.styleable.PullToZoomView_ptzIsHeaderParallax, true);
	}

	/** The size of the header at rest. */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		headerContainer.setLayoutParams(params);
		headerHeight = params.height;
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			lastY = ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && rootView.getScrollY() == 0 && ev.getY() > lastY
				&& headerHeight > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0)
				lastY = ev.getY();
			float pulled = ev.getY() - lastY;
			if (pulled > 0 && headerHeight > 0) {
				isZooming = true;
				setHeaderHeight(headerHeight + (int) (pulled / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (isZooming) {
				isZooming = false;
				ValueAnimator back = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
				back.setDuration(200);
				back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						setHeaderHeight((Integer) animation.getAnimatedValue());
					}
				});
				back.start();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}

	@Override
	public ScrollView getRootView() {
		return rootView;
	}

	@Override
	public boolean isHideHeader() {
		return false;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return true;
	}

	@Override
	public boolean isZooming() {
		return isZooming;
	}

	@Override
	public boolean isParallax() {
		return isParallax;
	}

	@Override
	public View getHeaderView() {
		return headerView;
	}

	@Override
	public View getZoomView() {
		return zoomView;
	}
}
