package com.teldero.d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.teldero.bean.CircleCommmentList;
import com.teldero.bean.Comment;
import com.teldero.bean.ForumEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/** The replies page of a forum detail screen: the first page of replies to the screen's "news" extra. */
public class ForumCommentFragment extends Fragment {

	private ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		loadReplies();
		return listView;
	}

	private void loadReplies() {
		ForumEntity forum = (ForumEntity) getActivity().getIntent().getSerializableExtra("news");
		if (forum == null) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Comment", "index");
		params.addBodyParameter("tid", forum.getTid());
		params.addBodyParameter("fid", forum.getFid());
		params.addBodyParameter("page", 1);
		HttpClient2.getInstance().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				CircleCommmentList list = null;
				try {
					list = JSONObject.parseObject(result, CircleCommmentList.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list == null || list.getData() == null || list.getData().getAllCommentList() == null || !isAdded()) {
					return;
				}
				for (Comment comment : list.getData().getAllCommentList()) {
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
