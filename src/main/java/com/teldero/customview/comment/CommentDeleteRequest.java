package com.teldero.customview.comment;

import com.teldero.customview.request.BaseRequest;

public class CommentDeleteRequest extends BaseRequest {

	public CommentDeleteRequest(String commentId, String newsId, CommentDeleteCallback callback) {
		super(commentId, newsId, callback);
	}
}
