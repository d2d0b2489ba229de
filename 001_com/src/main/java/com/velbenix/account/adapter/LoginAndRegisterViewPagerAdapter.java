package com.velbenix.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velbenix.account.fragment.BaseFragment;

import java.util.List;

/**
 * One page per fragment of the login screen, in list order; a page's title is its fragment's tab
 * title.
 */
public class LoginAndRegisterViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public LoginAndRegisterViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((BaseFragment) fragments.get(position)).getTabTitle();
    }
}
