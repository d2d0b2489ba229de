/*
 * Keeps one shared set of game promotion configs and uses them to show a cover image, launch or
 * download a game, and slot recommended games into a message list. loadGameView parses the config
 * JSON, stores entries by their game position in gameConfigs, and starts loading the cover for the
 * start_app entry, reporting the outcome through a GameConfigCallback. downloadGame and insertGame
 * read gameConfigs, so they have nothing to act on until loadGameView has stored the matching
 * entry. The shared instance comes from getInstance.
 */
package com.teldero.view.game.gameconfig;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameConfigBean;
import com.teldero.bean.GameList;
import com.teldero.bean.SysMsgData;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppUtils;
import com.teldero.utils.ListUtils;
import com.teldero.utils.download.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏配置管理器类
 */
public class GameConfigManager {

    /**
     * Created lazily by getInstance.
     */
    public static GameConfigManager instance;
    /**
     * Configs keyed by "game_start_app" or "game_recommend"; a later load overwrites an entry with
     * the same key, but entries are never removed.
     */
    public Map<String, GameConfigBean.DataBean.GameBean> gameConfigs = new HashMap<>();


    /**
     * Synchronized so that two threads calling it first at the same time cannot each create an
     * instance.
     */
    public synchronized static GameConfigManager getInstance() {
        if (instance == null) {
            instance = new GameConfigManager();
        }
        return instance;
    }

    /**
     * 加载游戏首页显示
     */
    public void loadGameView(String json, ImageView coverView, GameConfigCallback callback) {
        // Every failure path in this method ends with onLoadFailed when a callback is given;
        // success is only reported later, by the cover image listener.
        if (TextUtils.isEmpty(json) || coverView == null) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        Gson gson = new Gson();
        GameConfigBean config = null;
        try {
            // Only JsonSyntaxException is caught; it leaves config null, which is handled just
            // below.
            config = gson.fromJson(json, GameConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (config == null) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        if (config.getError() != 0 || config.getData() == null || config.getData().getGame() == null) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        boolean hasConfig = false;
        List<GameConfigBean.DataBean.GameBean> gameList = config.getData().getGame();
        if (gameList == null || gameList.size() == 0) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        //按投放位置保存游戏配置
        for (int i = 0; i < gameList.size(); i++) {
            // Each start_app entry is stored under the same key, so the last one wins, and each
            // starts its own cover load into the same view, so the callback can be reached once
            // per such entry.
            if ("start_app".equals(gameList.get(i).getGamePosition())) {
                gameConfigs.put("game_start_app", gameList.get(i));
                hasConfig = true;
                //加载游戏的封面数据
                loadCover(gameList.get(i), coverView,callback);
            } else if ("recommend".equals(gameList.get(i).getGamePosition())) {
                gameConfigs.put("game_recommend", gameList.get(i));
            }
        }
        // Reached when no entry had the start_app position, including a list of only recommend
        // entries, which are still stored.
        if (!hasConfig){
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
    }

    private void loadCover(GameConfigBean.DataBean.GameBean gameBean, ImageView coverView, final GameConfigCallback callback) {
        if (gameBean == null) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        List<GameConfigBean.DataBean.GameBean.GameListData> gameListData = gameBean.getList();
        if (gameListData == null || gameListData.size() == 0) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        // Only the first image of the first list entry is used as the cover.
        List<String> imgs = gameListData.get(0).getImg();
        String url = "";
        if (imgs != null && imgs.size() > 0) {
            url = imgs.get(0);
        } else {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        // The callback is answered asynchronously: a finished load reports success, while a failed
        // or cancelled load reports failure.
        ImageLoader.getInstance().displayImage(url, coverView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) {
                    callback.onLoadSuccess();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }

    /**
     * 下载一个游戏
     */
    public void downloadGame(Activity activity, GameList gameList) {
        downloadGame(activity, null, gameList);
    }

    public void downloadGame(Activity activity, String key, GameList gameList) {
        // For the start_app key the game comes from the stored config's first list entry and the
        // gameList argument is ignored; any other key, including the null passed by the
        // two-argument overload, uses gameList.
        if ("game_start_app".equals(key)) {
            GameConfigBean.DataBean.GameBean gameBean = gameConfigs.get("game_start_app");
            if (gameBean == null || gameBean.getList() == null || gameBean.getList().size() == 0) {
                return;
            }
            GameConfigBean.DataBean.GameBean.GameListData gameData = gameBean.getList().get(0);
            openOrDownload(gameData.getGameData(), activity);
        } else {
            if (gameList != null) {
                openOrDownload(gameList, activity);
            }
        }
    }

    /**
     * Opens the game if its package is installed; otherwise starts a download through
     * DownloadManager, but only when the game has both a name and a download URL, and does nothing
     * when either is missing.
     */
    private void openOrDownload(GameList gameList, Activity activity) {
        //游戏已经安装
        if (gameList != null && !TextUtils.isEmpty(gameList.getPackageName())
                && AppUtils.isInstalled(activity, gameList.getPackageName())) {
            AppFileUtils.openApp(activity, gameList.getPackageName());
            return;
        }
        //下载服务器返回过来的游戏
        if (gameList == null || TextUtils.isEmpty(gameList.getName())
                || TextUtils.isEmpty(gameList.getDownloadUrl())) {
            return;
        }
        AppDownloadInfo loadInfo = new AppDownloadInfo();
        loadInfo.setGameList(gameList);
        loadInfo.setName(gameList.getName());
        DownloadManager.getManager().startLoading(loadInfo, activity);
    }

    /**
     * 插入游戏推荐
     *
     * @param sysMsgDatas 消息列表 进行游戏在消息中位置的插入
     * @param tapPosition 当前tap位置
     */
    public void insertGame(List<SysMsgData> sysMsgDatas, int tapPosition) {
        // Each recommend entry is inserted as a message of type "6". Entries without an image
        // are skipped, since the first image is used.
        GameConfigBean.DataBean.GameBean gameBean = gameConfigs.get("game_recommend");
        //还没有配置游戏推荐模块
        if (gameBean == null || gameBean.getList() == null || gameBean.getList().size() == 0) {
            // Nothing is inserted until loadGameView has stored a recommend config.
            return;
        }
        List<GameConfigBean.DataBean.GameBean.GameListData> gameList = gameBean.getList();
        if (tapPosition == 0) {//用户获取的第一个tap
            for (int i = 0; i < gameList.size(); i++) {
                // position counts from the end of the list: after subtracting one it is the number
                // of messages left after the inserted one. For example, with 10 messages a
                // position of 3 becomes 2 and the message goes in at index 8, while positions 0
                // and 1 append it. Entries whose position is not below the current size are
                // skipped.
                int position = gameList.get(i).getPosition();
                if (position < sysMsgDatas.size() && ListUtils.getSize(gameList.get(i).getImg()) > 0) {
                    GameConfigBean.DataBean.GameBean.GameListData gameListData = gameList.get(i);
                    SysMsgData msgData = new SysMsgData();
                    msgData.setMsg_type("6");
                    msgData.setTitle(gameListData.getTitle());
                    msgData.setContent(gameListData.getNewsAbstract());
                    msgData.setSys_icon(gameListData.getIcon());
                    msgData.setImage(gameListData.getImg().get(0));
                    msgData.setGameList(gameListData.getGameData());
                    position--;//数组的位置从0开始
                    if (position < 0) {
                        position = 0;
                    }
                    if (position == 0) {
                        sysMsgDatas.add(msgData);
                    } else {
                        // sysMsgDatas grows with each insertion, so later entries are placed
                        // against the larger size.
                        sysMsgDatas.add(sysMsgDatas.size() - position, msgData);
                    }
                }
            }
        } else {//上拉加载
            for (int i = 0; i < gameList.size(); i++) {
                int position = gameList.get(i).getPosition();
                // Recomputed each pass from the current size, so the end of the window grows as
                // entries are inserted.
                int tapEndPosition = tapPosition + sysMsgDatas.size();
                // Only entries whose position lies strictly between tapPosition and tapEndPosition
                // belong to this loaded page.
                if (position > tapPosition && position < tapEndPosition && ListUtils.getSize(gameList.get(i).getImg()) > 0) {
                    GameConfigBean.DataBean.GameBean.GameListData gameListData = gameList.get(i);
                    SysMsgData msgData = new SysMsgData();
                    msgData.setMsg_type("6");
                    msgData.setTitle(gameListData.getTitle());
                    msgData.setContent(gameListData.getNewsAbstract());
                    msgData.setSys_icon(gameListData.getIcon());
                    msgData.setImage(gameListData.getImg().get(0));
                    msgData.setGameList(gameListData.getGameData());
                    position--;//数组的位置从0开始
                    if (position < 0) {
                        position = 0;
                    }
                    // Example: tapPosition 20 and 10 messages give tapEndPosition 30; a position
                    // of 25 becomes 24, so pos is 6 and the message goes in at index 6. A position
                    // of 21 gives pos 10, equal to the size, so the message is appended.
                    int pos = tapEndPosition - position;
                    if (pos < sysMsgDatas.size()) {
                        sysMsgDatas.add(pos, msgData);
                    } else {
                        sysMsgDatas.add(msgData);
                    }
                }
            }
        }

    }

}
