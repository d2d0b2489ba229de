/*
 * Confirms an order before payment for two flows, chosen by the "from_ego" intent extra. In the
 * normal cart flow, the "rec_ids" extra is posted to Order/Index and the returned summary fills
 * the list, address header, amount footer and bottom bar; paying then posts order/submit. In the
 * one-yuan flow, an EgoOrder passed in the intent is shown as a single synthesized list row and
 * paying posts order/generate. Address changes come back through onActivityResult (request code 1
 * for the edit screen, 2 for the list) or through a static listener installed on
 * ShoppingAddressList. A successful submit opens ShoppingOnLinePayActivity.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.ShoppingCarAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.EgoOrderBean;
import com.teldero.bean.EgoOrderBean.EgoOrder;
import com.teldero.bean.OrderAddress;
import com.teldero.bean.OrderData;
import com.teldero.bean.OrderListBase;
import com.teldero.bean.OrderResultBase;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.callback.AddressChangeListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.onemoneyshop.activity.OneShopDetailActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderActivity extends BaseActivity implements
		OnClickListener {
	
	
	private PullToRefreshListView pullListView;
	private LoadView loadView;

	/**
	 * Decides the flow in every branch of this class; it is set once in getIntentData and never
	 * changed afterwards.
	 */
	private boolean fromEgo = false;

	private ShoppingCarAdapter adapter;
	/**
	 * In the normal flow this is the list returned by the server; in the one-yuan flow it holds
	 * exactly one entry built from egoOrder.
	 */
	private List<ShoppingCarEntity> goodsList;

	private TextView addressText; // 地址
	private TextView peopleText; // 收货人
	private TextView phoneText;

	private TextView goodsMoneyText; // 商品总额
	private TextView shippingFeeText; // 快递费

	private TextView goodsNumText; // 商品总数量
	private TextView allMoneyText; // 总价钱

	private TextView payText; // 支付按钮

	private EditText messageEdit; // 给卖家留言

	private LinearLayout addressLayout;
	private TextView noAddressText;
	private LinearLayout bottomLayout;

	/**
	 * Posted as "rec_ids" to Order/Index to fetch the checkout summary for these cart rows.
	 */
	private String recIds; // 通过rec_ids去检测结算

	/**
	 * Normal-flow summary, null until the first successful load. Address picks replace its
	 * address, a successful submit stores the new order id in it, and the whole object is handed
	 * to the pay screen.
	 */
	private OrderData orderData;

	/**
	 * Taken from the submit response when an order is created.
	 */
	private String payOrderId;// 创建订单成功后，得到的订单id
	
	/**
	 * 一元购信息的获取
	 */
	private EgoOrderBean.EgoOrder egoOrder;
	private String addressId;// 从一元购页面过来的，把得到的地址id存起来，在提交订单的时候用到
	/**
	 * One-yuan order id from the order/generate response, forwarded to the pay screen as
	 * "egoOrder_id".
	 */
	String orderId ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData must run before initView, because initView branches on fromEgo and
		// immediately loads data that relies on recIds or egoOrder.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		getIntentData();
		initView();
		setTitleText("确认订单");
		
		MobclickAgent.onEvent(this, "1128", "下订单页面");
	}

	/** 获取intent传送过来的数据 */
	private void getIntentData() {
		Intent intent = getIntent();
		// With no intent, fields keep their defaults (normal flow, null recIds).
		if (intent == null) {
			onBackPressed();
			return;
		}
		fromEgo=intent.getBooleanExtra("from_ego", false);
		// May be null; showEgoOrder then shows the error page instead of data.
		egoOrder=(EgoOrderBean.EgoOrder)intent.getSerializableExtra("data");
		// Seeds addressId from the passed address, so paying works without opening the address
		// screens.
		if(egoOrder != null && egoOrder.getAddress() != null){
			addressId=egoOrder.getAddress().getAddress_id();

		}
		
		//通过rec_id 订单检测进来
		recIds = intent.getStringExtra("rec_ids");
	}
	/** 初始化控件 */
	private void initView(){
		pullListView=(PullToRefreshListView)findViewById(R.id.listView);
		loadView=(LoadView)findViewById(R.id.loadview);
		bottomLayout=(LinearLayout)findViewById(R.id.lin_bottom);
		allMoneyText=(TextView)findViewById(R.id.text_all_money);
		goodsNumText=(TextView)findViewById(R.id.text_goods_num);
		payText=(TextView)findViewById(R.id.text_pay);
		payText.setOnClickListener(this);
		//1.初始化listview
		PullToRefreshUtils.initPullToRefreshListView(this, pullListView);
		// Pull-to-refresh is switched off; the list only serves as a scroll container for the
		// header, the goods rows and the footer.
		pullListView.setOnLastItemVisibleListener(null);
		pullListView.setMode(Mode.DISABLED);
		pullListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				if (goodsList != null) {
					// The first goods row is taken to be at position 2, so lower positions clamp
					// to the first item. For example, position 3 maps to index 1, and positions
					// past the list, such as the footer, return without action.
					int realPoi = pos - 2;
					if (realPoi < 0) {
						realPoi = 0;
					}
					if (realPoi >= goodsList.size()) {
						return;
					}
					// In the one-yuan flow the row's goods id holds the phase id (set in
					// showEgoOrder), so it opens the one-yuan detail with that phase.
					if(fromEgo){
						String theId=goodsList.get(realPoi).getGoods_id();
						Intent intent = new Intent(activity, OneShopDetailActivity.class);
						intent.putExtra("intent_phase_id",StringUtils.toInt(theId));
						startActivity(intent);
					}else{
						ShopCartManager.getInstence().jumpToShoppingDetail(
								ShoppingOrderActivity.this, 
								StringUtils.toInt(goodsList.get(realPoi).getGoods_id()),
								1);
					}
				}
			}
		});
		// Retry repeats whichever load path the current flow uses.
		loadView.setErrorPageClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!fromEgo){
					loadOrderData();
				}else{
					showEgoOrder(); 
				}
			}
		});
		//2.添加头和尾
		addHeaderView2();
		// The address header is always added, but the amount footer is only added in the normal
		// flow. goodsMoneyText, shippingFeeText and messageEdit therefore stay null in the
		// one-yuan flow.
		if(!fromEgo){
			addFooterView2();
			loadOrderData();
		}else{
			showEgoOrder();
		}
	}
	
	/**
	 * 从一元购页面跳入到此页面的逻辑
	 * 和从普通商品结算所跳入的流程有所不同
	 */
	private void showEgoOrder(){
		// Shows the loading page first; the data here is local, so it switches to success or error
		// within the same call.
		loadView.showLoadPage();
		if(egoOrder==null){
			loadView.showErrorPage();
			return;
		}
		//地址
		if(egoOrder.getAddress() == null){
			noAddressText.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}else if(TextUtils.isEmpty(egoOrder.getAddress().getAddress_id()) || TextUtils.isEmpty(egoOrder.getAddress().getConsignee())){
			noAddressText.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}else{
			noAddressText.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			peopleText.setText("收货人："+egoOrder.getAddress().getConsignee());
			phoneText.setText(egoOrder.getAddress().getMobile());
			addressText.setText("收货地址："+egoOrder.getAddress().getPinjieAddress());
		}
		//订单信息
		allMoneyText.setText(""+egoOrder.getOrder_amount());
		goodsNumText.setText("共"+egoOrder.getQuantity()+"份");
		//商品
		if(goodsList == null){
			goodsList = new ArrayList<ShoppingCarEntity>();
		}
		goodsList.clear();
		// Builds one cart-style row so ShoppingCarAdapter can render it. The phase id goes into
		// goods id, the tag into price, and fromEgo marks the row for the adapter.
		ShoppingCarEntity goods = new ShoppingCarEntity();
		goods.setGoods_thumb(egoOrder.getImg_url());
		goods.setGoods_number(egoOrder.getQuantity());
		goods.setGoods_name(egoOrder.getTitle());
		goods.setGoods_id(""+egoOrder.getPhase_id());
		goods.setGoods_price(egoOrder.getTag());
		goods.setFromEgo(true);
		goodsList.add(goods);
		
		// The adapter is created once and bound to this list instance; later calls only notify it.
		if(adapter == null){
			adapter = new ShoppingCarAdapter(goodsList, ShoppingOrderActivity.this);
			pullListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		loadView.showSuccess();
		bottomLayout.setVisibility(View.VISIBLE);
		pullListView.setVisibility(View.VISIBLE);
	}

	/** 网络获取数据（普通商品结算页面） */
	private void loadOrderData() {

		loadView.showLoadPage();
		ApiRequestParams params = new ApiRequestParams();
		// Public parameters select the Order/Index action on the shop endpoint.
		params.addPublicParameter("Order", "Index");
		params.addBodyParameter("rec_ids", recIds);
		new HttpClient2().post_shop(params, false, new HttpResponseHandler() {

			@Override
			public void onError(HttpException e, String responseInfo) {
				loadView.showErrorPage();
			}

			@Override
			public void onSuccess(String result) {
				OrderListBase base = null;
				try {
					// A parse failure leaves base null, and the request is then treated like a
					// network error.
					base = JSONObject.parseObject(result, OrderListBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (base == null) {
					loadView.showErrorPage();
					return;
				}

				// Success needs error 0 and a non-null goods list; otherwise the error page shows
				// the server message when one is given.
				if (base.error == 0) {
					if (base.getData() != null
							&& base.getData().getList() != null) {
						orderData = base.getData();
						goodsList = base.getData().getList();
						showOrderData();
					} else {
						loadView.showErrorPage();
					}
				} else {
					if (TextUtils.isEmpty(base.msg)) {
						loadView.showErrorPage();
					} else {
						loadView.showErrorPage(base.msg);
					}
				}
			}
		});
	}

	/** 显示数据（普通商品结算页面） */
	private void showOrderData() {
		// Amounts and address are only refreshed when the adapter is first created; later calls
		// just notify the adapter of list changes.
		if (adapter == null) {
			adapter = new ShoppingCarAdapter(goodsList, ShoppingOrderActivity.this);
			pullListView.setAdapter(adapter);
			updateOrderAmount(); // 更新所有价格
			updateAddressView(); // 更新地址
		} else {
			adapter.notifyDataSetChanged();
		}
		loadView.showSuccess();
		bottomLayout.setVisibility(View.VISIBLE);
		pullListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新地址
	 */
	private void updateAddressView() {
		if (orderData == null) {
			return;
		}

		// Unlike the one-yuan check, only the address id decides here whether an address exists;
		// the consignee is not tested.
		if (orderData.getAddress() == null
				|| TextUtils.isEmpty(orderData.getAddress().getAddress_id())) {
			noAddressText.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		} else {
			noAddressText.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			peopleText.setText("收货人：" + orderData.getAddress().getConsignee());
			phoneText.setText(orderData.getAddress().getMobile());
			addressText.setText("收货地址："
					+ orderData.getAddress().getPinjieAddress());
		}
	}

	/** 更新配送价钱、总价钱 */
	private void updateOrderAmount() {
		if (orderData == null) {
			return;
		}

		allMoneyText.setText(orderData.getOrder_amount());

		goodsNumText.setText("共" + orderData.getGoods_total() + "件"); // 商品总数量
		goodsMoneyText.setText(orderData.getGoods_amount()); // 商品总额

		// An empty value or the exact string "0" shows free delivery. Any other value, such as
		// "8", shows as "快递：8元", and "0.00" shows as "快递：0.00元".
		if (TextUtils.isEmpty(orderData.getShipping_fee())
				|| "0".equals(orderData.getShipping_fee())) {
			shippingFeeText.setText("快递：免费");
		} else {
			shippingFeeText.setText("快递：" + orderData.getShipping_fee() + "元");
		}
	}

	/** 顶部视图 */
	private void addHeaderView2() {
		// Inflated without a parent, because the list attaches it as a header view.
		View headView = getLayoutInflater().inflate(R.layout.order_list_head,
				null);
		addressText = (TextView) headView.findViewById(R.id.text_address); // 地址
		peopleText = (TextView) headView.findViewById(R.id.text_people); // 收货人
		noAddressText = (TextView) headView.findViewById(R.id.text_no_address);
		phoneText = (TextView) headView.findViewById(R.id.text_phone);
		addressLayout = (LinearLayout) headView.findViewById(R.id.lin_address);
		((ListView) pullListView.getRefreshableView()).addHeaderView(headView);

		// Tapping the header opens the edit screen (request 1) when there is no address id. It
		// opens the address list (request 2) when an address exists. "frist_edit" is added only
		// when the address object itself is null.
		headView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(fromEgo){
					if(egoOrder.getAddress() == null || TextUtils.isEmpty(egoOrder.getAddress().getAddress_id())){
						Intent intent = new Intent(ShoppingOrderActivity.this,
								ShoppingAddressEdit.class);
						if (egoOrder.getAddress() == null) {
							intent.putExtra("frist_edit", "1");
						}
						startActivityForResult(intent, 1);
					}else{
						// This is a static field on ShoppingAddressList, so the listener holds
						// this activity and is replaced on every tap.
						ShoppingAddressList.addressChangeListener = new AddressChangeListener() {
							
							@Override
							public void onAddressChange(OrderAddress address) {
								if (egoOrder != null) {
									EgoOrder.AddressBean addrss = new EgoOrder.AddressBean();
									addrss.setPinjieAddress(address.getPinjieAddress());
									addrss.setConsignee(address.getConsignee());
									addrss.setMobile(address.getMobile());
									addrss.setAddress_id(address.getAddress_id());
									
									// Updating addressId is required because submitEgoOrder sends
									// addressId, not the bean's id.
									addressId = address.getAddress_id();
									egoOrder.setAddress(addrss);
									refreshEgoAddress();
								}
							}
						};
						Intent intent = new Intent(ShoppingOrderActivity.this,
								ShoppingAddressList.class);
						startActivityForResult(intent, 2);
					}
				}else{
					// Taps before the summary has loaded are ignored.
					if (orderData == null) {
						return;
					}
					if (orderData.getAddress() == null || TextUtils.isEmpty(orderData.getAddress().getAddress_id())) {
						Intent intent = new Intent(ShoppingOrderActivity.this,
								ShoppingAddressEdit.class);
						if (orderData.getAddress() == null) {
							intent.putExtra("frist_edit", "1");
						}
						startActivityForResult(intent, 1);
					} 
					else {
						ShoppingAddressList.addressChangeListener = new AddressChangeListener() {
							
							@Override
							public void onAddressChange(OrderAddress address) {
								if (orderData != null) {
									// Replacing the address on orderData also changes the
									// address_id that submitOrder sends.
									orderData.setAddress(address);
									updateAddressView();
								}

							}
						};
						Intent intent = new Intent(ShoppingOrderActivity.this,
								ShoppingAddressList.class);
						startActivityForResult(intent, 2);
					}
				}

			}
		});
	}

	/** 底部视图 */
	private void addFooterView2() {
		View footView = getLayoutInflater().inflate(R.layout.order_list_foot,
				null);
		goodsMoneyText = (TextView) footView.findViewById(R.id.text_goods_money);
		shippingFeeText = (TextView) footView.findViewById(R.id.text_kuaidi);
		messageEdit = (EditText) footView.findViewById(R.id.edit_liuyan);
		((ListView) pullListView.getRefreshableView()).addFooterView(footView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_pay) {
			if(fromEgo){
				//一元购的下订单
				if(TextUtils.isEmpty(addressId)){
					ToastUtils.makeText("请填写收货地址");
					ListView listView = (ListView) pullListView.getRefreshableView();
					listView.setSelection(0);
					return;
				}else{
					//开始下订单
					submitEgoOrder();
				}
			}else{
				// 普通商品下订单
				if(orderData.getAddress() == null || TextUtils.isEmpty(orderData.getAddress().getAddress_id())){
					ToastUtils.makeText("请填写收货地址");
					// Scrolls back to the top so the address header prompting for input is
					// visible.
					ListView listView = (ListView) pullListView.getRefreshableView();
					listView.setSelection(0);
					return;
				}else{
					// Hides the keyboard opened by the message field before the progress dialog
					// appears.
					PullToRefreshUtils.closeInputSoft(this, messageEdit);
					MobclickAgent.onEvent(this, "1132", "支付点击");
					// 开始下订单
					submitOrder();
				}
			}
		}
	}
	/** 一元购下订单 */
	private void submitEgoOrder(){
		// The progress dialog is shown first, so each exit path below dismisses it.
		DialogUtils.getInstance().showProgressDialog(ShoppingOrderActivity.this, "正在提交");
		if(egoOrder==null){
			ToastUtils.makeText("提交失败");
			DialogUtils.getInstance().dismissProgressDialog();
			return;
		}
		ApiRequestParams params=new ApiRequestParams();
		params.addPublicParameter("order", "generate");
		// The one-yuan order is identified by phase id, chosen address and quantity; prices are
		// not sent.
		params.addBodyParameter("phase_id", egoOrder.getPhase_id());
		params.addBodyParameter("address_id", addressId);
		params.addBodyParameter("quantity", egoOrder.getQuantity());
		netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				EgoOrderBean base = null;
				Gson gson =new Gson();
				try {
					// A Gson parse error leaves base null and falls into the failure toast.
					base = gson.fromJson(result, EgoOrderBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(base==null||base.getData()==null){
					ToastUtils.makeText("提交失败");
					DialogUtils.getInstance().dismissProgressDialog();
					return;
				}
				if(base.getError() == 0){
					// The order id must be stored before toOnlinePay, which reads it into the
					// intent.
					orderId =base.getData().getOrder_id();
					toOnlinePay();
					DialogUtils.getInstance().dismissProgressDialog();
				}else{
					ToastUtils.makeText("提交失败");
					DialogUtils.getInstance().dismissProgressDialog();
				}
			}

			@Override
			public void onError(HttpException e, String responseInfo) {
				ToastUtils.makeText("提交失败");
				DialogUtils.getInstance().dismissProgressDialog();
			}
		});
	}

	/** 下订单 */
	private void submitOrder() {
		DialogUtils.getInstance().showProgressDialog(ShoppingOrderActivity.this, "正在提交");
		StringBuilder builder = new StringBuilder();
		if (goodsList == null) {
			return;
		}
		// Joins the row rec_ids with "|" and no trailing separator; for example, rows 11, 12 and
		// 13 give "11|12|13".
		for (int i = 0; i < goodsList.size(); i++) {
			builder.append(goodsList.get(i).getRec_id());
			if (i != goodsList.size() - 1) {
				builder.append("|");
			}
		}
		HttpClient2 httpClient2 = new HttpClient2();
		ApiRequestParams params = new ApiRequestParams();
		// Controller and action are sent as body parameters here, unlike the public parameters
		// used for Order/Index.
		params.addBodyParameter("controller", "order");
		params.addBodyParameter("action", "submit");
		params.addBodyParameter("address_id", orderData.getAddress().getAddress_id());
		params.addBodyParameter("rec_ids", builder.toString());
		// Amounts are sent exactly as the server returned them in the summary, not recomputed from
		// the rows.
		params.addBodyParameter("pay_amount", orderData.getOrder_amount());
		params.addBodyParameter("shipping_amount", orderData.getShipping_fee());
		params.addBodyParameter("goods_amount", orderData.getGoods_amount());
		// The buyer's message is trimmed; it may be empty.
		params.addBodyParameter("postscript", messageEdit.getText().toString().trim());
		httpClient2.post_shop(params, false, new HttpResponseHandler() {
			@Override
			public void onError(HttpException e, String responseInfo) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText("没有可用网络");
				MobclickAgent.onEvent(ShoppingOrderActivity.this, "1132", "去支付请求服务器失败");
				if(e != null){
					ErrorLogUtils.toPayNetErrorLog(activity, e.getMessage());
				}
			}

			@Override
			public void onSuccess(String result) {
				// The dialog is dismissed before parsing, so every branch below has already closed
				// it.
				DialogUtils.getInstance().dismissProgressDialog();
				OrderResultBase base = null;
				try {
					base = JSONObject.parseObject(result,
							OrderResultBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unparseable responses or ones without data are logged together with the raw
				// result.
				if (base == null || base.getData() == null) {
					ToastUtils.makeText("服务器繁忙");
					ErrorLogUtils.toPayParserErrorLog(activity, result);
					MobclickAgent.onEvent(ShoppingOrderActivity.this, "1132", "去支付请求服务器失败");
					return;
				}

				// Any non-zero error code counts as failure here; only 0 is treated as a
				// created order.
				if (base.error != 0) {
					// Any non-zero error only shows the server message, so the user stays on this
					// page.
					ToastUtils.makeText(base.msg);
				} else {
					// 下单成功，通知购物车
					ShopCartManager.getInstence().creatOrder();
					// 转到下一个页面
					payOrderId = base.getData().getOrder_id();
					// The order id is copied into orderData because the pay screen receives
					// orderData, not payOrderId.
					orderData.setOrder_id(base.getData().getOrder_id());
					toOnlinePay();
				}
			}
		});
	}

	/** 转到在线支付页面 */
	private void toOnlinePay() {
		Intent intent = new Intent(this, ShoppingOnLinePayActivity.class);
		if(fromEgo){
			// The one-yuan extras carry ids and price as strings, with start_way 3; the normal
			// flow passes the whole orderData with start_way 0.
			if(egoOrder != null || !TextUtils.isEmpty(orderId)){
				intent.putExtra("fromEgo", true);
				intent.putExtra("egoOrder_id", orderId);
				intent.putExtra("egoPhase_id", ""+egoOrder.getPhase_id());
				intent.putExtra("egoOrder_price", ""+egoOrder.getOrder_amount());
				intent.putExtra("start_way", 3);
			}
		}else{
			intent.putExtra("order_data", orderData);
			intent.putExtra("start_way", 0);
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data, such as a cancelled screen, leave the current address unchanged.
		if(data == null){
			return;
		}
		// Both address screens return the same extras, so request codes 1 and 2 are handled alike.
		if (requestCode == 1 || requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if(fromEgo){
					EgoOrder.AddressBean addrss = new EgoOrder.AddressBean();
					addrss.setPinjieAddress(data.getStringExtra("address"));
					addrss.setConsignee(data.getStringExtra("people"));
					addrss.setMobile(data.getStringExtra("phone"));
					// The address id is read from the "city_code" extra, and in the one-yuan flow
					// it also becomes the addressId used for submit.
					addrss.setAddress_id(data.getStringExtra("city_code"));
					addressId = data.getStringExtra("city_code");
					egoOrder.setAddress(addrss);
					refreshEgoAddress();
				}else{
					// In the normal flow the result is dropped if the summary has not loaded.
					if (orderData != null) {
						OrderAddress address = new OrderAddress();
						address.setPinjieAddress(data.getStringExtra("address"));
						address.setConsignee(data.getStringExtra("people"));
						address.setMobile(data.getStringExtra("phone"));
						address.setAddress_id(data.getStringExtra("city_code"));

						orderData.setAddress(address);
						updateAddressView();
					
					}
				}
			}
		}
	}

	/**
	 * 一元购页面刷新地址
	 */
	private void refreshEgoAddress(){
		// Only the address id is checked here, so an address returned without a consignee is still
		// shown.
		if(egoOrder.getAddress() == null || TextUtils.isEmpty(egoOrder.getAddress().getAddress_id())){
			noAddressText.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}else{
			noAddressText.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			peopleText.setText("收货人："+egoOrder.getAddress().getConsignee());
			phoneText.setText(egoOrder.getAddress().getMobile());
			addressText.setText("收货地址："+egoOrder.getAddress().getPinjieAddress());
		}
	}
}
