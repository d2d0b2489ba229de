/*
 * Binds a list of TopicArticles to list rows of two kinds: an ordinary row showing zero, one or
 * three thumbnails, and a row with one large picture used when the article's isLarge flag is set.
 * creatView picks the kind through getItemViewType, takes the holder from a recycled row's tag or
 * builds one from a fresh layout, then fills it through initData or initBigImage. Both of these
 * end in initPublicData, which sets the title, comment count, time, mark icon and read state.
 * Whenever HttpPoster.isLoadImage() is false, placeholder drawables are shown instead of loading
 * images. Read state lives in a database table: setReadState copies it onto the beans and
 * addReadState records one newly read article.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.TopicArticles;
import com.teldero.config.AppConfig;
import com.teldero.customview.CornerImageView;
import com.teldero.db.DBManger;
import com.teldero.db.DbTables;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.http.HttpPoster;

import java.util.List;

public class TopicAdapter extends AppBaseAdapter<TopicArticles> {
	/**
	 * These values match the literals 0 and 1 that getItemViewType returns.
	 */
	private static final int NORMAL = 0;
	private static final int BIG_IMAGE = 1;

	private static final int TOPIC = 4;

	public TopicAdapter(List<TopicArticles> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View view, ViewGroup viewGroup) {
		// Only the holder matching the row type gets set; the other stays null and is never read.
		ArticleHolder articleHolder = null;
		BigImageHolder bigImageHolder = null;

        // The type is computed once so that the inflate, reuse and bind switches all agree.
        int type = getItemViewType(position);
		if (view == null) {

			switch (type) {

			case NORMAL:

				view = inflater.inflate(R.layout.topic_list_item, null);
				articleHolder = new ArticleHolder();
				// The holder is stored in the view's tag so a recycled row skips the findViewById
				// lookups.
				initViewHoler(view, articleHolder);
				break;
			case BIG_IMAGE:

				view = inflater.inflate(R.layout.topic_list_big_image, null);
				bigImageHolder = new BigImageHolder();
				initViewHolderBig(view, bigImageHolder);

				break;

			default:
				break;

			}
		} else {
			switch (type) {

			case NORMAL:
				// The cast holds because the list only hands back a recycled view made for the
				// same view type, as long as getViewTypeCount covers every value getItemViewType
				// returns.
				articleHolder = (ArticleHolder) view.getTag();
				break;
			case BIG_IMAGE:
				bigImageHolder = (BigImageHolder) view.getTag();
				break;

			default:
				break;

			}

		}
        // Binding runs for new and recycled rows alike, so each bind must reset every field that
        // another item may have changed.
        switch (type) {

            case NORMAL:
                initData(articleHolder,position);
                break;
            case BIG_IMAGE:
                initBigImage(bigImageHolder,position);
                break;
            default:
                break;

        }
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// An isLarge item gets BIG_IMAGE (1); every other item gets NORMAL (0).
		if (list.get(position).getIsLarge())
			return 1;

		return 0;
	}

	@Override
	public int getViewTypeCount() {

		// Must stay equal to the number of distinct values getItemViewType returns, which is two.
		return 2;
	}

	/**
	 * 初始话题
	 * @param topicHolder
	 * @param position
	 */
	private void initTopic(TopicHolder topicHolder,int position){
		// Fills a TopicHolder like initBigImage does, but sets the summary directly instead of
		// going through initPublicData.
		initTitle(topicHolder.textClass, position);
		if (HttpPoster.isLoadImage()) {
			loadNormalImage(topicHolder.largeImage, list.get(position).getPicOne());
		}else{
			topicHolder.largeImage.setImageResource(R.drawable.detail_item_loading_big);
		}

		topicHolder.itemTitle.setText(list.get(position).getTitle());
		topicHolder.abstractText.setText(list.get(position).getSummary());
	}

	/**
	 * Looks up every view of the ordinary row layout once, at inflate time.
	 */
	private void initViewHoler(View view, ArticleHolder articleHolder) {
		articleHolder.textClass = (TextView) view
				.findViewById(R.id.text_class);
		articleHolder.itemLayout = (LinearLayout)view.findViewById(R.id.item_layout);
		articleHolder.itemTitle = (TextView) view.findViewById(R.id.item_title);
		articleHolder.itemSource = (TextView) view
				.findViewById(R.id.item_source);
		articleHolder.itemLocal = (TextView) view
				.findViewById(R.id.list_item_local);
		articleHolder.commentCount = (TextView) view
				.findViewById(R.id.comment_count);
		articleHolder.publishTime = (TextView) view
				.findViewById(R.id.publish_time);
		articleHolder.abstractText = (TextView) view
				.findViewById(R.id.item_abstract);
		articleHolder.altMark = (ImageView) view.findViewById(R.id.alt_mark);
		articleHolder.rightImage = (CornerImageView) view
				.findViewById(R.id.right_image);
		articleHolder.imageLayout = (LinearLayout) view
				.findViewById(R.id.item_image_layout);
		articleHolder.firstImage = (CornerImageView) view
				.findViewById(R.id.item_image_0);
		articleHolder.secondImage = (CornerImageView) view
				.findViewById(R.id.item_image_1);
		articleHolder.thirdImage = (CornerImageView) view
				.findViewById(R.id.item_image_2);
		articleHolder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);

		// The size changes are applied once per inflated row here, not on every bind; the single
		// right image and its video icon get one size pair, the three strip images another.
		ScreenUtils.changeWH(articleHolder.rightImage, 144, 100);
		ScreenUtils.changeWH(articleHolder.videoIcon, 144, 100);
		ScreenUtils.changeWH(articleHolder.firstImage, 160, 111);
		ScreenUtils.changeWH(articleHolder.secondImage, 160, 111);
		ScreenUtils.changeWH(articleHolder.thirdImage, 160, 111);
		view.setTag(articleHolder);
	}


	/**
	 * The large-image layout needs fewer views, and only the large image's height is adjusted.
	 */
	private void initViewHolderBig(View view, BigImageHolder bigImageHolder) {
		bigImageHolder.textClass = (TextView) view
				.findViewById(R.id.text_class);
		bigImageHolder.itemTitle = (TextView) view.findViewById(R.id.item_title);
		bigImageHolder.itemSource = (TextView) view
				.findViewById(R.id.item_source);
		bigImageHolder.itemLocal = (TextView) view
				.findViewById(R.id.list_item_local);
		bigImageHolder.commentCount = (TextView) view
				.findViewById(R.id.comment_count);
		bigImageHolder.publishTime = (TextView) view
				.findViewById(R.id.publish_time);
		bigImageHolder.abstractText = (TextView) view
				.findViewById(R.id.item_abstract);
		bigImageHolder.altMark = (ImageView) view.findViewById(R.id.alt_mark);
		bigImageHolder.largeImage = (CornerImageView) view
				.findViewById(R.id.large_image);

		ScreenUtils.changeH(bigImageHolder.largeImage, 240);
		view.setTag(bigImageHolder);
	}

	/**
	 * The topic layout uses its own ids for the image, title and content, mapped onto the shared
	 * holder fields.
	 */
	private void initViewHolderTopic(View view, TopicHolder topicHolder) {
		topicHolder.textClass = (TextView) view
				.findViewById(R.id.text_class);
		topicHolder.largeImage = (CornerImageView) view
				.findViewById(R.id.image_topic);
		topicHolder.itemTitle = (TextView) view.findViewById(R.id.text_topic_title);
		topicHolder.abstractText = (TextView) view
				.findViewById(R.id.text_topic_content);

		ScreenUtils.changeH(topicHolder.largeImage, 240);
		view.setTag(topicHolder);
	}


	/**
	 * Chooses among no picture, one right-hand picture or a three-picture strip by the size of the
	 * article's picture list.
	 */
	private void initData(ArticleHolder articleHolder,int position) {
		initTitle(articleHolder.textClass, position);
		// 初始化列表时确保播放标志不显示
		articleHolder.videoIcon.setVisibility(View.GONE);
		TopicArticles news = list.get(position);
		List<String> listImage = news.getPicList();

		// The title's layout params are cast to RelativeLayout.LayoutParams, so the title's parent
		// in the layout must be a RelativeLayout. Both branches set the margin because a recycled
		// row may carry the other value.
		if (listImage == null || listImage.size() == 0) {
			// 没有配图新闻，将标题底边距设为30
			ViewGroup.LayoutParams params = articleHolder.itemTitle
					.getLayoutParams();
			((RelativeLayout.LayoutParams) params).setMargins(0, 0, 0, 30);
			articleHolder.rightImage.setVisibility(View.GONE);
			articleHolder.imageLayout.setVisibility(View.GONE);
		} else {
			// 有配图时清除标题边距
			ViewGroup.LayoutParams params = articleHolder.itemTitle
					.getLayoutParams();
			((RelativeLayout.LayoutParams) params).setMargins(0, 0, 0, 0);
			// With exactly one picture, only the right-hand image is shown.
			if (listImage.size() == 1) {
				articleHolder.imageLayout.setVisibility(View.GONE);
				articleHolder.rightImage.setVisibility(View.VISIBLE);
				// 只显示第一张作为标题图

				// video mark
				if (news.getNewsCategoryId() != 0) {
					// A non-zero category id shows the play icon; this happens only in the
					// single-picture case.
					articleHolder.videoIcon.setVisibility(View.VISIBLE);
				}

				if ( HttpPoster.isLoadImage()) {
                    loadNormalImage(articleHolder.rightImage, listImage.get(0));
				} else {
					articleHolder.rightImage
							.setImageResource(R.drawable.small_image_holder_listpage);
				}
			} else {
				// Two or more pictures use the strip instead of the right-hand image.
				articleHolder.rightImage.setVisibility(View.GONE);
				articleHolder.imageLayout.setVisibility(View.VISIBLE);
				if (HttpPoster.isLoadImage()) {

					// With exactly two pictures the strip is hidden again, so such an item shows
					// no picture at all; with four or more, only the first three are used.
					if (listImage.size() >= 3) {
						// 大于等于3张图片，将三张图片显示
						loadNormalImage(articleHolder.firstImage,listImage.get(0));
						loadNormalImage(articleHolder.secondImage,listImage.get(1));
						loadNormalImage(articleHolder.thirdImage,listImage.get(2));
					} else {
						// 不显示
						articleHolder.imageLayout.setVisibility(View.GONE);
					}
				} else {
					// Without image loading, the same count rule applies, using placeholder
					// drawables.
					if (listImage.size() >= 3) {
						articleHolder.secondImage
								.setImageResource(R.drawable.small_image_holder_listpage);
						articleHolder.thirdImage
								.setImageResource(R.drawable.small_image_holder_listpage);
						articleHolder.firstImage
								.setImageResource(R.drawable.small_image_holder_listpage);
					} else {
						articleHolder.imageLayout.setVisibility(View.GONE);
					}
				}
			}
		}
		// The shared fields are filled last, after the picture layout has been settled.
		initPublicData(articleHolder, position);
	}
	/**
	 * 初始化公共数据
	 *
	 * @param holder
	 * @param position
	 */
	private void initPublicData(ArticleHolder holder, int position) {
		TopicArticles bean = list.get(position);
		holder.itemTitle.setText(bean.getTitle());
		// The count is joined to a string resource, so for example 12 comments becomes "12"
		// followed by that resource's text.
		holder.commentCount//
				.setText(bean.getCommentNum()
						+  AppApplication.getApp().getString(R.string.pinglun_token1));
		holder.publishTime.setText(bean.getTimeAgo());
		holder.commentCount.setVisibility(View.VISIBLE);

		// -1 is the "no mark" result of getAltMarkResID and hides the icon.
		int resId = getAltMarkResID(bean.getMark());
		if (resId != -1) {
			holder.altMark.setVisibility(View.VISIBLE);
			holder.altMark.setImageResource(resId);
		} else {
			holder.altMark.setVisibility(View.GONE);
		}
		// The abstract is always hidden in these rows, though its enabled state is still set
		// below.
		holder.abstractText.setVisibility(View.GONE);
		boolean isRead = bean.isReadStatus();
		// Read items get disabled text views. Both states are set explicitly because a recycled
		// row may come from an item with the other state.
		if (!isRead) {
			holder.itemTitle.setEnabled(true);
			holder.abstractText.setEnabled(true);

		} else {
			holder.itemTitle.setEnabled(false);
			holder.abstractText.setEnabled(false);
		}
	}

	/**
	 * Takes the base holder type so a BigImageHolder can be passed in; the picture comes from
	 * getPicOne rather than the picture list.
	 */
	private void initBigImage(ArticleHolder articleHolderBig,int position) {
		initTitle(articleHolderBig.textClass, position);
		if (HttpPoster.isLoadImage()) {
			loadNormalImage(articleHolderBig.largeImage,list.get(position).getPicOne());
		}else{
			articleHolderBig.largeImage.setImageResource(R.drawable.detail_item_loading_big);
		}

		initPublicData(articleHolderBig, position);

	}
	/** 设置每次读取数据时的标题栏 */
	private void initTitle(TextView title, int position) {
        // Only the first row shows the header text. Other rows hide it explicitly, or a recycled
        // view from position 0 would keep showing it.
        if (position==0) {
            title.setText("最近更新");
            title.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.GONE);
        }
	}
    /**
     * Holds every view any row kind can have. The subclasses add nothing, so which fields are
     * non-null depends on the init method that filled the holder; for example, largeImage is set
     * only for big-image and topic rows.
     */
    static class ArticleHolder {
        TextView textClass;
        LinearLayout itemLayout;
        TextView itemTitle;
        TextView itemSource;
        TextView itemLocal;
        TextView commentCount;
        TextView publishTime;
        TextView abstractText;
        ImageView altMark;
        CornerImageView rightImage;
        LinearLayout imageLayout;
        CornerImageView firstImage;
        CornerImageView secondImage;
        CornerImageView thirdImage;
        CornerImageView largeImage;
        /* 播放标志 */
        ImageView videoIcon;


    }

	/**
	 * 话题类
	 */
	private static class TopicHolder extends ArticleHolder {

	}

	/** 大图条目 */
	private static class BigImageHolder extends ArticleHolder {


	}
	/**
	 * Marks 1 to 6 map to a drawable, with the set chosen by AppConfig.nightMode; any other mark
	 * returns -1.
	 */
	public int getAltMarkResID(int mark) {
		int resId = -1;
		if (AppConfig.nightMode) {
			switch (mark) {
				case 1:
					resId = R.drawable.ic_mark_recommend;
					break;
				case 2:
					resId = R.drawable.ic_mark_hot;
					break;
				case 3:
					resId = R.drawable.ic_mark_first;
					break;
				case 4:
					resId = R.drawable.ic_mark_exclusive;
					break;
				case 5:
					resId = R.drawable.ic_mark_favor;
					break;
				case 6:
					resId = R.drawable.ic_mark_vip;
					break;
			}
		} else {
			switch (mark) {
				case 1:
					resId = R.drawable.ic_mark_recommend_night;
					break;
				case 2:
					resId = R.drawable.ic_mark_hot_night;
					break;
				case 3:
					resId = R.drawable.ic_mark_first_night;
					break;
				case 4:
					resId = R.drawable.ic_mark_exclusive_night;
					break;
				case 5:
					resId = R.drawable.ic_mark_favor_night;
					break;
				case 6:
					resId = R.drawable.ic_mark_vip_night;
					break;
			}
		}
		return resId;
	}

	/**
	 * Appends and refreshes only when the new list is non-empty; a null list throws on size().
	 */
	public void addData(List<TopicArticles> reali_list) {

		if(reali_list.size()!=0){
			list.addAll(reali_list);
			notifyDataSetChanged();
		}

	}

	/**
	 * 下一页时，追加数据
	 *
	 * @param flag
	 *            为true时是第一次刷新，此处相当于新建了一个list
	 * @param reali_list
	 */
	public void addData(boolean flag, List<TopicArticles> reali_list) {
		// When flag is true, old items are cleared before appending, so the list ends up holding
		// only the new page.
		if (flag) {

			list.clear();
			addData(reali_list);

		} else {

			addData(reali_list);
		}

	}
    /**
     * 添加已读标记。
     * 应注意在刷新操作，list会更新，可能会出现新的元素，注意更新。
     * @param articleshashMap
     */
    public void addReadState(TopicArticles articleshashMap,View view){
        // The article id is written as a quoted value into the same table that setReadState reads
        // back.
        String sql="insert into " +DbTables.readTable +" values('"+ articleshashMap.getId()+"');";
        DBManger.getInstance().changeData(context,sql);
        // Updating the bean keeps the disabled look when the row is bound again. The view must
        // come from creatView, whose two layouts both contain item_title and item_abstract.
        articleshashMap.setReadStatus(true);
        ((TextView)view.findViewById(R.id.item_title)).setEnabled(false);
        ((TextView)view.findViewById(R.id.item_abstract)).setEnabled(false);
    }
    /** 从数据库中获取已读标记，标记list中的文章 */
    public void setReadState(List<TopicArticles> list) {
        // The parameter shadows the adapter's own list, so only the list passed in is marked.
        String sql = "select * from " + DbTables.readTable;
        List<String> ids = null;
        try {
            // If the query throws, ids stays null and no item is marked.
            ids = DBManger.getInstance().getSeeNews(sql, context);
        } catch (Exception e) {
			e.printStackTrace();
		}

        if (ids != null) {
            for (int i = 0; i < list.size(); i++) {
                TopicArticles news = list.get(i);
                // Stored ids are compared as strings, so a numeric id 42 is matched as "42".
                boolean flag = ids.contains("" + news.getId());
                // for each article
                if (flag){
                    // Read status is only ever set to true here, never cleared.
                    news.setReadStatus(true);
                }

            }
        }

    }
}
