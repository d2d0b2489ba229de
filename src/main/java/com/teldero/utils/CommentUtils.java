/*
 * Filters comment lists by review state and drops comments that are already shown. selectComment
 * and selectCommentForHomePage rebuild the given list in place. They keep approved items and the
 * current user's pending items; selectComment also keeps rejected comments that still have replies
 * and trims each reply list. deleteRepeatComent and the three deleteRepeatComment overloads remove
 * items from a newly loaded batch whose ids already appear near the end of what is displayed,
 * checking only a bounded window.
 */
package com.teldero.utils;

import com.teldero.app.AppApplication;
import com.teldero.adapter.CommentAdapter2;
import com.teldero.adapter.CommentAdapter3;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsCommentData;
import com.teldero.customview.CommentListAdapter.CommentItem;
import com.teldero.view.gamenew.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论 工具 方法
 *
 */
public class CommentUtils {
	/**
	 * 筛选出自己审核中的评论加入列表
	 * 
	 * @param list
	 */
	public static void selectComment(List<Comment> list) {
		// Kept items are collected here and copied back over list at the end, so callers see their
		// list changed in place. A null or empty list is returned untouched.
		List<Comment> mylist = new ArrayList<Comment>();
		if (list == null || list.size() == 0)
			return;
		for (int i = 0; i < list.size(); i++) {
			Comment comment = list.get(i);
			// Status "0" is kept only for the current user's own comments, "1" is always kept, and
			// "2" is kept only when the comment has replies. Any other status is dropped.
			if ("0".equals(comment.getIscheck())) {
					if (AppApplication.getApp().getUserId_2()
							.equals(comment.getUserId())) {
						mylist.add(comment);
					} else {
						continue;
					}
			} else if ("1".equals(comment.getIscheck())) {
				mylist.add(comment);
			}else if ("2".equals(comment.getIscheck())) {
				List<Comment> replyList = comment.getReplys();
				if (!(replyList == null || replyList.size() == 0))
				{
					mylist.add(comment);
				}
			}
			List<Comment> replyList = comment.getReplys();
			if (!(replyList == null || replyList.size() == 0)) {
				List<Comment> myreplylist = new ArrayList<Comment>();
				int replys_count =0;
				// Only the first four replies (indices 0 to 3) are examined, and later replies are
				// dropped from the reply list. Each examined reply that is hidden lowers
				// replys_count by one, so a count of 10 with one hidden reply becomes 9.
				for (int j = 0; j < replyList.size() && j <= 3; j++) {
					if (j >= replyList.size())
						break;
					Comment replycomment = replyList.get(j);
					if ("0".equals(replycomment.getIscheck())) {
						if (AppApplication.getApp().getUserId_2()
								.equals(replycomment.getUserId()))
						{
							myreplylist.add(replycomment);
						}else{
							replys_count++;
						}
					} else if ("1".equals(replycomment.getIscheck()))
					{
						myreplylist.add(replycomment);
					}else{
						replys_count++;
					}
				}
				comment.setReplys(myreplylist);
				comment.setReplys_count(comment.getReplys_count() - replys_count);
			}
		}
		list.clear();
		list.addAll(mylist);
	}
	
	/**
	 * 首页 筛选出自己审核中的评论加入列表
	 * 
	 * @param list
	 */
	public static void selectCommentForHomePage(List<CommentItem> list) {
		List<CommentItem> mylist = new ArrayList<CommentItem>();
		if (list == null || list.size() == 0)
			return;
		for (int i = 0; i < list.size(); i++) {
			CommentItem comment = list.get(i);
			// Uses the same rule as selectComment, except that status "2" items are always
			// dropped.
			if ("0".equals(comment.isCheck)) {
					if (AppApplication.getApp().getUserId_2()
							.equals(comment.userId)) {
						mylist.add(comment);
					}
			} else if ("1".equals(comment.isCheck)) {
				mylist.add(comment);
			}else if ("2".equals(comment.isCheck)) {
			}
		}
		list.clear();
		list.addAll(mylist);
	}

	/**
	 * 去除重复评论
	 * 
	 * @param list
	 */

	public static void deleteRepeatComent(List<Comment> list,
			List<Comment> commentList) {
		if (commentList == null)
			return;
		if (commentList == null)
			return;
		// 确定去重数据的范围
		int min = list.size() - 20;
		for (int i = list.size() - 1; i >= min && i >= 0; i--) {
			Comment comment = list.get(i);
			boolean isRepet = false;
			int j = 0;
			for (; j < commentList.size(); j++) {
				Comment comment2 = commentList.get(j);
				if (comment2.getCommentId() == comment.getCommentId()) {
					isRepet = true;
					break;
				}
			}
			if (isRepet) {
				commentList.remove(j);
			} else {
				break;
			}
		}
	}

	/**
	 * 评论的去重
	 * 
	 * @param adapter
	 *            当前适配器
	 * @param data
	 *            所有评论数据
	 */
	public static void deleteRepeatComment(CommentAdapter2 adapter,
			NewsCommentData data) {
		if (adapter == null || data == null || adapter.getList().size() == 0
				|| data.getCommentList().size() == 0)
			return;
		// The first i entries of the comment list, one for each item in getMyCommentList(), are
		// never removed.
		int i = data.getMyCommentList().size();
		if (i >= data.getCommentList().size())
			return;

		// Each candidate is compared with adapter ids from the end down to min, the larger of
		// count minus 20 and myCommentIndex, floored at 0. For example, 50 items and an index of 3
		// give indices 49 down to 30.
		int min = Math.max(adapter.getCount() - 20, adapter.myCommentIndex);
		if (min < 0)
			min = 0;
		while (true) {
			boolean isFind = false;
			for (int j = adapter.getList().size() - 1; j >= min; j--) {
				Integer mid = adapter.getList().get(j);
				if (mid == data.getCommentList().get(i).getCommentId()) {
					isFind = true;
					// After a removal, i stays put because the next candidate shifts into index i.
					// i advances only when no match is found, and the loop ends once i passes the
					// end of the list.
					data.getCommentList().remove(i);
					break;
				}
			}
			if (!isFind) {
				i++;
			}
			if (i >= data.getCommentList().size())
				break;
		}
	}

	/**
	 * 评论的去重
	 * 
	 * @param adapter
	 *            当前适配器
	 * @param data
	 *            所有评论数据
	 */
	public static void deleteRepeatComment(CommentAdapter3 adapter,
			NewsCommentData data) {
		if (adapter == null || data == null || adapter.getList().size() == 0
				|| data.getCommentList().size() == 0)
			return;
		int i = data.getMyCommentList().size();
		if (i >= data.getCommentList().size())
			return;

		// Same walk as the CommentAdapter2 overload, bounded by myCommentCount instead of
		// myCommentIndex.
		int min = Math.max(adapter.getCount() - 20, adapter.myCommentCount);
		if (min < 0)
			min = 0;
		while (true) {
			boolean isFind = false;
			for (int j = adapter.getList().size() - 1; j >= min; j--) {
				Integer mid = adapter.getList().get(j);
				if (mid == data.getCommentList().get(i).getCommentId()) {
					isFind = true;
					data.getCommentList().remove(i);
					break;
				}
			}
			if (!isFind) {
				i++;
			}
			if (i >= data.getCommentList().size())
				break;
		}
	}

	/**
	 * 评论的去重
	 * 
	 * @param adapter
	 *            当前适配器
	 * @param data
	 *            所有评论数据
	 */
	public static void deleteRepeatComment(CommentAdapter adapter,
			NewsCommentData data) {
		if (adapter == null || data == null || adapter.getList().size() == 0
				|| data.getCommentList().size() == 0)
			return;
		int i = data.getMyCommentList().size();
		if (i >= data.getCommentList().size())
			return;

		// Same walk as the CommentAdapter3 overload, for this adapter type.
		int min = Math.max(adapter.getCount() - 20, adapter.myCommentCount);
		if (min < 0)
			min = 0;
		while (true) {
			boolean isFind = false;
			for (int j = adapter.getList().size() - 1; j >= min; j--) {
				Integer mid = adapter.getList().get(j);
				if (mid == data.getCommentList().get(i).getCommentId()) {
					isFind = true;
					data.getCommentList().remove(i);
					break;
				}
			}
			if (!isFind) {
				i++;
			}
			if (i >= data.getCommentList().size())
				break;
		}
	}

}
