package com.teldero.customview.deletecommentview;

import com.teldero.customview.request.BaseRequest;

public class CommentDeleteTask extends BaseRequest {

	public CommentDeleteTask(String commentId, String newsId, CommentDeleteCallback callback) {
		super(commentId, newsId, callback);
	}
}
