package com.teldero.bean;

import java.util.List;

public class CommentDetail {
    private List<Comment> commentList;
    private String commentNum;
    private String comment_share_url;
    private String last_page;
    private String pariseNum;

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getComment_share_url() {
        return comment_share_url;
    }

    public void setComment_share_url(String comment_share_url) {
        this.comment_share_url = comment_share_url;
    }

    public String getLast_page() {
        return last_page;
    }

    public void setLast_page(String last_page) {
        this.last_page = last_page;
    }

    public String getPariseNum() {
        return pariseNum;
    }

    public void setPariseNum(String pariseNum) {
        this.pariseNum = pariseNum;
    }
}
