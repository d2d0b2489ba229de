/*
 * Shows the license agreement screen: it inflates the about layout, enables the back gesture and
 * sets the title text.
 */
package com.teldero;

import android.os.Bundle;
import android.widget.TextView;

import com.teldero.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.tv_title)).setText("软件许可协议");
	}
}
