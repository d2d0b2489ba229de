/*
 * Shows three game ranking lists as swipeable pages under a title indicator. Each page is a
 * GameRankListFragment given its own data type, 1 to 3. Titles and fragments are matched by index.
 * Swiping updates the indicator through the page-change callbacks, and tapping a title moves the
 * pager. An image button in the title bar opens GameDownloadActivity.
 */
package com.teldero.view.gamenew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.view.game.GameRankListFragment;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;

import java.util.ArrayList;

public class GameRankActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private SimpleViewPagerIndicator indicator;
	private ViewPager viewPager;
	/**
	 * Index i names the fragment added i-th in initFragments; the two orders must stay in step.
	 */
	private String[] pageTitles = new String[] { "流行榜", "新品榜", "月度榜" };
	private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
	private GameRankListFragment dailyRankFragment;
	private GameRankListFragment newRankFragment;
	private GameRankListFragment monthRankFragment;
	private ImageView downloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rank);
		setTitleText("游戏排行");
		// Views must be found before initFragments, which runs inside this call and uses the pager
		// and indicator.
		initViews11();
		initExtras();
	}

	private void initViews11() {

		downloadButton = (ImageView) findViewById(R.id.image_title_right);

		downloadButton.setVisibility(View.VISIBLE);

		// The right-hand title image is shown with the download icon and opens the download list.
		downloadButton.setImageResource(R.drawable.game_ranking_download);

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(activity,
						GameDownloadActivity.class));
			}
		});
		indicator = (SimpleViewPagerIndicator) findViewById(R.id.simpleIndicator);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator
				.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener() {

					@Override
					public void onClick(int index) {
						// Moving the pager fires onPageSelected, which then highlights the tapped
						// title.
						viewPager.setCurrentItem(index);
					}
				});
		initFragments();

	}

	private void initFragments() {
		dailyRankFragment = new GameRankListFragment();
		// Data types 1, 2 and 3 pair with the first, second and third titles; the fragment decides
		// what each type loads.
		dailyRankFragment.setDataType(1);
		newRankFragment = new GameRankListFragment();
		newRankFragment.setDataType(2);
		monthRankFragment = new GameRankListFragment();
		monthRankFragment.setDataType(3);

		pageFragments.add(dailyRankFragment);
		pageFragments.add(newRankFragment);
		pageFragments.add(monthRankFragment);

		FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(
				getSupportFragmentManager(), pageFragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// The listener is added after the first page is set, so the first title is highlighted by
		// the direct pageSelect(0) call below instead.
		viewPager.addOnPageChangeListener(this);

		indicator.setmTextSize(14);
		indicator.setTitles(pageTitles);

		indicator.pageSelect(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Passes the page index and the scroll fraction through, so the indicator can follow a
		// swipe as it happens.
		indicator.scroll(arg0, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the highlighted title matched to the page the pager settles on.
		indicator.pageSelect(arg0);
	}

	private void initExtras() {
	}

}
