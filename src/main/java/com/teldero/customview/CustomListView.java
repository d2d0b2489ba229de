/*
 * Pull-to-refresh ListView. Construction adds two headers: a placeholder whose padding subclasses
 * set, then a refresh header hidden by a negative top padding equal to its measured height.
 * onTouchEvent drives a state machine in headState (0 idle, 1 pulling, 2 release to refresh, 3
 * refreshing). It reveals the header as the finger moves down and calls the RefreshListener on
 * release from state 2. Callers must call onRefreshComplete after loading to return to state 0.
 * Pull handling runs only while the first child's top is at 0 and touchMode equals
 * SCROLL_STATE_IDLE.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;

import java.util.Date;

public abstract class CustomListView extends ListView {

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 2;

	private int touchMode;

	private View headView;
	/**
	 * Header sitting above the refresh header; its top padding comes from setHeaderPadding and
	 * setHeadViewPaddingTop.
	 */
	private View placeholderView;// 预留头部，用于固定头部不动效果

	private TextView titleText;
	private TextView timeText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	/**
	 * Y position where the current pull started. It is reset when the finger first lands or after
	 * an upward move.
	 */
	private float startY;
	private int headState;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * Measured refresh header height. It is both the hidden offset and the pull threshold, in
	 * header pixels after dividing by RATIO.
	 */
	private int headHeight;

	/**
	 * Only stored and returned through the accessors; nothing else in this class reads it.
	 */
	private int margin = 0;

	private boolean initialized = false;
	/**
	 * Set when a pull drops from state 2 back to 1, so the arrow plays its flip-back animation
	 * once.
	 */
	private boolean needFlipDown;
	/**
	 * True after an upward move. The next downward move then restarts measuring from the current
	 * position.
	 */
	private boolean pulledUp;

	public CustomListView(Context context) {
		super(context);
		initHeader(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getMargin() {
		return margin;
	}

	public void setHeadViewPaddingTop(int top) {
		if (placeholderView != null) {
			placeholderView.setPadding(0, top, 0, 0);
			invalidate();
		}
	}

	/**
	 * 具体设置padding的方法有子类去实现
	 * 
	 * @param view
	 */
	protected abstract void setHeaderPadding(View view);

	/**
	 * 初始化头部的padding方法和动画等
	 * 
	 * @param context
	 */
	private void initHeader(Context context) {
		// Runs from the ListView constructors, so a subclass's setHeaderPadding executes before
		// that subclass's own field initializers. The placeholder is added first, so the refresh
		// header is the second header.
		placeholderView = View.inflate(context, R.layout.earn_view_header_placeholder, null);
		setHeaderPadding(placeholderView);
		addHeaderView(placeholderView);
		headView = View.inflate(context, R.layout.header, null);
		arrowImage = (ImageView) headView.findViewById(R.id.arrow);
		progressBar = (ProgressBar) headView.findViewById(com.milavia.ad.R.id.progressBar);
		titleText = (TextView) headView.findViewById(R.id.tv_name);
		timeText = (TextView) headView.findViewById(R.id.tv_time);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		measureView(headView);
		int width = headView.getMeasuredWidth();
		headHeight = headView.getMeasuredHeight();
		// A top padding of minus the full height pushes the header out of sight until a pull moves
		// it.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		addHeaderView(headView);
		// The forward animation turns the arrow from -180 back to 0 degrees over 250 ms. The
		// reverse turns it from 0 to -180 over 200 ms. fillAfter keeps the end angle after each
		// animation finishes.
		animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(250);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		reverseAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		initialized = false;
	}

	/**
	 * Measures a view not yet laid out. Height is exact when the layout params give a positive
	 * size; otherwise it is unspecified, so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private RefreshListener refreshListener;

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Returns to state 0, which hides the header again, and stamps the update time.
	 */
	public void onRefreshComplete() {
		headState = 0;
		changeHeadViewOfState(headState);
		timeText.setText("更新于： " + new Date().toLocaleString());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			// getChildAt(0) is the first visible child, so a top of 0 means the list is scrolled
			// to its very top.
			View head = getChildAt(0);
			if (head == null) {
				return super.onTouchEvent(event);
			}
			if (head.getTop() != 0) {
				return super.onTouchEvent(event);
			}
			if (touchMode != OnScrollListener.SCROLL_STATE_IDLE) {
				return super.onTouchEvent(event);
			}

			timeText.setText(DateUtils.formatDateTime(AppApplication.getApp().getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL));
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch during a refresh keeps state 3, so it cannot start a new pull.
				if (headState != 3) {
					headState = 1;
				}
				startY = event.getY();
				break;
			// Releasing in state 1 hides the header. Releasing in state 2 starts the refresh and
			// notifies the listener.
			case MotionEvent.ACTION_UP:
				if (headState != 3) {
					if (headState == 1) {
						headState = 0;
						changeHeadViewOfState(headState);
					}
					if (headState == 2) {
						headState = 3;
						changeHeadViewOfState(headState);
						notifyRefresh();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float tmpY = event.getY();
				// The && operators bind before ||: startY is reset on the first move, or after an
				// upward pull while the list is at the top.
				if (pulledUp && startY > tmpY && getTop() == 0 || startY == 0) {
					startY = tmpY;
				}
				// Upward movement is handed to normal list scrolling and marked so the next
				// downward move starts a fresh pull.
				if (tmpY - startY < 0) {
					pulledUp = true;
					return super.onTouchEvent(event);
				}
				if (pulledUp && getTop() == 0) {
					startY = tmpY;
					pulledUp = false;
				}
				if (headState != 3) {
					// State changes, with headHeight 60: any downward move goes from 0 to 1. A
					// drag of 130 gives 65 > 60 and goes from 1 to 2. Dropping back to a drag of
					// 100 gives 50, which is positive but below 60, and returns from 2 to 1.
					if (headState == 0) {
						if (tmpY - startY > 0) {
							headState = 1;
							changeHeadViewOfState(headState);
						}
					}
					if (headState == 1) {
						setSelection(0);
						if ((tmpY - startY) / RATIO > headHeight) {
							headState = 2;
							changeHeadViewOfState(headState);
						}
						if (tmpY - startY <= 0) {
							headState = 0;
							changeHeadViewOfState(headState);
						}
					}
					if (headState == 2) {
						setSelection(0);
						if ((tmpY - startY) / RATIO < headHeight && tmpY - startY > 0) {
							headState = 1;
							needFlipDown = true;
							changeHeadViewOfState(headState);
						}
					}
					if (headState == 2 || headState == 1) {
						// Header offset is drag / RATIO minus headHeight. With headHeight 60, a
						// drag of 0 gives -60 (hidden), 120 gives 0 (fully shown) and 200 gives 40
						// (overshoot).
						int y = (int) ((tmpY - startY) / RATIO - headHeight);
						headView.setPadding(0, y, 0, 0);
					}
				} else if (headState == 3) {
					if (headView.getBottom() > 0) {
						headView.setPadding(0, -1 * headHeight, 0, 0);
					}
				}
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			// 无关什么状态了，都调用父类方法
			this.invalidate();
			this.postInvalidateDelayed(2000);
			return super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 当前状态
	 * 
	 * @param state
	 *            , 4种状态：正常，下拉中，释放即刷新，正在刷新
	 */
	public void changeHeadViewOfState(int state) {
		// States 0 to 2 show the arrow and texts. Only state 0 hides the header, and only state 2
		// flips the arrow. State 3 swaps the arrow for the progress bar and shows the header with
		// 30 px padding above and below. Any other value changes nothing.
		switch (state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			titleText.setText(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
			arrowImage.clearAnimation();
			headView.setPadding(0, -1 * headHeight, 0, 0);
			break;
		case 1:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			titleText.setText(AppApplication.getApp().getString(R.string.appsizeutils_downbullet));
			arrowImage.clearAnimation();
			if (needFlipDown) {
				arrowImage.startAnimation(animation);
				needFlipDown = false;
			}
			break;
		case 2:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			titleText.setText(AppApplication.getApp().getString(R.string.appsizeutils_bulletfly));
			arrowImage.clearAnimation();
			arrowImage.startAnimation(reverseAnimation);
			break;
		case 3:
			arrowImage.setVisibility(View.GONE);
			// The progress bar gets new FrameLayout params with a 30 px right margin each time a
			// refresh starts.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = 30;
			progressBar.setLayoutParams(lp);
			progressBar.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.GONE);
			titleText.setText(AppApplication.getApp().getString(R.string.appsizeutils_beginbullet));
			arrowImage.clearAnimation();
			headView.setPadding(0, 30, 0, 30);
			break;
		}
	}

	public interface RefreshListener {
		void onRefresh();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
}
