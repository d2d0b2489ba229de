package com.teldero.bean;

import java.util.List;

public class ForumContentNew {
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

    public static class DataBean extends ShareBean {
        private int tid;
        private String fid;
        private String title1;
        private String author;
        private String authorId;
        private String userImg;
        private String level;
        private String vip;
        private String publishTime;
        private String webContent;
        private String commentSum;
        private String laud;
        private String laudList;
        private String praiseTotal;
        private List<UserBean> praiseList;
        private List<ImageInfo> imgArr;
        private boolean isNewVersion;
        private int follow;
        private BoardListBean circleInfo;

        public boolean getIsNewVersion() {
            return isNewVersion;
        }

        public void setIsNewVersion(boolean isNewVersion) {
            this.isNewVersion = isNewVersion;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getWebContent() {
            return webContent;
        }

        public void setWebContent(String webContent) {
            this.webContent = webContent;
        }

        public String getCommentSum() {
            return commentSum;
        }

        public void setCommentSum(String commentSum) {
            this.commentSum = commentSum;
        }

        public String getLaud() {
            return laud;
        }

        public void setLaud(String laud) {
            this.laud = laud;
        }

        public String getLaudList() {
            return laudList;
        }

        public void setLaudList(String laudList) {
            this.laudList = laudList;
        }

        public String getPraiseTotal() {
            return praiseTotal;
        }

        public void setPraiseTotal(String praiseTotal) {
            this.praiseTotal = praiseTotal;
        }

        public List<UserBean> getPraiseList() {
            return praiseList;
        }

        public void setPraiseList(List<UserBean> praiseList) {
            this.praiseList = praiseList;
        }

        public List<ImageInfo> getImgArr() {
            return imgArr;
        }

        public void setImgArr(List<ImageInfo> imgArr) {
            this.imgArr = imgArr;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public BoardListBean getCircleInfo() {
            return circleInfo;
        }

        public void setCircleInfo(BoardListBean circleInfo) {
            this.circleInfo = circleInfo;
        }
    }
}
