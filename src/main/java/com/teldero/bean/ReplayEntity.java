package com.teldero.bean;

import java.util.List;

public class ReplayEntity extends HttpBaseResponseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ReplyCommentData> comment_data;

        public List<ReplyCommentData> getComment_data() {
            return comment_data;
        }

        public void setComment_data(List<ReplyCommentData> comment_data) {
            this.comment_data = comment_data;
        }
    }
}
