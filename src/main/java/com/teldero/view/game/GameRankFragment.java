/*
 * Hosts a three-tab game ranking screen: a ViewPager of three GameRankListFragment pages, each
 * asked for a different ranking type, kept in step with a SimpleViewPagerIndicator title strip.
 * The view is built once in onCreateView, which runs initViews, and initViews then calls
 * setupPager. The two widgets steer each other: tapping an indicator title moves the pager, and
 * the pager's scroll and selection events move the indicator.
 */
package com.teldero.view.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.app.R;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;

import java.util.ArrayList;

/**
 * <p>
 * Title: 新游排行Fragment
 * </p>
 */
public class GameRankFragment extends Fragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    //三个Fragment
    private GameRankListFragment popularFragment, newFragment, monthlyFragment;
    /**
     * Pages in pager order; the page at index i pairs with titles[i].
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    //功能view
    private View rootView;
    private SimpleViewPagerIndicator indicator;
    private ViewPager viewPager;

    /**
     * Indicator titles, in the same order as the pages added in setupPager, which use data types
     * 1, 2 and 3.
     */
    private String[] titles = new String[]{"流行榜", "新品榜", "月度榜"};
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so if the fragment's view is created again the
        // same view is returned and the pages and listeners are not set up a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gamerank_main, null);
            initViews();
            bindListeners();
        }
        return rootView;
    }

    private void initViews() {
        indicator = (SimpleViewPagerIndicator) rootView.findViewById(R.id.simpleIndicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        setupPager();
    }

    private void bindListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    private void setupPager() {
        popularFragment = new GameRankListFragment();
        popularFragment.setDataType(1);
        newFragment = new GameRankListFragment();
        newFragment.setDataType(2);
        monthlyFragment = new GameRankListFragment();
        monthlyFragment.setDataType(3);
        fragments.add(popularFragment);
        fragments.add(newFragment);
        fragments.add(monthlyFragment);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so no selection callback reaches the
        // indicator for the starting page; pageSelect(0) below highlights it directly.
        viewPager.addOnPageChangeListener(this);
        indicator.setmTextSize(14);
        indicator.setTitles(titles);
        indicator.pageSelect(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Forwards the page index and the 0 to 1 offset toward the next page, so the indicator
        // moves while the user drags.
        indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int arg0) {
        indicator.pageSelect(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


}
