/*
 * A frame layout that shows one type of saved item as a paged pull-to-refresh list, with a loading
 * view and a no-data layout around it. Pulling down resets pageIndex to 1 and pulling up
 * increments it; both ask SaveDateManager to fetch that type and page through the handler, and the
 * resulting page is expected to come back through addData, which replaces the list on page 1 and
 * appends on later pages. An edit flag decides whether every row's delete mark is set whenever
 * data arrives. Tapping a row converts the saved bean into the model for its type and opens the
 * matching detail screen.
 */
package com.teldero.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldero.adapter.SaveListAdapter;
import com.teldero.app.R;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.news.activity.ImagesDetail_h5;
import com.teldero.view.user.save.SaveDateManager;

import java.util.ArrayList;
import java.util.List;

public class SaveListView extends FrameLayout implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2{

	public PullToRefreshListView pullListView;
	
	public TextView firstTextView,secondTextView;
	private SaveListAdapter adapter;
	/**
	 * The same list object is handed to the adapter at init and is only cleared or added to here,
	 * never replaced.
	 */
	private List<GDSaveBean> dataList = new ArrayList<GDSaveBean>();
	public RelativeLayout noDataLayout;
	public LoadView loadView;
	/**
	 * Read by addData to choose between replacing and appending, so it must already hold the page
	 * of the response being delivered.
	 */
	public int pageIndex=1;
	private Activity activity;
	/**
	 * In onItemClick 1 opens news, 2 opens a circle post and 3 opens images; other values open
	 * nothing. It is also passed to the adapter and the data request.
	 */
	private int type;
	private Handler handler;
	private SaveDateManager saveDateManager;
	
	public SaveListView(Activity activity,int type,Handler handler,SaveDateManager saveDateManager) {
		super(activity);
		this.activity=activity;
		this.type=type;
		this.handler=handler;
		this.saveDateManager=saveDateManager;
		initViews();
	}
	/**
	 * These constructors leave type at 0 and handler and saveDateManager unset.
	 */
	public SaveListView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		this.activity=activity;
		initViews();
	}
	public SaveListView(Activity activity, AttributeSet attrs, int defStyle) {
		super(activity, attrs, defStyle);
		this.activity=activity;
		initViews();
	}
	
	/**
	 * Read only in addData; changing it does not update rows already shown until flushDelete is
	 * called.
	 */
	private boolean editStatus;
	public boolean isEditStatus() {
		return editStatus;
	}
	public void setEditStatus(boolean editStatus) {
		this.editStatus = editStatus;
	}
	private void initViews() {
		LayoutInflater mInflater = LayoutInflater.from(activity);
		View view=mInflater.inflate(R.layout.save_list_view, this);
		pullListView=(PullToRefreshListView)view.findViewById(R.id.listView);
		firstTextView=(TextView)findViewById(R.id.textView1);
		secondTextView=(TextView)findViewById(R.id.textView2);
		noDataLayout=(RelativeLayout)findViewById(R.id.re_nodata);
		loadView=(LoadView)findViewById(R.id.loadView);
		// The loading page is shown at once, and nothing in this class hides it.
		loadView.showLoadPage();
		PullToRefreshUtils.initPullToRefreshListView(activity, pullListView);
		pullListView.setOnRefreshListener(this);
		ListView lv = pullListView.getRefreshableView();
		// The footer is added before setAdapter, which older Android list views require.
		View footerView= activity.getLayoutInflater().inflate(R.layout.driver_layout, null);
		lv.addFooterView(footerView);
		adapter=new SaveListAdapter(dataList, activity, type);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
	}
	
	public void addData(List<GDSaveBean> list){
		// A null or empty page clears the list only on page 1; on a later page the rows already
		// shown are left as they are.
		if(list == null || list.size() == 0){
			if(pageIndex == 1){
				dataList.clear();
				adapter.notifyDataSetChanged();
			}
			return;
		}
		if(pageIndex==1){
			dataList.clear();
		}
		// A page is skipped only when every item is already present by equals; a page with partial
		// overlap is appended whole, duplicates included.
		if(!dataList.containsAll(list)){
			dataList.addAll(list);
		}
		DisplayUtils.removeDuplicate(list);
		// flushDelete is what notifies the adapter after new rows are added, applying the edit
		// flag to every row, earlier pages included.
		if(editStatus){
			flushDelete(true);
		}else{
			flushDelete(false);
		}
	}
	
	public void flushDelete(boolean isdelete){
		// An empty list returns without notifying the adapter, which is why addData notifies it
		// itself in the empty case.
		if(dataList==null||dataList.size()==0){
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).setDelete(isdelete);
		}
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one above the data index, so position 3 reads dataList index 2;
		// with 5 items the footer sits at position 6, and 6 - 1 = 5 is not below the size, so the
		// tap is ignored.
		if (dataList == null || dataList.size()<=(position-1)) {
			return;
		}
		GDSaveBean savaBean = dataList.get(position-1);
		if (savaBean == null ) {
			return;
		}
		Intent intent = null;
		// Type 1 navigates directly, type 2 builds an intent started below, and type 3 depends on
		// the image type.
		switch (type) {
		case 1:
			NavigationUtils.jumpToNewsDetailActivity(activity, convertToNewsEntity(savaBean));
			break;
		case 2:
			intent = new Intent(activity, CircleDetailActivity.class);
			intent.putExtra("news", convertToForumEntity(savaBean));
			intent.putExtra("isShowHeadCircle", true);
			
			break;
		case 3:
			ImgList imgList = convertToImgList(savaBean);
			// Image type "0" opens the image detail screen for result code 99 and returns; any
			// other value opens the H5 image page.
			if(imgList.getImageType().equals("0")){
				NavigationUtils.jumpImageDetailForResult(activity,imgList,99);
				return; 
			}else{
				intent = new Intent(activity, ImagesDetail_h5.class);  
				intent.putExtra("imgList", imgList);//传递图片数据
			}
			break;

		default:
			break;
		}
		if (intent != null) {
			// Uses the same request code 99 as the image-detail path.
			activity.startActivityForResult(intent, 99);
			activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}

	}

	private ForumEntityFather convertToForumEntity(GDSaveBean bean) {
		ForumEntityFather entity = new ForumEntityFather();
		entity.setAuthor(bean.getAuthor());
		entity.setTimeAgo(bean.getTimeAgo());
		entity.setReplies(bean.getReplies());
		entity.setFid(bean.getFid());
		LogUtils.e("savebean===========id:",bean.getId()!=null?bean.getId():bean.getTid());
		// The id is preferred and tid is used only when id is null.
		entity.setTid(bean.getId()!=null?bean.getId():bean.getTid());
		entity.newsAbstract = bean.getNewsAbstract();
		entity.setTitle(bean.getTitle());
		return entity;
	}

	private ImgList convertToImgList(GDSaveBean bean) {
		ImgList entity = new ImgList();
		entity.setCommentNum(bean.getCommentNum());
		entity.setId(bean.getId());
		entity.setImgSum(bean.getImgSum());
		List<String> images = new ArrayList<String>();
		// Null or empty URLs are skipped and order is kept, so a bean with only the first and
		// third URLs gives a two-item list.
		if(bean.getImgurl1()!=null && !"".equals(bean.getImgurl1())){
			images.add(bean.getImgurl1());
		}
		if(bean.getImgurl2()!=null && !"".equals(bean.getImgurl2())){
			images.add(bean.getImgurl2());
		}
		if(bean.getImgurl3()!=null && !"".equals(bean.getImgurl3())){
			images.add(bean.getImgurl3());
		}
		entity.setImgurls(images);
		entity.setTitle(bean.getTitle());
		// Blank or literal "null" types leave the entity's type unset; any other value must parse
		// as an integer.
		if (bean.getType() != null 
				&& !TextUtils.isEmpty(bean.getType())
				&& !"null".equals(bean.getType())) {
			entity.setType(Integer.parseInt(bean.getType()));
		}
		entity.setImageType(bean.getImageType());
		return entity;
	}

	private NewsEntity convertToNewsEntity(GDSaveBean bean) {
		NewsEntity entity = new NewsEntity();
		entity.setCommentNum(bean.getCommentNum());
		// A null or empty id leaves the entity's id at its default.
		if (bean.getId() != null 
				&& !TextUtils.isEmpty(bean.getId())) {
			entity.setId(Integer.parseInt(bean.getId()));
		}
		
		entity.setNewsAbstract(bean.getNewsAbstract());
		entity.setPicList(bean.getPicList());
		entity.setTimeAgo(bean.getTimeAgo());
		entity.setTitle(bean.getTitle());
		// Fields are copied into the entity's own otherData object, which needs both that object
		// and the bean's otherData to be present.
		NewsEntity.OtherDataBean otherData = entity.getOtherData();
		otherData.setUrl(bean.getOtherData().getUrl());
		otherData.setJianDanGold(bean.getOtherData().getJianDanGold());
		otherData.setJianDanMsg(bean.getOtherData().getJianDanMsg());
		otherData.setSubTitle(bean.getOtherData().getSubTitle());
		otherData.setViewNum(bean.getOtherData().getViewNum());
		entity.setNewsShowType(bean.getNewsShowType());
		entity.setNewsAttribute(bean.getNewsAttribute());
		entity.setTagImgs(bean.getTagImgs());
		return entity;
	}

	public boolean isHasData(){
		// Counts adapter rows, not dataList directly.
		if(adapter.getCount()==0){
			return false;
		}else{
			return true;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase base) {
		// Reset before the request, so the response replaces the list in addData.
		pageIndex=1;
		saveDateManager.postCollectionData(type, pageIndex, handler);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase base) {
		// Incremented before the request, so addData appends the response; an empty later page
		// leaves the index advanced.
		pageIndex++;
		saveDateManager.postCollectionData(type, pageIndex, handler);
	}

	
}
