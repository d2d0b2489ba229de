// Stands in for the "groupviewrolling" library's comment-screen contract (see ArticleDetailsViewGroup).
package groupviewrolling;

public interface ScrollableView {

    boolean isFirstViewTop();

    void setIsScroll(boolean isScroll);
}
