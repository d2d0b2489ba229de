package com.teldero.bean;

import com.teldero.base.BaseResponse;

public class ShaiDanDetailBean extends BaseResponse {
    private ShaiDanDetailData data;

    public ShaiDanDetailData getData() {
        return data;
    }

    public static class ShaiDanDetailData {
        private ShareDetailBean list;

        public ShareDetailBean getList() {
            return list;
        }

        public static class ShareDetailBean {
            private String userId;
            private String author;
            private String userImg;
            private int level;
            private String title;
            private String webContent;
            private String publishTime;
            private String goods_title;
            private String phase_sn;
            private String lucky_num;
            private String pay_time;

            public String getUserId() {
                return userId;
            }

            public String getAuthor() {
                return author;
            }

            public String getUserImg() {
                return userImg;
            }

            public int getLevel() {
                return level;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getWebContent() {
                return webContent;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getPhase_sn() {
                return phase_sn;
            }

            public String getLucky_num() {
                return lucky_num;
            }

            public String getPay_time() {
                return pay_time;
            }
        }
    }
}
