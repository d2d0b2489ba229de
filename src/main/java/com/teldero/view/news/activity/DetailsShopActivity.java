/*
 * Shows a shop product page for the news item passed in the "news" intent extra, and lets the user
 * place an order from it. onCreate reads the item, then changeMode inflates the layout, wires the
 * views and calls loadGoodsDetails. A successful reply is stored in goodsDetails. showDetails then
 * loads the description HTML into the WebView, fills prices and builds the attribute and package
 * selectors, and finally calls changeUI, which enables the collect and buy buttons. The selector
 * clicks and the quantity buttons share selectedAttrs, the package fields and currentPrice to keep
 * the totals current. validateAndSubmit checks those selections and the address fields before
 * submitOrder posts the order and opens a payment screen.
 */
package com.teldero.view.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.OrderAddress;
import com.teldero.bean.OrderData;
import com.teldero.bean.ShoppingDetailsBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.callback.ViewSizeListener;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.ShopWebView;
import com.teldero.customview.TouchEditText;
import com.teldero.detail.NewsUiCallback;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MathUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.shop.activity.ShoppingAddressOneList;
import com.teldero.view.shop.activity.ShoppingOnLinePayActivity;
import com.teldero.view.shop.activity.ShoppingPaySuccessActivity;
import com.teldero.view.shop.adapter.TagAdapter;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.view.FlowLayout;
import com.teldero.view.shop.view.TagFlowLayout;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;

import java.util.List;

/**
 * 详情
 */
public class DetailsShopActivity extends BaseActivity implements View.OnClickListener, NewsUiCallback, ViewSizeListener {
    /**
     * Created anew by each loadGoodsDetails call and handed on to showDetails. Order submission
     * posts through netUtils, not through this field.
     */
    protected HttpClient2 shopRequest;
    /**
     * Comes from the "news" intent extra. Its id is sent as goods_id in both the detail and order
     * requests, and it is the key used for collect records.
     */
    private NewsEntity newsEntity;
    private TextView titleText;
    private TextView callText;
    private ShopWebView webView;
    private ScrollView scrollView;
    private View titleView;
    private View bottomBar;
    /**
     * Hidden until the first description page finishes loading. DetailWebViewClient then reveals
     * it and uses its visibility to do the reveal only once.
     */
    private LinearLayout bottomLayout;
    /**
     * Set first thing in onDestroy. The load error callback and showDetails check it so that late
     * network replies do not touch released views.
     */
    private boolean destroyed;
    /**
     * Overlay with loading, error and success states. Its error page retries through
     * loadGoodsDetails.
     */
    private LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so newsEntity is already set when the base class
        // initialises. When the extra is missing, a back press is requested.
        readIntentNews();
        super.onCreate(savedInstanceState);
        // Without a news item, no layout is inflated and every view field stays null. onDestroy
        // tolerates this by catching the failure on webView.
        if (newsEntity == null) return;
        // Must exist before an address result arrives. onActivityResult only copies region names
        // into it when it is non-null.
        orderData = new OrderData();
        changeMode();
    }


    /**
     * setTheme is called before setContentView because a theme only affects views inflated after
     * it is set. Each call re-inflates the layout, rewires all views and reloads the goods
     * details. selectedAttrs and attrNames keep their earlier contents, because they are only
     * allocated when null.
     */
    public void changeMode() {
        if (AppConstants.isNightMode) {
            setTheme(R.style.AppThemeDefault);
        } else {
            setTheme(R.style.AppThemeNight);
        }
        setContentView(R.layout.activity_details_shop);
        View moreBtn = findViewById(R.id.newsDetail_img_more);
        moreBtn.setVisibility(View.GONE);
        bottomBar = findViewById(R.id.linearLayout_bottom);
        titleView = findViewById(R.id.newsDetail_title);
        findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
        loadView = (LoadView) findViewById(R.id.loadView);
        // Retrying from the error page repeats the whole detail request rather than reloading the
        // WebView.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGoodsDetails();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollview_detailsshop);

        // Order matters. initWebView reads the webView field that initViews13 sets, and the shop
        // views must exist before the detail reply fills them.
        initViews13();
        initWebView();
        initShopViews();
        loadGoodsDetails();
    }

    //拿到控件-------------------
    private void initViews13() {
        titleText = (TextView) findViewById(R.id.newsDetail_textView_title);
        webView = (ShopWebView) findViewById(R.id.detail_webview);
        callText = (TextView) findViewById(R.id.tv_call);
        callText.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Keeps link navigation inside this WebView and drives the load overlay and the bottom bar
        // reveal.
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    /**
     * countText holds the quantity as text. It is parsed back with Integer.valueOf on every plus,
     * minus and package click. The total fields show unit price times that quantity.
     */
    private TextView priceText, marketPriceText, countText, totalPriceText, totalMarketPriceText, collectText;
    private LinearLayout attrContainer;
    private LinearLayout packageContainer;
    private ImageView addButton, deleteButton;
    private RelativeLayout collectLayout, buyLayout;


    /**
     * Read in validateAndSubmit. Cash-on-delivery gives pay way 2, online gives 1, and neither
     * checked gives 0.
     */
    private RadioButton addressPayRadio, onlinePayRadio;

    /**
     * Only looks up the widgets and attaches the plus, minus and address handlers. Prices and
     * selectors are filled later by showGoodsData once details arrive.
     */
    private void initShopViews() {
        priceText = (TextView) findViewById(R.id.proDetails_price);
        marketPriceText = (TextView) findViewById(R.id.proDetails_costprice);
        attrContainer = (LinearLayout) findViewById(R.id.ll_shop_attr);
        packageContainer = (LinearLayout) findViewById(R.id.ll_shop_package);
        deleteButton = (ImageView) findViewById(R.id.shop_delete);
        addButton = (ImageView) findViewById(R.id.shop_add);
        countText = (TextView) findViewById(R.id.shop_sum);
        totalPriceText = (TextView) findViewById(R.id.tv_price);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_shouchang);
        buyLayout = (RelativeLayout) findViewById(R.id.rl_togoshop);
        collectLayout.setBackgroundResource(com.app.sy.R.color.white);
        buyLayout.setBackgroundResource(R.color.blue1);
        collectText = (TextView) findViewById(R.id.tv_shoucang);
        collectText.setTextColor(getResources().getColor(com.milavia.ad.R.color.black));
        totalMarketPriceText = (TextView) findViewById(R.id.tv_yuanprice);
        addressPayRadio = (RadioButton) findViewById(R.id.tv_addresspay);
        onlinePayRadio = (RadioButton) findViewById(R.id.tv_onlinepay);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottomview);

        //收货地址
        addressLayout = (LinearLayout) findViewById(R.id.address);
        //收货地址前的2个
        addressPayRadio = (RadioButton) findViewById(R.id.tv_addresspay);
        onlinePayRadio = (RadioButton) findViewById(R.id.tv_onlinepay);
        addressLayout.setOnClickListener(this);
        payButton = (TextView) findViewById(R.id.tv_gotopay);
        // The submit button label is replaced at runtime; buying itself goes through the
        // rl_togoshop layout.
        payButton.setText("确定");
        addressText = (TextView) findViewById(R.id.text_address);
        addressDetailEdit = (TouchEditText) findViewById(R.id.edit_address_more);
        peopleEdit = (TouchEditText) findViewById(R.id.edit_people);
        phoneEdit = (TouchEditText) findViewById(R.id.edit_phone);


        // Only quantity buttons are wired here. Collect and buy get their listeners in changeUI,
        // after goodsDetails has been set.
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    //收货信息
    private LinearLayout addressLayout;
    private TextView addressText, payButton;
    private TouchEditText peopleEdit, phoneEdit, addressDetailEdit;
    /**
     * Stops a second tap from opening the address picker twice. onActivityResult clears it on any
     * result, including cancel.
     */
    private boolean addressPicking;
    /**
     * Field used as the row counter in buildAttrViews and read again by the tag adapter's getView.
     */
    private int attrIndex;
    /**
     * Built on the first onCreate that has a news item. Region names come from the address picker,
     * and order ids and amounts come from the submitOrder reply. The whole object is handed to the
     * payment screens.
     */
    private OrderData orderData;
    /**
     * Filled by splitting the picker's "id" extra on '&'. validateAndSubmit requires exactly three
     * entries, which submitOrder sends as province, city and district.
     */
    private String[] addressIds;//				省、市、区的id
    private String addressValue;// 				用于显示
    /**
     * Both the unit and total fields start at the plain shop and market prices. currentPrice is
     * reset to the shop price so quantity changes multiply from it until a package is chosen.
     */
    private void showGoodsData() {
        if (goodsDetails == null) {
            return;
        }
        priceText.setText(goodsDetails.getShop_price());
        totalPriceText.setText(goodsDetails.getShop_price());
        marketPriceText.setText(goodsDetails.getMarket_price());
        totalMarketPriceText.setText(goodsDetails.getMarket_price());
        currentPrice = goodsDetails.getShop_price();

        buildAttrViews(goodsDetails.getGoods_attr());
        buildPackageViews(goodsDetails.getPackage_list());

        // The same customer-service number is opened in the dialer by tv_call with ACTION_DIAL.
        callText.setText("客服电话:" + goodsDetails.getCustomer_service());
    }

    /**
     * When there is no intent or the extra is absent, newsEntity stays null and onCreate stops
     * after super.onCreate.
     */
    private void readIntentNews() {
        Intent intent = getIntent();
        if (intent != null) newsEntity = (NewsEntity) intent.getSerializableExtra("news");

        if (newsEntity == null) onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before the data check so a cancelled or empty result still lets the picker be
        // opened again.
        addressPicking = false;
        if (data == null) return;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 399) {
                if (addressText == null)
                    addressText = (TextView) findViewById(R.id.text_address);
                addressValue = data.getStringExtra("address");
                // The split happens before '&' is replaced with spaces, because the parts feed the
                // region names.
                String[] strArray = addressValue.split("&");
                addressValue = addressValue.replaceAll("&", " ");
                addressIds = data.getStringExtra("id").split("&");
                if (addressValue != null && !TextUtils.isEmpty(addressValue))
                    addressText.setText(addressValue);
                if (orderData != null && strArray != null && strArray.length == 3) {
                    OrderAddress orderAddress = orderData.getAddress() == null ? new OrderAddress() : orderData.getAddress();
                    orderAddress.setProvince(strArray[0]);
                    orderAddress.setCity(strArray[1]);
                    orderAddress.setDistrict(strArray[2]);
                    orderData.setAddress(orderAddress);
                }


            }
        }
    }

    /**
     * One entry per goods attribute, used to name the missing attribute in the "please choose"
     * toast.
     */
    private String[] attrNames = null;     //所有的attr_name值
    /**
     * Flat pairs: slot 2k holds row k's attribute name and slot 2k+1 its chosen value, with ""
     * meaning nothing chosen. With two attributes the length is 4, for example
     * ["Color","Red","",""].
     */
    private String[] selectedAttrs = null; //所有的attr_name值对应的attr_value值
    private String selectedPackageName = "";   //选择的礼包名
    private String selectedPackageId = "";   //选择的礼包id
    private String selectedPackagePrice = "";   //选择的礼包价格
    /**
     * Unit price, as a string, for the totals. It is the selected package price when one is
     * chosen, otherwise the shop price, and it is parsed with Double.valueOf on each
     * recalculation.
     */
    private String currentPrice = "";

    private final int addressRequestCode = 399;

    /**
     * For each goods attribute, adds one horizontal row with a label and a single-select tag flow,
     * followed by a 1px grey divider. Each tag view carries its value, goods_attr_id, attribute
     * name and row index in view tags, which the click handler reads back to update selectedAttrs.
     */
    private void buildAttrViews(final List<ShoppingDetailsBean.GoodsDetailsData.GoodsAttrBean> attrs) {
        if (goodsDetails == null || goodsDetails.getGoods_attr() == null) return;
        // Allocated only on the first call, with two slots per attribute, so selections persist if
        // the views are rebuilt.
        if (selectedAttrs == null) {
            selectedAttrs = new String[goodsDetails.getGoods_attr().size() * 2];
            for (int i = 0; i < selectedAttrs.length; i++) {
                selectedAttrs[i] = "";
            }
        }
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        if (attrNames == null) {
            attrNames = new String[attrs.size()];
            for (int i = 0; i < attrNames.length; i++) {
                attrNames[i] = "";
            }
        }
        // The arrays are allocated before this check. With an empty list they have length 0, and
        // validateAndSubmit's attribute loop finds nothing to check.
        if (attrs == null || attrs.size() == 0) return;
        for (attrIndex = 0; attrIndex < attrs.size(); attrIndex++) {
            LinearLayout layout = new LinearLayout(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            TextView one = new TextView(this);
            // Horizontal padding is 16dp converted to pixels. The top padding of 54 is in raw
            // pixels.
            one.setPadding(DisplayUtils.dip2px(this, 16), 54, DisplayUtils.dip2px(this, 16), 0);
            one.setText(attrs.get(attrIndex).getAttr_name());
            one.setTextColor(Color.rgb(0x44, 0x44, 0x44));
            one.setTextSize(14);
            layout.addView(one);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TagFlowLayout tagFlow = new TagFlowLayout(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tagFlow.setLayoutParams(params);
            tagFlow.setPadding(0, 36, 16, 36);
            // At most one value per attribute row can be selected in the flow view.
            tagFlow.setMaxSelectCount(1);
            // strings and ids are parallel arrays indexed by tag position, so getView can pair
            // each value with its goods_attr_id.
            final String[] strings = new String[attrs.get(attrIndex).getAttr_list().size()];
            for (int i = 0; i < attrs.get(attrIndex).getAttr_list().size(); i++)
                strings[i] = attrs.get(attrIndex).getAttr_list().get(i).getAttr_value();
            final int[] ids = new int[attrs.get(attrIndex).getAttr_list().size()];
            for (int i = 0; i < attrs.get(attrIndex).getAttr_list().size(); i++)
                ids[i] = attrs.get(attrIndex).getAttr_list().get(i).getGoods_attr_id();
            attrNames[attrIndex] = attrs.get(attrIndex).getAttr_name();
            final String attrName = attrs.get(attrIndex).getAttr_name();
            TagAdapter<String> adapter = new TagAdapter<String>(strings) {    //attr_list
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView t = (TextView) inflater.inflate(R.layout.product_textview, tagFlow, false);
                    t.setText(s);
                    t.setTag(R.id.tag_first, s);                  // 属性的寄存
                    t.setTag(R.id.tag_secong, ids[position]);    // id值的寄存
                    t.setTag(R.id.tag_three, attrName);           // 选择颜色 选择容量 寄存
                    t.setTag(R.id.tag_goods, attrIndex);          // 旨在  判断是哪一个 (颜色 OR 容量)
                    return t;
                }
            };
            tagFlow.setAdapter(adapter);
            tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    String tagValue = (String) view.getTag(R.id.tag_first);
                    int tagId = (Integer) view.getTag(R.id.tag_secong);
                    String attrName = (String) view.getTag(R.id.tag_three);
                    int selectedGoodsPosition = (Integer) view.getTag(R.id.tag_goods);
                    //有分属性值
                    boolean has = false;
                    for (int i = 0; i < selectedAttrs.length; i++) {
                        if (!TextUtils.isEmpty(selectedAttrs[selectedGoodsPosition * 2])
                                && selectedAttrs[i].equals(attrName)) {
                            if (selectedAttrs[i + 1].equals(tagValue)) {
                                selectedAttrs[selectedGoodsPosition * 2] = "";
                                selectedAttrs[selectedGoodsPosition * 2 + 1] = "";
                            } else {
                                selectedAttrs[i + 1] = tagValue;
                            }
                            has = true;
                            break;
                        }
                        i += 1;
                    }
                    if (!has) {
                        selectedAttrs[selectedGoodsPosition * 2] = attrName;
                        selectedAttrs[selectedGoodsPosition * 2 + 1] = tagValue;
                    }
                    String attrs = "";
                    for (int i = 0; i < selectedAttrs.length; i++) {
                        attrs += selectedAttrs[i];
                    }

                    // Returning true marks the click as consumed by this listener.
                    return true;
                }
            });
            layout.addView(tagFlow);
            View v = new View(this);
            v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            v.setBackgroundColor(Color.rgb(221, 221, 221));
            attrContainer.addView(layout);
            attrContainer.addView(v);
        }
    }

    /**
     * Adds a single "gift package" row with single-select tags whose views carry the package name,
     * id and price. Clicking a tag toggles the package selection and immediately recomputes both
     * totals for the current quantity.
     */
    private void buildPackageViews(final List<ShoppingDetailsBean.GoodsDetailsData.PackageListBean> packages) {
        if (goodsDetails == null || goodsDetails.getPackage_list() == null) return;
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        if (packages == null || packages.size() == 0) return;
        LinearLayout layout = new LinearLayout(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        TextView one = new TextView(this);
        one.setPadding(DisplayUtils.dip2px(this, 16), 54, DisplayUtils.dip2px(this, 16), 0);
        one.setText("礼包");
        one.setTextColor(Color.rgb(0x44, 0x44, 0x44));
        one.setTextSize(14);
        layout.addView(one);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TagFlowLayout tagFlow = new TagFlowLayout(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagFlow.setLayoutParams(params);
        tagFlow.setPadding(0, 36, 16, 36);
        tagFlow.setMaxSelectCount(1);
        final String[] packageNames = new String[packages.size()];
        final String[] packageIds = new String[packages.size()];
        final String[] packagePrices = new String[packages.size()];
        for (int i = 0; i < packages.size(); i++) {
            packageNames[i] = packages.get(i).getPackage_name();
            packageIds[i] = packages.get(i).getPackage_id();
            packagePrices[i] = packages.get(i).getPackage_price();
        }
        TagAdapter<String> adapter = new TagAdapter<String>(packageNames) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView t = (TextView) inflater.inflate(R.layout.product_textview, tagFlow, false);
                t.setText(s);
                t.setTag(R.id.tag_first, s);
                t.setTag(R.id.tag_secong, packageIds[position]);
                t.setTag(R.id.tag_three, packagePrices[position]);
                return t;
            }
        };
        tagFlow.setAdapter(adapter);
        tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String packageName = (String) view.getTag(R.id.tag_first);
                String packageId = (String) view.getTag(R.id.tag_secong);
                String packagePrice = (String) view.getTag(R.id.tag_three);
                // The id from the view tag is the same String object stored on selection, so
                // tapping the selected package again takes this branch and clears it.
                if (selectedPackageId == packageId) {
                    selectedPackageName = "";
                    selectedPackageId = "";
                    selectedPackagePrice = "";
                } else {
                    selectedPackageName = packageName;
                    selectedPackageId = packageId;
                    selectedPackagePrice = packagePrice;
                }
                // Totals use the parsed quantity. Package price "99.5" with quantity 2 gives 199.0
                // in both total fields. With no package, the fields show shop price × 2 and market
                // price × 2.
                int sumCount = Integer.valueOf(countText.getText().toString());
                if (!TextUtils.isEmpty(selectedPackagePrice)) {
                    // Later plus and minus clicks multiply from this value, so the package price
                    // stays in effect until the package is deselected.
                    currentPrice = selectedPackagePrice;
                    double totalPrice = MathUtils.round(MathUtils.mul(Double.valueOf(selectedPackagePrice), sumCount), 2);
                    double totalMarketPrice = MathUtils.round(MathUtils.mul(Double.valueOf(selectedPackagePrice), sumCount), 2);
                    totalPriceText.setText("" + totalPrice);
                    totalMarketPriceText.setText("" + totalMarketPrice);
                } else {
                    currentPrice = goodsDetails.getShop_price();
                    double totalPrice = MathUtils.round(MathUtils.mul(Double.valueOf(goodsDetails.getShop_price()), sumCount), 2);
                    double totalMarketPrice = MathUtils.round(MathUtils.mul(Double.valueOf(goodsDetails.getMarket_price()), sumCount), 2);
                    totalPriceText.setText("" + totalPrice);
                    totalMarketPriceText.setText("" + totalMarketPrice);
                }
                ToastUtils.makeText("选择了package_name=" + selectedPackageName + ",package_id=" + selectedPackageId + ",package_price=" + selectedPackagePrice);
                return true;
            }
        });
        layout.addView(tagFlow);
        View v = new View(this);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        v.setBackgroundColor(Color.rgb(221, 221, 221));
        packageContainer.addView(layout);
        packageContainer.addView(v);
    }

    ShoppingDetailsBean shoppingDetails = null;

    /**
     * Shows the loading page, then posts goods_id with a public parameter pair through a new
     * HttpClient2. A reply with error 0 and non-null data goes to showDetails. A non-zero error
     * shows the server's msg on the error page. An unparsable reply or missing data shows the
     * plain error page.
     */
    private void loadGoodsDetails() {
        loadView.showLoadPage();
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("Ruan", "index");
        params.addBodyParameter("goods_id", newsEntity.getId());
        shopRequest = new HttpClient2();
        shopRequest.post_shop(params, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                // Errors that arrive after onDestroy are dropped.
                if (destroyed) return;
                loadView.showErrorPage();
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                try {
                    // Malformed JSON is only logged. The null check below then decides from
                    // whatever shoppingDetails holds.
                    shoppingDetails = gson.fromJson(result, ShoppingDetailsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (shoppingDetails == null || shoppingDetails.getData() == null) {
                    loadView.showErrorPage();
                } else {
                    if (shoppingDetails.getError() == 0) {
                        goodsDetails = shoppingDetails.getData();
                        if (goodsDetails == null) {
                            return;
                        }
                        showDetails(shopRequest, params, goodsDetails, false);
                    } else {
                        loadView.showErrorPage(shoppingDetails.getMsg().toString());
                    }
                }
            }
        });
    }

    ShoppingDetailsBean.GoodsDetailsData goodsDetails;

    /**
     * Reapplies the WebView settings and registers ImageJsInterface under the name "imagelistner",
     * which the injected script calls through window. Then it loads the cleaned description, sets
     * the title, hides the loader, fills prices and selectors, and enables the collect and buy
     * buttons through changeUI.
     */
    private void showDetails(HttpClient2 requests, ApiRequestParams params, ShoppingDetailsBean.GoodsDetailsData goodsDetails, boolean isLoadMore) { //goodsDetails   data部分
        if (destroyed || webView == null) return;
        initWebView();
        webView.addJavascriptInterface(new ImageJsInterface(activity), "imagelistner");
        String goods_desc = goodsDetails.getGoods_desc();
        if (!TextUtils.isEmpty(goods_desc)) {
            // Each pattern lazily captures an img tag up to a whitespace-led width or height
            // attribute and keeps only the captured part. For example, <img src="a.jpg"
            // width="800" height="600"> becomes <img src="a.jpg"> after both passes, leaving image
            // sizing to the single-column layout.
            goods_desc = goods_desc.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*[^\\s>]+", "$1");
            goods_desc = goods_desc.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
            // Loaded with a null base URL. Nothing loads when the description is empty, so no page
            // finish occurs to reveal the bottom bar.
            webView.loadDataWithBaseURL(null, goods_desc, "text/html", "utf-8", null);
        }
        showGoodsName();
        // Hidden here already. onPageFinished hides it again only if a later navigation showed it.
        loadView.showSuccess();
        showGoodsData();
        if (activity instanceof NewsUiCallback)
            ((NewsUiCallback) activity).changeUI();
    }

    /**
     * 内部类用于提供JS调用
     */
    public class ImageJsInterface {

        private Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        /**
         * js访问的方法
         *
         * @param img
         */
        @JavascriptInterface
        public void openImage(String img, String index) {
            // This is called from the page's JavaScript thread, so the scroll is posted to the
            // UI thread. Here a tap on an image only scrolls the outer ScrollView to the bottom.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

    }

    /**
     * Runs a javascript: URL that numbers every img with a myid attribute and gives it an onclick.
     * The onclick passes all image URLs and the tapped index to window.imagelistner.openImage. It
     * needs the page loaded and the interface registered, so it is called from the delayed step in
     * onPageFinished.
     */
    private void injectImageClickScript() {
        try {
            webView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\");"
                    + "var imgurl=''; " + "for(var i=0;i<objs.length;i++)  "
                    + "{"
                    + "imgurl+=objs[i].src+',';"
                    + "objs[i].setAttribute('myid',''+i);"
                    + "objs[i].onclick=function()    "
                    + "  {  var myid=this.getAttribute('myid');"
                    + "  window.imagelistner.openImage(imgurl,myid);    "
                    + "  }  }" + "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showGoodsName() {
        titleText.setText(goodsDetails.getGoods_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_add:
                // No upper bound is applied to the quantity.
                int sum = Integer.valueOf(countText.getText().toString()) + 1;
                countText.setText("" + sum);
                // currentPrice is the selected package's price if one is chosen, otherwise the
                // shop price. For example, 19.9 × 3 gives 59.7, rounded to 2 decimals. The market
                // total is the package price too, or else the market price.
                double totalPriceSum = MathUtils.round(MathUtils.mul(Double.valueOf(currentPrice), sum), 2);
                double totalMarketPriceSum = MathUtils.round(MathUtils.mul(Double.valueOf(TextUtils.isEmpty(selectedPackagePrice) ? goodsDetails.getMarket_price() : currentPrice), sum), 2);
                totalPriceText.setText("" + totalPriceSum);
                totalMarketPriceText.setText("" + totalMarketPriceSum);
                break;
            case R.id.shop_delete:
                // The quantity never drops below 1. From 1, minus shows a toast, writes "1" back
                // and recomputes the totals for 1.
                int sum_delete = Integer.valueOf(countText.getText().toString()) - 1;
                if (sum_delete < 1) {
                    ToastUtils.makeText("不能再减少啦");
                    countText.setText("1");
                    sum_delete = 1;
                } else {
                    countText.setText("" + sum_delete);
                }
                double totalPriceSum_delete = MathUtils.round(MathUtils.mul(Double.valueOf(currentPrice), sum_delete), 2);
                double totalMarketPriceSum_delete = MathUtils.round(MathUtils.mul(Double.valueOf(TextUtils.isEmpty(selectedPackagePrice) ? goodsDetails.getMarket_price() : currentPrice), sum_delete), 2);
                totalPriceText.setText("" + totalPriceSum_delete);
                totalMarketPriceText.setText("" + totalMarketPriceSum_delete);
                break;
            case R.id.rl_shouchang:
                // Collecting requires login. After a login, toggleCollect runs only when
                // info.isFlush() is true, and login errors or cancellation do nothing.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(this, false,
                            new LoginCallback() {

                                @Override
                                public void onLoginSuccess(UserInfo info) {
                                    if (info.isFlush()) {
                                        toggleCollect();
                                    }
                                }

                                @Override
                                public void onLoginError() {
                                }

                                @Override
                                public void onLoginCancle() {
                                }
                            });
                } else {
                    toggleCollect();
                }
                break;
            case R.id.rl_togoshop:
                validateAndSubmit();
                break;

            case R.id.tv_call:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsDetails.getCustomer_service()));
                startActivity(intent);
                break;
            case R.id.address:
                // Closes the keyboard over the detail-address field before opening the region
                // picker, whose result comes back through onActivityResult with code 399.
                if (v == addressLayout && !addressPicking) {
                    addressPicking = true;
                    PullToRefreshUtils.closeInputSoft(this, addressDetailEdit);
                    Intent intent_address = new Intent(this, ShoppingAddressOneList.class);
                    startActivityForResult(intent_address, addressRequestCode);
                }
                break;
            case R.id.editView_url:
                toggleUrlPanel();
                break;
            case R.id.newsDetail_shade:
                // The shade and hide-soft handlers both close the keyboard and hide the URL panel
                // and its shade. They only receive listeners after toggleUrlPanel has run once.
                PullToRefreshUtils.closeInputSoft(activity, urlEdit);
                urlPanel.setVisibility(View.GONE);
                shadeView.setVisibility(View.GONE);
                break;

            case R.id.imageView_hidesoft:
                PullToRefreshUtils.closeInputSoft(activity, urlEdit);
                urlPanel.setVisibility(View.GONE);
                shadeView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks SaveDateManager for this item's collect status under type 1 and passes that result
     * straight to postOperation. Its callback then mirrors the outcome locally: deleteSucess
     * removes the stored record, addSucess saves one, and onFailed shows a failure toast.
     */
    private void toggleCollect() {
        final SaveDateManager saveDateManager = new SaveDateManager(this);
        saveDateManager.queryCollectedStatus(1, newsEntity.getId() + "",
                new SaveDateManager.CollectStatusCallback() {
                    @Override
                    public void result(boolean result) {
                        saveDateManager.postOperation(result, "1",
                                new String[]{newsEntity.getId() + ""},
                                new SaveCallback() {

                                    @Override
                                    public void onFailed() {
                                        ToastUtils.makeText("收藏失败！");
                                    }

                                    @Override
                                    public void deleteSucess() {
                                        removeCollect();
                                    }

                                    @Override
                                    public void addSucess() {
                                        saveCollect();
                                    }
                                });
                    }
                });
    }

    /**
     * Builds the local collect record by round-tripping newsEntity through fastjson into a
     * GDSaveBean, stamping it and serialising it back as content. If any step throws, content
     * stays null and gdid and publishTime stay 0, yet a record is still inserted.
     */
    private void saveCollect() {
        if (newsEntity == null)
            return;
        String content = null;
        long gdid = 0;
        long publishTime = 0;
        try {
            GDSaveBean saveBean = JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);

            // gd_id is the numeric news id plus the numeric user id plus 1230000. With toLong
            // giving 12 and 34, the key is 1230046.
            gdid = StringUtils.toLong(newsEntity.getId() + "")
                    + StringUtils.toLong(AppApplication.getApp().getUserId_2())
                    + 1230000L;
            publishTime = System.currentTimeMillis();
            saveBean.setGd_id(gdid);
            saveBean.setDbTag(AppApplication.getApp().getUserId_2());
            saveBean.setPublishTime(publishTime + "");
            saveBean.setAllType("1");
            content = JSONObject.toJSONString(saveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GDSaveBeanDao dao = GreenDaoManager.getInstance().getSession()
                .getGDSaveBeanDao();
        GDSaveBean saveBean = new GDSaveBean(gdid, newsEntity.getId() + "",
                AppApplication.getApp().getUserId_2(), publishTime, content, "1");
        try {
            // insertOrReplace overwrites an existing row with the same gd_id, so collecting twice
            // keeps one record.
            dao.insertOrReplace(saveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
    }

    /**
     * Looks up records for type 1 and this id and deletes the first match by its gd_id. It then
     * queries again and shows the failure toast if one remains, or the cancelled toast if none
     * does. Nothing happens when no record is found.
     */
    private void removeCollect() {
        if (newsEntity == null) {
            return;
        }
        final GreenDaoManager dao = GreenDaoManager.getInstance();
        dao.findSaveBeanById(1, newsEntity.getId() + "",
                new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

                    @Override
                    public void onSuccess(List<GDSaveBean> datas) {
                        if (datas != null && datas.size() > 0) {
                            GDSaveBeanDao gDSaveBeanDao = dao.getSession().getGDSaveBeanDao();
                            try {
                                gDSaveBeanDao.deleteByKey(datas.get(0).getGd_id());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dao.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
                                @Override
                                public void onSuccess(List<GDSaveBean> datas) {
                                    if (datas != null && datas.size() > 0) {

                                        ToastUtils.makeText(R.drawable.handle_fail,
                                                AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                                    } else {
                                        ToastUtils.makeText(R.drawable.collect_remove,
                                                AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));
                                    }
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Both strings accumulate across calls. validateAndSubmit resets them before rebuilding so
     * repeated submits do not append to older values.
     */
    String attrValues = "";
    String attrIds = "";

    /**
     * Concatenates shopManager.getAttrValue(name, value) for each name/value pair in
     * selectedAttrs, in row order.
     */
    private void buildAttrValues() {
        if (selectedAttrs != null) {
            for (int i = 0; i < selectedAttrs.length; i += 2) {
                attrValues += shopManager.getAttrValue(selectedAttrs[i], selectedAttrs[i + 1]);
            }
        }
    }

    /**
     * For attribute row i, appends the goods_attr_id of every list entry whose value equals
     * selectedAttrs[2i+1], each followed by a space. Ids 5 and 9 give "5 9 ".
     */
    private void buildAttrIds() {
        for (int i = 0; i < goodsDetails.getGoods_attr().size(); i++) {
            List<ShoppingDetailsBean.GoodsDetailsData.GoodsAttrBean.AttrListBean> attr_lists = goodsDetails.getGoods_attr().get(i).getAttr_list();
            for (int j = 0; j < attr_lists.size(); j++) {
                if (attr_lists.get(j).getAttr_value().equals(selectedAttrs[i * 2 + 1])) {
                    attrIds += attr_lists.get(j).getGoods_attr_id() + " ";
                }
            }
        }
    }


    private ShopCartManager shopManager = ShopCartManager.getInstence();

    /**
     * Checks in order: every attribute chosen, a package chosen when any exist, consignee, phone,
     * region with three ids, and detail address. The first failure shows a toast, scrolls down and
     * returns. On success it picks the pay way, copies the contact fields onto the order address,
     * closes the keyboard and calls submitOrder.
     */
    private void validateAndSubmit() {
        //商品属性
        int payWay = 0;

        if (goodsDetails != null && goodsDetails.getGoods_attr() != null) {
            for (int i = 0; i < goodsDetails.getGoods_attr().size(); i++) {
                if (TextUtils.isEmpty(selectedAttrs[i * 2 + 1])) {
                    ToastUtils.makeText("请选择" + attrNames[i]);
                    scrollToBottom(callText);
                    return;
                }
            }
        }

        //商品礼包
        if (goodsDetails.getPackage_list() != null && goodsDetails.getPackage_list() != null && goodsDetails.getPackage_list().size() > 0 && TextUtils.isEmpty(selectedPackageName)) {
            ToastUtils.makeText("请选择礼包");
            return;
        }

        attrValues = "";
        attrIds = "";
        // Built only after the selection checks pass, so the strings reflect complete choices.
        if (selectedAttrs != null) buildAttrValues();
        if (goodsDetails != null && goodsDetails.getGoods_attr() != null)
            buildAttrIds();

        //信息
        if (TextUtils.isEmpty(peopleEdit.getText().toString().trim())) { //收货人为空
            View textView = findViewById(R.id.text_people);
            scrollToBottom(textView);
            ToastUtils.makeText("请输入收货人姓名!");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) { //手机号为空
            View textView = findViewById(R.id.text_people);
            scrollToBottom(textView);
            ToastUtils.makeText("请输入手机号!");
            return;
        }
        if (TextUtils.isEmpty(addressText.getText().toString().trim()) || addressIds == null || addressIds.length != 3) {  //地址信息为空
            View textView = findViewById(R.id.text_people);
            scrollToBottom(textView);
            ToastUtils.makeText("请选择所在地区!");
            return;
        }
        if (TextUtils.isEmpty(addressDetailEdit.getText().toString().trim())) { //详细地址为空
            View textView = findViewById(R.id.text_people);
            scrollToBottom(textView);
            ToastUtils.makeText("请输入详细地址!");
            return;
        } else {
            // Pay way stays 0 when neither radio is checked. submitOrder treats every value other
            // than 2 as online payment.
            if (addressPayRadio.isChecked()) {
                payWay = 2; //货到付款
            } else if (onlinePayRadio.isChecked()) {
                payWay = 1; //在线支付
            }
            OrderAddress address = orderData.getAddress() == null ? new OrderAddress() : orderData.getAddress();
            address.setAddress(addressDetailEdit.getText().toString().trim());
            address.setMobile(phoneEdit.getText().toString().trim());
            address.setConsignee(peopleEdit.getText().toString().trim());
            PullToRefreshUtils.closeInputSoft(this, addressDetailEdit);
            submitOrder(payWay);
        }
    }

    /**
     * The view argument is not used; it always scrolls the ScrollView to its bottom, where the
     * contact fields are.
     */
    private void scrollToBottom(View textView) {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Shows a progress dialog and posts the order: goods id, attribute text and ids, quantity
     * text, contact fields, the three region ids and the joined address. The reply is parsed with
     * org.json. An error of "0" opens the next screen with orderData, which now carries order_id,
     * order_amount and shipping_fee. Any other value shows msg, or a generic server-error toast.
     */
    private void submitOrder(final int payType) {   //提交订单
        DialogUtils.getInstance().showProgressDialog(this);
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("newOrder", "generate");
        params.addBodyParameter("goods_id", newsEntity.getId());
        params.addBodyParameter("goods_attr", attrValues);
        params.addBodyParameter("goods_attr_id", attrIds);
        params.addBodyParameter("goods_number", countText.getText().toString());
        params.addBodyParameter("mobile", phoneEdit.getText().toString().trim());
        params.addBodyParameter("consignee", peopleEdit.getText().toString().trim());
        params.addBodyParameter("country", "0");

        // addressIds is known to hold exactly three entries here because validateAndSubmit checked
        // its length.
        params.addBodyParameter("province", addressIds[0]);
        params.addBodyParameter("city", addressIds[1]);
        params.addBodyParameter("district", addressIds[2]);
        params.addBodyParameter("address", orderData.getAddress().getPinjieAddress());

        // The cod parameter is only sent for cash on delivery.
        if (payType == 2)
            params.addBodyParameter("cod", "2");
        netUtils.post_shop(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.getInstance().dismissProgressDialog();
                String msg = null, error = null;
                try {
                    org.json.JSONObject json = new org.json.JSONObject(result);
                    error = json.optString("error");
                    msg = json.optString("msg");
                    org.json.JSONObject data = json.optJSONObject("data");
                    // A missing "data" object throws here. error and msg were already read, so the
                    // result check below still works.
                    orderData.setOrder_id(data.optString("order_id"));
                    orderData.setOrder_amount(data.optString("order_amount"));
                    orderData.setShipping_fee(data.optString("shipping_fee"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If parsing failed before error was read, error is null, which also fails this
                // check and shows a toast.
                if (!"0".equals(error)) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.makeText("服务器异常");
                    } else {
                        ToastUtils.makeText(msg);
                    }
                } else {
                    // Cash on delivery goes straight to the success screen with start way 1. Any
                    // other pay way opens the online payment screen with start_way 2.
                    if (payType == 2) {//货到付款
                        Intent intent = new Intent(DetailsShopActivity.this, ShoppingPaySuccessActivity.class);
                        intent.putExtra("order_data", orderData);
                        intent.putExtra(ShoppingPaySuccessActivity.EXTRA_PAY_START_WAY, 1);
                        startActivity(intent);
                    } else {//1在线支付
                        Intent intentOnLine = new Intent(DetailsShopActivity.this, ShoppingOnLinePayActivity.class);
                        intentOnLine.putExtra("order_data", orderData);
                        intentOnLine.putExtra("start_way", 2);
                        startActivity(intentOnLine);
                    }
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Every transport failure dismisses the dialog and reports that no network is
                // available.
                DialogUtils.getInstance().dismissProgressDialog();
                ToastUtils.makeText("没有可用网络");
            }
        });
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {

        // Set before the WebView is torn down so that pending detail callbacks see it and stop.
        this.destroyed = true;
        // Clears the content, removes child views and destroys the WebView. Exceptions are
        // ignored, for example when webView is null because onCreate returned before inflating the
        // layout.
        try {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
        }
        // Also resets an app-wide flag and clears the stored "commentMsg" preference on every
        // destroy.
        AppConstants.defaultFalseFlagD = false;
        SharePrefUtils.saveSharePf("commentMsg", "");
        super.onDestroy();
    }

    @Override
    public NewsContent getNewsContent() {
        return null;
    }

    private View urlPanel;
    private EditText urlEdit;
    private View shadeView, hideSoftView;
    private TextView urlText;

    @Nullable
    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    @Override
    public void changeUI() {
        collectLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
    }

    /**
     * Keeps navigation inside this WebView and ties page progress to the load overlay and the
     * delayed bottom-bar reveal.
     */
    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url); // 点击widget的时候，会得到 网络url
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadView.showLoadPage();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadView.getVisibility() == View.VISIBLE)
                loadView.showSuccess();
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callText.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        injectImageClickScript();
                    }
                }, 300);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadView.showErrorPage();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Looks up the panel, its edit box, the shade and the hide-soft button on first use and
     * attaches their click handlers. Each call then toggles the panel. Opening copies urlText into
     * the edit box, focuses it and shows the keyboard; closing hides the keyboard, panel and
     * shade.
     */
    @SuppressWarnings("deprecation")
    private void toggleUrlPanel() {

        if (urlPanel == null) {
            urlPanel = findViewById(R.id.newsDetail_include_url);
            urlEdit = (EditText) findViewById(R.id.editView_shadeurl);
            hideSoftView = findViewById(R.id.imageView_hidesoft);
            shadeView = findViewById(R.id.newsDetail_shade);
            hideSoftView.setOnClickListener(this);
            shadeView.setOnClickListener(this);
        }

        if (urlPanel.getVisibility() == View.VISIBLE) {
            PullToRefreshUtils.closeInputSoft(activity, urlEdit);
            urlPanel.setVisibility(View.GONE);
            shadeView.setVisibility(View.GONE);
        } else {
            urlEdit.setText(urlText.getText().toString());
            urlPanel.setVisibility(View.VISIBLE);
            shadeView.setVisibility(View.VISIBLE);
            urlEdit.requestFocus();
            PullToRefreshUtils.showSoftwareByView(urlEdit);
        }
    }
}
