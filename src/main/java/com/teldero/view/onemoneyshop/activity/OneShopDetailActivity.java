/*
 * Shows the detail page for one sale phase, picked by phaseId, with a list header and a paged list
 * of participation records below it. onCreate reads the intent, binds the views, and adds the
 * header and footer before calling loadDetail. When loadDetail succeeds it stores detailData;
 * showDetail then fills the header and creates the adapter, and loadRecords starts paging records
 * into the shared userIndianaList. The bottom button opens the buy dialog, which checks the
 * agreement and the login before submitOrder hands the new order to ShoppingOrderActivity. After a
 * login, refreshDetail copies fresh status fields into the existing detailData, and loading,
 * hasMore and pageNum coordinate the paging callbacks.
 */
package com.teldero.view.onemoneyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.IndianaNumberAdapter;
import com.teldero.adapter.IndianaUserListAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.EgoAgreementBean;
import com.teldero.bean.EgoOrderBean;
import com.teldero.bean.IndianaDetailBase;
import com.teldero.bean.IndianaDetailData;
import com.teldero.bean.IndianaDetailWin;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserIndianaBase;
import com.teldero.bean.UserIndianaData;
import com.teldero.bean.UserIndianaList;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.LoopViewPager;
import com.teldero.customview.OneMoneyShopProgressBar;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.shop.activity.ShoppingDetailsITActivity;
import com.teldero.view.shop.activity.ShoppingOrderActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick, which switches on the view id, handles the
 * header views, the winner views and the bottom button.
 */
public class OneShopDetailActivity extends BaseActivity implements OnClickListener {
	private int phaseId = 0;//期id
	// 外界传输页面标识
	private int fromType = 1;
	private View footView;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * The 1-based page sent to goods/record; appendRecords replaces the list on page 1 and appends
	 * on later pages.
	 */
	private int pageNum=1;
	/**
	 * Set when a records request starts and cleared only on a non-empty page or a network error,
	 * so after an empty or unparsable page it stays true and reaching the list end sends no more
	 * requests.
	 */
	private boolean loading;
	/**
	 * True only after the last page returned items; the last-item listener advances pageNum only
	 * then, so after a network error the same page is requested again.
	 */
	private boolean hasMore;
	private PullToRefreshListView refreshListView;
	private LoadView loadView;
	private LoopViewPager bannerPager;
	private TextView titleText,periodsText,needText,surplusText,myPayText,myAllPayText,calculateText,noPayText,startTimeText;//头部
	private LinearLayout goodsDetailLayout;//图文详情
	private LinearLayout  indianaLayout,myIndianaLayout1;//夺宝进行中布局,我的夺宝(有参与记录时)
	private OneMoneyShopProgressBar progressBar;//进度条布局
	private RelativeLayout calculateResultLayout,indianaResultLayout;//待计算结果布局，夺宝结果布局
	private TextView  periodsText1,waitText;//依次为，待计算结果布局>>期号，结果等待
	private TextView  userPeriodsText,usernameText,userPayText,userTimeText,calculateText1,resultCodeText;//依次为,夺宝结果中的期号，中奖用户名，次数，中奖时间，计算查看，中奖号码
	private TextView myPayText1,myAllPayText1;//依次为，我的参与次数,所有号码
	private LinearLayout myIndianaLayout,myPayLayout;
	private CircleImageView  userImage;//获奖人头像
	private TextView goIndianaText;//底部参与夺宝按钮
	private LinearLayout goIndianaLayout;//底部跳转布局
	private RelativeLayout contentLayout;
	private CheckBox agreementCheck;
	//数据
	private IndianaDetailData detailData;
	private List<UserIndianaList> userIndianaList;
	private IndianaUserListAdapter adapter;
	private IndianaDetailWin winData;
	/**
	 * The order matters: readIntent must set phaseId before loadDetail sends it, and initViews22
	 * creates the list and finds refreshListView before initHeadAndFoot attaches the header and
	 * footer to it.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oneshopdetail);
		readIntent();
		initViews22();
		initHeadAndFoot();
		loadDetail();
	}

	/**
	 * A missing extra reads as 0; for phaseId, 0 makes loadDetail show the error page.
	 */
	private void readIntent(){
		Intent in = getIntent();
		if (in!=null){
			phaseId=in.getIntExtra("intent_phase_id",0);
			fromType=in.getIntExtra("parameter1",0);
		}
	}
	private void initViews22() {
		refreshListView=(PullToRefreshListView)findViewById(R.id.mListView);
		loadView=(LoadView)findViewById(R.id.loadView);
		titleText=(TextView)findViewById(R.id.text_title);
		goIndianaText=(TextView)findViewById(R.id.text_go_indiana);
		goIndianaLayout=(LinearLayout)findViewById(R.id.lin_go_indiana);
		contentLayout=(RelativeLayout)findViewById(R.id.lin_content);
		PullToRefreshUtils.initPullToRefreshListView(this,refreshListView);
		// Pull gestures are turned off, so paging is driven only by the last-item listener below.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override public void onLastItemVisible() {
				// Ignores the event while a request is pending, or after an empty page has left
				// loading set.
				if (loading)
					return;
				if (hasMore) {
					pageNum++;
				}
				loadRecords();
			}
		});
		setTitleText("商品详情");
		goIndianaText.setOnClickListener(this);
		// The help icon opens PayDetailsActivity with a NewsEntity marked "is_help" that carries
		// the detail's help URL. Before the detail loads, or when it has no help URL, a retry
		// toast is shown instead.
		setRightImage(R.drawable.nav_ic_help, new OnClickListener() {
			@Override public void onClick(View arg0) {
				//打开
				if (detailData!=null && !TextUtils.isEmpty(detailData.getHelp())){
					NewsEntity news = new NewsEntity();
					news.setNewsAttribute("is_help");
					news.getOtherData().setUrl(detailData.getHelp());
					Intent in = new Intent(activity, PayDetailsActivity.class);
					in.putExtra("news", news);
					activity.startActivity(in);
				}else {
					ToastUtils.makeText("请稍后再试");
				}
			}
		});
		loadView.setErrorPageClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				// Retrying from the error page repeats the full detail load, including the
				// statistics report.
				loadDetail();
			}
		});
		// This one list instance is handed to the adapter in showDetail, so appendRecords changes
		// what the adapter shows and then only needs notifyDataSetChanged.
		userIndianaList=new ArrayList<>();
		goIndianaText.setOnClickListener(this);
	}
	/**
	 * The header and footer are added here, before showDetail sets the adapter, because older
	 * platform versions of ListView accept headers and footers only before setAdapter.
	 */
	private void initHeadAndFoot() {
		View headView = getLayoutInflater().inflate(R.layout.oneshopdetail_list_head, null);
		bannerPager=(LoopViewPager)headView.findViewById(R.id.loopViewPager);
		// Rebinds titleText from the activity layout to the header's own title view, so bindHeader
		// writes the title into the header.
		titleText=(TextView)headView.findViewById(R.id.text_title);
		periodsText=(TextView)headView.findViewById(R.id.text_periods);
		needText=(TextView)headView.findViewById(R.id.text_need);
		surplusText=(TextView)headView.findViewById(R.id.text_surplus);
		myPayText=(TextView)headView.findViewById(R.id.text_my_pay);
		myAllPayText=(TextView)headView.findViewById(R.id.text_my_all_pay);
		calculateText=(TextView)headView.findViewById(R.id.text_calculate);
		noPayText=(TextView)headView.findViewById(R.id.text_no_pay);
		startTimeText=(TextView)headView.findViewById(R.id.text_start_time);
		goodsDetailLayout=(LinearLayout)headView.findViewById(R.id.lin_text_img_detail) ;
		progressBar=(OneMoneyShopProgressBar) headView.findViewById(com.milavia.ad.R.id.progressBar);
		indianaLayout = (LinearLayout) headView.findViewById(R.id.lin_indiana);

		//我的夺宝
		myIndianaLayout1=(LinearLayout)headView.findViewById(R.id.lin_my_indiana1);
		//待计算结果布局
		calculateResultLayout=(RelativeLayout)headView.findViewById(R.id.re_calculate_result);
		periodsText1=(TextView)headView.findViewById(R.id.text_periods1);
		waitText=(TextView)headView.findViewById(R.id.text_wite);
		//夺宝结果布局
		indianaResultLayout=(RelativeLayout)headView.findViewById(R.id.re_indiana_result);
		userPeriodsText=(TextView)headView.findViewById(R.id.text_user_periods);
		usernameText=(TextView)headView.findViewById(R.id.text_username);
		userImage=(CircleImageView)headView.findViewById(R.id.img_user_img);
		userPayText=(TextView)headView.findViewById(R.id.text_user_pay);
		userTimeText=(TextView)headView.findViewById(R.id.text_user_time);
		calculateText1=(TextView)headView.findViewById(R.id.text_calculate1);
		resultCodeText=(TextView)headView.findViewById(R.id.text_result_code);

		myIndianaLayout=(LinearLayout)headView.findViewById(R.id.lin_my_indiana);
		myPayLayout=(LinearLayout)headView.findViewById(R.id.lin_my_pay);
		myPayText1=(TextView)headView.findViewById(R.id.text_my_pay1);
		myAllPayText1=(TextView)headView.findViewById(R.id.text_my_all_pay1);

		userImage.setOnClickListener(this);
		usernameText.setOnClickListener(this);

		//设置控件
		bannerPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});
		calculateText.setOnClickListener(this);
		myAllPayText.setOnClickListener(this);
		goodsDetailLayout.setOnClickListener(this);
		calculateText1.setOnClickListener(this);
		waitText.setOnClickListener(this);
		myAllPayText.setOnClickListener(this);
		myAllPayText1.setOnClickListener(this);
		((ListView)refreshListView.getRefreshableView()).addHeaderView(headView);
		//底部布局
		 footView = getLayoutInflater().inflate(R.layout.news_detail_list_foot_view, null);
		footView.findViewById(R.id.text_null).setVisibility(View.VISIBLE);
		// Converts 15dp to pixels; the footer gets that padding on the left, top and right, with
		// none at the bottom.
		int i = DisplayUtils.dip2px(activity, 15.0F);
		footView.setPadding(i, i, i, 0);
		footerProgress = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
		// The spinner stays hidden until loadRecords calls showFooterLoading.
		footerProgress.setVisibility(View.GONE);
		((ListView) refreshListView.getRefreshableView()).addFooterView(footView);
	}

	/**
	 * Shows the loading page and reports statistics, then posts goods/index with phase_id. A reply
	 * that cannot be parsed leads to the plain error page, and a non-zero error or missing data
	 * leads to the error page with the server's msg. On success it stores detailData, runs
	 * showDetail and then loads the first records page.
	 */
	private void loadDetail(){
		loadView.showLoadPage();
		reportStatistics();
		// A phase id of 0 switches to the error page, but the request below is still sent, so its
		// reply can replace that page.
		if (phaseId==0){
			loadView.showErrorPage();
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("goods","index");
		params.addBodyParameter("phase_id",phaseId);
		netUtils.postEgoByVolley(activity,params, new HttpResponseHandler() {
			@Override public void onSuccess(String response) {
				IndianaDetailBase base = null;
				try {
					base = JSONObject.parseObject(response, IndianaDetailBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (base==null){
					loadView.showErrorPage();
					return;
				}
				if (base.error==0 && base.getData()!=null){
					detailData = base.getData();
					showDetail();
					loadRecords();
				}else {
					loadView.showErrorPage(base.msg);
				}
			}
			@Override public void onError(HttpException error, String msg) {
				loadView.showErrorPage();
			}
		});
	}
	//统计
	private void reportStatistics() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Statistics","patch");
		params.addBodyParameter("type","1");
		params.addBodyParameter("id",phaseId);
		params.addBodyParameter("from",fromType);
		params.addBodyParameter("apiVersion","v1");
		params.addBodyParameter("app_version", AppUtils.getVersionName());
		netUtils.post(params, new HttpResponseHandler() {
			@Override public void onSuccess(String response) {

			}
		});
	}
	/**
	 * Runs after a login whose UserInfo reports isFlush. It sends the same request as loadDetail
	 * but copies only the status, phase number, counts, user status, buy value, winner and number
	 * list into the existing detailData. It then redraws only the status views, so it depends on
	 * an earlier loadDetail success for detailData.
	 */
	private void refreshDetail(){
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("goods","index");
		params.addBodyParameter("phase_id",phaseId);
		netUtils.postEgoByVolley(activity,params, new HttpResponseHandler() {
			@Override public void onSuccess(String response) {
				IndianaDetailBase base = null;
				try {
					base = JSONObject.parseObject(response, IndianaDetailBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlike loadDetail, a reply that cannot be parsed or reports an error leaves the
				// current views unchanged.
				if (base!=null && base.error==0 && base.getData()!=null){
					detailData.setStatus(base.getData().getStatus());
					detailData.setPhase_sn(base.getData().getPhase_sn());
					detailData.setTotal(base.getData().getTotal());
					detailData.setSurplus(base.getData().getSurplus());
					detailData.setUser_status(base.getData().getUser_status());
					detailData.setBuy(base.getData().getBuy());
					detailData.setWin(base.getData().getWin());
					detailData.setNumber_list(base.getData().getNumber_list());
					updateStatusViews();
				}
			}
			@Override public void onError(HttpException error, String msg) {
				loadView.showErrorPage();
			}
		});
	}
	/**
	 * Adds one entry of type 1 before any records. The first records page replaces it through
	 * appendRecords, because pageNum is 1 at that point; if that page comes back empty, the entry
	 * stays as the only row.
	 */
	private void showDetail(){
		bindHeader();
		updateStatusViews();
		UserIndianaList userIndiana = new UserIndianaList();
		userIndiana.setType(1);
		userIndianaList.add(userIndiana);
		adapter = new IndianaUserListAdapter(userIndianaList, this);
		refreshListView.setAdapter(adapter);
		loadView.showSuccess();
		contentLayout.setVisibility(View.VISIBLE);
	}
	private void bindHeader(){
		//banner
		ScreenUtils.changeViewAuto1080(bannerPager, 1080, 1080);
		bannerPager.setData(detailData.getImg_url());
		//名称
		titleText.setText(detailData.getTitle());

	}
	/**
	 * Shows one of three header sections by status: 0 shows the progress and the buy button, 1
	 * shows the pending-calculation block, and 2 shows the winner. Inside each section,
	 * user_status 0 shows the not-participated text and 1 shows the user's purchase. Any other
	 * value leaves those views as they were, and only the start time below is updated.
	 */
	private void updateStatusViews(){
		if (detailData.getStatus()==0){
			indianaLayout.setVisibility(View.VISIBLE);
			calculateResultLayout.setVisibility(View.GONE);
			indianaResultLayout.setVisibility(View.GONE);
			goIndianaLayout.setVisibility(View.VISIBLE);//设置底部参与夺宝
			
			periodsText.setText("第" + detailData.getPhase_sn() + "期");
			progressBar.setImageVisible();
			// The progress is the number sold out of the total; for example, a total of 100 with a
			// surplus of 30 gives 70 of 100.
			progressBar.setProgress(detailData.getTotal() - detailData.getSurplus(), detailData.getTotal());
			needText.setText("总需"+detailData.getTotal() + "人次");
			surplusText.setText(""+detailData.getSurplus());
			// In this branch myAllPayText1 and noPayText are not set, so they keep whatever
			// visibility an earlier call gave them.
			if (detailData.getUser_status()==0){
				//不是参与用户
				myPayLayout.setVisibility(View.GONE);
				myAllPayText1.setVisibility(View.GONE);
				myIndianaLayout.setVisibility(View.VISIBLE);//我的参与详情
				noPayText.setVisibility(View.VISIBLE);//您未参...
				myIndianaLayout1.setVisibility(View.GONE);
				goIndianaText.setText("立即夺宝");
				noPayText.setText("您未参与本期夺宝活动");
			}else if (detailData.getUser_status()==1){
				//用户参与用户
				myPayLayout.setVisibility(View.VISIBLE);
				myIndianaLayout1.setVisibility(View.VISIBLE);
				myIndianaLayout.setVisibility(View.GONE);
				myPayText.setText(detailData.getBuy());
				goIndianaText.setText("继续夺宝");
			}
		}else if (detailData.getStatus()==1){
			indianaLayout.setVisibility(View.GONE);
			calculateResultLayout.setVisibility(View.VISIBLE);
			indianaResultLayout.setVisibility(View.GONE);
			goIndianaLayout.setVisibility(View.GONE);//设置底部参与夺宝
			
			periodsText1.setText("期号："+detailData.getPhase_sn());
			if (detailData.getUser_status()==0){
				//不是参与用户
				myPayLayout.setVisibility(View.GONE);
				myAllPayText1.setVisibility(View.GONE);
				myIndianaLayout.setVisibility(View.VISIBLE);//我的参与详情
				noPayText.setVisibility(View.VISIBLE);//您未参...
			}else if (detailData.getUser_status()==1){
				//用户参与用户
				myPayLayout.setVisibility(View.VISIBLE);
				myAllPayText1.setVisibility(View.VISIBLE);
				myIndianaLayout.setVisibility(View.VISIBLE);
				noPayText.setVisibility(View.GONE);
				myPayText1.setText(detailData.getBuy());
			}
		}else if (detailData.getStatus()==2){//2-已揭晓
			indianaLayout.setVisibility(View.GONE);
			calculateResultLayout.setVisibility(View.GONE);
			indianaResultLayout.setVisibility(View.VISIBLE);
			goIndianaLayout.setVisibility(View.GONE);
			//显示中奖用户信息
			winData = detailData.getWin();
			userPeriodsText.setText(""+detailData.getPhase_sn());
			usernameText.setText(winData.getNick_name());
			userPayText.setText(winData.getBuy());
			userTimeText.setText(winData.getDatetime());
			resultCodeText.setText(winData.getNumber());
			ImageLoaderHelper.getInstance().loadSmallImage(winData.getAvatar(), userImage, DisplayOptions.getCirCleOptions(), null);
			if (detailData.getUser_status()==0){
				myPayLayout.setVisibility(View.GONE);
				myAllPayText1.setVisibility(View.GONE);
				myIndianaLayout.setVisibility(View.VISIBLE);//我的参与详情
				noPayText.setVisibility(View.VISIBLE);//您未参...
				noPayText.setText("您错过了本期夺宝，请等待下一期哦");
			}else if (detailData.getUser_status()==1){
				//用户参与用户
				myPayLayout.setVisibility(View.VISIBLE);
				myAllPayText1.setVisibility(View.VISIBLE);
				myIndianaLayout.setVisibility(View.VISIBLE);
				noPayText.setVisibility(View.GONE);
				myPayText1.setText(detailData.getBuy());
			}
		}
		// Runs for every status, including values outside 0 to 2.
		startTimeText.setText(detailData.getStart_time());
	}
	/**
	 * Sets loading, clears hasMore and shows the footer spinner before posting goods/record with
	 * the phase id and pageNum. Only a non-empty list is appended and reopens paging. An empty
	 * list shows "no more data", and any other failure shows the server msg or a default message.
	 */
	private void loadRecords(){
		loading=true;
		hasMore=false;
		showFooterLoading();
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("goods","record");
		params.addBodyParameter("phase_id",phaseId);
		params.addBodyParameter("page",pageNum);
		netUtils.postEgoByVolley(activity,params, new HttpResponseHandler() {
			@Override public void onSuccess(String response) {
				UserIndianaBase base = null;
				try {
					base = JSONObject.parseObject(response, UserIndianaBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (base==null){
					showFooterMessage(null);
					return;
				}
				if (base.error==0 && base.getData() != null && base.getData().getList()!=null&& base.getData().getList().size()!=0) {
					appendRecords(base.getData());
					loading=false;
					hasMore=true;
				}else {
					// Data present but with a null or empty list means the end of the records; an
					// error code with no data falls through to the server's msg.
					if(base.getData()!=null &&( base.getData().getList()==null|| base.getData().getList().size()==0)){
						showFooterMessage("没有更多数据了");
					}else {
						showFooterMessage(base.msg);
					}
				}
			}
			@Override public void onError(HttpException error, String msg) {
				// A network error clears both flags, so the next last-item event asks for the same
				// pageNum again.
				super.onError(error, msg);
				footView.setVisibility(View.VISIBLE);
				loading=false;
				hasMore=false;
				showFooterMessage(null);
			}
		});
	}
	/**
	 * An empty or null msg is replaced by the refresh_error2 string resource, so the footer never
	 * ends up blank. The footer text is also routed to this activity's onClick.
	 */
	private void showFooterMessage(String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = activity.getResources().getString(R.string.refresh_error2);

		}
		footerProgress.setVisibility(View.GONE);
		footerText.setText(msg);
		footerText.setOnClickListener(this);
	}
	private void showFooterLoading(){
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载数据");
	}
	/**
	 * Page 1 replaces the list and later pages append to it; for example, loading page 1 and then
	 * page 2 shows the items of both in order.
	 */
	private void appendRecords(UserIndianaData data){
		if (pageNum==1){
			//如果是刷新，清数据
			userIndianaList.clear();
		}
		userIndianaList.addAll(data.getList());
		adapter.notifyDataSetChanged();
		// Ends any refresh state of the pull-to-refresh view, which keeps it from staying in a
		// refreshing state.
		refreshListView.onRefreshComplete();
	}
	//夺宝号码弹窗
	private void showNumbersDialog() {

		if (detailData == null) {
			return;
		}
		if (detailData.getImg_url() == null) {
			return;
		}
		
		View noProgressView = getLayoutInflater().inflate(R.layout.dialog_indiana_num, null);
		ListView listView=(ListView)noProgressView.findViewById(R.id.listView);
		IndianaNumberAdapter numberAdapter = new IndianaNumberAdapter(this, detailData.getNumber_list());
		listView.setAdapter(numberAdapter);
		noProgressView.findViewById(R.id.text_ok).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				DialogUtils.getInstance().dismissDialog();
			}
		});
		DialogUtils.getInstance().showCoustomDialog(this, noProgressView);
	}
	//购买弹窗
	private void showBuyDialog() {
		final View dialogView = getLayoutInflater().inflate(R.layout.dialog_buy_indiana, null);
		// The hint shows while the preference is true (the default); closing it saves false, so
		// later buy dialogs open without it.
		if (AppApplication.getApp().getBooleanInConfigFile(AppConstants.prefIndianaBuyHint, true)) {
			dialogView.findViewById(R.id.lin_hint).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.img_delete_hint).setOnClickListener(new OnClickListener() {
				@Override public void onClick(View arg0) {
					dialogView.findViewById(R.id.lin_hint).setVisibility(View.GONE);
					AppApplication.getApp().saveBooleanInConfigFile(AppConstants.prefIndianaBuyHint, false);
				}
			});
		}
		final TextView numText = (TextView) dialogView.findViewById(R.id.text_num);
		dialogView.findViewById(R.id.img_num_prep).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				int num = StringUtils.toInt(numText.getText().toString());
				num -= 1;
				// The quantity never drops below 1; pressing minus at 1 leaves it at 1.
				num = num < 1 ? 1 : num;
				numText.setText("" + num);
			}
		});
		dialogView.findViewById(R.id.img_num_plus).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				int num = StringUtils.toInt(numText.getText().toString());
				num += 1;
				// The maximum is 50 minus the numbers the user already holds. Holding 45 gives a
				// maximum of 5, so plus at 5 shows a toast and keeps 5. Holding 50 gives 0, so
				// plus shows the limit toast and resets the quantity to 1. With no number list the
				// maximum is 50.
				int maxMoney = 50;
				if (detailData.getNumber_list()!=null){
					maxMoney=50-detailData.getNumber_list().size();
				}
				if (num > maxMoney) {
					if (maxMoney==0){
						ToastUtils.makeText("您已达到最大购买数,不能继续购买");
						num=1;
					}else {
						ToastUtils.makeText("您最多购买"+maxMoney+"份");
						num=maxMoney;
					}
				}
				numText.setText("" + num);
			}
		});
		agreementCheck = (CheckBox) dialogView.findViewById(R.id.check_mier_agreement);
		// The box starts from the saved "save_agreement" flag, and the checkbox is kept in a field
		// so that the agreement dialog's Agree button can tick it.
		agreementCheck.setChecked(AppApplication.getApp().getAppConfigFile().getBoolean("save_agreement", false));
		dialogView.findViewById(R.id.text_ok).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				// Confirming needs the agreement box ticked and saves that choice. If the user is
				// not logged in, it starts the login and returns with the dialog still open, so
				// the user must press confirm again after logging in.
				if (!agreementCheck.isChecked()) {
					ToastUtils.makeText("请先同意星海一元夺宝用户协议!");
					return;
				}
				AppApplication.getApp().saveBooleanInConfigFile("save_agreement",true);
				if (!AppApplication.getApp().isLogin()) {
					LoginManager.getInstence()
							.login(OneShopDetailActivity.this, true, new LoginCallback() {
								@Override public void onLoginSuccess(UserInfo userInfo) {
									if (userInfo.isFlush()) {
										refreshDetail();
									}
								}
							});
					return;
				}
				// The quantity is sent exactly as the text shown in the dialog.
				submitOrder(numText.getText().toString(),agreementCheck.isChecked());
				DialogUtils.getInstance().dismissDialog();
			}
		});
		dialogView.findViewById(R.id.tv_goto_agreement).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				loadAgreement();
			}
		});
		// Shown through showNoBianDialog; a successful submitOrder closes it with
		// dismissNoBianDialog.
		DialogUtils.getInstance().showNoBianDialog(this, dialogView);
	}

	/**
	 * Shows a progress dialog and posts order/index with the phase id, the quantity and the
	 * agreement as "true" or "false", then parses the reply with Gson. With error 0 and data
	 * present, it opens ShoppingOrderActivity with from_ego and the order data. Otherwise it shows
	 * the server msg or a network-error toast, and the progress dialog is dismissed on every path.
	 */
	private void submitOrder(String quantity,boolean agreement){
		DialogUtils.getInstance().showProgressDialog(activity);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("order","index");
		params.addBodyParameter("phase_id",phaseId);
		params.addBodyParameter("quantity",quantity);
		params.addBodyParameter("agreement",agreement+"");
		netUtils.postEgoByVolley(activity,params, new HttpResponseHandler() {
			@Override public void onSuccess(String response) {
				Gson gson = new Gson();
				EgoOrderBean egoOrderBean = null;
				try {
					egoOrderBean = gson.fromJson(response, EgoOrderBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (egoOrderBean==null || egoOrderBean.getData()==null){
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText("网络异常");
					return;
				}
				if (egoOrderBean.getError()==0){
					EgoOrderBean.EgoOrder orderData = egoOrderBean.getData();
					Intent in = new Intent(activity,ShoppingOrderActivity.class);
					in.putExtra("from_ego", true);
					in.putExtra("data", orderData);
					startActivity(in);
					DialogUtils.getInstance().dismissProgressDialog();
					DialogUtils.getInstance().dismissNoBianDialog();
				}else {
					if (TextUtils.isEmpty(egoOrderBean.getMsg())){
						ToastUtils.makeText("网络异常");
					}else {
						ToastUtils.makeText(egoOrderBean.getMsg());
					}
					DialogUtils.getInstance().dismissProgressDialog();
				}
			}
			@Override public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText("网络异常");
			}
		});
	}
	/**
	 * Fetches the agreement text through goods/agreement and passes its data to
	 * showAgreementDialog. Any failure, including missing data or an empty msg, ends in a retry
	 * toast, and the progress dialog is dismissed on every path.
	 */
	private void loadAgreement(){
		DialogUtils.getInstance().showProgressDialog(activity);
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("goods","agreement");
		netUtils.postEgoByVolley(activity,params, new HttpResponseHandler() {
			@Override public void onSuccess(String response) {
				Gson gson = new Gson();
				EgoAgreementBean egoAgreementBean = null;
				try {
					egoAgreementBean = gson.fromJson(response, EgoAgreementBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (egoAgreementBean==null || egoAgreementBean.getData()==null){
					DialogUtils.getInstance().dismissProgressDialog();
					ToastUtils.makeText("网络异常,请稍后再试");
					return;
				}
				if (egoAgreementBean.getError()==0){
					DialogUtils.getInstance().dismissProgressDialog();
					showAgreementDialog(egoAgreementBean.getData());
				}else {
					DialogUtils.getInstance().dismissProgressDialog();
					if (TextUtils.isEmpty(egoAgreementBean.getMsg())){
						ToastUtils.makeText("网络异常,请稍后再试");
					}else {
						ToastUtils.makeText(egoAgreementBean.getMsg());
					}
				}
			}
			@Override public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissProgressDialog();
				ToastUtils.makeText("网络异常,请稍后再试");
			}
		});
	}
	/**
	 * Shows the title and the HTML content, rendered with Html.fromHtml, in an editable text view.
	 * Agree ticks the buy dialog's checkbox when one exists and saves the flag, so later buy
	 * dialogs also start ticked.
	 */
	private void showAgreementDialog(EgoAgreementBean.DataBean data){
		DialogUtils.getInstance().dismissDialog();
		View view = LayoutInflater.from(this).inflate(R.layout.ego_agreement, null);
		TextView textView_title=(TextView)view.findViewById(R.id.tv_title);
		EditText textView_content=(EditText)view.findViewById(R.id.tv_content);
		textView_title.setText(data.getTitle());
		textView_content.setText(Html.fromHtml(data.getContent()));
		view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}
		});
		view.findViewById(R.id.tv_agree).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if (agreementCheck!=null){
					agreementCheck.setChecked(true);
				}
				AppApplication.getApp().saveBooleanInConfigFile("save_agreement",true);
				DialogUtils.getInstance().dismissDialog();
			}
		});
		DialogUtils.getInstance().showCoustomDialog(this, view);
	}

	/**
	 * Handles the header views, the winner's avatar and name, and the bottom button by id; ids not
	 * listed here are ignored.
	 */
	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.text_my_all_pay:
			case R.id.text_my_all_pay1:
				showNumbersDialog();
				break;
			case R.id.lin_text_img_detail://商品介绍,图文详情跳转
				Intent in = new Intent(activity, ShoppingDetailsITActivity.class);
				in.putExtra("fromEgo", true);
				// This reads detailData directly, so it assumes the detail has loaded. The header
				// holding this view is shown only after that. ShoppingDetailsITActivity reads the id as an int.
				in.putExtra("goods_id", StringUtils.toInt(detailData.getGoods_id()));
				startActivity(in);
				break;
			case R.id.text_calculate:
			case R.id.text_calculate1:
				// Opens the calculation details for this phase; both the open-phase link and the
				// announced-phase link use the same phase id.
				Intent in1 = new Intent(activity, JiSuanDetailActivity.class);
				in1.putExtra("phase_id", phaseId);
				startActivity(in1);
				break;
			case R.id.text_go_indiana:
				showBuyDialog();
				break;
			case R.id.img_user_img:
			case R.id.text_username:
				if (winData==null){
					return;
				}
				Intent personal = new Intent();
				personal.setClass(activity, OtherHomePageActivity.class);
				// Passes the winner's user id and the current user's id to OtherHomePageActivity.
				personal.putExtra("intent_key_str_user_id", winData.getUser_id());
				personal.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
				startActivity(personal);
				break;
		}
	}
}
