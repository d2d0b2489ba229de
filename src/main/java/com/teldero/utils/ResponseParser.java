/*
 * Converts server JSON strings into comment-detail and news-list beans, printing any parse
 * exception instead of throwing it, so parserCommentDetail always returns an object.
 */
package com.teldero.utils;

import com.teldero.bean.Comment;
import com.teldero.bean.CommentDetail;
import com.teldero.bean.CommentDetailBase;
import com.teldero.bean.NewsListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * Reads error and msg first, and builds CommentDetail only when error is 0, which optInt also
	 * returns for a missing key. The data object is attached before its fields are read, so if
	 * "data" is absent the NullPointerException is caught and the base comes back holding an empty
	 * CommentDetail. If a comment fails partway through the list, the comments added before it are
	 * kept.
	 */
	public static CommentDetailBase parserCommentDetail(String response) {
		CommentDetailBase commentDetailBase = new CommentDetailBase();
		try {
			JSONObject jsonObject = new JSONObject(response);
			int error = jsonObject.optInt("error");
			String msg = jsonObject.optString("msg");
			commentDetailBase.error = error;
			commentDetailBase.msg = msg;
			if (error == 0) {
				CommentDetail data = new CommentDetail();
				commentDetailBase.setData(data);
				JSONObject dataObject = jsonObject.optJSONObject("data");
				String commentNum = dataObject.optString("commentNum");
				data.setCommentNum(commentNum);
				String last_page = dataObject.optString("last_page");
				data.setLast_page(last_page);
				String comment_share_url = dataObject.optString("comment_share_url");
				data.setComment_share_url(comment_share_url);
				// pariseNum defaults to "0"; the other optString fields become "" when their key
				// is missing.
				String pariseNum = dataObject.optString("pariseNum", "0");
				data.setPariseNum(pariseNum);
				JSONArray commentList = dataObject.optJSONArray("commentList");

				List<Comment> comments = new ArrayList<Comment>();
				data.setCommentList(comments);
				if (commentList != null)
					for (int i = 0; i < commentList.length(); i++) {
						JSONObject itemObject = commentList.getJSONObject(i);
						Comment comment = new Comment();
						comment.setCommentId(itemObject.optInt("commentId"));
						comment.setContent(itemObject.optString("content"));
						comment.setLaud(itemObject.optString("laud"));
						comment.setLevel(itemObject.optString("level"));
						comment.setMilitaryRank(itemObject.optString("militaryRank"));
						comment.setPublishTime(itemObject.optString("publishTime"));
						comment.setUserId(itemObject.optString("userId"));
						comment.setUserImg(itemObject.optString("userImg"));
						comment.setUserName(itemObject.optString("userName"));
						comment.setNewsId(itemObject.optString("newsId"));

						int replys_count = itemObject.optInt("replys_count");
						comment.setReplys_count(replys_count);
						String reply_id = itemObject.optString("reply_id");
						comment.setReply_id(reply_id);
						String reply_uid = itemObject.optString("reply_uid");
						comment.setReply_uid(reply_uid);
						String reply_username = itemObject.optString("reply_username");
						comment.setReply_username(reply_username);
						String ischeck = itemObject.optString("ischeck");
						comment.setIscheck(ischeck);
						comment.setMyNewCom(false);
						// Replies carry only content and userName; every other field of a reply
						// Comment keeps its default.
						JSONArray replyList = itemObject.optJSONArray("replys");
						List<Comment> replyComments = new ArrayList<Comment>();
						comment.setReplys(replyComments);
						if (replyList != null)
							for (int j = 0; j < replyList.length(); j++) {
								JSONObject replyObject = replyList.getJSONObject(j);
								Comment reply = new Comment();
								reply.setContent(replyObject.optString("content"));
								reply.setUserName(replyObject.optString("userName"));
								replyComments.add(reply);
							}

						comments.add(comment);

					}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentDetailBase;
	}

	/**
	 * Starts from an empty NewsListEntity, so a parse exception still returns an object; otherwise
	 * fastjson's result is returned as is.
	 */
	public static NewsListEntity parserNewsList(String result) {
		NewsListEntity newsListEntity = new NewsListEntity();
		try {
			newsListEntity = com.alibaba.fastjson.JSONObject.parseObject(result, NewsListEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsListEntity;
	}
	
}
