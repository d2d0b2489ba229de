/*
 * Shows a product's rich-text description in a WebView and lets the user pick attribute values and
 * a quantity in a bottom dialog before adding the item to the shopping cart. Data arrives one of
 * two ways: a full ShoppingDetailsBean passed in the intent, whose description is shown at once,
 * or, when the "fromEgo" flag is set, only a goods id, whose HTML content is fetched from the
 * server while the join bar is hidden. A LoadView overlays the WebView and switches between
 * loading, error and success states, driven by the fetch result and by the DetailWebViewClient
 * callbacks. Attribute choices live in the shared selectedAttrValues array, which the dialog rows,
 * the summary text and addToCart all read and write.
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
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.EGoITDetailsBean;
import com.teldero.bean.ShoppingDetailsBean;
import com.teldero.bean.ShoppingDetailsBean.GoodsDetailsData.GoodsAttrBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.customview.LoadView;
import com.teldero.customview.ShopWebView;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.earn.activity.X5WebViewActivity;
import com.teldero.view.shop.adapter.TagAdapter;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.view.FlowLayout;
import com.teldero.view.shop.view.TagFlowLayout;

import java.util.List;

/**
 * Handles its own clicks: the bottom bar views wired in initViews and the dialog controls wired in
 * initDialogViews all route to onClick, which dispatches by view id.
 */
public class ShoppingDetailsITActivity extends BaseActivity implements View.OnClickListener {

    private ShopWebView detailWebView;
    private LoadView loadView;
    private LinearLayout customServiceLayout;
    private LinearLayout joinLayout;
    private TextView cartCountView;
    private RelativeLayout cartLayout;
    private TextView cartTextView;
    /**
     * A new dialog is created on every showCartDialog call; this field holds only the latest one,
     * so dismissDialog closes that one.
     */
    private AlertDialog dialog;
    private ImageView dialogIcon, addButton, deleteButton, closeButton;
    private TextView dialogTitle, dialogPrice, sumText, stockText, attrText;
    private LinearLayout attrContainer;
    private Button joinButton;
    private View dialogView, emptyView;
    /**
     * Set only on the intent-bean path; on the fromEgo path it stays null, and buildAttrViews
     * returns early when it is null.
     */
    private ShoppingDetailsBean.GoodsDetailsData goodsDetails;
    private String goodsDesc = "";
    private ShopCartManager cartManager = ShopCartManager.getInstence();
    /**
     * Both strings are built up by appending in buildAttrValues and collectAttrIds, then reset to
     * empty right after addShopping, so each add starts from nothing.
     */
    private String attrsString = "";
    private String goodsAttrIds = "";
    /**
     * Holds one name/value pair per attribute: slot 2k is the name and slot 2k+1 the chosen value
     * of attribute k, with an empty string meaning nothing chosen. Two attributes give four slots.
     * It is allocated once in showDescription and kept across dialog openings.
     */
    private String[] selectedAttrValues = null;
    private boolean fromEgo = false;
    private int goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text_details);
        TextView title  = (TextView) findViewById(R.id.page_head_title);
        title.setText(getString(R.string.left_drawer_item_ImageTextdetails));
        Intent intent = getIntent();
        if (intent == null) {
            onBackPressed();
        }
        fromEgo = intent.getBooleanExtra("fromEgo", false);
        if (fromEgo) {
            // A missing extra yields 0, which is treated as an invalid id below: views are still
            // set up so the error page can be shown, but no request is made.
            goodsId = intent.getIntExtra("goods_id", 0);
            joinLayout = (LinearLayout) findViewById(R.id.ll_bottom_join);
            joinLayout.setVisibility(View.GONE);
            if (goodsId == 0) {
                initViews();
                loadView.showErrorPage();
                return;
            }
            initViews();
            loadGoodsDetail();
        } else {
            ShoppingDetailsBean shoppingDetailsBean = (ShoppingDetailsBean) intent.getSerializableExtra("shoppingDetailsBean");
            if (shoppingDetailsBean == null || shoppingDetailsBean.getData() == null) {
                return;
            }
            goodsDetails = shoppingDetailsBean.getData();
            if (goodsDetails == null) {
                return;
            }
            goodsDesc = goodsDetails.getGoods_desc();
            // initViews must run before showDescription, which uses cartCountView, loadView and
            // detailWebView.
            initViews();
            showDescription();

            // This check runs after initViews because setOnClickListener there marks the view
            // clickable; disabling it earlier would be undone. Example: stock "0" parses to 0,
            // which is below 1, so the label is replaced and the background turns grey.
            if (StringUtils.toInt(goodsDetails.getGoods_stock()) < 1) {
                cartTextView.setText("\u5df2\u62a2\u5149");
                cartTextView.setBackgroundColor(Color.rgb(102, 102, 102));
                cartTextView.setClickable(false);
            }
        }
    }

    private void loadGoodsDetail() {
        // The loading overlay stays up until onPageFinished or an error callback replaces it.
        loadView.showLoadPage();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("goods", "detail");
        params.addBodyParameter("goods_id", goodsId);
        // netUtils and activity are not declared here, so they come from BaseActivity.
        netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                EGoITDetailsBean detailsBean;
                try {
                    // Malformed JSON is caught and treated like a null result, which leads to the
                    // error page.
                    detailsBean = gson.fromJson(result, EGoITDetailsBean.class);
                } catch (Exception e) {
                    detailsBean = null;
                    e.printStackTrace();
                }
                if (detailsBean == null || detailsBean.getData() == null) {
                    loadView.showErrorPage();
                    return;
                }
                // Only error code 0 with non-empty content loads the page; any other code, a
                // missing data object or empty content shows the error page, whose click retries
                // this request.
                if (detailsBean.getError() == 0) {
                    String content = detailsBean.getData().getContent();
                    if (TextUtils.isEmpty(content)) {
                        loadView.showErrorPage();
                    } else {
                        // The base URL is null, so the HTML is loaded as inline data;
                        // onPageFinished on the client then switches the overlay to success.
                        detailWebView.loadDataWithBaseURL(null, detailWebView.replaceImg(content), "text/html", "utf-8", null);
                    }
                } else {
                    loadView.showErrorPage();
                }

            }

            @Override
            public void onError(HttpException error, String msg) {
                loadView.showErrorPage();
            }
        });
    }

    /**
     * Also used as the retry action from the error page on the non-fromEgo path, so every step
     * here has to tolerate running again.
     */
    private void showDescription() {
        // Allocated only on the first run so a retry keeps earlier choices; every slot is filled
        // with an empty string so later isEmpty and equals calls have a value to test. Example:
        // three attributes give six slots.
        if (selectedAttrValues == null) {
            selectedAttrValues = new String[goodsDetails.getGoods_attr().size() * 2];
            for (int i = 0; i < selectedAttrValues.length; i++) {
                selectedAttrValues[i] = "";
            }
        }
        // The badge is hidden at a count of zero and otherwise shows the count.
        if (cartManager.getGoods_nums() == 0) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText("" + cartManager.getGoods_nums());
        }
        // A null description and an empty one both end on the error page.
        if (goodsDesc == null) {
            loadView.showErrorPage();
            return;
        }


        if (TextUtils.isEmpty(goodsDesc)) {
            loadView.showErrorPage();
        } else {
            detailWebView.loadDataWithBaseURL(null, detailWebView.replaceImg(goodsDesc), "text/html", "utf-8", null);

        }
    }

    /**
     * Called on both paths before any content is loaded; it wires the bottom bar listeners and
     * configures the WebView.
     */
    private void initViews() {

        cartCountView = (TextView) findViewById(R.id.proShopcart_count);
        cartLayout = (RelativeLayout) findViewById(R.id.myshopping_car);
        cartTextView = (TextView) findViewById(R.id.goodscar_textveiw);

        customServiceLayout = (LinearLayout) findViewById(R.id.ll_callcustom_service);
        customServiceLayout.setOnClickListener(ShoppingDetailsITActivity.this);

        cartLayout.setOnClickListener(ShoppingDetailsITActivity.this);
        cartTextView.setOnClickListener(ShoppingDetailsITActivity.this);

        loadView = (LoadView) findViewById(R.id.shopweb_loadView);
        // The retry action depends on the path: a fresh server request for fromEgo, otherwise a
        // reload of the description passed in the intent.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromEgo) {
                    loadGoodsDetail();
                } else {
                    showDescription();
                }
            }
        });

        loadView.showLoadPage();

        detailWebView = (ShopWebView) findViewById(R.id.shop_detail_webview);
        WebSettings settings = detailWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        // JavaScript is enabled so scripts in the description HTML can run.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        detailWebView.setWebViewClient(new DetailWebViewClient());

        // With the wide viewport off, overview mode on and single-column layout, the content is
        // fitted to the WebView's own width.
        settings.setUseWideViewPort(false);
        /*
         * 将图片调整到适合webview的大小
         */
        settings.setLoadWithOverviewMode(true);


        //设置布局算法在单列显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWebView.setVerticalScrollBarEnabled(false);// 垂直上下滚动条
        detailWebView.setVerticalScrollbarOverlay(false);
        detailWebView.setHorizontalScrollBarEnabled(false);
        detailWebView.setHorizontalScrollbarOverlay(false);
    }

    @Override
    public void onClick(View v) {
        // The dialog ids only receive clicks after initDialogViews has wired them; bottom bar ids
        // are wired in initViews.
        switch (v.getId()) {

            case R.id.goods_close:
            case R.id.kongbai_view:
                dismissDialog();
                break;
            case R.id.goodscar_textveiw:
                // When the user is not logged in, the dialog opens from the login callback and
                // only when result.isFlush() is true; otherwise nothing opens.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(this, false, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo result) {
                            if (result.isFlush()) {
                                showCartDialog();
                            }
                        }
                    });

                } else {
                    showCartDialog();
                }

                break;
            case R.id.ll_callcustom_service:
                String customer_service_h5 = goodsDetails.getCustomer_service_h5();
                Intent webview_intent = new Intent(activity, X5WebViewActivity.class);
                webview_intent.putExtra("url", customer_service_h5);
                activity.startActivity(webview_intent);
                break;
            case R.id.myshopping_car:
                ShopCartManager.getInstence().jumpToShoppingCar(this);
                break;
            case R.id.shop_add:
                // The quantity is read back from the dialog's text, and the limit from the stock
                // text filled in buildAttrViews. Example: sum 3 with stock 3 becomes 4, which
                // exceeds 3, so a toast shows and the text stays 3.
                int sum = Integer.valueOf(sumText.getText().toString());
                sum += 1;
                int stockSum = Integer.valueOf(stockText.getText().toString());
                if (sum > stockSum) {
                    ToastUtils.makeText("\u5df2\u8fbe\u5230\u5546\u54c1\u53ef\u8d2d\u4e70\u6700\u5927\u6570\u91cf\u4e86\u54e6");
                    sumText.setText("" + (sum - 1));
                } else {
                    sumText.setText("" + sum);
                }
                break;
            case R.id.shop_delete:
                // The quantity has a floor of 1: from 1 it would drop to 0, so a toast shows and
                // the text is reset to 1.
                int ssum = Integer.valueOf(sumText.getText().toString());
                ssum -= 1;
                if (ssum < 1) {
                    ToastUtils.makeText("\u4e0d\u80fd\u518d\u51cf\u5c11\u5566");
                    sumText.setText("1");
                } else {
                    sumText.setText("" + ssum);

                }
                break;
            case R.id.shopping_join:
                addToCart();
                break;
        }
    }

    /**
     * A fresh dialog layout is inflated on each opening, so the attribute rows are rebuilt every
     * time while selectedAttrValues keeps the earlier choices.
     */
    private void showCartDialog() {
        initDialogViews();
        if (dialogView == null) {
            return;
        }
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The window is configured after show(): full screen width, pinned to the bottom, and its
        // content replaced by the inflated dialog view.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(dialogView);
    }

    /**
     * Every attribute needs a chosen value before the request; the first unchosen one triggers a
     * toast naming it from attrNames, which buildAttrViews fills.
     */
    private void addToCart() {
        int attrSize = goodsDetails.getGoods_attr().size();
        for (int index = 0; index < attrSize; index++) {
            if (TextUtils.isEmpty(selectedAttrValues[index * 2 + 1])) {
                ToastUtils.makeText("\u8bf7\u9009\u62e9" + attrNames[index]);
                return;
            }
        }
        // Order matters: both strings are built, the request is sent, then the strings are reset
        // and the dialog closed without waiting for the response. The handler only refreshes the
        // badge, and errors are ignored.
        buildAttrValues();
        collectAttrIds();
        HttpResponseHandler responseHandler = new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                int goodsCount = cartManager.getGoods_nums();
                if (goodsCount == 0) {
                    cartCountView.setVisibility(View.GONE);
                } else {
                    cartCountView.setVisibility(View.VISIBLE);
                    cartCountView.setText("" + goodsCount);
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
            }
        };
        // The goods id is sent as a string, and the quantity is taken straight from the dialog's
        // text.
        cartManager.addShopping(this, goodsDetails.getGoods_id() + "", attrsString, sumText.getText().toString(), goodsAttrIds, responseHandler);
        attrsString = "";
        goodsAttrIds = "";
        dismissDialog();
    }

    /**
     * Walks the pairs in attribute order and appends whatever cartManager.getAttrValue returns for
     * each name and value.
     */
    private void buildAttrValues() {
        for (int index = 0; index < selectedAttrValues.length; index += 2) {
            attrsString += cartManager.getAttrValue(selectedAttrValues[index], selectedAttrValues[index + 1]);
        }
    }

    /**
     * For each attribute, finds the list entries whose value text equals the chosen value and
     * appends each one's id followed by a space. Example: chosen ids 12 and 34 give "12 34 ". If
     * two entries in one list share the same text, both ids are added.
     */
    private void collectAttrIds() {
        for (int attrIndex = 0; attrIndex < goodsDetails.getGoods_attr().size(); attrIndex++) {
            List<GoodsAttrBean.AttrListBean> attr_list = goodsDetails.getGoods_attr().get(attrIndex).getAttr_list();
            for (int valueIndex = 0; valueIndex < attr_list.size(); valueIndex++) {
                if (attr_list.get(valueIndex).getAttr_value().equals(selectedAttrValues[attrIndex * 2 + 1])) {
                    goodsAttrIds += attr_list.get(valueIndex).getGoods_attr_id() + " ";
                }
            }
        }
    }

    /**
     * Link taps load in the same WebView and show the loading overlay; returning true stops the
     * system from handling the URL itself.
     */
    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadView.showLoadPage();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires for inline data as well as for followed links, so it also ends the loading
            // state set in onCreate and loadGoodsDetail.
            loadView.showSuccess();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error replaces the page with the error overlay, whose click retries the
            // load.
            loadView.showErrorPage();
        }
    }

    /**
     * Does nothing when no dialog has been created yet; exceptions from dismiss are caught and
     * printed.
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
     * Runs on every dialog opening: binds each dialog control to this activity's onClick, then
     * fills in the content through buildAttrViews.
     */
    private void initDialogViews() {
        dialogView = this.getLayoutInflater().inflate(R.layout.dialog_shopdetails, null);
        dialogIcon = (ImageView) dialogView.findViewById(R.id.dialogshop_icon);
        dialogTitle = (TextView) dialogView.findViewById(R.id.dialogshop_title);
        dialogPrice = (TextView) dialogView.findViewById(R.id.dialogshop_price);
        attrText = (TextView) dialogView.findViewById(R.id.shopDetails_attr);//显示选中属性的集合
        //ll_shop_attr 属性的集合
        attrContainer = (LinearLayout) dialogView.findViewById(R.id.ll_shop_attr);
        emptyView = dialogView.findViewById(R.id.kongbai_view);
        addButton = (ImageView) dialogView.findViewById(R.id.shop_add);
        deleteButton = (ImageView) dialogView.findViewById(R.id.shop_delete);
        stockText = (TextView) dialogView.findViewById(R.id.shop_kucun);
        sumText = (TextView) dialogView.findViewById(R.id.shop_sum);
        closeButton = (ImageView) dialogView.findViewById(R.id.goods_close);
        joinButton = (Button) dialogView.findViewById(R.id.shopping_join);
        emptyView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        buildAttrViews();
    }

    /**
     * The loop index of buildAttrViews is kept as a field so the anonymous adapter can read it
     * through the outer instance; getView sees whatever value the field holds when getView runs.
     */
    int i;

    /**
     * 根据服务器返回的数据 动态展示 商品的各种属性，并设置了属性点击事件
     */
    private void buildAttrViews() {
        // On the fromEgo path goodsDetails is null, so the dialog shows only its static layout.
        if (goodsDetails == null) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // imageAsyncTask is not declared here, so it comes from BaseActivity.
        imageAsyncTask.loadSmallImage(goodsDetails.getGoods_thumb().toString(), dialogIcon);
        dialogTitle.setText(goodsDetails.getGoods_name().toString());
        dialogPrice.setText(goodsDetails.getShop_price());
        stockText.setText(goodsDetails.getGoods_stock());
        goodsDetails.getGoods_attr().size();
        final List<GoodsAttrBean> goods_attr = goodsDetails.getGoods_attr();
        // The summary is drawn before the rows are built, so choices kept from an earlier opening
        // show at once.
        updateAttrSummary();
        // attrNames is allocated once; each row below fills its slot, and addToCart reads the
        // slots for its toast.
        if (attrNames == null) {
            attrNames = new String[goods_attr.size()];
            for (int i = 0; i < attrNames.length; i++) {
                attrNames[i] = "";
            }
        }
        if (goods_attr == null || goods_attr.size() == 0) {
            return;
        }

        // Builds one row per attribute: a label, a TagFlowLayout of its values limited to one
        // selection, and a 2-pixel grey divider after the row.
        for (i = 0; i < goods_attr.size(); i++) {

            final LinearLayout attrlayout = new LinearLayout(this);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            attrlayout.setLayoutParams(ll);
            TextView textView = new TextView(this);
            textView.setPadding(32, 54, 16, 00);
            textView.setText(goods_attr.get(i).getAttr_name());
            textView.setTextColor(Color.rgb(68, 68, 68));
            textView.setTextSize(14f);
            attrlayout.addView(textView);
            attrlayout.setOrientation(LinearLayout.HORIZONTAL);
            final TagFlowLayout tagFlowLayout = new TagFlowLayout(this);
            tagFlowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tagFlowLayout.setPadding(0, 36, 16, 36);
            tagFlowLayout.setMaxSelectCount(1);
            // Parallel arrays of value text and id, indexed by position in the attribute's list,
            // so a tag's position maps to both.
            final String[] attrValues = new String[goods_attr.get(i).getAttr_list().size()];
            for (int j = 0; j < goods_attr.get(i).getAttr_list().size(); j++) {
                attrValues[j] = goods_attr.get(i).getAttr_list().get(j).getAttr_value();
            }
            final int attrValueIds[] = new int[goods_attr.get(i).getAttr_list().size()];
            for (int j = 0; j < goods_attr.get(i).getAttr_list().size(); j++) {
                attrValueIds[j] = goods_attr.get(i).getAttr_list().get(j).getGoods_attr_id();

            }
            attrNames[i] = goods_attr.get(i).getAttr_name();
            final String attrName = goods_attr.get(i).getAttr_name();
            final TagAdapter tagAdapter = new TagAdapter<String>(attrValues) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // The keyed tags let onTagClick recover the value text, id, attribute name and
                    // row index from the tapped view alone; the plain tag is set to "1" when the
                    // value matches the stored selection.
                    TextView returnView = (TextView) inflater.inflate(R.layout.product_textview, tagFlowLayout, false);
                    returnView.setText(s);
                    if (!TextUtils.isEmpty(selectedAttrValues[ShoppingDetailsITActivity.this.i * 2 + 1])) {
                        if (selectedAttrValues[ShoppingDetailsITActivity.this.i * 2 + 1] == attrValues[position]) {
                            returnView.setTag("1");
                        }
                    }
                    returnView.setTag(R.id.tag_first, s);
                    returnView.setTag(R.id.tag_secong, attrValueIds[position]);
                    returnView.setTag(R.id.tag_three, attrName);
                    returnView.setTag(R.id.tag_goods, ShoppingDetailsITActivity.this.i);
                    return returnView;
                }
            };
            tagFlowLayout.setAdapter(tagAdapter);
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    String attrString = (String) view.getTag(R.id.tag_first);
                    int attrId = (int) view.getTag(R.id.tag_secong);
                    String attrName1 = (String) view.getTag(R.id.tag_three);
                    int goodAttr = (int) view.getTag(R.id.tag_goods);
                    boolean flag = false;

                    //判断是否已经存在，若存在，就取消或替换选中的属性值
                    for (int i = 0; i < selectedAttrValues.length; ) {
                        if (TextUtils.isEmpty(selectedAttrValues[goodAttr * 2])) {
                            break;
                        }

                        if (selectedAttrValues[i].equals(attrName1)) {
                            if (selectedAttrValues[i + 1].equals(attrString)) {
                                selectedAttrValues[goodAttr * 2] = "";
                                selectedAttrValues[goodAttr * 2 + 1] = "";
                            } else {
                                selectedAttrValues[i + 1] = attrString;
                            }
                            flag = true;    //存在
                            break;
                        }
                        i += 2;
                    }
                    if (flag == false) {//不存在
                        selectedAttrValues[goodAttr * 2] = attrName1;
                        selectedAttrValues[goodAttr * 2 + 1] = attrString;
                    }
                    // The summary is refreshed after every tap so it matches the array.
                    updateAttrSummary();
                    return true;
                }
            });

            attrlayout.addView(tagFlowLayout);
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            view.setBackgroundColor(Color.rgb(221, 221, 221));
            attrContainer.addView(attrlayout);
            attrContainer.addView(view);
        }
    }


    /**
     * Rebuilt from scratch on every updateAttrSummary call.
     */
    String attrSummary = "";
    String[] attrNames = null;

    /**
     * 动态展示 选中的属性
     */
    private void updateAttrSummary() {
        // Example: slots Color, Red, "", "" give text only for the first pair: Color, the
        // separator, Red, then the terminator. Pairs with no name add nothing.
        attrSummary = "";
        for (int i = 0; i < selectedAttrValues.length; i += 2) {
            if (TextUtils.isEmpty(selectedAttrValues[i])) {  //判断 i 是否有值
                attrSummary = attrSummary + "";
            } else {
                attrSummary += selectedAttrValues[i] + "\uff1a" + selectedAttrValues[i + 1] + "\uff1b";
            }

        }
        // attrText is bound in initDialogViews, so this runs only once the dialog views exist.
        attrText.setText(attrSummary);
    }

    @Override
    protected void onResume() {
        // Refreshes the badge when returning, for example from the cart screen; cartCountView is
        // null when onCreate returned before initViews because the bean was missing.
        int goodsCount = cartManager.getGoods_nums();
        if (cartCountView != null) {
            if (goodsCount == 0) {
                cartCountView.setVisibility(View.GONE);
            } else {
                cartCountView.setVisibility(View.VISIBLE);
                cartCountView.setText("" + goodsCount);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailWebView != null) {
            // Hides the WebView once the activity is destroyed.
            detailWebView.setVisibility(View.GONE);
        }
    }
}
