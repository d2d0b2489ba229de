// Stands in for the "groupviewrolling" library's article-screen contract (see ArticleDetailsViewGroup).
package groupviewrolling;

public interface ScrollableChild {

    void setIsScroll(boolean isScroll);

    boolean isScrollBottom();
}
