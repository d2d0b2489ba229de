package com.teldero.bean;

public class AddGold extends HttpBaseResponseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cash;
        private String gold;
        private String gold_count;

        public String getCash() {
            return cash;
        }

        public String getGold() {
            return gold;
        }

        public String getGold_count() {
            return gold_count;
        }
    }
}
