package com.teldero.d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldero.bean.Comment;
import com.teldero.bean.CommentDetailBase;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ResponseParser;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/** The comments page of a detail screen: the first page of comments on the screen's "news" extra. */
public class CommentFragment extends Fragment {

	private ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		loadComments();
		return listView;
	}

	private void loadComments() {
		NewsEntity news = (NewsEntity) getActivity().getIntent().getSerializableExtra("news");
		if (news == null) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "cms_list_new");
		params.addBodyParameter("aid", news.getId());
		params.addBodyParameter("page", 1);
		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				CommentDetailBase base = ResponseParser.parserCommentDetail(result);
				if (base.getData() == null || !isAdded()) {
					return;
				}
				for (Comment comment : base.getData().getCommentList()) {
					adapter.add(comment.getUserName() + "：" + comment.getContent());
				}
			}
		});
	}

	public void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}
}
