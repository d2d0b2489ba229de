/*
 * Shows one equipment article in a web view, with title, author, prices and related goods, and
 * lets the user favorite it or open shop pages. onCreate reads the "news" entity from the intent,
 * binds the views, then loadData posts the article id. parseContent either shows an error page or
 * fills the web view, header, price bar and bottom item, then reveals the shop bar two seconds
 * later. newsContent is assigned only in parseContent, which is why the click paths check it
 * first. Favoriting asks the server for the current status, posts the toggle, then mirrors the
 * result into a local GreenDao table keyed by gd_id.
 */
package com.teldero.view.news.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsContentBase;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ViewSizeListener;
import com.teldero.config.AppConstants;
import com.teldero.customview.DetailScrollView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.news.customview.EquipDetailBottomItem;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class EquipDetailActivity extends BaseActivity implements View.OnClickListener, ViewSizeListener {

    private DetailScrollView scrollView;
    private MyWebView webView;
    private LoadView loadView;
    public NewsContent newsContent;
    private EquipDetailBottomItem bottomItem;
    private LinearLayout shopBottomLayout;
    private RelativeLayout bottomLayout;
    private TextView priceText;
    private TextView originalPriceText;
    /**
     * Tapping this layout toggles the favorite state through onClick and toggleCollect.
     */
    private RelativeLayout collectLayout;//收藏状态
    private RelativeLayout toShopLayout;//去购买商品
    /**
     * Comes from the intent and is later filled from the loaded content by fillNewsEntity;
     * saveCollect serializes it into the local favorite row.
     */
    private NewsEntity newsEntity;

    /**
     * 延时展示数据项
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; parseContent sends it 2000 ms after a successful load, so
            // the shop bar appears two seconds after the content.
            if (msg.what == 0) {
                shopBottomLayout.setVisibility(View.VISIBLE);
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to an empty entity, so later getId calls have an object to
        // read from.
        newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }

        // The layout must be set before initMoreButton and initViews14, which call findViewById;
        // loadData comes last because it uses loadView.
        setContentView(R.layout.activity_equip_detail);
        initMoreButton();
        initViews14();
        loadData();
    }

    private void initViews14() {
        // initLoadView runs here so loadView exists before loadData calls showLoadPage, and
        // initBottomViews binds the price bar that updatePrice later shows.
        initWebView();
        initLoadView();
        initBottomViews();
        scrollView = (DetailScrollView) findViewById(R.id.newsDetail_scrollView);
        bottomItem = (EquipDetailBottomItem) findViewById(R.id.equipDetailBottomItem);
        shopBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_shop);
        findViewById(R.id.text_more_goods).setOnClickListener(this);
    }

    private void initBottomViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_ZB_bottom);
        priceText = (TextView) findViewById(R.id.tv_price);
        originalPriceText = (TextView) findViewById(R.id.tv_yuanprice);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_shouchang);
        toShopLayout = (RelativeLayout) findViewById(R.id.rl_togoshop);
        collectLayout.setOnClickListener(this);
        toShopLayout.setOnClickListener(this);
    }

    private void initLoadView() {
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.showLoadPage();
        if (AppConstants.isNightMode) {
            loadView.setBackgroundResource(R.color.top_category_bar_background_day);
        } else {
            loadView.setBackgroundResource(R.color.top_category_bar_background_night);
        }
        // A tap on the view and a tap on its error page both retry the same request, which shows
        // the loading page again first.
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (MyWebView) findViewById(R.id.detail_webview);
        WebSettings setting = webView.getSettings();
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript is on for the article HTML; zoom is off, and overview mode with SINGLE_COLUMN
        // fits the content to the screen width.
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);

        // DetailWebViewClient intercepts shop links; this activity is registered as the size
        // listener.
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnViewSizeChangedListener(this);
        setting.setUseWideViewPort(false);
        setting.setLoadWithOverviewMode(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    private void loadData() {
        if (newsEntity == null) {
            return;
        }

        loadView.showLoadPage();

        ApiRequestParams params = new ApiRequestParams();
        // The request names cms_article as a public parameter and sends the article id as aid; the
        // reply string goes to parseContent and any transport error to the error page.
        params.addPublicParameter("article", "cms_article");
        params.addBodyParameter("aid", newsEntity.getId());

        netUtils.post(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                loadView.showErrorPage();
            }

            @Override
            public void onSuccess(String data) {
                parseContent(data, false);
            }

        });
    }

    private void parseContent(String data, boolean ref) {
        // A parse failure is only logged; newsContent then keeps whatever value it had before, and
        // the check below turns a null into an error page.
        try {
            NewsContentBase newsContentBase = JSONObject.parseObject(data, NewsContentBase.class);
            newsContent = newsContentBase.getData();
            // The envelope's error code and msg are copied onto the content so one object carries
            // both the data and its status.
            newsContent.setError(newsContentBase.error);
            newsContent.setMsg(newsContentBase.msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any nonzero error code counts as a failure; the server's msg is shown when it is
        // non-empty, otherwise the default error page.
        if (newsContent == null || newsContent.getError() != 0) {
            if (newsContent != null && !TextUtils.isEmpty(newsContent.getMsg())) {
                loadView.showErrorPage(newsContent.getMsg());
            } else {
                loadView.showErrorPage();
            }
            return;
        }

        // The HTML is passed through webView.replaceImg with the article's image list and the
        // result is stored back, then loaded as a string with UTF-8 and no base URL.
        newsContent.setWebContent(webView.replaceImg(newsContent.getImgs(), newsContent.getWebContent()));
        webView.loadDataWithBaseURL(null, newsContent.getWebContent(), "text/html", "utf-8", null);

        // Copies the loaded fields into newsEntity before any favorite can be saved from it.
        fillNewsEntity(newsContent);

        updateTitleAndAuthor();

        updatePrice();

        // The related-goods data fills the bottom item; the same object's cat_id is read when
        // text_more_goods is tapped.
        bottomItem.setData(newsContent.getOrther_goods());
        loadView.showSuccess();
        // The shop bar stays hidden until this message fires 2000 ms later in the handler.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 2000);
    }

    private void updatePrice() {
        if (newsContent == null) {
            return;
        }

        // Prices are shown as the strings the server sent; the bar itself stays hidden until a
        // successful load reaches this point.
        priceText.setText(newsContent.getShop_price());
        originalPriceText.setText(newsContent.getMarket_price());

        bottomLayout.setVisibility(View.VISIBLE);
    }

    private void updateTitleAndAuthor() {
        ((TextView) findViewById(R.id.newsDetail_textView_title)).setText(newsContent.getTitle());
        ((TextView) findViewById(R.id.newsDetail_textView_time1)).setText(TimeUtils.getSection2(newsContent
                .getPublishTime()));

        View authorcContanter = findViewById(R.id.author_container);
        if (newsContent == null) {
            return;
        }

        // The author block is shown only when icon URL, user id and nickname are all non-empty;
        // otherwise it is removed from layout with GONE.
        if (TextUtils.isEmpty(newsContent.getAuthorIconUrl()) || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
            authorcContanter.setVisibility(View.GONE);
        } else {
            // Level defaults to 1 when the field does not parse as an integer, for example null or
            // "abc".
            int authorJunxianLevel = 1;
            try {
                authorJunxianLevel = Integer.parseInt(newsContent.getAuthorJunxianLevel());
            } catch (Exception e) {
            }

            // Levels below 1, or not a valid index into both rank arrays, fall back to 1; for
            // example, with 10 rank names, level 10 becomes 1 while level 9 is kept.
            if (authorJunxianLevel - 1 < 0 || authorJunxianLevel >= MilitaryRankManager.rankNames.length || authorJunxianLevel >= MilitaryRankManager.rankIconResIds.length) {
                authorJunxianLevel = 1;
            }
            ((TextView) findViewById(R.id.txt_author_nickname)).setText(newsContent.getAuthorNickName());
            MilitaryRankManager.setRankName(((TextView) findViewById(R.id.txt_author_junxian)), authorJunxianLevel);
            MilitaryRankManager.displayRankIcon(this, ((ImageView) findViewById(R.id.img_author_junxian)), authorJunxianLevel);

            authorcContanter.setOnClickListener(this);
        }
    }

    private void initMoreButton() {
        ImageView moreBtn = (ImageView) findViewById(R.id.newsDetail_img_more);
        moreBtn.setOnClickListener(this);
        // The button is wired to this listener but hidden from the start.
        moreBtn.setVisibility(View.GONE);
    }

    private void fillNewsEntity(NewsContent newsContent) {
        // Time text, share image, comment count and title come from the content; the is_equip
        // attribute tags the entity as equipment.
        newsEntity.setTimeAgo(TimeUtils.getSection(newsContent.getPublishTime()));
        newsEntity.addPic(newsContent.getShareImg());
        newsEntity.setCommentNum(newsContent.getCommentSum());
        newsEntity.setTitle(newsContent.getTitle());
        newsEntity.setNewsAttribute("is_equip");
    }

    @Override
    public void onDestroy() {
        try {
            // Loading empty HTML before destroy clears the page; teardown exceptions are ignored
            // so super.onDestroy still runs.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void onViewSizeChanged(int w, int h, int ow, int oh) {
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with the shopGoodsDetail scheme open the native goods page, passing the
            // goodsid and type query parameters through StringUtils.toInt; every other URL loads
            // in this same web view. Returning true in both cases keeps the URL from being handled
            // anywhere else.
            if (url != null && url.startsWith("mierapp://shopGoodsDetail")) {
                Uri uri = Uri.parse(url);
                String goodsid = uri.getQueryParameter("goodsid");
                String type = uri.getQueryParameter("type");
                ShopCartManager.getInstence().jumpToShoppingDetail(activity, StringUtils.toInt(goodsid), StringUtils.toInt(type), null);
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shouchang: {
                // Favoriting needs loaded content with a title; before that, only a retry-later
                // toast is shown.
                if (newsContent == null || TextUtils.isEmpty(newsContent.getTitle())) {
                    ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
                    return;
                }
                toggleCollect();
            }
            break;
            case R.id.rl_togoshop: {
                if (newsContent == null) {
                    return;
                }
                // The article's own goods open with type 1, while text_more_goods opens the
                // related category id with type 2.
                ShopCartManager.getInstence().jumpToShoppingDetail(EquipDetailActivity.this, StringUtils.toInt(newsContent.getGoods_id()), 1);
            }
            break;
            case R.id.text_more_goods: {
                ShopCartManager.getInstence().jumpToShoppingDetail(EquipDetailActivity.this, StringUtils.toInt(newsContent.getOrther_goods().getCat_id()), 2);
            }
            break;
        }
    }

    private void toggleCollect() {
        // The current favorite status for type 1 and this id is fetched first, and that boolean is
        // handed to postOperation; which success callback fires decides whether the local copy is
        // saved or removed.
        final SaveDateManager manager = new SaveDateManager(this);
        manager.queryCollectedStatus(1, newsEntity.getId() + "", new SaveDateManager.CollectStatusCallback() {
            @Override
            public void result(boolean boo) {
                manager.postOperation(boo, "1", new String[]{newsEntity.getId() + ""}, new SaveCallback() {
                    @Override
                    public void onFailed() {
                        ToastUtils.makeText("收藏失败！");
                    }

                    @Override
                    public void addSucess() {
                        saveCollect();
                    }

                    @Override
                    public void deleteSucess() {
                        removeCollect();
                    }
                });
            }
        });

    }

    /**
     * 保存到本地
     */
    private void saveCollect() {
        // These defaults remain if serialization throws, and the insert below still runs with
        // them.
        long gd_id = 0;
        long time = 0;
        String jsonString = null;
        try {
            GDSaveBean save = JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);
            // gd_id adds the article id, the user id and 1230000; for example, article 42 and user
            // 7 give 1230049.
            gd_id = StringUtils.toLong(newsEntity.getId() + "") + StringUtils.toLong(AppApplication.getApp().getUserIdString()) + 1230000;
            time = System.currentTimeMillis();
            save.setGd_id(gd_id);
            save.setDbTag(AppApplication.getApp().getUserIdString());
            // publishTime is overwritten with the save time in milliseconds, as a string.
            save.setPublishTime(time + "");
            save.setAllType("1");
            jsonString = JSONObject.toJSONString(save);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GDSaveBeanDao dao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
        GDSaveBean save = new GDSaveBean((long) gd_id, newsEntity.getId() + "", AppApplication.getApp().getUserIdString(), time, jsonString, "1");
        try {
            // insertOrReplace means saving the same article for the same user again overwrites the
            // row with the same gd_id.
            dao.insertOrReplace(save);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
    }

    private void removeCollect() {

        final GreenDaoManager manager = GreenDaoManager.getInstance();
        // Looks up the local rows of type 1 for this article and deletes the first by its gd_id,
        // then queries again to pick the toast: any row left shows the failure string, none shows
        // the cancel string. When the first lookup finds nothing, no toast is shown.
        manager.findSaveBeanById(1,
                newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
                    @Override
                    public void onSuccess(List<GDSaveBean> beans) {
                        if (beans != null && beans.size() > 0) {
                            GDSaveBeanDao dao = manager.getSession().getGDSaveBeanDao();
                            try {
                                dao.deleteByKey(beans.get(0).getGd_id());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            manager.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
                                @Override
                                public void onSuccess(List<GDSaveBean> beans) {
                                    if (beans != null && beans.size() > 0) {
                                        ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                                    } else {
                                        ToastUtils.makeText(R.drawable.collect_remove, AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));
                                    }
                                }
                            });
                        }
                    }
                });
    }
}
