package com.teldero.d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsContentBase;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.UiCallback;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/**
 * The article page of a detail screen: loads the article of the screen's "news" extra and shows it,
 * then hands it to the screen (NewsContentListener) and lets it open the comment input (UiCallback).
 */
public class CommentFragment2 extends Fragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		loadArticle();
		return webView;
	}

	private void loadArticle() {
		NewsEntity news = (NewsEntity) getActivity().getIntent().getSerializableExtra("news");
		if (news == null) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Article", "details");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("aid", news.getId());
		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				NewsContentBase base = null;
				try {
					base = JSONObject.parseObject(result, NewsContentBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (base == null || base.getData() == null || !isAdded()) {
					return;
				}
				NewsContent content = base.getData();
				webView.loadDataWithBaseURL(null, content.getWebContent(), "text/html", "utf-8", null);
				if (getActivity() instanceof NewsContentListener) {
					((NewsContentListener) getActivity()).sendResult(content);
				}
				if (getActivity() instanceof UiCallback) {
					((UiCallback) getActivity()).changeUI();
				}
			}
		});
	}

	public void scrollToTop() {
		if (webView != null) {
			webView.scrollTo(0, 0);
		}
	}
}
