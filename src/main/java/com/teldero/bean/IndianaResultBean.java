package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class IndianaResultBean extends BaseResponse {
    private IndianaResultData data;

    public IndianaResultData getData() {
        return data;
    }

    public static class IndianaResultData {
        private String desc;
        private List<ResultBean> list;

        public String getDesc() {
            return desc;
        }

        public List<ResultBean> getList() {
            return list;
        }

        public static class ResultBean {
            private String phase_id;
            private String phase_sn;
            private String user_id;
            private String nick_name;
            private String img_url;
            private String buy;
            private String number;
            private String datetime;

            public String getPhase_id() {
                return phase_id;
            }

            public String getPhase_sn() {
                return phase_sn;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getBuy() {
                return buy;
            }

            public String getNumber() {
                return number;
            }

            public String getDatetime() {
                return datetime;
            }
        }
    }
}
