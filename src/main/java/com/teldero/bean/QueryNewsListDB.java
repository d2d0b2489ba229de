package com.teldero.bean;

import com.teldero.db.DBManger;
import com.teldero.greendao.GreenDaoManager;

import java.util.List;

public class QueryNewsListDB {
    private List<NewsEntity> list;
    private List<ImgList> imgList;
    private GreenDaoManager.QueryDBCallBack2 callBack2;
    private GreenDaoManager.QueryDBCallBack3 callBack3;

    public void setCallBack2(DBManger.QueryDBCallBack2 callBack2) {
        this.callBack2 = callBack2::onSuccess;
    }

    public void setCallBack3(DBManger.QueryDBCallBack3 callBack3) {
        this.callBack3 = callBack3::onSuccess;
    }

    public List<NewsEntity> getList() {
        return list;
    }

    public void setList(List<NewsEntity> list) {
        this.list = list;
    }

    public List<ImgList> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    public GreenDaoManager.QueryDBCallBack2 getCallBack2() {
        return callBack2;
    }

    public void setCallBack2(GreenDaoManager.QueryDBCallBack2 callBack2) {
        this.callBack2 = callBack2;
    }

    public GreenDaoManager.QueryDBCallBack3 getCallBack3() {
        return callBack3;
    }

    public void setCallBack3(GreenDaoManager.QueryDBCallBack3 callBack3) {
        this.callBack3 = callBack3;
    }
}
