/*
 * Shows a cancelable red-packet dialog whose background image is the action and whose close icon
 * only dismisses. Tapping the background dismisses, logs a click event and then calls the
 * OkListener set through setOnOpenClick, so that listener must be set before the tap to be
 * reached. Both buttons end in onDismiss, which writes the current formatted time to shared
 * preferences.
 */
package com.teldero.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.teldero.app.R;
import com.teldero.base.BaseDialog;
import com.teldero.utils.EventUtils;
import com.teldero.utils.TimeUtils;

public class RedPacketDialog extends BaseDialog {
    private ImageView ivBg;
    private ImageView ivClose;
    /**
     * Optional; while null, a background tap still dismisses and logs but triggers nothing else.
     */
    private OkListener listener;

    public static RedPacketDialog getInstance() {
        RedPacketDialog dialog = new RedPacketDialog();
        return dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.ivBg = (ImageView) this.rootView.findViewById(R.id.ivBg);
        this.ivClose = (ImageView) this.rootView.findViewById(R.id.ivClose);
        // The display event is logged when the view is set up.
        EventUtils.event("envelope_show", "红包弹框展示");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // Close only dismisses; unlike the background tap, it logs no click event.
        ivClose.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                dismiss();
            }
        });

        ivBg.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog closes before the click is logged and the listener runs.
                dismiss();
                EventUtils.event("envelope_click", "红包弹框点击");
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether by close, background tap or cancel, and stores the
        // current time formatted with datePattern under this key.
        SPUtils.getInstance().put("rewardVideoAdCurrentDay", TimeUtils.getCurrentTime(TimeUtils.datePattern));
    }

    /**
     * Sets the callback run on a background tap; a later call replaces the earlier listener, and
     * passing null turns it off.
     */
    public void setOnOpenClick(OkListener listener) {
        this.listener = listener;
    }

    public interface OkListener {
        void onOkClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_packets;
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

}
