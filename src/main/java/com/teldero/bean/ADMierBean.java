/*
 * Holds a response made of status fields (error, code, code_desc, msg, is_lin, app_id) and one
 * ADMierData payload. ADMierData groups three single ADMier entries under details, pull and start,
 * plus a recommend list of them; each ADMier carries a list of NewsEntity items with limitArea and
 * position strings. The nested classes are non-static inner classes, so an ADMierData can only be
 * created through an enclosing ADMierBean, and an ADMier through an enclosing ADMierData. All
 * accessors store and return references as given, with no copying or null checks.
 */
package com.teldero.bean;

import java.util.List;

public class ADMierBean {

    private int error;
    private int code;
    private String code_desc;
    private String msg;
    private int is_lin;
    private int app_id;
    /**
     * Null until setData runs, so callers must check it before reading details, pull, start or
     * recommend.
     */
    private ADMierData data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCode_desc() {
        return code_desc;
    }

    public void setCode_desc(String code_desc) {
        this.code_desc = code_desc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIs_lin() {
        return is_lin;
    }

    public void setIs_lin(int is_lin) {
        this.is_lin = is_lin;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public ADMierData getData() {
        return data;
    }

    public void setData(ADMierData data) {
        this.data = data;
    }


    /**
     * Non-static inner class: creating one outside this bean needs an existing instance, as in
     * bean.new ADMierData().
     */
    public class ADMierData {
        private ADMier details;
        private ADMier pull;
        private ADMier start;
        /**
         * Unlike the three single entries, this holds several ADMier entries, and it stays null if
         * never set.
         */
        private List<ADMier> recommend;

        public ADMier getDetails() {
            return details;
        }

        public void setDetails(ADMier details) {
            this.details = details;
        }

        public ADMier getPull() {
            return pull;
        }

        public void setPull(ADMier pull) {
            this.pull = pull;
        }

        public ADMier getStart() {
            return start;
        }

        public void setStart(ADMier start) {
            this.start = start;
        }

        public List<ADMier> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<ADMier> recommend) {
            this.recommend = recommend;
        }

        public class ADMier{
            private List<NewsEntity> items;
            private String limitArea;
            private String position;

            public List<NewsEntity> getItems() {
                return items;
            }

            public void setItems(List<NewsEntity> items) {
                this.items = items;
            }

            public String getLimitArea() {
                return limitArea;
            }

            public void setLimitArea(String limitArea) {
                this.limitArea = limitArea;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }


}
