package com.teldero.bean;

/**
 * Response wrapper whose data field holds a NewsCommentData.
 */
public class NewsCommentBase extends HttpBaseResponseData {

    private NewsCommentData data;

    public NewsCommentData getData() {
        return data;
    }

    public void setData(NewsCommentData data) {
        this.data = data;
    }

}
