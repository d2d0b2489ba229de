// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: conversation-list look an app overrides; 0 /
// null / false mean "the kit's own".
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {

    public IMConversationListUI(Pointcut pointcut) {
    }

    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    public String getCustomTopConversationColor() {
        return null;
    }

    public int getCustomBackgroundResId() {
        return 0;
    }

    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    public boolean getPullToRefreshEnabled() {
        return false;
    }

    public boolean enableSearchConversations(Fragment rootFragment) {
        return false;
    }

    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
    }

    public void onResume(Fragment fragment) {
    }

    public void onDestroy(Fragment fragment) {
    }
}
