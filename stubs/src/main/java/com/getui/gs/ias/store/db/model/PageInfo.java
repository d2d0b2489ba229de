// Stand-in for the Getui GS SDK's record of one page visit.
package com.getui.gs.ias.store.db.model;

public class PageInfo {

    private final String pageName;
    private final String fromName;
    private final long enterTime;
    private final long exitTime;
    private final String title;
    private final String webviewTitle;
    private final String exit;

    public PageInfo(String pageName, String fromName, long enterTime, long exitTime, String title,
            String webviewTitle, String exit) {
        this.pageName = pageName;
        this.fromName = fromName;
        this.enterTime = enterTime;
        this.exitTime = exitTime;
        this.title = title;
        this.webviewTitle = webviewTitle;
        this.exit = exit;
    }

    public String getPageName() {
        return pageName;
    }

    public String getFromName() {
        return fromName;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public String getTitle() {
        return title;
    }

    public String getWebviewTitle() {
        return webviewTitle;
    }

    public String isExit() {
        return exit;
    }
}
