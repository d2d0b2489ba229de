/*
 * Shows a paged list of image albums in a pull-to-refresh list, first from a cached file and then
 * from the network, and opens a detail screen or a game download when a row is tapped. Pull-up and
 * reaching the list end append the next page; pull-down reloads page one, or, once page one has
 * loaded and the preference allows it, merges an update list in front. The list, the adapter and
 * the page counter are shared by every load path, and each async callback first checks
 * isViewDestroyed so results are dropped after the view is released. A Handler on this fragment
 * times the notice bars and slides the header notice away.
 */
package com.teldero.view.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.ad.AdManager;
import com.teldero.adapter.ImageListAdapter;
import com.teldero.adnew.AdCache;
import com.teldero.app.R;
import com.teldero.bean.ImageBase;
import com.teldero.bean.ImageBaseBean;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ad.AdConfig;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.game.gameconfig.GameConfigManager;
import com.teldero.view.news.activity.ImagesDetail;
import com.teldero.view.news.activity.ImagesDetail_h5;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集列表Fragment
 */
public class ImageListFragment extends Fragment implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Set in onAttach, before onCreate uses it for the ad load; also drives the host's refresh
	 * button and progress bar while tab 0 is current.
	 */
	private MainActivity mainActivity;

	/**
	 * 页数
	 */
	private int page = 1;
	/**
	 * 声明ListView
	 */
	@ViewInject(R.id.img_listview)
	private PullToRefreshListView listView;
	/**
	 * 声明适配器
	 */
	private ImageListAdapter adapter;
	/**
	 * 加载新闻列表
	 */
	private boolean isLoading;
	/**
	 * 网络错误提示
	 */
	@ViewInject(R.id.notify_view)
	private RelativeLayout notifyLayout;
	@ViewInject(R.id.notify_view_text)
	private TextView notifyText;
	@ViewInject(R.id.notify_view_cancel)
	private TextView notifyCancel;

	/** 新闻列表 */
	private List<ImgList> imgList;
	/** 能否加载更多 */
	private boolean canLoadMore;
	/**
	 * Supplied from outside through setImageGoTop; stays null until then, and the show and hide
	 * helpers skip it while null.
	 */
	private ImageView goTopView;
	/** 加载完成，无更多数据通知 */
	private Handler handler;
	/**
	 * Full-page loading, error and success states; its error page retries page one.
	 */
	private LoadView loadView;
	private RelativeLayout headerLayout;
	private Animation hideAnimation;
	private Animation showAnimation;
	private View rootView;
	private HttpClient2 requestHelper;
	/**
	 * Set once a type-5 update marker row has been put into imgList by mergeUpdates.
	 */
	private boolean hasUpdateItem;
	private int lastVisiblePosition;
	/**
	 * Captured when scrolling goes idle; exchangeData jumps back to it and loadVisibleImages
	 * starts near it.
	 */
	int firstVisiblePosition;
	private TextView headNotifyText;
	private RelativeLayout headNotifyLayout;
	/**
	 * Negative height of the header notice, e.g. a 40 px notice gives -40; HeaderScrollTask slides
	 * the header padding to this value.
	 */
	private int headerOffset;
	private View headerView;
	/**
	 * Time and first row of the last change of the first visible row, used to detect fast
	 * scrolling in onScroll.
	 */
	private long lastScrollTime;
	/**
	 * Only set by a network page-one load, never by a cached one, so pull-down keeps reloading
	 * page one until the server has answered once.
	 */
	private boolean hasLoadedFirstPage;
	private boolean isAutoRefreshEnabled;
	private int lastScrollFirstPosition;
	/**
	 * Scrolling past row 5 shows the go-top button.
	 */
	private int prefetchThreshold = 5;
    /**
     * Cleared by loadData1 when it runs before the view exists, so onCreateView then starts the
     * load itself and sets it back.
     */
    private boolean needsReload=true;
    /**
     * Read from the "id" argument, defaulting to 7.
     */
    private int		channelId = 7;
    /**
     * Kept from the last response that carried one; insertAds does nothing while it is null.
     */
    AdConfig adConfig;
    
	@Override
	public void onAttach(Activity activity) {
		// The cast fails with ClassCastException if the host is any other activity.
		mainActivity = (MainActivity)activity;
		super.onAttach(activity);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Chooses whether pull-down fetches incremental updates instead of reloading page one.
		isAutoRefreshEnabled = AppApplication.getApp().getAppConfigFile()
				.getBoolean(AppConstants.prefNewsListShouldPullReflush, false);
		//加载看图详情广告
		AdManager.getInstance().loadImgDetailAd(mainActivity);
		Bundle data = getArguments();
		if (data!=null) {
			channelId = data.getInt("id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is built once and reused across later onCreateView calls; releaseViews nulls
		// rootView, so a fresh view is built after onDestroyView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_images, container,false);	
			initViews(rootView);
			initHeader();
			requestHelper = new HttpClient2();
			handler = new Handler(this);
			// A load requested before the view existed is carried out now that the views are
			// ready.
			if (!needsReload) {
                needsReload=true;
                startLoading();
            }
		}
		return rootView;
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return listView;
	}

	public void setPullToRefreshListView(PullToRefreshListView listView) {
		this.listView = listView;
	}


	/**
	 * Injects the annotated views, wires this fragment as item, refresh, scroll and click
	 * listener, and binds an empty list to a new adapter. The adapter keeps the same list instance
	 * that later loads fill in place.
	 */
	private void initViews(View rootView) {
		if (isViewDestroyed()) {
			return ;
		}
		ViewUtils.inject(this,
				rootView);
		loadView = (LoadView) this.rootView.findViewById(R.id.loadView);
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying from the error page restarts at page one as a full refresh.
				page = 1;
				loadNews(true);
			}
		});
		listView = (PullToRefreshListView) this.rootView
				.findViewById(R.id.img_listview);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		notifyCancel.setOnClickListener(this);
		listView.setOnScrollListener(this);
		// 初始化PullToRefresh
		PullToRefreshUtils.initPullToRefreshListView(getActivity(), listView);
		imgList = new ArrayList<ImgList>();
		adapter = new ImageListAdapter(imgList, getActivity());
		adapter.setLoadImage(true);
		listView.setAdapter(adapter);

	}

	private void initHeader() {
		// Inflated with a null parent and added as a list header, so it scrolls with the rows; the
		// inner header layout starts hidden.
		headerView = mainActivity.getLayoutInflater().inflate(R.layout.news_list_header, null);
		headerLayout = (RelativeLayout)headerView.findViewById(R.id.re_header);
		headerLayout.setVisibility(View.GONE);
		headNotifyLayout = (RelativeLayout)headerView.findViewById(R.id.head_notify_view);
		headerOffset = headNotifyLayout.getLayoutParams().height*-1;
		headNotifyText = (TextView)headerView.findViewById(R.id.head_notify_view_text);
		TextView fontTextView = (TextView)headerView.findViewById(android.R.id.text1);
		((ListView)listView.getRefreshableView()).addHeaderView(headerView);
		
	}

	public void setImageGoTop(ImageView goTopView) {
		this.goTopView = goTopView;
	}

	/**
	 * Animation loading failures are only logged, and the go-top helpers then skip animation
	 * because the fields stay null.
	 */
	private void startLoading() {
	    if (isViewDestroyed()) {
            return ;
        }
	    try {
	    	 showAnimation = AnimationUtils.loadAnimation(mainActivity,R.anim.listview_top_btn);
	    	hideAnimation = AnimationUtils.loadAnimation(mainActivity,R.anim.listview_top_hint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadView.showLoadPage();
		// Reads the cached page first; an empty cache falls through to a network refresh inside
		// loadFromCache.
		loadFromCache(0);
	}

	private void loadNews(final boolean refresh) {
		if (isViewDestroyed()) {
			return ;
		}
		// With an empty list the full loading page shows; otherwise only the host's progress bar
		// shows, and only while tab 0 is current.
		if (refresh && imgList.size() == 0) {
			showLoadState(2);
		} else if (mainActivity.getCurrentFragmentIndex() == 0) {
			mainActivity.refreshButton.setVisibility(View.INVISIBLE);
			mainActivity.progressBar.setVisibility(View.VISIBLE);
		}
		// Cleared in both callbacks; onScrollStateChanged won't start another page while it is
		// set.
		isLoading = true;
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("album", "cms_album_list");
		params.addBodyParameter("page", page);
		requestHelper.postByVolley(this, params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String data) {
				// 成功
				if (isViewDestroyed()) {
					return;
				}
				isLoading = false;
				// stateCode 1 replaces the list, 2 appends to it.
				if (refresh) {
					handleNewsResponse(false, data, 1);
				} else {
					handleNewsResponse(false, data, 2);
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				if (isViewDestroyed()) {
					return;
				}
				isLoading = false;
				if (refresh) {
					// On a network error the cached copy of the current page is shown instead,
					// with the same replace or append choice.
					loadFromCache(1);
				} else {
					loadFromCache(2);
				}

			}
		});

	}

	/**
	 * Parses the JSON into ImageBase and applies it only when error is 0 and the list is
	 * non-empty; such data is also written back to the cache file. Anything else, including a
	 * parse exception, goes to the failure branch.
	 */
	private void handleNewsResponse(boolean isDBCache, String data, int stateCode) {
	    if (isViewDestroyed()) {
            return ;
        }
		ImageBase result = null;
		try {
			result = JSONObject.parseObject(data, ImageBase.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && result.error == 0 && result.getData()!=null&&result.getData().getNewsLists()!=null&&result.getData().getNewsLists().size() != 0) {
			applyNewsData(stateCode, result.getData());
			saveCache(data);
			if (!isDBCache && stateCode == 1) {
				hasLoadedFirstPage = true;
			}
		} else {
			if (stateCode == 2) {
				// An append that brought nothing undoes the page++ made in onPullUpToRefresh, so
				// the next pull asks for the same page again.
				page--;
			}
			// With rows already shown, the list stays and a short no-network bar appears; with
			// none, the error page shows.
			if (imgList != null && imgList.size() != 0   ) {
				showNotifyBar(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
				showLoadState(3);
			} else{
				showLoadState(1);
		}
	}
	}

	/**
	 * stateCode 0 and 1 clear the list before adding, 2 appends, 3 clears, and 4 and 5 add the
	 * notice bar. Every state then normalizes the new items and adds them, so even codes 3 and 4
	 * end with the new page in the list.
	 */
	private void applyNewsData(int stateCode, ImageBaseBean bean) {
		if (imgList == null) {
			imgList = new ArrayList<ImgList>();
		}
		//获取广告配置
		if (bean!=null&&bean.getADConfig()!=null) {
			adConfig = bean.getADConfig();
		}
		List<ImgList> newsList = bean.getNewsLists();
		switch (stateCode) {
		case 0:// 初始化，获取第一页的数据
			imgList.clear();
			showLoadState(3);
			saveNewsToDb(newsList);
			// Runs before addAll, so the ad position base is the list size before this page; after
			// a clear it is 0.
			insertAds(newsList);
			break;

		case 1:// 点击重新加载，第一页重新加载数据
			imgList.clear();
			showLoadState(3);
			saveNewsToDb(newsList);
			insertAds(newsList);
			break;

		case 2:// 下啦加载更多，追加翻页数据
			showLoadState(3);
			saveNewsToDb(newsList);
			insertAds(newsList);
			break;

		case 3:// 清空数据
			imgList.clear();
			break;
		case 4:// 清空数据，显示离线数据提示
			imgList.clear();
			showNotifyBar(AppApplication.getApp().getString(R.string.forumfragment_offlindate));
			showLoadState(3);
			break;
		case 5:// 显示离线数据提示
			showLoadState(3);
			showNotifyBar(AppApplication.getApp().getString(R.string.forumfragment_offlindate));
			break;
		}
	    normalizeImages(newsList);
		// The adapter's list is changed in place here, so refreshAdapter has to follow for the
		// list to show it.
		this.imgList.addAll(newsList);
		refreshAdapter();
	}

	/**
	 * Passes the new page, the ad lists, the cycle count and the current list size to AdCache; the
	 * method's argument shadows the imgList field.
	 */
	private void insertAds(List<ImgList> imgList) {
		if (adConfig==null) {
			return;
		}
		int dataIndex = this.imgList==null?0:this.imgList.size();
		AdCache.insertImageAd(imgList, adConfig.getAdNewsList(), dataIndex, adConfig.getCircleNum(), adConfig.getCircleAdList());
	}


	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new ImageListAdapter(imgList, getActivity());
			adapter.setLoadImage(true);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		showLoadState(3);
	}

	private void normalizeImages(List<ImgList> news) {
		for (int i = 0; i < news.size(); i++) {
			ImgList n = news.get(i);
			// Items without image urls get a one-entry list holding "http", so every item ends
			// with at least one url; all items are set to type 1.
			if (n.getImgurls() == null || n.getImgurls().size() == 0) {
				List<String> urls = new ArrayList<String>();
				urls.add("http");
				n.setImgurls(urls);
				n.setType(1);
			} else {
				n.setType(1);
			}

		}
	}

	/**
	 * State 1 shows the error page, 2 the loading page, and any other value the content; states 1
	 * and 3 also end the pull-to-refresh animation.
	 */
	private void showLoadState(int state) {
	    if (isViewDestroyed()) {
            return ;
        }
		if (state == 1) {
			loadView.showErrorPage(getString(R.string.refresh_error2));
			if (mainActivity.getCurrentFragmentIndex() == 0) {
				mainActivity.refreshButton.setVisibility(View.VISIBLE);
				mainActivity.progressBar.setVisibility(View.INVISIBLE);
			}
			listView.onRefreshComplete();
		} else if (state == 2) {
			loadView.showLoadPage();
			if (mainActivity.getCurrentFragmentIndex() == 0) {
				mainActivity.progressBar.setVisibility(View.VISIBLE);
				mainActivity.refreshButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mainActivity.getCurrentFragmentIndex() == 0) {
				mainActivity.refreshButton.setVisibility(View.VISIBLE);
				mainActivity.progressBar.setVisibility(View.INVISIBLE);
			}
			listView.onRefreshComplete();
			loadView.showSuccess();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isViewDestroyed()) {
			return ;
		}
		// Position counts two rows ahead of the data, so position 3 maps to index 1; positions 0
		// and 1 clamp to index 0.
		int offset = position - 2;
		if (offset < 0) {
			offset = 0;
		}
		ImgList imgs = imgList.get(offset);
		// 点击更新提示项时刷新
		if (imgs.getType()==5) {
			flushData();
			return;
		}
			// Image type "0" opens the native album screen, "1" the web one, and any other value
			// downloads the item's game list.
			if (imgs.getImageType().equals("0")) {
				Intent intent = new Intent(getActivity(), ImagesDetail.class);
				intent.putExtra("imgList", imgList.get(offset));
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
			} else if(imgList.get(offset).getImageType().equals("1")) {
				Intent intent = new Intent(getActivity(), ImagesDetail_h5.class);
				intent.putExtra("imgList", imgList.get(offset));
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
			} else {
				// 下载游戏
				GameConfigManager.getInstance().downloadGame(mainActivity, imgs.getGameList());
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_net_biaoqing:// 重新加载
		    if (isViewDestroyed()) {
                return ;
            }
			page = 1;
			loadNews(true);
			break;
		case R.id.notify_view_cancel:// 网络错误，提示框取消
		    if (isViewDestroyed()) {
                return ;
            }
			hideNotify();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the bar and queues message 0, which hides it after 2 seconds.
	 */
	private void showNotifyBar(String msg) {
		notifyLayout.setVisibility(View.VISIBLE);
		notifyText.setText(msg);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void hideNotify() {
		if (notifyLayout != null) {
			notifyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseViews();
		System.gc();
	}

	/**
	 * Drops view references and list data; nulling rootView is what makes isViewDestroyed true, so
	 * pending callbacks return early. Only message 0 is removed from the handler before it is
	 * dropped.
	 */
	private void releaseViews() {
		listView = null;
		adapter = null;
		if (imgList != null) {
			imgList.clear();
			imgList = null;
		}
		page = 1;
		rootView = null;
		isLoading = false;
		notifyLayout = null;
		notifyText = null;
		notifyCancel = null;
		if (handler != null) {
			handler.removeMessages(0);
			handler = null;
		}
		loadView = null;
	}

	private boolean isViewDestroyed() {
		return rootView == null;
	}

	@Override
	public boolean handleMessage(Message msg) {
	    if (isViewDestroyed()) {
            return false;
        }
		switch (msg.what) {
		case 0:
			hideNotify();
			break;
		case 2:
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_nomoredate));
			listView.onRefreshComplete();
			break;
		case 3:
				if (notifyLayout!=null) {
					notifyLayout.setVisibility(View.GONE);
				}
			break;
		case 4:
			
			new HeaderScrollTask().execute();
			break;
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs only when no refresh is in progress; puts the list into its refreshing state, jumps to
	 * the top and hides the go-top button.
	 */
	public void flushData() {
	    if (isViewDestroyed()) {
            return ;
        }
		// 点击下拉刷新
		if (listView != null&&!listView.isRefreshing()) {
			listView.onRefreshComplete();
			listView.setRefreshing();
			((ListView) listView.getRefreshableView()).setSelection(0);
			hideGoTop();
		}

	}

	
	public void exchangeData() {
		
	    if (isViewDestroyed()) {
            return ;
        }
	    if (listView == null || listView.getRefreshableView() == null) {
            return;
        }
	    // Toggles: away from the top it jumps to the top, at the top it returns to the row saved
	    // at the last idle scroll.
	    if(((ListView)listView.getRefreshableView()).getFirstVisiblePosition() != 0){
	    	((ListView)listView.getRefreshableView()).setSelection(0);
	  }else{
		  ((ListView)listView.getRefreshableView()).setSelection(firstVisiblePosition);
	  }
		hideGoTop();
	}

	/**
	 * 返回到顶部
	 */
	public void scrollTop() {
	    if (isViewDestroyed()) {
            return ;
        }
	    if (listView == null || listView.getRefreshableView() == null) {
            return;
        }
		// Jumping to row min(count, 5) first means the smooth scroll covers at most five rows;
		// from row 40 it jumps to row 5, then animates to 0.
		if (((ListView) listView.getRefreshableView()).getFirstVisiblePosition() > 5) {
			((ListView) listView.getRefreshableView()).setSelection(Math
					.min(adapter.getCount(), 5));
		}
		((ListView) listView.getRefreshableView()).smoothScrollToPosition(0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
	    if (isViewDestroyed()) {
            return ;
        }
		// Incremental updates are used only after a network page-one load and with the preference
		// on; otherwise page one is reloaded as a full refresh.
		if (hasLoadedFirstPage && isAutoRefreshEnabled) {
			loadUpdates();
		} else{
			page = 1;
			loadNews(true);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
	    if (isViewDestroyed()) {
            return ;
        }
		// Above page 100 no request is made; message 2 after one second reports no more data. page
		// is not stepped back here.
		page++;
		if (page > 100) {
			handler.sendEmptyMessageDelayed(2, 1000);
			return;
		}
		loadNews(false);
	}

	/**
	 * Fetches the update list through a fresh client with the delayed post; on an error or an
	 * empty result only the header notice is shown and the current rows stay.
	 */
	private void loadUpdates() {
		if (isViewDestroyed()) {
			return ;
		}
		if (mainActivity.getCurrentFragmentIndex() == 0) {
			mainActivity.refreshButton.setVisibility(View.INVISIBLE);
			mainActivity.progressBar.setVisibility(View.VISIBLE);
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("album", "cms_update_list");
		new HttpClient2().postByVolleyDelay(this, params,
				new HttpResponseHandler() {
					@Override
					public void onError(HttpException error, String msg) {
					    if (isViewDestroyed()) {
                            return ;
                        }
						showNotify(AppApplication.getApp().getString(R.string.newsfragment_nonetwork));
						showLoadState(3);
					}

					@Override
					public void onSuccess(String data) {
					    if (isViewDestroyed()) {
                            return ;
                        }
						ImageBase result = null;
						try {
							result = JSONObject.parseObject(data, ImageBase.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result != null && result.error == 0 && result.getData()!=null && result.getData().getNewsLists()!=null&&!result.getData().getNewsLists().isEmpty()) {
							mergeUpdates(result.getData().getNewsLists());
						} else {
							showNotify("服务器错误");
						}
						showLoadState(3);
					}
				});
	}

	/**
	 * GreenDaoManager passes back the items it selects from the update list; those are placed in
	 * front of the list behind a type-5 marker row that flushData triggers when tapped.
	 */
	private void mergeUpdates(final List<ImgList> newsList) {
		GreenDaoManager.getInstance().hasLoadImgs(
				mainActivity, newsList, new GreenDaoManager.QueryDBCallBack3() {
					@Override
					public void onSuccess(List<ImgList> news) {
					    if (isViewDestroyed()) {
                            return ;
                        }
						if (news != null && news.size() != 0) {
							// An existing marker found among the first 20 rows is moved to the
							// front instead of adding another; one further down is left and no new
							// marker is added.
							if (hasUpdateItem) {
								for (int i = 0; i < imgList.size() && i < 20; i++) {
									if (imgList.get(i).getType() == 5) {
										ImgList tmp = imgList.remove(i);
										imgList.add(0, tmp);
										hasUpdateItem = true;
										break;
									}
								}
							} else {
								ImgList update = new ImgList();
								update.setType(5);
								imgList.add(0, update);
								hasUpdateItem = true;
							}
							if (headerLayout!=null&&headerLayout.getVisibility() != View.GONE) {
								headNotifyLayout.setVisibility(View.VISIBLE);
								headerLayout.setVisibility(View.GONE);
							}
							if (news.size()!=0) {
								// The new items go in ahead of the marker, so it ends up just
								// below them.
								imgList.addAll(0, news);
							} else if (imgList.get(0).getType() == 5) {
								imgList.remove(0);
							}
							// Caps the list at 100 rows, e.g. 130 rows lose the last 30.
							if (imgList.size()>100) {
								while (100 < imgList.size()) {
									imgList.remove(100);
								}
							}
							refreshAdapter();
							showNotify("已为您推荐" + news.size() + "条更新");
							// Records the ids of the merged items through saveNewsToDb.
							saveNewsToDb(news);
						} else { // 没有新消息
							showNotify("暂无最新数据，请稍后再试");
							refreshAdapter();
						}
					}
				});
	}

	/**
	 * Stores only each item's id, converted by StringUtils.toInt, as a NewsEntity; the loop
	 * variable shadows the imgList field.
	 */
	private void saveNewsToDb(List<ImgList> newsList) {
		List<NewsEntity> list = new ArrayList<NewsEntity>();
		for (ImgList imgList : newsList) {
			NewsEntity entity = new NewsEntity();
			entity.setId(StringUtils.toInt(imgList.getId()));
			list.add(entity);
		}
		GreenDaoManager.getInstance().saveNewsList(mainActivity, list, false);
	}

	/**
	 * Shows a message in the list header, stops the host's progress bar, and schedules message 4
	 * to slide the header away after 2 seconds. An empty message just hides the notice.
	 */
	private void showNotify(String msg) {
		if (headerView == null) {
			return;
		}
		
		if (mainActivity.getCurrentFragmentIndex() == 0) {
			mainActivity.refreshButton.setVisibility(View.VISIBLE);
			mainActivity.progressBar.setVisibility(View.INVISIBLE);
		}
		headerView.setPadding(0, 0, 0, 0);
		if (!TextUtils.isEmpty(msg)) {
			headNotifyText.setText(msg);
			headNotifyText.setVisibility(View.VISIBLE);
			headNotifyText.clearAnimation();
			Animation notifyAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.listview_notify_show);
			headNotifyText.setAnimation(notifyAnim);
			headNotifyText.startAnimation(notifyAnim);
			headNotifyLayout.setVisibility(View.VISIBLE);
			
			// 尝试刷新倒计时
			if (handler.hasMessages(4)) {
				// 刷新倒计时
				handler.removeMessages(4);
				// A newer message restarts the 2-second timer, so the header slides away 2 seconds
				// after the last notice; this path returns before onRefreshComplete.
				handler.sendEmptyMessageDelayed(4, 2000);
				return;
			} else {
				handler.sendEmptyMessageDelayed(4, 2000);
			}
		} else {
			headNotifyLayout.setVisibility(View.GONE);
		}
		
		listView.onRefreshComplete();
	}

	/**
	 * Moves the header's top padding from 0 towards headerOffset in 2 px steps, about 3 ms apart,
	 * off the main thread. With headerOffset -40 it publishes -2 to -38, then the final -40 is
	 * applied on completion; the header view is checked for null because the view may be released
	 * meanwhile.
	 */
	class HeaderScrollTask extends AsyncTask<Void,Integer,Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			int paddingOffset = 0;
			while (true) {
				paddingOffset -= 2;
				if (paddingOffset <= headerOffset) {
					break;
				}
				publishProgress(paddingOffset);
				sleepQuietly(3);
			}
			return headerOffset;
		}

		@Override
		protected void onPostExecute(Integer result) {
			applyPadding(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updatePadding(values);
		}
		
		protected void updatePadding(Integer... values) {
			if (headerView != null) {
				headerView.setPadding(0, values[0], 0, 0);
			}
		}
		
		protected void applyPadding(Integer values) {
			if (headerView != null) {
				headerView.setPadding(0, values, 0, 0);
			}
		}
		
	}
	
	/**
	 * An interrupt is only logged and the step is simply shortened.
	 */
	private void sleepQuietly(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On idle the visible range is recorded, then either the next page starts when the end was
		// reached or, after a fast scroll, the images of the visible rows are loaded.
		if (scrollState == SCROLL_STATE_IDLE) {
		    if (isViewDestroyed()) {
                return ;
            }
			firstVisiblePosition = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
            lastVisiblePosition = ((ListView) listView.getRefreshableView()).getLastVisiblePosition();
			if (canLoadMore && !listView.isRefreshing() && !isLoading) {
				canLoadMore = false;
				listView.showFootView();
				onPullUpToRefresh(listView);
			} else if (adapter.isFastScroll()) {
				adapter.setFastScroll(false);
				loadVisibleImages();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	    if (isViewDestroyed()) {
            return ;
        }
		// The end counts as reached one row early, e.g. first 10, 8 visible, 19 total gives 18 >=
		// 18, so canLoadMore is true.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            this.canLoadMore = true;
        } else {
            this.canLoadMore = false;
        }
		
		if (firstVisibleItem != lastScrollFirstPosition) {
			long now = System.currentTimeMillis();
			// Two changes of the first row within 200 ms flag the adapter as fast scrolling;
			// onScrollStateChanged clears the flag when scrolling stops.
			if (!adapter.isFastScroll() && (now - lastScrollTime) <= 200) {
				adapter.setFastScroll(true);
			}
			lastScrollFirstPosition = firstVisibleItem;
			lastScrollTime = now;
			// Rows 1 to 5 hide the button, and row 0 leaves it as it is.
			if (firstVisibleItem > prefetchThreshold) {
				showGoTop();
			} else if (firstVisibleItem > 0) {
				hideGoTop();
			}
		}
	}

	private void showGoTop() {
	    if (isViewDestroyed()) {
            return ;
        }
		// Only a change of visibility plays the animation, so repeated calls while shown do
		// nothing.
		if (goTopView != null && goTopView.getVisibility() != View.VISIBLE) {
			goTopView.setVisibility(View.VISIBLE);
			if (showAnimation != null) {
				goTopView.setAnimation(showAnimation);
				goTopView.startAnimation(showAnimation);
			}
		}
	}

	private void hideGoTop() {
	    if (isViewDestroyed()) {
            return ;
        }
		if (goTopView != null && goTopView.getVisibility() == View.VISIBLE) {
			if (hideAnimation != null) {
				goTopView.setAnimation(hideAnimation);
				goTopView.startAnimation(hideAnimation);
			}
			goTopView.setVisibility(View.GONE);
		}
	}
	
	private void loadVisibleImages() {
	    if (isViewDestroyed()) {
            return ;
        }
	    // Walks rows from two above the first visible one up to before the last visible one, e.g.
	    // first 7 and last 15 give rows 5 to 14, bounded by the adapter count.
	    int count = Math.min(adapter.getCount(), lastVisiblePosition);
        for (int i = Math.max(firstVisiblePosition - 2, 0); i < count; i++) {
            final List<String> urls = ((ImgList) adapter.getItem(i)).getImgurls();
           
            if (urls != null && urls.size() != 0) {
                for (int j=0; j<urls.size(); j++) {
                    // Finds the view whose tag equals the url; rows off screen give null and are
                    // skipped.
                    ImageView img = (ImageView) listView.findViewWithTag(urls.get(j));
                    if (img != null) {
                        adapter.loadBigImage(img, urls.get(j));
                    }
                }
            }
        }
	}

	/**
	 * Writes the raw response on a background thread to the file for ApiUrls.getNewsList(7, page),
	 * using page as it is when the thread runs.
	 */
	private void saveCache(final String result) {
		if (result == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
			    if (isViewDestroyed()) {
                    return ;
                }
				AppFileUtils.string2File(result,
						AppFileUtils.getOffFileByUrl(ApiUrls.getNewsList(
								7, page)));
			}
		}.start();
	}

	/**
	 * what 0 is the first load, 1 a failed refresh and 2 a failed append; it reads the file for
	 * the current page synchronously on the calling thread.
	 */
	private void loadFromCache(final int what) {
	    if (isViewDestroyed()) {
            return ;
        }
		final String result = AppFileUtils
				.file2String(
						AppFileUtils
								.getOffFileByUrl(ApiUrls.getNewsList(
										7, page)), "utf-8");
		if (TextUtils.isEmpty(result)) {
			// With no cache the first load goes to the network; a failed append also undoes
			// page++.
			if (what==0) {
				loadNews(true);
			} else {
			if (what == 2) {
				page--;
			}
			if (	imgList!=null&&imgList.size()!=0) {
				showNotifyBar(AppApplication.getApp().getString(
						R.string.newsfragment_nonetwork));
				showLoadState(3);
			} else {
				showLoadState(1);
			}
			}
		} else {
			// Cached data goes through the same parse and apply path, with isDBCache true so
			// hasLoadedFirstPage stays unchanged.
			handleNewsResponse(true, result, what);
			if (what == 0) {
				flushData();
			} else {
				showNotifyBar(AppApplication.getApp().getString(
						R.string.newsfragment_nonetwork));
				showLoadState(3);
			}
		}
	
	}


	
	 /**
	  * Called from outside to start loading; before the view exists it only marks the load for
	  * onCreateView, and later it starts only while the load view is still visible.
	  */
	 public void loadData1() {
	    
	        if (rootView == null) {
	            needsReload = false;
	        } else if (needsReload) {
	            if (loadView != null && loadView.getVisibility() == View.VISIBLE) {
	                 startLoading();
	            }
	        }
	 }

}
