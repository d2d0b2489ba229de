package com.teldero.bean;

public class EarnListPage {
    private String now_page;

    public String getNow_page() {
        return now_page;
    }
}
