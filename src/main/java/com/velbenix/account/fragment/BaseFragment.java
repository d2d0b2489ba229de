/*
 * Fragment base that carries a tab title and returns "Null" when no title was set.
 */
package com.velbenix.account.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment
{
    protected String title;


    public String getTabTitle()
    {
        return title == null ? "Null" : title;
    }
}
