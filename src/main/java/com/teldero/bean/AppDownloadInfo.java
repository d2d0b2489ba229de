package com.teldero.bean;

public class AppDownloadInfo {
    private GameList gameList;
    private String name;
    private String filePath;
    private int state;
    private double loadProgress;
    private int cancleDown;
    private long gdTime;

    /** The game's download url; the download is known by it. */
    public String getDownloadUrl() {
        return gameList == null ? null : gameList.getDownloadUrl();
    }

    /** While no path is set the download url stands for it: the apk file is named after the url's last part. */
    public String getFilePath() {
        return filePath != null ? filePath : getDownloadUrl();
    }

    /** One notification per download url. */
    public int getNotification_id() {
        String url = getDownloadUrl();
        return url == null ? 0 : url.hashCode();
    }

    public GameList getGameList() {
        return gameList;
    }

    public void setGameList(GameList gameList) {
        this.gameList = gameList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getLoadProgress() {
        return loadProgress;
    }

    public void setLoadProgress(double loadProgress) {
        this.loadProgress = loadProgress;
    }

    public int getCancleDown() {
        return cancleDown;
    }

    public void setCancleDown(int cancleDown) {
        this.cancleDown = cancleDown;
    }

    public long getGdTime() {
        return gdTime;
    }

    public void setGdTime(long gdTime) {
        this.gdTime = gdTime;
    }
}
