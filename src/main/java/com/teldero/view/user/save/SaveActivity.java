/*
 * Shows the user's saved items in three swipeable pages, one each for articles, posts and
 * galleries, each a SaveListView inside a ViewPager kept in step with a RadioGroup of tabs.
 * Checking a tab reloads that type (1–3) through SaveDateManager.postCollectionData. The results
 * come back through messageHandler, whose msg.what picks the page to fill or to show its empty
 * hint. The header function text switches the current tab in and out of edit mode, and canExit
 * tells the back key to leave edit mode before closing the screen. currentTab is 1-based while
 * pager positions are 0-based, so page index equals currentTab minus one.
 */
package com.teldero.view.user.save;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.teldero.app.R;
import com.teldero.adapter.ViewPagerAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.config.AppConstants;
import com.teldero.customview.SaveListView;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.LoginManager;
import com.teldero.view.user.homepage.customview.SimpleIndicator;

import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Built in initViews before the list views, which each receive it, and before onCreate's first
	 * request.
	 */
	SaveDateManager dataManager;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private TextView headFunctionText;
	private TextView headTitleView;
	private SaveListView articleList, postList, galleryList;
	private RelativeLayout noLoginLayout;
	private List<GDSaveBean> articleData, postData, galleryData;
	private ArrayList<View> pageViews;
	private SimpleIndicator indicator;
	private final String emptyHint = "您还没有收藏";

	/**
	 * This class only reads pageNum, so each request here asks for page 1; per-list paging lives
	 * in each SaveListView's pageIndex.
	 */
	protected int pageNum = 1;
	/**
	 * True while the header shows the save_edit label; false means the back key first leaves edit
	 * mode.
	 */
	private boolean canExit = true;
	/**
	 * Tab type 1–3; the same number is passed to postCollectionData and comes back as msg.what, so
	 * it picks the handler case.
	 */
	private int currentTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		initViews();

		// First load matches currentTab's starting value 1, so the result lands in case 1 of
		// messageHandler.
		dataManager.postCollectionData(1, pageNum,
				messageHandler);
	}

	/**
	 * 描述：初始化视图
	 */
	private void initViews() {
		dataManager = new SaveDateManager(this);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		headFunctionText = (TextView) findViewById(R.id.page_head_function);
		headFunctionText.setVisibility(View.VISIBLE);
		headFunctionText.setOnClickListener(this);
		noLoginLayout = (RelativeLayout) findViewById(R.id.re_nologin);
		headTitleView = (TextView) findViewById(R.id.page_head_title);

		headTitleView.setText(getResources().getString(
				R.string.searchactivity_mycollect));

		indicator = (SimpleIndicator) findViewById(R.id.save_indicator);
		// Three marks, one per page added below.
		indicator.setIndicatorCount(3);
		articleData = new ArrayList<GDSaveBean>();
		postData = new ArrayList<GDSaveBean>();
		galleryData = new ArrayList<GDSaveBean>();

		pageViews = new ArrayList<View>();
		articleList = new SaveListView(this, 1,
				messageHandler, dataManager);
		postList = new SaveListView(this, 2,
				messageHandler, dataManager);
		galleryList = new SaveListView(this, 3,
				messageHandler, dataManager);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		articleList.setLayoutParams(layoutParams);
		postList.setLayoutParams(layoutParams);

		galleryList.setLayoutParams(layoutParams);

		articleList = new SaveListView(this, 1,
				messageHandler, dataManager);
		postList = new SaveListView(this, 2,
				messageHandler, dataManager);
		galleryList = new SaveListView(this, 3,
				messageHandler, dataManager);
		// Pages are added in type order, so pager position i holds the list of type i + 1.
		pageViews.add(articleList);
		pageViews.add(postList);
		pageViews.add(galleryList);
		ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
		// A limit of 3 keeps every page alive offscreen, so lists and edit state survive swiping
		// between tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);

	}

	/**
	 * Receives collection results: msg.what is the tab type and msg.obj the list of saved beans,
	 * which may be null.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ArrayList<GDSaveBean> list = (ArrayList<GDSaveBean>) msg.obj;
			DisplayUtils.removeDuplicate(list);
			switch (msg.what) {
			case 1:
				articleList.loadView.showSuccess();
				articleList.addData(list);
				// An empty result shows the no-data hint only when the list is on page 1; an empty
				// later page (loading more) keeps the rows already shown.
				if (list != null && list.size() > 0) {
					articleList.noDataLayout.setVisibility(View.GONE);
					articleList.pullListView.setVisibility(View.VISIBLE);
				} else {
					if (articleList.pageIndex == 1) {
						articleList.noDataLayout.setVisibility(View.VISIBLE);
						articleList.pullListView.setVisibility(View.GONE);
						articleList.firstTextView.setText("您还没有收藏文章");
						articleList.secondTextView.setText("有很多好文章等您去收藏哦");
					}
				}

				// Ends the pull-to-refresh state whether or not rows arrived.
				if (articleList.pullListView != null) {
					articleList.pullListView.onRefreshComplete();
				}
				break;
			case 2:
				postList.addData(list);
				postList.loadView.showSuccess();
				if (list != null && list.size() > 0) {
					postList.noDataLayout.setVisibility(View.GONE);
					postList.pullListView.setVisibility(View.VISIBLE);
				} else {
					if ( postList.pageIndex == 1) {
						postList.noDataLayout.setVisibility(View.VISIBLE);
						postList.pullListView.setVisibility(View.GONE);
						postList.firstTextView.setText("您还没有收藏帖子");
						postList.secondTextView.setText("有很多好帖子等您去收藏哦");
					}
				}

				if (postList.pullListView != null) {
					postList.pullListView.onRefreshComplete();
				}
				break;
			case 3:
				galleryList.addData(list);
				galleryList.loadView.showSuccess();
				if(list!=null&&list.size()>0){
					galleryList.noDataLayout.setVisibility(View.GONE);
					galleryList.pullListView.setVisibility(View.VISIBLE);
				}else{
					if(galleryList.pageIndex==1){
						galleryList.pullListView.setVisibility(View.GONE);
						galleryList.noDataLayout.setVisibility(View.VISIBLE);
						galleryList.firstTextView.setText("您还没有收藏图库");
						galleryList.secondTextView.setText("有很多好图库等您去收藏哦");
					}
				}
				if (galleryList.pullListView != null) {
					galleryList.pullListView.onRefreshComplete();
				}
				break;
			default:
				break;

			}

		};
	};

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Swipe-back through the global flag is turned off during a drag unless the pager is on
		// page 0, so dragging on later pages moves between tabs instead of closing the screen.
		AppConstants.allowSlideBack = false;
		if (viewPager.getCurrentItem() == 0) {
			AppConstants.allowSlideBack = true;
		}
		indicator.scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Checking the radio button at the new position fires onCheckedChanged, so swiping to a
		// page also reloads that tab from page 1.
		AppConstants.allowSlideBack = true;
		for (int i = 0; i < 3; i++) {
			if (position == i) {
				RadioButton radioButton = (RadioButton) radioGroup
						.getChildAt(i);
				radioButton.setChecked(true);
				radioButton.invalidate();
				radioButton.requestLayout();

			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each branch leaves edit mode on other lists, resets the chosen list to page 1, moves the
		// pager and reloads; for example radio_tuku gives currentTab 3, pager item 2 and a type 3
		// request.
		if (checkedId == R.id.radio_zixun) {
			postList.flushDelete(false);
			postList.setEditStatus(false);
			articleList.pageIndex=1;
			viewPager.setCurrentItem(0);
			currentTab = 1;
			dataManager.postCollectionData(1, pageNum,
					messageHandler);
		} else if (checkedId == R.id.radio_tiezi) {
			articleList.flushDelete(false);
			articleList.setEditStatus(false);
			galleryList.flushDelete(false);
			galleryList.setEditStatus(false);
			postList.pageIndex=1;
			viewPager.setCurrentItem(1);
			currentTab = 2;
			dataManager.postCollectionData(2, pageNum,
					messageHandler);
		} else if (checkedId == R.id.radio_tuku) {
			postList.flushDelete(false);
			postList.setEditStatus(false);
			galleryList.pageIndex=1;
			viewPager.setCurrentItem(2);
			currentTab = 3;
			dataManager.postCollectionData(3, pageNum,
					messageHandler);
		}

		// Brings the header label in line with the new tab's edit state and sets canExit back to
		// true.
		initStatus(currentTab);
	}

	/**
	 * Flips edit mode for the given tab only when its list has data, swapping the header label
	 * between save_edit and myarcriesactivity_ok; a tab with no data leaves the label unchanged.
	 */
	private void toggleEditMode(int type) {
		switch (type) {
		case 1:
			if (articleList.isHasData()) {
				if (articleList.isEditStatus()) {
					headFunctionText.setText(getResources().getString(
							R.string.save_edit));
					articleList.setEditStatus(false);
					articleList.flushDelete(false);
				} else {
					headFunctionText.setText(getResources().getString(
							R.string.myarcriesactivity_ok));
					articleList.setEditStatus(true);
					articleList.flushDelete(true);
				}
			}

			break;
		case 2:
			if (postList.isHasData()) {
				if (postList.isEditStatus()) {
					headFunctionText.setText(getResources().getString(
							R.string.save_edit));
					postList.setEditStatus(false);
					postList.flushDelete(false);
				} else {
					headFunctionText.setText(getResources().getString(
							R.string.myarcriesactivity_ok));
					postList.setEditStatus(true);
					postList.flushDelete(true);
				}
			}

			break;
		case 3:
			if (galleryList.isHasData()) {
				if (galleryList.isEditStatus()) {
					headFunctionText.setText(getResources().getString(
							R.string.save_edit));
					galleryList.setEditStatus(false);
					galleryList.flushDelete(false);
				} else {
					headFunctionText.setText(getResources().getString(
							R.string.myarcriesactivity_ok));
					galleryList.setEditStatus(true);
					galleryList.flushDelete(true);
				}
			}

			break;

		default:
			break;
		}
		// canExit is derived from the label: entering edit mode shows myarcriesactivity_ok, so
		// canExit becomes false and the next back press toggles edit mode off.
		if (getResources().getString(R.string.save_edit).equals(
				headFunctionText.getText())) {
			canExit = true;
		} else {
			canExit = false;
		}
	}

	/**
	 * Sets the header label from the list's current edit status without changing that status, and
	 * applies the matching flushDelete value.
	 */
	public void initStatus(int type) {
		canExit = true;
		switch (type) {
		case 1:
			if (articleList.isEditStatus()) {
				headFunctionText.setText(getResources().getString(
						R.string.myarcriesactivity_ok));
				articleList.flushDelete(true);
			} else {
				headFunctionText.setText(getResources().getString(
						R.string.save_edit));
				articleList.flushDelete(false);
			}
			break;
		case 2:
			if (postList.isEditStatus()) {
				headFunctionText.setText(getResources().getString(
						R.string.myarcriesactivity_ok));
				postList.flushDelete(true);
			} else {
				headFunctionText.setText(getResources().getString(
						R.string.save_edit));
				postList.flushDelete(false);
			}
			break;
		case 3:
			if (galleryList.isEditStatus()) {
				headFunctionText.setText(getResources().getString(
						R.string.myarcriesactivity_ok));
				galleryList.flushDelete(true);
			} else {
				headFunctionText.setText(getResources().getString(
						R.string.save_edit));
				galleryList.flushDelete(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While in edit mode the back key leaves edit mode and is consumed; canExit is forced true
		// so a second press closes the screen even if the toggle did nothing because the list had
		// no data.
		if (keyCode == KeyEvent.KEYCODE_BACK && !canExit) {
			toggleEditMode(currentTab);
			canExit = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_head_function:// 顶部编辑按钮
			toggleEditMode(currentTab);
			break;
		case R.id.text_login:// 登录按钮
			// Starts the login flow through LoginManager.getInstence().
			LoginManager.getInstence().login(this);
			break;
		case R.id.image_cancle:// 关闭登录
			// Only hides the not-logged-in layout; no data is reloaded.
			noLoginLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 99 reloads the tab currently shown, using currentTab as the type and
		// pageNum as the page.
		if (99 == requestCode) {// 刷新当前页
			LogUtils.e(
					"onActivityResult===============currentView==========index:",
					"" + viewPager.getCurrentItem());
			dataManager.postCollectionData(currentTab, pageNum, messageHandler);
		}
	}

}
