package com.teldero.d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.teldero.bean.ForumContent;
import com.teldero.bean.ForumContentBase;
import com.teldero.bean.ForumEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.UiCallback;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/**
 * The post page of a forum detail screen: loads the post of the screen's "news" extra and shows it,
 * then hands it to the screen (ForumContentListener) and lets it open the reply input (UiCallback).
 */
public class ForumContentFragment extends Fragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		loadPost();
		return webView;
	}

	private void loadPost() {
		ForumEntity forum = (ForumEntity) getActivity().getIntent().getSerializableExtra("news");
		if (forum == null) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Thread", "index");
		params.addBodyParameter("tid", forum.getTid());
		params.addBodyParameter("fid", forum.getFid());
		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				ForumContentBase base = null;
				try {
					base = JSONObject.parseObject(result, ForumContentBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (base == null || base.getData() == null || !isAdded()) {
					return;
				}
				ForumContent content = base.getData();
				webView.loadDataWithBaseURL(null, content.getWebContent(), "text/html", "utf-8", null);
				if (getActivity() instanceof ForumContentListener) {
					((ForumContentListener) getActivity()).sendResult(content);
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
