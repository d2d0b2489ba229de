/*
 * Lets the user move news channels between a draggable grid of their own channels and a grid of
 * the remaining channels by tapping a cell. A tap takes a bitmap snapshot of the cell and adds the
 * channel to the target adapter with setVisible(false). After a 50 ms delay, the snapshot is
 * animated from the tapped cell to the target grid's last visible cell on an overlay added to the
 * window's decor view. When the animation ends, the target adapter is shown again and the source
 * adapter drops the item it marked. On back, a changed user list finishes the screen with
 * RESULT_OK.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.adapter.ChannelAdapter;
import com.teldero.adapter.UserChannelAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ChannelItem;
import com.teldero.bean.ChannelManage;
import com.teldero.customview.DragGrid;
import com.teldero.customview.OtherGridView;
import com.teldero.view.MainActivity;

import java.util.ArrayList;

/**
 * 频道管理页面
 */
public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private OtherGridView otherGridView;
	/** 用户栏目对应的适配器，可以拖动 */
	UserChannelAdapter userAdapter;
	/** 其它栏目对应的适配器 */
	ChannelAdapter otherAdapter;
	/**
	 * The working list behind the "other" grid; addAll copies the default entries into a separate
	 * list, so later adds and removes change only this list.
	 */
	ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
	ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
	private DragGrid userGridView;
	/**
	 * Set true when a move animation starts and false when it ends; onItemClick ignores taps while
	 * it is true.
	 */
	boolean animating = false;
	boolean isNewsForum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		isNewsForum = getIntent().getBooleanExtra("isNewsForum", false);
		// Copies of the news channels the home page shows, so moving one leaves the defaults alone.
		userChannels.addAll(ChannelManage.getManage().getUserChannel());
		otherChannels.addAll(ChannelManage.defaultOtherChannels);
		findViews();
		initAdapters();
	}

	private void initAdapters() {
		userAdapter = new UserChannelAdapter(this, userChannels);
		userGridView.setAdapter(userAdapter);
		otherAdapter = new ChannelAdapter(this, otherChannels);
		otherGridView.setAdapter(otherAdapter);
		// 设置GRIDVIEW的ITEM的点击监听
		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);
	}

	/** 查找控件 */
	private void findViews() {
		((TextView) findViewById(R.id.textView_apptitle)).setText(getResources().getString(R.string.channelactivity_pdmanager));
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Only one snapshot flight at a time, so the two adapters' pending hide and remove state
		// is not overwritten by a second tap.
		if (animating){return ;}
		switch (parent.getId()) {
		case R.id.userGridView:

			// position为 0，1 的不可以进行任何操作
			if (position != 0 && position != 1) {
				final ImageView moveImageView = createItemSnapshot(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final ChannelItem channel = ((UserChannelAdapter) parent.getAdapter()).getItem(position);
					// The target adapter is switched back with setVisible(true) in onAnimationEnd,
					// so its new entry appears only once the snapshot lands.
					otherAdapter.setVisible(false);
					otherAdapter.addItem(channel);
					// The 50 ms delay lets the target grid lay out the added cell, so its last
					// visible child has a window position to fly to; any exception there is caught
					// and ignored.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								int[] endLocation = new int[2];
								otherGridView.getChildAt(otherGridView.getLastVisiblePosition())
										.getLocationInWindow(endLocation);
								animateItemMove(moveImageView, startLocation, endLocation, channel, userGridView);
								// This only marks the source item; userAdapter.remove() in
								// onAnimationEnd takes it out after the flight.
								userAdapter.setRemove(position);
							} catch (Exception e) {
							}
						}
					}, 50L);
				}
			}
			break;
		case R.id.otherGridView:
			final ImageView moveImageView = createItemSnapshot(view);
			if (moveImageView != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final ChannelItem channel = ((ChannelAdapter) parent.getAdapter()).getItem(position);
				userAdapter.setVisible(false);
				userAdapter.addItem(channel);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							int[] endLocation = new int[2];
							userGridView.getChildAt(userGridView.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							animateItemMove(moveImageView, startLocation, endLocation, channel, otherGridView);
							otherAdapter.setRemove(position);
						} catch (Exception e) {
						}
					}
				}, 50L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The TranslateAnimation treats the start and end window coordinates as offsets from where the
	 * snapshot is laid out on the overlay, and moves it between them in 300 ms.
	 */
	private void animateItemMove(final View moveImageView, int[] startLocation, int[] endLocation,
			final ChannelItem channel, final GridView clickGridView) {
		int[] location = new int[2];
		moveImageView.getLocationInWindow(location);
		final ViewGroup moveViewGroup = createOverlayLayer();
		final View mMoveView = placeViewAt(moveViewGroup, moveImageView, location);
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// The snapshot does not stay at the end point, because onAnimationEnd removes it from the
		// overlay.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				moveViewGroup.removeView(mMoveView);
				// The clicked grid gives the direction: userGridView is the DragGrid, so a move
				// out of it reveals the other adapter and removes the item from the user adapter,
				// and the reverse holds for otherGridView.
				if (clickGridView instanceof DragGrid) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				animating = false;
			}
		});
	}

	/**
	 * The view is added first and then positioned by LinearLayout margins, which take effect
	 * because the overlay from createOverlayLayer is a LinearLayout.
	 */
	private View placeViewAt(ViewGroup viewGroup, final View sourceView, int[] location) {
		final int x = location[0];
		final int y = location[1];
		viewGroup.addView(sourceView);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		sourceView.setLayoutParams(mLayoutParams);
		return sourceView;
	}

	/** 创建动画层 */
	private ViewGroup createOverlayLayer() {
		// A full-size LinearLayout is added on top of the decor view so that the snapshot can move
		// across both grids; each move adds a new layer.
		ViewGroup mContentView = (ViewGroup) getWindow().getDecorView();
		LinearLayout mLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mLinearLayout.setLayoutParams(mLayoutParams);
		mContentView.addView(mLinearLayout);
		return mLinearLayout;
	}

	/** 获取移动的VIEW，放入对象中 */
	private ImageView createItemSnapshot(View cell) {
		// The cache is destroyed and then rebuilt, so the bitmap shows the cell as it looks now;
		// caching is turned off once the bitmap is taken.
		cell.destroyDrawingCache();
		cell.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(cell.getDrawingCache());
		cell.setDrawingCacheEnabled(false);

		ImageView mImageView = new ImageView(this);
		mImageView.setImageBitmap(bitmap);
		return mImageView;
	}

	/**
	 * A changed user list makes back finish the screen with RESULT_OK and a slide-out transition;
	 * an unchanged list takes the default back path without setting a result.
	 */
	@Override
	public void onBackPressed() {
		prepareExit();
		if (userAdapter.isListChanged()) {
			setResult(RESULT_OK, new Intent(getApplicationContext(), MainActivity.class));
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		} else {
			super.onBackPressed();
		}
	}

	private void prepareExit() {
	}

}
