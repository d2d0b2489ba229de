/*
 * Shows a shop product page for the NewsEntity passed in the launching intent. It posts a package
 * query for the entity's id, then renders the returned HTML description in a WebView, the title,
 * and a single-select row of purchasable packages. Picking a package builds attribute tag rows for
 * each of its goods and sets the unit price; the plus and minus buttons multiply that price by the
 * quantity shown in shopCountText. Collect toggles the saved state remotely and mirrors it into a
 * local greenDAO table, logging in first when needed. Submitting checks attributes and the address
 * form, builds a goods string, posts the order and opens a payment or success screen.
 */
package com.teldero.view.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.DetailsShopNewBean;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.OrderAddress;
import com.teldero.bean.OrderData;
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
import com.teldero.utils.http.HttpUtils;
import com.teldero.view.shop.adapter.TagAdapter;
import com.teldero.view.shop.activity.ShoppingAddressOneList;
import com.teldero.view.shop.activity.ShoppingOnLinePayActivity;
import com.teldero.view.shop.activity.ShoppingPaySuccessActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.shop.view.FlowLayout;
import com.teldero.view.shop.view.TagFlowLayout;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class DetailsShopNewActivity extends BaseActivity implements
		View.OnClickListener, ViewSizeListener, NewsUiCallback {

	/**
	 * Data section of the last accepted package response; it stays null until loadShopData
	 * succeeds, and the package views, title and submitOrder all read it.
	 */
	private DetailsShopNewBean.DataBean dataBean;
	protected HttpUtils netClient;

	/**
	 * Set first thing in onDestroy so network callbacks that arrive later skip their view updates;
	 * onError and showContent check it.
	 */
	private boolean destroyed;

	private View urlContainerView;
	private EditText urlEditText;
	private View shadeView;
	private View hideSoftView;
	private TextView urlTextView;
	private View titleLayout;
	private View bottomBar;
	private NewsEntity newsEntity;
	private ScrollView scrollView;
	private ShopWebView webView;
	private TextView titleTextView;
	private LoadView loadView;
	private TextView callButton;
	private LinearLayout bottomLayout;

	private TextView priceText;
	private TextView costPriceText;
	private TextView shopCountText;
	private TextView totalPriceText;
	private TextView originalPriceText;
	private TextView collectText;
	private LinearLayout attrContainer,packageContainer;

	private ImageView shopDeleteButton,shopAddButton;
	private RelativeLayout collectLayout, goShopLayout,originalPriceLayout;
	private LinearLayout priceLayout;

	private LinearLayout addressLayout;
	private TextView addressText, payButton;
	private TouchEditText addressDetailEdit, consigneeEdit, phoneEdit;
	private RadioButton addressPayRadio, onlinePayRadio;

	/**
	 * Request code for the address picker; onActivityResult only reads the result when this code
	 * and RESULT_OK both match.
	 */
	private final int REQUEST_ADDRESS = 399;
	/**
	 * Picked region text with its '&' separators replaced by spaces, as shown in addressText.
	 */
	private String addressString;
	/**
	 * Region ids split on '&'; submitOrder requires exactly three, which generateOrder sends as
	 * province, city and district.
	 */
	private String[] addressIds;
	/**
	 * Blocks a second picker launch from repeated taps; onActivityResult clears it whatever the
	 * result.
	 */
	private boolean addressClickBusy;
	private OrderData orderData;
	/**
	 * Current package selection, where empty strings mean none is selected. selectedPackageIndex
	 * is the list position kept as text and read back with StringUtils.toInt; unitPrice is the
	 * price the plus button multiplies.
	 */
	private	String selectedPackageName = "",selectedPackageId = "",selectedPackagePrice="",unitPrice="",selectedPackageIndex="";
	private DetailsShopNewBean responseBean = null;

	/**
	 * The intent is read before the base onCreate, then the order holder is created and changeMode
	 * builds the screen and starts loading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readIntentNews();
		super.onCreate(savedInstanceState);
		orderData = new OrderData();
		changeMode();
	}

	/**
	 * Sets a theme chosen by AppConstants.isNightMode, which has to happen before setContentView
	 * to apply, then inflates the layout, binds views, configures the WebView and starts the first
	 * load. Because it calls setContentView, every call rebuilds the whole view tree.
	 */
	public void changeMode() {
		if (AppConstants.isNightMode) {
			setTheme(R.style.AppThemeDefault);
		} else {
			setTheme(R.style.AppThemeNight);
		}
		setContentView(R.layout.activity_details_shop);
		findViewById(R.id.newsDetail_img_more).setVisibility(View.GONE);
		bottomBar = findViewById(R.id.linearLayout_bottom);
		titleLayout = findViewById(R.id.newsDetail_title);
		findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
		loadView = ((LoadView) this.findViewById(R.id.loadView));
		// Retry from the error page reissues the same package request.
		loadView.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadShopData();
			}
		});
		scrollView = (ScrollView) findViewById(R.id.scrollview_detailsshop);
		initTitleAndWeb();
		initWebSettings();
		initPriceViews();
		loadShopData();
	}

	private void initTitleAndWeb() {
		titleTextView = (TextView) findViewById(R.id.newsDetail_textView_title);
		webView = (ShopWebView) findViewById(R.id.detail_webview);
		callButton = (TextView) findViewById(R.id.tv_call);
		callButton.setOnClickListener(this);
	}

	/**
	 * Enables JavaScript, which the injected image script and the imagelistner bridge depend on,
	 * disables zoom, fits content to a single column and hides both scrollbars. showContent calls
	 * it again before loading content.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		// 禁止缩放
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// 点击网页继续在WebView中加载
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		// 自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
	}

	/**
	 * Binds price, quantity, collect, submit and address-form views. The price row, call button
	 * and original-price row start hidden; onPageFinished later reveals the call button and bottom
	 * layout. Collect and submit get their listeners only in changeUI.
	 */
	private void initPriceViews() {
		priceText = (TextView) findViewById(R.id.proDetails_price);
		costPriceText = (TextView) findViewById(R.id.proDetails_costprice);
		attrContainer = (LinearLayout) findViewById(R.id.ll_shop_attr);
		packageContainer = (LinearLayout) findViewById(R.id.ll_shop_package);
		shopDeleteButton =  (ImageView) findViewById(R.id.shop_delete);
		shopAddButton = (ImageView) findViewById(R.id.shop_add);
		shopCountText =  (TextView) findViewById(R.id.shop_sum);
		totalPriceText =  (TextView) findViewById(R.id.tv_price);
		
		collectLayout = (RelativeLayout) findViewById(R.id.rl_shouchang);
		goShopLayout = (RelativeLayout) findViewById(R.id.rl_togoshop);
		collectLayout.setBackgroundResource(com.app.sy.R.color.white);
		goShopLayout.setBackgroundResource(R.color.blue1);
		collectText = (TextView) findViewById(R.id.tv_shoucang);
		collectText.setTextColor(getResources().getColor(com.milavia.ad.R.color.black));
		originalPriceText = (TextView) findViewById(R.id.tv_yuanprice);

		addressPayRadio = (RadioButton) findViewById(R.id.tv_addresspay);
		onlinePayRadio = (RadioButton) findViewById(R.id.tv_onlinepay);

		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottomview);
		addressLayout = (LinearLayout) findViewById(R.id.address);
		addressPayRadio = (RadioButton) findViewById(R.id.tv_addresspay);
		onlinePayRadio = (RadioButton) findViewById(R.id.tv_onlinepay);
		// Tapping the address row opens the region picker; see onClick.
		addressLayout.setOnClickListener(this);
		payButton = (TextView) findViewById(R.id.tv_gotopay);
		payButton.setText("确定");
		addressText = (TextView) findViewById(R.id.text_address);
		addressDetailEdit = (TouchEditText) findViewById(R.id.edit_address_more);
		consigneeEdit = (TouchEditText) findViewById(R.id.edit_people);
		phoneEdit = (TouchEditText) findViewById(R.id.edit_phone);
		priceLayout = (LinearLayout) findViewById(R.id.ll_price);
		originalPriceLayout = (RelativeLayout) findViewById(R.id.rl_yuanjia);
		priceLayout.setVisibility(View.GONE);
		callButton.setVisibility(View.GONE);
		originalPriceLayout.setVisibility(View.GONE);

		// Plus and minus both refuse to act until a package is selected.
		shopAddButton.setOnClickListener(this);
		shopDeleteButton.setOnClickListener(this);

	}

	/**
	 * Does nothing until dataBean has been filled by a successful load.
	 */
	private void showPackages() {
		if (dataBean == null) {
			return;
		}
		addPackageViews(dataBean.getPackage_list());
	}
	
	/**
	 * Expects a Serializable NewsEntity under the "news" extra; when it is absent, onBackPressed
	 * is requested.
	 */
	private void readIntentNews() {
		Intent intent = getIntent();
		if (intent != null) {
			newsEntity = (NewsEntity) intent.getSerializableExtra("news");
		}
		if (newsEntity == null) {
			onBackPressed();
		}
	}

	/**
	 * Applies the region chosen in ShoppingAddressOneList to the label, the id array and
	 * orderData's address.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset before the null check so a cancelled picker still re-enables the address row.
		addressClickBusy = false;
		if (data == null)
			return;
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS) {
			if (addressText == null) {
				addressText = (TextView) findViewById(R.id.text_address);
			}
			addressString = data.getStringExtra("address");

			// The "address" extra is split on '&' into province, city and district, while the
			// label shows it with spaces. For example "A&B&C" displays as "A B C" and sets
			// province A, city B, district C. With any other part count only the label changes.
			String[] splits_address = addressString.split("&");
			addressString = addressString.replaceAll("&", " ");

			// "id" carries the matching region ids in the same '&' form, read as addressIds[0..2]
			// when the order is generated.
			addressIds = data.getStringExtra("id").split("&");
			if (addressString != null && !TextUtils.isEmpty(addressString)) {
				addressText.setText(addressString);
			}
			if (orderData != null && splits_address != null && splits_address.length == 3) {
				OrderAddress address = orderData.getAddress();
				if (address == null) {
					address = new OrderAddress();
				}
				address.setProvince(splits_address[0]);
				address.setCity(splits_address[1]);
				address.setDistrict(splits_address[2]);
				orderData.setAddress(address);
			}
		}
	}

	/**
	 * Both lists are indexed by goods position within the selected package. attrValueList[i] holds
	 * the attribute names of goods i, and attrIdList[i] holds name/value pairs at even/odd slots,
	 * with "" meaning unselected.
	 */
	List<String[]> attrValueList,attrIdList;
	/**
	 * Rebuilds attrContainer with one block per goods: a name header, then one single-select tag
	 * row per attribute, and a divider. It also registers each goods' selection arrays in
	 * attrIdList and attrValueList. Returns at once on a null or empty list and leaves earlier
	 * views in place.
	 */
	private void showGoodsAttrs(List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean> goodsList) {
		if(goodsList == null||goodsList.size() == 0){
			return;
		}
		attrContainer.removeAllViews();
		if (attrValueList == null) {
			attrValueList = new ArrayList<>();
		}
		if (attrIdList == null) {
			attrIdList = new ArrayList<>();
		}
		final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		for (int i = 0; i < goodsList.size(); i++) {
			// 盛放商品属性的容器
			LinearLayout goodsLayout = new LinearLayout(this);
			goodsLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			goodsLayout.setOrientation(LinearLayout.VERTICAL);
			// 商品名称
			TextView titleTextView = new TextView(this);
			titleTextView.setPadding(DisplayUtils.dip2px(this, 10),DisplayUtils.dip2px(this, 16), DisplayUtils.dip2px(this, 16), DisplayUtils.dip2px(this, 16));
			titleTextView.setText(goodsList.get(i).getGoods_name());
			titleTextView.setTextColor(Color.rgb(68,68,68));
			titleTextView.setSingleLine(true);
			titleTextView.setEllipsize(TextUtils.TruncateAt.END);
			titleTextView.setTextSize(17);
			goodsLayout.addView(titleTextView,0);
			final  List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean.GoodsAttrBean> goodsAttr = goodsList.get(i).getGoods_attr();
			// Two slots per attribute: with 2 attributes the array is [name0, value0, name1,
			// value1], all starting as "".
			String[] tempString = new String[goodsAttr == null ? 0 : goodsAttr.size() *2];
			for(int j = 0;j < tempString.length;j++){
				tempString[j] = "";
			}
			// add(i, ...) inserts rather than replaces, so the arrays from the newest call sit at
			// positions 0..n-1 and those from earlier selections are pushed behind them. Lookups
			// by goods index therefore see the current package.
			attrIdList.add(i,tempString);
			final String[] attrNames = new String[goodsAttr == null ? 0 : goodsAttr.size()];
			for(int k = 0;k < attrNames.length;k++){
				attrNames[k] = "";
			}
			attrValueList.add(i,attrNames);
			// Alias of the array just stored in attrIdList, so writes made by the click listener
			// are what submitOrder and buildGoodsAttrString read later.
			final String[] attrIds = tempString;
			if (goodsAttr != null && goodsAttr.size() != 0) {
				for (int j = 0; j < goodsAttr.size(); j++) {
					LinearLayout layout2 = new LinearLayout(this);
					layout2.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					final TextView titleTextView2 = new TextView(this);
					titleTextView2.setPadding(DisplayUtils.dip2px(this, 16), DisplayUtils.dip2px(this, 8),DisplayUtils.dip2px(this, 16), DisplayUtils.dip2px(this, 16));
					titleTextView2.setText(goodsAttr.get(j).getAttr_name());
					titleTextView2.setTextColor(Color.rgb(68,68,68));
					titleTextView2.setTextSize(16);
					layout2.addView(titleTextView2,0);

					layout2.setOrientation(LinearLayout.HORIZONTAL);
					final TagFlowLayout tagLayout = new TagFlowLayout(this);
					// index is the attribute position j; it is stored under tag_goods and becomes
					// the pair offset index*2 on click.
					final int index = j;
					final String attrName = goodsAttr.get(j).getAttr_name();
					tagLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					tagLayout.setPadding(0,0,16,16);
					String[] attrValues = new String[goodsAttr.get(j).getAttr_list().size()];
						tagLayout.setMaxSelectCount(1); // 多选数量
						for (int k = 0; k < goodsAttr.get(j).getAttr_list().size(); k++) {
							attrValues[k] = goodsAttr.get(j).getAttr_list().get(k).getAttr_value();
						}
					// Numeric goods_attr_id for each value, parallel to attrValues and parsed with
					// StringUtils.toInt.
					final int[] attrIds2 = new int[goodsAttr.get(j).getAttr_list().size()];
					for (int k = 0; k < goodsAttr.get(j).getAttr_list().size(); k++) {
						attrIds2[k] = StringUtils.toInt(goodsAttr.get(j).getAttr_list().get(k).getGoods_attr_id());
					}
					attrNames[j] = goodsAttr.get(j).getAttr_name();
					TagAdapter<String> attrAdapter = new TagAdapter<String>(attrValues) {
						// Each tag view carries its value, numeric id, attribute name and
						// attribute position as tags for the click listener.
						@Override
						public View getView(FlowLayout parent, int position,String s) {
							TextView tv = (TextView) inflater.inflate(R.layout.product_textview, tagLayout, false);
							tv.setText(s);
							tv.setTag(R.id.tag_first, s);
							tv.setTag(R.id.tag_secong, attrIds2[position]);
							tv.setTag(R.id.tag_three, attrName);
							tv.setTag(R.id.tag_goods, index);
							return tv;
						}
					};
					tagLayout.setAdapter(attrAdapter);
					tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
						// Updates this attribute's pair, starting at nameIndex = tagIndex*2. If
						// that name slot is empty, the loop breaks at once and name and value are
						// written there. Otherwise it scans pairs for the same name: tapping the
						// stored value again clears the pair, and tapping another value replaces
						// it. For attribute 1, tapping Red stores slots 2 and 3 as Color and Red,
						// tapping Red again empties them, and tapping Blue instead sets slot 3 to
						// Blue.
						@Override
						public boolean onTagClick(View view, int position,FlowLayout parent) {
							String tag = (String) view.getTag(R.id.tag_first);
							int goodsAttrId = (Integer) view.getTag(R.id.tag_secong);
							int tagIndex = (Integer)view.getTag(R.id.tag_goods);
							final  String name = (String) view.getTag(R.id.tag_three);
							boolean addNew = false;
							int nameIndex = tagIndex * 2;
							// 偶数位存属性名，奇数位存选中的属性值
							for (int i = 0; i < attrIds.length; i += 2) {
								if (TextUtils.isEmpty(attrIds[nameIndex])) {
									break;
								}
								if (attrIds[i].equals(name)) {
									addNew = true;
									if(attrIds[i+1].equals(tag)){
										attrIds[nameIndex] = "";
										attrIds[nameIndex+1] = "";
									}else{
										attrIds[i+1] = tag;
									}
									break;
								}
							}
							if (!addNew) {
								attrIds[nameIndex] = name;
								attrIds[nameIndex + 1 ] = tag;
							}
							String strings = "";
							for(int m = 0;m < attrIds.length;m++){
								strings +=attrIds[m];
							}
							return true;
						}
					});
					layout2.addView(tagLayout);
					goodsLayout.addView(layout2);
				}
			}
			// One-pixel light grey divider closing each goods block.
			View divider1 = new View(this);
			divider1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			divider1.setBackgroundColor(Color.rgb(221, 221, 221));
			attrContainer.addView(goodsLayout);
			goodsLayout.addView(divider1);
		}
	}
	/**
	 * Builds one row holding the package title and a single-select tag flow of package names, each
	 * tag carrying name, id, price and goods list. It appends to packageContainer without removing
	 * earlier children, and does nothing when there is no data or the list is empty.
	 */
	private void addPackageViews(List<DetailsShopNewBean.DataBean.PackageListBean> packageList) {
		if(dataBean == null || dataBean.getPackage_list() == null){
			return;
		}
		LinearLayout packageLayout = new LinearLayout(this);
		final LayoutInflater inflaterPackage = LayoutInflater.from(getApplicationContext());
		if(packageList == null || packageList.size()==0){
			return;
		}
		final String[] packageIds = new String[packageList.size()];
		final String[] packageNames = new String[packageList.size()];
		final String[] originalPrices = new String[packageList.size()];
		packageLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 套餐的标题
		TextView titleText = new TextView(this);
		titleText.setPadding(DisplayUtils.dip2px(this, 16), 54,DisplayUtils.dip2px(this, 16), 00);
		titleText.setText(dataBean.getPackage_title());
		titleText.setTextColor(Color.rgb(68,68,68));
		titleText.setTextSize(16);
		packageLayout.addView(titleText, 0);
		packageLayout.setOrientation(LinearLayout.HORIZONTAL);
		final TagFlowLayout tagLayout = new TagFlowLayout(this);
		tagLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tagLayout.setPadding(0,36,16,36);
		tagLayout.setMaxSelectCount(1); // 多选数量
		String[] packageTitle = new String[packageList.size()];
		for(int i = 0;i < packageList.size();i++){
			packageTitle[i] = packageList.get(i).getPackage_name();
			packageIds[i] = packageList.get(i).getPackage_id();
			originalPrices[i] = packageList.get(i).getPackage_price();
		}
		TagAdapter<String>tagAdapter = new TagAdapter<String>(packageTitle){
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView tv = (TextView) inflaterPackage.inflate(R.layout.product_textview, tagLayout, false);
				tv.setText(s);
				List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean> goodsList = packageList.get(position).getGoods_list();
				tv.setTag(R.id.tag_first, s);
				tv.setTag(R.id.tag_secong, packageIds[position]);
				tv.setTag(R.id.tag_three, originalPrices[position]);
				tv.setTag(R.id.tag_goods, goodsList);
				return tv;
			}
		};
		tagLayout.setAdapter(tagAdapter);
		tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			// Clears the selection and attribute views when packageId is the same String object as
			// selectedPackageId. Otherwise it records name, id, price and position and rebuilds
			// the attribute rows for that package's goods.
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				String attTitle = (String) view.getTag(R.id.tag_first);
				String packageId = (String)view.getTag(R.id.tag_secong);
				String packagePrice = (String)view.getTag(R.id.tag_three);
				List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean> goodsList = (List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean>) view
						.getTag(R.id.tag_goods);
				if(selectedPackageId == packageId)
				{
					selectedPackageName = "";
					selectedPackageId = "";
					selectedPackagePrice="";
					selectedPackageIndex = "";
					attrContainer.removeAllViews();
				}else{
					selectedPackageName = attTitle;
					selectedPackageId = packageId;
					selectedPackagePrice = packagePrice;
					selectedPackageIndex = ""+position;
					showGoodsAttrs(goodsList);
				}
				// Recomputes the totals from the current quantity: price 19.9 with quantity 3
				// gives 59.7 in both the total and original-price text, rounded to 2 decimals.
				// With no selection, unitPrice becomes "0" and the total shows 0.
				int tempCount = Integer.valueOf(shopCountText.getText().toString());
				if(!TextUtils.isEmpty(selectedPackagePrice)){
					unitPrice = selectedPackagePrice;
					double tempPrice = MathUtils.round(MathUtils.mul(Double.valueOf(selectedPackagePrice), tempCount),2);
					double tempOriginal =  MathUtils.round(MathUtils.mul(Double.valueOf(selectedPackagePrice), tempCount),2);
					totalPriceText.setText(""+tempPrice);
					originalPriceText.setText(""+tempOriginal);
				}else{
					unitPrice = "0";
					totalPriceText.setText("0");
				}
				return true;
			}
		});
		packageLayout.addView(tagLayout);
		View divider = new View(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.rgb(221, 221, 221));
		packageContainer.addView(packageLayout);
		packageContainer.addView(divider);
	}

	/**
	 * Shows the loading page and posts the package query with the entity's id as arc_id, creating
	 * a new netClient for each call. onError checks destroyed; onSuccess relies on showContent's
	 * own check.
	 */
	private void loadShopData() {
		loadView.showLoadPage();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Ruan", "package");
		params.addBodyParameter("arc_id", newsEntity.getId());
		netClient = new HttpUtils();
		netClient.post_shop(params, new HttpResponseHandler() {
			
			@Override
			public void onError(HttpException error, String msg) {
				if (destroyed) {
					return;
				}
				loadView.showErrorPage();
			}

			@Override
			public void onSuccess(String t) {
				Gson gson = new Gson();
				// A parse failure is only logged, so responseBean keeps its previous value, which
				// is null before the first success.
				try {
					responseBean = gson.fromJson(t, DetailsShopNewBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Null body or data shows the generic error page, a non-zero error code shows the
				// server's msg, and an error code of 0 with data shows the content.
				if (responseBean == null
						|| responseBean.getData() == null) {
					loadView.showErrorPage();
				} else if (responseBean.getError() == 0) {
					dataBean= responseBean.getData();
					if (dataBean == null) {
						loadView.showErrorPage();
					} else {
						showContent(dataBean);
					}
				} else {
					loadView.showErrorPage(responseBean.getMsg().toString());
				}
			}
		});
	}
	
	/**
	 * Re-applies web settings and registers JsImageBridge under "imagelistner", the name the
	 * injected script calls. It removes width and height attributes from img tags so images follow
	 * the page layout; for example <img src="a.png" width="600" height="400"> becomes <img
	 * src="a.png">. Then it sets the title, marks success, adds the package row and calls changeUI
	 * when activity is a NewsUiCallback.
	 */
	private void showContent(DetailsShopNewBean.DataBean newsContent) {
		if (destroyed || webView == null) {
			return;
		}
		this.initWebSettings();
		webView.addJavascriptInterface(new JsImageBridge(activity),"imagelistner");
		String content = newsContent.getArc_content();
		if (!TextUtils.isEmpty(content)) {
			// 正则替换掉图片的宽和高
			content = content.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*[^\\s>]+", "$1")
					.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
			// The HTML is loaded only when it is non-empty, with a null base URL.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);
		}
		setTitleText2();
		loadView.showSuccess();
		showPackages();
		if (activity instanceof NewsUiCallback) {
			((NewsUiCallback) activity).changeUI();
		}
	}

	// js通信接口
	public class JsImageBridge {
		private Context context;

		public JsImageBridge(Context context) {
			this.context = context;
		}

		/**
		 * Called from the injected page script when an image is tapped. The image list and index
		 * it receives are not used; it only scrolls the outer ScrollView to its bottom.
		 */
		@JavascriptInterface
		public void openImage(String img, String url) {
			scrollView.fullScroll(View.FOCUS_DOWN);
		}
	}

	/**
	 * Runs a script that gives every img a sequential myid attribute, collects all their srcs into
	 * one comma-separated string, and makes a tap call window.imagelistner.openImage(urls, myid).
	 * It runs 300 ms after a page finishes, once the bridge is registered.
	 */
	private void injectImageClickJs() {
		try {
			webView.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\");"
					+ "var imgurl=''; for(var i=0;i<objs.length;i++)  {"
					+ "imgurl+=objs[i].src+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()   " +
					"   {  var myid=this.getAttribute('myid');"
					+ "  window.imagelistner.openImage(imgurl,myid);      }  }})()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires dataBean to be set; its only caller is showContent, which runs after dataBean is
	 * assigned.
	 */
	private void setTitleText2() {
		titleTextView.setText(dataBean.getArc_title());
	}

	/**
	 * Dispatches clicks by view id. The plus and minus cases return early with a toast while no
	 * package is selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address:
				// Opens the picker only for addressLayout and only while no earlier launch is
				// pending, closing the keyboard first.
				if (v == addressLayout && !addressClickBusy) {
					addressClickBusy = true;
					PullToRefreshUtils.closeInputSoft(this, addressDetailEdit);
					startActivityForResult(new Intent(this,
							ShoppingAddressOneList.class), REQUEST_ADDRESS);
				}
				break;
			// Tapping the shade or the hide-keyboard icon closes the keyboard and hides the URL
			// overlay.
			case R.id.newsDetail_shade:
				PullToRefreshUtils.closeInputSoft(activity, urlEditText);
				urlContainerView.setVisibility(View.GONE);
				shadeView.setVisibility(View.GONE);
				break;
			case R.id.editView_url:
				toggleUrlBar();
				break;
			case R.id.imageView_hidesoft:
				PullToRefreshUtils.closeInputSoft(activity, urlEditText);
				urlContainerView.setVisibility(View.GONE);
				shadeView.setVisibility(View.GONE);
				break;
			//收藏
			case R.id.rl_shouchang:
				// When logged out, logs in first and toggles only if the returned UserInfo reports
				// isFlush; cancel and error do nothing.
				if(!AppApplication.getApp().isLogin()){
					LoginManager.getInstence().login(DetailsShopNewActivity.this,false,new LoginCallback(){
						@Override
						public void onLoginSuccess(UserInfo userInfo) {
							if (userInfo.isFlush()) {
								toggleCollect();
							}
						}
						@Override
						public void onLoginCancle() {
						}
						@Override
						public void onLoginError() {
						}
					});

				} else{
					toggleCollect();
				}
				break;
			//提交订单
			case R.id.rl_togoshop:
				submitOrder();
				break;
			case  R.id.shop_add:
				if(TextUtils.isEmpty(selectedPackageId)){
					ToastUtils.makeText("请选择套餐");
					return;
				}
				// Adds one and recomputes from unitPrice: unit 12.5 going from quantity 2 to 3
				// shows 37.5.
				int tempCount = Integer.valueOf(shopCountText.getText().toString());
				tempCount+=1;
				shopCountText.setText(""+ tempCount);
				double tempPrice = MathUtils.round(MathUtils.mul(Double.valueOf(unitPrice), tempCount),2);
				double tempOriginal =  MathUtils.round(MathUtils.mul(Double.valueOf(unitPrice), tempCount),2);
				totalPriceText.setText(""+tempPrice);
				originalPriceText.setText(""+tempOriginal);
				break;
			case R.id.shop_delete:
				if(TextUtils.isEmpty(selectedPackageId)){
					ToastUtils.makeText("请选择套餐");
					return;
				}
				int tempDeleteCount = Integer.valueOf(shopCountText.getText().toString());
				// The quantity never drops below 1: at 1 it stays 1 with a toast, and 4 becomes 3.
				// This case prices from selectedPackagePrice, which holds the same value as
				// unitPrice while a package is selected.
				if(tempDeleteCount-1 < 1){
					ToastUtils.makeText("不能再减少啦");
					tempDeleteCount = 1;
					shopCountText.setText("1");
				}else{
					tempDeleteCount-=1;
					shopCountText.setText(""+ tempDeleteCount);
				}
				double deletePriceTemp = MathUtils.round(MathUtils.mul(Double.valueOf(selectedPackagePrice), tempDeleteCount),2);
				double deleteOriginal =  MathUtils.round(MathUtils.mul(Double.valueOf(selectedPackagePrice), tempDeleteCount),2);
				totalPriceText.setText(""+deletePriceTemp);
				originalPriceText.setText(""+deleteOriginal);
				break;
			default:
				break;
		}
	}
	/**
	 * Asks SaveDateManager whether this item (type 1) is collected, then passes that status to
	 * postOperation. The add and delete callbacks mirror the result locally through saveCollect or
	 * removeCollect, and a failure shows a toast.
	 */
	private void toggleCollect() {
		final SaveDateManager dataManager = new SaveDateManager(DetailsShopNewActivity.this);
		dataManager.queryCollectedStatus(1, newsEntity.getId() + "",
				new SaveDateManager.CollectStatusCallback() {

					@Override
					public void result(boolean isCollected) {
						dataManager.postOperation(isCollected, "1",new String[] { newsEntity.getId() + "" },
								new SaveCallback() {
									@Override
									public void addSucess() {
										saveCollect();
									}

									@Override
									public void deleteSucess() {
										removeCollect();
									}

									@Override
									public void onFailed() {
										ToastUtils.makeText("收藏失败！");
									}
								});
					}
				});
	}

	/**
	 * Copies newsEntity into a GDSaveBean through a JSON round trip, stamps it with the user tag,
	 * current time and type "1", and stores the resulting JSON. The key is newsId + userId +
	 * 1230000; for example, id 45 and user 7 give 1230052.
	 */
	private void saveCollect() {
		if (newsEntity == null)
			return;

		String result = null;
		long timestamp = 0;
		long gdId = 0;
		try {
			GDSaveBean saveBean = JSONObject.parseObject(
					JSONObject.toJSONString(newsEntity), GDSaveBean.class);
			gdId = StringUtils.toLong(newsEntity.getId() + "")
					+ StringUtils.toLong(AppApplication.getApp().getUserIdString()) + 1230000;
			timestamp = System.currentTimeMillis();
			saveBean.setGd_id(gdId);
			saveBean.setDbTag(AppApplication.getApp().getUserIdString());
			saveBean.setPublishTime(timestamp + "");
			saveBean.setAllType("1");
			result = JSONObject.toJSONString(saveBean);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// insertOrReplace overwrites a row with the same key, so saving twice keeps one row. If
		// conversion failed, the row is still written with a null JSON, key 0 and time 0.
		GDSaveBeanDao gdSaveBeanDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
		GDSaveBean gdSaveBean = new GDSaveBean(gdId, newsEntity.getId() + "", AppApplication.getApp().getUserIdString(), timestamp, result,"1");
		try {
			gdSaveBeanDao.insertOrReplace(gdSaveBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The success toast is shown whatever the insert did.
		ToastUtils.makeText(R.drawable.collect_add,"收藏成功");
	}

	/**
	 * Finds type-1 rows for this id and deletes the first by its gd_id key, then queries again.
	 * Remaining rows give a failure toast; none give the cancel toast. Nothing happens if no row
	 * was found at first.
	 */
	private void removeCollect() {
		if (newsEntity == null)
			return;

		final GreenDaoManager manager = GreenDaoManager.getInstance();
		manager.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

			@Override
			public void onSuccess(List<GDSaveBean> gdSaveBeen) {
				if (gdSaveBeen != null && gdSaveBeen.size() > 0) {
					GDSaveBeanDao saveGDdao = manager.getSession().getGDSaveBeanDao();
					try {
						saveGDdao.deleteByKey(gdSaveBeen.get(0).getGd_id());

					} catch (Exception e) {
						e.printStackTrace();
					}

					manager.findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
						@Override
						public void onSuccess(List<GDSaveBean> gds) {
							if (gds != null && gds.size() > 0) {
								ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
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
	 * Attribute payload sent as "stitch"; submitOrder empties it before each rebuild so values do
	 * not pile up across submissions.
	 */
	String stitchString = "";
	/**
	 * For each goods in the selected package it appends goods_id, a '|', the concatenated
	 * attrManager.getAttrValue results for each name/value pair, a '|', and the space-separated
	 * goods_attr_ids whose attr_value text equals the chosen value. Entries are joined with "##";
	 * two goods give a shape like id1|v1|11 12 ##id2|v2|21. Because ids are matched by value text,
	 * duplicate values within an attribute add every matching id.
	 */
	private void buildGoodsAttrString(){
		List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean> tempList = dataBean.getPackage_list().get(StringUtils.toInt(selectedPackageIndex)).getGoods_list();
		for(int i = 0; i < tempList.size();i++){
			String goods_id = tempList.get(i).getGoods_id();
			String[]  nameAndValue =  attrIdList.get(i);
			String nameAndValues = "";
			for(int m = 0;m < nameAndValue.length;m+=2){
				String tempNameAndValues = attrManager.getAttrValue(nameAndValue[m],nameAndValue[m+1]);
				nameAndValues+= tempNameAndValues;
			}
			List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean.GoodsAttrBean> goodsAttr = tempList.get(i).getGoods_attr();
			String attrIds = "";
			for(int k = 0;k < goodsAttr.size();k++){
				List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean.GoodsAttrBean.AttrListBean> attrList = goodsAttr.get(k).getAttr_list();
				for(int l = 0; l < attrList.size();l++){
					if(attrList.get(l).getAttr_value().equals(nameAndValue[k*2+1])){
						attrIds += attrList.get(l).getGoods_attr_id()+" ";
					}
				}
			}
			if(i == tempList.size()-1){
				stitchString += goods_id+"|"+nameAndValues+"|"+attrIds;
			}else{
				stitchString += goods_id+"|"+nameAndValues+"|"+attrIds+"##";
			}
		}
	}
	/**
	 * Shared ShopCartManager instance that supplies getAttrValue for the stitch string.
	 */
	private ShopCartManager attrManager = ShopCartManager.getInstence();
	/**
	 * Validates in order and stops at the first failure with a toast and a scroll: package chosen,
	 * every attribute of every goods chosen, consignee, phone, region label with three ids, then
	 * detail address. It then picks the pay mode, fills the address fields, closes the keyboard
	 * and generates the order.
	 */
	private void submitOrder() {
		if (TextUtils.isEmpty(selectedPackageId)) {
			ToastUtils.makeText("请选择"+dataBean.getPackage_title());
			return;
		}
		List<DetailsShopNewBean.DataBean.PackageListBean.GoodsListBean> goodsList = dataBean.getPackage_list().get(StringUtils.toInt(selectedPackageIndex)).getGoods_list();
		if (dataBean != null && goodsList != null) {
			for(int i = 0;i < goodsList.size();i++){
				String[] goodsName  = attrIdList.get(i);
				String[] goodsValue = attrValueList.get(i);
				for (int j = 0; j < goodsList.get(i).getGoods_attr().size(); j++) {
					// j*2+1 is the value slot of attribute j; an empty value means that attribute
					// was not chosen.
					if(TextUtils.isEmpty(goodsName[j*2+1])){
						ToastUtils.makeText("请选择"+goodsValue[j]);
						scrollToBottom(callButton);
						return; // 有属性没有被选择
					}
				}
			}
		}
		stitchString= "";
		buildGoodsAttrString();
		if (TextUtils.isEmpty(consigneeEdit.getText().toString().trim())) {
			scrollToBottom(findViewById(R.id.text_people));
			ToastUtils.makeText("请输入收货人姓名!");
			return;
		}

		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			scrollToBottom(findViewById(R.id.text_people));
			ToastUtils.makeText("请输入手机号!");
			return;
		}
		if (TextUtils.isEmpty(addressText.getText().toString().trim()) || addressIds == null || addressIds.length != 3) {
			scrollToBottom(findViewById(R.id.text_people));
			ToastUtils.makeText("请选择所在地区!");
			return;
		}
		if (TextUtils.isEmpty(addressDetailEdit.getText().toString().trim())) {
			scrollToBottom(findViewById(R.id.text_people));
			ToastUtils.makeText("请输入详细地址!");
			return;
		}
		// 2 for pay-on-address, 1 for online, 0 when neither radio is checked.
		int payID = 0;
		if (addressPayRadio.isChecked()) {
			payID = 2;
		} else if (onlinePayRadio.isChecked()) {
			payID = 1;
		}

		OrderAddress address = orderData.getAddress();
		if (address == null) {
			address = new OrderAddress();
		}
		address.setAddress(addressDetailEdit.getText().toString().trim());
		address.setMobile(phoneEdit.getText().toString().trim());
		address.setConsignee(consigneeEdit.getText().toString().trim());
		PullToRefreshUtils.closeInputSoft(this, addressDetailEdit);
		generateOrder(payID);
	}

	/**
	 * The view argument is ignored; every call scrolls the whole ScrollView to its bottom.
	 */
	private void scrollToBottom(@SuppressWarnings("unused") View view) {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	// 生成订单
	private void generateOrder(final int payID) {
		// Posts package, stitch, quantity, contact and region ids, adding cod=2 only for pay mode
		// 2. The progress dialog is dismissed in both callbacks. An error string of "0" counts as
		// success. Order id, amount and shipping fee are copied into orderData, which is passed
		// on: mode 2 opens the success screen with start way 1, and any other mode opens online
		// payment with start_way 2.
		DialogUtils.getInstance().showProgressDialog(this);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("order", "generate");
		params.addBodyParameter("package_id", selectedPackageId);
		params.addBodyParameter("stitch",stitchString);
		params.addBodyParameter("number", shopCountText.getText().toString().trim());
		params.addBodyParameter("mobile", phoneEdit.getText().toString().trim());
		params.addBodyParameter("consignee", consigneeEdit.getText().toString().trim());
		params.addBodyParameter("country", "0");
		params.addBodyParameter("province", addressIds[0]);
		params.addBodyParameter("city", addressIds[1]);
		params.addBodyParameter("district", addressIds[2]);
		// Uses the street text from orderData's address object via getPinjieAddress.
		params.addBodyParameter("address", orderData.getAddress().getPinjieAddress());
		if (payID == 2) {
			params.addBodyParameter("cod", "2");
		}
		netUtils.post_shop(params,new HttpResponseHandler() {

			@Override
			public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText("没有可用网络");
			}

			@Override
			public void onSuccess(String t) {
				// 返回成功error=0
				DialogUtils.getInstance().dismissProgressDialog();
				String error = null;
				String msg = null;
				try {
					// A missing data object throws inside the try after error and msg are read, so
					// the branch below still follows the error code.
					org.json.JSONObject json = new org.json.JSONObject(t);
					error = json.optString("error");
					msg = json.optString("msg");
					org.json.JSONObject data = json.optJSONObject("data");
					orderData.setOrder_id(data.optString("order_id"));
					orderData.setOrder_amount(data.optString("order_amount"));
					orderData.setShipping_fee(data.optString("shipping_fee"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ("0".equals(error)) {
					if (payID == 2) {
						Intent i = new Intent(DetailsShopNewActivity.this, ShoppingPaySuccessActivity.class);
						i.putExtra("order_data", orderData);
						i.putExtra(ShoppingPaySuccessActivity.EXTRA_PAY_START_WAY, 1);
						startActivity(i);
					} else {
						Intent i = new Intent(DetailsShopNewActivity.this, ShoppingOnLinePayActivity.class);
						i.putExtra("order_data", orderData);
						i.putExtra("start_way", 2);
						startActivity(i);
					}
				} else {
					// Failure shows the server's msg, or a generic text when msg is empty.
					if (TextUtils.isEmpty(msg)) {
						ToastUtils.makeText("服务器异常");
					} else {
						ToastUtils.makeText(msg);
					}
				}
			}
		});
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void onViewSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sets destroyed before teardown so late callbacks bail out. It blanks and destroys the
	 * WebView and ignores any exception. It also clears AppConstants.isDetailShowing and the
	 * "commentMsg" preference.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		try {
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.removeAllViews();
			webView.destroy();
		} catch (Exception e) {
		}
		AppConstants.isDetailShowing = false;
		SharePrefUtils.saveSharePf("commentMsg", "");
		super.onDestroy();
	}

	@Override
	@Nullable
	public CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}



	/**
	 * Collect and submit become clickable only here, so before content has loaded those buttons do
	 * nothing.
	 */
	@Override
	public void changeUI() {
		
		collectLayout.setOnClickListener(this);
		goShopLayout.setOnClickListener(this);
	}

	/**
	 * Supplies no NewsContent or Handler; callers of either method get null.
	 */
	@Override
	public NewsContent getNewsContent() {
		return null;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Looks up the overlay views on first use and wires the shade and hide icon to onClick. It
	 * then toggles the URL overlay: hiding closes the keyboard, showing copies urlTextView's text,
	 * focuses the field and opens the keyboard.
	 */
	private void toggleUrlBar() {
		if (urlContainerView == null) {
			urlContainerView = findViewById(R.id.newsDetail_include_url);
			urlEditText = (EditText) findViewById(R.id.editView_shadeurl);
			hideSoftView = findViewById(R.id.imageView_hidesoft);
			shadeView = findViewById(R.id.newsDetail_shade);
			hideSoftView.setOnClickListener(this);
			shadeView.setOnClickListener(this);
		}
		if (urlContainerView.getVisibility() == View.VISIBLE) {
			PullToRefreshUtils.closeInputSoft(activity, urlEditText);
			urlContainerView.setVisibility(View.GONE);
			shadeView.setVisibility(View.GONE);
		} else {
			urlEditText.setText(urlTextView.getText().toString());
			urlContainerView.setVisibility(View.VISIBLE);
			shadeView.setVisibility(View.VISIBLE);
			urlEditText.requestFocus();
			PullToRefreshUtils.showSoftwareByView(urlEditText);
		}
	}
	/**
	 * Routes navigation into this WebView and ties page state to loadView and the bottom bar.
	 */
	private class PageWebViewClient extends WebViewClient {
		/**
		 * Loads every URL in place, reports it as handled, and shows the loading page until the
		 * next onPageFinished.
		 */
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

		/**
		 * Calls showSuccess only when loadView is not visible. While bottomLayout is still hidden,
		 * each finished page schedules, 300 ms later, the reveal of the call button and bottom
		 * layout plus the image-click script.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadView.getVisibility() != View.VISIBLE) {
				loadView.showSuccess();
			}
			if (bottomLayout.getVisibility()!= View.VISIBLE) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						callButton.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.VISIBLE);
						injectImageClickJs();
						
					}
				},300); // 300毫秒之后显示底部栏
			}
		}

		/**
		 * Any reported load error replaces the page with loadView's error state.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			loadView.showErrorPage();
		}

	}

}
