/*
 * Hosts a two-page pager of FansFollowFragment pages, follows at index 0 and fans at index 1,
 * under a SimpleViewPagerIndicator. onCreate reads the intent extras first, because the title, the
 * tab titles, the fragment arguments and the starting page all depend on them. It then builds the
 * views and the pager. The indicator and pager drive each other: a title click selects its page,
 * and page scrolls and selections move the indicator. deleteFollow and addFollow change the follow
 * count shown in the first tab's title.
 */
package com.teldero.view.user.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.utils.StringUtils;
import com.teldero.view.user.homepage.comments.FansFollowFragment;
import com.teldero.view.user.homepage.customview.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝关注页
 */
public class MineFansFollowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * 是否是自己的个人中心
     */
    public static String EXTRA_IS_MINE = "intent_is_mine";
    /**
     * Defaults to true when the intent lacks the extra.
     */
    private boolean isMine;

    public static String EXTRA_USER_ID = "intent_mUserId";
    private String userId;

    /**
     * 昵称
     */
    public static String EXTRA_NICK_NAME = "intent_mNickName";
    private String nickName = "";

    public static String EXTRA_FANS_SUM = "intent_fansum";
    /**
     * 粉丝数
     */
    private String fansSum;

    public static String EXTRA_FOLLOW_SUM = "intent_followsum";
    /**
     * 关注数
     */
    private String followSum;

    private SimpleViewPagerIndicator indicator;
    private ViewPager viewPager;
    private String[] titles = {"关注", "粉丝"};
    public static String EXTRA_MIS_QUERY_FOLLOW = "intent_misqueryfollow";

    public static String EXTRA_TO_FAN_FOLLOW = "intent_tofanfollow";
    String targetTab = "tofollow";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_fans_follow);
        readIntentExtras();
        setTitleText(nickName);
        initViews();
        setupViewPager();
    }

    private void setupViewPager() {
        // Page order, follow then fans, must match the order of titles so each tab names its page.
        final List<Fragment> fragments = new ArrayList<>();
        FansFollowFragment followFragment = new FansFollowFragment();
        FansFollowFragment fans = new FansFollowFragment();
        Bundle followBundle = new Bundle();
        followBundle.putBoolean(EXTRA_IS_MINE, isMine);
        followBundle.putString(EXTRA_USER_ID, userId);
        followBundle.putBoolean(EXTRA_MIS_QUERY_FOLLOW, false);


        Bundle fansBundle = new Bundle();
        fansBundle.putBoolean(EXTRA_IS_MINE, isMine);
        fansBundle.putString(EXTRA_USER_ID, userId);
        followBundle.putBoolean(EXTRA_MIS_QUERY_FOLLOW, true);

        followFragment.setArguments(followBundle);
        fans.setArguments(fansBundle);
        fragments.add(followFragment);
        fragments.add(fans);

        // The adapter serves the prebuilt fragments in list order, so a pager index is also an
        // index into fragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(this);
        if ("tofollow".equals(targetTab)) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        indicator.setTitles(titles);

    }

    private void initViews() {
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewpager);
        indicator.setOnIndicatorTitleClick(new SimpleViewPagerIndicator.OnIndicatorTitleClickListener() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            isMine = intent.getBooleanExtra(EXTRA_IS_MINE, true);
            userId = intent.getStringExtra(EXTRA_USER_ID);
            nickName = intent.getStringExtra(EXTRA_NICK_NAME);
            fansSum = intent.getStringExtra(EXTRA_FANS_SUM);
            followSum = intent.getStringExtra(EXTRA_FOLLOW_SUM);
            // This replaces the "tofollow" default even when the extra is missing; the resulting
            // null selects the fans page in setupViewPager.
            targetTab = intent.getStringExtra(EXTRA_TO_FAN_FOLLOW);
            // Counts are added only when both are present, e.g. followSum "12" and fansSum "3"
            // give the titles "关注 12" and "粉丝 3"; otherwise the plain titles stay.
            if (!TextUtils.isEmpty(fansSum) && !TextUtils.isEmpty(followSum)) {
                titles = new String[]{"关注 " + followSum, "粉丝 " + fansSum};
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes swipe progress on so the indicator tracks the pager between pages.
        indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.pageSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Lowers the follow count on the first tab by one, never below zero, e.g. "5" becomes "4" and
     * a parsed 0 stays "0". The title is updated only once the indicator exists.
     */
    public void deleteFollow() {
        int i = StringUtils.toInt(followSum);
        i = i - 1;
        if (i < 0) {
            i = 0;
        }
        followSum = i + "";
        if (indicator != null) {
            indicator.updataTitle("关注 " + followSum, 0);
        }
    }


    /**
     * Raises the follow count on the first tab by one with no upper bound, e.g. "4" becomes "5".
     */
    public void addFollow() {
        int i = StringUtils.toInt(followSum);
        i = i + 1;
        followSum = i + "";
        if (indicator != null) {
            indicator.updataTitle("关注 " + followSum, 0);
        }
    }
}
