/*
 * Shows the shopping cart held by ShopCartManager and keeps a checked flag on each
 * ShoppingCarEntity. The selected total and savings are recomputed when selection changes.
 * loadCart chooses between a server reload and redrawing the cached list, based on its refresh
 * flag and the manager's change state. onResume, pull-down and the error page all go through
 * loadCart. Checkout joins the checked rec_ids and asks the server to check stock. It opens
 * ShoppingOrderActivity with those ids only when the reply's error code is zero.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.ShoppingCarAdapter2;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.bean.ShoppingCarEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.MathUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private LoadView loadView;
	private PullToRefreshListView listView;
	private ShoppingCarAdapter2 adapter;
	/**
	 * This is the list object returned by ShopCartManager, and the adapter, totals and checkout
	 * all read it. It stays null until the first successful load.
	 */
	private List<ShoppingCarEntity> cartItems;
	/**
	 * The first onResume sees false and forces a server reload. Later resumes reload only when
	 * loadCart's checks call for it.
	 */
	private boolean hasResumed;
	private CheckBox selectAllCheck; // 全选
	private TextView allMoneyText;
	private TextView saleMoneyText;

	private TextView payButton;

	/**
	 * Holds the sum of shop price times quantity over checked items, rounded to two decimals by
	 * updateTotals.
	 */
	private double totalPrice;
	private View bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcar);
		initViews();
		setTitleText("购物车");
		setRightTitleText("编辑");
		// rightTv's text doubles as the edit-mode state that onClick reads.
		rightTv.setOnClickListener(this);
		MobclickAgent.onEvent(activity, "1141","购物车页面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasResumed) {
			loadCart(true);
		} else {
			loadCart(false);
		}
		hasResumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initViews() {
		if (loadView == null) {
			loadView = (LoadView) findViewById(R.id.loadview);
			loadView.setErrorPageClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retry from the error page goes through loadCart(false). showEmptyCart later
					// replaces this listener.
					loadCart(false);
				}
			});
		}
		if (listView == null) {
			listView = (PullToRefreshListView) findViewById(R.id.listView);
		}
		if (bottomBar == null) {
			bottomBar = findViewById(R.id.lin_bottom);
		}

		if (allMoneyText == null) {
			allMoneyText = (TextView) findViewById(R.id.text_all_money);
		}

		if (saleMoneyText == null) {
			saleMoneyText = (TextView) findViewById(R.id.text_money_sale);
		}

		if (payButton == null) {
			payButton = (TextView) findViewById(R.id.text_pay);
			payButton.setOnClickListener(this);
		}
		if (selectAllCheck == null) {
			selectAllCheck = (CheckBox) findViewById(R.id.check_select_all);
			TextView allMoneyTv = (TextView) findViewById(R.id.text_all_check);
			allMoneyTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the label flips the box by hand before applying it. Tapping the box
					// itself has already flipped it, so that listener only applies the state.
					selectAllCheck.setChecked(!selectAllCheck.isChecked());
					toggleSelectAll();
				}
			});
			selectAllCheck.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleSelectAll();
				}
			});
		}
		PullToRefreshUtils.initPullToRefreshListView(this, listView);
		listView.setOnLastItemVisibleListener(null);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCart(true);
			}
			
			// Pull-up does nothing; only pull-down reloads.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(cartItems != null) {
					// position - 1 maps the first row to cartItems index 0. goods_id is a string,
					// converted with StringUtils.toInt.
					ShopCartManager.getInstence().jumpToShoppingDetail(ShoppingCarActivity.this, 
							StringUtils.toInt(cartItems.get(position-1).getGoods_id()), 1, null);
				}
			}
		});
	}
	
	private void toggleSelectAll() {
		if(cartItems == null) {
			return;
		}
		for(int i = 0; i < cartItems.size(); i++) {
			// Copies the box state to every item. This method does not call updateTotals itself.
			cartItems.get(i).setIsCheck(selectAllCheck.isChecked());
		}
		adapter.notifyDataSetChanged();
	}
	
	private void loadCart(boolean refresh) {
		ShopCartManager shopManager = ShopCartManager.getInstence();
		// A null list or an explicit refresh goes straight to the server. Otherwise the manager's
		// change state picks the path below.
		if (cartItems == null || refresh) {
			loadView.showLoadPage();
			shopManager.initShoppingCar(new HttpResponseHandler() {

				@Override
				public void onError(HttpException error, String msg) {
					if(TextUtils.isEmpty(msg)) {
						loadView.showErrorPage(getString(R.string.newsfragment_nonetwork));
					} else {
						loadView.showErrorPage(msg);
					}
					// Ends the pull-to-refresh spinner after a failure as well.
					listView.onRefreshComplete();
				}
				
				@Override
				public void onSuccess(String result) {
					// Takes the manager's list once it has loaded. An empty list shows the
					// empty-cart page instead of rows.
					cartItems = ShopCartManager.getInstence().getShoppingCarList();
					if(cartItems.size() == 0) {
						showEmptyCart();
					} else {
						showCartList();
					}
					listView.onRefreshComplete();
				}
			});
			return;
		}
		int state = shopManager.shoppingCarChanged();
		// STATE_CHANGED redraws from the list already held, without a request. STATE_NONE leaves
		// the screen as it is. Any other state falls through to the reload below.
		if (state == ShopCartManager.STATE_CHANGED) {
			if(cartItems != null && cartItems.size() == 0) {
				loadView.setVisibility(View.VISIBLE);
				showEmptyCart();
			} else {
				showCartList();
			}
			return;
		} else if(state == ShopCartManager.STATE_NONE) {
			return;
		}
		
		loadView.showLoadPage();
		shopManager.initShoppingCar(new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {
				if(TextUtils.isEmpty(msg)) {
					loadView.showErrorPage(getString(R.string.newsfragment_nonetwork));
				} else {
					loadView.showErrorPage(msg);
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				cartItems = ShopCartManager.getInstence().getShoppingCarList();
				if(cartItems.size() == 0) {
					showEmptyCart();
				} else {
					showCartList();
				}
				listView.onRefreshComplete();
			}
		});
	}
	
	private void showCartList() {
		loadView.showSuccess();
		listView.setVisibility(View.VISIBLE);
		if (adapter == null) {
			// The adapter is built once around the list reference and starts with delete controls
			// hidden. Later calls only notify it.
			adapter = new ShoppingCarAdapter2(cartItems, this);
			adapter.setCheckedChangeListener(this);
			adapter.setShowDelete(false);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Each redraw of the list also recomputes the totals and shows the bottom bar.
		showBottomBar();
	}
	
	private void showBottomBar() {
		updateTotals();
		if(bottomBar.getVisibility() != View.VISIBLE) {
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	private void showEmptyCart() {
		loadView
				.showErrorPageForHtml(
						StringUtils.getShoppingNoGoods(),
						R.drawable.shoppingcar_empty);
		// This replaces the retry listener set in initViews. From here the error page opens
		// MainActivity with "shop_start" = "1" instead of reloading.
		loadView.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoppingCarActivity.this, MainActivity.class);
				intent.putExtra("shop_start", "1");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView != null) {
			// Each row's checkbox carries its ShoppingCarEntity as a tag, and the flag is written
			// there before the totals are recalculated.
			ShoppingCarEntity cartItem = (ShoppingCarEntity) buttonView.getTag();
			if(cartItem != null) {
				cartItem.setIsCheck(isChecked);
			}
		}
		
		if(cartItems != null) {
			if (cartItems.size() == 0) {
				loadView.setVisibility(View.VISIBLE);
				showEmptyCart();
			}
			updateTotals();
		}
	}
	
	private void updateTotals() {
		if(cartItems != null) {
			// Only checked items count, each as price times goods_number. Example: checked items
			// at shop price 9.9×2 and 5×1, with market price 12×2 and 6×1, give a total of 24.8.
			// The saving is 30 − 24.8, rounded to 5.2.
			totalPrice = 0;
			double allMarketPrice = 0;
			// Stays true only when no item is unchecked, so an empty list also leaves select-all
			// checked.
			boolean checkAll = true; // 全部选中
			for (int i = 0; i < cartItems.size(); i++) {
				if (cartItems.get(i).isCheck()) {
					allMarketPrice += cartItems.get(i).getMarket_price() * cartItems.get(i).getGoods_number();
					totalPrice += cartItems.get(i).getShop_price() * cartItems.get(i).getGoods_number();
				} else {
					checkAll = false;
				}
			}
			totalPrice = MathUtils.round(totalPrice, 2);
			
			if (totalPrice < 0) {
				allMoneyText.setText("0.00");
				allMoneyText.setText("0.00");
			} else {
				if (totalPrice == 0) {
					allMoneyText.setText("0.00");
				} else {
					// A non-zero total uses Java's double-to-string form, so 24.8 shows as "24.8",
					// not "24.80".
					allMoneyText.setText(totalPrice + "");
				}
				double saleDis = allMarketPrice - totalPrice;
				if (saleDis < 0) {
					saleMoneyText.setText("0.00");
				} else {
					if (saleDis == 0) {
						saleMoneyText.setText("0.00");
					} else {
						saleMoneyText.setText(MathUtils.round(saleDis, 2) + "");// 优惠钱
					}
				}
			}
			// setChecked does not fire the box's click listener, so this syncs the box without
			// running toggleSelectAll.
			selectAllCheck.setChecked(checkAll);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_pay:
			checkout();
			break;
		case R.id.page_head_function:
			// Edit mode needs an adapter, so nothing happens before the list has been shown.
			if(adapter == null) {
				return;
			}
			// The current button text decides which mode to switch to.
			if(rightTv.getText().toString().equals("编辑")) {
				adapter.setShowDelete(true);
				adapter.notifyDataSetChanged();
				rightTv.setText("完成");
			} else {
				adapter.setShowDelete(false);
				adapter.notifyDataSetChanged();
				rightTv.setText("编辑");
			}
			break;
		default:
			break;
		}
	}
	
	private void checkout() {
		MobclickAgent.onEvent(this, "1138","结算");
		StringBuilder rec_ids = new StringBuilder();
		// The analytics event above is sent even when there is no cart.
		if (cartItems == null)
			return;
		for (int i = 0; i < cartItems.size(); i++) {
			if (cartItems.get(i).isCheck()) {
				rec_ids.append(cartItems.get(i).getRec_id());
				rec_ids.append("|");
			}
		}
		if (TextUtils.isEmpty(rec_ids.toString())) {
			ToastUtils.makeText("请选择商品");
			return;
		}
		// Drops the trailing separator: checked rec_ids 11 and 15 build "11|15|" and send "11|15".
		final String ids = rec_ids.toString().substring(0,rec_ids.toString().length() - 1);
		DialogUtils.getInstance().showProgressDialog(this);
		ApiRequestParams params = new ApiRequestParams();
		// checkStock goes in as a public parameter, and the ids go in the body.
		params.addPublicParameter("order", "checkStock");
		params.addBodyParameter("rec_ids", ids);
		new HttpClient2().post_shop(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				loadView.showErrorPage();
			}

			@Override
			public void onSuccess(String result) {
				DialogUtils.getInstance().dismissProgressDialog();
				HttpBaseResponseData data = null;
				try {
					data = JSONObject.parseObject(result, HttpBaseResponseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparsable reply leaves data null and shows the generic error page.
				if (data == null) {
					loadView.showErrorPage();
					return;
				}
				// A non-zero error code shows the server's msg in a dialog and keeps the user on
				// the cart.
				if (data.error != 0) {
					DialogUtils.getInstance().showSimpleBtnDialog(ShoppingCarActivity.this, "提示", data.msg,"确定", null);
					return;
				}
				Intent intent = new Intent(ShoppingCarActivity.this, ShoppingOrderActivity.class);
				intent.putExtra("rec_ids", ids);
				startActivity(intent);
			}
		});
	}
	
}
