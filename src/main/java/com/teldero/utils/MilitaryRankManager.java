/*
 * Supplies military rank data (grade, name, score, icon) to views, combining a built-in list from
 * app resources with a list fetched from the server. requestDatas first fills the shared static
 * rankDatas from the resource arrays. It then POSTs for the server list and passes the reply, or
 * the cached reply file on error, through saveNetDatas, which replaces rankDatas and writes the
 * raw JSON to the cache file. The static lookups read the cache file on every call to choose a
 * branch, but all of them search the in-memory rankDatas and refill it from resources when it is
 * empty.
 */
package com.teldero.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.app.R;
import com.teldero.bean.RankData;
import com.teldero.bean.RankEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.http.HttpClient2;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MilitaryRankManager {
     /**
      * Default icon URL prefix. Each MilitaryRankManager construction replaces it with the
      * "rank_icon_base_url" preference, so static callers use this default until an instance has
      * been created.
      */
     public static String baseUrl="http://app.static.newsapp.example/static/images/biz_military_rank";
    /**
     * Shared by every instance and static method. The resource list is stored highest grade first,
     * and a server list is stored reversed from its JSON order.
     */
    private static List<RankData>rankDatas;

    /**
     * Index i holds the icon for grade i+1; getNativeDatas reads one entry per name, so this array
     * needs at least as many entries as rankNames.
     */
    public static int[] rankIconResIds = { R.drawable.biz_military_rank1, R.drawable.biz_military_rank2,
            R.drawable.biz_military_rank3, R.drawable.biz_military_rank4, R.drawable.biz_military_rank5,
            R.drawable.biz_military_rank6, R.drawable.biz_military_rank7, R.drawable.biz_military_rank8,
            R.drawable.biz_military_rank9, R.drawable.biz_military_rank10, R.drawable.biz_military_rank11,
            R.drawable.biz_military_rank12, R.drawable.biz_military_rank13, R.drawable.biz_military_rank14,
            R.drawable.biz_military_rank15, R.drawable.biz_military_rank16, R.drawable.biz_military_rank17,
            R.drawable.biz_military_rank18, R.drawable.biz_military_rank19, R.drawable.biz_military_rank20,
            R.drawable.biz_military_rank21 };

    /**
     * Loaded once at class initialisation, so AppApplication.getApp() must already return the
     * application when this class is first used; rankScores must be at least as long as rankNames.
     */
    public static String[] rankNames = AppApplication.getApp().getResources().getStringArray(R.array.militaryRank);
    public static String[] rankScores = AppApplication.getApp().getResources()
            .getStringArray(R.array.militaryRankScore);
    
    /**
     * These instance accessors work on the static list, so setDatas on any instance changes the
     * data that every static lookup sees.
     */
    public List<RankData> getDatas() {
        return rankDatas;
    }

    public void setDatas(List<RankData> datas) {
       this. rankDatas = datas;
    }
    public MilitaryRankManager() {
        // Reads the preference using the current baseUrl as its default.
        baseUrl=SharePrefUtils.getSharePf("rank_icon_base_url", baseUrl);
    };
    /**
     * Updates rankDatas from a JSON reply and returns it. Null or empty input resets it to the
     * resource list. A reply that fails to parse resets it only when loadView is non-null. A reply
     * with no data leaves both the list and the cache file unchanged. A reply with data replaces
     * rankDatas in reversed order, shows success on loadView and is stored as the cache. Any
     * exception is printed, and the list is returned as it stood.
     */
    public List<RankData> saveNetDatas(String result, LoadView loadView) {
        if (result == null || TextUtils.isEmpty(result)) {
           rankDatas = getNativeDatas();
        } else
            try {
                RankEntity rankEntity = parseRankEntity(result);
                if (rankEntity != null) {

                    if (rankEntity.data == null || rankEntity.data.size() == 0) {
                        return rankDatas;
                    }
                    rankDatas = rankEntity.data;
                    Collections.reverse(rankDatas);

                    if (loadView != null)
                        loadView.showSuccess();
                    String baseUrl = MilitaryRankManager.baseUrl + "1.png";
                    DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
                    InputStream inputStream;
                    if (baseUrl.equals("http://app.static.newsapp.example/static/images/biz_military_rank")) {
                        for (int i = 1; i < 22; i++) {
                            inputStream = AppApplication.getApp().getResources().getAssets()
                                    .open("biz_military_rank" + i + ".png");
                            String str = MilitaryRankManager.baseUrl + i + ".png";
                            diskCache.save(str, inputStream, null);
                        }
                    }
                    // The raw reply is saved only after rankDatas has been replaced, so a cached
                    // reply always contains at least one rank entry.
                    saveCache(result);
                } else {
                    if (loadView != null)
                       rankDatas = getNativeDatas();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        return rankDatas;
    }

    /**
     * Builds grades 1..rankNames.length from the three resource arrays, then reverses them; with
     * 21 names the list runs from grade "21" down to "1". Each call returns a new list.
     */
    public static List<RankData> getNativeDatas() {
        List<RankData> rankDatas = new ArrayList<RankData>();
        for (int i = 0; i < rankNames.length; i++) {
            RankData data = new RankData();
            data.rank_grade = (i + 1) + "";
            data.rank_name = rankNames[i];
            data.rank_score=rankScores[i];
            data.drawable = rankIconResIds[i];
            rankDatas.add(data);
        }
        Collections.reverse(rankDatas);
        return rankDatas;
    }

    /**
     * Hands the string straight to saveNetDatas as reply JSON, with no LoadView; no request is
     * made here.
     */
    public void asyRequestDatas(String url) {
        saveNetDatas(url, null);
    }

   
    /**
     * Fills rankDatas from resources and sends sendHandler message 0 before the request, so the UI
     * has data at once; the handler gets message 0 again when the request succeeds or fails.
     */
    public void requestDatas(final LoadView loadView, final Handler sendHandler) {
    	
        if (loadView != null)
            loadView.showLoadPage();
        saveNetDatas(null, loadView);
        if (sendHandler != null)
            sendHandler.sendEmptyMessage(0);
        HttpClient2 httpClient2 = new HttpClient2();
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "rank_list_info");
        params.addBodyParameter("controller", "system");
        // The callbacks are overridden inline here because RankRequestCallback's own handlers are
        // empty.
        httpClient2.send(HttpRequest.HttpMethod.POST, "http://api.wap.newsapp.example/api/apps/index.php?", params, new RankRequestCallback() {
            @Override
            public void onSuccess(String result) {
                saveNetDatas(result, loadView);
                if (sendHandler != null)
                    sendHandler.sendEmptyMessage(0);
                
            }
            @Override
            public void onError(HttpException error, String msg) {
                // On failure, the last saved reply is replayed through saveNetDatas; an empty
                // cache falls back to the resource list there.
                String cache = getCache();
                saveNetDatas(cache, loadView);
                if (sendHandler != null)
                    sendHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Clamps grade to 1..21, so 0 becomes 1 and 25 becomes 21.
     */
    public static void setRankName(TextView tv, int grade) {
        if (grade < 1) {
            grade = 1;
        } else if (grade > 21) {
            grade = 21;

        }
        String cache = getCache();
        LogUtils.e("cache->" + cache);
        // The cache only decides which lookup runs. Both lookups search rankDatas rather than the
        // parsed entity, and both return a grade-1 entry when the grade is absent.
        if (cache == null || TextUtils.isEmpty(cache)) {
            tv.setText(findRankByGrade(grade).rank_name);

        } else {
            RankEntity rankEntity = parseRankEntity(cache);
            if (rankEntity != null) {

                if (findRankByGradeInList(grade) != null) {
                    tv.setText(findRankByGradeInList(grade).rank_name);
                } else {
                    tv.setText(findRankByGrade(grade).rank_name);
                }

            } else {
                tv.setText(findRankByGrade(grade).rank_name);
            }

        }
    }
    
    /**
     * Unlike the private lookups, returns null when no entry has the grade; Integer.parseInt
     * throws NumberFormatException if a server rank_grade is not a whole number.
     */
    public static RankData getHighRank(int grade){
    	LogUtils.e("getHighRank->"+(rankDatas==null?0:rankDatas.size()));
    	if(rankDatas==null||rankDatas.size()==0){
    		rankDatas=getNativeDatas();
    	}
         for (RankData data : rankDatas) {
        	 
           if(grade==Integer.parseInt(data.rank_grade)){
        	   return data;
           }
           
         }
         return null;
    }

    /**
     * The score argument is used as a grade: it is clamped to 1..21 and looked up as in
     * setRankName, and the entry's rank_score is shown.
     */
    public static void setRankScore(TextView tv, int score) {
        if (score < 1) {
            score = 1;
        } else if (score > 21) {
            score = 21;

        }
        String cache = getCache();
        if (cache == null || TextUtils.isEmpty(cache)) {
            tv.setText(findRankByGrade(score).rank_score);

        } else {
            RankEntity rankEntity = parseRankEntity(cache);
            if (rankEntity != null) {

                if (findRankByGradeInList(score) != null) {
                    tv.setText(findRankByGradeInList(score).rank_score);
                } else {
                    tv.setText(findRankByGrade(score).rank_score);

                }

            } else {
                tv.setText(findRankByGrade(score).rank_score);

            }

        }
    }

    /**
     * The grade is not clamped; grade 5 loads baseUrl + "5.png".
     */
    public static void displayRankIcon(Context context, ImageView rankImageView, int grade) {
        if (rankImageView == null)
            return;
        String icon = baseUrl + grade + ".png";
        AvatarLoader.loadImageView(context, icon, rankImageView);

    }

    /**
     * Uses the same clamp and lookup as setRankName but returns the name instead of setting it on
     * a view.
     */
    public static String getRankName(int grade) {
        if (grade < 1) {
            grade = 1;
        } else if (grade > 21) {
            grade = 21;

        }
        String cache = getCache();
        String rankName = null;
        if (cache == null || TextUtils.isEmpty(cache)) {
            rankName = findRankByGrade(grade).rank_name;

        } else {
            RankEntity rankEntity = parseRankEntity(cache);
            if (rankEntity != null) {

                if (findRankByGradeInList(grade) != null) {
                    rankName = findRankByGradeInList(grade).rank_name;
                }

            } else {
                rankName = findRankByGrade(grade).rank_name;

            }

        }
        return rankName;
    }
    /**
     * No clamping here; a grade with no entry, such as 30, yields the fallback score
     * rankScores[0].
     */
    public static String getRankScore(int grade) {
      
        String cache = getCache();
        String rankScore = null;
        if (cache == null || TextUtils.isEmpty(cache)) {
        	rankScore = findRankByGrade(grade).rank_score;

        } else {
            RankEntity rankEntity = parseRankEntity(cache);
            if (rankEntity != null) {

                if (findRankByGradeInList(grade) != null) {
                	rankScore = findRankByGradeInList(grade).rank_score;
                }

            } else {
            	rankScore = findRankByGrade(grade).rank_score;

            }

        }
        return rankScore;
    }

    /**
     * Fills rankDatas from resources if it is empty, then returns the first entry whose numeric
     * rank_grade equals grade, or else a new entry built from the first item of each resource
     * array.
     */
    private static RankData findRankByGrade(int grade) {
    	if(rankDatas==null||rankDatas.size()==0){
    		rankDatas=getNativeDatas();
    	}
        for (RankData data : rankDatas) {
        	
          if(grade==Integer.parseInt(data.rank_grade)){
        	  return data;
          }
          
        }
        return new RankData(rankNames[0], "1", rankScores[0], rankIconResIds[0]);
    }
    /**
     * Same search and fallback as findRankByGrade, so it never returns null.
     */
    private static RankData findRankByGradeInList(int grade) {
    	if(rankDatas==null||rankDatas.size()==0){
    		rankDatas=getNativeDatas();
    	}
         for (RankData data : rankDatas) {
        	 
           if(grade==Integer.parseInt(data.rank_grade)){
        	   return data;
           }
           
         }
         return new RankData(rankNames[0], "1", rankScores[0], rankIconResIds[0]);
    }

    /**
     * Both handlers are empty; requestDatas supplies the behaviour by overriding them in an
     * anonymous subclass.
     */
    private static class RankRequestCallback extends HttpResponseHandler {
        public RankRequestCallback() {

        }

        @Override
        public void onError(HttpException error, String msg) {
        }

        @Override
        public void onSuccess(String result) {
        }
    }

    /**
     * Parses with fastjson; any exception is printed and null is returned, which callers treat as
     * an unusable reply.
     */
    private static RankEntity parseRankEntity(String result) {
        RankEntity rankEntity = null;
        try {
            rankEntity = JSONObject.parseObject(result, RankEntity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rankEntity;
    }
  
    /**
     * Builds a new option set on every call, with the fake-user drawable id for all placeholders
     * and both memory and disk caching on.
     */
    public static DisplayImageOptions getSmallImgOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.biz_military_rank_fake_user)
                .showImageForEmptyUri(R.drawable.biz_military_rank_fake_user).showImageOnFail(R.drawable.biz_military_rank_fake_user).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();

    }
    
	/**
	 * Reads the file that AppFileUtils maps to the rank_list_info URL as UTF-8; saveCache writes
	 * to that same file, so the two always refer to one copy.
	 */
	public static String getCache() {
		return AppFileUtils.file2String(AppFileUtils.getOffFileByUrl(com.teldero.config.ApiUrls.messageUrl + "action=rank_list_info"), "utf-8");
	}

	public static void saveCache(String cacheString) {
		AppFileUtils.string2File(cacheString, AppFileUtils.getOffFileByUrl(com.teldero.config.ApiUrls.messageUrl + "action=rank_list_info"));
	}


}
