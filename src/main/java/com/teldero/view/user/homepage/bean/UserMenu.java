package com.teldero.view.user.homepage.bean;

import java.util.List;

public class UserMenu {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cashUrl;
        private String goldUrl;
        private String scoreUrr;
        private String militaryUrl;
        private List<ListBean> list;

        public String getCashUrl() {
            return cashUrl;
        }

        public String getGoldUrl() {
            return goldUrl;
        }

        public String getScoreUrr() {
            return scoreUrr;
        }

        public String getMilitaryUrl() {
            return militaryUrl;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int menuType;
            private String menuName;
            private List<MenuListBean> menuList;
            private List<AdListBean> adList;

            public int getMenuType() {
                return menuType;
            }

            public String getMenuName() {
                return menuName;
            }

            public List<MenuListBean> getMenuList() {
                return menuList;
            }

            public List<AdListBean> getAdList() {
                return adList;
            }

            public static class AdListBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class MenuListBean {
                private String title;
                private String icon;
                private String h5Url;
                private int nativeType;
                private int showType;
                private int messageCount;
                private long draftCount;
                private boolean draftRead;

                public String getTitle() {
                    return title;
                }

                public String getIcon() {
                    return icon;
                }

                public String getH5Url() {
                    return h5Url;
                }

                public int getNativeType() {
                    return nativeType;
                }

                public int getShowType() {
                    return showType;
                }

                public int getMessageCount() {
                    return messageCount;
                }

                public long getDraftCount() {
                    return draftCount;
                }

                public void setDraftCount(long draftCount) {
                    this.draftCount = draftCount;
                }

                public boolean isDraftRead() {
                    return draftRead;
                }

                public void setDraftRead(boolean draftRead) {
                    this.draftRead = draftRead;
                }
            }
        }
    }
}
