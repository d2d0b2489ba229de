/*
 * Shares a single thread pool across the app for running Runnables and FutureTasks. The first 5
 * tasks get core threads and the next 10 wait in the bounded queue. Further tasks add threads up
 * to 100. Past 100 busy threads plus 10 queued tasks, execute throws the executor's rejection
 * exception. Threads are named with an increasing counter, such as "myThreadPool thread:0".
 */
package com.teldero.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
    private static int corePoolSize = 5;
    private static int maximumPoolSize = 100;
    /**
     * The executor reads this value as seconds, so 10 * 1000 means threads above the core size
     * stay idle for 10000 seconds before being reclaimed.
     */
    private static int keepAliveTime = 10 * 1000;
    private static BlockingQueue workQueue = new ArrayBlockingQueue<>(10);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + counter.getAndIncrement());
        }
    };

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            keepAliveTime,
            TimeUnit.SECONDS,
            workQueue,
            threadFactory);

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static void execute(FutureTask futureTask) {
        executor.execute(futureTask);
    }


    public static void cancel(FutureTask futureTask) {
        // Passes true, so a task that is already running is interrupted and not just marked as
        // cancelled.
        futureTask.cancel(true);
    }
}
