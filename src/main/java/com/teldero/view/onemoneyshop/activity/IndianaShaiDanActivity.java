/*
 * Fetches pages of shared-order posts from the server's Order/shareList action and shows them in
 * the pull-to-refresh list that BaseListActivity provides. loadData posts the current pageNo and
 * parses the JSON reply with Gson. It then either replaces the rows (modes 1 and 5) or appends to
 * them. The adapter and shaiDanList are created together on the first non-empty page, and the
 * adapter wraps that same list. Failures and empty pages show a state page, except in mode 9,
 * where only a toast appears and the rows already loaded stay. Tapping a row opens
 * ShaiDanDetailActivity for that post.
 */
package com.teldero.view.onemoneyshop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.ShaiDanAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.ShaiDanBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒战利品
 */

public class IndianaShaiDanActivity extends BaseListActivity {

    /**
     * Stays null until the first non-empty page arrives, and onItemClick indexes into it, so it
     * must always be filled before the adapter is notified.
     */
    private List<ShaiDanBean.ShaiDanData.ListBean> shaiDanList;
    ShaiDanAdapter shaiDanAdapter;

    @Override
    protected void initData() {
        mPageName = "晒战利品";
        pageNo = 1;

    }

    @Override
    protected void loadData(final int mode) {
        // A pageNo of 0 is raised to 1, so the request never asks for page 0.
        if (pageNo == 0) pageNo = 1;
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("controller", "Order");
        params.addBodyParameter("action", "shareList");
        params.addBodyParameter("page", "" + pageNo);
        netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // A reply that Gson cannot parse leaves this null and falls through to the generic
                // failure branch below.
                ShaiDanBean jsuandata = null;
                try {
                    jsuandata = gson.fromJson(result, ShaiDanBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != jsuandata && null != jsuandata.getData()) {
                    // The error flag is only read once data is non-null, so an error reply without
                    // a data object takes the else branch and shows state 0 instead of the server
                    // message.
                    if (jsuandata.getError() == 1) {
                        // In mode 9 the current rows are kept and only a "no more data" toast
                        // appears.
                        if (mode != 9) {
                            if (TextUtils.isEmpty(jsuandata.getMsg())) {
                                showState(1, null);
                            } else {
                                showState(1, jsuandata.getMsg());
                            }
                        } else {
                            ToastUtils.makeText("没有更多数据");
                        }
                        // onRefreshComplete is called before every return so the pull-to-refresh
                        // indicator always stops.
                        listView.onRefreshComplete();
                        return;
                    }
                    List<ShaiDanBean.ShaiDanData.ListBean> plist = jsuandata.getData().getList();
                    if (null == plist || plist.size() == 0) {
                        if (mode != 9) {
                            showState(1, "还没有晒单");
                        } else {
                            ToastUtils.makeText("没有更多数据");
                        }
                        listView.onRefreshComplete();
                        return;
                    }
                    // Creating the list and adapter together here keeps the adapter bound to the
                    // same list object that later pages are added to.
                    if (shaiDanAdapter == null) {
                        shaiDanList = new ArrayList<ShaiDanBean.ShaiDanData.ListBean>();
                        shaiDanAdapter = new ShaiDanAdapter(shaiDanList, activity);
                        listView.setAdapter(shaiDanAdapter);
                    }
                    // Modes 1 and 5 replace the rows and other modes append: a 10-row list plus a
                    // 10-row page in mode 9 becomes 20 rows.
                    if (mode == 1 || mode == 5) {
                        shaiDanList.clear();
                        shaiDanList.addAll(plist);
                    } else {
                        shaiDanList.addAll(plist);
                    }
                    listView.onRefreshComplete();
                    shaiDanAdapter.notifyDataSetChanged();
                    // State 3 is shown only after rows were added.
                    showState(3, null);
                } else {
                    if (mode != 9) {
                        showState(0, null);
                    } else {
                        ToastUtils.makeText("没有更多数据");
                    }
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (mode != 9) {
                    showState(0, null);
                } else {
                    ToastUtils.makeText("没有更多数据");
                }
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted down by one before indexing, so a click at position 1 opens element
        // 0 of shaiDanList.
        ShaiDanBean.ShaiDanData.ListBean shaiDanBean = shaiDanList.get(position - 1);
        Intent intent = new Intent(activity, ShaiDanDetailActivity.class);
        // ShaiDanDetailActivity reads "sid" as an int, as the other callers put it.
        intent.putExtra("sid", StringUtils.toInt(shaiDanBean.getSid()));
        startActivity(intent);
    }

}
