/*
 * Lets the user move channels between two grids: their own channels in a DragGrid and the
 * remaining channels in a second grid. The isNewsForum intent extra decides whether ChannelManage
 * or ForumChannelManage loads and stores both lists through the app's SQL helper. Tapping an item
 * snapshots it as an image and adds the item to the opposite adapter with setVisible(false). Fifty
 * milliseconds later a runnable takes over the move, which animateToChannel performs on a
 * full-screen overlay over the decor view. Back rewrites both stored lists and returns result code
 * 10 when the user list changed.
 */
package com.teldero;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.a.OtherChannelAdapter;
import com.teldero.a.UserChannelAdapter;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.view.MainActivity;
import com.teldero.bean.ChannelItem;
import com.teldero.bean.ChannelManage;
import com.teldero.bean.ForumChannelManage;
import com.teldero.view.DragGrid;
import com.teldero.view.OtherGridView;

import java.util.ArrayList;

public class ChannelActivity extends BaseActivity implements
		OnItemClickListener {
	public static String TAG = "ChannelActivity";
	UserChannelAdapter userChannelAdapter;
	OtherChannelAdapter otherChannelAdapter;
	/**
	 * True selects ChannelManage; false, which is also the extra's default, selects
	 * ForumChannelManage.
	 */
	boolean isNewsForum;
	DragGrid userGrid;
	OtherGridView otherGrid;
	ArrayList<ChannelItem> otherChannels = new ArrayList();
	ArrayList<ChannelItem> userChannels = new ArrayList();

	/**
	 * Checked by onItemClick, which ignores taps while it is true.
	 */
	boolean isAnimating = false;

	/**
	 * Adds the view to the overlay and then positions it by margins; -2 means wrap_content. For
	 * example, location {120, 340} puts the view's top-left 120 px from the left and 340 px from
	 * the top of the overlay.
	 */
	private View addViewAt(ViewGroup paramViewGroup, View paramView,
			int[] location) {
		int leftMargin = location[0];
		int topMargin = location[1];
		paramViewGroup.addView(paramView);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		localLayoutParams.leftMargin = leftMargin;
		localLayoutParams.topMargin = topMargin;
		paramView.setLayoutParams(localLayoutParams);
		return paramView;
	}

	/**
	 * Drops any stale cache, renders a fresh one and copies it into a new Bitmap before disabling
	 * caching, because disabling it destroys the cached bitmap.
	 */
	private ImageView createDragImage(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

	/**
	 * Places the view at its current window position in a new overlay, then translates it from
	 * startLocation to endLocation over 300 ms. With fillAfter false it does not stay at the end,
	 * and MoveAnimationListener receives the overlay, the view and the grid.
	 */
	final void animateToChannel(View paramView, int[] startLocation,
			int[] endLocation, final ChannelItem paramChannelItem,
			final GridView grid) {
		int[] arrayOfInt = new int[2];
		paramView.getLocationInWindow(arrayOfInt);
		final ViewGroup viewGroup = createOverlayLayout();
		final View view = addViewAt(viewGroup, paramView, arrayOfInt);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		translateAnimation.setDuration(300L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(translateAnimation);
		view.startAnimation(animationSet);
		animationSet.setAnimationListener(new MoveAnimationListener(this, viewGroup,view, grid));
	}

	/**
	 * Both lists come from the manager chosen by isNewsForum, and the casts require it to return
	 * ArrayLists. One click listener then serves both grids.
	 */
	private void loadChannels() {
		if (isNewsForum) {
			this.userChannels = ((ArrayList) ChannelManage.getManage(
					AppApplication.getApp().getSQLHelper()).getUserChannel());
			this.otherChannels = ((ArrayList) ChannelManage.getManage(
					AppApplication.getApp().getSQLHelper()).getOtherChannel());
		} else {
			this.userChannels = ((ArrayList) ForumChannelManage.getManage(
					AppApplication.getApp().getSQLHelper()).getUserChannel());
			this.otherChannels = ((ArrayList) ForumChannelManage.getManage(
					AppApplication.getApp().getSQLHelper()).getOtherChannel());
		}
		this.userChannelAdapter = new UserChannelAdapter(this, userChannels);
		this.userGrid.setAdapter(this.userChannelAdapter);
		this.otherChannelAdapter = new OtherChannelAdapter(this, otherChannels);
		this.otherGrid.setAdapter(this.otherChannelAdapter);
		this.otherGrid.setOnItemClickListener(this);
		this.userGrid.setOnItemClickListener(this);
	}

	private void initGrids() {
		this.userGrid = ((DragGrid) findViewById(R.id.userGridView));
		this.otherGrid = ((OtherGridView) findViewById(R.id.otherGridView));
	}

	/**
	 * -1 means match_parent, so the overlay covers the whole decor view and animated copies can
	 * travel across both grids.
	 */
	private ViewGroup createOverlayLayout() {
		ViewGroup localViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout localLinearLayout = new LinearLayout(this);
		localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		localViewGroup.addView(localLinearLayout);
		return localLinearLayout;
	}

	/**
	 * Deletes all stored channels first, then writes the user list and the other list from the
	 * adapters' current contents, so old rows do not mix with the new ones.
	 */
	private void saveChannels() {

		if (isNewsForum) {
			ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
					.deleteAllChannel();
			ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
					.saveUserChannel(userChannelAdapter.getChannnelLst());
			ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
					.saveOtherChannel(otherChannelAdapter.getChannnelLst());
		} else {
			ForumChannelManage.getManage(AppApplication.getApp().getSQLHelper())
					.deleteAllChannel();
			ForumChannelManage.getManage(AppApplication.getApp().getSQLHelper())
					.saveUserChannel(userChannelAdapter.getChannnelLst());
			ForumChannelManage.getManage(AppApplication.getApp().getSQLHelper())
					.saveOtherChannel(otherChannelAdapter.getChannnelLst());
		}

	}

	/**
	 * Channels are saved on every back press. Only a changed user list leads to result 10 with the
	 * slide-down transition; otherwise the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		saveChannels();
		if (userChannelAdapter.isListChanged()) {
			Intent refresh = new Intent(getApplicationContext(), MainActivity.class);
			setResult(10, refresh);
			finish();
			overridePendingTransition(R.anim.slide_down_in_c, R.anim.slide_down_out_c);
			Log.d(TAG, "数据发生改变");
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_channel);
		setNeedBackGesture(true);
		// Must be read before loadChannels, which picks the manager from it.
		isNewsForum = getIntent().getBooleanExtra("isNewsForum", false);
		initGrids();
		loadChannels();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {
		if (isAnimating)
			return;
		switch (parent.getId()) {
		case R.id.userGridView:
			// 点击我的频道项，移到其他频道（前两项不可移动）
			if (position == 0 || position == 1)
				break;
			// The snapshot is taken from the tapped cell, and its text's window position becomes
			// the animation start.
			ImageView dragImageView = createDragImage(clickedView);
			if (dragImageView == null)
				break;
			TextView channelTextView = (TextView) clickedView
					.findViewById(R.id.text_item);
			int[] paramArrayOfInt3 = new int[2];
			channelTextView.getLocationInWindow(paramArrayOfInt3);
			final ChannelItem channelItem = ((UserChannelAdapter) parent
					.getAdapter()).getItem(position);
			// The item is added to the other grid's adapter with setVisible(false) first.
			// MoveToOtherRunnable runs 50 ms later with the image, start position, item and
			// original position.
			otherChannelAdapter.setVisible(false);
			otherChannelAdapter.addItem(channelItem);
			new Handler().postDelayed(new MoveToOtherRunnable(this, dragImageView,
					paramArrayOfInt3, channelItem, position), 50L);
			break;
		case R.id.otherGridView:
			// 点击其他频道项，移到我的频道
			ImageView dragImageView2 = createDragImage(clickedView);
			if (dragImageView2 == null)
				break;
			TextView channelTextView2 = (TextView) clickedView
					.findViewById(R.id.text_item);
			int[] paramArrayOfInt2 = new int[2];
			channelTextView2.getLocationInWindow(paramArrayOfInt2);
			final ChannelItem channelItem2 = ((OtherChannelAdapter) parent
					.getAdapter()).getItem(position);
			// Mirrors the user-grid case without any position restriction; MoveToUserRunnable
			// handles the move after 50 ms.
			userChannelAdapter.setVisible(false);
			userChannelAdapter.addItem(channelItem2);
			new Handler().postDelayed(new MoveToUserRunnable(this, dragImageView2,
					paramArrayOfInt2, channelItem2, position), 50L);
			break;
		}
	}

}
