/*
 * Shows a pull-to-refresh list of rows parsed from IndianaBeginBean JSON. The first rows come from
 * the response string handed in through the "indiana_result" argument, and later rows come from
 * POST requests for numbered pages. Pull-down resets page to 1 and replaces beginList, while
 * pull-up increments page and appends to it. parseBeginResult is the one path from a response to
 * the screen: it updates beginList, notifies the adapter, ends the refresh animation and, through
 * showState, switches the LoadView that serves as the list's empty view. Tapping a row opens the
 * detail screen with that row's phase id.
 */
package com.teldero.view.onemoneyshop.indiana;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.IndianaBeginAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.IndianaBeginBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.onemoneyshop.activity.IndianaHistoryActivity1;
import com.teldero.view.onemoneyshop.activity.IndianaShaiDanActivity;
import com.teldero.view.onemoneyshop.activity.OneShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝发起fragment
 */
public class IndianaBeginFragment extends BaseFragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	/**
	 * Raw response from the "indiana_result" argument, parsed once in initView so the list has
	 * rows before any request of its own is made.
	 */
	private String resultJson;
	private View rootView;
	private PullToRefreshListView listView;
	private List<IndianaBeginBean.IndianaBeginData.BeginBean> beginList;
	private IndianaBeginAdapter adapter;
	/**
	 * The first loadData call only sets this flag and returns, so the loadData(true) at the end of
	 * onCreateView sends no request; every later call, from a pull or an error-page tap, does.
	 */
	boolean loaded = false;
	/**
	 * 1-based page number sent with each request; only pull-down puts it back to 1.
	 */
	private int page=1;
	public final int STATE_ERROR = 0;
	public final int STATE_ERROR_MSG = 1;
	public final int STATE_LOADING = 2;
	public final int STATE_SUCCESS = 3;
	private LoadView loadView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments!=null){
			resultJson=arguments.getString("indiana_result");
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView is kept for the fragment's lifetime, so the list, adapter and listeners are
		// built once and the same view is returned on later onCreateView calls.
		if(rootView==null){
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_list, null);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
			loadView = (LoadView) rootView.findViewById(R.id.loadview);
			loadView.setErrorPageClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadData(true);
				}
			});
			// Because LoadView is the list's empty view, it is what the user sees while the
			// adapter has no rows.
			listView.setEmptyView(loadView);
			PullToRefreshUtils.initPullToRefreshListView(getActivity(), listView);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// page must be reset before loadData reads it for the request body.
					page = 1;
					loadData(true);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// page is rolled back if the request fails or adds no rows, so the next
					// pull-up asks for the same page again.
					page++;
					loadData(false);
				}
			});
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			loadView.showLoadPage();
			initView();
			loadData(true);
		}
		return rootView;
	}
	/**
	 * Header and footer are added before setAdapter, and beginList and adapter must exist before
	 * parseBeginResult fills and notifies them.
	 */
	public void initView() {
		initHeader();
		initFooter();
		beginList = new ArrayList<>();
		adapter = new IndianaBeginAdapter(beginList, context);
		listView.setAdapter(adapter);
		parseBeginResult(resultJson,true);
	}

	/**
	 * 初始化菜单脚布局
	 */
	private void initFooter() {
		View view = LayoutInflater.from(context).inflate(R.layout.indiana_result_foot,null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入夺宝历史记录
				startActivity(new Intent(activity, IndianaHistoryActivity1.class));
			}
		});
		((ListView) listView.getRefreshableView()).addFooterView(view);
	}
	
	/**
	 * 展示不同状态  
	 * @param state
	 * @param errorMsg
	 */
	protected void showState(int state, String errorMsg) {
		// Every state changes the LoadView only while beginList is null or empty, so once rows are
		// on screen a failed refresh leaves them visible instead of covering them with an error
		// page.
		switch (state) {
		case STATE_ERROR:
			if (beginList==null||beginList.size()==0) {
				loadView.showErrorPage();
			}
			break;
		case STATE_ERROR_MSG:
			if (beginList==null||beginList.size()==0) {
				loadView.showErrorPage(errorMsg);
			}
			break;
		case STATE_LOADING:
			if (beginList==null||beginList.size()==0) {
				loadView.showLoadPage();
			}
			break;
		case STATE_SUCCESS:
			if (beginList==null||beginList.size()==0) {
				loadView.showSuccess();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化菜单头布局
	 */
	private void initHeader() {
		View view = LayoutInflater.from(context).inflate(R.layout.indiana_begin_head, null);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_gotoshai);
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入晒单
				Intent intent = new Intent(context, IndianaShaiDanActivity.class);
				startActivity(intent);
			}
		});
		((ListView) listView.getRefreshableView()).addHeaderView(view);
	}
	/**
	 * isinit true means the response replaces the list and may show error pages; false means a
	 * further page that is appended without any error page. No data (null, unparseable or missing)
	 * gives STATE_ERROR, error==1 gives its msg or the default text, and an empty list gives the
	 * error page with no message. Each path ends the refresh animation.
	 */
	private void parseBeginResult(String response,boolean isinit){
		Gson gson =new Gson();
		IndianaBeginBean beginBean=null;
		// A parse failure is only logged; beginBean stays null and the else branch handles it.
		try {
			beginBean = gson.fromJson(response,IndianaBeginBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (beginBean!=null&&beginBean.getData()!=null) {
			if (beginBean.getError()==1) {
				if (isinit) {
					if (TextUtils.isEmpty(beginBean.getMsg())) {
						showState(STATE_ERROR_MSG, null);
					}else{
						showState(STATE_ERROR_MSG, beginBean.getMsg());
					}
				}
				listView.onRefreshComplete();
				return;
			}
			IndianaBeginBean.IndianaBeginData beginData = beginBean.getData();
			if (beginData.getList() == null || beginData.getList().size() == 0) {
				if (isinit) {
					showState(STATE_ERROR_MSG, null);
				}
				listView.onRefreshComplete();
				return;
			}
			List<IndianaBeginBean.IndianaBeginData.BeginBean> moreList = beginData.getList();
			if (isinit) {
				//如果是刷新就清除以前的数据，添加刷新的数据
				beginList.clear();
				beginList.addAll(moreList);
			}else{
				//如果是加载跟多就将新请求的数据，添加进去
				beginList.addAll(moreList);
			}
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			showState(STATE_SUCCESS, null);
			
		}else{
			if (isinit) {
				showState(STATE_ERROR, null);
			}
			listView.onRefreshComplete();
			return ;
		}
		
	}
	/**
	 * Posts homepage=index with the current page and passes the callback's response to
	 * parseBeginResult with the same isinit flag.
	 */
	protected void loadData(final boolean isinit) {
		if (!loaded) {
			loaded = true;
			return;
		}
		ApiRequestParams paramsBody = new ApiRequestParams();
		paramsBody.addPublicParameter("homepage", "index");
		paramsBody.addBodyParameter("page", page);
		new HttpClient2().postEgoByVolley(activity, paramsBody, new HttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				// Example: a pull-up for page 3 that returns no rows leaves the size at, say, 20
				// before and after, so page drops back to 2.
				int before = beginList.size();
				parseBeginResult(response,isinit);
				if (!isinit && beginList.size() == before) {
					page--;
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				// A failed pull-up rolls page back and only shows a toast; a failed refresh goes
				// through showState, which shows the error page only if no rows are held.
				if (!isinit) {
					page--;
					ToastUtils.makeText("没有可用网络");
				}else{
					showState(STATE_ERROR, null);
				}
				listView.onRefreshComplete();
			}
		});
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions run two ahead of beginList: position 2 is beginList[0], and positions
		// below 2 or past the last row, such as the footer, are ignored.
		int index = position-2;
		if(index<0||index>=beginList.size()){
			return;
		}
		IndianaBeginBean.IndianaBeginData.BeginBean beginBean = beginList.get(index);
		//跳转到商品详情
		Intent intent =new Intent(activity,OneShopDetailActivity.class);
		intent.putExtra("intent_phase_id",beginBean.getPhase_id());
		startActivity(intent);
	}

	/**
	 * Called through IndianaHomeFragment.flushData. It does nothing before the view exists or
	 * while a refresh is already running; otherwise it puts the list into its refreshing state and
	 * jumps to the first row.
	 */
	public void flushData() {
		if(listView!=null){
			if(!listView.isRefreshing()){
				listView.onRefreshComplete();
				listView.setRefreshing();
				((ListView) listView.getRefreshableView()).setSelection(0);
			}
		}
	}
}
