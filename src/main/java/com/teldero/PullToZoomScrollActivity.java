/*
 * Sets up a screen whose pull-to-zoom scroll view gets a header sized from the display width, and
 * wires a back control to close the activity.
 */
package com.teldero;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teldero.base.BaseActivity;
import com.teldero.customview.PullToZoomScrollViewEx;

/**
 * Demo class
 */
public class PullToZoomScrollActivity extends BaseActivity {

	private PullToZoomScrollViewEx scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		ScrollView stickView = (ScrollView) scrollView.getRootView();
		
		// llBack is looked up from the window's root view rather than the scroll view, so it can
		// sit anywhere in the window's layout.
		stickView.findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// The header is sized to a 16:9 ratio of the screen width, e.g. 1080 wide gives 607 high.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenHeight = metrics.heightPixels;
		int mScreenWidth = metrics.widthPixels;
		// Dividing by 16.0F keeps the fraction before truncation: 1080 / 16.0F is 67.5, and times
		// 9 gives 607.5.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth,
				(int) (9.0F * (mScreenWidth / 16.0F)));
		scrollView.setHeaderLayoutParams(params);
	}
}
