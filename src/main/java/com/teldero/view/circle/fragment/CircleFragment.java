/*
 * Loads the circle board list into a pull-to-refresh list, trying the network first and falling
 * back to a local database copy. loadData posts to the circle-list endpoint. A non-empty result
 * replaces the stored copy through saveData and is shown through adapterData. A network error or
 * an empty result goes to onLoadError, which shows the stored rows instead. adapterData keeps the
 * base class's datas, the adapter and the static circleList on one list object. Only pull-down
 * refresh loads data, since pull-up and the last-item listener are turned off, so there is no
 * paging.
 */
package com.teldero.view.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.adapter.CircleAdapter;
import com.teldero.app.R;
import com.teldero.config.ApiUrls;
import com.teldero.base.BaseListFragment;
import com.teldero.bean.BoardListBean;
import com.teldero.bean.CircleList;
import com.teldero.db.AppDBUtils;
import com.teldero.listener.HttpCallback;
import com.teldero.view.circle.activity.CircleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子
 */
public class CircleFragment extends BaseListFragment<BoardListBean> {

    /**
     * Points at the same list object as datas once adapterData has run, not at a copy, so later
     * clears and additions show through here. It stays null until the first batch is shown.
     */
    public static List<BoardListBean> circleList;
    /**
     * Created lazily by getAppDBUtils, so call that first; both callers here do.
     */
    private AppDBUtils<BoardListBean> appDBUtils;
    private CircleAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // Shows state code 2 before the request goes out; each callback path then sets another
        // state or shows the list.
        showStateView(2, null);
        RequestParams entity = new RequestParams();
        // The request carries an empty parameter set, so the same list is asked for whatever
        // pageIndex is.
        httpClient.send(HttpRequest.HttpMethod.POST, ApiUrls.CIRCLE_LIST, entity, new HttpCallback() {

            @Override
            public void onError(HttpException e, String msg) {
                onLoadError(isRefresh);
            }

            @Override
            public void onSuccess(String logCache) {
                CircleList list = null;
                // A parse failure is caught and leaves list null, which is reported with state 1
                // and a server-error message.
                try {
                    list = JSONObject.parseObject(logCache, CircleList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if( list ==null ){
                    showStateView( 1, "服务器错误" );
                } else {
                    List<BoardListBean> listData = list.getData();
                    // An empty data array is handled like a failed request, so cached rows are
                    // shown instead of an empty screen.
                    if (listData != null && listData.size() != 0) {
                        saveData(list.getData());
                        adapterData(isRefresh, list.getData());
                    } else {
                        onLoadError(isRefresh);
                    }
                }
                // Stops the refresh spinner on every success path; the error path stops it inside
                // onLoadError's callback.
                listView.onRefreshComplete();

            }
        });
    }

    /*** 从数据库里面读取数据 */
    private void onLoadError(final boolean isRefresh) {
        getAppDBUtils();
        // After a pull-down pageIndex is 1, so the lookup asks for index 0. Cached rows then pass
        // through adapterData just like network rows.
        appDBUtils.findData(pageIndex - 1, new AppDBUtils.FindDBDataListener<BoardListBean>() {
            @Override
            public void onSuccess(List<BoardListBean> result) {
                // If cached rows are found, they are shown with the network notice. If there are
                // none but rows are already on screen, those rows stay and the notice shows. With
                // nothing anywhere, a refresh uses state 0 and any other load uses state 3.
                if (result != null && result.size() != 0) {
                    showStateView(3, activity.getResources().getString(R.string.advertorialdetailsactivity_network));
                    adapterData(isRefresh, result);
                } else if (datas != null && datas.size() != 0) {
                    showStateView(3, getResources().getString(R.string.advertorialdetailsactivity_network));
                } else {
                    if (isRefresh) {
                        showStateView(0, getResources().getString(R.string.advertorialdetailsactivity_network));
                    } else {
                        showStateView(3, getResources().getString(R.string.advertorialdetailsactivity_network));
                    }
                }
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * A refresh empties datas before adding the batch; otherwise the batch is appended. The
     * adapter is built once around datas and only notified after that, so datas must stay the same
     * list object.
     */
    private void adapterData(boolean isRefresh, List<BoardListBean> list) {
        if (datas == null) {
            datas = new ArrayList<BoardListBean>();
        }
        if (isRefresh)
            datas.clear();
        datas.addAll(list);
        circleList = datas;
        if (mAdapter == null) {
            mAdapter = new CircleAdapter(datas, activity);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 保存数据
     *
     * @param list
     */
    private void saveData(List<BoardListBean> list) {
        // A null or empty batch leaves the stored copy alone. Otherwise all stored rows are
        // deleted before the new ones are saved, so the table holds only the latest fetch.
        if (list != null && list.size() != 0) {
            getAppDBUtils();
            appDBUtils.deleteData();
            appDBUtils.saveData(list);
        }
    }

    /**
     * 调用数据库存储
     */
    private void getAppDBUtils() {
        // Configured once: rows ordered by time with the descending flag off, and at most 2000
        // rows per query.
        if (appDBUtils == null) {
            appDBUtils = new AppDBUtils<BoardListBean>(BoardListBean.class);
            appDBUtils.setOrderByTime(true);
            appDBUtils.setOrderByDes(false);
            appDBUtils.setLimit(2000);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Records the first visible row only when scrolling comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            lastVisiblePosition = this.listView.getRefreshableView().getFirstVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page before a reload that clears the old rows.
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored when there is no data or the fragment has lost its activity.
        if (datas == null || datas.size() == 0 || activity == null) {
            return;
        }
        BoardListBean entity = null;
        try {
            // position - 1 skips one row ahead of the data. An out-of-range index is caught and
            // leaves entity null, which shows the notice below.
            entity = datas.get(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            notifyText.setText("数据异常,暂时无法打开");
            notifyView.setVisibility(View.VISIBLE);
            // The Handler is made on the thread handling the click, so the notice is hidden on
            // that thread after 2000 ms.
            Handler mHandler =new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyView.setVisibility(View.GONE);
                }
            }, 2000);
            return;
        }
        Intent intent = new Intent(activity, CircleActivity.class);
        // putExtra compiles here only because BoardListBean is Serializable or Parcelable; the
        // extra goes under the key "dataEntity".
        intent.putExtra("dataEntity", entity);
        activity.startActivity(intent);
    }

    @Override
    public void setListViewOnLastItemVisibleListener() {
        // Clearing the listener turns off load-more at the end of the list, which matches the
        // empty onPullUpToRefresh.
        listView.setOnLastItemVisibleListener(null);
    }

}
