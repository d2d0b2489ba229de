package com.teldero.view.mall.activity;

import android.os.Bundle;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.view.mall.fragment.ZeroFragment;

/**
 * 金币兑换: the gold-exchange goods list (ZeroFragment) under the page title. The Find page opens it.
 */
public class MallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_faxian);
		setTitleText("金币兑换");
		// A fragment restored from saved state is kept; only an empty container gets a new one.
		if (getSupportFragmentManager().findFragmentById(R.id.mall_fragment_content) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.mall_fragment_content, new ZeroFragment()).commit();
		}
	}
}
