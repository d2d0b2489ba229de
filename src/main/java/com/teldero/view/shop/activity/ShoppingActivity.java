package com.teldero.view.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.view.shop.fragment.ShoppingFragment;

/**
 * 商城首页
 */
public class ShoppingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_faxian);
		setTitleText("军迷商城");

		FragmentManager manager = getSupportFragmentManager();
		// The add and commit run only when the container holds no fragment yet, so a fragment
		// restored from saved state is kept.
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		//新建fragment
		ShoppingFragment fragment = new ShoppingFragment();
		//判断是否存在添加
		if(manager.findFragmentById(R.id.mall_fragment_content) == null){
			fragmentTransaction.add(R.id.mall_fragment_content, fragment);
			fragmentTransaction.commit();
		}
	}


}
