// Stand-in for LiveEventBus (com.jeremyliao:live-event-bus, not served by Maven Central): an
// in-process event bus over the support library's LiveData. observe() is not sticky: an observer
// gets only the values posted after it was added, while its owner is at least STARTED.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {

    private static final Map<String, Observable<?>> BUS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveEventBus() {
    }

    /** The channel named key; one channel per key, whatever the type asked for. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<?> observable = BUS.get(key);
        if (observable == null) {
            observable = new Observable<T>();
            BUS.put(key, observable);
        }
        return (Observable<T>) observable;
    }

    public static final class Observable<T> {
        /** Each value travels with its sequence number, so observers can skip older values. */
        private final MutableLiveData<Object[]> liveData = new MutableLiveData<>();
        private int sequence;

        /** Delivers at once on the main thread; from another thread, in a later main-thread turn. */
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                set(value);
            } else {
                postOrderly(value);
            }
        }

        /** Queues the value on the main thread, so values arrive in the order they were posted. */
        public void postOrderly(final T value) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    set(value);
                }
            });
        }

        private void set(T value) {
            liveData.setValue(new Object[]{++sequence, value});
        }

        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            final int since = sequence;
            liveData.observe(owner, new Observer<Object[]>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onChanged(Object[] event) {
                    if (event != null && (Integer) event[0] > since) {
                        observer.onChanged((T) event[1]);
                    }
                }
            });
        }
    }
}
