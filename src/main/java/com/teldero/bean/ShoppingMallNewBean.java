package com.teldero.bean;

import java.util.List;

public class ShoppingMallNewBean {
    private String error;
    private String msg;
    private DataBean data;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cart_num;
        private List<FocusListBean> focusList;
        private List<ChannelListBean> channelList;

        public String getCart_num() {
            return cart_num;
        }

        public List<FocusListBean> getFocusList() {
            return focusList;
        }

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        public static class ChannelListBean {
            private String goods_id;
            private String extend_type;
            private String goods_name;
            private String goods_price;
            private String market_price;
            private String pay_num;
            private String img_url;

            public String getGoods_id() {
                return goods_id;
            }

            public String getExtend_type() {
                return extend_type;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getPay_num() {
                return pay_num;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        public static class FocusListBean {
            private String id;
            private String extend_type;
            private String extend_url;
            private String img_url;

            public String getId() {
                return id;
            }

            public String getExtend_type() {
                return extend_type;
            }

            public String getExtend_url() {
                return extend_url;
            }

            public String getImg_url() {
                return img_url;
            }
        }
    }
}
