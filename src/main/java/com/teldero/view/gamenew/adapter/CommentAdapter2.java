/*
 * Binds a list of Comment rows for a comment thread: each row shows the commenter, rank, time,
 * like count, and a content line built from clickable spans for the commenter and, when present,
 * the replied-to user. creatView reuses a tagged CommentViewHolder and hands the row to
 * bindComment. bindComment stores the comment, its position and its id in view tags, so the single
 * listener passed to the constructor can tell which row was clicked. Like state is read from the
 * local GDUserPraise table on each bind, and a tap on the like area posts through PraisePoster and
 * updates the count in place. Article details set through the setters travel into
 * CommentDetailActivity when a row or its replies are opened.
 */
package com.teldero.view.gamenew.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.customview.ChildsCommentLayout;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.TextExpandHelper;
import com.teldero.customview.ZanView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.PraisePoster;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

public class CommentAdapter2 extends BaseListAdapter<Comment> {
    /**
     * Optional; when set, openCommentDetail adds it to the detail intent, otherwise that extra is
     * left out.
     */
    private NewsEntity newsEntity;

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    /**
     * Shared listener for content, time, delete and more-comments clicks; bindComment puts the
     * comment, its position and its id into tags on those views, so the listener can read them to
     * find the row.
     */
    View.OnClickListener clickListener;
    private Drawable goodNormalDrawable, goodPressDrawable;
    private String currentUserId;
    /**
     * articleId and title go into each PraisePoster; title, arthorId, arthorName and articleImage
     * go into the detail intent, so these setters need to run before the user taps a row.
     */
    private String articleId;
    private NewsContent newsContent;
    private String title;
    private String arthorId;
    private String arthorName;
    private String articleImage;

    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }

    public void setArticle_id(String aid) {
        articleId = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArthor_id(String arthor_id) {
        this.arthorId = arthor_id;
    }

    public void setArticle_img(String article_img) {
        articleImage = article_img;
    }

    public void setArthor_name(String arthor_name) {
        this.arthorName = arthor_name;
    }

    /**
     * currentUserId is compared against every comment's reply id when the content line is built,
     * so it is expected to be non-null.
     */
    public CommentAdapter2(List<Comment> listall, String currentUserId,
                           Context context, View.OnClickListener listener) {
        super(listall, context);
        clickListener = listener;
        this.currentUserId = currentUserId;
        // Bounds are fixed at each drawable's minimum size so it draws at its natural size
        // wherever it is placed with explicit bounds.
        goodPressDrawable = AppApplication.getApp().getResources()
                .getDrawable(R.drawable.good_comment_press);
        goodPressDrawable.setBounds(0, 0,
                goodPressDrawable.getMinimumWidth(),
                goodPressDrawable.getMinimumHeight());
        goodNormalDrawable = AppApplication.getApp().getResources()
                .getDrawable(R.drawable.good_comment_normal);
        goodNormalDrawable.setBounds(0, 0,
                goodNormalDrawable.getMinimumWidth(),
                goodNormalDrawable.getMinimumHeight());
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        // A comment with id 0 (the blank row of an empty thread) is left unbound, so it gets a
        // fresh view rather than a recycled one still showing the previous row's comment.
        if (convertView == null || ((Comment) list.get(position)).getCommentId() == 0) {
            convertView = inflater.inflate(R.layout.comment_detail_list_item, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        final Comment comment = (Comment) list.get(position);
        // Blank rows return with the layout's default content and without any listeners or tags
        // set.
        if (comment.getCommentId() == 0) {
            return convertView;
        }
        bindComment(holder, comment, position);
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated layout, so a recycled view skips the
     * findViewById lookups.
     */
    private class CommentViewHolder {
        private TextView commenterName, commenterOtherName, rankName, timeText,
                 deleteText, zanCountText, contentText;
        private CircleImageView avatar;
        private ChildsCommentLayout childComments;
        private LinearLayout zanLayout, moreLayout, commenterLayout, commentLayout;
        private ImageView rankIcon, zanIcon;
        private TextView checkAllText;

        public CommentViewHolder(View view) {
            commenterName = (TextView) view.findViewById(R.id.comment_mine_commenter_name);
            commenterOtherName = (TextView) view.findViewById(R.id.comment_mine_commenter_other_name);
            commenterLayout = (LinearLayout) view.findViewById(R.id.ll_comment_mine_commenter);
            commentLayout = (LinearLayout) view.findViewById(R.id.ll_adapter_comment);
            rankName = (TextView) view.findViewById(R.id.comment_mine_commenter_rank_name);
            timeText = (TextView) view.findViewById(R.id.comment_mine_commenter_time);
            deleteText = (TextView) view.findViewById(R.id.comment_child_delete);
            zanCountText = (TextView) view.findViewById(R.id.text_recomment_zan);
            zanIcon = (ImageView) view.findViewById(R.id.iv_recomment_zan);
            contentText = (TextView) view.findViewById(R.id.text_content);
            moreLayout = (LinearLayout) view.findViewById(R.id.ll_getMoreCom);
            avatar = (CircleImageView) view.findViewById(R.id.comment_mine_commenter_header);
            rankIcon = (ImageView) view.findViewById(R.id.comment_mine_commenter_rank_icon);
            zanLayout = (LinearLayout) view.findViewById(R.id.lin_recomment_zan);
            childComments = (ChildsCommentLayout) view.findViewById(R.id.chrildcommentlayout);
            checkAllText = (TextView) view.findViewById(R.id.comment_detail_item_check_all);
        }
    }

    /**
     * Fills every part of a row and rewires its listeners on each bind, since views are recycled;
     * position is the row's index in list and is used both to look at the previous row and to tag
     * clickable views.
     */
    private void bindComment(final CommentViewHolder holder,
                             final Comment comment, int position) {

        if (comment == null) {
            return;
        }
        // Any exception thrown while building the name and content text only prints its trace; the
        // rest of the row is still bound below.
        try {
            holder.commenterName.setText(comment.getUserName());
            holder.rankName.setText(comment.getMilitaryRank());
            holder.timeText.setText(comment.getPublishTime());
            holder.zanCountText.setText(comment.getLaud());

            SpannableString userNameSpan = new SpannableString(comment.getUserName());
            // The span opens the commenter's page; updateDrawState is overridden without calling
            // super, so the name is drawn in a fixed blue with no underline.
            userNameSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUserPage(comment.getUserId(), comment.getUserName(), comment.getUserImg());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.rgb(22, 118, 189));
                }

            }, 0, userNameSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Cleared first because the text is built with append, and a recycled view may still
            // hold another comment's text.
            holder.contentText.setText("");
            holder.contentText.append(userNameSpan);
            //reply
            if (!currentUserId.equals(comment.getReply_id()) && comment.getReply_id() != null
                    && !TextUtils.isEmpty(comment.getReply_id()) && !TextUtils.isEmpty(comment.getReply_username())) {
                holder.contentText.append("回复");
                SpannableString replyUserNameSpan = new SpannableString(comment.getReply_username());
                replyUserNameSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // This span opens the replied-to user's page, looked up by reply_uid.
                        openUserPage(comment.getReply_uid(), comment.getReply_username(), comment.getUserImg());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.rgb(22, 118, 189));
                    }

                }, 0, replyUserNameSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.contentText.append(replyUserNameSpan);
            }
            holder.contentText.append("：");
            holder.contentText.append(comment.getContent1());
            // The comment is stored as the default tag so that TextExpandHelper's click callback
            // below can read it back from the TextView.
            holder.contentText.setTag(comment);
            // LinkMovementMethod routes touches to the ClickableSpans; without it the names would
            // not respond to taps.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // moreLayout appears only on the first row of a run of comments flagged isMyNewCom, judged
        // against the previous row, with pos clamped to 0. Example: flags false, true, true at
        // positions 0, 1, 2 show it only at position 1; a flagged row 0 compares with itself and
        // stays hidden.
        int pos = position - 1;
        if (pos < 0) {
            pos = 0;
        }
        if (comment.isMyNewCom() == true) {
            if (list.get(pos).isMyNewCom() == false) {
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setOnClickListener(clickListener);
            } else {
                holder.moreLayout.setVisibility(View.GONE);
            }
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        holder.contentText.setOnClickListener(clickListener);
        holder.deleteText.setOnClickListener(clickListener);
        // deleteText carries the comment id under tag_goods and the row position under tag_three
        // for the shared listener.
        holder.deleteText.setTag(R.id.tag_goods, comment.getCommentId());
        holder.deleteText.setTag(R.id.tag_three, position);

        // Delete is shown only on the logged-in user's own comments; when no one is logged in, its
        // visibility is not set here.
        if (AppApplication.getApp().isLogin()) {
            String uid = AppApplication.getApp().getLoginUserId();
            if (comment.getUserId().equals(uid)) {
                holder.deleteText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.GONE);
            }
        }
        holder.timeText.setOnClickListener(clickListener);
        // Both contentText and timeText expose the row position under tag_goods, while contentText
        // also keeps the comment as its default tag.
        holder.contentText.setTag(R.id.tag_goods, position);
        holder.timeText.setTag(R.id.tag_goods, position);
        GDUserPraiseDao gdUserPraiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
        GDUserPraise gdUserPraise;
        try {
            // The praise lookup is keyed by tag and this row's comment id, as PraisePoster stores
            // it; unique() throws on more than one match, which is treated as not liked.
            gdUserPraise = gdUserPraiseDao.queryBuilder().where(
                    GDUserPraiseDao.Properties.DbTag.eq("pranewcom"),
                    GDUserPraiseDao.Properties.Id.eq(comment.getCommentId() + "")).unique();
        } catch (Exception e) {
            e.printStackTrace();
            gdUserPraise = null;
        }

        // The liked state goes into the default tag of zanIcon and zanCountText as a Boolean, with
        // the comment under tag_first; the like handler below reads the Boolean from zanCountText.
        if (gdUserPraise != null) {
            holder.zanIcon
                    .setImageResource(R.drawable.good_comment_press);
            holder.zanIcon.setTag(true);
            holder.zanIcon.setTag(R.id.tag_first, comment);
            holder.zanCountText.setTag(true);
            holder.zanCountText.setTag(R.id.tag_first, comment);
        } else {
            holder.zanIcon
                    .setImageResource(R.drawable.good_comment_normal);
            holder.zanIcon.setTag(false);
            holder.zanIcon.setTag(R.id.tag_first, comment);
            holder.zanCountText.setTag(false);
            holder.zanCountText.setTag(R.id.tag_first, comment);
        }

        // tag_three on contentText holds the TextExpandHelper, so the helper and its click
        // callback are created only on the first bind of each inflated view; later binds only
        // adjust the line limit.
        if (holder.contentText.getTag(R.id.tag_three) == null) {
            TextExpandHelper textExpandContentHelper = new TextExpandHelper(
                    holder.contentText, holder.checkAllText);
            holder.contentText.setTag(R.id.tag_three,
                    textExpandContentHelper);
            // 10000 lines works as no limit.
            holder.contentText.setMaxLines(10000);
            textExpandContentHelper.clickView(new TextExpandHelper.ExpandClickListener() {
                @Override
                public void onClick(TextView recomdTv, View lookAllView) {
                    // The callback reads the comment from the view's tag rather than capturing it,
                    // so it follows whatever comment the recycled view now shows.
                    if (recomdTv == null || recomdTv.getTag() == null) {
                        return;
                    }
                    Comment comment = (Comment) recomdTv.getTag();
                    // With no replies the text is expanded in place and the check-all view hidden;
                    // with replies the detail screen opens instead.
                    if (comment != null
                            && comment.getReplys().size() == 0) {
                        recomdTv.setMaxLines(10000);
                        lookAllView.setVisibility(View.GONE);
                    } else if (comment != null) {
                        openCommentDetail(comment);
                    }
                }
            });
        } else {
            // On a recycled view the stored line count decides the limit: showLins 12 gives 8
            // lines plus the check-all view, while showLins 5 gives the full text with check-all
            // hidden.
            if (comment.getShowLins() >= 8) {
                holder.checkAllText.setVisibility(View.VISIBLE);
                holder.contentText.setMaxLines(8);
            } else {
                holder.checkAllText.setVisibility(View.GONE);
                holder.contentText.setMaxLines(10000);
            }
        }
        // The avatar is loaded only when the comment has a non-null image URL; otherwise the image
        // view is left as it is.
        if (comment.getUserImg() != null) {
            loadSmallImage(holder.avatar, comment.getUserImg());
        }

        // Reply rows are handed to ChildsCommentLayout; when the comment has no replies, that
        // layout is hidden.
        List<Comment> replys = comment.getReplys();
        if (replys != null && replys.size() > 0) {
            holder.childComments.setCurrentCommment(comment);
        } else {
            holder.childComments.setVisibility(View.GONE);
        }

        // The check-all callback and a tap anywhere on the reply block both open the parent
        // comment's detail screen.
        holder.childComments.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {
            @Override
            public void checkAllComments() {
                openCommentDetail(comment);
            }
        });
        holder.childComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentDetail(comment);
            }
        });
        // Likes are posted once per row: the LoginManager check must pass first, and the Boolean
        // tag on zanCountText blocks repeats.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LoginManager.getInstence().isRefularArmy(context, 0)){
                    return;
                }
                if (Boolean.valueOf(holder.zanCountText.getTag().toString())) {
                    ToastUtils.makeText("您已经顶过");
                    return;
                }
                if (comment == null) {
                    return;
                }
                PraisePoster poster = new PraisePoster(context, articleId, title,
                        comment.getCommentId() + "",
                        comment.getAuthor_id(), comment.getAuthor_name(),comment.getUserId());
                // onStart marks the row liked before the response, so taps during the request get
                // the already-liked toast; a failed post leaves that mark, so the row refuses taps
                // until it is rebound from the praise table.
                poster.post(new PraisePoster.PraiseCallback() {
                    @Override
                    public void onStart() {
                        holder.zanCountText.setTag(true);
                    }
                    @Override
                    public void onSucess(String result) {
                        holder.zanCountText.setTag(true);
                        // The shown count and the comment's laud are each parsed and incremented,
                        // e.g. "12" becomes "13"; both must be decimal integer strings or parsing
                        // throws NumberFormatException. Updating laud keeps the count right when
                        // the view is rebound.
                        int counts = Integer.parseInt(holder.zanCountText.getText().toString()) + 1;
                        holder.zanCountText.setText(counts + "");
                        int laud  = Integer.valueOf(comment.getLaud()) + 1;
                        comment.setLaud(laud+"");
                        holder.zanIcon.setImageResource(R.drawable.good_comment_press);
                        ZanView zanView = new ZanView(context);
                        if (holder.zanIcon != null)
                            zanView.setZanView(zanView, holder.zanIcon, R.drawable.good_comment_press, "1");
                    }

                    @Override
                    public void onFaild(String result) {
                    }
                });
            }
         });
    }

    /**
     * Starts OtherHomePageActivity carrying the target user id and the logged-in user's id as
     * extras.
     */
    private void openUserPage(String pUserId, String pUserName, String pUserImg) {
        Intent mIntent = new Intent();
        mIntent.setClass(getContext(), OtherHomePageActivity.class);
        mIntent.putExtra("intent_key_str_user_id", pUserId);
        mIntent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getLoginUserId());
        getContext().startActivity(mIntent);
    }

    /**
     * Passes the comment's fields together with the article title, image and author fields from
     * the setters, and adds newsEntity only when it is set. The slide animation call casts context
     * to Activity, so the adapter needs an Activity context.
     */
    private void openCommentDetail(Comment comment) {
        if (comment == null) {
            return;
        }
        Intent mIntent = new Intent(getContext(),
                CommentDetailActivity.class);
        mIntent.putExtra("content", comment.getContent());
        mIntent.putExtra("user_name", comment.getUserName());
        mIntent.putExtra("user_img", comment.getUserImg());
        mIntent.putExtra("time", comment.getPublishTime());
        mIntent.putExtra("user_rank", comment.getMilitaryRank());
        mIntent.putExtra("user_level", comment.getLevel());
        mIntent.putExtra("article_title", title);
        mIntent.putExtra("article_img", articleImage);
        mIntent.putExtra("comment_zan", comment.getLaud());
        mIntent.putExtra("articleId", comment.getNewsId());
        mIntent.putExtra("user_id", comment.getUserId());
        mIntent.putExtra("arthor_id", arthorId);
        mIntent.putExtra("arthor_name", arthorName);
        mIntent.putExtra("commentId", comment.getCommentId() + "");

        if (newsEntity != null) {
            mIntent.putExtra("newsEntity", newsEntity);
        }
        getContext().startActivity(mIntent);
        ((Activity) context).overridePendingTransition(
                R.anim.base_slide_bottom_in,
                R.anim.base_slide_bottom_out);
    }
}
