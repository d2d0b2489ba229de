package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class ShaiDanBean extends BaseResponse {
    private ShaiDanData data;

    public ShaiDanData getData() {
        return data;
    }

    public static class ShaiDanData {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String sid;
            private String title;
            private String author;
            private String authorId;
            private String authorHead;
            private int level;
            private String timeAgo;
            private String goods_title;
            private String phase_sn;
            private String picCount;
            private List<String> picList;

            public String getSid() {
                return sid;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getAuthorId() {
                return authorId;
            }

            public String getAuthorHead() {
                return authorHead;
            }

            public int getLevel() {
                return level;
            }

            public String getTimeAgo() {
                return timeAgo;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getPhase_sn() {
                return phase_sn;
            }

            public String getPicCount() {
                return picCount;
            }

            public List<String> getPicList() {
                return picList;
            }
        }
    }
}
