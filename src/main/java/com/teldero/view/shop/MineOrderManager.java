/*
 * Keeps the shop's order counters (to pay, to ship, to receive, to review, and their total) as
 * strings in one process-wide instance and writes them into whatever TextViews screens have
 * registered. Screens register views through the set methods, then requestShopMsg posts a
 * UserRemind request. The response callback stores the new counts, shows the cart badge, refreshes
 * the personal-centre views and passes the cart count to ShopCartManager. The bind methods write
 * to a group of views only while all four of that group are registered; the clear methods drop
 * them again.
 */
package com.teldero.view.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.bean.ShoppingMsg;
import com.teldero.bean.ShoppingMsgBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.shop.cart.ShopCartManager;

import java.util.ArrayList;

public class MineOrderManager {
	/**
	 * Overwritten by every getInstance(Context) and setmContext call; in this class it is only
	 * read back through getmContext.
	 */
	private static Context appContext;

	private MineOrderManager() {

	}

	/**
	 * 更改shopMsgNoPay、shopMsgNoSend、shopMsgNoReceive、shopMsgNoComment为0；
	 */
	public void returnToZero() {
		// Only the stored strings change; registered views keep their old text until a bind method
		// runs again.
		shopMsgNoPay = "0";
		shopMsgNoSend = "0";
		shopMsgNoReceive = "0";
		shopMsgNoComment = "0";
	}


	/**
	 * 设置购物车中的number
	 */
	public void setCartTextView(TextView cartTextView) {
		this.cartTextView = cartTextView;
	}

	public TextView getCartTextView() {
		return cartTextView;
	}

	/**
	 * 设置在订单图标上提示的顶部TextView
	 */
	public void setOrderViewPrompt(TextView orderPromptView) {
		this.orderPromptView = orderPromptView;
	}

	/**
	 * 设置在个人中心中的四个redTextview
	 * 
	 * @param mineNoPayView
	 *            待支付
	 * @param mineNoSendView
	 *            待发货
	 * @param mineNoReceiveView
	 *            待收货
	 * @param mineNoCommentView
	 *            待评价
	 */
	public void setViewInMine(TextView mineNoPayView, TextView mineNoSendView, TextView mineNoReceiveView,
			TextView mineNoCommentView) {
		this.mineNoPayView = mineNoPayView;
		this.mineNoSendView = mineNoSendView;
		this.mineNoReceiveView = mineNoReceiveView;
		this.mineNoCommentView = mineNoCommentView;
		// Clearing first keeps mineViews at exactly four entries in pay, send, receive, comment
		// order, which the index loop in bindDataWithTextMine depends on.
		mineViews.clear();
		mineViews.add(this.mineNoPayView);
		mineViews.add(this.mineNoSendView);
		mineViews.add(this.mineNoReceiveView);
		mineViews.add(this.mineNoCommentView);
	}

	/**
	 * 在我的订单中进行设置
	 * 
	 * @param orderNoPayView
	 *            待支付
	 * @param orderNoSendView
	 *            待发货
	 * @param orderNoReceiveView
	 *            待收货
	 * @param orderNoCommentView
	 *            待评价
	 */
	public void setViewInOrder(TextView orderNoPayView, TextView orderNoSendView, TextView orderNoReceiveView,
			TextView orderNoCommentView) {
		this.orderNoPayView = orderNoPayView;
		this.orderNoSendView = orderNoSendView;
		this.orderNoReceiveView = orderNoReceiveView;
		this.orderNoCommentView = orderNoCommentView;
		orderViews.clear();
		orderViews.add(this.orderNoPayView);
		orderViews.add(this.orderNoSendView);
		orderViews.add(this.orderNoReceiveView);
		orderViews.add(this.orderNoCommentView);
	}

	/**
	 * 在首页“我的”图标中进行设置和更改
	 */
	public void bindOrderData(MainActivity activity) {
		// shopMsgCount stays null until a successful response or setShopMsgCount, and while it is
		// null or empty the prompt's visibility is left untouched. "0" hides the prompt and any
		// other string shows it.
		if (null != orderPromptView && !TextUtils.isEmpty(getShopMsgCount())) {
			if ("0".equals(getShopMsgCount())) {
				orderPromptView.setVisibility(View.GONE);
			} else {
				orderPromptView.setVisibility(View.VISIBLE);
			}
		}

	}

	public void bindDataWithTextMine() {
		if (null == mineNoPayView || null == mineNoSendView || null == mineNoReceiveView || null == mineNoCommentView) {
			return;
		}
		mineNoPayView.setText(shopMsgNoPay);
		mineNoSendView.setText(shopMsgNoSend);
		mineNoReceiveView.setText(shopMsgNoReceive);
		mineNoCommentView.setText(shopMsgNoComment);
		// Hides each badge that reads "0" and shows the rest, stopping at the first empty text.
		// Before any counts are loaded the strings are null, setText(null) leaves the first view
		// empty, and the loop returns without changing any visibility.
		for (int i = 0; i < 4; i++) {
			CharSequence notes = mineViews.get(i).getText();
			if (TextUtils.isEmpty(notes)) {
				return;
			}
			if ("0".equals(notes)) {
				mineViews.get(i).setVisibility(View.GONE);
			} else {
				mineViews.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更改订单的字样
	 */
	public void bindDataWithTextOrder(boolean keepPrompt, int cartDirey) {
		if (null == orderNoPayView || null == orderNoSendView || null == orderNoReceiveView || null == orderNoCommentView) {
			return;
		}


		orderNoPayView.setText(shopMsgNoPay);
		orderNoSendView.setText(shopMsgNoSend);
		orderNoReceiveView.setText(shopMsgNoReceive);
		orderNoCommentView.setText(shopMsgNoComment);

		// keepPrompt为true时保留显示为0的提示
		if (!keepPrompt) {
			for (int i = 0; i < 4; i++) {
				CharSequence notes = orderViews.get(i).getText();
				if (TextUtils.isEmpty(notes)) {
					return;
				}

				if ("0".equals(notes)) {
					orderViews.get(i).setVisibility(View.GONE);
				} else {
					orderViews.get(i).setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Every call replaces the stored context with the newest caller's and returns the same shared
	 * instance.
	 */
	public static MineOrderManager getInstance(Context context) {
		MineOrderManager.appContext = context;
		return instance;
	}

	public String getShopMsgCount() {
		return shopMsgCount;
	}

	public String getShopMsgNoPay() {
		return shopMsgNoPay;
	}

	public String getShopMsgNoSend() {
		return shopMsgNoSend;
	}

	public String getShopMsgNoReceive() {
		return shopMsgNoReceive;
	}

	public String getShopMsgNoComment() {
		return shopMsgNoComment;
	}

	public static MineOrderManager getInstance() {
		return instance;
	}

	public static Context getmContext() {
		return appContext;
	}

	public void setShopMsgCount(String shopMsgCount) {
		this.shopMsgCount = shopMsgCount;
	}

	public void setShopMsgNoPay(String shopMsgNoPay) {
		this.shopMsgNoPay = shopMsgNoPay;
	}

	public void setShopMsgNoSend(String shopMsgNoSend) {
		this.shopMsgNoSend = shopMsgNoSend;
	}

	public void setShopMsgNoReceive(String shopMsgNoReceive) {
		this.shopMsgNoReceive = shopMsgNoReceive;
	}

	public void setShopMsgNoComment(String shopMsgNoComment) {
		this.shopMsgNoComment = shopMsgNoComment;
	}

	/**
	 * Replaces the shared instance; later getInstance calls return the replacement, together with
	 * whatever views and counts it holds.
	 */
	public static void setInstance(MineOrderManager instance) {
		MineOrderManager.instance = instance;
	}

	public static void setmContext(Context mContext) {
		MineOrderManager.appContext = mContext;
	}

	public void requestShopMsg() {
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("controller", "UserRemind");
		params.addBodyParameter("action", "index");
		String  userId = AppApplication.getApp().getUserId_2();
		// A user id of "0" sends no request, so the counters keep their current values.
		if("0".equals(userId)){
			return;
		}
		params.addBodyParameter("user_id",userId);
		// One HttpClient2 is created on first use and reused for every later request.
		if(null == shopRequest){
			shopRequest = new HttpClient2();
		}
		shopRequest.post_shop(params, responseCallback);
	}

	public void bindRedView() {
	}

	public ArrayList<TextView> getMineViews() {
		return mineViews;
	}

	public ArrayList<TextView> getOrderViews() {
		return orderViews;
	}

	/**
	 * Unlike clearTextViewMine, this also empties orderViews; mineViews keeps its entries until
	 * setViewInMine is called again.
	 */
	public void clearTextViewOrder() {
		orderNoPayView = null;
		orderNoSendView = null;
		orderNoReceiveView = null;
		orderNoCommentView = null;
		orderViews.clear();
	}

	public void clearTextViewMine() {
		mineNoPayView = null;
		mineNoSendView = null;
		mineNoReceiveView = null;
		mineNoCommentView = null;
	}

	/**
	 *
	 * @param ispay:true代表支付成功并发货，false代表待支付成功
	 */
	public void setPayNum(boolean ispay) {
		// Adds one to the stored string through StringUtils.toInt, e.g. shopMsgNoSend "2" becomes
		// "3". Only the string changes; views show it after the next bind call.
		if (ispay) {
			setShopMsgNoSend( (StringUtils.toInt(shopMsgNoSend)+1)+"");
		}else{
			setShopMsgNoPay( (StringUtils.toInt(shopMsgNoPay)+1)+"");
		}
	}

	private TextView cartTextView;
	private TextView orderPromptView, mineNoPayView, mineNoSendView, mineNoReceiveView, mineNoCommentView,
            orderNoPayView, orderNoSendView, orderNoReceiveView, orderNoCommentView;
	private static MineOrderManager instance = new MineOrderManager();
	private HttpClient2 shopRequest;
	ArrayList<TextView> mineViews = new ArrayList<TextView>();// 个人中心的四个红色TextView
	ArrayList<TextView> orderViews = new ArrayList<TextView>();// 我的订单中的四个红色TextView

	private String shopMsgCount,shopMsgNoPay, shopMsgNoSend, shopMsgNoReceive,shopMsgNoComment,cartCount;
	private Gson gson;
	/**
	 * Shared by every requestShopMsg call. A body that Gson cannot parse is printed and ignored,
	 * leaving all counters and views unchanged.
	 */
	private HttpResponseHandler responseCallback = new HttpResponseHandler() {

		@Override
		public void onSuccess(String str) {
			if (gson == null) {
				gson = new Gson();
			}
			ShoppingMsgBean bean = null;
			try {
				bean = gson.fromJson(str, ShoppingMsgBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bean == null) {
				return;
			}
			ShoppingMsg data = bean.getData();
			if (data != null) {
				cartCount = data.getCart()+"";
				// The badge is only ever shown here, never hidden, so a cart count of "0" leaves
				// the badge as the previous response set it.
				if (cartTextView != null && !(TextUtils.isEmpty(cartCount))&!("0".equals(cartCount))) {
                    cartTextView.setText(cartCount);
					cartTextView.setVisibility(View.VISIBLE);
				}
				shopMsgNoSend = data.getDeliverGoods()+"";
				shopMsgNoPay = data.getObligations()+"";
				shopMsgNoReceive = data.getReceiptGoods()+"";
				shopMsgNoComment = data.getWaitComment()+"";
				// The total feeds only bindOrderData, which this callback does not call, so the
				// order prompt updates only when a screen calls bindOrderData itself.
				shopMsgCount = (data.getDeliverGoods() + data.getObligations() + data.getReceiptGoods() + data
						.getWaitComment())
						+ "";
			}
			// Runs even when data is null, rewriting the previous values; the order-screen views
			// are not refreshed here and need bindDataWithTextOrder.
			bindDataWithTextMine();
			bindRedView();
			if (data != null) {
				ShopCartManager.getInstence().setGoods_nums(data.getCart());
			}
		}

		@Override
		public void onError(HttpException exception, String msg) {

		}
	};


}
