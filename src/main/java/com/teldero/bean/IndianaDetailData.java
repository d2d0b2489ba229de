package com.teldero.bean;

import java.util.List;

public class IndianaDetailData {
    private String goods_id;
    private String title;
    private String phase_sn;
    private String start_time;
    private String help;
    private String buy;
    private int total;
    private int surplus;
    private int status;
    private int user_status;
    private List<String> img_url;
    private List<String> number_list;
    private IndianaDetailWin win;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhase_sn() {
        return phase_sn;
    }

    public void setPhase_sn(String phase_sn) {
        this.phase_sn = phase_sn;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public List<String> getNumber_list() {
        return number_list;
    }

    public void setNumber_list(List<String> number_list) {
        this.number_list = number_list;
    }

    public IndianaDetailWin getWin() {
        return win;
    }

    public void setWin(IndianaDetailWin win) {
        this.win = win;
    }
}
