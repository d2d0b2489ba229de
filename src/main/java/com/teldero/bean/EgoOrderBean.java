package com.teldero.bean;

import com.teldero.base.BaseResponse;

public class EgoOrderBean extends BaseResponse {
    private EgoOrder data;

    public EgoOrder getData() {
        return data;
    }

    public static class EgoOrder implements java.io.Serializable {
        private String order_id;
        private String phase_id;
        private String title;
        private String img_url;
        private String tag;
        private int quantity;
        private String order_amount;
        private String pay_result;
        private AddressBean address;
        private Wxpay_result wxpay_result;

        public String getOrder_id() {
            return order_id;
        }

        public String getPhase_id() {
            return phase_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getTag() {
            return tag;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPay_result() {
            return pay_result;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public Wxpay_result getWxpay_result() {
            return wxpay_result;
        }

        public static class AddressBean implements java.io.Serializable {
            private String address_id;
            private String consignee;
            private String mobile;
            private String pinjieAddress;

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getPinjieAddress() {
                return pinjieAddress;
            }

            public void setPinjieAddress(String pinjieAddress) {
                this.pinjieAddress = pinjieAddress;
            }
        }

        public static class Wxpay_result implements java.io.Serializable {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            private String package1;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackage1() {
                return package1;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
