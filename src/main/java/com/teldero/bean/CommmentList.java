package com.teldero.bean;

import java.util.List;

public class CommmentList {
    private List<Comment> commentList;

    public List<Comment> getCommentList() {
        return commentList;
    }
}
