package com.teldero.bean;

import java.util.List;

public class BlackListBean {
    private String error;
    private String msg;
    private List<BlackUser> data;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<BlackUser> getData() {
        return data;
    }

    public static class BlackUser {
        private String user_id;
        private String nickName;
        private String avatar;

        public String getUser_id() {
            return user_id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
