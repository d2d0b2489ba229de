/*
 * Supplies the rows of a comment list: a row whose viewType is 0 becomes an inflated comment card,
 * and a row of type 1 to 3 becomes a freshly built LoadView showing a loading, empty or no-network
 * page. bindView fills a card from its CommentItem and puts that item in the tags of the title and
 * delete icon, so the one shared onClick can recover which comment was tapped. Tapping the delete
 * icon asks for confirmation and posts a delete request; on success the item is removed from the
 * list and the list refreshes. Tapping the title opens either a news or video detail screen or an
 * image detail screen, chosen by the item's kind.
 */
package com.teldero.customview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.customview.request.CommentDeleteCallbacks;
import com.teldero.customview.request.CommentDeleteRequest;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.ToastUtils;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.ImagesDetail;
import com.teldero.view.user.homepage.NewsBaseAdapter;
import com.teldero.view.user.homepage.NewsBaseItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends NewsBaseAdapter implements View.OnClickListener {
    /**
     * setData stores the caller's list reference itself, so removals made after a delete also
     * change the caller's list.
     */
    private java.util.List<CommentItem> data;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * When true and a user is logged in, every card shows the delete icon.
     */
    private boolean mine;

    public CommentListAdapter(Context context) {
	this.context = context;
	data = new ArrayList<CommentItem>();
	inflater = LayoutInflater.from(this.context);
	imageLoader = ImageLoader.getInstance();
	displayOptions = DisplayOptions.getListOptionsComment();
    }

    public boolean isMine() {
	return mine;
    }

    public void setIsMine(boolean mine) {
	this.mine = mine;
    }

    public List<CommentItem> getData() {
	return data;
    }

    /**
     * Callers must pass a list whose elements are all CommentItem, since the cast is unchecked and
     * every later read treats them that way.
     */
    public void setData(java.util.List<? extends NewsBaseItem> data) {
	this.data = (java.util.List<CommentItem>) data;
    }

    @Override
    public int getCount() {
	return data.size();
    }

    @Override
    public Object getItem(int position) {
	return data.get(position);
    }

    @Override
    public long getItemId(int position) {
	// Ids are row positions, so they shift after a comment is deleted.
	return position;
    }

    @Override
    public int getViewTypeCount() {
	// Must match the two values getItemViewType returns, because ListView expects each type to lie
	// in the range 0 to count - 1.
	return 2;
    }

    // 0 = comment content, 1 = loading / no data / no network page
    @Override
    public int getItemViewType(int position) {
	// Maps the item's four states onto two recyclable types: viewType 3 returns 1 and shares
	// recycled views with loading rows, while an unknown value such as 7 falls back to 0 and is
	// drawn as a comment card.
	switch (data.get(position).viewType) {
	case 0:
	    return 0;
	case 1:
	case 2:
	case 3:
	    return 1;
	default:
	    return 0;
	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	int itemViewType = getItemViewType(position);
	View view = null;
	switch (itemViewType) {
	case 0:
	    view = convertView;
	    // ListView passes back only views of the same type, so a recycled view here already
	    // carries the holder that initHolder set; a new view needs initHolder before bindView
	    // reads its tag.
	    if (view == null) {
		convertView = inflater.inflate(R.layout.comment_item, null);
		initHolder(convertView);
	    }
	    view = convertView;
	    bindView(view, data.get(position));
	    break;
	case 1:
	    int viewType = data.get(position).viewType;
	    // Status rows are built anew each time rather than recycled: type 1 shows the loading
	    // page, 2 the empty-comments page, and anything else the no-network page with empty text.
	    LoadView ll_loading = new LoadView(context);
	    if (1 == viewType) {
		ll_loading.showLoadPage();
	    } else if (2 == viewType) {
		ll_loading.showErrorPage("暂无评论", R.drawable.page_ic_no_comment);

	    } else {
		ll_loading.showErrorPage("", R.drawable.no_network14);
	    }
	    // These empty listeners make the row and its error page clickable, so taps on them are
	    // taken and nothing happens.
	    ll_loading.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	    });
	    ll_loading.setErrorPageClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	    });
	    view = ll_loading;
	    break;

	}

	return view;
    }

    private void initHolder(View view) {
	final CommentViewHolder holder = new CommentViewHolder();
	holder.headImg = (ImageView) view.findViewById(R.id.img_head);
	holder.nickname = (TextView) view.findViewById(R.id.txt_nickname);
	holder.timeText = (TextView) view.findViewById(R.id.txt_time);
	holder.contentText = (TextView) view.findViewById(R.id.txt_comment);
	holder.titleText = (TextView) view.findViewById(R.id.txt_article_title);
	holder.managerIcon = (ImageView) view.findViewById(R.id.txt_manager);
	holder.shareIcon = (TextView) view.findViewById(R.id.share_icon);
	holder.zanIcon = (TextView) view.findViewById(R.id.zan_icon);
	holder.commentIcon = (TextView) view.findViewById(R.id.comment_icon);
	view.setTag(holder);

    }

    private void bindView(View view, final CommentItem item) {
	// The holder comes from the tag that initHolder set when the view was first inflated.
	CommentViewHolder holder = (CommentViewHolder) view.getTag();
	AvatarLoader.loadImageView(context, item.extra, holder.headImg);

	holder.nickname.setText(item.value);
	holder.timeText.setText(item.time);
	holder.contentText.setText(item.content);
	holder.titleText.setText(context.getString(R.string.article_token1) + item.articleTitle);

	holder.headImg.setOnClickListener(this);
	holder.titleText.setOnClickListener(this);
	// Both branches set visibility explicitly because a recycled card may still show the icon from
	// an earlier item.
	if (AppApplication.getApp().isLogin()) {
	    if (mine) {
		holder.managerIcon.setVisibility(View.VISIBLE);
	    } else {
		holder.managerIcon.setVisibility(View.GONE);
	    }
	} else {
	    holder.managerIcon.setVisibility(View.GONE);
	}
	holder.managerIcon.setOnClickListener(this);
	// The tags are reset on each bind so a recycled card always points at the item it now shows,
	// which onClick reads back.
	holder.managerIcon.setTag(item);
	holder.titleText.setTag(item);

    }

    /**
     * One row of the list; its viewType means 0 comment, 1 loading, 2 no comments, 3 no network.
     * The inherited extra and value fields carry the avatar source and the nickname.
     */
    public static class CommentItem extends NewsBaseItem {
	public String time;
	public String content;
	public String articleTitle;
	/**
	 * 新闻评论ID
	 */
	public String commentId;
	/**
	 * 新闻ID
	 */
	public String newsId;

	/**
	 * 0 opens the detail screen as news, and any other value opens it as video.
	 */
	public int articleType;

	public int viewType = 0;

	/**
	 * Parsed as an integer when the title is tapped: 0 opens the article detail screen, and any
	 * other number opens the image detail screen.
	 */
	public String kind;

	public String extra2;

	public String userId;

	public String isCheck;

    }

    /**
     * Caches the card's child views in the view's tag so each bind skips the findViewById lookups.
     */
    private static class CommentViewHolder {
	/**
	 * 头像图片
	 */
	ImageView headImg;
	TextView nickname;
	TextView timeText;
	TextView contentText;
	TextView titleText;
	ImageView managerIcon;
	TextView shareIcon;
	TextView zanIcon;
	TextView commentIcon;
    }

    @Override
    public void onClick(View v) {
	// The adapter is the single listener for the avatar, title and delete icon, so it tells them
	// apart by view id.
	int id = v.getId();
	switch (id) {
	case R.id.img_head:
	    break;
	case R.id.txt_manager:
	    final CommentItem item1 = (CommentItem) v.getTag();
	    if (item1 == null) {
		return;
	    }
	    // On confirm, a progress dialog shows while the request posts this comment's comment and
	    // news ids; both outcomes close the dialog, and only success touches the list.
	    DialogUtils.getInstance().showTwoBtnDialog(context, "删除评论", "您确认删除该评论吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {

		@Override
		public void onOkClick() {
		    DialogUtils.getInstance().showProgressDialog(context, "正在删除");
		    new CommentDeleteRequest(item1.commentId, item1.newsId, new CommentDeleteCallbacks.CommentDeleteCallback() {
			@Override
			public void success() {
			    // Removes by object identity of the item captured at tap time, so it works even if
			    // the row's position has changed since.
			    data.remove(item1);
			    notifyDataSetChanged();
			    DialogUtils.getInstance().dismissProgressDialog();
			}

			@Override
			public void fail() {
			    DialogUtils.getInstance().dismissProgressDialog();
			    ToastUtils.makeText("删除失败！");
			}
		    }).post();

		}

		@Override
		public void onCancleClick() {

		}
	    });
	    break;
	case R.id.txt_article_title:
	    final CommentItem item = (CommentItem) v.getTag();
	    if (item == null) {
		return;
	    }
	    // Example: kind "0" builds a NewsEntity and opens DetailsActivity; kind "3" builds an
	    // ImgList and opens ImagesDetail.
	    int k = Integer.parseInt(item.kind);
	    if (k == 0) {
		Intent intent = new Intent(v.getContext(), DetailsActivity.class);
		// NEW_TASK lets the launch go ahead even when the view's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NewsEntity entity = new NewsEntity();
		// A newsId that is not a number throws here, and the catch then ends the tap without
		// navigating.
		try {
		    entity.setId(Integer.valueOf(item.newsId));
		    if (item.articleType == 0) {
			entity.setNewsAttribute("is_news");
		    } else {
			entity.setNewsAttribute("is_video");
		    }
		    entity.setTitle(item.articleTitle);
		    intent.putExtra("news", entity);
		    v.getContext().startActivity(intent);
		} catch (Exception e) {

		}
	    } else {
		Intent intent = new Intent(context, ImagesDetail.class);
		ImgList entity = toImgList(item);
		intent.putExtra("imgList", entity);
		context.startActivity(intent);
	    }
	}
    }

    /**
     * The ImgList holds only the news id and title, with a fixed count of "1", type 1, image type
     * "0" and an empty URL list.
     */
    private ImgList toImgList(CommentItem item) {
	ImgList entity = new ImgList();
	entity.setId(item.newsId);
	entity.setTitle(item.articleTitle);
	entity.setImgSum("1");
	entity.setType(1);
	entity.setImageType("0");
	entity.setImgurls(new ArrayList<String>());
	return entity;
    }

}
