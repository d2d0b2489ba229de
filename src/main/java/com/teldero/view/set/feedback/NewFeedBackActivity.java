/*
 * Shows the feedback library's fragment inside this screen and tells the library who the user is.
 * onCreate hands this activity to FeedbackAPI and attaches a JSON object with the SDK level, the
 * channel name, the device identification and the user id. It then passes FeedbackAPI a Callable
 * that swaps the library's fragment into the content container. onDestroy calls FeedbackAPI's two
 * clean methods to undo what onCreate registered.
 */
package com.teldero.view.set.feedback;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velbenix.account.utils.DeviceUtils;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 新意见反馈
 */
public class NewFeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed_back_new);
        FeedbackAPI.activity = this;
        JSONObject appInfo = new JSONObject();
        // Any exception while filling the JSON is printed and swallowed, so setAppExtInfo still
        // receives the keys that were put before the failure.
        try {
            appInfo.put("SDK", Build.VERSION.SDK);
            appInfo.put("c", ChannelUtils.getChannelName(activity));
            appInfo.put("uuid", DeviceUtils.getIdentification(activity));
            appInfo.put("uid", AppApplication.getApp().getUserId_2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(appInfo);
        FeedbackAPI.activity = this;
        // The transaction is opened here but only used when FeedbackAPI invokes the Callable,
        // which replaces and then commits it; reordering those two calls would commit an empty
        // transaction.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment feedbackFragment = FeedbackAPI.getFeedbackFragment();
        FeedbackAPI.setFeedbackFragment(new Callable() {
            @Override
            public Object call() throws Exception {
                transaction.replace(com.milavia.ad.R.id.content, feedbackFragment);
                transaction.commit();
                return null;
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeedbackAPI.cleanFeedbackFragment();
        FeedbackAPI.cleanActivity();
    }
}
