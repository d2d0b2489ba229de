package com.teldero;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldero.bean.HutuiBean;

/**
 * Answer of AppHuTuiActivity's list request: error "0" with data fills the recommended apps list.
 */
class HutuiLoadCallback extends RequestCallBack<String> {
	private final AppHuTuiActivity activity;

	HutuiLoadCallback(AppHuTuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		HutuiBean bean = null;
		try {
			bean = JSON.parseObject(responseInfo.result, HutuiBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean != null && "0".equals(bean.getError()) && bean.getData() != null) {
			activity.hutuiList.clear();
			activity.hutuiList.addAll(bean.getData());
			activity.hutuiAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
