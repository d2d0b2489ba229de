package com.teldero.bean;

import java.util.List;

public class WalletExchangeResult {
    private String error;
    private String msg;
    private List<WalletExchangeItem> res;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<WalletExchangeItem> getRes() {
        return res;
    }

    public void setRes(List<WalletExchangeItem> res) {
        this.res = res;
    }
}
