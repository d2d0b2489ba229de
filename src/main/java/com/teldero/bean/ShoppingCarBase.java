package com.teldero.bean;

import java.util.List;

public class ShoppingCarBase extends HttpBaseResponseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ShoppingCarEntity> list;
        private String goods_total;

        public List<ShoppingCarEntity> getList() {
            return list;
        }

        public void setList(List<ShoppingCarEntity> list) {
            this.list = list;
        }

        public String getGoods_total() {
            return goods_total;
        }

        public void setGoods_total(String goods_total) {
            this.goods_total = goods_total;
        }
    }
}
