/*
 * Hosts the login screen as a ViewPager with a sliding tab strip, with a login fragment on page 0.
 * The page change listener keeps currentPage and the title bar labels in step with the visible
 * page. Tapping the right label moves between pages and, when it does not show the login label,
 * also opens the registration activity with a slide-in transition. The title bar back view and the
 * hardware back key both report a cancelled login to the SDK listener. They then return to page 0
 * from page 1, or otherwise close the screen.
 */
package com.velbenix.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
import com.velbenix.account.adapter.LoginAndRegisterViewPagerAdapter;
import com.velbenix.account.fragment.LoginFragment;
import com.velbenix.account.widget.PagerSlidingTab;

import java.util.ArrayList;
import java.util.List;

public class LoginAndRegisterActivity extends BaseActivity {
	private ViewPager viewPager;
	private PagerSlidingTab slidingTab;
	private LoginAndRegisterViewPagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	/**
	 * Updated only by onPageSelected; the back handling reads it to decide between changing page
	 * and finishing.
	 */
	private int currentPage = 0;
	private Animation titleInAnimation, titleOutAnimation;

	@Override
	protected void initView(View contentView) {
		setMiddleTitle(R.string.com_sina_weibo_sdk_login);
		setRightTitle(R.string.regist);
		titleInAnimation = AnimationUtils.loadAnimation(this, R.anim.textview_big);
		titleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.textview_sm);
		setContentLayout(R.layout.activity_login_and_register);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		slidingTab = (PagerSlidingTab) findViewById(R.id.pagerSlidingTab);
		fragments = new ArrayList<Fragment>();
		fragments.add(LoginFragment.newInstance("\u767b\u5f55", viewPager));
		pagerAdapter = new LoginAndRegisterViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		slidingTab.setViewPager(viewPager);
		leftBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancellation is reported even when back only returns to page 0.
				AccountSdk.getInstance(LoginAndRegisterActivity.this).getVelbenixAccountLoginListener().onLoginCancel();
				if (LoginAndRegisterActivity.this.currentPage == 1) {
					viewPager.setCurrentItem(0, true);
					return;
				}
				LoginAndRegisterActivity.this.finish();
			}
		});
		middleTitleView.startAnimation(titleInAnimation);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Page 0 shows the login title with the register label on the right; any other
				// page swaps the two.
				if (arg0 == 0) {
					setMiddleTitle("\u767b\u5f55");
					setRightTitle("\u6ce8\u518c");
				} else {
					setMiddleTitle("\u6ce8\u518c");
					setRightTitle("\u767b\u5f55");
				}
				// Recorded after the titles change so back handling knows which page is visible.
				currentPage = arg0;
			}
		});
		rightTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right label is set by onPageSelected, so its text tells which page the tap
				// should move to.
				if ("登录".equals(rightTitleView.getText().toString())) {
					viewPager.setCurrentItem(0, true);
				} else {
					viewPager.setCurrentItem(1, true);

					startActivity(LoginAndRegisterActivity.this, new Intent(LoginAndRegisterActivity.this,RegistActivity.class));
				}
			}
		});
	}

	/**
	 * An Activity context gets a slide-in-from-right transition; any other context just starts the
	 * intent.
	 */
	private void startActivity(Context context, Intent intent) {
		if ((context instanceof Activity)) {
			Activity activity = (Activity) context;
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			return;
		}
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 handles a held back key only once. The event is consumed in both
		// branches, so the default back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			AccountSdk.getInstance(this).getVelbenixAccountLoginListener().onLoginCancel();
			if (this.currentPage == 1) {
				this.viewPager.setCurrentItem(0, true);
				return true;
			}
			finish();
			return true;
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
