package com.teldero.customview.request;

public class CommentDeleteRequest extends BaseRequest {

	public CommentDeleteRequest(String commentId, String newsId, CommentDeleteCallback callback) {
		super(commentId, newsId, callback);
	}
}
