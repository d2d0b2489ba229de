/*
 * Hosts a two-page ViewPager of HotFourmFragment lists inside CommunityActivity. Around the pager
 * sit a title indicator, three tab labels with underlines, a more-circles button and a post
 * button. Indicator taps, tab taps and swipes all move mViewpager, and the page listener feeds
 * position and offset back to the indicator and the tab highlight so they stay in step.
 * flushCurrentPage, exchangeData and onActivityResult pick a child fragment by page index and pass
 * the call on to it. The views and child fragments are built once, on the first onCreateView, and
 * reused after that.
 */
package com.teldero.view.circle.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListFragment;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.circle.activity.CommunityActivity;
import com.teldero.view.circle.activity.SendArticleActivity;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;

import java.util.ArrayList;

public class CirclePageFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    
    /** 发文章 */
    public static final int SENDARTICLECODE = 110;
    
    /**
     * Set in onAttach, which runs before onCreateView, so initView can already use it for dp
     * conversion and analytics.
     */
    private CommunityActivity activity;
    
    /** 显示页面的控件 */
    private ViewGroup mContentView;
    
    /** 指示的三个导航 */
    private TextView mGuangchangView, mRetieView, mQuanziView;
    
    private View mLeftLineView, mMiddleLineView, mRightLineView;
    
    /** 页面 */
    private ViewPager mViewpager;
    
    /**
     * The order here fixes the page indexes used elsewhere: index 0 is the type-1 list and index 1
     * is the type-0 list held in hotFourumFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    
    /**
     * Indicator titles in page order; tapping index 0 or 1 logs its own event.
     */
    private String[] mTitles = new String[] { " 精华 ", " 最新 " };
    
    /**
     * The page-1 fragment, kept as a field so the more-circles button can reach it from any page.
     */
    HotFourmFragment hotFourumFragment;
    
    private SimpleViewPagerIndicator mIndicator;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        // The inflated tree is cached, so later calls return it and initView runs only once. A
        // second run would add both pages to fragments again.
        if (mContentView == null) {
            mContentView = (ViewGroup) inflater.inflate(R.layout.community_page_layout, null);
            initView();
        }
        
        return mContentView;
    }
    
    /**
     * 初始化控件
     */
    private void initView() {
        
        ImageView imgMore = (ImageView) mContentView.findViewById(R.id.newsDetail_img_more);
        imgMore.setOnClickListener(this);
        mIndicator = (SimpleViewPagerIndicator) mContentView.findViewById(R.id.simpleIndicator);
        // Each title tap logs an analytics event for its index and then switches page. The
        // indicator itself is updated through onPageScrolled and onPageSelected.
        mIndicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener() {
            @Override
            public void onClick(int index) {
                if (index == 0) {
                    StatService.onEvent(activity, "1163", "社区精华", 1);
                } else {
                    StatService.onEvent(activity, "1164", "社区最新", 1);
                }
                mViewpager.setCurrentItem(index);
            }
        });
        
        // Stroke width is 5 dp converted to pixels for the screen density.
        mIndicator.setStrokeWidth(DensityUtils.dip2px(activity, 5));
        
        mGuangchangView = (TextView) mContentView.findViewById(R.id.cmunity_guangchang);
        mRetieView = (TextView) mContentView.findViewById(R.id.cmunity_retie);
        mQuanziView = (TextView) mContentView.findViewById(R.id.cmunity_quanzi);
        mLeftLineView = mContentView.findViewById(R.id.cmunity_lineleft);
        mMiddleLineView = mContentView.findViewById(R.id.cmunity_lineMiddle);
        mRightLineView = mContentView.findViewById(R.id.cmunity_lineRight);
        mViewpager = (ViewPager) mContentView.findViewById(R.id.cmunity_viewPager);
        
        mContentView.findViewById(R.id.cmunity_sendCard).setOnClickListener(this);
        mContentView.findViewById(R.id.re_cmunity_sendCard).setOnClickListener(this);
        // Starts with the first tab label selected, to match page 0.
        mGuangchangView.setSelected(true);
        
        // 设置三个点击事件
        mGuangchangView.setOnClickListener(this);
        mRetieView.setOnClickListener(this);
        mQuanziView.setOnClickListener(this);
        
        // Two separate instances with different data types. The local one (type 1) becomes page 0
        // and the field one (type 0) becomes page 1.
        HotFourmFragment hotFourmFragment = new HotFourmFragment();
        hotFourmFragment.setDataType(1);
        hotFourumFragment = new HotFourmFragment();
        hotFourumFragment.setDataType(0);
        fragments.add(hotFourmFragment);
        fragments.add(hotFourumFragment);
        
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(),
                fragments);
        mViewpager.setAdapter(adapter);
        mViewpager.setCurrentItem(0);
        mViewpager.setOnPageChangeListener(this);
        
        // The page listener was attached only after setCurrentItem(0), so the indicator's first
        // selection has to be set here by hand.
        mIndicator.setTitles(mTitles);
        mIndicator.pageSelect(0);
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if any activity other than CommunityActivity hosts
        // this fragment.
        this.activity = (CommunityActivity) activity;
        super.onAttach(activity);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the page and the swipe fraction so the indicator can follow a drag between
        // titles.
        mIndicator.scroll(position, positionOffset);
        
    }
    
    public void doBack(View view) {
        this.activity.onBackPressed();
    }
    
    @Override
    public void onPageSelected(int pos) {
        // Selects the tab label and shows the underline that match the current page; the other
        // labels are unselected and their lines hidden.
        if (mViewpager.getCurrentItem() == 0) {
            mGuangchangView.setSelected(true);
            mRetieView.setSelected(false);
            mQuanziView.setSelected(false);
            
            mLeftLineView.setVisibility(View.VISIBLE);
            mMiddleLineView.setVisibility(View.INVISIBLE);
            mRightLineView.setVisibility(View.INVISIBLE);
        } else if (mViewpager.getCurrentItem() == 1) {
            mGuangchangView.setSelected(false);
            mRetieView.setSelected(true);
            mQuanziView.setSelected(false);
            
            mLeftLineView.setVisibility(View.INVISIBLE);
            mMiddleLineView.setVisibility(View.VISIBLE);
            mRightLineView.setVisibility(View.INVISIBLE);
        } else {
            mGuangchangView.setSelected(false);
            mRetieView.setSelected(false);
            mQuanziView.setSelected(true);
            
            mLeftLineView.setVisibility(View.INVISIBLE);
            mMiddleLineView.setVisibility(View.INVISIBLE);
            mRightLineView.setVisibility(View.VISIBLE);
        }
        // Keeps the indicator title in step with pages reached by swiping as well as by taps.
        mIndicator.pageSelect(pos);
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cmunity_guangchang: // 广场
            // Each tab label changes page only when its page is not already showing.
            if (mViewpager.getCurrentItem() != 0)
                mViewpager.setCurrentItem(0);
            break;
        case R.id.cmunity_retie: // 热贴
            if (mViewpager.getCurrentItem() != 1)
                mViewpager.setCurrentItem(1);
            break;
        case R.id.cmunity_quanzi: // 圈子
            if (mViewpager.getCurrentItem() != 2)
                mViewpager.setCurrentItem(2);
            break;
        case R.id.newsDetail_img_more: // 更多圈子
            StatService.onEvent(this.activity, "1165", "社区右边圈子列表", 1);
            // Opens the circle list through the page-1 fragment, whichever page is showing.
            if (hotFourumFragment != null) {
                hotFourumFragment.gotoMoreCircle();
            }
            break;
        case R.id.re_cmunity_sendCard:
        case R.id.cmunity_sendCard:
            StatService.onEvent(this.activity, "1169", "底部发帖按钮", 1);
            // Uses getActivity() rather than the stored field, so a detached fragment shows a
            // toast instead of launching.
            Activity activity1 = getActivity();
            if (activity1 == null) {
                ToastUtils.makeText("程序异常,请重试");
                return;
            }
            Intent sendintent = new Intent(activity1, SendArticleActivity.class);
            // Sends a fixed fid extra. The post screen slides in from the bottom, and this screen
            // gets no exit animation.
            sendintent.putExtra("fid", "671");
            activity1.startActivityForResult(sendintent, SENDARTICLECODE);
            activity1.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
            
            break;
        default:
            break;
        }
    }
    
    /**
     * 刷新当前页面
     */
    public void flushCurrentPage() {
        if (mViewpager == null || fragments == null)
            return;
        if (mViewpager.getCurrentItem() < 0)
            return;
        Fragment fragment = fragments.get(mViewpager.getCurrentItem());
        if (fragment == null)
            return;
        if (fragment instanceof BaseListFragment) {
            BaseListFragment baseFragment = (BaseListFragment) fragment;
            baseFragment.flushData();
        }
    }
    
    /**
     * 当前页面更换数据
     */
    public void exchangeData() {
        if (mViewpager == null || fragments == null)
            return;
        // Returns for page 0 as well as for a negative index, so a data swap only reaches pages
        // after the first.
        if (mViewpager.getCurrentItem() <= 0)
            return;
        Fragment fragment = fragments.get(mViewpager.getCurrentItem());
        if (fragment == null)
            return;
        if (fragment instanceof BaseListFragment) {
            BaseListFragment baseFragment = (BaseListFragment) fragment;
            baseFragment.exchangeData();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new post (result code 50000) switches to page 1 and passes the result to that page.
        // Request code 2 with RESULT_OK, whose value is -1, goes to both pages.
        if (requestCode == SENDARTICLECODE&&resultCode ==50000) {
            if (mViewpager != null && fragments != null && fragments.size() > 0) {
                mViewpager.setCurrentItem(1);
                fragments.get(1).onActivityResult(requestCode, resultCode, data);
            }
        }else if (requestCode == 2 && resultCode ==-1) {
            if (mViewpager != null && fragments != null && fragments.size() > 0) {
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
                fragments.get(1).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
}
