/*
 * Displays the fragment_image_detail_item layout as a full activity with no further logic of its
 * own.
 */
package com.teldero.view.news.activity;

import android.os.Bundle;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;

public class NewImageDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_detail_item);
	}

}
