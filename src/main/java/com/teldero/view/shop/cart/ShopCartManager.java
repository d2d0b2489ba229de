/*
 * Keeps one process-wide copy of the signed-in user's shop cart and a goods count, and wraps the
 * shop server's Cart and Order calls that change them. Each network method posts through
 * HttpClient2, parses the reply, updates shoppingCarList, goodsNums and the changed flag, and then
 * reports to the caller's HttpResponseHandler. Most of them show a progress dialog around the
 * call. The list is created only by initShoppingCar, and addShopping skips its list refresh while
 * the list is null. The cart is tied to the user id captured at the last load or change, and it
 * also routes taps to the cart, goods, activity, post, link and mall screens.
 */
package com.teldero.view.shop.cart;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ShoppingCarBase;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.LoginManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.shop.activity.ShoppingCarActivity;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;
import com.teldero.view.shop.activity.ShoppingGoodsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopCartManager {

	/**
	 * State codes returned by shoppingCarChanged; they are public and not final.
	 */
	public static int STATE_NONE = 0;
	public static int STATE_CHANGED = 1;
	public static int STATE_INVALID = 2;
	private static ShopCartManager instance;
	/**
	 * Cart rows as last received from the server. It stays null until initShoppingCar runs, and
	 * each row's check flag holds the user's selection across reloads.
	 */
	private List<ShoppingCarEntity> shoppingCarList;
	/**
	 * Set by every local change and cleared by the first shoppingCarChanged call that sees it, so
	 * only one caller gets STATE_CHANGED per change.
	 */
	private boolean changed;
	/**
	 * User id the cart and count belong to, compared with the current user id before either is
	 * trusted.
	 */
	private String userId;
	/**
	 * Total goods count, taken from the server's goods_total or recomputed by flushCountNum.
	 */
	private int goodsNums;

	/**
	 * Returns 0 when the current user differs from the captured userId, for example after another
	 * account signs in before the cart is reloaded.
	 */
	public int getGoods_nums() {
		if (AppApplication.getApp().getUserId_2().equals(userId)) {
			return goodsNums;
		} else {
			return 0;
		}
	}

	public void setGoods_nums(int goods_nums) {
		this.goodsNums = goods_nums;
	}

	private ShopCartManager() {
		userId = AppApplication.getApp().getUserId_2();
	}

	/**
	 * Synchronized lazy singleton; the constructor captures the user id current at first use.
	 */
	public synchronized static ShopCartManager getInstence() {
		if (instance == null) {
			instance = new ShopCartManager();
		}
		return instance;
	}

	private void ensureShoppingCarList() {
		if (shoppingCarList == null) {
			shoppingCarList = new ArrayList<ShoppingCarEntity>();
		}
	}

	public List<ShoppingCarEntity> getShoppingCarList() {
		return shoppingCarList;
	}

	/**
	 * Uses a full-width colon and a trailing space so results can be joined: ("color", "red")
	 * gives "color：red ".
	 */
	public String getAttrValue(String key, String value) {
		return key + "：" + value + " ";
	}

	/**
	 * When not logged in, this opens login and returns without calling the callback.
	 */
	public void addShopping(final Context context, final String goods_id, final String goods_attr, final String goods_number, String goods_attr_id, final HttpResponseHandler callback) {
		
		MobclickAgent.onEvent(context, "1136", "加入购物车");

		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(context);
			return;
		} else {
			userId = AppApplication.getApp().getUserId_2();
		}
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		ApiRequestParams params = new ApiRequestParams();
		DialogUtils.getInstance().showProgressDialog(context, "正在添加");
		params.addPublicParameter("Cart", "add");
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("goods_attr", goods_attr.trim());
		params.addBodyParameter("goods_number", goods_number);
		params.addBodyParameter("user_name", userInfo.getNickname());
		params.addBodyParameter("avatar", userInfo.getUserImg());
		params.addBodyParameter("goods_attr_id", goods_attr_id);
		HttpClient2 client2 = new HttpClient2();
		client2.post_shop(params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (callback != null) {
					callback.onStart();
				}
			}
			@Override
			public void onError(HttpException exception, String msg) {
				if (callback != null) {
					callback.onError(exception, "没有可用的网络");
				}
				DialogUtils.getInstance().dismissProgressDialog();
			}
			@Override
			public void onSuccess(String result) {
				DialogUtils.getInstance().dismissProgressDialog();
				ShoppingCarBase base = null;
				try {
					base = JSONObject.parseObject(result, ShoppingCarBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply counts as failed when it can't be parsed, has a nonzero error, or lacks
				// data or a list. The error and toast happen only when a callback was given.
				if (base == null || base.error != 0 || base.getData() == null || base.getData().getList() == null) {
					if (callback != null) {
						if (base == null) {
							callback.onError(null, "没有可用的网络");
							ToastUtils.makeText("没有可用的网络");
						} else {
							callback.onError(null, base.msg);
							ToastUtils.makeText(R.drawable.handle_fail, base.msg);
						}
					}
					return;
				}
				// The reply holds the whole cart, which replaces the local rows.
				List<ShoppingCarEntity> list = base.getData().getList();
				if (shoppingCarList != null) {
					// Carries check flags over by rec_id. If local row 7 was checked, the new row
					// 7 is checked too; unmatched rows keep their parsed flags.
					for (int i = 0; i < shoppingCarList.size(); i++) {
						ShoppingCarEntity entity = shoppingCarList.get(i);
						if (entity.isCheck()) {
							for (int j = 0; j < list.size(); j++) {
								if (entity.getRec_id().equals(list.get(j).getRec_id())) {
									list.get(j).setIsCheck(true);
									break;
								}
							}
						}
					}
					// Also checks the first row whose goods id and attribute text match the item
					// just added, so it starts selected.
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getXinghao1().equals(goods_attr) && list.get(j).getGoods_id().equals(goods_id)) {
							list.get(j).setIsCheck(true);
							break;
						}
					}
					// Clear and addAll keep the same list instance, so holders of
					// getShoppingCarList see the new rows.
					shoppingCarList.clear();
					shoppingCarList.addAll(list);
				}
				ToastUtils.makeText(R.drawable.handle_success, "加入购物车成功");
				// The count comes from the server total, not from summing rows.
				goodsNums = StringUtils.toInt(base.getData().getGoods_total());
				changed = true;
				if (callback != null) {
					// The callback receives null rather than the server reply.
					callback.onSuccess(null);
				}
			}
		});
	}

	/**
	 * A null entity returns at once, with no request and no callback.
	 */
	public void removeShopping(Context context, final ShoppingCarEntity entity, final HttpResponseHandler callback) {
		if (entity == null) {
			return;
		}
		userId = AppApplication.getApp().getUserId_2();
		DialogUtils.getInstance().showProgressDialog(context, "正在删除");
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Cart", "Drop");
		params.addBodyParameter("goods_id", entity.getGoods_id());
		params.addBodyParameter("rec_id", entity.getRec_id());
		HttpClient2 client2 = new HttpClient2();
		client2.post_shop(params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (callback != null) {
					callback.onStart();
				}
			}
			@Override
			public void onError(HttpException exception, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				if (callback != null) {
					callback.onError(exception, "没有可用的网络");
				}
			}
			@Override
			public void onSuccess(String result) {
				DialogUtils.getInstance().dismissProgressDialog();
				HttpBaseResponseData data = null;
				try {
					data = JSONObject.parseObject(result,HttpBaseResponseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only error == 1 is treated as failure; any other code goes on to the success
				// path.
				if (data == null || data.error == 1) {
					if (callback != null) {
						if (data == null) {
							callback.onError(null, "没有可用的网络");
							ToastUtils.makeText("没有可用的网络");
						} else {
							callback.onError(null, data.msg);
							ToastUtils.makeText(R.drawable.handle_fail, data.msg);
						}
					}
					return;
				}
				// userId was just set to the current user, so this yields the stored count.
				// Removing a row of 2 from 5 leaves 3; a row of 7 clamps to 0.
				goodsNums = getGoods_nums();
				goodsNums -= entity.getGoods_number();
				if (goodsNums < 0) {
					goodsNums = 0;
				}
				// List.remove(Object) drops the first element equal to entity.
				shoppingCarList.remove(entity);
				changed = true;
				if (callback != null) {
					callback.onSuccess(null);
				}
			}
		});
	}

	/**
	 * Checks validity before the flag, so a list that was never loaded or belongs to another user
	 * returns STATE_INVALID without consuming a pending change.
	 */
	public int shoppingCarChanged() {
		if (shoppingCarList == null) {
			return STATE_INVALID;
		}
		if (!AppApplication.getApp().getUserId_2().equals(userId)) {
			return STATE_INVALID;
		}
		if (changed) {
			changed = false;
			return STATE_CHANGED;
		}
		return STATE_NONE;
	}

	/**
	 * Opens login instead of the cart when no user is signed in.
	 */
	public void jumpToShoppingCar(Context context) {
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(context);
			return;
		}
		Intent intent = new Intent(context, ShoppingCarActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Passes no url, so type 4 starts with a null url.
	 */
	public void jumpToShoppingDetail(Context context, int targetId, int type) {
		jumpToShoppingDetail(context, targetId, type, null);
	}
	
	/**
	 * 类型 1， 商品 2.活动 3.帖子 4.外部链接，5，主页
	 * @param context
	 * @param targetId
	 * @param type
	 * @param url
	 */
	public void jumpToShoppingDetail(Context context, int targetId, int type, String url) {
		// Target ids go out as string extras.
		if (type == 1) {
			Intent intent = new Intent(context, ShoppingDetailsActivity.class);
			intent.putExtra("intent_goods_id", targetId + "");
			intent.putExtra("intent_jump_to_main", false);
			context.startActivity(intent);
		} else if (type == 2) {
			Intent intent = new Intent(context, ShoppingGoodsActivity.class);
			intent.putExtra("act_id", targetId + "");
			intent.putExtra("intent_jump_to_main", false);
			context.startActivity(intent);
		} else if (type == 3) {

			Intent intent = new Intent(context, DetailsActivity.class);
			intent.putExtra("parameter1", "generalDetail");
			intent.putExtra("parameter2", "1017");
			// The post id travels inside a NewsEntity.
			NewsEntity entity = new NewsEntity();
			entity.setId(targetId);
			intent.putExtra("news", entity);
			context.startActivity(intent);
		} else if (type == 4) {
			Intent intent = new Intent(context, PayDetailsActivity.class);
			NewsEntity entity = new NewsEntity();
			// The link goes into the entity's other data, and the entity is marked is_pay.
			entity.getOtherData().setUrl(url);
			entity.setNewsAttribute("is_pay");
			intent.putExtra("news", entity);
			context.startActivity(intent);
		} else if (type == 5) {
			// Inside MainActivity this switches to the mall in place; elsewhere it starts
			// MainActivity with the shop_start flag. Type values outside 1 to 5 do nothing.
			if (context instanceof MainActivity) {
				((MainActivity)context).jumpToMall();
			} else {
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("shop_start", "1");
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Sets userId before the request, so once the load succeeds the count and state are valid for
	 * the current user. No progress dialog is shown.
	 */
	public void initShoppingCar(final HttpResponseHandler callback) {
		userId = AppApplication.getApp().getUserId_2();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Cart", "Index");
		HttpClient2 client2 = new HttpClient2();
		client2.post_shop(params,new HttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (callback != null) {
					callback.onStart();
				}
			}
			@Override
			public void onError(HttpException exception, String msg) {
				if (callback != null) {
					callback.onError(exception, "没有可用的网络");
				}
			}
			@Override
			public void onSuccess(String result) {
				ShoppingCarBase base = null;
				try {
					base = JSONObject.parseObject(result,ShoppingCarBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only error == 1 or missing data counts as failure; a null list is treated as an
				// empty cart.
				if (base == null || base.error == 1 || base.getData() == null) {
					if (callback != null) {
						if (base == null) {
							callback.onError(null, "没有可用的网络");
						} else {
							callback.onError(null, base.msg);
						}
					}
					return;
				}
				List<ShoppingCarEntity> list = base.getData().getList();
				if (list == null) {
					list = new ArrayList<ShoppingCarEntity>();
				}
				// Carries check flags over by rec_id, as addShopping does.
				if (shoppingCarList != null) {
					for (int i = 0; i < shoppingCarList.size(); i++) {
						ShoppingCarEntity entity = shoppingCarList.get(i);
						if (entity.isCheck()) {
							for (int j = 0; j < list.size(); j++) {
								if (entity.getRec_id().equals(list.get(j).getRec_id())) {
									list.get(j).setIsCheck(true);
									break;
								}
							}
						}
					}
				}
				goodsNums = StringUtils.toInt(base.getData().getGoods_total());
				// Creates the list on the first successful load.
				ensureShoppingCarList();
				// When the local list is empty, every row starts checked; for example, a first
				// load of 3 rows gives 3 checked rows. Otherwise new rows stay unchecked unless a
				// flag was carried.
				if (shoppingCarList.size() == 0) {
					for (ShoppingCarEntity entity : list) {
						entity.setIsCheck(true);
					}
				}
				shoppingCarList.clear();
				shoppingCarList.addAll(list);
				if (callback != null) {
					callback.onSuccess(null);
				}
			}
		});

	}

	/**
	 * Sends the entity's current quantity and dereferences entity before posting. It leaves
	 * shoppingCarList, goodsNums and changed untouched.
	 */
	public void editShgoppingCar(Context context, final ShoppingCarEntity entity, final HttpResponseHandler callback) {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Cart", "Edit");
		params.addBodyParameter("goods_id", entity.getGoods_id());
		params.addBodyParameter("goods_number", entity.getGoods_number());
		params.addBodyParameter("rec_id", entity.getRec_id());
		DialogUtils.getInstance().showProgressDialog(context, "正在修改");
		HttpClient2 client2 = new HttpClient2();
		client2.post_shop(params,new HttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (callback != null) {
					callback.onStart();
				}
			}
			@Override
			public void onError(HttpException exception, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				if (callback != null) {
					callback.onError(exception, "没有可用的网络");
				}
			}
			@Override
			public void onSuccess(String result) {
				DialogUtils.getInstance().dismissProgressDialog();
				// Parses with org.json so the optional max_number under data can be read.
				org.json.JSONObject jsonObject = null;
				int max_number = 0;
				String msg=null;
				try {
					jsonObject = new org.json.JSONObject(result);
					msg = jsonObject.optString("msg");
					org.json.JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						max_number = data.optInt("max_number");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparseable reply is reported as a network error.
				if (jsonObject == null) {
					if (callback != null) {
						callback.onError(null, "没有可用的网络");
					}
					return;
				}
				// On a nonzero error with no max_number, the server message or the network
				// fallback goes to onError. With a positive max_number, the message is toasted and
				// onSuccess gets the limit, for example "6" when 10 was asked. Both happen only
				// when a callback was given.
				if (jsonObject.optInt("error")!=0) {
				if (max_number == 0) {
					if (!TextUtils.isEmpty(msg)) {
						if (callback != null) {
							callback.onError(null, msg);
						}
						} else {
							if (callback != null) {
								callback.onError(null, "没有可用的网络");
							}
						}
					} else {
						if (callback != null) {
							ToastUtils.makeText(R.drawable.handle_fail, msg);
							callback.onSuccess(max_number + "");
						}
					}
					return;
				}
				if (callback != null) {
					// On success the requested quantity is echoed back as a string.
					callback.onSuccess(entity.getGoods_number() + "");
				}
			}
		});

	}

	/**
	 * Removes every checked row and advances the index only past unchecked rows, since remove
	 * shifts the rest down. For [A checked, B, C checked]: A goes, B is skipped, C goes, leaving
	 * [B].
	 */
	public void creatOrder() {
		if (shoppingCarList == null) {
			return;
		}
		boolean isLoop = true;
		int i = 0;
		while (isLoop) {
			if (shoppingCarList != null && i < shoppingCarList.size()) {
				ShoppingCarEntity entity = shoppingCarList.get(i);
				if (entity.isCheck()) {
					shoppingCarList.remove(i);
					changed = true;
				} else {
					i++;
				}
			} else {
				isLoop = false;
			}
		}
		// The count is recomputed locally from the remaining rows.
		flushCountNum();
	}

	/**
	 * Clears rows locally only; goodsNums keeps its value.
	 */
	public void cleanShoppingCar() {
		if (shoppingCarList == null) {
			return;
		}
		shoppingCarList.clear();
		changed = true;
	}

	/**
	 * 删除、取消或确认订单
	 * 
	 * @param order_id
	 * @param callback
	 */
	public void operationOrder(Context context, String order_id, final int type, final HttpResponseHandler callback) {
		// Types 1, 2 and 3 choose the operate value; any other type sends no operate field.
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Order", "operateOrder");
		if (type == 1) {
			params.addBodyParameter("operate", "del");
		} else if (type == 2) {
			params.addBodyParameter("operate", "cancel");
		} else if (type == 3) {
			params.addBodyParameter("operate", "confirm");

		}
		DialogUtils.getInstance().showProgressDialog(context);
		params.addBodyParameter("order_id", order_id);
		HttpClient2 client2 = new HttpClient2();
		client2.post_shop(params,new HttpResponseHandler() {
			@Override
			public void onError(HttpException exception, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				// Toasts whether or not a callback was given, and passes the raw message through.
				ToastUtils.makeText("没有可用网络");
				if (callback != null) {
					callback.onError(exception, msg);
				}
			}
			@Override
			public void onSuccess(String result) {
				DialogUtils.getInstance().dismissProgressDialog();
				HttpBaseResponseData data = null;
				try {
					data = JSONObject.parseObject(result,
							HttpBaseResponseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparseable reply gets a failure toast for its type and onError with an empty
				// message.
				if (data == null) {
					if (type == 1) {
						ToastUtils.makeText(R.drawable.handle_fail, "删除订单失败");
					} else if (type == 2) {
						ToastUtils.makeText(R.drawable.handle_fail, "取消订单失败");
					} else if (type == 3) {
						ToastUtils.makeText(R.drawable.handle_fail, "确认订单失败");
					}
					if (callback != null) {
						callback.onError(null, "");
					}
					return;
				}
				// Error 0 gets a success toast for its type and onSuccess(""); any other code
				// shows the server message. The local cart is not touched either way.
				if (data.error == 0) {
					if (type == 1) {
						ToastUtils.makeText(R.drawable.handle_success, "删除订单成功");
					} else if (type == 2) {
						ToastUtils.makeText(R.drawable.handle_success, "取消订单成功");
					} else if (type == 3) {
						ToastUtils.makeText(R.drawable.handle_success, "确认订单成功");
					}
					if (callback != null) {
						callback.onSuccess("");
					}
					return;
				} else {
					ToastUtils.makeText(R.drawable.handle_fail, data.msg);
					if (callback != null) {
						callback.onError(null, "");
					}
				}
			}
		});
	}

	/**
	 * Sums row quantities; a null or empty list gives 0, and rows of 2 and 3 give 5.
	 */
	public void flushCountNum() {
		if (shoppingCarList == null || shoppingCarList.size() == 0) {
			goodsNums = 0;
			return;
		}
		goodsNums = 0;
		for (ShoppingCarEntity entity : shoppingCarList) {
			goodsNums += entity.getGoods_number();
		}
	}

}
