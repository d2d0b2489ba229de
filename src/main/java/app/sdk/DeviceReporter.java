/*
 * Sends a device statistics report at most once per 24 hours, tracking the last send time in
 * private SharedPreferences. reportDeviceInfo is the entry point: it skips clients that are not TV
 * clients and queues the work on the shared executor. On that executor thread, reportNow runs
 * reportIfDue.
 */
package app.sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import app.engine.ChannelInfo;
import app.engine.EngineSession;
import app.log.Logger;
import app.runtime.ExecutorHolder;
import app.stats.device.StatReporter;

/**
 * 设备信息上报
 */
public final class DeviceReporter {
    /**
     * 每天最多上报一次
     *
     * @param context 上下文
     */
    @WorkerThread
    @RequiresPermission(Manifest.permission.INTERNET)
    public static void reportIfDue(@NonNull EngineSession context) {
        final Context appContext = context.getEngine().getContext();
        final ChannelInfo channel = context.getEngine().channel;
        SharedPreferences sp = appContext.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
        // 上一次上报的时间
        long lastReportTime = sp.getLong("SP_REPORT_TIME", 0);
        // 如果大于24小时，上传一次
        if (System.currentTimeMillis() - lastReportTime > 24 * 60 * 60 * 1000) {
            // A missing timestamp reads as 0, so the first call reports. After that, more than
            // 86,400,000 ms must pass.
            StatReporter.reportStat(context, channel.getClient(), "", channel.getFudid());
            SharedPreferences.Editor edit = sp.edit();
            // The time is stored only after reportStat returns, so if it throws, the old time
            // stays and the next call tries again.
            edit.putLong("SP_REPORT_TIME", System.currentTimeMillis());
            // commit writes synchronously, which the worker thread this method expects can afford.
            edit.commit();
        }
    }

    public static void reportDeviceInfo(@NonNull final EngineSession context) {
        final Logger logger = context.getLogger();
        logger.log("report device info");
        if (!context.getEngine().channel.isTvClient()) {
            logger.log("not tv, dont report");
            return;
        }

        // 开始异步上报流程
        ExecutorHolder.getInstance().executor.execute(new Runnable() {
            @Override
            @RequiresPermission(Manifest.permission.INTERNET)
            public void run() {
                reportNow(context);
            }
        });
    }

    public static void reportNow(EngineSession context) {
        DeviceReporter.reportIfDue(context);
    }
}
