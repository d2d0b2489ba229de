package com.teldero.customview.comment;

import com.teldero.customview.request.BaseRequest;

public interface CommentDeleteCallbacks {
	interface CommentDeleteCallback extends BaseRequest.CommentDeleteCallback {
	}
}
