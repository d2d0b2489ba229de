/*
 * Drives a comment list for an article or an image set: the list holds only comment ids, and
 * commentsMap resolves each id to its Comment when a row is bound. Each row shows the author,
 * rank, message text, replies and laud count, plus a delete link when the signed-in user wrote it.
 * Header rows mark a "my comments" section at the top and, at position index, the full list with a
 * hot/time order toggle. Tapping a row opens a popup menu that records currentComment, which the
 * reply, copy and report actions then read. Lauds, reports and deletes go to the server, and local
 * tables remember lauded and reported ids so repeats are refused.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.QueryLaud;
import com.teldero.bean.UserInfo;
import com.teldero.customview.ChildsCommentLayout;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.ConfigTextLins;
import com.teldero.customview.GoodZanView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.customview.deletecommentview.CommentDeleteTask;
import com.teldero.customview.deletecommentview.SimpleDeletelistner;
import com.teldero.db.DBManger;
import com.teldero.db.DbTables;
import com.teldero.db.dao.HandlerInface;
import com.teldero.listener.DeleteListener;
import com.teldero.listener.HttpCallback;
import com.teldero.listener.OnListOrderListener;
import com.teldero.listener.QueryLaudListence;
import com.teldero.listener.ZanListener;
import com.teldero.utils.ClipboardUtils;
import com.teldero.utils.CommenDialog;
import com.teldero.utils.ImageOptions;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.RankIconUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose items are comment ids (Integer); row data always comes from commentsMap, so an id
 * must be put in the map before it can show as a full comment row.
 */
public class NewNewsCommentAdapter extends AppBaseAdapter<Integer> implements View.OnClickListener {
    /**
     * Host used for the delete dialogs, the laud login check and the detail-screen launch; it must
     * be set through setActivity before those paths run.
     */
    private Activity activity;
    /**
     * Created lazily on the first sendNewsReply and reused after that.
     */
    private CommenDialog commentDialog;
    private Handler handler;
    private NewsContent newsContent;
    private NewsEntity newsEntity;
    private OnListOrderListener onListOrderListener;
    private ZanListener zanListener;
    private DeleteListener deleteListener;
    private ImgList imgList;
    /**
     * Request codes for the reply editor; toPublishComentPage picks REPLYCODE when viewType is 0
     * and REPLYCODE1 otherwise, so the host can tell the two list variants apart in
     * onActivityResult.
     */
    public final static int REPLYCODE = 2;
    public final static int REPLYCODE1 = 2111;
    public final static int TOARTICLE = 9;
    /**
     * VIEW_TYPE_NULL and VIEW_TYPE1 share the value 1 (placeholder row), and VIEW_TYPE_COMMENT and
     * VIEW_TYPE0 share 0 (full comment row); getItemViewType returns the VIEW_TYPE0/1 names and
     * creatView tests VIEW_TYPE_COMMENT.
     */
    public final static int VIEW_TYPE_NULL = 1;
    public final static int VIEW_TYPE_COMMENT = 0;
    public final static int VIEW_TYPE0 = 0;
    public final static int VIEW_TYPE1 = 1;
    /**
     * Maps a comment id to its Comment; the list holds the same ids in display order, so
     * reordering or removing rows touches only the list.
     */
    private HashMap<Integer,Comment> commentsMap = new HashMap<Integer,Comment>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read only when a row view is first inflated: while true, new rows get no click listener on
     * their parent layout, so tapping them opens no menu.
     */
    public boolean isShow;
    /**
     * 0 turns on the hot/time toggle on the all-comments header and makes sendNewsReply use send
     * mode 1; any other value hides the toggle and uses mode 5.
     */
    private int type;
    /**
     * Built on first use by showMenuPop and kept for the life of the adapter.
     */
    private PopupWindow menuPopwin;
    GoodZanView mGoodView = null;
    /**
     * Comment of the row whose menu was opened last; reply, copy, report, getDrafts and
     * sendNewsReply all act on it, so it stays null until some menu has been shown.
     */
    private Comment currentComment;
    /**
     * Starts in "hot" order and uses the comment-laud table for laud lookups; viewType selects the
     * reply request code and type controls the order toggle.
     */
    public NewNewsCommentAdapter(List<Integer> list, Context context, int viewType, Handler handler, int type) {
        super(list, context);
        this.viewType = viewType;
        this.type = type;
        this.handler = handler;
        table = DbTables.COMMENT_LAUD_TABLE;
        currentType = "hot";
    }
    public OnListOrderListener getOnListOrderListener() {
        return onListOrderListener;
    }
    public void setOnListOrderListener(OnListOrderListener onListOrderListener) {
        this.onListOrderListener = onListOrderListener;
    }
    public ZanListener getZanListener() {
        return zanListener;
    }
    public void setZanListener(ZanListener zanListener) {
        this.zanListener = zanListener;
    }
    public DeleteListener getDeleteListener() {
        return deleteListener;
    }
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    public void setImgList(ImgList imgList) {
        this.imgList = imgList;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }
    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }
    /**
     * Arrow views inside the menu: upView shows when the menu opens below the row, downView when
     * it opens above; the sizes are measured once when the menu is built.
     */
    private View upView;
    private View downView;
    private int menuViewWidth;
    private int menuViewHeight;
    /**
     * Inflates the row menu and routes its four entries (reply, laud, report, copy) back into this
     * adapter's onClick. The background drawable together with outside-touchable and focusable
     * lets a tap outside the popup or the back key dismiss it.
     */
    private void initPopmenu() {
        View menuView = inflater.inflate(R.layout.popwin_comment_menu, null);
        View reply = menuView.findViewById(R.id.reply);
        View zan = menuView.findViewById(R.id.zan);
        View jubao = menuView.findViewById(R.id.jubao);
        View fuzhi = menuView.findViewById(R.id.fuzhi);
        upView = menuView.findViewById(R.id.jiantou_up);
        downView = menuView.findViewById(R.id.jiantou_down);
        reply.setOnClickListener(this);
        zan.setOnClickListener(this);
        jubao.setOnClickListener(this);
        fuzhi.setOnClickListener(this);
        menuPopwin = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopwin.setBackgroundDrawable(new BitmapDrawable());
        menuPopwin.setOutsideTouchable(true);
        menuPopwin.setFocusable(true);
        menuPopwin.setAnimationStyle(R.style.comment_menu_PopupAnimation);
    }
    private View currentView;
    /**
     * Opens the row menu anchored to the tapped parent layout. The menu is built and measured only
     * on the first call, and nothing happens while it is already showing, so currentComment is not
     * replaced by a second tap.
     */
    private void showMenuPop(View view) {
        if (menuPopwin == null) {
            initPopmenu();
            menuViewWidth = ScreenUtils.getViewW(menuPopwin.getContentView());
            menuViewHeight = ScreenUtils.getViewH(menuPopwin.getContentView());
        }
        // The parent layout carries the row's laud layout under tag_first (set during binding),
        // which lets the menu's laud entry click it later.
        currentView = (View) view.getTag(R.id.tag_first);
        if (!menuPopwin.isShowing()) {
            currentComment = (Comment) view.getTag();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Centres the menu across the screen: with a 1080 px wide screen and a 600 px menu, x
            // = (1080 - 600) / 2 = 240.
            int x = (ScreenUtils.getWidthPixels() - menuViewWidth) / 2;
            int y = 0;
            // A row whose top lies in the upper third of the screen gets the menu below it with
            // the up arrow; otherwise it is lifted above the row. Example: row height 300, menu
            // height 200, arrow height 20 gives y = -(300 + 100) + 20 = -380.
            if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
                y = -menuViewHeight / 2;
                upView.setVisibility(View.VISIBLE);
                downView.setVisibility(View.GONE);
            } else {
                y = -(view.getHeight() + menuViewHeight / 2) + ScreenUtils.getViewH(upView);
                upView.setVisibility(View.GONE);
                downView.setVisibility(View.VISIBLE);
            }
            // showAsDropDown can throw if the anchor's window is gone; the exception is only
            // logged and the menu stays hidden.
            try {
                menuPopwin.showAsDropDown(view, x, y);//弹出PopupWindow  
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (getItemViewType(position) == VIEW_TYPE_COMMENT) {
            CommentViewHolder holder = null;
            if (view == null) {
                holder = new CommentViewHolder();
                view = inflater.inflate(R.layout.item_news_comment1, null);
                holder.parentLayout = view.findViewById(R.id.parentlayout);
                holder.userIcon = (CircleImageView) view.findViewById(R.id.comment_usericon);
                holder.userName = (TextView) view.findViewById(R.id.comment_username);
                holder.publishTimeText = (TextView) view.findViewById(R.id.comment_time);
                holder.militaryRankIcon = (ImageView) view.findViewById(R.id.comment_militaryRank_icon);
                holder.militaryRankText = (TextView) view.findViewById(R.id.comment_militaryRank_text);
                holder.repliesLayout = (ChildsCommentLayout) view.findViewById(R.id.comment_replys);
                holder.messageText = (MyBiaoQinTextView) view.findViewById(R.id.comment_message);
                holder.typeText = (TextView) view.findViewById(R.id.comment_type);
                holder.typeLayout = view.findViewById(R.id.comment_type_layout);
                holder.zanText = (TextView) view.findViewById(R.id.comment_zan);
                holder.zanIcon = (ImageView) view.findViewById(R.id.image_zan);
                holder.recommentZanLayout = (LinearLayout) view.findViewById(R.id.lin_recomment_zan);
                holder.hotTimeLayout = (LinearLayout) view.findViewById(R.id.lin_hot_time);
                holder.checkAllText = (TextView) view.findViewById(R.id.item_check_all);
                holder.deleteCommentText = (TextView) view.findViewById(R.id.text_del_comment);
                holder.hotText = (TextView) view.findViewById(R.id.text_hot);
                holder.timeText = (TextView) view.findViewById(R.id.text_time);
                // Listeners are set only on first inflation; they stay valid across recycling
                // because every handler reads the Comment from the view's tag, which is refreshed
                // on each bind.
                holder.typeLayout.setOnClickListener(this);
                holder.recommentZanLayout.setOnClickListener(this);
                holder.timeText.setOnClickListener(this);
                holder.hotText.setOnClickListener(this);
                holder.deleteCommentText.setOnClickListener(this);
                holder.repliesLayout.setOnClickListener(this);
                holder.userIcon.setOnClickListener(this);
                holder.userName.setOnClickListener(this);
                if (!this.isShow) {
                    holder.parentLayout.setOnClickListener(this);
                }
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }
            // index is the position of the all-comments header. With index = 2, row 0 gets the "my
            // comments" heading and row 2 the all-comments heading; with index = 0, row 0
            // satisfies position == index and gets the all-comments heading.
            if (position == 0 && index > 0) {
                holder.typeText.setText("我的评论");
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.hotTimeLayout.setVisibility(View.GONE);
            } else if (position == index) {
                holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
                holder.typeLayout.setVisibility(View.VISIBLE);
                if (type == 0) {
                    holder.hotTimeLayout.setVisibility(View.VISIBLE);
                    // The tab for the current order is disabled, so a disabled view ignores taps
                    // and tapping it again does not fire onChange a second time.
                    if ("hot".equals(currentType)) {
                        holder.timeText.setEnabled(true);
                        holder.hotText.setEnabled(false);
                    } else {
                        holder.timeText.setEnabled(false);
                        holder.hotText.setEnabled(true);
                    }
                } else {
                    holder.hotTimeLayout.setVisibility(View.GONE);
                    holder.typeText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.typeText.setVisibility(View.INVISIBLE);
                holder.typeLayout.setVisibility(View.GONE);
            }
            Comment comment = commentsMap.get(list.get(position));
            loadSmallImage(comment.getUserImg(), holder.userIcon, ImageOptions.getCirCleOptions());
            // Only real users, with a non-empty id other than "0", get a rank icon from their
            // level; the level falls back to 1 when it cannot be parsed as an integer.
            if (!"0".equals(comment.getUserId()) && !TextUtils.isEmpty(comment.getUserId())) {
                int level = 1;
                try {
                    level = Integer.valueOf(comment.getLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RankIconUtils.displayRankIcon(context, holder.militaryRankIcon, level);
            } else {
                holder.militaryRankIcon.setImageResource(R.drawable.biz_military_rank_fake_user);
            }
            // Each clickable child carries the current Comment in its tag; onClick, the menu and
            // the text expander read it from there rather than from a captured variable, since the
            // row may since have been rebound to another comment.
            holder.repliesLayout.setTag(comment);
            holder.deleteCommentText.setTag(comment);
            holder.parentLayout.setTag(comment);
            holder.userName.setTag(comment);
            holder.userIcon.setTag(comment);
            holder.messageText.setTag(comment);
            holder.userName.setText(comment.getUserName());
            holder.militaryRankText.setText(comment.getMilitaryRank());
            holder.publishTimeText.setText(comment.getPublishTime());
            List<Comment> replys = comment.getReplys();
            if (replys != null && replys.size() > 0) {
                holder.repliesLayout.setVisibility(View.VISIBLE);
                holder.repliesLayout.setCurrentCommment(comment);
            } else {
                holder.repliesLayout.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind so that "check all" on the replies opens
            // the comment this row currently shows.
            holder.repliesLayout.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {
                @Override
                public void checkAllComments() {
                    jumpToCommentDetailActivity(comment);
                }
            });
            holder.parentLayout.setTag(R.id.tag_first, holder.recommentZanLayout);
            // The expander is attached once per row view, marked by tag_three; on that first bind
            // the text is shown in full (10000 lines) and ConfigTextLins is handed the text and
            // its check-all view.
            if (holder.messageText.getTag(R.id.tag_three) == null) {
                holder.messageText.setMaxLines(10000);
                ConfigTextLins configTextLins = new ConfigTextLins(holder.messageText, holder.checkAllText);
                holder.messageText.setTag(R.id.tag_three, configTextLins);
                // Runs when the check-all view is tapped. It reads the comment from the text
                // view's tag at tap time: a comment without replies is expanded in place and the
                // link hidden, while one with replies opens the detail screen. The public comment
                // field is overwritten as a side effect.
                configTextLins.clickView(new ConfigTextLins.ViewClickListener() {
                    @Override
                    public void onClick(TextView textView, View checkAllText) {
                        if (textView != null && textView.getTag() != null) {
                            NewNewsCommentAdapter.this.comment = (Comment) textView.getTag();
                            if (NewNewsCommentAdapter.this.comment != null
                                    && (NewNewsCommentAdapter.this.comment.getReplys() == null
                                    || NewNewsCommentAdapter.this.comment.getReplys().size() == 0)) {
                                textView.setMaxLines(10000);
                                checkAllText.setVisibility(View.GONE);
                            } else if (NewNewsCommentAdapter.this.comment != null) {
                                jumpToCommentDetailActivity(NewNewsCommentAdapter.this.comment);
                            }
                        }
                    }
                });
            } else if (comment.getShowLins() > 8) {
                holder.checkAllText.setVisibility(View.VISIBLE);
                holder.messageText.setMaxLines(8);
            } else {
                holder.checkAllText.setVisibility(View.GONE);
                holder.messageText.setMaxLines(10000);
            }
            holder.messageText.setText(comment.getContent1());
            // The laud layout carries the Comment for laud() and the id string for checking, when
            // the async lookup returns, that the row still shows the comment the lookup was made
            // for.
            holder.recommentZanLayout.setTag(R.id.tag_first, comment);
            holder.recommentZanLayout.setTag(R.id.tag_three, comment.getCommentId() + "");
            // The laud stamp is "-1" when not yet known, "1" when lauded and anything else when
            // not. For "-1" the normal icon is shown at once and the local table is queried
            // asynchronously; the answer is cached on the Comment so later binds skip the query.
            if ("-1".equals(comment.getIsLaudStamp())) {
                holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
                QueryLaud queryLaud = new QueryLaud();
                queryLaud.setView(holder.recommentZanLayout);
                queryLaud.setTag(comment.getCommentId() + "");
                queryLaud.setComment(comment);
                queryLaud.setQueryLaudListence(new QueryLaudListence() {
                    @Override
                    public void onResult(QueryLaud queryLaud) {
                        if (queryLaud != null) {
                            if (queryLaud.isCheck()) {
                                queryLaud.getComment().setIsLaudStamp("1");
                                String id = (String) queryLaud.getView().getTag(R.id.tag_three);
                                // The row may have been recycled to another comment while the
                                // lookup ran, so the pressed icon is set only when the row's id
                                // tag still matches; the stamp on the Comment is updated either
                                // way.
                                if (queryLaud.getTag().equals(id)) {
                                    ImageView zanIcon = (ImageView) queryLaud.getView().findViewById(R.id.image_zan);
                                    zanIcon.setImageResource(R.drawable.good_comment_press);
                                }
                            } else {
                                queryLaud.getComment().setIsLaudStamp("0");
                            }
                        }
                    }
                });
                DBManger.getInstance().hasCommentLaud(context, comment.getCommentId(), table, queryLaud);
            } else if ("1".equals(comment.getIsLaudStamp())) {
                holder.zanIcon.setImageResource(R.drawable.good_comment_press);
            } else {
                holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
            }
            holder.zanText.setText(comment.getLaud());
            // The delete link shows only for comments whose user id equals the signed-in user's
            // id.
            if (AppApplication.getApp().getUserId_2().equals(comment.getUserId())) {
                holder.deleteCommentText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteCommentText.setVisibility(View.GONE);
            }
        } else {
            view = new TextView(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(1, 0);
            view.setLayoutParams(params);
        }
        return view;
    }
    /**
     * "hot" or "time"; set by the order toggle and by setCurrentType, it picks which tab is
     * disabled and how addComment places a new id.
     */
    private String currentType;
    private String table;
    /**
     * Position of the all-comments header, maintained by the owner of the list; deleteComment
     * lowers it by one when it removes rows.
     */
    public int index;
    /**
     * 0 makes the reply editor use REPLYCODE, any other value REPLYCODE1.
     */
    public int viewType;
    public String getCurrentType() {
        return currentType;
    }
    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // A comment is a full row only when it exists in the map with showType 0; any other
        // showType, or a missing entry, maps to the placeholder type 1.
        Comment comment = commentsMap.get(list.get(position));
        if (comment != null && comment.getShowType() == VIEW_TYPE0)
            return VIEW_TYPE0;
        return VIEW_TYPE1;
    }
    private class CommentViewHolder {
        View parentLayout;
        CircleImageView userIcon;
        TextView userName;
        TextView publishTimeText;
        ImageView militaryRankIcon;
        TextView militaryRankText;
        ChildsCommentLayout repliesLayout;
        MyBiaoQinTextView messageText;
        TextView typeText;
        View typeLayout;
        TextView zanText;
        ImageView zanIcon;
        LinearLayout recommentZanLayout;
        LinearLayout hotTimeLayout;
        TextView checkAllText;
        TextView deleteCommentText;
        TextView hotText;
        TextView timeText;
    }
    @Override
    public void onClick(View v) {
        // Handles both the popup menu entries and the row children, told apart by view id. Menu
        // entries dismiss the popup before acting so that a started activity or dialog does not
        // open beneath it.
        switch (v.getId()) {
            case R.id.reply:
                menuPopwin.dismiss();
                toPublishComentPage();
                break;
            // The menu's laud entry clicks the row's laud layout stored by showMenuPop, so it goes
            // through the same login and laud checks as a direct tap; a toast reports the case
            // where no laud layout was recorded.
            case R.id.zan:
                menuPopwin.dismiss();
                if (currentView != null) {
                    currentView.performClick();
                } else {
                    ToastUtils.makeText(AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                }
                break;
            case R.id.jubao:
                menuPopwin.dismiss();
                reportComment();
                break;
            case R.id.fuzhi:
                menuPopwin.dismiss();
                copy();
                break;
            // Signed-in users pass the LoginHelper check with the host activity before laud runs;
            // signed-out users are sent to login instead.
            case R.id.lin_recomment_zan:
                if (AppApplication.getApp().isLogin()) {
                    if (LoginHelper.getInstence().isRefularArmy(activity, 0)) {
                        laud(v);
                    }
                } else {
                    LoginHelper.getInstence().login(context);
                }
                break;
            // Opens the tapped author's home page, passing both the author id and the viewer's id,
            // with "" for the viewer when there is no user info.
            case R.id.comment_usericon:
            case R.id.comment_username:
            case R.id.comment_militaryRank_icon:
            case R.id.comment_militaryRank_text:
            {
                Comment comment = (Comment) v.getTag();
                if (comment != null && !TextUtils.isEmpty(comment.getUserId())) {
                    String userId = null;
                    UserInfo userInfo = AppApplication.getApp().getUserInfo();
                    if (userInfo != null) {
                        userId = userInfo.getId();
                    }
                    userId = (userId == null) ? "" : userId;
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", comment.getUserId());
                    intent.putExtra("intent_key_str_my_user_id", userId);
                    v.getContext().startActivity(intent);
                }
                break;
            }
            // Both order tabs record a statistics event, set currentType and tell the owner
            // through onChange (true for hot, false for time); reloading the list is left to that
            // listener.
            case R.id.text_hot:
                StatService.onEvent(activity, "1177", "新闻详情页：精彩评论", 1);
                currentType = "hot";
                if (onListOrderListener != null) {
                    onListOrderListener.onChange(true);
                }
                break;
            case R.id.text_time:
                StatService.onEvent(activity, "1178", "新闻详情页：最新评论", 1);
                currentType = "time";
                if (onListOrderListener != null) {
                    onListOrderListener.onChange(false);
                }
                break;
            // Reached only for rows inflated while isShow was false; the Comment also goes into
            // the public comment field.
            case R.id.parentlayout:
                comment = (Comment) v.getTag();
                if (comment != null) {
                    showMenuPop(v);
                }
                break;
            // Deletes after confirmation: a progress dialog covers the server call, and on success
            // the delete listener hears of it first, then the row is removed or blanked locally
            // and the list redrawn; on failure only a toast is shown.
            case R.id.text_del_comment:
                final Comment tempComment = (Comment) v.getTag();
                if (tempComment != null) {
                    DialogUtils.getInstance().showTwoBtnDialog(activity, "删除评论", "您确定删除该评论吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {
                        @Override
                        public void onOkClick() {
                            DialogUtils.getInstance().showProgressDialog(activity, "正在删除");
                            new CommentDeleteTask(tempComment.getCommentId() + "", tempComment.getNewsId(),
                                                  new SimpleDeletelistner.DeleteListener() {
                                @Override
                                public void success() {
                                    DialogUtils.getInstance().dismissProgressDialog();
                                    if (deleteListener != null) {
                                        deleteListener.onDelete(tempComment);
                                    }
                                    deleteComment(tempComment);
                                    notifyDataSetChanged();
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
                }
                break;
            case R.id.comment_replys:
                comment = (Comment) v.getTag();
                jumpToCommentDetailActivity(comment);
                break;
        }
    }
    /**
     * Removes every list entry equal to the comment's id when it has no replies; a comment with
     * replies instead keeps its row and its content is replaced by a deleted-comment notice, so
     * its reply thread stays reachable. The map entry is kept in both cases.
     */
    public void deleteComment(Comment comment) {
        if (comment != null) {
            boolean isRemove = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).intValue() == comment.getCommentId()) {
                    if (comment.getReplys() == null || comment.getReplys().size() == 0) {
                        list.remove(i);
                        isRemove = true;
                        // stay on the same position, the next item has moved into it
                        i--;
                    } else {
                        comment.setContent("该评论已删除。");
                    }
                }
            }
            // When at least one row was removed and index is above 0, index drops by exactly one,
            // however many rows went.
            if (isRemove && index > 0) {
                index = index - 1;
            }
        }
    }
    /**
     * Last comment touched through the row click or the text expander; public, so other code may
     * read it.
     */
    public Comment comment;
    /**
     * Copies the full content of the comment whose menu was open; empty content shows a failure
     * toast, and with no menu comment nothing happens.
     */
    private void copy() {
        if (currentComment != null) {
            final String contentstr = currentComment.getContent();
            if (!TextUtils.isEmpty(contentstr)) {
                ClipboardUtils.copy(contentstr, context);
                ToastUtils.makeText("已复制");
            } else {
                ToastUtils.makeText("复制失败");
            }
        }
    }
    /**
     * Opens the comment detail screen for a result (request code 2000); it does nothing unless an
     * article entity or an image set is known. Article fields are added first and image-set fields
     * after, so with both present the image set's title replaces the article title and the isTuku
     * flag is set.
     */
    private void jumpToCommentDetailActivity(Comment comment) {
        if (comment != null) {
            if (newsEntity == null && imgList == null) {
                return;
            }
            Intent toEvaluateActivity = new Intent(getContext(), CommentDetailActivity.class);
            if (newsContent != null) {
                toEvaluateActivity.putExtra("newContent", newsContent);
                toEvaluateActivity.putExtra("article_img", newsContent.getShareImg());
            }
            toEvaluateActivity.putExtra("content", comment.getContent());
            toEvaluateActivity.putExtra("user_name", comment.getUserName());
            toEvaluateActivity.putExtra("user_img", comment.getUserImg());
            toEvaluateActivity.putExtra("user_id", comment.getUserId());
            toEvaluateActivity.putExtra("time", comment.getPublishTime());
            toEvaluateActivity.putExtra("user_rank", comment.getMilitaryRank());
            toEvaluateActivity.putExtra("user_level", comment.getLevel());
            if (newsEntity != null) {
                toEvaluateActivity.putExtra("article_title", newsEntity.getTitle());
                toEvaluateActivity.putExtra("arthor_id", newsEntity.getAuthorId());
                toEvaluateActivity.putExtra("arthor_name", newsEntity.getAuthor());
                toEvaluateActivity.putExtra("id", newsEntity.getId() + "");
                toEvaluateActivity.putExtra("newsEntity", newsEntity);
            }
            toEvaluateActivity.putExtra("comment_zan", comment.getLaud());
            toEvaluateActivity.putExtra("commentId", comment.getCommentId() + "");
            toEvaluateActivity.putExtra("articleId", comment.getNewsId());
            if (imgList != null) {
                toEvaluateActivity.putExtra("article_title", imgList.getTitle());
                toEvaluateActivity.putExtra("imgList", imgList);
                toEvaluateActivity.putExtra("isTuku", true);
            }
            activity.startActivityForResult(toEvaluateActivity, 2000);
        }
    }
    /**
     * 举报这评论
     */
    private void reportComment() {
        // Reports the menu's comment. A local table of reported ids is checked first, so the same
        // comment cannot be reported twice from this device; a failed lookup counts as not yet
        // reported.
        if (currentComment == null) {
            ToastUtils.makeText("举报失败,请稍后重试");
            return;
        }
        final String commentIdStr = currentComment.getCommentId() + "";
        String sql = "select * from " + DbTables.REPORTED_COMMENT_TABLE + " where _id =" + commentIdStr;
        List<String> string = null;
        try {
            string = DBManger.getInstance().getSeeNews(sql, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (string != null && string.size()>0) {
            ToastUtils.makeText("您已经举报过该评论了");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addPublicParameter("feedback", "report_reply");
        requestParams.addBodyParameter("reply_id", commentIdStr);
        // The success toast appears when the request starts, before any reply; the id is stored in
        // the reported table only when the response's "error" field is "0", and an unparsable
        // response or a network error stores nothing.
        new HttpPoster().postNoCache(requestParams, new HttpCallback() {
            @Override
            public void onStart() {
                ToastUtils.makeText("举报成功");
            }
            @Override
            public void onError(HttpException error, String msg) {
            }
            @Override
            public void onSuccess(String s) {
                String error = "1";
                try {
                    JSONObject parseObject = new JSONObject(s);
                    error = parseObject.optString("error", "1");
                    if (error.equals("0")) {
                        String str = "insert into " + DbTables.REPORTED_COMMENT_TABLE + " values('" + commentIdStr + "');";
                        DBManger.getInstance().changeData(context, str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends a reply to the menu's comment through CommenDialog. When the host exposes article
     * content, its author and title are first copied onto the passed entity; type 0 selects send
     * mode 1 and other types mode 5. The context must be an Activity.
     */
    public void sendNewsReply(String string, NewsEntity newsEntity) {
        if (commentDialog == null) {
            commentDialog = new CommenDialog();
        }
        NewsContent newsContent = getNewsContent();
        if (newsContent != null) {
            newsEntity.setAuthorId(newsContent.getAuthorUserId());
            newsEntity.setAuthor(newsContent.getAuthorNickName());
            newsEntity.setTitle(newsContent.getTitle());
        }
        if (type == 0) {
            commentDialog.sendNewsComment((Activity) context, null, newsEntity, currentComment, string, handler, 1);
        } else {
            commentDialog.sendNewsComment((Activity) context, null, newsEntity, currentComment, string, handler, 5);
        }
    }
    /**
     * Signed-out users are sent to login; otherwise the reply editor opens with the target's name,
     * a per-comment draft key such as "replyNews_" followed by the id, and the prefilled draft. It
     * assumes currentComment is set, which showMenuPop ensures before the reply entry is
     * reachable.
     */
    private void toPublishComentPage() {
        if (!AppApplication.getApp().isLogin()) {
            LoginHelper.getInstence().login(context);
        } else {
            Intent intent = new Intent(context, SendCommentActivity.class);
            intent.putExtra("showMesg", currentComment.getUserName());
            intent.putExtra("saveKey", "replyNews_" + currentComment.getCommentId());
            intent.putExtra("com_obj", getDrafts());
            if (viewType == 0) {
                ((Activity) context).startActivityForResult(intent, REPLYCODE);
            } else {
                ((Activity) context).startActivityForResult(intent, REPLYCODE1);
            }
            ((Activity) context).overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
        }
    }
    /**
     * Builds the draft the reply editor starts from: the thread and parent ids come from the
     * menu's comment, and article details from the entity. An image set overrides the thread id,
     * picture and title and sets type 5; otherwise the type is 1, matching the modes used by
     * sendNewsReply.
     */
    private DraftsData getDrafts() {
        DraftsData data = new DraftsData();
        if (currentComment != null) {
            data.setFcom_name(currentComment.getUserName());
            data.setTid(currentComment.getNewsId());
            data.setPid(currentComment.getCommentId() + "");
        }
        if (newsEntity != null) {
            if (newsEntity.getPicList() != null && newsEntity.getPicList().size() > 0) {
                data.setArtImg(newsEntity.getPicList().get(0));
            }
            data.setArtTitle(newsEntity.getTitle());
        }
        if (imgList != null) {
            data.setTid(imgList.getId());
            if (imgList.getImgurls() != null && imgList.getImgurls().size() > 0) {
                data.setArtImg(imgList.getImgurls().get(0));
            }
            data.setArtTitle(imgList.getTitle());
            data.setType(5);
        } else {
            data.setType(1);
        }
        return data;
    }
    /**
     * The comment always goes into the map before any list change, so the new id resolves to a
     * full row on the next bind.
     */
    public void addComment(Comment comment) {
        commentsMap.put(comment.getCommentId(), comment);
        if ("time".equals(getCurrentType())) {
            for (int i = 0; i < list.size(); i++) {
                // An id without an entry in commentsMap counts as not one of the user's new
                // comments.
                Comment listed = commentsMap.get(list.get(i));
                if (listed == null || !listed.isMyNewCom()) {
                    list.add(i, comment.getCommentId());
                    break;
                }
            }
        }
        list.add(0, comment.getCommentId());
        notifyDataSetChanged();
    }
    /**
     * Merges parsed comments and redraws; isAddBefore true replaces the whole list, false appends.
     */
    public void addCommentListAndNotify(List<Comment> tempList, boolean isAddBefore) {
        addCommentList1(tempList, isAddBefore);
        notifyDataSetChanged();
    }
    /**
     * Empty or null input changes nothing, not even on a replace. A leading -1 id is dropped
     * before appending, and each incoming Comment becomes the map value for its id while its id is
     * appended in input order.
     */
    private void addCommentList1(List<Comment> tempList, boolean isAddBefore) {
        if (tempList == null || tempList.size() == 0) return;
        if (isAddBefore) {
            list.clear();
        }
        if(list.size()!=0&&list.get(0) == -1){
            list.remove(0);
        }
        Comment comment;
        for (Comment comment2 : tempList) {
            comment = commentsMap.put(comment2.getCommentId(), comment2);
            if (comment != null && !comment.isMyNewCom()) {
                commentsMap.remove(comment2.getCommentId());
                commentsMap.put(comment2.getCommentId(), comment2);
            }
            list.add(comment2.getCommentId());
        }
    }
    /**
     * Same list handling as addCommentList1 for ids whose Comments are already in the map; missing
     * ids bind as placeholder rows.
     */
    public void addCommentList(List<Integer> tempList, boolean isAddBefore) {
        if (tempList == null || tempList.size() == 0) return;
        if (isAddBefore) {
            list.clear();
        }
        if (list.size() != 0 && list.get(0) == -1) {
            list.remove(0);
        }
        list.addAll(tempList);
        notifyDataSetChanged();
    }
    /**
     * Updates a laud row before the server answers: plays the press animation on the icon, adds
     * one to the shown count and to the Comment (text "12" becomes "13"), and marks the stamp "1".
     * Non-numeric count text is left as it is, but the stamp is still set.
     */
    public void laundView(View view, Comment tag) {
        ImageView messageView = (ImageView) view.findViewById(R.id.image_zan);
        mGoodView = new GoodZanView(getContext());
        if (mGoodView != null && messageView != null)
            mGoodView.setZanView(mGoodView, messageView, R.drawable.good_comment_press);
        TextView zan = (TextView) view.findViewById(R.id.comment_zan);
        String zanint = zan.getText().toString();
        try {
            int num = Integer.parseInt(zanint);
            num = num + 1;
            zan.setText(num + "");
            tag.setLaud(num + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tag.setIsLaudStamp("1");
    }
    /**
     * Lauds the comment stored on the tapped layout. It needs the host's article content and
     * returns silently without it; a stamp of "1" or a hit in the local laud table (a synchronous
     * lookup here) only shows an already-lauded toast and the pressed icon.
     */
    private void laud(View view) {
        NewsContent newsContent = getNewsContent();
        if (newsContent == null) return;
        final Comment tag = (Comment) view.getTag(R.id.tag_first);
        if ("1".equals(tag.getIsLaudStamp())) {
            ToastUtils.makeText("您已经顶过");
        } else {
            boolean result = DBManger.getInstance().hasCommentLaud(context, tag.getCommentId(), table);
            if (result) {
                ToastUtils.makeText("您已经顶过");
                ImageView messageView = (ImageView) view.findViewById(R.id.image_zan);
                if (messageView != null) {
                    messageView.setImageResource(R.drawable.good_comment_press);
                }
            } else {
                // The row is updated before the request; the id is written to the laud table and
                // the laud listener told only when the response's "error" field is "0", while a
                // parse failure or a network error leaves the table unchanged.
                laundView(view, tag);
                RequestParams params = new RequestParams();
                params.addBodyParameter("action", "cms_reply_praise");
                params.addBodyParameter("arc_id", tag.getNewsId());
                params.addBodyParameter("comment_id", tag.getCommentId() + "");
                params.addBodyParameter("author_id", newsContent.getAuthorUserId());
                params.addBodyParameter("title", newsContent.getTitle());
                params.addBodyParameter("author", newsContent.getAuthorNickName());
                // Assumes the signed-in user's info is present; onClick calls laud only after the
                // login check.
                params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
                params.addBodyParameter("to_uid", tag.getUserId());
                params.addBodyParameter("controller", "praise");
                new HttpPoster().postNoCache(params, new HttpCallback() {
                    @Override
                    public void onError(HttpException error, String msg) {
                    }
                    @Override
                    public void onSuccess(String s) {
                        String num = "1";
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            num = jsonObject.getString("error");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (num.equals("0")) {
                            DBManger.getInstance().changeData(context,
                                    "insert into " + table + " values (" + tag.getCommentId() + ")");
                            if (zanListener != null) {
                                zanListener.onZan(tag);
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Opens the author's home page like the user-icon branch of onClick, except the viewer id
     * comes from the user info only when the app reports a login.
     */
    public void user_page(View v) {
        Comment comment = (Comment) v.getTag();
        if (comment != null && !TextUtils.isEmpty(comment.getUserId())) {
            String userId = null;
            if (AppApplication.getApp().isLogin()) {
                userId = AppApplication.getApp().getUserInfo().getId();
            }
            userId = (userId == null) ? "" : userId;
            Intent intent = new Intent();
            intent.setClass(v.getContext(), OtherHomePageActivity.class);
            intent.putExtra("intent_key_str_user_id", comment.getUserId());
            intent.putExtra("intent_key_str_my_user_id", userId);
            v.getContext().startActivity(intent);
        }
    }
    /**
     * Author id of the host's article, or "" when the context is not a HandlerInface or has no
     * content yet.
     */
    private String getAuthor() {
        if (context instanceof HandlerInface) {
            NewsContent newsContent = ((HandlerInface) context).getNewsContent();
            if (newsContent != null) {
                return newsContent.getAuthorUserId();
            }
        }
        return "";
    }
    /**
     * Reads the article content from the hosting context rather than the newsContent field, so
     * laud and sendNewsReply depend on the host implementing HandlerInface.
     */
    private NewsContent getNewsContent() {
        if (context instanceof HandlerInface) {
            return ((HandlerInface) context).getNewsContent();
        }
        return null;
    }
    public HashMap<Integer, Comment> getCommentsMap() {
        return commentsMap;
    }
    /**
     * Replaces the id-to-Comment map outright; ids in the list with no entry in the new map bind
     * as placeholder rows.
     */
    public void setCommentsMap(HashMap<Integer, Comment> commentsMap) {
        this.commentsMap = commentsMap;
    }
}
