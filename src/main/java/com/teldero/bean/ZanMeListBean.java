package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class ZanMeListBean extends BaseResponse {
    private ZanListData data;

    public ZanListData getData() {
        return data;
    }

    public void setData(ZanListData data) {
        this.data = data;
    }

    public static class ZanListData {
        private List<UserBean> list;

        public List<UserBean> getList() {
            return list;
        }

        public void setList(List<UserBean> list) {
            this.list = list;
        }
    }
}
