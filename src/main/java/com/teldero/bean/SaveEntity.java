package com.teldero.bean;

import com.teldero.greendao.bean.GDSaveBean;

import java.util.List;

public class SaveEntity {
    public DataBean data;

    public static class DataBean {
        public List<GDSaveBean> news_data;
    }
}
