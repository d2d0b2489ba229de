/*
 * Downloads news for offline reading, channel by channel through ChannelManage.defaultUserChannels
 * in list order. For each channel it requests list pages 0 and 1, writes each response to a file
 * keyed by its list URL, keeps entries whose attribute is "is_news", then fetches every article
 * one at a time; a channel whose name matches the gallery literal instead fetches album details
 * and their images. Each step starts the next from its HTTP callback or a worker thread, and when
 * a channel's items are done channelIndex is incremented and the next channel begins. Every step
 * checks the running flag, and onDestroy clears it and saves the position to preferences so a
 * "state_goon" start can resume.
 */
package com.teldero.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.bean.ChannelManage;
import com.teldero.bean.ImageBase;
import com.teldero.bean.ImageDetailBase;
import com.teldero.bean.ImageDetailBean;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContentBase;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.NewsListEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.d.DbDataStore;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.user.UserPageFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OffLineDownLoadService extends Service {
    HttpClient2 httpHelper;
    SharedPreferences prefs;

    Gson gson;
    /**
     * Entries of the current channel; its size is the total in progress broadcasts, and it is
     * saved as JSON on destroy.
     */
    public List<NewsEntity> newsEntities = new ArrayList<NewsEntity>();// 新闻条目
    /**
     * Both the number of items finished in this channel and the index of the next item to request.
     */
    public int downloadedCount = 0;
    public String channelName;
    public int channelId;
    /**
     * Last list page requested, saved as offline_mpage for resuming.
     */
    public int currentPage = 0;
    int channelIndex = 0;
    NewsListEntity listResponse;
    /**
     * Cleared in onDestroy; every step returns early once it is false, which ends the chain.
     */
    boolean running = true;
    /**
     * When false, entries from fetched pages are not added to newsEntities, so a restored list is
     * not extended.
     */
    boolean isNeedMore = true;

    ImageBase imageBase = null;
    List<ImgList> imgLists = new ArrayList<ImgList>();
    List<ImageDetailBean> imageDetails = new ArrayList<ImageDetailBean>();
    DbDataStore<ImageDetailBean> imageDetailDao;
    /**
     * Running count of images loaded by downloadImageList, compared with the URL total to detect
     * completion.
     */
    int imageCount;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        httpHelper = new HttpClient2();
        prefs = AppApplication.getApp().getAppConfigFile();
        gson = new Gson();
        String state = null;
        // A null intent throws here; the exception is caught, state stays null and nothing is
        // started.
        try {
            state = intent.getStringExtra("state");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NewsEntity> entities = null;
        if ("state_start".equals(state)) {
            // The chain is started off the main thread.
            new Thread() {
                @Override
                public void run() {
                    channelIndex = 0;
                    startChannelDownload(channelIndex);
                }
            }.start();
        } else if ("state_goon".equals(state)) {
            Type type = new TypeToken<List<NewsEntity>>() {
            }.getType();
            String str = prefs.getString("offline_entities", "");
            try {
                // Gson returns null for the empty default string, so with no saved list the
                // download restarts from the first channel.
                entities = gson.fromJson(str, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entities == null) {
                new Thread() {
                    @Override
                    public void run() {
                        channelIndex = 0;
                        startChannelDownload(channelIndex);
                    }
                }.start();
            } else {
                // The counters were stored as strings in onDestroy and are parsed back with
                // StringUtils.toInt.
                downloadedCount = StringUtils.toInt(prefs.getString(
                        "offline_count", "0"));
                channelId = StringUtils.toInt(prefs.getString(
                        "offline_channelid", "0"));
                channelName = prefs.getString("offline_channelname", "推荐");
                channelIndex = StringUtils.toInt(prefs.getString(
                        "offline_icount", "0"));
                newsEntities.clear();
                newsEntities.addAll(entities);
                new Thread() {
                    @Override
                    public void run() {
                        resumeChannel(channelIndex);
                    }
                }.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 从指定的频道位置开始重新下载该频道的离线数据
     */
    private void startChannelDownload(int i) {
        if (!running) {
            return;
        }
        // Past the last channel nothing is started, so the whole download ends here.
        if (i < ChannelManage.defaultUserChannels.size()) {
            // Per-channel state is reset before the first page is requested.
            this.downloadedCount = 0;
            this.newsEntities.clear();
            this.isNeedMore = true;
            // Name and id are updated only for a non-empty name; otherwise the previous channel's
            // values are used for the request.
            if (ChannelManage.defaultUserChannels.get(i).getName() != null
                    && !(TextUtils.isEmpty(ChannelManage.defaultUserChannels.get(i).getName()))) {
                this.channelName = ChannelManage.defaultUserChannels.get(i)
                        .getName();
                this.channelId = ChannelManage.defaultUserChannels.get(i)
                        .getId();
            }

            loadFirstPage(i);
        }
    }

    // 继续下载中断的频道，从保存的页码开始
    private void resumeChannel(int i) {
        if (!running) {
            return;
        }

        if (i < ChannelManage.defaultUserChannels.size()) {
            // The saved entity list is reused, so pages fetched on resume only rewrite their
            // files.
            isNeedMore = false;
            fetchNewsPage(i, StringUtils.toInt(prefs.getString("offline_mpage", "0")));
        }
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage(int i) {
        fetchNewsPage(i, 0);
    }

    /**
     * 获取对应的页码数据
     *
     * @param page 页码
     */
    private void fetchNewsPage(final int i, final int page) {

        if (!running) {
            return;
        }
        // Only pages 0 and 1 are fetched; page 0 leads to page 1 and page 1 leads to item
        // downloads.
        if (page > 1) {
            return;
        }

        // A channel with id 9 gets no request; the next channel is started directly.
        if (9 == channelId) {

            channelIndex = channelIndex + 1;
            startChannelDownload(channelIndex);

        } else {
            ApiRequestParams params = new ApiRequestParams();
            params.addBodyParameter("controller", "News");
            params.addBodyParameter("action", "newslist");
            params.addBodyParameter("apiVersion", "v1");
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("channel", channelId + "");
            params.addBodyParameter("offline", "1");
            params.addBodyParameter(
                    "net_state",
                    HttpClient2.getNetworkType(AppApplication.getApp()));
            // Recorded before the request so onDestroy saves the page in progress.
            currentPage = page;
            httpHelper.postDelay(params, new HttpResponseHandler() {

                @Override
                public void onStart() {

                }

                @Override
                public void onError(HttpException error, String msg) {
                    // A failed page goes on to the next step, as a loaded one does.
                    if (page == 0) {
                        // Page 0 failing still goes on to page 1.
                        fetchNewsPage(i, 1);
                    } else {
                        dispatchDownload(page);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        listResponse = JSONObject.parseObject(result, NewsListEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no list in the response no further step is started from this callback.
                    if (listResponse == null || listResponse.getData() == null || listResponse.getData().getNewsLists() == null || listResponse.getData().getNewsLists().size() <= 0) {

                    } else {
                        for (Iterator<NewsEntity> it = listResponse.getData().getNewsLists().iterator(); it.hasNext(); ) {
                            // Removes every entry whose attribute is not "is_news", in place
                            // through the iterator.
                            if (!"is_news".equals(it.next().getNewsAttribute())) {
                                it.remove();
                            }
                        }
                        if (isNeedMore) {
                            newsEntities.addAll(listResponse.getData().getNewsLists());
                        }
                        try {
                            // Saved under a file derived from the channel's list URL for this
                            // page, so the same URL finds it offline.
                            AppFileUtils.string2File(JSONObject.toJSONString(listResponse), AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(ChannelManage.defaultUserChannels.get(i).getId(), page)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (page == 0) {
                            fetchNewsPage(i, 1);
                        } else {
                            dispatchDownload(page);
                        }
                    }
                }

            });
        }
    }

    /**
     * 第1页加载完成后开始下载条目
     */
    private void dispatchDownload(int page) {
        if (!running) {
            return;
        }
        // Items are fetched only after page 1.
        if (page != 1) {
            return;
        }
        // A channel whose name equals this literal takes the album path instead of the article
        // path.
        if ("图库".equals(channelName)) {
            startAlbumDownload();
        } else {
            downloadNewsItem(0);
        }
    }

    /**
     * 加载指定的条目数据
     *
     * @param index 条目位置
     */
    private void downloadNewsItem(final int index) {

        if (!running) {
            return;
        }

        // An empty list or an index past the end stops the chain for this channel.
        if (newsEntities.size() <= 0) {
            return;
        }

        if (index > newsEntities.size() - 1) {// 位置超出指定的范围
            return;
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("article",
                "cms_article");
        params.addBodyParameter("aid", newsEntities.get(index).getId());
        httpHelper.post(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                // Sent before the increment, so the count is the items finished before this one;
                // the first item reports 0 of N.
                sendProgressBroadcast(channelName, downloadedCount, newsEntities.size());
                // A failed article is counted as done so the chain still moves on.
                downloadedCount = downloadedCount + 1;
                // When the count reaches the list size the next channel starts; otherwise the item
                // at the new count is requested.
                if (downloadedCount == newsEntities.size()) {
                    channelIndex = channelIndex + 1;
                    startChannelDownload(channelIndex);
                } else {
                    downloadNewsItem(downloadedCount);
                }
            }

            @Override
            public void onSuccess(String result) {
                sendProgressBroadcast(channelName, downloadedCount, newsEntities.size());
                try {
                    NewsContentBase newsListBase = JSONObject.parseObject(result,
                            NewsContentBase.class);
                    // The article is written under the file of a list URL built from the article
                    // id and page 1.
                    AppFileUtils.string2File(JSONObject.toJSONString(newsListBase), AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(newsEntities.get(index).getId(), 1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadedCount = downloadedCount + 1;
                if (downloadedCount == newsEntities.size()) {
                    channelIndex = channelIndex + 1;
                    startChannelDownload(channelIndex);
                } else {
                    downloadNewsItem(downloadedCount);
                }
            }

        });
    }

    private void sendProgressBroadcast(String channelName, int downloadedCount, int totalSize) {
        Intent intent = new Intent();
        // Receivers registered for UserPageFragment.offlineAction get the done count, total and
        // channel name.
        intent.setAction(UserPageFragment.offlineAction);
        intent.putExtra("count", downloadedCount);
        intent.putExtra("total", totalSize);
        intent.putExtra("channelName", channelName);
        sendBroadcast(intent);
    }


    private void startAlbumDownload() {
        // Image preloading runs on its own thread, alongside the album detail requests.
        if (imgLists.size() > 0) {   //预加载图片
            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImgList imgList = imgLists.get(i);
                        if (imgLists != null && imgList.getImgurls() != null && imgList.getImgurls().size() > 0) {

                            for (int j = 0; j < imgList.getImgurls().size(); j++) {
                                ImageLoader.getInstance().loadImageSync(imgList.getImgurls().get(j), DisplayOptions.getSmallImgOptions());
                            }
                        }

                    }
                }
            }.start();
        }
        downloadAlbumItem(0);
    }

    private void downloadAlbumItem(final int index) {
        // Index 0 resets the counter for this channel's albums.
        if (index == 0) {
            downloadedCount = 0;
        }
        // With no album items the channel is skipped at once.
        if (imgLists.size() <= 0) {
            channelIndex = channelIndex + 1;
            startChannelDownload(channelIndex);
            return;
        }
        if (index > imgLists.size() - 1) {
            return;
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("album", "cms_album_arc");
        params.addBodyParameter("arc_id", imgLists.get(index).getId());
        httpHelper.post(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                sendProgressBroadcast(channelName, downloadedCount, imgLists.size());
                downloadedCount = downloadedCount + 1;
                if (downloadedCount == imgLists.size()) {
                    channelIndex = channelIndex + 1;
                    startChannelDownload(channelIndex);
                } else {
                    downloadAlbumItem(downloadedCount);
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    ImageDetailBase imageBase = JSONObject.parseObject(
                            result, ImageDetailBase.class);

                    ImageDetailBean imageDetailBean = imageBase.getData();
                    // Duplicates are detected with the bean's equals, so an equal detail is added
                    // only once.
                    if (!imageDetails.contains(imageDetailBean)) {
                        imageDetails.add(imageDetailBean);
                    }
                    // Stored only for a present bean with error 0, under the album item's id
                    // rather than the id from the response.
                    if (imageDetailBean != null && imageBase.error == 0) {
                        imageDetailBean.setId(imgLists.get(index).getId());
                        saveImageDetail(imageDetailBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadedCount = downloadedCount + 1;
                // When the counter reaches size minus one, image loading starts and the next album
                // item is still requested; for 3 items, the second success makes the count 2, so
                // images start while item 2 is fetched. The channel advances later, from
                // downloadImageList.
                if (downloadedCount == imgLists.size() - 1) {
                    downloadImageList(imageDetails);
                    downloadAlbumItem(downloadedCount);
                } else {
                    downloadAlbumItem(downloadedCount);
                }
            }

        });
    }

    private void saveImageDetail(ImageDetailBean detailBean) {
        // The store is created on first use and each detail is saved as a one-element list.
        initImageDetailDao();
        List<ImageDetailBean> detailBeans = new ArrayList<ImageDetailBean>();
        detailBeans.add(detailBean);
        imageDetailDao.saveData(detailBeans);
    }


    /**
     * Counts URLs, skipping a bean's list only when all of it is already collected; [a,b] then
     * [b,c] gives 4, since the partly new list is added whole.
     */
    private int countImageUrls(List<ImageDetailBean> imageDetails) {
        List<String> imagedetailBeans = new ArrayList<String>();
        for (int i = 0; i < imageDetails.size(); i++) {
            ImageDetailBean imageDetailBean = imageDetails.get(i);
            if (imageDetailBean != null) {
                if (!imagedetailBeans.containsAll(imageDetailBean.getImgurls())) {
                    imagedetailBeans.addAll(imageDetailBean.getImgurls());
                }
            }
        }
        return imagedetailBeans.size();
    }

    // 下载图库中的全部图片并发送进度，全部完成后进入下一个频道
    private void downloadImageList(final List<ImageDetailBean> imageDetailList) {
        // The total is fixed before loading starts and is compared with imageCount to detect the
        // end.
        final int totalCount = countImageUrls(imageDetailList);
        if (imageDetailList != null) {
            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < imageDetailList.size(); i++) {
                        ImageDetailBean imageDetailBean = imageDetailList.get(i);
                        if (imageDetailBean != null
                                && imageDetailBean.getImgurls() != null
                                && imageDetailBean.getImgurls().size() > 0) {
                            for (int j = 0; j < imageDetailBean.getImgurls()
                                    .size(); j++) {
                                // Counted and broadcast before the synchronous load, so progress
                                // runs one image ahead.
                                imageCount = imageCount + 1;
                                sendProgressBroadcast(channelName, imageCount, totalCount);
                                ImageLoader
                                        .getInstance()
                                        .loadImageSync(
                                                imageDetailBean.getImgurls().get(j),
                                                DisplayOptions.getSmallImgOptions());
                                // The next channel is started from this worker thread once the
                                // count equals the total.
                                if (imageCount == totalCount) {

                                    channelIndex = channelIndex + 1;
                                    startChannelDownload(channelIndex);
                                }
                            }
                        }
                    }

                }
            }.start();
        }
    }

    private void initImageDetailDao() {
        // Configured once and reused for every later save.
        if (imageDetailDao == null) {
            imageDetailDao = new DbDataStore<ImageDetailBean>(ImageDetailBean.class);
            imageDetailDao.setOrderByTime(true);
            imageDetailDao.setOrderByDes(true);
            imageDetailDao.setLimit(20);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the chain at its next check; position fields are then saved as strings to match
        // how onStartCommand reads them.
        running = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("offline_count", downloadedCount + "");
        editor.putString("offline_channelid", channelId + "");
        editor.putString("offline_channelname", channelName);
        editor.putString("offline_icount", channelIndex + "");
        editor.putString("offline_mpage", currentPage + "");
        editor.putString("offline_entities", gson.toJson(newsEntities));
        NumberFormat format = new DecimalFormat("0");
        double douDownloadedCount = downloadedCount;
        // Progress is downloadedCount divided by size minus one, times 100, capped at 100 and
        // formatted without decimals; 5 done of 11 entries gives 5 / 10 * 100 = 50.
        double douNewsEntities = newsEntities.size() - 1;
        Double progressTag = new Double((douDownloadedCount * 1.0) / douNewsEntities
                * 100);
        String progressStr;
        if (progressTag.doubleValue() > 100) {
            progressTag = 100.0;
            progressStr = format.format(progressTag);
        } else {
            progressStr = format.format(progressTag);
        }
        editor.putString("tv_progress", progressStr);
        // Also stored as an int for readers that want a number.
        editor.putInt("downloadProgress", StringUtils.toInt(progressStr));
        editor.commit();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service works only through start intents.
        return null;
    }

}
