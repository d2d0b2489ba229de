/*
 * Base fragment for a paged pull-to-refresh list with an optional header frame above it.
 * onCreateView builds the layout once, registers this fragment for refresh, scroll, item and
 * error-page events, and then calls initView and loadData(true). Subclasses implement loadData and
 * read pageIndex to choose the page. A pull-down resets pageIndex to 1, while a pull-up or
 * stopping at the bottom raises it by one and loads more.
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldero.app.R;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;

import java.util.List;

public abstract class BaseHeaderListFragment<T> extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    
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
    private boolean           loadAllFlag;
    public final int 		STATE_ERROR     = 0;
    public final int 		STATE_ERROR_MSG = 1;
    public final int        STATE_LOADING   = 2;
    public final int        STATE_SUCCESS   = 3;
    /**
     * This is the page to request. It is 1 after a pull-down and is raised by one before each
     * load-more call.
     */
    protected       int     pageIndex      = 1;
    /**
     * setLastItemGone clears this flag, and from then on stopping at the bottom no longer loads
     * further pages.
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
        // The view is built only on the first call and then reused. Setup and the first
        // loadData(true) therefore run once per fragment instance, not each time the view is
        // recreated.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_header_list, null);
            
            listView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
            loadView = (LoadView) rootView.findViewById(R.id.loadview);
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
            // initView runs before the first load, so anything a subclass creates there already
            // exists when loadData(true) runs.
            initView();
            loadData(true);
        }
        return rootView;
    }
    /**
     * Each call adds another child to the top frame and makes the frame visible. The frame exists
     * only after onCreateView has inflated the header layout.
     */
    protected void addHeaderView(View view){
    	FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.top_framview);
    	fl.addView(view);
    	fl.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDestroyView() {
        // Detaching the cached rootView from its old parent lets onCreateView hand the same view
        // back later. A view that still has a parent cannot be added to a new container.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
	/**
	 * The LoadView placeholder changes only while datas is null or empty. For example, with 20
	 * items already loaded, STATE_ERROR_MSG with "timeout" leaves the list showing and only
	 * flashes the notice bar.
	 */
	protected void showStateView(int state, String msg) {
		switch (state) {
		case STATE_ERROR:
			if (datas == null || datas.size() == 0)
				loadView.showErrorPage();
			break;
		case STATE_ERROR_MSG:
			if (datas == null || datas.size() == 0)
				loadView.showErrorPage(msg);
			break;
		case STATE_LOADING:
			if (datas == null || datas.size() == 0)
				loadView.showLoadPage();
			break;
		case STATE_SUCCESS:
			if (datas == null || datas.size() == 0)
				loadView.showSuccess();
			break;
		default:
			break;
		}
		// A non-empty msg shows the notice bar for 2000 ms. new Handler() binds to the calling
		// thread's Looper, so this must run on a thread that has one.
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
        // Showing the footer gives it its natural height and sets loadAllFlag. Hiding it collapses
        // the footer to 0 px and clears the flag, so isLoadAll mirrors the footer.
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
    
    public void flushData() {
        // Ends any refresh in progress, puts the list back into the refreshing state and scrolls
        // to the first row.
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
        // Toggles between the top and the saved place. If the first visible row is 12, the list
        // jumps to 0; if it is already at 0, it jumps back to the position saved at the last
        // scroll stop.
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
                // Retrying from the error page is skipped while a refresh is running, so two
                // first-page loads don't overlap.
                if (!listView.isRefreshing()) {
                    loadData(true);
                }
                break;
        }
    }
    
   
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            	lastVisiblePosition = ((ListView)listView.getRefreshableView()).getFirstVisiblePosition();
                if (scrolledToBottom && !listView.isRefreshing() && canPullUp) {
                    // The flag is cleared first so that one stop at the bottom starts only one
                    // load-more call. Going through onPullUpToRefresh raises pageIndex exactly as
                    // a pull-up does.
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
    	// Turns off automatic paging for the rest of this instance, since nothing in this class
    	// sets canPullUp back to true.
    	listView.setOnLastItemVisibleListener(null);
    	canPullUp = false;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is true when the last visible row is the last or second-to-last item. For example,
        // first 5, visible 6 and total 12 give 11 >= 11; an empty list never counts as bottom.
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
        // pageIndex is raised before loading, so the first load-more asks for page 2.
        pageIndex++;
        loadData(false);
    }

    protected abstract void loadData(boolean isFirst);
    public void initView() {

    }
	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	public void setListViewOnLastItemVisibleListener() {

	}
}
