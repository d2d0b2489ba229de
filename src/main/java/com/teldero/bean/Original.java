package com.teldero.bean;

import java.util.List;

public class Original extends HttpBaseResponseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TopNavBean topNav;
        private List<NewsListsBean> newsLists;

        public TopNavBean getTopNav() {
            return topNav;
        }

        public List<NewsListsBean> getNewsLists() {
            return newsLists;
        }

        public static class NewsListsBean {
            private String id;
            private String title;
            private String author;
            private String authorImg;
            private String commentNum;
            private String laud;
            private String timeAgo;
            private String newsAttribute;
            private int newsShowType;
            private List<String> picList;
            private List<String> tagImgs;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getAuthorImg() {
                return authorImg;
            }

            public String getCommentNum() {
                return commentNum;
            }

            public String getLaud() {
                return laud;
            }

            public String getTimeAgo() {
                return timeAgo;
            }

            public String getNewsAttribute() {
                return newsAttribute;
            }

            public int getNewsShowType() {
                return newsShowType;
            }

            public List<String> getPicList() {
                return picList;
            }

            public List<String> getTagImgs() {
                return tagImgs;
            }
        }

        public static class TopNavBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
