/*
 * Runs a worker's activity on one Looper thread: callers ask for work, post finished tasks, or
 * schedule tasks after a delay, and each request becomes a Message that handleMessage dispatches
 * to the worker. The worker is held only weakly, so messages handled after it is collected are
 * dropped. Each entry point first checks whether the engine is stopped and, if so, finishes the
 * worker with UnexpectQuit instead of queuing anything.
 */
package app.check.avoid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import app.engine.EngineSession;
import app.log.ThrowableIgnorer;

import com.obrilor.toolkits.android.tksdk.common.task.PluginTask;
import com.obrilor.toolkits.android.tksdk.common.work.BaseWorker;

import java.lang.ref.WeakReference;

public class TaskHandler extends Handler {
    
    /**
     * Pairs a task with its force flag so both travel in the single obj of a code-1 message.
     */
    public static class TaskRequest {
        @NonNull
        public final PluginTask task;
        public final boolean force;
        
        public TaskRequest(@NonNull PluginTask task, boolean force) {
            this.task = task;
            this.force = force;
        }
    }
    
    /**
     * Weak so that queued messages do not keep the worker alive.
     */
    public WeakReference<BaseWorker> ownerRef;
    public EngineSession environment;
    
    public TaskHandler(@NonNull Looper looper, @NonNull BaseWorker worker, @NonNull EngineSession environment) {
        super(looper);
        ownerRef = new WeakReference<>(worker);
        this.environment = environment;
    }

    public void requestWork() {
        if (environment.getEngine().isStopped()) {
            quitUnexpectedly();
            return;
        }
        // message 0: do work
        if (hasMessages(0)) {
            BaseWorker worker = ownerRef.get();
            if (worker != null) {
                worker.getConfig().getLogger().log("WHAT_DO_WORK in message queue, quit");
            }
            return;
        }
        sendEmptyMessage(0);
    }
    
    public final void quitUnexpectedly() {
        BaseWorker worker = ownerRef.get();
        if (worker != null) {
            worker.finishWork(BaseWorker.WorkState.UnexpectQuit);
        }
    }
    
    @Override
    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"})
    public void handleMessage(Message msg) {
        try {
            // Checked again here because the engine may stop between posting and handling.
            if (environment.getEngine().isStopped()) {
                quitUnexpectedly();
                return;
            }
            BaseWorker worker = ownerRef.get();
            if (worker == null) {
                return;
            }
            // 0: do work, 1: task request, 2: delayed task
            if (msg.what == 0) {
                worker.doWork();
            } else if (msg.what == 1 && msg.obj instanceof TaskRequest) {
                TaskRequest taskRequest = (TaskRequest) msg.obj;
                worker.onTaskCompleted(taskRequest.task, taskRequest.force);
            } else if (msg.what == 2 && msg.obj instanceof PluginTask) {
                PluginTask pluginTask = (PluginTask) msg.obj;
                pluginTask.runTask(worker);
            }
        } catch (Throwable throwable) {
            // Any failure ends the worker with UnexpectQuit, and an Error is also reported to the
            // engine as fatal before that.
            if (throwable instanceof Error) {
                environment.getEngine().reportFatal();
            }
            ThrowableIgnorer.ignore(throwable);
            quitUnexpectedly();
        }
    }
    
    public void postTask(@NonNull PluginTask task, boolean force) {
        if (environment.getEngine().isStopped()) {
            quitUnexpectedly();
            return;
        }
        Message msg = obtainMessage(1);
        msg.obj = new TaskRequest(task, force);
        sendMessage(msg);
    }
    
    public void postDelayedTask(@NonNull PluginTask task) {
        if (environment.getEngine().isStopped()) {
            quitUnexpectedly();
            return;
        }
        Message msg = obtainMessage(2);
        msg.obj = task;
        // delaySeconds is converted to milliseconds, so 5 becomes a 5000 ms delay.
        sendMessageDelayed(msg, task.delaySeconds * 1000);
    }
}
