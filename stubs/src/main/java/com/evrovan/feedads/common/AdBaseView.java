// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): base of the ad views; keeps the ad response and the activity, builds the ad on setAdData; no countdown runs.
package com.evrovan.feedads.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrovan.feedads.api.opensdk.SGAdError;
import com.evrovan.feedads.data.entity.response.AdInfoList;
import com.evrovan.feedads.utils.AdLogger;

public abstract class AdBaseView extends FrameLayout {

    protected Context activityContext;
    protected AdInfoList adResponse;

    public AdBaseView(Context context) {
        super(context);
        init(context);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        activityContext = context;
        setContext(context);
    }

    protected abstract void setContext(Context context);

    protected abstract void initAdView();

    public abstract void destroy();

    public void setAdData(AdInfoList adResponse) {
        this.adResponse = adResponse;
        initAdView();
    }

    protected void notifyError(SGAdError error) {
        AdLogger.log("ad error " + error.getCode() + ": " + error.getMessage());
    }

    protected void closeAd() {
        removeAllViews();
    }

    public void pauseTimer() {
    }

    public void resumeTimer() {
    }
}
