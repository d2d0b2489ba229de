/*
 * Shows one order's items awaiting review in a list, with a header for the order number and a
 * footer for the item count and amount paid. On creation it reads the order id from the launching
 * intent and posts an order-detail request. The success callback parses the JSON, screens it with
 * checkResponse, then adds the items and refreshes the adapter, header and footer before swapping
 * the loading page for the content. Tapping a row opens the goods detail screen. A result code of
 * 1 from a child screen marks the adapter's current item as commented, and leaving the screen
 * reports result 1004 once no loaded item is left unreviewed.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.OrderData;
import com.teldero.bean.OrderListBase;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.shop.adapter.ShoppingOrderItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderDaiPJActivity extends BaseActivity {
    private ShoppingOrderItemAdapter adapter;
    private List<ShoppingCarEntity> orderItems;
    private TextView orderNumberText;
    private TextView sumText;
    private TextView priceText;
    private String orderId;
    private OrderData orderData;
    private ListView listView;
    private LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_daipingjia);
        initViews();
        setTitleText("待评价");
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same orderId that was read from the intent, so the error page
                // can be tapped any number of times.
                loadOrderData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header occupies list position 0, so tapping the first item gives position 1
                // and index 0; the header and footer rows fall outside the bounds checked below
                // and are ignored.
                position -= 1;// 减去头部
                if (orderItems == null || position < 0 || position >= orderItems.size()) {
                    return;
                }
                Intent intent = new Intent(ShoppingOrderDaiPJActivity.this, ShoppingDetailsActivity.class);
                intent.putExtra("intent_goods_id", orderItems.get(position).getGoods_id());
                startActivity(intent);
            }
        });
        // Header and footer are attached here, before updateAdapter calls setAdapter, because
        // older ListView versions only accept header views before an adapter is set.
        initHeaderView();
        initFooterView();
        Intent intent = getIntent();
        // Without an intent there is no order id to load; orderData is still null, so
        // onBackPressed simply finishes the screen.
        if (intent == null) {
            onBackPressed();
            return;
        }
        orderId = intent.getStringExtra("order_id");
        loadOrderData();

    }

    private void loadOrderData() {
        loadView.showLoadPage();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Order", "detail");
        params.addBodyParameter("order_id", orderId);
        new HttpClient2().post_shop(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                // This handler shows a toast and replaces the loading page with the error page,
                // whose click retries the request.
                ToastUtils.makeText("没有可用网络");
                loadView.showErrorPage();
            }

            @Override
            public void onSuccess(String result) {
                // A parse exception leaves entity null, which the next check turns into the error
                // page.
                OrderListBase entity = null;
                try {
                    entity = JSONObject.parseObject(result, OrderListBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entity == null) {
                    loadView.showErrorPage();
                    return;
                }
                // checkResponse returns true when the response must not be used, having already
                // shown the error page or a toast.
                boolean goOn = checkResponse(entity);
                if (goOn) {
                    return;
                }
                orderData = entity.getData();
                // Items are appended to a list kept across loads rather than replaced.
                if (orderItems == null) {
                    orderItems = new ArrayList<ShoppingCarEntity>();
                }
                orderItems.addAll(orderData.getList());
                updateAdapter();
                updateOrderNumber();
                updateFooter();
                loadView.showSuccess();
            }
        });

    }

    /**
     * 更新适配器
     */
    private void updateAdapter() {
        // The first successful load creates the adapter with the order id; later loads only notify
        // it of the changed list.
        if (adapter == null) {
            adapter = new ShoppingOrderItemAdapter(orderData.getOrder_id(), orderItems, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新订单编号
     */
    private void updateOrderNumber() {

        // Reached only after a successful parse, so in practice orderData is set; the null branch
        // is a guard.
        if (orderData == null) {
            loadView.showErrorPage();
            return;
        }
        orderNumberText.setText(orderData.getOrder_sn());
    }

    /**
     * 更新底部订单价格数字
     */
    private void updateFooter() {
        if (orderData == null) {
            loadView.showErrorPage();
            return;
        }
        // The count comes from the items in this response, not from orderItems, which can hold
        // items from earlier loads.
        sumText.setText("" + orderData.getList().size()); // 设置底部数据
        priceText.setText(orderData.getMoney_paid());
    }

    /**
     * 添加头部
     */
    private void initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.order_daipj_head, null);
        orderNumberText = (TextView) headerView.findViewById(R.id.order_numbertext);
        listView.addHeaderView(headerView);
    }

    /**
     * 添加底部
     */
    private void initFooterView() {
        View view = getLayoutInflater().inflate(R.layout.order_daipj_foot, null);
        sumText = (TextView) view.findViewById(R.id.order_sum);
        priceText = (TextView) view.findViewById(R.id.order_daiPJPrice);
        listView.addFooterView(view);
    }

    /**
     * Failures show on the full error page while nothing has been loaded yet (orderData null), and
     * as a toast otherwise; it returns true for a null entity, a nonzero error code or a missing
     * data object.
     */
    private boolean checkResponse(OrderListBase entity) {
        if (entity == null) {
            if (orderData == null) {
                loadView.showErrorPage();
            } else {
                ToastUtils.makeText("没有可用网络");
            }
            return true;
        }
        if (entity.error != 0) {
            if (orderData == null) {
                loadView.showErrorPage(entity.msg);
            } else {
                ToastUtils.makeText(entity.msg);
            }
            return true;
        }
        if (entity.getData() == null) {
            if (orderData == null) {
                loadView.showErrorPage("暂无数据");
            } else {

                ToastUtils.makeText("没有更多数据");
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the screen opened for an item marks the item the adapter reports as
        // commented and redraws the list.
        if (resultCode == 1) {
            ShoppingCarEntity order = adapter.getOrder();
            if (order == null) return;
            order.setIs_comment(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (orderData == null) {
            super.onBackPressed();
            return;
        }
        // Stays true only if no item has is_comment 0; for flags 1,1 it is true and 1004 is set,
        // for flags 1,0 it is false and no result is set.
        boolean hasNoComment = true;
        // The loop bound comes from the latest response's list, while the items are read from
        // orderItems.
        for (int i = 0; i < orderData.getList().size(); i++) {
            ShoppingCarEntity order = orderItems.get(i);
            if (order.getIs_comment() == 0) {
                hasNoComment = false;
            }
        }
        if (hasNoComment) {
            // Result 1004 tells the calling order list that every item in this order has been
            // reviewed.
            setResult(1004, new Intent(this, ShoppingOrderListActvity.class));
        }
        super.onBackPressed();
    }
}
