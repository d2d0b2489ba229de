/*
 * Provides an emoji picker panel that takes the soft keyboard's place below an EditText: a
 * ViewPager with one GridView page per emoji group added through addList, plus an optional
 * RadioGroup of page dots when a dot image id is set. configView and addList must come first,
 * because the pages are built lazily, on the first show or 500 ms after the window gains focus,
 * and are not rebuilt while pages is set. Showing hides the keyboard and reveals the panel 200 ms
 * later; hiding does the reverse at once. Tapping an emoji inserts its tag, drawn as an image, at
 * the cursor.
 */
package com.library.mierviews.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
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

import com.library.mierviews.adapter.EmojiGridAdapter;
import com.library.mierviews.adapter.ViewPagerAdapter;
import com.library.mierviews.bean.BiaoQinList;

import java.util.ArrayList;
import java.util.List;

public class MierBiaoQin extends LinearLayout implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {

	// 每一页显示的表情数据源
	private List<BiaoQinList> biaoQinLists = new ArrayList<BiaoQinList>();
	private EditText msgEditText;
	private View anchorView;
	private int numColumns = 5;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	/**
	 * -1 means no page dots; initLayout and populateViews then skip the RadioGroup.
	 */
	private int selectImgResId = -1;
	/**
	 * Null until populateViews runs; the show paths and the focus handler check it to tell whether
	 * the pages still have to be built.
	 */
	private List<View> pages;

	public MierBiaoQin(Context context) {
		super(context);
	}

	public MierBiaoQin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initLayout(Context context) {
		// Clears any earlier children so that a repeated call does not stack a second pager.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		viewPager = new ViewPager(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		// 底部预留高度
		viewPager.setPadding(0, 20, 0, 20);
		// The pager takes 40% of the screen height, for example 800 pixels on a 2000-pixel screen.
		param.height = (int) (getScreenHeight() / 1000.0f * 400);
		viewPager.setLayoutParams(param);
		viewPager.setOnPageChangeListener(this);
		this.addView(viewPager);
		// Without a dot image, the RadioGroup is never created and stays null.
		if (this.selectImgResId == -1) {
			return;
		}
		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		radioGroup.setGravity(Gravity.CENTER);
		this.addView(radioGroup);
	}

	public void configView(EditText msgEditText, View anchorView) {
		this.msgEditText = msgEditText;
		this.anchorView = anchorView;
	}

	public void configView(EditText msgEditText, View anchorView,
			int numColumns) {
		this.msgEditText = msgEditText;
		this.anchorView = anchorView;
		this.numColumns = numColumns;
	}

	public void configView(EditText msgEditText, View anchorView,
			int numColumns, int selectImgResId) {
		this.msgEditText = msgEditText;
		this.anchorView = anchorView;
		// 每行显示表情个数
		this.numColumns = numColumns;
		// 下标选中图标
		this.selectImgResId = selectImgResId;
	}

	public void addList(List<String> tagList, List<Integer> imgIds) {
		// Each call adds one page; a group whose tags or ids were null gets a null list and is
		// skipped when the pages are built.
		BiaoQinList biaoQinList = new BiaoQinList(tagList, imgIds);
		if (biaoQinLists != null) {
			biaoQinLists.add(biaoQinList);
		} else {
			biaoQinLists = new ArrayList<BiaoQinList>();
			biaoQinLists.add(biaoQinList);
		}
	}

	private InputMethodManager inputMethodManager;

	public void showOrHideView() {
		if (getVisibility() == View.VISIBLE) {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			// The panel hides and the keyboard comes back only when the input method manager
			// reports active; otherwise nothing changes.
			if (inputMethodManager != null && inputMethodManager.isActive()) {
				// 先把笑脸选择布局的限制高度隐藏
				setVisibility(View.GONE);
				inputMethodManager.showSoftInput(msgEditText, 0);
			}
		} else {
			if (pages == null) {
				populateViews();
			}
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if (inputMethodManager != null && inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						msgEditText.getWindowToken(), 0);
				Handler handler = new Handler();
				// The panel becomes visible 200 ms after the keyboard is asked to hide, not at the
				// same moment.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setVisibility(View.VISIBLE);
					}
				}, 200);
			}
		}
	}

	public void showView() {
		if (pages == null) {
			populateViews();
		}
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					msgEditText.getWindowToken(), 0);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setVisibility(View.VISIBLE);
				}
			}, 200);
		}
	}

	public void hideView() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Same condition as in showOrHideView: with an inactive input method, the panel stays
		// visible.
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			setVisibility(View.GONE);
			inputMethodManager.showSoftInput(msgEditText, 0);
		}
	}

	/**
	 * 设置要编辑的EditText
	 * 
	 * @param msgEditText
	 */
	public void setMsgEditView(EditText msgEditText) {
		this.msgEditText = msgEditText;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	/**
	 * 设置标识图片的id
	 * 
	 * @param selectImgResId
	 */
	public void setSelectImgResourceId(int selectImgResId) {
		this.selectImgResId = selectImgResId;
	}

	private void populateViews() {
		if (biaoQinLists == null) {
			return;
		}
		// Builds the pager, and the RadioGroup when a dot image is set, if either is still
		// missing.
		if (viewPager == null || radioGroup == null) {
			initLayout(this.getContext());
		}
		pages = new ArrayList<View>();
		// 初始化放置表情的页面
		for (int i = 0; i < biaoQinLists.size(); i++) {
			BiaoQinList biaoQinList = biaoQinLists.get(i);
			// Skipping a null group means page indexes no longer match indexes into biaoQinLists,
			// but the dots below are numbered by page, so they stay in step.
			if (biaoQinList == null || biaoQinList.getList() == null) {
				continue;
			}
			GridView view = new GridView(getContext());
			view.setNumColumns(numColumns);
			EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(
					biaoQinList.getList(), this.getContext());
			view.setAdapter(emojiGridAdapter);
			view.setOnItemClickListener(this);
			this.pages.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		if (this.selectImgResId != -1) {
			for (int j = 0; j < pages.size(); j++) {
				// 底部滚动效果的圆点
				RadioButton radio = new RadioButton(this.getContext());
				// Radio ids equal page indexes, which lets onPageSelected check the dot by
				// position; the first dot starts checked.
				radio.setId(j);
				radio.setButtonDrawable(this.selectImgResId);
				radio.setPadding(5, 5, 5, 5);
				radioGroup.addView(radio);
				if (j == 0) {
					radioGroup.check(j);
				}
			}
		}
		// 如果anchorView不为空，则高度设为屏幕高度的三分之一
		if (this.anchorView != null) {
			// Needs this view to already have layout params from its parent; the panel then takes
			// a third of the screen height.
			int height = this.getScreenHeight() / 3;
			getLayoutParams().height = height;
			requestLayout();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 当窗口重新获取焦点时重新加载表情菜单
		if (hasFocus) {
			// Builds only once: after populateViews sets pages, later focus changes do nothing.
			if (pages == null) {
				// 查询数据并显示
				Handler handler = new Handler();

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						populateViews();
					}
				}, 500);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// EmojiGridAdapter sets id 100 and the tag holding the emoji's name on each cell's
		// ImageView.
		View v = view.findViewById(100);
		if (v == null) {
			return;
		}
		String msg = (String) v.getTag();
		if (msg != null && msgEditText != null) {
			int curPosition = msgEditText.getSelectionStart();
			Editable edit = msgEditText.getEditableText();
			try {
				edit.insert(curPosition,
						BiaoQinTextView.parserString(msg.toString(),
								this.getContext()));
				// The inserted Spanned keeps the tag's characters under the image span, so
				// advancing by the tag length puts the cursor right after the emoji.
				msgEditText.setSelection(curPosition + msg.toString().length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	@Override
	public void onPageSelected(int position) {
		if (radioGroup != null) {
			// Works because the dot ids were assigned as page indexes.
			radioGroup.check(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
}
