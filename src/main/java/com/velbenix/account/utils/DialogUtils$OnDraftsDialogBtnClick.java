/*
 * Callbacks for three buttons, each run before DialogUtils.dismissEntry.
 */
package com.velbenix.account.Utils;

public interface DialogUtils$OnDraftsDialogBtnClick {
	void onCancleClick();

	void onNoClick();

	void onOkClick();
}
