/*
 * Shows the paged reviews of one product passed in through the launching intent, and lets the user
 * add that product to the cart through a bottom dialog where one value is picked per attribute.
 * onCreate reads the product bean, sizes the selection array and requests page 1. Each response
 * goes through loadComments into updateList, which replaces or extends pingjiaList before the
 * adapter redraws. The add-to-cart text inflates a new dialog view, with one tag row per
 * attribute, and records picks in selectedAttrs as name/value pairs. The join button checks that
 * every attribute has a value, turns the pairs into a value string and an id string, and hands
 * them with the quantity to the shared cart manager.
 */
package com.teldero.view.shop.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.customview.CircleImageView;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ShoppingDetailsBean;
import com.teldero.bean.ShoppingDetailsBean.GoodsDetailsData;
import com.teldero.bean.ShoppingDetailsBean.GoodsDetailsData.GoodsAttrBean;
import com.teldero.bean.ShoppingDetailsBean.GoodsDetailsData.GoodsAttrBean.AttrListBean;
import com.teldero.bean.ShoppingPingjiaBean;
import com.teldero.bean.ShoppingPingjiaBean.DataBean;
import com.teldero.bean.ShoppingPingjiaBean.DataBean.ListBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.AppManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.earn.activity.X5WebViewActivity;
import com.teldero.view.shop.adapter.TagAdapter;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.view.FlowLayout;
import com.teldero.view.shop.view.TagFlowLayout;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingPingjiaActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnRefreshListener2<ListView> {
    private RelativeLayout shopCarLayout;
    private TextView carTextView, cartCountView;
    private LinearLayout customServiceLayout;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Comments on screen; a first load or pull-down refresh clears it, and a load-more appends to
     * it.
     */
    private List<ListBean> pingjiaList;
    private CommentAdapter commentAdapter;
    /**
     * Page sent to the server: pull-down sets it back to 1, pull-up adds 1 before requesting.
     */
    private int pageNo = 1;
    private LoadView loadView;
    private String goodsId;

    /**
     * Cart singleton; its getGoods_nums count drives the badge in onCreate, onResume and after a
     * successful add.
     */
    private ShopCartManager cartManager = ShopCartManager.getInstence();
    private ShoppingDetailsBean detailsBean;
    private GoodsDetailsData goodsDetails;
    private View dialogView, blankView;
    private TextView dialogTitle, dialogPrice, sumText, stockText, attrText;
    private ImageView dialogIcon, addButton, deleteButton, closeButton;
    private Button joinButton;
    private LinearLayout attrContainer;
    String attrSummary = "";
    /**
     * Attribute titles in server order, filled while the dialog rows are built and used in the
     * "please choose" toast of the join button.
     */
    String[] attrNames = null;
    /**
     * attrValues and attrIds are extended with += by the two build methods, so the join case sets
     * both back to "" after each add.
     */
    private String attrValues = "";
    private String attrIds = "";
    /**
     * Index of the attribute row being built in bindDialogData; the loop leaves it equal to the
     * attribute count.
     */
    int currentAttrIndex;
    private AlertDialog dialog;
    /**
     * Two slots per attribute: the even slot holds the attribute name and the odd slot the chosen
     * value, with "" meaning nothing picked. With two attributes, picking Red for the first
     * (Color) gives ["Color", "Red", "", ""].
     */
    private String[] selectedAttrs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pingjia);
        TextView tview = (TextView) findViewById(R.id.page_head_title);
        tview.setText(getString(R.string.left_drawer_item_productpingjia));
        initViews33();
    }

    private void initViews33() {
        shopCarLayout = (RelativeLayout) findViewById(R.id.myshopping_car);
        cartCountView = (TextView) findViewById(R.id.proShopcart_count);
        carTextView = (TextView) findViewById(R.id.goodscar_textveiw);
        customServiceLayout = (LinearLayout) findViewById(R.id.ll_callcustom_service);
        customServiceLayout.setOnClickListener(this);
        carTextView.setOnClickListener(this);
        shopCarLayout.setOnClickListener(this);
        // The badge is hidden when the cart is empty and shows the count otherwise; onResume and
        // the add handler repeat the same rule.
        int cartCountTotal = cartManager.getGoods_nums();
        if (cartCountTotal == 0) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText(cartCountTotal + "");
        }

        pingjiaList = new ArrayList<ListBean>();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
        loadView = (LoadView) findViewById(R.id.loadview);
        // Retrying from the error page requests as a first load, so the full loading page shows
        // again.
        loadView.setErrorPageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(1);
            }
        });
        // 初始化刷新控件
        PullToRefreshUtils.initPullToRefreshListView(this, pullToRefreshListView);
        // The footer goes on the inner ListView, which the pull-to-refresh wrapper holds.
        ListView footView = (ListView) pullToRefreshListView.getRefreshableView();
        footView.addFooterView(getLayoutInflater().inflate(R.layout.driver_layout, null));
        // 设置刷新监听
        pullToRefreshListView.setOnRefreshListener(this);
        // 设置item点击监听
        pullToRefreshListView.setOnItemClickListener(this);
        commentAdapter = new CommentAdapter();
        pullToRefreshListView.setAdapter(commentAdapter);

        Intent intent = getIntent();
        // Without an intent there is no product to show, so the screen closes before any request.
        if (intent == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }

        // The product bean must be in the extras; its id, stock, attributes and service link feed
        // the rest of the screen.
        detailsBean = (ShoppingDetailsBean) intent.getSerializableExtra("shoppingDetailsBean");
        goodsDetails = detailsBean.getData();
        goodsId = detailsBean.getData().getGoods_id() + "";
        // Stock is read as an int from the bean's value; below 1 the add text is relabelled,
        // greyed and made unclickable, so the dialog cannot be opened.
        if (StringUtils.toInt(detailsBean.getData().getGoods_stock()) < 1) {
            carTextView.setText("已抢光");
            carTextView.setBackgroundColor(Color.rgb(102, 102, 102));
            carTextView.setClickable(false);
        }
        // Every slot starts as "" so the isEmpty and equals checks on selectedAttrs never meet
        // null.
        if (selectedAttrs == null) {
            selectedAttrs = new String[goodsDetails.getGoods_attr().size() * 2];
            for (int i = 0; i < selectedAttrs.length; i++) {
                selectedAttrs[i] = "";
            }
        }
        loadComments(1);
    }

    /**
     * 加载评价，1 为首次加载，5 为下拉刷新，9 为上拉加载更多
     */
    private void loadComments(final int loadState) {
        // Only state 1 covers the page with the loading view; states 5 and 9 rely on the pull
        // widget's own indicator.
        if (loadState == 1) {
            loadView.showLoadPage();
        }
        // The request names the Goods/comment action and sends the product id and the current page
        // number.
        ApiRequestParams requestParams = new ApiRequestParams();
        requestParams.addPublicParameter("Goods", "comment");
        requestParams.addBodyParameter("goods_id", goodsId);
        requestParams.addBodyParameter("page", pageNo + "");

        new HttpClient2().post_shop(requestParams, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                // Any network error shows the error page whatever the load state, and stops the
                // pull indicator.
                loadView.showErrorPage();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                // The indicator is stopped first so it ends even when parsing fails below.
                pullToRefreshListView.onRefreshComplete();
                Gson gson = new Gson();
                ShoppingPingjiaBean pingjiaBean = null;
                // Malformed JSON is only printed; the bean stays null and the error page is shown.
                try {
                    pingjiaBean = gson.fromJson(result, ShoppingPingjiaBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (pingjiaBean == null) {
                    loadView.showErrorPage();
                    return;
                }

                // An error code of 0 means success; any other code passes the server message to
                // showError.
                if (pingjiaBean.getError() == 0) {
                    DataBean data = pingjiaBean.getData();
                    // An empty page leaves the list unchanged; the loading page of a first load
                    // still goes.
                    if (data == null || data.getList().size() <= 0) {
                        loadView.showSuccess();
                        return;
                    }
                    // Only load-more (9) appends; states 1 and 5 replace. A pull-down (5) clears
                    // the list, then adds the new page 1.
                    updateList(data.getList(), loadState != 9);
                    loadView.showSuccess();
                } else {
                    showError(loadState, pingjiaBean.getMsg().toString());
                }
            }
        });
    }

    /**
     * Clears pingjiaList when isDownPull is true, then appends the page and tells the adapter to
     * redraw.
     */
    private void updateList(List<ListBean> data, boolean isDownPull) {
        if (isDownPull) {
            pingjiaList.clear();
        }
        int s = 10;
        if (data != null) {
            s = data.size();
        }
        pingjiaList.addAll(data);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新
     * 
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        loadComments(5);
    }

    /**
     * 上拉加载更多
     * 
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo++;
        loadComments(9);
    }

    /**
     * On a first load the message fills the error page; on refresh or load-more it is a toast and
     * the rows already shown stay. An empty message falls back to a string resource in both cases.
     */
    private void showError(int loadState, String error) {
        if (loadState == 1) {
            if (TextUtils.isEmpty(error)) {
                loadView.showErrorPage(getString(R.string.refresh_error2));
            } else {
                loadView.showErrorPage(error);
            }
        } else {
            if (TextUtils.isEmpty(error)) {
                ToastUtils.makeText(getString(R.string.refresh_error));
            } else {
                ToastUtils.makeText(error);
            }
        }
        // Stops the pull indicator here as well, because onSuccess calls this after it has already
        // returned that indicator to rest.
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Reads pingjiaList by position in getView instead of through getItem, and opens the
     * commenter's home page when an avatar or name is tapped.
     */
    class CommentAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            return pingjiaList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentHolder holder;
            // Holder pattern: a row is inflated and its views looked up once, the holder is stored
            // as the view tag, and a recycled row is only rebound.
            if (convertView == null) {
                convertView = View.inflate(ShoppingPingjiaActivity.this, R.layout.productpingjia_item, null);
                holder = new CommentHolder();
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.proDetails_pingjiaicon);
                holder.nameText = (TextView) convertView.findViewById(R.id.proDetailsComment_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.proDetails_pingjiatime);
                holder.contentText = (TextView) convertView.findViewById(R.id.proDetailsComment_content);
                holder.star1 = (ImageView) convertView.findViewById(R.id.proDetailsComment_star1);
                holder.star2 = (ImageView) convertView.findViewById(R.id.proDetailsComment_star2);
                holder.star3 = (ImageView) convertView.findViewById(R.id.proDetailsComment_star3);
                holder.star4 = (ImageView) convertView.findViewById(R.id.proDetailsComment_star4);
                holder.star5 = (ImageView) convertView.findViewById(R.id.proDetailsComment_star5);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder) convertView.getTag();
            }
            ListBean commentBean = pingjiaList.get(position);
            // The avatar is loaded through imageAsyncTask into the row's circle view.
            imageAsyncTask.loadSmallImage(commentBean.getUser_avatar(), holder.avatarView);
            holder.nameText.setText(commentBean.getUser_name());
            holder.timeText.setText(commentBean.getAdd_time());
            holder.contentText.setText(commentBean.getContent());
            // The comment bean is set as the tag of both clickable views so onClick knows which
            // row's user to open.
            holder.avatarView.setOnClickListener(this);
            holder.nameText.setOnClickListener(this);
            holder.avatarView.setTag(commentBean);
            holder.nameText.setTag(commentBean);
            // Cases deliberately fall through, so rank 3 shows star3, star2 and star1. All stars
            // are hidden first, so a recycled row keeps none from an earlier comment; ranks outside
            // 1 to 5 show no stars.
            holder.star1.setVisibility(View.GONE);
            holder.star2.setVisibility(View.GONE);
            holder.star3.setVisibility(View.GONE);
            holder.star4.setVisibility(View.GONE);
            holder.star5.setVisibility(View.GONE);
            switch (commentBean.getComment_rank()) {
            case 5:
                holder.star5.setVisibility(View.VISIBLE);
            case 4:
                holder.star4.setVisibility(View.VISIBLE);
            case 3:
                holder.star3.setVisibility(View.VISIBLE);
            case 2:
                holder.star2.setVisibility(View.VISIBLE);
            case 1:
                holder.star1.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Avatar and name taps do the same thing: start OtherHomePageActivity with the
            // commenter's id as a string and the current user's id.
            int id = v.getId();
            switch (id) {
            case R.id.proDetails_pingjiaicon:
            case R.id.proDetailsComment_name:
                String my_user_id = AppApplication.getApp().getUserId_2();
                ListBean commentBean = (ListBean) v.getTag();
                Intent intent = new Intent();
                intent.setClass(ShoppingPingjiaActivity.this, OtherHomePageActivity.class);
                intent.putExtra("intent_key_str_user_id", commentBean.getUser_id() + "");
                intent.putExtra("intent_key_str_my_user_id", my_user_id);
                startActivity(intent);
                break;
            }
        }
    }

    class CommentHolder {
        CircleImageView avatarView;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Handles the page's cart and service views and, once showDialog has set this activity as
     * their listener, the dialog's buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Quantity goes up unless it would exceed the stock shown in the dialog. With stock 3 and
        // quantity 3, the new value 4 is over 3, so a toast shows and 3 stays.
        case R.id.shop_add:
            String add_sum = sumText.getText().toString();
            int now_sum = Integer.valueOf(add_sum) + 1;
            if (now_sum > Integer.valueOf(stockText.getText().toString())) {
                ToastUtils.makeText("已达到商品可购买最大数量了哦");
                sumText.setText((now_sum - 1) + "");
                return;
            }
            sumText.setText(now_sum + "");
            break;
        // Quantity never goes below 1: from 1 the new value 0 is under 1, so a toast shows and the
        // text is set back to "1".
        case R.id.shop_delete:
            String delete_sum = sumText.getText().toString();
            int now_sumn = Integer.valueOf(delete_sum) - 1;
            if (now_sumn < 1) {
                ToastUtils.makeText("不能再减少啦");
                sumText.setText("1");
                return;
            }
            sumText.setText(now_sumn + "");
            break;
        case R.id.goodscar_textveiw:
            // Inflates and binds a new dialog view on each tap; the dialog is shown before its
            // window is styled, then fills the screen width at the bottom with the custom
            // animation and the new view as content.
            showDialog();
            if (dialogView == null) {
                break;
            }
            dialog = new AlertDialog.Builder(this).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setLayout(ScreenUtils.getWidthPixels(), LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(dialogView);
            break;
        // Tapping the blank area above the panel or the close icon dismisses the dialog.
        case R.id.kongbai_view:
        case R.id.goods_close:
            dismissDialog();
            break;
        case R.id.shopping_join:
            // Each attribute's odd slot must hold a value; the first empty one stops the add with
            // a toast that names it. With slots ["Color", "Red", "", ""] the second attribute is
            // named.
            int size = goodsDetails.getGoods_attr().size();// 商品属性数量
            for (int i = 0; i < size; i++) {
                if (TextUtils.isEmpty(selectedAttrs[i * 2 + 1])) {
                    ToastUtils.makeText("请选择" + attrNames[i]);
                    return;
                }
            }
            // Values and ids are built from selectedAttrs before the request; the success handler
            // only refreshes the badge from the cart manager, and errors are ignored.
            buildAttrValues();
            collectAttrIds();
            HttpResponseHandler handler = new HttpResponseHandler() {

                @Override
                public void onSuccess(String result) {
                    int cartCountTotal = cartManager.getGoods_nums();
                    if (cartCountTotal == 0) {
                        cartCountView.setVisibility(View.GONE);
                    } else {
                        cartCountView.setVisibility(View.VISIBLE);
                        cartCountView.setText(cartCountTotal + "");
                    }
                }

                @Override
                public void onError(HttpException error, String msg) {

                }
            };
            cartManager.addShopping(this, goodsDetails.getGoods_id() + "", attrValues, sumText.getText().toString(), attrIds, handler);
            // The strings are cleared and the dialog closed at once, without waiting for the
            // response, so the next add starts from empty strings.
            attrValues = "";
            attrIds = "";
            dismissDialog();
            break;
        case R.id.ll_callcustom_service:
            // Opens the product's customer-service page in the web view activity, passing its URL
            // as the "url" extra.
            String customer_service_h5 = detailsBean.getData().getCustomer_service_h5();
            Intent intent = new Intent(activity, X5WebViewActivity.class);
            intent.putExtra("url", customer_service_h5);
            activity.startActivity(intent);
            break;
        case R.id.myshopping_car:
            ShopCartManager.getInstence().jumpToShoppingCar(this);
            break;

        }
    }

    /**
     * Walks the pairs two slots at a time and appends the cart manager's text for each name/value
     * pair to attrValues.
     */
    private void buildAttrValues() { // 构造属性名列表
        for (int i = 0; i < selectedAttrs.length; i = i + 2) {
            attrValues += this.cartManager.getAttrValue(selectedAttrs[i], selectedAttrs[i + 1]);
        }
    }

    /**
     * For attribute i, every entry in its value list whose text equals the value in slot i*2+1
     * adds its id and a space. Picking values with ids 12 and 40 gives "12 40 ".
     */
    private void collectAttrIds() { // 构造属性列表ID
        for (int i = 0; i < this.goodsDetails.getGoods_attr().size(); i++) {
            List<AttrListBean> attrList = this.goodsDetails.getGoods_attr().get(i).getAttr_list();
            for (int j = 0; j < attrList.size(); j++) {
                if (attrList.get(j).getAttr_value().equals(selectedAttrs[i * 2 + 1])) {
                    attrIds += attrList.get(j).getGoods_attr_id() + " ";
                }
            }
        }
    }

    /**
     * The null check covers a dialog that was never opened; any exception from dismiss is printed
     * instead of thrown.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call inflates a new layout and rebinds every dialog field to it, so nothing is carried
     * over from an earlier dialog but selectedAttrs and attrNames.
     */
    private void showDialog() {

        dialogView = getLayoutInflater().inflate(R.layout.dialog_shopdetails, null);
        dialogIcon = (ImageView) dialogView.findViewById(R.id.dialogshop_icon);
        dialogTitle = (TextView) dialogView.findViewById(R.id.dialogshop_title);
        dialogPrice = (TextView) dialogView.findViewById(R.id.dialogshop_price);

        attrText = (TextView) dialogView.findViewById(R.id.shopDetails_attr);
        attrContainer = (LinearLayout) dialogView.findViewById(R.id.ll_shop_attr);
        blankView = dialogView.findViewById(R.id.kongbai_view);
        addButton = (ImageView) dialogView.findViewById(R.id.shop_add);
        deleteButton = (ImageView) dialogView.findViewById(R.id.shop_delete);
        stockText = (TextView) dialogView.findViewById(R.id.shop_kucun);
        sumText = (TextView) dialogView.findViewById(R.id.shop_sum);
        closeButton = (ImageView) dialogView.findViewById(R.id.goods_close);
        joinButton = (Button) dialogView.findViewById(R.id.shopping_join);
        blankView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        bindDialogData();
    }

    /**
     * With no product details there is nothing to bind and no attribute rows are built.
     */
    private void bindDialogData() {
        if (goodsDetails == null) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        imageAsyncTask.loadSmallImage(goodsDetails.getGoods_thumb().toString(), dialogIcon);
        dialogTitle.setText(goodsDetails.getGoods_name().toString());
        dialogPrice.setText(goodsDetails.getShop_price());
        stockText.setText(goodsDetails.getGoods_stock());

        // Each attribute becomes a horizontal row with a title and a one-choice TagFlowLayout,
        // followed by a 2 px grey divider, all added to attrContainer.
        int totalAttr = goodsDetails.getGoods_attr().size();
        final List<GoodsAttrBean> attrs = goodsDetails.getGoods_attr();

        // Fills the summary from selectedAttrs, so picks made in an earlier dialog show again when
        // it is reopened.
        updateAttrSummary();
        // Created once, sized to the attribute count, with "" slots until the loop below fills in
        // the names.
        if (attrNames == null) {
            attrNames = new String[attrs.size()];
            for (int i = 0; i < attrNames.length; i++) {
                attrNames[i] = "";
            }
        }
        if (attrs == null || attrs.size() == 0) {
            return;
        }
        currentAttrIndex = 0;

        while (currentAttrIndex < attrs.size()) {
            LinearLayout attrLayout = new LinearLayout(this);
            LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TextView attrTitle = new TextView(this);
            attrTitle.setPadding(32, 54, 16, 0);
            attrTitle.setText(attrs.get(currentAttrIndex).getAttr_name());
            attrTitle.setTextColor(Color.rgb(68, 68, 68));
            attrTitle.setTextSize(14);
            attrLayout.addView(attrTitle);
            attrLayout.setLayoutParams(layoutParam);
            attrLayout.setOrientation(LinearLayout.HORIZONTAL);

            final TagFlowLayout tagLayout = new TagFlowLayout(this);
            tagLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tagLayout.setPadding(0, 36, 16, 36);
            tagLayout.setMaxSelectCount(1);

            // tags and tagIds are parallel arrays indexed by position in the attribute's value
            // list.
            final String[] tags = new String[attrs.get(currentAttrIndex).getAttr_list().size()];
            for (int i = 0; i < attrs.get(currentAttrIndex).getAttr_list().size(); i++) {
                tags[i] = attrs.get(currentAttrIndex).getAttr_list().get(i).getAttr_value();
            }
            final int[] tagIds = new int[attrs.get(currentAttrIndex).getAttr_list().size()];
            for (int i = 0; i < attrs.get(currentAttrIndex).getAttr_list().size(); i++) {
                tagIds[i] = attrs.get(currentAttrIndex).getAttr_list().get(i).getGoods_attr_id();
            }
            attrNames[currentAttrIndex] = attrs.get(currentAttrIndex).getAttr_name();
            final String attrName = attrs.get(currentAttrIndex).getAttr_name();

            tagLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.product_textview, tagLayout, false);
                    tv.setText(s);
                    // The plain tag "1" is set only when this row's saved value is the same String
                    // object as the tag text.
                    if (!TextUtils.isEmpty(selectedAttrs[currentAttrIndex * 2 + 1])) {
                        if (selectedAttrs[currentAttrIndex * 2 + 1] == tags[position]) {
                            tv.setTag("1");

                        }
                    }
                        // The keyed tags carry value, id, attribute name and index, so the click
                        // handler reads them from the tapped view.
                        tv.setTag(R.id.tag_first, s);
                        tv.setTag(R.id.tag_secong, tagIds[position]);
                        tv.setTag(R.id.tag_three, attrName);
                        tv.setTag(R.id.tag_goods, currentAttrIndex);

                    return tv;
                }

            });
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // If this attribute's name slot is empty, the loop stops at once and the pair
                    // is stored. Otherwise the pair with the same name is found: tapping its
                    // current value clears both slots, and another value replaces it. From
                    // ["Color", "Red"], tapping Red gives ["", ""] and tapping Blue gives
                    // ["Color", "Blue"].
                    String s = (String) view.getTag(R.id.tag_first);
                    int goods_attr_id = (Integer) view.getTag(R.id.tag_secong);
                    String name = (String) view.getTag(R.id.tag_three);
                    int currentindex = (Integer) view.getTag(R.id.tag_goods);
                    int currentIndex = currentindex;
                    boolean added = false;
                    for (int i = 0; i < selectedAttrs.length; i = i + 2) {
                        if (TextUtils.isEmpty(selectedAttrs[currentIndex * 2])) {
                            break;
                        }
                        if (selectedAttrs[i].equals(name)) {
                            if (selectedAttrs[i + 1].equals(s)) {
                                selectedAttrs[currentIndex * 2] = "";
                                selectedAttrs[currentIndex * 2 + 1] = "";
                            } else {
                                selectedAttrs[i + 1] = s;
                            }
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        selectedAttrs[currentIndex * 2] = name;
                        selectedAttrs[currentIndex * 2 + 1] = s;
                    }
                    // The summary is rebuilt after every tap; returning true marks the click as
                    // handled.
                    updateAttrSummary();
                    return true;
                }
            });
            attrLayout.addView(tagLayout);
            View splitView = new View(this);
            splitView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
            splitView.setBackgroundColor(Color.rgb(221, 221, 221));
            attrContainer.addView(attrLayout);
            attrContainer.addView(splitView);

            currentAttrIndex++;
        }
    }

    /**
     * Joins each pair with a name as "name：value；", with full-width punctuation, so ["Color",
     * "Red", "", ""] gives "Color：Red；". It writes to attrText, so the dialog views must be
     * inflated first.
     */
    private void updateAttrSummary() { // 更新已选属性选项
        attrSummary = "";
        for (int i = 0; i < selectedAttrs.length; i = i + 2) {
            if (TextUtils.isEmpty(selectedAttrs[i])) {
                attrSummary += "";
            } else {
                attrSummary += selectedAttrs[i] + "：" + selectedAttrs[i + 1] + "；";
            }
        }
        attrText.setText(attrSummary);
    }

    @Override
    protected void onResume() {
        // The badge is read again from the shared cart whenever the screen comes back, for example
        // after the cart screen has changed the count.
        int cartCountTotal = cartManager.getGoods_nums();
        if (cartCountTotal == 0) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText(cartCountTotal + "");
        }
        super.onResume();
    }
}
