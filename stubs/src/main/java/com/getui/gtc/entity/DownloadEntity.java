// Stand-in for the Getui common SDK's download entity: a task is a file to fetch, by id and url.
package com.getui.gtc.entity;

public class DownloadEntity {

    public static class DownloadTask {
        public String id;
        public String url;
    }
}
