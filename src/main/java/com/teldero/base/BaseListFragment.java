/*
 * Base fragment for a paged pull-to-refresh list with a top message view that can be revealed.
 * onCreateView inflates the layout only once, registers this fragment for refresh, scroll, item
 * and error-page events, and then calls initView and loadData(true). Subclasses implement loadData
 * and read pageIndex to pick the page. A pull-down resets pageIndex to 1, while a pull-up or an
 * idle stop at the bottom increments it and loads more. showStateView swaps the LoadView
 * placeholder only while no data is held.
 */
package com.teldero.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldero.app.R;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    
    protected BaseListAdapter adapter;
    protected List<T>         datas;
    protected LoadView        loadView;
    protected PullToRefreshListView listView;
    protected View            rootView;
    protected View            notifyView;
    protected TextView        notifyText;
    protected int             lastVisiblePosition;//上次停止滚动时的首个可见位置
    protected boolean         scrolledToBottom;   // 是否滚至底部
    protected View            footView;
    private View              topMsgView;
    private boolean           loadAllFlag;
    public final int 		STATE_ERROR     = 0;
    public final int 		STATE_ERROR_MSG = 1;
    public final int        STATE_LOADING   = 2;
    public final int        STATE_SUCCESS   = 3;
    /**
     * This is the page to fetch. It is reset to 1 by a pull-down and increased before every
     * load-more call.
     */
    protected       int     pageIndex      = 1;
    /**
     * setLastItemGone clears this flag to stop idle-at-bottom scrolling from paging further.
     */
    private boolean         canPullUp	   = true;
    protected       Activity activity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so setup and the first load happen once per fragment
        // instance.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_list, null);
            
            listView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
            loadView = (LoadView) rootView.findViewById(R.id.loadview);
            topMsgView = rootView.findViewById(R.id.top_msgview);
            notifyView = (RelativeLayout) rootView.findViewById(R.id.notify_view);
            notifyText = (TextView) rootView.findViewById(R.id.notify_view_text);
            
            loadView.setErrorPageClickListener(this);
            listView.setEmptyView(loadView);
            PullToRefreshUtils.initPullToRefreshListView(getActivity(), listView);
            
            listView.setOnRefreshListener(this);
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
            setListViewOnLastItemVisibleListener();
            loadView.showLoadPage();
            // 统一footview
            footView = LayoutInflater.from(activity).inflate(R.layout.list_foot, null);
            setFootViewShow(false);
            // initView runs before loadData(true), so whatever a subclass prepares there is ready
            // for the first load.
            initView();
            loadData(true);
        }
        return rootView;
    }
    
    public void setTopMsgViewVisible() {
        // Does nothing until onCreateView has found the view.
        if (topMsgView == null)
            return;
        topMsgView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onDestroyView() {
        // Removing the cached rootView from its previous parent lets the next onCreateView return
        // it again. A view that still has a parent cannot be attached elsewhere.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
  
    
	/**
	 * The placeholder changes only when datas is null or empty. With 20 rows loaded, for example,
	 * STATE_ERROR leaves the list as it is.
	 */
	protected void showStateView(int state, String msg) {
		switch (state) {
		case STATE_ERROR:
			if (datas == null || datas.size() == 0)
				loadView.showErrorPage();
			break;
		case STATE_ERROR_MSG:
			if (datas == null||datas.size() == 0)
				loadView.showErrorPage(msg);
			break;
		case STATE_LOADING:
			if (datas == null||datas.size() == 0)
				loadView.showLoadPage();
			break;
		case STATE_SUCCESS:
			if (datas == null||datas.size() == 0)
				loadView.showSuccess();
			break;
		default:
			break;
		}
		// Any non-empty msg shows the notice bar for 2000 ms. The Handler uses the calling
		// thread's Looper, so call this where one exists.
		if (msg != null && !"".equals(msg)) {
			notifyText.setText(msg);
			notifyView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}
    
    public boolean isLoadAll() {
        return loadAllFlag;
    }
	public void setIsLoadAll(boolean isLoadAll) {
		this.loadAllFlag = isLoadAll ;
    }
    
    /**
     * 设置foot是否显示
     *
     * @param isShow
     */
    public void setFootViewShow(boolean isShow) {
        if (footView == null)
            return;
        // Showing the footer gives it WRAP_CONTENT height and sets loadAllFlag. Hiding it gives 0
        // px height and clears the flag.
        if (isShow) {
            footView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setIsLoadAll(true);
        } else {
            setIsLoadAll(false);
            footView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        footView.invalidate();
        footView.requestLayout();
    }
    
    /**
     * Cancels a running refresh, restarts the refreshing state and scrolls to the first row.
     */
    public void flushData() {
        if (listView == null || listView.getRefreshableView() == null) {
            return;
        }
        listView.onRefreshComplete();
        listView.setRefreshing();
        ((ListView) listView.getRefreshableView()).setSelection(0);
    }
    
     public void exchangeData() {
        if (listView == null || listView.getRefreshableView() == null) {
            return;
        }
        // If the first visible row is 8, the list jumps to the top; if it is already at the top,
        // it returns to the row saved at the last scroll stop.
        if (((ListView) listView.getRefreshableView()).getFirstVisiblePosition() != 0) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        } else {
            ((ListView) listView.getRefreshableView()).setSelection(lastVisiblePosition);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page:
                // Skipped while a refresh is running, so an error-page retry cannot start a second
                // first-page load.
                if (!listView.isRefreshing()) {
                    loadData(true);
                }
                break;
        }
    }
    
   
    // ------------------以下为实现PulltoRefreshListView的几个监听事件
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On each stop the first visible row is saved for exchangeData. Clearing scrolledToBottom
        // before loading makes a single stop at the bottom start only one load-more call.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            	lastVisiblePosition = ((ListView)listView.getRefreshableView()).getFirstVisiblePosition();
                if (scrolledToBottom && !listView.isRefreshing() && canPullUp) {
                    scrolledToBottom = false;
                    listView.showFootView();
                    onPullUpToRefresh(listView);
                }
                break;
            default:
                break;
        }
    }
    public void setLastItemGone(){
    	// Disables automatic paging for good on this instance; nothing in this class sets
    	// canPullUp back to true.
    	listView.setOnLastItemVisibleListener(null);
    	canPullUp = false;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom means the last visible row is the last or second-to-last item. For example, first
        // 3, visible 8 and total 12 give 11 >= 11, and with total 0 it is never set.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            scrolledToBottom = true;
        } else {
            scrolledToBottom = false;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadData(true);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is increased before loading, so the first load-more requests page 2.
        pageIndex++;
        loadData(false);
    }

    /**
     * isFirst is true for the first page, pull-down and error retry, and false for load-more.
     */
    protected abstract void loadData(boolean isFirst);
    public void initView() {

    }
	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	public void setListViewOnLastItemVisibleListener() {

	}
}
