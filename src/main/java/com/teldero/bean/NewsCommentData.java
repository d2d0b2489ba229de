package com.teldero.bean;

import com.teldero.bean.ad.NativeAd;

import java.util.List;

public class NewsCommentData {
    private List<Comment> commentList;
    private List<Comment> myCommentList;
    private ADConfigBean ADConfig;

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public List<Comment> getMyCommentList() {
        return myCommentList;
    }

    public void setMyCommentList(List<Comment> myCommentList) {
        this.myCommentList = myCommentList;
    }

    public ADConfigBean getADConfig() {
        return ADConfig;
    }

    public void setADConfig(ADConfigBean ADConfig) {
        this.ADConfig = ADConfig;
    }

    public static class ADConfigBean {
        private List<NativeAd> commentAdList;

        public List<NativeAd> getCommentAdList() {
            return commentAdList;
        }

        public void setCommentAdList(List<NativeAd> commentAdList) {
            this.commentAdList = commentAdList;
        }
    }
}
