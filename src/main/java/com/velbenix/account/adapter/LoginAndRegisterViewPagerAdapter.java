package com.velbenix.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldero.adapter.FragmentListAdapter;
import com.velbenix.account.fragment.BaseFragment;

import java.util.List;

/**
 * One page per fragment of the login screen, in list order; a page's title is its fragment's tab
 * title.
 */
public class LoginAndRegisterViewPagerAdapter extends FragmentListAdapter {

    public LoginAndRegisterViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((BaseFragment) getItem(position)).getTabTitle();
    }
}
