package com.teldero.bean;

import java.util.List;

public class ForumBestBean {
    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ForumEntity> newsList;
        private List<BoardListBean> boardList;

        public List<ForumEntity> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<ForumEntity> newsList) {
            this.newsList = newsList;
        }

        public List<BoardListBean> getBoardList() {
            return boardList;
        }

        public void setBoardList(List<BoardListBean> boardList) {
            this.boardList = boardList;
        }
    }
}
