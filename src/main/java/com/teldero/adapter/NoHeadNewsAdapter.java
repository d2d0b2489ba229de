/*
 * Turns a list of NewsEntity items into list rows, choosing one of many row layouts for each item.
 * Items with a non-zero ad type are handed to AdManager together with the two ad caches. Every
 * other item is classified by getItemViewType. creatView then either inflates that layout with a
 * fresh holder or reuses a recycled view whose tagged holder has the matching class, and then
 * calls the matching init…Data method. Most bind methods finish in initPublicData, which fills the
 * shared title, time, comment, mark and tag-image views. Day/night mode, text-size level and
 * summary visibility are read from static AppConfig flags at each bind, so a data-set refresh
 * reapplies them.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.ad.AdManager;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.BaiDuAdView;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConfig;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.guanggaoview.GuangGaoView;
import com.teldero.customview.guanggaoview.GuangGaoViewHolder;
import com.teldero.listener.OnListItemDeleteListener;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StatisticsManager;
import com.teldero.view.shop.view.ClickableHorizontalScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Relies on the inherited list, context and inflater fields; rows are built in creatView, which
 * overrides a superclass method.
 */
public class NoHeadNewsAdapter extends AppBaseAdapter<NewsEntity> {


    /**
     * Row type codes returned by getItemViewType and used as switch keys in creatView and
     * isMatcher. Every code here and SMALLGDT must stay below the 15 returned by getViewTypeCount,
     * because ListView keeps recycled views per type index; a new type above 14 needs that count
     * raised.
     */
    private static final int NORMAL = 0;
    private static final int THREE_IMAGE = 1;
    private static final int NO_IMAGE = 2;
    private static final int BIG_IMAGE = 5;
    private static final int TOPIC = 6;
    private static final int TYPE_GUANGGAO = 7;
    private static final int TYPE_FLUSH = 8;
    private static final int BIG_VIDEO_IMAGE = 9;
    private static final int ZHUANGBEI = 10;
    private static final int MULTI_IMAGE = 11;
    private static final int ONLY_BIGIMAGE = 12;
    private static final int JIANDAN_BIGIMAGE = 13;
    private static final int JIANDAN_RESULT = 14;


    private Map<Integer, View> viewMap = new HashMap<Integer, View>();
    /**
     * Maps keyed by Long, passed to AdManager.creatAdView for every ad row; as fields they persist
     * across creatView calls, and mBaiduAdCache can be replaced through its setter.
     */
    private HashMap<Long, Objects> mGdtAdCache = new HashMap<Long, Objects>();
    private HashMap<Long, BaiDuAdView> mBaiduAdCache = new HashMap<Long, BaiDuAdView>();

    /**
     * Type reported for entries with a non-zero ad type; creatView branches on the ad type before
     * its switch, so no switch case handles this value.
     */
    private static final int SMALLGDT = 4;
    /**
     * Last text size in sp chosen by changeTextSize; starts at 17, the value for level 1, and
     * keeps its previous value when AppConfig.textSizeLevel is outside 0 to 4.
     */
    private int currentTextSize = 17;

    public NoHeadNewsAdapter(List<NewsEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(final int position, View convertView,
                          ViewGroup parent) {
        // Entries with a non-zero ad type are built entirely by AdManager, bypassing the type
        // switch; this check runs before getItemViewType, so such an entry never reaches the
        // TYPE_GUANGGAO branch even if its type is 1.
        final NewsEntity entity = list.get(position);
        if (entity.getAdType() != 0) {
            AdManager adManager = AdManager.getInstance();
            convertView = adManager.creatAdView(convertView, context,
                    mBaiduAdCache, mGdtAdCache, entity,
                    "news_list", position,
                    new OnListItemDeleteListener() {
                        @Override
                        public void onDelete(int position) {
                            // Guards against a position that no longer exists, for example after
                            // an earlier delete shrank the list; removing and then refreshing
                            // makes the list rebuild its rows.
                            if (list.size() > position) {
                                list.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            // A recycled view is reused only when its tag is a holder of the exact class for this
            // type; otherwise the cast in the else branch would fail, so a new layout and holder
            // are made. Example: a NORMAL row offered for a THREE_IMAGE position fails isMatcher
            // and is replaced.
            int type = getItemViewType(position);
            if (convertView == null
                    || !isMatcher(type, convertView)) {
                // Each case inflates the layout, has an initView method find and size its child
                // views and tag the view with the holder, then binds the entry; binding must come
                // second because it reads the holder fields the first step filled.
                switch (type) {
                    case NORMAL:
                        convertView = inflater.inflate(R.layout.news_list_normal, null);
                        NormalViewHolder normalViewHolder = new NormalViewHolder();
                        initViewNormal(convertView, normalViewHolder);
                        initNormalData(normalViewHolder, position);
                        break;
                    case THREE_IMAGE:
                        convertView = inflater.inflate(R.layout.news_list_three_img, null);
                        ThreeImageViewHolder threeImageViewHolder = new ThreeImageViewHolder();
                        initViewThreeImg(convertView, threeImageViewHolder);
                        initThreeImgData(threeImageViewHolder, position);
                        break;
                    case TYPE_FLUSH:
                        convertView = inflater.inflate(R.layout.news_list_flush, null);
                        FlushViewHolder flushViewHolder = new FlushViewHolder();
                        initViewFlush(convertView, flushViewHolder);
                        initFlushData(flushViewHolder, position);
                        break;
                    case NO_IMAGE:
                        convertView = inflater.inflate(R.layout.news_list_no_image, null);
                        NoImageViewHolder noImageViewHolder = new NoImageViewHolder();
                        initViewNoImg(convertView, noImageViewHolder);
                        initNoImgData(noImageViewHolder, position);
                        break;
                    case TOPIC:
                        convertView = inflater.inflate(R.layout.news_list_topic_item, null);
                        TopicViewHolder topicViewHolder = new TopicViewHolder();
                        initViewTopic(convertView, topicViewHolder);
                        initTopicData(topicViewHolder, position);
                        break;
                    case BIG_IMAGE:
                        convertView = inflater.inflate(R.layout.news_list_big_image_item, null);
                        BigImageViewHolder bigImageViewHolder = new BigImageViewHolder();
                        initViewBig(convertView, bigImageViewHolder);
                        initBigImgData(bigImageViewHolder, position);
                        break;

                    case ONLY_BIGIMAGE:
                        convertView = inflater.inflate(R.layout.news_list_only_big_image_item, null);
                        OnlyBigImageViewHolder onlyBigImageViewHolder = new OnlyBigImageViewHolder();
                        initViewOnlyBig(convertView, onlyBigImageViewHolder);
                        initOnlyBigImgData(onlyBigImageViewHolder, position);
                        break;

                    case JIANDAN_BIGIMAGE:
                        convertView = inflater.inflate(R.layout.news_jiandan_big_image_item, null);
                        JianDanBigImageViewHolder jianDanBigImageViewHolder = new JianDanBigImageViewHolder();
                        initViewJianDan(convertView, jianDanBigImageViewHolder);
                        initJianDanBigImgData(jianDanBigImageViewHolder, position);
                        break;

                    case BIG_VIDEO_IMAGE:
                        convertView = inflater.inflate(R.layout.news_list_big_video_image, null);
                        BigVideoImageViewHolder bigVideoImageViewHolder = new BigVideoImageViewHolder();
                        initViewBigVideo(convertView, bigVideoImageViewHolder);
                        initBigVideoImageData(bigVideoImageViewHolder, position);
                        break;
                    case ZHUANGBEI:
                        convertView = inflater.inflate(R.layout.news_list_zhuangbei, null);
                        ZhuangBeiViewHolder zhuangBeiViewHolder = new ZhuangBeiViewHolder();
                        initViewZB(convertView, zhuangBeiViewHolder);
                        initZBData(zhuangBeiViewHolder, position);
                        break;
                    case JIANDAN_RESULT:
                        convertView = inflater.inflate(R.layout.news_jiandan_result_item, null);
                        JianDanResultViewHolder jianDanResultViewHolder = new JianDanResultViewHolder();
                        initViewJianDanResult(convertView, jianDanResultViewHolder);
                        initJianDanResultData(jianDanResultViewHolder, position);
                        break;
                    case MULTI_IMAGE:
                        convertView = inflater.inflate(R.layout.news_list_multi_img, null);
                        MultiImageViewHolder multiImageViewHolder = new MultiImageViewHolder();
                        initViewMultiImg(convertView, multiImageViewHolder);
                        initMultiImgData(multiImageViewHolder, position);
                        break;
                    case TYPE_GUANGGAO:
                        // Ad-card rows are built in code rather than inflated, and their holder is
                        // tagged here directly because no initView method exists for this type.
                        convertView = new GuangGaoView(context);
                        GuangGaoViewHolder guangGaoViewHolder = new GuangGaoViewHolder(
                                context, convertView);
                        convertView.setTag(guangGaoViewHolder);
                        guangGaoViewHolder.init(entity);
                }
            } else {
                // Reuse path: the holder still shows the previous entry, so each init…Data method
                // must set every view state it depends on rather than rely on layout defaults.
                switch (type) {
                    case NORMAL:
                        initNormalData((NormalViewHolder) convertView.getTag(), position);
                        break;
                    case THREE_IMAGE:
                        initThreeImgData((ThreeImageViewHolder) convertView.getTag(), position);
                        break;
                    case NO_IMAGE:
                        initNoImgData((NoImageViewHolder) convertView.getTag(), position);
                        break;
                    case TOPIC:
                        initTopicData((TopicViewHolder) convertView.getTag(), position);
                        break;
                    case BIG_IMAGE:
                        initBigImgData((BigImageViewHolder) convertView.getTag(), position);
                        break;
                    case TYPE_FLUSH:
                        initFlushData((FlushViewHolder) convertView.getTag(), position);
                        break;
                    case BIG_VIDEO_IMAGE:
                        initBigVideoImageData((BigVideoImageViewHolder) convertView.getTag(), position);
                        break;
                    case ZHUANGBEI:
                        initZBData((ZhuangBeiViewHolder) convertView.getTag(), position);
                        break;
                    case MULTI_IMAGE:
                        initMultiImgData((MultiImageViewHolder) convertView.getTag(), position);
                        break;
                    case ONLY_BIGIMAGE:
                        initOnlyBigImgData((OnlyBigImageViewHolder) convertView.getTag(), position);
                        break;
                    case TYPE_GUANGGAO:
                        ((GuangGaoViewHolder) convertView.getTag()).init(entity);
                        break;
                    case JIANDAN_BIGIMAGE:
                        initJianDanBigImgData((JianDanBigImageViewHolder) convertView.getTag(), position);
                        break;
                    case JIANDAN_RESULT:
                        initJianDanResultData((JianDanResultViewHolder) convertView.getTag(), position);
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Returns true only when the view carries a non-null tag whose class is the holder made for
     * this type; a type with no case, such as SMALLGDT, always yields false.
     */
    private boolean isMatcher(int type, View convertView) {
        boolean isMatcher = false;
        if (convertView == null || convertView.getTag() == null) return isMatcher;
        switch (type) {
            case NORMAL:
                if (convertView.getTag() instanceof NormalViewHolder) isMatcher = true;
                break;
            case THREE_IMAGE:
                if (convertView.getTag() instanceof ThreeImageViewHolder) isMatcher = true;
                break;
            case TYPE_FLUSH:
                if (convertView.getTag() instanceof FlushViewHolder) isMatcher = true;
                break;
            case NO_IMAGE:
                if (convertView.getTag() instanceof NoImageViewHolder) isMatcher = true;
                break;
            case TOPIC:
                if (convertView.getTag() instanceof TopicViewHolder) isMatcher = true;
                break;
            case BIG_IMAGE:
                if (convertView.getTag() instanceof BigImageViewHolder) isMatcher = true;
                break;
            case BIG_VIDEO_IMAGE:
                if (convertView.getTag() instanceof BigVideoImageViewHolder) isMatcher = true;
                break;
            case ZHUANGBEI:
                if (convertView.getTag() instanceof ZhuangBeiViewHolder) isMatcher = true;
                break;
            case MULTI_IMAGE:
                if (convertView.getTag() instanceof MultiImageViewHolder) isMatcher = true;
                break;
            case TYPE_GUANGGAO:
                if (convertView.getTag() instanceof GuangGaoViewHolder) isMatcher = true;
                break;
            case ONLY_BIGIMAGE:
                if (convertView.getTag() instanceof OnlyBigImageViewHolder) isMatcher = true;
                break;
            case JIANDAN_BIGIMAGE:
                if (convertView.getTag() instanceof JianDanBigImageViewHolder) isMatcher = true;
                break;
            case JIANDAN_RESULT:
                if (convertView.getTag() instanceof JianDanResultViewHolder) isMatcher = true;
                break;
        }
        return isMatcher;
    }

    /**
     * Sets the given view to a 1 dp height and colours it with the day or night divider colour
     * from AppConfig.isDayMode; the view must already have layout params, since their height is
     * written directly.
     */
    private void setBottomLine(View view) {
        view.getLayoutParams().height = DensityUtils.dip2px(context, 1.0f);
        if (AppConfig.isDayMode) {
            view.setBackgroundColor(context.getResources().getColor(R.color.divider_day));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.divider_night));
        }
    }

    /**
     * Fills the shared fields first, then sizes each of the three images with the 324 by 232
     * arguments; the holder is tagged last so isMatcher can recognise the view later.
     */
    private void initViewThreeImg(View view, ThreeImageViewHolder holder) {
        initViewParent(view, holder);
        holder.imageOne = (CornerImageView) view.findViewById(R.id.item_image_0);
        holder.imageTwo = (CornerImageView) view.findViewById(R.id.item_image_1);
        holder.imageThree = (CornerImageView) view.findViewById(R.id.item_image_2);

        ScreenUtils.changeViewAuto1080(holder.imageOne, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.imageTwo, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.imageThree, 324, 232);
        view.setTag(holder);
    }

    /**
     * The click listener reads the entry from the scroll view's tag, which initMultiImgData
     * refreshes on each bind, so one listener serves whatever entry the recycled row shows;
     * navigation casts context to Activity.
     */
    private void initViewMultiImg(View view, MultiImageViewHolder holder) {
        initViewParent(view, holder);
        holder.imageContainer = (LinearLayout) view.findViewById(R.id.ll_multi_image);
        holder.scrollView = (ClickableHorizontalScrollView) view.findViewById(R.id.scroll_view1);
        holder.scrollView.setOnClickListener(new ClickableHorizontalScrollView.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsEntity entity = null;
                try {
                    // A tag of another type throws ClassCastException, which is caught, so entity
                    // stays null and the click does nothing.
                    entity = (NewsEntity) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entity != null) {
                    com.teldero.utils.NavigationUtils.jumpToNewsDetailActivity((Activity) context, entity);
                }
            }
        });

        view.setTag(holder);
    }

    /**
     * No-image and flush rows need only the shared fields found by initViewParent.
     */
    private void initViewNoImg(View view, NoImageViewHolder holder) {
        initViewParent(view, holder);
        view.setTag(holder);
    }

    private void initViewFlush(View view, FlushViewHolder holder) {
        initViewParent(view, holder);
        view.setTag(holder);
    }

    /**
     * Topic and big-image rows fix only the image height through ScreenUtils.changeH, 240 here and
     * 280 for big images.
     */
    private void initViewTopic(View view, TopicViewHolder holder) {
        initViewParent(view, holder);
        holder.image = (CornerImageView) view.findViewById(R.id.image_topic);
        ScreenUtils.changeH(holder.image, 240);
        view.setTag(holder);
    }

    private void initViewBig(View view, BigImageViewHolder holder) {
        initViewParent(view, holder);
        holder.image = (CornerImageView) view.findViewById(R.id.large_image);
        ScreenUtils.changeH(holder.image, 280);
        view.setTag(holder);

    }

    /**
     * Unlike most layouts this one skips initViewParent, so every BaseViewHolder field stays null;
     * initOnlyBigImgData must therefore never call initPublicData.
     */
    private void initViewOnlyBig(View view, OnlyBigImageViewHolder holder) {
        holder.image = (CornerImageView) view.findViewById(R.id.only_big_image);
        ScreenUtils.changeH(holder.image, 246);
        view.setTag(holder);
    }

    /**
     * Also skips initViewParent: only its own title and image fields are set, and its bind method
     * uses only those two.
     */
    private void initViewJianDan(View view, JianDanBigImageViewHolder holder) {
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.image = (CornerImageView) view.findViewById(R.id.only_big_image);
        ScreenUtils.changeViewAuto1080(holder.image,997,370);
        view.setTag(holder);
    }

    /**
     * extraTitleView and bottomFrame let initNormalData switch between the earn layout and the
     * standard bottom row; videoIcon is shown only for entries with a category id.
     */
    private void initViewNormal(View view, NormalViewHolder holder) {
        initViewParent(view, holder);
        holder.image = (CornerImageView) view.findViewById(R.id.right_image);
        holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
        holder.extraTitleView = (TextView) view.findViewById(R.id.item_title_1);
        holder.bottomFrame = (FrameLayout) view.findViewById(R.id.frameLayout_bottom);
        ScreenUtils.changeViewAuto1080(holder.image, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.videoIcon, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.videoIcon, 429, 270);

        view.setTag(holder);
    }

    /**
     * Skips initViewParent, so the base fields stay null and initJianDanResultData binds only
     * these four views.
     */
    private void initViewJianDanResult(View view, JianDanResultViewHolder holder) {
        holder.image = (CornerImageView) view.findViewById(R.id.right_image);
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.result = (TextView) view.findViewById(R.id.tv_result);
        holder.resultSum = (TextView) view.findViewById(R.id.tv_result_sum);
        ScreenUtils.changeViewAuto1080(holder.image, 324, 232);

        view.setTag(holder);
    }

    /**
     * altMarkZhuangbeiView is filled by initViewParent, so that call must stay first or
     * setVisibility runs on a null field.
     */
    private void initViewZB(View view, ZhuangBeiViewHolder holder) {
        initViewParent(view, holder);
        holder.image = (CornerImageView) view.findViewById(R.id.zhuangbei_image);
        holder.bottomFrame = (FrameLayout) view.findViewById(R.id.frameLayout_bottom);
        holder.altMarkZhuangbeiView.setVisibility(View.VISIBLE);
        ScreenUtils.changeViewAuto1080(holder.image, 429, 270);
        view.setTag(holder);

    }

    /**
     * Video rows keep the 240 height used by topic rows and also hold the video icon.
     */
    private void initViewBigVideo(View view, BigVideoImageViewHolder holder) {
        initViewParent(view, holder);
        holder.image = (CornerImageView) view.findViewById(R.id.iv_big_video_image);
        holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
        ScreenUtils.changeH(holder.image, 240);
        view.setTag(holder);
    }

    /**
     * Looks up the ids shared by most row layouts; a layout lacking one of them leaves that field
     * null, and any bind step that touches it would then fail.
     */
    private void initViewParent(View view, BaseViewHolder holder) {
        holder.titleView = (TextView) view.findViewById(R.id.item_title);
        holder.commentCountView = (TextView) view.findViewById(R.id.comment_count);
        holder.publishTimeView = (TextView) view.findViewById(R.id.publish_time);
        holder.abstractView = (TextView) view.findViewById(R.id.item_abstract);
        holder.altMarkView = (ImageView) view.findViewById(R.id.alt_mark);
        holder.altMarkZhuangbeiView = (ImageView) view.findViewById(R.id.alt_mark_zhuangbei);
        holder.tagImagesLayout = (LinearLayout) view.findViewById(R.id.linear_mark);
    }

    /**
     * Checks run in order: type 1, then ad type, large flag, topic flag, then picture layout. With
     * pic_type 0 the picture count decides: none gives NO_IMAGE, one picks a layout by category id
     * then extend_type, two gives NORMAL, three or more gives MULTI_IMAGE or THREE_IMAGE. Example:
     * pic_type 0, one picture, category id 0, extend_type "is_jiandan" gives JIANDAN_BIGIMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        NewsEntity entity = list.get(position);
        if (1 == entity.getType()) {
            return TYPE_GUANGGAO;
        } else if (entity.getAdType() != 0) {
            return SMALLGDT;
        } else if (entity.getIsLarge()) {
            return BIG_IMAGE;
        } else if (entity.isTopic()) {
            return TOPIC;
        } else {
            if (entity.getPic_type() == 0) {
                if (entity.getPicList() != null) {
                    if (entity.getPicList().size() == 0) {
                        return NO_IMAGE;
                    } else if (entity.getPicList().size() == 1) {
                        // A non-zero category id outranks extend_type, so a one-picture entry with
                        // category id 3 and extend_type "is_equip" becomes BIG_VIDEO_IMAGE, not
                        // ZHUANGBEI.
                        if (entity.getNewsCategoryId() != 0) {
                            return BIG_VIDEO_IMAGE;
                        } else if ("is_equip".equals(entity.getExtend_type())) {
                            return ZHUANGBEI;
                        } else if ("is_pay_simpleimg".equals(entity.getExtend_type())) {
                            return ONLY_BIGIMAGE;
                        } else if ("is_jiandan".equals(entity.getExtend_type())) {
                            return JIANDAN_BIGIMAGE;
                        } else if ("is_jiandan_result".equals(entity.getExtend_type())) {
                            return JIANDAN_RESULT;
                        }
                        return NORMAL;
                    } else if (entity.getPicList().size() == 2) {
                        return NORMAL;
                    } else if (entity.getPicList().size() >= 3) {
                        if ("is_pay_multiimg".equals(entity.getExtend_type())) {
                            return MULTI_IMAGE;
                        }
                        return THREE_IMAGE;
                    }
                }
            } else {
                // Non-zero pic_type maps directly: 1 and 4 to BIG_IMAGE, 2 and 3 to THREE_IMAGE, 5
                // to TYPE_FLUSH; other values fall through to NO_IMAGE.
                if (entity.getPic_type() == 1) {
                    return BIG_IMAGE;
                } else if (entity.getPic_type() == 2) {
                    return THREE_IMAGE;
                } else if (entity.getPic_type() == 3) {
                    return THREE_IMAGE;
                } else if (entity.getPic_type() == 4) {
                    return BIG_IMAGE;
                } else if (entity.getPic_type() == 5) {
                    return TYPE_FLUSH;
                }
            }
        }


        // Reached for pic_type 0 with a null picture list, or for a pic_type with no mapping
        // above.
        return NO_IMAGE;
    }


    /**
     * Must exceed the largest type code, 14, because ListView expects getItemViewType to return
     * values from 0 to this count minus one.
     */
    @Override
    public int getViewTypeCount() {

        return 15;
    }

    /**
     * Binds the views every BaseViewHolder shares and must run after initViewParent filled them.
     * Later steps may overwrite earlier ones: the comment text set first is replaced by the view
     * count for "is_equip" entries, and the publish time may be replaced by the previous entry's.
     */
    private void initPublicData(BaseViewHolder holder, int position) {
        NewsEntity entity = list.get(position);
        holder.commentCountView.setText(entity.getCommentNum() + "评论");

        holder.publishTimeView.setText(entity.getTimeAgo());

        // Feed entries with pic_type 0 get a mark from getAltMarkResID, hidden when it returns -1;
        // any other pic_type always shows a mark, with a separate image for pic_type 4, in day or
        // night variants.
        if (entity.getPic_type() == 0) {
            int resId = getAltMarkResID(entity.getMark(), entity.getCollectStatus());
            if (resId != -1) {
                holder.altMarkView.setVisibility(View.VISIBLE);
                holder.altMarkView.setImageResource(resId);
            } else {
                holder.altMarkView.setVisibility(View.GONE);
            }
        } else {
            holder.altMarkView.setVisibility(View.VISIBLE);
            if (AppConfig.isDayMode) {
                if (entity.getPic_type() == 4) {
                    holder.altMarkView.setImageResource(R.drawable.ic_news_mark_qing);
                } else {
                    holder.altMarkView.setImageResource(R.drawable.mark_tuk_day_bg);
                }
            } else {
                if (entity.getPic_type() == 4) {
                    holder.altMarkView.setImageResource(R.drawable.ic_news_mark_qing_night);
                } else {
                    holder.altMarkView.setImageResource(R.drawable.mark_tuk_night_bg);
                }
            }
        }
        holder.titleView.setText(entity.getTitle());
        // Size is reapplied on every bind because the text-size level is global and may have
        // changed since the view was created.
        changeTextSize(holder.titleView);
        // The summary shows only when it is non-empty, summaries are enabled globally and the
        // entry has no category id, so video-category entries never show it here.
        if (!TextUtils.isEmpty(entity.getSummary()) && AppConfig.isShowSummary && (entity.getNewsCategoryId() == 0)) {
            holder.abstractView.setVisibility(View.VISIBLE);
            holder.abstractView.setText(entity.getSummary());
        } else {
            holder.abstractView.setVisibility(View.GONE);
        }

        // Enabled state tracks read status; both branches are needed because a recycled view keeps
        // whatever state the previous entry left.
        if (!entity.isReadStatus()) {
            holder.titleView.setEnabled(true);
            holder.abstractView.setEnabled(true);
        } else {
            holder.titleView.setEnabled(false);
            holder.abstractView.setEnabled(false);
        }

        // extend_type adjusts the bottom row. Paid types hide the comment count and show the
        // previous entry's time: at position 5 the time of position 4 is shown, while position 0
        // keeps its own time because old is -1.
        if ("is_equip".equals(entity.getExtend_type())) {
            holder.commentCountView.setText(entity.getViewNum());
        } else if ("is_pay".equals(entity.getExtend_type()) || "is_new_pay".equals(entity.getExtend_type()) || "is_pay_multiimg".equals(entity.getExtend_type())) {
            holder.commentCountView.setVisibility(View.GONE);
            int old = position - 1;
            if (old >= 0 && old < list.size()) {
                NewsEntity oldEntity = list.get(old);
                holder.publishTimeView.setText(oldEntity.getTimeAgo());
            }
        } else if ("is_shop".equals(entity.getExtend_type())) {
            holder.commentCountView.setVisibility(View.GONE);
        } else if ("is_shop_list".equals(entity.getExtend_type())) {
            holder.commentCountView.setVisibility(View.GONE);
        } else if ("is_shop_detail".equals(entity.getExtend_type())) {
            holder.commentCountView.setVisibility(View.GONE);
        } else {
            // Other types restore visibility explicitly, since a recycled view may still be hidden
            // from a paid or shop entry.
            holder.commentCountView.setVisibility(View.VISIBLE);
        }
        setTagImg(entity.getTag_imgs(), holder.tagImagesLayout);
        statisticsNews(holder, entity);
    }

    /**
     * Rebuilds the tag-image row. A null or empty list hides the layout; otherwise old children
     * are removed first, because the layout is recycled with its row, and one 24 by 12 dp
     * ImageView per URL is added with an 8 px right margin and loaded by ImageLoader.
     */
    private void setTagImg(List<String> tagImgs, LinearLayout layout) {
        tagImgs = tagImgs == null ? new ArrayList<String>() : tagImgs;
        if (tagImgs == null || tagImgs.size() == 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < tagImgs.size(); i++) {
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 24), DensityUtils.dip2px(context, 12));
            params.setMargins(0, 0, 8, 0);
            img.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(tagImgs.get(i), img, ImageOptions.getOptionNoBackNoAnimImg());
            layout.addView(img);
        }

    }

    /**
     * getItemViewType picks NORMAL only for one or two pictures, so pics.get(0) has an element;
     * only that first picture is shown.
     */
    private void initNormalData(NormalViewHolder holder, int position) {
        NewsEntity entity = list.get(position);
        List<String> pics = entity.getPicList();
        if (entity.getNewsCategoryId() != 0) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        loadImageByNet(holder.image, pics.get(0));
        // Earn entries swap the bottom row for a second HTML-rendered line and skip
        // initPublicData, so marks, tag images, text size and statistics are not updated for them.
        if ("is_earn".equals(entity.getExtend_type())) {
            holder.bottomFrame.setVisibility(View.GONE);
            holder.titleView.setText(Html.fromHtml(entity.getTitle()));
            holder.extraTitleView.setText(Html.fromHtml(entity.getSummary()));
            holder.extraTitleView.setVisibility(View.VISIBLE);
        } else {
            holder.extraTitleView.setVisibility(View.GONE);
            holder.bottomFrame.setVisibility(View.VISIBLE);
            initPublicData(holder, position);
        }
    }

    /**
     * Skips initPublicData because this holder's shared fields were never filled; the title size
     * is applied here instead.
     */
    private void initJianDanResultData(JianDanResultViewHolder holder, int position) {
        NewsEntity entity = list.get(position);
        List<String> pics = entity.getPicList();
        loadImageByNet(holder.image, pics.get(0));
        holder.title.setText(entity.getTitle());
        holder.result.setText(entity.getJian_dan_msg());
        holder.resultSum.setText(entity.getJian_dan_gold());
        changeTextSize(holder.title);
    }

    /**
     * ZHUANGBEI is chosen only for "is_equip", which takes the first branch and shows the
     * equipment mark with the full shared data; any other extend_type only hides the bottom row.
     */
    private void initZBData(ZhuangBeiViewHolder holder, int position) {
        NewsEntity entity = list.get(position);
        List<String> pics = entity.getPicList();
        loadImageByNet(holder.image, pics.get(0));
        if ("is_equip".equals(entity.getExtend_type())) {
            holder.bottomFrame.setVisibility(View.VISIBLE);
            holder.altMarkZhuangbeiView.setVisibility(View.VISIBLE);
            initPublicData(holder, position);
        } else {
            holder.bottomFrame.setVisibility(View.GONE);
        }
    }

    private void initNoImgData(NoImageViewHolder holder, int position) {
        initPublicData(holder, position);
    }

    /**
     * Flush rows show only the title; no shared data, marks or images are bound.
     */
    private void initFlushData(FlushViewHolder holder, int position) {
        holder.titleView.setText(list.get(position).getTitle());
    }

    /**
     * Reads getPicOne, getPicTwo and getPicThr rather than indexing the picture list, so rows of
     * three or more pictures show exactly three images.
     */
    private void initThreeImgData(ThreeImageViewHolder holder, int position) {
        NewsEntity entity = list.get(position);
        loadImageByNet(holder.imageOne, entity.getPicOne());
        loadImageByNet(holder.imageTwo, entity.getPicTwo());
        loadImageByNet(holder.imageThree, entity.getPicThr());
        initPublicData(holder, position);
    }

    /**
     * Rebuilds the image strip on every bind: old images are removed because the row is recycled,
     * the entry is stored on the scroll view for its click listener, and one centre-cropped
     * CornerImageView per picture, sized with 300 by 214 and given a 5 px right margin, is added
     * inside a horizontal wrapper. Example: 4 pictures give one wrapper holding 4 images.
     */
    private void initMultiImgData(MultiImageViewHolder holder, int position) {
        holder.imageContainer.removeAllViews();
        NewsEntity entity = list.get(position);
        holder.scrollView.setTag(entity);

        List<String> pics = entity.getPicList();
        // With an empty list the strip stays cleared and only the shared data below is bound.
        if (pics.size() > 0) {
            LinearLayout childContainer = new LinearLayout(context);
            childContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            childContainer.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < pics.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 5, 0);
                CornerImageView imageView = new CornerImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                ScreenUtils.changeViewAuto1080(imageView, 300, 214);
                loadImageByNet(imageView, pics.get(i));
                childContainer.addView(imageView);
            }
            holder.imageContainer.addView(childContainer);
        }

        initPublicData(holder, position);
    }

    /**
     * Big image, video and topic rows load through loadBig1Image; only the first two also bind
     * shared data.
     */
    private void initBigImgData(BigImageViewHolder holder, int position) {
        loadBig1Image(holder.image, list.get(position).getPicOne());
        initPublicData(holder, position);

    }

    /**
     * This holder has no filled shared fields, so only the image is bound.
     */
    private void initOnlyBigImgData(OnlyBigImageViewHolder holder, int position) {
        loadBig1Image(holder.image, list.get(position).getPicOne());
    }

    /**
     * Title size is applied here because this row never goes through initPublicData.
     */
    private void initJianDanBigImgData(JianDanBigImageViewHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        loadBig1Image(holder.image, list.get(position).getPicOne());
        changeTextSize(holder.title);
    }

    private void initBigVideoImageData(BigVideoImageViewHolder holder, int position) {
        loadBig1Image(holder.image, list.get(position).getPicOne());
        initPublicData(holder, position);
    }

    /**
     * Sets title and summary directly without initPublicData, so text size, read state and marks
     * are never changed on topic rows.
     */
    private void initTopicData(TopicViewHolder holder, int position) {
        loadBig1Image(holder.image, list.get(position).getPicOne());
        holder.titleView.setText(list.get(position).getTitle());
        holder.abstractView.setText(list.get(position).getSummary());
    }


    /**
     * Delegates to the inherited loadBigImage; every large image in this adapter is loaded through
     * this wrapper.
     */
    public void loadBig1Image(ImageView image, String url) {
        loadBigImage(image, url);
    }

    /**
     * Delegates to the inherited loadNormalImage for thumbnail images, including each picture in
     * the multi-image strip.
     */
    public void loadImageByNet(ImageView image, String url) {
        loadNormalImage(image, url);
    }

    /**
     * Returns a drawable id for the corner mark, or -1 for none. Collection wins over the mark
     * code; marks 1 to 6 map to their images, and 0 or any other value gives -1. Example: day
     * mode, mark 2, not collected gives ic_mark_hot; the same entry collected gives ic_mark_favor.
     */
    public int getAltMarkResID(int mark, boolean isCollected) {
        int img = -1;
        if (AppConfig.isDayMode) {
            if (isCollected) {
                img = R.drawable.ic_mark_favor;
            } else {
                switch (mark) {
                    case 0:
                        img = -1;
                        break;
                    case 1:
                        img = R.drawable.ic_mark_recommend;
                        break;
                    case 2:
                        img = R.drawable.ic_mark_hot;
                        break;
                    case 3:
                        img = R.drawable.ic_mark_first;
                        break;
                    case 4:
                        img = R.drawable.ic_mark_exclusive;
                        break;
                    case 5:
                        img = R.drawable.ic_mark_favor;
                        break;
                    case 6:
                        img = R.drawable.ic_mark_vip;
                        break;
                    default:
                        img = -1;
                        break;
                }
            }
        } else {
            if (isCollected) {
                img = R.drawable.ic_mark_favor_night;
            } else {
                switch (mark) {
                    case 0:
                        img = -1;
                        break;
                    case 1:
                        img = R.drawable.ic_mark_recommend_night;
                        break;
                    case 2:
                        img = R.drawable.ic_mark_hot_night;
                        break;
                    case 3:
                        img = R.drawable.ic_mark_first_night;
                        break;
                    case 4:
                        img = R.drawable.ic_mark_exclusive_night;
                        break;
                    case 5:
                        img = R.drawable.ic_mark_favor_night;
                        break;
                    case 6:
                        img = R.drawable.ic_mark_vip_night;
                        break;
                    default:
                        img = -1;
                        break;
                }
            }
        }
        return img;
    }


    /**
     * Views shared by most layouts, filled by initViewParent; holders built without it keep all of
     * these null, and extraTitleView is set only by initViewNormal.
     */
    private static class BaseViewHolder {
        TextView titleView;
        TextView commentCountView;
        TextView publishTimeView;
        ImageView altMarkView;
        ImageView altMarkZhuangbeiView;
        TextView abstractView;
        LinearLayout tagImagesLayout;
        TextView extraTitleView;
    }

    private static class NormalViewHolder extends BaseViewHolder {
        CornerImageView image;
        ImageView videoIcon;
        FrameLayout bottomFrame;
    }

    private static class ZhuangBeiViewHolder extends BaseViewHolder {
        CornerImageView image;
        FrameLayout bottomFrame;
    }

    private static class ThreeImageViewHolder extends BaseViewHolder {
        CornerImageView imageOne;
        CornerImageView imageTwo;
        CornerImageView imageThree;
    }

    private static class MultiImageViewHolder extends BaseViewHolder {
        LinearLayout imageContainer;
        ClickableHorizontalScrollView scrollView;
    }

    /**
     * Empty subclasses still matter, because isMatcher tells layouts apart only by holder class.
     */
    private static class FlushViewHolder extends BaseViewHolder {
    }

    private static class BigImageViewHolder extends BaseViewHolder {
        CornerImageView image;
    }

    private static class OnlyBigImageViewHolder extends BaseViewHolder {
        CornerImageView image;
    }

    private static class JianDanBigImageViewHolder extends BaseViewHolder {
        TextView title;
        CornerImageView image;
    }

    private static class JianDanResultViewHolder extends BaseViewHolder {
        TextView title;
        CornerImageView image;
        TextView result;
        TextView resultSum;
    }

    private static class BigVideoImageViewHolder extends BaseViewHolder {
        ImageView videoIcon;
        CornerImageView image;
    }

    private static class TopicViewHolder extends BaseViewHolder {
        CornerImageView image;
    }

    private static class NoImageViewHolder extends BaseViewHolder {

    }

    public HashMap<Long, BaiDuAdView> getmBaiduAdCache() {
        return mBaiduAdCache;
    }

    /**
     * The new map is the one passed to AdManager from the next ad row creatView builds.
     */
    public void setmBaiduAdCache(HashMap<Long, BaiDuAdView> mBaiduAdCache) {
        this.mBaiduAdCache = mBaiduAdCache;
    }

    /**
     * Maps level 0 to 4 onto 15, 17, 19, 21 and 23 sp; other levels leave currentTextSize
     * unchanged. The view's pixel size is compared with dip2px of the target and setTextSize is
     * skipped when they are equal. setTextSize(float) takes sp, so the two agree only when sp and
     * dp coincide. Example: level 3 selects 21 and applies it unless the view already measures
     * dip2px(21) pixels.
     */
    private void changeTextSize(TextView textView) {
        if (textView != null) {
            switch (AppConfig.textSizeLevel) {
                case 0:
                    currentTextSize = 15;
                    break;
                case 1:
                    currentTextSize = 17;
                    break;
                case 2:
                    currentTextSize = 19;
                    break;
                case 3:
                    currentTextSize = 21;
                    break;
                case 4:
                    currentTextSize = 23;
                    break;
            }
            float old = DensityUtils.dip2px(context, currentTextSize);
            float now = textView.getTextSize();
            if (now != old) {
                textView.setTextSize(currentTextSize);
            }
        }
    }
    /**
     * Refreshes every row so the bind methods pick up a new AppConfig.textSizeLevel through
     * changeTextSize.
     */
    public void changeSize() {
        notifyDataSetChanged();
    }

    /**
     * 埋点，默认不统计
     */
    private void statisticsNews(BaseViewHolder holder, NewsEntity entity) {
        // The title view's tag_three slot remembers the id last bound to this view; a missing tag
        // makes the unboxing cast throw, which is caught and leaves id at -1.
        int id = -1;
        try {
            id = (int) holder.titleView.getTag(R.id.tag_three);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports only when the view now shows a different entry than last time, so rebinding the
        // same entry after a refresh does not report twice, and only for "is_statistics" entries.
        if (id != entity.getId()) {
            if ("is_statistics".equals(entity.getExtend_type())) {
                StatisticsManager.getInstence().statisticsNews(StatisticsManager.STATISTICS_NEWS, "" + entity.getId());
            }
        }
        // Stored after the check for every entry, so the next bind of this recycled view compares
        // against this id.
        holder.titleView.setTag(R.id.tag_three, entity.getId());
    }

}
