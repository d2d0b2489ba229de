/*
 * Lists a page of service message summaries for the message center, loading further pages from the
 * server as the user scrolls to the end. After each server page arrives, it compares the page with
 * locally stored MoreMsgData rows to decide which services count as unread. Tapping an entry marks
 * it read and opens its detail page. Leaving the screen by the back button or doBack returns
 * RESULT_OK, with a "read_count" flag if any entry is still unread.
 */
package com.teldero.view.message.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.MessageMoreAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.MoreMsgData;
import com.teldero.bean.MsgCenterSummaryData;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.d.DbDataStore;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.message.MessageManager;
import com.teldero.view.news.activity.PayDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreMessageActivity extends BaseListActivity {

	@Override
	protected void initPageName() {
		try {
			// The title comes from the service name in the launching intent; any missing piece
			// falls back to "更多".
			mPageName = ((BaseMsgSummaryData) getIntent().getExtras().getSerializable("message_center_biz_msg")).getBizInfoEntity().service_name;
		} catch (Exception e) {
			mPageName = "更多";
		}

	}

	private MessageMoreAdapter adapter;

	@Override
	protected void initViews() {
		super.initViews();
		pageNo = 1;
		// Reaching the last item moves to the next page and loads it as type 9, which appends.
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				pageNo++;
				loadData(9);
			}
		});
		messageList = new ArrayList<BaseMsgSummaryData>();
		adapter = new MessageMoreAdapter(messageList, activity);
		listView.setAdapter(adapter);
	}

	public void setListViewOnLastItemVisibleListener() {
		super.setListViewOnLastItemVisibleListener();
	}

	@Override
	protected void loadData(final int type) {
		// Types 1 and 5 restart from page 1; any other type keeps the current page number.
		if (5 == type || 1 == type) {
			pageNo = 1;
		}
		if (adapter == null) {
			showState(2, null);
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("action", "message_more");
		params.addBodyParameter("page", pageNo);

		netUtils.postNoCache(params, ApiUrls.messageUrl, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				listView.onRefreshComplete();
				MsgCenterSummaryData data = null;
				try {
					data = JSONObject.parseObject(result, MsgCenterSummaryData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null == data) {
					// A refresh (type 5) with no usable reply shows the empty state. A paging load
					// instead shows a "no more data" toast while rows are already listed.
					if (5 == type) {
						showState(1, null);
					} else {
						if(messageList.size()>0){
							ToastUtils.makeText("没有更多数据");
						}else{
							showState(1, null);
						}
					}
					return;
				}
				if (0 != data.error) {
					if (5 == type) {
						showState(1, data.msg);

					} else {
						if(messageList.size()>0){
							ToastUtils.makeText("没有更多数据");
						}else{
							showState(1, null);
						}
					}
					return;
				}

				if (null == data.data) {
					if (5 == type) {
						// 数据空
						showState(1, null);
					} else {
						if(messageList.size()>0){
							ToastUtils.makeText("没有更多数据");
						}else{
							showState(1, null);
						}
					}
					return;
				}
				DbDataStore<MoreMsgData> dataStroe = new DbDataStore<MoreMsgData>(MoreMsgData.class);
				// A limit of 1000 at offset 0 reads the stored read-markers in one batch.
				dataStroe.setLimit(1000);
				final MsgCenterSummaryData data1 = data;
				dataStroe.findData(0, AppApplication.getApp().getUserId_2(), new DbDataStore.DataCallback<MoreMsgData>() {

					@Override
					public void onSuccess(List<MoreMsgData> onFindData) {
						try {
							// Each service starts as unread. A stored row clears it only when both
							// service id and message id match. For example, stored (7, "a1")
							// clears service 7 whose msg_id is "a1", but not one whose msg_id is
							// "a2".
							for (BaseMsgSummaryData mmsData : data1.data.user_services) {
								mmsData.unread_count = 1;
							}

							if (onFindData != null && onFindData.size() != 0) {
								for (MoreMsgData mmsData : onFindData) {
									for (BaseMsgSummaryData data2 : data1.data.user_services) {
										if (data2.getBizInfoEntity().service_id == mmsData.getServerce_id()) {
											if (data2.getBizInfoEntity().msg_id.equals(mmsData.getId())) {
												data2.unread_count = 0;
											}
											// The search stops at the first service with that id,
											// even when its message id differs.
											break;
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 处理数据
						if (5 == type) {
							messageList.clear();
							messageList.addAll(data1.data.user_services);
						} else {
							messageList.addAll(data1.data.user_services);
						}
						adapter.notifyDataSetChanged();
						showState(3, null);
					}
				});

			}

			@Override
			public void onError(HttpException arg0, String arg1) {
				super.onError(arg0, arg1);
				if (5 == type) {
					showState(0, null);
				} else {
					if(messageList.size()>0){
						ToastUtils.makeText("没有更多数据");
					}else{
						showState(0, null);
					}

				}
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(adapter==null){
			return;
		}
		// Position is shifted by one for the list header row; position 0 clamps to the first
		// entry.
		int index = position - 1;
		if (index < 0) {
			index = 0;
		}
		BaseMsgSummaryData data = (BaseMsgSummaryData) adapter.getItem(index);
		Intent intent = new Intent(this, PayDetailsActivity.class);
		try {
			// The opened message id is stored, so later loads count this service as read.
			MessageManager.getInstance().saveMoreMsgId(data.getBizInfoEntity());
			if (data.unread_count != 0) {
				data.unread_count = 0;
				adapter.notifyDataSetChanged();
			}
			intent.putExtra("news", buildNewsEntity(data.getBizInfoEntity()));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<BaseMsgSummaryData> messageList;

	@Override
	public void doBack(View view) {
		setReadResult();
		super.doBack(view);
	}

	/**
	 * The launching intent is returned with read_count=1 when any entry is still unread; otherwise
	 * the extra is not set.
	 */
	private void setReadResult() {
		Intent i = getIntent();
		if (this.messageList!=null&&this.messageList.size() > 0) {
			for (BaseMsgSummaryData data : this.messageList) {
				if (data.unread_count != 0) {
					i.putExtra("read_count", 1);
					break;
				}
			}
		}
		setResult(RESULT_OK, i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReadResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The detail screen gets only the extend type and URL; no id is set.
	 */
	private NewsEntity buildNewsEntity(BaseMsgSummaryBizInfoData data) {
		NewsEntity entity = new NewsEntity();
		entity.setNewsAttribute(data.extend_type);
		entity.getOtherData().setUrl(data.extend_url);
		return entity;
	}
}
