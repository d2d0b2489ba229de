package com.teldero.bean;

import java.util.List;

public class MoreUserBean {
    private MoreUserData data;

    public MoreUserData getData() {
        return data;
    }

    public static class MoreUserData {
        private List<UsersBean> users;

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String userId;
            private String nickName;
            private String headIconUrl;
            private String address;
            private int followStatus;

            public String getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadIconUrl() {
                return headIconUrl;
            }

            public String getAddress() {
                return address;
            }

            public int getFollowStatus() {
                return followStatus;
            }

            public void setFollowStatus(int followStatus) {
                this.followStatus = followStatus;
            }
        }
    }
}
