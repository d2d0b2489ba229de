package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class ShoppingPingjiaBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends ShoppingDetailsBean.GoodsDetailsData.CommentBean {
            private String user_id;

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
