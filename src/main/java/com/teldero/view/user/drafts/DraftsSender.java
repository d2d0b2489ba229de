/*
 * Resends a stored draft. dipathRequest requires a draft, a signed-in user and non-empty text. It
 * then either reopens SendArticleActivity for article drafts (type 6), whose result returns to
 * DraftsActivity under articleRequestCode, or calls sendDraft. sendDraft rebuilds the news, forum
 * and reply-target objects from the draft's fields and hands them to CommentSender, along with a
 * main-thread Handler that removes the draft from the adapter and database.
 */
package com.teldero.view.user.drafts;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserInfo;
import com.teldero.customview.LoadView;
import com.teldero.utils.CommentSender;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ToastUtils;
import com.teldero.view.circle.activity.SendArticleActivity;

import java.util.ArrayList;
import java.util.List;

public class DraftsSender {
	private Activity activity;
	private DraftsManager draftsManager;

	public DraftsSender(Activity activity) {
		this.activity = activity;
		draftsManager = new DraftsManager(activity);
	}

	public void dipathRequest(final LoadView loadView, final DraftsData data, final BaseListAdapter adapter) {
		if (data == null) {
			ToastUtils.makeText("发送失败！请稍后再试");
			return;
		}
		UserInfo info = AppApplication.getApp().getUserInfo();
		if (info == null) {
			LoginManager.getInstence().login(activity);
			return;
		}
		if (TextUtils.isEmpty(data.getMessage())) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_null));
			return;
		}
		//文章草稿需要回到发文页面
		if (data.getType() != 6) {
			sendDraft(loadView, adapter, data, info);
		} else {
			Intent sendIntent = new Intent(activity, SendArticleActivity.class);
			sendIntent.putExtra("art_cont", data.getMessage());
			sendIntent.putExtra("art_title", data.getSubject());
			sendIntent.putExtra("art_db_id", data.getUuid());
			sendIntent.putExtra("art_db_uid", data.getUid());
			activity.startActivityForResult(sendIntent, DraftsActivity.articleRequestCode);
			activity.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
		}
	}

	private void sendDraft(final LoadView loadView, final BaseListAdapter adapter, final DraftsData data,
			UserInfo info) {
		NewsEntity news  = new NewsEntity();
		try{
			// A tid that is not numeric leaves the news id at its default; the exception is only
			// printed.
			if(data.getTid()!=null){
				news.setId(Integer.parseInt(data.getTid()));
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		news.addPic(data.getArtImg());
		news.setTitle(data.getArtTitle());
		Comment comment = null;
		// A non-empty pid means the draft replies to a comment. pid must be numeric, as this
		// parseInt is not guarded.
		if (!TextUtils.isEmpty(data.getPid())) {
			comment = new Comment();
			comment.setCommentId(Integer.parseInt(data.getPid()));
			comment.setAuthor_name(data.getFcom_name());
			comment.setOriginal_id(data.getOriginal_id());
			comment.setUserId(data.getUid());
		}
		ForumEntityFather forum = new ForumEntityFather();
		forum.setTid(data.getTid());
		forum.setFid(data.getFid());
		forum.setTitle(data.getArtTitle());
		if (!TextUtils.isEmpty(data.getArtImg())) {
			List<String> pictures = new ArrayList<>();
			pictures.add(data.getArtImg());
			forum.setPicList(pictures);
		}

		CommentSender sernder = new CommentSender();
		// Bound to the main looper so the list and load view are updated on the UI thread. Any
		// message it receives is treated as a completed send.
		Handler handler = new Handler(activity.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				if (adapter != null) {
					adapter.getList().remove(data);
					adapter.notifyDataSetChanged();
					DraftsManager draftsMgr = new DraftsManager(activity);
					draftsMgr.deleteDrafts(data.getUuid());
					if (adapter.getList().size() == 0) {
						loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
					}
				}
			};
		};
		// Types 0, 1, 4 and 5 are sent as news comments with their type passed along; every other
		// type is sent as a forum reply.
		if (data.getType() == 0 || data.getType() == 1
				|| data.getType() == 4 || data.getType() == 5) {
			sernder.sendNewsComment(activity, adapter, news, comment, data.getMessage(), handler, data.getType());
		} else {
			sernder.sendFourmComment(activity, adapter, forum, comment, data.getMessage(), handler);
		}
	}

}
