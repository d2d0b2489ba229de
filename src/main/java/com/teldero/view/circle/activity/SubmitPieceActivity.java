/*
 * Hosts SubmitPieceFragment in submitPieceContainer under a title taken from resources. The
 * fragment is added only when the fragment manager does not already hold it. Fragment setup
 * happens in the initContentViews override, not in onCreate, and a back press hides the keyboard
 * of the fragment's linkInput before the normal back handling.
 */
package com.teldero.view.circle.activity;

import android.os.Bundle;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.view.circle.forum.SubmitPieceFragment;

/**
 * 提交小片
 * 
 */
public class SubmitPieceActivity extends BaseActivity {
	private SubmitPieceFragment pieceFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_submit_piece);
	}

	@Override
	protected void initContentViews() {
		super.initContentViews();
		setTitleText(getResources().getString(R.string.submit_piece_title));
		pieceFragment = (SubmitPieceFragment) getSupportFragmentManager().findFragmentById(R.id.submitPieceContainer);
		if (pieceFragment == null) {
			pieceFragment = SubmitPieceFragment.newInstance();
		}
		if (!pieceFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.submitPieceContainer, pieceFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		if(pieceFragment != null){
			// Reads linkInput from the fragment, so that field must exist whenever the fragment
			// does.
			PullToRefreshUtils.closeInputSoft(this, pieceFragment.linkInput);
		}
		super.onBackPressed();
	}

}
