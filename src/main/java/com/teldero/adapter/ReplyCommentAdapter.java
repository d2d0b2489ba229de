/*
 * Shows the replies under one of the user's comments as a chat-like list and posts new replies.
 * Each row uses the send or reply layout according to its message type, and shows a time label
 * only where the time changes from the row above. onSendMsg picks a news or forum sender from the
 * post type in the CommentMineData given at construction. The result comes back on newsHandler or
 * forumHandler, which turn it into a new row, append it and clear the input box set through
 * setEditText.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ComPosterData;
import com.teldero.bean.Comment;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.ReplyCommentData;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.CommentSender;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.message.activity.RePlyCommentActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentAdapter extends BaseListAdapter<ReplyCommentData> implements View.OnClickListener{
	/**
	 * Set only when the context is a RePlyCommentActivity; otherwise it stays null.
	 */
	private RePlyCommentActivity activity;
	/**
	 * Cleared after a successful send; assigned from outside through setEditText.
	 */
	private EditText editText;
	private Handler newsHandler;
	private Handler forumHandler;
	/**
	 * Post and comment this thread belongs to; onSendMsg does nothing when it is null.
	 */
	private CommentMineData commentData;

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public ReplyCommentAdapter(List<ReplyCommentData> list, Context context,CommentMineData commentData) {
		super(list, context);
		this.commentData=commentData;
		if(context instanceof RePlyCommentActivity){
			activity=(RePlyCommentActivity) context;
		}
		// Created without a Looper, so it is bound to the thread that constructs the adapter and
		// handleMessage runs there. It expects a Comment in msg.obj and treats the last element of
		// its replies as the newly posted reply; a null comment or an empty reply list shows a
		// failure toast and hides the keyboard.
		newsHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {		
				Comment comment=(Comment)msg.obj;
				if(comment==null||comment.getReplys()==null||comment.getReplys().size()==0){
					ToastUtils.makeText(R.drawable.handle_fail, "评论失败");
					PullToRefreshUtils.closeInputSoft(activity, editText);
					return ;
				}
				Comment comment2=(Comment)comment.getReplys().get(comment.getReplys().size()-1);
				// The new row is built locally from the reply's content, the current time and the
				// signed-in user's id; the nickname and avatar are added only when the user is
				// logged in.
				ReplyCommentData replyCommentData=new ReplyCommentData();
				replyCommentData.setComment(comment2.getContent());
				replyCommentData.setComment_createtime(TimeUtils.getStrTime_ymd_hms(System.currentTimeMillis()));
				replyCommentData.setFrom_uid(AppApplication.getApp().getUserId_2());
				if(AppApplication.getApp().isLogin()){
					replyCommentData.setFrom_username(AppApplication.getApp().getUserInfo().getNickname());
					replyCommentData.setFrom_user_avatar(AppApplication.getApp().getUserInfo().getUserImg());
				}
				addMsg(replyCommentData);
				if(editText!=null){
					editText.setText("");
				}
				notifyDataSetChanged();
			}
		};
		// Works like newsHandler, but here the Comment is itself the new reply, so only a null
		// object counts as failure.
		forumHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {		
				Comment comment=(Comment)msg.obj;
				if(comment==null){
					ToastUtils.makeText(R.drawable.handle_fail, "评论失败");
					PullToRefreshUtils.closeInputSoft(activity, editText);
					return ;
				}
				ReplyCommentData replyCommentData=new ReplyCommentData();
				replyCommentData.setComment(comment.getContent());
				replyCommentData.setComment_createtime(TimeUtils.getStrTime_ymd_hms(System.currentTimeMillis()));
				replyCommentData.setFrom_uid(AppApplication.getApp().getUserId_2());
				if(AppApplication.getApp().isLogin()){
					replyCommentData.setFrom_username(AppApplication.getApp().getUserInfo().getNickname());
					replyCommentData.setFrom_user_avatar(AppApplication.getApp().getUserInfo().getUserImg());
				}
				addMsg(replyCommentData);
				if(editText!=null){
					editText.setText("");
				}
				notifyDataSetChanged();
			}
		};
	}
	/**
	 * Appends to the backing list and redraws at once.
	 */
	public void addMsg(ReplyCommentData data){
		list.add(data);
		notifyDataSetChanged();
	}
	/**
	 * Id of the last row, or "0" when there are no rows.
	 */
	public String getLastId(){
		if(list==null||list.size()==0)
			return "0";
		return list.get(list.size()-1).getId();
	}

	/**
	 * The row's message type is also its view type; Android requires it to lie between 0 and
	 * getViewTypeCount() - 1, so 0 or 1.
	 */
	@Override
	public int getItemViewType(int position) {
		return this.list.get(position).getMsgType();
	}
	
	
	/**
	 * Row for a message the user sent: its avatar is the signed-in user's image rather than the
	 * row's own, and the row above decides whether the time label shows.
	 */
	private View getSendView(int position, View convertView, ViewGroup parent){
		// Position 0 has no row above it, so an empty ReplyCommentData is used for the comparison.
		ReplyCommentData pre=new ReplyCommentData();
		if(position!=0){
			 pre=list.get(position-1);
		}
		ReplyCommentHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.comment_mine_send_item, null);
			holder=new ReplyCommentHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ReplyCommentHolder) convertView.getTag();
		}
		final ReplyCommentData replyCommentData=this.list.get(position);
		holder.contentView.setText(replyCommentData.getComment1());
		// The refresh header shows only on the first row, and only while the hosting activity
		// reports isListFlush.
		if(position==0&&activity!=null&&activity.isListFlush())
			holder.flushLayout.setVisibility(View.VISIBLE);
		else
			holder.flushLayout.setVisibility(View.GONE);
		if(AppApplication.getApp().isLogin()){
			loadSmallImage(holder.avatarView,AppApplication.getApp().getUserInfo().getUserImg());
		}
		holder.avatarView.setOnClickListener(this);
		// The row data is stored on the avatar under tag_goods so that onClick can tell whose page
		// to open.
		holder.avatarView.setTag(R.id.tag_goods,replyCommentData); 
		// The label shows only when this row's formatted time differs from the row above: if three
		// rows format to X, X, Y, their labels show, hide, show, so consecutive messages share one
		// label.
		if (!TextUtils.isEmpty(replyCommentData.getComment_createtime())) {
			String date=TimeUtils.getSysTime(replyCommentData.getComment_createtime());
			String preDate=TimeUtils.getSysTime(pre.getComment_createtime());
			if(date!=null&&!date.equals(preDate)){
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(date);
			}else{
				holder.timeView.setVisibility(View.GONE);
			}
		}else {
			holder.timeView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Row for a reply from someone else: same rules as getSendView, but built from the reply
	 * layout and the sender's own avatar.
	 */
	private View getReplyView(int position, View convertView, ViewGroup parent){
		ReplyCommentData pre=new ReplyCommentData();
		if(position!=0){
			 pre=list.get(position-1);
		}
		ReplyCommentHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.comment_mine_reply_item, null);
			holder=new ReplyCommentHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ReplyCommentHolder) convertView.getTag();
		}
		final ReplyCommentData replyCommentData=this.list.get(position);
		holder.contentView.setText(replyCommentData.getComment1());
		if(position==0&&activity!=null&&activity.isListFlush())
			holder.flushLayout.setVisibility(View.VISIBLE);
		else
			holder.flushLayout.setVisibility(View.GONE);
		loadSmallImage(holder.avatarView,replyCommentData.getFrom_user_avatar());
		holder.avatarView.setOnClickListener(this);
		holder.avatarView.setTag(R.id.tag_goods,replyCommentData);
		if (!TextUtils.isEmpty(replyCommentData.getComment_createtime())) {
			String date=TimeUtils.getSysTime(replyCommentData.getComment_createtime());
			String preDate=TimeUtils.getSysTime(pre.getComment_createtime());
			if(date!=null&&!date.equals(preDate)){
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(date);
			}else{
				holder.timeView.setVisibility(View.GONE);
			}
		}else {
			holder.timeView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Both layouts are read through this holder, so each must contain all four ids.
	 */
	class ReplyCommentHolder{

		private CircleImageView avatarView;
		private TextView contentView;
		private TextView timeView;
		private RelativeLayout flushLayout;
		ReplyCommentHolder(View v){
			avatarView=(CircleImageView)v.findViewById(R.id.comment_mine_header);
			contentView=(TextView)v.findViewById(R.id.comment_mine_msg);
			timeView=(TextView) v.findViewById(R.id.sys_text_time);
			flushLayout=(RelativeLayout)v.findViewById(R.id.re_flush);
		}
	}
	/**
	 * Opens the tapped sender's home page, passing their id and the signed-in user's id, and
	 * starts it for a result with request code 301 through the hosting activity.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.comment_mine_header){	
			ReplyCommentData temCommentData=(ReplyCommentData) v.getTag(R.id.tag_goods);
			Intent intent = new Intent();
			intent.setClass(v.getContext(), OtherHomePageActivity.class);
			intent.putExtra("intent_key_str_user_id", temCommentData.getFrom_uid());
			intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
			activity.startActivityForResult(intent,301);
		}
	}
	int viewType;
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// Type 0 gets the send layout; any other value gets the reply layout.
		viewType=getItemViewType(position);
		if(viewType==0)
			return getSendView(position, convertView, parent);
		else
			return getReplyView(position, convertView, parent);
	}
	/**
	 * Post types 1 and 4 go to the news sender with argument 1, type 3 to the news sender with
	 * argument 5, and type 2 to the forum sender; any other type only shows a failure toast. The
	 * outcome arrives later on the matching handler.
	 */
	public void onSendMsg(String content) {
		if(commentData==null)
			return ;
		CommentSender commentSender=new CommentSender();
		if(1==commentData.getPost_data().getPost_type()||4==commentData.getPost_data().getPost_type()){
			commentSender.sendNewsComment((Activity)context, null, buildNewsEntity(), getComment(),content, newsHandler,1); 
		}else if(3==commentData.getPost_data().getPost_type()){
			commentSender.sendNewsComment((Activity)context, null, buildNewsEntity(), getComment(),content, newsHandler,5); 
		}else if(2==commentData.getPost_data().getPost_type()){
			commentSender.sendFourmComment((Activity)context, null, buildForumEntity(), getComment(),content, forumHandler);
		}else{
			ToastUtils.makeText(R.drawable.handle_fail, "评论失败");
		}
	}
	/**
	 * Describes the post for the news sender. The post id must be a decimal integer string, or
	 * parseInt throws NumberFormatException.
	 */
	private NewsEntity buildNewsEntity() {
		NewsEntity entity=new NewsEntity();
		ComPosterData comPosterData= commentData.getPost_data();
		entity.setId(Integer.parseInt(comPosterData.getPost_id()));
		entity.setTitle(comPosterData.getPost_title());
		if(comPosterData.getPost_image()!= null){
			List<String> list=new ArrayList<String>();
			list.add(comPosterData.getPost_image());
			entity.setPicList(list);
			
		}
		// The author is the commenter when comment data is present, otherwise the post's author.
		entity.setAuthor(commentData.getComment_data()!= null?commentData.getComment_data().getFrom_username():comPosterData.getPost_userinfo().getFrom_username());
		entity.setAuthorId(comPosterData.getPost_userinfo().getFrom_uid());
		return entity;
	}
	/**
	 * Builds the comment being replied to by walking the rows backwards and taking the comment id
	 * of the newest type-1 row; for types 0,1,0,1,0 that is index 3. If there are rows but none is
	 * type 1, the id stays empty; with no rows it falls back to the original comment's id.
	 */
	public Comment getComment() {
		Comment comment = new Comment();
		String id="";
		if(this.list!=null&&this.list.size()!=0){
			for(int i=this.list.size()-1;i>=0;i--){
				if(this.list.get(i).getMsgType()==1){
					id=this.list.get(i).getComment_id();
					break;
				}
			}
		}else{
			id=commentData.getComment_data().getComment_id();
		}
		comment.setUserId(commentData.getComment_data().getFrom_uid());
		comment.setCommentStringId(id);
		comment.setOriginal_id("-1");
		if(commentData.getComment_data()!= null){
			comment.setUserName(commentData.getComment_data().getFrom_username());
		}
		return comment;
	}
	/**
	 * Describes the post for the forum sender, passing the post id and category id through as
	 * strings, without parsing.
	 */
	private ForumEntityFather buildForumEntity() {

		ForumEntityFather entity=new ForumEntityFather();
		entity.setTid(commentData.getPost_data().getPost_id());
		entity.setFid(commentData.getPost_data().getCate_id());
		entity.setTitle(commentData.getPost_data().getPost_title());
		if(commentData.getPost_data().getPost_image()!= null){
			List<String> list=new ArrayList<String>();
			list.add(commentData.getPost_data().getPost_image());
			entity.setPicList(list);		
		}
		entity.setAuthor(commentData.getComment_data()!= null?commentData.getComment_data().getFrom_username():commentData.getPost_data().getPost_userinfo().getFrom_username());
		return entity;
	
	}
	/**
	 * Matches the two layouts chosen in creatView.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
