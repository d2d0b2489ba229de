/*
 * Shows the images whose URLs come in the intent's "infos" list in a swipeable full-screen pager,
 * starting at the "index" extra. onCreate order matters: initViews creates the pager, counter and
 * empty photoViews list, loadImages fills one PhotoView per URL, and setupAdapter then binds them.
 * Page changes go to ImagePageListener and the save button to ImageCloseListener, both given this
 * activity.
 */
package com.teldero;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.teldero.a.PhotoPagerAdapter;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.g.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class ImageShowActivity extends BaseActivity implements View.OnClickListener {
	HackyViewPager viewPager;
	TextView counterView;
	private ImageView saveButton;
	private List<PhotoView> photoViews;
	ArrayList<String> imageUrls;
	private PhotoPagerAdapter pagerAdapter;
	HttpUtils imageLoader;

	private void loadImages() {
		imageUrls = getIntent().getStringArrayListExtra("infos");
		// The counter starts at the first image, so five URLs show "1/5".
		counterView.setText("1" + "/" + imageUrls.size());
		for (int i = 0; i < imageUrls.size(); i++) {
			PhotoView view = new PhotoView(ImageShowActivity.this);
			// Each view loads asynchronously through the shared big-bitmap loader, with
			// ImageLoadCallback reporting to this activity.
			AppApplication.getBitmapBig().display( view, imageUrls.get(i),new ImageLoadCallback(ImageShowActivity.this));
			photoViews.add(view);
		}
	}

	private void initViews() {
		viewPager = (HackyViewPager) findViewById(R.id.viewPager_image);
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// The pager is measured with unspecified specs, then its height is set to half the screen
		// height, for example 1920 px gives 960.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		viewPager.measure(w, h);
		params.height = (ScreenUtil.getHeightPixels()) / 2;
		viewPager.requestLayout();
		viewPager.invalidate();
		((RelativeLayout) findViewById(R.id.rl)).setOnClickListener(this);
		counterView = (TextView) findViewById(R.id.tv_image_counter);
		saveButton=(ImageView)findViewById(R.id.iv_download);
		photoViews = new ArrayList<PhotoView>();
		viewPager.setOnPageChangeListener(new ImagePageListener(ImageShowActivity.this));
		saveButton.setOnClickListener(new ImageCloseListener(ImageShowActivity.this));
	}

	private void setupAdapter() {
		// With no URLs, no adapter is set and the pager stays empty.
		if (imageUrls == null || imageUrls.size() == 0)
			return;
		pagerAdapter = new PhotoPagerAdapter(photoViews);
		viewPager.setAdapter(pagerAdapter);
		// A missing "index" opens the first image.
		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl:
			// Tapping the root layout behaves like the back key.
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		setNeedBackGesture(true);
		initViews();
		loadImages();
		setupAdapter();
	}
}
