/*
 * Adapter that feeds submission items (PieceItem) to an Android list and picks one of several row
 * layouts for each item. getItemViewType sorts each item into a layout type. getView then either
 * inflates a fresh layout, binds its child views into a holder stored as the row's tag and fills
 * it, or reuses a recycled row whose holder class matches the type and only refills it. Most fill
 * methods share initPublicData for the comment count, time, title, audit badge (used only when
 * isMine is set), abstract and tag icons. Images go through Universal Image Loader in
 * startLoadImage, which records the last requested URL on each view so the same URL is not
 * requested again.
 */
package com.teldero.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.config.AppConfig;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.LoadView;
import com.teldero.utils.DensityUtils;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.view.user.homepage.BaseHomePagerAdapter;
import com.teldero.view.user.homepage.HomeItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投稿列表
 */
public class SubmitPieceListAdapter extends BaseHomePagerAdapter {

    private Context context;
    /**
     * Starts empty and is replaced wholesale by setData; every position-based lookup below indexes
     * this list directly.
     */
    private List<PieceItem> mDataList;
    private LayoutInflater inflater;

    /**
     * Type values are not contiguous (3 is unused and the big-video type is 9), so
     * getViewTypeCount must return more than the largest value, not the number of types.
     */
    private static final int NORMAL = 0;         // 普通一张图布局
    private static final int THREE_IMAGE = 1;    // 三张图布局
    private static final int NO_IMAGE = 2;       // 无图布局
    private static final int SMALLGDT = 4;       // 小广告布局
    private static final int BIG_IMAGE = 5;      // 大图布局
    private static final int BIG_VIDEO_IMAGE = 9;// 大视频布局
    private static final int TOPIC = 6;          // 专题
    private static final int TYPE_LOADVIEW = 7;  // loadView
    private static final int TYPE_FLUSH = 8;     // 刷新条

    public SubmitPieceListAdapter(Context context) {
        this.context = context;
        this.mDataList = new ArrayList<>();
        // Inflater is created once from the constructor context and reused for every row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        // A new row is built when there is no recycled view, or when the recycled view's tag
        // holder is not the class this type expects; isMatcher has no case for the load type, so
        // placeholder rows are always rebuilt.
        if (convertView == null || !isMatcher(type, convertView)) {
            switch (type) {
                case NORMAL:
                    // Each initView method stores its holder with setTag, which is what lets the
                    // reuse branch and isMatcher find it later.
                    view = inflater.inflate(R.layout.news_list_normal, null);
                    NormalHolder norHolder = new NormalHolder();
                    initViewNormal(view, norHolder);
                    initNormalData(norHolder, position);
                    break;
                case NO_IMAGE:
                    view = inflater.inflate(R.layout.news_list_no_image, null);
                    NoImageHolder noImageHolder = new NoImageHolder();
                    initViewNoImg(view, noImageHolder);
                    initNoImgData(noImageHolder, position);
                    break;
                case THREE_IMAGE:
                    view = inflater.inflate(R.layout.news_list_three_img, null);
                    ThreeImageHolder threeImgHolder = new ThreeImageHolder();
                    initViewThreeImg(view, threeImgHolder);
                    initThreeImgData(threeImgHolder, position);
                    break;
                case TYPE_FLUSH:
                    view = inflater.inflate(R.layout.news_list_flush, null);
                    FlushHolder flushHolder = new FlushHolder();
                    initViewFlush(view, flushHolder);
                    initFlushData(flushHolder, position);
                    break;
                case BIG_IMAGE:
                    view = inflater.inflate(R.layout.news_list_big_image_item, null);
                    BigImageHolder bigImgHolder = new BigImageHolder();
                    initViewBig(view, bigImgHolder);
                    initBigImgData(bigImgHolder, position);
                    break;
                case BIG_VIDEO_IMAGE:
                    view = inflater.inflate(R.layout.news_list_big_video_image, null);
                    BigVideoHolder bigVideoHolder = new BigVideoHolder();
                    initViewBigVideo(view, bigVideoHolder);
                    initBigVideoImageData(bigVideoHolder, position);
                    break;
                case TYPE_LOADVIEW: {
                    // viewState 1 shows the loading page, 2 shows the empty page with the
                    // no-submissions text, and any other value that reaches here (only 3, given
                    // getItemViewType) shows the network-error page.
                    int viewState = mDataList.get(position).viewState;
                    LoadView loadView = new LoadView(context);
                    view = loadView;
                    if (1 == viewState) {
                        loadView.showLoadPage();
                    } else if (2 == viewState) {
                        loadView.showErrorPage("暂无投稿", R.drawable.page_ic_no_tougao);
                    } else {
                        loadView.showErrorPage(null, R.drawable.no_network14);
                    }
                    // Makes the placeholder row clickable with an empty action, so taps on it are
                    // consumed by the row itself instead of going to the list's item-click
                    // handling.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                break;

                case TOPIC:
                    view = inflater.inflate(R.layout.news_list_topic_item, null);
                    TopicHolder topicHolder = new TopicHolder();
                    initViewTopic(view, topicHolder);
                    initTopicData(topicHolder, position);
                    break;
            }
        } else {
            // Recycled row of the matching holder class: no inflation or findViewById, only the
            // data is rebound through the holder from the tag.
            view = convertView;
            BaseHolder holder;
            switch (type) {
                case NORMAL:
                    holder = (BaseHolder) view.getTag();
                    initNormalData((NormalHolder) holder, position);
                    break;
                case NO_IMAGE:
                    holder = (BaseHolder) view.getTag();
                    initNoImgData((NoImageHolder) holder, position);
                    break;
                case THREE_IMAGE:
                    holder = (BaseHolder) view.getTag();
                    initThreeImgData((ThreeImageHolder) holder, position);
                    break;
                case TYPE_FLUSH:
                    holder = (BaseHolder) view.getTag();
                    initFlushData((FlushHolder) holder, position);
                    break;
                case BIG_IMAGE:
                    holder = (BaseHolder) view.getTag();
                    initBigImgData((BigImageHolder) holder, position);
                    break;
                case BIG_VIDEO_IMAGE:
                    holder = (BaseHolder) view.getTag();
                    initBigVideoImageData((BigVideoHolder) holder, position);
                    break;
                case TYPE_LOADVIEW: {
                    int viewState = mDataList.get(position).viewState;
                    LoadView loadView = new LoadView(context);
                    view = loadView;
                    if (1 == viewState) {
                        loadView.showLoadPage();
                    } else if (2 == viewState) {
                        loadView.showErrorPage("暂无投稿", R.drawable.page_ic_no_tougao);
                    } else {
                        loadView.showErrorPage("", R.drawable.no_network14);
                    }
                    break;
                }

                case TOPIC:
                    holder = (BaseHolder) view.getTag();
                    initTopicData((TopicHolder) holder, position);
                    break;

            }
        }

        return view;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in the adapter
     * directly.
     */
    public List<PieceItem> getData() {
        return mDataList;
    }

    @Override
    public void setData(List<? extends HomeItem> data) {
        mDataList = (List<PieceItem>) data;
    }

    /**
     * Decides whether a recycled row can be reused for a type by checking the class of its tag
     * holder; a null view, a null tag or a type with no case here gives false.
     */
    private boolean isMatcher(int type, View convertView) {
        if (convertView != null && convertView.getTag() != null) {
            switch (type) {
                case NORMAL:
                    return convertView.getTag() instanceof NormalHolder;
                case NO_IMAGE:
                    return convertView.getTag() instanceof NoImageHolder;
                case THREE_IMAGE:
                    return convertView.getTag() instanceof ThreeImageHolder;
                case TYPE_FLUSH:
                    return convertView.getTag() instanceof FlushHolder;
                case BIG_IMAGE:
                    return convertView.getTag() instanceof BigImageHolder;
                case BIG_VIDEO_IMAGE:
                    return convertView.getTag() instanceof BigVideoHolder;
                case TOPIC:
                    return convertView.getTag() instanceof TopicHolder;
            }
        }
        return false;
    }

    /**
     * Forces the divider to 1dp in height and colours it from the day or night divider colour
     * according to the global day-mode flag.
     */
    private void setBottomLine(View bottomLine) {
        ViewGroup.LayoutParams params = bottomLine.getLayoutParams();
        params.height = DensityUtils.dip2px(context, 1.0F);
        if (AppConfig.isDayMode) {
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.divider_day));
        } else {
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.divider_night));
        }
    }

    private void initViewThreeImg(View view, ThreeImageHolder holder) {
        this.initViewParent(view, holder);
        holder.firstImage = (CornerImageView) view.findViewById(R.id.item_image_0);
        holder.secondImage = (CornerImageView) view.findViewById(R.id.item_image_1);
        holder.thirdImage = (CornerImageView) view.findViewById(R.id.item_image_2);

        // All three thumbnails get the same 324 by 232 size arguments, so the three cells come out
        // the same size.
        ScreenUtils.changeViewAuto1080(holder.firstImage, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.secondImage, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.thirdImage, 324, 232);
        view.setTag(holder);
    }

    private void initViewNoImg(View view, NoImageHolder holder) {
        this.initViewParent(view, holder);
        view.setTag(holder);

    }

    private void initViewFlush(View view, FlushHolder holder) {
        this.initViewParent(view, holder);
        view.setTag(holder);
    }

    private void initViewTopic(View view, TopicHolder holder) {
        this.initViewParent(view, holder);
        holder.topicImage = (CornerImageView) view.findViewById(R.id.image_topic);

        // Uses the same height argument of 240 as the big-image and big-video layouts.
        ScreenUtils.changeH(holder.topicImage, 240);
        view.setTag(holder);

    }

    private void initViewBig(View view, BigImageHolder holder) {
        this.initViewParent(view, holder);
        holder.image = (CornerImageView) view.findViewById(R.id.large_image);

        ScreenUtils.changeH(holder.image, 240);

        view.setTag(holder);
    }

    private void initViewNormal(View view, NormalHolder holder) {
        this.initViewParent(view, holder);
        holder.rightImage = (CornerImageView) view.findViewById(R.id.right_image);
        holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
        holder.subTitleView = (TextView) view.findViewById(R.id.item_title_1);
        holder.bottomLayout = (FrameLayout) view.findViewById(R.id.frameLayout_bottom);

        ScreenUtils.changeViewAuto1080(holder.rightImage, 324, 232);
        // The video icon is sized with the same arguments as rightImage.
        ScreenUtils.changeViewAuto1080(holder.videoIcon, 324, 232);
        view.setTag(holder);

    }

    private void initViewBigVideo(View view, BigVideoHolder holder) {
        this.initViewParent(view, holder);
        holder.bigImage = (CornerImageView) view.findViewById(R.id.iv_big_video_image);
        holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
        ScreenUtils.changeH(holder.bigImage, 240);
        view.setTag(holder);
    }

    /**
     * Looks up the views shared by every layout; if a layout lacks one of these ids the field
     * stays null, so fill methods for that layout must not touch it. subTitleView is not set here,
     * only in initViewNormal.
     */
    private void initViewParent(View view, BaseHolder holder) {
        holder.titleView = (TextView) view.findViewById(R.id.item_title);
        holder.auditView = (ImageView) view.findViewById(R.id.gaozistate_view);
        holder.commentView = (TextView) view.findViewById(R.id.comment_count);
        holder.timeView = (TextView) view.findViewById(R.id.publish_time);
        holder.abstractView = (TextView) view.findViewById(R.id.item_abstract);
        holder.altMarkView = (ImageView) view.findViewById(R.id.alt_mark);
        holder.tagLayout = (LinearLayout) view.findViewById(R.id.linear_mark);
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = -1;
        PieceItem item = mDataList.get(position);
        // 状态 1/2/3 显示加载页
        if (1 == item.viewState || 2 == item.viewState || 3 == item.viewState) {
            itemType = TYPE_LOADVIEW;
            return itemType;
        }

        if (item.isGdt) {
            itemType = SMALLGDT;
            return itemType;
        }
        if (item.isBigImage) {
            itemType = BIG_IMAGE;
            return itemType;
        }

        if (item.isTopic) {
            itemType = TOPIC;
            return itemType;
        }

        if (item.displayType == 0) {
            if (item.imageList != null) {
                if (item.imageList.size() == 0) {
                    itemType = NO_IMAGE;
                    return itemType;
                } else if (item.imageList.size() == 1) {
                    return item.videoFlag != 0 ? BIG_VIDEO_IMAGE : NORMAL;
                } else if (item.imageList.size() == 2) {
                    itemType = NORMAL;
                    return itemType;
                } else if (item.imageList.size() >= 3) {
                    itemType = THREE_IMAGE;
                    return itemType;
                }
            }
        } else if (item.displayType == 1) {
            itemType = BIG_IMAGE;
            return itemType;
        } else if (item.displayType == 2) {
            itemType = THREE_IMAGE;
            return itemType;
        } else if (item.displayType == 3) {
            itemType = THREE_IMAGE;
            return itemType;
        } else if (item.displayType == 4) {
            itemType = BIG_IMAGE;
            return itemType;
        } else if (item.displayType == 5) {
            itemType = TYPE_FLUSH;
            return itemType;
        }

        itemType = NO_IMAGE;
        return itemType;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest type value, 9, because list views index their recycler
        // by type and expect types from 0 to count minus one.
        return 10;
    }

    /**
     * Fills the views every holder shares; each branch sets visibility both ways because recycled
     * rows keep whatever state the previous item left.
     */
    private void initPublicData(BaseHolder holder, int position) {
        PieceItem item = mDataList.get(position);

        // The count is shown followed by the word for comments, for example 12 becomes 12评论.
        holder.commentView.setText(item.commentCount + "评论");
        holder.timeView.setText(item.publishTime);
        holder.commentView.setVisibility(View.VISIBLE);
        if (item.displayType == 0) {
            // For displayType 0 the badge comes from getAltMarkResID, where -1 means there is no
            // badge for this type.
            int iconResID = getAltMarkResID(item.altMarkType, item.isFavorite);
            if (iconResID != -1) {
                holder.altMarkView.setVisibility(View.GONE);
                holder.altMarkView.setImageResource(iconResID);
            } else {
                holder.altMarkView.setVisibility(View.GONE);
            }
        } else {
            holder.altMarkView.setVisibility(View.GONE);
            // Other display types use a fixed mark picked by day or night mode, with displayType 4
            // getting its own drawable.
            if (AppConfig.isDayMode) {
                if (item.displayType == 4) {
                    holder.altMarkView.setImageResource(R.drawable.ic_news_mark_qing);
                } else {
                    holder.altMarkView.setImageResource(R.drawable.mark_tuk_day_bg);
                }
            } else {
                if (item.displayType == 4) {
                    holder.altMarkView.setImageResource(R.drawable.ic_news_mark_qing_night);
                } else {
                    holder.altMarkView.setImageResource(R.drawable.mark_tuk_night_bg);
                }
            }
        }

        holder.titleView.setText(item.title);

        int state = item.auditStatus;
        // The audit badge appears only in mine mode: per auditStatus, 0 is under review, 1
        // accepted and 2 rejected; any other status, or not mine mode, hides it.
        if (isMine) {
            if (state == 0) {
                holder.auditView.setVisibility(View.VISIBLE);
                holder.auditView.setImageResource(R.drawable.con_audit);
            } else if (state == 1) {
                holder.auditView.setVisibility(View.VISIBLE);
                holder.auditView.setImageResource(R.drawable.con_audit_way);
            } else if (state == 2) {
                holder.auditView.setVisibility(View.VISIBLE);
                holder.auditView.setImageResource(R.drawable.con_audit_no);
            } else {
                holder.auditView.setVisibility(View.GONE);
            }
        } else {
            holder.auditView.setVisibility(View.GONE);
        }
        // The abstract shows only when the text is non-empty, the global showAbstract setting is
        // on and the item is not a video (videoFlag 0).
        if (!TextUtils.isEmpty(item.abstractText) && AppConfig.showAbstract && item.videoFlag == 0) {
            holder.abstractView.setVisibility(View.VISIBLE);
            holder.abstractView.setText(item.abstractText);
        } else {
            holder.abstractView.setVisibility(View.GONE);
        }
        // Grayed items put the title and abstract in the disabled state, so any state-dependent
        // styling in the layout applies to them.
        if (!item.isGrayed) {
            holder.titleView.setEnabled(true);
            holder.abstractView.setEnabled(true);
        } else {
            holder.titleView.setEnabled(false);
            holder.abstractView.setEnabled(false);
        }

        // For is_pay items the comment count is hidden and the time shown is the previous item's;
        // for example row 3 shows row 2's time, while row 0 has no previous item and keeps its
        // own.
        if ("is_pay".equals(item.specialTag)) {
            holder.commentView.setVisibility(View.GONE);

            int lastItemPosition = position - 1;
            if (lastItemPosition >= 0 && lastItemPosition <mDataList.size()) {
                PieceItem lastItem = mDataList.get(lastItemPosition);
                holder.timeView.setText(lastItem.publishTime);

            }

        } else {
            holder.commentView.setVisibility(View.VISIBLE);
        }

        setTagImg(item.tagList, holder.tagLayout);
    }

    /**
     * Rebuilds the row's tag icons. A null list counts as empty and hides the layout; otherwise
     * old children from a recycled row are removed first and one 24 by 12 dp ImageView per URL is
     * added with a 5dp right margin, so two URLs give two icons side by side.
     */
    private void setTagImg(List<String> tagList, LinearLayout tagLayout) {

        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        if (tagList != null && tagList.size() != 0) {
            if (tagLayout.getChildCount() >0){

                tagLayout.removeAllViews();
            }


            if (tagLayout.getVisibility() != View.VISIBLE) {
                tagLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < tagList.size(); i++) {
                ImageView image = new ImageView(context);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 24.0F), DensityUtils.dip2px(context, 12.0F));
                layout.setMargins(0, 0, DensityUtils.dip2px(context, 5.0F), 0);
                image.setLayoutParams(layout);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(tagList.get(i), image, ImageOptions.getOptionNoBackNoAnimImg());
                tagLayout.addView(image);
            }

        } else {
            tagLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reads imageList.get(0), which relies on getItemViewType sending only items with one or two
     * images to the normal layout.
     */
    private void initNormalData(NormalHolder holder, int position) {
        PieceItem item = mDataList.get(position);
        List<String> list = item.imageList;

        if (item.videoFlag != 0) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        loadImage(holder.rightImage, list.get(0));

        // is_earn items render the title and abstract as HTML, hide the bottom bar and skip
        // initPublicData, so the comment, time, audit badge and tags are not rebound for them.
        if ("is_earn".equals(item.specialTag)) {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.titleView.setText(Html.fromHtml(item.title));
            holder.subTitleView.setText(Html.fromHtml(item.abstractText));
            holder.subTitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subTitleView.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            initPublicData(holder, position);
        }

    }

    private void initNoImgData(NoImageHolder holder, int position) {
        initPublicData(holder, position);
    }

    /**
     * The refresh bar binds only the title; none of the shared fields are filled.
     */
    private void initFlushData(FlushHolder holder, int position) {
        PieceItem item = mDataList.get(position);

        holder.titleView.setText(item.title);

    }

    /**
     * The three images come from coverImage, secondImageUrl and thirdImageUrl, not from imageList,
     * even though imageList size can be what chose this layout.
     */
    private void initThreeImgData(ThreeImageHolder holder, int position) {
        PieceItem item = mDataList.get(position);

        loadImage(holder.firstImage, item.coverImage);
        loadImage(holder.secondImage, item.secondImageUrl);
        loadImage(holder.thirdImage, item.thirdImageUrl);
        initPublicData(holder, position);
    }

    private void initBigImgData(BigImageHolder holder, int position) {
        PieceItem item = mDataList.get(position);

        loadBig1Image(holder.image, item.coverImage);

        initPublicData(holder, position);
    }

    private void initBigVideoImageData(BigVideoHolder holder, int position) {
        PieceItem item = mDataList.get(position);
        loadBig1Image(holder.bigImage, item.coverImage);
        initPublicData(holder, position);
    }

    /**
     * Topic rows bind only the cover, title and abstract and skip initPublicData, so badges, time
     * and tags are left as the layout defines them.
     */
    private void initTopicData(TopicHolder holder, int position) {
        PieceItem item = mDataList.get(position);
        loadBig1Image(holder.topicImage, item.coverImage);
        holder.titleView.setText(item.title);
        holder.abstractView.setText(item.abstractText);
    }

    /**
     * loadImage and loadBig1Image currently pass the same options and listener, so both load the
     * same way.
     */
    public void loadImage(ImageView view, String url) {
        startLoadImage(url, view, ImageOptions.getBigImageHasBgOptions(), listener);
    }

    public void loadBig1Image(ImageView view, String url) {

        startLoadImage(url, view, ImageOptions.getBigImageHasBgOptions(), listener);

    }

    /**
     * Skips the request when the URL matches the one recorded under tag_first, so rebinding a row
     * with an unchanged URL does not reload or flicker.
     */
    private void startLoadImage(String url, ImageView view, com.nostra13.universalimageloader.core.DisplayImageOptions options, ImageLoadingListener listener) {

        String tag = null;
        try {
            // If something other than a String is stored under this key the cast fails, tag stays
            // null and the load goes ahead.
            tag = (String) view.getTag(R.id.tag_first);
        } catch (Exception e) {
        }
        if (tag == null || !tag.equals(url)) {
            // When image loading is switched off the view gets the loading placeholder and no URL
            // is recorded, so a later bind with loading on will still make the request.
            if (HttpPoster.isLoadImage()) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options, listener);
                view.setTag(R.id.tag_first, url);
            } else {
                view.setImageDrawable(options.getImageOnLoading(context.getResources()));
            }
        }
        // Also stores the URL as the image view's plain tag, apart from the tag_first entry.
        view.setTag(url);
    }

    /**
     * Shared by every image request; on failure or cancel it clears the recorded URL so the next
     * bind with the same URL tries again.
     */
    protected ImageLoadingListener listener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (view != null) {
                view.setTag(R.id.tag_first, null);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (view != null) {
                view.setTag(R.id.tag_first, null);
            }
        }
    };

    /**
     * A favourite item always gets the favourite mark, whatever its type; otherwise types 1 to 6
     * map to the day or night drawable and 0 or any unknown type gives -1. For example, in day
     * mode type 2 gives the hot mark, and in night mode a favourite gives the night favourite
     * mark.
     */
    public int getAltMarkResID(int type, boolean isCollected) {
        int resID = R.drawable.ic_mark_favor;
        if (AppConfig.isDayMode) {
            if (isCollected) {
                return resID;
            }
            switch (type) {
                case 1: // 推荐
                    resID = R.drawable.ic_mark_recommend;
                    break;
                case 2: // 热点
                    resID = R.drawable.ic_mark_hot;
                    break;
                case 3: // 首发
                    resID = R.drawable.ic_mark_first;
                    break;
                case 4: // 独家
                    resID = R.drawable.ic_mark_exclusive;
                    break;
                case 5: // 收藏
                    resID = R.drawable.ic_mark_favor;
                    break;
                case 6: // VIP
                    resID = R.drawable.ic_mark_vip;
                    break;
                case 0:
                default:
                    resID = -1;
                    break;
            }
        } else {
            if (isCollected) {
                return R.drawable.ic_mark_favor_night;
            }
            switch (type) {
                case 1: // 推荐
                    resID = R.drawable.ic_mark_recommend_night;
                    break;
                case 2: // 热点
                    resID = R.drawable.ic_mark_hot_night;
                    break;
                case 3: // 首发
                    resID = R.drawable.ic_mark_first_night;
                    break;
                case 4: // 独家
                    resID = R.drawable.ic_mark_exclusive_night;
                    break;
                case 5: // 收藏
                    resID = R.drawable.ic_mark_favor_night;
                    break;
                case 6: // vip
                    resID = R.drawable.ic_mark_vip_night;
                    break;
                case 0:
                default:
                    resID = -1;
                    break;
            }
        }
        return resID;
    }

    public boolean isMine() {
        return isMine;
    }

    /**
     * Only affects rows bound after the call, since initPublicData reads the flag during binding.
     */
    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    /**
     * 投稿item
     */
    public static class PieceItem extends HomeItem {
        public String title;    // 标题
        public String author;   // 作者
        public String abstractText; // 摘要
        public String source;   // 来源
        public String sourceName;
        public String publishTime;  // 发布时间
        public int commentCount; // 评论数
        public String summaryExtra; // 附加信息
        public int altMarkType; // 角标类型
        public String subtitle; // 次标题
        public String coverImage;    // 封面图片
        public String secondImageUrl;   // 三张图时的第二张
        public String thirdImageUrl;    // 三张图时的第三张
        public String thumbLabel;   // thumb标签
        public String extraUrl; // 摘要链接
        public String linkUrl;  // 信息链接
        public String shareUrl; // 分享链接
        public String jumpUrl;  // 跳转链接
        /**
         * 0 is a normal content row; 3 shows the network-error page.
         */
        public int viewState = 0; // 1/2/3 时显示加载页
        public String specialTag;   // 特殊标记
        public String thumbName;
        public String thumbTag;
        public String thumbKey;
        public boolean isGdt;
        public boolean isBigImage;
        /**
         * Nonzero marks a video: it picks the big-video layout for single-image items, shows the
         * video icon on normal rows and hides the abstract.
         */
        public int videoFlag;
        /**
         * Only 0 lets the image count pick the layout; 1 to 5 map straight to layouts in
         * getItemViewType.
         */
        public int displayType;
        public boolean isFavorite;
        public boolean isTopic;
        /**
         * Image URLs, one icon each in the tag row.
         */
        public List<String> tagList;

        public int itemId;          // 文章 id
        public int auditStatus = 0; // 审核状态  0 审核中 1 采纳 2 拒绝
        public boolean isGrayed;    // 是否置灰显示
        /**
         * Its size picks the layout only when displayType is 0; the normal layout shows its first
         * entry.
         */
        public List<String> imageList;
    }

    private class BaseHolder {
        TextView titleView;
        /**
         * Assigned only by initViewNormal; null in every other holder.
         */
        TextView subTitleView;
        ImageView auditView;
        TextView commentView;
        TextView timeView;
        TextView abstractView;
        ImageView altMarkView;
        LinearLayout tagLayout;
    }

    private class NormalHolder extends BaseHolder { // 普通一张图布局
        CornerImageView rightImage;
        ImageView videoIcon;
        FrameLayout bottomLayout;
    }

    private class NoImageHolder extends BaseHolder {

    }

    private class ThreeImageHolder extends BaseHolder {
        CornerImageView firstImage;
        CornerImageView secondImage;
        CornerImageView thirdImage;
    }

    private class BigImageHolder extends BaseHolder {
        CornerImageView image;
    }

    private class BigVideoHolder extends BaseHolder {
        CornerImageView bigImage;
        ImageView videoIcon;

    }

    private class FlushHolder extends BaseHolder {
    }

    private class TopicHolder extends BaseHolder {
        CornerImageView topicImage;
    }

    /**
     * Defaults to false, so audit badges stay hidden until setIsMine(true) is called.
     */
    private boolean isMine;

}
