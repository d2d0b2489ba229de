/*
 * Hosts two CircleForumFragment pages in a ViewPager, with a tab indicator kept in step with it,
 * plus buttons to write a new post and to open more circles. The view and both pages are built
 * once and cached in rootView. Pager scroll and selection events move the indicator, and indicator
 * taps move the pager. flushCurrentPage and exchangeData forward refresh requests to the visible
 * page, and onActivityResult routes results back to the pages.
 */
package com.teldero.view.circle.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListFragment;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.SendArticleActivity;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommunityFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewGroup rootView;
    private ViewPager viewPager;
    private SimpleViewPagerIndicator indicator;
    /**
     * Held as a field because onClick calls its gotoMoreCircle, while the other page is only kept
     * inside fragments.
     */
    CircleForumFragment recommendFragment;
    private MainActivity activity;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Titles line up with fragments by index: index 0 is the page built with data type 0, and
     * index 1 is the page built with data type 1.
     */
    private String[] titles = {"推荐", "精华"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the views only on the first call. Later calls return the cached view,
        // so the pages and listeners are created once per fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.community_page_layout, null);
            initViews();
        }
        return rootView;
    }


    private void initViews() {
        ImageView newsDetail_img_more = (ImageView) rootView.findViewById(R.id.newsDetail_img_more);
        newsDetail_img_more.setOnClickListener(this);
        indicator =  rootView.findViewById(R.id.simpleIndicator);
        indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener() {
            @Override
            public void onClick(int index) {
                // Tab 0 and any other tab log different labels under the same event id, then the
                // pager switches to the tapped index.
                if (index == 0) {
                    MobclickAgent.onEvent(activity, "1155", "社区精华");
                } else {
                    MobclickAgent.onEvent(activity, "1155", "社区最新");
                }
                viewPager.setCurrentItem(index);
            }
        });

        viewPager =  rootView.findViewById(R.id.cmunity_viewPager);
        rootView.findViewById(R.id.re_cmunity_sendCard).setOnClickListener(this);
        CircleForumFragment selectFragment = new CircleForumFragment();
        selectFragment.setDataType(1);

        recommendFragment = new CircleForumFragment();
        recommendFragment.setDataType(0);


        fragments.add(recommendFragment);
        fragments.add(selectFragment);
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The pager and the indicator both start on page 0.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);

        indicator.setTitles(titles);
        indicator.pageSelect(0);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a MainActivity, or this cast throws a ClassCastException.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float v, int positionOffsetPixels) {
        // Passes the scroll fraction so the indicator moves along with a swipe, not only when a
        // page settles.
        indicator.scroll(position, v);
    }


    public void doBack(View v) {
        activity.onBackPressed();
    }


    @Override
    public void onPageSelected(int position) {

        if (viewPager.getCurrentItem() == 0) {
        } else if (viewPager.getCurrentItem() == 1) {
        }
        indicator.pageSelect(position);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_cmunity_sendCard:
                MobclickAgent.onEvent(activity, "1155", "底部发帖按钮");
                Intent mIntent = new Intent(activity, SendArticleActivity.class);
                // Request code 110 is the one onActivityResult checks for a finished post.
                mIntent.putExtra("fid", "671");
                activity.startActivityForResult(mIntent, 110);
                activity.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
                break;
            case R.id.newsDetail_img_more:
                MobclickAgent.onEvent(activity, "1155", "社区右边圈子列表");
                if (recommendFragment != null) {
                    recommendFragment.gotoMoreCircle();
                }
                break;
        }
    }


    /**
     * 刷新当前页
     */
    public void flushCurrentPage() {
        if (viewPager == null || fragments == null)
            return;
        // Only a page that is a BaseListFragment receives flushData; any other fragment is left
        // alone.
        if (viewPager.getCurrentItem() >= 0) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof BaseListFragment) {
                ((BaseListFragment) fragment).flushData();
            }
        }
    }

    /**
     * 切换数据
     */
    public void exchangeData() {
        if (viewPager == null || fragments == null)
            return;
        // The index must be above 0, so with the two pages built here only the second page ever
        // receives exchangeData.
        if (viewPager.getCurrentItem() > 0) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof BaseListFragment) {
                ((BaseListFragment) fragment).exchangeData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the post request with result 50000, the pager switches to the first page and hands
        // it the result. Request 2 with RESULT_OK is passed to both pages, which needs two entries
        // in fragments, as initViews always adds.
        if (requestCode == 110 && resultCode == 50000) {
            //切换到新帖
            if (viewPager != null && fragments != null && fragments.size() > 0) {
                viewPager.setCurrentItem(0);
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (viewPager != null && fragments != null && fragments.size() > 0) {
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
                fragments.get(1).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
