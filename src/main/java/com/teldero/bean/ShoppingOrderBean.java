package com.teldero.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingOrderBean implements Serializable {
    private String order_id;
    private String order_msg;
    private int order_status;
    private String order_status_desc;
    private String order_amount;
    private String money_paid;
    private String goods_number;
    private String add_time;
    private String pay_time;
    private String shipping_time;
    private List<ShoppingOrderGoodsInfo> goods_info;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_msg() {
        return order_msg;
    }

    public void setOrder_msg(String order_msg) {
        this.order_msg = order_msg;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public void setOrder_status_desc(String order_status_desc) {
        this.order_status_desc = order_status_desc;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public List<ShoppingOrderGoodsInfo> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<ShoppingOrderGoodsInfo> goods_info) {
        this.goods_info = goods_info;
    }
}
