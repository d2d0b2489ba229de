/*
 * Decides where ad entries go in the app's content lists and hands back the views that show them.
 * parsejson must run first: it fills adConfigMap from a JSON config, and every load and insert
 * method looks its placement up there by a fixed key. A lookup returns early when the key is
 * absent or isAdOpen refuses the placement. The insert methods change the caller's list in place,
 * adding marker entries that carry a placement id, a show type and an ad tag. The view methods
 * later turn those entries into NativeADView1 rows, caching each fetched NativeResponse under the
 * entry's ad tag. loopShowTypes and firstShowTime are state kept between calls.
 */
package com.teldero.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobad.feeds.NativeResponse;
import com.teldero.ad.baidu.NativeAdManager;
import com.teldero.app.AppApplication;
import com.teldero.bean.AdConfig;
import com.teldero.bean.AdConfigBase;
import com.teldero.bean.AdListConfig;
import com.teldero.bean.AdOtherConfig;
import com.teldero.bean.AdPalceId;
import com.teldero.bean.BaiDuAdView;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ImgDetaileRe;
import com.teldero.bean.ImgList;
import com.teldero.bean.MierAdConfig;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.SysMsgData;
import com.teldero.config.AppConstants;
import com.teldero.customview.NativeADView1;
import com.teldero.listener.DeleteListener;
import com.teldero.listener.OnListItemDeleteListener;
import com.teldero.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A single shared instance holds the parsed config, so every screen that inserts or shows ads sees
 * the same placements.
 */
public class AdManager {

    /**
     * Created lazily by getInstance; null until the first call.
     */
    public static AdManager instance;
    /**
     * Set by parsejson or the setter, and read by displayMierStartAd and by parsejson's image
     * prefetch.
     */
    public MierAdConfig mierAdConfig;

    public MierAdConfig getMierAdConfig() {
        return mierAdConfig;
    }

    public void setMierAdConfig(MierAdConfig mierAdConfig) {
        this.mierAdConfig = mierAdConfig;
    }

    protected AdManager() {
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build their own
     * instance and split the config between them.
     */
    public synchronized static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

   /**
    * Raw placement list from the last parse that got past the data block; adConfigMap is built
    * from it.
    */
   public List<AdConfig> adConfigList;

    /**
     * Parses the ad config, rebuilds adConfigMap, runs the start-up placement loads and returns
     * the config's adTypeControl value. An empty string, a parse exception or a missing data block
     * all return 0, so callers cannot tell a configured 0 from a failure.
     */
    public int parsejson(Context mContext, String valueAsString) {
        if (TextUtils.isEmpty(valueAsString))
            return 0;
        AdConfigBase adConfigBase = null;
        try {
            // When getData() is null, the next line throws. The catch prints the exception and
            // leaves adConfigList and mierAdConfig as they were before.
            adConfigBase = JSONObject.parseObject(valueAsString, AdConfigBase.class);
            if (adConfigBase != null) {
                adConfigList = adConfigBase.getData().getAdConfigList();
                mierAdConfig = adConfigBase.getData().getMierAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is rebuilt only when the parse and its data list both succeeded; otherwise the
        // previous adConfigMap stays in use.
        if (adConfigBase != null && adConfigBase.getData() != null && adConfigList != null) {
            adConfigMap = new HashMap<>();
            for (AdConfig adConfig : adConfigList) {
                // Keyed by ad position name, such as "news_list" or "img_list"; if two configs
                // share a name, the later one in the list wins.
                adConfigMap.put(adConfig.getAd_position(), adConfig);
            }
            // Only these four placement keys are run through loadAd at parse time; the others wait
            // for their screen to call its own loader.
            loadNewsListAd(mContext);
            loadImgListAd(mContext);
            loadMainAd(mContext);
            if (mierAdConfig != null&&!TextUtils.isEmpty(mierAdConfig.getImgUrl 
                    ())) {
                // Fetches the start image ahead of displayMierStartAd, with a null listener, so
                // nothing is told when it finishes or fails.
                ImageLoader.getInstance().loadImage(mierAdConfig.getImgUrl(), DisplayOptions.getOptionNoBackNoAnimImg(), null);

            }
            return adConfigBase.getData().getAdTypeControl();
        }
        return 0;
    }
    /**
     * Shows the start image in image, or reports onLoadingFailed with null arguments when there is
     * no config, no view or no URL. The caller's listener therefore hears back even when
     * ImageLoader is never asked.
     */
    public void displayMierStartAd(ImageView image,ImageLoadingListener imageLoadingListener) {
        if (mierAdConfig==null){
            if(imageLoadingListener!=null){
                imageLoadingListener.onLoadingFailed(null,image,null);
            }
            return;
        }
        if (image != null && !TextUtils.isEmpty(mierAdConfig.getImgUrl())) {
            ImageLoader.getInstance().displayImage(mierAdConfig.getImgUrl(), image, imageLoadingListener);
            return;
        }
        if(imageLoadingListener!=null){
            imageLoadingListener.onLoadingFailed(null,image,null);
        }
    }

    /**
     * Placement name to config, replaced by each successful parsejson; empty until then, so every
     * lookup before the first parse returns null.
     */
    public Map<String, AdConfig> adConfigMap = new HashMap<>();

    public void loadNewsListAd(Context mContext) {
        loadAd(mContext,"news_focus");
    }
    /**
     * Each loader names fixed placement keys; a key missing from the config is skipped quietly by
     * loadAd.
     */
    public void loadNewsDetailAd(Context mContext) {
        loadAd(mContext,"detail_news_bottom");
        loadAd(mContext,"detail_title_top");
        loadAd(mContext,"detail_title_bottom");
        loadAd(mContext,"detail_about_news_top");
        loadAd(mContext,"detail_about_news");
        loadAd(mContext,"detail_bottom");
    }
    public void loadCircleListAd(Context mContext) {
        loadAd(mContext,"community_list");
    }

    public void loadMainAd(Context mContext) {
        loadAd(mContext,"main_bottom");
        loadAd(mContext,"main_dialog");
    }
    public void loadRecommendAd(Context mContext) {
        loadAd(mContext,"recommend");
    }
    public void loadImgListAd(Context mContext) {
        loadAd(mContext,"img_list");
    }
    public void loadImgDetailAd(Context mContext) {
        loadAd(mContext,"img_detail");
        loadAd(mContext,"img_about");
    }
    /**
     * Runs handleAdPlace for every place id of the named placement, but only when the map holds
     * it, it has a place id list and isAdOpen passes.
     */
    private void loadAd(Context mContext,String palcetype) {
        if (adConfigMap == null) {
            return;
        }
        AdConfig adConfig = adConfigMap.get(palcetype);
        if (adConfig == null || adConfig.getAd_palce_id() == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        for (AdPalceId adPlace : adConfig.getAd_palce_id()) {
            handleAdPlace(mContext, adPlace,palcetype);
        }
    }

    /**
     * Null places and places whose show type is "banner" are left out here.
     */
    private void handleAdPlace(final Context mContext, final AdPalceId adPlace,String palceType) {
        if (adPlace == null) {
            return;
        }
        final String adType = adPlace.getAd_show_type();
        if (!TextUtils.isEmpty(adType) && "banner".equals(adType)) {
            return;
        }
        if (1 == adPlace.getAd_type()) {
        } else {
            if (3 == adPlace.getAd_type()) {
            }
        }
    }


    /**
     * Checks ad_open first, so isTimeToShow, which can write to the config file, runs only for
     * placements switched on with exactly 1.
     */
    private boolean isAdOpen(AdConfig palce) {
        return palce.getAd_open() == 1 && isTimeToShow(palce);
    }

    /**
     * First-run time in milliseconds, cached after the first read so the config file is read at
     * most once per process while the stored value is non-zero.
     */
    private long firstShowTime = 0;
    /**
     * One day in milliseconds; a placement's ad_show_time counts in these units.
     */
    private long showIntervalMillis = 86400000; // 1 day

    /**
     * Holds ads back until ad_show_time days have passed since the first recorded run. Once any
     * placement passes, the stored flag lets every later check for every placement pass, because
     * the flag is not kept per placement.
     */
    private boolean isTimeToShow(AdConfig palce) {
        if (palce == null) {
            return false;
        }
        boolean isShowAd = AppApplication.getApp().getBooleanInConfigFile(AppConstants.prefIsShowGdtAd, false);
        if (isShowAd) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // On the very first check, the stored first-run time is read; if none is stored, now is
        // saved and becomes the start of the wait.
        if (firstShowTime == 0) {
            firstShowTime = AppApplication.getApp().getLongInConfigFile(AppConstants.prefFirstAppTime, 0);
            if (firstShowTime == 0) {
                AppApplication.getApp().saveLongInConfigFile(AppConstants.prefFirstAppTime, currentTime);
                firstShowTime = currentTime;
            }
        }

        // Example: with ad_show_time 2, ads appear once 172,800,000 ms have passed since the first
        // run. An ad_show_time of 0 passes at once and sets the flag.
        if (currentTime - firstShowTime >= showIntervalMillis * palce.getAd_show_time()) {
            AppApplication.getApp().saveBooleanInConfigFile(AppConstants.prefIsShowGdtAd, true);
            return true;
        }
        return false;
    }

    /**
     * One rotating queue of loop show types per typeid, kept between calls, so loop slots keep
     * cycling across pages. Any list type that passes the same typeid shares the queue.
     */
    private Map<Integer, List<String>> loopShowTypes = new HashMap<>();

    public void insertNewsListAd(List<NewsEntity> list, int pageindex, int typeid, Context mContext, boolean flushmode) {
       // Uses the "news_list" placement; pageindex is how many rows earlier pages already hold, so
       // slot positions continue across pages.
       insertAds(list,pageindex,typeid,mContext,flushmode,"news_list");
    }

    public void insertAboutNewsList(List<NewsEntity> list, Context mContext) {
        // Page offset 0, typeid -1 and no flush handling; typeid -1 gives this list its own loop
        // queue.
        insertAds(list,0,-1,mContext,false,"detail_about_news");
    }


    public void insertForumListList(List<ForumEntity> list, int pageindex, int typeid, Context mContext) {
        insertForumAds(list, pageindex, typeid, mContext);
    }

    /**
     * Walks the list once, giving each index a 1-based slot number p, and inserts an ad entry
     * where the config names that slot. The ad itself takes up a slot, so slot numbers match
     * positions in the finished list. Slots up to count come from the per-slot list configs; slots
     * after that repeat every ad_loop positions using ad_other_config. Show types of big-image ads
     * make nearby rows switch to smaller show types, and these switches are undone on a later
     * pass.
     */
    private void insertAds(List<NewsEntity> list, int pageindex, int typeid, Context mContext, boolean flushmode,String palceId) {
        AdConfig adConfig = adConfigMap.get(palceId);
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        int count = 0;
        if (adConfig.getAd_list_configs() == null || adConfig.getAd_list_configs().size() == 0) {
            count = 0;
        } else {
            // count is the ad_position of the last list config. Example: configs at 3 and 6 give
            // count 6, and later slots fall to the loop rule.
            count = adConfig.getAd_list_configs().get(adConfig.getAd_list_configs().size() - 1).getAd_position();
        }
        // The queue persists in loopShowTypes, so types removed here stay removed for the next
        // call with the same typeid.
        List<String> types = loopShowTypes.get(typeid);
        if (types == null) {
            types = new ArrayList<>();
            loopShowTypes.put(typeid, types);
        }
        int insert = 0;
        boolean finish = false;
        // Index just after the latest "is_flush" marker row; -1 while no marker has been passed.
        int flushindex=-1;
        // one extra pass past the last item so an ad can be appended at the end
        for (; ; ) {
            // Reaching the end sets finish and allows one more pass with no current row, so the
            // slot after the last row can still get an ad; the next pass breaks.
            if (insert > list.size() - 1) {
                if (finish) {
                    break;
                }
                finish = true;
            }
            if (!finish) {
                NewsEntity tmp = list.get(insert);

                // A row locked by the previous pass is only unlocked. Otherwise, a show type saved
                // by an earlier big-image change is restored and cleared, so old changes do not
                // pile up.
                if (!tmp.isCanChangeType()) {
                    tmp.setCanChangeType(true);
                } else if (tmp.getOldShowType() != -1) {
                    tmp.setNewsShowType(tmp.getOldShowType());
                    tmp.setOldShowType(-1);
                }
                // In flush mode, every row before the first "is_flush" marker is stepped over
                // without a slot being checked, so ads go only after that marker.
                if(flushmode&&flushindex==-1){
                    if(!"is_flush".equals(tmp.getNewsAttribute())){
                        insert++;
                        continue;
                    }
                }
                // Each marker row moves flushindex to the index after it; slot numbering then
                // restarts at 1 there.
                if( "is_flush".equals(tmp.getNewsAttribute())){
                    insert++;
                    flushindex=insert;
                    continue;
                }
                // Rows with a non-zero ad type get no slot check. In flush mode they are removed
                // instead, and the index is not advanced because the next row shifts into this
                // one.
                if (tmp != null && tmp.getAdType() != 0) {
                    if(flushmode){
                        list.remove(insert);
                        continue;
                    }
                    insert++;
                    continue;
                }

            }
            AdListConfig config;
            // 如果是下啦刷新模式  进行插入时  动态计算当前位置
            int p;
            // Example: a marker at index 4 gives flushindex 5, so index 5 gets slot 1; with no
            // marker, pageindex 20 gives index 0 slot 21.
            if(flushindex!=-1){
                 p = (insert + 1) - flushindex;
            }else {
                 p = insert + pageindex + 1;
            }
            // A slot within count with no entry in the list config map gets a null config and is
            // skipped further down.
            if (p <= count) {
                config = adConfig.getAdListConfigMap().get(p);
            } else {
                AdOtherConfig config1 = adConfig.getAd_other_config();
                if (config1 == null) {
                    break;
                }
                // Example: count 6 and ad_loop 5 give loop ads at slots 11, 16, 21 and so on;
                // other slots after count get nothing.
                if ((p - count) % config1.getAd_loop() == 0) {
                    //是循环找到一个当前循环展示的位置
                    if (types.size() == 0) {
                        types.addAll(config1.getAd_loop_show_type());
                    }
                    // Takes the next type in rotation; for example, a loop of [a, b] gives a, b,
                    // a, b to successive loop slots.
                    String showtype = types.remove(0);
                    // typeid 8 always uses big_img when the placement has such a place id, taking
                    // the place of the rotated type after it has been used up.
                    if (typeid == 8 && adConfig.getAdPalceIdMap().get(config1.getAd_type() + "big_img") != null) {
                        showtype = "big_img";
                    }
                    AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config1.getAd_type() + showtype);
                    // A show type with no matching place id wastes the slot; no other type is
                    // tried.
                    if (adPalceId == null) {
                        insert++;
                        continue;
                    }
                    if (!TextUtils.isEmpty(showtype)) {
                        // Before a big-image ad at index insert, rows insert-2 through insert+1
                        // change show type: 2 or 8 become 1, and 5 becomes 6, with the old type
                        // saved. typeid 8 is left out of this.
                        if (typeid != 8 && isBigImgType(showtype)) {
                            for (int i = Math.max(0, insert - 2); i <= Math.min(list.size() - 1, insert + 1); i++) {
                                NewsEntity tmp = list.get(i);
                                // Rows at and after insert are visited again later in this pass
                                // after they shift down. Locking them stops the restore step at
                                // the top of the loop from undoing this change at once.
                                if (i >= insert) {
                                    tmp.setCanChangeType(false);
                                }
                                // A row already changed keeps its first saved type, so a second
                                // nearby ad cannot overwrite the value to restore.
                                if (tmp.getOldShowType() != -1) {
                                    continue;
                                }
                                if (tmp.getNewsShowType() == 2 || tmp.getNewsShowType() == 8) {
                                    tmp.setOldShowType(tmp.getNewsShowType());
                                    tmp.setNewsShowType(1);
                                } else {
                                    if (tmp.getNewsShowType() == 5) {
                                        tmp.setOldShowType(tmp.getNewsShowType());
                                        tmp.setNewsShowType(6);
                                    }
                                }
                            }
                        }
                        NewsEntity bean = new NewsEntity();
                        bean.setAdType(0);
                        bean.setAdPalceId(adPalceId);
                        bean.setAdShowType(showtype);
                        // The tag is the cache key later used by the view methods; it mixes the
                        // current time with the slot index so that tags differ between calls.
                        bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));
                        // On the extra pass after the last row, insert equals the size, so the ad
                        // is appended.
                        if (insert == list.size()) {
                            list.add(bean);
                        } else {
                            list.add(insert, bean);
                        }
                    }
                }
                // Moves past the new ad; the row that was at this index now sits at insert and is
                // checked against the next slot.
                insert++;
                continue;

            }
            //是配置
            if (config == null) {
                insert++;
                continue;
            }

            String showtype;
            // Several show types are picked from at random with equal chance; (int)(random * size)
            // always gives an index from 0 to size-1.
            if (config.getAd_show_type().size() != 1) {
                showtype = config.getAd_show_type().get((int) (Math.random() * config.getAd_show_type().size()));
            } else {
                showtype = config.getAd_show_type().get(0);
            }
            AdPalceId adPalceId;
            // Same typeid 8 override as the loop branch: big_img wins whenever the placement
            // defines it.
            if (typeid == 8 && adConfig.getAdPalceIdMap().get(config.getAd_type() + "big_img") != null) {
                showtype = "big_img";
                adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showtype);
            } else {
                adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showtype);
            }
            if (adPalceId == null) {
                insert++;
                continue;
            }
            if (!TextUtils.isEmpty(showtype)) {
                if (typeid != 8 && isBigImgType(showtype)) {
                    // Same neighbor change as the loop branch: rows from two before to one after
                    // the ad index get smaller show types, and rows from insert on are locked.
                    for (int i = Math.max(0, insert - 2); i <= Math.min(list.size() - 1, insert + 1); i++) {
                        NewsEntity tmp = list.get(i);
                        if (i >= insert) {
                            tmp.setCanChangeType(false);
                        }
                        if (tmp.getOldShowType() != -1) {
                            continue;
                        }
                        if (tmp.getNewsShowType() == 2 || tmp.getNewsShowType() == 8) {
                            tmp.setOldShowType(tmp.getNewsShowType());
                            tmp.setNewsShowType(1);
                        } else {
                            if (tmp.getNewsShowType() == 5) {
                                tmp.setOldShowType(tmp.getNewsShowType());
                                tmp.setNewsShowType(6);
                            }
                        }
                    }
                }

                NewsEntity bean = new NewsEntity();
                bean.setAdType(0);
                bean.setAdPalceId(adPalceId);
                bean.setAdShowType(showtype);
                bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));

                // Appends on the extra end pass, otherwise places the ad before the current row.
                if (insert == list.size()) {
                    list.add(bean);
                } else {
                    list.add(insert, bean);
                }
            }
            insert++;
        }
    }

    /**
     * The big-image show types: only these trigger the neighbor show-type changes; null or empty
     * gives false.
     */
    private boolean isBigImgType(String showtype) {
        if (TextUtils.isEmpty(showtype)) {
            return false;
        }
        if ("big_img".equals(showtype)) {
            return true;
        }
        if ("big_img_only_img".equals(showtype)) {
            return true;
        }
        if ("big_img_title_showy".equals(showtype)) {
            return true;
        }
        if ("over_big_img_only_img".equals(showtype)) {
            return true;
        }
        if ("over_big_img_title_showy".equals(showtype)) {
            return true;
        }
        if ("over_big_img".equals(showtype)) {
            return true;
        }
        return false;
    }


    /**
     * Same slot walk as insertAds on the "community_list" placement, without flush markers, row
     * show-type changes or the typeid 8 rule. Rows with a non-zero ad type are always stepped over
     * and never removed.
     */
    private void insertForumAds(List<ForumEntity> list, int pageindex, int typeid, Context mContext) {
        AdConfig adConfig = adConfigMap.get("community_list");
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        // The list is used without a null check, unlike insertAds.
        if (list.size() == 0) {
            return;
        }

        int count = 0;
        if (adConfig.getAd_list_configs() == null || adConfig.getAd_list_configs().size() == 0) {
            count = 0;
        } else {
            count = adConfig.getAd_list_configs().get(adConfig.getAd_list_configs().size() - 1).getAd_position();
        }
        List<String> types = loopShowTypes.get(typeid);
        if (types == null) {
            types = new ArrayList<>();
            loopShowTypes.put(typeid, types);
        }
        int insert = 0;
        boolean finish = false;
        for (; ; ) {
            if (insert > list.size() - 1) {
                if (finish) {
                    break;
                }
                finish = true;
            }
            if (!finish) {
                ForumEntity tmp = list.get(insert);
                if (tmp != null && tmp.getAdType() != 0) {
                    insert++;
                    continue;
                }
            }
            AdListConfig config;
            // Slot numbers continue from earlier pages: index 0 on a page with pageindex 20 is
            // slot 21.
            int p = insert + pageindex;
            p++;
            if (p <= count) {
                config = adConfig.getAdListConfigMap().get(p);
            } else {
                AdOtherConfig config1 = adConfig.getAd_other_config();
                if (config1 == null) {
                    break;
                }
                if ((p - count) % config1.getAd_loop() == 0) {
                    //是循环找到一个当前循环展示的位置
                    if (types.size() == 0) {
                        types.addAll(config1.getAd_loop_show_type());
                    }
                    String showtype = types.remove(0);
                    AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config1.getAd_type() + showtype);
                    if (adPalceId == null) {
                        insert++;
                        continue;
                    }
                    if (!TextUtils.isEmpty(showtype)) {
                        ForumEntity bean = new ForumEntity();
                        bean.setAdType(0);
                        bean.setAdPalceId(adPalceId);
                        bean.setAdShowType(showtype);
                        bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));
                        if (insert == list.size()) {
                            list.add(bean);
                        } else {
                            list.add(insert, bean);
                        }
                    }
                }
                insert++;
                continue;

            }
            //是配置
            if (config == null) {
                insert++;
                continue;
            }

            String showtype;
            if (config.getAd_show_type().size() != 1) {
                showtype = config.getAd_show_type().get((int) (Math.random() * config.getAd_show_type().size()));
            } else {
                showtype = config.getAd_show_type().get(0);
            }
            AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showtype);
            if (adPalceId == null) {
                insert++;
                continue;
            }
            if (!TextUtils.isEmpty(showtype)) {
                ForumEntity bean = new ForumEntity();
                bean.setAdType(0);
                bean.setAdPalceId(adPalceId);
                bean.setAdShowType(showtype);
                bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));

                if (insert == list.size()) {
                    list.add(bean);
                } else {
                    list.add(insert, bean);
                }
            }
            insert++;
        }
    }

    /**
     * Puts pull-to-refresh ads at the fixed 1-based positions of each "news_list_flush" list
     * config, in config order. Each insertion shifts the rows below it, so later positions count
     * the ads already placed. newsShowType 8 picks big_img when the placement has it; otherwise
     * the show type is drawn as in insertAds.
     */
    public void insertNewsListFlushAd(List<NewsEntity> list, Context mContext, int newsShowType) {
        AdConfig adConfig = adConfigMap.get("news_list_flush");
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        if (adConfig.getAd_list_configs() == null) {
            return;
        }
        for (AdListConfig config : adConfig.getAd_list_configs()) {
            String showType = null;
            if (newsShowType == 8) {
                if (adConfig.getAdPalceIdMap().get(config.getAd_type() + "big_img") != null) {
                    showType = "big_img";
                }
            } else if (config.getAd_show_type().size() != 1) {
                showType = config.getAd_show_type().get((int) (Math.random() * config.getAd_show_type().size()));
            } else {
                showType = config.getAd_show_type().get(0);
            }
            AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showType);
            if (adPalceId == null) {
                continue;
            }
            // The entry's ad type stays 3 only when the place id's ad type is 3; every other
            // value, 1 included, gives 0.
            int adtype = 3;
            if (adPalceId.getAd_type() == 1 || adPalceId.getAd_type() != 3) {
                adtype = 0;
            }
            // Inserts only when the position falls inside the list or right after its end.
            // Example: position 5 needs at least 4 rows, and with exactly 4 the ad is appended.
            if (list.size() >= config.getAd_position() - 1) {

                NewsEntity bean = new NewsEntity();
                bean.setAdType(adtype);
                bean.setAdShowType(showType);
                bean.setAdPalceId(adPalceId);
                bean.setAd_tag(System.currentTimeMillis() * config.getAd_position());
                if (newsShowType != 8 && isBigImgType(showType)) {
                    // Changes show types on rows position-3 through position, that is, two rows
                    // either side of the ad's index position-1, before the ad goes in. Here only
                    // changed rows are locked.
                    for (int i = Math.max(0, config.getAd_position() - 3); i <= Math.min(list.size() - 1, config.getAd_position()); i++) {
                        NewsEntity tmp = list.get(i);
                        if (tmp.getOldShowType() != -1) {
                            continue;
                        }
                        if (tmp.getNewsShowType() == 2 || tmp.getNewsShowType() == 8) {
                            tmp.setCanChangeType(false);
                            tmp.setOldShowType(tmp.getNewsShowType());
                            tmp.setNewsShowType(1);
                        } else {
                            if (tmp.getNewsShowType() == 5) {
                                tmp.setCanChangeType(false);
                                tmp.setOldShowType(tmp.getNewsShowType());
                                tmp.setNewsShowType(6);
                            }
                        }

                    }
                }
                if (list.size() == config.getAd_position() - 1) {
                    list.add(bean);
                } else {
                    list.add(config.getAd_position() - 1, bean);
                }

            }
        }
    }

    /**
     * Fixed-position ads for the image list: the same walk as insertNewsListFlushAd on
     * "img_list_flush", without the show-type changes or the typeid 8 rule.
     */
    public void insertImgListFlushAd(List<ImgList> list, Context mContext) {
        AdConfig adConfig = adConfigMap.get("img_list_flush");
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }

        if (adConfig.getAd_list_configs() == null) {
            return;
        }

        for (AdListConfig config : adConfig.getAd_list_configs()) {
            String showType = null;
            if (config.getAd_show_type().size() != 1) {
                showType = config.getAd_show_type().get((int) (Math.random() * config.getAd_show_type().size()));
            } else {
                showType = config.getAd_show_type().get(0);
            }
            AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showType);
            if (adPalceId == null) {
                continue;
            }
            adPalceId.getAd_type();

            if (list.size() >= config.getAd_position() - 1) {
                ImgList bean = new ImgList();
                bean.setAdType(0);
                bean.setAdShowType(showType);
                bean.setAdPalceId(adPalceId);
                bean.setAd_tag(System.currentTimeMillis() * config.getAd_position());
                if (list.size() == config.getAd_position() - 1) {
                    list.add(bean);
                } else {
                    list.add(config.getAd_position() - 1, bean);
                }
            }
        }
    }

    /**
     * The insertAds slot walk for image lists on "img_list". Rows of type 5 act as the flush
     * marker, and big-image show types do not change neighboring rows.
     */
    public void insertImgListAd(List<ImgList> list, int pageindex, int typeid, Context mContext, boolean flushmode) {
        AdConfig adConfig = adConfigMap.get("img_list");
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        if (list.size() == 0) {
            return;
        }

        int count = 0;
        if (adConfig.getAd_list_configs() == null || adConfig.getAd_list_configs().size() == 0) {
            count = 0;
        } else {
            count = adConfig.getAd_list_configs().get(adConfig.getAd_list_configs().size() - 1).getAd_position();
        }
        List<String> types = loopShowTypes.get(typeid);
        if (types == null) {
            types = new ArrayList<>();
            loopShowTypes.put(typeid, types);
        }
        int insert = 0;
        boolean finish = false;
        int flushindex = -1;
        for (; ; ) {
            if (insert > list.size() - 1) {
                if (finish) {
                    break;
                }
                finish = true;
            }
            if (!finish) {
                ImgList tmp = list.get(insert);
                // In flush mode, rows before the first type 5 row are stepped over; each type 5
                // row restarts slot numbering at the row after it.
                if(flushmode&&flushindex==-1){
                    if(tmp.getType() != 5){
                        insert++;
                        continue;
                    }
                }
                if( tmp.getType() == 5){
                    insert++;
                    flushindex=insert;
                    continue;
                }
                // Existing non-zero ad type rows after a marker are removed in flush mode;
                // otherwise they are stepped over.
                if (tmp != null && tmp.getAdType() != 0) {
                    if(flushmode){
                        list.remove(insert);
                        continue;
                    }
                    insert++;
                    continue;
                }
            }
            AdListConfig config;
            int p;
            if(flushindex!=-1){
                p = (insert + 1) - flushindex;
            }else {
                p = insert + pageindex + 1;
            }
            if (p <= count) {
                config = adConfig.getAdListConfigMap().get(p);
            } else {
                AdOtherConfig config1 = adConfig.getAd_other_config();
                if (config1 == null) {
                    break;
                }
                if ((p - count) % config1.getAd_loop() == 0) {
                    //是循环找到一个当前循环展示的位置
                    if (types.size() == 0) {
                        types.addAll(config1.getAd_loop_show_type());
                    }
                    String showtype = types.remove(0);
                    AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config1.getAd_type() + showtype);
                    if (adPalceId == null) {
                        insert++;
                        continue;
                    }
                    int adType = adPalceId.getAd_type();
                    if (!TextUtils.isEmpty(showtype)) {
                        ImgList bean = new ImgList();
                        bean.setAdType(0);
                        bean.setAdPalceId(adPalceId);
                        bean.setAdShowType(showtype);
                        bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));
                        if (insert == list.size()) {
                            list.add(bean);
                        } else {
                            list.add(insert, bean);
                        }
                    }
                }
                insert++;
                continue;

            }
            //是配置
            if (config == null) {
                insert++;
                continue;
            }

            String showtype;
            if (config.getAd_show_type().size() != 1) {
                showtype = config.getAd_show_type().get((int) (Math.random() * config.getAd_show_type().size()));
            } else {
                showtype = config.getAd_show_type().get(0);
            }
            AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showtype);
            if (adPalceId == null) {
                insert++;
                continue;
            }
            int adType = adPalceId.getAd_type();
            if (!TextUtils.isEmpty(showtype)) {
                ImgList bean = new ImgList();
                bean.setAdType(0);
                bean.setAdPalceId(adPalceId);
                bean.setAdShowType(showtype);
                bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));

                if (insert == list.size()) {
                    list.add(bean);
                } else {
                    list.add(insert, bean);
                }
            }
            insert++;
        }
    }


    /**
     * Puts a focus ad with the fixed show type "img_focus" at each list config's 1-based position
     * of the "news_focus" placement. Earlier insertions shift later positions.
     */
    public void insertImgFocus(List<NewsEntity> list, Context mContext) {
        AdConfig adConfig = adConfigMap.get("news_focus");
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        if (adConfig.getAd_list_configs() == null) {
            return;
        }
        for (AdListConfig config : adConfig.getAd_list_configs()) {
            String showType = "img_focus";
            AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showType);
            if (adPalceId == null) {
                continue;
            }
            adPalceId.getAd_type();
            if (list.size() >= config.getAd_position() - 1) {
                NewsEntity bean = new NewsEntity();
                bean.setAdType(0);
                bean.setAdShowType(showType);
                bean.setAdPalceId(adPalceId);
                bean.setAd_tag(System.currentTimeMillis() * config.getAd_position());

                if (list.size() == config.getAd_position() - 1) {
                    list.add(bean);
                } else {
                    list.add(config.getAd_position() - 1, bean);
                }
            }
        }
    }


    /**
     * Fixed-position ads with show type "img_detail_about" from the "img_about" placement, placed
     * the same way as insertImgFocus.
     */
    public void insertImgDetailAboutAd(List<ImgDetaileRe> list, Context mContext) {
        AdConfig adConfig = adConfigMap.get("img_about");
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        if (adConfig.getAd_list_configs() == null) {
            return;
        }
        for (AdListConfig config : adConfig.getAd_list_configs()) {
            String showType = "img_detail_about";
            AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showType);
            if (adPalceId == null) {
                continue;
            }
            adPalceId.getAd_type();
            if (list.size() >= config.getAd_position() - 1) {
                ImgDetaileRe bean = new ImgDetaileRe();
                bean.setAdType(0);
                bean.setAdShowType(showType);
                bean.setAdPalceId(adPalceId);
                bean.setAd_tag(System.currentTimeMillis() * config.getAd_position());
                if (list.size() == config.getAd_position() - 1) {
                    list.add(bean);
                } else {
                    list.add(config.getAd_position() - 1, bean);
                }
            }
        }
    }

    /**
     * Slot walk on the "recommend" placement like insertForumAds, except that ads are placed
     * counting from the end of the list rather than from the front.
     */
    public void insertRecommendAd(List<SysMsgData> list, int pageindex, int typeid, Context mContext) {
        AdConfig adConfig = adConfigMap.get("recommend");
        if (adConfig == null) {
            return;
        }
        if (!isAdOpen(adConfig)) {
            return;
        }
        if (list.size() == 0) {
            return;
        }

        int count = 0;
        if (adConfig.getAd_list_configs() == null || adConfig.getAd_list_configs().size() == 0) {
            count = 0;
        } else {
            count = adConfig.getAd_list_configs().get(adConfig.getAd_list_configs().size() - 1).getAd_position();
        }
        List<String> types = loopShowTypes.get(typeid);
        if (types == null) {
            types = new ArrayList<>();
            loopShowTypes.put(typeid, types);
        }
        int insert = 0;
        boolean finish = false;
        for (; ; ) {
            if (insert > list.size() - 1) {
                if (finish) {
                    break;
                }
                finish = true;
            }
            if (!finish) {
                SysMsgData tmp = list.get(insert);
                if (tmp != null && tmp.getAdType() != 0) {
                    insert++;
                    continue;
                }
            }
            AdListConfig config;
            int p = insert + pageindex;
            p++;
            if (p <= count) {
                config = adConfig.getAdListConfigMap().get(p);
            } else {
                AdOtherConfig config1 = adConfig.getAd_other_config();
                if (config1 == null) {
                    break;
                }
                if ((p - count) % config1.getAd_loop() == 0) {
                    //是循环找到一个当前循环展示的位置
                    if (types.size() == 0) {
                        types.addAll(config1.getAd_loop_show_type());
                    }
                    String showtype = types.remove(0);
                    AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config1.getAd_type() + showtype);
                    if (adPalceId == null) {
                        insert++;
                        continue;
                    }
                    int adType = adPalceId.getAd_type();
                    if (!TextUtils.isEmpty(showtype)) {
                        SysMsgData bean = new SysMsgData();
                        bean.setAdType(0);
                        bean.setAdPalceId(adPalceId);
                        bean.setAdShowType(showtype);
                        bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));
                        // Slot 0 appends, and slot n goes in at size minus n. Example: 10 rows and
                        // insert 3 put the ad at index 7.
                        if (insert == 0) {
                            list.add(bean);
                        } else {
                            list.add(list.size() - insert, bean);
                        }
                    }
                }
                insert++;
                continue;

            }
            //是配置
            if (config == null) {
                insert++;
                continue;
            }

            String showtype;
            if (config.getAd_show_type().size() != 1) {
                showtype = config.getAd_show_type().get((int) (Math.random() * config.getAd_show_type().size()));
            } else {
                showtype = config.getAd_show_type().get(0);
            }
            AdPalceId adPalceId = adConfig.getAdPalceIdMap().get(config.getAd_type() + showtype);
            if (adPalceId == null) {
                insert++;
                continue;
            }
            int adType = adPalceId.getAd_type();
            if (!TextUtils.isEmpty(showtype)) {
                SysMsgData bean = new SysMsgData();
                bean.setAdType(0);
                bean.setAdPalceId(adPalceId);
                bean.setAdShowType(showtype);
                bean.setAd_tag(System.currentTimeMillis() * (insert + pageindex));

                if (insert == 0) {
                    list.add(bean);
                } else {
                    list.add(list.size() - insert, bean);
                }
            }
            insert++;
        }
    }

    /**
     * The ad row of a news list: the view kept in baiduAdCache under the row's ad tag, else a new
     * view with the placement's next loaded ad, kept there. Without an ad the row stays empty.
     */
    public View creatAdView(View convertView, Context context, HashMap<Long, BaiDuAdView> baiduAdCache, HashMap<Long, Objects> gdtAdCache, NewsEntity entity, String from, int position, OnListItemDeleteListener listener) {
        // A cached view is returned as it is, so a row keeps the same ad and view for as long as
        // the caller keeps its cache.
        BaiDuAdView baiDuAdView = baiduAdCache.get(entity.getAd_tag());
        if (baiDuAdView != null) {
            return baiDuAdView.getNativeADView1();
        }
        // convertView is not reused here; each cache miss builds a fresh view.
        NativeADView1 view = new NativeADView1(context);
        NativeResponse ad = NativeAdManager.getInstence().getAdByPalceId(context, entity.getAdPalceId());
        // When no ad is ready, nothing is cached and the empty view is returned, so the next call
        // for this row tries again.
        if (ad != null) {
            bindAdView(view, ad, entity.getAdPalceId(), entity.getAdShowType(), position, listener);
            baiDuAdView = new BaiDuAdView();
            baiDuAdView.setNativeADView1(view);
            baiDuAdView.setNativeResponse(ad);
            baiduAdCache.put(entity.getAd_tag(), baiDuAdView);
        }
        return view;
    }

    /**
     * The forum, recommend, image-detail and image-list rows all go through creatBaiduAdView,
     * which caches ads instead of views.
     */
    public View creatForumAdView(View convertView, Context context, HashMap<Long, NativeResponse> baiduAdCache, ForumEntity entity, int position, OnListItemDeleteListener listener) {
        return creatBaiduAdView(convertView, context, baiduAdCache, entity.getAd_tag(), entity.getAdPalceId(), entity.getAdShowType(), position, listener);
    }

    public View creatRecommendListAdView(View convertView, Context context, HashMap<Long, NativeResponse> baiduAdCache, SysMsgData entity, int position, OnListItemDeleteListener listener) {
        return creatBaiduAdView(convertView, context, baiduAdCache, entity.getAd_tag(), entity.getAdPalceId(), entity.getAdShowType(), position, listener);
    }

    public View creatImgDetailAboutAdView(View convertView, Context context, HashMap<Long, NativeResponse> baiduAdCache, ImgDetaileRe entity, int position, OnListItemDeleteListener listener) {
        return creatBaiduAdView(convertView, context, baiduAdCache, entity.getAd_tag(), entity.getAdPalceId(), entity.getAdShowType(), position, listener);
    }

    public View creatImgListAdView(View convertView, Context context, HashMap<Long, NativeResponse> baiduAdCache, ImgList entity, int position, OnListItemDeleteListener listener) {
        return creatBaiduAdView(convertView, context, baiduAdCache, entity.getAd_tag(), entity.getAdPalceId(), entity.getAdShowType(), position, listener);
    }

    /**
     * The ad kept in baiduAdCache under the row's ad tag, else the placement's next loaded ad,
     * kept there; shown in convertView when it is an ad view, else in a new one.
     */
    private View creatBaiduAdView(View convertView, Context context, HashMap<Long, NativeResponse> baiduAdCache, Long adTag, AdPalceId adPalceId, String showType, int position, OnListItemDeleteListener listener) {
        // A recycled ad view is reused, while any other kind of recycled view is replaced by a new
        // one.
        NativeADView1 view = convertView instanceof NativeADView1 ? (NativeADView1) convertView : new NativeADView1(context);
        NativeResponse ad = baiduAdCache.get(adTag);
        if (ad == null) {
            ad = NativeAdManager.getInstence().getAdByPalceId(context, adPalceId);
            if (ad == null) {
                // Clears a recycled view so that it cannot keep showing another row's ad when none
                // is available for this row.
                view.removeAllViews();
                return view;
            }
            // Cached under the tag, so scrolling back to the row shows the same ad instead of
            // fetching a new one.
            baiduAdCache.put(adTag, ad);
        }
        // Bound on every call, cache hit or not, because a recycled view may hold another row's
        // ad.
        bindAdView(view, ad, adPalceId, showType, position, listener);
        return view;
    }

    /**
     * Fills the view with the ad and wires its delete action to the list listener.
     */
    private void bindAdView(NativeADView1 view, NativeResponse ad, AdPalceId adPalceId, String showType, final int position, final OnListItemDeleteListener listener) {
        view.setNativeAd(ad, adPalceId, showType, 0, position);
        view.setOnDeleteListener(new DeleteListener() {
            @Override
            public void onDelete(Object object) {
                if (listener != null) {
                    // Reports the position captured at bind time, so it matches the row only while
                    // the list has not shifted since the view was bound.
                    listener.onDelete(position);
                }
            }
        });
    }
}
