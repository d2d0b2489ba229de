/*
 * Shows the user's saved drafts in a pull-to-refresh list and lets the user delete, edit, resend
 * or open the target of each one. loadData runs loadDrafts, which reads drafts through
 * DraftsManager on a background thread and posts the list to a Handler. That Handler ends the
 * refresh and feeds showDrafts. Tapping a row opens the article or comment editor for a result,
 * and onActivityResult then updates or removes currentDraft, the row last tapped. Resend buttons
 * inside rows reach onClick and go through DraftsSender, which removes drafts that were sent from
 * the adapter and the database.
 */
package com.teldero.view.user.drafts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.DraftsAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.utils.SharePrefUtils;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.circle.activity.SendArticleActivity;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.ImagesDetail;

import java.util.List;

public class DraftsActivity extends BaseListActivity<DraftsData> {
	/**
	 * Request codes are public so DraftsSender can start SendArticleActivity with
	 * articleRequestCode on this activity, sending its result back to handleArticleResult here.
	 */
	public static int commentRequestCode = 20;
	public static int articleRequestCode = 21;
	private DraftsAdapter adapter9;
	private DraftsSender sender;
	/**
	 * Set only in onItemClick; both result handlers apply the editor's outcome to this draft.
	 */
	private DraftsData currentDraft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A pageNo of 0 makes showDrafts replace the adapter contents rather than append to them.
		pageNo = 0;
		((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				View layout = getLayoutInflater().inflate(R.layout.dialog_drafts_delete, null);
				layout.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adapter9 != null){
							DraftsManager draftsManager = new DraftsManager(DraftsActivity.this);
							// List positions are one higher than adapter indexes (onItemClick
							// skips position 0 for the same reason). The draft is removed from the
							// database by uuid and from the in-memory list, so the row stays gone
							// both now and after a reload.
							draftsManager.deleteDrafts(((DraftsData) adapter9.getItem(position - 1)).getUuid());
							adapter9.getList().remove(position - 1);
							if (adapter9.getCount() == 0) {
								// When the last draft goes, the list is swapped for the
								// empty-state page with its hint and icon.
								loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
							}
							adapter9.notifyDataSetChanged();
						}
						DialogUtils.getInstance().dismissDialog();
					}
				});
				layout.findViewById(R.id.tv_delete_all).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(adapter9 != null){
							DraftsManager draftsManager = new DraftsManager(DraftsActivity.this);
							// deleteData() is called with no filter, and the adapter list is
							// cleared to match.
							draftsManager.deleteAllDrafts();
							adapter9.getList().clear();
							if (adapter9.getCount() == 0) {
								loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
							}
							adapter9.notifyDataSetChanged();
						}
						DialogUtils.getInstance().dismissDialog();
					}
				});
				// Returning true consumes the long press, so onItemClick does not also fire for
				// the same touch.
				DialogUtils.getInstance().showCoustomDialog(DraftsActivity.this, layout);
				return true;
			}
		});
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Activity.onCreateView runs for each view the inflater builds, so sender exists before
		// any row button can be clicked; it is rebuilt on each call.
		sender = new DraftsSender(this);
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void initData() {
		mPageName = "草稿箱";
	}

	@Override
	protected void loadData(int pageNo) {
		// loadDrafts pages by the pageNo field.
		loadDrafts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a draft row; adapter index is position - 1.
		if (position <= 0) {
			return;
		}
		currentDraft = (DraftsData) adapter9.getItem(position - 1);
		if (null == currentDraft) {
			return;
		}
		// Type 6 marks an article draft, which is edited in SendArticleActivity from its title,
		// body and database ids. Every other type goes to SendCommentActivity with the whole draft
		// as "com_obj", the extra DraftsBuilder.extractDraft reads back.
		if (currentDraft.getType() == 6) {
			Intent sendIntent = new Intent(this, SendArticleActivity.class);
			sendIntent.putExtra("art_cont", currentDraft.getMessage());
			sendIntent.putExtra("art_title", currentDraft.getSubject());
			sendIntent.putExtra("art_db_id", currentDraft.getUuid());
			sendIntent.putExtra("art_db_uid", currentDraft.getUid());
			startActivityForResult(sendIntent, articleRequestCode);
			overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
		} else {
			Intent intent = new Intent(this, SendCommentActivity.class);
			intent.putExtra("drafts_commentMsg", currentDraft.getMessage());
			intent.putExtra("com_obj", currentDraft);
			intent.putExtra("fromDrafts", true);
			startActivityForResult(intent, commentRequestCode);
			overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
		}
	}

	private void loadDrafts() {
		final DraftsManager dm = new DraftsManager(this);
		loadView.showLoadPage();
		// The database read runs off the main thread; the result goes through handler so list and
		// load views are touched only on the main thread.
		new Thread() {
			public void run() {
				dm.getDraftsDatas(pageNo, new DraftsManager.DraftsResultListener() {
					@Override
					public void result(final List<DraftsData> list) {
					    Message msg=handler.obtainMessage();
					    msg.obj=list;
					    handler.sendMessage(msg);
				
					}
				});
			}
		}.start();
	}
	
	/**
	 * Created with no Looper while the activity is constructed, so it delivers on the main thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			@SuppressWarnings("unchecked")
			List<DraftsData> drafts=(List<DraftsData>) msg.obj;
			listView.onRefreshComplete();
			showDrafts(drafts);
		};
	};

	private void showDrafts(List<DraftsData> list) {
		// A null or empty result shows the empty page and leaves any existing adapter untouched.
		if (null == list || list.size() == 0) {
			loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
			return;
		}
		loadView.showSuccess();
		// The adapter is created on the first non-empty result; later loads replace the rows when
		// pageNo is 0 and append them otherwise.
		if (adapter9 == null) {
			adapter9 = new DraftsAdapter(this, list,this);
			listView.setAdapter(adapter9);
		} else {
			if (pageNo == 0) {
				adapter9.setDatas(list);
			} else {
				adapter9.addDatas(list);
			}
			adapter9.notifyDataSetChanged();
		}

	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
	
		case R.id.drafts_article_info:
			// Each row view carries its draft as a tag keyed by the view's own id.
			openDraft((DraftsData) v.getTag(R.id.drafts_article_info));
			break;
		case R.id.drafts_bt:

			if ((DraftsData) v.getTag(R.id.drafts_bt) == null) {
				return;
			}
			// For type 6 this reopens the article editor; for any other type it sends the comment
			// straight away.
			sender.dipathRequest(loadView, (DraftsData) v.getTag(R.id.drafts_bt), adapter9);
			break;

		default:
			break;
		}

	}
	
	private void openDraft(DraftsData draft){
		if(draft==null) return;
		// Types 0 and 1 open the news detail with only an id. tid must parse as an int, otherwise
		// the stack trace is printed and nothing opens. Types 2 and 3 open the forum thread by fid
		// and tid. Any other type opens the image gallery with fixed count and type values.
		if(draft.getType()==0 || draft.getType()==1 ){ //打开新闻文章
			Intent intent = new Intent(this,DetailsActivity.class);
			NewsEntity news = new NewsEntity();
			try{
				news.setId(Integer.parseInt(draft.getTid()));
				intent.putExtra("news", news);
				startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(draft.getType()==2 || draft.getType()==3 ){ //打开帖子
			ForumEntityFather forum = new ForumEntityFather();
			forum.setFid(draft.getFid());
			forum.setTid(draft.getTid());
			Intent intent = new Intent(this,CircleDetailActivity.class);
			intent.putExtra("news", forum);
			startActivity(intent);
		}
		else{
			Intent intent = new Intent(this,ImagesDetail.class);
			ImgList img = new ImgList();
			img.setId(draft.getTid());
			img.setTitle(draft.getArtTitle());
			img.setImgSum("1");
			img.setType(1);
			img.setImageType("0");
			intent.putExtra("imgList", img);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both handlers run on every result; each acts only on its own request code.
		if (data == null || currentDraft == null||adapter9 == null) {
			return;
		}
		handleCommentResult(requestCode, resultCode, data);
		handleArticleResult(requestCode, resultCode, data);
	}

	private void handleArticleResult(int requestCode, int resultCode, Intent data) {
		if (adapter9 == null || currentDraft == null) {
			return;
		}
		DraftsManager draftMgr;
		if (resultCode == Activity.RESULT_OK && requestCode == articleRequestCode) {
			// The presence of "art_sucess" means the editor reported a send; true removes the
			// draft from the list and the database. Without it, any returned title and body are
			// copied into the draft in memory, and the drafts_updata flag set by
			// DraftsManager.onSaveDrafts is cleared.
			if (data.hasExtra("art_sucess")) {
				if (data.getBooleanExtra("art_sucess", false)) {
					draftMgr = new DraftsManager(this);
					// Removal is by object: currentDraft is the instance taken from this adapter's
					// list in onItemClick.
					adapter9.getList().remove(currentDraft);
					adapter9.notifyDataSetChanged();
					draftMgr.deleteDrafts(currentDraft.getUuid());
					if (adapter9.getList().size() == 0) {
						loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿", R.drawable.draft_icon_empty);
					}
				}
			} else {
				if (data.hasExtra("art_title")) {
					String title = data.getStringExtra("art_title");
					if (title != null) {
						currentDraft.setSubject(title);
					}
				}
				if (data.hasExtra("art_cont")) {
					String content = data.getStringExtra("art_cont");
					if (content != null) {
						currentDraft.setMessage(content);
					}
				}
				adapter9.notifyDataSetChanged();
				SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getLoginUserId(), false);
			}

		}
	}

	private void handleCommentResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == commentRequestCode) {
			String commentMsg = null;
			if (data.hasExtra("commentMsg")) {
				commentMsg = data.getStringExtra("commentMsg");
			}
			// The "001" extra chooses between keeping the edit and sending it. When false, any
			// non-null text replaces the draft message, an empty string included, and the update
			// flag is cleared.
			boolean needSend = data.getBooleanExtra("001", false);
			if (needSend == false) {
				if (commentMsg != null || !TextUtils.isEmpty(commentMsg)) {
					currentDraft.setMessage(commentMsg);
				}
				adapter9.notifyDataSetChanged();
				SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getLoginUserId(), false);
			} else {
				if (commentMsg != null) {
					currentDraft.setMessage(commentMsg);
					// The new text is saved to the database before sending. On a completed send,
					// DraftsSender's handler removes the row and the record.
					new DraftsManager(this).saveToDrafts(currentDraft, null);
				}
				sender.dipathRequest(loadView, currentDraft, adapter9);
			}
		}
	}

}
