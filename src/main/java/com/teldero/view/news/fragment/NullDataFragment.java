/*
 * Fills a page with the no-network layout and starts its looping loading animation once the image
 * view has been posted to the UI queue.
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

public class NullDataFragment extends BaseFragment {

	private View view;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.public_nonet, null);
		final ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		// The animation drawable is set and started inside post, so it runs after onCreateView has
		// returned the view.
		iv_loading.post(new Runnable() {
			@Override
			public void run() {
				iv_loading.setImageResource(R.drawable.loading_no_network);
				((AnimationDrawable) iv_loading.getDrawable()).start();
			}
		});
		return view;
	}


}
