package com.teldero.customview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldero.app.R;
import com.teldero.bean.ComComenterData;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.ComPosterData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsEntity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.DetailsToGameActivity;
import com.teldero.view.news.activity.ImagesDetail;

import java.util.ArrayList;

/**
 * 回复页的头部: the comment that is replied to (avatar, name, time, text) above the title of the
 * reply list.
 */
public class CommentHeaderView {
	private View currentView;
	private Context context;
	private CommentMineData commentData;

	public CommentHeaderView(Context context, CommentMineData commentData) {
		this.context = context;
		this.commentData = commentData;
		currentView = LayoutInflater.from(context).inflate(R.layout.comment_header_view, null);
		ComComenterData comment = commentData.getComment_data();
		if (comment != null) {
			ImageLoader.getInstance().displayImage(comment.getFrom_user_avatar(),
					(CircleImageView) currentView.findViewById(R.id.comment_header_avatar));
			((TextView) currentView.findViewById(R.id.comment_header_name)).setText(comment.getFrom_username());
			((TextView) currentView.findViewById(R.id.comment_header_time)).setText(comment.getComment_createtime());
			((TextView) currentView.findViewById(R.id.comment_header_content)).setText(comment.getComment());
		}
	}

	public View getCurrentView() {
		return currentView;
	}

	/**
	 * Opens the commented post by its type, as the comment list does: 1 news, 2 forum post,
	 * 3 image set, 4 game news; any other type opens nothing.
	 */
	public void onClick(View v) {
		ComPosterData post = commentData.getPost_data();
		Intent intent;
		if (2 == post.getPost_type()) {
			ForumEntityFather forum = new ForumEntityFather();
			forum.setFid(post.getCate_id());
			forum.setTid(post.getPost_id());
			intent = new Intent(context, CircleDetailActivity.class);
			intent.putExtra("news", forum);
			intent.putExtra("isShowHeadCircle", true);
		} else if (3 == post.getPost_type()) {
			ImgList imgList = new ImgList();
			imgList.setId(post.getPost_id());
			imgList.setTitle(post.getPost_title());
			imgList.setImgSum("1");
			imgList.setType(1);
			imgList.setImageType("0");
			ArrayList<String> images = new ArrayList<String>();
			images.add(post.getPost_image());
			imgList.setImgurls(images);
			intent = new Intent(context, ImagesDetail.class);
			intent.putExtra("imgList", imgList);
		} else if (1 == post.getPost_type() || 4 == post.getPost_type()) {
			NewsEntity news = new NewsEntity();
			try {
				news.setId(Integer.parseInt(post.getPost_id()));
				news.setNewsAttribute("0".equals(post.getNews_category_id()) ? "is_news" : "is_video");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			intent = new Intent(context, 1 == post.getPost_type() ? DetailsActivity.class : DetailsToGameActivity.class);
			intent.putExtra("parameter1", "generalDetail");
			intent.putExtra("parameter2", "1017");
			intent.putExtra("news", news);
		} else {
			return;
		}
		context.startActivity(intent);
	}
}
