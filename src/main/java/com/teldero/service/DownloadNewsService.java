/*
 * Downloads content for offline reading while a client stays bound. A background thread queues two
 * list pages for each default channel and two gallery list pages, and each finished request feeds
 * the next stage: news lists lead to article content posts and picture URLs, and gallery lists
 * lead to gallery detail requests and gallery image URLs. All stages share the URL queues and
 * counters below, which cap concurrency at three list and detail downloads, one content post and
 * three image loads. Image preloading starts once pendingRequests drops to zero, with article
 * pictures first and gallery images after. Unbinding or rebinding advances the session, so late
 * callbacks from earlier requests do nothing.
 */
package com.teldero.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.bean.ChannelManage;
import com.teldero.bean.ImageBase;
import com.teldero.bean.ImageBaseBean;
import com.teldero.bean.ImageBean;
import com.teldero.bean.ImageDetailBean;
import com.teldero.bean.NewsContentBase;
import com.teldero.bean.NewsList;
import com.teldero.bean.NewsListEntity;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.d.DbDataStore;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定后从网络下载各栏目的新闻列表、新闻内容、图集及图片并缓存到本地，解绑后停止下载。
 */
@SuppressWarnings("unused")
public class DownloadNewsService extends Service {

	/**
	 * Article content posts in flight; loadNewsContent starts a new one only while this is 0.
	 */
	private int pendingContentPosts;
	/**
	 * Created on first use by getHttpUtils and reused for every list and detail GET.
	 */
	private HttpUtils httpUtils;
	/**
	 * Raised once per image load started; new loads start only below 3. Callbacks cut it to 2 once
	 * it reaches 3, and reset it to 0 when a queue runs dry, so it gates new loads rather than
	 * counting finished ones exactly.
	 */
	private int activeImageLoads;
	/**
	 * Requests sent but not yet answered in this session, kept by beginRequest and endRequest;
	 * image preloading waits for this to reach 0.
	 */
	private int pendingRequests;

	/**
	 * Article picture URLs waiting for preloadImage, fed from list entries and gallery details.
	 */
	private ArrayList<String> pendingPicUrls = new ArrayList<String>();
	/**
	 * Gallery image URLs from gallery lists, loaded only after the article pictures.
	 */
	private ArrayList<String> pendingGalleryUrls = new ArrayList<String>();
	/**
	 * One cap of 3 shared by news list GETs and gallery detail GETs together.
	 */
	private int activeDownloads;
	/**
	 * Article ids, not URLs, waiting for a content post.
	 */
	private ArrayList<String> newsDetailUrls = new ArrayList<String>();
	/**
	 * Gallery detail URLs waiting for a free download slot.
	 */
	private ArrayList<String> imageDetailUrls = new ArrayList<String>();
	/**
	 * News list URLs queued by the start-up thread; loadNewsList removes a URL when it sends it,
	 * so what remains is still waiting for a slot.
	 */
	private ArrayList<String> newsListUrls = new ArrayList<String>();
	private DisplayImageOptions imageOptions;
	private boolean unbound;
	/**
	 * Advanced by resetState; callbacks from an earlier bind see a different value and are dropped.
	 */
	private int session;

	/** A callback of a request made in the given session is dropped once unbound or rebound. */
	private boolean isStale(int requestSession) {
		return unbound || requestSession != session;
	}


	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public IBinder onBind(Intent intent) {
		// resetState runs before the thread starts, so the queues begin empty and every request
		// the thread makes captures the new session number.
		resetState();
		new Thread() {

			public void run() {
				// 遍历新闻栏目，逐个获取其对应的新闻列表
				for (int i = 0; i < ChannelManage.defaultUserChannels.size(); i++) {
					// Each URL is queued before loadNewsList tries it, so when all three slots are
					// busy it stays in newsListUrls for a later callback to start; with 3
					// channels, six pages are queued, three start and three wait.
					newsListUrls.add(ApiUrls.getNewsList(
							ChannelManage.defaultUserChannels.get(i).getId(),
							0));
					loadNewsList(ApiUrls.getNewsList(ChannelManage.defaultUserChannels
							.get(i).getId(), 0));
					newsListUrls.add(ApiUrls.getNewsList(
							ChannelManage.defaultUserChannels.get(i).getId(),
							1));
					loadNewsList(ApiUrls.getNewsList(ChannelManage.defaultUserChannels
							.get(i).getId(), 1));
				}
				// 下载图集列表

				loadImageList(ApiUrls.getNewsList(7, 1));
				// Like the first gallery page, this one is sent at once, because loadImageList has
				// no slot check.
				loadImageList(ApiUrls.getNewsList(7, 2));
			}

		}.start();

		return new LocalBinder();// 用此Binder创建一个IBinder
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		// Same start-up as onBind; it is reached because onUnbind returns true.
		resetState();
		new Thread() {

			public void run() {
				// 遍历新闻栏目，逐个获取其对应的新闻列表
				for (int i = 0; i < ChannelManage.defaultUserChannels.size(); i++) {
					newsListUrls.add(ApiUrls.getNewsList(
							ChannelManage.defaultUserChannels.get(i).getId(),
							0));
					loadNewsList(ApiUrls.getNewsList(ChannelManage.defaultUserChannels
							.get(i).getId(), 0));
					newsListUrls.add(ApiUrls.getNewsList(
							ChannelManage.defaultUserChannels.get(i).getId(),
							1));
					loadNewsList(ApiUrls.getNewsList(ChannelManage.defaultUserChannels
							.get(i).getId(), 1));
				}
				// 下载图集列表

				loadImageList(ApiUrls.getNewsList(7, 1));
				loadImageList(ApiUrls.getNewsList(7, 2));
			}

		}.start();
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Stops new requests from starting and makes isStale drop all pending callbacks; requests
		// already sent are not cancelled here.
		unbound = true;
		// Returning true makes Android call onRebind instead of onBind when a client binds again,
		// which restarts the download.
		return true;
	}

	/**
	 * Images still waiting to load, counting both article pictures and gallery images; the count
	 * falls as preloads take URLs off the lists.
	 */
	public int getCurrentCount() {
		return pendingPicUrls.size() + pendingGalleryUrls.size();
	}

	// 加载新闻列表
	private void loadNewsList(final String url) {
		// The session is read before any check so the callbacks can later compare it with the
		// current one.
		final int requestSession = session;
		if (unbound)
			return;

		// At the shared cap, the URL stays in newsListUrls for a later callback to start.
		if (activeDownloads >= 3) {
			return;
		}

		activeDownloads++;
		beginRequest();
		// Taking the URL off the queue marks it as started, so the retry loops in callbacks do not
		// send it twice.
		newsListUrls.remove(url);
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						if (isStale(requestSession)) {
							return;
						}

						endRequest();
						activeDownloads--;
						// After a failure, the freed slot goes to queued lists, up to the cap.
						for (int i = 0; i < newsListUrls.size()
								&& activeDownloads < 3; i++) {
							loadNewsList(newsListUrls.get(i));
						}
						if (pendingPicUrls.size() != 1) {

							for (int i = 0; i < pendingPicUrls.size()
									&& pendingRequests <= 0
									&& activeImageLoads < 3; i++) {
								preloadImage(pendingPicUrls.get(i));
							}

						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {

						if (isStale(requestSession)) {
							return;
						}

						endRequest();
						NewsList newsList = null;
						try {
							// The list answer holds the list under data, as saveNewsList stores it.
							NewsListEntity newsListEntity = JSONObject.parseObject(result.result,
									NewsListEntity.class);
							newsList = newsListEntity.noError() ? newsListEntity.getData() : null;
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The wrapper's noError and the inner error code must both pass; a parse
						// failure leaves newsList null and sends control to the image branch.
						if (newsList != null && newsList.getError() == 0
								&& newsList.getNewsLists() != null) {
							// The list is written to the offline file for its URL before its
							// entries are followed.
							saveNewsList(newsList, url);
							// Each entry queues its article id and its pictures. Only one
							// loadNewsContent call can start a post, so the other ids wait in
							// newsDetailUrls under the one-post cap.
							for (int i = 0; i < newsList.getNewsLists().size(); i++) {
								newsDetailUrls.add(newsList.getNewsLists()
										.get(i).getId() + "");
								loadNewsContent(newsList.getNewsLists().get(i)
										.getId()
										+ "");
								pendingPicUrls.addAll(newsList.getNewsLists()
										.get(i).getPicList());
							}
							// Focus entries are handled the same way, but a list may have none.
							if (newsList.getFocusLists() != null) {
								for (int i = 0; i < newsList.getFocusLists()
										.size(); i++) {
									newsDetailUrls
											.add(newsList
													.getFocusLists().get(i)
													.getId()
													+ "");
									loadNewsContent(newsList
													.getFocusLists().get(i)
													.getId()
													+ "");
									pendingPicUrls.addAll(newsList
											.getFocusLists().get(i).getPicList());
								}
							}
						} else {

							// With nothing to follow, this may be the last request, so picture
							// preloading is tried if no request is pending.
							for (int i = 0; i < pendingPicUrls.size()
									&& pendingRequests <= 0
									&& activeImageLoads < 3; i++) {
								preloadImage(pendingPicUrls.get(i));
							}

						}
						// The slot is freed only after processing. The loop then tries every
						// queued list, and loadNewsList refuses each one once 3 are active.
						activeDownloads--;
						for (int i = 0; i < newsListUrls.size(); i++) {
							loadNewsList(newsListUrls.get(i));
						}
					}

				});

	}

	private void loadImageList(final String url) {

		final int requestSession = session;
		if (unbound) {
			return;
		}
		// Gallery list requests count as pending but take no download slot.
		beginRequest();
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						if (isStale(requestSession)) {
							return;
						}
						endRequest();

						// Gallery images are tried only when no request is pending.
						// activeImageLoads is reset first so up to 3 can start, and the loop stops
						// at the first refusal.
						if (pendingRequests <= 0) {
							activeImageLoads = 0;
							for (int i = 0; i < pendingGalleryUrls.size(); i++) {
								if (!preloadGalleryImage(pendingGalleryUrls
										.get(i))) {
									break;
								}

							}
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (isStale(requestSession)) {
							return;
						}
						endRequest();
						ImageBean imageBean = null;
						try {
							imageBean = JSONObject.parseObject(result.result,
									ImageBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Success requires the error string to equal "0", unlike the int checks
						// used for news lists.
						if (imageBean != null
								&& imageBean.getError().equals("0")) {
							for (int i = 0; i < imageBean.getImglist().size(); i++) {
								// Each gallery is queued by a detail URL made of picArcUrl plus
								// its id, and loadImageDetail starts it at once if a slot is free.
								imageDetailUrls.add(ApiUrls.picArcUrl
										+ imageBean.getImglist().get(i).getId());
								loadImageDetail(ApiUrls.picArcUrl
										+ imageBean.getImglist().get(i).getId());
							}
							saveImageList(imageBean, url);
							for (int i = 0; i < imageBean.getImglist().size(); i++) {
								List<String> gImgList = imageBean.getImglist()
										.get(i).getImgurls();
								// Every image URL is queued. It is loaded straight away only when
								// no request is pending; otherwise it waits for a later drain of
								// pendingGalleryUrls.
								for (int j = 0; j < gImgList.size(); j++) {
									pendingGalleryUrls.add(gImgList.get(j));
									if (pendingRequests <= 0) {
										preloadGalleryImage(gImgList.get(j));
									}
								}
							}

						} else {
							// On a bad gallery list, article pictures get their turn if nothing
							// else is outstanding.
							if (pendingRequests <= 0) {

								for (int i = 0; i < pendingPicUrls.size()
										&& pendingRequests <= 0
										&& activeImageLoads < 3; i++) {
									preloadImage(pendingPicUrls.get(i));
								}

							}

						}
					}

				});

	}

	private void loadNewsContent(final String url) {
		final int requestSession = session;
		if (unbound) {
			return;
		}
		// Only one content post runs at a time; other ids stay in newsDetailUrls.
		if (pendingContentPosts >= 1) {
			return;
		}
		beginRequest();
		// The url parameter holds an article id, which is taken off the queue here and sent as the
		// aid field.
		newsDetailUrls.remove(url);
		ApiRequestParams requestParams = new ApiRequestParams();
		requestParams.addPublicParameter("article", "cms_article");// 拼接公共参数。
		requestParams.addBodyParameter("aid", url);
		new HttpClient2().post(requestParams, new HttpResponseHandler() {

			@Override
			public void onError(HttpException e, String msg) {
				if (isStale(requestSession)) {
					return;
				}

				endRequest();
				// This post has finished, so its slot is freed.
				pendingContentPosts--;

				// Once no ids remain, pictures are preloaded; otherwise gallery details waiting
				// for slots and the remaining ids are retried.
				if (newsDetailUrls.size() == 0) {
					for (int i = 0; i < pendingPicUrls.size()
							&& pendingRequests <= 0 && activeImageLoads < 3; i++) {
						preloadImage(pendingPicUrls.get(i));
					}
				} else {
					for (int i = 0; i < imageDetailUrls.size()
							&& activeDownloads < 3; i++) {
						loadImageDetail(imageDetailUrls.get(i));
					}

					for (int i = 0; i < newsDetailUrls.size(); i++) {
						loadNewsContent(newsDetailUrls.get(i));
					}
				}

			}

			@Override
			public void onSuccess(String content) {
				if (isStale(requestSession)) {
					return;
				}
				endRequest();
				pendingContentPosts--;
				// The next queued article is started before this response is parsed, so posts run
				// back to back.
				for (int i = 0; i < newsDetailUrls.size(); i++) {
					loadNewsContent(newsDetailUrls.get(i));
				}
				NewsContentBase newsContentBase = null;
				try {
					newsContentBase = JSONObject.parseObject(content,
							NewsContentBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Kept where the video detail reads an article when its own request fails.
				if (newsContentBase != null && newsContentBase.noError()) {
					AppFileUtils.string2File(JSONObject.toJSONString(newsContentBase),
							AppFileUtils.getOffFileByUrl(ApiUrls.getNewsList(StringUtils.toInt(url, 0), 1)));
				}
				// Same hand-off as in onError, except that queued ids were already retried above.
				if (newsDetailUrls.size() == 0) {
					for (int i = 0; i < pendingPicUrls.size()
							&& pendingRequests <= 0 && activeImageLoads < 3; i++) {
						preloadImage(pendingPicUrls.get(i));
					}

				} else {

					for (int i = 0; i < imageDetailUrls.size()
							&& activeDownloads < 3; i++) {
						loadImageDetail(imageDetailUrls.get(i));
					}

				}
			}

		});
		// The counter is raised after the post is handed to HttpClient2, and each callback lowers
		// it.
		pendingContentPosts++;

	}

	private void loadImageDetail(final String url) {

		final int requestSession = session;
		if (unbound) {
			return;
		}

		// Shares the cap with loadNewsList, so list and detail downloads together stay at 3.
		if (activeDownloads >= 3) {
			return;
		}

		beginRequest();

		activeDownloads++;
		imageDetailUrls.remove(url);
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						if (isStale(requestSession)) {
							return;
						}

						endRequest();
						activeDownloads--;
						for (int i = 0; i < imageDetailUrls.size()
								&& activeDownloads < 3; i++) {
							loadImageDetail(imageDetailUrls.get(i));
						}

						if (pendingRequests <= 0) {

							for (int i = 0; i < pendingPicUrls.size()
									&& pendingRequests <= 0
									&& activeImageLoads < 3; i++) {
								preloadImage(pendingPicUrls.get(i));
							}

						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {

						if (isStale(requestSession)) {
							return;
						}

						endRequest();
						activeDownloads--;

						ImageDetailBean imageDetailBean = null;
						try {
							imageDetailBean = JSONObject.parseObject(
									result.result, ImageDetailBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A parsed detail is stored in the database, and its image URLs join the
						// article picture queue.
						if (imageDetailBean != null) {
							saveImageDetail(imageDetailBean, url);
							for (int i = 0; i < imageDetailBean.getImgurls()
									.size(); i++) {
								pendingPicUrls.add(imageDetailBean.getImgurls()
										.get(i));
							}
						}
						// The freed slot goes to the next queued gallery details.
						for (int i = 0; i < imageDetailUrls.size()
								&& activeDownloads < 3; i++) {
							loadImageDetail(imageDetailUrls.get(i));
						}
						
						
						// Pictures start only after every outstanding request has answered.
						if (pendingRequests <= 0) {

							for (int i = 0; i < pendingPicUrls.size()
									&& pendingRequests <= 0
									&& activeImageLoads < 3; i++) {
								
								preloadImage(pendingPicUrls.get(i));

								
							}

						}

					}
				});

	}

	private void preloadImage(final String url) {
		final int requestSession = session;
		if (unbound) {
			return;
		}

		// The flag is set as soon as any preload is tried; resetState sets it back to false.
		AppConstants.isImageLoading = true;
		// remove returns false when another call has already taken the URL, so each queued entry
		// is loaded at most once; a URL queued twice is loaded once per copy.
		if (pendingPicUrls.remove(url)) {
			ImageLoader.getInstance().loadImage(url,
					DisplayOptions.getImageListOptions(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

							if (isStale(requestSession)) {
								return;
							}

							// When article pictures run out, work moves to gallery images, and the
							// counter is reset so up to 3 can start.
							if (pendingPicUrls.size() <= 0) {

								activeImageLoads = 0;
								for (int i = 0; i < pendingGalleryUrls.size(); i++) {
									if (!preloadGalleryImage(pendingGalleryUrls
											.get(i))) {
										break;
									}

								}
								return;
							}

							// Cuts the count to 2 once it has reached 3 and leaves it alone below
							// 3; for example, 4 drops to 3 and then 2, the loop stops, and one
							// more image can start below.
							for (int i = activeImageLoads; i >= 3; i--) {
								activeImageLoads--;
							}

							for (int i = 0; i < pendingPicUrls.size()
									&& activeImageLoads < 3; i++) {
								preloadImage(pendingPicUrls.get(i));
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							if (isStale(requestSession)) {
								return;
							}
							// Same rule as onLoadingComplete, so a failed image still lets the
							// queue move on.
							if (pendingPicUrls.size() <= 0) {

								activeImageLoads = 0;
								for (int i = 0; i < pendingGalleryUrls.size(); i++) {
									if (!preloadGalleryImage(pendingGalleryUrls
											.get(i))) {
										break;
									}

								}
								return;
							}

							for (int i = activeImageLoads; i >= 3; i--) {
								activeImageLoads--;
							}

							for (int i = 0; i < pendingPicUrls.size()
									&& activeImageLoads < 3; i++) {
								preloadImage(pendingPicUrls.get(i));
							}
						}

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}
					});

			// Counted only when the URL was actually taken off the queue.
			activeImageLoads++;
		}

	}

	/**
	 * Returns false without loading when unbound, while requests are pending, or at 3 active
	 * loads, so callers' loops stop at the first refusal; true means the URL left the queue and a
	 * load began.
	 */
	private boolean preloadGalleryImage(final String url) {
		final int requestSession = session;
		if (unbound) {
			return false;
		}

		if (pendingRequests > 0) {
			return false;
		}

		if (activeImageLoads >= 3) {
			return false;
		}

		pendingGalleryUrls.remove(url);
		AppConstants.isImageLoading = true;
		ImageLoader.getInstance().loadImage(url,
				DisplayOptions.getImageListOptions(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						if (isStale(requestSession)) {
							return;
						}
						// Nothing more to start once the gallery images run out.
						if (pendingGalleryUrls.size() == 0) {
							return;
						}
						// Same cut to 2 as in preloadImage.
						for (int i = activeImageLoads; i >= 3; i--) {
							activeImageLoads--;
						}

						for (int i = 0; i < pendingGalleryUrls.size(); i++) {
							if (!preloadGalleryImage(pendingGalleryUrls.get(i))) {
								break;
							}
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						if (isStale(requestSession)) {
							return;
						}

						if (pendingGalleryUrls.size() == 0) {
							return;
						}

						for (int i = activeImageLoads; i >= 3; i--) {
							activeImageLoads--;
						}

						for (int i = 0; i < pendingGalleryUrls.size(); i++) {
							if (!preloadGalleryImage(pendingGalleryUrls.get(i))) {
								break;
							}

						}
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}
				});
		activeImageLoads++;
		return true;

	}

	private void beginRequest() {
		pendingRequests++;
	}

	private void endRequest() {
		pendingRequests--;

	}

	private void initImageOptions() {
		imageOptions = DisplayOptions.getImageListOptions();
	}

	/**
	 * Wraps the list with error 0 so the offline file has the same shape as a successful answer
	 * parsed through NewsListEntity.
	 */
	private void saveNewsList(NewsList newsList, String url) {
		NewsListEntity newsListEntity = new NewsListEntity();

		newsListEntity.error = 0;

		newsListEntity.setData(newsList);

		AppFileUtils.string2File(
				JSONObject.toJSONString(newsListEntity),
				AppFileUtils.getOffFileByUrl(url));
	}

	/**
	 * Re-wraps the gallery items as newsLists data with error 0 before writing them to the URL's
	 * offline file.
	 */
	private void saveImageList(ImageBean imageBean, String url) {
		ImageBase imageBase = new ImageBase();
		imageBase.error = 0;

		ImageBaseBean imageBaseBean = new ImageBaseBean();
		imageBaseBean.setNewsLists(imageBean.getImglist());

		imageBase.setData(imageBaseBean);
		AppFileUtils.string2File(JSONObject.toJSONString(imageBase),
				AppFileUtils.getOffFileByUrl(url));

	}

	private void saveImageDetail(ImageDetailBean imageDetailBean, String url) {

		DbDataStore<ImageDetailBean> store = new DbDataStore<ImageDetailBean>(
				ImageDetailBean.class);
		List<ImageDetailBean> imageDetailBeans = new ArrayList<ImageDetailBean>();
		imageDetailBeans.add(imageDetailBean);
		// The id is the text after "&id=" in the detail URL, so "...&id=35" gives "35"; a URL
		// without "&id=" makes substring throw.
		imageDetailBean.setId(url.substring(url.indexOf("&id=")).substring(4));
		store.saveData(imageDetailBeans);

	}

	private HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			/* 设置读取超时10秒 */
			httpUtils.configSoTimeout(10 * 1000);
		}
		return httpUtils;
	}

	private void resetState() {

		AppConstants.isOfflineDownloading = true;
		initImageOptions();

		AppConstants.isImageLoading = false;
		// A new session number makes callbacks from the previous bind fail isStale.
		session++;
		unbound = false;
		pendingPicUrls.clear();

		pendingPicUrls.add("");
		pendingGalleryUrls.clear();
		imageDetailUrls.clear();
		pendingContentPosts = 0;
		pendingRequests = 0;

		newsDetailUrls.clear();
		activeDownloads = 0;

		newsListUrls.clear();
		activeImageLoads = 0;

	}



	public class LocalBinder extends Binder {
		/**
		 * Bound clients use this to reach the service, for example to read getCurrentCount.
		 */
		public DownloadNewsService getSeceiver() {
			return DownloadNewsService.this;
		}
	}

}
