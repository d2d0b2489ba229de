/*
 * Shows the users who liked one article, fetched page by page from the "Praise"/"threadPraiseList"
 * endpoint into the list the base class manages. initData reads the article id first. loadData
 * then posts that id with the current page and merges the parsed users into items. Tapping a row
 * opens that user's home page.
 */
package com.teldero.view.circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.ZanMeAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.UserBean;
import com.teldero.bean.ZanMeListBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class ZanListActivity extends BaseListActivity<UserBean> {
	private int tid;
	private ZanMeAdapter adapter3;


	@Override
	protected void initData() {
		mPageName="赞过的人";
		readTidFromIntent();
	}

	/**
	 * A missing intent, or a "tid" of 0 (the default when the extra is absent), calls
	 * onBackPressed and leaves tid unset.
	 */
	private void readTidFromIntent() {
		Intent intent = getIntent();
		if (intent==null){ onBackPressed();return;}
		tid=intent.getIntExtra("tid",0);//文章id
	if (tid==0){onBackPressed();return;}
	}


	@Override
	protected void loadData(final int mode) {
		// A page number of 0 is sent as 1, so the first request asks for page 1.
		if (pageNo == 0) {
			pageNo = 1;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Praise", "threadPraiseList");
		params.addBodyParameter("tid", tid + "");
		params.addBodyParameter("page", pageNo + "");
		netUtils.post(params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				ZanMeListBean data;
				try {
					data = JSONObject.parseObject(result,ZanMeListBean.class);
				} catch (Exception e) {
					e.printStackTrace();
					data = null;
				}
				// A reply is accepted only when it parsed, has a data block and its error field is
				// not 1. A parse exception has already set data to null, so malformed JSON takes
				// the else branch.
				if (data != null && data.getData() != null&&data.getError()!=1) {

					ZanMeListBean.ZanListData mZanListData = data.getData();
					if (mZanListData.getList()==null||mZanListData.getList().size() == 0) {
						showState(1, "");
						listView.onRefreshComplete();
					}else {

					List<UserBean> list = mZanListData.getList();
					if (items == null)
						items = new ArrayList<UserBean>();
					// The adapter wraps this same items list, so the later clear and addAll show
					// up after notifyDataSetChanged.
					if (adapter3 == null) {
						adapter3 = new ZanMeAdapter(activity, items);
						listView.setAdapter(adapter3);
					}
					showState(3, "");
					// Modes 1 and 5 replace the list, and any other mode appends to it. For
					// example, a second page of 20 after 20 gives 40 rows.
					if (mode == 1 || mode == 5) {
						items.clear();
					}
					items.addAll(list);
					adapter3.notifyDataSetChanged();
					listView.onRefreshComplete();
					}
				} else {
					showState(1, "");
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onStart() {
				showState(2, "");
			}

			@Override
			public void onError(HttpException e, String msg) {
				showState(0, "");
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Position is taken as one ahead of the index: position 3 reads items.get(2), and position
		// 0 is clamped to index 0.
		int pos = position - 1;
		if (pos < 0) {
			pos = 0;
		}
		UserBean firendBean = items.get(pos);
		Intent intent = new Intent();
		intent.setClass(this, OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", firendBean.getUser_id());
		intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());

		startActivity(intent);
	}
}
