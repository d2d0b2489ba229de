package com.teldero.customview.deletecommentview;

import com.teldero.customview.request.BaseRequest;

public interface SimpleDeletelistner {
	interface DeleteListener extends BaseRequest.CommentDeleteCallback {
	}
}
