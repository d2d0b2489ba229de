/*
 * ListView for comment lists that reports when scrolling stops on the last row, can halt a running
 * fling, and tells its parent when it may take over touch gestures. After each draw it recomputes
 * whether row 0 sits at the top or the list is empty, and otherwise asks the parent not to
 * intercept. startScrollToTop sets a flag that the scroll listener uses to keep scrolling until
 * row 0 shows. The fling hooks are looked up once per class by reflection into AbsListView.
 */
package com.teldero.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 帖子的详情 评论列表 拓展
 */
public class NewsCommentListView extends ListView {

	private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener;
	private static Field flingField;
	private static Method endFlingMethod;
	
	public NewsCommentListView(Context context) {
		super(context);
		init();
	}
	
	boolean firstViewTop = false;
	
	public NewsCommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	static {
		try {
			// Reaches AbsListView's private fling runnable and its endFling. On any failure the
			// method stays null and stop() does nothing.
			flingField = AbsListView.class.getDeclaredField("mFlingRunnable");
			flingField.setAccessible(true);
			endFlingMethod = flingField.getType().getDeclaredMethod("endFling");
			endFlingMethod.setAccessible(true);
		} catch (Exception e) {
			endFlingMethod = null;
		}
	}
	public PullToRefreshBase.OnLastItemVisibleListener getOnLastItemVisibleListener() {
		return lastItemVisibleListener;
	}

	public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener) {
		lastItemVisibleListener = onLastItemVisibleListener;
	}

	public void init() {
		
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only once scrolling is idle and the last visible position is the
					// adapter's last index; e.g. with 20 rows, position 19 triggers it.
					if (getLastVisiblePosition() == (getAdapter().getCount() - 1)) {
						
						if (lastItemVisibleListener != null) {
							lastItemVisibleListener.onLastItemVisible();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While scrollingToTop is set, each scroll event asks to scroll toward position 1
				// again, until row 0 is first visible and the flag is cleared.
				if (scrollingToTop && firstVisibleItem != 0) {
					smoothScrollToPosition(1);

				} else if (scrollingToTop && firstVisibleItem == 0) {
					scrollingToTop = false;
				}
			}
		});
	}
	
	public void stop() {
		if (NewsCommentListView.endFlingMethod != null) {
			try {
				// Ends the fling on this list's own runnable instance; errors are ignored.
				NewsCommentListView.endFlingMethod.invoke(NewsCommentListView.flingField.get(this));
			} catch (Exception e) {
			}
		}
	}
	
	boolean scrollingToTop = false;

	public void startScrollToTop() {
		scrollingToTop = true;
		smoothScrollToPosition(1);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
			if (getFirstVisiblePosition() == 0) {
				View view = getChildAt(0);
				if (view != null) {
					int top = view.getTop();
				// Counts as at the top when row 0 is within 5px of the list's top edge; e.g. a top
				// of -3 qualifies.
				if (Math.abs(top) <= 5) {
					firstViewTop = true;
				} else {
					firstViewTop = false;
			  		}
				} else {
					ListAdapter adapter = getAdapter();
					if (adapter != null && adapter.getCount() <= 0) {
						firstViewTop = true;
					} else {
						firstViewTop = false;
					}
				}
			} else {
				if (getAdapter().getCount() <= 0) {
					firstViewTop = true;
				} else {
					firstViewTop = false;
				}
			}
			// Away from the top, the parent is barred from intercepting, so it can take drags only
			// when the list is at its top or empty.
			getParent().requestDisallowInterceptTouchEvent(!firstViewTop);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean scrollEnabled = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling turned off, every touch is consumed here and never reaches ListView's
		// scrolling.
		if (!scrollEnabled) {
			return true;
		} else {
			return	super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return true;
		} else {
			return	super.onTouchEvent(ev);
		}
	}

	public void setIsScroll(boolean isScroll) {
		scrollEnabled = isScroll;
	}

	public boolean isFirstViewTop() {
		return firstViewTop;
	}

}
