// Stands in for the "groupviewrolling" article/comment pager (no registry serves it): a view group
// with two screens, the article (screen 0) and its comments (screen 1), one shown at a time.
package groupviewrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ArticleDetailsViewGroup extends FrameLayout {

    private View articleView;
    private View commentView;
    private int mCurScreen;

    public ArticleDetailsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addArticleView(View view) {
        articleView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        snapToScreen(mCurScreen);
    }

    public void addCommentView(View view) {
        commentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        snapToScreen(mCurScreen);
    }

    public int getmCurScreen() {
        return mCurScreen;
    }

    /** Shows screen 0 (article) or 1 (comments); the comment screen needs a comment view. */
    public void snapToScreen(int screen) {
        mCurScreen = (screen == 1 && commentView != null) ? 1 : 0;
        if (articleView != null) articleView.setVisibility(mCurScreen == 0 ? VISIBLE : GONE);
        if (commentView != null) commentView.setVisibility(mCurScreen == 1 ? VISIBLE : GONE);
    }
}
