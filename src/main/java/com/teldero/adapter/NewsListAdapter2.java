/*
 * Renders a news feed using five row layouts, chosen by each entry's show type. creatView maps the
 * entry to a layout index and reuses a recycled row only when the holder stored under tag_first is
 * the class for that index. Otherwise it inflates the layout and binds a new holder. It then fills
 * the row through a per-type update method; the four news layouts share bindNewsEntity, while the
 * game row builds its own strip of game cells. The adapter also receives app download events:
 * new-app rows are tagged with their download URL, and each callback finds the row in the list
 * view given to setListView and updates its progress widget. Until setListView is called, those
 * events change nothing.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.DownLoadProgress;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.download.DownloadListener;
import com.teldero.view.game.activity.GameRankActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表页面中，对于item不同展示样式的适配器
 * 
 */
public class NewsListAdapter2 extends BaseListAdapter<NewsEntity> implements DownloadListener {

    /**
     * List view searched by tag in the download callbacks; while it is null, every download
     * callback returns without touching any row.
     */
    private PullToRefreshListView listView;

    // 三张图片的holder
    private static class ThreeImageHolder extends BaseHolder {
        /**
         * The three thumbnails are filled in order from the first three picture URLs, and each is
         * sized to 324 by 232 through changeViewAuto1080 at bind time.
         */
        CornerImageView image0;

        CornerImageView image1;

        CornerImageView image2;
    }

    // 一张大图的holder
    private static class LargeImageHolder extends BaseHolder {
        /**
         * Sized to 990 by 636 through changeViewAuto1080 and filled from the first picture URL
         * with the big-image loader instead of the normal one.
         */
        CornerImageView image;
    }

    // 只有一张右图的holder
    private static class NormalImageHolder extends BaseHolder {
        /**
         * Filled from the first picture URL, and only when the entry's picture list is not empty.
         */
        CornerImageView rightImage;

        /**
         * Set to GONE once when the holder is bound; no update method in this adapter makes it
         * visible again.
         */
        ImageView videoIcon;

        // 底部容器
        FrameLayout bottomLayout;

    }

    // 没有图片的holder
    private static class NoImageHolder extends BaseHolder {
    }

    /**
     * Views shared by all row layouts, looked up by bindBaseHolder. findViewById returns null for
     * an id the layout lacks, which is why the divider and download code null-check the fields
     * they use.
     */
    private static class BaseHolder {
        TextView title;

        /**
         * Only bindNormalImageHolder looks this up, and updateNormalItem hides it on every update.
         */
        TextView rightTitle;

        /**
         * Shown only for entries whose attribute is is_app_mier; hidden in the other two branches
         * of bindNewsEntity.
         */
        TextView downloadText;

        // 游戏下载进度
        DownLoadProgress downloadProgress;

        ImageView altMark;

        ImageView altMarkEquip;

        /**
         * bindNewsEntity sets this to GONE for every news row, whatever the entry.
         */
        TextView commentCount;

        /**
         * For is_new_app entries this shows the game's name and APK size, separated by two spaces,
         * instead of a time; the other branches hide it.
         */
        TextView publishTime;

        TextView abstractText;

        // 标签容器
        LinearLayout markLayout;

        /**
         * Hidden when the entry below is a game row (show type 100), so no line is drawn above the
         * game strip.
         */
        View divider;
    }

    /**
     * Starts with an empty list; data arrives through addNewDatas and is dropped with clearDatas.
     */
    public NewsListAdapter2(Context context) {
        super(context);
        this.list = new ArrayList<NewsEntity>();
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    /**
     * Only appends to the backing list; no change notification is sent from here.
     */
    public void addNewDatas(List<NewsEntity> newsDatas) {
        list.addAll(newsDatas);
    }

    public void clearDatas() {
        list.clear();
    }

    /**
     * Five layouts, one for each value 0 to 4 that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Maps the show type to a layout index: 100 becomes 4 (game row), 0 to 3 keep their value, and
     * anything else, say 7 or -1, falls back to 0, the no-image layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).getNewsShowType();
        if (type == 100) {
            return 4;
        }
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;

            default:
                break;
        }
        return 0;
    }

    /**
     * Example: for an entry with show type 2, a recycled view holding a LargeImageHolder is
     * refilled in place. If it holds a NoImageHolder instead, news_list_big_image_item is
     * inflated, a new LargeImageHolder is bound, and the row is filled.
     */
    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only a recycled view whose holder class matches this type is reused; a mismatch falls
        // through to inflating a fresh layout, so the casts in the reuse branch always get the
        // expected class.
        boolean serviceHolder = isHolderOfType(type, convertView);
        if (convertView != null && serviceHolder) {
            switch (type) {
                case 0:
                    NoImageHolder holder0 = (NoImageHolder) convertView.getTag(R.id.tag_first);
                    updateNoImageItem(convertView, holder0, position);
                    break;
                case 1:
                    NormalImageHolder holder1 = (NormalImageHolder) convertView.getTag(R.id.tag_first);
                    updateNormalItem(convertView, holder1, position);
                    break;
                case 2:
                    LargeImageHolder holder2 = (LargeImageHolder) convertView.getTag(R.id.tag_first);
                    updateLargeImageItem(convertView, holder2, position);
                    break;
                case 3:
                    ThreeImageHolder holder3 = (ThreeImageHolder) convertView.getTag(R.id.tag_first);
                    updateThreeImageItem(convertView, holder3, position);
                    break;
                case 4:
                    // The game row only refreshes its title and game strip; the download and tag
                    // fields of the shared holder are not touched.
                    GameRowHolder holder4 = (GameRowHolder) convertView.getTag(R.id.tag_first);
                    updateGameRow(holder4, position);
                    break;
            }
        } else {
            // 不同类型都分别绑定该view属于的类型
            switch (type) {
                case 0:
                    // Inflated with a null parent, so inflate does not apply the XML root's layout
                    // parameters from a parent; each case binds its holder before filling, because
                    // the update methods read only holder fields.
                    convertView = inflater.inflate(R.layout.news_list_no_image, null);
                    NoImageHolder holder0 = new NoImageHolder();
                    bindNoImageHolder(convertView, holder0);
                    updateNoImageItem(convertView, holder0, position);
                    break;

                case 1:
                    convertView = inflater.inflate(R.layout.news_list_normal, null);
                    NormalImageHolder holder1 = new NormalImageHolder();
                    bindNormalImageHolder(convertView, holder1);
                    updateNormalItem(convertView, holder1, position);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.news_list_big_image_item, null);
                    LargeImageHolder holder2 = new LargeImageHolder();
                    bindLargeImageHolder(convertView, holder2);
                    updateLargeImageItem(convertView, holder2, position);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.news_list_three_img, null);
                    ThreeImageHolder holder3 = new ThreeImageHolder();
                    bindThreeImageHolder(convertView, holder3);
                    updateThreeImageItem(convertView, holder3, position);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.game_list_item, null);
                    GameRowHolder holder4 = new GameRowHolder();
                    bindGameRowHolder(convertView, holder4);
                    updateGameRow(holder4, position);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Returns true only when the view exists and its tag_first object is the holder class for the
     * given type. A missing tag or an index outside 0 to 4 gives false.
     */
    private boolean isHolderOfType(int type, View convertView) {
        if (convertView == null) {
            return false;
        }
        if (convertView.getTag(R.id.tag_first) == null) {
            return false;
        }
        switch (type) {
            case 0:
                if (convertView.getTag(R.id.tag_first) instanceof NoImageHolder) {
                    return true;
                }
                break;
            case 1:
                if (convertView.getTag(R.id.tag_first) instanceof NormalImageHolder) {
                    return true;
                }
                break;
            case 2:
                if (convertView.getTag(R.id.tag_first) instanceof LargeImageHolder) {
                    return true;
                }
                break;
            case 3:
                if (convertView.getTag(R.id.tag_first) instanceof ThreeImageHolder) {
                    return true;
                }
                break;
            case 4:
                if (convertView.getTag(R.id.tag_first) instanceof GameRowHolder) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Looks up the shared views first, then the three thumbnails, and stores the holder under
     * tag_first so isHolderOfType recognises the view when it is recycled.
     */
    private void bindThreeImageHolder(View view, ThreeImageHolder holder) {
        bindBaseHolder(view, holder);
        holder.image0 = (CornerImageView) view.findViewById(R.id.item_image_0);
        holder.image1 = (CornerImageView) view.findViewById(R.id.item_image_1);
        holder.image2 = (CornerImageView) view.findViewById(R.id.item_image_2);
        // All three thumbnails get the 324 by 232 size that the normal row also uses for its
        // single right-hand image.
        ScreenUtils.changeViewAuto1080(holder.image0, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.image1, 324, 232);
        ScreenUtils.changeViewAuto1080(holder.image2, 324, 232);
        view.setTag(R.id.tag_first, holder);// 根据不同类型绑定不同的内容
    }

    /**
     * Game row: a title plus a horizontal strip of game cells. The cells are created in
     * updateGameRow, not at bind time, because their number depends on the entry.
     */
    private static class GameRowHolder extends BaseHolder {
        TextView moreButton;

        LinearLayout gameContainer;

        /**
         * Tagged with the row's current news entry on every update.
         */
        HorizontalScrollView scrollView;
    }

    /**
     * Only the more button is wired here. Game cells are added to gameContainer later, so a
     * freshly bound holder starts with zero children and the first update always rebuilds.
     */
    private void bindGameRowHolder(View view, GameRowHolder holder) {
        bindBaseHolder(view, holder);
        holder.gameContainer = (LinearLayout) view.findViewById(R.id.ll_multi_image);
        holder.scrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_view1);
        holder.moreButton = (TextView) view.findViewById(R.id.item_more);
        // Set once per inflated row; it opens the rank screen with parameter1 set to 0, whichever
        // entry the row later shows.
        holder.moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameRankActivity.class);
                intent.putExtra("parameter1", 0);
                context.startActivity(intent);
            }
        });
        view.setTag(R.id.tag_first, holder);
    }

    private void bindNoImageHolder(View view, NoImageHolder holder) {
        bindBaseHolder(view, holder);
        view.setTag(R.id.tag_first, holder);
    }

    private void bindLargeImageHolder(View view, LargeImageHolder holder) {
        bindBaseHolder(view, holder);
        holder.image = (CornerImageView) view.findViewById(R.id.large_image);
        ScreenUtils.changeViewAuto1080(holder.image, 990, 636);
        view.setTag(R.id.tag_first, holder);
    }

    private void bindNormalImageHolder(View view, NormalImageHolder holder) {
        bindBaseHolder(view, holder);
        holder.rightImage = (CornerImageView) view.findViewById(R.id.right_image);
        holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);
        holder.rightTitle = (TextView) view.findViewById(R.id.item_title_1);
        holder.bottomLayout = (FrameLayout) view.findViewById(R.id.frameLayout_bottom);
        ScreenUtils.changeViewAuto1080(holder.rightImage, 324, 232);
        holder.videoIcon.setVisibility(View.GONE);
        view.setTag(R.id.tag_first, holder);// 根据不同类型绑定不同的内容
    }

    /**
     * Every bind method calls this first, so each holder type only looks up the views it adds.
     */
    private void bindBaseHolder(View view, BaseHolder holder) {
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.downloadText = (TextView) view.findViewById(R.id.text_game_download);
        holder.downloadProgress = (DownLoadProgress) view.findViewById(R.id.game_down_progress);
        holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
        holder.publishTime = (TextView) view.findViewById(R.id.publish_time);
        holder.abstractText = (TextView) view.findViewById(R.id.item_abstract);
        holder.altMark = (ImageView) view.findViewById(R.id.alt_mark);
        holder.altMarkEquip = (ImageView) view.findViewById(R.id.alt_mark_zhuangbei);
        holder.markLayout = (LinearLayout) view.findViewById(R.id.linear_mark);
        holder.divider = view.findViewById(R.id.item_divider);
    }

    /**
     * The news attribute picks one of three states. is_app_mier shows the download label and hides
     * progress and time. is_new_app shows the progress widget with the game's name and size and
     * tags the row with its download URL. Any other value, null included, hides all three.
     */
    private void bindNewsEntity(View convertView, BaseHolder holder, NewsEntity news) {
        holder.title.setText(news.getTitle());
        if ("is_app_mier".equals(news.getNewsAttribute())) {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadText.setVisibility(View.VISIBLE);

            holder.publishTime.setVisibility(View.GONE);
        } else if ("is_new_app".equals(news.getNewsAttribute())) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.downloadText.setVisibility(View.GONE);

            // 绑定下载状态
            holder.downloadProgress.setData(news.getGameList());

            holder.publishTime.setVisibility(View.VISIBLE);
            holder.publishTime.setText(news.getGameList().getName() + "  " + news.getGameList().getApkSize());
            // This is the plain view tag, separate from tag_first, which the download callbacks
            // pass to listView.findViewWithTag to find this row.
            convertView.setTag(news.getGameList().getDownloadUrl());
        } else {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadText.setVisibility(View.GONE);

            holder.publishTime.setVisibility(View.GONE);
        }
        holder.commentCount.setVisibility(View.GONE);

        // Runs on every bind, so tag icons left over from a recycled row are replaced or hidden.
        showTagImages(news.getTagImgs(), holder.markLayout);
    }

    /**
     * Rebuilds the tag strip each time. A null or empty list hides it. Otherwise the old icons are
     * removed and one 24 by 12 dp ImageView per URL is added and loaded through ImageLoader.
     * Example: three URLs yield exactly three icons, even if the recycled row showed five.
     */
    private void showTagImages(List<String> tagImages, LinearLayout markLayout) {
        if (tagImages == null) {
            tagImages = new ArrayList<String>();
        }
        if (tagImages == null || tagImages.size() == 0) {
            markLayout.setVisibility(View.GONE);
            return;
        }
        if (markLayout.getChildCount() > 0) {
            markLayout.removeAllViews();
        }
        if (markLayout.getVisibility() != View.VISIBLE) {
            markLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < tagImages.size(); i++) {
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 24), DisplayUtils.dip2px(context, 12));
            lParams.setMargins(0, 0, 0, 0);
            img.setLayoutParams(lParams);
            ImageLoader.getInstance().displayImage(tagImages.get(i), img, DisplayOptions.getOptionNoBackNoAnimImg());
            markLayout.addView(img);
        }
    }

    /**
     * Loads only the first picture URL. From the next line on, the local list shadows the
     * adapter's list field in this method.
     */
    private void updateNormalItem(View convertView, NormalImageHolder holder, int position) {
        NewsEntity news = list.get(position);
        List<String> list = news.getPicList();
        if (list.size() > 0) {
            loadImageByNet(holder.rightImage, list.get(0));
        }
        // The normal row always hides the alternate title and shows the bottom bar before the
        // shared fields are bound.
        holder.rightTitle.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        bindNewsEntity(convertView, holder, news);
        updateDividerVisibility(holder, position);
    }

    private void updateNoImageItem(View convertView, NoImageHolder holder, int position) {
        NewsEntity news = list.get(position);
        bindNewsEntity(convertView, holder, news);
        updateDividerVisibility(holder, position);
    }

    /**
     * Pictures load only when there are at least three URLs; with one or two, none of the three
     * thumbnails is loaded.
     */
    private void updateThreeImageItem(View convertView, ThreeImageHolder holder, int position) {
        NewsEntity news = list.get(position);
        if (news.getPicList().size() >= 3) {
            loadImageByNet(holder.image0, news.getPicList().get(0));
            loadImageByNet(holder.image1, news.getPicList().get(1));
            loadImageByNet(holder.image2, news.getPicList().get(2));
        }
        bindNewsEntity(convertView, holder, news);
        updateDividerVisibility(holder, position);
    }

    /**
     * The cells are rebuilt only when the game count differs from the container's child count.
     * With equal counts, the existing cells keep their views and only their icon, name and tag are
     * refreshed. Example: a recycled row with 5 cells showing an entry with 5 games is refreshed
     * in place; an entry with 4 games clears it and builds 4 new cells.
     */
    private void updateGameRow(GameRowHolder holder, int position) {
        NewsEntity news = list.get(position);
        holder.title.setText(news.getTitle());
        holder.scrollView.setTag(news);
        List<GameList> gameArray = news.getGameArray();
        if (gameArray.size() != holder.gameContainer.getChildCount()) {
            holder.gameContainer.removeAllViews();
            if (gameArray.size() > 0) {
                // Each cell is a quarter of the screen width, so four cells fill the width and any
                // further ones are reached by scrolling the strip.
                int itemWidth = ScreenUtils.getWidthPixels() / 4;
                for (int i = 0; i < gameArray.size(); i++) {
                    LinearLayout item = new LinearLayout(context);
                    LayoutParams layoutParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(layoutParams);
                    item.setOrientation(LinearLayout.VERTICAL);
                    item.setGravity(Gravity.CENTER);

                    GameList gameList = gameArray.get(i);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    CornerImageView image = new CornerImageView(context);
                    image.setScaleType(ScaleType.CENTER_CROP);
                    image.setLayoutParams(params);
                    // The icon is sized to 192 by 192 through the same changeViewAuto1080 helper
                    // used for the news thumbnails.
                    ScreenUtils.changeViewAuto1080(image, 192, 192);
                    loadImageByNet(image, gameList.getIconUrl());
                    item.addView(image);

                    TextView textView = new TextView(context);
                    textView.setText(gameList.getName());
                    if (AppConstants.isNightMode) {
                        textView.setTextColor(context.getResources().getColor(R.color.item_title));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.item_title_night));
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    textView.setPadding(0, DisplayUtils.dip2px(context, 4), 0, 0);
                    item.addView(textView);
                    // The click reads the game from the cell's tag, so the listener is not tied to
                    // one game; the rebind branch sets the tag to the game now shown.
                    item.setTag(gameList);
                    item.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getTag() instanceof GameList) {
                                GameList tag = (GameList) v.getTag();
                                openGameDetail(tag);
                            }
                        }
                    });
                    holder.gameContainer.addView(item);
                }
            }
        } else {
            // Relies on the layout built above: child 0 of each cell is the icon and child 1 is
            // the name text.
            if (gameArray.size() > 0) {
                for (int i = 0; i < gameArray.size(); i++) {
                    GameList gameList = gameArray.get(i);
                    LinearLayout linearLayout = (LinearLayout) holder.gameContainer.getChildAt(i);
                    CornerImageView image = (CornerImageView) linearLayout.getChildAt(0);
                    loadImageByNet(image, gameList.getIconUrl());
                    ((TextView) linearLayout.getChildAt(1)).setText(gameList.getName());
                    linearLayout.setTag(gameList);
                }
            }

        }
    }

    /**
     * Wraps the tapped game in a new entry marked is_new_app, the attribute bindNewsEntity uses
     * for download rows, and opens the detail screen. The context is cast to Activity, so the
     * adapter must be created with one or the cast throws.
     */
    private void openGameDetail(GameList tag) {
        NewsEntity news = new NewsEntity();
        news.setGameList(tag);
        news.setNewsAttribute("is_new_app");
        NavigationUtils.jumpToNewsDetailActivity((Activity) context, news);
    }

    /**
     * Loads the first picture with the big-image loader when the list is not empty, then binds the
     * shared fields and the divider.
     */
    private void updateLargeImageItem(View convertView, LargeImageHolder holder, int position) {
        NewsEntity news = list.get(position);
        if (news.getPicList().size() > 0) {
            loadBig1Image(holder.image, news.getPicList().get(0));
        }
        bindNewsEntity(convertView, holder, news);
        updateDividerVisibility(holder, position);
    }

    /**
     * Public wrapper that passes straight to the base adapter's loadBigImage.
     */
    public void loadBig1Image(ImageView imageView, String url) {
        loadBigImage(imageView, url);
    }

    /**
     * Public wrapper that passes straight to the base adapter's loadNormalImage; used by every
     * image except the large one.
     */
    public void loadImageByNet(ImageView imageView, String url) {
        loadNormalImage(imageView, url);
    }

    /**
     * Finds the row by its download URL tag. Nothing happens if no list view is set, no attached
     * row carries that URL, or the row's progress widget is hidden.
     */
    private void showDownloadProgress(double progress, AppDownloadInfo appDownloadInfo) {
        if (listView != null) {
            View view = listView.findViewWithTag(appDownloadInfo.getDownloadUrl());
            if (view != null) {
                BaseHolder viewHolder = (BaseHolder) view.getTag(R.id.tag_first);
                // The visibility check matters because a recycled row keeps an old URL tag after
                // being rebound to a non-app entry; those branches hide the progress widget, so
                // such a row is skipped.
                if (viewHolder != null && viewHolder.downloadProgress != null && viewHolder.downloadProgress.getVisibility() == View.VISIBLE) {
                    viewHolder.downloadProgress.showProgressView(progress);
                }
            }
        }
    }

    /**
     * Same lookup and checks as showDownloadProgress; a matching visible widget switches to its
     * finished state.
     */
    private void showDownloadSuccess(AppDownloadInfo appDownloadInfo) {
        if (listView != null) {
            View view = listView.findViewWithTag(appDownloadInfo.getDownloadUrl());
            if (view != null) {
                BaseHolder viewHolder = (BaseHolder) view.getTag(R.id.tag_first);
                if (viewHolder != null && viewHolder.downloadProgress != null && viewHolder.downloadProgress.getVisibility() == View.VISIBLE) {
                    viewHolder.downloadProgress.showLoadSuccess(appDownloadInfo);
                }
            }
        }
    }

    /**
     * Same lookup and checks; a matching visible widget shows the error state for this download.
     */
    private void showDownloadError(AppDownloadInfo appDownloadInfo) {
        if (listView != null) {
            View view = listView.findViewWithTag(appDownloadInfo.getDownloadUrl());
            if (view != null) {
                BaseHolder viewHolder = (BaseHolder) view.getTag(R.id.tag_first);
                if (viewHolder != null && viewHolder.downloadProgress != null && viewHolder.downloadProgress.getVisibility() == View.VISIBLE) {
                    viewHolder.downloadProgress.showLoadError(appDownloadInfo);
                }
            }
        }
    }

    /**
     * Same lookup and checks; a matching visible widget shows its paused state.
     */
    private void showDownloadPause(AppDownloadInfo appDownloadInfo) {
        if (listView != null) {
            View view = listView.findViewWithTag(appDownloadInfo.getDownloadUrl());
            if (view != null) {
                BaseHolder viewHolder = (BaseHolder) view.getTag(R.id.tag_first);
                if (viewHolder != null && viewHolder.downloadProgress != null && viewHolder.downloadProgress.getVisibility() == View.VISIBLE) {
                    viewHolder.downloadProgress.showLoadOnPause(appDownloadInfo);
                }
            }
        }
    }

    /**
     * Start events leave the row unchanged; it first changes on the next progress callback.
     */
    @Override
    public void onStart(AppDownloadInfo appDownloadInfo) {

    }

    @Override
    public void onLoading(double progress, AppDownloadInfo appDownloadInfo) {
        showDownloadProgress(progress, appDownloadInfo);
    }

    @Override
    public void onSuccess(AppDownloadInfo appDownloadInfo) {
        showDownloadSuccess(appDownloadInfo);
    }

    @Override
    public void onError(AppDownloadInfo appDownloadInfo) {
        showDownloadError(appDownloadInfo);
    }

    /**
     * 下载暂停即为下载取消
     * 
     * @param appDownloadInfo
     */
    @Override
    public void onCancle(AppDownloadInfo appDownloadInfo) {
        // A cancel is shown through the paused view via showDownloadPause.
        showDownloadPause(appDownloadInfo);
    }

    /**
     * Hides the divider when the next entry is a game row (show type 100) and shows it otherwise.
     * For the last position the method returns early and leaves the divider's visibility as it is.
     */
    private void updateDividerVisibility(BaseHolder holder, int position) {
        if (position + 1 >= list.size()) { return; }
        if (holder.divider == null) {
            return;
        } else {
            if (list.get(position + 1).getNewsShowType() == 100) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
