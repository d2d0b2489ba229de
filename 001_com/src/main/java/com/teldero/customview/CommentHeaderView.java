package com.teldero.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldero.app.R;
import com.teldero.bean.ComComenterData;
import com.teldero.bean.CommentMineData;

/**
 * 回复页的头部: the comment that is replied to (avatar, name, time, text) above the title of the
 * reply list.
 */
public class CommentHeaderView {
	private View currentView;

	public CommentHeaderView(Context context, CommentMineData commentData) {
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
}
