/*
 * Sends the user from a news-list item to the screen that matches its newsAttribute string, and
 * offers small launchers for the large-image viewer, a gold-coin exchange web page and the main
 * screen. jumpToNewsDetailActivity tests the attribute against a fixed chain of string constants
 * in order. The first match builds an Intent with that screen's extras and starts it from the
 * given Activity. Some branches instead hand off to ShopCartManager or DownloadManager or also
 * send Umeng events, and an unmatched attribute, including null, falls through to the general
 * detail screen.
 */
package com.teldero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldero.app.R;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.config.ControlConstants;
import com.teldero.utils.download.DownloadManager;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.game.GameDetailsActivity;
import com.teldero.view.game.activity.GameRankActivity;
import com.teldero.view.gamenew.GameDetailActivity;
import com.teldero.view.gamenew.GameRaidersNewsActivity;
import com.teldero.view.gamenew.GameRaidersVideoActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsOriginalActivity;
import com.teldero.view.news.activity.DetailsShopActivity;
import com.teldero.view.news.activity.DetailsShopNewActivity;
import com.teldero.view.news.activity.DetailsToGameActivity;
import com.teldero.view.news.activity.DetailsVideoActivity;
import com.teldero.view.news.activity.EquipDetailActivity;
import com.teldero.view.news.activity.ImagesDetail;
import com.teldero.view.news.activity.ImagesDetail_h5;
import com.teldero.view.news.activity.JianDanDetailActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.news.activity.TopicListActivity;
import com.teldero.view.onemoneyshop.activity.IndianaActivity;
import com.teldero.view.onemoneyshop.activity.OneShopDetailActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Holds only static methods and keeps no state.
 */
public class NavigationUtils {

    /**
     * Takes an Activity rather than a Context because the is_img branch passes it to
     * jumpImageDetail, which calls overridePendingTransition. Each comparison calls equals on the
     * literal, so a null attribute matches nothing and lands in the final else.
     */
    public static void jumpToNewsDetailActivity(Activity mContext, NewsEntity news) {
        // A null entity opens nothing and records no event.
        if (news == null) return;
        // Plain and VIP news share DetailsActivity with the generalDetail and 1017 extras, the
        // same ones used by is_equip, by is_new_app with gotoType 0 and by the fallback.
        if ("is_news".equals(news.getNewsAttribute()) || "is_vip_news".equals(news.getNewsAttribute())) {
            if ("is_statistics".equals(news.getNewsAttribute()))
                EventTracker.getInstence().statisticsNews(EventTracker.clickType, news.getId() + "");
            // The whole NewsEntity goes in the news extra, and the receiving screen reads it back
            // under that key.
            Intent intent = new Intent(mContext, DetailsActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", news);
            mContext.startActivity(intent);

        } else if ("is_original".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext, DetailsOriginalActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", news);
            mContext.startActivity(intent);

        } else if ("is_original_video".equals(news.getNewsAttribute())) {
            // Original video passes only the id as a string plus the keyIsOriginal flag; is_video
            // further down opens the same screen without that flag.
            Intent intent = new Intent(mContext, DetailsVideoActivity.class);
            intent.putExtra("newsid", news.getId() + "");
            intent.putExtra(ControlConstants.Keys.keyIsOriginal, true);
            mContext.startActivity(intent);
        } else if ("is_community".equals(news.getNewsAttribute())) {
            ForumEntityFather entityFather = new ForumEntityFather();
            // The news id becomes the tid, and the fid and author id come from getOtherData. If
            // getOtherData returns null, the NullPointerException is caught and printed here, and
            // no screen opens.
            try {
                entityFather.setTid(news.getId() + "");
                entityFather.setFid(news.getOtherData().getFid());
                entityFather.setAuthorId(news.getOtherData().getAuthorId());
                Intent intent = new Intent(mContext, CircleDetailActivity.class);
                intent.putExtra("news", entityFather);
                intent.putExtra("isShowHeadCircle", true);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if ("is_topic".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext,TopicListActivity.class);
            // Topic lists take the news id as a string under sid.
            intent.putExtra("sid",news.getId()+"");
            mContext.startActivity(intent);
        }else if ("is_qingImg".equals(news.getNewsAttribute())) {
            // Both picture attributes build an ImgList of type 1 with an image count of "1" from
            // the news id and title. is_qingImg opens ImagesDetail_h5 directly with the default
            // transition, while is_img goes through jumpImageDetail and its slide-in.
            ImgList imgList = new ImgList();
            imgList.setId(news.getId() + "");
            imgList.setTitle(news.getTitle());
            Intent intent = new Intent();
            imgList.setType(1);
            imgList.setImgSum("1");
            intent.setClass(mContext, ImagesDetail_h5.class);
            intent.putExtra("imgList", imgList);
            mContext.startActivity(intent);

        }else if ("is_img".equals(news.getNewsAttribute())) {
            ImgList imgList = new ImgList();
            imgList.setId(news.getId() + "");
            imgList.setTitle(news.getTitle());
            imgList.setType(1);
            imgList.setImgSum("1");
            jumpImageDetail(mContext, imgList);

        } else if ("is_pay".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext, PayDetailsActivity.class);
            intent.putExtra("news", news);
            mContext.startActivity(intent);
        } else if ("is_jiandan".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext, JianDanDetailActivity.class);
            intent.putExtra("news", news);
            mContext.startActivity(intent);
        } else if ("is_jiandan_result".equals(news.getNewsAttribute())) {
            // Opens the same screen with the same extra as is_jiandan.
            Intent intent = new Intent(mContext, JianDanDetailActivity.class);
            intent.putExtra("news", news);
            mContext.startActivity(intent);

        } else if ("is_earn".equals(news.getNewsAttribute())) {
            // No data from the entity is passed on.
            mContext.startActivity(new Intent(mContext, EarnListActivity.class));
        } else if ("is_shop".equals(news.getNewsAttribute())) {//商城首页
            // jumpToShoppingDetail receives 0 and 5 here, the news id with 2 for the category list
            // and the news id with 1 for the product detail. Each shop branch also sends Umeng
            // event 1142 with a label naming where the user came from.
            ShopCartManager.getInstence().jumpToShoppingDetail(mContext, 0, 5);
            MobclickAgent.onEvent(mContext, "1142", "从咨询列表进入商城首页");
        } else if ("is_shop_list".equals(news.getNewsAttribute())) {//商品列表
            ShopCartManager.getInstence().jumpToShoppingDetail(mContext, news.getId(), 2, null);//分类
            MobclickAgent.onEvent(mContext, "1142", "从咨询列表进入商城分类列表");
        } else if ("is_shop_detail".equals(news.getNewsAttribute())) {//商品详情
            ShopCartManager.getInstence().jumpToShoppingDetail(mContext, news.getId(), 1, null);
            MobclickAgent.onEvent(mContext, "1142", "从咨询列表进入商城详情");
        }else if ("is_ego_detail".equals(news.getNewsAttribute())) {//一元购商品详情
            Intent intent = new Intent(mContext, OneShopDetailActivity.class);
            // Both one-yuan purchase branches pass parameter1 as the int 0, not the string
            // generalDetail used by the news screens.
            intent.putExtra("intent_phase_id", news.getId());
            intent.putExtra("parameter1", 0);
            mContext.startActivity(intent);
        }else if ("is_ego_list".equals(news.getNewsAttribute())) {//一元购列表
            Intent intent = new Intent(mContext, IndianaActivity.class);
            intent.putExtra("parameter1", 0);
            mContext.startActivity(intent);
        }
        else if ("is_equip".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext, EquipDetailActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", news);
            mContext.startActivity(intent);
        }else if ("is_new_pay".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext, DetailsShopActivity.class);
            intent.putExtra("news", news);
            mContext.startActivity(intent);
        }else if ("is_taocan".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext, DetailsShopNewActivity.class);
            intent.putExtra("news", news);
            mContext.startActivity(intent);
        } else if ("is_video".equals(news.getNewsAttribute()) || "is_vip_video".equals(news.getNewsAttribute())) {
            Intent intent = new Intent(mContext, DetailsVideoActivity.class);
            intent.putExtra("newsid", news.getId() + "");
            mContext.startActivity(intent);
        } else if ("is_app_mier".equals(news.getNewsAttribute())) {
            // Hands the entity's game list to DownloadManager, and no Intent is built here.
            DownloadManager.getManager().showDialog(mContext, news
                    .getGameList());
        } else if ("is_micaihu".equals(news.getNewsAttribute())) {
            // The micaihu type is read only when getOtherData is non-null, and null is passed
            // otherwise, so a missing otherData does not throw here as it does in the community
            // branch.
            DownloadManager.getManager().openMiCaiHu(mContext, news.getGameList(), news.getOtherData() == null ? null : news.getOtherData().getMicaihuType());
        } else if ("is_new_app".equals(news.getNewsAttribute())) {
            // With no game list, nothing opens.
            if (null == news.getGameList())
                return;
            // gotoType 0 opens DetailsToGameActivity with the news, 1 opens GameDetailsActivity
            // with the game list, and any other value, such as 2 or -1, falls back to
            // PayDetailsActivity with the news.
            if (news.getGameList().getGotoType() == 0) {
                Intent intent = new Intent(mContext, DetailsToGameActivity.class);
                intent.putExtra("parameter1", "generalDetail");
                intent.putExtra("parameter2", "1017");
                intent.putExtra("news", news);
                mContext.startActivity(intent);
            } else if (news.getGameList().getGotoType() == 1) {
                Intent intent = new Intent(mContext, GameDetailsActivity.class);
                intent.putExtra("game", news.getGameList());
                intent.putExtra("parameter1", 0);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, PayDetailsActivity.class);
                intent.putExtra("news", news);
                mContext.startActivity(intent);
            }
        }else if ("is_game_list".equals(news.getNewsAttribute())) {//游戏排行
            Intent intent = new Intent(mContext, GameRankActivity.class);
            intent.putExtra("parameter1", 0);
            mContext.startActivity(intent);
        }else if ("is_game_detail".equals(news.getNewsAttribute())) {//游戏稿子详情
            Intent intent = new Intent(mContext, GameDetailActivity.class);
            // All three game branches pass getIdStr rather than getId under parameter1, and each
            // sends Umeng event 1169 after starting its screen.
            intent.putExtra("parameter1", news.getIdStr());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, "1169", "游戏稿子点击");
        }else if ("is_game_raider_img_detail".equals(news.getNewsAttribute())) {//攻略图文详情
            Intent intent = new Intent(mContext, GameRaidersNewsActivity.class);
            intent.putExtra("parameter1", news.getIdStr());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, "1169", "游戏攻略图文点击");
        }else if ("is_game_raider_video_detail".equals(news.getNewsAttribute())) {//攻略视频详情
            Intent intent = new Intent(mContext, GameRaidersVideoActivity.class);
            intent.putExtra("parameter1", news.getIdStr());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, "1169", "游戏攻略视频点击");
        }else {
            // An attribute of is_statistics reaches this else, so the click is counted through
            // EventTracker before the general detail screen opens, with the same extras as plain
            // news.
            if ("is_statistics".equals(news.getNewsAttribute()))
                EventTracker.getInstence().statisticsNews(EventTracker.clickType, news.getId() + "");
            Intent intent = new Intent(mContext, DetailsActivity.class);
            intent.putExtra("parameter1", "generalDetail");
            intent.putExtra("parameter2", "1017");
            intent.putExtra("news", news);
            mContext.startActivity(intent);
        }
    }
    /**
     * 跳转到大图
     *
     */
    public static void jumpImageDetail(Activity context, ImgList imgList) {
        // Used by the is_img branch. The bottom slide-in is applied right after startActivity, and
        // 0 as the exit animation leaves the current screen without an animation.
        Intent intent = new Intent(context, ImagesDetail.class);
        intent.putExtra("imgList", imgList);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);

    }
    /**
     * 跳转到大图
     *
     */
    public static void jumpImageDetailForResult(Activity context, ImgList imgList,int result) {
        Intent intent = new Intent(context, ImagesDetail.class);
        intent.putExtra("imgList", imgList);
        // Works like jumpImageDetail, but the viewer is started for a result, so the caller gets
        // it back in onActivityResult under the request code passed as result.
        context.startActivityForResult(intent,result);
        context.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);

    }
    /**
     * 跳转金币兑换页面
     */
    public static void jumpGoldCoinExchange(Context context) {
        Intent intent = new Intent();
        // The exchange page is a fixed web address that PayDetailsActivity loads from the url
        // extra, with no news entity attached.
        intent.putExtra("url", "https://app-host.example/static/gold/index.html");
        intent.setClass(context, PayDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转主页面
     */
    public static void jumpMainActivity(Context context) {
        Intent intent = new Intent();
        // Starts the main screen with no extras and no Intent flags.
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

}
