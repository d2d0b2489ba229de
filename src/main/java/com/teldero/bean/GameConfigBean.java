package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class GameConfigBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GameBean> game;

        public List<GameBean> getGame() {
            return game;
        }

        public static class GameBean {
            private String gamePosition;
            private List<GameListData> list;

            public String getGamePosition() {
                return gamePosition;
            }

            public List<GameListData> getList() {
                return list;
            }

            public static class GameListData {
                private int position;
                private String title;
                private String icon;
                private String newsAbstract;
                private List<String> img;
                private GameList gameData;

                public int getPosition() {
                    return position;
                }

                public String getTitle() {
                    return title;
                }

                public String getIcon() {
                    return icon;
                }

                public String getNewsAbstract() {
                    return newsAbstract;
                }

                public List<String> getImg() {
                    return img;
                }

                public GameList getGameData() {
                    return gameData;
                }
            }
        }
    }
}
