/*
 * Comment row for a detail screen. It extends the list item by showing the article block, the
 * all-comments label, an optional article thumbnail and the article title. The constructor calls
 * super first because every view it touches comes from the parent layout. Later, setCommentCount
 * changes the label text.
 */
package com.teldero.view.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 自定义的一条评论
 */
public class CommentDetailItemView extends CommentListItemVew {

	private int commentCount;

	/** 初始化控件 */
	private void initViews() {
		// Makes the article section visible; the list item leaves that section to its layout.
		articleInfoLayout.setVisibility(View.VISIBLE);
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
		showCountLabel();
		// For example, a count of 12 displays "全部评论(12)".
		allCommentText.setText("全部评论(" + commentCount + ")");
	}

	/** 显示全部评论数 */
	private void showCountLabel() {
		allCommentText.setVisibility(View.VISIBLE);
	}

	/** 显示文章图片，无图片时隐藏 */
	private void refreshPraiseState(String imageUrl) {
		// A null or empty URL sets the image to GONE so it takes no space, and no image load
		// starts.
		if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
			articleImage.setVisibility(View.GONE);
		} else {
			articleImage.setVisibility(View.VISIBLE);
			imageLoader.loadSmallImage(imageUrl, articleImage);
		}
	}

	private void setArtivleTitle(String title) {

		// A null or empty title leaves the title text as it already was.
		if (title == null || TextUtils.isEmpty(title)) {

		} else {
			articleTitleText.setText(title);
		}

	}

	private OnArticleClickListener onArticleClickListener;

	public void setOnArticleClickListener(OnArticleClickListener onArticleClickListener) {
		this.onArticleClickListener = onArticleClickListener;
	}

	public CommentDetailItemView(Context context, String headerUrl, String userName, String commenterId, String rankName,
			String time, String content, String zanCount, String imageUrl, String title) {
		super(context, headerUrl, userName, commenterId, rankName, time, content, zanCount);
		initViews();
		showCountLabel();
		// refreshPraiseState here only handles the article image; it is a private method separate
		// from the parent's like lookup.
		refreshPraiseState(imageUrl);
		setArtivleTitle(title);
	}

	public interface OnArticleClickListener {
		public void clickArticle();
	}
}
