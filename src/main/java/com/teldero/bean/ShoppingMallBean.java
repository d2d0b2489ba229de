package com.teldero.bean;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMallBean extends HttpBaseResponseData {
    private GoodsBean data;

    public GoodsBean getData() {
        return data;
    }

    public static class ChannelInfo {
        private int cat_id;
        private String title;
        private String more_desc;

        public int getCat_id() {
            return cat_id;
        }

        public String getTitle() {
            return title;
        }

        public String getMore_desc() {
            return more_desc;
        }
    }

    public static class ClassificationGoods {
        private int id;
        private int extend_type;
        private String extend_url;
        private String img_url;

        public int getId() {
            return id;
        }

        public int getExtend_type() {
            return extend_type;
        }

        public String getExtend_url() {
            return extend_url;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class GoodsBean {
        private String title;
        private int cart_num;
        private ArrayList<ViewPagerImag> focusList;
        private ArrayList<ClassificationGoods> channelList;
        private ArrayList<GoodsType> channels;
        private List<GoodsDetail> hotGoods;

        public String getTitle() {
            return title;
        }

        public int getCart_num() {
            return cart_num;
        }

        public ArrayList<ViewPagerImag> getFocusList() {
            return focusList;
        }

        public ArrayList<ClassificationGoods> getChannelList() {
            return channelList;
        }

        public ArrayList<GoodsType> getChannels() {
            return channels;
        }

        public List<GoodsDetail> getHotGoods() {
            return hotGoods;
        }
    }

    public static class GoodsDetail {
        private int goods_id;
        private int extend_type;
        private String goods_name;
        private String goods_price;
        private String market_price;
        private String pay_num;
        private String img_url;

        public int getGoods_id() {
            return goods_id;
        }

        public int getExtend_type() {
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

    public static class GoodsType {
        private ChannelInfo channel_info;
        private Head head;
        private ArrayList<GoodsDetail> list;

        public ChannelInfo getChannel_info() {
            return channel_info;
        }

        public Head getHead() {
            return head;
        }

        public ArrayList<GoodsDetail> getList() {
            return list;
        }
    }

    public static class Head {
        private int id;
        private int extend_type;
        private String img_url;

        public int getId() {
            return id;
        }

        public int getExtend_type() {
            return extend_type;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class ViewPagerImag {
        private int id;
        private int extend_type;
        private String extend_url;
        private String img_url;

        public int getId() {
            return id;
        }

        public int getExtend_type() {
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
