/*
 * Fills a ListView with an article's body and its comments. Each row's content type chooses its
 * layout: 0 is a comment, 1 an image, 2 text or HTML, and 3 the praise summary. creatView inflates
 * and binds the matching ViewHolder. Binding stores Comment objects and sibling views in view
 * tags, and the single onClick handler reads them back to open profiles, preview images, send
 * praise requests or open a popup menu anchored to the tapped comment row. That menu records
 * selectedComment and pendingZanView, which its reply, praise, report and copy entries then act
 * on. Praise and report records live in local GreenDao tables and are checked before requests are
 * sent, and the article data those requests need is taken from the hosting CircleDetailActivity.
 */
package com.teldero.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumContentNew;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImageInfo;
import com.teldero.bean.UserBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ImageTagListener;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.customview.TextExpandHelper;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.bean.GDUserReport;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.greendao.gen.GDUserReportDao;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.circle.customview.CircleWebView;
import com.teldero.view.news.activity.ImageShowActivity;
import com.teldero.view.user.article.ArticleApi;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情中的评论
 */
public class CommentAdapter extends BaseListAdapter<Comment> implements View.OnClickListener {

    /**
     * Holds the comment whose body text was last expanded through its check-all control; it stays
     * null until the first such tap.
     */
    public Comment clickedTextComment;
    /**
     * Holds the reply comment whose text was last expanded through its own check-all control; it
     * stays null until the first such tap.
     */
    public Comment clickedReplyComment;
    /**
     * Shared Universal Image Loader instance, used here for commenter avatars with
     * commentImageOptions.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Keeps link navigation inside the embedded WebView. shouldOverrideUrlLoading loads the URL
     * into the same view and returns true, so the platform does not hand the link elsewhere. The
     * other two overrides only call the base class.
     */
    private class CommentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Read only when a comment row is first inflated, so changing it later affects only rows
     * created afterwards. When it is false, tapping a row opens no popup menu.
     */
    public boolean parentClickable = true;
    private DisplayImageOptions commentImageOptions;
    /**
     * Position of the first ordinary comment. Rows from hotIndex up to, but not including, this
     * index are hot comments. Both indices start at the constructor's first value, so there are no
     * hot rows until this public field is raised.
     */
    public int firstNormalIndex;
    private int hotIndex;
    private String currentUserId;
    /**
     * Total shown in parentheses on the all-comments header row.
     */
    public String commentAllSum;
    public long newsId;
    /**
     * Outside listener for the comment-count views and the praise-list link. After binding it also
     * handles every comment's delete button.
     */
    View.OnClickListener clickListener;
    /**
     * Handed to CommentSender in sendForumReply so the reply result reaches the host.
     */
    private Handler handler;

    /**
     * Praise icons for comment rows, shared by every row's zanImage. The pressed one marks a
     * comment that the local database records as praised.
     */
    private Drawable goodPressDrawable;
    private Drawable goodNormalDrawable;

    /**
     * Sent as both forum_id and fid in praise and report requests; it stays empty until setFid is
     * called.
     */
    private String forumId = "";
    /**
     * Built lazily on the first row tap. menuWidth and menuHeight are measured once at that point
     * and reused for every later placement.
     */
    private PopupWindow menuPopup;
    private int menuWidth;
    private int menuHeight;

    /**
     * One holder type serves all four layouts, and each init method fills only the fields its
     * layout has. Some fields hold other views: rankIcon is the picture in image rows, userName is
     * the praise count in praise rows, and loadMoreView is the no-comment view in praise rows.
     */
    private class ViewHolder {

        View loadMoreView;
        View showMainView;// 空数据时显示加载更多，不显示主布局
        View parentLayout;
        View dividerView;
        CircleImageView userIcon;
        View vipIcon;// vip图标
        ImageView zanImage;
        ImageView newsZanImage;
        TextView zanListText;
        LinearLayout zanPeopleLayout;
        TextView commentSumText;
        LinearLayout commentLayout;
        LinearLayout zanLayout;
        TextView userName;
        TextView floorText;
        View louzhuView;
        TextView zanText;
        TextView timeText;
        MyBiaoQinTextView contentText;
        TextView deleteText;
        ImageView rankIcon;
        TextView rankText;
        View messageLayout;// 楼中楼
        MyBiaoQinTextView replysText;// 楼中楼文本
        TextView typeText;// 区分回复类型HOT,全部
        TextView numText;
        RelativeLayout reCommentTypeLayout;
        CircleWebView webContent;
        TextView checkAllText;// 查看全部
        TextView checkAllChildText;// 查看全部

    }

    /**
     * Arrow views from the popup layout; showPopupMenu makes exactly one of them visible,
     * depending on where the menu opens.
     */
    private View arrowDownView;
    private View arrowUpView;
    /**
     * Supplies fid and tid for reply drafts and is passed to CommentSender; it may be null until
     * setNews is called.
     */
    private ForumEntityFather news;
    private CommentSender forumCommentSender;
    /**
     * Comment whose row last opened the popup. Reply, report, copy and sendForumReply all act on
     * it.
     */
    private Comment selectedComment;
    /**
     * Praise count TextView of the row that last opened the popup. The menu's zan entry clicks it,
     * so the normal praise path with its login checks runs.
     */
    private View pendingZanView;

    /**
     * The newsId argument is unboxed into a long field, so it must not be null. Each praise
     * drawable gets bounds equal to its minimum size once here.
     */
    public CommentAdapter(List<Comment> data, Context context,
                          Handler handler, String currentUserId, int first, Long newsId,
                          String allComments, android.view.View.OnClickListener listener) {
        super(data, context);

        goodPressDrawable = AppApplication.getApp().getResources().getDrawable(R.drawable.good_comment_press);
        goodPressDrawable.setBounds(0, 0, goodPressDrawable.getMinimumWidth(), goodPressDrawable.getMinimumHeight());
        goodNormalDrawable = AppApplication.getApp().getResources().getDrawable(R.drawable.good_comment_normal);
        goodNormalDrawable.setBounds(0, 0, goodNormalDrawable.getMinimumWidth(), goodNormalDrawable.getMinimumHeight());

        this.commentImageOptions = DisplayOptions.getListOptionsComment();
        this.handler = handler;
        this.currentUserId = currentUserId;
        this.firstNormalIndex = first;
        this.hotIndex = first;
        this.newsId = newsId;
        this.commentAllSum = allComments;
        this.clickListener = listener;

    }

    public ForumEntityFather getNews() {
        return news;
    }

    public void setNews(ForumEntityFather news) {
        this.news = news;
    }

    public String getCommentAllSum() {
        return commentAllSum;
    }

    public void setCommentAllSum(String commentAllSum) {
        this.commentAllSum = commentAllSum;
    }

    public void setFid(String forumId) {
        this.forumId = forumId;
    }

    /**
     * Never reports an empty list. A null list is replaced, and an empty one gets a single null
     * entry, so at least one row always shows and bindCommentItem draws it as the load-more
     * placeholder. The null is added to the backing list itself, so it stays there as a row if
     * real items are appended later.
     */
    @Override
    public int getCount() {
        if (list == null)
            list = new ArrayList<Comment>();
        if (list.size() == 0) {
            list.add(null);
        }
        return list == null || list.isEmpty() ? 0 : list.size();
    }

    /**
     * 初始化弹出菜单，布局中的点击已加上监听，点击执行后菜单会消失
     */
    private void initPopupWindow() {
        // Every menu entry routes to this adapter's onClick, where each case dismisses the menu
        // before acting.
        View view = inflater.inflate(R.layout.popwin_comment_menu, null);
        View reply = view.findViewById(R.id.reply);
        View zan = view.findViewById(R.id.zan);
        View jubao = view.findViewById(R.id.jubao);
        View fuzhi = view.findViewById(R.id.fuzhi);
        arrowUpView = view.findViewById(R.id.jiantou_up);
        arrowDownView = view.findViewById(R.id.jiantou_down);

        reply.setOnClickListener(this);
        zan.setOnClickListener(this);
        jubao.setOnClickListener(this);
        fuzhi.setOnClickListener(this);

        // 创建PopupWindow对象,指定宽度和高度
        menuPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable background, together with the outside-touchable and focusable
        // settings, lets a tap outside the window or the back key close it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setAnimationStyle(R.style.comment_menu_PopupAnimation);

    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = convertView;
        // Relies on getItemViewType and getViewTypeCount so that a recycled convertView always has
        // the layout of the same type. The matching init method stored that view's ViewHolder as
        // its tag.
        switch (getItemViewType(position)) {
            case 0:
                if (view == null) {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.item_forum_comment, null);
                    initCommentHolder(holder, view);

                } else {
                    holder = (ViewHolder) view.getTag();
                }

                bindCommentItem(holder, position);
                break;
            case 1:
                if (view == null) {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.circle_detail_image_item, null);
                    initImageHolder(holder, view);

                } else {
                    holder = (ViewHolder) view.getTag();
                }

                bindImageItem(holder, position);
                break;
            case 2:
                if (view == null) {

                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.circle_detail_text_item, null);
                    initTextHolder(holder, view);

                } else {
                    holder = (ViewHolder) view.getTag();
                }
                bindTextItem(holder, position);
                break;
            case 3:

                if (view == null) {

                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.circle_detail_zan_item, null);
                    initZanHolder(holder, view);

                } else {
                    holder = (ViewHolder) view.getTag();
                }
                bindZanItem(holder, position);
                break;
            // A content type outside 0 to 3 binds nothing and returns convertView as it came in.
            default:
                break;
        }
        return view;
    }

    /**
     * 初始化评论的text item
     *
     * @param holder
     * @param view
     */
    private void initTextHolder(ViewHolder holder, View view) {
        // Both a plain text view and a WebView are prepared; bindTextItem shows one and hides the
        // other for each row.
        holder.contentText = (MyBiaoQinTextView) view.findViewById(R.id.news_content);
        holder.webContent = (CircleWebView) view.findViewById(R.id.webview_content);
        setupWebView(holder.webContent);
        view.setTag(holder);

    }

    /**
     * 设置webview的一些参数和操作
     *
     * @param webViewContent
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(CircleWebView webViewContent) {
        // JavaScript is on, zoom is off, the layout is a narrow single column and scrollbars are
        // hidden, so the HTML fits the row width inside the list.
        WebSettings webSettings = webViewContent.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webViewContent.setWebViewClient(new CommentWebViewClient());
        webViewContent.setWebChromeClient(new WebChromeClient());
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webViewContent.setVerticalScrollBarEnabled(false);// 垂直滚动
        webViewContent.setVerticalScrollbarOverlay(false);
        webViewContent.setHorizontalScrollBarEnabled(false);
        webViewContent.setHorizontalScrollbarOverlay(false);
    }

    /**
     * 初始化图片itemviewholder
     *
     * @param holder
     * @param view
     */
    private void initImageHolder(ViewHolder holder, View view) {
        // Image rows keep their picture in the rankIcon field. Taps reach onClick's image_item
        // case, which needs the position that bindImageItem stores under tag_three.
        holder.rankIcon = (ImageView) view.findViewById(R.id.image_item);
        holder.rankIcon.setOnClickListener(this);
        view.setTag(holder);
    }

    /**
     * 初始化点赞
     *
     * @param holder
     * @param view
     */
    private void initZanHolder(ViewHolder holder, View view) {
        // The tags that praiseComment reads from the tapped view are set later, in bindZanItem,
        // not here.
        holder.userName = (TextView) view.findViewById(R.id.news_zan);
        holder.newsZanImage = (ImageView) view.findViewById(R.id.image_news_zan);
        holder.zanLayout = (LinearLayout) view.findViewById(R.id.ll_dianzan);
        holder.commentSumText = (TextView) view.findViewById(R.id.tv_pinglun_sum);
        holder.zanListText = (TextView) view.findViewById(R.id.tv_gotozanList);
        holder.commentLayout = (LinearLayout) view.findViewById(R.id.ll_pinglun);
        holder.zanPeopleLayout = (LinearLayout) view.findViewById(R.id.ll_zan_people);
        // Comment-count taps go to the outside listener, while praise taps below go to this
        // adapter.
        holder.commentLayout.setOnClickListener(clickListener);
        holder.commentSumText.setOnClickListener(clickListener);
        holder.loadMoreView = view.findViewById(R.id.news_no_comment);

        holder.zanLayout.setOnClickListener(this);
        holder.newsZanImage.setOnClickListener(this);
        view.setTag(holder);
    }

    /**
     * 初始化评论item
     *
     * @param holder
     * @param view
     */
    private void initCommentHolder(ViewHolder holder, View view) {

        // The delete button's listener set further down is replaced in bindCommentItem by the
        // outside listener.
        holder.loadMoreView = view.findViewById(R.id.loadmore);
        holder.showMainView = view.findViewById(R.id.showmain);
        holder.parentLayout = view.findViewById(R.id.parentlayout);
        holder.dividerView = view.findViewById(R.id.item_divider);
        holder.userIcon = (CircleImageView) view.findViewById(R.id.comment_usericon);
        holder.vipIcon = view.findViewById(R.id.comment_vip);
        holder.zanImage = ((ImageView) view.findViewById(R.id.image_zan));
        holder.userName = (TextView) view.findViewById(R.id.comment_username);
        holder.floorText = (TextView) view.findViewById(R.id.comment_floor);
        holder.louzhuView = view.findViewById(R.id.comment_louzhu);
        holder.zanText = (TextView) view.findViewById(R.id.comment_zan);

        holder.timeText = (TextView) view.findViewById(R.id.comment_time);
        holder.deleteText = (TextView) view.findViewById(R.id.text_del_comment);
        holder.rankIcon = (ImageView) view.findViewById(R.id.comment_militaryRank_icon);
        holder.rankText = (TextView) view.findViewById(R.id.comment_militaryRank_text);
        holder.messageLayout = view.findViewById(R.id.message_layout);
        holder.replysText = (MyBiaoQinTextView) view.findViewById(R.id.forum_comment_replys);
        holder.contentText = (MyBiaoQinTextView) view.findViewById(R.id.comment_message);
        holder.checkAllText = (TextView) view.findViewById(R.id.item_check_all);
        holder.checkAllChildText = (TextView) view.findViewById(R.id.item_check_all_child);
        holder.typeText = (TextView) view.findViewById(R.id.comment_type);
        holder.numText = (TextView) view.findViewById(R.id.comment_num);
        holder.reCommentTypeLayout = (RelativeLayout) view.findViewById(R.id.re_comment_type);

        holder.zanText.setOnClickListener(this);
        holder.zanImage.setOnClickListener(this);
        holder.deleteText.setOnClickListener(this);
        holder.userIcon.setOnClickListener(this);
        holder.userName.setOnClickListener(this);
        // Checked only at inflate time; a recycled row keeps whatever listener it was created
        // with.
        if (parentClickable) {
            holder.parentLayout.setOnClickListener(this);
        }
        holder.contentText.setBackgroundResource(R.color.transparent);
        view.setTag(holder);

    }

    /**
     * 绑定点赞item
     *
     * @param holder
     * @param position
     */
    @SuppressWarnings("deprecation")
    private void bindZanItem(ViewHolder holder, int position) {
        // The Comment behind a praise row carries the totals shown here: comment sum, praise
        // total, praise list and the isLaudStamp flag.
        final Comment comment = list.get(position);
        holder.commentSumText.setText(comment.getComment_sum());
        holder.userName.setText(comment.getPraiseTotal());

        holder.userName.setTag(comment);
        holder.newsZanImage.setTag(comment);
        holder.zanLayout.setTag(comment);

        // Both tappable views carry the count TextView under tag_first and the praise image under
        // tag_goods, so praiseComment can update them whichever of the two was tapped.
        holder.newsZanImage.setTag(R.id.tag_first, holder.userName);
        holder.newsZanImage.setTag(R.id.tag_goods, holder.newsZanImage);
        holder.zanLayout.setTag(R.id.tag_goods, holder.newsZanImage);
        holder.zanLayout.setTag(R.id.tag_first, holder.userName);

        // Only a total of exactly "0" disables the praise-list link. Any other string enables it
        // and is shown before the suffix, for example "3" becomes "3个人赞过".
        if ("0".equals(comment.getPraiseTotal())) {
            holder.zanListText.setOnClickListener(null);
            holder.zanListText.setText("还没有人赞过");
        } else {
            holder.zanListText.setOnClickListener(clickListener);
            holder.zanListText.setText(comment.getPraiseTotal() + "个人赞过");
        }

        // 判断是否进入详情页面的时候点赞就显示图片
        if (comment.getIsLaudStamp() != null && comment.getIsLaudStamp().equals("0")) {
            // An isLaudStamp of "0" means the user already praised. praiseComment sets it to "0"
            // after a successful response and to "-1" after a failed one.
            holder.newsZanImage.setImageResource(R.drawable.good_comment_press);
        }
        // The no-comment view shows only when this praise row is the last row, that is, when no
        // comment rows follow it.
        if (position == list.size() - 1) {
            holder.loadMoreView.setVisibility(View.VISIBLE);
        } else {
            holder.loadMoreView.setVisibility(View.GONE);
        }

        List<UserBean> zanLists = comment.getPraiseList();
        if (zanLists != null && zanLists.size() > 0) {
            holder.zanPeopleLayout.removeAllViews();
            // Only indices 0 to 5 are drawn, so at most six avatars appear; with ten praisers,
            // entries 6 to 9 are skipped. Each avatar is a 32dp square with a 5dp right margin,
            // converted to pixels.
            for (int i = 0; i < zanLists.size(); i++) {

                if (i > 5) {
                    continue;
                }

                CircleImageView zan_people = new CircleImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.Dp2Px(context, 32), ScreenUtils.Dp2Px(context, 32));
                params.setMargins(0, 0, ScreenUtils.Dp2Px(context, 5), 0);
                zan_people.setLayoutParams(params);
                ImageLoaderHelper.getInstance().loadSmallImage(zan_people, zanLists.get(i).getAvatar());

                // The listener reads its UserBean from the clicked view's tag_goods, which is set
                // just below, and opens that user's home page together with the logged-in user's
                // id.
                zan_people.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserBean tag = (UserBean) v.getTag(R.id.tag_goods);
                        Intent intent = new Intent();
                        intent.setClass(context, OtherHomePageActivity.class);
                        intent.putExtra("intent_key_str_user_id", tag.getUser_id());
                        intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getLoginUserId());
                        ((Activity) context).startActivity(intent);
                    }
                });
                zan_people.setTag(R.id.tag_goods, zanLists.get(i));

                holder.zanPeopleLayout.addView(zan_people);

            }
        }
    }

    /**
     * 绑定图文混排图片的item
     *
     * @param holder
     * @param position
     */
    private void bindImageItem(ViewHolder holder, int position) {
        // A zero width or height means the size is not known yet. In that case the image loads
        // first, the view is sized from the bitmap, and the size is written back into the
        // ImageInfo, so the next bind of this row takes the sizing-first path instead.
        ImageInfo img = list.get(position).getImageInfo();
        if ((img.getWidth() == 0 || img.getHeight() == 0)) {
            loadImageItem(holder.rankIcon, img.getImg());
        } else {
            loadImageItem1(holder.rankIcon, img);
        }
        // Row position that openImagePreview uses to work out the starting index in the gallery.
        holder.rankIcon.setTag(R.id.tag_three, position);
    }

    /**
     * Sizes the view from the stored height and width before the load starts. It passes 13dp
     * converted to pixels to ScreenUtils.changeImageHW1.
     */
    public void loadImageItem1(ImageView imageView, ImageInfo imageInfo) {

        ScreenUtils.changeImageHW1(imageView, imageInfo.getHeight(), imageInfo.getWidth(), DisplayUtils.dip2px(context, 13));
        loadNormalImage(imageInfo.getImg(), imageView);
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param imageUrl
     */
    public void loadImageItem(final ImageView imageView, String imageUrl) {
        // Sizes the view only after the bitmap arrives, then records that size for later binds.
        loadNormalImage(imageUrl, imageView, new ImageTagListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // setBackground exists from JELLY_BEAN (API 16) on, and older versions use the
                // deprecated setBackgroundDrawable. Either way, the view's background is cleared
                // once loading completes.
                final int sdk = android.os.Build.VERSION.SDK_INT;
                if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(null);
                } else {
                    view.setBackgroundDrawable(null);
                }

                if (loadedImage == null) {
                    return;
                }
                // Resizes only when the view's tag is unset or still equals this URI; a view whose
                // tag names a different image is left alone.
                if (view.getTag() == null || view.getTag().equals(imageUri)) {
                    // Portrait and landscape bitmaps take the same steps. The view is sized, then
                    // the bitmap's height and width are copied into the first list item whose
                    // ImageInfo has this URL, and the search stops there.
                    if (loadedImage.getHeight() > loadedImage.getWidth()) {
                        ScreenUtils.changeImageHW1((ImageView) view, loadedImage.getHeight(), loadedImage.getWidth(),
                                DisplayUtils.dip2px(context, 13));
                        for (int i = 0; i < list.size(); i++) {
                            ImageInfo imageInfo = list.get(i).getImageInfo();
                            if (imageInfo != null && imageInfo.getImg().equals(imageUri)) {
                                imageInfo.setHeight(loadedImage.getHeight());
                                imageInfo.setWidth(loadedImage.getWidth());
                                return;
                            }
                        }
                    } else {
                        ScreenUtils.changeImageHW1((ImageView) view, loadedImage.getHeight(), loadedImage.getWidth(),
                                DisplayUtils.dip2px(context, 13));
                        for (int i = 0; i < list.size(); i++) {
                            ImageInfo imageInfo = list.get(i).getImageInfo();

                            if (imageInfo != null && imageInfo.getImg().equals(imageUri)) {

                                imageInfo.setHeight(loadedImage.getHeight());
                                imageInfo.setWidth(loadedImage.getWidth());
                                return;
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * 绑定图文混排文字的item
     *
     * @param holder
     * @param position
     */
    private void bindTextItem(ViewHolder holder, int position) {

        // A showType of 0 shows content1 as plain text. Any other value renders content as HTML in
        // the WebView, after replaceImg, with a null base URL and UTF-8 encoding.
        if (list.get(position).getShowType() == 0) {
            holder.contentText.setText(list.get(position).getContent1());
            holder.contentText.setVisibility(View.VISIBLE);
            holder.webContent.setVisibility(View.GONE);
        } else {
            holder.webContent.setVisibility(View.VISIBLE);
            holder.webContent.loadDataWithBaseURL(null, holder.webContent.replaceImg(list.get(position).getContent()), "text/html", "utf-8", null);
            holder.contentText.setVisibility(View.GONE);

        }

    }

    /**
     * 绑定评论item数据
     *
     * @param holder
     * @param position
     */
    private void bindCommentItem(ViewHolder holder, int position) {

        Comment comment = list.get(position);
        // The null placeholder added by getCount shows only the load-more view.
        if (comment == null) {
            holder.loadMoreView.setVisibility(View.VISIBLE);
            holder.showMainView.setVisibility(View.GONE);
            return;
        }
        holder.loadMoreView.setVisibility(View.GONE);
        holder.showMainView.setVisibility(View.VISIBLE);
        // The hot-comment header appears on the row at hotIndex only when at least one hot comment
        // exists. Example: hotIndex 3 and firstNormalIndex 6 make rows 3, 4 and 5 hot, and row 3
        // is titled with the count "(3)".
        if (position == hotIndex && firstNormalIndex > hotIndex) {

            // 热点评论的标题

            holder.typeText.setText(context.getResources().getString(R.string.detail_hot_comment));
            holder.numText.setText("(" + (firstNormalIndex - hotIndex) + ")");
            holder.reCommentTypeLayout.setVisibility(View.VISIBLE);
            holder.floorText.setVisibility(View.GONE);
        } else if (position == firstNormalIndex) {
            // 正常的评论,可能跟着热点评论，也可能没热点评论
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
            holder.numText.setText("(" + commentAllSum + ")");
            holder.reCommentTypeLayout.setVisibility(View.VISIBLE);
            // When there are no hot rows, both indices are equal, so the row at that index takes
            // this all-comments branch rather than the hot one. Ordinary rows show their floor.
            holder.floorText.setVisibility(View.VISIBLE);
            holder.floorText.setText(comment.getFloor());

        } else if (position > firstNormalIndex) {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.reCommentTypeLayout.setVisibility(View.GONE);
            holder.floorText.setVisibility(View.VISIBLE);
            holder.floorText.setText(comment.getFloor());
        } else {
            // 热点评论
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.reCommentTypeLayout.setVisibility(View.GONE);
        }
        // 最后一条热点评论不显示分割线
        if (position == firstNormalIndex - 1 && firstNormalIndex > hotIndex) {
            // Runs after the branches above and decides the divider for every row. Only the last
            // hot row, index firstNormalIndex - 1, hides it; that is row 5 in the example above.
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        imageLoader.displayImage(comment.getUserImg(), holder.userIcon, commentImageOptions);
        try {
            // A missing or non-numeric level throws NumberFormatException. The exception is
            // caught, and the rank icon keeps whatever the recycled view last showed.
            MilitaryRankManager.displayRankIcon(context, holder.rankIcon, Integer.valueOf(comment.getLevel()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Overrides the adapter's own listener set at inflate time, so delete taps go to the
        // outside listener, which can read the row position from tag_three.
        holder.deleteText.setOnClickListener(clickListener);
        holder.deleteText.setTag(R.id.tag_three, position);

        // VIP comments show the badge and a theme-dependent name color; others hide the badge and
        // use the ordinary comment-user color for the day or night theme.
        if (TextUtils.equals("1", comment.getVip())) {
            if (holder.vipIcon.getVisibility() != View.VISIBLE) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            }
            if (AppConstants.dayTheme) {
                holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
            } else {
                holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
            }
        } else {
            if (holder.vipIcon.getVisibility() != View.GONE) {
                holder.vipIcon.setVisibility(View.GONE);
            }
            if (AppConstants.dayTheme) {
                holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
            } else {
                holder.userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
            }
        }

        // Delete shows only on comments whose user id equals the logged-in user's id.
        if (comment.getUserId().equals(AppApplication.getApp().getLoginUserId())) {
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }

        holder.parentLayout.setTag(comment);
        holder.userName.setTag(comment);
        holder.userIcon.setTag(comment);
        holder.contentText.setTag(comment);
        holder.userName.setText(comment.getUserName());

        holder.rankText.setText(comment.getMilitaryRank());

        // louzhuView shows when the comment's user id equals the currentUserId given to the
        // constructor.
        if (currentUserId.equals(comment.getUserId())) {
            holder.louzhuView.setVisibility(View.VISIBLE);
        } else {
            holder.louzhuView.setVisibility(View.GONE);
        }
        holder.timeText.setText(comment.getPublishTime());
        holder.zanText.setText(comment.getPraiseTotal());

        List<Comment> replys = comment.getReplys();

        if (replys != null && replys.size() != 0) {

            // Only the last reply is shown: the replier's name, " :", a line break, then the
            // reply's content1.
            Comment lastReply = replys.get(replys.size() - 1);

            holder.replysText.setTag(lastReply);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

            spanBuilder.append(lastReply.getUserName() + " :\n");
            spanBuilder.append(lastReply.getContent1());
            // A TextExpandHelper is created when the reply's showLins is 0 or when this view has
            // no helper under tag_secong yet; otherwise a recycled view keeps the helper built for
            // its earlier row. In both paths a showLins above 8 clamps the text to 8 lines and
            // shows checkAllChildText, while 8 or less leaves it at 10000 lines. Example: showLins
            // 12 shows 8 lines plus the control, and showLins 5 shows everything.
            if (lastReply.getShowLins() == 0 || holder.replysText.getTag(R.id.tag_secong) == null) {
                holder.replysText.setMaxLines(10000);
                TextExpandHelper helper = new TextExpandHelper(holder.replysText, holder.checkAllChildText);
                holder.replysText.setTag(R.id.tag_secong, helper);
                helper.clickView(new TextExpandHelper.ExpandClickListener() {

                    @Override
                    public void onClick(TextView hookTextView, View clickView) {

                        // The reply comes from the text view's plain tag, which was set to
                        // lastReply above. Expanding lifts the line limit and hides the control
                        // for this view only.
                        if (hookTextView != null && hookTextView.getTag() != null) {
                            clickedReplyComment = (Comment) hookTextView.getTag();

                            if (clickedReplyComment != null) {
                                hookTextView.setMaxLines(10000);
                                clickView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                if (lastReply.getShowLins() > 8) {
                    holder.checkAllChildText.setVisibility(View.VISIBLE);
                    holder.replysText.setMaxLines(8);
                } else {
                    holder.checkAllChildText.setVisibility(View.GONE);
                    holder.replysText.setMaxLines(10000);
                }
            } else {
                if (lastReply.getShowLins() > 8) {
                    holder.checkAllChildText.setVisibility(View.VISIBLE);
                    holder.replysText.setMaxLines(8);
                } else {
                    holder.checkAllChildText.setVisibility(View.GONE);
                    holder.replysText.setMaxLines(10000);
                }
            }

            holder.replysText.setText(spanBuilder);
            holder.replysText.setVisibility(View.VISIBLE);
        } else {
            holder.replysText.setVisibility(View.GONE);
            holder.checkAllChildText.setVisibility(View.GONE);
        }

        holder.parentLayout.setTag(R.id.tag_first, holder.zanText);
        // Same rule as for replies, applied to the body text. Here the helper is kept under
        // tag_three, and the comment is read from the plain tag set earlier in this method.
        if (comment.getShowLins() == 0 || holder.contentText.getTag(R.id.tag_three) == null) {
            holder.contentText.setMaxLines(10000);
            TextExpandHelper helper = new TextExpandHelper(holder.contentText, holder.checkAllText);
            holder.contentText.setTag(R.id.tag_three, helper);
            helper.clickView(new TextExpandHelper.ExpandClickListener() {

                @Override
                public void onClick(TextView hookTextView, View clickView) {
                    if (hookTextView != null && hookTextView.getTag() != null) {
                        clickedTextComment = (Comment) hookTextView.getTag();

                        if (clickedTextComment != null) {
                            hookTextView.setMaxLines(10000);
                            clickView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            if (comment.getShowLins() > 8) {
                holder.checkAllText.setVisibility(View.VISIBLE);
                holder.contentText.setMaxLines(8);
            } else {
                holder.checkAllText.setVisibility(View.GONE);
                holder.contentText.setMaxLines(10000);
            }
        }
        holder.contentText.setText(comment.getContent1());

        /* 查看本地是否有点赞记录，有的话，根据读取到的点赞id更新 */
        GDUserPraiseDao praiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();

        GDUserPraise praiseResult = null;

        // unique() throws when more than one record matches. The exception is caught, and the
        // comment is then drawn as not praised. The pair (pracirclecom, comment id) is exactly
        // what praiseReply writes after a successful praise.
        try {
            praiseResult = praiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pracirclecom"),
                    GDUserPraiseDao.Properties.Id.eq(comment.getCommentId() + "")).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // zanText's plain tag becomes a Boolean that praiseReply checks to refuse a second praise;
        // tag_first holds the comment and tag_secong the icon to repaint. zanImage's tag is
        // zanText, so onClick can redirect image taps to it.
        if (praiseResult != null) {
            holder.zanText.setTag(true);// 评论是否赞过
            holder.zanText.setTag(R.id.tag_first, comment);
            holder.zanText.setTag(R.id.tag_secong, holder.zanImage);
            holder.zanImage.setImageDrawable(goodPressDrawable);
            holder.zanImage.setTag(holder.zanText);
        } else {
            holder.zanText.setTag(false);
            holder.zanText.setTag(R.id.tag_first, comment);
            holder.zanText.setTag(R.id.tag_secong, holder.zanImage);
            holder.zanImage.setImageDrawable(goodNormalDrawable);
            holder.zanImage.setTag(holder.zanText);
        }

        holder.parentLayout.setTag(R.id.tag_first, holder.zanText);// 给条目布局设置点赞TextView的Tag,给长按后弹出的menu设置点赞TextView的对象
    }

    @Override
    public int getItemViewType(int position) {
        // Returned types must stay within 0 to 3, because getViewTypeCount reports four layouts.
        Comment comment = list.get(position);
        // 空列表时的占位项按评论类型显示
        return comment == null ? 0 : comment.getContentType();
    }

    @Override
    public void onClick(View v) {
        // Single handler for row views and popup entries. Views are told apart by id, and each
        // case takes its data from the tags set during binding.
        switch (v.getId()) {
            case R.id.parentlayout:
                showPopupMenu(v);// 显示popupmenu
                break;
            case R.id.comment_username:
            case R.id.comment_usericon:
                Comment tag = (Comment) v.getTag();
                if (tag != null && !TextUtils.isEmpty(tag.getUserId())) {
                    // myUserId stays empty when the user is logged out or the stored user id is
                    // null.
                    String myUserId = "";
                    if (AppApplication.getApp().isLogin()) {
                        UserInfo userInfo = AppApplication.getApp().getUserInfo();
                        myUserId = userInfo.getId() != null ? userInfo.getId() : myUserId;
                    }
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", tag.getUserId());
                    intent.putExtra("intent_key_str_my_user_id", myUserId);
                    v.getContext().startActivity(intent);
                }
                break;
            case R.id.image_item:
                openImagePreview(v);
                break;
            case R.id.image_zan:
                // 点赞图片的tag是对应的点赞TextView
                v = (View) v.getTag();
            // The image_zan case has no break, so after swapping to the TextView it falls into
            // this case, and both views share one praise path.
            case R.id.comment_zan:
                // A praise needs a login and a true result from isRefularArmy(context, 0). When
                // logged out, login starts instead; when the check returns false, no request is
                // sent.
                if (AppApplication.getApp().isLogin()) {
                    if (LoginManager.getInstence().isRefularArmy(context, 0))
                        praiseReply(v);
                } else {
                    LoginManager.getInstence().login(context);
                }

                break;
            // The praise row's image and layout both carry that row's Comment as their plain tag.
            case R.id.image_news_zan:
            case R.id.ll_dianzan:
                if (AppApplication.getApp().isLogin()) {
                    if (LoginManager.getInstence().isRefularArmy(context, 0))
                        praiseComment(v, (Comment) v.getTag());
                } else {
                    LoginManager.getInstence().login(context);
                }

                break;
            case R.id.text_del_comment:
                Comment t = (Comment) v.getTag();
                // Deletes through ArticleApi using the comment id; on success the adapter redraws
                // from its current list.
                new ArticleApi().deleteComment(context, t.getCommentId() + "", new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String t) {
                        notifyDataSetChanged();
                    }
                });

                break;
            // 以下为弹出菜单的监听：
            case R.id.reply:
                // Each popup entry dismisses the menu before acting.
                menuPopup.dismiss();
                replyComment();
                break;
            case R.id.zan:
                menuPopup.dismiss();
                // pendingZanView is the row's praise count TextView, so performClick enters the
                // comment_zan case above with its login checks.
                if (pendingZanView != null) {
                    pendingZanView.performClick();
                } else {
                    ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                }
                break;
            case R.id.jubao:
                menuPopup.dismiss();
                reportComment();
                break;
            case R.id.fuzhi:
                menuPopup.dismiss();
                copyComment();
                break;
        }
    }

    /**
     * 打开查看图片
     *
     * @param v View addListener的view，tag中内嵌了点击时图片的索引值
     */
    private void openImagePreview(View v) {
        // Collects every image row's URL in list order and counts how many image rows come before
        // the tapped one to get the start index. Example: with images at rows 1, 3 and 6, tapping
        // row 6 sends three URLs and index 2. The position is unboxed from the Integer tag.
        int position = (int) v.getTag(R.id.tag_three);
        Intent intent = new Intent();

        ArrayList<String> urls = new ArrayList<String>();
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContentType() == 1) {
                if (i < position) {
                    index++;
                }
                urls.add(list.get(i).getImageInfo().getImg());
            }

        }
        intent.putStringArrayListExtra("infos", urls);
        intent.putExtra("index", index);
        intent.putExtra("title", "");
        intent.setClass(context, ImageShowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 赞帖子
     *
     * @param finalView
     * @param comment
     */
    private void praiseComment(final View finalView, final Comment comment) {

        // Sends a thread praise only when the user is logged in, has not praised yet (isLaudStamp
        // is not "0"), and the host is a CircleDetailActivity; otherwise it returns without a
        // request.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(context);
            return;
        }

        if ("0".equals(comment.getIsLaudStamp())) {
            ToastUtils.makeText(AppApplication.getApp().getString(R.string.cashmalladapter_yestop));
            return;
        }

        final ForumContentNew.DataBean bean = getForumContent();
        if (bean == null)
            return;
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("action", "bbs_thread_praise");
        params.addBodyParameter("arc_id", comment.getNewsId() + "");
        params.addBodyParameter("author_id", bean.getAuthorId());
        params.addBodyParameter("title", bean.getTitle());
        params.addBodyParameter("forum_id", forumId);
        params.addBodyParameter("fid", forumId);
        params.addBodyParameter("author", bean.getAuthor());
        params.addBodyParameter("to_uid", comment.getUserId());
        params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
        params.addBodyParameter("controller", "praise");
        HttpClient2 hc = new HttpClient2();
        hc.post(params, new HttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String t) {

                // A body that is not JSON, or has no error key, counts as a failure. error is read
                // before data, so a reply with error "0" but no data object still succeeds, with
                // notice_num kept at "1".
                String error = "1";// 0表示点赞成功，1表示点赞失败
                String notice_num = "1";
                try {
                    JSONObject object = new JSONObject(t);
                    error = object.getString("error");

                    JSONObject data = object.getJSONObject("data");
                    if (data != null)
                        notice_num = data.getString("notice_num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error.equals("0")) {
                    comment.setIsLaudStamp("0");
                    ((ImageView) finalView.getTag(R.id.tag_goods)).setImageResource(R.drawable.good_comment_press);
                    try {
                        // Example: a total of "12" with notice_num "1" becomes "13". A total that
                        // is not a number throws, which skips the count, content and bean updates
                        // below.
                        int newPraise = Integer.parseInt(comment.getPraiseTotal()) + StringUtils.toInt(notice_num, 1);

                        comment.setPraiseTotal(newPraise + "");
                        // content holds the praisers' nicknames separated by commas and is copied
                        // into the bean's laud list. An empty value, or one starting with "0", is
                        // reset first, so "0" becomes just the user's nickname, while "A,B" gets
                        // ",", then the nickname, appended.
                        String s = comment.getContent();
                        s = TextUtils.isEmpty(s)
                                ? ""
                                : s.startsWith("0") ? "" : s;
                        if (s == null || "".equals(s)) {
                            comment.setContent(s + AppApplication.getApp().getUserInfo().getNickname());
                        } else {
                            comment.setContent(s + "," + AppApplication.getApp().getUserInfo().getNickname());
                        }

                        ((TextView) finalView.getTag(R.id.tag_first)).setText(comment.getPraiseTotal());
                        if (bean != null) {
                            bean.setLaudList(comment.getContent());
                            bean.setPraiseTotal(comment.getPraiseTotal());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    GDUserPraiseDao praiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Saves a record built from the news id, "1", the numeric news id plus
                    // 4440000, the tag "pracircle" and the current time; insertOrReplace
                    // overwrites an existing record with the same key.
                    GDUserPraise pt = new GDUserPraise(comment.getNewsId(), "1",
                            Long.valueOf(StringUtils.toLong(comment.getNewsId()) + 4440000L), "pracircle",
                            currentTimeMillis);

                    try {
                        praiseDao.insertOrReplace(pt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 点赞失败把总数-1
                    try {
                        // Takes one from the total. If content is empty or "0", the count view
                        // shows 0. Otherwise content is cut at the user's nickname, so "A,B,Nick"
                        // becomes "A,B,". If the nickname is absent, substring throws, and the
                        // catch leaves content unchanged.
                        int newPraise = Integer.parseInt(comment.getPraiseTotal()) - 1;

                        comment.setPraiseTotal(newPraise + "");
                        String s = comment.getContent();
                        if (s == null || "".equals(s) || "0".equals(s)) {
                            ((TextView) finalView.getTag(R.id.tag_first)).setText(0 + "");
                        } else {
                            comment.setContent(s.substring(0, s.indexOf(AppApplication.getApp().getUserInfo().getNickname())));
                            ((TextView) finalView.getTag(R.id.tag_first)).setText(comment.getPraiseTotal());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag and icon return to the not-praised state whether or not the count
                    // update above succeeded.
                    comment.setIsLaudStamp("-1");
                    ((ImageView) finalView.getTag(R.id.tag_goods)).setImageResource(R.drawable.good_comment_normal);
                    ToastUtils.makeText("操作失败");
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.forumdetailfragment_czfail));
            }
        });
    }

    private void reportComment() {
        // Allows one report per comment. A local record with the comment id and the tag
        // repCircleCom blocks repeats, and it is written only after the server answers with error
        // "0".
        if (selectedComment == null) {
            ToastUtils.makeText("举报失败,请稍后重试");
            return;
        }
        final String cid = selectedComment.getCommentId() + "";
        GDUserReportDao userReportDao = GreenDaoManager.getInstance().getSession().getGDUserReportDao();
        GDUserReport report =  null;
        try {
            report  = userReportDao.queryBuilder()
                    .where(GDUserReportDao.Properties.Id.eq(cid),
                            GDUserReportDao.Properties.DbTag.eq("repCircleCom"))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (report != null) {
            ToastUtils.makeText("您已经举报过该评论了");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("controller", "comment");
        params.addBodyParameter("action", "reportComment");
        params.addBodyParameter("commentId", cid);
        params.addBodyParameter("tid", selectedComment.getNewsId());
        params.addBodyParameter("fid", forumId);

        HttpClient2 hc = new HttpClient2();

        // onStart shows the success toast as soon as the request begins, before any answer
        // arrives; a later network error then shows the failure toast as well.
        hc.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.reportCommentUrl, params, new HttpResponseHandler() {

            @Override
            public void onStart() {
                ToastUtils.makeText("举报成功");
            }

            @Override
            public void onSuccess(String t) {
                // 举报成功后记录到本地数据库
                try {
                    JSONObject j = new JSONObject(t);
                    if (j.optString("error", "1").equals("0")) {
                        // Stores cid as the id, the comment id plus 2220000, and the repCircleCom
                        // tag that the lookup above matches.
                        GDUserReport cr = new GDUserReport(cid, Long.valueOf(selectedComment.getCommentId() + 2220000L),
                                "repCircleCom", 0L, null);
                        try {
                            userReportDao.insertOrReplace(cr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText("举报失败,请稍后重试");
            }
        });
    }

    private void copyComment() {
        if (selectedComment == null) {
            return;
        }
        // Copies the selected comment's raw content field, not the content1 shown in rows.
        CharSequence c = selectedComment.getContent();
        if (!TextUtils.isEmpty(c)) {
            AppUtils.copy(c + "", context);
            ToastUtils.makeText("已复制");
        } else {
            ToastUtils.makeText("复制失败");
        }
    }

    @SuppressWarnings("deprecation")
    public void sendForumReply(String msg, ForumEntityFather news, ForumContentNew.DataBean newsDetail) {
        // Creates one CommentSender on first use and reuses it. The message is sent as a reply to
        // selectedComment, with the constructor's handler receiving the result.
        if (forumCommentSender == null)
            forumCommentSender = new CommentSender();
        forumCommentSender.sendFourmComment((Activity) context, null, news, selectedComment, msg, handler);
    }

    /**
     * 回复评论,发送到Circle的activity
     */
    private void replyComment() {
        // The context must be an Activity. The reply screen opens with request code 2, so its
        // result returns to the host activity's onActivityResult.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(context);
            return;
        }
        Intent intent = new Intent(context, SendCommentActivity.class);
        intent.putExtra("showMesg", selectedComment.getUserName());
        // Draft key per comment, for example "replyForum_57" for comment 57.
        intent.putExtra("saveKey", "replyForum_" + selectedComment.getCommentId());
        intent.putExtra("com_obj", buildDraft());
        ((Activity) context).startActivityForResult(intent, 2);
        ((Activity) context).overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
    }

    private void praiseReply(final View v) {
        // v is the row's praise count TextView, and its plain tag is the Boolean set in
        // bindCommentItem; true means already praised.
        if (Boolean.valueOf(v.getTag().toString())) {
            ToastUtils.makeText(AppApplication.getApp().getString(R.string.cashmalladapter_yestop));
            return;
        }
        Comment comment = (Comment) v.getTag(R.id.tag_first);
        if (comment == null) {
            return;
        }

        ForumContentNew.DataBean bean = getForumContent();
        if (bean == null)
            return;
        ApiRequestParams params = new ApiRequestParams();
        params.addBodyParameter("action", "bbs_reply_praise");
        params.addBodyParameter("arc_id", bean.getTid() + "");
        params.addBodyParameter("comment_id", comment.getCommentId() + "");
        params.addBodyParameter("author_id", bean.getAuthorId());
        params.addBodyParameter("title", bean.getTitle());
        params.addBodyParameter("forum_id", forumId);

        params.addBodyParameter("fid", forumId);

        params.addBodyParameter("to_uid", comment.getUserId());
        params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
        params.addBodyParameter("author", bean.getAuthor());

        params.addBodyParameter("controller", "praise");
        HttpClient2 hc = new HttpClient2();
        hc.post(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {

            }

            @Override
            public void onStart() {
                // Marking the view as praised as soon as the request starts makes further taps
                // during the request hit the already-praised check.
                v.setTag(true);
            }

            @Override
            public void onSuccess(String t) {
                String error = "1";// 0表示点赞成功，1表示点赞失败
                String notice_num = "1";
                try {
                    JSONObject object = new JSONObject(t);
                    error = object.getString("error");

                    JSONObject data = object.getJSONObject("data");
                    if (data != null)
                        notice_num = data.getString("notice_num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error.equals("0")) {
                    TextView tv = (TextView) v;
                    ((ImageView) v.getTag(R.id.tag_secong)).setImageDrawable(goodPressDrawable);
                    try {
                        // Adds notice_num to the number displayed, so "4" plus "1" shows "5". The
                        // Comment's own total is updated afterwards from its stored value.
                        tv.setText(StringUtils.toInt(tv.getText().toString()) + StringUtils.toInt(notice_num) + "");

                        v.setTag(true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                        return;
                    }
                    GDUserPraiseDao praiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The record uses the comment id and the tag pracirclecom, exactly the pair
                    // bindCommentItem queries, so a rebound row shows as praised. The other value
                    // is the comment id plus 3330000.
                    GDUserPraise pt = new GDUserPraise(comment.getCommentId() + "", "1",
                            Long.valueOf(comment.getCommentId() + 3330000L), "pracirclecom", currentTimeMillis);
                    try {
                        praiseDao.insertOrReplace(pt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int newPraise = Integer.valueOf(comment.getPraiseTotal()) + StringUtils.toInt(notice_num);

                    comment.setPraiseTotal(newPraise + "");
                }
            }
        });
    }

    private DraftsData buildDraft() {
        // The type is always 3. The commenter name, share image ("" when null), title and pid are
        // filled only when getForumContent returns data; fid and tid are filled only when news is
        // set.
        DraftsData draft = new DraftsData();
        if (getForumContent() != null) {
            draft.setFcom_name(selectedComment.getUserName());
            String s = getForumContent().getShareImg();
            s = s == null ? "" : s;
            draft.setArtImg(s);
            draft.setArtTitle(getForumContent().getTitle());
            if (news != null) {
                draft.setFid(news.getFid());
                draft.setTid(news.getTid());
            }
            draft.setPid(selectedComment.getCommentId() + "");
        }
        draft.setType(3);
        return draft;
    }

    private void showPopupMenu(View rootView) {
        // Builds and measures the menu once, on the first call.
        if (menuPopup == null) {
            initPopupWindow();
            menuWidth = ScreenUtils.getViewW(menuPopup.getContentView());
            menuHeight = ScreenUtils.getViewH(menuPopup.getContentView());
        }
        //记录点赞按钮View
        pendingZanView = (View) rootView.getTag(R.id.tag_first);
        // pendingZanView is updated on every tap, even while the menu is already open, whereas
        // selectedComment below changes only when the menu opens.
        if (!menuPopup.isShowing()) {

            selectedComment = (Comment) rootView.getTag();
            // 获取需要在其上方显示的控件的位置信息
            int[] location = new int[2];
            // showAsDropDown offsets are measured from the anchor's bottom-left corner. On a
            // 1080-pixel-wide screen with a 400-pixel menu, x is 340, which centers the menu when
            // the row starts at the left screen edge.
            rootView.getLocationOnScreen(location);
            //菜单在屏幕上水平居中
            int xOffSet = (ScreenUtils.getWidthPixels() - menuWidth) / 2;
            // showAsDropDown会把里面的view作为参照物，所以要重新设置y的值
            int yOffSet;

            // 条目在屏幕上方1/3以内,菜单显示在下方
            if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
                //箭头在快速菜单上方
                yOffSet = -menuHeight / 2;
                //设置箭头方向
                arrowUpView.setVisibility(View.VISIBLE);
                // A row whose top lies within the upper third gets the menu below its bottom edge,
                // raised by half the menu height, with the up arrow. On a 1920-pixel screen, a top
                // of at most 640 qualifies.
                arrowDownView.setVisibility(View.GONE);
            } else {//其他位置,显示在上方
                //菜单在view上方,那么箭头就应该在下方
                yOffSet = -(rootView.getHeight() + menuHeight / 2) + ScreenUtils.getViewH(arrowUpView);
                //设置箭头方向
                arrowUpView.setVisibility(View.GONE);
                // Otherwise the menu rises by the row height plus half the menu height, less the
                // arrow height. With a 200-pixel row, a 300-pixel menu and a 20-pixel arrow, the
                // offset is -330, which puts the menu's top 330 pixels above the row's bottom
                // edge.
                arrowDownView.setVisibility(View.VISIBLE);
            }

            menuPopup.showAsDropDown(rootView, xOffSet, yOffSet);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private ForumContentNew.DataBean getForumContent() {
        // Article data comes only from a CircleDetailActivity host. Any other context yields null,
        // which makes both praise methods return without a request and leaves buildDraft's article
        // fields empty.
        if (context == null || !(context instanceof CircleDetailActivity)) {
            return null;
        }
        return ((CircleDetailActivity) context).getNewsContent();
    }

    @Override
    public int getViewTypeCount() {
        // Four layouts, matching the content types 0 to 3 handled in creatView.
        return 4;
    }
}
