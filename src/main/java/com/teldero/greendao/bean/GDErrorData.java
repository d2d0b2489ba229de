package com.teldero.greendao.bean;

/**
 * 上传失败前暂存的错误日志
 */
public class GDErrorData {
    private Long gd_id;
    private String errorData;

    public GDErrorData(Long gd_id, String errorData) {
        this.gd_id = gd_id;
        this.errorData = errorData;
    }

    public GDErrorData() {
    }

    public Long getGd_id() {
        return gd_id;
    }

    public void setGd_id(Long gd_id) {
        this.gd_id = gd_id;
    }

    public String getErrorData() {
        return errorData;
    }

    public void setErrorData(String errorData) {
        this.errorData = errorData;
    }
}
