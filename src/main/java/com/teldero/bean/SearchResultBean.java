package com.teldero.bean;

import java.util.List;

public class SearchResultBean {
    private SearchResultData data;

    public SearchResultData getData() {
        return data;
    }

    public void setData(SearchResultData data) {
        this.data = data;
    }

    public static class SearchResultData {
        private String articles_count;
        private String users_count;
        private List<NewsEntity> articles;
        private List<UsersBean> users;

        public String getArticles_count() {
            return articles_count;
        }

        public void setArticles_count(String articles_count) {
            this.articles_count = articles_count;
        }

        public String getUsers_count() {
            return users_count;
        }

        public void setUsers_count(String users_count) {
            this.users_count = users_count;
        }

        public List<NewsEntity> getArticles() {
            return articles;
        }

        public void setArticles(List<NewsEntity> articles) {
            this.articles = articles;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public static class UsersBean {
            private String userId;
            private String headIconUrl;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getHeadIconUrl() {
                return headIconUrl;
            }

            public void setHeadIconUrl(String headIconUrl) {
                this.headIconUrl = headIconUrl;
            }
        }
    }
}
