/*
 * Shows a centered install-confirmation dialog that names the app returned by
 * FSAdRequestSupplyUtil.getAppName and the ad's target app. Callers set the ad with setTitle and a
 * listener with setOnClickCloseListener before the dialog is first shown. onCreate then inflates
 * the layout, looks up the views, writes the title and wires both buttons to the listener. Neither
 * button dismisses the dialog here, so closing it is left to the listener.
 */
package com.milavia.xm.utils.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.milavia.ad.R;
import com.obrilor.video.ad.FSAdRequestSupplyUtil;
import com.obrilor.video.entity.FSADAdEntity;

public class DownLoadDialog extends Dialog {


    public Context context;
    public Button negativeButton, positiveButton;
    public TextView titleView;
    public DownLoadDialog.OnClickCloseListener onClickBottomListener;
    public FSADAdEntity.AD adEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_load_dialog_view);

        Window dialogWindow = getWindow();

        //将属性设置给窗体
        dialogWindow.setGravity(Gravity.CENTER);
        // A tap outside the window does not cancel the dialog, so the buttons are the intended way
        // to answer.
        this.setCanceledOnTouchOutside(false);
        // findViews must run first, because updateTitle and bindListeners dereference the view
        // fields it fills.
        findViews();
        updateTitle();
        bindListeners();

    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after onCreate still receives
                // clicks, and a null listener makes the click do nothing.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }

    private void findViews() {

        titleView = (TextView) findViewById(R.id.title);
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
    }

    /**
     * Uses the ad's app name when the entity is non-null and the name is non-empty; otherwise
     * falls back to the generic "third-party app" wording.
     */
    private void updateTitle() {
        if (adEntity != null && !TextUtils.isEmpty(adEntity.getLoad_Nppname())) {
            titleView.setText("您是否允许“" + FSAdRequestSupplyUtil.getAppName(context) + "”想要安装“" +
                    adEntity.getLoad_Nppname() + "”");
        } else {
            titleView.setText("您是否允许“" + FSAdRequestSupplyUtil.getAppName(context) + "”想要安装“第三方应用”");
        }

    }

    /**
     * Only stores the entity; the text is written in onCreate, so this must be called before the
     * dialog is first shown to affect the title.
     */
    public DownLoadDialog setTitle(FSADAdEntity.AD adEntity) {
        this.adEntity = adEntity;
        return this;
    }

    public FSADAdEntity.AD getTitle() {
        return adEntity;
    }


    public interface OnClickCloseListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public DownLoadDialog setOnClickCloseListener(OnClickCloseListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Applies the CustomDialog style and keeps the context for the app-name lookup in updateTitle.
     */
    public DownLoadDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

}
