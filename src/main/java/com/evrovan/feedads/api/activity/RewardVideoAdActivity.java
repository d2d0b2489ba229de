package com.evrovan.feedads.api.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evrovan.feedads.R;
import com.evrovan.feedads.api.RewardVideoAdViewListener;
import com.evrovan.feedads.api.view.RewardVideoAdView;
import com.evrovan.feedads.data.entity.response.AdInfoList;
import com.evrovan.feedads.utils.AdLogger;

public class RewardVideoAdActivity extends Activity {

    protected static AdInfoList adInfoList;
	protected static RewardVideoAdViewListener viewListener;
	RewardVideoAdView adView;
	private boolean paused = false;

	public static void prepare(RewardVideoAdViewListener listener, AdInfoList info) {
		viewListener=listener;
		adInfoList = info;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		if (adInfoList == null) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		if (adInfoList.getAdInfos().get(0).getStyle_config().getReward_end_card_type() == 0 && adInfoList.getAdInfos().get(0).getStyle_config().getReward_screen_type() == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		try {
			super.onCreate(savedInstanceState);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			setContentView(R.layout.activity_reward_video_ad);
            adView = (RewardVideoAdView) findViewById(R.id.adview_reward_video);
            adView.setAdData(adInfoList);
            adView.setAdViewListener(viewListener);
		} catch (Exception e) {
			AdLogger.logException(e);
			AdLogger.recordException(e);
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
        adView.pauseVideo();
		adView.pauseTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
            adView.resumeVideo();
            adView.resumeTimer();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewListener = null;
	}

}
