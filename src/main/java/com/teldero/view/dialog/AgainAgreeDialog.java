/*
 * Two-button dialog that reports the user's choice to an OpenCloseListener set through
 * setOnOpenClick. Cancel dismisses the dialog and then calls onCloseClick. Agree only calls
 * onOpenClick and leaves the dialog shown. With no listener set, neither button does anything.
 */
package com.teldero.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.teldero.app.R;
import com.teldero.base.BaseDialog;

public class AgainAgreeDialog extends BaseDialog {
	private TextView tvAgree;
	private TextView tvCancel;
	private OpenCloseListener listener;

	public static AgainAgreeDialog getAgainAgreeDialog() {
		AgainAgreeDialog dialog = new AgainAgreeDialog();
		return dialog;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.tvAgree = (TextView) this.rootView.findViewById(R.id.tvAgree);
		this.tvCancel = (TextView) this.rootView.findViewById(R.id.tvCancel);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {

		// Debounced listeners ignore repeat taps that follow the first too quickly.
		tvCancel.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
			@Override
			public void onDebouncingClick(View v) {
				if (listener != null) {
					// The dialog is dismissed before the callback, so the listener runs with it
					// already gone.
					dismiss();
					listener.onCloseClick();
				}
			}
		});
		tvAgree.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
			@Override
			public void onDebouncingClick(View v) {
				if (listener != null) {
					listener.onOpenClick();
				}
			}
		});
	}

	public void setOnOpenClick(OpenCloseListener listener) {
		this.listener = listener;
	}

	public interface OpenCloseListener {
		void onOpenClick();

		void onCloseClick();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_again_agree;
	}

}
