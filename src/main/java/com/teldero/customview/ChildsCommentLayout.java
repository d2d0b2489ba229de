/*
 * Builds the reply preview under one comment: up to three reply rows as stacked TextViews, plus a
 * tappable summary row when the comment reports more than three replies. setCurrentCommment is the
 * entry point. It stores the comment and its reply list, then either rebuilds the children through
 * renderReplies or hides the whole layout when there are no replies. Taps on the summary row are
 * forwarded to the CheckAllCommentsListener registered with setCheckAllCommentsListener.
 */
package com.teldero.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.config.AppConstants;
import com.teldero.utils.DisplayUtils;

import java.util.List;

public class ChildsCommentLayout extends LinearLayout {

    /**
     * Horizontal padding in pixels for every row, converted from 12dp in each constructor.
     */
    private int sidePadding = 0;
    /**
     * Vertical padding in pixels, converted from 8dp in each constructor.
     */
    private int verticalPadding = 0;
    private CheckAllCommentsListener checkAllListener;
    /**
     * Reply list taken from the current comment. After rendering it refers to at most the first
     * three replies, because addReplyViews replaces it with a subList.
     */
    public List<Comment> replys;
    private Comment comment;
    public ChildsCommentLayout(Context context) {
        super(context);
        sidePadding = DisplayUtils.dip2px(context, 12);
        verticalPadding = DisplayUtils.dip2px(context, 8);
    }

    public ChildsCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sidePadding = DisplayUtils.dip2px(context, 12);
        verticalPadding = DisplayUtils.dip2px(context, 8);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ChildsCommentLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        sidePadding = DisplayUtils.dip2px(context, 12);
        verticalPadding = DisplayUtils.dip2px(context, 8);
    }

    /**
     * comment must be non-null. A null or empty reply list only sets the layout to GONE, while a
     * non-empty one rebuilds every row.
     */
    public void setCurrentCommment(Comment comment) {
        this.comment = comment;
        replys = comment.getReplys();
        if (replys!=null && replys.size()>0){
            renderReplies();
        }else{
            this.setVisibility(View.GONE);
        }
    }

    public void setCheckAllCommentsListener(
            CheckAllCommentsListener listener) {
        this.checkAllListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.getChildCount() > 0) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 在公开函数中统一调用和组织下面这些私有函数的顺序
     */
    private void renderReplies() {
        // Clearing the old children first keeps repeated calls from stacking duplicate rows. Reply
        // rows are added before the summary row, so any summary lands at the bottom.
        if (replys != null) {
            removeAllViews();;
            TextView singleReply = new TextView(getContext());
            addReplyViews();
            addCheckAllButton();

            requestLayout();
        }
    }

    private void addCheckAllButton() {
        // Decides from getReplys_count, not from the list size. A count of 12 with only 3 replies
        // loaded still shows the summary, and the text carries the number 12.
        if (comment.getReplys_count() > 3) {
            TextView checkAll = new TextView(getContext());
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            checkAll.setLayoutParams(params);

            // The top padding is zero because the row sits directly under the last reply, which
            // already has bottom padding.
            checkAll.setPadding(sidePadding, 0, sidePadding, verticalPadding);
            checkAll.setSingleLine();
            checkAll.setTextSize(16);
            checkAll.setText(Html.fromHtml("<font color=#1676bd>查看全部"
                    + comment.getReplys_count() + "条评论</font>"));
            checkAll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set.
                    if (checkAllListener != null) {
                        checkAllListener.checkAllComments();
                    }
                }
            });
            addView(checkAll);
        }
    }

    private void addReplyViews() {
        // subList gives a view of the first three entries, so a list of 5 replies is cut down to
        // entries 0 to 2.
        if (replys.size() > 3) {
            replys = replys.subList(0, 3);
        }
        for (int i = 0; i < replys.size(); i++) {
            TextView replyTv = new TextView(getContext());
            // Every row gets top padding, and only the last row also gets bottom padding. With
            // three replies, rows 0 and 1 are padded on top only and row 2 on top and bottom.
            if (i != replys.size() - 1) {
                replyTv.setPadding(sidePadding, verticalPadding, sidePadding, 0);
            } else {
                replyTv.setPadding(sidePadding, verticalPadding, sidePadding,
                        verticalPadding);
            }
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            replyTv.setLayoutParams(params);
            // Adds 4.3 px of extra spacing per line and scales line height by 1.1.
            replyTv.setLineSpacing(4.3f, 1.1f);

            // Long replies are cut to three lines and end with an ellipsis.
            replyTv.setMaxLines(3);
            replyTv.setEllipsize(TextUtils.TruncateAt.END);
            replyTv.setTextSize(16);
            if (AppConstants.isNightMode) {
                replyTv.setTextColor(getContext().getResources().getColor(
                        R.color.item_title_normal));
            } else {
                replyTv.setTextColor(getContext().getResources().getColor(
                        R.color.item_title_normal_night));
            }

            // Only the user name and colon go through HTML, in a colored font. The reply content
            // is appended afterwards as plain text, so markup inside it is shown literally.
            replyTv.setText(Html.fromHtml("<font color=#1676bd>"
                    + replys.get(i).getUserName() + ":</font> "));
            replyTv.append(replys.get(i).getContent1());
            addView(replyTv);
        }
    }

    /**
     * Callback fired by the summary row when it is tapped.
     */
    public interface CheckAllCommentsListener {
        public void checkAllComments();
    }

}
