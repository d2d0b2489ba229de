package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ShoppingDetailsBean extends BaseResponse {
    private GoodsDetailsData data;

    public GoodsDetailsData getData() {
        return data;
    }

    public static class GoodsDetailsData implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_brief;
        private String goods_desc;
        private String goods_thumb;
        private String goods_stock;
        private String shop_price;
        private String market_price;
        private String month_sales;
        private String other_info;
        private String customer_service;
        private String customer_service_h5;
        private int comment_number;
        private List<String> goods_gallery;
        private List<CommentBean> comment;
        private List<GoodsAttrBean> goods_attr;
        private List<PackageListBean> package_list;
        private List<PromoteDescBean> promote_desc;
        private List<SlogenBean> slogen;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_stock() {
            return goods_stock;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getMonth_sales() {
            return month_sales;
        }

        public String getOther_info() {
            return other_info;
        }

        public String getCustomer_service() {
            return customer_service;
        }

        public String getCustomer_service_h5() {
            return customer_service_h5;
        }

        public int getComment_number() {
            return comment_number;
        }

        public List<String> getGoods_gallery() {
            return goods_gallery;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public List<GoodsAttrBean> getGoods_attr() {
            return goods_attr;
        }

        public List<PackageListBean> getPackage_list() {
            return package_list;
        }

        public List<PromoteDescBean> getPromote_desc() {
            return promote_desc;
        }

        public List<SlogenBean> getSlogen() {
            return slogen;
        }

        public static class CommentBean implements Serializable {
            private String user_name;
            private String user_avatar;
            private String content;
            private String add_time;
            private int comment_rank;

            public String getUser_name() {
                return user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getContent() {
                return content;
            }

            public String getAdd_time() {
                return add_time;
            }

            public int getComment_rank() {
                return comment_rank;
            }
        }

        public static class GoodsAttrBean implements Serializable {
            private String attr_name;
            private List<AttrListBean> attr_list;

            public String getAttr_name() {
                return attr_name;
            }

            public List<AttrListBean> getAttr_list() {
                return attr_list;
            }

            public static class AttrListBean implements Serializable {
                private int goods_attr_id;
                private String attr_value;

                public int getGoods_attr_id() {
                    return goods_attr_id;
                }

                public String getAttr_value() {
                    return attr_value;
                }
            }
        }

        public static class PromoteDescBean implements Serializable {
            private String icon_url;
            private String icon_desc;

            public String getIcon_url() {
                return icon_url;
            }

            public String getIcon_desc() {
                return icon_desc;
            }
        }

        public static class SlogenBean implements Serializable {
            private String url;
            private String desc;

            public String getUrl() {
                return url;
            }

            public String getDesc() {
                return desc;
            }
        }

        public static class PackageListBean implements Serializable {
            private String package_id;
            private String package_name;
            private String package_price;

            public String getPackage_id() {
                return package_id;
            }

            public String getPackage_name() {
                return package_name;
            }

            public String getPackage_price() {
                return package_price;
            }
        }
    }
}
