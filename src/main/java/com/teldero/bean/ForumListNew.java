package com.teldero.bean;

import java.util.List;

public class ForumListNew {
    private String error;
    private String msg;
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ForumEntity> newsList;

        public List<ForumEntity> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<ForumEntity> newsList) {
            this.newsList = newsList;
        }
    }
}
