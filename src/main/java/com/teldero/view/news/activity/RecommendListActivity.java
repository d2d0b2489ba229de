/*
 * Shows the featured recommendation list fetched from the news API for channel 12, with pull-down
 * refresh and a header button that opens a share dialog. loadData sends a POST whose page number
 * comes from pageNo and, past the first page, the id of the last loaded item. The response flows
 * through onLoadComplate into handleNewsResponse, which replaces the adapter's rows on an initial
 * load or refresh, appends them on later pages, and inserts ads from the response's ad config.
 * Network failures go to onLoadError. The share targets inside the dialog are handled in onClick
 * using the shareBean built when the dialog opens, so the dialog must be opened first.
 */
package com.teldero.view.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.adapter.NewsListAdapter3;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsList;
import com.teldero.bean.NewsListEntity;
import com.teldero.bean.ShareBean;
import com.teldero.bean.ad.AdConfig;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.news.NewsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选推荐
 * 
 */
public class RecommendListActivity extends BaseListActivity<NewsEntity> implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Holds the displayed rows; items is re-read from it through getList before use instead of
	 * relying on the list created in initViews.
	 */
	private NewsListAdapter3 adapter5;

	/**
	 * Built each time the share dialog opens and read by the share branches of onClick; it is null
	 * until the dialog has been opened once.
	 */
	private ShareBean shareBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		//控制显示右上角分享的图片
		ImageView imageView_appright = (ImageView) findViewById(R.id.imageView_appright);
		imageView_appright.setImageResource(R.drawable.detail_top_right_point);//--分享点点图片
		imageView_appright.setVisibility(View.VISIBLE);
		imageView_appright.setOnClickListener(this);
		// The adapter is created here once, before any load, so later code dereferences adapter5
		// without creating it.
		items = new ArrayList<NewsEntity>();
		adapter5 = new NewsListAdapter3(items, this);
		listView.setAdapter(adapter5);
	}
	@Override
	public void setListViewOnLastItemVisibleListener() {
		// Installs no last-item listener, so reaching the end of the list starts no load from
		// here.
		listView.setOnLastItemVisibleListener(null);// 加载更多不显示加载更多文字
	}

	@Override
	protected void initData() {
		mPageName="精选推荐";
	}




	@Override
	protected void loadData(int type) {
		// type is passed on as the page argument, which reaches onLoadComplate and decides between
		// replacing and appending; the page number sent to the server is pageNo.
		requestNewsList(type);//获取最新栏目信息
		
	}
	/**显示分享对话框**/	
	private void showShareDialog(){
		// A new bean replaces the previous one each time the dialog opens; both share URLs carry
		// the same fixed link.
		shareBean=new ShareBean();
		shareBean.setShareAbstract("米尔观察");
		shareBean.setShareUrl_share("https://a.app.qq.com/o/simple.jsp?pkgname=com.teldero.app&ckey=CK1414163233055");////当前分享的URL地址
		shareBean.setShareUrl_wx("https://a.app.qq.com/o/simple.jsp?pkgname=com.teldero.app&ckey=CK1414163233055");//微信分享代码
		View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_jiandan_share, null);
		RelativeLayout re_share_weibo=(RelativeLayout) contentView.findViewById(R.id.re_share_weibo);
		RelativeLayout re_share_qzone=(RelativeLayout) contentView.findViewById(R.id.re_share_qzone);
		RelativeLayout re_share_qq=(RelativeLayout) contentView.findViewById(R.id.re_share_qq);
		RelativeLayout re_share_wechatcircle=(RelativeLayout) contentView.findViewById(R.id.re_share_wechatcircle);
		RelativeLayout re_share_wechat=(RelativeLayout) contentView.findViewById(R.id.re_share_wechat);
		// The five share rows are routed to this activity's onClick, which tells them apart by
		// view id.
		re_share_weibo.setOnClickListener(this);
		re_share_qzone.setOnClickListener(this);
		re_share_qq.setOnClickListener(this);
		re_share_wechatcircle.setOnClickListener(this);
		re_share_wechat.setOnClickListener(this);
		
		TextView text_cancle=(TextView) contentView.findViewById(R.id.text_cancle);
		text_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissNoBianDialog();
			}
		});
		
		
		DialogUtils.getInstance().showNoBianDialog(activity, contentView);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header rows, so the header count is subtracted; with one header,
		// position 1 maps to adapter item 0.
		int headCount = ((ListView) listView.getRefreshableView()).getHeaderViewsCount();// 获取Header个数
		NewsEntity article = (NewsEntity) adapter5.getItem(position - headCount);
		// A missing item stops the method before any logging or navigation.
		if (article == null) {
			return;
		}
		//精品推荐阅读新闻量
		MobclickAgent.onEvent(this, "1171","精品推荐-阅读新闻");
		NavigationUtils.jumpToNewsDetailActivity(activity, article);
		String id2 = article.getId()+"";
		// The id is stored as a string in NewsManager's read list, the same form TopicListActivity
		// looks up.
		NewsManager.getInstence().addId(id2);
		article.setReadStatus(true);
	}

	@Override
	protected void onLoadComplate(String response, int page) {
		// The base handling runs first, then the body is parsed here.
		super.onLoadComplate(response, page);
		handleNewsResponse(response, page);
	}

	/**
	 * 获取新闻列表数据
	 */
	private void requestNewsList(final int page) {
		ApiRequestParams requestParams = new ApiRequestParams();
		requestParams.addBodyParameter("action", "newslist");
		requestParams.addBodyParameter("controller", "News");
		requestParams.addBodyParameter("apiVersion", "v1");
		requestParams.addBodyParameter("channel", "12");
		
		requestParams.addBodyParameter("page",pageNo+"");
		if (adapter5 != null) {
			items = adapter5.getList();
			// Paging example: with pageNo 3 and 20 rows loaded, the request carries page=3 and
			// last_aid set to the 20th row's id; page 1 sends no last_aid.
			if (pageNo > 1 && items != null && items.size() > 0) {
				NewsEntity da = items.get(items.size() - 1);
				if (da != null) {
					requestParams.addBodyParameter("last_aid", da.getId()+"");
				}
			}
		}
		netUtils.postByVolleyDelay(HttpRequest.HttpMethod.POST, requestParams, new HttpResponseHandler() {
					@Override
					public void onError(HttpException exception, String msg) {
						// Failures always report type 2, whatever page this request was for.
						onLoadError(2);
					}

					@Override
					public void onSuccess(String response) {
						onLoadComplate(response, page);
					}
				});
	}

	/**
	 * 处理新闻列表数据
	 */
	private void handleNewsResponse(String response, int page) {
		// A null body returns before any list update or onRefreshComplete.
		if (response == null)
			return;
		try {
			NewsListEntity data = ResponseParser.parserNewsList(response);
			// An error value of 0 marks success; otherwise the server's msg is shown, or a generic
			// server-error text when parsing produced nothing.
			if (data != null && data.error == 0) {
				NewsList newsList = data.getData();
				if (newsList != null) {
					List<NewsEntity> newslistTemp =newsList.getNewsLists();
					if (newslistTemp != null) {
						AdConfig adConfig = newsList.getADConfig();
						// On an initial load or refresh, ads are merged into the new page and the
						// result becomes the adapter's whole list.
						if (isInitData(page) || isReflushData(page)) {
							if (adConfig != null) {
								AdCache.insertAd(newslistTemp, adConfig.getAdNewsList(),newslistTemp.size());
							}
							adapter5.setDatas(newslistTemp);
						} else {
							// On later pages the new rows are appended to the adapter's current
							// list, and ads are inserted over the whole combined list using its
							// total size.
							items = adapter5.getList();
							items.addAll(newslistTemp);
							if (adConfig != null) {
								AdCache.insertAd(items, adConfig.getAdNewsList(), items.size());
							}
						}
					}
					// This runs whenever the data wrapper is present, even when the page's article
					// list was null.
					adapter5.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
				
			} else {
				
				if (data == null) {
					showState(1, "服务器异常");
				}else {
					showState(1, data.msg);
				}
			}
		} catch (Exception e) {
			// Any exception from parsing or from updating the list is printed and otherwise
			// ignored.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onLoadError(int type) {
		super.onLoadError(type);
		// isInitData picks state 0 for an initial load and state 3 otherwise; in both cases the
		// refresh indicator is stopped.
		if(isInitData(type)){
			showState(0,getString(R.string.newsfragment_nonetwork));
		}else{
			showState(3,getString(R.string.newsfragment_nonetwork));
		}
		listView.onRefreshComplete();
	}

	/**头部分享图片实现功能**/
	@Override
	public void onClick(View v) {
		// The base click handling runs first; ids with no case below fall through without any
		// action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageView_appright:
			showShareDialog();
			break;
		// Each share branch passes the current shareBean and then closes the dialog.
		case R.id.re_share_weibo:
			ShareUtils.shareSinaWeiBo(activity, shareBean);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_qzone:
			ShareUtils.shareByQZ(shareBean, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_qq:
			ShareUtils.shareByQQ(shareBean, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;

		case R.id.re_share_wechatcircle:
			ShareUtils.shareByWeChat(activity, shareBean, AppConstants.WECHAT_CIRCLE);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;

		case R.id.re_share_wechat:
			ShareUtils.shareByWeChat(activity, shareBean, AppConstants.WECHAT_SESSION);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		
		}
	}
	
	
	
}
