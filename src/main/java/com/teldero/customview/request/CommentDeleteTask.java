package com.teldero.customview.request;

public class CommentDeleteTask extends BaseRequest {

	public CommentDeleteTask(String commentId, String newsId, CommentDeleteCallback callback) {
		super(commentId, newsId, callback);
	}
}
