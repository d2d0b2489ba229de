/*
 * Shows the praise messages the user has received by combining a server request with a local
 * message store reached through Callbacks. loadData picks the path. Type 1 reads the store first
 * and posts to the server only when it is empty, reporting that result as type 2. Type 5 always
 * posts and reports as type 8, and other types page through the store. Server replies pass through
 * onLoadComplate into handleResponse, which saves new praises locally, records the last message id
 * and marks the business message read, then reloads a page from the store. pageNo and praiseEntity
 * are shared by all these asynchronous callbacks.
 */
package com.teldero.view.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.PraiseAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.PraiseData;
import com.teldero.bean.PraiseMineEntity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.utils.LoginManager;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.data.Callbacks;
import com.teldero.view.message.data.Callbacks.DataCallback;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsToGameActivity;
import com.teldero.view.news.activity.ImagesDetail;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class PraiseMineActivity extends BaseListActivity<PraiseData> implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Latest parsed server reply, or an entity built locally around the stored last message id
	 * when the store or the network fails.
	 */
	private PraiseMineEntity praiseEntity;
	private PraiseAdapter adapter;
	/**
	 * Summary passed in by the message centre; supplies the screen title and the service_id sent
	 * with every request.
	 */
	private BaseMsgSummaryData msgSummary;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, together with msgSummary, so both are ready if the base class
		// starts a load during its own onCreate.
		pageNo = 1;
		msgSummary=(BaseMsgSummaryData)getIntent().getExtras().getSerializable("message_center_biz_msg");
		super.onCreate(savedInstanceState);
		// A summary without business info only leaves the default title, because the exception is
		// caught here.
		try {
		((TextView)findViewById(R.id.textView_apptitle)).setText(msgSummary.getBizInfoEntity().service_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void initPageName() {
		mPageName = "收到的赞";
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.praise_postinfo_layout:{
			// Row data is read from the view's tag keyed by the layout id; a missing tag ends the
			// click.
			PraiseData data = (PraiseData)v.getTag(R.id.praise_postinfo_layout);
			if (data == null) {
				return;
			}
			openPraiseTarget(data);
			break;
		}
		case R.id.praise_userinfo_layout:{
			PraiseData userinfodata = (PraiseData)v.getTag(R.id.praise_userinfo_layout);
			String userid = userinfodata.getPraise_data().getFrom_uid();
			String nickname = userinfodata.getPraise_data().getFrom_username();
			String iconurl = userinfodata.getPraise_data().getFrom_user_avatar();
			// An empty user id or nickname opens nothing, so openUserHomePage always receives a
			// nickname.
			if (userid == null || TextUtils.isEmpty(userid)) {
				return;
			}
			if (nickname == null || TextUtils.isEmpty(nickname)) {
				return;
			}
			openUserHomePage(userid, nickname, iconurl);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void loadData(int type) {
		// Types 5 and 1 restart at the first page; any other type keeps the current pageNo.
		if (type == 5||type==1) {
			pageNo = 1;
		}
			requestPraises( type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header view in the position, so one is subtracted to
		// index the adapter.
		PraiseData data = (PraiseData) adapter.getItem(position - 1);
		openPraiseTarget(data);
	}

	@Override
	protected void onLoadComplate(String result, int type) {
		super.onLoadComplate(result, type);
		handleResponse(result,type);
	}
	private void handleResponse(String result, final int type){
		if (result == null) {
			return;
		}
		try {
			praiseEntity = JSONObject.parseObject(result, PraiseMineEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply that could not be parsed shows a generic server error; a non-zero error code
		// shows the server's own message.
		if (praiseEntity == null || praiseEntity.error != 0) {
			if (praiseEntity == null) {
				showState(1, "服务器异常");
			}else{
				showState(1, praiseEntity.msg);
			}
			return;
		}
		// The server can demand a login; if the app is logged out, the screen closes and the login
		// flow starts instead of showing data.
		if (1 == praiseEntity.is_login && !AppApplication.getApp().isLogin()) {
			onBackPressed();
			LoginManager.getInstence().login(this);
			return;
		}
		// With no new praises, initial and refresh loads fall back to page 1 of the store, while
		// paging loads go through loadRemotePraises. The business is still marked read up to the
		// server's last id.
		if(praiseEntity.getData()==null||praiseEntity.getData().size()==0){
			if(isInitData(type)||isReflushData(type)){
				pageNo = 1;
				loadLocalPraises(type);
			}else{
				loadRemotePraises(type);
			}
			MessageManager.getInstance().callbackReadBiz(msgSummary,praiseEntity.getLast_msgid(),null);
			return;
		}
		// New praises are written to the store first, and only then is the last id saved and the
		// business marked read, so the page reloaded from the store includes them. If that reload
		// is empty, the server's own list is shown instead.
		Callbacks.getInstence().savePraiseMsg(praiseEntity.getData(), new DataCallback<PraiseData>() {
			
			@Override
			public void onSuccess(List<PraiseData> datas) {
				saveLastPraiseMsgId(praiseEntity.getLast_msgid());
				MessageManager.getInstance().callbackReadBiz(msgSummary,praiseEntity.getLast_msgid(),null);
				Callbacks.getInstence().getPraiseMsgDataList(pageNo, 10, 800, new DataCallback<PraiseData>() {
					
					@Override
					public void onSuccess(List<PraiseData> datas) {
						if(datas!=null&&datas.size()!=0){
							praiseEntity.setData(datas);
						}
						showPraises(type, praiseEntity.getData());
						showState(3, (String)null);
					}
				});
			}
		});

	}
	/**
	 * Empty results show the no-data text in state 1 and stop the refresh spinner. Otherwise the
	 * list is shown and the state is cleared with 3.
	 */
	private void loadLocalPraises(final int type) {
		Callbacks.getInstence().getPraiseMsgDataList(pageNo, 10, 800, new DataCallback<PraiseData>() {
			
			@Override
			public void onSuccess(List<PraiseData> datas) {
				if(datas==null||datas.size()==0){
					showState(1, getString(R.string.no_data));
					listView.onRefreshComplete();
					return;
				}else{
					showPraises(type, datas);
				}
				showState(3, (String)null);
			}
		});		
	}
	/**
	 * Same store read as loadLocalPraises, but an empty result uses state 3, and a non-empty one
	 * leaves the state unchanged.
	 */
	private void loadRemotePraises(final int type) {
		Callbacks.getInstence().getPraiseMsgDataList(pageNo, 10, 10, new DataCallback<PraiseData>() {
			
			@Override
			public void onSuccess(List<PraiseData> datas) {
				if(datas==null||datas.size()==0){
					showState(3, getString(R.string.no_data));
					listView.onRefreshComplete();
					return;
				}else{
					showPraises(type, datas);
				}
			}
		});	
	}
	/**
	 * The first call creates the adapter and appends to items whatever the type. Later calls
	 * replace the rows on initial or refresh loads and append them for paging. The refresh spinner
	 * is stopped in every case.
	 */
	private void showPraises(int type, List<PraiseData> praises) {
		if(adapter==null){
			if(items==null){
				items = new ArrayList<PraiseData>();
			}
			adapter = new PraiseAdapter(this, items, this);
			items.addAll(praises);
			listView.setAdapter(adapter);
		}else{
			if(isInitData(type)||isReflushData(type)){
				adapter.setDatas(praises);
			}else{
				adapter.addDatas(praises);
			}
			adapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}
	@Override
	protected void onLoadError(final int type) {
		super.onLoadError(type);
		// On a failed initial or refresh load, cached praises are still shown if the store has
		// any, and the no-network text appears only when it is empty. A failed paging load just
		// shows the message and stops the spinner.
		if(isInitData(type)||isReflushData(type)){
			praiseEntity = new PraiseMineEntity();
			praiseEntity.setLast_msgid(getLastPraiseMsgId());
			Callbacks.getInstence().getPraiseMsgDataList(pageNo, 10, 800, new DataCallback<PraiseData>() {
				
				@Override
				public void onSuccess(List<PraiseData> datas) {
					if(datas!=null&&datas.size()!=0){
						
						showPraises(type, datas);
						showState(3, (String)null);
						return;
					}else{
						showState(0, getString(R.string.newsfragment_nonetwork));
					}
				}
			});
			}else{
				showState(3, getString(R.string.newsfragment_nonetwork));
				listView.onRefreshComplete();
			}
	}
	private void requestPraises( final int type) {
		final RequestParams data = new RequestParams();
		data.addBodyParameter("action","msg_detail_list");
		try {
			// If the summary lacks business info, the request is sent without service_id.
			data.addBodyParameter("service_id",msgSummary.getBizInfoEntity().service_id+ "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Type 1 tries the store before the network. Cached rows are wrapped in a fresh entity
		// carrying the stored last id, then flushData runs. An empty store triggers the POST,
		// whose result is handled as type 2.
		if (type == 1) {
			showState(2, (String)null);
			Callbacks.getInstence().getPraiseMsgDataList(pageNo, 10, 0, new DataCallback<PraiseData>() {
				
				@Override
				public void onSuccess(List<PraiseData> datas) {
					if(datas!=null&&datas.size()!=0){
						praiseEntity = new PraiseMineEntity();
						praiseEntity.setLast_msgid(getLastPraiseMsgId());
						ArrayList<PraiseData> temp = new ArrayList<PraiseData>();
						praiseEntity.setData(temp);
						praiseEntity.getData().addAll(datas);
						showPraises(type, praiseEntity.getData());
						showState(3, (String)null);
						flushData();
					}else{
						showState(2, (String)null);
						// last_praise_id comes from the stored id, so the server is asked only for
						// praises newer than the last batch saved.
						data.addBodyParameter("last_praise_id", getLastPraiseMsgId());
						netUtils.sendNocache(HttpRequest.HttpMethod.POST,ApiUrls.messageUrl, data,  new HttpResponseHandler() {

							@Override
							public void onError(HttpException error,
									String errorcode) {
								PraiseMineActivity.this.onLoadError(2);
							}

							@Override
							public void onSuccess(String result) {
								PraiseMineActivity.this.onLoadComplate(result,
										2);
							}
						});
					}
					
				}
			});
			
		} else if(type==5){
			// A forced server load. Both outcomes are reported as type 8, so isInitData and
			// isReflushData decide how the rows are merged.
			data.addBodyParameter("last_praise_id", getLastPraiseMsgId());
			netUtils.sendNocache(HttpRequest.HttpMethod.POST,ApiUrls.messageUrl, data,  new HttpResponseHandler() {

				@Override
				public void onError(HttpException error,
						String errorcode) {
					PraiseMineActivity.this.onLoadError(8);
				}

				@Override
				public void onSuccess(String result) {
					PraiseMineActivity.this.onLoadComplate(result,
							8);
				}
			});
		}else {
			loadRemotePraises(type);

		}
	}

	private void openPraiseTarget(PraiseData data) {
		// Chooses the destination screen from the post type string. Any value other than "1"
		// through "4" opens nothing.
		if ("1".equals(data.getPost_data().getPost_type())) {//资讯
			Intent resultIntent = new Intent(this, DetailsActivity.class);
			resultIntent.putExtra("parameter1", "generalDetail");
			resultIntent.putExtra("parameter2", "1017");
			resultIntent.putExtra("news", toNewsEntity(data));
			startActivity(resultIntent);
		} else if ("2".equals(data.getPost_data().getPost_type())) {//贴子
			Intent resultIntent = new Intent(this, CircleDetailActivity.class);
			resultIntent.putExtra("news", toForumEntity(data));
			resultIntent.putExtra("isShowHeadCircle", true);
			startActivity(resultIntent);
		} else if ("3".equals(data.getPost_data().getPost_type())) {//图集
			Intent resultIntent = new Intent(this, ImagesDetail.class);
			ImgList imgList = toImgList(data);
			resultIntent.putExtra("imgList", imgList);
			startActivity(resultIntent);
		}else if ("4".equals(data.getPost_data().getPost_type())) {
			// Type 4 reuses the news conversion and detail parameters of type 1, but launches
			// through the base class's activity reference.
			Intent resultIntent = new Intent(activity, DetailsToGameActivity.class);
			resultIntent.putExtra("parameter1", "generalDetail");
			resultIntent.putExtra("parameter2", "1017");
			
			resultIntent.putExtra("news", toNewsEntity(data));
			activity.startActivity(resultIntent);
		}
	}

	/**
	 * Builds a one-image gallery: the image count is "1" and the URL list holds only the post
	 * image.
	 */
	private ImgList toImgList(PraiseData data) {
		ImgList imgList = new ImgList();
		imgList.setId(data.getPost_data().getPost_id());
		imgList.setTitle(data.getPost_data().getPost_title());
		imgList.setImgSum("1");
		imgList.setType(1);
		imgList.setImageType("0");

		List<String> tmpList = new ArrayList<String>();
		tmpList.add(data.getPost_data().getPost_image());
		imgList.setImgurls(tmpList);
		return imgList;
	}

	private ForumEntityFather toForumEntity(PraiseData data) {
		ForumEntityFather forum = new ForumEntityFather();
		
		// The category id becomes the forum id and the post id becomes the thread id. A
		// non-numeric user group leaves the level at its default.
		forum.setFid(data.getPost_data().getCate_id());
		forum.setTid(data.getPost_data().getPost_id());
		try {
			forum.setLevel(Integer.parseInt(data.getPost_data().getPost_userinfo().getUser_group()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return forum;
	}

	private NewsEntity toNewsEntity(PraiseData data) {
		NewsEntity news = new NewsEntity();
		try {
			// The id is parsed before the attribute is set. A post id such as "abc" throws here,
			// so neither the id nor the attribute is set. Otherwise, category "0" marks the item
			// as news and any other value, null included, marks it as video.
			news.setId(Integer.parseInt(data.getPost_data().getPost_id()));
			if("0".equals(data.getPost_data().getNews_category_id())){
				news.setNewsAttribute("is_news");
			}else{
				news.setNewsAttribute("is_video");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return news;
	}
	
	private void openUserHomePage(String userid, String nickname, String iconurl) {
		String myUserId = null;
		UserInfo info = AppApplication.getApp().getUserInfo();
		if (info != null) {
			myUserId = info.getId();
		}
		// A logged-out user is passed as an empty string rather than null.
		myUserId = myUserId == null ? "" : myUserId;

		Intent intent = new Intent();
		intent.setClass(this, OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", userid);
		intent.putExtra("intent_key_str_my_user_id", myUserId);
		if (!TextUtils.isEmpty(nickname)) {
			intent.putExtra("intent_key_str_nick_name", nickname);
			intent.putExtra("intent_key_str_iconurl", iconurl);
		}
		startActivity(intent);
	}
	
	/**
	 * The "user_praise" key is shared with saveLastPraiseMsgId, so the id saved after a successful
	 * fetch is the one sent as last_praise_id on the next request.
	 */
	private String getLastPraiseMsgId() {
		return MessageManager.getInstance().getLastMsgId("user_praise");
	}
	private void saveLastPraiseMsgId(String msg_id) {
		MessageManager.getInstance().saveLastMsgId("user_praise", msg_id);
	}
	
	
	/**
	 * Message 0 builds a new adapter over items, filled with the entity's data. Any other what
	 * value appends to the existing adapter, which must already exist.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PraiseMineEntity entity = (PraiseMineEntity) msg.obj;
			if (msg.what == 0) {
				if(items == null){
					items = new ArrayList<PraiseData>();
				}
				adapter = new PraiseAdapter(PraiseMineActivity.this,items, PraiseMineActivity.this);
				adapter.setDatas(entity.getData());
				listView.setAdapter(adapter);

			} else {
				adapter.addDatas(entity.getData());
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		};
	};
}
