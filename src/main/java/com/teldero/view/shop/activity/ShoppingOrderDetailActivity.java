/*
 * Loads one order from the shop API by its order_id and renders it in a pull-to-refresh list. The
 * list header holds the address and status, and the footer holds fees, times and the buyer
 * message. initViews wires the listeners, reads the intent extras, builds the header and footer,
 * then calls loadOrderDetail. A response that passes checkResponse is stored in orderData and then
 * drives updateAdapter, updateHeader, updateFooter and updateButtons. orderStatus and orderId are
 * shared with the click handler and the three confirm dialogs, which use them to pick and target a
 * server operation. onBackPressed combines startWay and paid to update the pay count kept by
 * MineOrderManager.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.ShoppingCarAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.OrderData;
import com.teldero.bean.OrderListBase;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.AppManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Order detail screen. It shows address, items, fees and times, and the action buttons (pay,
 * cancel, confirm receipt, delete) depend on order_status. Each action ends the screen with its
 * own result code.
 */
public class ShoppingOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as the "order_status_sub" extra and is replaced by the server's order_status_desc
     * after each successful load.
     */
    private String orderStatusDesc;
    /**
     * A status code kept as a string and compared with "1", "2", "3", "4", "5" and "8" in
     * updateButtons, updateFooter and onClick; a null value matches none of them.
     */
    private String orderStatus;
    /**
     * Used both as the body parameter of the detail request and as the target of every
     * operationOrder call, so it must be set before either runs.
     */
    private String orderId;
    /**
     * Null until the first successful load. onError and checkResponse test it to choose between
     * the full error page and a toast.
     */
    private OrderData orderData;
    private ShoppingCarAdapter adapter;
    /**
     * Shared by reference with the adapter built in updateAdapter, so items appended here appear
     * after notifyDataSetChanged.
     */
    private List<ShoppingCarEntity> orderItems;
    private PullToRefreshListView listView;
    private RelativeLayout orderNumLayout;
    private LinearLayout logisticsLayout;
    private LinearLayout shippingLayout;
    private LinearLayout orderStateLayout;
    private LinearLayout bottomLayout;
    private LinearLayout buyerMessageLayout;
    private TextView payButton;
    private TextView cancelButton;
    private TextView addressText;
    private TextView consigneeText;
    private TextView phoneText;
    private TextView orderStateHeadText;
    private TextView shippingTimeText;
    private TextView orderStateText;
    private TextView buyerMessageText;
    private TextView freightText;
    private TextView totalPayText;
    private TextView createTimeText;
    private TextView payTimeText;
    private TextView sendTimeText;
    private TextView deleteButton;
    private TextView orderNumText;
    private TextView logisticsText;
    private TextView logisticsTypeText;
    private LoadView loadView;
    /**
     * Stays "0" unless set. A missing "start_way" extra sets it to null, which onBackPressed
     * treats the same as not "1".
     */
    private String startWay = "0";
    /** 是否支付了 */
    private boolean paid; // 默认没支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initViews();
        setTitleText("订单详情");
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        orderNumLayout = (RelativeLayout) findViewById(R.id.rl_order_num);
        orderStateText = (TextView) findViewById(R.id.tv_order_state);
        payButton = (TextView) findViewById(R.id.tv_right_pay);
        cancelButton = (TextView) findViewById(R.id.tv_left);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        logisticsText = (TextView) findViewById(R.id.tv_order_wuliu);
        logisticsTypeText = (TextView) findViewById(R.id.text_wuliu_type);
        loadView = (LoadView) findViewById(R.id.loadview);
        logisticsLayout = (LinearLayout)findViewById(R.id.ll_left_wuliu);
        bottomLayout = (LinearLayout) findViewById(R.id.re_bottom);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The shared setup is applied first, and the next two calls then override it: there is no
        // last-item callback and pulling is DISABLED. The list therefore never reloads by gesture;
        // reloading happens only through the error page click.
        PullToRefreshUtils.initPullToRefreshListView(this, listView);
        listView.setOnLastItemVisibleListener(null);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header and position 1 is the address header,
                // so the first item is at position 2.
                position -= 2;
                // orderItems is null until the first successful load, so a tap before that reaches
                // size() on null.
                if (position < 0 || position >= orderItems.size()) {
                    return;
                }
                // goods_id arrives as a string, so StringUtils.toInt converts it before the goods
                // page is opened.
                ShopCartManager.getInstence().jumpToShoppingDetail(ShoppingOrderDetailActivity.this,
                        StringUtils.toInt(orderItems.get(position).getGoods_id()), 1);

            }
        });
        // 网络异常等情况点击重新获取数据
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });
        // With no intent, startWay is still its default "0" at this point, so the onBackPressed
        // call below leaves the pay count alone.
        Intent intent = getIntent();
        if (intent == null) {
            onBackPressed();
            return;
        }
        // Every extra may be missing, and each missing one reads as null: orderId is then sent as
        // null and orderStatus matches no branch until the server replies.
        orderId = intent.getStringExtra("order_id");
        startWay = intent.getStringExtra("start_way");
        orderStatus = intent.getStringExtra("order_status");
        orderStatusDesc = intent.getStringExtra("order_status_sub");

        // Header and footer views must exist before loadOrderDetail fills their TextViews.
        initHeaderView();
        initFooterView();
        loadOrderDetail();
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // Runs on the first load and again on each error-page retry, covering any earlier error
        // page with the loading page.
        loadView.showLoadPage();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Order", "detail");
        params.addBodyParameter("order_id", orderId);
        // The public parameter pair "Order"/"detail" selects the request type; the outcome arrives
        // through onError or onSuccess.
        new HttpClient2().post_shop(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                // Before any data has loaded, the error page appears and its click retries. After
                // that, only a toast appears, so the content already shown stays in place.
                if (orderData == null) {
                    loadView.showErrorPage();
                } else {
                    ToastUtils.makeText("没有可用网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                OrderListBase entity = null;
                try {
                    // A parse failure is caught and leaves entity null, which checkResponse then
                    // handles like a missing response.
                    entity = JSONObject.parseObject(result, OrderListBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean goOn = checkResponse(entity);
                if (goOn) {
                    return;
                }
                // checkResponse has already ruled out a null entity and null data here.
                orderData = entity.getData();
                // 只有第一次初始化
                if (orderItems == null) {
                    orderItems = new ArrayList<ShoppingCarEntity>();
                }
                // The server values replace the intent extras, so buttons follow the current order
                // state, not the state when the screen opened.
                orderId = orderData.getOrder_id();
                // 获取数据更新状态
                orderStatus = orderData.getOrder_status();
                orderStatusDesc = orderData.getOrder_status_desc();
                // Items are appended. A second successful load, such as a retry, would list the
                // same items twice.
                orderItems.addAll(orderData.getList());
                // This status text sits outside the list, while updateHeader writes the same
                // description into the header's own status field.
                orderStateText.setText(orderStatusDesc);
                updateAdapter();
                // updateHeader and updateFooter read orderData directly and updateButtons reads
                // orderStatus, so all of them must run after the assignments above.
                updateHeader();
                updateFooter();
                loadView.showSuccess();
                // 更新按钮显示
                updateButtons();
            }
        });
    }

    /**
     * 设置头部内容
     */
    private void updateHeader() {
        orderStateHeadText.setText(orderData.getOrder_status_desc());// 设置头中的订单状态
        orderNumText.setText(orderData.getOrder_sn());
        // The shipping time appears here in the header and again in the footer's sendTimeText, and
        // updateButtons may hide either one.
        shippingTimeText.setText("发货时间：" + orderData.getShipping_time());
        consigneeText.setText("收货人：" + orderData.getAddress().getConsignee());
        phoneText.setText(orderData.getAddress().getMobile());
        addressText.setText("收货地址：" + orderData.getAddress().getPinjieAddress());
    }

    /**
     * 设置底部内容
     */
    private void updateFooter() {
        // A null or empty fee shows as "¥0.00". Otherwise the server string is prefixed as is, so
        // "12.00" becomes "¥12.00".
        if (TextUtils.isEmpty(orderData.getShipping_fee())) {
            freightText.setText("¥0.00");// 配送费
        } else {
            freightText.setText("¥" + orderData.getShipping_fee());// 配送费
        }
        // Status "1" shows the amount still due (order_amount); every other status shows
        // money_paid.
        if ("1".equals(orderStatus)) {
            // For example, status "1" with order_amount "99.00" shows "¥99.00", while status "4"
            // with money_paid "99.00" takes the else branch and shows the same text from the other
            // field.
            totalPayText.setText("¥" + orderData.getOrder_amount());
        } else {
            totalPayText.setText("¥" + orderData.getMoney_paid());
        }
        createTimeText.setText("创建时间：" + orderData.getAdd_time());
        payTimeText.setText("付款时间：" + orderData.getPay_time());
        sendTimeText.setText("发货时间：" + orderData.getShipping_time());
        logisticsText.setText(orderData.getInvoice_no());
        // The full-width colon after the invoice type turns it into the label for the invoice
        // number set just above.
        logisticsTypeText.setText(orderData.getInvoice_type() + "：");

        // 买家留言
        if (orderData.getPostscript() != null && !TextUtils.isEmpty(orderData.getPostscript())) {
            buyerMessageLayout.setVisibility(View.VISIBLE);
            buyerMessageText.setText(orderData.getPostscript());
        }
    }

    /**
     * 更新适配器
     */
    private void updateAdapter() {
        // The adapter is created once over orderItems. Later loads only notify it, because the
        // list it holds is the same object that gets appended to.
        if (adapter == null) {
            adapter = new ShoppingCarAdapter(orderItems, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when loading should stop. Before the first success it shows the full error
     * page; afterwards only a toast.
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
        // A nonzero error code shows the server's msg, either on the error page or as a toast.
        if (entity.error != 0) {
            if (orderData == null) {
                loadView.showErrorPage(entity.msg);
            } else {
                ToastUtils.makeText(entity.msg);
            }
            return true;
        }
        // A response with error 0 but no data still stops loading, so the callers never read a
        // null getData().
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

    private void initFooterView() {
        View view = getLayoutInflater().inflate(R.layout.order_detail_foot, null);
        freightText = (TextView) view.findViewById(R.id.tv_freight_foot);
        totalPayText = (TextView) view.findViewById(R.id.tv_allpay_foot);
        createTimeText = (TextView) view.findViewById(R.id.tv_createtime);
        payTimeText = (TextView) view.findViewById(R.id.tv_paytime);
        sendTimeText = (TextView) view.findViewById(R.id.tv_sendtime);
        buyerMessageLayout = (LinearLayout) view.findViewById(R.id.ll_tv_buyer_liuyan);
        buyerMessageText = (TextView) view.findViewById(R.id.tv_buyer_liuyan);
        // Footer and header go on the inner ListView returned by getRefreshableView, so they
        // scroll with the items.
        ListView list = listView.getRefreshableView();
        list.addFooterView(view);
    }

    private void initHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.order_detail_list_head, null);
        addressText = (TextView) view.findViewById(R.id.text_address);
        consigneeText = (TextView) view.findViewById(R.id.text_people);
        phoneText = (TextView) view.findViewById(R.id.text_phone);
        orderStateLayout = (LinearLayout) view.findViewById(R.id.ll_order_state);
        shippingLayout = (LinearLayout) view.findViewById(R.id.lin_fahuo);
        orderStateHeadText = (TextView) view.findViewById(R.id.tv_order_state_head);
        shippingTimeText = (TextView) view.findViewById(R.id.tv_order_date);
        // Adding this header after the library's own header is what puts the first item at list
        // position 2.
        ListView list = listView.getRefreshableView();
        list.addHeaderView(view);
    }

    /**
     * 根据订单状态处理按钮和布局的显示
     */
    private void updateButtons() {
        // Views are only set VISIBLE or GONE here and never reset. Each branch relies on the
        // layout's defaults for the views it leaves alone.
        if ("1".equals(orderStatus)) {
            // Status "1" shows the pay and cancel buttons and hides the pay and send times and the
            // shipping block. This matches updateFooter, which shows the amount due for this
            // status.
            orderNumLayout.setVisibility(View.VISIBLE);
            shippingLayout.setVisibility(View.GONE);
            sendTimeText.setVisibility(View.GONE);
            payTimeText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderStatus)) {
            orderNumLayout.setVisibility(View.VISIBLE);
            payTimeText.setVisibility(View.VISIBLE);
            shippingTimeText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            sendTimeText.setVisibility(View.GONE);
        } else if ("5".equals(orderStatus)) {
            orderNumLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            logisticsLayout.setVisibility(View.VISIBLE);
            // Status "5" reuses payButton under the confirm-receipt label, and onClick sends its
            // taps to showConfirmReceiptDialog.
            payButton.setText("确认收货");
            payButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

        } else {
            orderNumLayout.setVisibility(View.VISIBLE);
            // Statuses 2, 3 and 8 allow deletion; status 8 also shows the logistics row.
            if ("2".equals(orderStatus) || "3".equals(orderStatus) || "8".equals(orderStatus)) {
                deleteButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // The status text is also disabled for these statuses, so any enabled-state
                // styling from the layout no longer applies.
                orderStateText.setEnabled(false);
                if ("8".equals(orderStatus)) {
                    logisticsLayout.setVisibility(View.VISIBLE);
                } else {
                    payTimeText.setVisibility(View.GONE);
                    sendTimeText.setVisibility(View.GONE);
                }

            } else {
                // Any status not handled above, including null, hides the bottom bar.
                bottomLayout.setVisibility(View.GONE);
            }
            shippingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three clickable buttons are routed by view id, and any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_left:
                showCancelOrderDialog();
                break;
            // A tap on this button does nothing unless the status is "1" (pay) or "5" (confirm
            // receipt).
            case R.id.tv_right_pay:
                // 付款按钮
                if ("1".equals(orderStatus)) {
                    // Paying requires loaded order data with an address, because the pay screen
                    // receives orderData.
                    if (orderData == null || orderData.getAddress() == null) {
                        return;
                    }
                    Intent intent = new Intent(ShoppingOrderDetailActivity.this, ShoppingOnLinePayActivity.class);
                    intent.putExtra("order_data", orderData);
                    // The pay screen receives start_way as the int 1 together with the whole
                    // OrderData object.
                    intent.putExtra("start_way", 1);
                    // Request code 2 is matched in onActivityResult to detect a completed payment.
                    startActivityForResult(intent, 2);
                } else if ("5".equals(orderStatus)) {
                    showConfirmReceiptDialog();
                }
                break;
            case R.id.tv_delete:
                showDeleteOrderDialog();
                break;
        }
    }

    // 确认收货
    private void showConfirmReceiptDialog() {
        // Only the first button runs the server operation. The second one calls onCancleClick,
        // which does nothing.
        DialogUtils.getInstance().showTwoBtnDialog(this, "提示", "您已经收到商品了吗？", "我已收到", "还没收到", new DialogUtils.OnDialogTwoBtnClick() {
            @Override
            public void onOkClick() {
                // Operation 3 is confirm receipt, 2 is cancel and 1 is delete. Result codes 1005,
                // 1001 and 1002 report each one to the caller.
                ShopCartManager.getInstence().operationOrder(ShoppingOrderDetailActivity.this, orderId,
                        3, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String s) {
                                // The result carries this screen's own launch intent, so the
                                // caller gets back the extras it sent, such as order_id.
                                ShoppingOrderDetailActivity.this.setResult(1005, ShoppingOrderDetailActivity.this.getIntent());
                                // finishActivity is assumed to close this screen. setResult must
                                // come before it so the caller receives the code.
                                AppManager.getAppManager().finishActivity();
                            }

                            // On failure the dialog simply closes and the screen stays open
                            // without a message.
                            @Override
                            public void onError(HttpException error, String msg) {
                            }
                        });
            }

            @Override
            public void onCancleClick() {

            }
        });
    }

    /** 取消订单对话框 */
    private void showCancelOrderDialog() {
        DialogUtils.getInstance().showTwoBtnDialog(this, "提示", "您确定要取消订单吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
            @Override
            public void onOkClick() {
                // orderId is the server's value once a load has succeeded, or the intent extra
                // before that.
                ShopCartManager.getInstence().operationOrder(ShoppingOrderDetailActivity.this, orderId,
                        2, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String s) {
                                // Cancel reports 1001. Like the other operations, it leaves the
                                // screen open if the request fails.
                                ShoppingOrderDetailActivity.this.setResult(1001, ShoppingOrderDetailActivity.this.getIntent());
                                AppManager.getAppManager().finishActivity();
                            }

                            @Override
                            public void onError(HttpException error, String msg) {
                            }
                        });
            }

            @Override
            public void onCancleClick() {

            }
        });
    }

    /** 删除订单对话框 */
    private void showDeleteOrderDialog() {
        DialogUtils.getInstance().showTwoBtnDialog(this, "提示", "您确定要删除订单吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
            @Override
            public void onOkClick() {
                ShopCartManager.getInstence().operationOrder(ShoppingOrderDetailActivity.this, orderId,
                        1, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String s) {
                                // Delete reports 1002 and then finishes through AppManager, the
                                // same way as cancel and confirm receipt.
                                ShoppingOrderDetailActivity.this.setResult(1002, ShoppingOrderDetailActivity.this.getIntent());
                                AppManager.getAppManager().finishActivity();
                            }

                            @Override
                            public void onError(HttpException error, String msg) {
                            }
                        });
            }

            @Override
            public void onCancleClick() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null Intent counts as paid. The screen then closes with result
        // 1003.
        if (requestCode == 2 && resultCode == RESULT_OK) { // 去支付
            // A RESULT_OK with a null Intent leaves paid false and keeps the screen open.
            if (data != null) {
                paid = true;
                // paid is set before the screen finishes, so any later onBackPressed sees the
                // payment and leaves the pay count untouched.
                setResult(1003, getIntent());
                AppManager.getAppManager().finishActivity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with start_way "1" and the user leaves without paying, the
        // pay count is set to false.
        if ("1".equals(startWay) && !paid) {
            MineOrderManager.getInstance().setPayNum(false);
        }
        // The superclass call runs in every case, so the pay-count update above only adds a step
        // before the screen closes.
        super.onBackPressed();
    }
}
