/*
 * Callbacks for OK and cancel buttons, each run after dismissDialog.
 */
package com.velbenix.account.Utils;

public interface DialogUtils$OnDialogTwoBtnClick {
	void onOkClick();

	void onCancleClick();
}
