/*
 * Downloads a task's URL to a local file with a GET request, but only after a per-task throttle
 * allows it. shouldBlock reads the attempt count and window time stored for task.id and writes
 * them back on every call, refused or not, before any network work starts.
 */
package com.getui.gtc.download;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.data.store.LocalStore;
import com.getui.gtc.entity.DownloadEntity;

import java.io.File;

public final class FileDownloader {

    public static void downloadFile(DownloadEntity.DownloadTask task, String filePath) throws Exception {

        // A refused attempt throws here, before any request is built, so the throttle state has
        // already been updated even though nothing was fetched.
        if (shouldBlock(task)) {
            throw new RuntimeException("The download request is unusual, too many times in a short time");
        }

        Request request = new Request.Builder()
                .url(task.url)
                .method("GET")
                .build();
        Response response = HttpClient2.client.newCall(request).execute();

        if(response.body()!=null) {
            // The path is passed straight to the body, so the parent directory must already be
            // usable by whatever file() does.
            response.body().file(new File(filePath));
        } else {
            throw new RuntimeException("can not save file, body is null");
        }
    }

    /**
     * 异常控制
     *
     * @param task 任务
     * @return true: 禁制 false: 正常
     */
    private static boolean shouldBlock(DownloadEntity.DownloadTask task) {
        // 统计次数
        int count = LocalStore.getInstance().retryStore.getCount(task.id);

        // 上次统计时间
        long lastTime = LocalStore.getInstance().retryStore.getLastTime(task.id);

        // newTime defaults to now and is only replaced by lastTime when the current window or
        // block must keep its original start.
        long now = System.currentTimeMillis();
        long newTime = now;

        boolean result = true;
        // 数量限制
        if (count >= 10) {
            // The stored count has reached 10 inside one window, so this call switches to the
            // blocked state (-1) and stamps now as the block start; result stays true.
            count = -1;
        } else if (count < 0) {
            // 封锁期，超过1小时自动解除封锁
            if (now - lastTime > 60 * 60 * 1000) {   // 间隔最少1小时
                // The block is lifted here but this call still returns true; only the next call,
                // seeing count 0, is let through.
                count = 0;
            } else {
                newTime = lastTime;
            }

        } else {
            // 1小时内累计次数，超过1小时则重置
            if (now - lastTime > 60 * 60 * 1000) {   // 间隔最少1小时
                // 超过1小时, 次数重置
                count = 0;
            } else {
                // 次数累计
                count++;
                newTime = lastTime;
            }
            // Only this branch allows the download. After a call that stores 0, ten more calls
            // within the hour raise the count to 10, and the next one is blocked.
            result = false;
        }

        LocalStore.getInstance().retryStore.update(task.id, newTime, count);
        return result;
    }

}
