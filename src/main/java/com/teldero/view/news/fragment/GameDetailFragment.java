/*
 * Shows an article-with-game detail screen: a two-screen ArticleDetailsViewGroup holds the article
 * layout as screen 0 and a comment layout as screen 1, with a header bar for one game and its
 * download button above them. onCreateView must run first, because it reads the news entity from
 * the host activity's intent and builds every layout that the other methods use. After that the
 * host drives the screen from outside: it feeds game data and download states into the header and
 * switches between article and comments. It also routes results of the screens it starts back into
 * onActivityResult, which updates, deletes or sends comments. Between switches to the comments,
 * the article's scroll offset is kept in the app's shared preferences.
 */
package com.teldero.view.news.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.Comment;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.customview.DownLoadProgress;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.StringUtils;
import com.teldero.utils.download.DownloadManager;
import com.teldero.view.news.customview.NewsCommentLayout;
import com.teldero.view.news.customview.NewsDetailsToGameLayout;

import groupviewrolling.ArticleDetailsViewGroup;

public class GameDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the host intent and replaced by an empty NewsEntity when the extra is absent, so
     * it is never null once onCreateView has run.
     */
    private NewsEntity newsEntity;

    private ArticleDetailsViewGroup detailsViewGroup;

    private LoadView loadView;
    private NewsDetailsToGameLayout detailsToGameLayout;
    private NewsCommentLayout commentLayout;
    private LinearLayout topLayout;//头部游戏view
    private ImageView iconView;
    private TextView gameNameView;
    private TextView downNumView;
    private DownLoadProgress downloadProgress;
    /**
     * Records the side scrollToComment last moved to: false after moving to the comments, true
     * after moving back to the article.
     */
    boolean commentShown = true;

    /**
     * Cached so that repeated onCreateView calls return the same view instead of rebuilding the
     * layouts and rereading the intent.
     */
    private View rootView;

    public GameDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before the super call; onCreateView later reads the intent from this activity and
        // builds the layouts with it.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view tree; later calls, such as when the fragment's view
        // is recreated, reuse rootView with the state it already holds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_to_game, null);
            // The entity comes from the "news" extra of the host activity's intent, not from
            // fragment arguments.
            newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
            if (newsEntity == null) {
                newsEntity = new NewsEntity();
            }
            // Writes the item id as a string, and a share target, into static AppConstants fields,
            // overwriting whatever an earlier detail screen set there.
            AppConstants.detailItemId = newsEntity.getId() + "";
            AppConstants.shareTarget = "1";

            loadView = (LoadView) rootView.findViewById(R.id.loadView);
            // The loading page is shown before any layout exists, and the same LoadView is handed
            // to the article layout below.
            loadView.showLoadPage();
            detailsViewGroup = (ArticleDetailsViewGroup) rootView.findViewById(R.id
                    .articleDetailsViewGroup);
            // The comment layout is built first because the article layout's constructor takes it;
            // both are then added as the view group's article and comment screens.
            commentLayout = new NewsCommentLayout(activity, detailsViewGroup);
            detailsToGameLayout = new NewsDetailsToGameLayout(activity, loadView, commentLayout, this);
            detailsViewGroup.addArticleView(detailsToGameLayout);
            detailsViewGroup.addCommentView(commentLayout);

            // Header views are bound last; until this runs, downloadProgress is null, which is why
            // the download-state methods check it.
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_topview);
        iconView = (ImageView) rootView.findViewById(R.id.iv_item);
        gameNameView = (TextView) rootView.findViewById(R.id.game_name);
        downNumView = (TextView) rootView.findViewById(R.id.tv_downnum);
        downloadProgress = (DownLoadProgress) rootView.findViewById(R.id.down_progress);
        downloadProgress.setBtnStyle(2);
        // Clicks on the download button go to this fragment's onClick.
        downloadProgress.setOnClickListener(this);
    }

    public void setTopData(GameList data) {
        // Null data leaves the header untouched, and this method does not make it visible.
        if (data == null) return;
        ImageLoaderHelper.getInstance().loadSmallImage(data.getIconUrl(), iconView);
        gameNameView.setText(data.getName());
        downNumView.setText(Html.fromHtml("<font color='#FE9A00'>" + data.getDownNum() + "</font>") + "人下载");
        downloadProgress.setData(data);
        // The header is made visible only after the icon, name, count and button data are set.
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This and the three show methods below forward a download state to the header button, and do
     * nothing if called before bindViews has run.
     */
    public void setDownProgress(double progress) {
        if (downloadProgress != null) {
            downloadProgress.showProgressView(progress);
        }
    }

    public void showLoadSuccess(AppDownloadInfo appInfo) {
        if (downloadProgress != null) {
            downloadProgress.showLoadSuccess(appInfo);
        }
    }

    public void showLoadError(AppDownloadInfo appInfo) {
        if (downloadProgress != null) {
            downloadProgress.showLoadError(appInfo);
        }
    }

    public void showLoadOnPause(AppDownloadInfo appInfo) {
        if (downloadProgress != null) {
            downloadProgress.showLoadOnPause(appInfo);
        }
    }

    /**
     * detailsToGameLayout is created only in onCreateView, so this must not be called before the
     * view exists.
     */
    public MyWebView getmWebView() {
        return detailsToGameLayout.getmWebView();
    }

    @TargetApi(11)
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the WebView so it resumes its processing; skipped
        // before onCreateView and when compareBuildSDk(11) returns false.
        if (detailsToGameLayout != null && AppUtils.compareBuildSDk(11)) {
            detailsToGameLayout.getmWebView().onResume();
        }
    }

    @TargetApi(11)
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView along with the fragment, under the same guards as onResume.
        if (detailsToGameLayout != null && AppUtils.compareBuildSDk(11)) {
            detailsToGameLayout.getmWebView().onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The layout is flagged as destroyed first, then the page is replaced with empty HTML, its
        // child views are removed and the WebView is destroyed; any exception is swallowed so the
        // steps below still run.
        try {
            if (detailsToGameLayout != null && detailsToGameLayout.getmWebView() != null) {
                detailsToGameLayout.setDestroy(true);
                detailsToGameLayout.getmWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                detailsToGameLayout.getmWebView().removeAllViews();
                detailsToGameLayout.getmWebView().destroy();
            }
        } catch (Exception e) {
        }
        // Unregisters the article layout from DownloadManager's listeners; this runs even if the
        // WebView teardown threw.
        DownloadManager.getManager().removeListener(detailsToGameLayout);
        super.onDestroy();
    }

    /**
     * Switches between article and comments; in either commentShown branch, the direction is
     * chosen by the screen currently shown.
     */
    public void scrollToComment() {
        // Does nothing while the comment list view is null.
        if (commentLayout.getListView() != null) {
            int lastScrollY = detailsToGameLayout.getLastScrollY();
            SharedPreferences pf = AppApplication.getApp().getAppConfigFile();
            if (commentShown) {
                // From the article (screen 0): the current offset is saved, the article is
                // scrolled to its bottom and the view snaps to the comments, which start at their
                // top; an offset of 850, for example, is stored and later restored as 850.
                if (detailsViewGroup.getmCurScreen() == 0) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putInt("detaillastscrolly", lastScrollY);
                    // commit writes synchronously, so the offset is stored before the screen
                    // changes; NewsDetailFragment uses the same "detaillastscrolly" key, so the
                    // value is shared between both screens.
                    editor.commit();
                    detailsToGameLayout.scrollBottom();
                    detailsViewGroup.snapToScreen(1);
                    commentLayout.scrollToCommentTop();
                    commentShown = false;
                } else {
                    commentLayout.scrollToCommentTop();
                    detailsViewGroup.snapToScreen(0);
                    // From the comments: returns to the article at the saved offset, or at 0 if
                    // none was ever saved.
                    detailsToGameLayout.scrollTo(pf.getInt("detaillastscrolly", 0));
                    commentShown = true;
                }
            } else {
                if (detailsViewGroup.getmCurScreen() == 0) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putInt("detaillastscrolly", lastScrollY);
                    editor.commit();
                    detailsToGameLayout.scrollBottom();
                    detailsViewGroup.snapToScreen(1);
                    commentLayout.scrollToCommentTop();
                    commentShown = false;
                } else {
                    commentLayout.scrollToCommentTop();
                    detailsViewGroup.snapToScreen(0);
                    detailsToGameLayout.scrollTo(pf.getInt("detaillastscrolly", 0));
                    commentShown = true;
                }
            }
        }

    }

    /**
     * Always lands on the article screen at its top, whichever screen was shown; commentShown is
     * left unchanged.
     */
    public void scrollToTop() {
        detailsViewGroup.snapToScreen(0);
        detailsToGameLayout.scrollTop();
    }


    @Override
    public void onClick(View v) {
        // Only the back-button id is acted on; any other view id, including the download button's
        // registered in bindViews, falls through with no action.
        int id = v.getId();
        if (id == R.id.imageView_back) {
            activity.onBackPressed();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2000 updates an existing comment, 2 sends a reply and 1 sends a new comment;
        // every result is then passed on to super.
        switch (requestCode) {
            case 301:
                if (resultCode == Activity.RESULT_OK && detailsToGameLayout != null) {
                    data.getBooleanExtra("intent_key_followstate", false);
                    data.getStringExtra("intent_key_to_uid");
                }
                break;

            case 2000:
                // -1 is the value of Activity.RESULT_OK; a delete flag of "1" takes precedence
                // over a like flag.
                if (resultCode == -1 && data != null) {
                    final String zan_comment = data.getStringExtra("zan_comment");
                    final String comment_id = data.getStringExtra("comment_id");
                    final Comment newComment = new Comment();
                    newComment.setCommentId(StringUtils.toInt(comment_id));
                    final String isDelete = data.getStringExtra("delete_comment");
                    if ("1".equals(isDelete)) {
                        if (commentLayout.getNewNewsCommentAdapter() != null) {
                            // The comment is looked up in the adapter's map by its integer id; the
                            // delete listener is told before the comment is removed and the list
                            // is refreshed.
                            Comment comment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(comment_id));
                            if (commentLayout.getNewNewsCommentAdapter().getDeleteListener() != null) {
                                commentLayout.getNewNewsCommentAdapter().getDeleteListener().onDelete(comment);
                            }
                            commentLayout.getNewNewsCommentAdapter().deleteComment(comment);
                            commentLayout.getNewNewsCommentAdapter().notifyDataSetChanged();
                        }
                    } else {
                        if ("1".equals(zan_comment)) {// 点赞成功
                            if (commentLayout.getNewNewsCommentAdapter() != null) {
                                Comment comment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(comment_id));
                                if (comment != null) {
                                    // The like count is stored as a string, so it is parsed,
                                    // raised by one and written back: "7" becomes "8".
                                    comment.setLaud((StringUtils.toInt(comment.getLaud()) + 1) + "");
                                    if (commentLayout.getNewNewsCommentAdapter().getZanListener() != null) {
                                        commentLayout.getNewNewsCommentAdapter().getZanListener().onZan(comment);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case 2:
                // A reply is sent only for result code 1; the message goes through the adapter
                // together with the current entity.
                if (resultCode == 1) {
                    if (commentLayout.getNewNewsCommentAdapter() != null) {
                        final String commentMsg = data.getStringExtra("commentMsg");
                        commentLayout.getNewNewsCommentAdapter().sendNewsReply(commentMsg, newsEntity);
                    }
                }

                break;
            case 1:
                CommentSender commentSender = new CommentSender();
                // When the entity has no author, the author name and id are copied from the loaded
                // content, if any, before the comment is sent.
                if (TextUtils.isEmpty(newsEntity.getAuthor())) {
                    if (detailsToGameLayout.getNewsContent() != null) {
                        newsEntity.setAuthor(detailsToGameLayout.getNewsContent().getAuthorNickName());
                        newsEntity.setAuthorId(detailsToGameLayout.getNewsContent().getAuthorUserId());
                    }
                }
                String commentMsg = data.getStringExtra("commentMsg");
                commentSender.sendNewsComment(activity, null, newsEntity, null, commentMsg, commentLayout.getMhandler(), 0);
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

}
