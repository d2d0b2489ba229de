/*
 * Base class for request callbacks: callers implement requestSuccess, while start, end and failure
 * become UI work on the main looper. Message 0 shows the progress dialog, 1 dismisses it and 2
 * toasts its obj. The handler exists only when a non-null context is given.
 */
package com.velbenix.account.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velbenix.account.utils.DialogUtils;
import com.blankj.utilcode.util.ToastUtils;

public abstract class HttpRequestStateListener {
    private Handler handler;
    private Context context;

    public HttpRequestStateListener(Context context) {
        this.context = context;
        if (this.context == null) {
            return;
        }
        // Bound to the main looper, so HttpClient can call these methods from OkHttp's callback
        // thread.
        handler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        DialogUtils.getInstance().showProgressDialog(HttpRequestStateListener.this.context);
                        break;

                    case 1:
                        DialogUtils.getInstance().dismissProgressDialog();
                        break;
                    case 2:
                        ToastUtils.showShort(String.valueOf(msg.obj));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public abstract void requestSuccess(String code, String data);

    public void requestStart() {
        handler.sendEmptyMessage(0);
    }

    public void requestFailure(final Context context, final String message) {
        // Null or empty messages are dropped, which keeps HttpClient's offline call with null
        // silent.
        if (TextUtils.isEmpty(message)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(message);
            }
        });
    }

    public void requestEnd() {
        handler.sendEmptyMessage(1);
    }

}
