/*
 * Shows three game ranking lists in a swipeable pager, with a title indicator kept in step with
 * it. onCreate sets the layout and title, and initViews then wires the title-bar download icon and
 * the indicator's title clicks before initPager builds the pages, so both views exist before the
 * adapter and listeners are attached. Each page is a GameRankListFragment given setDataType 1, 2
 * or 3. The activity listens to the pager and forwards scroll offsets and selections to the
 * indicator, while title clicks move the pager.
 */
package com.teldero.view.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.view.game.GameRankListFragment;
import com.teldero.view.game.MyGameListActivity;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;

import java.util.ArrayList;

public class GameRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private SimpleViewPagerIndicator indicator;
    /**
     * Tab titles by index; entries 0, 1 and 2 must stay aligned with the fragments added in
     * initPager (data types 1, 2, 3), or the labels will name the wrong list.
     */
    private String[] titles = new String[]{"流行榜", "新品榜", "月度榜"};
    private GameRankListFragment popularFragment;
    private GameRankListFragment newFragment;
    private GameRankListFragment monthFragment;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView rightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rank);
        setTitleText("游戏排行");
        initViews();
        initPlaceholder();
    }

    private void initViews() {
        rightImage = (ImageView) findViewById(R.id.image_title_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.game_ranking_download);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MyGameListActivity.class));
            }
        });
        indicator = (SimpleViewPagerIndicator) findViewById(R.id.simpleIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener() {
            @Override
            public void onClick(int position) {
                // Jumping to page i makes the pager report the selection through onPageSelected,
                // which moves the indicator highlight, so the click handler does not touch the
                // indicator itself.
                viewPager.setCurrentItem(position);
            }
        });
        initPager();
    }

    private void initPager() {
        popularFragment = new GameRankListFragment();
        popularFragment.setDataType(1);
        newFragment = new GameRankListFragment();
        newFragment.setDataType(2);
        monthFragment = new GameRankListFragment();
        monthFragment.setDataType(3);
        fragments.add(popularFragment);
        fragments.add(newFragment);
        fragments.add(monthFragment);
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The page listener is only added on the next line, so selecting page 0 here reports
        // nothing and the first title is highlighted by hand with pageSelect(0).
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        indicator.setmTextSize(14);
        indicator.setTitles(titles);
        indicator.pageSelect(0);
    }

    private void initPlaceholder() {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Forwards the index of the left-hand visible page and the fraction scrolled toward the
        // next one, for example 0 and 0.5 when halfway from the first page to the second.
        indicator.scroll(arg0, arg1);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        indicator.pageSelect(arg0);
    }
}
