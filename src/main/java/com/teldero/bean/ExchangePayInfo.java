package com.teldero.bean;

import java.io.Serializable;

public class ExchangePayInfo implements Serializable {
    private String goods_id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    private String postage;

    public String getGoods_id() {
        return goods_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPostage() {
        return postage;
    }
}
