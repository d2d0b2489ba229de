/*
 * Fragment base that inflates the layout id from setViews, then, after the activity is created,
 * runs findViews before initViews.
 */
package com.teldero.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class NewBaseFragment extends Fragment {

	protected View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with no parent drops the layout root's layout parameters.
		mView = inflater.inflate(setViews(), null, false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initViews();
	};

	public abstract void findViews();

	public abstract void initViews();

	public abstract int setViews();
}
