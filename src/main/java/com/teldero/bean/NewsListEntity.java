package com.teldero.bean;

public class NewsListEntity extends HttpBaseResponseData {
    private NewsList data;

    public NewsList getData() {
        return data;
    }

    public void setData(NewsList data) {
        this.data = data;
    }
}
