package com.teldero.customview.comment;

import com.teldero.customview.request.BaseRequest;

public interface DeleteRequest {
	interface CommentDeleteCallback extends BaseRequest.CommentDeleteCallback {
	}
}
