/*
 * Shows the signed-in user's shop orders as five swipeable pages (all orders plus four status
 * filters), kept in step with a radio-button tab row and a scrolling indicator. The pager and the
 * radio group drive each other: a swipe checks the matching button, and a checked button moves the
 * pager. A shared MineOrderManager singleton is asked for the pending-order counts, is given the
 * four count TextViews, and has its text binding switched to match the visible page. Results
 * coming back from order screens are forwarded to the fragment on the current page.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.shop.adapter.ShoppingFragmentPagerAdapter;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.shop.fragment.ShoppingOrderListFragment;
import com.teldero.view.user.UserPageFragment;
import com.teldero.view.user.homepage.customview.SimpleIndicator;

import java.util.ArrayList;

/**
 * 商品订单列表页面
 * 
 */
public class ShoppingOrderListActvity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/** 页面头部右侧文字 */
	private TextView pageHeadFunction;

	private ViewPager viewPager;

	/**
	 * Page to open first, read from the launching intent; 0 (all orders) when the extra is absent.
	 */
	private int startPosition;

	/**
	 * Holds five fragments in page order, so a pager index doubles as an index into this list.
	 */
	private ArrayList<ShoppingOrderListFragment> fragments;

	private RadioGroup radioGroup;

	private RelativeLayout noLoginLayout;

	/** 页面头部的标题文字 */
	private TextView pageHeadTitle;

	private SimpleIndicator indicator;

	/**
	 * Shared singleton instance: the views it is handed here are released again in onDestroy.
	 */
	private MineOrderManager shopDataManager;

	/**
	 * Count labels for the four status tabs, passed to the manager in this order: pay, ship,
	 * receive, review.
	 */
	private TextView pendingPayText;
	private TextView pendingShipText;
	private TextView pendingReceiveText;
	private TextView pendingReviewText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		startPosition = getIntent().getIntExtra(
				UserPageFragment.orderTypeKey, 0);
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);

		pageHeadFunction = (TextView) findViewById(R.id.page_head_function);
		pageHeadFunction.setVisibility(View.VISIBLE);
		pageHeadFunction.setText("退换货说明");
		pageHeadFunction.setOnClickListener(this);

		noLoginLayout = (RelativeLayout) findViewById(R.id.re_nologin);
		pageHeadTitle = (TextView) findViewById(R.id.page_head_title);
		pageHeadTitle.setText("我的订单");
		indicator = (SimpleIndicator) findViewById(R.id.shoplist_indicator);
		// Five positions, matching the five fragments and the five radio buttons.
		indicator.setIndicatorCount(5);

		pendingPayText = (TextView) findViewById(R.id.daifukuan_msg_order);
		pendingShipText = (TextView) findViewById(R.id.daifahuo_msg_order);
		pendingReceiveText = (TextView) findViewById(R.id.daishouhuo_msg_order);
		pendingReviewText = (TextView) findViewById(R.id.daipingjia_msg_order);

		shopDataManager = MineOrderManager.getInstance();
		shopDataManager.requestShopMsg();
		shopDataManager.setViewInOrder(pendingPayText, pendingShipText,
				pendingReceiveText, pendingReviewText);

		fragments = new ArrayList<ShoppingOrderListFragment>();
		// Builds one fragment per page; index i becomes its order-status argument, so page 0 gets
		// status 0 and page 4 gets status 4.
		for (int i = 0; i <= 4; i++) {
			ShoppingOrderListFragment fragment = new ShoppingOrderListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(ShoppingOrderListFragment.ORDER_STATUS_KEY, i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		ShoppingFragmentPagerAdapter pagerAdapter = new ShoppingFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(startPosition);
		// The first bind passes false with -1; the second binds the counter for the start page.
		shopDataManager.bindDataWithTextOrder(false, -1);
		// Page index minus one gives the counter index, so start page 3 binds counter 2, and page
		// 0 passes -1.
		shopDataManager.bindDataWithTextOrder(true, startPosition - 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the setViewInOrder registration made in initViews on the same singleton.
		MineOrderManager.getInstance().clearTextViewOrder();
		if (fragments != null) {
			fragments = null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The flag is cleared while a page scrolls, unless the pager's current item is the first
		// page.
		AppConstants.isPageSettled = false;
		if (viewPager.getCurrentItem() == 0)
			AppConstants.isPageSettled = true;
		indicator.scroll(arg0, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {
		bindOrderTextForPage(arg0);
		AppConstants.isPageSettled = true;
		// Checks only the radio button whose child index equals the selected page, so the group's
		// first five children must be RadioButtons in page order. Checking it fires
		// onCheckedChanged, which asks for the page already shown.
		for (int i = 0; i < 5; i++) {
			if (arg0 == i) {
				RadioButton but = (RadioButton) radioGroup.getChildAt(i);
				but.setChecked(true);
				but.invalidate();
				but.requestLayout();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Maps each button id to its page; only the four status pages rebind the count text, and
		// the all-orders page leaves it as is.
		if (arg1 == R.id.radio_allorder) {
			viewPager.setCurrentItem(0);
		} else if (arg1 == R.id.radio_nopay) {
			viewPager.setCurrentItem(1);
			bindOrderTextForPage(1);
		} else if (arg1 == R.id.radio_nosend) {
			viewPager.setCurrentItem(2);
			bindOrderTextForPage(2);
		} else if (arg1 == R.id.radio_noreceive) {
			viewPager.setCurrentItem(3);
			bindOrderTextForPage(3);
		} else if (arg1 == R.id.radio_nocomment) {
			viewPager.setCurrentItem(4);
			bindOrderTextForPage(4);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.page_head_function) {
			// Builds a news entity carrying the return-policy page and an attribute tag, then
			// opens it in the details screen passed as a serializable extra.
			NewsEntity entity = new NewsEntity();
			entity.getOtherData().setUrl(
					"http://static.shopapp.example/static/shop/return_policy.html");
			entity.setNewsAttribute("is_tuihuo");

			Intent intent = new Intent(activity, PayDetailsActivity.class);
			intent.putExtra("news", entity);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1001 to 1004 are checked first, whatever the request code. The last two
		// branches test the request code, so they run only when none of those result codes
		// matched.
		if (resultCode == 1001) {
			fragments.get(viewPager.getCurrentItem()).onCancleSuccess();
		} else if (resultCode == 1002) {
			fragments.get(viewPager.getCurrentItem()).onDeleteSuccess();
		} else if (resultCode == 1003) {
			fragments.get(viewPager.getCurrentItem()).onPaySuccess();
		} else if (resultCode == 1004) {
			fragments.get(viewPager.getCurrentItem()).onAllPingjiaSuccess();
		} else if (requestCode == 1003 && resultCode == RESULT_OK) {
			fragments.get(viewPager.getCurrentItem()).onPaySuccess();
		} else if (requestCode == 1005) {
			fragments.get(viewPager.getCurrentItem()).onConfirmSuccess();
		}
	}

	/**
	 * Maps pages 1 to 4 onto counter indexes 0 to 3; page 0 and any other value bind nothing.
	 */
	private void bindOrderTextForPage(int position) {
		switch (position) {
		case 1:
			shopDataManager.bindDataWithTextOrder(true, 0);
			break;
		case 2:
			shopDataManager.bindDataWithTextOrder(true, 1);
			break;
		case 3:
			shopDataManager.bindDataWithTextOrder(true, 2);
			break;
		case 4:
			shopDataManager.bindDataWithTextOrder(true, 3);
			break;
		}
	}
}
