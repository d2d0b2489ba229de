package com.teldero.bean;

import java.util.List;

public class DetailsShopNewBean {
    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String arc_title;
        private String arc_content;
        private String package_title;
        private List<PackageListBean> package_list;

        public String getArc_title() {
            return arc_title;
        }

        public String getArc_content() {
            return arc_content;
        }

        public String getPackage_title() {
            return package_title;
        }

        public List<PackageListBean> getPackage_list() {
            return package_list;
        }

        public static class PackageListBean extends ShoppingDetailsBean.GoodsDetailsData.PackageListBean {
            private List<GoodsListBean> goods_list;

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListBean {
                private String goods_id;
                private String goods_name;
                private List<GoodsAttrBean> goods_attr;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public List<GoodsAttrBean> getGoods_attr() {
                    return goods_attr;
                }

                public static class GoodsAttrBean {
                    private String attr_name;
                    private List<AttrListBean> attr_list;

                    public String getAttr_name() {
                        return attr_name;
                    }

                    public List<AttrListBean> getAttr_list() {
                        return attr_list;
                    }

                    public static class AttrListBean {
                        private String goods_attr_id;
                        private String attr_value;

                        public String getGoods_attr_id() {
                            return goods_attr_id;
                        }

                        public String getAttr_value() {
                            return attr_value;
                        }
                    }
                }
            }
        }
    }
}
