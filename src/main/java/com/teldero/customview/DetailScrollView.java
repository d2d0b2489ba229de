/*
 * A ScrollView that turns requested scroll and over-scroll positions into flags and listener
 * callbacks. overScrollBy compares the requested position with the scroll range to set bottom and
 * half and to fire scrollViewListener and scrollListener. onScrollChanged sets doBottom and fires
 * scrollBottomListener2 once the viewport reaches the end of the content. dispatchTouchEvent
 * records where the finger went down, and onTouchEvent uses that with bottomTriggered to fire
 * scrollBottomListener when the finger drags upward after an over-scroll has reached the end.
 */
package com.teldero.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 一直滚动的scroll
 */
@SuppressLint("NewApi")
public class DetailScrollView extends ScrollView {
	/**
	 * Y of the last ACTION_DOWN in view-local pixels; it is the baseline for the 50 px upward-drag
	 * check in onTouchEvent.
	 */
	private double touchDownY;
	boolean bottom;//滑到底边的标识
	boolean half;//滑到安全区域的标识
	/**
	 * Only onScrollChanged sets it to true here; clearing it is left to setIsDoBottom.
	 */
	boolean doBottom;// 滚动到底部时置为true
	

    /**
     * Fired from overScrollBy each time the requested position reaches or passes the end of the
     * scroll range.
     */
    private ScrollListener scrollViewListener = null;
	
	public ScrollListener getScrollViewListener() {
        return scrollViewListener;
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    
    
    /**
     * Fired from onScrollChanged on every scroll change whose viewport bottom is at or past the
     * content end, so it can fire repeatedly while scrolling there.
     */
    private ScrollListener scrollBottomListener2 = null;

	public boolean isBottom() {
		return bottom;
	}

	public void setBottom(boolean bottom) {
		this.bottom = bottom;
	}
	
	public ScrollListener getScrollBottomListener2() {
		return scrollBottomListener2;
	}

	public void setScrollBottomListener2(ScrollListener scrollBottomListener2) {
		this.scrollBottomListener2 = scrollBottomListener2;
	}

	public boolean isDoBottom() {
		return doBottom;
	}

	public void setIsDoBottom(boolean doBottom) {
		this.doBottom = doBottom;
	}

	public boolean isHalf() {
		return half;
	}

	public void setHalf(boolean half) {
		this.half = half;
	}
    
    public interface ScrollListener {
        void onScrollBottom1();
    }

	public interface OnScrollBottomListener {
		void onScrollBottom();
	}

	public interface OnOverScrollListener {
		void onScrollTop();
		void onOverScrollChange(int deltaX, int deltaY,
				int scrollX, int scrollY,
				int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY,
				boolean isTouchEvent);
	}

	public OnScrollBottomListener getScrollBottomListener() {
		return scrollBottomListener;
	}

	public void setScrollBottomListener(
			OnScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}
	
	public OnOverScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(OnOverScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	OnScrollBottomListener scrollBottomListener;
	
	OnOverScrollListener scrollListener;

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		onScrollChangedListener = l;
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener onScrollChangedListener;

	/**
	 * False only while the latest overScrollBy call reached the end; onTouchEvent sets it back to
	 * true after firing, so the callback fires at most once until the end is reached again.
	 */
	private boolean bottomTriggered;

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		
		// Starts each call as not at the end; only the reach-the-end branch below clears it.
		bottomTriggered = true;
		
        // Example: scrollRangeY 2000 and maxOverScrollY 0 give mScrollRange 2000 and tmpu 200,
        // with integer division truncating. An advance of 2100 sets bottom and half, 1400 (at most
        // 1500) clears half, 1600 leaves half as it was, and 150 clears half in the else branch.
        int advance = scrollY + deltaY;
        int mScrollRange = scrollRangeY + maxOverScrollY;
        int tmpu = mScrollRange * 1 / 10;
        // Recomputed on every call, so it stays true only while requests keep reaching the end.
        bottom = false;
        if (advance > tmpu) {
            if (advance >= mScrollRange) {
            	bottomTriggered = false;
                half = true;// 半屏状态= true
                bottom = true;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollBottom1();
                }
            } else if (advance <= mScrollRange - 500) {
                half = false;// 半屏状态= false
            }
            
            // onScrollTop fires whenever advance is past the first tenth of the range, not only
            // near the top.
            if (null != scrollListener) {
        		scrollListener.onScrollTop();
        	}
        } else {
        	half = false;
            
        }
        
        // Reports the raw arguments on every call, whichever branch ran above.
        if (null != scrollListener)
    		scrollListener.onOverScrollChange(deltaX, deltaY, scrollX, scrollY,
    				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        
        
		// None of the flags or callbacks change the arguments, so ScrollView's own scrolling is
		// unaffected.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				
				// Fires when the latest over-scroll reached the end and the finger is now more
				// than 50 px above where it went down.
				if(!bottomTriggered && ev.getY()<(touchDownY-50) && null!=scrollBottomListener){
					bottomTriggered = true;
					scrollBottomListener.onScrollBottom();
				}
				break;
			}
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recorded in dispatchTouchEvent, which sees the down event even when a child ends
				// up handling it.
				touchDownY = ev.getY();
				
				break;
			}
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
		// 底部回调
        int scrollY = t; // 获取垂直方向滚动条的偏移量。
        // Example: t 1200, height 800 and a range of 2000 give 2000 >= 2000, which counts as the
        // bottom; t 1199 does not.
        if (scrollY + getHeight() >= computeVerticalScrollRange()) {
            doBottom = true;
            if (scrollBottomListener2 != null) {
            	scrollBottomListener2.onScrollBottom1();
            }
        }
	}

	/**
	 * Both overrides only delegate to ScrollView.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}

}
