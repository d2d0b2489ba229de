package com.teldero.customview.request;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除评论: asks the server to delete one comment of a news item and tells the callback whether
 * it was deleted (the server answers error 0).
 */
public class BaseRequest {
	private String commentId;
	private String newsId;
	private CommentDeleteCallback callback;

	public interface CommentDeleteCallback {
		void success();

		void fail();
	}

	public BaseRequest(String commentId, String newsId, CommentDeleteCallback callback) {
		this.commentId = commentId;
		this.newsId = newsId;
		this.callback = callback;
	}

	public void post() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("comment", "deleteComment");
		params.addBodyParameter("commentId", commentId);
		params.addBodyParameter("newsId", newsId);
		new HttpClient2().postNoCache(params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException exception, String msg) {
				if (callback != null)
					callback.fail();
			}

			@Override
			public void onSuccess(String result) {
				String error = "1";
				try {
					error = new JSONObject(result).getString("error");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (callback == null)
					return;
				if ("0".equals(error)) {
					callback.success();
				} else {
					callback.fail();
				}
			}
		});
	}
}
