/*
 * Hosts a CommunityFragment in the activity_community layout and passes activity results on to it.
 * The fragment manager is asked first for a fragment already in the container, so one restored
 * with the activity is kept instead of being replaced.
 */
package com.teldero.view.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.view.circle.forum.CommunityFragment;

/**
 * 军人社区
 * 
 */
public class CommunityActivity extends BaseActivity {
	private CommunityFragment communityFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_community);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		// The cast assumes whatever sits in community_fragment_content is a CommunityFragment.
		communityFragment = (CommunityFragment) fm.findFragmentById(R.id.community_fragment_content);
		if (communityFragment == null) {
			communityFragment = new CommunityFragment();
		}
		// A restored fragment is reused, so only a newly created one is added here.
		if (!communityFragment.isAdded()) {
			tran.add(R.id.community_fragment_content, communityFragment);
			tran.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(communityFragment != null){
			// The result is handed to the fragment explicitly, so request codes it started are
			// handled there as well as in this activity.
			communityFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
