/*
 * Sets up an activity from a subclass layout: onCreate inflates getLayoutId with no parent, makes
 * it the content view, then calls initView, setupTitle, initData and afterInit in that order.
 * setupTitle passes the title view to onTitleReady only when the layout contains
 * R.id.textView_apptitle.
 */
package com.teldero.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldero.app.R;

/**
 * 初始化说明：<br>
 * 1.initView()中获取控件<br>
 * 2.setupTitle()初始化标题<br>
 * 3.initData()初始化数据
 */

public abstract class NewBaseActivity extends BaseActivity implements View.OnClickListener {
	protected View contentView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Inflating with a null parent drops the root element's layout_ attributes.
        this.contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);

		setContentView(this.contentView);

		initView();
		setupTitle();
		initData();
        afterInit();
	}

	private void setupTitle() {
        TextView titleView = (TextView) contentView.findViewById(R.id.textView_apptitle);
		// Layouts without this id simply skip the title hook.
		if (titleView != null) {
            onTitleReady(titleView);
		}

	}

    protected abstract int getLayoutId();

	protected void onTitleReady(TextView titleView) {

    }

	protected abstract void initView();

	protected void initData() {
	}

    protected void afterInit() {
        // do nothing
    }

	@Override
	public void onClick(View v) {

	}
}
