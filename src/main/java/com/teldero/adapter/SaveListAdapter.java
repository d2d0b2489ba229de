/*
 * Turns a list of GDSaveBean rows into list-item views for saved content, in one of three modes
 * chosen by the listType passed to the constructor. getItemViewType maps each row to one of nine
 * layout codes. creatView then either inflates and tags a view holder for that code or reuses the
 * holder tagged on a recycled view, and fills it from the row. Each row whose bean reports
 * isDelete gets a delete button. Its click posts a removal through SaveDateManager; on success the
 * matching GreenDao record is deleted, the row is dropped from the shared list and the list is
 * redrawn.
 */
package com.teldero.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.CornerImageView;
import com.teldero.customview.ListClickButton;
import com.teldero.customview.MyBiaoQinTextView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SaveListAdapter extends BaseListAdapter<GDSaveBean> {
	
	/**
	 * View-type codes returned by getItemViewType; they run from 1 to 9, so all must stay below
	 * the 10 returned by getViewTypeCount, which the ListView adapter contract requires.
	 */
	private final static int TYPE_NO_IMG_ITEM=7;
	private final static int TYPE_AUTO_SIZE_ITME=1;
	private final static int TYPE_AUTO_SIZE_LEFT_ITEM=2;
	private final static int TYPE_AUTO_SIZE_RIGHT_ITEM=3;
	private final static int TYPE_NORMAL_ITEM=4;
	private final static int TYPE_THREE_ITEM=5;
	private final static int TYPE_SINGLE_BIG_IMG_ITEM=6;
	private final static int TYPE_FORUM_ITEM=8;
	private final static int TYPE_NORMAL_VIDEO_ITEM=9;
	
	/**
	 * Selects the row mapping in getItemViewType (1, 2 or 3) and is sent as the operation type
	 * when a delete is posted.
	 */
	private int listType;
	/**
	 * One instance per adapter, built from the constructor's context and shared by every delete
	 * click.
	 */
	private SaveDateManager saveDateManager;

	public SaveListAdapter(List<GDSaveBean> data, Context context,int type) {
		super(data, context);
		saveDateManager=new SaveDateManager(context);
		listType=type;
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		SingleBigImageViewHolder singleBigImageHolder = null;
		NoImageViewHolder noImageHolder = null;
		BigImagesViewHolder bigIvHolder = null;
		LeftImagesViewHolder leftLiHolder = null;
		RightImagesViewHolder rightLiHolder = null;
		NormalViewHolder newsHolder = null;
		ThreeImageViewHolder threeImgHolder = null;
		ForumViewHolder forumHolder = null;
		NormalVideoViewHolder normalVideoHolder=null;
		// The type is computed before the null check so both branches agree; a recycled
		// convertView handed back by the list always came from a row of this same type, which
		// makes the holder casts below valid.
		int type = getItemViewType(position);
		// We need to create a new view.
		if (convertView == null) {
			switch (type) {
			case TYPE_NO_IMG_ITEM:
				convertView = inflater.inflate(R.layout.save_list_item_noimg, parent, false);
				noImageHolder = new NoImageViewHolder();
				ViewUtils.inject(noImageHolder, convertView);
				convertView.setTag(noImageHolder);
				break;
			case TYPE_AUTO_SIZE_ITME:
				convertView = inflater.inflate(R.layout.save_list_item_images_big, parent, false);
				bigIvHolder = new BigImagesViewHolder();
				ViewUtils.inject(bigIvHolder, convertView);
				// Size changes are applied only when a view is first inflated; recycled views keep
				// the height already set, so binding never has to resize.
				ScreenUtils.changeH(bigIvHolder.image, 350);
				convertView.setTag(bigIvHolder);
				break;
			case TYPE_AUTO_SIZE_LEFT_ITEM:
				convertView = inflater.inflate(R.layout.save_list_item_images_left, parent, false);
				leftLiHolder = new LeftImagesViewHolder();
				ViewUtils.inject(leftLiHolder, convertView);
				ScreenUtils.changeH(leftLiHolder.imageContainer, 320);
				ScreenUtils.changeH(leftLiHolder.smallBottomImage, 160);
				ScreenUtils.changeH(leftLiHolder.smallTopImage, 160);
				convertView.setTag(leftLiHolder);
				break;
			case TYPE_AUTO_SIZE_RIGHT_ITEM:
				convertView = inflater.inflate(R.layout.save_list_item_images_right, parent, false);
				rightLiHolder = new RightImagesViewHolder();
				ViewUtils.inject(rightLiHolder, convertView);
				ScreenUtils.changeH(rightLiHolder.imageContainer, 320);
				ScreenUtils.changeH(rightLiHolder.smallBottomImage, 160);
				ScreenUtils.changeH(rightLiHolder.smallTopImage, 160);
				convertView.setTag(rightLiHolder);
				break;
			case TYPE_NORMAL_VIDEO_ITEM:
				// Video rows reuse the normal layout but size the thumbnail and its overlay at 429
				// by 270 instead of 324 by 232.
				convertView = inflater.inflate(R.layout.save_list_item_normal, parent, false);
				normalVideoHolder = new NormalVideoViewHolder();
				ViewUtils.inject(normalVideoHolder, convertView);
				ScreenUtils.changeViewAuto1080(normalVideoHolder.rightImage, 429, 270);
				ScreenUtils.changeViewAuto1080(normalVideoHolder.videoIcon, 429, 270);
				convertView.setTag(normalVideoHolder);
				break;
			case TYPE_NORMAL_ITEM:
				convertView = inflater.inflate(R.layout.save_list_item_normal, parent, false);
				newsHolder = new NormalViewHolder();
				ViewUtils.inject(newsHolder, convertView);
				ScreenUtils.changeViewAuto1080(newsHolder.rightImage, 324, 232);
				ScreenUtils.changeViewAuto1080(newsHolder.videoIcon, 324, 232);
				convertView.setTag(newsHolder);
				break;
			case TYPE_THREE_ITEM:
				convertView = inflater.inflate(R.layout.save_list_item_three, parent, false);
				threeImgHolder = new ThreeImageViewHolder();
				ViewUtils.inject(threeImgHolder, convertView);
				ScreenUtils.changeViewAuto1080(threeImgHolder.image0, 324, 232);
				ScreenUtils.changeViewAuto1080(threeImgHolder.image1, 324, 232);
				ScreenUtils.changeViewAuto1080(threeImgHolder.image2, 324, 232);
				convertView.setTag(threeImgHolder);
				break;
			case TYPE_FORUM_ITEM:
				convertView = inflater.inflate(R.layout.save_list_item_forum, parent, false);
				forumHolder = new ForumViewHolder();
				ViewUtils.inject(forumHolder, convertView);
				convertView.setTag(forumHolder);
				break;
			case TYPE_SINGLE_BIG_IMG_ITEM:
				convertView = inflater.inflate(R.layout.save_list_item_bigimg, parent, false);
				singleBigImageHolder=new SingleBigImageViewHolder();
				// This holder is filled by findViewById in findSingleBigImageViews rather than by
				// ViewUtils injection, so its fields carry no ViewInject annotations.
				findSingleBigImageViews(convertView, singleBigImageHolder);
				convertView.setTag(singleBigImageHolder);
				break;
			// An unknown type inflates nothing, but getItemViewType only ever returns the nine
			// codes above.
			default:
				break;
			}

		} else {
			switch (type) {
			case TYPE_NO_IMG_ITEM:
				noImageHolder = (NoImageViewHolder) convertView.getTag();
				break;
			case TYPE_AUTO_SIZE_ITME:
				bigIvHolder = (BigImagesViewHolder) convertView.getTag();
				break;
			case TYPE_AUTO_SIZE_LEFT_ITEM:
				leftLiHolder = (LeftImagesViewHolder) convertView.getTag();
				break;
			case TYPE_AUTO_SIZE_RIGHT_ITEM:
				rightLiHolder = (RightImagesViewHolder) convertView.getTag();
				break;
			case TYPE_NORMAL_ITEM:
				newsHolder = (NormalViewHolder) convertView.getTag();
				break;
			case TYPE_THREE_ITEM:
				threeImgHolder = (ThreeImageViewHolder) convertView.getTag();
				break;
			case TYPE_FORUM_ITEM:
				forumHolder = (ForumViewHolder) convertView.getTag();
				break;
			case TYPE_SINGLE_BIG_IMG_ITEM:
				singleBigImageHolder = (SingleBigImageViewHolder) convertView.getTag();
				break;
			case TYPE_NORMAL_VIDEO_ITEM:
				normalVideoHolder=(NormalVideoViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
		}
		// Binding runs for both new and reused views, so every visible field must be set or
		// cleared here, or a recycled row would keep the previous row's content.
		GDSaveBean bean = list.get(position);
		switch (type) {
		case TYPE_NO_IMG_ITEM:
			bindCommonItemInfo(noImageHolder.titleText, noImageHolder.sourceText, noImageHolder.commentCountText, noImageHolder.publishTimeText, noImageHolder.markIcon, bean);
			bindDeleteButton(position, noImageHolder.deleteButton);
			break;
		case TYPE_AUTO_SIZE_ITME:
			// imgurl1 is requested first; when imgurls is also non-empty its first entry is
			// requested last on the same ImageView.
			if(bean!=null&&bean.getImgurl1()!=null&&!TextUtils.isEmpty(bean.getImgurl1())){
				loadBigImage(bigIvHolder.image, bean.getImgurl1());
			}
			if(bean!=null&&bean.getImgurls()!=null&&bean.getImgurls().size()>0){
				loadBigImage(bigIvHolder.image, bean.getImgurls().get(0));
			}
			bigIvHolder.titleText.setText(list.get(position).getTitle());
			bigIvHolder.commentNumText.setText(list.get(position).getCommentNum());
			// An imageType of "0" hides the type icon with INVISIBLE, which keeps its space in the
			// layout.
			if(list.get(position).getImageType().equals("0"))
				bigIvHolder.typeIcon.setVisibility(View.INVISIBLE);
			else
				bigIvHolder.typeIcon.setVisibility(View.VISIBLE);
			bindDeleteButton(position, bigIvHolder.deleteButton);
			break;
		case TYPE_AUTO_SIZE_LEFT_ITEM:
			if(bean!=null&&bean.getImgurl1()!=null&&!TextUtils.isEmpty(bean.getImgurl1())){
				loadBigImage(leftLiHolder.bigLeftImage, bean.getImgurl1());
			}
			if(bean!=null&&bean.getImgurl2()!=null&&!TextUtils.isEmpty(bean.getImgurl2())){
				loadBigImage(leftLiHolder.smallTopImage, bean.getImgurl2());
			}
			if(bean!=null&&bean.getImgurl3()!=null&&!TextUtils.isEmpty(bean.getImgurl3())){
				// The three single URLs fill big, top and bottom in that order; a list of at least
				// three imgurls then requests all three slots again from entries 0, 1 and 2.
				loadBigImage(leftLiHolder.smallBottomImage, list.get(position).getImgurl3());
			}
			if(bean!=null&&bean.getImgurls()!=null&&bean.getImgurls().size()>=3){
				loadBigImage(leftLiHolder.bigLeftImage, bean.getImgurls().get(0));
				loadBigImage(leftLiHolder.smallTopImage, bean.getImgurls().get(1));
				loadBigImage(leftLiHolder.smallBottomImage, bean.getImgurls().get(2));
			}
			leftLiHolder.titleText.setText(list.get(position).getTitle());
			leftLiHolder.commentNumText.setText(list.get(position).getCommentNum());
			// Multi-image rows always hide the type icon, whatever imageType holds.
			leftLiHolder.typeIcon.setVisibility(View.INVISIBLE);
			bindDeleteButton(position, leftLiHolder.deleteButton);
			break;
		case TYPE_AUTO_SIZE_RIGHT_ITEM:
			if(bean!=null&&bean.getImgurl1()!=null&&!TextUtils.isEmpty(bean.getImgurl1())){
				loadBigImage(rightLiHolder.bigRightImage, bean.getImgurl1());
			}
			if(bean!=null&&bean.getImgurl2()!=null&&!TextUtils.isEmpty(bean.getImgurl2())){
				loadBigImage(rightLiHolder.smallTopImage, bean.getImgurl2());
			}
			if(bean!=null&&bean.getImgurl3()!=null&&!TextUtils.isEmpty(bean.getImgurl3())){
				loadBigImage(rightLiHolder.smallBottomImage, list.get(position).getImgurl3());
			}
			if(bean!=null&&bean.getImgurls()!=null&&bean.getImgurls().size()>=3){
				loadBigImage(rightLiHolder.bigRightImage, bean.getImgurls().get(0));
				loadBigImage(rightLiHolder.smallTopImage, bean.getImgurls().get(1));
				loadBigImage(rightLiHolder.smallBottomImage, bean.getImgurls().get(2));
			}
			rightLiHolder.titleText.setText(list.get(position).getTitle());
			rightLiHolder.commentNumText.setText(list.get(position).getCommentNum());
			rightLiHolder.typeIcon.setVisibility(View.INVISIBLE);
			bindDeleteButton(position, rightLiHolder.deleteButton);
			break;
		case TYPE_NORMAL_ITEM:
			// Normal and video rows load the first picture only when getPicList is non-null and
			// non-empty, like the three-image case.
			if(bean.getPicList()!=null&&bean.getPicList().size()>0)
				loadNormalImage(newsHolder.rightImage, bean.getPicList().get(0));
			// The icon shows only for the exact attribute "is_video"; a null attribute falls to
			// GONE.
			if("is_video".equals(list.get(position).getNewsAttribute())){
				newsHolder.videoIcon.setVisibility(View.VISIBLE);
			}
			else
				newsHolder.videoIcon.setVisibility(View.GONE);
			bindCommonItemInfo(newsHolder.titleText, newsHolder.sourceText, newsHolder.commentCountText, newsHolder.publishTimeText, newsHolder.markIcon, bean);
			bindDeleteButton(position, newsHolder.deleteButton);
			break;
		case TYPE_NORMAL_VIDEO_ITEM:
			if(bean.getPicList()!=null&&bean.getPicList().size()>0)
				loadNormalImage(normalVideoHolder.rightImage, bean.getPicList().get(0));
			// The video row always hides the overlay icon and binds views and collect time instead
			// of comments and publish time.
			normalVideoHolder.videoIcon.setVisibility(View.GONE);
			bindViewedItemInfo(normalVideoHolder.titleText, normalVideoHolder.sourceText, normalVideoHolder.commentCountText, normalVideoHolder.publishTimeText, normalVideoHolder.markIcon, bean);
			bindDeleteButton(position, normalVideoHolder.deleteButton);
			break;
		case TYPE_THREE_ITEM:
			// Each of the three slots loads only when the pic list is long enough; with two
			// pictures, image2 is left untouched.
			if(bean.getPicList()!=null&&bean.getPicList().size()>0)
				loadNormalImage(threeImgHolder.image0, bean.getPicList().get(0));
			if(bean.getPicList()!=null&&bean.getPicList().size()>1)
				loadNormalImage(threeImgHolder.image1, bean.getPicList().get(1));
			if(bean.getPicList()!=null&&bean.getPicList().size()>2)
				loadNormalImage(threeImgHolder.image2, bean.getPicList().get(2));
			bindCommonItemInfo(threeImgHolder.titleText, threeImgHolder.sourceText, threeImgHolder.commentCountText, threeImgHolder.publishTimeText, threeImgHolder.markIcon, bean);
			bindDeleteButton(position, threeImgHolder.deleteButton);
			break;
		case TYPE_SINGLE_BIG_IMG_ITEM:
			loadBigImage(singleBigImageHolder.largeImage, list.get(position).getPicOne());
			// The abstract line is always hidden in saved lists.
			singleBigImageHolder.abstractText.setVisibility(View.GONE);
			bindCommonItemInfo(singleBigImageHolder.titleText, singleBigImageHolder.sourceText, singleBigImageHolder.commentCountText, singleBigImageHolder.publishTimeText, singleBigImageHolder.markIcon, bean);
			bindDeleteButton(position, singleBigImageHolder.deleteButton);
			// An empty or "0" album count hides the counter; an albumSum of "8" shows "8图".
			if(TextUtils.isEmpty(list.get(position).getAlbumSum())||"0".equals(list.get(position).getAlbumSum())){
				singleBigImageHolder.imageNumText.setVisibility(View.GONE);
			}else{
				singleBigImageHolder.imageNumText.setVisibility(View.VISIBLE);
				singleBigImageHolder.imageNumText.setText(list.get(position).getAlbumSum()+"图");
			}
			break;
		case TYPE_FORUM_ITEM:
			// setPicText is used for forum titles rather than setText.
			forumHolder.titleText.setPicText(bean.getTitle());
			forumHolder.writerText.setText(bean.getAuthor());
			int i = 0;
			try {
				// author_rank is preferred over level. For example, a null rank and a level of
				// "12" give 12 and show the rank icon, while a null or non-numeric value leaves i
				// at 0 and hides it.
				i = Integer.parseInt(bean.getAuthor_rank()!=null?bean.getAuthor_rank():bean.getLevel());
			} catch (Exception e) {
			}
			// The time line shows when the item was collected, prefixed with "收藏于", not when it
			// was posted.
			forumHolder.timeText.setText("收藏于"+bean.getCollectTime());
			if (i != 0) {
				MilitaryRankManager.displayRankIcon(context, forumHolder.rankIcon, i);
				forumHolder.rankIcon.setVisibility(View.VISIBLE);
			} else {
				forumHolder.rankIcon.setVisibility(View.GONE);
			}
			// A non-empty forum_class gets the "发表于" prefix; otherwise the circle name is shown
			// bare, and when both are missing classText keeps whatever it already held.
			if (bean.getForum_class() != null && !bean.getForum_class().equals("")) {
				forumHolder.classText.setText("发表于" + bean.getForum_class());
			} else {
				if(bean.getCircleName()!=null){
					forumHolder.classText.setText(bean.getCircleName());
				}
			}

			// author_icon is preferred over authorHead, and the image is displayed with circular
			// display options.
			ImageLoader.getInstance().displayImage(bean.getAuthor_icon()!=null?bean.getAuthor_icon():bean.getAuthorHead(), forumHolder.userIcon, DisplayOptions.getCirCleOptions());
			bindDeleteButton(position, forumHolder.deleteButton);

			break;

		default:
			break;
		}
		return convertView;

	}
	/**列表删除按钮点击事件*/
	private View.OnClickListener deleteClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position comes from the tag set in bindDeleteButton, which is only set on
			// buttons that are made visible and given this listener.
			final ListClickButton button=(ListClickButton) v;
			final int position=(Integer) button.getTag();
			final int savedType=listType;
			if(list==null||list.size()==0)
				return;
			final GDSaveBean bean=list.get(position);
			if(bean==null)
				return;
			
			
			int type = savedType;
			// Items whose extend_type is "is_new_pay" are posted and looked up with type 4 instead
			// of the list's own type.
			if("is_new_pay".equals(bean.getExtend_type())){
				type=4;
			}
			// Copied into a final local so the nested callbacks can use the same type for the
			// local lookup that was sent to the server.
			final int operationType = type;
			
			// The server call identifies the item by id, or by tid when id is null, together with
			// its fid; true is passed as the first argument.
			saveDateManager.postOperation(true, type+"", new String[]{bean.getId()!=null?bean.getId():bean.getTid()}, bean.getFid(), new SaveCallback() {
				
				@Override
				public void onFailed() {
					ToastUtils.makeText(R.drawable.handle_fail,AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
				}
				
				@Override
				public void deleteSucess() {
					// The local lookup uses the same type and picks tid when id is empty, then
					// deletes only the first match by its gd_id primary key.
					GreenDaoManager.getInstance().findSaveBeanById(operationType, 
							TextUtils.isEmpty(bean.getId())?bean.getTid():bean.getId(),
									new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
										
										@Override
										public void onSuccess(List<GDSaveBean> data) {
											if(data!=null&&data.size()>0){
												GDSaveBeanDao gdSaveBeanDao=GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
												try {
													// A failing local delete is printed and ignored, so
													// the row is still removed from the list below.
													gdSaveBeanDao.deleteByKey(data.get(0).getGd_id());
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											// The captured position is checked against the current
											// size, but the row is removed by object via
											// remove(bean), so an earlier removal that shifted
											// indexes still removes the right bean.
											if(position<list.size()){
												list.remove(bean);
												notifyDataSetChanged();
											}
										}
									});
				}
				
				// Left empty because this adapter only posts removals.
				@Override
				public void addSucess() {
					
				}
			});
			
		}
	};
	/**给列表上的删除按钮绑定数据*/
	private void bindDeleteButton(int position,ListClickButton deleteButton){
		// The visibility is set in both branches because recycled rows may carry a button shown
		// for an earlier row.
		if(!list.get(position).isDelete()){
			deleteButton.setVisibility(View.GONE);
		}else{
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setTag(position);
			deleteButton.setOnClickListener(deleteClickListener);
		}
	}
	@Override
	public int getViewTypeCount() {
		// Ten slots cover codes 0 to 9; code 0 is never returned.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		// TYPE_NORMAL_ITEM is the fallback for any listType other than 1, 2 or 3.
		int type = TYPE_NORMAL_ITEM;
		// listType 1:新闻 2:论坛 3:图片
		if (listType == 1) {
			// For example, a newsShowType of 1 or 5 gives TYPE_NORMAL_ITEM, 12 gives the video
			// row, and 7 falls to the default no-image row.
			int displayViewType = list.get(position).getNewsShowType();
			switch (displayViewType) {
			case 0:
				// Returns directly, with the same result as the default branch.
				return TYPE_NO_IMG_ITEM;
			case 1:
				type = TYPE_NORMAL_ITEM;
				break;
			case 2:
				type = TYPE_SINGLE_BIG_IMG_ITEM;
				break;
			case 3:
				type = TYPE_THREE_ITEM;
				break;
			case 5:
				type = TYPE_NORMAL_ITEM;
				break;
			case 12:
				type=TYPE_NORMAL_VIDEO_ITEM;
				break;
			default:
				type = TYPE_NO_IMG_ITEM;
				break;
			}
		} else if (listType == 3) {
			// Every count maps to TYPE_AUTO_SIZE_ITME, so the left and right multi-image layouts
			// are never chosen here; a null or non-numeric getImgSum leaves count at 0.
			int count=0;
			try {
				count=Integer.parseInt(list.get(position).getImgSum());
			} catch (NumberFormatException e) {
			}
			if(count==1)
				type=TYPE_AUTO_SIZE_ITME;
			else if(count==2)
				type=TYPE_AUTO_SIZE_ITME;
			else if(count==3)
				type=TYPE_AUTO_SIZE_ITME;
			else
				type= TYPE_AUTO_SIZE_ITME;
		}else if(listType == 2){
			// Every forum-mode row uses the forum layout regardless of its content.
			type= TYPE_FORUM_ITEM;
		}
		return type;
	}

	/**给公共部分(标题，来源，评论，时间，ab标)赋值*/
	private void bindCommonItemInfo(TextView titleText,TextView sourceText,TextView commentCountText,TextView publishTimeText,ImageView markIcon,GDSaveBean gdSaveBean){
		titleText.setText(gdSaveBean.getTitle());
		String source = gdSaveBean.getSource();
		// The literal string "null" is treated like a missing source and shows as empty text.
		if (source != null && !"null".equals(source)) {
			sourceText.setText(gdSaveBean.getSource());
		} else {
			sourceText.setText("");
		}
		// A comment count of 12 shows as "12 评论"; a null count shows "null 评论".
		commentCountText.setText(gdSaveBean.getCommentNum()+" 评论");
		//不显示发布时间
		publishTimeText.setText("");
		// When mark is null the icon's visibility is not touched, so a reused view keeps the state
		// of the previous row bound to it.
		if(gdSaveBean.getMark()!=null){
			// StringUtils.toInt is used here and in bindViewedItemInfo.
			int altResId = getAltMarkResID(StringUtils.toInt(gdSaveBean.getMark()), gdSaveBean.getCollectStatus());
			if (altResId != -1) {
				markIcon.setVisibility(View.VISIBLE);
				markIcon.setImageResource(altResId);
			} else {
				markIcon.setVisibility(View.GONE);
			}
		}
	}
	/**给公共部分(标题，来源，观看数，收藏时间，ab标)赋值*/
	private void bindViewedItemInfo(TextView titleText,TextView sourceText,TextView viewNumText,TextView collectTimeText,ImageView markIcon,GDSaveBean gdSaveBean){
		titleText.setText(gdSaveBean.getTitle());
		String source = gdSaveBean.getSource();
		if (source != null && !"null".equals(source)) {
			sourceText.setText(gdSaveBean.getSource());
		} else {
			sourceText.setText("");
		}
		// Video rows put the view count in the comment-count slot and the collect time in the
		// publish-time slot.
		viewNumText.setText(gdSaveBean.getViewNum());
		collectTimeText.setText("收藏于"+gdSaveBean.getCollectTime());
		Drawable drawable= getContext().getResources().getDrawable(R.drawable.infor_equip_look);
		// Explicit bounds are required by setCompoundDrawables; the eye drawable keeps its minimum
		// width and is forced to 10dp high.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), ScreenUtils.Dp2Px(context, 10));
		viewNumText.setCompoundDrawables(drawable,null,null,null);
		viewNumText.setCompoundDrawablePadding(5);
		if(gdSaveBean.getMark()!=null){
			int altResId = getAltMarkResID(StringUtils.toInt(gdSaveBean.getMark()), gdSaveBean.getCollectStatus());
			if (altResId != -1) {
				markIcon.setVisibility(View.VISIBLE);
				markIcon.setImageResource(altResId);
			} else {
				markIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns -1 for mark 0 or any unknown value, meaning hide the icon; a collected item always
	 * shows the favor icon regardless of markValue. AppConstants.dayTheme selects the first
	 * drawable set, otherwise the _night set.
	 */
	public int getAltMarkResID(int markValue, boolean favorStatus) {
		// For example, markValue 2 with favorStatus false gives ic_mark_hot by day and
		// ic_mark_hot_night by night, while favorStatus true gives the favor icon in either theme.
		if (AppConstants.dayTheme) {
			if (favorStatus) {
				return R.drawable.ic_mark_favor;
			} else {
				switch (markValue) {

				case 1:
					return R.drawable.ic_mark_recommend;
				case 2:
					return R.drawable.ic_mark_hot;
				case 3:
					return R.drawable.ic_mark_first;
				case 4:
					return R.drawable.ic_mark_exclusive;
				case 5:
					return R.drawable.ic_mark_favor;
				case 6:
					return R.drawable.ic_mark_vip;
				case 0:
				default:
					return -1;
				}
			}
		} else {
			if (favorStatus) {
				return R.drawable.ic_mark_favor_night;
			} else {
				switch (markValue) {
				case 1:
					return R.drawable.ic_mark_recommend_night;
				case 2:
					return R.drawable.ic_mark_hot_night;
				case 3:
					return R.drawable.ic_mark_first_night;
				case 4:
					return R.drawable.ic_mark_exclusive_night;
				case 5:
					return R.drawable.ic_mark_favor_night;
				case 6:
					return R.drawable.ic_mark_vip_night;
				case 0:
				default:
					return -1;
				}
			}

		}
	}

	/**
	 * Holder for the single-picture gallery row; the iv_item image is fixed at height 350 when the
	 * row is inflated.
	 */
	private class BigImagesViewHolder {
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮
		@ViewInject(R.id.news_title)
		TextView titleText;// 新闻标题
		@ViewInject(R.id.news_comment_num)
		TextView commentNumText;// 评论数
		@ViewInject(R.id.iv_item)
		ImageView image;// 大图
		@ViewInject(R.id.iv_type)
		ImageView typeIcon;// 视频图
	}

	/**
	 * Holder for the layout with one big image on the left and two stacked small images on the
	 * right, each small one sized to half the 320 container height.
	 */
	private class LeftImagesViewHolder {
		@ViewInject(R.id.news_title)
		TextView titleText;// 新闻标题
		@ViewInject(R.id.news_comment_num)
		TextView commentNumText;// 评论数
		@ViewInject(R.id.iv_big_left)
		ImageView bigLeftImage;// 左边大图
		@ViewInject(R.id.iv_small_top)
		ImageView smallTopImage;// 右边上图
		@ViewInject(R.id.iv_small_bottom)
		ImageView smallBottomImage;// 右边下图
		@ViewInject(R.id.li_img_left)
		LinearLayout imageContainer;// 图片总容器
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮
		@ViewInject(R.id.iv_type)
		ImageView typeIcon;// 视频图
	}

	/**
	 * Mirror of the left holder, with the big image on the right; it shares the same view ids
	 * except for the big image and the container.
	 */
	private class RightImagesViewHolder {
		@ViewInject(R.id.news_title)
		TextView titleText;// 新闻标题
		@ViewInject(R.id.news_comment_num)
		TextView commentNumText;// 评论数
		@ViewInject(R.id.iv_small_top)
		ImageView smallTopImage;// 左边上图
		@ViewInject(R.id.iv_small_bottom)
		ImageView smallBottomImage;// 左边下图
		@ViewInject(R.id.iv_big_right)
		ImageView bigRightImage;// 右边大图
		@ViewInject(R.id.li_img_right)
		LinearLayout imageContainer;// 图片总容器
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮
		@ViewInject(R.id.iv_type)
		ImageView typeIcon;// 视频图
	}

	/**
	 * Shared by normal news rows, whose thumbnail and video overlay are sized at 324 by 232.
	 */
	private class NormalViewHolder {

		@ViewInject(R.id.alt_mark_normal)
		ImageView markIcon;// ab标
		@ViewInject(R.id.ic_video)
		ImageView videoIcon;// 视频图
		@ViewInject(R.id.item_title_normal)
		TextView titleText;// 新闻标题
		@ViewInject(R.id.item_source_normal)
		TextView sourceText;// 新闻来源
		@ViewInject(R.id.comment_count_normal)
		TextView commentCountText;// 评论数
		@ViewInject(R.id.publish_time_normal)
		TextView publishTimeText;// 发布时间
		@ViewInject(R.id.right_image_normal)
		CornerImageView rightImage;// 右边大图
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮

	}

	/**
	 * The three thumbnails are each sized at 324 by 232 on inflation and filled from picList
	 * entries 0 to 2.
	 */
	private class ThreeImageViewHolder {

		@ViewInject(R.id.alt_mark_threeimg)
		ImageView markIcon;// ab标
		@ViewInject(R.id.item_title_threeimg)
		TextView titleText;// 新闻标题
		@ViewInject(R.id.item_source_threeimg)
		TextView sourceText;// 新闻来源
		@ViewInject(R.id.comment_count_threeimg)
		TextView commentCountText;// 评论数
		@ViewInject(R.id.publish_time_threeimg)
		TextView publishTimeText;// 发布时间
		@ViewInject(R.id.item_image_0_threeimg)
		CornerImageView image0;// 右边大图1
		@ViewInject(R.id.item_image_1_threeimg)
		CornerImageView image1;// 右边大图2
		@ViewInject(R.id.item_image_2_threeimg)
		CornerImageView image2;// 右边大图3
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮

	}
	/**
	 * Forum rows show author name, rank icon, avatar, forum or circle name and collect time
	 * instead of source and comment count.
	 */
	private class ForumViewHolder{
		@ViewInject(R.id.item_title_forum)
		MyBiaoQinTextView titleText;
		@ViewInject(R.id.item_writer_forum)
		TextView writerText;
		@ViewInject(R.id.item_time_forum)
		TextView timeText;
		@ViewInject(R.id.item_class_forum)
		TextView classText;
		@ViewInject(R.id.image_user_icon)
		CircleImageView userIcon;
		@ViewInject(R.id.item_rank_writer)
		ImageView rankIcon;
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮

	}

	/**
	 * Used for newsShowType 0 and for any unknown show type in news mode.
	 */
	private class NoImageViewHolder {
		@ViewInject(R.id.alt_mark_noimg)
		ImageView markIcon;// ab标
		@ViewInject(R.id.item_title_noimg)
		TextView titleText;// 新闻标题
		@ViewInject(R.id.item_source_noimg)
		TextView sourceText;// 新闻来源
		@ViewInject(R.id.comment_count_noimg)
		TextView commentCountText;// 评论数
		@ViewInject(R.id.publish_time_noimg)
		TextView publishTimeText;// 发布时间
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮
	}
	/**
	 * Same view ids as NormalViewHolder because both inflate save_list_item_normal, but sized for
	 * video thumbnails.
	 */
	private class NormalVideoViewHolder {
		@ViewInject(R.id.alt_mark_normal)
		ImageView markIcon;// ab标
		@ViewInject(R.id.ic_video)
		ImageView videoIcon;// 视频图
		@ViewInject(R.id.item_title_normal)
		TextView titleText;// 新闻标题
		@ViewInject(R.id.item_source_normal)
		TextView sourceText;// 新闻来源
		@ViewInject(R.id.comment_count_normal)
		TextView commentCountText;// 评论数
		@ViewInject(R.id.publish_time_normal)
		TextView publishTimeText;// 发布时间
		@ViewInject(R.id.right_image_normal)
		CornerImageView rightImage;// 右边大图
		@ViewInject(R.id.button_delete)
		ListClickButton deleteButton;// 删除按钮

	}
	/**
	 * Fields are filled by findSingleBigImageViews right after inflation and before the holder is
	 * tagged on the view.
	 */
	private class SingleBigImageViewHolder{
		//Layout上view的声明
		ImageView markIcon;
		CornerImageView largeImage;
		TextView titleText;
		TextView sourceText;
		TextView abstractText;
		TextView commentCountText;
		TextView publishTimeText;
		ListClickButton deleteButton;
		TextView imageNumText;//图集图片数
	}
	/**给找到的view赋值*/
	private void findSingleBigImageViews(View convertView,SingleBigImageViewHolder holder){
		//Layout上的view赋值
		holder.markIcon=(ImageView) convertView.findViewById(R.id.alt_mark);
		// The cast relies on the layout declaring large_image as a CornerImageView; any other type
		// would throw ClassCastException here.
		holder.largeImage=(CornerImageView) convertView.findViewById(R.id.large_image);
		holder.titleText=(TextView) convertView.findViewById(R.id.item_title);
		holder.sourceText=(TextView) convertView.findViewById(R.id.item_source);
		holder.abstractText=(TextView) convertView.findViewById(R.id.item_abstract);
		holder.commentCountText=(TextView) convertView.findViewById(R.id.comment_count);
		holder.publishTimeText=(TextView) convertView.findViewById(R.id.publish_time);
		holder.deleteButton=(ListClickButton) convertView.findViewById(R.id.button_delete);
		holder.imageNumText=(TextView) convertView.findViewById(R.id.text_img_num);
		// The large image height is set once here, at inflation, like the other sizes in
		// creatView.
		ScreenUtils.changeH(holder.largeImage, 240);
	}
}
