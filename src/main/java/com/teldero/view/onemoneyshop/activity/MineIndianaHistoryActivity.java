/*
 * Lists the signed-in user's draw participation records page by page. loadData posts
 * homepage/record with pageNo, parses the reply with Gson, and feeds each BeginBean list into an
 * IndianaHistoryAdapter over beginList. Types 1 and 5 replace the rows and other types append.
 * Unlike the shared-order list, a failure in type 9 shows nothing at all; it only ends the
 * refresh. Tapping a row opens OneShopDetailActivity for that phase. onActivityResult marks the
 * adapter's current bean as shared when request 100 returns OK.
 */
package com.teldero.view.onemoneyshop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.IndianaHistoryAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.IndianaBeginBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.http.ApiRequestParams;

import java.util.ArrayList;
import java.util.List;

public class MineIndianaHistoryActivity extends BaseListActivity {

    private List<IndianaBeginBean.IndianaBeginData.BeginBean> beginList;
    /**
     * Created lazily together with beginList on the first non-empty page; onActivityResult checks
     * it for null before use.
     */
    private IndianaHistoryAdapter beginAdapter;

    @Override
    protected void initData() {
        mPageName = "夺宝记录";
        pageNo = 1;
    }

    @Override
    protected void loadData(final int t_type) {
        // The loading page is shown on every call, including type 9 loads.
        loadView.showLoadPage();
        if (pageNo == 0) {
            pageNo = 1;
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("homepage", "record");
        params.addBodyParameter("page", pageNo);
        netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                IndianaBeginBean jsuandata = null;
                try {
                    jsuandata = gson.fromJson(result, IndianaBeginBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null checks come before the error flag, so an error reply with no data object
                // shows state 0, not the server message.
                if (null == jsuandata || null == jsuandata.getData()) {
                    // Type 9 failures are silent: no state page and no toast.
                    if (t_type != 9) {
                        showState(0, null);
                    }
                    listView.onRefreshComplete();
                    return;
                }
                if (jsuandata.getError() == 1) {
                    if (t_type != 9) {
                        if (TextUtils.isEmpty(jsuandata.getMsg())) {
                            showState(1, null);
                        } else {
                            showState(1, jsuandata.getMsg());
                        }
                    }
                    listView.onRefreshComplete();
                    return;
                }
                List<IndianaBeginBean.IndianaBeginData.BeginBean> plist = jsuandata.getData().getList();
                // An empty or missing list shows the "no records yet" state only when the type is
                // not 9.
                if (plist == null || plist.size() == 0) {
                    if (t_type != 9) {
                        showState(1, "您还没有夺宝记录");
                    }
                    listView.onRefreshComplete();
                    return;
                }
                if (beginAdapter == null) {
                    beginList = new ArrayList<IndianaBeginBean.IndianaBeginData.BeginBean>();
                    beginAdapter = new IndianaHistoryAdapter(beginList, activity);
                    listView.setAdapter(beginAdapter);
                }
                // Types 1 and 5 clear beginList first; for example, 10 rows plus a new page of 10
                // gives 10 after type 1 and 20 after type 9.
                if (t_type == 1 || t_type == 5) {
                    beginList.clear();
                    beginList.addAll(plist);
                } else {
                    beginList.addAll(plist);
                }
                listView.onRefreshComplete();
                beginAdapter.notifyDataSetChanged();
                showState(3, null);
            }

            @Override
            public void onError(HttpException error, String msg) {
                if (t_type != 9) {
                    showState(0, null);
                }
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK is handled; other results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (null != data) {
                // A missing sid extra yields 0, and that 0 is still written below.
                int sid = data.getIntExtra("sid", 0);
                // The bean updated is whatever getBeginBean returns, not a row looked up by
                // position. It must have a win object, which then gets is_sun set to 1 and sun_id
                // set to the returned sid before redrawing.
                if (beginAdapter != null && beginAdapter.getBeginBean().getWin() != null) {
                    beginAdapter.getBeginBean().getWin().setIs_sun(1);
                    beginAdapter.getBeginBean().getWin().setSun_id(sid);
                    beginAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position minus one indexes beginList, so a click at position 1 opens element 0.
        IndianaBeginBean.IndianaBeginData.BeginBean bean = beginList.get(position - 1);
        Intent intent = new Intent(activity, OneShopDetailActivity.class);
        // The detail screen receives the phase id under the "intent_phase_id" key.
        intent.putExtra("intent_phase_id", bean.getPhase_id());
        startActivity(intent);
    }

}
