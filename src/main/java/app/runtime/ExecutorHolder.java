/*
 * Lazily creates one shared holder whose cached thread pool runs background work, such as
 * DeviceReporter's asynchronous report. getInstance locks on the class, so concurrent first calls
 * all receive the same instance.
 */
package app.runtime;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一些 Executor 异步线程池
 */
public final class ExecutorHolder {
    public static ExecutorHolder instance = null;

    @NonNull
    public static ExecutorHolder getInstance() {
        synchronized (ExecutorHolder.class) {
            if (instance == null) {
                instance = new ExecutorHolder();
            }
            return instance;
        }
    }

    @NonNull
    public final ExecutorService executor = Executors.newCachedThreadPool();
}
