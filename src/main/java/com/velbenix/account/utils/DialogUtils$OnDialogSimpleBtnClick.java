/*
 * Callback for a single-button dialog, run after dismissDialog.
 */
package com.velbenix.account.Utils;

public interface DialogUtils$OnDialogSimpleBtnClick {
	void onClick();
}
