package com.teldero.customview.request;

public interface CommentDeleteCallbacks {
	interface CommentDeleteCallback extends BaseRequest.CommentDeleteCallback {
	}
}
