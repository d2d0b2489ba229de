/*
 * A vertical panel that takes the soft keyboard's place below a chat-style EditText. Each added
 * BiaoQinList becomes one GridView page in a ViewPager, optionally with a RadioGroup of page
 * indicators. Tapping a cell appends that cell's tagged name to the EditText. configView and
 * addList must be called first, because initData builds the pages only once. That happens either
 * 500 ms after the window gains focus or on the first show. The show and hide methods act only
 * while the input method reports itself active, switching between keyboard and panel.
 */
package com.library.mierviews.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.library.mierviews.adapter.BQAdapter;
import com.library.mierviews.adapter.PagerAdapterImg;
import com.library.mierviews.bean.BiaoQinList;

import java.util.ArrayList;
import java.util.List;

public class MierBiaoQin extends LinearLayout implements AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private List<View> pagerList;
	private View positionView;
	private RadioGroup mGradioGroup;
	private InputMethodManager inputManager;
	private EditText msgEditView;
	/**
	 * One entry per page, in the order addList was called.
	 */
	private List<BiaoQinList> list = new ArrayList<>();
	private int numColumns = 5;
	/**
	 * -1 means no indicator drawable, so no RadioGroup is created.
	 */
	private int selectImg = -1;

	public MierBiaoQin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MierBiaoQin(Context context) {
		super(context);
	}

	private void initView(Context context) {
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		mViewPager = new ViewPager(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mViewPager.setPadding(0, 20, 0, 20);
		// The ViewPager gets 40% of the screen height, so a 2000 px screen gives 800 px.
		params.height = (int) (((float) getScreenHeight() / 1000) * 400);
		mViewPager.setLayoutParams(params);
		mViewPager.setOnPageChangeListener(this);
		addView(mViewPager);
		// Without an indicator image, mGradioGroup stays null and onPageSelected does nothing.
		if (selectImg == -1) {
			return;
		}
		mGradioGroup = new RadioGroup(context);
		mGradioGroup.setOrientation(LinearLayout.HORIZONTAL);
		mGradioGroup.setGravity(Gravity.CENTER);
		addView(mGradioGroup);

	}

	public void configView(EditText msgView, View positionView) {
		this.msgEditView = msgView;
		this.positionView = positionView;
	}

	public void configView(EditText msgView, View positionView, int numColumns) {
		this.msgEditView = msgView;
		this.positionView = positionView;
		this.numColumns = numColumns;
	}

	public void configView(EditText msgView, View positionView, int numColumns,
			int selectImgId) {
		this.msgEditView = msgView;
		this.positionView = positionView;
		this.numColumns = numColumns;
		this.selectImg = selectImgId;
	}

	/**
	 * Lists added after the pages are built are not shown, since every caller of initData checks
	 * that pagerList is still null.
	 */
	public void addList(List<String> names, List<Integer> pics) {
		BiaoQinList bql = new BiaoQinList(names, pics);
		if (list != null) {
			list.add(bql);
		} else {
			list = new ArrayList<>();
			list.add(bql);
		}
	}

	/**
	 * If visible and the input method is active, hides the panel and shows the keyboard. Otherwise
	 * it builds pages if needed, hides the keyboard and makes the panel visible 200 ms later. When
	 * the input method is inactive, visibility is left unchanged.
	 */
	public void showOrHideView() {
		if (getVisibility() == View.VISIBLE) {
			if (inputManager == null) {
				inputManager = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if (inputManager != null && inputManager.isActive()) {
				this.setVisibility(View.GONE);
				inputManager.showSoftInput(msgEditView, 0);
			}

		} else {
			// Pages are built here even when the input method is inactive.
			if (pagerList == null) {
				initData();
			}
			if (inputManager == null) {
				inputManager = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if (inputManager != null && inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(
						msgEditView.getWindowToken(), 0);
				// Visibility is set from a posted Runnable 200 ms after the keyboard hide request,
				// not immediately.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						setVisibility(View.VISIBLE);
					}
				}, 200);
			}
		}
	}

	/**
	 * Same as the hidden branch of showOrHideView, but without checking the current visibility
	 * first.
	 */
	public void showView() {
		if (pagerList == null) {
			initData();
		}
		if (inputManager == null) {
			inputManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (inputManager != null && inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(
					msgEditView.getWindowToken(), 0);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					setVisibility(View.VISIBLE);
				}
			}, 200);
		}
	}

	/**
	 * Same as the visible branch of showOrHideView, but without checking the current visibility.
	 */
	public void hideView() {
		if (inputManager == null) {
			inputManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (inputManager != null && inputManager.isActive()) {
			this.setVisibility(View.GONE);
			inputManager.showSoftInput(msgEditView, 0);
		}
	}

	public void setMsgEditView(EditText editTextView) {
		msgEditView = editTextView;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setSelectImgResourceId(int selectImg) {
		this.selectImg = selectImg;
	}

	/**
	 * Without positionView nothing is built and pagerList stays null, so a later show or focus
	 * change tries again.
	 */
	private void initData() {
		if (list == null) {
			return;
		}
		if (positionView == null) {
			return;
		}
		if (mViewPager == null || mGradioGroup == null) {
			initView(getContext());
		}
		pagerList = new ArrayList<View>();
		BiaoQinList bql;
		GridView gridview;
		for (int i = 0; i < list.size(); i++) {
			bql=list.get(i);
			// Null or empty-constructed lists are skipped, so page indexes can differ from indexes
			// in list.
			if (bql == null||bql.getList()==null) {
				continue;
			}
			gridview = new GridView(getContext());
			gridview.setNumColumns(numColumns);
			BQAdapter adapter = new BQAdapter(bql.getList(), getContext());
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(this);
			pagerList.add(gridview);

		}

		PagerAdapterImg pagerAdapter = new PagerAdapterImg(pagerList);
		mViewPager.setAdapter(pagerAdapter);

		if (selectImg != -1) {
			RadioButton rb;
			for (int i = 0; i < pagerList.size(); i++) {
				rb = new RadioButton(getContext());
				// Each button's id equals its page index, which lets onPageSelected check the
				// button matching the selected page.
				rb.setId(i);
				rb.setButtonDrawable(selectImg);
				rb.setPadding(5, 5, 5, 5);
				mGradioGroup.addView(rb);
				if (i == 0) {
					mGradioGroup.check(i);
				}
			}
		}
		// Sets the panel height to the screen height minus positionView's bottom edge. For
		// example, a 2000 px screen with the view at y 1200 and 100 px tall gives 700. This
		// requires the panel to already have layout params.
		int[] locations = new int[2];
		positionView.getLocationOnScreen(locations);
		float viewOnHg = locations[1] + positionView.getHeight();
		int screenHeight = getScreenHeight();
		int height = (int) (screenHeight - viewOnHg);
		getLayoutParams().height = height;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Runs initData 500 ms after gaining focus. Once pagerList exists, later focus changes do
		// nothing.
		if (hasWindowFocus) {
			if (pagerList == null) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						initData();
					}
				}, 500);

			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		if (mGradioGroup != null) {
			mGradioGroup.check(index);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		// Looks for a child with id 100 and appends its String tag to the EditText. Cells without
		// that child are ignored.
		View view = v.findViewById(100);
		if (view == null) {
			return;
		}
		String name = (String) view.getTag();
		if (name != null && msgEditView != null) {
			msgEditView.append(name);
		}

	}

	private int getScreenHeight() {

		// Full display height in pixels, taken from the default display's metrics.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int heightPixels = displayMetrics.heightPixels;
		return heightPixels;
	}

}
