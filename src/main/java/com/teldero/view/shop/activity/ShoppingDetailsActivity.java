/*
 * Shows one shop product, loaded by goodsId from the shop API, and lets the user pick attributes
 * and a quantity in a bottom dialog before adding the product to the cart. The order is onCreate,
 * then parseIntent, findViews (which sets up the WebView) and loadGoodsDetails. A successful
 * response fills the page through showGoodsDetails (which calls showComments and loadGoodsDesc),
 * initGallery and hideEmptySections. The response is kept in goodsData, and the user's choices
 * live in the selectedAttrs pairs, attrSummary and quantity. The cart request strings
 * selectedAttrIds and selectedAttrIdList are emptied after every add. The dialog widget fields are
 * valid only after initDialogView has inflated a fresh dialog layout.
 */
package com.teldero.view.shop.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.customview.CircleImageView;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ShoppingDetailsBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.customview.LoadView;
import com.teldero.customview.ShopWebView;
import com.teldero.utils.ErrorLogUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.earn.activity.X5WebViewActivity;
import com.teldero.view.news.activity.ImageShowActivity;
import com.teldero.view.shop.adapter.TagAdapter;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.view.FlowLayout;
import com.teldero.view.shop.view.RedViewPager;
import com.teldero.view.shop.view.ScrollViewContainer;
import com.teldero.view.shop.view.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShoppingDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Horizontal drag threshold, in the pixel units of MotionEvent.getX, that a left swipe on the
     * last gallery image must exceed to open ShoppingDetailsITActivity; e.g. down at 600 and up at
     * 400 is a drag of 200, which passes.
     */
    private static final float MIN_DISTANCE = 150;


    private ScrollViewContainer scrollContainer;  //滚动容易器
    private TextView titleText;         //大标题
    private TextView priceText;         //大价格
    private TextView costPriceText;      //产品的原价格
    private TextView salesText;         //销售量
    private TextView baoyouText;    //该产品的包邮次数 按照服务器返回的字段直接显示
    private TextView briefText;         //简介
    private View briefView;        //简介的横向分隔线
    private LinearLayout modelLayout;   //商品型号选择
    private View modelView;         //商品型号下方的横线
    private TextView modelSizeText;   //型号显示的文本
    private TextView commentCountText;     //有几条评价的显示的
    private TextView commentsText;     //商品评价
    private View commentsView;         //商品评价的理下方的横线

    private TextView cartCountText;         //购物车中的数量
    private TextView cartText;       //加入购物车
    private LinearLayout customServiceLayout;         //联系客服
    private LinearLayout detailsLayout;         //详情的界面
    private LinearLayout promoteLayout;         //促销信息
    private View promoteView;         //促销信息下面的分隔线
    private LinearLayout orderLayout;         //订单
    private ImageView orderIcon1;           //订单图标
    private ImageView orderIcon2;           //订单图标
    private ImageView orderIcon3;           //订单图标
    private TextView orderName1;      //订单图标后面的描述
    private TextView orderName2;      ////订单图标后面的描述
    private TextView orderName3;      ////订单图标后面的描述
    private View orderIconView;          //订单图标下的分隔线
    private ImageView promoteImage1;         //促销图标
    private ImageView promoteImage2;         //促销图标
    private TextView promoteDesc1;      //促销的描述
    private TextView promoteDesc2;      //促销的描述
    private LinearLayout attrContainer;               //商品详情的aleartDialog属性容器
    private RelativeLayout shoppingCarLayout;  //购物车
    private LinearLayout commentLayout; //用户评价的布局
    private ScrollView scrollView;   //商品详情页的滚动布局

    /**
     * Last parsed server response. A JSON parse failure leaves it unchanged, so a retry can still
     * see an older value. It is handed whole to ShoppingDetailsITActivity and
     * ShoppingPingjiaActivity.
     */
    private ShoppingDetailsBean detailsBean = null;     //商品详情的PBean
    //The select shopDetails attr
    private String quantity = "1";
    /**
     * Concatenation of cartManager.getAttrValue results for every name/value pair, built just
     * before a cart request and reset to empty right after it, so each request starts from an
     * empty string.
     */
    private String selectedAttrIds = "";

    /**
     * Space-separated goods_attr_id values of the chosen options, e.g. "12 40 " for two
     * attributes; appended by buildSelectedAttrIdList and cleared after each add.
     */
    private String selectedAttrIdList = "";
    private ShopCartManager cartManager = ShopCartManager.getInstence();

    //此商品的 id
    private String goodsId;

    /**
     * Data part of the last response whose error code was 0; null until the first success, which
     * fillDialogView and onAddToCartClicked check before doing anything.
     */
    private ShoppingDetailsBean.GoodsDetailsData goodsData;


    //Can show dialog flag
    boolean canShowDialog = true;
    //The select shopDetails attr names
    String attrSummary = "";

    /**
     * Root of the attribute dialog. It is inflated anew on every initDialogView call, so the
     * dialog widget fields below always point into the most recent dialog.
     */
    private View dialogView;
    private AlertDialog dialog;
    private LoadView loadView;
    /**
     * Loading/error overlay for the description WebView only, separate from loadView, which covers
     * the whole page.
     */
    private LoadView webLoadView;

    private RedViewPager viewPager;                   //商品详情的展示的viewPager
    private ArrayList<View> pageViews;                //商品详情的展示的ArrayList集合
    /**
     * Index of the selected gallery page, updated by onPageSelected and sent as "index" to
     * ImageShowActivity so the viewer opens on the same image.
     */
    private int pagePosition = 0;                     //商品详情的展示的position

    //详情的界面的 数据
    private ImageView dialogIcon;      //商品详情的 图标
    private TextView dialogTitle;      //商品详情的 title
    private TextView dialogPrice;      //商品详情的 price
    private TextView attrText;         //商品属性的 attr
    private TextView quantityText;         //购买数量
    private TextView attrNameText;              //属性的名字


    private ImageView closeImage;      //dialog的关闭按钮

    private ShopWebView webView;

    private Button joinButton;               //加入购物车
    private View blankView;                           //dialog的空格区域
    //属性名和属性值成对存放
    private String[] selectedAttrs = null;
    private ImageView addButton;
    private ImageView deleteButton;
    private TextView stockText;
    private ImageView modelMoreImage;        // 型号选择的箭头


    /**
     * findViews must run before loadGoodsDetails because the request starts by writing to
     * cartCountText, and parseIntent must run first so goods_id is set. Retrying from the
     * full-page error view reruns only the request, reusing the views and goodsId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        TextView headTitle = (TextView) findViewById(R.id.page_head_title);
        headTitle.setText(getString(R.string.left_drawer_item_prodetails));
        detailsLayout = (LinearLayout) findViewById(R.id.shopDetails_Layout);
        loadView = (LoadView) findViewById(R.id.shop_loadView);
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.showLoadPage();
                loadGoodsDetails();
            }
        });
        loadView.showLoadPage();
        parseIntent();
        findViews();
        loadGoodsDetails();

        // Records an analytics event for opening this page.
        MobclickAgent.onEvent(this, "1123", "商品详情页");

    }

    /**
     * A data URI takes precedence: its goodsid query parameter is used, and the intent_goods_id
     * extra is read only when the intent carries no URI. If neither is present, goodsId stays null
     * and is sent as it is.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            onBackPressed();
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            goodsId = uri.getQueryParameter("goodsid");
        } else {
            goodsId = intent.getStringExtra("intent_goods_id");
        }
    }

    /**
     * 网络请求商品详情
     */
    private void loadGoodsDetails() {
        // Refreshes the cart badge from ShopCartManager before each request: a count of 0 hides
        // it, and any other count is shown as text.
        int num = cartManager.getGoods_nums();
        if (num == 0) {
            cartCountText.setVisibility(View.GONE);
        } else {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText("" + num);
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("controller", "Goods");
        params.addBodyParameter("action", "Index");
        params.addBodyParameter("goods_id", goodsId);
        HttpClient2 client = new HttpClient2();
        client.post_shop(params, new HttpResponseHandler() {//post
            @Override
            public void onError(HttpException error, String msg) {
                loadView.showErrorPage();

                if (error != null) {
                    ErrorLogUtils.newsListNetErrorLog(ShoppingDetailsActivity.this, error.getMessage());
                }
            }

            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                try {
                    // A JsonSyntaxException is only printed, so detailsBean keeps its earlier
                    // value (null on the first load) and the null check below decides whether the
                    // error page appears.
                    detailsBean = gson.fromJson(json, ShoppingDetailsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (detailsBean == null || detailsBean.getData() == null) {
                    loadView.showErrorPage();
                    return;
                }
                // An error code of 0 marks success, and any other code shows the server's msg on
                // the error page. showGoodsDetails runs first so selectedAttrs is sized, and
                // hideEmptySections runs last so its hiding overrides visibility set while
                // filling.
                if (detailsBean.getError() == 0) {
                    goodsData = detailsBean.getData();
                    showGoodsDetails(goodsData);
                    initGallery(goodsData);
                    loadView.showSuccess();
                    // Stock below 1 makes the bottom cart button grey, shows the sold-out label
                    // and makes it unclickable; e.g. stock "0" gives 0 and disables it, while
                    // stock "3" leaves it active.
                    if (StringUtils.toInt(goodsData.getGoods_stock()) < 1) {
                        cartText.setText("已抢光");
                        cartText.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));
                        cartText.setClickable(false);
                    }
                    hideEmptySections(goodsData);
                } else {
                    loadView.showErrorPage(detailsBean.getMsg().toString());
                }

            }
        });
    }

    /*
    隐藏各类信息
     */
    private void hideEmptySections(ShoppingDetailsBean.GoodsDetailsData goodsData) {
        // Each section is hidden together with its divider when its source value is null or empty;
        // nothing here makes a section visible again.
        if (goodsData.getGoods_brief() == null || TextUtils.isEmpty(goodsData.getGoods_brief())) {
            briefText.setVisibility(View.GONE);
            briefView.setVisibility(View.GONE);
        }
        if (goodsData.getGoods_attr() == null || goodsData.getGoods_attr().size() == 0) {
            modelMoreImage.setVisibility(View.GONE);
            modelLayout.setVisibility(View.GONE);
            modelView.setVisibility(View.GONE);
        }
        if (goodsData.getSlogen() == null || goodsData.getSlogen().size() == 0) {
            orderLayout.setVisibility(View.GONE);
            orderIconView.setVisibility(View.GONE);
        }
        if (goodsData.getPromote_desc() == null || goodsData.getPromote_desc().size() == 0) {
            promoteLayout.setVisibility(View.GONE);
            promoteView.setVisibility(View.GONE);
        }
    }
    /*
    显示网络请求到的数据
     */

    private void showGoodsDetails(ShoppingDetailsBean.GoodsDetailsData goodsData) {
        // selectedAttrs stores two slots per attribute in server order: slot 2i holds the
        // attribute name and slot 2i+1 the chosen value. E.g. two attributes with only the colour
        // picked give ["Color","Red","",""]. It is created and filled with empty strings only
        // while null, so selections survive a reload.
        if (selectedAttrs == null) {
            selectedAttrs = new String[goodsData.getGoods_attr().size() * 2];
            for (int i = 0; i < selectedAttrs.length; i++) {
                selectedAttrs[i] = "";
            }
        }
        titleText.setText(goodsData.getGoods_name().toString());
        priceText.setText(goodsData.getShop_price());
        costPriceText.setText(goodsData.getMarket_price());
        salesText.setText(goodsData.getMonth_sales());
        baoyouText.setText(goodsData.getOther_info());

        // Reads promote entries 0 and 1; entry 1 is read only when the list holds it.
        if (goodsData.getPromote_desc() != null && goodsData.getPromote_desc().size() != 0) {
            imageAsyncTask.loadSmallImage(promoteImage1, goodsData.getPromote_desc().get(0).getIcon_url());
            promoteDesc1.setText(goodsData.getPromote_desc().get(0).getIcon_desc());
            if (goodsData.getPromote_desc().size() > 1) {
                imageAsyncTask.loadSmallImage(promoteImage2, goodsData.getPromote_desc().get(1).getIcon_url());
                promoteDesc2.setText(goodsData.getPromote_desc().get(1).getIcon_desc());
            }
        }

        // Reads slogan entries 0 to 2; entries 1 and 2 are read only when the list holds them.
        if (goodsData.getSlogen() != null && goodsData.getSlogen().size() != 0) {
            imageAsyncTask.loadSmallImage(orderIcon1, goodsData.getSlogen().get(0).getUrl());
            orderName1.setText(goodsData.getSlogen().get(0).getDesc());
            if (goodsData.getSlogen().size() > 1) {
                imageAsyncTask.loadSmallImage(orderIcon2, goodsData.getSlogen().get(1).getUrl());
                orderName2.setText(goodsData.getSlogen().get(1).getDesc());
            }
            if (goodsData.getSlogen().size() > 2) {
                imageAsyncTask.loadSmallImage(orderIcon3, goodsData.getSlogen().get(2).getUrl());
                orderName3.setText(goodsData.getSlogen().get(2).getDesc());
            }
        }

        // The brief row is switched both ways here, unlike hideEmptySections, which only hides it.
        if (TextUtils.isEmpty(goodsData.getGoods_brief())) {
            briefText.setVisibility(View.GONE);
            briefView.setVisibility(View.GONE);

        } else {
            briefText.setVisibility(View.VISIBLE);
            briefText.setText(goodsData.getGoods_brief().toString());
            briefView.setVisibility(View.VISIBLE);
        }
        // With no comment entries the count reads "(无评价)", and the comment title, its divider and
        // the list container are hidden.
        if (goodsData.getComment().size() == 0) {

            commentCountText.setText("(无评价)");
            commentsText.setVisibility(View.GONE);
            commentsView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);


        } else {

            ShoppingDetailsBean.GoodsDetailsData.CommentBean commentBean = goodsData.getComment().get(0);

            // The count shown is comment_number unless that is 0 or smaller than the number of
            // entries received, in which case the entry count is used. E.g. comment_number 12 with
            // 3 entries shows "(12条)", and comment_number 2 with 3 entries shows "(3条)".
            if (goodsData.getComment_number() != 0) {
                if (goodsData.getComment_number() >= goodsData.getComment().size()) {
                    commentCountText.setText("(" + goodsData.getComment_number() + "条)");
                } else {
                    commentCountText.setText("(" + goodsData.getComment().size() + "条)");
                }
            } else {
                commentCountText.setText("(" + goodsData.getComment().size() + "条)");
            }
            commentsText.setVisibility(View.VISIBLE);
            commentsView.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);

            showComments();
        }

        // The HTML description is loaded last, after the rest of the page has been filled.
        loadGoodsDesc();

    }

    /**
     * Groups the widgets of one inflated comment row so showComments can fill them; it is not
     * attached to the view and lives for one loop pass only.
     */
    class CommentHolder {
        CircleImageView avatarImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;

    }

    /**
     * Builds one vertical container with a row per comment, in list order, and appends it to
     * commentLayout, adding to whatever that layout already holds.
     */
    private void showComments() {
        List<ShoppingDetailsBean.GoodsDetailsData.CommentBean> commentList = goodsData.getComment();

        LinearLayout mlayout = new LinearLayout(this);
        mlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < commentList.size(); i++) {
            View view = View.inflate(this, R.layout.productpingjia_item, null);
            CommentHolder holder = new CommentHolder();
            holder.avatarImage = (CircleImageView) view.findViewById(R.id.proDetails_pingjiaicon);
            holder.nameText = (TextView) view.findViewById(R.id.proDetailsComment_name);
            holder.timeText = (TextView) view.findViewById(R.id.proDetails_pingjiatime);
            holder.contentText = (TextView) view.findViewById(R.id.proDetailsComment_content);
            holder.star1 = (ImageView) view.findViewById(R.id.proDetailsComment_star1);
            holder.star2 = (ImageView) view.findViewById(R.id.proDetailsComment_star2);
            holder.star3 = (ImageView) view.findViewById(R.id.proDetailsComment_star3);
            holder.star4 = (ImageView) view.findViewById(R.id.proDetailsComment_star4);
            holder.star5 = (ImageView) view.findViewById(R.id.proDetailsComment_star5);
            ShoppingDetailsBean.GoodsDetailsData.CommentBean data = commentList.get(i);

            ImageLoaderHelper.getInstance().loadSmallImage(data.getUser_avatar(), holder.avatarImage);
            holder.nameText.setText(data.getUser_name());
            holder.timeText.setText(data.getAdd_time());
            holder.contentText.setText(data.getContent());

            // The cases have no break, so a rank shows its own star and every lower one: rank 3
            // runs cases 3, 2 and 1 and makes star3, star2 and star1 visible. Ranks outside 1 to 5
            // change no star.
            switch (data.getComment_rank()) {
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
                default:
                    break;
            }
            mlayout.addView(view);
            mlayout.setOrientation(LinearLayout.VERTICAL);
        }
        commentLayout.addView(mlayout);
    }

    /**
     * A null or empty description shows the web error page; its retry calls this method again with
     * the same goodsData, so it only succeeds once data is present.
     */
    private void loadGoodsDesc() {
        if (goodsData == null || goodsData.getGoods_desc() == null) {
            webLoadView.showErrorPage();
        } else {
            if (TextUtils.isEmpty(goodsData.getGoods_desc())) {
                webLoadView.showErrorPage();
            } else {
                // Removes width and height attributes from img tags so the images are not held at
                // fixed pixel sizes. E.g. <img src="a.jpg" width="750" height="400"> loses width
                // in the first pass and height in the second, leaving <img src="a.jpg">.
                String String = goodsData.getGoods_desc().replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*[^\\s>]+", "$1").replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
                webLoadView.showSuccess();
                webView.loadDataWithBaseURL(null, String, "text/html", "utf-8", null);
            }

        }

    }

    /**
     * dialog弹窗显示的  view
     */
    private void initDialogView() {
        // Inflates a fresh dialog layout on every call, rebinds every dialog field and click
        // listener to it, and then fills it. Callers must run this before a new AlertDialog uses
        // dialogView.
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
        quantityText = (TextView) dialogView.findViewById(R.id.shop_sum);
        closeImage = (ImageView) dialogView.findViewById(R.id.goods_close);
        joinButton = (Button) dialogView.findViewById(R.id.shopping_join);
        blankView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        fillDialogView();
    }


    /**
     * Besides binding the page widgets, this routes the service, comment, cart-button, cart-icon
     * and model rows to onClick. It ends by setting up the WebView, so webLoadView exists before
     * loadGoodsDesc can be reached.
     */
    private void findViews() {
        scrollContainer = (ScrollViewContainer) findViewById(R.id.scrollviewcontainer_view);
        titleText = (TextView) findViewById(R.id.proDetails_title);
        priceText = (TextView) findViewById(R.id.proDetails_price);
        costPriceText = (TextView) findViewById(R.id.proDetails_costprice);
        salesText = (TextView) findViewById(R.id.proDetails_salesvolume);
        briefText = (TextView) findViewById(R.id.proDetails_textjieshao);
        briefView = findViewById(R.id.proDetails_textjieshao_vivew);
        modelLayout = (LinearLayout) findViewById(R.id.proDetails_model);
        modelView = findViewById(R.id.proDetails_model_view);
        modelSizeText = (TextView) findViewById(R.id.proDetails_modelSize);
        commentCountText = (TextView) findViewById(R.id.proDetails_pingjiacount);
        cartCountText = (TextView) findViewById(R.id.proShopcart_count);
        customServiceLayout = (LinearLayout) findViewById(R.id.ll_callcustom_service);
        shoppingCarLayout = (RelativeLayout) findViewById(R.id.myshopping_car);

        selectText = (TextView) findViewById(R.id.shop_textviewselect);
        modelMoreImage = (ImageView) findViewById(R.id.modelview_more);
        attrNameText = (TextView) findViewById(R.id.shop_model_attr_name);
        webLoadView = (LoadView) findViewById(R.id.shopweb_loadView);

        baoyouText = (TextView) findViewById(R.id.proDetails_baoyou);
        commentsText = (TextView) findViewById(R.id.proDetails_comments);
        commentsView = findViewById(R.id.proDetails_comments_view);
        cartText = ((TextView) findViewById(R.id.goodscar_textveiw));
        orderLayout = ((LinearLayout) findViewById(R.id.order_icon));
        orderIcon1 = (ImageView) findViewById(R.id.order_icon1);
        orderIcon2 = (ImageView) findViewById(R.id.order_icon2);
        orderIcon3 = (ImageView) findViewById(R.id.order_icon3);
        orderName1 = (TextView) findViewById(R.id.order_icon_name1);
        orderName2 = (TextView) findViewById(R.id.order_icon_name2);
        orderName3 = (TextView) findViewById(R.id.order_icon_name3);
        orderIconView = findViewById(R.id.order_icon_view);
        promoteLayout = (LinearLayout) findViewById(R.id.shoppromote);
        promoteView = findViewById(R.id.shoppromote_view);
        promoteImage1 = (ImageView) findViewById(R.id.shoppromote_descimg1);
        promoteDesc1 = (TextView) findViewById(R.id.shoppromote_desc1);
        promoteImage2 = (ImageView) findViewById(R.id.shoppromote_descimg2);
        promoteDesc2 = (TextView) findViewById(R.id.shoppromote_desc2);

        commentLayout = (LinearLayout) findViewById(R.id.pingjia_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view1);
        customServiceLayout.setOnClickListener(this);

        commentLayout.setOnClickListener(this);
        commentsText.setOnClickListener(this);

        cartText.setOnClickListener(this);

        shoppingCarLayout.setOnClickListener(this);

        modelLayout.setOnClickListener(this);

        detailsLayout.setVisibility(View.VISIBLE);
        initWebView();
    }


    /**
     * Label on the model row that updateSelectedAttrViews switches between the selected and
     * please-select texts.
     */
    private TextView selectText;

    /**
     * JavaScript stays off, zoom is allowed with built-in controls, and both scroll bars are
     * hidden. The retry listener reruns loadGoodsDesc only, not the whole goods request.
     */
    private void initWebView() {
        webLoadView = (LoadView) findViewById(R.id.shopweb_loadView);
        webLoadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webLoadView.showLoadPage();
                loadGoodsDesc();
            }
        });
        webLoadView.showLoadPage();

        webView = (ShopWebView) findViewById(R.id.shop_detail_webview);
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new GoodsWebViewClient());

        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    //商品详情的展示viewPager
    private void initGallery(ShoppingDetailsBean.GoodsDetailsData data) {
        // Rebuilds the page list on every successful load: one page per gallery URL plus a final
        // continuation page, so the adapter count is the image count + 1. E.g. 3 URLs give 4
        // pages, and index 3 is the continuation page.
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
        List<String> list = data.getGoods_gallery();
        pageViews = new ArrayList<>();
        // One Intent and one URL list are shared by every image click listener and the touch
        // listener. Each use overwrites the extras with the full URL list and the current
        // pagePosition before starting ImageShowActivity.
        final Intent intent = new Intent();
        final ArrayList<String> imageUrls = new ArrayList<String>();

        for (String url : list) {
            imageUrls.add(url);
        }

        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
            final ImageView image = (ImageView) view.findViewById(R.id.pic_item);
            ImageLoaderHelper.getInstance().loadBigImage(list.get(i), image);
            //给viewpager的image设置 onclick监听
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.putStringArrayListExtra("infos", imageUrls);
                    intent.putExtra("index", Integer.valueOf(pagePosition));
                    intent.setClass(getApplicationContext(), ImageShowActivity.class);
                    startActivity(intent);
                }
            });

            pageViews.add(view);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.prodetail_continue, null);
        pageViews.add(view);


        viewPager = (RedViewPager) findViewById(R.id.proDetails_viewpager);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager height is set to the screen width in pixels.
        params.height = ScreenUtils.getWidthPixels();

        viewPager.setOffscreenPageLimit(3);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter();

        // Returning false lets the pager still receive every event and scroll normally; the
        // listener only acts on the release over the last image page, index count - 2.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //此处的x; y变量属于view坐标系.
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        // On the last image, a left drag longer than MIN_DISTANCE opens
                        // ShoppingDetailsITActivity with the whole response. A release at exactly
                        // the down x counts as a tap and opens the image viewer. E.g. with 3
                        // images this check applies to page 2.
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 2) {
                            float nowX = event.getX();
                            if (downX - nowX > MIN_DISTANCE) {
                                Intent intent = new Intent();
                                intent.setClass(ShoppingDetailsActivity.this, ShoppingDetailsITActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("shoppingDetailsBean", detailsBean);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            if (downX == nowX) {
                                intent.putStringArrayListExtra("infos", imageUrls);
                                intent.putExtra("index", Integer.valueOf(pagePosition));
                                intent.setClass(getApplicationContext(), ImageShowActivity.class);
                                startActivity(intent);
                            }

                        }
                        break;
                }

                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean pageChanged = true;

            @Override
            public void onPageSelected(int arg0) {
                pagePosition = arg0;

            }

            // Redraws the pager on every scroll frame.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (viewPager != null) {
                    viewPager.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE. When the pager settles on the
                // continuation page it is moved back to the last image, so that page can be swiped
                // towards but never stays selected; e.g. with 4 pages, settling on 3 jumps back to
                // 2.
                if (arg0 == 0 && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2);
                }

            }
        });
        viewPager.setAdapter(adapter);


    }

    /**
     * Serves the prebuilt views in pageViews instead of inflating per position. instantiateItem
     * attaches the stored view and returns it as the key, isViewFromObject compares by identity,
     * and destroyItem detaches it, so the same view object can be attached again later.
     */
    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }
    }


    /**
     * One handler for page and dialog widgets, chosen by view id. The dialogs opened here and in
     * showAttrDialog use the same bottom-window setup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //商品属性选择框
            case R.id.proDetails_model:
                // initDialogView comes first because it creates dialogView and the widgets that
                // fillDialogView writes to. The window is configured after show(), and its content
                // is replaced with the attribute layout at full screen width, anchored to the
                // bottom.
                initDialogView();
                if (dialogView == null) {
                    return;
                }
                dialog = new AlertDialog.Builder(this).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.dialogWindowAnim);
                window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setContentView(dialogView);
                break;
            //动画属性选择框关闭
            case R.id.kongbai_view:
                dismissAttrDialog();
                break;
            //加入购物车
            case R.id.shopping_join:
                addToCartFromDialog();
                break;
            //动画属性选择框关闭
            case R.id.goods_close:
                dismissAttrDialog();
                break;
            //商品数量加1
            case R.id.shop_add:
                // Quantity is capped at the stock shown in the dialog, re-parsed from both
                // TextViews on every press. E.g. with stock 5 and quantity 5, add computes 6,
                // shows a toast and leaves 5.
                int amount = Integer.valueOf(quantityText.getText().toString());
                int newAmount = ++amount;
                if (newAmount > Integer.valueOf(stockText.getText().toString())) {
                    ToastUtils.makeText("已达到商品可购买最大数量了哦");
                    quantityText.setText("" + (newAmount - 1));
                } else {
                    quantityText.setText("" + newAmount);
                }
                break;
            //商品数量减1
            case R.id.shop_delete:
                // Quantity never drops below 1: at 1, minus computes 0, shows a toast and resets
                // the text to 1.
                int ammout = Integer.valueOf(quantityText.getText().toString());
                int newAmmout = --ammout;
                if (newAmmout < 1) {
                    ToastUtils.makeText("不能再减少啦");
                    quantityText.setText("1");
                } else {
                    quantityText.setText("" + newAmmout);
                }
                break;
            //商品加入购物车选择框
            case R.id.goodscar_textveiw:
                // When not logged in, the login flow runs and continues with onAddToCartClicked
                // only if the returned UserInfo has isFlush true. An analytics event records this
                // login entry.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(this, false, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo info) {
                            if (info.isFlush()) {
                                onAddToCartClicked();
                            }
                        }
                    });
                    MobclickAgent.onEvent(this, "1137", "加入购物车登陆");
                } else {
                    onAddToCartClicked();
                }


                break;
            //购物车界面
            case R.id.myshopping_car:
                cartManager.jumpToShoppingCar(this);
                break;
            //评价，点击跳转商品的评价
            case R.id.pingjia_view:
            case R.id.proDetails_comments:
                // Sends the full response to the review page as an extra named
                // shoppingDetailsBean.
                Intent mintent = new Intent(this, ShoppingPingjiaActivity.class);
                mintent.putExtra("shoppingDetailsBean", detailsBean);
                startActivity(mintent);
                break;
            case R.id.ll_callcustom_service:
                // Opens the customer-service page in X5WebViewActivity using the URL from the last
                // response; before any response has been parsed, the click does nothing.
                if(detailsBean == null){
                    return;
                }
                String customer_service_h5 = detailsBean.getData().getCustomer_service_h5();

                Intent intent = new Intent(activity,X5WebViewActivity.class);
                intent.putExtra("url",customer_service_h5);
                activity.startActivity(intent);
                break;
            default:
                break;
        }

    }


    /**
     * 加入购物车
     */
    private void addToCartFromDialog() {
        //判断有没有选中属性
        int attrSum = goodsData.getGoods_attr().size();
        // Every attribute needs a chosen value. The first attribute whose value slot is empty
        // stops the add with a toast naming it from attrNames, which fillDialogView fills in the
        // same server order.
        for (int i = 0; i < attrSum; i++) {
            if (TextUtils.isEmpty(selectedAttrs[i * 2 + 1])) {
                ToastUtils.makeText("请选择" + attrNames[i]);
                return;
            }
        }
        // Both builders append to their fields, which is why selectedAttrIds and
        // selectedAttrIdList are emptied again after the request is issued.
        buildSelectedAttrValues();
        buildSelectedAttrIdList();
        // The response only refreshes the cart badge from ShopCartManager; the error callback does
        // nothing.
        HttpResponseHandler responseHandler = new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(String json) {
                int num = cartManager.getGoods_nums();
                if (num == 0) {
                    cartCountText.setVisibility(View.GONE);
                } else {
                    cartCountText.setVisibility(View.VISIBLE);
                    cartCountText.setText("" + num);
                }
            }
        };
        // This path takes the quantity straight from the dialog's text, while addToCart uses the
        // quantity field.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this, false, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo info) {
                    if (info.isFlush()) {
                        onAddToCartClicked();
                    }
                }
            });
        } else {
            cartManager.addShopping(this,"" + goodsData.getGoods_id(), selectedAttrIds, quantityText.getText().toString(), selectedAttrIdList, responseHandler);
        }
        // The reset runs right after addShopping is called, not in the response callback, and it
        // also runs on the login branch.
        selectedAttrIds = "";
        selectedAttrIdList = "";
        // Closing the dialog also runs updateSelectedAttrViews, which refreshes the model row from
        // the current summary.
        dismissAttrDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(scrollContainer!=null) {
            scrollContainer.getBottomView().setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between opening the dialog and adding at once. Goods without attributes always open
     * the dialog. Goods with attributes are added directly only when every name and value slot is
     * filled, e.g. ["Color","Red","Size","L"]; any empty slot opens the dialog instead. It returns
     * early until goodsData and selectedAttrs exist.
     */
    private void onAddToCartClicked() {
        if (goodsData == null) {
            return;
        }
        // 如果没有商品属性直接显示弹出框
        if (goodsData.getGoods_attr().size() == 0) {
            showAttrDialogOnce();
        } else {
            if (selectedAttrs == null) {
                return;
            }
            boolean flag = true;
            for (int i = 0; i < goodsData.getGoods_attr().size() * 2; i++) {
                if (TextUtils.isEmpty(selectedAttrs[i])) {
                    flag = false;
                    break;
                }
            }
            if (!flag) {
                showAttrDialogOnce();
            } else {
                addToCart();
            }
        }
    }

    /**
     * Debounces the dialog: it opens only while canShowDialog is true. The flag is cleared on
     * opening and set again by a background thread after 400 ms, so two taps within that time show
     * one dialog. Every call starts such a thread, even when no dialog was shown.
     */
    private void showAttrDialogOnce() {
        if (canShowDialog) {
            showAttrDialog();
            canShowDialog = false;
        }
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(400);
                canShowDialog = true;
            }
        }.start();
    }

    /**
     * Creates a new AlertDialog on each call, shows it, and then gives its window the animation,
     * full-width bottom layout and freshly built dialogView.
     */
    private void showAttrDialog() {
        initDialogView();
        if (dialogView == null) {
            return;
        }
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setLayout(ScreenUtils.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(dialogView);
    }

    /**
     * 网络请求加入购物车
     */
    private void addToCart() {
        // Used when every attribute is already chosen. It sends the quantity field, last copied
        // from the dialog by updateSelectedAttrViews, or the initial "1" if that never happened.
        buildSelectedAttrValues();
        buildSelectedAttrIdList();
        HttpResponseHandler responseHandler = new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(String json) {
                int num = cartManager.getGoods_nums();
                if (num == 0) {
                    cartCountText.setVisibility(View.GONE);
                } else {
                    cartCountText.setVisibility(View.VISIBLE);
                    cartCountText.setText("" + num);
                }
            }
        };

        cartManager.addShopping(this,"" + goodsData.getGoods_id(), selectedAttrIds, quantity, selectedAttrIdList, responseHandler);

        selectedAttrIds = "";
        selectedAttrIdList = "";
    }


    /**
     * For each attribute i, every option whose attr_value equals the chosen value in slot 2i+1
     * appends its goods_attr_id and a space. E.g. choosing "Red" (id 12) and "L" (id 40) gives "12
     * 40 ". Matching is by value text, so two options with equal text would both be added.
     */
    private void buildSelectedAttrIdList() {
        for (int i = 0; i < goodsData.getGoods_attr().size(); i++) {
            List<ShoppingDetailsBean.GoodsDetailsData.GoodsAttrBean.AttrListBean> listBean = goodsData.getGoods_attr().get(i).getAttr_list();
            for (int j = 0; j < listBean.size(); j++) {
                String selectAttrName = listBean.get(j).getAttr_value();
                if (selectAttrName.equals(selectedAttrs[i * 2 + 1])) {
                    selectedAttrIdList += listBean.get(j).getGoods_attr_id() + " ";
                }
            }
        }
    }

    /**
     * 网络 请求加入购物车 属性加载
     */
    private void buildSelectedAttrValues() {
        // Walks the pairs two slots at a time and appends getAttrValue(name, value) for each pair,
        // empty ones included. The even array length that showGoodsDetails sets keeps index i + 1
        // in range.
        for (int i = 0; i < selectedAttrs.length; i += 2) {
            selectedAttrIds += cartManager.getAttrValue(selectedAttrs[i], selectedAttrs[i + 1]);
        }
    }

    /**
     * dialog Alter 弹出框做动画界面显示
     */
    private void fillDialogView() {
        // Fills the newly inflated dialog from goodsData and builds one row per attribute: a
        // label, a TagFlowLayout of its option values, and a 2 px grey divider. Nothing happens
        // before data has loaded.
        if (goodsData == null) {
            return;
        }
        LayoutInflater flater = LayoutInflater.from(getApplicationContext());
        imageAsyncTask.loadSmallImage(goodsData.getGoods_thumb().toString(), dialogIcon);
        dialogTitle.setText(goodsData.getGoods_name().toString());
        dialogPrice.setText(goodsData.getShop_price());
        stockText.setText(goodsData.getGoods_stock());

        // Only the exact text "0" disables the dialog's join button; this string check is separate
        // from the numeric stock check in loadGoodsDetails.
        if (goodsData.getGoods_stock().equals("0")) {
            joinButton.setText("已抢光");
            joinButton.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));
            joinButton.setClickable(false);
        }
        final int action = goodsData.getGoods_attr().size();

        final List<ShoppingDetailsBean.GoodsDetailsData.GoodsAttrBean> attrBeanList = goodsData.getGoods_attr();
        // The summary is refreshed before the rows are built, so the dialog header shows any
        // selection kept from an earlier opening.
        updateAttrText();

        // attrNames is created once, sized to the attribute count; the loop below rewrites its
        // entries, and addToCartFromDialog reads them for its toast.
        if (attrNames == null) {
            attrNames = new String[attrBeanList.size()];
            for (int i = 0; i < attrNames.length; i++) {
                attrNames[i] = "";
            }
        }
        if (attrBeanList != null && attrBeanList.size() != 0) {
            // The loop counter is the field currentAttrIndex, which getView also reads to pick the
            // pair slot and the tag_goods index.
            for (currentAttrIndex = 0; currentAttrIndex < attrBeanList.size(); currentAttrIndex++) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView textView = new TextView(this);
                // Padding values here are raw pixels.
                textView.setPadding(32, 54, 16, 0);
                textView.setText(attrBeanList.get(currentAttrIndex).getAttr_name());
                textView.setTextColor(Color.rgb(0x44, 0x44, 0x44));
                textView.setTextSize(14);
                linearLayout.addView(textView);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                final TagFlowLayout tagLayout = new TagFlowLayout(this);
                tagLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tagLayout.setPadding(0, 36, 16, 36);
                tagLayout.setMaxSelectCount(1);
                // Options are copied into parallel arrays by position: attrValues[k] is the text
                // and attrIds[k] the goods_attr_id of option k.
                final String[] attrValues = new String[attrBeanList.get(currentAttrIndex).getAttr_list().size()];
                for (int i = 0; i < attrBeanList.get(currentAttrIndex).getAttr_list().size(); i++) {
                    attrValues[i] = attrBeanList.get(currentAttrIndex).getAttr_list().get(i).getAttr_value();
                }
                final int attrIds[] = new int[attrBeanList.get(currentAttrIndex).getAttr_list().size()];
                for (int i = 0; i < attrBeanList.get(currentAttrIndex).getAttr_list().size(); i++) {
                    attrIds[i] = attrBeanList.get(currentAttrIndex).getAttr_list().get(i).getGoods_attr_id();
                }
                attrNames[currentAttrIndex] = attrBeanList.get(currentAttrIndex).getAttr_name();
                final String attrName = attrBeanList.get(currentAttrIndex).getAttr_name();
                tagLayout.setAdapter(new TagAdapter<String>(attrValues) {
                                         @Override
                                         public View getView(FlowLayout parent, int position, String s) {

                                             TextView tv = (TextView) flater.inflate(R.layout.product_textview,
                                                     tagLayout, false);
                                             tv.setText(s);
                                             if (!TextUtils.isEmpty(selectedAttrs[currentAttrIndex * 2 + 1])) {
                                                 Object attrValue = selectedAttrs[currentAttrIndex * 2 + 1];
                                                 if (attrValue == attrValues[position]) {
                                                     tv.setTag("1");
                                                 }
                                             }

                                             // Each tag view stores its value, option id,
                                             // attribute name and attribute index under separate
                                             // tag keys, which the click listener reads back to
                                             // update selectedAttrs.
                                             tv.setTag(R.id.tag_first, s);
                                             tv.setTag(R.id.tag_secong, attrIds[position]);
                                             tv.setTag(R.id.tag_three, attrName);
                                             tv.setTag(R.id.tag_goods, currentAttrIndex);
                                             return tv;
                                         }
                                     }
                );
                //点击选中商品属性
                tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Updates the pair for the clicked attribute. If its name slot is empty,
                        // the name and value are written there. If it already holds this
                        // attribute, clicking the same value clears both slots and another value
                        // replaces it. E.g. from ["Color","Red"], Red gives ["",""] and Blue gives
                        // ["Color","Blue"].
                        String attrValue = (String) view.getTag(R.id.tag_first);
                        int value = (int) view.getTag(R.id.tag_secong);
                        String name = (String) view.getTag(R.id.tag_three);
                        int index = (int) view.getTag(R.id.tag_goods);
                        boolean flag = false;
                        int j;
                        for (j = 0; j < selectedAttrs.length; j += 2) {
                            if (TextUtils.isEmpty(selectedAttrs[index * 2])) {
                                break;
                            }
                            if (selectedAttrs[j].equals(name)) {
                                if (selectedAttrs[j + 1].equals(attrValue)) {
                                    selectedAttrs[index * 2] = "";
                                    selectedAttrs[index * 2 + 1] = "";
                                } else {
                                    selectedAttrs[j + 1] = attrValue;
                                }
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            selectedAttrs[index * 2] = name;
                            selectedAttrs[index * 2 + 1] = attrValue;
                        }
                        updateAttrText();
                        return true;
                    }
                });
                linearLayout.addView(tagLayout);
                View view = new View(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                view.setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));

                // Rows go into attrContainer, which belongs to the dialog layout just inflated, so
                // rows do not pile up across openings.
                attrContainer.addView(linearLayout);
                attrContainer.addView(view);
            }
        }

    }

    /**
     * Attribute names by position, filled by fillDialogView; null until the dialog has been built
     * once.
     */
    String[] attrNames = null;
    int currentAttrIndex;

    /**
     * 在选择商品属性的时候调用这个 方法显示 attrText
     */
    private void updateAttrText() {
        buildAttrSummary();
        attrText.setText(attrSummary);
    }

    /**
     * Joins each pair whose name is set as name, full-width colon, value and full-width semicolon,
     * and skips pairs with an empty name. E.g. ["Color","Red","",""] gives "Color：Red；". With no
     * selection the result is empty, which updateSelectedAttrViews reads as nothing chosen.
     */
    private void buildAttrSummary() {
        attrSummary = "";
        for (int i = 0; i < selectedAttrs.length; i += 2) {
            if (TextUtils.isEmpty(selectedAttrs[i])) {
                attrSummary = "" + attrSummary;
            } else {
                attrSummary = attrSummary + selectedAttrs[i] + "：" + selectedAttrs[i + 1] + "；";
            }
        }
    }

    /*
            隐藏 商品详情的 dialog 对话框
             */
    private void dismissAttrDialog() {
        // Refreshes the model row from attrSummary before dismissing; exceptions raised by dismiss
        // are only printed.
        updateSelectedAttrViews();
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateSelectedAttrViews() {
        // A non-empty summary puts the row in the selected state, hides the size hint and copies
        // the dialog quantity into quantity for later direct adds. An empty summary resets the row
        // and leaves quantity unchanged. The row and its arrow are hidden when there are no
        // attributes.
        if (!TextUtils.isEmpty(attrSummary)) {
            selectText.setText("已选择");
            attrNameText.setText(attrSummary);
            modelSizeText.setVisibility(View.GONE);
            quantity = quantityText.getText().toString().trim();
        } else {
            selectText.setText("请选择");
            attrNameText.setText("");
            modelSizeText.setVisibility(View.VISIBLE);
        }
        if(goodsData == null
                ||goodsData.getGoods_attr() ==null
                || goodsData.getGoods_attr().size() == 0){
            modelMoreImage.setVisibility(View.GONE);
            modelLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        // The badge is refreshed each time the page returns to the front, picking up cart changes
        // made elsewhere.
        int num = cartManager.getGoods_nums();
        if (num == 0) {
            cartCountText.setVisibility(View.GONE);
        } else {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText("" + num);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // When scrollContainer.scrollToTop() returns true, back resets the inner scroll view to
        // the top and stays on the page. Otherwise, a launch intent with intent_jump_to_main
        // starts MainActivity with shop_start "1", and this call does not finish the activity; in
        // all other cases normal back handling runs.
        if(scrollContainer.scrollToTop()){
            scrollView.scrollTo(0,0);
        }else{
            Intent intent=getIntent();
            if(intent != null && intent.getBooleanExtra("intent_jump_to_main", false)){
                Intent mintent = new Intent(this,MainActivity.class);
                mintent.putExtra("shop_start","1");
                startActivity(mintent);
            }else {
                super.onBackPressed();
            }

        }
    }

    /**
     * Keeps link navigation inside the description WebView and drives webLoadView: a followed link
     * shows the loading page, onPageFinished shows the content, and onReceivedError shows the
     * error page.
     */
    private class GoodsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL by hand stops the WebView from handling the
            // same navigation a second time.
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webLoadView.showLoadPage();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webLoadView.showSuccess();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webLoadView.showErrorPage();
        }
    }

}
