/*
 * Shows one tab of the user's orders, filtered by the status passed in the arguments, in a
 * pull-to-refresh list with a LoadView for the loading, error and empty states. The first page is
 * fetched once, when the view is first built, through requestOrderList and requestCallback. Later
 * pages and refreshes go through loadOrderPage: pull-down resets pageIndex to 1 and pull-up
 * advances it. Both paths post the same Order/userOrderList parameters and share the orders list
 * that OrderListAdapter displays. The public on...Success methods pass order-action results on to
 * that adapter.
 */
package com.teldero.view.shop.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.ShoppingAllOrderBean;
import com.teldero.bean.ShoppingOrderBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.shop.adapter.OrderListAdapter;
import com.teldero.view.shop.activity.ShoppingOrderListActvity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Argument key for the order status int read in onCreateView.
     */
    public static String ORDER_STATUS_KEY = "order_status";
    private ShoppingOrderListActvity activity;
    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Sent as "order_status" on every request.
     */
    private int orderStatus;
    private LoadView loadView;
    private HttpClient2 httpClient;

    /**
     * The adapter holds this same list, which is changed in place, so notifyDataSetChanged is
     * enough to show new entries.
     */
    private List<ShoppingOrderBean> orders;
    private Gson gson;
    /**
     * 1-based page number sent as "page".
     */
    private int pageIndex = 1;
    /**
     * Set to true only when the first-load callback returns a non-empty list, and reset in
     * onDestroy; loadOrderPage never sets it.
     */
    public boolean dataLoaded =false;

    /**
     * Set the current Fragment is visible or invisible for the user.
     * This is called internally.  It is unlikely that applications
     * will need to call this, as you should instead use
     * {@link FragmentTransaction#hide(Fragment)} and
     * {@link FragmentTransaction#show(Fragment)}.
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible
     *                        to the user (default), false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, because getArguments() is dereferenced
        // without a null check; a missing key gives status 0.
        orderStatus = bundle.getInt(ORDER_STATUS_KEY);
        // rootView is cached, so when the view is created again the list, adapter and fetched
        // orders are reused and the first-page load does not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_list_fragment, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
            loadView = (LoadView) rootView.findViewById(R.id.loadView);
            // Retry from the error page shows the loading state and requests the current pageIndex
            // again.
            loadView.setErrorPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadView.showLoadPage();
                    requestOrderList();

                }
            });
            PullToRefreshUtils.initPullToRefreshListView(getActivity(), listView);
            listView.setOnRefreshListener(this);
            // orders must exist before loadFirstPage, because requestCallback writes into it.
            if (orders == null)
                orders = new ArrayList<ShoppingOrderBean>();
            loadFirstPage();

        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataLoaded = false;
    }

    private void loadFirstPage() {
        loadView.showLoadPage();
        requestOrderList();
    }

    /**
     * Posts the same parameters as loadOrderPage, but its result goes to requestCallback; on the
     * first load pageIndex is 1.
     */
    private void requestOrderList() {
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("controller", "Order");
        params.addBodyParameter("action", "userOrderList");
        params.addBodyParameter("page", pageIndex);
        params.addBodyParameter("order_status", orderStatus + "");
        if (httpClient == null) {
            httpClient = new HttpClient2();
        }
        httpClient.post_shop(params, false, requestCallback);

    }

    /**
     * First-load handler. An unparseable body or null data shows the generic error page; a
     * non-zero error shows the server msg when there is one; an empty list shows the empty state;
     * anything else fills the list.
     */
    private HttpResponseHandler requestCallback = new HttpResponseHandler() {
        @Override
        public void onError(HttpException exception, String msg) {
            loadView.showErrorPage();
        }

        @Override
        public void onSuccess(String response) {
            if (gson == null) {
                gson = new Gson();
            }
            ShoppingAllOrderBean obj = null;
            try {
                obj = gson.fromJson(response, ShoppingAllOrderBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (obj == null) {
                loadView.showErrorPage();
            } else if (obj.error != 0) {
                if (TextUtils.isEmpty(obj.msg))
                    loadView.showErrorPage();
                else
                    loadView.showErrorPage(obj.msg);
            } else if (obj.getData() == null) {
                loadView.showErrorPage();
            } else {
                // Clearing before addAll stops a retry from duplicating orders.
                orders.clear();
                orders.addAll(obj.getData());
                if (orders.size() == 0) {
                    loadView.showErrorPage("没有订单", R.drawable.loading_mine_empty);
                } else {
                    showOrderList();
                    dataLoaded = true;
                }
            }
        }
    };
    private OrderListAdapter adapter;

    /**
     * The adapter is created on the first non-empty result and bound to the shared orders list;
     * later calls only notify it. Either way the LoadView gives way to the list.
     */
    private void showOrderList() {
        if (adapter == null) {
            adapter = new OrderListAdapter(orders, activity);
            adapter.setChannle(orderStatus,listView, loadView);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        loadView.showSuccess();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a ShoppingOrderListActvity, or this cast throws ClassCastException.
        this.activity = (ShoppingOrderListActvity) activity;
        super.onAttach(activity);
    }

    /**
     * isRefresh true replaces orders with page 1; false appends the page at pageIndex. Every
     * branch ends with onRefreshComplete so the pull indicator stops.
     */
    private void loadOrderPage(final boolean isRefresh) {
        if (httpClient == null) {
            httpClient = new HttpClient2();
        }

        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("controller", "Order");
        params.addBodyParameter("action", "userOrderList");
        params.addBodyParameter("page", pageIndex);
        params.addBodyParameter("order_status", orderStatus + "");
        httpClient.post_shop(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException exception, String msg) {
                listView.onRefreshComplete();
                // Rolls back a load-more: pull-up moves pageIndex from 2 to 3, and a failure
                // returns it to 2.
                if (!isRefresh)
                    pageIndex -= 1;
                // orders is set when the view is first built, so an empty list gets the empty
                // state and a non-empty list stays on screen with a toast.
                if (orders == null)
                    loadView.showErrorPage(AppApplication.getApp().getString(R.string.refresh_error2));
                else if (orders.size() == 0) {
                    loadView.showErrorPage("没有订单", R.drawable.loading_mine_empty);
                } else
                    ToastUtils.makeText(AppApplication.getApp().getString(R.string.refresh_error));

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ShoppingAllOrderBean obj = null;
                try {
                    obj = gson.fromJson(response, ShoppingAllOrderBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Load-more also rolls back on a parse failure, a server error or an empty page,
                // so pulling up past the last page leaves pageIndex on the last page that had
                // data.
                if (!isRefresh && (obj == null || obj.getData() == null || obj.error != 0 || obj.getData().size() == 0))
                    pageIndex -= 1;
                // When orders are already shown, errors become toasts instead of replacing the
                // list with an error page.
                if (obj == null || obj.getData() == null) {
                    if (orders.size() == 0) {
                        loadView.showErrorPage();
                    } else {
                        ToastUtils.makeText("服务器繁忙");
                    }
                    listView.onRefreshComplete();
                } else if (obj.error != 0) {
                    if (orders.size() == 0)
                        loadView.showErrorPage(obj.msg);
                    else
                        ToastUtils.makeText(obj.msg);
                    listView.onRefreshComplete();
                } else if (obj.getData().size() == 0) {
                    // An empty refresh hides the list and shows the empty state; an empty
                    // load-more changes nothing but the indicator.
                    if (isRefresh) {
                        loadView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadView.showErrorPage("没有订单", R.drawable.loading_mine_empty);
                    }
                    listView.onRefreshComplete();
                } else {
                    // Refresh replaces the shown orders and load-more appends to them;
                    // showOrderList then creates the adapter or notifies it.
                    if (isRefresh) {
                        orders.clear();
                        orders.addAll(obj.getData());
                    } else {
                        orders.addAll(obj.getData());
                    }
                    showOrderList();
                    listView.onRefreshComplete();

                }
            }


        });
    }

    /**
     * Does nothing before the view is built or while a refresh is running. Otherwise it puts the
     * list into its refreshing state and scrolls to the first row.
     */
    public void refreshData() {
        if (listView == null || listView.isRefreshing())
            return;
        listView.onRefreshComplete();
        listView.setRefreshing();
        ((ListView) listView.getRefreshableView()).setSelection(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is advanced before the request and rolled back on failure or an empty page,
        // so the next pull-up asks for the same page again.
        pageIndex += 1;
        loadOrderPage(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1, so pages appended earlier are dropped when the
        // replacement arrives.
        pageIndex = 1;
        loadOrderPage(true);
    }

    /**
     * These forwarding methods do nothing until the first non-empty result has created the
     * adapter.
     */
    public void onPaySuccess(){
        if (adapter!=null){
            adapter.onPaySuccess();
        }
    }

    public void onCancleSuccess(){
        if (adapter!=null){
            adapter.onCancleSuccess();
        }
    }

    public void onDeleteSuccess(){
        if (adapter!=null){
            adapter.onDeleteSuccess();
        }
    }

    public void onAllPingjiaSuccess(){
        if (adapter!=null){
            adapter.onAllPingjiaSuccess();
        }
    }

    public void onConfirmSuccess(){
        if (adapter!=null){
            adapter.onConfirmSuccess();
        }
    }
}
