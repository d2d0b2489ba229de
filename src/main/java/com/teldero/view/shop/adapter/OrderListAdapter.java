/*
 * Binds shopping orders to rows of a pull-to-refresh order list and handles the actions on each
 * row. creatView picks a single-goods or multi-thumbnail layout and hides every action button. It
 * then splits the price into shared fields and hands off to a status helper, which shows that
 * status's buttons and price. Clicks read the order from the view's tag and store it in
 * shoppingOrderBean. Confirmed actions call ShopCartManager.operationOrder with code 1 (delete), 2
 * (cancel) or 3 (receive), and the success handlers update the list and refresh it.
 */
package com.teldero.view.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.DialogUtils.OnDialogTwoBtnClick;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.OrderData;
import com.teldero.bean.ShoppingOrderBean;
import com.teldero.bean.ShoppingOrderGoodsInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.view.shop.activity.ShoppingOnLinePayActivity;
import com.teldero.view.shop.activity.ShoppingOrderDaiPJActivity;
import com.teldero.view.shop.activity.ShoppingOrderDetailActivity;
import com.teldero.view.shop.activity.ShoppingOrderListActvity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.view.ClickableHorizontalScrollView;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter<ShoppingOrderBean>
		implements OnClickListener {
	/**
	 * Last order taken from a clicked view, set by onClick and openOrderDetail; the public
	 * no-argument success methods act on this order.
	 */
	private ShoppingOrderBean shoppingOrderBean;
	/**
	 * Set through setChannle; cancel success removes the order only when it is 1, and receive
	 * success only when it is 3.
	 */
	private int channel;

	/**
	 * Looks up a row's views once per inflated layout. The adapter itself becomes the click
	 * listener for the action buttons and the thumbnail strip, so onClick tells them apart by view
	 * id.
	 */
	private class OrderViewHolder {
		TextView tvStateDesc;
		LinearLayout detailContainer;
		TextView tvOrderMsg;
		TextView tvOrderTime;
		LinearLayout imageContainer;
		LinearLayout singleGoodsLayout;
		ImageView ivGoodsThumb;
		TextView tvGoodsName;
		TextView tvGoodsAttr;

		TextView tvAmountAndNum;
		LinearLayout btnLeft; // 左侧按钮
		LinearLayout btnRight; // 右侧按钮
		TextView tvRightButton;
		TextView tvGoodsNum;
		TextView tvAmountInteger;
		TextView tvAmountDecimal;
		LinearLayout btnDelete;
		ClickableHorizontalScrollView scrollView;

		LinearLayout btnComment;

		LinearLayout btnReceive;// 确认收货

		TextView tvAllTime;

		public OrderViewHolder(View contentView) {
			tvGoodsNum = (TextView) contentView.findViewById(R.id.tv_order_goods_num);
			tvAmountInteger = (TextView) contentView.findViewById(R.id.tv_order_goods_amount1);
			tvAmountDecimal = (TextView) contentView.findViewById(R.id.tv_order_goods_amount2);
			scrollView = (ClickableHorizontalScrollView) contentView.findViewById(R.id.scrollview);
			tvStateDesc = (TextView) contentView.findViewById(R.id.order_state_desc);
			detailContainer = (LinearLayout) contentView
					.findViewById(R.id.order_detail_container);
			tvOrderMsg = (TextView) contentView.findViewById(R.id.tv_order_msg);
			tvOrderTime = (TextView) contentView.findViewById(R.id.tv_order_time);
			imageContainer = (LinearLayout) contentView.findViewById(R.id.ll_only_image);
			singleGoodsLayout = (LinearLayout) contentView.findViewById(R.id.ll_only1_tv);
			ivGoodsThumb = (ImageView) contentView.findViewById(R.id.iv_goods_thumb0);
			// Gets the same 236 by 236 sizing, framed background and 2-pixel padding as the
			// thumbnails built for multi-goods rows in creatView.
			ScreenUtils.changeViewAuto1080(ivGoodsThumb, 236, 236);
			ivGoodsThumb.setBackgroundResource(R.drawable.order_negative_line_image_bg);
			ivGoodsThumb.setPadding(2, 2, 2, 2);
			tvGoodsName = (TextView) contentView.findViewById(R.id.tv_goods_name);
			tvGoodsAttr = (TextView) contentView.findViewById(R.id.goods_attr);

			tvAmountAndNum = (TextView) contentView
					.findViewById(R.id.tv_order_amount_and_num);
			btnLeft = (LinearLayout) contentView.findViewById(R.id.left_button);
			btnLeft.setOnClickListener(OrderListAdapter.this);
			btnRight = (LinearLayout) contentView.findViewById(R.id.right_button);
			btnRight.setOnClickListener(OrderListAdapter.this);
			tvRightButton = (TextView) contentView.findViewById(R.id.tv_right_button);

			btnComment = (LinearLayout) contentView
					.findViewById(R.id.right_button_comment);
			btnComment.setOnClickListener(OrderListAdapter.this);

			btnDelete = (LinearLayout) contentView
					.findViewById(R.id.right_button_delete);
			btnDelete.setOnClickListener(OrderListAdapter.this);

			btnReceive = (LinearLayout) contentView
					.findViewById(R.id.right_button_receive);
			btnReceive.setOnClickListener(OrderListAdapter.this);
			imageContainer.setOnClickListener(OrderListAdapter.this);
			tvAllTime = (TextView) contentView.findViewById(R.id.tv_order_alltime);

			// The scroll view uses its own listener type. openOrderDetail reads the order from its
			// plain tag, which creatView sets only for rows with more than one goods item.
			scrollView.setOnClickListener(new ClickableHorizontalScrollView.OnClickListener() {

				@Override
				public void onClick(View view) {
					openOrderDetail(view);
				}
			});
		}
	}

	public OrderListAdapter(List<ShoppingOrderBean> items, Context context) {
		super(items, context);
	}

	/**
	 * Must run before any success handler empties the list, because checkEmptyPage then uses
	 * listView and loadView.
	 */
	public void setChannle(int channel, PullToRefreshListView listView,
			LoadView loadView) {
		this.channel = channel;
		this.listView = listView;
		this.loadView = loadView;
	}

	/**
	 * Scratch state written by creatView for the row being bound and read by the status helpers
	 * during the same call; it has no meaning between calls.
	 */
	private String orderAmount;
	private String moneyPaid;
	private String[] amountParts;
	private String[] paidParts;

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		final OrderViewHolder holdView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_item_listorder, null);
			holdView = new OrderViewHolder(convertView);
			convertView.setTag(holdView);
			
			// Attached only when the row is first inflated; it reads tag_myorder when clicked, so
			// a recycled row opens its current order and not the one it was built for.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openOrderDetail(v);
				}
			});

		} else {
			holdView = (OrderViewHolder) convertView.getTag();
		}

		ShoppingOrderBean order = list.get(position);
		List<ShoppingOrderGoodsInfo> goodsInfos = order.getGoods_info();
		// getGoods_info must not be null. More than one item uses the scrolling thumbnail strip,
		// while zero or one item uses the single-goods layout.
		int size = goodsInfos.size();
		int status = order.getOrder_status();

		if (size > 1) {
			holdView.scrollView.setVisibility(View.VISIBLE);
			holdView.scrollView.setTag(order);
			holdView.singleGoodsLayout.setVisibility(View.GONE);
			holdView.imageContainer.setVisibility(View.VISIBLE);
			holdView.imageContainer.setTag(order);
			// Rebuilds the strip only when isThumbsChanged reports a difference, so a recycled row
			// showing the same goods keeps its existing image views.
			if (isThumbsChanged(holdView.imageContainer, goodsInfos)) {
				holdView.imageContainer.removeAllViews();
				for (int i = 0; i < size; i++) {
					ImageView imageView = new ImageView(context);
					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// An 11dp left margin spaces each thumbnail from the one before it.
					params.leftMargin = DisplayUtils.dip2px(context, 11.0f);
					imageView.setLayoutParams(params);
					ScreenUtils
							.changeViewAuto1080(imageView, 236, 236);
					imageView
							.setBackgroundResource(R.drawable.order_negative_line_image_bg);
					imageView.setPadding(2, 2, 2, 2);

					loadNormalImage(imageView, goodsInfos.get(i)
							.getGoods_thumb());
					holdView.imageContainer.addView(imageView);
				}
				holdView.imageContainer.requestLayout();
			}
		} else {
			holdView.imageContainer.setVisibility(View.GONE);
			holdView.scrollView.setVisibility(View.GONE);
			holdView.singleGoodsLayout.setVisibility(View.VISIBLE);
			// With no goods the single layout stays visible but empty: thumbnail, name and
			// attribute are all hidden.
			if (goodsInfos.size() == 0) {
				holdView.ivGoodsThumb.setVisibility(View.GONE);
				holdView.tvGoodsName.setVisibility(View.GONE);
				holdView.tvGoodsAttr.setVisibility(View.GONE);
			} else {
				holdView.ivGoodsThumb.setVisibility(View.VISIBLE);
				holdView.tvGoodsName.setVisibility(View.VISIBLE);
				holdView.tvGoodsAttr.setVisibility(View.VISIBLE);
				loadNormalImage(holdView.ivGoodsThumb, goodsInfos.get(0).getGoods_thumb());
				holdView.tvGoodsName.setText(goodsInfos.get(0).getGoods_name());
				// An empty attribute hides its line and centres the name vertically in the
				// single-goods layout.
				if (TextUtils.isEmpty(goodsInfos.get(0).getGoods_attr())) {
					holdView.tvGoodsAttr.setVisibility(View.GONE);
					holdView.singleGoodsLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
				} else {
					holdView.tvGoodsAttr.setVisibility(View.VISIBLE);
					holdView.tvGoodsAttr.setText(goodsInfos.get(0).getGoods_attr());
				}
			}
		}

		// Hides all five buttons first so a recycled row never keeps the previous order's buttons;
		// each status helper then shows only the ones it needs.
		holdView.btnDelete.setVisibility(View.GONE);
		holdView.btnLeft.setVisibility(View.GONE);
		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.GONE);
		holdView.btnRight.setVisibility(View.GONE);

		holdView.tvStateDesc.setText(order.getOrder_status_desc());
		holdView.tvGoodsNum.setText(order.getGoods_number() + "");
		
		// Splits on a literal dot, so "128.50" shows as "128" and ".50". A value without a dot, or
		// with two dots such as "1.2.3", gives a length other than 2, so the whole string is shown
		// and the decimal view is hidden. Both amounts must be non-null.
		orderAmount = order.getOrder_amount();
		amountParts = orderAmount.split("\\.");
		
		moneyPaid = order.getMoney_paid();
		paidParts = moneyPaid.split("\\.");

		// Statuses 0 to 3 show the order amount and 4 to 8 show the money paid; each branch also
		// sets whether the status text is enabled.
		switch (status) {
		case 0:
			holdView.detailContainer.setVisibility(View.GONE);
			holdView.btnLeft.setVisibility(View.GONE);
			holdView.tvStateDesc.setEnabled(false);
			
			if( amountParts != null && amountParts.length == 2 ){
				holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
				holdView.tvAmountInteger.setText(amountParts[0]);
				holdView.tvAmountDecimal.setText("." + amountParts[1]);
			}else{
				holdView.tvAmountInteger.setText(orderAmount);
				holdView.tvAmountDecimal.setVisibility(View.GONE);
			}
			
			break;
		case 1:
			showUnpaidState(holdView, order);
			break;
		case 2:
			showCancelledState(holdView, order);
			break;
		case 3:
			showProcessingState(holdView, order);
			break;
		case 4:
			showShippedState(holdView, order);
			break;
		case 5:
			showDeliveredState(holdView, order);
			break;
		case 6:
			showPendingCommentState(holdView, order);
			break;
		case 7:
			showClosedState(holdView, order);
			break;
		case 8:
			showRefundState(holdView, order);
			break;
		}
		// Kept under its own key, apart from the holder tag, so the row click and openOrderDetail
		// can get the order back.
		convertView.setTag(R.id.tag_myorder, order);
		return convertView;
	}

	public ShoppingOrderBean getShoppingOrderBean() {
		return shoppingOrderBean;
	}

	public void setShoppingOrderBean(ShoppingOrderBean shoppingOrderBean) {
		this.shoppingOrderBean = shoppingOrderBean;
	}

	/**
	 * Returns false if either argument is null and true if the counts differ. Otherwise it
	 * compares each goods thumbnail with the tag_first tag of the child at the same index.
	 * Example: 3 children and 2 goods gives true straight away, and equal counts give true on the
	 * first mismatch.
	 */
	private boolean isThumbsChanged(LinearLayout container,
			List<ShoppingOrderGoodsInfo> goodsInfos) {
		if (container == null || goodsInfos == null) {
			return false;
		}
		int childCount = container.getChildCount();
		int goodsSize = goodsInfos.size();
		if (childCount != goodsSize) {
			return true;
		}
		boolean isThumbChange = false;
		for (int i = 0; i < childCount; i++) {
			View childAt = container.getChildAt(i);
			String firstThumb = (String) childAt.getTag(R.id.tag_first);
			String shoppingOrderGoodsInfo = goodsInfos.get(i).getGoods_thumb();
			if (!shoppingOrderGoodsInfo.equals(firstThumb)) {
				isThumbChange = true;
			}
		}
		return isThumbChange;
	}

	/**
	 * Unpaid orders show the left (cancel) and right (pay) buttons, each tagged with the order for
	 * onClick, and make the total-time text visible.
	 */
	private void showUnpaidState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);

		holdView.btnLeft.setVisibility(View.VISIBLE);
		holdView.btnLeft.setTag(order);
		holdView.btnRight.setTag(order);
		holdView.btnRight.setVisibility(View.VISIBLE);

		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnDelete.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.GONE);
		holdView.tvAllTime.setVisibility(View.VISIBLE);
		holdView.tvStateDesc.setEnabled(true);
		if( amountParts != null && amountParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(amountParts[0]);
			holdView.tvAmountDecimal.setText("." + amountParts[1]);
		}else{
			holdView.tvAmountInteger.setText(orderAmount);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	/**
	 * Cancelled orders offer only the delete button, tagged with the order.
	 */
	private void showCancelledState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);

		holdView.btnLeft.setVisibility(View.GONE);

		holdView.btnRight.setVisibility(View.GONE);

		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.GONE);
		holdView.btnDelete.setVisibility(View.VISIBLE);
		holdView.btnDelete.setTag(order);
		holdView.tvStateDesc.setEnabled(false);
		if( amountParts != null && amountParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(amountParts[0]);
			holdView.tvAmountDecimal.setText("." + amountParts[1]);
		}else{
			holdView.tvAmountInteger.setText(orderAmount);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	/**
	 * No action buttons; every button stays hidden from the reset in creatView.
	 */
	private void showProcessingState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);

		holdView.btnLeft.setVisibility(View.GONE);

		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.GONE);
		holdView.btnDelete.setVisibility(View.GONE);
		holdView.tvStateDesc.setEnabled(false);
		if( amountParts != null && amountParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(amountParts[0]);
			holdView.tvAmountDecimal.setText("." + amountParts[1]);
		}else{
			holdView.tvAmountInteger.setText(orderAmount);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the message and pay-time views inside the detail container, which stays hidden.
	 */
	private void showShippedState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);
		holdView.tvOrderMsg.setText(order.getOrder_msg());
		holdView.tvOrderTime.setText(order.getPay_time());

		holdView.btnLeft.setVisibility(View.GONE);
		holdView.btnRight.setVisibility(View.GONE);
		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnDelete.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.GONE);
		holdView.tvStateDesc.setEnabled(true);
		if( paidParts != null && paidParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(paidParts[0]);
			holdView.tvAmountDecimal.setText("." + paidParts[1]);
		}else{
			holdView.tvAmountInteger.setText(moneyPaid);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the receive button tagged with the order, and puts the shipping time in the time view.
	 */
	private void showDeliveredState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);
		holdView.tvOrderMsg.setText(order.getOrder_msg());
		holdView.tvOrderTime.setText(order.getShipping_time());
		holdView.btnLeft.setVisibility(View.GONE);
		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnDelete.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.VISIBLE);
		holdView.btnReceive.setTag(order);
		holdView.tvStateDesc.setEnabled(true);
		if( paidParts != null && paidParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(paidParts[0]);
			holdView.tvAmountDecimal.setText("." + paidParts[1]);
		}else{
			holdView.tvAmountInteger.setText(moneyPaid);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the comment button tagged with the order.
	 */
	private void showPendingCommentState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);

		holdView.btnLeft.setVisibility(View.GONE);
		holdView.btnRight.setVisibility(View.GONE);
		holdView.btnComment.setVisibility(View.VISIBLE);
		holdView.btnComment.setTag(order);
		holdView.btnDelete.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.GONE);
		holdView.tvStateDesc.setEnabled(true);
		if( paidParts != null && paidParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(paidParts[0]);
			holdView.tvAmountDecimal.setText("." + paidParts[1]);
		}else{
			holdView.tvAmountInteger.setText(moneyPaid);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	/**
	 * Closed orders show no buttons and a disabled status text.
	 */
	private void showClosedState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);

		holdView.btnLeft.setVisibility(View.GONE);

		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnDelete.setVisibility(View.GONE);
		holdView.btnReceive.setVisibility(View.GONE);

		holdView.btnRight.setVisibility(View.GONE);
		holdView.tvStateDesc.setEnabled(false);
		if( paidParts != null && paidParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(paidParts[0]);
			holdView.tvAmountDecimal.setText("." + paidParts[1]);
		}else{
			holdView.tvAmountInteger.setText(moneyPaid);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the delete button tagged with the order.
	 */
	private void showRefundState(OrderViewHolder holdView,
			ShoppingOrderBean order) {
		holdView.detailContainer.setVisibility(View.GONE);

		holdView.btnLeft.setVisibility(View.GONE);

		holdView.btnComment.setVisibility(View.GONE);
		holdView.btnDelete.setVisibility(View.VISIBLE);
		holdView.btnDelete.setTag(order);
		holdView.btnReceive.setVisibility(View.GONE);

		holdView.btnRight.setVisibility(View.GONE);
		holdView.tvStateDesc.setEnabled(false);
		if( paidParts != null && paidParts.length == 2 ){
			holdView.tvAmountDecimal.setVisibility(View.VISIBLE);
			holdView.tvAmountInteger.setText(paidParts[0]);
			holdView.tvAmountDecimal.setText("." + paidParts[1]);
		}else{
			holdView.tvAmountInteger.setText(moneyPaid);
			holdView.tvAmountDecimal.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		shoppingOrderBean = (ShoppingOrderBean) view.getTag();
		final ShoppingOrderBean clickedOrder = shoppingOrderBean;
		switch (view.getId()) {
		case R.id.left_button: {

			// Cancel asks for confirmation first. On OK it creates the order service if needed and
			// sends code 2; success runs onCancleSuccess.
			DialogUtils.getInstance().showTwoBtnDialog(context, "提示",
					"确定要取消订单吗?", "确定", "取消", new OnDialogTwoBtnClick() {

						@Override
						public void onOkClick() {
							if (orderService == null) {
								orderService = ShopCartManager.getInstence();
							}
							orderService.operationOrder(context,
									shoppingOrderBean.getOrder_id(),
									2,
									new HttpResponseHandler() {

										@Override
										public void onSuccess(String result) {
											onCancleSuccess(clickedOrder);
										}

										@Override
										public void onError(HttpException error,
												String msg) {

										}
									});

						}

						@Override
						public void onCancleClick() {

						}
					});
		}
			break;
		case R.id.right_button: {
			// Pay sends an OrderData with id and amount, plus start_way 1, using request code
			// 1003. The context must be a ShoppingOrderListActvity, or the cast throws
			// ClassCastException.
			Intent intent = new Intent(context, ShoppingOnLinePayActivity.class);
			OrderData data = new OrderData();
			data.setOrder_id(shoppingOrderBean.getOrder_id());
			data.setOrder_amount(shoppingOrderBean.getOrder_amount());
			intent.putExtra("order_data", data);
			intent.putExtra("start_way", 1);// 从订单列表页跳转
			((ShoppingOrderListActvity) context).startActivityForResult(intent,
					1003);
		}
			break;
		case R.id.right_button_comment: {
			// Comment opens the review screen for this order with request code 1004.
			Intent intent = new Intent();
			intent.setClass(context, ShoppingOrderDaiPJActivity.class);
			intent.putExtra("order_id", shoppingOrderBean.getOrder_id());

			((ShoppingOrderListActvity) context).startActivityForResult(intent,
					1004);
		}
			break;
		case R.id.right_button_delete: {
			// Delete asks for confirmation, then sends code 1; success removes the order through
			// onDeleteSuccess.
			DialogUtils.getInstance().showTwoBtnDialog(context, "提示",
					"您确定要删除该订单吗?", "确定", "取消", new OnDialogTwoBtnClick() {

						@Override
						public void onOkClick() {
							if (orderService == null) {
								orderService = ShopCartManager.getInstence();
							}
							orderService.operationOrder(context,
									shoppingOrderBean.getOrder_id(),
									1,
									new HttpResponseHandler() {

										@Override
										public void onSuccess(String result) {

											onDeleteSuccess(clickedOrder);
										}

										@Override
										public void onError(HttpException error,
												String msg) {

										}
									});
						}

						@Override
						public void onCancleClick() {

						}
					});
		}

			break;
		case R.id.right_button_receive: {

			// The service is created before the dialog opens, so it already exists when OK sends
			// code 3.
			if (orderService == null) {
				orderService = ShopCartManager.getInstence();
			}

			DialogUtils.getInstance().showTwoBtnDialog(context, "提示",
					"您已经收到商品了吗？", "我已收到", "还没收到",
					new OnDialogTwoBtnClick() {

						@Override
						public void onOkClick() {

							orderService
									.operationOrder(
											context,
											shoppingOrderBean.getOrder_id(),
											3,
											new HttpResponseHandler() {

												@Override
												public void onSuccess(
														String result) {
													onConfirmSuccess(clickedOrder);
												}

												@Override
												public void onError(
														HttpException error,
														String msg) {

												}
											});

						}

						@Override
						public void onCancleClick() {

						}
					});
		}
			break;
		// Status 6 opens the review screen. Any other status opens the detail screen with the
		// status and its description passed as strings. Both use request code 1.
		case R.id.ll_only_image: {
			ShoppingOrderBean order = (ShoppingOrderBean) view.getTag();
			Intent intent = new Intent();
			// 点击订单进入评价
			if (6 == order.getOrder_status()) {
				intent.setClass(context, ShoppingOrderDaiPJActivity.class);
				intent.putExtra("order_id", order.getOrder_id());
			} else {
				intent.setClass(context, ShoppingOrderDetailActivity.class);
				intent.putExtra("order_id", order.getOrder_id());
				intent.putExtra("order_status", "" + order.getOrder_status());
				intent.putExtra("order_status_sub", ""
						+ order.getOrder_status_desc());
			}

			((ShoppingOrderListActvity) context).startActivityForResult(intent,
					1);
		}
			break;
		case com.milavia.ad.R.id.scrollView: {

		}
			break;
		}

	}

	/**
	 * Routes the same way as the thumbnail strip click. The scroll view keeps the order as its
	 * plain tag and the row keeps it under tag_myorder. Storing it in shoppingOrderBean makes a
	 * later no-argument success call act on this order.
	 */
	private void openOrderDetail(View v){
		
		if(v instanceof ClickableHorizontalScrollView){
			shoppingOrderBean = (ShoppingOrderBean) v.getTag();
		}else{
			shoppingOrderBean = (ShoppingOrderBean)v.getTag(R.id.tag_myorder);
		}
		
		Intent intent = new Intent();
		// 点击订单进入评价
		if (6 == shoppingOrderBean.getOrder_status()) {
			intent.setClass(context, ShoppingOrderDaiPJActivity.class);
			intent.putExtra("order_id", shoppingOrderBean.getOrder_id());
		} else {
			intent.setClass(context, ShoppingOrderDetailActivity.class);
			intent.putExtra("order_id", shoppingOrderBean.getOrder_id());
			intent.putExtra("order_status", "" + shoppingOrderBean.getOrder_status());
			intent.putExtra("order_status_sub", ""
					+ shoppingOrderBean.getOrder_status_desc());
		}

		((ShoppingOrderListActvity) context).startActivityForResult(intent,
				1);
		
	}
	/**
	 * Created on first use by onClick through ShopCartManager.getInstence.
	 */
	private ShopCartManager orderService;
	private PullToRefreshListView listView;
	private LoadView loadView;

	/**
	 * Marks the last stored order as status 4 and redraws; nothing happens if no order has been
	 * stored yet.
	 */
	public void onPaySuccess() {
		if (shoppingOrderBean != null) {
			shoppingOrderBean.setOrder_status(4);
			shoppingOrderBean.setOrder_status_desc("等待发货");
			notifyDataSetChanged();
			checkEmptyPage();

		}
	}

	/**
	 * Switches to the empty page only when the list is empty; a non-empty list leaves the
	 * visibility of both views as it was.
	 */
	private void checkEmptyPage() {
		if (list.size() == 0) {
			loadView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadView.showErrorPage("没有订单",
					R.drawable.loading_mine_empty);
		}
	}

	/**
	 * Each public no-argument success method forwards the order in shoppingOrderBean to its
	 * private handler.
	 */
	public void onDeleteSuccess() {
		onDeleteSuccess(shoppingOrderBean);
	}

	/**
	 * Removes the order from the backing list, then checks for the empty page.
	 */
	private void onDeleteSuccess(ShoppingOrderBean shoppingOrderBean) {
		if (shoppingOrderBean != null) {
			list.remove(shoppingOrderBean);
			notifyDataSetChanged();
			checkEmptyPage();
		}
	}

	/**
	 * Sets the last stored order to status 8 with a new description and redraws.
	 */
	public void onAllPingjiaSuccess() {
		if (shoppingOrderBean != null) {
			shoppingOrderBean.setOrder_status(8);
			shoppingOrderBean.setOrder_status_desc("已评价");
			notifyDataSetChanged();
			checkEmptyPage();
		}
	}

	public void onCancleSuccess() {
		onCancleSuccess(shoppingOrderBean);
	}

	/**
	 * Sets status 2 and stamps add_time with the current time. On channel 1 the order also leaves
	 * the list, and the empty check runs before the redraw.
	 */
	private void onCancleSuccess(ShoppingOrderBean shoppingOrderBean) {
		if (shoppingOrderBean != null) {
			shoppingOrderBean.setOrder_status_desc("已取消");
			shoppingOrderBean.setOrder_status(2);
			shoppingOrderBean.setAdd_time(TimeUtils
					.getCurrentTime("yyyy-MM-dd hh:mm:ss"));
			if (channel == 1) {
				list.remove(shoppingOrderBean);
			}
			checkEmptyPage();
			notifyDataSetChanged();
		}
	}

	public void onConfirmSuccess() {
		onConfirmSuccess(shoppingOrderBean);
	}

	/**
	 * Sets status 6; on channel 3 the order also leaves the list.
	 */
	private void onConfirmSuccess(ShoppingOrderBean shoppingOrderBean) {
		if (shoppingOrderBean != null) {
			shoppingOrderBean.setOrder_status(6);
			shoppingOrderBean.setOrder_status_desc("交易成功");
			if (channel == 3) {
				list.remove(shoppingOrderBean);

			}
			checkEmptyPage();
			notifyDataSetChanged();
		}
	}

}
