package com.teldero.view.gamenew.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsCommentBase;
import com.teldero.bean.ShareBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.CommentUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.gamenew.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment page of a game or a guide article: pages of comments for articleId from the server
 * ("Game", "commentList"), shown through CommentAdapter, with stars on game comments.
 */
public class GameCommentLayout extends LinearLayout {

	public String articleId;
	private final Activity activity;
	private final boolean showStars;
	private final ListView listView;
	private final TextView footText;
	private CommentAdapter adapter;
	private ShareBean content;
	private int page = 1;

	public GameCommentLayout(Activity activity, String articleId, boolean showStars) {
		super(activity);
		this.activity = activity;
		this.articleId = articleId;
		this.showStars = showStars;
		LayoutInflater.from(activity).inflate(R.layout.game_comment_layout, this, true);
		listView = (ListView) findViewById(R.id.game_comment_list);
		footText = (TextView) findViewById(R.id.game_comment_foot);
		// Tapping the foot line asks for the next page (or retries a failed one).
		footText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCommentData(false, false);
			}
		});
	}

	public void setNewsContent(ShareBean content) {
		this.content = content;
		if (adapter != null) {
			adapter.setNewsContent(content);
		}
	}

	/** isRefresh loads page 1 again and replaces the list; otherwise the next page is added. */
	public void getCommentData(final boolean isRefresh, boolean showDialog) {
		if (isRefresh) {
			page = 1;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "commentList");
		params.addBodyParameter("aid", articleId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("apiVersion", "v1");
		new HttpClient2().post(params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				NewsCommentBase base = null;
				try {
					base = JSONObject.parseObject(result, NewsCommentBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (base == null || !base.noError() || base.getData() == null) {
					footText.setText(R.string.refresh_error2);
					return;
				}
				List<Comment> comments = base.getData().getCommentList();
				CommentUtils.selectComment(comments);
				if (comments == null || comments.isEmpty()) {
					footText.setText(R.string.newsdetailfragment_nomoredate);
					return;
				}
				ensureAdapter();
				adapter.addCommentListAndNotify(comments, isRefresh);
				page++;
				footText.setText(R.string.game_comment_more);
			}

			@Override
			public void onError(HttpException error, String msg) {
				footText.setText(R.string.refresh_error2);
			}
		});
	}

	/** Puts a comment the user just posted at the top. */
	public void addNewsComment(Comment comment) {
		ensureAdapter();
		adapter.addComment(comment);
	}

	private void ensureAdapter() {
		if (adapter == null) {
			adapter = new CommentAdapter(new ArrayList<Integer>(), activity, 0, null, 0, showStars);
			adapter.setActivity(activity);
			adapter.setNewsContent(content);
			listView.setAdapter(adapter);
		}
	}
}
