/*
 * Shows one forum post from a circle, with its author header, body, images, a like row and a paged
 * comment list under it. onCreate loads the post over HTTP. bindDetail fills the header and adds
 * the post's body, image and like rows to the front of the shared comments list, counted by
 * headerCount. requestComments then appends hot and normal comments after them, and
 * CommentAdapter.firstNormalIndex marks where normal comments begin. The activity is its own
 * click, scroll and pull-to-refresh listener. Follow, favourite, delete, share and comment actions
 * go through onClick, and new comments come back through messageHandler.
 */
package com.teldero.view.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.CommentAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.BoardListBean;
import com.teldero.bean.CircleCommmentList;
import com.teldero.bean.Comment;
import com.teldero.bean.ForumContent;
import com.teldero.bean.ForumContentNew;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImageInfo;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.d.DbDataStore;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.utils.CommentSender;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DialogManager;
import com.teldero.utils.LoginManager;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.user.article.ArticleApi;
import com.teldero.view.user.homepage.OtherHomePageActivity;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
                                                       PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Post key data (tid, fid, abstract, author id) taken from the "news" intent extra. It is sent
     * with comment, favourite and delete requests and is changed in place as the detail loads.
     */
    private ForumEntityFather            forumEntity;
    private LayoutInflater               inflater;
    private HttpClient2                  httpSender;
    private CommentAdapter               commentAdapter;
    private ImageLoader                  imageLoader        = ImageLoader.getInstance();

    private PullToRefreshListView        listView;
    private LoadView loadView;
    private ImageView                    locationIcon;
    private TextView                     locationText;
    private CircleImageView              userIcon;
    private TextView                     userName;
    private TextView                     newsTime;
    private TextView                     timeText;
    private MyBiaoQinTextView            newsTitle;
    private FrameLayout                  followContainer;
    private ImageView                    militaryRankIcon;
    private TextView                     militaryRankText;
    private TextView                     deleteText;
    private List<Comment>                comments;
    private ForumContentNew.DataBean            detail;
    private ImageView                    favIcon;
    /**
     * Number of post rows (body, images, like row) at the front of comments. Each add* helper
     * raises it by one per row, so it must be reset to 0 before the rows are rebuilt.
     */
    private int                          headerCount;
    /**
     * Like state given to the like row. It stays "-1" unless checkPraiseState finds a stored like
     * record for this post, which sets it to "0".
     */
    private String                       praiseState        = "-1";
    /**
     * Comment page sent to the server. Pull-down resets it to 1, pull-up raises it, and a failed
     * request lowers it again.
     */
    private int                          pageNumber         = 1;
    /**
     * Local store of loaded posts, created lazily by ensureForumCache and read back by
     * showDetailError when the network request fails.
     */
    private DbDataStore<ForumContent>    forumCache;
    private CommentSender                commentSender;
    private PopupWindow                  popupWindow;

    /**
     * When true, and the server sends circle info, the circle strip at the top is filled and
     * shown.
     */
    private boolean                      showCircleHead;

    /**
     * Receives comments posted from this screen; what == 0 carries the new Comment in obj. The
     * message comes from the CommentSender call in onActivityResult, and CommentAdapter is also
     * given this handler.
     */
    private Handler                      messageHandler     = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Comment newComment = (Comment) msg.obj;
                // If no adapter exists yet, the header rows are rebuilt (when detail is loaded),
                // the new comment is put at index 0 and the adapter is created around the list.
                if (commentAdapter == null) {
                    if (detail != null) {
                        headerCount = 0;
                        addContentComment(detail.getWebContent());
                        addImageComments(detail.getImgArr());
                        addLaudComment(detail.getLaudList());
                    }
                    comments.add(0, newComment);
                    commentAdapter = new CommentAdapter(comments, activity, messageHandler, detail.getAuthorId(),
                                                        headerCount, StringUtils.toLong(detail.getPublishTime()),
                                                        commentData == null?"0":commentData.getCommentSum(), CircleDetailActivity.this);
                    commentAdapter.setFid(forumEntity.getFid());
                    listView.setAdapter(commentAdapter);
                } else {
                    // firstNormalIndex beyond the list size means the header and hot rows were
                    // never all added, so inserting there would be out of bounds.
                    if (commentAdapter.firstNormalIndex > comments.size()) {
                        return;
                    }
                    // The total is kept as a string in the adapter; "12" becomes "13".
                    commentAdapter.setCommentAllSum("" + (StringUtils.toInt(commentAdapter.getCommentAllSum()) + 1));
                    // Inserting at firstNormalIndex puts the new comment after the body, image,
                    // like and hot rows, at the top of the normal comments.
                    comments.add(commentAdapter.firstNormalIndex, newComment);
                    commentAdapter.notifyDataSetChanged();
                    ((ListView) listView.getRefreshableView()).setSelection(commentAdapter.firstNormalIndex + 2);
                }
                // Setting the post on the adapter again after either branch keeps the adapter
                // bound to forumEntity.
                commentAdapter.setNews(forumEntity);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before anything reads forumEntity. When the extra is missing, loadIntentExtras
        // supplies an empty entity, so the dereference below does not fail.
        loadIntentExtras();
        // The shared AppConstants fields are set before super.onCreate, so the base class already
        // sees the current content id with type "2".
        AppConstants.currentContentId = forumEntity.getTid();
        AppConstants.currentContentType = "2";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);

        inflater = LayoutInflater.from(this);
        httpSender = new HttpClient2();
        // The list must exist before initViews3 and requestDetail, because the header-row helpers
        // and the adapter all add to this same list.
        comments = new ArrayList<Comment>();
        
        initViews3();

        requestDetail();
    }

    /**
     * Reads the post under "news" and the circle-header flag under "isShowHeadCircle"; when "news"
     * is missing, an empty ForumEntityFather stands in for it.
     */
    private void loadIntentExtras() {
        forumEntity = (ForumEntityFather) getIntent().getSerializableExtra("news");
        if (forumEntity == null) {
            forumEntity = new ForumEntityFather();
        }
        showCircleHead = getIntent().getBooleanExtra("isShowHeadCircle", false);
    }

    private View   circleLayout;
    private ImageView circleIcon;
    private TextView  circleNameText;
    private TextView  circlePeople;
    private ImageView titleRecentIcon;
    private TextView tvText;
    private View shareView;

    /**
     * Binds the top bar views from the activity layout and the post header views from an inflated
     * headView. headView is added to the list later, in bindDetail.
     */
    private void initViews3() {
        circleLayout = findViewById(R.id.circle_layout);

        circleIcon = (ImageView) findViewById(R.id.circle_icon);
        titleRecentIcon = (ImageView) findViewById(R.id.title_recent);
        circleNameText = (TextView) findViewById(R.id.circle_name);
        tvText = (TextView)findViewById(R.id.tv_text);
        circlePeople = (TextView) findViewById(R.id.circle_people);

        headView = inflater.inflate(R.layout.head_circledetail_headlist, null);
        vipView = headView.findViewById(R.id.vip);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        loadView = (LoadView) findViewById(R.id.loadview);

        userIcon = (CircleImageView) headView.findViewById(R.id.user_icon);
        userName = (TextView) headView.findViewById(R.id.user_name);
        locationText = (TextView) headView.findViewById(R.id.tv_loaction);
        locationIcon = (ImageView) headView.findViewById(R.id.iv_dingwei);
        militaryRankIcon = (ImageView) headView.findViewById(R.id.comment_militaryRank_icon);
        militaryRankText = (TextView) headView.findViewById(R.id.comment_militaryRank_text);
        newsTime = (TextView) headView.findViewById(R.id.news_time);
        timeText = (TextView) headView.findViewById(R.id.tv_time);
        deleteText = (TextView) headView.findViewById(R.id.text_del);
        newsTitle = (MyBiaoQinTextView) headView.findViewById(R.id.news_title);
        shareView = findViewById(R.id.imageview_share);
        favIcon = (ImageView) findViewById(R.id.imageview_fav);
        View linkComment = findViewById(R.id.detail_textview_comment);
        View layout_head = findViewById(R.id.layout_head);
        followContainer = (FrameLayout) headView.findViewById(R.id.btn_follow_container);
        deleteText.setOnClickListener(this);
        linkComment.setOnClickListener(this);
        layout_head.setOnClickListener(this);
        circleLayout.setOnClickListener(this);

        favIcon.setOnClickListener(this);

        // Chooses the not-favourited icon by night mode; checkCollectedState may swap it right
        // after if a local favourite exists.
        if(AppConstants.isNightMode){
            favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
        }else{

            favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
        }
        loadView.setErrorPageClickListener(this);
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        // The shared pull-to-refresh setup runs after the listeners are attached.
        PullToRefreshUtils.initPullToRefreshListView(this, listView);
        
        // Matches the favourite icon to the local database before any network data arrives.
        checkCollectedState();
        
        // titleRecentIcon is shown only when the circle strip is not requested.
        if(!showCircleHead){
        	titleRecentIcon.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imageview_report).setVisibility(View.GONE);

    }

    /**
     * Looks for a local saved record of type 2 with this tid. If one exists, the favourite icon
     * switches to its favourited form, chosen by night mode.
     */
    private void checkCollectedState() {
        GreenDaoManager.getInstance().findSaveBeanById(2, forumEntity.getTid() + "",
                                                       new GreenDaoManager.OnFindGDDataListener<com.teldero.greendao.bean.GDSaveBean>() {

                                                           @Override
                                                           public void onSuccess(List<GDSaveBean> datas) {

                                                               if (datas != null && datas.size() > 0) {
                                                                   if(AppConstants.isNightMode){
                                                                       favIcon.setImageResource(R.drawable.base_action_bar_back);

                                                                   }else{
                                                                       favIcon.setImageResource(R.drawable.base_action_bar_back_night);

                                                                   }
                                                               }
                                                           }
                                                       });
    }

    /**
     * Loads the post. onStart shows the loading page, a parse failure or a nonzero error code goes
     * to showDetailError, and success caches the data and calls bindDetail.
     */
    private void requestDetail() {

        // The praise state is read before the request, because bindDetail builds the like row from
        // praiseState.
        checkPraiseState();
        RequestParams params = new RequestParams();
        params.addBodyParameter("controller", "Thread");
        params.addBodyParameter("action", "index");
        params.addBodyParameter("tid", forumEntity.getTid());
        params.addBodyParameter("fid", forumEntity.getFid());
        httpSender.send(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl, params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                loadView.showLoadPage();
            }

            @Override
            public void onError(HttpException e, String error) {
                showDetailError(null);
            }

            @Override
            public void onSuccess(String result) {
                // A parse exception leaves forum null, which takes the same error path as a failed
                // request.
                ForumContentNew forum = null;
                try {
                    forum = (ForumContentNew) JSONObject.parseObject(result, ForumContentNew.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server signals success with error "0". Any other code shows the server's own
                // message on the error page.
                if (forum == null || !"0".equals(forum.getError())) {
                    showDetailError(forum);
                    return;
                }
                detail = forum.getData();
                // A success response with null data leaves the loading page as it is.
                if (detail != null) {
                    saveDetailToCache(detail);
                    bindDetail(detail);
                }

            }
        });
    }

    private View headView;
    private View vipView;


    /**
     * Fills the header from the loaded post, rebuilds the post rows at the front of comments and
     * creates the adapter. It then starts loading page 1 of comments and fills in forumEntity's
     * fid and abstract.
     */
    private void bindDetail(final ForumContentNew.DataBean forum) {
       
        // Without circle info, or when the strip is off, a BoardListBean named from the
        // "circlrName" extra is attached, so openCircle and collectArticle still find a circle
        // name.
        if(forum.getCircleInfo()!=null && showCircleHead){
            imageLoader.displayImage(forum.getCircleInfo().getImg(),
                    circleIcon, DisplayOptions.getListOptionsComment());
            circleNameText.setText(forum.getCircleInfo().getName());
            tvText.setText("来自");
            circlePeople.setText(forum.getCircleInfo().getThreads() + "帖子");
            circleLayout.setVisibility(View.VISIBLE);
        }else{
            String circleName = getIntent().getStringExtra("circlrName");
            BoardListBean dateb = new BoardListBean();
            dateb.setName(circleName);
            forum.setCircleInfo(dateb);
        }
        

        imageLoader.displayImage(forum.getUserImg(), userIcon,  DisplayOptions.getListOptionsComment());

        // VIP authors ("1") get the VIP badge and a different name colour; the colour is also
        // picked by night mode.
        if (TextUtils.equals("1", forum.getVip())) {
            vipView.setVisibility(View.VISIBLE);
            if(AppConstants.isNightMode){
                userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
            }else{
                userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
            }
        } else {
            vipView.setVisibility(View.GONE);
            if(AppConstants.isNightMode){
                userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
            }else{
                userName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
            }
        }
        userName.setText(forum.getAuthor());
        locationText.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);

        // A rank is shown only when level is non-empty; the level string is turned into an int for
        // both the rank name and the icon.
        if (!TextUtils.isEmpty(forum.getLevel())) {
            MilitaryRankManager.setRankName(militaryRankText, StringUtils.toInt(forum.getLevel()));
            MilitaryRankManager.displayRankIcon(activity, militaryRankIcon, StringUtils.toInt(forum.getLevel()));
            militaryRankText.setVisibility(View.VISIBLE);
            militaryRankIcon.setVisibility(View.VISIBLE);
        } else {
            militaryRankText.setVisibility(View.GONE);
            militaryRankIcon.setVisibility(View.GONE);
        }

        // The same relative publish time is written to two views in the header.
        String time = TimeUtils.getSection(StringUtils.toLong(forum.getPublishTime()));
        newsTime.setText(time);
        timeText.setText(time);

        // An empty title hides the title view, and the body text is stored as the title so the
        // share and abstract code below still have text.
        if (TextUtils.isEmpty(forum.getTitle())) {
            newsTitle.setVisibility(View.GONE);
            forum.setTitle(forum.getWebContent());

        } else {
            newsTitle.setPicText(forum.getTitle1());

        }
        // Follow state 4 hides the button in updateFollowButton, so its click listener is removed
        // as well.
        if (4 == forum.getFollow()) {
            followContainer.setOnClickListener(null);
        } else {
            followContainer.setOnClickListener(this);
        }
        updateFollowButton(followContainer, forum.getFollow());
        // When the logged-in user wrote the post, the follow button is hidden (state 4) and the
        // delete link is shown.
        if (AppApplication.getApp().getUserInfo() != null) {
            if (AppApplication.getApp().getUserId_2().equals(forum.getAuthorId())) {
                updateFollowButton(followContainer, 4);
                deleteText.setVisibility(View.VISIBLE);
            } else {
                deleteText.setVisibility(View.GONE);
            }
        }
        // Rows are rebuilt from zero: body, then images, then the like row. headerCount ends as
        // the number of rows added, for example 1 + 3 images + 1 = 5.
        headerCount = 0;
        addContentComment(forum.getWebContent());
        
        addImageComments(forum.getImgArr());
        addLaudComment(forum.getLaudList());
        ((ListView)listView.getRefreshableView()).addHeaderView(headView);
        // The adapter is told how many post rows lead the list; commentData is still null on the
        // first load, so the count passed is "0" until setCommentAllSum below sets the post's own
        // count.
        commentAdapter = new CommentAdapter(comments, activity, messageHandler, forum.getAuthorId(), headerCount,
                                            StringUtils.toLong(forum.getPublishTime()), commentData == null?"0":commentData.getCommentSum(), this);
        commentAdapter.setNews(forumEntity);
        commentAdapter.setFid(forum.getFid());
        commentAdapter.setCommentAllSum(forum.getCommentSum());
        forumEntity.setFid(forum.getFid());
        // requestComments(true) clears comments and adds the post rows again before adding page 1,
        // so the rows added above are not duplicated.
        pageNumber=1;
        requestComments(true);
        listView.setAdapter(commentAdapter);
        loadView.showSuccess();
        shareView.setOnClickListener(this);

        // The abstract is the body's first 50 characters: a 120-character body gives 50, a
        // 30-character body gives all 30. An empty body falls back to the title.
        if (!TextUtils.isEmpty(forum.getWebContent())) {
            int length = forum.getWebContent().length();
            int abstractLength = length > 50 ? 50 : length;
            forumEntity.setNewsAbstract(forum.getWebContent().substring(0, abstractLength));
        } else {
            forumEntity.setNewsAbstract(forum.getTitle());
        }
    }

    /**
     * Shrinks the follow button to 90% around its centre over 160 ms, swaps the follow and
     * unfollow views and the background, then scales back, and flips isFollowing. toggleFollow
     * must run after this, because it reads the flag already flipped.
     */
    private void animateFollowToggle(View view) {

        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f, ScaleAnimation.RELATIVE_TO_SELF, .5f,
                                                      ScaleAnimation.RELATIVE_TO_SELF, .5f);

        ScaleAnimation animation2 = new ScaleAnimation(0.90f, 1.0f, 0.90f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, .5f,
                                                       ScaleAnimation.RELATIVE_TO_SELF, .5f);

        animation.setDuration(160);
        animation2.setDuration(160);

        animation.setFillAfter(true);
        animation2.setFillAfter(true);

        View follow = view.findViewById(R.id.btn_follow);
        View unFollow = view.findViewById(R.id.btn_unfollow);
        // isFollowing is true while btn_follow is shown; the click then shows btn_unfollow and
        // sets the flag to false.
        if (isFollowing) {
            view.clearAnimation();
            view.startAnimation(animation);
            follow.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.details_bolder_bg_day);
            unFollow.setVisibility(View.VISIBLE);
            view.startAnimation(animation2);
            isFollowing = false;
        } else {
            view.clearAnimation();
            view.startAnimation(animation);
            unFollow.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
            follow.setVisibility(View.VISIBLE);
            view.startAnimation(animation2);
            isFollowing = true;
        }
    }

    /**
     * Shows the follow state: 0 and 2 show btn_follow with the blue background and set isFollowing
     * true; 1 and 3 show btn_unfollow and set it false. 4 hides the whole container, and any other
     * value leaves it unchanged.
     */
    private void updateFollowButton(View view, int status) {
        View follow = view.findViewById(R.id.btn_follow);
        View unFollow = view.findViewById(R.id.btn_unfollow);
        switch (status) {
            case 0:
            case 2:
                unFollow.setVisibility(View.GONE);
                view.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
                follow.setVisibility(View.VISIBLE);
                isFollowing = true;
                break;
            case 1:
            case 3:
                follow.setVisibility(View.GONE);
                view.setBackgroundResource(R.drawable.details_bolder_bg_day);
                unFollow.setVisibility(View.VISIBLE);
                isFollowing = false;
                break;
            case 4:
                view.setVisibility(View.GONE);
            default:
                break;
        }
    }

   
    /**
     * Stores the post through forumCache so showDetailError can fall back on it; saveData is
     * called with a one-element list.
     */
    private void saveDetailToCache(ForumContentNew.DataBean forum) {
        ensureForumCache();
        List details = new ArrayList();
        details.add(forum);
        forumCache.saveData(details);
    }

    /**
     * The store is created once, with rows ordered by time descending and a limit of 20.
     */
    private void ensureForumCache() {
        if (forumCache == null) {
            forumCache = new DbDataStore<ForumContent>(ForumContent.class);
            forumCache.setOrderByTime(true);
            forumCache.setOrderByDes(true);
            forumCache.setLimit(20);
        }
    }

    /**
     * With a server reply, shows its message. Without one, looks up the stored record for this tid
     * and binds it when it holds data with error "0"; otherwise it shows the network error page.
     */
    private void showDetailError(ForumContentNew forumReturned) {
        ensureForumCache();
        if (forumReturned != null) {
            loadView.showErrorPage(forumReturned.getMsg());
        } else {
            Object o = forumCache.findDataById(forumEntity.getTid());
            if (o == null) {
                loadView.showErrorPage(getString(R.string.net_error));
            } else {
                forumReturned = (ForumContentNew) o;
                detail = forumReturned.getData();
                if (detail == null) {
                    loadView.showErrorPage(getString(R.string.net_error));
                } else {
                    if (!"0".equals(forumReturned.getError())) {
                        loadView.showErrorPage(forumReturned.getMsg());
                    } else {
                        bindDetail(detail);
                    }
                }
            }

        }
    }
    /**
     * Last comment page data, used for the comment total when an adapter is created.
     */
    private CircleCommmentList.DataBean commentData;
    /**
     * Loads comment page pageNumber without cache. isUp true replaces the list: post rows, then
     * hot comments, then normal ones. false appends the page's normal comments after removing
     * duplicates.
     */
    private void requestComments(boolean isUp) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("controller", "Comment");
        params.addBodyParameter("action", "index");
        params.addBodyParameter("tid", forumEntity.getTid());
        params.addBodyParameter("fid", forumEntity.getFid());
        params.addBodyParameter("page", pageNumber + "");

        httpSender.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                // Comments only make sense under a loaded post, so a missing detail triggers a
                // fresh post load instead of showing comments.
                if (detail == null) {
                    listView.onRefreshComplete();
                    requestDetail();
                    return;
                }
                CircleCommmentList commentList = null;
                try {
                    commentList = (CircleCommmentList) JSONObject.parseObject(result, CircleCommmentList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a parse failure or nonzero error the list is refreshed and left as it was.
                if (commentList == null || !"0".equals(commentList.getError())) {// 解析数据失败
                    ToastUtils.makeText("加载评论失败 , 请稍候重试");
                    listView.onRefreshComplete();
                    commentAdapter.notifyDataSetChanged();
                    return;
                }
                if (comments == null) {
                    comments = new ArrayList<Comment>();
                }
                if(commentList.getData() == null){
                    return;
                }
                commentData = commentList.getData();
                // An empty normal-comment list ends the refresh and leaves the list unchanged, so
                // a pull-up past the last page adds nothing.
                if (commentList.getData().getAllCommentList() != null
                        && commentList.getData().getAllCommentList().size() == 0) {
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    return;
                }
                // This branch runs only when no adapter exists yet; bindDetail normally creates
                // one before calling here.
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(comments, activity, messageHandler, detail.getAuthorId(),
                                                        headerCount, StringUtils.toLong(detail.getPublishTime()),
                                                        commentData == null?"0":commentData.getCommentSum(), CircleDetailActivity.this);
                    commentAdapter.setFid(forumEntity.getFid());
                    if (isUp) {
                        comments.clear();
                        if (detail != null) {// 如果帖子信息已解析出来，则把详情部分加上
                            headerCount = 0;
                            addContentComment(detail.getWebContent());
                            addImageComments(detail.getImgArr());
                            addLaudComment(detail.getLaudList());
                            // firstNormalIndex first equals the post row count, then grows by the
                            // hot count: 5 post rows plus 2 hot comments gives 7.
                            commentAdapter.firstNormalIndex = headerCount;
                        }
                    }

                    if (commentList.getData().getHotCommentList() != null
                            && commentList.getData().getHotCommentList().size() != 0) {
                        commentAdapter.firstNormalIndex += commentList.getData().getHotCommentList().size();
                        // Hot comments are added without the duplicate check and sit between the
                        // post rows and the normal comments.
                        mergeComments(commentList.getData().getHotCommentList(), false);
                    }
                    if(commentList.getData().getAllCommentList()!=null)
                    mergeComments(commentList.getData().getAllCommentList(), true);
                    listView.setAdapter(commentAdapter);
                } else {
                    // Pull-down or first load: the post rows and hot comments are rebuilt. On a
                    // pull-up only the normal comments are appended.
                    if (isUp) {
                        comments.clear();
                        if (detail != null) {// 如果帖子信息已解析出来，则把详情部分加上
                            headerCount = 0;
                            addContentComment(detail.getWebContent());
                            addImageComments(detail.getImgArr());
                            addLaudComment(detail.getLaudList());
                            commentAdapter.firstNormalIndex = headerCount;
                        }

                        if (commentList.getData().getHotCommentList() != null
                                && commentList.getData().getHotCommentList().size() != 0) {
                            commentAdapter.firstNormalIndex += commentList.getData().getHotCommentList().size();
                            mergeComments(commentList.getData().getHotCommentList(), false);
                        }

                    }
                    if(commentList.getData().getAllCommentList()!=null)
                    mergeComments(commentList.getData().getAllCommentList(), true);
                    commentAdapter.notifyDataSetChanged();
                }
                commentAdapter.setNews(forumEntity);
                listView.onRefreshComplete();
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(HttpException e, String error_edggmsg) {
                // Undoes the pageNumber++ from a pull-up, so the same page is asked for again next
                // time.
                pageNumber--;
                listView.onRefreshComplete();
                ToastUtils.makeText(getResources().getString(R.string.refresh_error));
            }
        });
    }

    /**
     * Looks up a local like record tagged "pracircle" with this tid. unique() throws when more
     * than one matches, and that case is caught and leaves praiseState as it was.
     */
    private void checkPraiseState() {
        GDUserPraiseDao praiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
        GDUserPraise item = null;
        try {
            item = praiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pracircle"), GDUserPraiseDao.Properties.Id.eq(forumEntity.getTid())).unique();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (item != null) {
            praiseState = "0";
        }
    }


    /**
     * Reloads from page 1 and replaces everything after the post rows.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNumber = 1;
        requestComments(true);
    }

    /**
     * Asks for the next page and appends it; onError lowers the number again if the request fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNumber++;
        requestComments(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves forumEntity under "news", the same key loadIntentExtras uses for the intent extra.
        outState.putSerializable("news", forumEntity);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Circle name passed to insertCollectRecord, filled in collectArticle before the favourite
     * request.
     */
    String circleName;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow_container:
            	MobclickAgent.onEvent(activity,"1155","帖子详情中关注作者按钮");
                // For logged-in users the button animates first and the request follows. Otherwise
                // the same happens only after a login whose UserInfo is non-null and isFlush() is
                // true.
                if (AppApplication.getApp().isLogin()) {
                    animateFollowToggle(followContainer);
                    toggleFollow();
                } else {
                    LoginManager.getInstence().login(v.getContext(), true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo user) {
                            if (user != null && user.isFlush()) {
                                animateFollowToggle(followContainer);
                                toggleFollow();
                            }
                        }
                    });
                }

                break;
            case R.id.layout_head:
                scrollToTop();
                break;
            case R.id.detail_textview_comment:
            case R.id.tv_pinglun_sum:
            case R.id.ll_pinglun:
                // Writing a comment needs a login, and possibly a bound phone. The dialog result
                // true means the dialog took over, so the editor is not opened.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(this);
                    return;
                }
                if (!AppApplication.getApp().isPhone()) {
                    boolean result = DialogManager.getInstance().showBindingPhoneDialog(CircleDetailActivity.this);
                    if (result) {
                        return;
                    }
                }
                Intent intent = new Intent(this, SendCommentActivity.class);
                // "forum_" + tid keys the draft, so each post has its own draft in
                // SendCommentActivity.
                intent.putExtra("saveKey", "forum_" + forumEntity.getTid());
                // Index 1 holds the first image row when the post has body text (body row at 0),
                // and its image is attached to forumEntity as the picture list sent to the editor.
                if(comments!=null && comments.size()>=2){
                    if(comments.get(1)!=null){
                        if(comments.get(1).getImageInfo()!=null && comments.get(1).getImageInfo().getImg()!=null){
                            List<String> list=new ArrayList<String>();
                            list.add(comments.get(1).getImageInfo().getImg());
                            forumEntity.setPicList(list);
                        }
                    }
                }
                intent.putExtra("com_obj", forumEntity);
                // Request code 1; onActivityResult posts the returned text when the result code is
                // 1.
                startActivityForResult(intent, 1);
                overridePendingTransition(com.teldero.app.R.anim.base_slide_bottom_in,
                                          com.teldero.app.R.anim.base_slide_bottom_out);
                break;
            case R.id.circle_layout:
            	MobclickAgent.onEvent(activity, "1155", "帖子详情中右上角圈子入口");
            	openCircle();
            	
            	break;
            case R.id.user_icon:
            case R.id.user_name:
                openAuthorHomepage();
                break;
            // The error page's click retries the post load.
            case R.id.error_page:
                requestDetail();
                break;
            case R.id.imageview_fav:

                if (AppApplication.getApp().isLogin()) {
                    // Favouriting needs a login and passing isRefularArmy with level 1; without a
                    // login, the login screen opens with no callback.
                    if(LoginManager.getInstence().isRefularArmy(this, 1)){
                        collectArticle();
                    }
                } else {
                    LoginManager.getInstence().login(CircleDetailActivity.this, false, null);
                }
                break;
            case R.id.text_del_comment:
                // The adapter stores the row position under tag_three on the delete button, and
                // that position indexes the same comments list.
                int position = (Integer) v.getTag(R.id.tag_three);
                Comment comment = comments.get(position);
                deleteComment2(comment);
                break;
            case R.id.text_del:
                if (detail == null) {
                    return;
                }
                // After the server deletes the post, the tid goes back to the caller with
                // RESULT_OK and the screen closes.
                new ArticleApi().deleteArticle(activity, detail.getTid() + "", forumEntity.getFid(),
                                               new HttpResponseHandler() {

                                                   @Override
                                                   public void onSuccess(String result) {
                                                       Intent intent = new Intent();
                                                       intent.putExtra("tid", detail.getTid() + "");
                                                       setResult(RESULT_OK, intent);
                                                       onBackPressed();
                                                   }
                                               });
                break;
            case R.id.imageview_share:
                showShareDialog();
                break;
            // Each share target first closes the share dialog opened by showShareDialog, then
            // shares detail.
            case R.id.imageView_wechat:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByWeChat(this, detail, AppConstants.wechatShareFriend);
                break;
            case R.id.imageView_wechatmoments:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByWeChat(this, detail, AppConstants.wechatShareMoments);
                break;
            case R.id.imageView_sinaweibo:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareSinaWeiBo(this, detail);
                break;
            case R.id.imageView_qq:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByQQ(detail, this);
                break;
            case R.id.imageView_qzone:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByQZ(detail, this);
                break;
            case R.id.imageView_tencentweibo:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareNews(activity, detail);
                break;
            case R.id.tv_gotozanList:
            	// The likes list needs a loaded post with a nonzero tid.
            	if(detail == null || detail.getTid() == 0 ){
            		return;
            	}
                Intent i = new Intent(activity, ZanListActivity.class);
                i.putExtra("tid", detail.getTid());
                startActivity(i);
                break;
            default:
                break;
        }

    }
    
    /**
     * Deletes a comment on the server. On success the total drops by one, never below 0 ("0" stays
     * "0"), and the same Comment object is removed from the list.
     */
    private void deleteComment2(Comment comment) {
        new ArticleApi().deleteComment(activity, comment.getCommentId()+"", new HttpResponseHandler() {

            @Override
            public void onSuccess(String result) {

                if (commentAdapter != null) {
                    int sum = StringUtils.toInt(commentAdapter.getCommentAllSum()) - 1;
                    if (sum < 0) {
                        sum = 0;
                    }
                    commentAdapter.setCommentAllSum(sum + "");
                    comments.remove(comment);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(HttpException e, String error_edggmsg) {

            }
        });
    }

    int hiddenFollowState = 4;
    /**
     * True while btn_follow is visible; updateFollowButton sets it and animateFollowToggle flips
     * it.
     */
    boolean isFollowing=true;

    /**
     * Sends follow or cancel_follow for the post's author. isFollowing has already been flipped by
     * animateFollowToggle, so true here sends cancel_follow. A successful reply toggles detail's
     * follow value: 0 and 1 swap, 2 and 3 swap, others stay.
     */
    private void toggleFollow() {
        if (detail == null) {
            return;
        }
        if(!LoginManager.getInstence().isRefularArmy(this, 5)){
            
            return;
        }
        ApiRequestParams requestParams = new ApiRequestParams();
        if (isFollowing) {
            requestParams.addPublicParameter("homepage", "cancel_follow");
        } else {
            requestParams.addPublicParameter("homepage", "follow");
        }
        requestParams.addBodyParameter("follow_id", detail.getAuthorId());

        netUtils.post(requestParams, new HttpResponseHandler() {

            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(result);
                    int code = obj.optInt("error");
                    // Error 0 is success; 1 carries a server message shown as is; any other code
                    // or a JSON failure shows the generic refresh error.
                    if (code == 0) {
                        switch (detail.getFollow()) {
                            case 0:
                                detail.setFollow(1);
                                break;
                            case 1:
                                detail.setFollow(0);
                                break;
                            case 2:
                                detail.setFollow(3);
                                break;
                            case 3:
                                detail.setFollow(2);
                                break;
                            default:
                                break;
                        }
                    } else if (code == 1) {
                        String msg = obj.optString("msg", "");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.makeText(msg);
                        }
                    } else {
                        ToastUtils.makeText(getString(R.string.refresh_error));
                    }

                } catch (Exception e) {
                    ToastUtils.makeText(getString(R.string.refresh_error));
                }
            }

            @Override
            public void onError(HttpException e, String error_edggmsg) {
                ToastUtils.makeText(getString(R.string.refresh_error));
            }
        });
    }

    /**
     * Opens the circle page with the post's circle info; bindDetail has already attached one when
     * the server sent none.
     */
    private void openCircle() {

        if (detail==null) {
            return;
        }
        if (detail.getCircleInfo()!=null) {
            Intent intent = new Intent(CircleDetailActivity.this, CircleActivity.class);
            intent.putExtra("dataEntity", detail.getCircleInfo());
            startActivity(intent);
        }
    }

    /**
     * Opens the author's homepage with request code 301, passing the author id and the current
     * user id, or "" when logged out. The homepage can return a changed follow state.
     */
    private void openAuthorHomepage() {

        if (detail == null) {
            return;
        }
        if (TextUtils.isEmpty(detail.getAuthorId())) {
            return;
        }
        String userId = null;
        if (AppApplication.getApp().isLogin()) {
            userId = AppApplication.getApp().getUserInfo().getId();
        }
        if (userId == null) {
            userId = "";
        }
        Intent intent = new Intent();
        intent.setClass(CircleDetailActivity.this, OtherHomePageActivity.class);
        intent.putExtra("intent_key_str_user_id", detail.getAuthorId());
        intent.putExtra("intent_key_str_my_user_id", userId);
        activity.startActivityForResult(intent, 301);
    }

    /**
     * Asks SaveDateManager whether the post is already favourited and passes that result to
     * postOperation, so the server removes or adds the favourite. The local record follows through
     * removeCollect or insertCollectRecord.
     */
    private void collectArticle() {
        if (detail == null) {
            return;
        }
        
        // circleName must be set before the async callbacks below, which read it when the add
        // succeeds.
        if(detail.getCircleInfo()!=null && detail.getCircleInfo().getName()!=null){
            circleName = detail.getCircleInfo().getName();
        }else{
            circleName ="";
        }
        final SaveDateManager sManager = new SaveDateManager(this);
        sManager.queryCollectedStatus(2, forumEntity.getTid() + "", new SaveDateManager.CollectStatusCallback() {

            @Override
            public void result(boolean hasCollected) {
                sManager.postOperation(hasCollected, "2",
                                       new String[]{forumEntity.getTid() + ""}, forumEntity.getFid(),
                                       new SaveCallback() {

                                           @Override
                                           public void onFailed() {
                                               ToastUtils.makeText("网络异常，提交失败！");
                                           }

                                           @Override
                                           public void deleteSucess() {
                                               removeCollect();
                                           }

                                           @Override
                                           public void addSucess() {
                                               insertCollectRecord(circleName);
                                           }
                                       });
            }
        });
    }

    /**
     * Deletes the first local saved record for this tid, then queries again to confirm. If one
     * still exists, a failure toast shows; otherwise the icon returns to not-favourited and a
     * removal toast shows.
     */
    private void removeCollect() {
        final GreenDaoManager greenDao = GreenDaoManager.getInstance();
        greenDao.findSaveBeanById(2, forumEntity.getTid() + "",
                                  new GreenDaoManager.OnFindGDDataListener<com.teldero.greendao.bean.GDSaveBean>() {

                                      @Override
                                      public void onSuccess(List<GDSaveBean> datas) {
                                          if (datas != null && datas.size() > 0) {
                                              GDSaveBeanDao gdSaveBeanDao = greenDao.getSession().getGDSaveBeanDao();

                                              try {
                                                  gdSaveBeanDao.deleteByKey(datas.get(0).getGd_id());
                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                              }

                                              greenDao.findSaveBeanById(2,
                                                                        forumEntity.getTid() + "",
                                                                        new GreenDaoManager.OnFindGDDataListener<com.teldero.greendao.bean.GDSaveBean>() {

                                                                            @Override
                                                                            public void onSuccess(List<GDSaveBean> datas) {
                                                                                if (datas != null && datas.size() > 0) {
                                                                                    ToastUtils.makeText(R.drawable.handle_fail,
                                                                                                        AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));

                                                                                } else {
                                                                                    if(AppConstants.isNightMode){
                                                                                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
                                                                                    }else{

                                                                                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
                                                                                    }
                                                                                    ToastUtils.makeText(R.drawable.collect_remove,
                                                                                                        getResources().getString(R.string.circledetailactivity_collectcancel));
                                                                                }

                                                                            }
                                                                        });

                                          }

                                      }

                                  });
    }

    
    /**
     * 插入本地收藏数据库
     */
    private void insertCollectRecord(String circleName) {

        // These defaults are used if the JSON step below throws: a record with key 0, time 0 and
        // null JSON is still written.
        String saveBeanJson = null;
        long gd_id = 0;
        long currentTime = 0;
        try {
            // The entity's fields are copied into a GDSaveBean through a JSON round trip before
            // the local fields are set.
            GDSaveBean saveBean = JSONObject.parseObject(JSONObject.toJSONString(forumEntity), GDSaveBean.class);
            // Key is tid + user id + 2340000, for example 100 + 5 + 2340000 = 2340105, so one post
            // favourited by one user keeps one key.
            gd_id = StringUtils.toLong(forumEntity.getTid()) + StringUtils.toLong(AppApplication.getApp().getUserId_2())
                    + 2340000L;

            currentTime = System.currentTimeMillis();
            saveBean.setGd_id(gd_id);
            saveBean.setId(forumEntity.getTid());
            saveBean.setDbTag(AppApplication.getApp().getUserId_2());
            saveBean.setPublishTime(currentTime + "");
            saveBean.setAllType("2");
            saveBeanJson = JSONObject.toJSONString(saveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GDSaveBeanDao gdSaveBeanDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();

        // Stores the JSON copy with tid, user id, time and type "2". insertOrReplace overwrites an
        // earlier record with the same key.
        GDSaveBean saveBean = new GDSaveBean(gd_id, "" + forumEntity.getTid(), AppApplication.getApp().getUserId_2(),
                                             currentTime, saveBeanJson, "2");
        try {
            gdSaveBeanDao.insertOrReplace(saveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(AppConstants.isNightMode){
        	favIcon.setImageResource(R.drawable.base_action_bar_back);

        }else{

        	favIcon.setImageResource(R.drawable.base_action_bar_back_night);
        }
        ToastUtils.makeText(R.drawable.collect_add,
                                             getResources().getString(R.string.circledetailactivity_collectsucceed));
    }

    /**
     * Builds the share panel and shows it with DialogUtils. Each target icon routes to onClick,
     * and the dismiss and cancel views close the dialog.
     */
    private void showShareDialog() {
        dismissPop();
        View popView = inflater.inflate(com.teldero.app.R.layout.share_dialog, null);
        ImageView share_wechat = (ImageView) popView.findViewById(com.teldero.app.R.id.imageView_wechat);
        share_wechat.setOnClickListener(this);
        share_wechat.setOnClickListener(this);
        popView.findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        ImageView wechatmoments = (ImageView) popView.findViewById(com.teldero.app.R.id.imageView_wechatmoments);
        ImageView sinaweibo = (ImageView) popView.findViewById(com.teldero.app.R.id.imageView_sinaweibo);
        ImageView imageView_qq = (ImageView) popView.findViewById(com.teldero.app.R.id.imageView_qq);
        ImageView imageView_qzone = (ImageView) popView.findViewById(com.teldero.app.R.id.imageView_qzone);
        ImageView tencentweibo = (ImageView) popView.findViewById(com.teldero.app.R.id.imageView_tencentweibo);
        View text_cancle = popView.findViewById(R.id.text_cancle);
        text_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        wechatmoments.setOnClickListener(this);
        sinaweibo.setOnClickListener(this);
        tencentweibo.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        imageView_qzone.setOnClickListener(this);

        // A stored "show_more_share" of "0" hides the WeChat and QQ rows; the default is "1".
        if ("0".equals(SharePrefUtils.getSharePf("show_more_share", "1"))) {
            popView.findViewById(R.id.re_share_wechat).setVisibility(View.GONE);
            popView.findViewById(R.id.re_share_qq).setVisibility(View.GONE);
        }
        DialogUtils.getInstance().showShareCustomDialog(this, popView);
    }

    public void scrollToTop() {
        if (listView != null) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored until the post is loaded, because each case needs detail.
        if (forumEntity == null || detail == null) {
            return;
        }
       
        switch (requestCode) {
            case 1:
                // Result code 1 carries the typed text; CommentSender posts it, and the new
                // comment comes back to messageHandler.
                if (resultCode == 1) {
                    if (commentSender == null) {
                        commentSender = new CommentSender();
                    }
                    String msg = data.getStringExtra("commentMsg");

                    forumEntity.setAuthorId(detail.getAuthorId());
                   
                    commentSender.sendFourmComment(activity,null, forumEntity, null, msg, messageHandler);

                }
                break;
            case 2:
                // Request 2 is a reply started from the adapter, so the adapter sends it.
                if (resultCode == 1) {
                    String commentMsg = data.getStringExtra("commentMsg");
                    forumEntity.setAuthorId(detail.getAuthorId());
                    commentAdapter.sendForumReply(commentMsg, forumEntity, detail);
                }
                break;
            case 301:
                if (resultCode == RESULT_OK) {
                	// The homepage returns the new follow state and the user id it applies to.
                	boolean isFollow = data.getBooleanExtra("intent_key_followstate", false);
                    String authorId = data.getStringExtra("intent_key_to_uid");
                    upAutherFollowView(isFollow, authorId);

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates the follow button only for this post's author: followed maps to state 1 (unfollow
     * shown), otherwise state 2 (follow shown).
     */
    public void upAutherFollowView(boolean isFollowd, String authorId) {
        if (followContainer == null || detail == null || !detail.getAuthorId().equals(authorId)) {// 关注按钮未初始化、帖子为空或作者id不匹配时不处理
            return;
        }
        if (isFollowd) {
            updateFollowButton(followContainer, 1);
        } else {
            updateFollowButton(followContainer, 2);

        }
    }


    public ForumContentNew.DataBean getNewsContent() {
        return detail;
    }

    public void setNewsContent(ForumContentNew.DataBean data) {
        this.detail = data;
    }
    /**
     * Adds the body row (type 2) and uses the body as the share abstract. Posts marked new version
     * use show type 1 with newlines turned into <br/>, and older posts keep plain text with show
     * type 0.
     */
    private void addContentComment( String content){
    	if(TextUtils.isEmpty(content) || detail == null){
    		return;
    	}
        Comment contentComment = new Comment(); 
        contentComment.setContentType(2);
        if(detail.getIsNewVersion()){
        	contentComment.setShowType(1);
        	 
        	 contentComment.setContent(content.replace("\n", "<br/>"));
        }else{
        	contentComment.setShowType(0);
        	contentComment.setContent(content);
        }
        comments.add(contentComment);
        headerCount++;
        detail.setShareAbstract(content);
    }
    /**
     * Adds one type 1 row per image, with its index as the level string; 3 images give levels "0",
     * "1", "2". The first image becomes the share image.
     */
    private void addImageComments(List<ImageInfo> imgArr) {
    	if(imgArr == null || imgArr.size() == 0){
    		return;
    	}
        for (int i = 0; i < imgArr.size(); i++) {
        	Comment mcomment = new Comment();
        	mcomment.setContentType(1);
        	mcomment.setImageInfo(imgArr.get(i));
        	mcomment.setLevel(i+"");
            comments.add(mcomment);
            headerCount++;
        }
        detail.setShareImg(imgArr.get(0).getImg());

    }


    /**
     * Always adds one type 3 like row, so detail must be set before calling it. A like count of
     * "0" shows placeholder text, otherwise the like list. The row also carries the praise state,
     * ids, author, comment count and praise data.
     */
    private void addLaudComment(String laudList) {
        Comment laudComment = new Comment();
        if("0".equals(detail.getLaud())){
        	laudComment.setLaud("0");
        	laudComment.setContent("还没有人赞过");
        }else{
        	laudComment.setLaud(detail.getLaud());
        	laudComment.setContent(detail.getLaudList());
        }
        laudComment.setContentType(3);
        laudComment.setIsLaudStamp(praiseState);
        laudComment.setNewsId(detail.getTid() + "");
        laudComment.setAuthor_id(detail.getAuthorId());
        laudComment.setUserName(detail.getAuthor());
        
        laudComment.setComment_sum(detail.getCommentSum());
        
        laudComment.setPraiseTotal(detail.getPraiseTotal());
        laudComment.setPraiseList(detail.getPraiseList());
        
        comments.add(laudComment);
        headerCount++;
    }

    /**
     * Appends a page of comments. With needCompare, each incoming comment is first checked against
     * the last 20 rows, never reaching before firstNormalIndex. Matches are removed from
     * moreComments itself so they are not added twice.
     */
    private void mergeComments(List<Comment> moreComments, boolean needCompare) {
        if (needCompare) {
            if (moreComments == null || commentAdapter == null || moreComments.size() == 0) {
                return;
            }
            // With 47 rows and firstNormalIndex 7 the check starts at 27; with 15 rows, 15 - 20 =
            // -5 is raised to 7.
            int startIndex = comments.size() - 20;
            if (startIndex < commentAdapter.firstNormalIndex) {
                startIndex = commentAdapter.firstNormalIndex;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            int j = 0;
            while (true) {
                boolean duplicated = false;
                int count = comments.size();
                for (int i = count - 1; i >= startIndex; i--) {
                    // A match removes the incoming comment; j is not advanced, so the item that
                    // moved into slot j is checked next.
                    if (comments.get(i).getCommentId() == moreComments.get(j).getCommentId()) {
                        moreComments.remove(j);
                        duplicated = true;
                        break;
                    }
                }
                if (!duplicated) {
                    j++;
                }
                // The loop ends once every remaining incoming comment has been checked; if all are
                // removed, the size becomes 0 and it stops.
                if (j >= moreComments.size()) {
                    break;
                }
            }
        }
        comments.addAll(moreComments);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Work is done only once scrolling stops. It records the visible range, then either loads
        // the next page when the list end is in view, or reloads images skipped during a fast
        // scroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            currentScrollY = ((ListView)listView.getRefreshableView()).getFirstVisiblePosition();
            lastItemPosition = ((ListView)listView.getRefreshableView()).getLastVisiblePosition();
            // isStop is set by onScroll near the end of the list; it is cleared here so one stop
            // triggers one page load.
            if (isStop && !listView.isRefreshing()) {
                isStop = false;
                listView.showFootView();
                onPullUpToRefresh(listView);
            } else {
                if (commentAdapter != null && commentAdapter.isFastScroll()) {
                    commentAdapter.setFastScroll(false);
                    refreshVisibleImages();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end counts as reached when the last visible row is within one of the total: first 20
        // with 9 visible out of 30 gives 29 >= 29.
        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            isStop = true;
        } else {
            isStop = false;
        }

        // Fast scroll is flagged when the first visible row changes again within 200 ms; the
        // adapter reads the flag to defer image loading.
        if (firstVisibleItem != currentItemPosition) {
            long current = System.currentTimeMillis();
            if (!commentAdapter.isFastScroll() && current - lastItemTime <= 200) {
                commentAdapter.setFastScroll(true);
            }
            currentItemPosition = firstVisibleItem;
            lastItemTime = current;
        }
    }

    /**
     * Reloads images in the visible range widened by two rows each side, from first - 2 (not below
     * 0) up to last + 2 (not past the adapter count). Views are found by their URL tag. When the
     * image's width and height are known, loadImageItem1 is used; otherwise the URL-only
     * loadImageItem.
     */
    private void refreshVisibleImages() {
        int end = Math.min(commentAdapter.getCount(), lastItemPosition + 2);
        int start = Math.max(currentScrollY - 2, 0);

        for (int i = start; i < end; i++) {
            Comment item = (Comment) commentAdapter.getItem(i);
            ImageInfo image = item.getImageInfo();
            if (image != null) {
                String imageUrl = image.getImg();
                ImageView imgView = (ImageView) listView.findViewWithTag(imageUrl);
                if (imgView != null) {
                    if (image.getHeight() != 0 && image.getWidth() != 0) {// 如果这些数据已正常获取到
                        commentAdapter.loadImageItem1(imgView, image);
                    } else {// 如果这些数据没有正常获取到
                        commentAdapter.loadImageItem(imgView, imageUrl);
                    }
                }
            }
        }
    }

}
