/*
 * Shows a paged grid of shop goods for one category, fetched from the shop API with the category
 * id taken from the intent. onCreate reads the id and starts the first load. Pull-down resets page
 * to 1 and replaces the list, while pull-up advances page and appends. Each accepted response also
 * sets the cart badge and stores the cart count in ShopCartManager, which onResume reads back once
 * a first response has arrived.
 */
package com.teldero.view.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ShoppingMallBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.shop.adapter.GoodsAdapter;
import com.teldero.view.shop.cart.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
   商品列表页面
 */
public class ShoppingGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private LoadView loadView;
    private PullToRefreshGridView gridView;
    private GoodsAdapter adapter;
    /**
     * Data from the last accepted response; while it is still null, onResume leaves the cart badge
     * untouched.
     */
    private ShoppingMallBean.GoodsBean shopData;
    /**
     * One-based page number sent with every request: pull-down sets it to 1, and pull-up
     * increments it before loading.
     */
    private int page = 1;
    private String actId;

    private TextView cartNumText;
    private RelativeLayout shoppingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // initViews must run first so that actId is read from the intent before it goes into the
        // request and the analytics check below.
        initViews();
        loadData(true);
        // Only the ids "1", "3", "5" and "7" log an analytics event; any other id, or a missing
        // one, logs nothing.
        if ("1".equals(actId)) {
            MobclickAgent.onEvent(this, "1124", "服饰分类列表");
        } else if ("3".equals(actId)) {
            MobclickAgent.onEvent(this, "1124", "装备分类列表");
        } else if ("5".equals(actId)) {
            MobclickAgent.onEvent(this, "1124", "模型分类列表");
        } else if ("7".equals(actId)) {
            MobclickAgent.onEvent(this, "1124", "优选分类列表");
        }
    }

    protected void initViews() {
        actId = getIntent().getStringExtra("act_id");
        loadView = (LoadView) findViewById(R.id.loadView);
        gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        gridView.setOnRefreshListener(this);
        shoppingLayout = (RelativeLayout) this.findViewById(R.id.re_shopping);
        cartNumText = (TextView) this.findViewById(R.id.text_shopping);
        shoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入商城购物车
                ShopCartManager.getInstence().jumpToShoppingCar(ShoppingGoodsActivity.this);
            }
        });
        PullToRefreshUtils.initPullToRefreshGridView(this, gridView);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                loadData(true);
            }
        });
    }

    protected void loadData(final boolean isRefresh) {
        HttpClient2 httpClient = new HttpClient2();
        ApiRequestParams apiRequestParams = new ApiRequestParams();
        apiRequestParams.addBodyParameter("controller", "Channel");
        apiRequestParams.addBodyParameter("action", "index");
        apiRequestParams.addBodyParameter("page", page);
        apiRequestParams.addBodyParameter("cat_id", actId);
        // The full-screen loading page appears only when the grid is empty; with items already
        // shown, they stay visible and failures become toasts instead.
        if (adapter == null || adapter.getCount() == 0) {
            loadView.showLoadPage();
        }
        httpClient.post_shop(apiRequestParams, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                // Undoes a failed pull-up's increment: if page 3 fails, page goes back to 2, so
                // the next pull-up asks for page 3 again. Refresh loads and page 1 are left as
                // they are.
                if (!isRefresh && page > 1) {
                    page--;
                }
                if (adapter == null || adapter.getCount() == 0) {
                    loadView.showErrorPage();
                } else {
                    ToastUtils.makeText("没有可用网路");
                }
                gridView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                // The pull spinner is stopped before parsing, so it ends even when the reply is
                // rejected below.
                gridView.onRefreshComplete();
                ShoppingMallBean mallBean = null;
                // Parse failures are only printed, which leaves mallBean null, so bad JSON is
                // handled like a reply with no data.
                try {
                    mallBean = new Gson().fromJson(result, ShoppingMallBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply is rejected if it did not parse, has no data or no hot goods list, or
                // has a non-zero error code. The server's msg is shown only in the error-code
                // case; otherwise a generic message is shown.
                if (mallBean == null || mallBean.getData() == null || mallBean.getData().getHotGoods() == null || mallBean.error != 0) {
                    if (!isRefresh && page > 1) {
                        page--;
                    }
                    if (adapter == null || adapter.getCount() == 0) {
                        if (mallBean != null && mallBean.error != 0) {
                            loadView.showErrorPage(mallBean.msg);
                        } else {
                            loadView.showErrorPage();
                        }
                    } else {
                        if (mallBean != null && mallBean.error != 0) {
                            ToastUtils.makeText(mallBean.msg);
                        } else {
                            ToastUtils.makeText("没有可用网路");
                        }
                    }
                } else {
                    shopData = mallBean.getData();
                    if (shopData != null) {
                        int cart_nums = shopData.getCart_num();
                        if (cart_nums == 0) {
                            //购物车为空（不显示）
                            cartNumText.setVisibility(View.GONE);
                        } else {
                            //购物车有商品
                            cartNumText.setVisibility(View.VISIBLE);
                            cartNumText.setText("" + cart_nums);
                        }
                        // Stores the count in the shared cart manager, so that onResume can show
                        // whatever count the manager holds later.
                        ShopCartManager.getInstence().setGoods_nums(cart_nums);
                    }
                    // The screen title changes only when the reply's title is non-empty; otherwise
                    // the previous title stays.
                    mPageName = mallBean.getData().getTitle();
                    if (!TextUtils.isEmpty(mPageName)) {
                        setTitleText(mPageName);
                    }
                    // An empty page leaves the current list as it is. Only an empty grid gets the
                    // no-data page.
                    if (mallBean.getData().getHotGoods().size() > 0) {
                        updateGoods(mallBean.getData().getHotGoods(), isRefresh);
                        loadView.showSuccess();
                    } else {
                        if (adapter == null || adapter.getCount() == 0) {
                            loadView.showErrorPage("暂无数据");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // No badge update is made until a first load has succeeded.
        if (shopData == null) {
            return;
        }

        int nums = ShopCartManager.getInstence().getGoods_nums();
        if (nums == 0) {
            //购物车为空（不显示）
            cartNumText.setVisibility(View.GONE);
        } else {
            //购物车有商品
            cartNumText.setVisibility(View.VISIBLE);
            cartNumText.setText("" + nums);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the click position into an adapter index by subtracting one, while 0 stays 0. For
        // example, a click at position 3 opens adapter item 2.
        if (position <= 0) {
            position = 0;
        } else {
            position = (position - 1);
        }
        //详情
        ShopCartManager.getInstence().jumpToShoppingDetail(this, ((ShoppingMallBean.GoodsDetail) adapter.getItem(position)).getGoods_id(), 1);
    }

    private void updateGoods(List<ShoppingMallBean.GoodsDetail> listGoods, boolean isRefresh) {
        // The first batch creates the adapter whatever isRefresh is. Later batches replace the
        // list on refresh and append it otherwise.
        if (adapter == null) {
            adapter = new GoodsAdapter(listGoods, this);
            gridView.setAdapter(adapter);
        } else {
            if (!isRefresh) {
                adapter.addDatas(listGoods);
            } else {
                adapter.setDatas(listGoods);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts from the first page in refresh mode, so the adapter's list is replaced rather
        // than extended.
        page = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request; the failure paths in loadData step it back.
        page++;
        loadData(false);
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // When the intent carries the intent_jump_to_main flag, back opens MainActivity with
        // shop_start set to "1", and the default back handling is not run.
        if (intent != null && intent.getBooleanExtra("intent_jump_to_main", false)) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("shop_start", "1");
            startActivity(mainIntent);
        } else {
            super.onBackPressed();
        }
    }
}
