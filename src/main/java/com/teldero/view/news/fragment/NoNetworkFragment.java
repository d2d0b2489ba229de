/*
 * Shows the no-network page with a frame-by-frame loading animation; unlike the detail fragments,
 * it inflates a fresh view on every onCreateView call.
 */
package com.teldero.view.news.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.base.BaseFragment;

public class NoNetworkFragment extends BaseFragment {

	private View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.public_nonet, null);
		ImageView iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
		// The drawable is set and started in a posted runnable, which runs once the view is
		// attached; an AnimationDrawable started before its view is attached may not animate.
		iv_loading.post(new Runnable() {

			@Override
			public void run() {
				iv_loading.setImageResource(R.drawable.loading_no_network);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
				animationDrawable.start();
			}
		});

		return rootView;
	}

}
